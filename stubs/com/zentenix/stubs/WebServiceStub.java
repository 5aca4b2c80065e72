/*
 * Stand-in for the app's web service, which cannot be had here. It keeps users, sessions, device
 * and feedback nodes, tracker reports and push tokens in memory and answers every path that
 * RequestFactory names, under any language prefix. Point the JVM's http.proxyHost and
 * http.proxyPort at it, so that both hosts the app names reach it, or type its address into the
 * login screen's server field. POST /tracker/report stands in for the trackers themselves.
 */
package com.zentenix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStub {

    private static final Pattern LANGUAGE = Pattern.compile("^/(?:en|fr|es|pt-br|de)/(.*)$");
    private static final String SESSION_NAME = "SESSstub";

    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>(); // by mail
    private final Map<String, String[]> sessions = new HashMap<>(); // id -> {uid, token}
    private final Map<String, JsonObject> nodes = new LinkedHashMap<>(); // by nid
    private final Map<String, List<JsonObject>> reports = new HashMap<>(); // by device id, oldest first
    private final Map<String, JsonObject> pushTokens = new HashMap<>();
    private int lastId;

    public WebServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The node nid as the service holds it, or null. */
    public synchronized JsonObject node(String nid) {
        return nodes.get(nid);
    }

    /** The nid of the device node of this tracker, or null. */
    public synchronized String nidOf(String deviceId) {
        for (Map.Entry<String, JsonObject> entry : nodes.entrySet()) {
            if (text(entry.getValue(), "field_device_id").equals(deviceId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public synchronized boolean hasPushToken(String token) {
        return pushTokens.containsKey(token);
    }

    /**
     * What a tracker sends: the id becomes known, and a report stamped now is added. type is
     * geolocation (name is a place) or geoalert (name is an airport).
     */
    public synchronized void report(String deviceId, String type, String name, String battery) {
        JsonObject report = new JsonObject();
        report.addProperty("type", type);
        report.addProperty("field_location_name", type.equals("geolocation") ? name : "");
        report.addProperty("field_airport_name", type.equals("geoalert") ? name : "");
        report.addProperty("field_battery_percent", battery);
        report.addProperty("field_date_time", String.valueOf(System.currentTimeMillis() / 1000));
        reports.computeIfAbsent(deviceId, id -> new ArrayList<>()).add(report);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = null;
        if (!method.equals("GET") && !method.equals("DELETE")) {
            JsonElement parsed = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        if (path.equals("/tracker/report") && body != null) {
            report(text(body, "device_id"), text(body, "type"), text(body, "name"), text(body, "battery"));
            send(exchange, 200, "{}");
            return;
        }
        Matcher matcher = LANGUAGE.matcher(path);
        if (!matcher.matches()) {
            send(exchange, 404, "Not found");
            return;
        }
        String route = matcher.group(1);
        if (route.equals("mobile-anonymous/user/register.json") && body != null) {
            register(exchange, body);
        } else if (route.equals("mobile-anonymous/user/login.json") && body != null) {
            login(exchange, body);
        } else if (route.startsWith("device-id-validation-vic/")) {
            validate(exchange, route.substring("device-id-validation-vic/".length()));
        } else if (route.equals("services/session/token")) {
            String[] session = session(exchange);
            if (session == null) {
                send(exchange, 403, "Access denied for anonymous user");
            } else {
                send(exchange, 200, session[1]);
            }
        } else if (route.startsWith("mobile/")) {
            String[] session = session(exchange);
            String token = exchange.getRequestHeaders().getFirst("X-CSRF-Token");
            if (session == null) {
                send(exchange, 403, "Access denied for anonymous user");
            } else if (!method.equals("GET") && !session[1].equals(token)) {
                send(exchange, 403, "CSRF validation failed");
            } else {
                authenticated(exchange, method, route.substring("mobile/".length()), body, session);
            }
        } else {
            send(exchange, 404, "Not found");
        }
    }

    private void register(HttpExchange exchange, JsonObject body) throws IOException {
        String uid = addUser(text(body, "mail"), text(body, "pass"));
        if (uid == null) {
            send(exchange, 406, "The e-mail address " + text(body, "mail") + " is already taken.");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", uid);
        send(exchange, 200, answer.toString());
    }

    /** A new account; its uid, or null where the mail is empty or already taken. */
    public synchronized String addUser(String mail, String pass) {
        if (mail.isEmpty() || users.containsKey(mail)) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(++lastId));
        user.addProperty("mail", mail);
        user.addProperty("pass", pass);
        user.addProperty("language", "en");
        users.put(mail, user);
        return text(user, "uid");
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject user = users.get(text(body, "mail"));
        if (user == null || !text(user, "pass").equals(text(body, "pass"))) {
            send(exchange, 401, "Wrong username or password.");
            return;
        }
        String sessid = UUID.randomUUID().toString();
        sessions.put(sessid, new String[] {text(user, "uid"), UUID.randomUUID().toString()});
        JsonObject publicUser = new JsonObject();
        publicUser.addProperty("uid", text(user, "uid"));
        publicUser.addProperty("mail", text(user, "mail"));
        publicUser.addProperty("language", text(user, "language"));
        JsonObject answer = new JsonObject();
        answer.addProperty("sessid", sessid);
        answer.addProperty("session_name", SESSION_NAME);
        answer.add("user", publicUser);
        send(exchange, 200, answer.toString());
    }

    private void validate(HttpExchange exchange, String deviceId) throws IOException {
        JsonObject answer = new JsonObject();
        if (!reports.containsKey(deviceId)) {
            answer.addProperty("code", 0);
            answer.addProperty("message", "Unknown device id " + deviceId + ".");
        } else if (deviceNode(deviceId) != null) {
            answer.addProperty("code", 2);
            answer.addProperty("message", "Device " + deviceId + " is already registered.");
        } else {
            answer.addProperty("code", 3);
            answer.addProperty("message", "Device " + deviceId + " can be added.");
        }
        send(exchange, 200, answer.toString());
    }

    private void authenticated(HttpExchange exchange, String method, String route, JsonObject body,
            String[] session) throws IOException {
        String uid = session[0];
        JsonObject ok = new JsonObject();
        if (route.equals("user/logout.json") && method.equals("POST")) {
            sessions.values().remove(session);
            ok.addProperty("result", true);
            send(exchange, 200, ok.toString());
        } else if (route.equals("node.json") && method.equals("POST")) {
            String nid = String.valueOf(++lastId);
            JsonObject node = new JsonObject();
            node.addProperty("type", text(body, "type"));
            node.addProperty("uid", uid);
            node.addProperty("title", body.get("title") != null && body.get("title").isJsonPrimitive()
                    ? text(body, "title") : value(body, "title"));
            if (text(node, "type").equals("device")) {
                node.addProperty("field_device_id", value(body, "field_device_id"));
                node.addProperty("field_device_nickname", value(body, "field_device_nickname"));
                node.addProperty("field_device_color", value(body, "field_device_color"));
                node.addProperty("field_device_bluetoothmac", "");
                node.add("field_device_notification2", new JsonArray());
            } else {
                node.addProperty("body", value(body, "body"));
            }
            nodes.put(nid, node);
            ok.addProperty("nid", nid);
            send(exchange, 200, ok.toString());
        } else if (route.matches("node/[^/]+\\.json") && method.equals("PUT")) {
            String nid = route.substring("node/".length(), route.length() - ".json".length());
            JsonObject node = nodes.get(nid);
            if (node == null || !text(node, "uid").equals(uid)) {
                send(exchange, 403, "Access denied for node " + nid);
                return;
            }
            for (String field : new String[] {"title", "field_device_id", "field_device_nickname",
                    "field_device_color", "field_device_bluetoothmac"}) {
                if (body.has(field)) {
                    node.addProperty(field, value(body, field));
                }
            }
            if (body.has("field_device_notification2")) {
                node.add("field_device_notification2",
                        body.getAsJsonObject("field_device_notification2").getAsJsonArray("und"));
            }
            ok.addProperty("nid", nid);
            send(exchange, 200, ok.toString());
        } else if (route.equals("view_service_my_devices3.json")) {
            JsonArray devices = new JsonArray();
            for (Map.Entry<String, JsonObject> entry : myDevices(uid).entrySet()) {
                JsonObject device = entry.getValue().deepCopy();
                device.addProperty("nid", entry.getKey());
                JsonObject last = lastReport(text(device, "field_device_id"));
                device.addProperty("last_battery_state", last == null ? "" : text(last, "field_battery_percent"));
                devices.add(device);
            }
            send(exchange, 200, devices.toString());
        } else if (route.equals("device_list_with_last_known_location.json")) {
            JsonArray devices = new JsonArray();
            for (JsonObject node : myDevices(uid).values()) {
                JsonObject last = lastReport(text(node, "field_device_id"));
                JsonObject device = new JsonObject();
                device.addProperty("last_known_location", last == null ? "No device history yet"
                        : text(last, "field_location_name") + text(last, "field_airport_name"));
                device.addProperty("field_device_color", text(node, "field_device_color"));
                device.addProperty("last_battery_state", last == null ? "" : text(last, "field_battery_percent"));
                device.addProperty("last_ping_date_time", last == null ? "" : text(last, "field_date_time"));
                devices.add(device);
            }
            send(exchange, 200, devices.toString());
        } else if (route.equals("device_history.json")) {
            String query = exchange.getRequestURI().getQuery();
            String deviceId = query != null && query.startsWith("args[0]=") ? query.substring(8) : "";
            JsonArray history = new JsonArray();
            JsonObject node = deviceNode(deviceId);
            if (node != null && text(node, "uid").equals(uid)) {
                List<JsonObject> list = reports.getOrDefault(deviceId, new ArrayList<>());
                for (int i = list.size() - 1; i >= 0; i--) {
                    history.add(list.get(i));
                }
            }
            send(exchange, 200, history.toString());
        } else if (route.equals("push_notifications.json") && method.equals("POST")) {
            JsonObject token = body.deepCopy();
            token.addProperty("uid", uid);
            pushTokens.put(text(body, "token"), token);
            ok.addProperty("success", true);
            send(exchange, 200, ok.toString());
        } else if (route.startsWith("push_notifications/") && method.equals("DELETE")) {
            JsonObject token = pushTokens.get(route.substring("push_notifications/".length()));
            if (token == null || !text(token, "uid").equals(uid)) {
                send(exchange, 404, "No such token");
                return;
            }
            pushTokens.values().remove(token);
            ok.addProperty("success", true);
            send(exchange, 200, ok.toString());
        } else {
            send(exchange, 404, "Not found");
        }
    }

    private String[] session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_NAME) && sessions.containsKey(pair[1])) {
                return sessions.get(pair[1]);
            }
        }
        return null;
    }

    private Map<String, JsonObject> myDevices(String uid) {
        Map<String, JsonObject> mine = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> entry : nodes.entrySet()) {
            if (text(entry.getValue(), "type").equals("device") && text(entry.getValue(), "uid").equals(uid)) {
                mine.put(entry.getKey(), entry.getValue());
            }
        }
        return mine;
    }

    private JsonObject deviceNode(String deviceId) {
        for (JsonObject node : nodes.values()) {
            if (text(node, "type").equals("device") && text(node, "field_device_id").equals(deviceId)) {
                return node;
            }
        }
        return null;
    }

    private JsonObject lastReport(String deviceId) {
        List<JsonObject> list = reports.get(deviceId);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** A field as the app sends it: {"und":[{"value":"..."}]}. */
    private static String value(JsonObject object, String name) {
        JsonArray und = object.has(name) ? object.getAsJsonObject(name).getAsJsonArray("und") : null;
        return und == null || und.size() == 0 ? "" : text(und.get(0).getAsJsonObject(), "value");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        boolean json = text.startsWith("{") || text.startsWith("[");
        exchange.getResponseHeaders().set("Content-Type",
                (json ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
