/*
 * Replacement for the app maker's own server, which cannot be had: a small HTTP server on the
 * loopback interface that answers each endpoint com.h.cloudsync.ApiClient calls. It keeps users,
 * tokens ("x-authorization"), app settings, subscriptions and day logs in memory while it runs,
 * and serves the FAQ, the notification list and the daily app config from faq.json,
 * notifications.json and keyword.json beside this class. Its sign-in is a plain stand-in: any
 * registered e-mail with its password.
 * Start: mvn -q exec:java -Dexec.mainClass=com.h.cloudsync.server.CloudServer -Dexec.args=8080 (README.md).
 */
package com.h.cloudsync.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class CloudServer {

    private static final class User {
        String password;
        String uniqueid;
        String token;
        JsonObject profile = new JsonObject();
        String appsettings = "";
        JsonObject subscription;
        final Map<String, JsonObject> logs = new TreeMap<>();
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private int lastLogId;

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloudServer = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        cloudServer.start();
        System.out.println("CloudServer on http://127.0.0.1:" + cloudServer.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String endpoint = path.length > 1 ? path[1] : "";
            JsonObject body = "POST".equals(exchange.getRequestMethod())
                    ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            String token = exchange.getRequestHeaders().getFirst("x-authorization");
            switch (endpoint) {
                case "aregister":
                    answer = register(body, exchange);
                    break;
                case "alogin":
                    answer = login(body, token, exchange);
                    break;
                case "acheckemail":
                    answer = users.containsKey(text(body, "loginid").toLowerCase())
                            ? reply(true, 200, "Account found") : reply(false, 404, "No account for this e-mail");
                    break;
                case "aforgotpassword":
                    answer = forgotPassword(body);
                    break;
                case "achangepassword":
                    answer = changePassword(sessions.get(path.length > 2 ? path[2] : ""), body);
                    break;
                case "achangesetting":
                    answer = changeSetting(sessions.get(token), body);
                    break;
                case "asubscription":
                    answer = subscription(sessions.get(token), body);
                    break;
                case "alogs":
                    answer = logs(sessions.get(token), body, exchange.getRequestMethod());
                    break;
                case "afaq":
                    answer = dataFile("faq.json");
                    break;
                case "anotification":
                    answer = dataFile("notifications.json");
                    break;
                case "akeyword":
                    answer = dataFile("keyword.json");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (RuntimeException e) {
            answer = reply(false, 400, "Bad request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(boolean status, int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject register(JsonObject body, HttpExchange exchange) {
        String email = text(body, "loginid").toLowerCase();
        if (email.isEmpty() || text(body, "password").isEmpty()) {
            return reply(false, 400, "E-mail and password are needed");
        }
        if (users.containsKey(email)) {
            return reply(false, 400, "This e-mail is already registered");
        }
        User user = new User();
        user.password = text(body, "password");
        for (String key : new String[]{"firstname", "lastname", "gender", "mobprefix", "mobile", "birthdate",
                "bloodgroup", "weight", "questionone", "answerone", "questiontwo", "answertwo"}) {
            user.profile.addProperty(key, text(body, key));
        }
        users.put(email, user);
        return signIn(user, text(body, "uniqueid"), exchange);
    }

    // 200: signed in on the device the session is on; 2500: signed in from another device, which
    // ends the old device's session; 5000 (to a caller that sends a token that is no longer the
    // user's session): session over.
    private JsonObject login(JsonObject body, String token, HttpExchange exchange) {
        User user = users.get(text(body, "loginid").toLowerCase());
        if (user == null || !user.password.equals(text(body, "password"))) {
            return reply(false, 401, "Wrong e-mail or password");
        }
        if (token != null && !token.isEmpty() && !token.equals(user.token)) {
            return reply(true, 5000, "Session over");
        }
        return signIn(user, text(body, "uniqueid"), exchange);
    }

    private JsonObject signIn(User user, String uniqueid, HttpExchange exchange) {
        int code = 200;
        if (user.token == null || !uniqueid.equals(user.uniqueid)) {
            if (user.token != null) {
                sessions.remove(user.token);
                code = 2500;
            }
            user.token = UUID.randomUUID().toString();
            user.uniqueid = uniqueid;
            sessions.put(user.token, user);
        }
        exchange.getResponseHeaders().set("x-authorization", user.token);

        JsonObject data = new JsonObject();
        // A subscription runs until its end date unless it was cancelled ("Cancle", as the app sends it).
        int days = -1;
        if (user.subscription != null && !"Cancle".equalsIgnoreCase(text(user.subscription, "status"))) {
            days = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(text(user.subscription, "enddate"),
                    DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        }
        boolean active = days >= 0;
        data.addProperty("subscriptionstatus", active ? "Yes" : "No");
        data.addProperty("productid", active ? text(user.subscription, "productid") : "");
        data.addProperty("orderid", active ? text(user.subscription, "orderid") : "");
        data.addProperty("days", active ? days : 0);
        for (String key : new String[]{"firstname", "lastname", "gender", "mobile", "mobprefix", "bloodgroup", "birthdate"}) {
            data.addProperty(key, text(user.profile, key));
        }
        String weight = text(user.profile, "weight");
        data.addProperty("weight", weight.isEmpty() ? 0 : Integer.parseInt(weight));
        data.addProperty("appsettings", user.appsettings);

        JsonObject answer = reply(true, code, "Signed in");
        answer.add("data", data);
        return answer;
    }

    private JsonObject forgotPassword(JsonObject body) {
        User user = users.get(text(body, "loginid").toLowerCase());
        if (user == null || text(body, "password").isEmpty()
                || !text(user.profile, "answerone").equalsIgnoreCase(text(body, "answerone"))
                || !text(user.profile, "answertwo").equalsIgnoreCase(text(body, "answertwo"))) {
            return reply(false, 400, "The answers do not match");
        }
        user.password = text(body, "password");
        return reply(true, 200, "Password changed");
    }

    private JsonObject changePassword(User user, JsonObject body) {
        if (user == null) {
            return reply(false, 5000, "Session over");
        }
        if (!user.password.equals(text(body, "oldpassword")) || text(body, "password").isEmpty()) {
            return reply(false, 400, "The current password is wrong");
        }
        user.password = text(body, "password");
        return reply(true, 200, "Password changed");
    }

    private JsonObject changeSetting(User user, JsonObject body) {
        if (user == null) {
            return reply(false, 5000, "Session over");
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getKey().equals("appsettings")) {
                JsonElement sent = entry.getValue();
                JsonObject settings = (sent.isJsonPrimitive() ? JsonParser.parseString(sent.getAsString()) : sent).getAsJsonObject();
                // Sign-in answers a reminder list and the times as "HH:mm", as the app reads them.
                if (!settings.has("reminder")) {
                    settings.add("reminder", new JsonArray());
                }
                for (String key : new String[]{"wakeup_time", "bed_time"}) {
                    if (text(settings, key).contains(" ")) {
                        settings.addProperty(key, LocalTime.parse(text(settings, key), DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)).toString());
                    }
                }
                user.appsettings = settings.toString();
            } else {
                user.profile.add(entry.getKey(), entry.getValue());
            }
        }
        return reply(true, 200, "Saved");
    }

    private JsonObject subscription(User user, JsonObject body) {
        if (user == null) {
            return reply(false, 5000, "Session over");
        }
        user.subscription = body;
        return reply(true, 200, "Saved");
    }

    // POST stores each day by its date (a date sent again keeps its id) and answers the ids;
    // GET answers every stored day.
    private JsonObject logs(User user, JsonObject body, String method) {
        if (user == null) {
            return reply(false, 5000, "Session over");
        }
        JsonArray data = new JsonArray();
        if ("POST".equals(method)) {
            for (JsonElement element : body.getAsJsonArray("logs")) {
                JsonObject log = element.getAsJsonObject().deepCopy();
                JsonObject stored = user.logs.get(text(log, "date"));
                log.addProperty("id", stored != null ? stored.get("id").getAsInt() : ++lastLogId);
                user.logs.put(text(log, "date"), log);
                JsonObject id = new JsonObject();
                id.addProperty("date", text(log, "date"));
                id.add("id", log.get("id"));
                data.add(id);
            }
        } else {
            for (JsonObject log : user.logs.values()) {
                data.add(log);
            }
        }
        JsonObject answer = reply(true, 200, "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject dataFile(String name) throws IOException {
        try (InputStream in = CloudServer.class.getResourceAsStream(name)) {
            JsonObject answer = reply(true, 200, "");
            answer.add("data", JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            return answer;
        }
    }
}
