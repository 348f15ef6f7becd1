/*
 * Sends standalone analytics events for a claim tap, a personalised page visit, a generic page
 * visit and a completed video trim through MoEAnalyticsHelper.trackEvent, each built from a new
 * EventParams. logClaimNow and logBirthdayPageVisit have no try block and let exceptions reach the
 * caller, while the other two catch and drop them.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class PageEvents {
    companion object {
        fun logClaimNow(context: Context, userCode: String?, personalizedName: String?) {
            val properties = EventParams()
            properties.add("User Code", userCode)
            properties.add("Personalized Name", personalizedName)
            MoEAnalyticsHelper.trackEvent(context, "Bheem_Claim now", properties)
        }

        @JvmStatic
        fun logBirthdayPageVisit(context: Context, userCode: String?, userName: String?) {
            val properties = EventParams()
            properties.add("User Code", userCode)
            properties.add("User Name", userName)
            MoEAnalyticsHelper.trackEvent(context, "Bheem_b'day_personalised Page visit", properties)
        }

        /**
         * A generic 'Page Visit' event carrying only the user code and the screen name. One event
         * name covers every screen, and screens are told apart by the 'Screen Name' property.
         */
        @JvmStatic
        fun logPageVisit(context: Context, userCode: String?, screenName: String?) {
            try {
                val properties = EventParams()
                properties.add("User Code", userCode)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Page Visit", properties)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun logVideoTrimCompleted(
            context: Context,
            userCode: String?,
            videoLengthSelected: String?,
            videoSourceScreen: String?,
            timeTakenForTrim: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                // 'Click on Done' is always added with a constant value that is not taken from any
                // parameter, so every trim event carries this key.
                properties.add("Click on Done", "")
                properties.add("Video Length Selected", videoLengthSelected)
                properties.add("Video Source Screen", videoSourceScreen)
                // timeTakenForTrim arrives already as a String?, and no timing or unit conversion
                // happens here.
                properties.add("Time taken for trim operation", timeTakenForTrim)
                properties.add("User Code", userCode)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Video Trim Completed", properties)
            } catch (e: Exception) {
            }
        }
    }
}
