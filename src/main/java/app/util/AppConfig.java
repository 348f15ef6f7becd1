package app.util;

import android.content.Context;

import app.analytics.AppLaunchEvents;
import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

/**
 * App-wide trackers. analyticsTracker reports one app launch each time the main screen is created.
 */
public class AppConfig {

    public static final AnalyticsTracker analyticsTracker = new AnalyticsTracker();

    public static class AnalyticsTracker {

        /** Sends the app-launch event for the device's user code; no installed-apps list is known here. */
        public void track() {
            Context context = WakauApplication.getAppContext();
            AppLaunchEvents.trackAppLaunch(context, null, new Prefs(context).getDeviceId());
        }
    }
}
