package com.lanvebex.notificationmanagement.content.impl;

import com.lanvebex.content.utilities.ContentCommonUtilities;
import com.lanvebex.i3dx.client.notifications.NotificationClientUtil;
import com.lanvebex.notificationmanagement.content.constants.NotificationConstants;
import com.lanvebex.notificationmanagement.services.INotificationService;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.enovia.bps.notifications.NotificationService;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.net.URLEncoder;
import java.util.Map;
import java.util.ResourceBundle;

import matrix.db.Context;

/**
 * The adapter defines various common implementations of interfaces INotificationService.
 */
public abstract class NotificationServiceAdapter implements INotificationService {
  /**
   * Index 0 is the setting ID registered with the server; the others are message keys. All three
   * are looked up in every language bundle.
   */
  private static final String[] NLS_FILE_KEY = new String[] { "XEN.eno3dnotification.instancequantity.setting", "XEN.eno3dnotification.instancequantity.msg.Success", "XEN.eno3dnotification.instancequantity.msg.Failure"
  };
  private String  notificationURL = null;
  /**
   * Once set, it stays true for the life of this instance, so every later message from it uses the
   * failure text.
   */
  private boolean errorStatus     = false;

  /**
   * The URL must be set first because the registration call below sends to it. Each construction
   * repeats this network call.
   */
  protected NotificationServiceAdapter(final Context context) throws Exception {
    setNotificationURL(context);
    NotificationClientUtil.sendNotification(getSettingsAndNLSJSONObject(context).toString(), getNotificationURL(), 10000);
  }

  @Override
  public final void setErrorFlag() {
    this.errorStatus = true;
  }

  protected boolean isNotificationForError() {
    return this.errorStatus;
  }

  /**
   * Send the notification to the context user.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @throws Exception
   *           if the operation fails.
   */
  @Override
  public final void sendNotification(final Context context, final Map<String, Object> argsMap) throws Exception { NotificationClientUtil.sendNotification(get3DNotificationJsonInfo(context, argsMap).toString(), getNotificationURL(), 10000); }

  protected String getObjectType() { return NotificationConstants.TYPE_VPMREFERENCE; }

  /**
   * Set the 3D Notification URL.
   *
   * @param context
   *          the eMatrix {link Context} object.
   */
  private void setNotificationURL(final Context context) { this.notificationURL = new NotificationService(context).get3DNotificationsURL(); }

  protected String getNotificationURL() { return this.notificationURL; }

  /**
   * A null or empty tenant becomes "OnPremise", used both as platformID and as envId in link
   * actions.
   */
  protected String getTenant(final Context context) { return (ContentCommonUtilities.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant()); }

  // generate the NLS JSON string which needs to be push to Server 
  private JsonObject getSettingsAndNLSJSONObject(final Context context) {
    return Json.createObjectBuilder().add("items", Json.createArrayBuilder().add(Json.createObjectBuilder().add("type", "PUSH_NOTIFICATIONID").add("appID", "ENXENG_AP").add("notifications", getSettingsJSONArray()).add("nls", getNLSJSONArray(context)))).build();
  }

  // generate JSON array of the notification setting key which needs to be push to Server 
  private JsonArray getSettingsJSONArray() {
    // Only the setting ID is registered here; the message keys travel in the nls array.
    return Json.createArrayBuilder().add(NLS_FILE_KEY[0]).build();
  }

  /**
   * A language is added only if at least one of its texts is non-empty. ResourceBundle.getString
   * throws on a missing key, and the catch then drops the whole language, not just that key.
   */
  private JsonArray getNLSJSONArray(final Context context) {
    // A language listed here is sent only if its XEngineerStringResource bundle loads.
    final String[] languages = { "en", "de", "fr", "ja", "ko", "ru", "zh", "es", "it" };
    JsonArrayBuilder jlangArray = Json.createArrayBuilder();
    for (int i = 0; i < languages.length; ++i)
      try {
        final ResourceBundle rb = EnoviaResourceBundle.getBundle(context, "XEngineerStringResource", languages[i]);
        boolean isResourceBundleNotNullOrEmpty = false;
        JsonObjectBuilder jValuesBuilder = Json.createObjectBuilder();
        for (int j = 0; j < NLS_FILE_KEY.length; ++j) {
          if (ContentCommonUtilities.isNotNullAndNotEmpty(rb.getString(NLS_FILE_KEY[j]))) {
            jValuesBuilder.add(NLS_FILE_KEY[j], rb.getString(NLS_FILE_KEY[j]));
            isResourceBundleNotNullOrEmpty = true;
          }
        }
        if (isResourceBundleNotNullOrEmpty) {
          jlangArray.add(Json.createObjectBuilder().add("language", languages[i]).add("values", jValuesBuilder));
        }
      } catch (final Exception e) {
      }

    return jlangArray.build();
  }

  /**
   * generate the 3D Notification JSON Object.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @return the 3D Notification JSON Object.
   * @throws Exception
   *           if the operation fails.
   */
  protected JsonObject get3DNotificationJsonInfo(final Context context, final Map<String, Object> argsMap) throws Exception {
    // One item, addressed to the current user on this tenant; its notificationID must match a
    // setting registered in the constructor.
    JsonObjectBuilder jMessageBuilder = Json.createObjectBuilder();
    jMessageBuilder.add("type", "NOTIF_UI"); // Non Configurable
    jMessageBuilder.add("platformID", getTenant(context));
    jMessageBuilder.add("users_target", getNotifyUsers(context, argsMap));
    jMessageBuilder.add("message", getNotifyMessageInfo(context, argsMap));
    jMessageBuilder.add("service", getNotifyServiceInfo(context, argsMap));

    JsonArrayBuilder jArrayBuilder = Json.createArrayBuilder();
    jArrayBuilder.add(jMessageBuilder.build());

    JsonObjectBuilder jFinalMessageBuilder = Json.createObjectBuilder();
    jFinalMessageBuilder.add("items", jArrayBuilder.build());
    return jFinalMessageBuilder.build();
  }

  /**
   * generate the Service JSON Object.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @return the Service JSON Object.
   * @throws Exception
   *           if the operation fails.
   */

  private JsonObject getNotifyServiceInfo(final Context context, final Map<String, Object> argsMap) throws Exception {
    JsonObjectBuilder jServiceBuilder = Json.createObjectBuilder();
    jServiceBuilder.add("appID", "ENXENG_AP");
    jServiceBuilder.add("notificationID", getNotificationMsgId(context, argsMap));
    return jServiceBuilder.build();
  }

  /**
   * generate the JSON array of the users to notify.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param argsMap
   *          the Map containing the arguments.
   * @return the JSON array of target users.
   * @throws Exception
   *           if the operation fails.
   */
  protected JsonArray getNotifyUsers(final Context context, final Map<String, Object> argsMap) throws Exception {
    JsonArrayBuilder jArrayBuilder = Json.createArrayBuilder();
    // By default only the context user is targeted; subclasses override this to notify others.
    jArrayBuilder.add(context.getUser());
    return jArrayBuilder.build();
  }

  protected abstract JsonObject getNotifyMessageInfo(final Context context, final Map<String, Object> argsMap) throws Exception;

  protected abstract String getNotificationMsgId(final Context context, final Map<String, Object> argsMap) throws Exception;

  /**
   * Get the JSON Link action Object.
   *
   * @param context
   *          the eMatrix {link Context} object.
   * @param sObjectId
   *         object ID of the object.
   * @return the Link action Object.
   * @throws Exception
   *         if operation fails.
   */
  protected final JsonArray getLinkActions(final Context context, final String sObjectId) throws Exception {
    // Builds a single link action. Its URI is "/#app:ENXENG_AP/content:X3DContentId=" followed by
    // the URL-encoded JSON content descriptor for sObjectId.
    JsonArrayBuilder jActionArrayBuilder = Json.createArrayBuilder();

    // 3DNotification Event JsonObject Builder
    JsonObjectBuilder jEventBuilder = Json.createObjectBuilder();
    // Set Type as URL Action.
    jEventBuilder.add("type", "url");
    // Start OptionBuilder for URL Option
    JsonObjectBuilder jOptionBuilder = Json.createObjectBuilder();
    // Add Service as 3DDashboard
    jOptionBuilder.add("service", "3DDashboard");
    // Build 3DXContent URI
    final String sContentURI = "/#app:ENXENG_AP/content:";
    String sURI = "X3DContentId=";
    JsonObjectBuilder jContentURIBuilder = Json.createObjectBuilder();
    jContentURIBuilder.add("protocol", "3DXContent");
    jContentURIBuilder.add("version", "");
    jContentURIBuilder.add("source", "");
    jContentURIBuilder.add("widgetId", "");

    // Items Array
    JsonObjectBuilder jItemsBuilder = Json.createObjectBuilder();

    JsonArrayBuilder jItemsArrayBuilder = Json.createArrayBuilder();
    JsonObjectBuilder jItemsObjectBuilder = Json.createObjectBuilder();
    jItemsObjectBuilder.add("envId", getTenant(context));
    jItemsObjectBuilder.add("serviceId", "3DSpace");
    // A null sObjectId throws NullPointerException here.
    jItemsObjectBuilder.add("objectId", sObjectId);
    jItemsObjectBuilder.add("objectType", getObjectType());

    jItemsArrayBuilder.add(jItemsObjectBuilder);
    jItemsBuilder.add("items", jItemsArrayBuilder);

    jContentURIBuilder.add("data", jItemsBuilder);
    // Form-encoding turns JSON punctuation into escapes. Example: {"a":1} becomes
    // %7B%22a%22%3A1%7D.
    sURI += URLEncoder.encode(jContentURIBuilder.build().toString());
    // The prefix is joined after encoding so that its own slash, hash and colons stay literal.
    sURI = sContentURI + sURI;

    jOptionBuilder.add("uri", sURI);
    jOptionBuilder.add("type", "GET");

    jEventBuilder.add("options", jOptionBuilder);

    JsonObjectBuilder jOptionsBuilder = Json.createObjectBuilder();
    jOptionsBuilder.add("event", jEventBuilder);

    JsonObjectBuilder jActionBuilder = Json.createObjectBuilder();
    jActionBuilder.add("type", "link");
    jActionBuilder.add("options", jOptionsBuilder);

    jActionArrayBuilder.add(jActionBuilder);

    return jActionArrayBuilder.build();
  }
}
