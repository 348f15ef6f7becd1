/*
 * Sends one "Submit Feedback" event to MoEngage carrying the feedback text, user code, e-mail,
 * screen name and a success/failure value supplied by the caller. Any exception raised while
 * building or sending it is caught and discarded.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class FeedbackEvents {
    companion object {
        @JvmStatic
        public fun trackSubmitFeedback(context: Context, userCode: String?, email: String?, feedback: String?,
                                       successOrFailure: String?, screenName: String?) {
            try {
                val eventParams: EventParams = EventParams().apply {
                    put("Feedback text", feedback)
                    put("User Code", userCode)
                    put("E-mail", email)
                    put("Screen Name", screenName)
                    put("Success/Failure", successOrFailure)
                }
                MoEAnalyticsHelper.trackEvent(context, "Submit Feedback", eventParams)
            } catch (exception: Exception) {
            }
        }
    }
}
