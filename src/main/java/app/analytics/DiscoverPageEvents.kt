/*
 * Sends MoEngage events for page visits, page exits and a few taps on the discover screen. The
 * generic trackPageVisit and trackPageExit first send a shared "Page Visit" or "Page Exit" event
 * and then call the discover-specific variant, so one user action yields two events in that order.
 * Exit events turn an entry timestamp supplied by the caller into a spent duration through
 * AppUtils.getSecondsSince. Every helper wraps its work in a try/catch that discards any
 * Exception, and none keeps state between calls.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.util.AppUtils

// MoEngage discover page event functions
abstract class DiscoverPageEvents {

    companion object {
        /**
         * discoverPageEnteredTime must be the moment the page was entered, because the "Spent
         * Duration" value is derived from it at the time of this call.
         */
        fun trackDiscoverPageExit(
                context: Context,
                userCode: String?,
                screenName: String?,
                discoverPageEnteredTime: Long
        ) {
            try {
                val eventParams = Properties()
                eventParams
                        .addAttribute("User Code", userCode)
                        .addAttribute("Screen Name", screenName)
                        .addAttribute("Spent Duration", AppUtils.getSecondsSince(discoverPageEnteredTime))
                MoEAnalyticsHelper.trackEvent(context, "Discover Page Exit", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        fun trackDiscoverPageVisit(
                context: Context,
                userCode: String?,
                screenName: String?,
                sourceScreen: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams
                        .addAttribute("User Code", userCode)
                        .addAttribute("Screen Name", screenName)
                        .addAttribute("Source Screen", sourceScreen)
                MoEAnalyticsHelper.trackEvent(context, "Discover Page Visit", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        @JvmStatic
        fun trackMusicExploreClick(context: Context, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Music_Click_Explore Now", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * The duration argument is forwarded as the entry timestamp of trackDiscoverPageExit, so
         * callers must pass the time the page was entered, not an elapsed span.
         */
        @JvmStatic
        fun trackPageExit(context: Context, userCode: String, screenName: String, duration: Long) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode).addAttribute("Screen Name", screenName)
                // Both events sit in one try block: if the "Page Exit" call throws, the discover
                // exit event is skipped. Failures inside trackDiscoverPageExit are swallowed there
                // and do not affect this call.
                MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
                trackDiscoverPageExit(context, userCode, screenName, duration)
            } catch (e: Exception) {
                // Ignored
            }
        }

        @JvmStatic
        fun trackPageVisit(
                context: Context,
                userCode: String?,
                screenName: String?,
                sourceScreen: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode).addAttribute("Screen Name", screenName).addAttribute("Source Screen", sourceScreen)
                MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
                // Same two-step pattern as trackPageExit: the generic "Page Visit" goes first,
                // then the discover visit with the same three attributes.
                trackDiscoverPageVisit(context, userCode, screenName, sourceScreen)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * The tapped category passed as clickOnCategory is reported under "Audio Category Name"
         * alongside the user code and screen name.
         */
        @JvmStatic
        fun trackAudioCategoryView(
                context: Context,
                userCode: String,
                screenName: String,
                clickOnCategory: String,
                audioCategoryIdValue: String
        ) {
            try {
                val eventParams = Properties()
                eventParams
                        .addAttribute("User Code", userCode)
                        .addAttribute("Screen Name", screenName)
                        .addAttribute("Audio Category Name", clickOnCategory)
                MoEAnalyticsHelper.trackEvent(context, "Audio Category view", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }
    }
}
