/*
 * Reports taps and playback in the music discovery sections as MoEngage events: the explore
 * prompt, the music icon, personalised songs, template categories, top channels and trending
 * audio. Each helper works alone: it builds a new Properties bag, adds the user code and then the
 * attributes for its section, and sends the bag under a fixed event name. Counts of collections,
 * profiles and posts arrive as strings and are attached unchanged. Any Exception is caught and
 * discarded, so none reaches the calling code, and the helpers can run in any order.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

// MoEngage music discover event functions
abstract class MusicDiscoverEvents {

    companion object {
        /**
         * Sends only the user code, under the event name "Lottie Animation_Click_Explore Now".
         * This is a separate event from the "Music_Click_Explore Now" event sent by
         * DiscoverPageEvents.
         */
        fun trackExploreNowClick(context: Context, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Lottie Animation_Click_Explore Now", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * screenName and sourceScreen are non-null parameters here, unlike the user code, so
         * Kotlin callers must supply both.
         */
        fun trackMusicIconClick(context: Context, userCode: String?, screenName: String, sourceScreen: String) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Screen Name", screenName)
                eventParams.addAttribute("Source Screen ", sourceScreen)
                MoEAnalyticsHelper.trackEvent(context, "Click_Music Icon", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Carries nothing but the user code; the event name alone identifies the view-all tap on
         * personalised songs.
         */
        fun trackViewAllSongsClick(context: Context, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Prsnlizd song_click_view All", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Song length comes in as a string and is sent as given; no parsing or unit conversion
         * happens here.
         */
        fun trackSongPlay(context: Context, userCode: String?, songName: String?, songCategoryName: String?, songLength: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Song Name", songName)
                eventParams.addAttribute("Song Category Name", songCategoryName)
                eventParams.addAttribute("Song Length", songLength)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Prsnlizd song_play_song", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Takes the same four attributes as trackSongPlay, so the two events differ only in their
         * event name.
         */
        fun trackUseSoundClick(context: Context, userCode: String?, songName: String?, songCategoryName: String?, songLength: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Song Name", songName)
                eventParams.addAttribute("Song Category Name", songCategoryName)
                eventParams.addAttribute("Song Length", songLength)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Prsnlizd song_use sound", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Records the category name and template id of the tapped template category alongside the
         * user code.
         */
        fun trackTemplateCategoryClick(context: Context, userCode: String?, categoryName: String?, templateId: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Category Name", categoryName)
                eventParams.addAttribute("Template ID", templateId)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_click_template category", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Only the user code is attached; the tapped category is not identified by this event.
         */
        fun trackTemplateCategoryViewAll(context: Context, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_template Ctgry_Click_View All", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * The channel click and the follow click share one attribute set. collectionsCount and
         * profilesCount are strings reported under "No. of collections" and "No. of profiles".
         */
        fun trackTopChannelClick(
                context: Context,
                userCode: String?,
                channelName: String?,
                channelId: String?,
                collectionsCount: String?,
                profilesCount: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Channel Name", channelName)
                eventParams.addAttribute("Channel ID", channelId)
                eventParams.addAttribute("No. of collections", collectionsCount)
                eventParams.addAttribute("No. of profiles", profilesCount)
                MoEAnalyticsHelper.trackEvent(context, "Dcscvr_Top Channels_Click_Channel Name", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Mirrors trackTopChannelClick except for the event name; the attribute keys are written
         * out separately in each method, so changing a key in one leaves the other unchanged.
         */
        fun trackFollowChannelClick(
                context: Context,
                userCode: String?,
                channelName: String?,
                channelId: String?,
                collectionsCount: String?,
                profilesCount: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Channel Name", channelName)
                eventParams.addAttribute("Channel ID", channelId)
                eventParams.addAttribute("No. of collections", collectionsCount)
                eventParams.addAttribute("No. of profiles", profilesCount)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Top Channels_Click_Follow channel", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * This is the only top channels event that also carries a screen name.
         */
        fun trackTopChannelsViewAll(context: Context, userCode: String?, screenName: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Top Channels_View All", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * The use and play events for trending audio send the same four attributes, with
         * postsCount reported under "No. of posts".
         */
        fun trackTrendingAudioUse(
                context: Context,
                userCode: String?,
                audioCategoryName: String?,
                audioName: String?,
                postsCount: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Audio category Name", audioCategoryName)
                eventParams.addAttribute("Audio Name", audioName)
                eventParams.addAttribute("No. of posts", postsCount)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Trending Music_click_Use Audio", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * This is the play counterpart of trackTrendingAudioUse, with identical attributes and a
         * different event name.
         */
        fun trackTrendingAudioPlay(
                context: Context,
                userCode: String?,
                audioCategoryName: String?,
                audioName: String?,
                postsCount: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Audio category Name", audioCategoryName)
                eventParams.addAttribute("Audio Name", audioName)
                eventParams.addAttribute("No. of posts", postsCount)
                MoEAnalyticsHelper.trackEvent(context, "Dscvr_Trending Music_Play Audio", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }
    }
}
