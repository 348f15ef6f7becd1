/*
 * Reports five favorite-music actions (cancelling, clicking and confirming a delete, selecting,
 * and using a track) to MoEngage. Each method builds a fresh EventParams with the same three
 * attributes: user code, music id name and screen name. It then passes that object, with a fixed
 * event name, to MoEAnalyticsHelper.trackEvent. No state is kept between calls, and no call has to
 * come before another. None of the methods catches exceptions, so a failure while building or
 * sending an event reaches the caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 * Favorite Music Events Analytics
 *
 * Analytics events for favorite music actions.
 */
abstract class FavMusicEvents {

    companion object {

        /**
         * Track FavMusic Cancel Delete
         */
        @JvmStatic
        fun trackFavMusicCancelDelete(
            context: Context,
            userCode: String?,
            musicIdName: String?,
            screenName: String?
        ) {
            // A new EventParams on each call keeps one event's attributes out of the next.
            val eventParams = EventParams()
            eventParams.addAttribute("User Code", userCode)
            eventParams.addAttribute("MusicId Name", musicIdName)
            eventParams.addAttribute("Screen Name", screenName)
            // The event name string is sent verbatim, so changing its case or spacing records a
            // different event.
            MoEAnalyticsHelper.trackEvent(context, "FavMusic_Cancel Delete", eventParams)
        }

        /**
         * Track FavMusic Click Delete
         */
        @JvmStatic
        fun trackFavMusicClickDelete(
            context: Context,
            userCode: String?,
            musicIdName: String?,
            screenName: String?
        ) {
            val eventParams = EventParams()
            eventParams.addAttribute("User Code", userCode)
            eventParams.addAttribute("MusicId Name", musicIdName)
            eventParams.addAttribute("Screen Name", screenName)
            MoEAnalyticsHelper.trackEvent(context, "FavMusic_Click_Delete", eventParams)
        }

        /**
         * Track FavMusic Confirm Delete
         */
        @JvmStatic
        fun trackFavMusicConfirmDelete(
            context: Context,
            userCode: String?,
            musicIdName: String?,
            screenName: String?
        ) {
            val eventParams = EventParams()
            eventParams.addAttribute("User Code", userCode)
            eventParams.addAttribute("MusicId Name", musicIdName)
            eventParams.addAttribute("Screen Name", screenName)
            MoEAnalyticsHelper.trackEvent(context, "FavMusic_confirm_Delete", eventParams)
        }

        /**
         * Track Fav Music Select
         */
        @JvmStatic
        fun trackFavMusicSelect(
            context: Context,
            userCode: String?,
            musicIdName: String?,
            screenName: String?
        ) {
            val eventParams = EventParams()
            eventParams.addAttribute("User Code", userCode)
            eventParams.addAttribute("MusicId Name", musicIdName)
            eventParams.addAttribute("Screen Name", screenName)
            MoEAnalyticsHelper.trackEvent(context, "Fav_select_Music", eventParams)
        }

        /**
         * Track Fav Music Use
         */
        fun trackFavMusicUse(
            context: Context,
            userCode: String?,
            musicIdName: String?,
            screenName: String?
        ) {
            // This method has no @JvmStatic, so Java code must call it through
            // FavMusicEvents.Companion. Kotlin callers see no difference.
            val eventParams = EventParams()
            eventParams.addAttribute("User Code", userCode)
            eventParams.addAttribute("MusicId Name", musicIdName)
            eventParams.addAttribute("Screen Name", screenName)
            // This name shares the Fav_select_Music prefix with trackFavMusicSelect and differs
            // from it only by the _Use suffix.
            MoEAnalyticsHelper.trackEvent(context, "Fav_select_Music_Use", eventParams)
        }
    }
}
