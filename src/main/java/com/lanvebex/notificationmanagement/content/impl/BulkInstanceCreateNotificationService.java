package com.lanvebex.notificationmanagement.content.impl;

import com.lanvebex.content.utilities.ContentCommonUtilities;
import com.lanvebex.notificationmanagement.content.constants.NotificationConstants;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builds the instance-quantity message; the success or failure text depends on whether
 * setErrorFlag was called before sending.
 */
public final class BulkInstanceCreateNotificationService extends NotificationServiceAdapter {

  public BulkInstanceCreateNotificationService(final Context context) throws Exception { super(context); }

  /**
   * Create the message for the 3DNotification.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @return the 3DNotification message.
   * @throws Exception
   *           If the operation fails.
   */
  @Override
  protected final JsonObject getNotifyMessageInfo(final Context context, final Map<String, Object> argsMap) throws Exception {
    final JsonObjectBuilder jMessageInfoBuilder = Json.createObjectBuilder();
    // Every value must be present in argsMap, because JsonObjectBuilder.add throws
    // NullPointerException on a null value.
    jMessageInfoBuilder.add("INSTANCE_COUNT", getMapValue(argsMap, NotificationConstants.INSTANCE_COUNT));
    jMessageInfoBuilder.add("CHILD_NAME_REVISION", getObjectNameAndRevision(context, argsMap, NotificationConstants.CHILD_OBJECT_ID));
    jMessageInfoBuilder.add("PARENT_NAME_REVISION", getObjectNameAndRevision(context, argsMap, NotificationConstants.PARENT_OBJECT_ID));

    final JsonObjectBuilder jReturnJsonBuilder = Json.createObjectBuilder();

    final JsonObjectBuilder jnlsBuilder = Json.createObjectBuilder();
    jnlsBuilder.add("msg", getNLSMessageKey());
    jnlsBuilder.add("data", jMessageInfoBuilder.build());

    // The link action always opens the parent object, never the child.
    jReturnJsonBuilder.add("nls", jnlsBuilder.build());
    //For Linked Action
    jReturnJsonBuilder.add("actions",getLinkActions(context, getMapValue(argsMap, NotificationConstants.PARENT_OBJECT_ID))); //Generate link Object for parent object

    return jReturnJsonBuilder.build();
  }

  /**
   * Get the value of the key from the Map.
   *
   * @param argsMap
   *          the Map containing the arguments.
   * @param key
   *          the key in the Map whose value is needed.
   * @return the value of the key which needed.
   */
  private String getMapValue(final Map<String, Object> argsMap, final String key) { return (String)argsMap.get(key); }

  /**
   * Get the name and Revision of the object.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @param key
   *          the key in the Map whose value is needed.
   * @return the name and revision of the object.
   */
  private String getObjectNameAndRevision(final Context context, final Map<String, Object> argsMap, final String key) throws Exception {

    final String sObjectId = getMapValue(argsMap, key);
    // One select fetches all three values, so the title fallback needs no second database round
    // trip.
    final StringList selectList = new StringList(new String[] { NotificationConstants.SELECT_NAME, NotificationConstants.SELECT_REVISION, NotificationConstants.SELECT_PRODUCT_TITLE });
    final BusinessObjectWithSelect bows = new BusinessObject(sObjectId).select(context, selectList);
    String sProdName = bows.getSelectData(NotificationConstants.SELECT_PRODUCT_TITLE);
    if (ContentCommonUtilities.isNullOrEmpty(sProdName))
      sProdName = bows.getSelectData(NotificationConstants.SELECT_NAME);

    // Example: title "Bracket" and revision "A" give "Bracket A". With no title, the name takes
    // its place.
    return (sProdName + " " + bows.getSelectData(NotificationConstants.SELECT_REVISION));
  }

  /**
   * Get NLS Message key depending on the error status.
   *
   * @return the NLS label key.
   */
  private String getNLSMessageKey() {
    // Both keys must stay in NLS_FILE_KEY, or their texts are never pushed to the server.
    if (isNotificationForError())
      return "XEN.eno3dnotification.instancequantity.msg.Failure";
    else
      return "XEN.eno3dnotification.instancequantity.msg.Success";
  }

  /**
   * Get the notification id.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @return the notification id.
   */
  @Override
  protected final String getNotificationMsgId(final Context context, final Map<String, Object> argsMap) throws Exception {
    // Must equal NLS_FILE_KEY[0], the only setting registered with the server in the constructor.
    return "XEN.eno3dnotification.instancequantity.setting";
  }
}
