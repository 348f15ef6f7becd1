/*
 * Reports a tap on an animation asset to MoEngage as the Animation_Click_Asset event. It chains
 * the user, screen, asset, subtype and video/photo values into one EventParams and passes it to
 * MoEAnalyticsHelper.trackEvent.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class AnimationAnalytics {

    companion object {
        fun trackAssetClick(context: Context,userCode:String?,screenName: String?,assetIds:String,assetNames:String,subtypeNames:String,subtypeIds:String,videoPhoto:String) {
            EventParams().add("User Code",userCode)
                .add("Screen Name",screenName)
                .add("Asset Id",assetIds)
                .add("Asset Name",assetNames)
                .add("Subtype Name",subtypeNames)
                .add("Subtype Id",subtypeIds)
                .add("Video/Photo",videoPhoto).also {
                    MoEAnalyticsHelper.trackEvent(context, "Animation_Click_Asset",it)
                }
        }
    }
}
