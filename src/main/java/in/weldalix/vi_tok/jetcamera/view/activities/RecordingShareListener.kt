package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.callbacks.ProgressCallback
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

/**
 * Callback for a captured photo:
 *  - [onStart]  — resets the recording visibility flag
 *  - [onError]  — opens the share screen for a logged-in user, otherwise
 *                 calls [CameraActivity.showLoader]
 *  - [onFinish] — adds the photo as a 4-second image clip and
 *                 updates the progress bar
 *
 * @param thumbnailPath Local path of the captured photo
 * @param activity      Host [CameraActivity]
 */
internal class RecordingShareListener(
    private val thumbnailPath: String,
    private val activity: CameraActivity
) : ProgressCallback {

    override fun onStart() {
        activity.pendingCapture = false
    }

    /**
     * For a logged-in user, the photo path becomes the thumbnail and sharePath becomes
     * profilePhoto.
     */
    override fun onError(sharePath: String) {
        if (activity.getPrefs().isLoggedIn()) {
            val contentBean = ContentListBean().apply {
                userCode = activity.getPrefs().getUserCode()
                thumbnailURL = thumbnailPath
                profilePhoto = sharePath
            }
            activity.showShareFragment(contentBean, "CameraShareActivity")
        } else {
            activity.showLoader()
        }
    }

    override fun onFinish() {
        val clip = WkVideoClip().apply {
            clipPath = thumbnailPath
            isImage = true
            // 4000 ms is four seconds; the total duration grows by the same amount below.
            duration = 4000L
        }
        // If there is no clip list, the clip is dropped, but the progress bar is still updated.
        activity.clipList?.add(clip)

        CameraActivity.getCameraHelper(activity)?.initProgressBar(
            activity.activityCameraBinding.recordProgressView,
            activity.maxDuration
        )
        // Example: a record duration of 6000 ms gives a total duration of 10000 ms.
        activity.recordedDuration += 4000
        activity.activityCameraBinding.recordProgressView.setProgress(
            activity.recordedDuration
        )
        // The segment is marked after the progress is set to the record duration.
        activity.activityCameraBinding.recordProgressView.addDivider()
        activity.updateSelectionAlpha()

        activity.pendingCapture = false
    }
}
