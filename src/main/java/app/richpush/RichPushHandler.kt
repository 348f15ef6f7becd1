/*
 * Wraps an SDK instance and turns campaign metadata into a rich push campaign by handing both to a
 * new view builder on each call.
 */
package app.richpush

import android.content.Context
import app.campaign.CampaignMetaData
import app.campaign.RichPushCampaign
import app.format.RichPushViewBuilder
import app.state.SdkInstance

/**
 * Builds rich push campaigns for an SDK instance.
 */

class RichPushHandler(private val sdkInstance: SdkInstance) {

    fun buildCampaign(context: Context, campaignMetaData: CampaignMetaData): RichPushCampaign {
        return RichPushViewBuilder().build(context, campaignMetaData, sdkInstance)
    }
}
