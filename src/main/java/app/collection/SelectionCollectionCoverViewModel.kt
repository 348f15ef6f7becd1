/*
 * Lets the user pick a cover image for one of several videos and returns it to the calling
 * activity. Choosing a video through onValueChanged releases the previous retriever, empties
 * coverAdapter and calls loadFramesAt, which starts FrameExtractor on that video's file. Each
 * extracted bitmap is posted to the main thread and appended to coverAdapter. The first one is
 * marked selected and published through bitmapLiveData, as is any bitmap later reported through
 * onBitmapItemReady. onDoneButtonClick saves the bitmap held in bitmapLiveData as a JPEG and hands
 * its path back as the activity result.
 */
package app.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters.CoverListModel
import app.adapters.CoverSelectAdapter
import app.callback.BitmapItemCallback
import app.callback.IntValueCallback
import app.camera.CardPathHelper
import app.util.AppUtils
import app.util.Logger
import frames.FrameExtractor
import frames.MainHandler
import `in`.weldalix.vi_tok.activity.SelectionCollectionCoverActivity
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SelectionCollectionCoverViewModel(private val context: Context) :
    ViewModel(), BitmapItemCallback, IntValueCallback {

    /**
     * Must be set before loadFramesAt or onValueChanged runs; while it is null, no frames are
     * loaded.
     */
    var items: List<PostVideoRequest>? = null
    /**
     * Holds the retriever returned by the current extraction until another video is chosen.
     */
    var retriever: MediaMetadataRetriever? = null
        private set
    val bitmapLiveData = MutableLiveData<Bitmap>()
    /**
     * Reset to true before each extraction so that the first bitmap delivered becomes the selected
     * cover; cleared once that bitmap is added.
     */
    private var firstFrame: Boolean = true
    val loadingLiveData = MutableLiveData<Boolean>()

    init {
        loadingLiveData.value = false
    }

    override fun onBitmapItemReady(bitmap: Bitmap?, index: Int) {
        loadingLiveData.value = true
        bitmapLiveData.value = bitmap
    }

    var coverAdapter: CoverSelectAdapter? = CoverSelectAdapter(context, this)
        private set

    var frameAdapter: CoverListModel? = CoverListModel(context, this)
        private set

    private fun startFrameExtraction(
        context: Context,
        videoUri: Uri,
        numFrames: Int,
        startTimeMs: Long,
        endTimeMs: Long
    ) {
        retriever = FrameExtractor.extractFrames(
            context,
            videoUri,
            numFrames,
            startTimeMs,
            endTimeMs
        ) { bitmap: Bitmap?, index: Int? ->
            if (bitmap != null) {
                // Adapter and LiveData updates must run on the main thread, so each frame is
                // posted there with no delay.
                MainHandler.post("", {
                    if (index == 0 || firstFrame) {
                        coverAdapter?.let {
                            firstFrame = false
                            it.addCover(bitmap, true)
                            bitmapLiveData.value = bitmap
                        }
                    } else {
                        coverAdapter?.addCover(bitmap, false)
                    }
                }, 0)
            }
        }
    }

    fun onDoneButtonClick() {
        Logger.info("SelectionCollectionCoverViewModel", "onDoneButtonClick")
        try {
            val timestamp = System.currentTimeMillis().toString()
            val thumbnailFilePath: String =
                CardPathHelper.getThumbnailPath(context, timestamp)
            val fileOutputStream = FileOutputStream(thumbnailFilePath)
            // Quality is 20 of 100. saved is false when no bitmap is selected or compression
            // fails, and the screen then stays open.
            val saved =
                bitmapLiveData.value?.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream) == true
            fileOutputStream.close()
            if (saved && !TextUtils.isEmpty(thumbnailFilePath)) {
                val file = File(thumbnailFilePath)
                if (file.exists()) {
                    // The constructor's context must be a SelectionCollectionCoverActivity,
                    // because it is cast to one to set the result and finish.
                    val returnIntent = Intent()
                    returnIntent.putExtra("image_path", thumbnailFilePath)
                    (context as SelectionCollectionCoverActivity).setResult(
                        Activity.RESULT_OK,
                        returnIntent
                    )
                    context.finish()
                }
            }

        } catch (e: FileNotFoundException) {
            // The thumbnail file could not be opened; the screen stays open.
        }
    }

    override fun onValueChanged(value: Int) {
        //update adapter
        CoroutineScope(Dispatchers.Main).launch {
            // The previous video's retriever is released before a new extraction replaces it.
            retriever?.release()
            loadingLiveData.value = true
            val asyncJob = CoroutineScope(Dispatchers.Main).async updateAdapter@{
                coverAdapter?.let {
                    it.items.clear()
                    it.notifyDataSetChanged()
                }
            }
            // Waiting here ensures the covers are cleared before new frames are added, so covers
            // from two videos are not mixed.
            asyncJob.await()
            frameAdapter?.updateSelection(value)
            loadFramesAt(value)
        }
    }

    fun loadFramesAt(position: Int) {
        items?.let {
            // position must be a valid index into items.
            val videoPath = it.get(position).contentFile
            if (!TextUtils.isEmpty(videoPath)) {
                firstFrame = true
                val videoDetails = AppUtils.readVideoProperties(context, videoPath)
                val frameInterval = FrameExtractor.maxShootDuration * 1f
                // The frame count is ten per maxShootDuration of video. A video as long as
                // maxShootDuration gives 10 and one twice as long gives 20. One half as long gives
                // 5, which the check below raises to 10.
                var frames = ((videoDetails.getVideoDuration() * 1f) / frameInterval * 10).toInt()
                if (frames < 10) {
                    frames = 10
                }

                val uri = Uri.parse(videoPath)
                startFrameExtraction(
                    context,
                    uri,
                    frames,
                    0,
                    videoDetails.getVideoDuration()
                )
            }
        }
    }

    companion object
}
