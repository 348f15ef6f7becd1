// Stand-in for the app's backend (not served): a small HTTP server on 127.0.0.1 with in-memory state, speaking the app's sealed wire format.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server for tests and the start example. {@link #start()} binds a free port on 127.0.0.1 and returns the
 * base URL; the app reaches it through the Java system property {@code wakau.backend.url}, which start() sets
 * to that URL. Base URL mapping (paths as written in the app's interfaces, under these prefixes):
 * main API {@code base + "api/"}, camera API {@code base + "camera/"}, music API {@code base + "music/"},
 * icon/geo service {@code base + "icons/"}.
 *
 * The app must be registered ({@link #registerApp}) with its package and signing hash (the "region" that
 * seals the auth/token headers); the server then makes the api hash key that the handshake hands out and
 * that seals every main-API request and reply. Each endpoint is one {@link Endpoint} registered under its
 * full path ("api/users/sendOTP_1_1"); parts add theirs with {@link #handle}.
 */
public class WakauServer {

    /** One endpoint: reads the exchange and replies through it. */
    public interface Endpoint {
        void handle(Exchange exchange) throws Exception;
    }

    /** A text message the server "sent" (stand-in for SMS): the number it went to and the code. */
    public static final class Sms {
        public final String countryCode;
        public final String mobileNo;
        public final String otp;

        Sms(String countryCode, String mobileNo, String otp) {
            this.countryCode = countryCode;
            this.mobileNo = mobileNo;
            this.otp = otp;
        }
    }

    public final Store store = new Store();
    /** Every OTP sent, in order. */
    public final List<Sms> outbox = new ArrayList<>();

    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    String packageName;
    String region;
    String apiHashKey;
    private HttpServer http;
    private ExecutorService threads;
    /** The port of the last server started in this process: the app's API clients are built once a process
     * and keep that address, so each later server takes the same port when it is free. */
    private static int lastPort;

    public WakauServer() {
        AuthEndpoints.register(this);
        ConfigEndpoints.register(this);
        UserEndpoints.register(this);
        FeedEndpoints.register(this);
        StartEndpoints.register(this);
        PostEndpoints.register(this);
        CommentEndpoints.register(this);
        CollectionEndpoints.register(this);
        CameraEndpoints.register(this);
        LoginEndpoints.register(this);
        TemplateEndpoints.register(this);
        DiscoverEndpoints.register(this);
        SoundEndpoints.register(this);
        ProfileEndpoints.register(this);
    }

    /** Registers the app this server serves: its package and signing hash; makes a fresh api hash key. */
    public synchronized void registerApp(String packageName, String region) {
        this.packageName = packageName;
        this.region = region;
        this.apiHashKey = Store.newId("key");
    }

    /** Adds (or replaces) the endpoint at {@code path}, e.g. "api/content/contentView_1_0". */
    public void handle(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    /** Starts on 127.0.0.1 (the last server's port when free, else a free one), points {@code wakau.backend.url} at it and returns that base URL. */
    public synchronized String start() throws IOException {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
        } catch (java.net.BindException taken) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        lastPort = http.getAddress().getPort();
        http.createContext("/", raw -> new Exchange(this, raw).run());
        threads = Executors.newCachedThreadPool();
        http.setExecutor(threads);
        http.start();
        String base = baseUrl();
        System.setProperty("wakau.backend.url", base);
        return base;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            threads.shutdownNow();
            http = null;
        }
    }

    /** The last OTP sent to {@code mobileNo}, or null. */
    public synchronized String lastOtp(String mobileNo) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).mobileNo.equals(mobileNo)) return outbox.get(i).otp;
        }
        return null;
    }

    /** Ends every token handed out so far; the app's next call is told to refresh. */
    public void expireTokens() {
        for (Store.Session session : store.sessions.values()) session.expiresAt = 0;
    }

    synchronized void send(Sms sms) {
        outbox.add(sms);
    }
}
