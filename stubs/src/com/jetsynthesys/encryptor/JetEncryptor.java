// Stand-in for the JetEncryptor library (not served): does its handshake with the backend stand-in over HTTP and holds the api hash key and JWT it yields.
package com.jetsynthesys.encryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.CryptoUtils;

/**
 * The backend's address comes from one setting, the Java system property {@code wakau.backend.url}
 * (e.g. "http://127.0.0.1:PORT/"). {@link #initEncryptorForWakau} posts to that address plus the path part of
 * its host argument and its path argument: ("api.videoapp.example/api", "/auth/token") gives
 * {@code <wakau.backend.url>api/auth/token}. The request has the form ApiCallManager.refreshAuthToken uses:
 * headers PARAM-1 (device id), PARAM-2 (package), PARAM-3 (the region itself, proving the caller holds it) and
 * PARAM-4 (the action "initToken"), each sealed by CryptoUtils with the region as key; the reply's data is
 * sealed with the region too and holds {code, message, data: {jwt, apiHashKey, certKey}}.
 * Without the setting the handshake reports onworkError.
 */
public class JetEncryptor {

    public static final String BACKEND_URL_PROPERTY = "wakau.backend.url";

    private static JetEncryptor instance;

    private String apiHashKey;
    private String jwtToken;
    private String certKey;

    public static synchronized JetEncryptor getInstance() {
        if (instance == null) {
            instance = new JetEncryptor();
        }
        return instance;
    }

    /** The key the app seals requests and opens replies with (from the handshake). */
    public String getApiHashKey() {
        return apiHashKey;
    }

    /** The JWT sent as the bearer token (from the handshake, replaced by updateJwtToken). */
    public String getJwtToken() {
        return jwtToken;
    }

    public void updateJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    /** The certificate pin the handshake handed out ("" when the backend gives none). */
    public String getCertKey() {
        return certKey;
    }

    /**
     * Runs the handshake on a worker thread and reports on the main thread: workStarted, then workResult and
     * workFinished on success, or onworkError with the failure's text.
     */
    public void initEncryptorForWakau(Context context, JobListener listener, boolean secure, String host, int port,
                                      String path, String packageName, String deviceId, String region) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.workStarted(1));
        new Thread(() -> {
            try {
                String result = handshake(host, path, packageName, deviceId, region);
                main.post(() -> {
                    listener.workResult(result);
                    listener.workFinished(1);
                });
            } catch (Exception e) {
                main.post(() -> listener.onworkError(e.toString()));
            }
        }, "JetEncryptor-handshake").start();
    }

    private String handshake(String host, String path, String packageName, String deviceId, String region) throws Exception {
        String base = System.getProperty(BACKEND_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException(BACKEND_URL_PROPERTY + " is not set");
        }
        int slash = host.indexOf('/');
        String prefix = slash < 0 ? "" : host.substring(slash + 1);
        String url = (base.endsWith("/") ? base : base + "/") + (prefix.isEmpty() ? "" : prefix + "/")
                + (path.startsWith("/") ? path.substring(1) : path);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("PARAM-1", CryptoUtils.encrypt(region, CryptoUtils.getIv(), deviceId));
            connection.setRequestProperty("PARAM-2", CryptoUtils.encrypt(region, CryptoUtils.getIv(), packageName));
            connection.setRequestProperty("PARAM-3", CryptoUtils.encrypt(region, CryptoUtils.getIv(), region));
            connection.setRequestProperty("PARAM-4", CryptoUtils.encrypt(region, CryptoUtils.getIv(), "initToken"));
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("handshake refused: HTTP " + status);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                body = bytes.toString("UTF-8");
            }
            JSONObject reply = new JSONObject(CryptoUtils.decrypt(region, new JSONObject(body).getString("data")));
            if (reply.optInt("code") != 200) {
                throw new IllegalStateException("handshake refused: " + reply.optString("message"));
            }
            JSONObject data = reply.getJSONObject("data");
            synchronized (this) {
                apiHashKey = data.getString("apiHashKey");
                jwtToken = data.getString("jwt");
                certKey = data.optString("certKey", "");
            }
            return reply.optString("message");
        } finally {
            connection.disconnect();
        }
    }
}
