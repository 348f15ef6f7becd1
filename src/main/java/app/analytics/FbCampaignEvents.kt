/*
 * Sends one "FB Campaign" event to MoEngage with the user code and the campaign's name and id.
 * @JvmStatic lets Java call it directly, and exceptions are not caught here.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class FbCampaignEvents {
    companion object {

        @JvmStatic
        fun trackFbCampaign(context: Context, userCode: String?, campaignName: String?, campaignId: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Campaign Name", campaignName)
                add("Campaign ID", campaignId)
            }
            MoEAnalyticsHelper.trackEvent(context, "FB Campaign", eventParams)
        }
    }
}
