/*
 * Records discover-feed actions, such as banner, creator, hashtag, video and channel clicks plus
 * page visits and exits, as MoEngage events through MoEAnalyticsHelper.trackEvent. Each companion
 * function fills a new EventParams with fixed key strings and sends it, keeping no state between
 * calls. No function is @JvmStatic, so Java callers go through DiscoverAnalytics.Companion.
 * pageVisit and pageExit each send a generic event and then call discoverPageVisit or
 * discoverPageExit for a Discover-specific one. Every function except discoverPageVisit catches
 * and drops any Exception.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper

import tracking.EventParams
import app.util.AppUtils

/**
 * Declared abstract with only a companion, so it is never instantiated and every call goes through
 * the companion.
 */
abstract class DiscoverAnalytics
{
    companion object
    {
        // The bannedName argument is stored under "Banner Name". The chain adds keys in an order
        // that differs from the parameter order.
        fun discoverBannerClick(context: Context, userCode: String?, bannerId: String?, bannedName: String?, bannerType: String?, bannerImage: String?, screenName: String?)
        {
            try {

                val properties= EventParams()
                properties.put("User Code",userCode).put("Banner ID",bannerId).put("Banner Type",bannerType).put("Banner Image",bannerImage).put("Banner Name",bannedName).put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discover Banner Click",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // A fixed key, "On clicking more in video list", is added first with an empty string as
        // its value, followed by the real fields. "HashTag" is written with a capital T, and keys
        // are recorded exactly as written.
        fun moreClick(context: Context, userCode: String?, clickType: String?, hashtagType: String?, hashtag: String?, screenName: String?, creatorId: String?, creatorIsVerified: String?, creatorIsTagged: String?)
        {
            try {

                val properties=EventParams()
                properties.put("On clicking more in video list","")
                    .put("User Code",userCode)
                    .put("Click type",clickType)
                    .put("Screen Name",screenName)
                    .put("HashTag Type",hashtagType)
                    .put("HashTag",hashtag)
                    .put("Creator Id",creatorId)
                    .put("Creator Is Verified",creatorIsVerified)
                    .put("Creator Is Tagged",creatorIsTagged)
                MoEAnalyticsHelper.trackEvent(context,"Discover Click on more",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // The screanName argument is recorded under "Screen Name". As in moreClick, a fixed
        // descriptive key with an empty string value comes first.
        fun watchVideoClick(context: Context, userCode: String?, clickType: String?, creatorId: String?, creatorId_: String?, creatorIsVerified: String?, creatorIsTagged: String?, hashtagType: String?, hashtag: String?, screanName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("On clicking video Thumbnail","")
                    .put("User Code",userCode)
                    .put("Click type",clickType)
                    .put("Creator Id",creatorId)
                    .put("Creator Is Verified",creatorIsVerified)
                    .put("Creator Is Tagged",creatorIsTagged)
                    .put("Screen Name",screanName)
                    .put("HashTag Type",hashtagType)
                    .put("HashTag",hashtag)
                MoEAnalyticsHelper.trackEvent(context,"Discover Watch Video",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // The creator keys here are "Creator ID" and "Creator is tagged", which differ in case
        // from the "Creator Id" and "Creator Is Tagged" keys in watchVideoClick.
        fun creatorClick(context: Context, userCode: String?, channelName: String?, channelId: String?, channelOwnerId: String?, creatorId: String?, creatorIsTagged: String?, creatorIsVerified: String?, creatorHasProfilePhoto: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("User Code",userCode)
                .put("Channel name",channelName)
                .put("Channel ID",channelId)
                .put("Channel owner ID",channelOwnerId)
                .put("Creator ID",creatorId)
                .put("Creator is tagged",creatorIsTagged)
                .put("Creator is verified",creatorIsVerified)
                .put("Creator's profile photo is available",creatorHasProfilePhoto)
                .put("Screen name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discoverpage_click_creator",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // creatorIsVerified is an Int here and is passed to put as a number, whereas creatorFollow
        // and similar functions take it as a String.
        fun userProfileClick(context: Context, userCode: String?, creatorID: String?, creatorID_: String?, creatorIsVerified: Int, creatorIsTagged: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("On clicking 'user Profile'  icon / user Name","")
                    .put("User Code",userCode)
                    .put("Creator Id",creatorID)
                    .put("Creator Is Verified",creatorIsVerified)
                    .put("Creator Is Tagged",creatorIsTagged)
                    .put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discover User Profile Click",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // creatorFollow and creatorUnfollow send the same six keys, so only the event name records
        // which action happened.
        fun creatorFollow(context: Context, userCode: String?, creatorId: String?, creatorIsTagged: String?, creatorIsVerified: String?, creatorHasProfilePhoto: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("User Code",userCode)
                .put("Creator ID",creatorId)
                .put("Creator is tagged",creatorIsTagged)
                .put("Creator is verified",creatorIsVerified)
                .put("Creator's profile photo is available",creatorHasProfilePhoto)
                .put("Screen name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discoverpage_click_creator_follow",properties)
            } catch (e: java.lang.Exception)
            {
            }
        }
        // isFollow becomes the value of the key "On clicking 'Follow' icon". creatorIsVerified is
        // an Int, as in userProfileClick.
        fun followCreator(context: Context, isFollow: String?, userCode: String?, creatorId: String?, creatorId_: String?, creatorIsVerified: Int, creatorIsTagged: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("On clicking 'Follow' icon",isFollow)
                    .put("User Code",userCode)
                    .put("Creator Id",creatorId)
                    .put("Creator Is Verified",creatorIsVerified)
                    .put("Creator Is Tagged",creatorIsTagged)
                    .put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Follow Creator",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        fun creatorUnfollow(context: Context, userCode: String?, creatorId: String?, creatorIsTagged: String?, creatorIsVerified: String?, creatorHasProfilePhoto: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("User Code",userCode)
                    .put("Creator ID",creatorId)
                    .put("Creator is tagged",creatorIsTagged)
                    .put("Creator is verified",creatorIsVerified)
                    .put("Creator's profile photo is available",creatorHasProfilePhoto)
                    .put("Screen name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discoverpage_click_creator_unfollow",properties)
            } catch (e: java.lang.Exception)
            {
            }
        }
        // Records the hashtag text and its type exactly as passed, with no normalisation of case
        // or a leading symbol.
        fun hashtagClick(context: Context,userCode: String?,hashtag: String?,hashtagType: String?,screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("User Code",userCode)
                    .put("HashTag",hashtag)
                    .put("HashTag Type",hashtagType)
                    .put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Discover Hashtag Click",properties)
            } catch (e: java.lang.Exception)
            {
            }
        }
        // The parameter order is screenName, sourceScreen, enterTime. enterTime is not recorded in
        // the generic event and is only forwarded to discoverPageExit.
        fun pageExit(context: Context,userCode: String?,screenName: String?,sourceScreen: String?,enterTime: Long)
        {
            try {
                val properties= EventParams()
                properties.put("User Code",userCode)
                properties.put("Screen Name",screenName)
                properties.put("Source Screen",sourceScreen)
                MoEAnalyticsHelper.trackEvent(context,"Page Exit",properties)
                // Sent after "Page Exit". If that first trackEvent throws, the catch below also
                // skips this Discover-specific exit event.
                discoverPageExit(context,userCode,enterTime)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // The "Spent Duration" value is whatever AppUtils.getSecondsSince returns for enterTime.
        // It is evaluated when this call runs, so the recorded value depends on when pageExit or
        // this function is invoked.
        fun discoverPageExit(context: Context,userCode: String?,enterTime: Long)
        {
            try {
                val properties=EventParams()
                properties.put("User Code",userCode)
                    .put("Spent Duration",AppUtils.getSecondsSince(enterTime))
                MoEAnalyticsHelper.trackEvent(context,"Discover Page Exit",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
        // screenName comes first here, unlike CameraAnalytics.pageVisit, which starts with
        // userCode. autoScroll is recorded as a Boolean, and the keys "source" and "medium" are
        // lowercase.
        fun pageVisit(context: Context, screenName: String?, userCode: String?, source: String?, medium: String?, languagePref: String?, autoScroll: Boolean, sourceScreen: String?)
        {
            try {
                val properties = EventParams()
                properties.put("Screen Name",screenName)
                    .put("User Code",userCode)
                    .put("source",source)
                    .put("medium",medium)
                    .put("Language Preference",languagePref)
                    .put("Auto scroll",autoScroll)
                    .put("Source Screen",sourceScreen)
                MoEAnalyticsHelper.trackEvent(context,"Page Visit",properties)
                // discoverPageVisit has no try/catch of its own, so its failures are discarded
                // only when it is reached through this call.
                discoverPageVisit(context,userCode,sourceScreen)
            } catch (e: java.lang.Exception)
            {
            }
        }
        // Called directly, any exception from EventParams or trackEvent propagates to the caller.
        // The event receives the result of the put chain started on the new EventParams.
        fun discoverPageVisit(context: Context,userCode: String?,sourceScreen: String?)
        {
            val properties=EventParams()
                .put("User Code",userCode)
                .put("Source Screen",sourceScreen)
            MoEAnalyticsHelper.trackEvent(context,"Discover Page Visit",properties)
        }
        // The keys "User code" and "Screen name" are lowercase, unlike most events in this file,
        // and are recorded exactly as written.
        fun channelClick(context: Context, userCode: String?, channelName: String?, screenName: String?)
        {
            try {
                val properties=EventParams()
                properties.put("User code",userCode)
                .put("Channel name",channelName)
                .put("Screen name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Clicks_discoverpage_channel name",properties)
            } catch (e: java.lang.Exception)
            {
            }
        }

    }
}
