package activitysetup;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup shared by the editor screens built on app.ui.BaseActivity.
 */
public final class ActivitySetup {

    private ActivitySetup() {
    }

    /** Keeps the screen on while the activity is shown, as the editing and preview screens do. */
    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
