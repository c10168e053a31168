/*
 * Stand-in for the app's backend and the ad network, which can't be had here: a small HTTP server
 * on this machine (JDK com.sun.net.httpserver) that serves the app's config, fault lists and
 * app-wall feeds and the ad network's options, ads and offers from the data files in stubs/data, accepts
 * analytics and crash reports, and prints one line per request it gets.
 */

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** Every request as "METHOD /path?query body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final Path[] data;

    /** Files are looked up in the given folders in order. */
    public StandInServer(int port, Path... data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StandInServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/data")).start();
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println("[stand-in] " + line);

        Map<String, String> params = decode(query);
        String file;
        switch (path) {
            case "/config":
                file = "config.json";
                break;
            case "/faults":
                file = "faults-" + params.get("category") + ".json";
                break;
            case "/options":
                file = "options-" + params.get("placement") + ".json";
                break;
            case "/banner":
            case "/interstitial":
                file = "ad.html";
                break;
            case "/vast":
                file = "vast-" + params.get("network") + ".xml";
                break;
            case "/offers":
                file = "offers.json";
                break;
            case "/click":
                file = "landing.html";
                break;
            case "/track":
            case "/crash":
                reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            default:
                file = path.lastIndexOf('/') == 0 ? path.substring(1) : null;
        }
        Path source = null;
        for (int i = 0; file != null && source == null && i < data.length; i++) {
            if (Files.isRegularFile(data[i].resolve(file)))
                source = data[i].resolve(file);
        }
        if (source == null) {
            // 204 is the ad server's "no fill"; anything else it doesn't have is 404.
            reply(exchange, "/options".equals(path) ? 204 : 404, null, null);
            return;
        }
        String type = file.endsWith(".json") ? "application/json; charset=utf-8" : file.endsWith(".xml")
                ? "text/xml; charset=utf-8" : file.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        reply(exchange, 200, Files.readAllBytes(source), type);
    }

    private static void reply(HttpExchange exchange, int status, byte[] content, String type) throws IOException {
        if (type != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content == null ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (content != null)
                out.write(content);
        }
    }

    /** The SDK encodes its query values twice, so they are decoded twice. */
    static Map<String, String> decode(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
