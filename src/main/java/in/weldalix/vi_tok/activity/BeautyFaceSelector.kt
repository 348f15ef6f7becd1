/*
 * Holds the beauty face chosen for one page of CollectionPreviewActivity and pushes its settings
 * to the activity through applyBeautyParams, always with the constructor position. onBeautyLoaded
 * has to run first: it stores the response that onIndexSelected and onBeautyEmpty then change.
 * Until it does, a selection only shows a toast.
 */
package `in`.weldalix.vi_tok.activity

import app.callbacks.BeautyFaceListCallback
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BeautyFaceSelector(
    private val activity: CollectionPreviewActivity, private val position: Int
) : BeautyFaceListCallback {
    private var selectedType: Int? = 0
    private var beautyFaceResponse: BeautyFaceResponse? = null
    /**
     * Read-only view of the stored response; it is null before onBeautyLoaded and again after
     * onBeautyEmpty.
     */
    val beautyFaceItem: BeautyFaceResponse?
        get() = beautyFaceResponse


    override fun onIndexSelected(index: Int) {
        beautyFaceItem?.let {
            CoroutineScope(Dispatchers.Main).launch {
                // The rest runs on the main thread after a 10 ms pause.
                delay(10)

                // Only the sign of index matters: -2 gives -1.0, 0 gives 0.0 and 3 gives 1.0.
                val strength = when {
                    index < 0 -> -1.0
                    index == 0 -> 0.0
                    else -> 1.0
                }

                beautyFaceResponse!!.strength = strength

                CollectionPreviewActivity.applyBeautyParams(activity, beautyFaceResponse!!, position)
            }
        } ?: run {
            AppUtils.showToast(activity, "select face type ")
        }
    }

    /**
     * Applies with the constructor position; the loaded index is kept as the selected type.
     */
    override fun onBeautyLoaded(index: Int, beautyFace: BeautyFaceResponse) {
        selectedType = index
        beautyFaceResponse = beautyFace
        CollectionPreviewActivity.applyBeautyParams(activity, beautyFace, position)

    }

    override fun onBeautyEmpty() {
        try{
            beautyFaceResponse?.strength = 0.0
            beautyFaceResponse?.isSelected = false
            // The params are applied before the field is cleared so that the reset strength and
            // deselection reach the activity. With no stored response the !! throws, the catch
            // logs it and nothing is applied.
            CollectionPreviewActivity.applyBeautyParams(activity, beautyFaceResponse!!, position)
            beautyFaceResponse = null
        } catch (e: Exception) {
            Logger.logError("CollectionPreviewActivity", e)
        }

    }
}
