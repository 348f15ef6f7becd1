/*
 * Reports a tap on the transitions icon as one MoEngage event carrying the user code, the screen
 * name and the asset name.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

// MoEngage icon transition event functions
abstract class IconTransitionEvents {

    companion object {
        fun trackTransitionsIconClick(
            context: Context,
            userCode: String?,
            screenName: String?,
            assetNames: String
        ) {
            // There is no try/catch here, so an exception from building the properties or from
            // trackEvent reaches the caller.
            val eventParams = Properties()
            eventParams
                    .addAttribute("User Code", userCode)
                    .addAttribute("Screen Name", screenName)
                    .addAttribute("Asset Name", assetNames)
            MoEAnalyticsHelper.trackEvent(context, "Click_Transitions icon", eventParams)
        }
    }
}
