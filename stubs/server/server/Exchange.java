// Stand-in for the backend's request handling (not served): one HTTP exchange in the app's wire format.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.CryptoUtils;
import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;

/**
 * Wire format: a sealed request body is an EncryptedJsonRequest whose data is the request JSON sealed by
 * CryptoUtils with the api hash key; a sealed reply is a WakauEncryptedResponse sealed the same way, holding
 * {code, message, status, data}. Refusals, the way the app's callbacks take them:
 * a body that does not open with the key gets HTTP 401 (no sealed body: the app's error path); a missing,
 * unknown or expired bearer token gets HTTP 200 with code 403 in the (sealed or plain) payload, on which
 * the app refreshes its token through auth/token and repeats the call.
 * An endpoint reads with {@link #open()} (sealed) or {@link #json()} (plain) first, then {@link #session()}.
 */
public final class Exchange {

    static final Gson GSON = new Gson();

    /** Ends the exchange with the given status and body. */
    static final class Refused extends RuntimeException {
        final int status;
        final JsonObject payload;

        Refused(int status, JsonObject payload) {
            super(payload.toString(), null, false, false);
            this.status = status;
            this.payload = payload;
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final byte[] content;

        Part(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    final WakauServer server;
    final HttpExchange raw;
    public String path;
    private byte[] body;
    private boolean sealedReply;
    private boolean plainReply;

    Exchange(WakauServer server, HttpExchange raw) {
        this.server = server;
        this.raw = raw;
    }

    void run() {
        try {
            path = raw.getRequestURI().getPath().substring(1);
            WakauServer.Endpoint endpoint = server.endpoints.get(path);
            if (endpoint == null) {
                send(404, payload(404, "No endpoint " + path, null));
            } else {
                endpoint.handle(this);
            }
        } catch (Refused r) {
            sendQuietly(r.status, sealedReply && !plainReply && r.status == 200 ? sealedBody(r.payload) : r.payload);
        } catch (Exception e) {
            sendQuietly(500, payload(500, e.toString(), null));
        } finally {
            raw.close();
        }
    }

    public String header(String name) {
        return raw.getRequestHeaders().getFirst(name);
    }

    public byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = raw.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                body = bytes.toByteArray();
            }
        }
        return body;
    }

    /** A plain JSON body (typed request beans sent as they are). */
    public JsonObject json() throws IOException {
        String text = new String(body(), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** Opens a sealed body (EncryptedJsonRequest) with the api hash key; replies are then sealed too. */
    public JsonObject open() throws IOException {
        sealedReply = true;
        EncryptedJsonRequest request = GSON.fromJson(new String(body(), StandardCharsets.UTF_8), EncryptedJsonRequest.class);
        return JsonParser.parseString(openText(request == null ? null : request.getData())).getAsJsonObject();
    }

    /** Opens one sealed value (a multipart param) with the api hash key; replies are then sealed too. */
    public String openText(String sealed) {
        sealedReply = true;
        try {
            if (sealed == null || server.apiHashKey == null) throw new IllegalStateException("nothing to open");
            return CryptoUtils.decrypt(server.apiHashKey, sealed);
        } catch (RuntimeException e) {
            throw new Refused(401, payload(401, "Request does not open with the api hash key", null));
        }
    }

    /** Marks this exchange's replies, refusals included, as sealed (for multipart requests). */
    public void sealedReplies() {
        sealedReply = true;
    }

    /** Refusals go out plain whatever the request sealed, as the upload's reply does. */
    public void plainReplies() {
        plainReply = true;
    }

    /** The session of the bearer token; missing, unknown or expired ones are refused with code 403. */
    public Store.Session session() {
        String authorization = header("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer\\s+", "").trim();
        Store.Session session = token == null ? null : server.store.sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            throw new Refused(200, payload(403, session == null ? "Invalid token" : "Token expired", null));
        }
        return session;
    }

    /** The user logged in on this session, or a 403 refusal when the session has none. */
    public Store.User user() {
        Store.Session session = session();
        Store.User user = session.userCode == null ? null : server.store.users.get(session.userCode);
        if (user == null) throw new Refused(200, payload(403, "Not logged in", null));
        return user;
    }

    /** Parses a multipart/form-data body into its parts by name. */
    public Map<String, Part> multipart() throws IOException {
        String type = header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body(), StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name != null) {
                parts.put(name, new Part(attribute(head, "filename"), content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Replies 200 with {@code payload} sealed in a WakauEncryptedResponse. */
    public void sealed(JsonObject payload) throws IOException {
        send(200, sealedBody(payload));
    }

    /** Replies 200 with {@code payload} as plain JSON (typed response beans). */
    public void plain(JsonObject payload) throws IOException {
        send(200, payload);
    }

    private JsonObject sealedBody(JsonObject payload) {
        WakauEncryptedResponse response = new WakauEncryptedResponse();
        response.setData(CryptoUtils.encrypt(server.apiHashKey, CryptoUtils.getIv(), payload.toString()));
        return GSON.toJsonTree(response).getAsJsonObject();
    }

    /** The payload every reply carries: code, message, status and data (left out when null). */
    public static JsonObject payload(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("status", code == 200 ? "success" : "failure");
        if (data != null) o.add("data", data);
        return o;
    }

    /** Thrown by an endpoint to reply {@code code} and {@code message} in the usual payload. */
    public Refused fail(int code, String message) {
        return new Refused(200, payload(code, message, null));
    }

    void send(int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        raw.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        raw.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = raw.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Replies 200 with raw bytes (a stored file). */
    public void sendBytes(byte[] bytes) throws IOException {
        if ("HEAD".equals(raw.getRequestMethod())) {
            // A HEAD reply (the downloader's size check) carries the length and no body.
            raw.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            raw.sendResponseHeaders(200, -1);
            return;
        }
        raw.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = raw.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendQuietly(int status, JsonObject body) {
        try {
            send(status, body);
        } catch (IOException ignored) {
            // the client has gone
        }
    }
}
