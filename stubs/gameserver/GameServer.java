// Stand-in for the game's own server, which cannot be had. It serves the three routes the app
// calls (getAllLink, checkUser, getAllProducts) from players kept in memory, for local runs and tests.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private static class Player {
        final String id;
        String name;
        int score;
        int level;

        Player(String id) {
            this.id = id;
        }
    }

    private final HttpServer server;
    private final String link;
    private final int flag;
    private final Map<String, Player> players = new LinkedHashMap<>();

    private GameServer(int port, String link, int flag) throws IOException {
        this.link = link;
        this.flag = flag;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static GameServer start(int port, String link, int flag) throws IOException {
        GameServer gs = new GameServer(port, link, flag);
        gs.server.start();
        return gs;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/getAllLink")) {
                JSONObject json = new JSONObject();
                json.put("linkhaipicsmotword", link);
                json.put("chuan_2pic1wordandmoregame", flag);
                send(ex, HttpURLConnection.HTTP_OK, json.toString());
            } else if (path.equals("/checkUser")) {
                send(ex, HttpURLConnection.HTTP_OK, checkUser(parseForm(readBody(ex))).toString());
            } else if (path.equals("/getAllProducts")) {
                send(ex, HttpURLConnection.HTTP_OK, leaderboard().toString());
            } else {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    // Adds the player or updates the one with the same id; a form without id is refused.
    private JSONObject checkUser(Map<String, String> form) throws JSONException {
        String id = form.get("id");
        if (id == null || id.isEmpty()) {
            return new JSONObject().put("thanhcong", 0);
        }
        int score;
        int level;
        try {
            score = Integer.parseInt(form.getOrDefault("score", "0").trim());
            level = Integer.parseInt(form.getOrDefault("level", "0").trim());
        } catch (NumberFormatException e) {
            return new JSONObject().put("thanhcong", 0);
        }
        synchronized (players) {
            Player p = players.get(id);
            if (p == null) {
                p = new Player(id);
                players.put(id, p);
            }
            p.name = form.getOrDefault("name", p.name == null ? "" : p.name);
            p.score = score;
            p.level = level;
        }
        return new JSONObject().put("thanhcong", 1);
    }

    // All players, highest level first (then highest score).
    private JSONObject leaderboard() throws JSONException {
        JSONArray arr = new JSONArray();
        synchronized (players) {
            List<Player> list = new ArrayList<>(players.values());
            Collections.sort(list, Comparator.comparingInt((Player p) -> p.level).reversed()
                    .thenComparing(Comparator.comparingInt((Player p) -> p.score).reversed()));
            for (Player p : list) {
                JSONObject o = new JSONObject();
                o.put("id", p.id);
                o.put("name", p.name);
                o.put("level", p.level);
                o.put("score", p.score);
                arr.put(o);
            }
        }
        JSONObject json = new JSONObject();
        json.put("thanhcong", 1);
        json.put("sanpham", arr);
        return json;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), "UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String link = args.length > 1 ? args[1] : "market://details?id=com.example.othergame";
        int flag = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        start(port, link, flag);
        System.out.println("GameServer listening on http://127.0.0.1:" + port + "/");
    }
}
