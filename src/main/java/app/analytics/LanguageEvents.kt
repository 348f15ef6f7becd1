/*
 * Sends one "Update Language preference" event to MoEngage with the chosen language id, user code
 * and screen name, catching and discarding any exception.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class LanguageEvents {
    companion object {
        @JvmStatic
        public fun trackLanguagePreferenceUpdate(context: Context, languageId : String?, userCode: String?, screenName: String?) {
            try {
                val params = EventParams().apply {
                    // Marker attribute whose key and value are both fixed; the key ends in a
                    // space.
                    put("On click of back arrow ", " ")
                    put("LanguageId Value", languageId)
                    put("User Code", userCode)
                    put("Screen Name", screenName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Update Language preference", params)
            } catch (exception: Exception) {
            }
        }
    }
}
