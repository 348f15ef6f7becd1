/*
 * Lets the user trim one clip out of a list passed in by intent, previewing it on a
 * streaming-engine timeline with a thumbnail strip and a two-handle range slider. onCreate must
 * run its steps in order: it gets the streaming context, creates the timeline, reads the extras
 * into recordedClips and clip, links the timeline to the live window, builds the clip track
 * through the view model, and adds the thumbnails and the slider before attaching listeners.
 * Handle moves update the shared fields trimInPoint, trimOutPoint and the duration fields.
 * confirmTrim writes those fields back into the selected clip and returns the list with action
 * "done". The discard dialog removes that clip and returns the list with action "delete".
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.jet.wakau.R
import com.meicam.sdk.NvsMultiThumbnailSequenceView
import com.meicam.sdk.NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

import app.util.AppUtils
import app.util.Logger
import app.util.AppDialogUtils
import app.asset.WkCameraSdkUtils
import app.asset.MediaTimelineUtils
import timeline.TimelineTimeSpan
import app.media.VideoProject
import app.databinding.VideoEditorBinding4
import app.viewmodel.SingleClipViewModel
import app.callback.ItemActionCallback
import music.util.MediaUtils

import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * Also serves as the engine's playback callback, but only between onResume and onPause, where it
 * is registered and cleared.
 */
class TrimVideoActivity : AppCompatActivity(), NvsStreamingContext.PlaybackCallback {
    private var dialogBuilder: AlertDialog.Builder? = null
    private var isPlaying = false
    private var streamingContext: NvsStreamingContext? = null
    private var binding: VideoEditorBinding4? = null
    private var viewModel: SingleClipViewModel? = null
    private var timeline: NvsTimeline? = null
    private var clip: WkVideoClip? = null
    private var thumbnailView: NvsMultiThumbnailSequenceView? = null
    private var rangeSlider: TimelineTimeSpan? = null
    /**
     * Trim points are in the timeline's own time units, the same units scrollToTime multiplies by
     * pixels per microsecond. An out-point of 0 is treated as unset and replaced by the timeline
     * duration wherever it is read.
     */
    private var trimInPoint: Long = 0
    private var trimOutPoint: Long = 0
    private var recordedClips: ArrayList<WkVideoClip>? = null
    private var selectedIndex = 0
    /**
     * Read from the intent. While it is true, confirmTrim rejects trims shorter than 3 seconds.
     */
    private var videoDurationLimit = false
    private var exceedsMaxDuration = false
    private var playbackEnded = false
    /**
     * Seconds component from MediaTimelineUtils.toTimeParts for the current range, set by
     * updateDuration and compared with galleryTotal on back.
     */
    private var clipDuration = 0
    /**
     * Starts as the initial range length, then holds only its seconds component so it can be
     * compared with clipDuration.
     */
    private var galleryTotal = 0L
    /**
     * The slider listeners seek the preview only while this is true. It starts true and the
     * thumbnail touch listener sets it to true again.
     */
    private var isTouching = true
    private var trimDurationSec = 0
    private var sourceScreen = ""
    private var outputPath = ""
    private var selectedFileList: ArrayList<VideoProject>? = ArrayList()

    private val logTag = "TrimVideoActivity"

    /**
     * Any exception in these steps is logged and skips every later step, so a failure early on
     * leaves the screen only partly set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Reuses an existing streaming context and initialises one only when none exists yet.
            streamingContext = WkCameraSdkUtils.getStreamingContext()
            if (streamingContext == null) {
                WkCameraSdkUtils.initStreamingContext(this)
                streamingContext = WkCameraSdkUtils.getStreamingContext()
            }
            binding = DataBindingUtil.setContentView(this, R.layout.activity_trim_video)
            binding!!.lifecycleOwner = this
            viewModel = ViewModelProvider(this).get(SingleClipViewModel::class.java)
            binding?.setViewModel(viewModel)
            initViews()
            initTimeline()
            readIntentExtras()
            if (streamingContext != null) streamingContext!!.connectTimelineWithLiveWindow(
                timeline,
                binding?.liveWindow
            )
            // If readIntentExtras left clip null, the !! here throws and the catch below skips
            // thumbnails, listeners and observers.
            viewModel!!.buildSingleClipTrack(timeline!!, clip!!)

            if (intent.hasExtra("audio_model")) {
                val model = intent?.getParcelableExtra<AudioVideoModel>("audio_model")
                // An optional parcelable audio model replaces the timeline's background audio
                // before the thumbnails are built.
                MediaTimelineUtils.replaceBackgroundAudio(model, timeline)
            }
            setupThumbnails()
            // Playback or seeking happens only when applying the clip animations reports success.
            if (WkCameraSdkUtils.applyAnimationsToClips(timeline, recordedClips)) {
                // Coming from CollectionPreviewActivity the preview autoplays. Otherwise the
                // timeline is only seeked to 200 to show a frame.
                if (sourceScreen == "CollectionPreviewActivity") {
                    togglePlayback()
                } else {
                    MediaTimelineUtils.seekTimeline(200, timeline, streamingContext)
                }
            }
            setupListeners()
            observeClipStatus()
            val endPoint =
                if (recordedClips != null && recordedClips!![selectedIndex] != null) recordedClips!![selectedIndex]!!.trimOutPoint else null
            val startPoint =
                if (recordedClips != null && recordedClips!![selectedIndex] != null) recordedClips!![selectedIndex]!!.trimInPoint else null
            // A selected clip with both trim points at 0 gives 0 here, so the full timeline
            // duration is used instead.
            galleryTotal = endPoint!! - startPoint!!
            if (galleryTotal <= 0) {
                galleryTotal = timeline!!.duration
            }
            updateDuration(galleryTotal)
            // updateDuration has just set clipDuration from the same toTimeParts value, so the two
            // match until a handle moves. While they match, back from the collection flow skips
            // the save dialog.
            galleryTotal = MediaTimelineUtils.toTimeParts(galleryTotal).second.toLong()
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Depends on rangeSlider and thumbnailView, which setupThumbnails and initViews assign. When
     * either is null the listeners are simply not attached.
     */
    private fun setupListeners() {
        try {
            // Left handle: stores the new in-point, fills an unset out-point with the timeline
            // duration, refreshes the duration label, scrolls the thumbnail strip to the handle
            // and seeks the preview there.
            rangeSlider?.setOnChangeListener(object : TimelineTimeSpan.OnLeftChangeListener {
                override fun onChange(value: Long, fromUser: Boolean) {
                    trimInPoint = value
                    if (trimOutPoint == 0L) trimOutPoint = timeline!!.duration
                    val duration = trimOutPoint - trimInPoint
                    updateDuration(duration)
                    scrollToTime(value)
                    if (isTouching) streamingContext?.seekTimeline(timeline!!, value, 1, 20)
                }
            })

            // Right handle: same as the left one but without scrolling, so the strip stays where
            // the in-point put it.
            rangeSlider?.setOnChangeListener(object : TimelineTimeSpan.OnRightChangeListener {
                override fun onChange(value: Long, fromUser: Boolean) {
                    trimOutPoint = value
                    val duration = trimOutPoint - trimInPoint
                    updateDuration(duration)
                    if (isTouching) streamingContext?.seekTimeline(timeline!!, value, 1, 20)
                }
            })

            // Touch listener for timeline
            thumbnailView?.setOnTouchListener { _, _ ->
                isTouching = true
                // Any touch on the strip stops playback. Returning false leaves the event
                // unconsumed so the view still scrolls.
                streamingContext?.stop()
                false
            }

        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    private fun initViews() {
        try {
            // A placeholder list that readIntentExtras replaces or fills.
            recordedClips = ArrayList()
            thumbnailView = binding?.timelineEditor?.multiThumbnailSequenceView
            dialogBuilder = AlertDialog.Builder(this)
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    private fun initTimeline() {
        try {
            // The !! throws if there is no shared context. The catch then leaves timeline null and
            // later steps fail on it.
            val context = WkCameraSdkUtils.getSharedStreamingContext()!!
            timeline = WkCameraSdkUtils.createTimeline(context)
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    private fun readIntentExtras() {
        try {
            recordedClips = intent.getParcelableArrayListExtra("recordedVideoClips")
            selectedIndex = intent.getIntExtra("selectedVideoPosition", 0)
            videoDurationLimit = intent.getBooleanExtra("videoDuration", false)
            // sourceScreen stays empty unless the extra is present and non-empty, so the
            // collection-preview branches apply only when it is named.
            if (intent.hasExtra("sourceScreen") && !intent.getStringExtra("sourceScreen")
                    .isNullOrEmpty()
            ) {
                sourceScreen = intent.getStringExtra("sourceScreen")!!
            }
            // Without a recordedVideoClips extra, clips are built from the selected_files projects
            // instead, one WkVideoClip per VideoProject, and sharing is hidden.
            if (recordedClips == null) {
                recordedClips = ArrayList()
                binding!!.shareButton.visibility = View.GONE
                val selectedFiles: ArrayList<VideoProject>? =
                    intent.getParcelableArrayListExtra("selected_files")
                selectedFileList = selectedFiles

                selectedFiles?.forEachIndexed { index, _ ->
                    val clip = WkVideoClip()
                    clip.clipPath = selectedFiles[index].videoPath
                    clip.duration = selectedFiles[index].trimStart
                    // Only projects marked ready carry their trim range over. Others keep whatever
                    // trim points a new WkVideoClip starts with.
                    if (selectedFiles[index].isReady) {
                        clip.isVideoTrimmed = selectedFiles[index].isReady
                        clip.trimInPoint = selectedFiles[index].trimStart
                        clip.trimOutPoint = selectedFiles[index].trimEnd
                    }
                    recordedClips?.add(clip)
                }
            }
            // An out-of-range selectedIndex throws here, leaving clip null for onCreate.
            clip = recordedClips!![selectedIndex]

            // Sharing is hidden when there is only a single clip.
            if (recordedClips != null && recordedClips!!.size == 1) {
                binding?.shareButton?.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Describes the whole timeline as one thumbnail sequence, sizes the strip to the screen, and
     * creates the range slider at the clip's saved trim points.
     */
    private fun setupThumbnails() {
        try {
            // With no video track it returns before the slider exists, so setupListeners attaches
            // nothing to it.
            val videoTrack = timeline?.getVideoTrackByIndex(0) ?: return
            val clip = videoTrack.getClipByIndex(0)
            val projectDuration = timeline?.duration!!

            val descs = ArrayList<ThumbnailSequenceDesc>()
            val desc = ThumbnailSequenceDesc()

            clip?.filePath?.apply {
                desc.mediaFilePath = this
            }
            desc.trimIn = 0
            desc.trimOut = projectDuration
            desc.inPoint = 0
            desc.outPoint = projectDuration
            desc.stillImageHint = false
            descs.add(desc)

            // The usable strip width is the screen width minus 13 dp on each side, matching the
            // paddings below. For example, a 1080 px screen at 3x density gives 1080 − 2·39 = 1002
            // px, and over a 10,000,000 µs timeline that is about 0.0001 px per µs.
            val thumbnailEstimatedWidth =
                (MediaUtils.screenWidth(this@TrimVideoActivity) - MediaUtils.dpToPx(
                    this@TrimVideoActivity,
                    13f
                ) * 2).toDouble()
            val pixelPerMicrosecond = thumbnailEstimatedWidth / projectDuration.toDouble()
            binding?.timelineEditor?.pixelPerMicrosecond = pixelPerMicrosecond

            val timelinePadding = MediaUtils.dpToPx(this@TrimVideoActivity, 13f)
            binding?.timelineEditor?.apply {
                setSequencLeftPadding(timelinePadding)
                setSequencRightPadding(timelinePadding)
                setTimeSpanLeftPadding(timelinePadding)
                initTimelineEditor(descs, projectDuration)
                multiThumbnailSequenceView?.layoutParams?.height =
                    MediaUtils.dpToPx(this@TrimVideoActivity, 64f)
            }

            binding?.timelineEditor?.setTimeSpanType("NvsTimelineTimeSpanExt")

            if (clip != null && clip.speed < 0) {

            }
            if (recordedClips != null) {
                if (recordedClips!![selectedIndex] != null) {
                    trimInPoint = recordedClips!![selectedIndex]!!.trimInPoint
                }
            }
            if (recordedClips != null) {
                if (recordedClips!![selectedIndex] != null) {
                    trimOutPoint = recordedClips!![selectedIndex]!!.trimOutPoint
                }
            }
            // An unset out-point becomes the full duration, so the slider starts spanning the
            // whole clip.
            if (trimOutPoint == 0L) trimOutPoint = timeline!!.duration
            rangeSlider = binding?.timelineEditor?.addTimeSpan(trimInPoint, trimOutPoint)

        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Dispatches view-model event codes. Code 11 repeats onBackPressed's save-or-finish rule, 29
     * confirms the trim, 32 toggles playback, 49 asks to discard and 50 compiles.
     */
    private fun observeClipStatus() {
        try {
            viewModel!!.getClipStatus().observe(this) { event ->
                event?.let {
                    when (event.code) {
                        11 -> {
                            if (sourceScreen.equals("CollectionPreviewActivity", true)) {
                                Logger.log(
                                    logTag,
                                    "galleryTime total $galleryTotal duration $clipDuration"
                                )
                                if (galleryTotal != clipDuration.toLong()) {
                                    showSaveDialog()
                                    return@observe
                                }
                            } else if (binding!!.tvTime.visibility == View.VISIBLE) {
                                showSaveDialog()
                                return@observe
                            }
                            finish()
                        }

                        29 -> confirmTrim()
                        // As in onCreate, playback is toggled only when applying the animations
                        // succeeds.
                        32 -> if (WkCameraSdkUtils.applyAnimationsToClips(timeline, recordedClips)) {
                            togglePlayback()
                        }

                        49 -> showDiscardDialog()
                        50 -> compileAndPreview()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Keeps the range length in seconds for validation and the label, and stores it on the
     * selected clip in milliseconds.
     */
    private fun updateDuration(duration: Long) {
        val timeParts = MediaTimelineUtils.toTimeParts(duration)
        clipDuration = timeParts.second
        recordedClips?.get(selectedIndex)?.duration = TimeUnit.SECONDS.toMillis(timeParts.second.toLong())
        trimDurationSec = timeParts.second

        // Once false, this flag stays false here. While true, it is recomputed from the seconds
        // value.
        if (videoDurationLimit)
            videoDurationLimit = (timeParts.second < 3000)

        exceedsMaxDuration = timeParts.second > 60

        binding?.tvTime?.text =
            resources.getString(R.string.trim_duration) + " " + timeParts.second + " sec"
        // Because onCreate calls this method too, the label is normally visible from the start,
        // and back then asks whether to save.
        binding?.tvTime?.visibility = View.VISIBLE
    }

    /**
     * Plays only the given range. The play button is hidden during playback and shown again by
     * onPlaybackStopped or onPlaybackEOF.
     */
    fun playRange(startTime: Long, endTime: Long) {
        try {
            streamingContext!!.playbackTimeline(timeline!!, startTime, endTime, 1, true, 512)
            binding!!.muteButton.visibility = View.GONE
            binding!!.muteButton.setImageResource(R.drawable.ic_pause_song)
        } catch (e: Exception) {
            Logger.error("AnimationActivity", e)
        }
    }

    private fun compileAndPreview() {
        try {
            // The loading view is shown and the timeline is compiled to a fresh output path.
            // Nothing shown here hides the loading view again.
            binding!!.loadingAnimation.visibility = View.VISIBLE
            outputPath = MediaTimelineUtils.getVideoOutputPath(this)
            MediaTimelineUtils.compileTimeline(timeline!!, outputPath)
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Playback runs from the trim in-point to the out-point, or to the timeline end when the
     * out-point is unset.
     */
    private fun startPlaybackFromTrim() {
        val startPoint = trimInPoint
        val endPoint = if (trimOutPoint == 0L) timeline!!.duration else trimOutPoint
        playRange(startPoint, endPoint)
        binding!!.muteButton.setImageResource(R.drawable.ic_pause_song)
        isPlaying = true
    }

    private fun getEngineState(): Int {
        return streamingContext!!.streamingEngineState
    }

    private fun stopPlayback() {
        try {
            // The engine is left alone while it is compiling, so this stop cannot end a running
            // compile.
            if (getEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) streamingContext?.stop()
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Stops when the engine is playing, otherwise starts trimmed playback. The button icon and
     * isPlaying follow each change.
     */
    private fun togglePlayback() {
        if (getEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            stopPlayback()
            binding!!.muteButton.setImageResource(R.drawable.ic_play)
            isPlaying = false
        } else {
            if (timeline == null) return
            startPlaybackFromTrim()
            streamingContext!!.getTimelineCurrentPosition(timeline)
        }
    }

    /**
     * Checks run in order. With videoDurationLimit set and 2 s selected, the three-second error
     * shows. A 0 s range shows the trim error. 75 s with exceedsMaxDuration shows the max-length
     * error. Any other range is saved to the clip and returned with RESULT_OK.
     */
    private fun confirmTrim() {
        val errorMessageId = if (videoDurationLimit && trimDurationSec < 3) {
            R.string.three_sec_trim_error
        } else if (trimDurationSec == 0) {
            R.string.trim_error
        } else if ((exceedsMaxDuration && trimDurationSec > 60)) {
            R.string.max_trim_duration
        } else {
            recordedClips?.get(selectedIndex)?.isVideoTrimmed = true
            recordedClips?.get(selectedIndex)?.trimInPoint = trimInPoint
            recordedClips?.get(selectedIndex)?.trimOutPoint = if (trimOutPoint == 0L) timeline?.duration!! else trimOutPoint
            Intent().apply {
                putParcelableArrayListExtra("trimmedVideoClipList", recordedClips)
                putExtra("position", selectedIndex)
                putExtra("action", "done")
                setResult(Activity.RESULT_OK, this)
                finish()
            }
            return
        }
        AppUtils.showToast(this, getString(errorMessageId))
    }

    /**
     * "Yes" runs confirmTrim, which may only show a toast and keep the screen open. "No" finishes
     * without setting a result.
     */
    private fun showSaveDialog() {
        AppDialogUtils.showSimpleTwoButtonDialog(this, resources.getString(R.string.yes),
            resources.getString(R.string.no),
            object : ItemActionCallback {
                override fun onRefresh() {
                    confirmTrim()
                }

                override fun onError() {
                    finish()
                }
            }, resources.getString(R.string.would_you_like_save)
        )
    }

    private fun showDiscardDialog() {
        try {
            // Playback is stopped first so the preview does not keep running behind the dialog.
            if (getEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                stopPlayback()
                binding!!.muteButton.setImageResource(R.drawable.ic_play)
                isPlaying = false
            }

            dialogBuilder?.setMessage(R.string.discard_clip)?.setCancelable(false)
                ?.setPositiveButton(getString(R.string.delete_label)) { _, _ ->
                    recordedClips?.removeAt(selectedIndex)
                    Intent().apply {
                        putParcelableArrayListExtra("trimmedVideoClipList", recordedClips)
                        putExtra("position", selectedIndex)
                        putExtra("action", "delete")
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                }?.setNegativeButton(R.string.cancel_label) { dialog, _ -> dialog.cancel() }
            val dialog: Dialog = dialogBuilder?.create()!!
            dialog.show()
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    /**
     * Scrolls the thumbnail strip so the given time sits at its left edge and returns that x
     * offset in pixels.
     */
    private fun scrollToTime(timeUs: Long): Double {
        val duration = timeline!!.duration
        val pixelsPerMicrosecond = thumbnailView!!.pixelPerMicrosecond
        val xPosition = timeUs * pixelsPerMicrosecond
        thumbnailView?.scrollTo(xPosition.roundToInt(), 0)
        return xPosition
    }

    /**
     * From the collection flow it asks to save only if the range length changed. Otherwise it asks
     * whenever the duration label is visible.
     */
    override fun onBackPressed() {
        if (sourceScreen.equals("CollectionPreviewActivity", true)) {
            if (galleryTotal != clipDuration.toLong()) {
                showSaveDialog()
                return
            }
        } else if (binding!!.tvTime.visibility == View.VISIBLE) {
            showSaveDialog()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are taken only while the screen is in the foreground and cleared in onPause.
        streamingContext?.setPlaybackCallback(this)
    }

    override fun onPause() {
        super.onPause()
        streamingContext?.setPlaybackCallback(null)
    }

    override fun onPlaybackStopped(timeline: NvsTimeline?) {
        binding?.muteButton?.setImageResource(R.drawable.ic_play)
        binding!!.muteButton.visibility = View.VISIBLE
    }

    /**
     * At the end of playback the preview returns to time 0 and the play button is shown again.
     */
    override fun onPlaybackEOF(timeline: NvsTimeline?) {
        try {
            playbackEnded = true
            streamingContext?.seekTimeline(this.timeline!!, 0, 1, 20)
            binding?.muteButton?.visibility = View.VISIBLE
            binding?.muteButton?.setImageResource(R.drawable.ic_play)
        } catch (e: Exception) {
            Logger.error(logTag, e)
        }
    }

    override fun onPlaybackPreloadingCompletion(timeline: NvsTimeline?) {
    }

}
