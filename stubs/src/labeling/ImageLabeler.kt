// Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling is not served): it finds no labels.
package labeling

import android.content.Context
import android.graphics.Bitmap
import app.callback.ListLoadCallback
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import vision.DetectedLabel

/**
 * Labels what a video or a frame shows. With no labeling model in the build every image yields
 * an empty list, and the request's labels stay as they were.
 */
class ImageLabeler {

    /** Told when a request's labels are ready, or when its labelling could not be done. */
    interface Callback {
        fun onLabelsReady(toBeUploadVideo: PostVideoRequest)
        fun onRegisterUserRequested(toBeUploadVideo: PostVideoRequest)
    }

    fun labelImage(context: Context, request: PostVideoRequest, callback: Callback) {
        callback.onLabelsReady(request)
    }

    companion object {
        /** Labels one frame; the result goes to the callback before this returns. */
        fun process(context: Context, bitmap: Bitmap, callback: ListLoadCallback): LabelingTask {
            val task = LabelingTask()
            callback.onLoadSucceeded(ArrayList<DetectedLabel>())
            task.stop()
            return task
        }
    }
}
