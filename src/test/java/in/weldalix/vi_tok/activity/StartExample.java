package in.weldalix.vi_tok.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.util.AppUtils;
import server.WakauServer;

/**
 * The start example (README "Start"): the backend stand-in starts on this machine, the host builds the app
 * from its manifest, the launcher runs, and each screen the app opens is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final WakauServer server = new WakauServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startFromTheLauncher() throws Exception {
        // The host's part: a device id, as a phone has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-example-device");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server.registerApp("com.jet.wakau", AppUtils.getSigningHashKey(RuntimeEnvironment.getApplication()));
        server.store.appConfigs.put("com.jet.wakau", new com.google.gson.JsonObject());
        System.out.println("backend stand-in at " + server.start());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity shown = splash.get();
        for (int i = 0; i < 600; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                System.out.println("screen: " + shown.getClass().getSimpleName() + " -> " + next.getComponent());
            }
        }
        System.out.println("screen: " + shown.getClass().getSimpleName() + " finishing=" + shown.isFinishing()
                + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
