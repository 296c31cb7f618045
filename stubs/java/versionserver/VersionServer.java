package versionserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the publisher's version server, which can't be had here: on this machine's loopback
 * it answers GET /android/ver.asp (any query) with the version name it was started with. The app
 * reaches it through the JVM's http proxy setting, so its URL stays as it is.
 * Run: java -cp target/classes versionserver.VersionServer PORT VERSION
 */
public final class VersionServer {

    private VersionServer() {
    }

    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android/ver.asp", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("version server on 127.0.0.1:" + server.getAddress().getPort() + " answers " + args[1]);
    }
}
