package com.lanvebex.i3dx.client.notifications;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class NotificationClientUtil {
  /**
   * POST the JSON message to the 3DNotification server.
   *
   * @param json
   *          the JSON message.
   * @param url
   *          the 3DNotification URL.
   * @param timeout
   *          the connect and read timeout in milliseconds.
   * @throws IOException
   *           if the server cannot be reached or does not answer 2xx.
   */
  public static void sendNotification(final String json, final String url, final int timeout) throws IOException {
    final HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    connection.setConnectTimeout(timeout);
    connection.setReadTimeout(timeout);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    final int status = connection.getResponseCode();
    connection.disconnect();
    if (status / 100 != 2)
      throw new IOException("3DNotification server answered " + status + " for " + url);
  }
}
