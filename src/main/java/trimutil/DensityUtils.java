package trimutil;

import android.content.res.Resources;

/**
 * Dimension conversion for the trimmer views, on the device's display density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp in pixels, rounded; 2 dp at density 3 gives 6. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
