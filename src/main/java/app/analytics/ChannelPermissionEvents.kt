/*
 * Reports a channel-permission setting and a second, related tap as two analytics events through
 * MoEAnalyticsHelper.trackEvent. Both functions are @JvmStatic for Java callers, and both catch
 * and drop any Exception so tracking never interrupts the caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class ChannelPermissionEvents {
    companion object {
        @JvmStatic
        fun logChannelPermissionSetting(
            context: Context,
            channelPermission: String?,
            userCode: String?,
            screenName: String?
        ) {
            try {
                val properties = EventParams()
                // The permission value is passed through as the given String?, without any
                // mapping.
                properties.add("Channel permission", channelPermission)
                properties.add("User Code", userCode)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Setting_allow_channelpermission", properties)
            } catch (e: Exception) {
            }
        }

        /**
         * Sends only the user code and screen. Its event name is the setting event's name followed
         * by '(i)', which makes it a distinct event.
         */
        @JvmStatic
        fun logChannelPermissionToggle(context: Context, userCode: String?, screenName: String?) {
            try {
                val properties = EventParams()
                properties.add("User Code", userCode)
                properties.add("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Setting_allow_channelpermission(i)", properties)
            } catch (e: Exception) {
            }
        }
    }
}
