/*
 * Stand-in for the app backend at Constant.BASE_URL_SERVER (the hub's account service), at the paths of the app's
 * FetcherService: api/signup, api/signin, api/forgotpassword, api/devices, api/device/remove/{deviceId},
 * api/logout. It keeps accounts, their bearer tokens and their devices from what the app sends it; a token it
 * does not know gets 401 "Unauthorized". Devices come to an account as a hub registers them: through addDevice.
 */
package com.ralvalor.ralvalor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> email
    private final Map<String, List<String>> devices = new HashMap<>(); // email -> device ids
    /** The emails that asked for a password reset, in order. */
    public final List<String> resets = Collections.synchronizedList(new ArrayList<>());

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base URL, ending with a slash, as Constant.BASE_URL_SERVER takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addDevice(String email, String deviceId) {
        devices.get(email).add(deviceId);
    }

    public synchronized List<String> devices(String email) {
        return new ArrayList<>(devices.get(email));
    }

    /** The email of the account whose token this is, or null. */
    public synchronized String account(String token) {
        return tokens.get(token);
    }

    /** Forgets every token, as when the backend's sessions expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        switch (path) {
            case "/api/signup": {
                String user = body.get("email").getAsString();
                if (passwords.containsKey(user)) {
                    answer(exchange, 409, message("An account with this email already exists"));
                } else {
                    passwords.put(user, body.get("password").getAsString());
                    devices.put(user, new ArrayList<>());
                    answer(exchange, 200, signIn(user));
                }
                return;
            }
            case "/api/signin": {
                String user = body.get("email").getAsString();
                if (body.get("password").getAsString().equals(passwords.get(user))) {
                    answer(exchange, 200, signIn(user));
                } else {
                    answer(exchange, 401, message("Invalid email or password"));
                }
                return;
            }
            case "/api/forgotpassword": {
                String user = body.get("email").getAsString();
                resets.add(user);
                if (passwords.containsKey(user)) {
                    answer(exchange, 200, message("A reset link has been sent to " + user));
                } else {
                    answer(exchange, 404, message("No account with this email"));
                }
                return;
            }
        }
        if (email == null) {
            answer(exchange, 401, message("Unauthorized"));
        } else if (path.equals("/api/devices") && "GET".equals(exchange.getRequestMethod())) {
            StringBuilder list = new StringBuilder();
            for (String id : devices.get(email)) {
                list.append(list.length() == 0 ? "" : ",").append(new Gson().toJson(Collections.singletonMap("deviceId", id)));
            }
            answer(exchange, 200, "{\"devices\":[" + list + "]}");
        } else if (path.startsWith("/api/device/remove/")) {
            boolean removed = devices.get(email).remove(path.substring("/api/device/remove/".length()));
            answer(exchange, removed ? 200 : 404, message(removed ? "Device removed" : "No such device"));
        } else if (path.equals("/api/logout")) {
            tokens.remove(auth.substring(7));
            answer(exchange, 200, message("Logged out"));
        } else {
            answer(exchange, 404, message("Not found"));
        }
    }

    private String signIn(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("message", "Welcome");
        return answer.toString();
    }

    private static String message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer.toString();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
