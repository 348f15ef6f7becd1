/*
 * Reports which app permissions were granted on a screen as the Permissions granted event in
 * MoEngage. Any Exception raised while building or sending is caught and ignored, so the
 * permission flow goes on.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class PermissionAnalytics {

    companion object {
        @JvmStatic
        fun trackPermissionsGranted(
            context: Context, userCode: String?, permissionsGranted: String?,
            appPermissionsName: Array<String>, screenName: String?
        ) {
            try {

                // appPermissionsName is passed as an Array<String>, so this line uses an
                // EventParams.add overload that takes an array instead of a single string.
                EventParams().add("User Code", userCode)
                    .add("Screen Name", screenName)
                    .add("App Permissions Name", appPermissionsName)
                    .add("App Permissions Granted", permissionsGranted)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Permissions granted", it)
                    }
            } catch (_: Exception) {

            }
        }
    }

}
