/*
 * Handles a fullscreen ad's lifecycle. Dismissal and failure to show both clear the capture
 * session, set the pending flag and clear the started flag. Only dismissal goes further: it saves
 * the image to the gallery under "Snapwave" with a timestamped file name, or applies a profile
 * photo. The remaining callbacks only log.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.jet.wakau.R
import app.util.AppUtils
import app.util.EventTracker
import app.util.Logger

/**
 * Lifecycle callback for fullscreen ad presentations.
 *
 * After the ad is dismissed the image at [outputPath] is saved to the gallery
 * when [cameraFlag] is "Save"; otherwise the pending profile photo is applied.
 */
internal class FullscreenAdCallback(
    private val activity: CameraActivity,
    private val cameraFlag: String?,
    private val outputPath: String
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Logger.debug("CameraActivity", "Ad dismissed fullscreen content.")

        // Runs the same three resets as a failed show, before the save or profile-photo step.
        CameraActivity.setCaptureSession(activity, null)
        activity.setPendingFlag(activity, true)
        activity.setStartedFlag(activity, false)

        when {
            // Only the exact value "Save" takes this branch, so null, empty or any other flag goes
            // to the profile-photo branch.
            cameraFlag != null && cameraFlag.isNotEmpty() && cameraFlag == "Save" -> {
                EventTracker.saveImageToGallery(
                    activity,
                    0,
                    outputPath,
                    "Snapwave",
                    "Snapwave_" + System.currentTimeMillis() + ".png"
                )
                AppUtils.showToast(activity, activity.getString(R.string.photo_saved_in_gallery))
            }

            else -> {
                // This branch reads the activity's own outputPath, not the constructor's. It does
                // nothing unless both the share package and that path are non-null and non-empty.
                val pkg = activity.sharePackageName
                if (pkg != null && pkg.isNotEmpty()) {
                    val path = activity.outputPath
                    if (path != null && path.isNotEmpty()) {
                        activity.applyProfilePhoto(path, pkg)
                    }
                }
            }
        }
    }

    /**
     * A failed show resets the same state but never saves the image or applies the photo.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Logger.error("CameraActivity", "Ad failed to show fullscreen content.")
        CameraActivity.setCaptureSession(activity, null)
        activity.setPendingFlag(activity, true)
        activity.setStartedFlag(activity, false)
    }

    override fun onAdImpression() {
        Logger.debug("CameraActivity", "Ad recorded an impression.")
    }

    override fun onAdClicked() {
        Logger.debug("CameraActivity", "Ad was clicked.")
    }

    override fun onAdShowedFullScreenContent() {
        Logger.debug("CameraActivity", "Ad showed fullscreen content.")
    }
}
