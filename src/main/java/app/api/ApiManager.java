package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds lazily built Retrofit services. Each is created on its first request and reused until it
 * is reset.
 */
public abstract class ApiManager {
    /** Replies reach their callbacks on the main thread, as Retrofit does on a device. */
    private static final java.util.concurrent.Executor MAIN_THREAD =
            command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);



    private static ApiService apiService;
    private static ApiService iconApiService;

    /**
     * The base URL of one backend API. When the system property wakau.backend.url names a server
     * (e.g. "http://127.0.0.1:8080/"), each API is reached under its own prefix there ("api/",
     * "icons/", "camera/", "music/"); otherwise its own host, fallbackUrl, is used.
     */
    public static String getBaseUrl(String prefix, String fallbackUrl) {
        String backendUrl = System.getProperty("wakau.backend.url");
        return TextUtils.isEmpty(backendUrl) ? fallbackUrl : backendUrl + prefix;
    }

    public static ApiService getApiService(Context context) {
        if (apiService == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Any failure while reading or applying the pin is only logged. The client is then
            // built without pinning.
            try {
                // Pin the API host only when the stored key is a sha256/ or sha1/ pin
                if (!TextUtils.isEmpty(JetEncryptor.getInstance().getCertKey())) {
                    String pinToken = JetEncryptor.getInstance().getCertKey();
                    // OkHttp's CertificatePinner rejects pins without one of these prefixes, so
                    // other keys are skipped instead of being added.
                    if (pinToken != null && (pinToken.startsWith("sha256/") || pinToken.startsWith("sha1/"))) {
                        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                                .add("api.backend.example", pinToken).build();
                        builder.certificatePinner(certificatePinner);
                    }
                }
            } catch (Exception e) {
                Logger.error("ApiManager", e);
            }
            builder.connectTimeout(10, TimeUnit.SECONDS);

            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            apiService = new Retrofit.Builder()
                    .baseUrl(getBaseUrl("api/", "https://api.backend.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .callbackExecutor(MAIN_THREAD)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static ApiService getIconApiService() {
        if (iconApiService == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);

            // Logger.enabled is read only when this client is first built. Later changes to it do
            // not affect the cached service.
            if (Logger.enabled) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            iconApiService = new Retrofit.Builder()
                    .baseUrl(getBaseUrl("icons/", "https://icons.backend.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .callbackExecutor(MAIN_THREAD)
                    .build()
                    .create(ApiService.class);
        }
        return iconApiService;
    }

    /**
     * Clears only the main service, so the next getApiService call reads the cert key again. The
     * icon service stays cached.
     */
    public static void resetApiService() {
        apiService = null;
    }

}
