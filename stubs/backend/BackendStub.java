/* Stand-in for the app's backend (http://backend.example): a small HTTP server on 127.0.0.1 port 80 that
 * answers app.php, the video pages and user.php from the data files beside it. The JVM reaches it through
 * the hosts file stubs/hosts (-Djdk.net.hosts.file). */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
    /** The folder of the data files. */
    public static String data = "stubs/backend/";
    public static final int PAGE_SIZE = 10;
    /** Each registration that user.php received, as its query parameters. */
    public static final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/android_app/all/app.php", exchange -> reply(exchange, () -> apps(query(exchange))));
        server.createContext("/android_app/videos/video.php", exchange -> reply(exchange, () -> videos(query(exchange))));
        server.createContext("/android_app/ads/user.php", exchange -> reply(exchange, () -> {
            registrations.add(query(exchange));
            return "{\"status\":\"200\"}";
        }));
        server.start();
    }

    /** The apps of the account named by tag, or "null" when it has none. */
    static String apps(Map<String, String> query) throws IOException, JSONException {
        JSONArray apps = new JSONObject(read("apps.json")).optJSONArray(query.get("tag"));
        return new JSONObject().put("status", "200")
                .put("data", apps == null || apps.length() == 0 ? "null" : apps).toString();
    }

    /** Page p of the videos; next is the page after it, or "" when page p has no rows. */
    static String videos(Map<String, String> query) throws IOException, JSONException {
        JSONArray all = new JSONArray(read("videos.json"));
        int page = Integer.parseInt(query.get("p"));
        JSONArray rows = new JSONArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < all.length() && i < (page + 1) * PAGE_SIZE; i++) {
            rows.put(all.get(i));
        }
        return new JSONObject().put("next", rows.length() == 0 ? "" : String.valueOf(page + 1))
                .put("data", rows).toString();
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(data + name)), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    interface Answer {
        String get() throws Exception;
    }

    /** Sends what answer gives, or the error it throws with status 500. */
    static void reply(HttpExchange exchange, Answer answer) throws IOException {
        System.out.println("backend: GET " + exchange.getRequestURI());
        String body;
        int status = 200;
        try {
            body = answer.get();
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
