/*
 * Runs a sticker editor over a video timeline. It rebuilds a timeline from the clips, audio and
 * stickers passed in the launching intent, then shows it in a live window with a scrolling
 * thumbnail strip, where the user can add, move, scale, rotate, flip, retime and delete animated
 * stickers. Sticker assets arrive in pages: a prop named "Stickers" read from the local database
 * leads to a sub-prop request, then to pages of assets for the first sub-prop, which are appended
 * to a horizontal list as it scrolls. Each timeline sticker carries a "stickerId" attachment that
 * links it to its entry in stickers and to a bar in timeSpanBarMap, and each edit copies the
 * sticker's transform back into that entry. Saving returns the clips, stickers, audio and beauty
 * settings as the activity result.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import adapter.WkStickerAdapter
import app.analytics.StickerEvents
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CameraApiManager
import app.callbacks.AssetSelectCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsAnimatedSticker
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsClipAnimatedSticker
import com.meicam.sdk.NvsMultiThumbnailSequenceView
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineAnimatedSticker
import constants.TimeSpanColors
import container.AppContainer
import app.databinding.EditorFragmentBinding
import app.callback.ItemActionCallback
import app.event.PlaybackEvent as AppEvent
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.models.WkStickerAsset
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor
import `in`.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect
import `in`.weldalix.vi_tok.model.WkAsset
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.AssetCallback
import listeners.SubPropsListListener
import screen.ScreenUtils
import app.asset.MediaTimelineUtils
import timeline.TimelineTimeSpan
import app.asset.WkCameraSdkUtils
import app.util.AppDialogUtils
import app.util.AppUtils2
import app.util.Logger
import viewmodel.WkStickerActivityViewModel
import java.util.Collections
import kotlin.math.roundToInt

/**
 * Acts as its own playback, asset, sub-prop and asset-selection callback, so the network manager
 * and the streaming engine report straight into this activity.
 */
class WkStickerActivity : AppCompatActivity(), NvsStreamingContext.PlaybackCallback, AssetCallback, SubPropsListListener, AssetSelectCallback {

    // ================= PROPERTIES =================

    // Data
    private var assetsList: AssetsList? = null
    /**
     * Set from a background coroutine started during construction, so readers must check
     * isInitialized before use.
     */
    private lateinit var propCategory: Prop
    /**
     * Id of the first sub-prop returned by the server; every asset page request is made for this
     * id.
     */
    private var subPropId: String? = null
    /**
     * Guards requestSubProps so only one sub-prop request is sent, whether the init coroutine or
     * onCreate gets there first.
     */
    private var subPropsRequested = false

    // Adapters & Layouts
    private var stickerAdapter: WkStickerAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private val tempList: ArrayList<Any> = ArrayList()

    // State Flags
    private var fetching: Boolean = false
    /**
     * Largest item count seen while a page fetch is in flight; it is only recorded here, and the
     * pagination test does not read it.
     */
    private var loadedItemCount: Int = 0
    /**
     * Number of items from the end of the list at which the next page is requested.
     */
    private val visibleThreshold = 5
    /**
     * True after any sticker change that has not been saved; while set, back navigation shows the
     * save dialog instead of leaving.
     */
    private var hasEdits = false
    /**
     * Mirrors whether this screen started playback; the touch handler reads it to decide whether
     * lifting a finger toggles playback.
     */
    private var playing: Boolean = false

    // Playback & Timeline
    private var streamingContext: NvsStreamingContext? = null
    private var timeline: NvsTimeline? = null
    private var thumbnailView: NvsMultiThumbnailSequenceView? = null
    /**
     * Last time scrolled to by scrollToTime; a tap on the rectangle view resumes playback from
     * here.
     */
    private var playheadPosition: Long = 0
    /**
     * One-shot flag: a touch on the thumbnail strip sets it, and the next scroll callback consumes
     * it to seek once; most other actions clear it so scrolling does not seek.
     */
    private var seekEnabled: Boolean = true
    /**
     * Holds the absolute out point of the newest sticker (insert position plus its length), not
     * its length.
     */
    private var stickerDuration: Long = 0
    private var stickerAdded: Boolean = true

    // Data Models
    private lateinit var wkStickerActivityViewModel: WkStickerActivityViewModel

    /**
     * Clips that make up the video track, read from the intent and passed on to the camera preview
     * or back in the result.
     */
    private var videoClips: ArrayList<WkVideoClip>? = null

    private var audioModel: AudioVideoModel? = null
    private var beautyFace: BeautyFaceResponse? = null
    private var effects: ArrayList<WkAsset>? = null
    private var packages: ArrayList<WkAsset>? = null

    // Sticker Logic
    private var newSticker: WkStickerAsset = WkStickerAsset()
    /**
     * Working list of sticker entries returned on save; it starts with the intent's entries and
     * grows as stickers are added.
     */
    private var stickers: ArrayList<WkStickerAsset>? = null
    /**
     * Stickers received in the intent. After loadIntentData both lists hold the same entry
     * objects, so edits made through stickers also show here.
     */
    private var stickerAssets: ArrayList<WkStickerAsset>? = null
    private var timeSpanList: ArrayList<WkStickerAsset>? = null
    // Time span bar on the timeline editor for each sticker id
    private var timeSpanBarMap: HashMap<Long, TimelineTimeSpan>? = null
    /**
     * Sticker targeted by rectangle gestures and time span drags; playback position callbacks and
     * asset selection reassign it.
     */
    private var currentSticker: NvsTimelineAnimatedSticker? = null
    private var colorVal: Int = 0

    // Helpers
    private var prefs: Prefs? = null
    private var binding: EditorFragmentBinding? = null
    /**
     * Memo of view lookups by resource id, filled lazily by getCachedView.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Runs during construction, before onCreate, and reads the prop table on an IO thread.
     */
    init {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                val props = AppContainer.get(this@WkStickerActivity)
                    .database
                    .propDao
                    .props
                // An empty table leaves propCategory unset, and the sub-prop list is never
                // requested.
                if (props.isNotEmpty()) {
                    // Picks the first prop named exactly "Stickers". When none matches,
                    // propCategory stays unset.
                    val match = props.firstOrNull { !it.name.isNullOrEmpty() && it.name == "Stickers" }
                    if (match != null) {
                        propCategory = match
                        // The request goes out on the main thread and only once a binding exists;
                        // when onCreate has not yet bound the layout, its own isInitialized check
                        // sends it instead.
                        withContext(Dispatchers.Main) { if (binding != null) requestSubProps() }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.logException(TAG, ex)
        }
    }

    // ================= LIFECYCLE =================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Steps below run in a fixed order: lists are created in initViews before loadIntentData
        // fills them, the clips are read before setupTimeline appends them, and the timeline and
        // its editor exist before stickers, packages and effects are added.
        super.onCreate(savedInstanceState)
        try {
            // Gets the shared streaming context, initializing it first if none exists yet.
            prefs = Prefs(this)

            // Init Streaming Context
            streamingContext = WkCameraSdkUtils.getStreamingContext()
            if (streamingContext == null) {
                WkCameraSdkUtils.initStreamingContext(this)
                streamingContext = WkCameraSdkUtils.getStreamingContext()
            }

            // Inflates the layout through data binding and makes this activity its lifecycle owner
            // so bound LiveData updates the views.
            binding = DataBindingUtil.setContentView<EditorFragmentBinding>(this, R.layout.activity_wk_sticker).also {
                it.setLifecycleOwner(this)
            }

            wkStickerActivityViewModel = ViewModelProvider(this).get(WkStickerActivityViewModel::class.java)
            binding?.setViewModel(wkStickerActivityViewModel)
            // Throws when the layout has no live window; the surrounding catch then logs it and
            // the rest of setup is skipped.
            wkStickerActivityViewModel.liveWindow = binding?.liveWindow!!

            // Load Resources (Categories)
            try {
                // propCategory is filled by the IO coroutine started in init. If that has not
                // finished, the coroutine sends the sub-prop request once it has.
                if (::propCategory.isInitialized) requestSubProps()
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }

            // Initialize Views & Listeners
            initViews()
            setupTimelineListeners()
            setStickerLabel()
            setupViewModelObservers()

            // Playback & Timeline Setup
            setPlaybackCallbacks()
            // Must come after initViews, because it adds the intent's stickers to the stickers
            // list created there.
            loadIntentData()
            setupTimeline()
            initTimelineEditor()

            // Recycler Setup
            setupRecyclerView()

            // Rect/Draw View
            setupRectListener()

            // Restore State
            installAssetPackages()
            // Puts the stickers passed in the intent back onto the timeline, each with its own
            // time span bar.
            restoreStickersToTimeline()
            addBuiltinVideoFx()

            setupEmptyState()

            // Starts playback at the current timeline position on entry; the pause icon and
            // playing flag set after it describe that running state.
            playTimelineFrom(streamingContext?.getTimelineCurrentPosition(timeline)!!)

            binding?.imageViewTwo?.setImageResource(R.drawable.ic_pause_song)
            playing = true

            // Save button returns the result and closes without asking.
            binding?.toolbarLayout?.btnAction?.setOnClickListener { saveStickersAndFinish() }

        } catch (ex: Exception) {
            Logger.logException(TAG, ex)
        }
    }

    // ================= CORE LOGIC =================

    private fun initViews() {
        try {
            // The value from the cached lookup on the next line replaces this one.
            thumbnailView = binding?.timelineEditor?.multiThumbnailSequenceView

            thumbnailView = (getCachedView(R.id.timelineEditor) as NvsTimelineEditor?)?.multiThumbnailSequenceView

            // Fresh empty lists; later steps use them with non-null assertions, so these must
            // exist before the intent is read or stickers are touched.
            videoClips = ArrayList()
            stickers = ArrayList()
            timeSpanList = ArrayList()
            stickerAssets = ArrayList()
            timeSpanBarMap = HashMap()

            setSaveButtonText()
        } catch (ex: Exception) {
            Logger.logException(TAG, ex)
        }
    }

    /**
     * Builds the playback timeline: creates it, attaches it to the live window and playback
     * callback, appends the clips, then adds audio and beauty settings.
     */
    private fun setupTimeline() {
        try {
            // Throws when no shared context exists; the catch then leaves timeline unset.
            val context = WkCameraSdkUtils.getSharedStreamingContext()!!

            // Delegate the core timeline building to the utils manager
            timeline = WkCameraSdkUtils.createTimeline(context)

            // Bind timeline processing engine with the graphical live preview window
            streamingContext?.connectTimelineWithLiveWindow(timeline, binding?.liveWindow)

            // Chain tracking of EOF and playback state updates
            streamingContext?.setPlaybackCallback(this)

            // Setup the standard visual clips media arrangement
            val videoTrack = WkCameraSdkUtils.appendClipsToVideoTrack(timeline!!, videoClips!!)

            // Apply the soundtrack passed in the intent
            if (intent.hasExtra("audio_model")) {
                val model = intent?.getParcelableExtra<AudioVideoModel>("audio_model")
                MediaTimelineUtils.replaceBackgroundAudio(model, timeline)
            }

            // Clears built-in transitions from the video track after the clips are appended.
            WkCameraSdkUtils.clearBuiltinTransitions(videoTrack)

            if (audioModel != null) {
                WkCameraSdkUtils.addBackgroundAudio(timeline!!, audioModel?.audioPath)
            }

            // Apply the beauty settings
            if (beautyFace != null) {
                WkCameraSdkUtils.applyBeautyFaceToTimeline(timeline!!, beautyFace!!)
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Feeds the thumbnail strip one description per clip on video track 0, using each clip's trim
     * and timeline points, then sizes its paddings around the screen centre.
     */
    private fun initTimelineEditor() {
        try {
            // With no timeline or no first track, the editor is left uninitialized.
            val videoTrack = timeline?.getVideoTrackByIndex(0) ?: return
            val clipCount = videoTrack.clipCount
            val sequenceDescs = ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>()
            // Null clips are skipped, so the strip can have fewer sections than clipCount.
            for (i in 0 until clipCount) {
                val clip = videoTrack.getClipByIndex(i)
                if (clip != null) {
                    val desc = NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc()
                    desc.mediaFilePath = clip.filePath
                    desc.trimIn = clip.trimIn
                    desc.trimOut = clip.trimOut
                    desc.inPoint = clip.inPoint
                    desc.outPoint = clip.outPoint
                    desc.stillImageHint = false
                    sequenceDescs.add(desc)
                }
            }
            val duration = timeline?.duration!!

            // The sequence starts at the screen centre, right of the play control
            val params = binding?.imageViewTwo?.layoutParams as ConstraintLayout.LayoutParams
            val controlWidth = params.width + params.leftMargin + params.rightMargin
            val halfScreenWidth = ScreenUtils.getScreenWidth(this) / 2
            // Example: a 1080 px wide screen gives 540; a 48 px control with 16 px margins on each
            // side gives 80, so the left padding is 460 px and the right padding 540 px.
            val leftPadding = halfScreenWidth - controlWidth

            binding?.timelineEditor?.setSequencLeftPadding(leftPadding)
            binding?.timelineEditor?.setSequencRightPadding(halfScreenWidth)
            binding?.timelineEditor?.setTimeSpanLeftPadding(leftPadding)
            binding?.timelineEditor?.initTimelineEditor(sequenceDescs, duration)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    // ================= STICKER LOGIC =================

    private fun addBuiltinVideoFx() {
        try {
            // Adds the first effect over the whole timeline, only when effects is set.
            if (effects != null) {
                val timelineLocal = timeline
                if (timelineLocal != null) {
                    timelineLocal.addBuiltinTimelineVideoFx(0, timelineLocal.duration, effects!![0].name)
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Installs each asset package and adds it as a timeline fx over that package's in and out
     * points.
     */
    private fun installAssetPackages() {
        if (packages == null) return
        try {
            if (packages!!.size > 0) {
                val errorMsg = StringBuilder()
                for (i in packages!!.indices) {
                    // The same StringBuilder is reused for every package and is what the fx call
                    // below receives as its identifier.
                    val errCode = streamingContext?.assetPackageManager?.installAssetPackage(
                        packages!![i].name, null, 0, true, errorMsg
                    )!!

                    // Other install codes are only logged. The fx is added either way.
                    if (errCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR && errCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                        Logger.error(TAG, "Failed to install asset package!")
                    }

                    timeline?.addPackagedTimelineVideoFx(packages!![i].inPoint, packages!![i].outPoint, errorMsg.toString())
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Rebuilds stickers from the intent's entries: installs each asset, adds it to the timeline
     * and replays its saved transform.
     */
    private fun restoreStickersToTimeline() {
        if (stickerAssets == null) return
        if (stickerAssets!!.size > 0) {
            try {
                for (i in stickerAssets!!.indices) {
                    // The non-null assertions on packageId and licenseUrl throw for an incomplete
                    // entry; the catch then stops the loop, so later entries are not restored.
                    MediaTimelineUtils.installAssets(stickerAssets!![i].name, stickerAssets!![i].packageId!!, stickerAssets!![i].licenseUrl!!)

                    // The saved xCord and yCord become the anchor point for scaling.
                    val point = PointF().apply { x = stickerAssets!![i].xCord; y = stickerAssets!![i].yCord }

                    val aniSticker = timeline?.addAnimatedSticker(stickerAssets!![i].inPoint, stickerAssets!![i].outPoint, stickerAssets!![i].packageId)!!
                    aniSticker.apply {
                        changeOutPoint(stickerAssets!![i].outPoint)
                        translateAnimatedSticker(PointF(stickerAssets!![i].translateXCord, stickerAssets!![i].translateYCord))
                        scaleAnimatedSticker(stickerAssets!![i].scaleFactor, point)
                        horizontalFlip = stickerAssets!![i].isFlipped
                        rotateAnimatedSticker(stickerAssets!![i].rotation)
                        // The attachment links this timeline sticker back to its list entry for
                        // later gestures and deletion.
                        setAttachment("stickerId", stickerAssets!![i].stickerId)
                    }

                    // Bars are keyed by stickerId, so a duplicate id replaces the earlier bar in
                    // the map.
                    timeSpanBarMap?.put(
                        stickerAssets!![i].stickerId!!,
                        createTimeSpanBar(stickerAssets!![i].inPoint, stickerAssets!![i].outPoint, stickerAssets!![i].colorVal)
                    )
                }
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }
        }
    }

    /**
     * Redraws the selection rectangle for currentSticker, then hides it when there is no sticker
     * or shows it only while the playhead is inside that sticker's span.
     */
    private fun updateStickerVisibility() {
        try {
            updateStickerRect(currentSticker)

            if (currentSticker == null) setLoaderVisibility(View.GONE) else updateLoaderVisibility()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Adds a coloured bar for the range in to out and wires both drag handles; colorIndex indexes
     * ENABLE_COLOR directly.
     */
    private fun createTimeSpanBar(inPoint: Long, outPoint: Long, colorIndex: Int): TimelineTimeSpan {
        binding?.timelineEditor?.setTimeSpanType("NvsTimelineTimeSpan")

        val timelineTimeSpan = binding?.timelineEditor?.addTimeSpan(inPoint, outPoint, TimeSpanColors.ENABLE_COLOR[colorIndex])!!

        timelineTimeSpan.setOnChangeListener(TimelineTimeSpan.OnLeftChangeListener { newTime, isTimeConfirm ->
            onTimeSpanLeftChanged(newTime, isTimeConfirm)
        })

        timelineTimeSpan.setOnChangeListener(TimelineTimeSpan.OnRightChangeListener { newTime, isTimeConfirm ->
            onTimeSpanRightChanged(newTime, isTimeConfirm)
        })

        return timelineTimeSpan
    }

    /**
     * Dragging the left handle previews by seeking to the new time, but the sticker's in point
     * changes only when the drag is confirmed.
     */
    private fun onTimeSpanLeftChanged(newTime: Long, isTimeConfirm: Boolean) {
        if (currentSticker == null) return
        seekTo(newTime)
        updateStickerRect(currentSticker)

        if (isTimeConfirm) currentSticker?.changeInPoint(newTime)

        // Clears keyframes on the translation, scale and rotation parameters; the four results are
        // combined with or, so the debug log means at least one call succeeded.
        var removeAllKeyframe = currentSticker!!.removeAllKeyframe("Sticker TransX")
        removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker TransY")
        removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker Scale")
        removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker RotZ")

        if (removeAllKeyframe) Logger.debug(TAG, "timelineTimeSpan.setOnChangeListener onChangeLeft  removeAllKeyframe success")

        // Copies the current transform and the new in point into every entry with a matching id,
        // even before confirmation.
        if (currentSticker != null && currentSticker!!.getAttachment("stickerId") != null) {
            val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
            binding?.imageViewTwo?.setImageDrawable(resources.getDrawable(R.drawable.ic_play))

            for (i in stickers!!.indices) {
                if (stickerIdObjectValue == stickers!![i].stickerId) {
                    stickers!![i].translateYCord = currentSticker?.translation?.y!!
                    stickers!![i].translateXCord = currentSticker?.translation?.x!!
                    stickers!![i].rotation = currentSticker?.rotationZ!!
                    stickers!![i].scaleFactor = currentSticker?.scale!!
                    stickers!![i].inPoint = newTime
                    hasEdits = true
                }
            }
        }
    }

    /**
     * Right-handle counterpart of onTimeSpanLeftChanged; it updates only the first matching entry
     * and commits the out point on confirmation.
     */
    private fun onTimeSpanRightChanged(newTime: Long, isTimeConfirm: Boolean) {
        if (currentSticker == null || currentSticker!!.getAttachment("stickerId") == null) return

        val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
        binding?.imageViewTwo?.setImageDrawable(resources.getDrawable(R.drawable.ic_play))

        for (i in stickers!!.indices) {
            if (stickerIdObjectValue == stickers!![i].stickerId) {
                seekTo(newTime)
                updateStickerRect(currentSticker)

                var removeAllKeyframe = currentSticker!!.removeAllKeyframe("Sticker TransX")
                removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker TransY")
                removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker Scale")
                removeAllKeyframe = removeAllKeyframe or currentSticker!!.removeAllKeyframe("Sticker RotZ")

                if (removeAllKeyframe) Logger.debug(TAG, "timelineTimeSpan.setOnChangeListener onChangeLeft  removeAllKeyframe success")

                stickers!![i].translateYCord = currentSticker?.translation?.y!!
                stickers!![i].translateXCord = currentSticker?.translation?.x!!
                stickers!![i].rotation = currentSticker?.rotationZ!!
                stickers!![i].scaleFactor = currentSticker?.scale!!
                stickers!![i].outPoint = newTime
                hasEdits = true

                // Only a confirmed drag moves the timeline sticker's out point; unconfirmed moves
                // change the list entry alone.
                if (isTimeConfirm) currentSticker?.changeOutPoint(newTime)
                break
            }
        }
    }

    /**
     * Applies a pinch: scaleY is a view point used as the scale anchor after mapping to canonical
     * space, scaleX the factor and rotationAngle the rotation.
     */
    private fun handleRectScale(scaleX: Float, scaleY: PointF, rotationAngle: Float) {
        try {
            val canonicalScale = binding?.liveWindow?.mapViewToCanonical(scaleY)!!
            if (currentSticker != null) {
                currentSticker?.scaleAnimatedSticker(scaleX, canonicalScale)
                currentSticker?.rotateAnimatedSticker(rotationAngle)
                updateStickerRect(currentSticker)
                val timelinePosition = streamingContext?.getTimelineCurrentPosition(timeline)
                // Seeking to the current position redraws the frame so the change shows while
                // paused.
                seekTo(timelinePosition!!)

                // Copies the new translation, rotation and scale into each entry with the same
                // stickerId so the saved result matches the screen.
                if (currentSticker?.getAttachment("stickerId") != null) {
                    val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
                    for (i in stickers!!.indices) {
                        if (stickerIdObjectValue == stickers!![i].stickerId) {
                            stickers!![i].translateYCord = currentSticker?.translation?.y!!
                            stickers!![i].translateXCord = currentSticker?.translation?.x!!
                            stickers!![i].rotation = currentSticker?.rotationZ!!
                            stickers!![i].scaleFactor = currentSticker?.scale!!
                            hasEdits = true
                        }
                    }
                }
                // Stops playback and shows the play icon after each gesture.
                resetPlayButton()
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Moves the sticker by the drag distance measured in canonical space; a view point mapping to
     * (10, 20) and another mapping to (40, 5) give a move of (30, -15).
     */
    private fun handleRectTranslate(startPoint: PointF, endPoint: PointF) {
        try {
            val canonicalStart = binding?.liveWindow?.mapViewToCanonical(startPoint)!!
            val canonicalEnd = binding?.liveWindow?.mapViewToCanonical(endPoint)!!
            val translate = PointF(canonicalEnd.x - canonicalStart.x, canonicalEnd.y - canonicalStart.y)

            if (currentSticker != null) {
                currentSticker?.translateAnimatedSticker(translate)
                updateStickerRect(currentSticker)
                val timelinePosition = streamingContext?.getTimelineCurrentPosition(timeline!!)
                seekTo(timelinePosition!!)

                if (currentSticker?.getAttachment("stickerId") != null) {
                    val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
                    for (i in stickers!!.indices) {
                        if (stickerIdObjectValue == stickers!![i].stickerId) {
                            stickers!![i].translateYCord = currentSticker?.translation?.y!!
                            stickers!![i].translateXCord = currentSticker?.translation?.x!!
                            // Stores the translation in xCord and yCord as well, which
                            // restoreStickersToTimeline later uses as the scale anchor.
                            stickers!![i].yCord = currentSticker?.translation?.y!!
                            stickers!![i].xCord = currentSticker?.translation?.x!!
                            hasEdits = true
                        }
                    }
                }
                resetPlayButton()
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Toggles horizontal flip on the current sticker and records the new state on the matching
     * entry.
     */
    private fun handleRectFlip() {
        try {
            if (currentSticker == null) return
            val flipped = currentSticker?.horizontalFlip!!
            currentSticker?.horizontalFlip = !flipped

            if (currentSticker?.getAttachment("stickerId") != null) {
                val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
                Logger.debug(" Sticker id", currentSticker?.getAttachment("stickerId").toString())
                for (i in stickers!!.indices) {
                    if (stickerIdObjectValue == stickers!![i].stickerId) {
                        stickers!![i].isFlipped = currentSticker?.horizontalFlip!!
                        hasEdits = true
                    }
                }
            }
            updateStickerRect(currentSticker)
            val timelinePosition = streamingContext?.getTimelineCurrentPosition(timeline!!)
            seekTo(timelinePosition!!)
            resetPlayButton()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Removes the current sticker with its time span bar and list entries, clears the selection
     * and hides the rectangle.
     */
    private fun handleRectDelete() {
        try {
            if (currentSticker?.getAttachment("stickerId") != null) {
                val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
                // Walks the bar ids except 1L and removes the first entry whose id matches both
                // the bar and the current sticker.
                for (barId in timeSpanBarMap?.keys!! - 1L) {
                    for (i in stickers!!.indices) {
                        if (stickerIdObjectValue == stickers!![i].stickerId && stickerIdObjectValue == barId) {
                            binding?.timelineEditor?.removeTimeSpan(timeSpanBarMap?.getValue(barId))
                            timeline?.removeAnimatedSticker(currentSticker)
                            stickers?.removeAt(i)
                            // Stickers added in this screen have no entry in the intent's list
                            stickerAssets?.let { if (i < it.size) it.removeAt(i) }
                            hasEdits = true
                            break
                        }
                    }
                }
            }
            // Cleared even when nothing matched, so later gestures do nothing until a sticker is
            // selected again.
            currentSticker = null
            binding?.drawRectView?.visibility = View.GONE
            val timelinePosition = streamingContext?.getTimelineCurrentPosition(timeline!!)
            seekTo(timelinePosition!!)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Routes rectangle gestures to the handlers above; touch-up, touch-down, plain scale,
     * edit-mode and selection events are ignored.
     */
    private fun setupRectListener() {
        val rectView = binding?.drawRectView ?: return
        rectView.setOnTouchListener(object : WkDrawRect.OnTouchListener {
            override fun onTap() {
                try {
                    seekEnabled = false
                    // A tap plays from the last scrolled position, or stops playback if it is
                    // running, because playTimelineFrom toggles.
                    playTimelineFrom(playheadPosition)
                    if (currentSticker != null) binding?.drawRectView?.visibility = View.GONE
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }

            override fun onTouchUp(point: PointF) {}

            override fun onScale(scaleX: Float, scaleY: Float, center: PointF) {}

            override fun onTouchDown(point: PointF) {}

            override fun onDrag(startPoint: PointF, endPoint: PointF) {
                handleRectTranslate(startPoint, endPoint)
            }

            override fun onEditModeChanged(editing: Boolean) {}

            override fun onDelete() {
                handleRectDelete()
            }

            override fun onScaleAndRotate(scale: Float, center: PointF, angle: Float) {
                handleRectScale(scale, center, angle)
            }

            override fun onHorizontalFlip() {
                handleRectFlip()
            }

            override fun onSelectionChanged(selected: Boolean) {}
        })
    }

    // ================= PLAYBACK CALLBACKS =================

    override fun onPlaybackStopped(timeline: NvsTimeline?) {}

    /**
     * At end of stream, rewinds to 0, marks playback stopped and shows the play icon.
     */
    override fun onPlaybackEOF(timeline: NvsTimeline?) {
        try {
            seekEnabled = false
            playing = false
            playheadPosition = 0L
            seekTo(0L)
            binding?.imageViewTwo?.setImageDrawable(resources.getDrawable(R.drawable.ic_play))
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onPlaybackPreloadingCompletion(timeline: NvsTimeline?) {}

    /**
     * Registers the position callback; onResume calls this again because onPause removes it.
     */
    private fun setPlaybackCallbacks() {
        streamingContext?.setPlaybackCallback2 { playbackTimeline, timelinePos ->
            onPlaybackPosition(playbackTimeline, timelinePos)
        }
    }

    /**
     * On each position report, updates labels, scrolls the strip, and selects the sticker under
     * the playhead or clears the selection.
     */
    private fun onPlaybackPosition(playbackTimeline: NvsTimeline?, position: Long) {
        updateTimeLabels(position)
        scrollToTime(position)

        val animatedStickersByTimelinePosition =
            timeline?.getAnimatedStickersByTimelinePosition(position)!!

        if (animatedStickersByTimelinePosition.size > 0) {
            val mults = timeline?.getAnimatedStickersByTimelinePosition(
                position
            )!!
            // With several stickers at this time, each becomes current in turn, so the last one
            // returned stays selected.
            for (i in mults.indices) {
                currentSticker = mults[i]

                if (timeline != null) {
                    refreshSelectedTimeSpan()
                }

                val stickerIdObjectValue = currentSticker?.getAttachment("stickerId")
                val inPoint = currentSticker?.inPoint
                val outPoint = currentSticker?.outPoint
                Logger.debug(
                    "Sticker id after   :",
                    stickerIdObjectValue.toString() + " IN Point " +
                            inPoint + " Out Point " + outPoint
                )
            }
            return
        }

        // No sticker here: deselects all bars and hides the rectangle.
        binding?.timelineEditor?.unselectAllTimeSpans()
        binding?.drawRectView?.visibility = View.GONE
    }

    // ================= TIMELINE INTERACTION =================

    private fun setupTimelineListeners() {
        try {
            binding?.timelineEditor?.setOnScrollListener(object : NvsTimelineEditor.OnScrollListener {
                // Scrolling the editor scrolls the strip; a seek happens only for the first scroll
                // after a touch, because seekEnabled is cleared here.
                override fun onScroll(scrollX: Long) {
                    scrollToTime(scrollX)

                    if (seekEnabled) {
                        seekEnabled = false
                        streamingContext?.seekTimeline(timeline!!, scrollX, 1, 20)
                    }

                    if (timeline != null) {
                        refreshSelectedTimeSpan()
                    }
                }
            })

            thumbnailView?.setOnTouchListener { v, event -> handleTouchEvent(v, event) }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Every touch enables one seek for the next scroll; down resumes the engine and hides the
     * rectangle, up stops playback if it is running.
     */
    private fun handleTouchEvent(v: View, event: MotionEvent): Boolean {
        seekEnabled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                streamingContext?.resumePlayback()
                if (currentSticker != null) binding?.drawRectView?.visibility = View.GONE
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Launched on the main thread so the toggle runs after this touch event returns.
                CoroutineScope(Dispatchers.Main).launch {
                    if (playing) {
                        seekEnabled = false
                        togglePlayback()
                    }
                    delay(50)
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Selects the bar for the current sticker, or deselects all bars when none is current.
     */
    private fun refreshSelectedTimeSpan() {
        if (currentSticker != null) selectTimeSpanForSticker()
        else binding?.timelineEditor?.unselectAllTimeSpans()
    }

    private fun selectTimeSpanForSticker() {
        val stickerId = currentSticker?.getAttachment("stickerId")
        // Same id matching as deletion: the bar whose id equals both the current sticker's id and
        // a list entry is selected.
        for (barId in timeSpanBarMap?.keys!! - 1L) {
            for (i in stickers!!.indices) {
                if (stickerId == stickers!![i].stickerId && stickerId == barId) {
                    binding?.timelineEditor?.selectTimeSpan(timeSpanBarMap?.getValue(barId))
                    break
                }
            }
        }
    }

    // ================= TOOLBAR & NAVIGATION =================

    private fun setupViewModelObservers() {
        wkStickerActivityViewModel.getClickEvent().observe(this) { event -> onViewModelEvent(event) }
        binding?.toolbarLayout?.backButton?.setOnClickListener { v: View -> onBackClicked(v) }
    }

    /**
     * Dispatches view-model click codes: 20 opens the camera preview, 24 toggles playback and
     * refreshes the rectangle, 27 removes every sticker, 28 toggles playback; other codes do
     * nothing.
     */
    private fun onViewModelEvent(event: AppEvent?) {
        if (event == null) return
        when (event.code) {
            20 -> openCameraPreview()
            24 -> {
                seekEnabled = false
                togglePlayback()
                updateStickerVisibility()
            }
            27 -> removeAllStickers(timeline!!)
            28 -> {
                seekEnabled = false
                togglePlayback()
            }
        }
    }

    /**
     * Unsaved edits show the save dialog; otherwise the normal back flow runs.
     */
    private fun onBackClicked(view: View) {
        if (hasEdits) showSaveDialog() else onBackPressed()
    }

    private fun openCameraPreview() {
        try {
            // Hands the clips to the camera preview and closes this screen, dropping the sticker
            // edits.
            val intent = Intent(this@WkStickerActivity, CameraPreviewActivity::class.java)
            intent.putParcelableArrayListExtra("videoClips", videoClips)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun showSaveDialog() {
        AppDialogUtils.showSimpleTwoButtonDialog(
            this,
            resources.getString(R.string.yes),
            resources.getString(R.string.no),
            object : ItemActionCallback {
                // The declining answer clears hasEdits first, so the onBackPressed call below
                // closes the screen instead of showing the dialog again.
                override fun onError() {
                    hasEdits = false
                    onBackPressed()
                }

                override fun onRefresh() {
                    saveStickersAndFinish()
                }
            },
            resources.getString(R.string.would_you_like_save_sticker)
        )
    }

    /**
     * Puts clips, stickers, audio and beauty settings into the result, logs the distinct asset ids
     * and names, clears hasEdits and finishes.
     */
    private fun saveStickersAndFinish() {
        try {
            val intent = Intent()
            intent.putParcelableArrayListExtra("sticker", videoClips)
            intent.putParcelableArrayListExtra("stickerList", stickers)
            intent.putExtra("audio_model", audioModel)
            intent.putExtra("AppliedBeauty", beautyFace)
            setResult(RESULT_OK, intent)

            val assetIds = ArrayList<String?>()
            val assetNames = ArrayList<String?>()

            if (stickers != null) {
                for (i in stickers!!.indices) {
                    // Keeps each id and name once; two stickers from asset "a1" report "a1" a
                    // single time. A null value is converted to the string "null".
                    if (!assetIds.contains(stickers!![i].assetId.toString())) {
                        assetIds.add(stickers!![i].assetId.toString())
                    }
                    if (!assetNames.contains(stickers!![i].assetName.toString())) {
                        assetNames.add(stickers!![i].assetName.toString())
                    }
                }
            }

            StickerEvents.trackStickerClick(
                this,
                prefs?.deviceId,
                "Sticker Screen",
                TextUtils.join(", ", assetIds),
                TextUtils.join(", ", assetNames)
            )

            // Cleared before finish so the back handler does not ask again.
            hasEdits = false
            finish()
        } catch (ex: Exception) {
            Logger.logException(TAG, ex)
        }
    }

    // ================= PLAYER UI HELPERS =================

    fun updateTimeLabels(currentPosition: Long) {
        try {
            binding?.textViewThree?.text = MediaTimelineUtils.formatDuration(timeline!!.duration)
            binding?.textViewOne?.text = MediaTimelineUtils.formatDuration(currentPosition)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun setPlayIcon() {
        binding?.imageViewTwo?.setImageDrawable(resources.getDrawable(R.drawable.ic_play))
    }

    private fun updatePlayIcon(position: Long) {
        if (binding == null || binding?.imageViewTwo == null) return
        // Positions above 1000 show the pause icon and anything up to 1000 the play icon; 500
        // gives play, 2,000,000 gives pause.
        binding?.imageViewTwo?.setImageDrawable(resources.getDrawable(if (position > 1000) R.drawable.ic_pause_song else R.drawable.ic_play))
    }

    /**
     * When the engine is in playback state this stops it and shows play; otherwise it starts
     * playback from the current position if a timeline exists.
     */
    private fun togglePlayback() {
        // During playback the toggle stops it. In every other state it starts.
        if (streamingContext != null && streamingContext?.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            resetPlayButton()
        } else {
            if (timeline == null) return
            startPlayback()
            streamingContext!!.getTimelineCurrentPosition(timeline)
        }
    }

    /**
     * Resumes from the engine's current position and marks the screen as playing with a pause
     * icon.
     */
    private fun startPlayback() {
        val currentPosition = streamingContext!!.getTimelineCurrentPosition(timeline)
        timeline!!.duration
        playTimelineFrom(currentPosition)
        binding?.imageViewTwo?.setImageResource(R.drawable.ic_pause_song)
        playing = true
    }

    private fun playTimelineFrom(scrollX: Long) {
        try {
            // playTimelineFrom is itself a toggle: called while the engine is playing back it stops
            // instead of playing.
            if (streamingContext != null && streamingContext?.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                runOnUiThread { setPlayIcon() }
                streamingContext?.stop()
            } else {
                val duration = timeline?.duration ?: throw NullPointerException()
                NvsRational(1, 2)
                // Plays from scrollX to the end of the timeline; icon updates are posted to the UI
                // thread because callers may run off it.
                streamingContext?.playbackTimeline(timeline, scrollX, duration, 1, true, 512)
                runOnUiThread { updatePlayIcon(scrollX) }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun stopIfPlaying() {
        // No stop is issued while the engine is compiling.
        if (streamingContext != null && streamingContext?.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) return
        streamingContext?.stop()
    }

    /**
     * Stops the engine (unless it is compiling), shows the play icon and clears the playing flag.
     */
    private fun resetPlayButton() {
        stopIfPlaying()
        binding?.imageViewTwo?.setImageResource(R.drawable.ic_play)
        playing = false
    }

    /**
     * Scrolls the strip to a time and records it as the playhead: 2,000,000 at 0.0001 pixels per
     * unit is 200 px. Throws when no timeline exists.
     */
    private fun scrollToTime(time: Long): Double {
        val duration = timeline?.duration ?: throw NullPointerException()
        val thumbnailPosition = time * thumbnailView?.pixelPerMicrosecond!!
        thumbnailView?.scrollTo(thumbnailPosition.roundToInt(), 0)
        playheadPosition = time
        return thumbnailPosition
    }

    /**
     * Seeks the engine to a position so the live window redraws that frame; failures are logged.
     */
    private fun seekTo(seekX: Long) {
        try {
            streamingContext?.seekTimeline(timeline, seekX, 1, 20)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Scrolls the strip in proportion to the playhead: 3,000,000 of a 12,000,000 timeline over an
     * 800 px sequence gives 200 px.
     */
    private fun syncScrollToPlayhead() {
        try {
            if (thumbnailView == null) return
            val playheadTime = streamingContext?.getTimelineCurrentPosition(timeline!!)!!
            val duration = timeline?.duration!!
            thumbnailView?.scrollTo(
                Math.round(playheadTime.toFloat() / duration * binding?.timelineEditor?.sequenceWidth!!), 0
            )
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Draws the selection outline from the sticker's four bounding vertices mapped into view
     * coordinates.
     */
    fun updateStickerRect(sticker: NvsAnimatedSticker?) {
        if (sticker == null) return
        try {
            val vertices = sticker.boundingRectangleVertices ?: return
            if (vertices.size < 4) return
            val isFlipped = sticker.horizontalFlip

            // A flipped sticker has its vertex list reordered in place, 0 with 3 and 1 with 2,
            // before drawing.
            if (isFlipped) {
                Collections.swap(vertices, 0, 3)
                Collections.swap(vertices, 1, 2)
            }
            val viewVertices = mapCanonicalPointsToView(vertices)
            binding?.drawRectView?.setDrawRect(viewVertices, 1)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Maps each canonical point into the live window; points that fail are logged and skipped, so
     * the result can be shorter than the input.
     */
    private fun mapCanonicalPointsToView(canonical: List<PointF>): List<PointF> {
        val view: MutableList<PointF> = ArrayList()
        try {
            for (i in canonical.indices) {
                try {
                    view.add(binding?.liveWindow?.mapCanonicalToView(canonical[i])!!)
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        return view
    }

    fun updateLoaderVisibility() { setLoaderVisibility(if (isPlayheadWithinSticker()) View.VISIBLE else View.GONE) }

    /**
     * True when the engine position lies inside the current sticker's range, ends included: in
     * 2,000,000 and out 6,000,000 with position 6,000,000 gives true.
     */
    private fun isPlayheadWithinSticker(): Boolean {
        val position = streamingContext?.getTimelineCurrentPosition(timeline)!!
        try {
            val inPoint: Long
            val outPoint: Long

            if (currentSticker != null) {
                if ((currentSticker as Any) is NvsClipAnimatedSticker) {
                    inPoint = currentSticker!!.inPoint
                    outPoint = currentSticker!!.outPoint
                } else {
                    inPoint = currentSticker!!.inPoint
                    outPoint = currentSticker!!.outPoint
                }
                if (currentSticker != null && position in inPoint..outPoint) return true
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        return false
    }

    /**
     * Each removal returns the sticker to remove next, and the loop ends when that is null; then
     * the list, selection and all bars are cleared.
     */
    private fun removeAllStickers(timeline: NvsTimeline) {
        try {
            var sticker = timeline.firstAnimatedSticker
            while ((timeline.removeAnimatedSticker(sticker).also { sticker = it }) != null) {}
            currentSticker = null
            stickers?.clear()
            hasEdits = true
            binding?.timelineEditor?.removeAllTimeSpans()
            seekTo(0)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun setupEmptyState() {
    }

    // ================= DATA ADAPTORS & PAGINATION =================

    private fun setStickerLabel() {
        binding?.toolbarLayout?.tvToolbarTitle?.text = resources.getString(R.string.sticker_label)
    }

    private fun setSaveButtonText() {
        binding?.toolbarLayout?.btnAction?.text = resources.getString(R.string.save)
    }

    /**
     * Asks the server for page 1 of sub-props of the stickers prop; the reply arrives in
     * onSubPropsLoaded or onSubPropsError.
     */
    private fun requestSubProps() {
        if (subPropsRequested) return
        subPropsRequested = true
        try {
            val category = propCategory
            CameraApiManager.obtain(this).getSubPropsList(1, category._id, this, category.name)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Sets up the horizontal asset list; the adapter reports picks back through onAssetChosen.
     */
    private fun setupRecyclerView() {
        stickerAdapter = WkStickerAdapter(this, this)
        binding?.recyclerView?.visibility = View.VISIBLE

        layoutManager = LinearLayoutManager(this@WkStickerActivity, LinearLayoutManager.HORIZONTAL, false)

        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView!!.adapter = stickerAdapter
        setupRecyclerScrollListener()
    }

    private fun setupRecyclerScrollListener() {
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Nothing is paged until the first asset page has arrived.
                val currentList = getAssetsList() ?: return

                val visibleItemCount = recyclerView.layoutManager!!.childCount
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                val pastVisibleItems = layoutManager!!.findFirstVisibleItemPosition()

                if (fetching) {
                    if (totalItemCount > loadedItemCount) loadedItemCount = totalItemCount
                }

                // Loads the next page near the end of the list: with 20 items, 6 visible and the
                // first visible at 10, 14 is at most 15, so page currentPage + 1 is requested if
                // it is not the last page.
                if (!fetching && totalItemCount - visibleItemCount <= (pastVisibleItems + visibleThreshold) && currentList.currentPage < currentList.lastPage) {
                    // Set before the request; onAssetsLoaded or onLoadError clears it, so only one
                    // page request is in flight.
                    fetching = true
                    CameraApiManager.obtain(this@WkStickerActivity).getSubPropAssets(currentList.currentPage + 1, getSubPropId()!!, this@WkStickerActivity)
                }
            }
        })
    }

    /**
     * Caches successful lookups only; a missing view is looked up again on the next call.
     */
    fun getCachedView(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = findViewById(resId)
            if (cachedView != null) viewCache[resId] = cachedView
        }
        return cachedView
    }

    /**
     * Applies on the main thread after the current call returns, so the visibility changes a
     * moment later.
     */
    fun setLoaderVisibility(visibility: Int) {
        CoroutineScope(Dispatchers.Main).launch { binding?.drawRectView?.visibility = visibility }
    }

    fun getAssetsList(): AssetsList? = assetsList

    fun getSubPropId(): String? = subPropId

    // ================= LIFECYCLE HOOKS =================

    override fun onPause() {
        super.onPause()
        streamingContext?.setPlaybackCallback2(null)
        streamingContext?.setPlaybackCallback(null)
        streamingContext?.stop()
    }

    override fun onResume() {
        super.onResume()
        streamingContext?.setPlaybackCallback(this)
        setPlaybackCallbacks()
    }

    /**
     * Same unsaved-changes check as the toolbar back button.
     */
    override fun onBackPressed() {
        if (hasEdits) showSaveDialog() else super.onBackPressed()
    }

    /**
     * Reads clips, intent stickers and audio from the launching intent; with no "videoClips" list
     * it uses the single "videoClip" extra and throws if that is missing too.
     */
    fun loadIntentData(): ArrayList<WkVideoClip> {
        if (intent != null) {
            videoClips = intent.getParcelableArrayListExtra("videoClips")
            if (videoClips == null) {
                videoClips = ArrayList()
                val clip = intent.getParcelableExtra<WkVideoClip>("videoClip")
                videoClips!!.add(clip!!)
            }
            stickerAssets = intent.getParcelableArrayListExtra("stickerList")
            audioModel = intent.getParcelableExtra("audio_model")
            if (stickerAssets != null && stickerAssets!!.size > 0) {
                // Needs the list from initViews; the intent entries go first, which deletion's
                // index matching relies on.
                stickers!!.addAll(stickerAssets!!)
            }
        }
        return videoClips!!
    }

    // ================= CALLBACKS =================

    override fun onAssetChosen(assetName: String?, packageId: String, assetType: Int, licPath: String, asset: Asset) {
        try {
            seekEnabled = false
            val result = MediaTimelineUtils.installAssets(assetName, packageId, licPath)
            if (result.first) {
                streamingContext?.stop()
                stickerDuration = 4 * 1000000L
                // Playhead at 2,000,000 gives an out point of 6,000,000 and a length of 4,000,000.
                stickerDuration = 4 * 1000000L + streamingContext?.getTimelineCurrentPosition(timeline!!)!!
                val stickerLength = stickerDuration - streamingContext?.getTimelineCurrentPosition(timeline!!)!!

                currentSticker = timeline?.let {
                    it.addAnimatedSticker(streamingContext?.getTimelineCurrentPosition(it)!!, stickerLength, packageId)
                }

                try { updateStickerVisibility() } catch (e: Exception) { Logger.logException(TAG, e) }

                stickerAdded = true
                val timelinePosition = streamingContext?.getTimelineCurrentPosition(timeline)
                seekTo(timelinePosition!!)
                syncScrollToPlayhead()

                try {
                    // % binds before +, so assetType 2 with 10 colours gives 2 + 10 % 3 = 3;
                    // assetType -1 divides by zero and the catch uses 1.
                    colorVal = assetType + TimeSpanColors.ENABLE_COLOR.size % (assetType + 1)
                } catch (e: Exception) { colorVal = 1 }

                newSticker = WkStickerAsset()
                // The current time in milliseconds is the id, so two stickers added in the same
                // millisecond share an id.
                newSticker.stickerId = System.currentTimeMillis()
                newSticker.stickerAssetId = packageId
                newSticker.name = assetName
                newSticker.licenseUrl = licPath
                newSticker.packageId = packageId
                newSticker.licenseUrl = licPath
                newSticker.inPoint = streamingContext?.getTimelineCurrentPosition(timeline)!!
                newSticker.outPoint = stickerDuration
                newSticker.colorVal = colorVal
                newSticker.scaleFactor = currentSticker?.scale!!
                newSticker.fxType = "sticker"
                newSticker.translateYCord = currentSticker?.translation?.y!!
                newSticker.translateXCord = currentSticker?.translation?.x!!
                newSticker.rotation = currentSticker?.rotationZ!!

                // Source asset, reported when the stickers are saved
                newSticker.assetId = asset._id
                newSticker.assetName = asset.name

                // Links the timeline sticker to its entry by id for later gestures, drags and
                // deletion.
                currentSticker?.setAttachment("stickerId", newSticker.stickerId)
                stickers?.add(newSticker)
                playing = true

                currentSticker!!.changeOutPoint(newSticker.outPoint)
                val timeSpanBar = createTimeSpanBar(newSticker.inPoint, newSticker.outPoint, newSticker.colorVal)
                timeSpanBarMap?.put(newSticker.stickerId!!, timeSpanBar)
                hasEdits = true

                // Playback was stopped above, so this call starts it again rather than stopping
                // it.
                playTimelineFrom(streamingContext?.getTimelineCurrentPosition(timeline)!!)
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onSubPropsError(errorMsg: String, i: Int) {}

    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, i: Int) {
        try {
            // Only the first sub-prop is used; an empty list throws and is logged, and no assets
            // are requested.
            subPropId = subPropsListResponse.subPropList[0]._id
            if (subPropId != null) {
                binding?.let {
                    it.loaderLottie.visibility = View.GONE
                    AppUtils2.setLoadingAnimation(false, it.loaderLottie)
                }
                // Requests page 1 of that sub-prop's assets, which arrives in onAssetsLoaded.
                CameraApiManager.obtain(this).getSubPropAssets(1, subPropId!!, this)
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Stores the page for pagination; an empty adapter gets the page as its list and a filled one
     * has it appended, while a null items list leaves the adapter unchanged.
     */
    override fun onAssetsLoaded(assetsList: AssetsList, i: Int) {
        try {
            fetching = false
            this.assetsList = assetsList
            val currentAdapter = stickerAdapter
            if (currentAdapter != null) {
                val items = currentAdapter.items
                if (items != null) {
                    if (items.size <= 0) {
                        currentAdapter.items = assetsList.dataList
                    } else currentAdapter.addItems(assetsList.dataList)
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Clears fetching so the next scroll can retry the page.
     */
    override fun onLoadError(errorMsg: String, i: Int) { fetching = false }

    companion object {
        private const val TAG: String = "WkStickerActivity"
    }
}
