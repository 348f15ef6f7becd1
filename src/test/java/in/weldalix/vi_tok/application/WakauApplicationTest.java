package in.weldalix.vi_tok.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WakauApplicationTest {
    @Test
    public void hostCreatesTheManifestApplicationWithItsStartWork() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WakauApplication);
        assertSame(app, WakauApplication.getInstance());
        Context context = WakauApplication.getAppContext();
        assertEquals("com.jet.wakau", context.getPackageName());
        assertTrue(FacebookSdk.isInitialized());
        assertFalse(FirebaseApp.getApps(context).isEmpty());
        // WorkManager initialises on demand from the Application's configuration.
        WorkManager.getInstance(context);

        // A connectivity change reaches the screens as the local "internet_connection" broadcast.
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) { received.add(intent); }
        }, new IntentFilter("internet_connection"));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getBooleanExtra("isNetConnected", false));
    }
}
