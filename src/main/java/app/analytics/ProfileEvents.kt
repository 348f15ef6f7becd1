/*
 * Reports profile and settings actions to MoEngage: an edit-profile click, social-link and
 * verification attempts, channel-permission choices and a full profile update. Each method builds
 * a new EventParams and adds its string arguments under fixed attribute keys. It then hands the
 * object, with a fixed event name, to MoEAnalyticsHelper.trackEvent. Nothing is shared between
 * calls, so they can be made in any order. Every method wraps its work in a try/catch on
 * Exception, so a tracking failure is swallowed rather than reaching the code that called it.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 * Profile Events Analytics
 *
 * Analytics events for profile actions.
 */
abstract class ProfileEvents {

    companion object {

        /**
         * Track Edit Profile Click
         */
        @JvmStatic
        fun trackEditProfileClick(context: Context, userCode: String?) {
            // Catching Exception drops any failure inside EventParams or trackEvent silently.
            // Throwables that are not Exceptions, such as Errors, still propagate.
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Click_Edit profile", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }

        /**
         * Track Social Link Click
         */
        @JvmStatic
        fun trackSocialLinkClick(
            context: Context,
            userCode: String?,
            socialLinkType: String?,
            successFailure: String?
        ) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Social Linked type", socialLinkType)
                // successFailure is passed through as a plain string, so the caller chooses the
                // wording of the outcome.
                eventParams.addAttribute("Success/failure", successFailure)
                MoEAnalyticsHelper.trackEvent(context, "Edit profile_Link social media", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }

        /**
         * Track Verification Click
         */
        @JvmStatic
        fun trackVerificationClick(
            context: Context,
            userCode: String?,
            verificationType: String?,
            successFailure: String?
        ) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Verification Type", verificationType)
                eventParams.addAttribute("Success/failure", successFailure)
                MoEAnalyticsHelper.trackEvent(context, "Edit profile_click_verify", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }

        /**
         * Track Channel Permission
         */
        @JvmStatic
        fun trackChannelPermission(
            context: Context,
            channelPermission: String?,
            userCode: String?,
            screenName: String?
        ) {
            // Unlike its neighbours, this method takes channelPermission before userCode. Both are
            // String?, so a swapped positional call still compiles but sends each value under the
            // other's key.
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("Channel permission", channelPermission)
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Setting_allow_channelpermission", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }

        /**
         * Track Channel Permission Item
         */
        @JvmStatic
        fun trackChannelPermissionItem(
            context: Context,
            userCode: String?,
            screenName: String?
        ) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Screen Name", screenName)
                // The (i) suffix is part of the event name as sent, which keeps this event
                // separate from Setting_allow_channelpermission.
                MoEAnalyticsHelper.trackEvent(context, "Setting_allow_channelpermission(i)", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }

        /**
         * Track Profile Update
         */
        @JvmStatic
        fun trackProfileUpdate(
            context: Context,
            userCode: String?,
            gender: String?,
            dob: String?,
            bio: String?,
            mobileVerified: String?,
            emailVerified: String?,
            linkAccounts: String?,
            sourceScreen: String?,
            profilePicUpdated: String?,
            screenName: String?
        ) {
            // Ten caller-supplied fields and one fixed marker go into a single event. Each
            // argument lands under its own key whatever order the parameters are declared in.
            try {
                val eventParams = EventParams()
                // This value is a single space on every call rather than a caller argument, so it
                // is identical on each Update Profile Details event.
                eventParams.addAttribute("Click on Done after updating profile", " ")
                eventParams.addAttribute("User Code", userCode)
                // screenName and sourceScreen are separate parameters, sent under the different
                // keys Screen Name and Source Screen.
                eventParams.addAttribute("Screen Name", screenName)
                eventParams.addAttribute("Gender", gender)
                eventParams.addAttribute("DOB", dob)
                eventParams.addAttribute("Bio", bio)
                eventParams.addAttribute("Mobile verified", mobileVerified)
                eventParams.addAttribute("Email verified", emailVerified)
                eventParams.addAttribute("Link Accounts", linkAccounts)
                eventParams.addAttribute("Source Screen", sourceScreen)
                eventParams.addAttribute("Profile pic updated", profilePicUpdated)
                MoEAnalyticsHelper.trackEvent(context, "Update Profile Details", eventParams)
            } catch (e: Exception) {
                // Tracking errors are ignored
            }
        }
    }
}
