/*
 * Sends one MoEngage event, "Click_Stickers", from the companion's trackStickerClick, carrying the
 * user, the screen and the caller's asset ids and names as given; assetIds and assetNames must be
 * non-null.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.Properties

abstract class StickerEvents {
    companion object {

        fun trackStickerClick(context: Context, userId: String?, screenName: String?, assetIds: String, assetNames: String
        ) {
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Asset Id", assetIds)
                .addAttribute("Asset Name", assetNames)
            MoEAnalyticsHelper.trackEvent(context, "Click_Stickers", eventParams)
        }

    }
}
