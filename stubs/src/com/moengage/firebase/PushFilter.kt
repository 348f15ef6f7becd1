// Stand-in for the MoEngage FCM module (not served): tells its pushes from the app's own.
package com.moengage.firebase

class PushFilter private constructor() {

    private val seenCampaigns = HashSet<String>()

    /** A push sent through MoEngage names it in push_from. */
    fun isRoutable(data: Map<String, String>): Boolean = "moengage" == data["push_from"]

    /** True for a campaign already routed once (a repeated delivery); the first call records it. */
    @Synchronized
    fun isHandled(data: Map<String, String>): Boolean {
        val campaignId = data["gcm_campaign_id"] ?: return false
        return !seenCampaigns.add(campaignId)
    }

    companion object {
        private val instance = PushFilter()

        @JvmStatic
        fun getInstance(): PushFilter = instance
    }
}
