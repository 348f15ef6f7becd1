/*
 * Sends profile, following-list and menu events to MoEngage. Each method creates its own
 * EventParams, chains the caller's strings under fixed keys and hands the result to
 * MoEAnalyticsHelper.trackEvent, so no state is shared and call order does not matter. None of
 * these methods catch exceptions, so a failure in EventParams or trackEvent reaches the calling
 * screen. Only some methods are @JvmStatic; Java can reach the others only through
 * UserProfileAnalytics.Companion.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class UserProfileAnalytics {

    companion object {
        /**
         * screenName is sent under the Source Screen key. The creator key here is spelled
         * creatorId, which is a different attribute key from the Creator Id used by the click and
         * cancel events.
         */
        @JvmStatic
        fun trackFollowerRemoveConfirm(context: Context, userCode: String?, screenName: String?,creatorId:String?) {
            EventParams().add("User Code",userCode)
                .add("Source Screen",screenName)
                .add("creatorId",creatorId)
                .also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Followers_Confirm_Remove Follower", it)
                }
        }

        /**
         * The parameter order here is creatorId, then screenName, the reverse of the confirm and
         * cancel methods. A positional call that swaps them sends each value under the other key.
         */
        @JvmStatic
        fun trackFollowerRemoveClick(context: Context, userCode: String?,creatorId:String?,screenName:String?) {
            EventParams()
                .add("User Code",userCode)
                .add("Creator Id",creatorId)
                .add("Source Screen",screenName)
                .also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Followers_Click_Remove Follower", it)
                }
        }

        @JvmStatic
        fun trackFollowerRemoveCancel(context: Context, userCode: String?,screenName: String?,creatorId:String?) {
            EventParams()
                .add("User Code",userCode)
                .add("Source Screen",screenName)
                .add("Creator Id",creatorId)
                .also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Followers_Cancel_Remove Follower", it)
                }
        }

        fun trackChannelUnfollow(context: Context, userCode: String?,channelId:String?,channelName:String?,collectionsCount:String?) {
            EventParams().add("User Code",userCode).add("Channel Id",channelId).add("Channel Name",channelName).add("No. of Collections",collectionsCount).also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Following_Channel_Unfollow",it)
                }
        }

        fun trackChannelNameClick(context: Context, userCode: String?,channelId:String?,channelName:String?,collectionsCount:String?) {
                EventParams().add("User Code",userCode).add("Channel Id",channelId).add("Channel Name",channelName).add("No. of Collections",collectionsCount).also {
                    MoEAnalyticsHelper.trackEvent(context, "User User prof_Following_Click_Channel Name", it)
                }
        }

        /**
         * Takes only user code and screen name, unlike the per-channel events above, which also
         * carry channel id, name and collection count.
         */
        fun trackChannelsClick(context: Context, userCode: String?,screenName: String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Following_Click_Channels",it)
                }
        }

        fun trackCreatorClick(context: Context, userCode: String?,creatorId:String?,creatorName:String?,profilePicApplied:String?) {
                EventParams().add("User Code",userCode).add("Creator Id",creatorId).add("Creator Name",creatorName).add("Profile Pic applied",profilePicApplied).also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Following_Click_Creator Id",it)

                }
        }

        fun trackProfileMenuClick(context: Context, userCode: String?,sourceScreen:String?) {
            EventParams().add("User Code",userCode).add("Source Screen",sourceScreen).also {
                    MoEAnalyticsHelper.trackEvent(context, "User Profile_Click_Menu",it)
                }
        }

        fun trackFollowersHeaderClick(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "User prof_Click_header_Followers",it)
                }
        }

        /**
         * Sends its screenName argument under the Source Screen key. The rate-us, logout and
         * invite methods below send the same kind of argument as Screen Name.
         */
        @JvmStatic
        fun trackSettingsClick(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Source Screen",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "User Menu_Click_Settings",it)
                }
        }

        @JvmStatic
        fun trackRateUsClick(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "Click on Rate us",it)
                }
        }

        @JvmStatic
        fun trackLogoutClick(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "Click on Logout",it)

                }
        }

        @JvmStatic
        fun trackInviteFriendsClick(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "Click on Invite friends",it)
                }
        }

        /**
         * The only profile event with a single attribute, the user code.
         */
        @JvmStatic
        fun trackUserProfileFeedback(context: Context, userCode: String?) {
            EventParams().add("User Code",userCode)
                .also {
                    MoEAnalyticsHelper.trackEvent(context, "User Profile_Click_Feedback",it)
                }
        }

        /**
         * The answer argument is sent under a key named Yes, so the key stays fixed and only its
         * value carries the caller's answer.
         */
        @JvmStatic
        fun trackLikedVideosPrivacy(context: Context, userCode: String?,answer:String?,screenName:String?) {
            EventParams().add("User Code",userCode)
                .add("Yes",answer)
                .add("Source Screen",screenName)
                .also {
                    MoEAnalyticsHelper.trackEvent(context, "Liked Videos_Privacy",it)
                }
        }

        /**
         * Sends the same two attributes as trackLogoutClick, under a different event name.
         */
        @JvmStatic
        fun trackLogoutNo(context: Context, userCode: String?,screenName:String?) {
            EventParams().add("User Code",userCode).add("Screen Name",screenName).also {
                    MoEAnalyticsHelper.trackEvent(context, "Logout_Click_No",it)
                }
        }

    }

}
