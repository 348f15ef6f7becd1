/*
 * Sends MoEngage events for interactions with a post: like, comment, reply, page visit and page
 * exit. Each method builds one Properties with the caller's values under fixed keys and passes it
 * to MoEAnalyticsHelper.trackEvent. Where a method takes a language argument, that value first
 * goes through AppUtils.getLanguageName. Nothing is kept between calls, and no method catches
 * exceptions, so failures from building or sending an event reach the caller.
 */
package app.analytics

import android.content.Context
import app.util.AppUtils
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.Properties

abstract class PostInteractionEvents {
    companion object {

        /**
         * This is the only method here that takes its event name from the caller instead of a
         * fixed string; the attributes are the same whichever name is used.
         */
        fun trackLikeClick(
            context: Context, userId:String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, categories: String?, language: String?, screenName: String?, isCreatorTagged: String?,
            likeEvent: String?
        ) {
            val eventParams = Properties()
            eventParams.addAttribute("On clicking like icon", " ")
                .addAttribute("User Code", userId)
                .addAttribute("Content Id", contentId)
                .addAttribute("MusicId Name", musicName)
                .addAttribute("Content Description", contentDescription)
                .addAttribute("Creator Id", creatorId)
                .addAttribute("Content Categories", categories)
                .addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .addAttribute("Screen Name", screenName)
                .addAttribute("Tagged user is creator", isCreatorTagged)

            // The event name is chosen by the caller
            if(likeEvent == null) {
                // This branch still sends the event under a fixed name when likeEvent is null. The
                // smart cast in the else branch depends on this check, so likeEvent reaches
                // trackEvent only as a non-null String.
                MoEAnalyticsHelper.trackEvent(context, "", eventParams)
            } else {
                MoEAnalyticsHelper.trackEvent(context, likeEvent, eventParams)
            }

        }

        /**
         * isCreatorTagged fills "Creator Is Tagged" and isTaggedCreator fills "Tagged user is
         * creator". Both are String?, so the compiler would not catch the two arguments being
         * swapped at a call site.
         */
        fun trackPostComment(
            context: Context, userId: String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, followingFollower: String?, isCreatorVerified: String?,
            isCreatorTagged: String?, taggedUserName: String?, contentDuration: String?,
            categories: String?, language: String?, screenName: String?, sourceScreen: String?, isTaggedCreator: String?,
            commentText: String?, follow: String?
        ){
            val eventParams = Properties()
            // As in trackLikeClick and trackPostReply, the first attribute is a fixed " " marker
            // whose key names the action.
            eventParams.addAttribute("On clicking post comment icon", " ")
                .addAttribute("Content Id", contentId)
                .addAttribute("User Code", userId)
                .addAttribute("MusicId Name", musicName)
                .addAttribute("Content Description", contentDescription)
                .addAttribute("Creator Id", creatorId)
                .addAttribute("Creator Is Verified", isCreatorVerified)
                .addAttribute("Creator Is Tagged", isCreatorTagged)
                .addAttribute("Content Duration", contentDuration)
                .addAttribute("Content Categories", categories)
                .addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .addAttribute("User Tagged", taggedUserName)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Source Screen", sourceScreen)
                .addAttribute("Tagged user is creator", isTaggedCreator)
                .addAttribute("Comment Text", commentText)
                .addAttribute("Follow Creator", follow)

            MoEAnalyticsHelper.trackEvent(context, "Click on Post Comment", eventParams)
        }

        @JvmStatic
        fun trackPostReply(
            context: Context, userId: String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, followingFollower: String?, isCreatorVerified: String?,
            isCreatorTagged: String?, taggedUserName: String?, contentDuration: String?,
            categories: String?, language: String?, screenName: String?, sourceScreen: String?,
            replyText: String?
        ){
            val eventParams = Properties()
            // Same keys as trackPostComment, except that "Reply Text" replaces "Comment Text" and
            // there is no "Tagged user is creator" or "Follow Creator" attribute.
            eventParams.addAttribute("Post reply", " ")
                .addAttribute("Content Id", contentId)
                .addAttribute("User Code", userId)
                .addAttribute("MusicId Name", musicName)
                .addAttribute("Content Description", contentDescription)
                .addAttribute("Creator Id", creatorId)
                .addAttribute("Creator Is Verified", isCreatorVerified)
                .addAttribute("Creator Is Tagged", isCreatorTagged)
                .addAttribute("Content Duration", contentDuration)
                .addAttribute("Content Categories", categories)
                .addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .addAttribute("User Tagged", taggedUserName)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Source Screen", sourceScreen)
                .addAttribute("Reply Text", replyText)

            // The event name differs from the "Post reply" marker key added above; both are fixed
            // strings.
            MoEAnalyticsHelper.trackEvent(context, "On clicking Post reply", eventParams)
        }

        fun trackPageExit(context: Context, userId: String?,
                          screenName: String?, sourceScreen: String?) {

            val eventParams = Properties()
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Source Screen", sourceScreen)

            // Same "Page Exit" name as AudioPageEvents.trackPageExit, but this method adds "Source
            // Screen" and has no try around it.
            MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
        }

        fun trackPageVisit(context: Context, userId: String?, screenName: String?, sourceScreen: String?) {
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Source Screen", sourceScreen)

            // Matches AudioPageEvents.trackPageVisit in event name; the extra sourceScreen
            // attribute is the only difference in what is sent.
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
        }
    }
}
