/*
 * Starts the local server, registered for the app's package and signing hash, and runs the
 * encryptor's token handshake against it. It then seals a JSON request with AppUtils and opens the
 * sealed data with CryptoUtils. The handshake must finish in setup before any request is sealed,
 * and the server stops after each test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.encryptor.JobListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import server.WakauServer;

/** A request sealed by AppUtils with the handshake's key opens with that key only. */
@RunWith(RobolectricTestRunner.class)
public class RequestSealingTest {

    private WakauServer server;
    private Context context;

    @Before
    public void shakeHands() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The same signing hash is registered with the server and passed to the handshake.
        String region = AppUtils.getSigningHashKey(context);
        server = new WakauServer();
        server.registerApp(context.getPackageName(), region);
        server.start();
        // Holds the listener's outcome: "done" when the work finishes, the error code on failure,
        // and null while it is still running.
        String[] outcome = new String[1];
        JetEncryptor.getInstance().initEncryptorForWakau(context, new JobListener() {
            @Override public void workStarted(int workerId) { }
            @Override public void workResult(String workResult) { }
            @Override public void workFinished(int workerId) { outcome[0] = "done"; }
            @Override public void onworkError(String errCode) { outcome[0] = errCode; }
        }, true, "api.videoapp.example/api", 443, "/auth/token", context.getPackageName(),
                "device-1", region);
        // Polls at most 500 times at 10 ms, about 5 s in all, idling the main looper each time so
        // that callbacks posted there run.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", outcome[0]);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sealedRequestOpensWithTheSameKeyAndFailsWithAnother() throws Exception {
        JSONObject request = new JSONObject().put("userCode", "u-1").put("page", 2);
        JSONObject sealed = AppUtils.encryptJsonObject(context, request, JetEncryptor.getInstance());
        // Reads the sealed object into the request model to reach its data field.
        EncryptedJsonRequest body = new Gson().fromJson(sealed.toString(), EncryptedJsonRequest.class);

        String opened = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), body.getData());
        assertEquals(request.toString(), opened);

        try {
            // Appending one character gives a different key, and decrypt must throw
            // IllegalStateException for it.
            CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey() + "x", body.getData());
            fail("a wrong key opened the request");
        } catch (IllegalStateException expected) {
            // the tag check refuses the wrong key
        }
    }
}
