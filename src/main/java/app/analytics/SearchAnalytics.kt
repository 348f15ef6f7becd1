/*
 * Tracks search and page-navigation events in MoEngage. Each method builds a new EventParams from
 * its arguments and forwards it to MoEAnalyticsHelper.trackEvent. Exceptions are caught and
 * discarded, so callers get no signal if tracking fails. trackPageVisit and trackPageExit take the
 * same arguments and send the same keys; they differ only in the event name.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class SearchAnalytics {

    companion object {
        @JvmStatic
        fun trackSearchClick(context: Context, userCode: String?, screenName: String?,sourceScreen:String?,searchText:String?) {
            try {
                // The first attribute repeats the event name as its key, with a single-space value
                // that is the same on every call. searchText is the only attribute that changes
                // with the query.
                EventParams().add("Click on Search"," ")
                    .add("User Code",userCode)
                    .add("Search Text", searchText)
                    .add("Screen Name",screenName)
                    .add("Source Screen",sourceScreen)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Click on Search", it)
                    }
            }
            catch (_:Exception){}
        }


        @JvmStatic
        fun trackPageExit(context: Context, userCode: String?, screenName: String?,sourceScreen:String?) {
            try {
                EventParams()
                    .add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .add("Source Screen",sourceScreen)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Page Exit", it)
                    }

            }
            catch (_:Exception){}
        }

        @JvmStatic
        fun trackPageVisit(context: Context, userCode: String?, screenName: String?,sourceScreen:String?) {
            try {
                EventParams()
                    .add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .add("Source Screen",sourceScreen)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Page Visit", it)

                    }

            }
            catch (_:Exception){}
        }
    }

}
