/*
 * Supplies callers with an INotificationService instance.
 */
package com.lanvebex.notificationmanagement.serviceprovider;

import com.lanvebex.notificationmanagement.content.impl.BulkInstanceCreateNotificationService;
import com.lanvebex.notificationmanagement.services.INotificationService;

import matrix.db.Context;

/**
 * Service provider which provides the {@link INotificationService} instance.
 */
public final class NotificationServiceProvider {
  public static final String NOTIFY_SERVICE_ID_BULKINSTANCECREATE = "NotifyServiceIdBulkInstanceCreate";

  /**
   * serviceId is not read; each call builds a new BulkInstanceCreateNotificationService, whose
   * constructor fetches the notification URL and pushes settings and labels.
   */
  public static final INotificationService getNotificationService(final Context context, final String serviceId) throws Exception { return new BulkInstanceCreateNotificationService(context); }
}
