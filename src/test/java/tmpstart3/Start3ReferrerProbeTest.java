package tmpstart3;

import static org.junit.Assert.assertEquals;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start3ReferrerProbeTest {
    @Test
    public void probe() {
        final int[] code = {-9};
        InstallReferrerClient c = InstallReferrerClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        c.startConnection(new InstallReferrerStateListener() {
            public void onInstallReferrerSetupFinished(int r) { code[0] = r; }
            public void onInstallReferrerServiceDisconnected() { }
        });
        System.out.println("REFERRER_CODE=" + code[0]);
        assertEquals(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE, code[0]);
    }
}
