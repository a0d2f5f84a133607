/*
 * String keys shared by the notification code: keys read from the argument map, and select
 * expressions for fetching an object's name, revision and title.
 */
package com.lanvebex.notificationmanagement.content.constants;

public final class NotificationConstants {
  //Generic Constants
  public static final String TYPE_VPMREFERENCE			  = "VPMReference";
  public static final String PARENT_OBJECT_ID             = "ParentObjectId";
  public static final String CHILD_OBJECT_ID              = "ChildObjectId";
  public static final String INSTANCE_COUNT               = "InstanceCount";

  //Select Constants
  public static final String SELECT_NAME                  = "name";

  /**
   * Title is preferred; the name select fills in when the title comes back empty.
   */
  public static final String SELECT_PRODUCT_TITLE         = "attribute[PLMEntity.V_Name]";
  public static final String SELECT_REVISION              = "revision";
}
