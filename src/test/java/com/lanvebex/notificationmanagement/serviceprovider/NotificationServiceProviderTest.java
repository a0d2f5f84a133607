/*
 * Tests the bulk-instance-create notification service against a local HTTP server that queues each
 * body posted to its root. System properties point the service at that server and at the example
 * objects file, which supplies the business object names. Getting the service posts a registration
 * message first, so each test reads the queue in order: first the registration, then the
 * notification. A second context on the server answers 500, to check that a reply outside 2xx
 * makes registration fail.
 */
package com.lanvebex.notificationmanagement.serviceprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.notificationmanagement.services.INotificationService;
import com.sun.net.httpserver.HttpServer;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import matrix.db.Context;
import notificationserver.NotificationServerStandIn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotificationServiceProviderTest {
  /**
   * Prefix of every notification ID and text key the tests expect; suffixes such as setting and
   * msg.Success complete it.
   */
  private static final String KEY = "XEN.eno3dnotification.instancequantity.";
  private static final String PARENT = "12345.6789.1.1";
  /**
   * Start of the link URI; the rest is URL-encoded JSON that the success test decodes.
   */
  private static final String CONTENT_URI = "/#app:ENXENG_AP/content:X3DContentId=";
  /**
   * The server's handler thread fills this queue and the test thread reads it, so it must be a
   * thread-safe queue.
   */
  private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  private static HttpServer server;
  private static String url;

  @BeforeAll
  static void startServer() throws IOException {
    // Port 0 lets the system choose a free port, and the actual port is read back when the URL is
    // built.
    server = NotificationServerStandIn.start(0, received::add);
    // This path is more specific than the root handler, so posts to /refused get a 500 with no
    // body and are never queued.
    server.createContext("/refused", exchange -> {
      exchange.sendResponseHeaders(500, -1);
      exchange.close();
    });
    url = "http://localhost:" + server.getAddress().getPort() + "/";
    // The notification settings read this property each time the URL is needed, so it must be set
    // before any service is created.
    System.setProperty("notification.url", url);
    System.setProperty("matrix.objects.file", "example/objects.properties");
  }

  @AfterAll
  static void stopServer() { server.stop(0); }

  private static INotificationService getService(final Context context) throws Exception {
    // Clearing first keeps leftovers from an earlier test from being taken as this test's
    // registration message.
    received.clear();
    return NotificationServiceProvider.getNotificationService(context, NotificationServiceProvider.NOTIFY_SERVICE_ID_BULKINSTANCECREATE);
  }

  /**
   * The client waits for the reply, and the server queues the body before replying, so the body is
   * already present here. If nothing arrived, remove throws NoSuchElementException. Only the first
   * entry of the items array is checked.
   */
  private static JsonObject receivedItem() { return Json.createReader(new StringReader(received.remove())).readObject().getJsonArray("items").getJsonObject(0); }

  private static JsonObject send(final Context context, final boolean failure) throws Exception {
    final INotificationService service = getService(context);
    // Drops the registration message posted while getting the service, so the next body read is
    // the notification itself.
    received.remove();
    if (failure)
      service.setErrorFlag();
    service.sendNotification(context, Map.of("ParentObjectId", PARENT, "ChildObjectId", "12345.6789.2.2", "InstanceCount", "3"));
    final JsonObject item = receivedItem();
    assertEquals("NOTIF_UI", item.getString("type"));
    // The target user is the context's user, designer.
    assertEquals("[\"designer\"]", item.getJsonArray("users_target").toString());
    assertEquals(KEY + "setting", item.getJsonObject("service").getString("notificationID"));
    return item;
  }

  @Test
  void gettingTheServiceRegistersTheSettingAndTheEnglishTexts() throws Exception {
    getService(new Context("designer", ""));
    final JsonObject item = receivedItem();
    assertEquals("PUSH_NOTIFICATIONID", item.getString("type"));
    assertEquals("ENXENG_AP", item.getString("appID"));
    assertEquals("[\"" + KEY + "setting\"]", item.getJsonArray("notifications").toString());
    // orElseThrow fails the test when no English entry is present.
    final JsonObject english = item.getJsonArray("nls").getValuesAs(JsonObject.class).stream().filter(nls -> "en".equals(nls.getString("language"))).findFirst().orElseThrow().getJsonObject("values");
    for (final String key : new String[] { "setting", "msg.Success", "msg.Failure" })
      assertFalse(english.getString(KEY + key).isEmpty(), key);
  }

  @Test
  void successNamesTheChildByNameWithoutTitleAndLinksTheParentOnPremise() throws Exception {
    final JsonObject item = send(new Context("designer", ""), false);
    // An empty tenant yields the OnPremise platform.
    assertEquals("OnPremise", item.getString("platformID"));
    final JsonObject message = item.getJsonObject("message");
    assertEquals(KEY + "msg.Success", message.getJsonObject("nls").getString("msg"));
    final JsonObject data = message.getJsonObject("nls").getJsonObject("data");
    assertEquals("3", data.getString("INSTANCE_COUNT"));
    assertEquals("prd-R1132100-00000202 B", data.getString("CHILD_NAME_REVISION"));
    assertEquals("Bracket Assembly A", data.getString("PARENT_NAME_REVISION"));
    final JsonObject link = message.getJsonArray("actions").getJsonObject(0);
    assertEquals("link", link.getString("type"));
    final String uri = link.getJsonObject("options").getJsonObject("event").getJsonObject("options").getString("uri");
    assertTrue(uri.startsWith(CONTENT_URI), uri);
    // The URI tail is percent-encoded JSON. Decoding and parsing it exposes the item the link
    // opens, which must be the parent object.
    final JsonObject content = Json.createReader(new StringReader(URLDecoder.decode(uri.substring(CONTENT_URI.length()), StandardCharsets.UTF_8))).readObject();
    final JsonObject target = content.getJsonObject("data").getJsonArray("items").getJsonObject(0);
    assertEquals(PARENT, target.getString("objectId"));
    assertEquals("OnPremise", target.getString("envId"));
  }

  @Test
  void failureAfterSetErrorFlagUsesTheFailureTextOnTheTenant() throws Exception {
    // A non-empty tenant becomes the platform ID in place of OnPremise.
    final JsonObject item = send(new Context("designer", "R1132100"), true);
    assertEquals("R1132100", item.getString("platformID"));
    assertEquals(KEY + "msg.Failure", item.getJsonObject("message").getJsonObject("nls").getString("msg"));
  }

  @Test
  void aServerAnswerOtherThan2xxFailsTheRegistration() {
    // url ends with a slash, so this targets the /refused context.
    System.setProperty("notification.url", url + "refused");
    try {
      assertThrows(IOException.class, () -> getService(new Context("designer", "")));
    } finally {
      // The URL is restored in every case, because the other tests rely on the root URL and JUnit
      // does not guarantee their order.
      System.setProperty("notification.url", url);
    }
  }
}
