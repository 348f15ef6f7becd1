/*
 * Reports that the user unblocked a creator, as the Unblock User event in MoEngage. It carries the
 * user code, screen name and creator id, and any Exception raised while building or sending is
 * caught and ignored.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class UnblockAnalytics {

    companion object {
        @JvmStatic
        fun trackUnblockUser(context: Context, userCode: String?,creatorId:String?,screenName:String?) {
            try {
                EventParams().add("User Code", userCode)
                    .add("Screen Name", screenName)
                    .add("Creator Id",creatorId)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Unblock User", it)
                    }
            }
            catch (_:Exception){}
        }
    }

}
