/*
 * Serves game/init, user/grant, the access-token path and error/report on the JDK HTTP server,
 * bound to the host and port of UrlConfig's API host, and answers from the games and users maps
 * that the caller fills before requests arrive. game/init and user/grant check the form's sign
 * with the constructor's key; user/grant also decodes the Base64 KBU header into uid|type|token.
 * Each report is kept with its form params and headers in a synchronized list, and a JSONException
 * while answering gives status 400 with its message.
 */
package signin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.SignUtil;
import platform.core.config.UrlConfig;

/**
 * Stand-in for the game's sign-in server, which can't be had here. It listens on this machine at
 * the port of UrlConfig's API host (url.properties gives the dev SDK host the same one), checks
 * each sign and the KBU header, and answers game/init, user/grant, the access-token path and
 * error/report from the games and users that its caller gives it.
 */
public final class SignInServer {
    /**
     * A game the server knows; a maintenance content puts it under maintenance.
     */
    public static final class Game {
        public String id;
        public String name;
        public String icon;
        public int validity;
        public String accessKey;
        public int gameType;
        public int noticeSwitch;
        public String closeContent;
        public String closeTips;
        public String maintenanceContent;
    }

    /**
     * A user the server knows; grant code 2002 or 2003 limits the user with the limit text.
     */
    public static final class User {
        public String uid;
        public String type;
        public String token;
        public int fcm;
        public int grantCode = 1000;
        public String limitText;
    }

    /**
     * One error report: its form params and its headers.
     */
    public static final class Report {
        public final Map<String, String> params;
        public final Headers headers;

        Report(Map<String, String> params, Headers headers) {
            this.params = params;
            this.headers = headers;
        }
    }

    public final Map<String, Game> games = new HashMap<>();
    public final Map<String, User> users = new HashMap<>();
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<>());
    private final String signKey;
    private HttpServer server;

    public SignInServer(String signKey) {
        this.signKey = signKey;
    }

    public SignInServer start() throws IOException {
        URI api = URI.create(UrlConfig.getInstance().getApiHost());
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext("/game/init", exchange -> answer(exchange, () -> gameInit(form(exchange))));
        server.createContext("/user/grant", exchange ->
                answer(exchange, () -> grant(form(exchange), exchange.getRequestHeaders().getFirst("KBU"))));
        server.createContext("/kuaibao/android/devsdk.php", exchange ->
                answer(exchange, () -> accessToken(new JSONObject(body(exchange)))));
        server.createContext("/error/report", exchange -> answer(exchange, () -> {
            reports.add(new Report(form(exchange), exchange.getRequestHeaders()));
            return reply(1000, "ok", null);
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject gameInit(Map<String, String> params) throws JSONException {
        Game game = games.get(params.get("gameId"));
        if (game == null || !signed(params, "0", "game/init")) {
            return reply(1001, "游戏不存在或签名错误", null);
        }
        if (game.maintenanceContent != null) {
            return reply(1102, "游戏维护中", new JSONObject().put("maintenanceContent", game.maintenanceContent));
        }
        return reply(1000, "ok", new JSONObject().put("gameName", game.name).put("gameIcon", game.icon)
                .put("validity", game.validity).put("accessKey", game.accessKey).put("gameType", game.gameType)
                .put("noticeSwitch", game.noticeSwitch)
                .put("close", new JSONObject().put("content", game.closeContent).put("tips", game.closeTips)));
    }

    private JSONObject grant(Map<String, String> params, String kbu) throws JSONException {
        String[] credentials = kbu == null ? new String[0]
                : new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|", -1);
        if (credentials.length != 3 || !games.containsKey(params.get("gameId"))
                || !signed(params, credentials[0], "user/grant")) {
            return reply(1001, "游戏不存在或签名错误", null);
        }
        User user = users.get(credentials[0]);
        if (user == null || !user.type.equals(credentials[1]) || !user.token.equals(credentials[2])) {
            return reply(1003, "用户校验失败", null);
        }
        if (user.grantCode == 2002) {
            return reply(2002, "登录受限", new JSONObject().put("content", user.limitText));
        }
        if (user.grantCode == 2003) {
            return reply(2003, user.limitText, null);
        }
        return reply(1000, "ok", new JSONObject().put("fcm", user.fcm));
    }

    private JSONObject accessToken(JSONObject request) throws JSONException {
        User user = users.get(request.optString("uid"));
        if (!games.containsKey(request.optString("app_id")) || user == null
                || !user.token.equals(request.optString("user_token"))) {
            return new JSONObject().put("code", 101).put("msg", "用户校验失败");
        }
        String token = SignUtil.hash(request.optString("app_id") + user.uid + user.token);
        return new JSONObject().put("code", 100).put("result", new JSONObject().put("access_token", token));
    }

    private boolean signed(Map<String, String> params, String uid, String path) {
        return platform.core.util.SignUtil.sign(params.get("gameId"), uid, path, params.get("time"), signKey)
                .equals(params.get("sign"));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                params.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private interface Answer {
        JSONObject get() throws IOException, JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            bytes = answer.get().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            bytes = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
