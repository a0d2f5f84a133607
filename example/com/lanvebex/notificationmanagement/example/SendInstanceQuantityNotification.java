package com.lanvebex.notificationmanagement.example;

import com.lanvebex.notificationmanagement.content.constants.NotificationConstants;
import com.lanvebex.notificationmanagement.serviceprovider.NotificationServiceProvider;
import com.lanvebex.notificationmanagement.services.INotificationService;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Does the host's part: arguments are user, parent id, child id, instance count, "success" or
 * "failure", and the tenant, empty when left out.
 */
public final class SendInstanceQuantityNotification {
  public static void main(final String[] args) throws Exception {
    final Context context = new Context(args[0], (args.length > 5 ? args[5] : ""));
    final INotificationService service = NotificationServiceProvider.getNotificationService(context, NotificationServiceProvider.NOTIFY_SERVICE_ID_BULKINSTANCECREATE);
    final Map<String, Object> argsMap = new HashMap<>();
    argsMap.put(NotificationConstants.PARENT_OBJECT_ID, args[1]);
    argsMap.put(NotificationConstants.CHILD_OBJECT_ID, args[2]);
    argsMap.put(NotificationConstants.INSTANCE_COUNT, args[3]);
    if ("failure".equals(args[4]))
      service.setErrorFlag();
    service.sendNotification(context, argsMap);
  }
}
