/*
 * Reports entering and leaving the following page to MoEngage as two separate events; neither
 * method catches exceptions and neither is @JvmStatic.
 */
package app.analytics

import android.content.Context
import app.util.AppUtils
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class FollowingPageEvents {
    companion object {
        public fun trackFollowingPageVisit(context: Context, userCode: String?, modules: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Source Screen", modules)
            }
            MoEAnalyticsHelper.trackEvent(context, "Following Page Visited", params)
        }

        public fun trackFollowingPageExit(context: Context, userCode: String?, spentDuration: Long) {
            val params = EventParams().apply {
                put("User Code", userCode)
                // spentDuration is not sent as is; the attribute holds whatever
                // AppUtils.getSecondsSince returns for it.
                put("Spent Duration", AppUtils.getSecondsSince(spentDuration))
            }
            MoEAnalyticsHelper.trackEvent(context, "Following Page Exit", params)
        }
    }
}
