/*
 * Checks that Prefs does not store the phone number as plain text in the "wakau_prefs" file, yet a
 * fresh Prefs on the same context still returns it.
 */
package in.weldalix.vi_tok.sharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void phoneNumberIsStoredSealedAndReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs prefs = new Prefs(context);
        prefs.setUserPhone("9876543210");

        // Reads the raw stored values straight from SharedPreferences, bypassing Prefs.
        String stored = context.getSharedPreferences("wakau_prefs", Context.MODE_PRIVATE)
                .getAll().values().toString();
        assertFalse(stored.contains("9876543210"));
        // A new instance is used so that the value has to come from storage, not from the first
        // object.
        assertEquals("9876543210", new Prefs(context).getUserPhone());
    }
}
