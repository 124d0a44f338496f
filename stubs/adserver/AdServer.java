// Stand-in for the app's ad server (the backend behind ApiInterface, GET /app/getAds?appKey=...):
// serves a JSON file it is given, on 127.0.0.1 only.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers GET /app/getAds with the file's bytes (200, application/json) when the appKey query
 * parameter is present, 400 without it, 404 for any other path. The file is read per request.
 */
public final class AdServer {
    private final Path jsonFile;
    private final HttpServer server;

    /** Binds 127.0.0.1:port (0 picks a free port); serving begins with {@link #start()}. */
    public AdServer(Path jsonFile, int port) throws IOException {
        this.jsonFile = jsonFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        if (!"/app/getAds".equals(exchange.getRequestURI().getPath())) {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        } else if (!hasAppKey(exchange.getRequestURI().getRawQuery())) {
            status = 400;
            body = "Missing appKey".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            body = Files.readAllBytes(jsonFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean hasAppKey(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.equals("appKey") || pair.startsWith("appKey=")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Usage: AdServer JSON_FILE PORT; serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: AdServer JSON_FILE PORT");
            System.exit(2);
        }
        AdServer adServer = new AdServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        adServer.start();
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + adServer.port() + "/app/getAds?appKey=...");
    }
}
