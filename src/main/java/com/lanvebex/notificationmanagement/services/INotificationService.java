/*
 * Notification sender contract; setErrorFlag must precede sendNotification to pick the failure
 * message.
 */
package com.lanvebex.notificationmanagement.services;

import java.util.Map;

import matrix.db.Context;

public interface INotificationService {
  void sendNotification(Context context, Map<String, Object> argsMap) throws Exception;

  void setErrorFlag();
}
