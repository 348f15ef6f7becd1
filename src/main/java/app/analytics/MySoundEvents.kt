/*
 * Reports actions in the My Sound flow to MoEngage: opening My Sound, the per-sound menu and its
 * edit option, selecting a sound, the Next click after trimming, and the device icon click. Every
 * method is @JvmStatic, copies its arguments into an EventParams under fixed keys and sends it
 * with a fixed event name. The menu, edit and select events carry the same three attributes and
 * differ only in event name. Only trackMyDeviceIconClick catches exceptions; the rest let them
 * reach the caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class MySoundEvents {


    companion object {

        @JvmStatic
        public fun trackMySoundClick(context: Context, userCode : String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Click_My Sound", params)
        }

        @JvmStatic
        public fun trackMySoundEditClick(context: Context, userCode : String?,soundName : String?, soundId : String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Song Name", soundName)
                put("Song Id", soundId)
            }
            MoEAnalyticsHelper.trackEvent(context, "My Sound_Click_Menu_Edit Sound", params)
        }

        @JvmStatic
        public fun trackMySoundMenuClick(context: Context, userCode : String?, soundName : String?,soundId : String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Song Name", soundName)
                put("Song Id", soundId)
            }
            MoEAnalyticsHelper.trackEvent(context, "My Sound_Click_Menu", params)
        }

        @JvmStatic
        public fun trackMySoundSelect(context: Context, userCode : String?, soundName : String?, soundId : String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Song Name", soundName)
                put("Song Id", soundId)
            }
            MoEAnalyticsHelper.trackEvent(context, "My Sound_Select_Sound", params)
        }

        /**
         * The trim values arrive as strings and are stored unchanged; totalDuration goes under
         * "Time Length (Sec)" as given, with no conversion in this method.
         */
        @JvmStatic
        public fun trackTrimAudioNextClick(context: Context, userCode : String?,soundName : String?,soundId : String?,
                                           startDuration : String?,endDuration : String?,totalDuration : String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Song Name", soundName)
                put("Song Id", soundId)
                put("Start Duration", startDuration)
                put("End Duration", endDuration)
                put("Time Length (Sec)", totalDuration)
            }
            MoEAnalyticsHelper.trackEvent(context, "My Sound_Trim Audio_Click Next", params)
        }

        @JvmStatic
        public fun trackMyDeviceIconClick(context: Context, userCode : String?, screenName: String?) {
            try {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            // Event name "Click_My Device + Icon"; this call and the puts above sit inside the
            // try, so a failure in either is dropped.
            MoEAnalyticsHelper.trackEvent(context, "Click_My Device + Icon", params)}
            catch (exception: Exception) {
            }
        }
    }
}
