package in.weldalix.vi_tok.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakauApplicationTest {
    @Test
    public void hostCreatesTheManifestApplicationWithItsStartWork() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WakauApplication);
        assertSame(app, WakauApplication.getInstance());
        assertEquals("com.jet.wakau", WakauApplication.getAppContext().getPackageName());
        // WorkManager initialises on demand from the Application's configuration.
        WorkManager.getInstance(WakauApplication.getAppContext());
    }
}
