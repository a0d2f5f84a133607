package notificationserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Stand-in for the 3DNotification server: on localhost, it answers each POST with 200 and hands on
 * each body that it receives; run on its own, it prints each body on a line.
 */
public final class NotificationServerStandIn {
  public static HttpServer start(final int port, final Consumer<String> bodies) throws IOException {
    final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      bodies.accept(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static void main(final String[] args) throws IOException { start(Integer.parseInt(args[0]), System.out::println); }
}
