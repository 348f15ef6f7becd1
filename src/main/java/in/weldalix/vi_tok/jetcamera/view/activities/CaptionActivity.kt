/*
 * Plays the clips passed in the intent on a streaming-engine timeline shown in a live window, with
 * a thumbnail strip kept in step. onCreate runs its steps in a fixed order. setupCaptions fills
 * and plays a first timeline. initPlayback then replaces it with a new timeline holding the same
 * clips. setupTimelineEditor builds the strip from that replacement. The autoScroll flag and
 * playbackPosition are shared by the touch, scroll and view-model handlers to decide when a scroll
 * seeks and where playback resumes. Every step catches and logs its own exceptions, so a failure
 * leaves the screen partly set up instead of closing it.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.asset.WkCameraSdkUtils
import app.databinding.TimelineEditorBinding
import app.event.PlaybackEvent
import app.util.Logger
import app.viewmodel.TrackViewModel
import com.jet.wakau.R
import com.meicam.sdk.NvsMultiThumbnailSequenceView
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor
import screen.ScreenUtils
import java.util.HashMap
import kotlin.math.roundToInt

class CaptionActivity : AppCompatActivity(), NvsStreamingContext.PlaybackCallback,
    NvsStreamingContext.CompileCallback,
    NvsStreamingContext.PlaybackCallback2 {
    private var streamingContext: NvsStreamingContext? = null
    private var timeline: NvsTimeline? = null
    private var thumbnailView: NvsMultiThumbnailSequenceView? = null
    /**
     * Last time in microseconds passed to scrollToTime, used by onCaptionState as the point to
     * resume playback from.
     */
    private var playbackPosition: Long = 0
    /**
     * Set by a touch on the thumbnail strip and cleared by the first scroll after it, so each
     * touch allows one seek.
     */
    private var autoScroll = true
    private var captionIndex: HashMap<Any, Any>? = null
    private var binding: TimelineEditorBinding? = null
    private var recordedClips: java.util.ArrayList<WkVideoClip>? = null
    private lateinit var captionModel: TrackViewModel
    private var videoTrack: NvsVideoTrack? = null


    /**
     * readIntentClips must run before setupCaptions and initPlayback, which read recordedClips;
     * initPlayback must run before setupTimelineEditor, which reads track 0 of the timeline
     * initPlayback creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {

            // The shared context is created on demand when none exists yet, and is then fetched
            // again.
            streamingContext = WkCameraSdkUtils.getStreamingContext()
            if (streamingContext == null) {
                WkCameraSdkUtils.initStreamingContext(this)
                streamingContext = WkCameraSdkUtils.getStreamingContext()
            }
            binding =
                DataBindingUtil.setContentView<TimelineEditorBinding>(this, R.layout.activity_caption)
            binding!!.lifecycleOwner = this

            captionModel = ViewModelProvider(this).get(TrackViewModel::class.java)
            binding?.setViewModel(captionModel)
            initThumbnailView()
            setupListeners()
            readIntentClips()
            initTimeline()
            observeCaptionModel()
            setupCaptions()
            initPlayback()
            setupTimelineEditor()

            // Starts playback from wherever the replacement timeline currently stands; if the
            // engine is already playing, togglePlayback stops it instead.
            val currentPosition = streamingContext?.getTimelineCurrentPosition(timeline)!!
            togglePlayback(currentPosition)

        } catch (e: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, e)
        }
    }

    /**
     * Connects the live window, builds the video track through the view model and plays the whole
     * range from 0 to the duration; nothing is built when no clips arrived in the intent.
     */
    private fun setupCaptions() {
        try {
            if (streamingContext != null) {
                streamingContext!!.connectTimelineWithLiveWindow(timeline, binding?.nvsLiveWindow)
            }
            if (recordedClips != null) {
                videoTrack = captionModel.buildVideoTrack(timeline!!, recordedClips!!)
                val duration = timeline!!.duration
                WkCameraSdkUtils.playTimelineRange(streamingContext!!, timeline!!, 0, duration)
            }
        } catch (ex: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }
    }

    /**
     * Converts a time to a scroll offset. For example, 1,500,000 µs at 0.0001 pixels per
     * microsecond gives x = 150, which is rounded and scrolled to.
     */
    private fun scrollToTime(t: Long): Double {
        val duration = timeline!!.duration
        var x = t * thumbnailView!!.pixelPerMicrosecond
        thumbnailView?.scrollTo(x.roundToInt(), 0)
        playbackPosition = t
        return x
    }

    private fun initTimeline() {
        try {
            val streamingContext: NvsStreamingContext? = WkCameraSdkUtils.getSharedStreamingContext()
            timeline = WkCameraSdkUtils.createTimeline(streamingContext!!)
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    private fun readIntentClips() {
        try {
            val intent = intent
            recordedClips = intent.getParcelableArrayListExtra<WkVideoClip>(
                "recordedVideoClips"
            )
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    /**
     * Events from the view model go to onCaptionState, which only reacts to some event codes.
     */
    private fun observeCaptionModel() {
        try {
            captionModel.getLiveData().observe(
                this
            ) { tickerMessage ->
                onCaptionState(
                    this,
                    tickerMessage as PlaybackEvent?
                )
            }
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    /**
     * Acts as a play/pause switch. If the engine reports the playback state it stops; otherwise it
     * plays from t to the timeline's end with the fixed rational and flags below.
     */
    private fun togglePlayback(t: Long) {
        try {
            if (streamingContext != null && streamingContext!!.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                streamingContext!!.stop()
            } else {
                val duration = timeline!!.duration
                val playbackFlags = 512
                streamingContext?.playbackTimeline(
                    timeline,
                    t,
                    duration,
                    NvsRational(1, 2),
                    true,
                    playbackFlags
                )
            }
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    /**
     * Called when playback reaches the end: it reconnects the live window and starts again from 0,
     * so the clips loop.
     */
    private fun replayFromStart() {
        try {
            if (streamingContext != null) {
                streamingContext!!.connectTimelineWithLiveWindow(timeline, binding?.nvsLiveWindow)
            }
            streamingContext?.playbackTimeline(
                timeline,
                0,
                -1,
                1,
                true,
                0
            )
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    /**
     * Maps playback time to a share of the editor's sequence width. For example, 2,000,000 of
     * 8,000,000 µs with a width of 1200 gives 0.25 × 1200 = 300 pixels.
     */
    private fun updateScrollPosition() {
        try {
            if (thumbnailView != null) {
                val currentTime = streamingContext?.getTimelineCurrentPosition(timeline!!)!!
                val totalTime = timeline!!.duration
                val progress = currentTime.toFloat() / totalTime
                val scrolledX =
                    Math.round(progress * binding?.timelineEditor?.sequenceWidth!!)
                thumbnailView?.scrollTo(scrolledX, 0)
            }
        } catch (exception: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, exception)
        }
    }

    private fun seekTo(t: Long) {
        try {
            streamingContext?.seekTimeline(
                timeline, t,
                1,
                20
            )
        } catch (ex: java.lang.Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }
    }

    override fun onCompileProgress(nvsTimeline: NvsTimeline?, i: Int) {
    }

    override fun onCompileFinished(nvsTimeline: NvsTimeline?) {

    }

    override fun onCompileFailed(nvsTimeline: NvsTimeline?) {
    }

    /**
     * Playback callback 2 is registered here, while the first callback and the compile callback
     * are registered in initPlayback; onDestroy clears all three.
     */
    private fun setupListeners() {
        try {
            streamingContext?.setPlaybackCallback2(this)
            binding?.timelineEditor?.setOnScrollListener(object :
                NvsTimelineEditor.OnScrollListener {
                // The strip always follows the scroll, but the engine only seeks on the first
                // scroll after a touch, because autoScroll is cleared straight away.
                override fun onScroll(t: Long) {
                    scrollToTime(t)
                    if (autoScroll) {
                        autoScroll = false
                        streamingContext?.let { sdk ->
                            sdk.seekTimeline(
                                timeline!!,
                                t,
                                1,
                                20
                            )
                        }
                    }
                }
            })

            // The touch handler returns false, so the view still gets the event and can scroll.
            thumbnailView?.setOnTouchListener { v, event ->
                onEditorTouch(this@CaptionActivity, v, event)
            }

            thumbnailView?.setOnScrollChangeListenser { v, p1, p2 ->
                onThumbnailScroll(v, p1, p2)
            }

            binding?.effectsBarBinding?.backButton?.setOnClickListener {
                onBackClicked(this@CaptionActivity, it)
            }
        } catch (ex: Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }
    }

    /**
     * Any timeline made earlier is removed from the shared context before a new one is created.
     * This drops the track built in setupCaptions, so the clips are appended again here, with
     * built-in transitions cleared. If recordedClips is null, the `!!` throws and the rest of the
     * setup is skipped and logged.
     */
    private fun initPlayback() {
        try {
            val sharedContext: NvsStreamingContext? = WkCameraSdkUtils.getSharedStreamingContext()
            timeline?.let { sharedContext!!.removeTimeline(it) }
            timeline = WkCameraSdkUtils.createTimeline(sharedContext!!)
            streamingContext?.connectTimelineWithLiveWindow(timeline, binding?.nvsLiveWindow)
            streamingContext?.setPlaybackCallback(this)
            streamingContext?.setCompileCallback(this)
            WkCameraSdkUtils.appendClipsToVideoTrack(timeline!!, recordedClips!!)
                .also { WkCameraSdkUtils.clearBuiltinTransitions(it) }
            val currentPosition = streamingContext?.getTimelineCurrentPosition(timeline)!!
            seekTo(currentPosition)
            updateScrollPosition()
        } catch (ex: java.lang.Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }
    }


    private fun initThumbnailView() {
        try {
            thumbnailView = binding?.timelineEditor?.multiThumbnailSequenceView
            captionIndex = HashMap<Any, Any>()
        } catch (ex: java.lang.Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }
    }


    /**
     * Builds one thumbnail description per clip on track 0, copying its file path, trim and
     * timeline points. It then sets the strip's padding so that time zero starts near the middle
     * of the screen.
     */
    private fun setupTimelineEditor() {
        try {

            val videoTrack =
                timeline?.getVideoTrackByIndex(0)

            // Without a video track there is nothing to show, so the editor stays uninitialised.
            if(videoTrack == null){
                return
            }
            val clipCount = videoTrack.clipCount
            val thumbDesc =
                java.util.ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>()

            for (i in 0 until clipCount) {
                val clip = videoTrack.getClipByIndex(i)
                if (clip != null) {
                    val thumbnailSequenceDesc =
                        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc()
                    thumbnailSequenceDesc.mediaFilePath = clip.filePath
                    thumbnailSequenceDesc.trimIn = clip.trimIn
                    thumbnailSequenceDesc.trimOut = clip.trimOut
                    thumbnailSequenceDesc.inPoint = clip.inPoint
                    thumbnailSequenceDesc.outPoint = clip.outPoint
                    thumbnailSequenceDesc.stillImageHint = false
                    thumbDesc.add(thumbnailSequenceDesc)
                }
            }

            val duration: Long =
                timeline!!.duration

            // Horizontal space taken by the effects icon, counting its width and both margins.
            val viewWidth = (binding!!.ivEffectsIcon?.layoutParams as (ConstraintLayout.LayoutParams)).width +
                    (binding!!.ivEffectsIcon!!.layoutParams as (ConstraintLayout.LayoutParams)).leftMargin +
                    (binding!!. ivEffectsIcon!!.layoutParams as (ConstraintLayout.LayoutParams)).rightMargin

            val screenWidth: Int = ScreenUtils.getScreenWidth(this)

            // For example, a 1080-pixel screen and an icon taking 100 + 16 + 16 = 132 pixels give
            // a left padding of 408 and a right padding of 540.
            binding!!.timelineEditor?.setSequencLeftPadding(screenWidth / 2 - viewWidth)

            binding!!.timelineEditor?.setSequencRightPadding(screenWidth / 2)
            binding!!.timelineEditor?.setTimeSpanLeftPadding(screenWidth / 2 - viewWidth)
            binding!!.timelineEditor?.initTimelineEditor(
                thumbDesc,
                duration
            )

        } catch (ex: java.lang.Exception) {
            Logger.logException(CaptionActivity::class.java.simpleName, ex)
        }

    }

    override fun onPlaybackTimelinePosition(timeline: NvsTimeline?, stamp: Long) {

    }

    override fun onPlaybackEOF(nvsTimeline: NvsTimeline?) {
        replayFromStart()
    }

    override fun onPlaybackStopped(nvsTimeline: NvsTimeline?) {

    }

    override fun onPlaybackPreloadingCompletion(nvsTimeline: NvsTimeline?) {
    }

    /**
     * Callbacks are cleared and the timeline removed from the shared context before super, so the
     * engine keeps no route back into this destroyed activity.
     */
    override fun onDestroy() {
        streamingContext?.setPlaybackCallback(null)
        streamingContext?.setPlaybackCallback2(null)
        streamingContext?.setCompileCallback(null)
        timeline?.let { streamingContext?.removeTimeline(it) }
        timeline = null
        super.onDestroy()
    }

    companion object {

        /**
         * Any touch on the strip stops playback and re-arms the single seek in onScroll.
         */
        private fun onEditorTouch(activity: CaptionActivity, v: View?, event: MotionEvent?): Boolean {
            activity.autoScroll = true
            if (activity.streamingContext != null) {
                activity.streamingContext!!.stop()
            }
            return false
        }

        private fun onThumbnailScroll(
            v: NvsMultiThumbnailSequenceView?,
            scrollX: Int,
            scrollY: Int
        ) {

        }

        private fun onBackClicked(activity: CaptionActivity, it: View) {
            activity.onBackPressed()
        }

        /**
         * Resumes from playbackPosition with autoScroll off for code 24 on a non-null event, or
         * for code 28. If the engine is playing at that moment, togglePlayback stops it instead.
         */
        private fun onCaptionState(activity: CaptionActivity, tickerMessage: PlaybackEvent?) {
            if (tickerMessage != null && tickerMessage.code == 24 || tickerMessage?.code == 28)
                activity.let {
                    it.autoScroll = false
                    it.togglePlayback(it.playbackPosition)
                }
        }
    }
}
