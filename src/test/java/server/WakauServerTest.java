package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.encryptor.JobListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.CryptoUtils;
import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;

/**
 * The backend stand-in's wire format, driven over HTTP with the app's own sealing (CryptoUtils,
 * EncryptedJsonRequest, WakauEncryptedResponse) after the JetEncryptor handshake the splash screen runs.
 */
@RunWith(RobolectricTestRunner.class)
public class WakauServerTest {

    private static final String REGION = "signing-hash-of-the-test-app";

    private WakauServer server;
    private String base;
    private String key;

    @Before
    public void startAndShakeHands() throws Exception {
        server = new WakauServer();
        server.registerApp("com.jet.wakau", REGION);
        base = server.start();
        String[] outcome = new String[1];
        JetEncryptor.getInstance().initEncryptorForWakau(RuntimeEnvironment.getApplication(), new JobListener() {
            @Override public void workStarted(int workerId) { }
            @Override public void workResult(String workResult) { }
            @Override public void workFinished(int workerId) { outcome[0] = "done"; }
            @Override public void onworkError(String errCode) { outcome[0] = errCode; }
        }, true, "api.videoapp.example/api", 443, "/auth/token", "com.jet.wakau", "device-1", REGION);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", outcome[0]);
        key = JetEncryptor.getInstance().getApiHashKey();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sealedRequestOpensAndItsReplyOpensWithTheHandshakeKey() throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("countryCode", "+91");
        request.addProperty("mobileNo", "9000000001");
        JsonObject reply = open(post("api/users/sendOTP_1_1", seal(key, request), bearer()));
        assertEquals(200, reply.get("code").getAsInt());
        assertEquals("9000000001", reply.getAsJsonObject("data").get("mobileNo").getAsString());
        assertNotNull(server.lastOtp("9000000001"));
    }

    @Test
    public void wrongKeyIsRefusedAndMissingTokenAsksForARefresh() throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("mobileNo", "9000000002");
        assertEquals(401, post("api/users/sendOTP_1_1", seal("not-the-key", request), bearer()).status);
        assertEquals(403, open(post("api/users/sendOTP_1_1", seal(key, request), null)).get("code").getAsInt());

        // Expired tokens are refreshed the way ApiCallManager.refreshAuthToken does it, then the call is repeated.
        server.expireTokens();
        assertEquals(403, open(post("api/users/sendOTP_1_1", seal(key, request), bearer())).get("code").getAsInt());
        HttpURLConnection refresh = connect("api/auth/token", null);
        refresh.setRequestProperty("PARAM-1", CryptoUtils.encrypt(REGION, CryptoUtils.getIv(), "device-1"));
        refresh.setRequestProperty("PARAM-2", CryptoUtils.encrypt(REGION, CryptoUtils.getIv(), "com.jet.wakau"));
        refresh.setRequestProperty("PARAM-3", CryptoUtils.encrypt(REGION, CryptoUtils.getIv(), "signature"));
        refresh.setRequestProperty("PARAM-4", CryptoUtils.encrypt(REGION, CryptoUtils.getIv(), "updateToken"));
        JsonObject token = JsonParser.parseString(CryptoUtils.decrypt(REGION, reply(refresh, "{}").wakau().getData())).getAsJsonObject();
        String jwt = token.getAsJsonObject("data").get("jwt").getAsString();
        assertNotEquals(JetEncryptor.getInstance().getJwtToken(), jwt);
        JetEncryptor.getInstance().updateJwtToken(jwt);
        assertEquals(200, open(post("api/users/sendOTP_1_1", seal(key, request), bearer())).get("code").getAsInt());
    }

    @Test
    public void otpSentThenValidatedRegistersAUserWhoseProfileReadsBack() throws Exception {
        JsonObject send = new JsonObject();
        send.addProperty("countryCode", "+91");
        send.addProperty("mobileNo", "9000000003");
        open(post("api/users/sendOTP_1_1", seal(key, send), bearer()));

        JsonObject wrong = send.deepCopy();
        wrong.addProperty("otp", "x");
        assertEquals(400, open(post("api/users/validateOTP_1_3", seal(key, wrong), bearer())).get("code").getAsInt());
        JsonObject validate = send.deepCopy();
        validate.addProperty("otp", server.lastOtp("9000000003"));
        validate.addProperty("deviceId", "device-1");
        JsonObject user = open(post("api/users/validateOTP_1_3", seal(key, validate), bearer())).getAsJsonObject("data");
        String userCode = user.get("userCode").getAsString();

        JsonObject profileRequest = new JsonObject();
        profileRequest.addProperty("userCode", userCode);
        JsonObject profile = open(post("api/users/getProfileDetails_1_1", seal(key, profileRequest), bearer())).getAsJsonObject("data");
        assertEquals(userCode, profile.get("userCode").getAsString());
        assertEquals("9000000003", profile.get("mobileNo").getAsString());
        assertEquals("0", profile.get("followersCount").getAsString());
    }

    private String bearer() {
        return "Bearer " + JetEncryptor.getInstance().getJwtToken();
    }

    private static String seal(String key, JsonObject request) {
        EncryptedJsonRequest body = new EncryptedJsonRequest();
        body.setData(CryptoUtils.encrypt(key, CryptoUtils.getIv(), request.toString()));
        return Exchange.GSON.toJson(body);
    }

    private JsonObject open(Reply reply) {
        assertEquals(200, reply.status);
        return JsonParser.parseString(CryptoUtils.decrypt(key, reply.wakau().getData())).getAsJsonObject();
    }

    private Reply post(String path, String body, String authorization) throws Exception {
        return reply(connect(path, authorization), body);
    }

    private HttpURLConnection connect(String path, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (authorization != null) connection.setRequestProperty("Authorization", authorization);
        return connection;
    }

    private static Reply reply(HttpURLConnection connection, String body) throws Exception {
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return new Reply(status, bytes.toString("UTF-8"));
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        WakauEncryptedResponse wakau() {
            return Exchange.GSON.fromJson(body, WakauEncryptedResponse.class);
        }
    }
}
