/*
 * Stand-in for the input-tools server, which can't be reached here: an HTTP server on 127.0.0.1
 * for the tests and the example. A GET ?text=T&num=N answers up to N lower-case words of Debian's
 * word list (package wamerican) that begin with T; a POST of strokes answers the characters whose
 * strokes run in the same directions. Replies have the server's shape: ["SUCCESS",[[query,[words]]]].
 */
package inputtools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers from a local word list and eleven characters rather than from the Input Tools service.
 * Each query entry carries only the query and its candidates.
 */
public class InputToolsServer {

    /** Characters by their strokes in order, each H (mostly across) or V (mostly down). */
    private static final String[][] CHARACTERS = {{"一", "H"}, {"ー", "H"}, {"丨", "V"}, {"二", "HH"},
            {"十", "HV"}, {"丁", "HV"}, {"三", "HHH"}, {"干", "HHV"}, {"土", "HVH"}, {"工", "HVH"},
            {"王", "HHVH"}};

    private static List<String> words;
    private static String address;

    /** Starts the server once, on a free port, and gives its address. */
    public static synchronized String start() throws IOException {
        if (address == null) {
            words = Files.readAllLines(Paths.get("/usr/share/dict/words"), StandardCharsets.UTF_8);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/request", InputToolsServer::handle);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                reply = recognize(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                reply = suggest(query.getOrDefault("text", ""), Integer.parseInt(query.getOrDefault("num", "5")));
            }
        } catch (JSONException | RuntimeException e) {
            reply = "[\"FAILED_TO_PARSE_REQUEST_BODY\"]";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Words of lower-case letters only that begin with the text; none for an empty text. */
    private static String suggest(String text, int num) {
        String prefix = text.toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (String word : words) {
            if (prefix.isEmpty() || found.length() == num) break;
            if (word.startsWith(prefix) && word.chars().allMatch(Character::isLowerCase)) found.put(word);
        }
        return reply(text, found);
    }

    /** The characters whose strokes match the ink's, then those that begin with them. */
    private static String recognize(String request) throws JSONException {
        JSONArray ink = new JSONObject(request).getJSONArray("requests").getJSONObject(0).getJSONArray("ink");
        StringBuilder strokes = new StringBuilder();
        for (int i = 0; i < ink.length(); i++) {
            JSONArray xs = ink.getJSONArray(i).getJSONArray(0), ys = ink.getJSONArray(i).getJSONArray(1);
            double across = xs.getDouble(xs.length() - 1) - xs.getDouble(0);
            double down = ys.getDouble(ys.length() - 1) - ys.getDouble(0);
            // Only the net move from a stroke's first point to its last counts, where the
            // service's recognizer reads the ink's whole shape.
            strokes.append(Math.abs(across) >= Math.abs(down) ? 'H' : 'V');
        }
        JSONArray found = new JSONArray();
        for (String[] character : CHARACTERS) {
            if (character[1].contentEquals(strokes)) found.put(character[0]);
        }
        for (String[] character : CHARACTERS) {
            if (character[1].length() > strokes.length() && character[1].startsWith(strokes.toString())) {
                found.put(character[0]);
            }
        }
        return reply(strokes.toString(), found);
    }

    private static String reply(String query, JSONArray found) {
        return new JSONArray().put("SUCCESS").put(new JSONArray().put(new JSONArray().put(query).put(found))).toString();
    }
}
