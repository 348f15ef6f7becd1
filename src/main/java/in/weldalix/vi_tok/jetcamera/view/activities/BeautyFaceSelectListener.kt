/*
 * Applies beauty-face looks through the activity's capture video effect and keeps the last loaded
 * face in selectedBeauty, which the other callbacks read. onBeautyLoaded stores the face and its
 * index, applies the face and logs an analytics click. onIndexSelected works only after a face is
 * loaded: it sets that face's strength from the sign of the index and applies it again.
 * onBeautyEmpty zeroes the stored face and clears the activity's effect and sticker name lists.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.analytics.CameraAnalytics
import app.callbacks.BeautyFaceListCallback
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.util.Logger

/**
 * Listener for beauty face selection, strength changes and reset.
 */
internal class BeautyFaceSelectListener(
    private val activity: CameraActivity
) : BeautyFaceListCallback {

    /**
     * Stays null until onBeautyLoaded runs, so an earlier onIndexSelected only shows a toast.
     */
    private var selectedBeauty: BeautyFaceResponse? = null
    private var selectedIndex: Int? = 0

    // ----------------------------------------------------------------
    // BeautyFaceListCallback
    // ----------------------------------------------------------------

    override fun onIndexSelected(i: Int) {
        if (selectedBeauty != null) {
            CameraActivity.getCaptureVideoFx(activity)?.setBooleanVal("Face Mesh Internal Enabled", true)
            // Runs on the main dispatcher 10 ms after the face mesh flag is set, and only then
            // changes strength and applies the face again.
            CoroutineScope(Dispatchers.Main).launch {
                delay(10L)
                val target = selectedBeauty!!
                // Only the sign of i counts: i = -3 gives -1.0, 0 gives 0.0 and 5 gives 1.0. The
                // stored object itself is changed, so getSelectedBeauty returns the new strength.
                target.strength = when {
                    i < 0 -> -1.0
                    i == 0 -> 0.0
                    else -> 1.0
                }
                activity.applyBeautyFace(selectedBeauty!!)
            }
        } else {
            AppUtils.showToast(activity, "select face type ")
        }
    }

    override fun onBeautyLoaded(i: Int, beautyFaceResponse: BeautyFaceResponse) {
        CameraActivity.getCaptureVideoFx(activity)?.setBooleanVal("Face Mesh Internal Enabled", true)
        selectedIndex = i
        selectedBeauty = beautyFaceResponse
        activity.applyBeautyFace(beautyFaceResponse)

        // The last argument is "Photo" when isRecordingPaused returns true and "Video" otherwise.
        CameraAnalytics.beautyAssetClick(
            activity,
            activity.getPrefs().getUserCode(),
            "Beauty",
            "",
            beautyFaceResponse.packageId,
            beautyFaceResponse.name,
            if (activity.isRecordingPaused(activity)) "Photo" else "Video"
        )
    }

    override fun onBeautyEmpty() {
        // An exception from any effect call is logged and not rethrown, so a throw partway through
        // a loop skips the remaining entries and that list's clear().
        try {
            selectedBeauty?.apply {
                strength = 0.0
                isSelected = false
            }

            // Clear any active effects
            activity.effectItems?.let { items ->
                items.indices.forEach { index ->
                    CameraActivity.getCaptureVideoFx(activity)?.setStringVal(items[index], "")
                    CameraActivity.getCaptureVideoFx(activity)?.setFloatVal("", 0.5)
                }
                // Emptying the list after the loop means a second onBeautyEmpty has nothing left
                // to reset.
                items.clear()
            }

            // Clear any active stickers
            activity.fxNames?.let { items ->
                items.indices.forEach { index ->
                    CameraActivity.getCaptureVideoFx(activity)?.setFloatVal(items[index], 0.5)
                }
                items.clear()
            }

        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /**
     * Returns the same instance the callbacks change, or null before any face has loaded.
     */
    fun getSelectedBeauty(): BeautyFaceResponse? = selectedBeauty
}
