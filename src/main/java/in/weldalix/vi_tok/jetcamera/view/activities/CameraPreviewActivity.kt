/*
 * Applies face-beauty settings from a list callback to the camera preview in
 * CameraPreviewActivity. onBeautyLoaded stores the chosen response and applies it. onIndexSelected
 * then reuses that stored response with a new strength. onBeautyEmpty resets both the activity's
 * response and the stored one to zero strength and clears them. Each path turns on the face-mesh
 * flag of the capture effect or marks playback as ended.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.callbacks.BeautyFaceListCallback
import app.util.Logger
import app.util.AppUtils
import com.meicam.sdk.NvsFx
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BeautyFaceCallbacks(private val activity: CameraPreviewActivity) : BeautyFaceListCallback {

    var selectedResponse: BeautyFaceResponse?=null
    private var selectedType: Int? = 0

    override fun onIndexSelected(i: Int) {
        if (selectedResponse != null) {
            val videoFx: NvsFx? = activity.captureFx
            videoFx?.setBooleanVal("Face Mesh Internal Enabled", true)

            // Runs on a background thread after a 10 ms pause, then reads selectedResponse again,
            // so a reset by onBeautyEmpty during the pause skips the apply; the index is reduced
            // to its sign, for example i = 5 gives 1.0 and i = -3 gives -1.0.
            CoroutineScope(Dispatchers.Default).launch {
                delay(10)
                val response = selectedResponse ?: return@launch
                response.strength =
                    if (i < 0) {
                        -1.0
                    } else if (i == 0) {
                        0.0
                    } else {
                        1.0
                    }
                CameraPreviewActivity.applyBeautyStatic(activity, response)
            }

            activity.playbackEnded = true
        } else {
            AppUtils.showToast(activity, "select face type ")
        }
    }

    override fun onBeautyLoaded(i: Int, beautyFaceResponse: BeautyFaceResponse) {
        val videoFx: NvsFx? = activity.captureFx
        videoFx?.setBooleanVal("Face Mesh Internal Enabled", true)
        selectedType = i
        selectedResponse = beautyFaceResponse
        activity.playbackEnded = true
        CameraPreviewActivity.applyBeautyStatic(
            activity, beautyFaceResponse
        )
    }

    /**
     * Each response is applied once more at zero strength and unselected before its reference is
     * dropped, so the preview loses the effect and not just the pointer; any exception is logged,
     * not thrown.
     */
    override fun onBeautyEmpty() {
        try {
            if (activity.beautyResponse != null) {
                activity.beautyResponse?.strength = 0.0
                activity.beautyResponse?.isSelected = false
                CameraPreviewActivity.applyBeautyStatic(
                    activity,
                    activity.beautyResponse!!
                )
                activity.beautyResponse = null
            }
            if (selectedResponse != null) {
                selectedResponse?.strength = 0.0
                selectedResponse?.isSelected = false
                CameraPreviewActivity.applyBeautyStatic(
                    activity, selectedResponse!!
                )
                selectedResponse = null
            }
            val videoFx: NvsFx? = activity.captureFx
            videoFx?.setFloatVal("", 0.5)
            activity.playbackEnded = true
        } catch (exception: Exception) {
            Logger.logException(CameraPreviewActivity::class.java.simpleName, exception)
        }
    }
}
