/*
 * Sends the three follow-related analytics events (follow, unfollow and remove follower) to
 * MoEngage. Each method copies its string arguments into an EventParams under fixed attribute
 * keys, then hands the bundle to MoEAnalyticsHelper.trackEvent with a fixed event name. The calls
 * are independent and share no state. Any exception raised while building or sending an event is
 * caught and dropped, so the caller never sees it.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 * Abstract and holding only a companion object, so it is never instantiated; the companion is the
 * whole API.
 */
abstract class CreatorFollowEvents {
    companion object {
        @JvmStatic
        public fun trackFollowCreator(context: Context, onFollowClick: String?, userCode: String?, screenName: String?,
                                                      contentCreatorId: String?, contentCreatorUserName: String?,
                                                      isContentCreatorVerified: String?, isContentCreatorTagged: String?) {
            try {
                val eventParams: EventParams = EventParams().apply {
                    put("On clicking 'Follow'", onFollowClick)
                    put("User Code", userCode)
                    put("Screen Name", screenName)
                    put("Creator Id", contentCreatorId)
                    put("Creator Is Verified", isContentCreatorVerified)
                    put("Creator Is Tagged", isContentCreatorTagged)
                }
                // Event name "Follow Creator"; the empty catch below also covers any failure in
                // the puts above.
                MoEAnalyticsHelper.trackEvent(context, "Follow Creator", eventParams)
            } catch (exception: Exception) {
            }
        }

        @JvmStatic
        public fun trackRemoveFollower(context: Context, userCode: String?, screenName: String?,
                                       contentCreatorId: String?, contentCreatorUserName: String?,
                                       isContentCreatorVerified: String?, isContentCreatorTagged: String?) {

            try {
                val eventParams: EventParams = EventParams().apply {
                    put("User Code", userCode)
                    put("Screen Name", screenName)
                    put("Creator Id", contentCreatorId)
                    put("Creator Is Verified", isContentCreatorVerified)
                    put("Creator Is Tagged", isContentCreatorTagged)
                }
                MoEAnalyticsHelper.trackEvent(context, "Remove Follower", eventParams)
            } catch (exception: Exception) {
            }
        }

        @JvmStatic
        public fun trackUnfollowCreator(context: Context, userCode: String?, screenName: String?,
                                        contentCreatorId: String?, contentCreatorUserName: String?,
                                        isContentCreatorVerified: String?, isContentCreatorTagged: String?) {
            try {
                val eventParams: EventParams = EventParams().apply {
                    // Unlike the follow event, this marker attribute has a fixed value rather than
                    // one supplied by the caller.
                    put("On clicking 'UnFollow'", "unFollow")
                        put("User Code", userCode)
                        put("Screen Name", screenName)
                        put("Creator Id", contentCreatorId)
                        put("Creator Is Verified", isContentCreatorVerified)
                        put("Creator Is Tagged", isContentCreatorTagged)
                }
                MoEAnalyticsHelper.trackEvent(context, "UnFollow Creator", eventParams)
            } catch (exception: Exception) {
            }
        }
    }
}
