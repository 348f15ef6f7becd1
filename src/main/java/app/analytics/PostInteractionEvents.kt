package app.analytics

import android.content.Context
import app.util.AppUtils
import com.moengage.core.analytics.MoEAnalyticsHelper
import qi.d_2

abstract class PostInteractionEvents {
    companion object {

        fun trackLikeClick(
            context: Context, userId:String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, categories: String?, language: String?, screenName: String?, isCreatorTagged: String?,
            likeEvent: String?
        ) {
            val eventParams = d_2()
            // The parameters are built before the event name is chosen, so both branches below
            // send the same set.
            eventParams.b("On clicking like icon", " ")
                .b("User Code", userId)
                .b("Content Id", contentId)
                .b("MusicId Name", musicName)
                .b("Content Description", contentDescription)
                .b("Creator Id", creatorId)
                .b("Content Categories", categories)
                .b("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .b("Screen Name", screenName)
                .b("Tagged user is creator", isCreatorTagged)

            // The event name is chosen by the caller
            if(likeEvent == null) {
                MoEAnalyticsHelper.a_5.x(context, "", eventParams)
            } else {
                MoEAnalyticsHelper.a_5.x(context, likeEvent, eventParams)
            }

        }

        fun trackPostComment(
            context: Context, userId: String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, followingFollower: String?, isCreatorVerified: String?,
            isCreatorTagged: String?, taggedUserName: String?, contentDuration: String?,
            categories: String?, language: String?, screenName: String?, sourceScreen: String?, isTaggedCreator: String?,
            commentText: String?, follow: String?
        ){
            val eventParams = d_2()
            // isCreatorTagged and isTaggedCreator are separate arguments and go to separate keys,
            // "Creator Is Tagged" and "Tagged user is creator".
            eventParams.b("On clicking post comment icon", " ")
                .b("Content Id", contentId)
                .b("User Code", userId)
                .b("MusicId Name", musicName)
                .b("Content Description", contentDescription)
                .b("Creator Id", creatorId)
                .b("Creator Is Verified", isCreatorVerified)
                .b("Creator Is Tagged", isCreatorTagged)
                .b("Content Duration", contentDuration)
                .b("Content Categories", categories)
                .b("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .b("User Tagged", taggedUserName)
                .b("Screen Name", screenName)
                .b("Source Screen", sourceScreen)
                .b("Tagged user is creator", isTaggedCreator)
                .b("Comment Text", commentText)
                .b("Follow Creator", follow)

            MoEAnalyticsHelper.a_5.x(context, "Click on Post Comment", eventParams)
        }

        @JvmStatic
        fun trackPostReply(
            context: Context, userId: String?, contentId: String?, musicName: String?, contentDescription: String?,
            creatorId: String?, followingFollower: String?, isCreatorVerified: String?,
            isCreatorTagged: String?, taggedUserName: String?, contentDuration: String?,
            categories: String?, language: String?, screenName: String?, sourceScreen: String?,
            replyText: String?
        ){
            val eventParams = d_2()
            // Shares most keys with trackPostComment. It sends "Reply Text" in place of "Comment
            // Text" and has no follow or tagged-creator keys.
            eventParams.b("Post reply", " ")
                .b("Content Id", contentId)
                .b("User Code", userId)
                .b("MusicId Name", musicName)
                .b("Content Description", contentDescription)
                .b("Creator Id", creatorId)
                .b("Creator Is Verified", isCreatorVerified)
                .b("Creator Is Tagged", isCreatorTagged)
                .b("Content Duration", contentDuration)
                .b("Content Categories", categories)
                .b("Content Language ID/Name", AppUtils.getLanguageName(context, language))
                .b("User Tagged", taggedUserName)
                .b("Screen Name", screenName)
                .b("Source Screen", sourceScreen)
                .b("Reply Text", replyText)

            MoEAnalyticsHelper.a_5.x(context, "On clicking Post reply", eventParams)
        }

        fun trackPageExit(context: Context, userId: String?,
                          screenName: String?, sourceScreen: String?) {

            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Screen Name", screenName)
                .b("Source Screen", sourceScreen)

            // The event name matches AudioPageEvents.trackPageExit. This one adds "Source Screen"
            // and has no try, so exceptions reach the caller.
            MoEAnalyticsHelper.a_5.x(context, "Page Exit", eventParams)
        }

        fun trackPageVisit(context: Context, userId: String?, screenName: String?, sourceScreen: String?) {
            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Screen Name", screenName)
                .b("Source Screen", sourceScreen)

            // Same pairing as trackPageExit: the name is shared with
            // AudioPageEvents.trackPageVisit, with an extra "Source Screen" key and no catch.
            MoEAnalyticsHelper.a_5.x(context, "Page Visit", eventParams)
        }
    }
}
