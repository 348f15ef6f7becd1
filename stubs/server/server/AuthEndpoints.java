// Stand-in for the backend's token service (not served): the auth/token handshake and token refresh.
package server;

import com.google.gson.JsonObject;

import app.util.CryptoUtils;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;

/**
 * api/auth/token. Headers PARAM-1..4 are each sealed by CryptoUtils with the app's signing hash (the
 * "region"), in the order of the app's ApiService.updateAuthToken: PARAM-1 is the device id, PARAM-2 the
 * package, PARAM-4 the action: "initToken" (the JetEncryptor handshake: PARAM-3 is the region itself) hands out
 * a JWT, the api hash key and the cert pin (none here); "updateToken" (ApiCallManager.refreshAuthToken: PARAM-3
 * is the signature) hands a known device a new JWT.
 * The reply's data is sealed with the region. Headers that do not open, or a foreign package, get HTTP 401.
 */
final class AuthEndpoints {

    static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;

    private AuthEndpoints() {
    }

    static void register(WakauServer server) {
        server.handle("api/auth/token", ex -> token(server, ex));
    }

    private static void token(WakauServer server, Exchange ex) throws Exception {
        String deviceId = param(server, ex, "PARAM-1");
        String packageName = param(server, ex, "PARAM-2");
        String signature = param(server, ex, "PARAM-3");
        String action = param(server, ex, "PARAM-4");
        if (!packageName.equals(server.packageName) || deviceId.isEmpty()) {
            refuse(ex, "Unknown app or device");
        }
        Store.Device device = server.store.devices.get(deviceId);
        JsonObject data = new JsonObject();
        if ("initToken".equals(action)) {
            if (!signature.equals(server.region)) refuse(ex, "Signature does not match");
            if (device == null) {
                device = new Store.Device();
                device.deviceId = deviceId;
                server.store.devices.put(deviceId, device);
            }
            data.addProperty("apiHashKey", server.apiHashKey);
            data.addProperty("certKey", "");
        } else if ("updateToken".equals(action)) {
            if (device == null) {
                reply(server, ex, Exchange.payload(404, "Device has no token yet", null));
                return;
            }
            device.signature = signature;
        } else {
            refuse(ex, "Unknown action " + action);
        }
        Store.Session session = new Store.Session();
        session.token = Store.newId("jwt");
        session.deviceId = deviceId;
        session.userCode = device.userCode;
        session.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        server.store.sessions.put(session.token, session);
        data.addProperty("jwt", session.token);
        reply(server, ex, Exchange.payload(200, "Token issued", data));
    }

    private static String param(WakauServer server, Exchange ex, String name) throws Exception {
        String sealed = ex.header(name);
        try {
            if (sealed == null || server.region == null) throw new IllegalStateException(name + " missing");
            return CryptoUtils.decrypt(server.region, sealed);
        } catch (RuntimeException e) {
            refuse(ex, name + " does not open");
            return null;
        }
    }

    private static void refuse(Exchange ex, String message) throws Exception {
        throw new Exchange.Refused(401, Exchange.payload(401, message, null));
    }

    private static void reply(WakauServer server, Exchange ex, JsonObject payload) throws Exception {
        WakauEncryptedResponse response = new WakauEncryptedResponse();
        response.setData(CryptoUtils.encrypt(server.region, CryptoUtils.getIv(), payload.toString()));
        ex.send(200, Exchange.GSON.toJsonTree(response).getAsJsonObject());
    }
}
