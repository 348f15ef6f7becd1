/*
 * Reports notification-related user actions to MoEngage analytics. Every tracker takes the same
 * path: it copies its string arguments into a new EventParams under fixed keys, then passes those
 * params, a fixed event name and the caller's Context to MoEAnalyticsHelper.trackEvent. No state
 * is kept between calls, so the trackers can be called in any order and from separate screens.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 * Holds only companion functions. Each tracker builds a fresh EventParams per call and passes it
 * with a fixed event name to MoEAnalyticsHelper.trackEvent.
 */
abstract class NotificationAnalytics {

    companion object {


        /**
         * Sends one click event with six attributes, one for each nullable argument. Null
         * arguments go to addAttribute unchanged, because no filtering happens here.
         */
        fun trackNotificationClick(
            context: Context,
            usercode: String?,
            screenName: String?,
            redirectionUrl: String?,
            notificationType: String?,
            notificationStyle: String?,
            notificationCampaignId: String?
        ) {


            // Any Exception thrown while building the attributes or tracking is caught and
            // dropped, so a tracking failure never reaches the caller. Every tracker in this
            // companion uses the same guard.
            try{

                val properties = EventParams()
                properties.addAttribute(

                    "User Code",
                    usercode
                )
                properties.addAttribute(
                    "Screen Name",
                    screenName
                )
                properties.addAttribute(
                    "Redirection URL",
                    redirectionUrl
                )
                properties.addAttribute(

                    "Notification Type",
                    notificationType
                )

                properties.addAttribute(

                    "Notification Style",
                    notificationStyle
                )

                properties.addAttribute(

                    "Notification Campaign ID",
                    notificationCampaignId
                )


                // This runs only after all six attributes are added. If any addAttribute call
                // throws, control jumps to the catch and no event is tracked for this click.
                MoEAnalyticsHelper.trackEvent(
                    context,
                    "Click on Notification",
                  properties
                )
            }
            catch(e:Exception){


            }


        }



        /**
         * Forms a pair with trackNotificationPageVisit. Both attach only User Code and differ only
         * in their event name.
         */
        fun trackNotificationPageExit(context: Context, usercode: String?) {

            try {


                val properties = EventParams()
                properties.addAttribute(

                    "User Code",
                    usercode
                )
                MoEAnalyticsHelper.trackEvent(
                    context,
                    "Notification Page Exit",
                    properties
                )
            }
            catch (e:Exception){



            }

        }

        fun trackNotificationPageVisit(context: Context, usercode: String?) {

            try {

                val properties = EventParams()
                properties.addAttribute(

                    "User Code",
                    usercode
                )
                MoEAnalyticsHelper.trackEvent(
                    context,
                    "Notification Page Visit",
                    properties
                )

            }
            catch (e:Exception){



            }


        }

        /**
         * Each setting arrives as a nullable string and becomes its own attribute. The attributes
         * are added in a different order from the parameters: User Popular Post comes before New
         * Videos From Account You Follow.
         */
        fun trackUpdateNotificationSettings(
            context: Context,
            usercode: String?,
            screenName: String?,
            likes: String?,
            comments: String?,
            newFollower: String?,
            mentions: String?,
            newVideosFromAccountYouFollow: String?,
            userPopularPost: String?,
            suggestions: String?
        ) {

            try {
                val properties = EventParams()
                // Adds a constant attribute whose key ends in a space and whose value is a single
                // space. It does not depend on any argument, so every settings event carries it.
                properties.addAttribute(

                    "On click of back arrow ",
                    " "
                )

                properties.addAttribute(

                    "User Code",
                    usercode
                )
                properties.addAttribute(

                    "Screen Name",
                    screenName
                )

                properties.addAttribute(

                    "Likes",
                    likes
                )

                properties.addAttribute(

                    "Comments",
                    comments
                )

                properties.addAttribute(

                    "New Follower",
                    newFollower
                )
                properties.addAttribute(

                    "Mentions",
                    mentions
                )
                properties.addAttribute(

                    "User Popular Post",
                    userPopularPost
                )

                properties.addAttribute(

                    "New Videos From Account You Follow",
                    newVideosFromAccountYouFollow
                )
                // This key is lowercase, unlike the title-cased keys above, and it is sent exactly
                // as written.
                properties.addAttribute(

                    "suggestions",
                    suggestions
                )

                MoEAnalyticsHelper.trackEvent(
                    context,
                    "Update Notification settings",
                    properties
                )


            }
            catch (e:Exception){



            }
        }

        /**
         * The event name mixes underscores and a space, unlike the other event names here. Only
         * User Code is attached.
         */
        fun trackSeeMoreClick(
            context: Context,
            usercode: String?

        ) {
            try{

                val properties = EventParams()
                properties.addAttribute(

                    "User Code",
                    usercode
                )
                MoEAnalyticsHelper.trackEvent(
                    context,
                    "Notification_wakaupdate_click_see more",
                    properties
                )
            }
            catch(e:Exception){





            }


        }
    }
}
