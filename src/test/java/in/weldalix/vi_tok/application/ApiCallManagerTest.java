/*
 * Checks ApiCallManager's sealed calls against the host's backend. Setup stores one channel and
 * runs the JetEncryptor handshake; each test then calls fetchChannelList with a callback. The
 * callback and the handshake listener both put their result in a one-slot array, which await polls
 * while draining the main looper. The last test follows a creator in the running app and waits
 * until the cached feed post shows the follow.
 */
package in.weldalix.vi_tok.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.encryptor.JobListener;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.ChannelListCallback2;
import app.util.AppUtils;
import in.weldalix.vi_tok.AppHost;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ChannelListResponse;
import server.Store;
import server.WakauServer;

/**
 * A sealed call through ApiCallManager: its reply opens into the model, a 403 refreshes the token, a reply that
 * does not open is an error; after a follow, HomePageWorkManager (work that waits for a connected network) updates the
 * feed's cached posts of that creator.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallManagerTest {
    @Rule
    public final AppHost host = new AppHost();
    private WakauServer server;
    private Context context;
    /**
     * Shared by the handshake listener and the channel callback; await empties it after each read
     * so the next wait starts clean.
     */
    private final Object[] outcome = new Object[1];
    private final ChannelListCallback2 listener = new ChannelListCallback2() {
        @Override public void onChannelListError(String msg) { outcome[0] = msg; }
        @Override public void onChannelListLoaded(ChannelListResponse response) { outcome[0] = response; }
    };

    @Before
    public void startAndShakeHands() throws Exception {
        context = host.app;
        // region holds the signing hash key, passed as the handshake's last argument.
        String region = AppUtils.getSigningHashKey(context);
        server = host.server;
        JsonObject channel = new JsonObject();
        channel.addProperty("_id", "ch-1");
        channel.addProperty("channel_name", "Cooking");
        server.store.channels.put("ch-1", channel);
        JetEncryptor.getInstance().initEncryptorForWakau(context, new JobListener() {
            @Override public void workStarted(int workerId) { }
            @Override public void workResult(String workResult) { }
            @Override public void workFinished(int workerId) { outcome[0] = "done"; }
            @Override public void onworkError(String errCode) { outcome[0] = errCode; }
        }, true, "api.videoapp.example/api", 443, "/auth/token", context.getPackageName(),
                AppUtils.getAndroidId(context), region);
        // The handshake must finish before any call is sealed; an error code here would fail
        // setup.
        assertEquals("done", await());
    }

    private Object await() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, each idling the main looper so posted
        // callbacks run; null if nothing came.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object result = outcome[0];
        outcome[0] = null;
        return result;
    }

    @Test
    public void replyThatOpensReachesTheCallbackWithTheModel() throws Exception {
        ApiCallManager.getInstance(context).fetchChannelList(1, listener);
        ChannelListResponse response = (ChannelListResponse) await();
        assertEquals(200, response.getCode());
        assertEquals("Cooking", response.getData().getChannelList().get(0).getChannel_name());
    }

    @Test
    public void code403RefreshesTheTokenAndRetries() throws Exception {
        String expired = JetEncryptor.getInstance().getJwtToken();
        // Tokens are expired on the server, so the first call gets 403 and must refresh the token
        // and retry.
        server.expireTokens();
        ApiCallManager.getInstance(context).fetchChannelList(1, listener);
        ChannelListResponse response = (ChannelListResponse) await();
        assertEquals(200, response.getCode());
        assertNotEquals(expired, JetEncryptor.getInstance().getJwtToken());
        shadowOf(Looper.getMainLooper()).idle();
        // After a further idle the slot stays empty: the retried call reached the callback only
        // once.
        assertNull(outcome[0]);
    }

    @Test
    public void replyThatDoesNotOpenReachesTheErrorPath() throws Exception {
        // The backend is registered anew and seals with a fresh key: what the app sends and gets back no longer opens.
        server.registerApp(context.getPackageName(), AppUtils.getSigningHashKey(context));
        ApiCallManager.getInstance(context).fetchChannelList(1, listener);
        assertEquals("encryptedResponse is null", await());
    }

    @Test
    public void aFollowReachesTheCachedFeedThroughTheWorkerOnceConnected() {
        Store.User creator = server.store.newUser();
        creator.name = "Ravi";
        host.post(creator, "first", "2024-01-01");
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        host.run(2000);
        // The feed's cached copy of the creator's post: not followed yet.
        ContentListBean cached = ContentCache.getInstance().getContentItems().get(0);
        assertEquals(0, cached.getIsFollowUser());
        host.tap(main.findViewById(R.id.following_tab));
        host.run(2000);
        RecyclerView recommended = main.findViewById(R.id.followRecommendationRecycler);
        host.tap(recommended.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_follow_button));
        // The worker updates this cached object once the network is connected; the follow must
        // also be in the store.
        assertTrue(host.until(() -> cached.getIsFollowUser() == 1, 5000));
        assertTrue(server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
    }
}
