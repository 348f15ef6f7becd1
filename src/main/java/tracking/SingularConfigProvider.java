/*
 * A single shared instance with a private constructor; createConfig reads both values through the
 * context passed in, so each call uses that context's resources.
 */
package tracking;

import android.content.Context;

import com.jet.wakau.R;
import com.singular.sdk.SingularConfig;

/**
 * Builds the Singular configuration from the app's string resources.
 */
public class SingularConfigProvider {

    public static final SingularConfigProvider INSTANCE = new SingularConfigProvider();

    private SingularConfigProvider() {
    }

    public SingularConfig createConfig(Context context) {
        return new SingularConfig(context.getString(R.string.singular_api_key), context.getString(R.string.singular_secret));
    }
}
