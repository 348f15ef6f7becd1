package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.os.Parcelable
import android.view.View
import app.callback.DialogCallback
import app.util.AppUtils
import app.util.StorageUtils
import java.io.File

/**
 * Dialog callback for the captured media at [path].
 */
internal class MediaPickerCallback(
    private val path: String,
    private val activity: CameraActivity
) : DialogCallback {

    /**
     * Finishes the activity, then hands the path to navigateToPost with the
     * "collection_post_type" extra already removed, so that call sees the intent without it.
     */
    override fun onConfirm() {
        activity.finish()
        CameraActivity.setCapturing(activity, false)
        activity.intent.removeExtra("collection_post_type")
        CameraActivity.callNavigateToPost(activity, path, true, false)
    }

    override fun onCancel() {
        val videoFile = File(path)
        val selectedList = ArrayList<Parcelable>()

        // The draft is built from the copied file, not from the original path.
        val copiedPath    = StorageUtils.copyRecordedVideo(activity, videoFile)
        val audioTitle    = CameraActivity.getAudioVideoModel(activity)?.audioTitle
        val draftVideo    = AppUtils.buildVideoDraft(activity, copiedPath, audioTitle)

        selectedList.add(draftVideo)
        activity.intent.putParcelableArrayListExtra("selected_files", selectedList)
        activity.finishRecordingSession(activity)
        activity.togglePanelVisibility(View.GONE)
    }

    override fun onDismiss() = Unit
}
