/*
 * Builds creator, profile, page and share analytics events and sends them to MoEngage. Each method
 * fills a new EventParams with constant key names mapped from its arguments. It then passes the
 * params with a constant event name to MoEAnalyticsHelper.trackEvent; nothing is kept between
 * calls. trackCreatorVisit and trackPageVisitWithFollowers send a "Page Visit" event first and
 * then call trackCreatorProfileVisit or trackUserProfileVisit, so one call produces two events in
 * that order. Only joinCategories has a try/catch, so an exception from EventParams or trackEvent
 * in the other methods reaches the caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams
import app.util.AppUtils

abstract class CreatorEvents {
    companion object {

        /**
         * Sends "Block creator". The first entry is a constant key with an empty-string value,
         * added before any argument. It is followed by the user and creator flags.
         */
        fun trackBlockCreator(context: Context, userCode: String?, creatorId: String?, creatorName: String?, isVerified: String?, isTagged: String?) {
            val eventParams = EventParams().apply {
                add("On confirming 'Block'", "")
                add("User Code", userCode)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
            }
            MoEAnalyticsHelper.trackEvent(context, "Block creator", eventParams)
        }

        /**
         * Sends "Page Exit" with user, screen and source screen, taking sourceScreen before
         * screenName. trackScreenExit sends the same event and keys but takes screenName first, so
         * a caller switching between the two must swap those arguments.
         */
        @JvmStatic
        fun trackPageExit(context: Context, userCode: String?, sourceScreen: String?, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
        }

        /**
         * Sends "Page Visit" with only the three base keys. trackScreenVisit builds the same event
         * with the same parameter order, while trackCreatorVisit and trackPageVisitWithFollowers
         * add extra keys under this same event name.
         */
        @JvmStatic
        fun trackPageVisit(context: Context, userCode: String?, sourceScreen: String?, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
        }

        /**
         * Sends "Follow Creator", led by a constant empty-valued key as in trackBlockCreator.
         * Unlike the block event, it also records the screen and the source screen.
         */
        fun trackFollowCreator(
            context: Context,
            userCode: String?,
            screenName: String?,
            creatorId: String?,
            creatorName: String?,
            isVerified: String?,
            isTagged: String?,
            sourceScreen: String?
        ) {
            val eventParams = EventParams().apply {
                add("On clicking 'Follow'", "")
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
            }
            MoEAnalyticsHelper.trackEvent(context, "Follow Creator", eventParams)
        }

        /**
         * Same event name and keys as trackPageExit, but screenName is the third parameter and
         * sourceScreen the fourth.
         */
        fun trackScreenExit(context: Context, userCode: String?, screenName: String?, sourceScreen: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
        }

        /**
         * Sends "Creator Profile Page Exit". spentDuration is not sent as given. The "Spent
         * Duration" value is whatever AppUtils.getSecondsSince returns for it, so callers pass the
         * input that helper takes.
         */
        fun trackCreatorProfileExit(context: Context, userCode: String?, sourceScreen: String?, spentDuration: Long, screenName: String?, creatorId: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Source Screen", sourceScreen)
                add("Spent Duration", AppUtils.getSecondsSince(spentDuration))
                add("Screen Name", screenName)
                add("Creator ID", creatorId)
            }
            MoEAnalyticsHelper.trackEvent(context, "Creator Profile Page Exit", eventParams)
        }

        /**
         * User-profile counterpart of trackCreatorProfileExit, with no source screen or creator
         * id. "Spent Duration" is derived through AppUtils.getSecondsSince in the same way.
         */
        fun trackUserProfileExit(context: Context, userCode: String?, spentDuration: Long, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Spent Duration", AppUtils.getSecondsSince(spentDuration))
                add("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "User Profile Page Exit", eventParams)
        }

        /**
         * Sends two events in order. The first is a "Page Visit" carrying the creator details. The
         * second is "Creator Profile Page Visit", sent through trackCreatorProfileVisit with the
         * same user, creator, source and screen values.
         */
        fun trackCreatorVisit(
            context: Context,
            userCode: String?,
            screenName: String?,
            creatorId: String?,
            creatorName: String?,
            isVerified: String?,
            isTagged: String?,
            followedByUser: Int,
            sourceScreen: String?,
            contentCatList: List<String>?,
            isCreatorFollowedByYou: String?
        ) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
                // followedByUser is an Int and is added unchanged, while the other creator flags
                // arrive as Strings.
                add("Followed by User", followedByUser)
                // The category list is sent as one string. For example ["Comedy", "Dance"] becomes
                // "Comedy,Dance", and null becomes an empty string.
                add("Content Categories", joinCategories(contentCatList))
                // "Follow Creator" is a property key on this Page Visit event, separate from the
                // "Follow Creator" event name that trackFollowCreator sends.
                add("Follow Creator", isCreatorFollowedByYou)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
            // Arguments follow trackCreatorProfileVisit's own order, with creatorId before
            // sourceScreen, which differs from the order of this method's parameters.
            trackCreatorProfileVisit(context, userCode, creatorId, sourceScreen, screenName)
        }

        /**
         * Can also be called on its own; trackCreatorVisit calls it right after sending its Page
         * Visit event.
         */
        fun trackCreatorProfileVisit(context: Context, userCode: String?, creatorId: String?, sourceScreen: String?, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Source Screen", sourceScreen)
                add("Creator Id", creatorId)
                add("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Creator Profile Page Visit", eventParams)
        }

        /**
         * Sends "Page Visit" with the follower and following counts, which are passed as Strings.
         * It then calls trackUserProfileVisit, so the profile-visit event always follows in the
         * same call.
         */
        fun trackPageVisitWithFollowers(context: Context, userCode: String?, screenName: String?, sourceScreen: String?, userFollowersCount: String?, userFollowingCount: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
                add("User Followers Count", userFollowersCount)
                add("User Following Count", userFollowingCount)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
            // trackUserProfileVisit takes sourceScreen before screenName, the reverse of this
            // method's parameter order, so the two values are swapped here.
            trackUserProfileVisit(context, userCode, sourceScreen, screenName)
        }

        fun trackUserProfileVisit(context: Context, userCode: String?, sourceScreen: String?, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Source Screen", sourceScreen)
                add("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "User Profile Page Visit", eventParams)
        }

        /**
         * Sends "Report Content" with the report reason, content, collection, channel and quality
         * details. contentCat is added as a ready string, while subCatList is joined through
         * joinCategories.
         */
        @JvmStatic
        fun trackReportContent(
            context: Context, userCode: String?, creatorId: String?, creatorName: String?, isVerified: String?, reportReasonId: String?, reportReasonText: String?,
            musicIdName: String?, contentId: String?, contentDesc: String?, contentCat: String?, contentLang: String?, isTagged: String?, screenName: String?,
            sourceScreen: String?, collectionId: String?, collectionName: String?, channelId: String?, subCatList: List<String>?, videoQuality: String?,
            level: String?, channelName: String?
        ) {
            val eventParams = EventParams().apply {
                // A constant empty-valued key comes first, as in the other click-triggered creator
                // events.
                add("Click on send report", "")
                add("User Code", userCode)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
                add("MusicId Name", musicIdName)
                add("Content Id", contentId)
                add("Content Description", contentDesc)
                add("Content Categories", contentCat)
                // The language is not sent raw: the value is whatever AppUtils.getLanguageName
                // returns for contentLang with this context.
                add("Content Language ID/Name", AppUtils.getLanguageName(context, contentLang))
                add("Report reason - ID", reportReasonId)
                add("Report Reason - Text", reportReasonText)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
                add("Collection Id", collectionId)
                add("Collection Name", collectionName)
                add("Channel Id", channelId)
                add("Channel Name", channelName)
                add("Sub Categories", joinCategories(subCatList))
                add("Video Quality", videoQuality)
                add("Level", level)
            }
            MoEAnalyticsHelper.trackEvent(context, "Report Content", eventParams)
        }

        /**
         * Sends "Report creator" with a constant empty-valued key, the creator flags, and the
         * report reason. reportReason fills the "Report reason - ID" key and reportReasonText
         * fills the text key.
         */
        @JvmStatic
        fun trackReportCreator(
            context: Context, userCode: String?, creatorId: String?, creatorName: String?, isVerified: String?, reportReason: String?, reportReasonText: String?, isTagged: String?
        ) {
            val eventParams = EventParams().apply {
                add("Enter or send on report screen", "")
                add("User Code", userCode)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
                add("Report reason - ID", reportReason)
                add("Report Reason - Text", reportReasonText)
            }
            MoEAnalyticsHelper.trackEvent(context, "Report creator", eventParams)
        }

        /**
         * Sends "Share Profile" with the share medium and the creator's id and flags.
         */
        @JvmStatic
        fun trackShareProfile(
            context: Context, shareMedium: String?, userCode: String?, screenName: String?, creatorId: String?, creatorName: String?, isVerified: String?, isTagged: String?
        ) {
            val eventParams = EventParams().apply {
                add("On clicking 'Share'", "")
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Share Medium", shareMedium)
                add("Creator Id", creatorId)
                add("Creator Is Verified", isVerified)
                add("Creator Is Tagged", isTagged)
            }
            MoEAnalyticsHelper.trackEvent(context, "Share Profile", eventParams)
        }

        /**
         * Uses the same "Share Profile" event name as trackShareProfile but sends only the user
         * code and medium. Both parameters are non-null Strings, so Kotlin callers cannot pass
         * null here.
         */
        @JvmStatic
        fun trackShareClick(context: Context, shareMedium: String, userCode: String) {
            val eventParams = EventParams().apply {
                add("On clicking 'Share'", "")
                add("User Code", userCode)
                add("Share Medium", shareMedium)
            }
            MoEAnalyticsHelper.trackEvent(context, "Share Profile", eventParams)
        }

        /**
         * Duplicates trackPageVisit in event name, keys and parameter order.
         */
        @JvmStatic
        fun trackScreenVisit(context: Context, userCode: String?, sourceScreen: String?, screenName: String?) {
            val eventParams = EventParams().apply {
                add("User Code", userCode)
                add("Screen Name", screenName)
                add("Source Screen", sourceScreen)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
        }

        // Comma-separated list of the given names; empty on null input or failure.
        fun joinCategories(list: List<String>?): String {
            return try {
                val sb = StringBuffer()
                if (list != null) {
                    for (item in list) {
                        var contentCategoryName = item
                        // A comma is added only once the buffer already holds text, so the first
                        // item has none: ["A","B","C"] gives "A,B,C". An empty first item leaves
                        // the buffer empty, so ["", "B"] gives "B" with no leading comma.
                        if (sb.length != 0) {
                            contentCategoryName = "," + contentCategoryName
                        }
                        sb.append(contentCategoryName)
                    }
                }
                // An empty list skips the loop and returns an empty string, the same result as
                // null.
                return sb.toString()
            } catch (ex: Exception) {
                ""
            }
        }
    }
}
