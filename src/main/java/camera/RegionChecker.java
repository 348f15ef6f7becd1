package camera;

import android.content.Context;

import java.util.Locale;

/**
 * Tells whether the device is set to the primary region of the bundled texts, whose "a|b" entries
 * give the Chinese text first (see CameraUtils.pickTextByLocale).
 */
public abstract class RegionChecker {

    public static boolean isPrimaryRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }
}
