package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 * App Launch Analytics Events
 */
abstract class AppLaunchEvents {

    companion object {

        /**
         * Track App Launch Event
         *
         * @param context Android Context
         * @param installedApps Installed apps list
         * @param userCode User Code
         */
        @JvmStatic
        fun trackAppLaunch(
            context: Context,
            installedApps: String?,
            userCode: String?
        ) {
            try {
                val eventParams = EventParams()
                // The chained call's return value is discarded; only eventParams is passed to
                // trackEvent.
                eventParams.addAttribute("User Code", userCode).addAttribute("Installed apps list", installedApps)
                MoEAnalyticsHelper.trackEvent(context, "App Launch", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }
    }
}
