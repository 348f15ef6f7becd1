package tracking;

import android.app.Activity;

import com.moengage.core.analytics.MoEAnalyticsHelper;

/**
 * Reports each screen the user comes to, named by its activity class.
 */
public final class ScreenTracker {
    private static final ScreenTracker INSTANCE = new ScreenTracker();

    private ScreenTracker() {
    }

    public static ScreenTracker getInstance() {
        return INSTANCE;
    }

    public void trackScreen(Activity activity) {
        MoEAnalyticsHelper.INSTANCE.trackEvent(activity, "Screen Visit",
                new EventParams().add("Screen Name", activity.getClass().getSimpleName()));
    }
}
