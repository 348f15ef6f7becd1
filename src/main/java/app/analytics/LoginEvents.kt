/*
 * Reports login results and login page visits and exits to MoEngage, each as one event built from
 * the caller's arguments under fixed keys. No method here catches exceptions. trackLogin is the
 * only method with a non-null parameter, loginType: Kotlin callers cannot pass null for it, and
 * Java callers that pass null get a NullPointerException at the call.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 *   Login Events
 */
abstract class LoginEvents {
    companion object {
        @JvmStatic
        public fun trackLogin(context: Context, loginStatus: String?, failureCode: String?, loginType: String,
                              contentCreatorId: String?,contentCreatorUserName: String?, contentCreatorGender: String?,
                              contentCreatorDOB: String?, screenName: String?, sourceScreen: String?) {
            val params = EventParams().apply {
                put("Login Success/Failure", loginStatus)
                put("Failure code", failureCode)
                put("Login Type", loginType)
                // The user attributes come from the contentCreator arguments: the id becomes "User
                // Code", and the name, gender and date of birth follow under user keys.
                put("User Code", contentCreatorId)
                put("User Name", contentCreatorUserName)
                put("User Gender", contentCreatorGender)
                put("userDob", contentCreatorDOB)
                put("Screen Name", screenName)
                put("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Login", params)
        }

        /**
         * Shares the "Page Visit" and "Page Exit" event names and keys with HashTagEvents, so the
         * Screen Name and Source Screen values are all that tell these apart.
         */
        @JvmStatic
        public fun trackPageVisit(context: Context, userCode: String?, screenName: String?, sourceScreen: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
                put("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", params)
        }

        @JvmStatic
        public fun trackPageExit(context: Context, userCode: String?, screenName: String?, sourceScreen: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name",screenName)
                put("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Exit", params)
        }
    }
}
