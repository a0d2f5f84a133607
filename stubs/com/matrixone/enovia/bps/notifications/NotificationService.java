package com.matrixone.enovia.bps.notifications;

import matrix.db.Context;

/**
 * Stand-in for the PLM server's notification settings: the 3DNotification URL comes from the
 * system property "notification.url".
 */
public class NotificationService {
  public NotificationService(final Context context) {}

  public String get3DNotificationsURL() { return System.getProperty("notification.url", "http://localhost:8080/"); }
}
