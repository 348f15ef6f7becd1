/*
 * Records a search and two creator actions, follow and profile open, as analytics events whose
 * names share the 'Channel_follwrs_' prefix. Each @JvmStatic function fills a new EventParams with
 * fixed keys and passes it to MoEAnalyticsHelper.trackEvent. Every function catches and drops any
 * Exception, so a tracking failure never reaches the caller. The two creator functions send the
 * same six keys in the same order and differ only in event name.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class FollowerEvents {
    companion object {
        /**
         * Unlike ChannelEvents.logSearchClick, this search event also carries the channel name,
         * and it is wrapped in try/catch.
         */
        @JvmStatic
        fun logFollowerSearchClick(
            context: Context,
            searchKeywords: String?,
            channelName: String?,
            userCode: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Search keywords", searchKeywords)
                properties.add("Channel name", channelName)
                properties.add("User Code", userCode)
                properties.add("Screen Name", screenName)
                // The 'follwrs' spelling is part of the event name literal, and all three events
                // here use it.
                MoEAnalyticsHelper.trackEvent(context, "Channel_follwrs_click_search", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends a subset of the creator fields from ChannelEvents.logCreatorFollow: it has no
         * channel stats, follower count, tag, position or promoted flag. The screen key is 'Screen
         * Name' with a capital N.
         */
        @JvmStatic
        fun logCreatorFollowClick(
            context: Context,
            userCode: String?,
            creatorId: String?,
            creatorIsVerified: String?,
            creatorIsTagged: String?,
            creatorProfilePhotoAvailable: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("User Code", userCode)
                properties.add("Creator Id", creatorId)
                properties.add("Creator is Verified", creatorIsVerified)
                properties.add("Creator is Tagged", creatorIsTagged)
                properties.add("Creator's profile photo is available", creatorProfilePhotoAvailable)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_follwrs_click_follow", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Uses the same six keys and order as logCreatorFollowClick; only the event name,
         * Channel_follwrs_click_profile, differs.
         */
        @JvmStatic
        fun logCreatorProfileClick(
            context: Context,
            userCode: String?,
            creatorId: String?,
            creatorIsVerified: String?,
            creatorIsTagged: String?,
            creatorProfilePhotoAvailable: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("User Code", userCode)
                properties.add("Creator Id", creatorId)
                properties.add("Creator is Verified", creatorIsVerified)
                properties.add("Creator is Tagged", creatorIsTagged)
                properties.add("Creator's profile photo is available", creatorProfilePhotoAvailable)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_follwrs_click_profile", properties)
            } catch (e: Exception) {
            }
        }
    }
}
