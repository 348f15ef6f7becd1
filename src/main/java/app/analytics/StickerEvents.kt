package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import qi.d_2

abstract class StickerEvents {
    companion object {

        /**
         * assetIds and assetNames are non-null, so a null from Java fails at entry before anything
         * is sent.
         */
        fun trackStickerClick(context: Context, userId: String?, screenName: String?, assetIds: String, assetNames: String
        ) {
            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Screen Name", screenName)
                .b("Asset Id", assetIds)
                .b("Asset Name", assetNames)
            MoEAnalyticsHelper.a_5.x(context, "Click_Stickers", eventParams)
        }

    }
}
