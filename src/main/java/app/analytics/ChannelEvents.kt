/*
 * Turns user actions on channel, collection and creator screens into analytics events. Each
 * companion function builds a new EventParams from its arguments under fixed, human-readable keys
 * and passes it to MoEAnalyticsHelper.trackEvent with a literal event name. No state is kept
 * between calls, so the functions can be called in any order and from any caller that has a
 * Context. The abstract class has no members of its own and cannot be instantiated directly; it
 * only holds the companion. Most functions catch and discard any Exception, but logSearchClick,
 * logChannelIconClick and logExitChannelHome have no try block and let exceptions reach the
 * caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class ChannelEvents {
    companion object {
        /**
         * Sends Channel_click_channelname with 13 properties describing the tapped channel and its
         * list position. Keys are literal strings, so 'Channel is managed by admin' here and
         * 'Channel managed by admin' in logCreatorClick are two different properties.
         */
        fun logChannelNameClick(
            context: Context,
            channelName: String?,
            channelNamePosition: Int?,
            collectionCount: Int?,
            creatorCount: Int?,
            channelIsTagged: String?,
            tagOnChannel: String?,
            channelPromoted: String?,
            thumbnailUrl: String?,
            userCode: String?,
            channelOwnerId: String?,
            channelId: String?,
            channelManagedByAdmin: String?,
            screenName: String?
        ) {
            // Any Exception from building the params or from trackEvent is caught and dropped. The
            // caller continues and cannot tell whether the event was sent.
            try {
                // A new local EventParams is built on every call, so properties from one event
                // never carry over into the next.
                val properties = EventParams()
                properties.add("Channel name", channelName)
                // The position and the two counts are Int? and are passed as numbers. The
                // flag-like values below (tagged, promoted, managed by admin) arrive as String?
                // and are sent as text.
                properties.add("Position of channel name", channelNamePosition)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Channel is tagged", channelIsTagged)
                properties.add("Tag on channel", tagOnChannel)
                properties.add("Channel Promoted", channelPromoted)
                properties.add("Thumbnail URL", thumbnailUrl)
                properties.add("User Code", userCode)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Channel ID", channelId)
                properties.add("Channel is managed by admin", channelManagedByAdmin)
                properties.add("Screen name", screenName)
                // The event name is a fixed literal. Changing it produces a differently named
                // event rather than more data for this one.
                MoEAnalyticsHelper.trackEvent(context, "Channel_click_channelname", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_click_search with the search text, user code and screen. There is no try
         * block, so an exception from EventParams or trackEvent reaches the caller. The screen key
         * is 'Screen Name' with a capital N, which is a separate key from the 'Screen name' used
         * by the channel and collection events.
         */
        fun logSearchClick(
            context: Context,
            searchKeywords: String?,
            userCode: String?,
            screenName: String?
        ) {
            val properties = EventParams()
            properties.add("Search keywords", searchKeywords)
            properties.add("User Code", userCode)
            properties.add("Screen Name", screenName)
            // Called outside any try, so a failure here propagates to the caller.
            MoEAnalyticsHelper.trackEvent(context, "Channel_click_search", properties)
        }

        /**
         * Sends two properties under the event name 'Click_Channel icon', which contains a space.
         * It is also unguarded, so exceptions propagate to the caller.
         */
        fun logChannelIconClick(context: Context, userCode: String?, clickSource: String?) {
            val properties = EventParams()
            properties.add("User Code", userCode)
            properties.add("Click Source", clickSource)
            MoEAnalyticsHelper.trackEvent(context, "Click_Channel icon", properties)
        }

        /**
         * Sends Channel_click_collection with 14 properties: channel name, description, counts,
         * ids, tag, follower/like/view totals, the admin flag, collectionPromoted and the screen.
         * logChannelFollowClick adds the same 14 keys in the same order.
         */
        fun logCollectionClick(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            channelId: String?,
            channelOwnerId: String?,
            channelTag: String?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            admin: String?,
            collectionPromoted: String?,
            screenName: String?
        ) {
            // Same catch-and-drop guard as in logChannelNameClick.
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Channel ID", channelId)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Channel tag", channelTag)
                properties.add("Total No. of followers", totalFollowers)
                // 'Total No.of likes' has no space after 'No.'. Every event in this file that
                // sends likes uses this exact spelling, so they all report under the same key.
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                // This key is the bare lowercase 'admin'. logCreatorClick sends its comparable
                // flag as 'Channel managed by admin' instead.
                properties.add("admin", admin)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_click_collection", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_collection_fav with 16 properties: seven channel-level fields, then nine
         * collection and user fields ending with the screen. logCollectionNameClick and
         * logCollectionUnfavorite add the same keys in the same order; they differ only in event
         * name and in some parameter types.
         */
        fun logCollectionFavorite(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            collectionName: String?,
            collectionVideoCount: Int?,
            collectionViews: String?,
            collectionTag: String?,
            creatorMemberOfChannel: String?,
            collectionPromoted: Int?,
            userCode: String?,
            collectionCreatedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("Collection name", collectionName)
                // The videos key uses 'No.' and the views key on the next line uses 'no.'.
                // Otherwise the two keys differ only in 'videos' versus 'views'.
                properties.add("Total No. of videos in collection", collectionVideoCount)
                properties.add("Total no. of views in collection", collectionViews)
                properties.add("Tag on collection", collectionTag)
                properties.add("Creator member of channel", creatorMemberOfChannel)
                // collectionPromoted is Int? here but String? in logCollectionShare and
                // logCollectionClick. The 'Collection Promoted' property therefore carries a
                // number or text depending on which event sent it.
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("User Code", userCode)
                properties.add("Collection Created by admin", collectionCreatedByAdmin)
                properties.add("Screen name", screenName)
                // This is the only line that distinguishes this event from logCollectionNameClick
                // and logCollectionUnfavorite.
                MoEAnalyticsHelper.trackEvent(context, "Channel_collection_fav", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Builds the same 16-key payload as logCollectionFavorite, key for key and in the same
         * order, and sends it as Channel_clickcollection_name.
         */
        fun logCollectionNameClick(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            collectionName: String?,
            collectionVideoCount: Int?,
            collectionViews: String?,
            collectionTag: String?,
            creatorMemberOfChannel: String?,
            collectionPromoted: Int?,
            userCode: String?,
            collectionCreatedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("Collection name", collectionName)
                properties.add("Total No. of videos in collection", collectionVideoCount)
                properties.add("Total no. of views in collection", collectionViews)
                properties.add("Tag on collection", collectionTag)
                properties.add("Creator member of channel", creatorMemberOfChannel)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("User Code", userCode)
                properties.add("Collection Created by admin", collectionCreatedByAdmin)
                properties.add("Screen name", screenName)
                // Only the event name differs from logCollectionFavorite's call.
                MoEAnalyticsHelper.trackEvent(context, "Channel_clickcollection_name", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends the same 16 keys as logCollectionFavorite under Channel_collection_remove_fav. The
         * tag parameter is named tagOnCollection here but is still sent under 'Tag on collection'.
         */
        fun logCollectionUnfavorite(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            collectionName: String?,
            collectionVideoCount: Int?,
            collectionViews: Int?,
            tagOnCollection: String?,
            creatorMemberOfChannel: String?,
            collectionPromoted: Int?,
            userCode: String?,
            collectionCreatedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("Collection name", collectionName)
                properties.add("Total No. of videos in collection", collectionVideoCount)
                // collectionViews is Int? in this function, whereas logCollectionFavorite and
                // logCollectionShare take String?. The same key therefore carries a number for
                // this event.
                properties.add("Total no. of views in collection", collectionViews)
                properties.add("Tag on collection", tagOnCollection)
                properties.add("Creator member of channel", creatorMemberOfChannel)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("User Code", userCode)
                properties.add("Collection Created by admin", collectionCreatedByAdmin)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_collection_remove_fav", properties)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun logCollectionShare(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            collectionName: String?,
            collectionVideoCount: Int?,
            collectionViews: String?,
            collectionTag: String?,
            creatorMemberOfChannel: String?,
            collectionPromoted: String?,
            userCode: String?,
            collectionCreatedByAdmin: String?,
            mediumOfSharing: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("Collection name", collectionName)
                properties.add("Total No. of videos in collection", collectionVideoCount)
                properties.add("Total no. of views in collection", collectionViews)
                properties.add("Tag on collection", collectionTag)
                properties.add("Creator member of channel", creatorMemberOfChannel)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("User Code", userCode)
                properties.add("Collection Created by admin", collectionCreatedByAdmin)
                // The key is 'medium of sharing' in lowercase, while logChannelShare uses 'Medium
                // of sharing'; as literal strings these are two separate properties. It is added
                // just before the screen name, so 'Screen name' remains the last key, as in the
                // other events.
                properties.add("medium of sharing", mediumOfSharing)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_Collection_clickshare", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_clickcreator with 14 channel-level properties. The keys match
         * logCollectionClick except that the last two flags are 'Channel managed by admin' and
         * 'Channel Promoted' instead of 'admin' and 'Collection Promoted'. Creator-specific fields
         * appear only in logCreatorFollow and its two siblings.
         */
        fun logCreatorClick(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            channelId: String?,
            channelOwnerId: String?,
            channelTag: String?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            channelManagedByAdmin: String?,
            channelPromoted: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Channel ID", channelId)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Channel tag", channelTag)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("Channel managed by admin", channelManagedByAdmin)
                properties.add("Channel Promoted", channelPromoted)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_clickcreator", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_Creator_click_follow with 15 properties. They are four channel fields, the
         * user code, then eight fields about the creator: id, follower count, tag, on-screen
         * position, and the verified, tagged, promoted and profile-photo flags. The admin flag and
         * the screen come last. logCreatorProfileView and logCreatorUnfollow build the same list.
         */
        fun logCreatorFollow(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            creatorId: String?,
            followersOfCreator: String?,
            tagOnCreator: String?,
            positionOfCreator: Int?,
            creatorIsVerified: String?,
            creatorIsTagged: String?,
            creatorPromoted: String?,
            creatorProfilePhotoAvailable: String?,
            channelManagedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Creator Id", creatorId)
                properties.add("No. of followers of creator", followersOfCreator)
                properties.add("Tag on creator", tagOnCreator)
                // positionOfCreator is the only Int? among the creator fields. The follower count
                // and all four flags are passed as String?.
                properties.add("Position of creator on screen", positionOfCreator)
                properties.add("Creator is Verified", creatorIsVerified)
                properties.add("Creator is Tagged", creatorIsTagged)
                properties.add("Creator promoted", creatorPromoted)
                properties.add("Creator's profile photo is available", creatorProfilePhotoAvailable)
                properties.add("Channel managed by admin", channelManagedByAdmin)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_Creator_click_follow", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends the same 15 keys in the same order as logCreatorFollow, under the event name
         * Channel_user_profile.
         */
        fun logCreatorProfileView(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            creatorId: String?,
            followersOfCreator: String?,
            tagOnCreator: String?,
            positionOfCreator: Int?,
            creatorIsVerified: String?,
            creatorIsTagged: String?,
            creatorPromoted: String?,
            creatorProfilePhotoAvailable: String?,
            channelManagedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Creator Id", creatorId)
                properties.add("No. of followers of creator", followersOfCreator)
                properties.add("Tag on creator", tagOnCreator)
                properties.add("Position of creator on screen", positionOfCreator)
                properties.add("Creator is Verified", creatorIsVerified)
                properties.add("Creator is Tagged", creatorIsTagged)
                properties.add("Creator promoted", creatorPromoted)
                properties.add("Creator's profile photo is available", creatorProfilePhotoAvailable)
                properties.add("Channel managed by admin", channelManagedByAdmin)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_user_profile", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends the same 15 keys as logCreatorFollow, as Channel_user_unfollow. The follow and
         * unfollow event names follow different patterns, so they do not share a common prefix.
         */
        fun logCreatorUnfollow(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            creatorId: String?,
            followersOfCreator: String?,
            tagOnCreator: String?,
            positionOfCreator: Int?,
            creatorIsVerified: String?,
            creatorIsTagged: String?,
            creatorPromoted: String?,
            creatorProfilePhotoAvailable: String?,
            channelManagedByAdmin: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Creator Id", creatorId)
                properties.add("No. of followers of creator", followersOfCreator)
                properties.add("Tag on creator", tagOnCreator)
                properties.add("Position of creator on screen", positionOfCreator)
                properties.add("Creator is Verified", creatorIsVerified)
                properties.add("Creator is Tagged", creatorIsTagged)
                properties.add("Creator promoted", creatorPromoted)
                properties.add("Creator's profile photo is available", creatorProfilePhotoAvailable)
                properties.add("Channel managed by admin", channelManagedByAdmin)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_user_unfollow", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_Click_follow, with a capital C in Click, using the same 14 keys in the
         * same order as logCollectionClick.
         */
        fun logChannelFollowClick(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            channelId: String?,
            channelOwnerId: String?,
            channelTag: String?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            admin: String?,
            collectionPromoted: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Channel ID", channelId)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Channel tag", channelTag)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("admin", admin)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_Click_follow", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Channel_click_followers with 12 properties. The follower count goes under 'No. of
         * followers', not the 'Total No. of followers' key used by the other channel events. This
         * event also sends 'Channel is tagged' next to 'Channel tag'.
         */
        fun logFollowersClick(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            collectionPromoted: String?,
            channelIsTagged: String?,
            channelTag: String?,
            numberOfFollowers: String?,
            userCode: String?,
            channelOwnerId: String?,
            channelId: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("Channel is tagged", channelIsTagged)
                properties.add("Channel tag", channelTag)
                properties.add("No. of followers", numberOfFollowers)
                properties.add("User Code", userCode)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Channel ID", channelId)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_click_followers", properties)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun logChannelShare(
            context: Context,
            channelName: String?,
            channelDescription: String?,
            collectionCount: Int?,
            creatorCount: Int?,
            userCode: String?,
            channelId: String?,
            channelOwnerId: String?,
            mediumOfSharing: String?,
            channelTag: String?,
            totalFollowers: String?,
            totalLikes: String?,
            totalViews: String?,
            admin: String?,
            collectionPromoted: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                properties.add("Channel name", channelName)
                properties.add("Channel description", channelDescription)
                properties.add("No. of collections", collectionCount)
                properties.add("No. of creators", creatorCount)
                properties.add("User Code", userCode)
                properties.add("Channel ID", channelId)
                properties.add("Channel owner ID", channelOwnerId)
                properties.add("Medium of sharing", mediumOfSharing)
                properties.add("Channel tag", channelTag)
                properties.add("Total No. of followers", totalFollowers)
                properties.add("Total No.of likes", totalLikes)
                properties.add("Total No. of views", totalViews)
                properties.add("admin", admin)
                properties.add("Collection Promoted", collectionPromoted)
                properties.add("Screen name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Channel_click_share", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends Exit_channel_home with the page counts for the collection and creator lists. There
         * is no try block, so failures propagate to the caller. Its 'User code' and 'Screen Name'
         * keys differ in case from the 'User Code' and 'Screen name' keys used elsewhere in this
         * file, so they are separate properties.
         */
        fun logExitChannelHome(
            context: Context,
            collectionPagesCount: Int?,
            userCode: String?,
            creatorPagesCount: Int?,
            screenName: String?
        ) {
            val properties = EventParams()
            // Both page counts are Int? and are added with the user code between them, in the
            // order collection pages, user, creator pages, screen.
            properties.add("No. of pages of collection", collectionPagesCount)
            properties.add("User code", userCode)
            properties.add("No. of pages of creators", creatorPagesCount)
            properties.add("Screen Name", screenName)
            MoEAnalyticsHelper.trackEvent(context, "Exit_channel_home", properties)
        }
    }
}
