/*
 * Sends a single "Install Event" to MoEngage carrying the five UTM campaign values the caller
 * passes in, each under its upper-case UTM key. Any exception while building or sending the event
 * is caught and discarded, so the caller never sees it.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

/**
 *   Install Event
 */
abstract class InstallEvents {
    companion object {
        @JvmStatic
        public fun trackInstall(context: Context, utmCampaign:String?, utmContent:String?,
                                utmMedium: String?, utmTerm: String?, utmSource: String?) {
            try {
                val eventParams: EventParams = EventParams().apply {
                    put("UTM_CAMPAIGN", utmCampaign)
                    put("UTM_CONTENT", utmContent)
                    put("UTM_MEDIUM", utmMedium)
                    put("UTM_TERM", utmTerm)
                    put("UTM_SOURCE", utmSource)
                }
                MoEAnalyticsHelper.trackEvent(context,"Install Event",eventParams)
            } catch (exception: Exception) {
            }
        }
    }
}
