package screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen width in pixels, for sizing grid cells and previews.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The device's full width from the system resources (app configuration overrides not applied). */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The width as the given context's resources see it. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
