package com.ellalin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the cloud account service that com.ellalin.api.EllalinApi calls: an in-memory HTTP
 * server on 127.0.0.1. It keeps the accounts it is given (email and password), signs them in with
 * a token that every other call must carry ("Authorization: Bearer token"), and keeps per account
 * the push handhelds, the children (each with an optional photo) and the devices with their
 * product settings.
 *
 * <pre>
 * POST   /accounts                {email,password}   201, 409 when the email is taken, 400 when a field is missing
 * POST   /sessions                {email,password}   200 {accessToken,resourceOwnerId,email}, 401 when they don't match
 * PUT    /accounts/{id}           {email}            200 as a sign-in answers (the same token), 409 when the email is taken
 * POST   /handhelds               {pushId,platform}  201 the handheld with its id;  DELETE /handhelds/{id}
 * GET    /children                                   the account's children [{id,firstName,photoUrl}]
 * POST   /children                {firstName,...}    201 the child with its id;  PUT /children/{id} {firstName} 200 the child
 * PUT    /children/{id}/photo     image bytes        sets the photo; the child's photoUrl then names it
 * GET    /children/{id}/photo                        the image bytes
 * GET    /devicetypes                                the product types [{id,name}] (DEVICE_TYPES, or those a run seeds)
 * GET    /devices                                    the account's devices; POST /devices {serial,...} adds or replaces one
 *                                                    (its id is the serial unless given)
 * PUT    /devices/{serial}        {name,...}         updates the device's fields;  DELETE /devices/{serial}
 * GET    /devices/{serial}/settings                  the device's product settings: [settings], [] until put
 * PUT    /devices/{serial}/settings  {...}           replaces them
 * </pre>
 */
public class AccountServer {
    private static AccountServer sRunning;

    /** The product types the service knows, by id. */
    public static final List<Map<String, String>> DEVICE_TYPES = List.of(
            Map.of("id", "seahorse", "name", "Seahorse Soother"),
            Map.of("id", "premium-rock-n-play", "name", "Premium Rock 'n Play"),
            Map.of("id", "rock-n-play", "name", "Rock 'n Play"),
            Map.of("id", "deluxe-soother", "name", "Deluxe Soother"));

    private List<Map<String, String>> deviceTypes = DEVICE_TYPES;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final Map<String, Account> accountsByToken = new LinkedHashMap<>();

    private static class Account {
        final String id = UUID.randomUUID().toString();
        String email;
        String password;
        final Map<String, JsonObject> handhelds = new LinkedHashMap<>();
        final Map<String, JsonObject> children = new LinkedHashMap<>();
        final Map<String, byte[]> photos = new LinkedHashMap<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, JsonElement> settings = new LinkedHashMap<>();
    }

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, null);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * The server on the port of baseUrl (http://127.0.0.1:PORT/), started once per process.
     */
    public static synchronized AccountServer start(String baseUrl) throws IOException {
        if (sRunning == null) {
            sRunning = new AccountServer(URI.create(baseUrl).getPort());
        }
        return sRunning;
    }

    /**
     * Forgets every account, as a new server would.
     */
    public synchronized void reset() {
        accountsByEmail.clear();
        accountsByToken.clear();
        deviceTypes = DEVICE_TYPES;
    }

    /**
     * The product types the service answers from now on (until reset).
     */
    public synchronized void seedDeviceTypes(List<Map<String, String>> types) {
        deviceTypes = types;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        byte[] body = readAll(exchange.getRequestBody());

        if (path[0].equals("accounts") && path.length == 1 && method.equals("POST")) {
            JsonObject request = json(body);
            String email = string(request, "email");
            String password = string(request, "password");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                send(exchange, 400, null);
            } else if (accountsByEmail.containsKey(email.toLowerCase())) {
                send(exchange, 409, null);
            } else {
                Account account = new Account();
                account.email = email;
                account.password = password;
                accountsByEmail.put(email.toLowerCase(), account);
                send(exchange, 201, null);
            }
            return;
        }
        if (path[0].equals("sessions") && path.length == 1 && method.equals("POST")) {
            JsonObject request = json(body);
            String email = string(request, "email");
            Account account = email == null ? null : accountsByEmail.get(email.toLowerCase());
            if (account == null || !account.password.equals(string(request, "password"))) {
                send(exchange, 401, null);
                return;
            }
            String token = UUID.randomUUID().toString();
            accountsByToken.put(token, account);
            JsonObject session = new JsonObject();
            session.addProperty("accessToken", token);
            session.addProperty("resourceOwnerId", account.id);
            session.addProperty("email", account.email);
            send(exchange, 200, session);
            return;
        }

        Account account = signedIn(exchange);
        if (account == null) {
            send(exchange, 401, null);
            return;
        }
        switch (path[0]) {
            case "handhelds":
                if (path.length == 1 && method.equals("POST")) {
                    JsonObject handheld = json(body);
                    String id = UUID.randomUUID().toString();
                    handheld.addProperty("id", id);
                    account.handhelds.put(id, handheld);
                    send(exchange, 201, handheld);
                } else if (path.length == 2 && method.equals("DELETE")) {
                    send(exchange, account.handhelds.remove(path[1]) != null ? 204 : 404, null);
                } else {
                    send(exchange, 405, null);
                }
                return;
            case "accounts":
                JsonObject request = json(body);
                String email = string(request, "email");
                Account taken = email == null ? null : accountsByEmail.get(email.toLowerCase());
                if (path.length != 2 || !method.equals("PUT") || !path[1].equals(account.id)) {
                    send(exchange, 404, null);
                } else if (email == null || email.isEmpty()) {
                    send(exchange, 400, null);
                } else if (taken != null && taken != account) {
                    send(exchange, 409, null);
                } else {
                    accountsByEmail.remove(account.email.toLowerCase());
                    account.email = email;
                    accountsByEmail.put(email.toLowerCase(), account);
                    JsonObject session = new JsonObject();
                    session.addProperty("accessToken", exchange.getRequestHeaders().getFirst("Authorization").substring("Bearer ".length()));
                    session.addProperty("resourceOwnerId", account.id);
                    session.addProperty("email", account.email);
                    send(exchange, 200, session);
                }
                return;
            case "children":
                children(exchange, account, method, path, body);
                return;
            case "devices":
                devices(exchange, account, method, path, body);
                return;
            case "devicetypes":
                send(exchange, 200, gson.toJsonTree(deviceTypes));
                return;
            default:
                send(exchange, 404, null);
        }
    }

    private void children(HttpExchange exchange, Account account, String method, String[] path, byte[] body) throws IOException {
        if (path.length == 1 && method.equals("GET")) {
            send(exchange, 200, gson.toJsonTree(new ArrayList<>(account.children.values())));
        } else if (path.length == 1 && method.equals("POST")) {
            JsonObject child = json(body);
            String firstName = string(child, "firstName");
            if (firstName == null || firstName.trim().isEmpty()) {
                send(exchange, 400, null);
                return;
            }
            String id = UUID.randomUUID().toString();
            child.addProperty("id", id);
            child.remove("photoUrl");
            account.children.put(id, child);
            send(exchange, 201, child);
        } else if (path.length == 2 && method.equals("PUT") && account.children.containsKey(path[1])) {
            String firstName = string(json(body), "firstName");
            if (firstName == null || firstName.trim().isEmpty()) {
                send(exchange, 400, null);
                return;
            }
            account.children.get(path[1]).addProperty("firstName", firstName);
            send(exchange, 200, account.children.get(path[1]));
        } else if (path.length == 3 && path[2].equals("photo") && account.children.containsKey(path[1])) {
            if (method.equals("PUT")) {
                account.photos.put(path[1], body);
                account.children.get(path[1]).addProperty("photoUrl", "children/" + path[1] + "/photo");
                send(exchange, 204, null);
            } else if (method.equals("GET") && account.photos.containsKey(path[1])) {
                byte[] photo = account.photos.get(path[1]);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, photo.length);
                exchange.getResponseBody().write(photo);
            } else {
                send(exchange, 404, null);
            }
        } else {
            send(exchange, 404, null);
        }
    }

    private void devices(HttpExchange exchange, Account account, String method, String[] path, byte[] body) throws IOException {
        if (path.length == 1 && method.equals("GET")) {
            send(exchange, 200, gson.toJsonTree(new ArrayList<>(account.devices.values())));
        } else if (path.length == 1 && method.equals("POST")) {
            JsonObject device = json(body);
            String serial = string(device, "serial");
            if (serial == null) {
                send(exchange, 400, null);
                return;
            }
            if (string(device, "id") == null) device.addProperty("id", serial);
            account.devices.put(serial, device);
            send(exchange, 201, device);
        } else if (path.length >= 2 && !account.devices.containsKey(path[1])) {
            send(exchange, 404, null);
        } else if (path.length == 2 && method.equals("PUT")) {
            JsonObject device = account.devices.get(path[1]);
            for (Map.Entry<String, JsonElement> field : json(body).entrySet()) {
                if (!field.getKey().equals("serial")) device.add(field.getKey(), field.getValue());
            }
            send(exchange, 200, device);
        } else if (path.length == 2 && method.equals("DELETE")) {
            account.devices.remove(path[1]);
            account.settings.remove(path[1]);
            send(exchange, 204, null);
        } else if (path.length == 3 && path[2].equals("settings") && method.equals("GET")) {
            JsonArray settings = new JsonArray();
            if (account.settings.containsKey(path[1])) settings.add(account.settings.get(path[1]));
            send(exchange, 200, settings);
        } else if (path.length == 3 && path[2].equals("settings") && method.equals("PUT")) {
            account.settings.put(path[1], gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class));
            send(exchange, 204, null);
        } else {
            send(exchange, 404, null);
        }
    }

    private Account signedIn(HttpExchange exchange) {
        List<String> authorization = exchange.getRequestHeaders().get("Authorization");
        if (authorization == null || authorization.isEmpty() || !authorization.get(0).startsWith("Bearer ")) {
            return null;
        }
        return accountsByToken.get(authorization.get(0).substring("Bearer ".length()));
    }

    private JsonObject json(byte[] body) {
        JsonObject object = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return object != null ? object : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
