/*
 * Tracks hashtag page activity in MoEngage: share and join clicks, plus page visit and exit. Each
 * method builds an EventParams under fixed keys and sends it with a fixed event name, without
 * catching exceptions. The pageName argument is stored as "Screen Name" and modules as "Source
 * Screen".
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class HashTagEvents {
    companion object {
        @JvmStatic
        public fun trackClickOnHashTagShare(context: Context, userCode: String?, pageName: String?, modules: String?, hashTagName: String?, hashtagType: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", pageName)
                put("HashTag", hashTagName)
                put("HashTag Type", hashtagType)
                put("Source Screen", modules)
            }
            MoEAnalyticsHelper.trackEvent(context, "Click on HashTag Share", params)
        }

        @JvmStatic
        public fun trackClickOnJoinHashtag(context: Context, userCode: String?, pageName: String?, modules: String?, hashTagName: String?, hashtagType: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", pageName)
                put("HashTag", hashTagName)
                put("HashTag Type", hashtagType)
                put("Source Screen", modules)
            }
            MoEAnalyticsHelper.trackEvent(context, "Click on 'Join hashtag'", params)
        }

        /**
         * Sends the generic "Page Visit" event name that LoginEvents also uses; the HashTag and
         * HashTag Type attributes are what mark these visits as hashtag pages.
         */
        @JvmStatic
        public fun trackPageVisit(context: Context, userCode: String?, pageName: String?, modules: String?, hashTagName: String?, hashtagType: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", pageName)
                put("Source Screen", modules)
                put("HashTag", hashTagName)
                put("HashTag Type", hashtagType)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Visit", params)
        }

        /**
         * Exit carries no hashtag attributes, so it matches LoginEvents.trackPageExit in event
         * name and keys and differs only in the values passed.
         */
        @JvmStatic
        public fun trackPageExit(context: Context, userCode: String?, pageName: String?, modules: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", pageName)
                put("Source Screen", modules)
            }
            MoEAnalyticsHelper.trackEvent(context, "Page Exit", params)
        }
    }
}
