/*
 * Handles the life cycle of a full-screen ad shown from CameraPreviewActivity. Each callback logs.
 * Dismissal and a failure to show both clear the activity's ad, set shareRequested and reset
 * isDownloadFlag. Only dismissal then goes on to share or download.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.util.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class FullScreenAdListener(private val activity: CameraPreviewActivity) : FullScreenContentCallback() {
    override fun onAdClicked() {
        Logger.debug("show_Ads", "Ad was clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        Logger.debug("show_Ads", "Ad dismissed fullscreen content.")
        activity.interstitialAd = null
        activity.shareRequested = true
        activity.isDownloadFlag = false
        var sharePackage = activity.sharePackage

        // A non-empty share package sends the exported video to sharing. Otherwise a content bean
        // is built from the device id and export path and handed to onDownloaded.
        if(!sharePackage.isNullOrEmpty()){
            activity.shareVideo()
        }else {
            val bean = ContentListBean()
            bean.userCode = activity.prefs!!.deviceId
            bean.contentURL = activity.exportPath
            activity.onDownloaded(bean)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger.error("show_Ads", "Ad failed to show fullscreen content.")
        activity.interstitialAd = null
        activity.shareRequested = true
        activity.isDownloadFlag = false
    }

    override fun onAdImpression() {
        Logger.debug("show_Ads", "Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        Logger.debug("show_Ads", "Ad showed fullscreen content.")
    }
}
