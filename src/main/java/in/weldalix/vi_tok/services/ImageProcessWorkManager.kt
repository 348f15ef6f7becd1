/*
 * Labels the content of a video by sampling frames. For the "fetch_frame_for_image_labeling"
 * action, it reads MAX_FRAME_COUNT frames from the video and runs ImageLabeler on each one. It
 * collects the label lists in mlLabelingStringBuffer and sends them in an "update_image_labels"
 * broadcast after the last frame. doWork only submits a FrameCache task and returns, so all frame
 * work runs afterwards, outside the Worker's result. Two paths advance frames through the shared
 * currentIndex. onLoadSucceeded moves on when labels arrive. A FrameLabelRunnable posted 2 s after
 * each frame stops the labeling task and moves on, but only if currentIndex still equals that
 * frame's index.
 */
package `in`.weldalix.vi_tok.services

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import androidx.work.Worker
import androidx.work.WorkerParameters
import frames.FrameCache
import frames.FrameCallback
import app.callback.ListLoadCallback
import com.google.gson.Gson
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import labeling.ImageLabeler
import labeling.LabelingTask
import app.util.AppUtils
import app.util.Logger
import vision.DetectedLabel

class ImageProcessWorkManager(val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams), ListLoadCallback {

    companion object {
        private const val MAX_FRAME_COUNT = 10
        private const val TAG = "ImageProcessWorkManager"
    }

    /**
     * Shared by every frame and released once the frame with index >= frameCount has been read.
     */
    val retriever = MediaMetadataRetriever()
    /**
     * Milliseconds between sampled frames, set in execute before the first extraction.
     */
    var frameDuration: Long = 0
    var frameCount = 0
        private set
    /**
     * 1-based index of the frame being labeled. It starts at 1, so time 0 is never sampled.
     */
    var currentIndex = 1
    lateinit var mlLabelingStringBuffer: StringBuffer

    override fun doWork(): Result {
        val action = inputData.getString("action")
        // A missing action gives null, the comparison is false, and the worker returns success
        // with no work done.
        if (action.equals("fetch_frame_for_image_labeling", ignoreCase = true)) {
            Logger.debug(TAG, "start time ${System.currentTimeMillis()}")
            val filePathStr = inputData.getString("video_uri")
            val fileUri = Uri.parse(filePathStr)
            prepareFrames(fileUri) { thumbnail, framePosition -> labelFrame(thumbnail, framePosition) } //for loading videos
        }

        // Reports success before any frame has been labeled.
        return Result.success()
    }

    private fun labelFrame(thumbnail: Bitmap?, framePosition: Int?) {
        if (thumbnail != null) {
            Logger.debug(TAG, "fetchFrameFromVideoUri framePosition: $framePosition")
            Logger.debug(TAG, "ImageLabel start time ${System.currentTimeMillis()}")
            ImageLabeler.Companion.process(mContext, thumbnail, this)
        }
    }


    private fun prepareFrames(videoUri: Uri,callback: FrameCallback<Bitmap, Int>) {
        //get total duration of video file
        val videoProperties: VideoPropertiesModel = AppUtils.getVideoProperty(mContext, videoUri.toString())
        val totalDuration = videoProperties.videoDuration
        // Always 10, whatever the duration.
        frameCount = computeFrameCount(totalDuration)
        Logger.debug(TAG, "ThumLog.e(TAG, e.toString())bnail Total Count $frameCount")
        Logger.debug(TAG, "Start time ${System.currentTimeMillis()}")

        //start fetching frames
        FrameCache.submit(object : FrameCache.Task("", 0L, "") {
            override fun execute() {
                currentIndex = 1
                // Integer division by frameCount - 1. For a 9000 ms video: 9000 / 9 = 1000 ms, so
                // indices 1 to 10 read times 1000 ms to 10000 ms.
                frameDuration = totalDuration / (frameCount - 1)
                retriever.setDataSource(mContext, videoUri)
                // Reset here so each run starts with empty labels.
                mlLabelingStringBuffer = StringBuffer()
                extractFrame(currentIndex, frameCount,frameDuration)
            }
        })
    }

    private fun computeFrameCount(videoDuration: Long): Int {
        Logger.debug(TAG, "TotalDuration: $videoDuration and Frame count to process: $MAX_FRAME_COUNT")
        return MAX_FRAME_COUNT
    }

    private fun extractFrame(index: Int, frameCount: Int, frameDuration: Long) {
        val time = frameDuration * index
        try {
            // time is in milliseconds, but getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC
            // returns the sync frame nearest that time.
            val bmFrame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (bmFrame != null) {
                Logger.debug(TAG, "ImageLabel start time ${System.currentTimeMillis()}")
                val task = ImageLabeler.Companion.process(mContext, bmFrame, this)
                // The timeout is scheduled whether or not labels ever arrive, so a stalled labeler
                // cannot stop the chain.
                scheduleStop(task, index)
            } else {
                // A missing frame is logged as a failure. The chain still continues when the 2 s
                // timeout fires.
                onLoadFailed(NullPointerException())
                scheduleStop(null, index)
            }
            if (index >= frameCount) {
                retriever.release()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e.toString())
        }
    }


    private fun logLabels(labels: List<DetectedLabel>?) {
        if (labels == null) {
            Logger.debug(TAG, "No labels detected")
            return
        }

        for (label in labels) {
            val message = String.format("Label %s, confidence %f", label.text, label.confidence)
            Logger.debug(TAG, message)
        }
    }


    // Stops labeling of a frame that is still current and moves on to the next one, or broadcasts after the last
    private class FrameLabelRunnable constructor(
        private val detector: LabelingTask?, private val workMan: ImageProcessWorkManager, private val index: Int) : Runnable {

        override fun run() {
            try {
                // If onLoadSucceeded has already advanced currentIndex past this index, the
                // timeout does nothing.
                if (workMan.currentIndex == index) {
                    Logger.debug(TAG, "ImageLabeling index: $index, current Index: ${workMan.currentIndex}")
                    detector?.stop()
                    workMan.currentIndex++
                    if (index >= workMan.frameCount) {
                        val intent = Intent("update_image_labels")
                        intent.action = "update_image_labels"
                        intent.putExtra("labels", workMan.mlLabelingStringBuffer.toString())
                        workMan.mContext.sendBroadcast(intent)
                    } else {
                        workMan.extractFrame(workMan.currentIndex, workMan.frameCount,workMan.frameDuration)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun scheduleStop(task: LabelingTask?, index: Int) {
        // Handler() binds to the calling thread's Looper, so that thread needs one. The runnable
        // runs there 2000 ms later.
        Handler().postDelayed(FrameLabelRunnable(task, this, index), 2000L)
    }


    override fun onLoadFailed(e: Exception) {
        Logger.debug(TAG, "onFailureImageProcess")
    }

    override fun onLoadSucceeded(data: List<*>) {
        @Suppress("UNCHECKED_CAST")
        val labels = data as List<DetectedLabel>
        Logger.debug(TAG, "onSuccessImageProcess" + Gson().toJson(labels))
        logLabels(labels)
        if (mlLabelingStringBuffer == null) {
            mlLabelingStringBuffer = StringBuffer()
        }
        // Frames are separated by a blank line. Two frames give "[a, b]\n\n[c]".
        if (mlLabelingStringBuffer.isNotEmpty()) {
            mlLabelingStringBuffer.append("\n\n")
        }
        mlLabelingStringBuffer.append(labels.toString())
        Logger.debug(TAG, "labels: $mlLabelingStringBuffer")
        Logger.debug(TAG, "ImageLabel End time ${System.currentTimeMillis()}")
        if (currentIndex >= frameCount) {
            //send broadcast
            val intent = Intent("update_image_labels")
            intent.action = "update_image_labels"
            intent.putExtra("labels", mlLabelingStringBuffer.toString())
            mContext.sendBroadcast(intent)
            // Moving past the last index makes the pending timeout for this frame a no-op.
            currentIndex++
        } else {
            // Incremented before extracting, so the timeout already posted for the finished frame
            // sees a mismatch and skips.
            currentIndex++
            extractFrame(currentIndex, frameCount,frameDuration)
        }
    }


}
