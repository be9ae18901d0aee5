/*
 * Stand-in for the app's server and its image hosts, which can't be had here. It runs on this
 * machine, on the port of the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort),
 * so every request the app makes to its fixed addresses comes here, whatever host it names.
 * It answers from the data file server.json in stubs/server/data (or the folder that the
 * stub.data setting names):
 *   index.php?s=/Api/product/getExhibition.html&type=1           the categories
 *   index.php?s=/Api/product/getExhibition.html&type=2&sslx=X    category X's items
 *   index.php?s=/Api/Staff/GetStaff.html&parms=X                 department X's staff
 *   any other path                                               the image file images/<name>
 * A request whose part the data file lacks gets an empty answer.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static HttpServer server;

    /** Starts the server unless this JVM runs it already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        } catch (BindException e) {
            return; // started by another class loader of this JVM
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        byte[] body;
        if (path.endsWith("/index.php")) {
            body = answer(dir, query).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File image = new File(dir, "images/" + new File(path).getName());
            if (!image.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(image.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(File dir, Map<String, String> query) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(new File(dir, "server.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String api = String.valueOf(query.get("s"));
        JsonArray list = new JsonArray();
        if (api.endsWith("/getExhibition.html") && "1".equals(query.get("type")) && data.has("categories")) {
            for (JsonElement category : data.getAsJsonArray("categories")) {
                JsonObject title = new JsonObject();
                title.add("sslx", category);
                list.add(title);
            }
        } else if (api.endsWith("/getExhibition.html") && "2".equals(query.get("type")) && data.has("items")) {
            list = find(data.getAsJsonObject("items"), query.get("sslx"));
        } else if (api.endsWith("/GetStaff.html") && data.has("staff")) {
            list = find(data.getAsJsonObject("staff"), query.get("parms"));
        } else {
            return "";
        }
        JsonObject response = new JsonObject();
        response.addProperty("result", "1");
        response.addProperty("count", list.size());
        response.add("list", list);
        return response.toString();
    }

    private static JsonArray find(JsonObject byName, String name) {
        return name != null && byName.has(name) ? byName.getAsJsonArray(name) : new JsonArray();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
