package app.collection

import app.adapters.GalleryCollectionPostAdapter as CollectionCarouselAdapter
import app.analytics.CollectionEvents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.VideoProject
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsClip
import com.meicam.sdk.NvsFx
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineAnimatedSticker
import com.meicam.sdk.NvsTimelineVideoFx
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoFx
import com.meicam.sdk.NvsVideoTrack
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.resize.PassThroughResizer
import com.otaliastudios.transcoder.source.ClipDataSource
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.validator.DefaultValidator
import androidx.activity.result.contract.ActivityResultContracts
import app.asset.BeautyHelper
import editing.CompileHelper
import app.asset.WkCameraSdkUtils
import app.asset.MediaTimelineUtils
import app.event.PlaybackEvent as ActionEvent
import `in`.weldalix.vi_tok.activity.CollectionPreviewActivity
import `in`.weldalix.vi_tok.activity.PickSoundActivity
import `in`.weldalix.vi_tok.activity.PostCollectionActivity
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.models.WkStickerAsset
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.view.activities.AnimationActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.TrimVideoActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.WkStickerActivity
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.response.LanguageListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import labeling.ImageLabeler
import app.callback.MenuCallback
import callback.PostTypeCallback
import android.media.MediaScannerConnection
import app.camera.CardPathHelper
import app.util.AppUtils
import util.Constants
import util.DialogUtils
import app.util.StorageUtils
import app.util.Logger as LogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Future

/**
 * Receives compile results from the streaming context it registers on in init, item actions from
 * the carousel adapter through MenuCallback, and labelling results through ImageLabeler.Callback.
 * Because init registers three activity-result launchers on the context, the view model must be
 * built before the CollectionPreviewActivity reaches its STARTED state, as androidx requires for
 * registerForActivityResult.
 */
class CollectionCarouselViewModel(
    private val context: Context,
    private val streamingContext: NvsStreamingContext?
) : androidx.lifecycle.ViewModel(),
    NvsStreamingContext.CompileCallback,
    MenuCallback,
    ImageLabeler.Callback {

    /**
     * Wall-clock end of the transcode phase; together with transcodeStartMillis it gives the
     * elapsed time that transcodeVideos reports to analytics.
     */
    private var transcodeEndMillis = 0L
    /**
     * elapsedRealtime of the last startCompiling call that got past the debounce; calls closer
     * than actionIntervalMillis to it are ignored.
     */
    private var lastActionMillis = 0L
    private var currentTimeline: NvsTimeline? = null
    private var primaryTimelineFx: NvsTimelineVideoFx? = null
    private var secondaryTimelineFx: NvsTimelineVideoFx? = null
    private var videoPath: String? = null
    /**
     * When true, the next tap through onOptionSelected replays the current timeline from its start
     * instead of toggling pause, and the flag is cleared.
     */
    private var needsRefresh = false
    private var captureFx: NvsCaptureVideoFx? = null
    /**
     * Sticker list of the current clip, cached by openStickerEditor and handed to the sticker
     * screen.
     */
    private var stickerList: ArrayList<WkStickerAsset>? = null
    /**
     * Destination file of the compile in flight; onCompileFinished reads it to learn what was
     * written and then resets it to an empty string.
     */
    private var outputPath: String? = null
    /**
     * True while a posting compile runs; onCompileFinished uses it to pick the posting branch, and
     * onCompileProgress only forwards progress while it is set.
     */
    private var isPostCompiling = false
    /**
     * Set by addWatermarkAndExport and checked first in onCompileFinished, so a share compile is
     * handled before the posting branch is considered.
     */
    private var isCompiledForShare = false
    /**
     * Index of the entry being compiled; the chain uses it to index both the adapter items and
     * selectedFiles, so the two lists must hold the same entries in the same order.
     */
    private var currentCompileIndex = 0
    /**
     * Index of the upload request being labelled; onLabelsReady writes the returned labels into
     * selectedFiles at this index.
     */
    private var labelIndex = 0
    /**
     * Upload choice carried through compile, transcode and labelling until it reaches
     * launchPostScreen as finalFileMetaData. Within this class it becomes true only through
     * startCompiling(true) from the add-to-collection choice of the post-type dialog.
     */
    private var uploadAfterCompile = false
    /**
     * Guards launchPostScreen so that one labelling pass opens the post screen once;
     * prepareUploadRequests resets it before each pass.
     */
    private var isPreviewDone = false
    /**
     * Entries shown in the carousel; most methods dereference it with !! and index it by
     * currentPosition, so setSelectedFiles must run before them.
     */
    private var selectedFiles: List<VideoProject>? = null
    private var currentPosition = 0
    private var isCloudFile = false
    /**
     * Set when an item's file changes or an item is removed, and forwarded to the post screen as
     * collection_is_Update.
     */
    private var isCollectionUpdate = false
    /**
     * Future of the most recent transcode job, as returned by Transcoder.transcode, exposed
     * through getTranscodeTask.
     */
    private var transcodeTask: Future<*>? = null
    /**
     * Queue of one-pair maps, entry index to entry, for compiled outputs still longer than the
     * limit; transcodeVideos walks it in order.
     */
    private var videoSegments: List<Map<Int, VideoProject>>? = null
    /**
     * Rebuilt on each hasShortClips call, holding one map per item shorter than three seconds.
     */
    private var shortClipMaps: List<Map<Int, VideoProject>>? = null
    /**
     * Draft entries with a nonzero id that the user removed; forwarded to the post screen under
     * delete_video_from_collection.
     */
    private var deletedVideos: MutableList<VideoProject>? = null
    private var transcodeStartMillis = 0L

    /**
     * True while a compile, transcode or labelling step runs, so the screen can show progress.
     */
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * One-based number of the item being compiled when its source is within the length limit;
     * indexTextState carries the number as text for longer sources and during transcoding.
     */
    private val indexState = MutableLiveData<Int>()
    /**
     * Progress shown to the user: onCompileProgress writes the SDK's integer progress and the
     * transcoder listener writes its own value, both without rescaling, and finished steps write
     * 100.0.
     */
    private val transcodeProgressState = MutableLiveData<Double>()
    private val busyState = MutableLiveData<Boolean>()
    private val controlsVisibleState = MutableLiveData<Boolean>()
    private val indexTextState = MutableLiveData<String>()
    private val saveEnabledState = MutableLiveData<Boolean>()
    private val previewMessageState = MutableLiveData<String>()
    private var pendingState = MutableLiveData<Any>()
    private var messageState = MutableLiveData<Pair<Boolean, String>>()
    /**
     * Debounce window in milliseconds for startCompiling.
     */
    private val actionIntervalMillis: Long = 3000
    private var eventState = MutableLiveData<ActionEvent>()
    private val compileState = MutableLiveData<Boolean>()
    /**
     * Both start as false and only seed the initial values of the boolean states in init.
     */
    private var initialFalseFlag: Boolean? = false
    private var cachedFalseFlag: Boolean? = initialFalseFlag

    /**
     * Owns the list shown in the carousel; its items are what the compile chain and
     * prepareUploadRequests read.
     */
    private var adapter: CollectionCarouselAdapter? = null
    /**
     * One request per adapter item, rebuilt by prepareUploadRequests and handed to the post
     * screen.
     */
    private var uploadRequests: MutableList<PostVideoRequest>? = null
    private var prefs: Prefs? = null
    /**
     * Results of these launchers come back to handlePickSoundResult, handleVideoPickerResult and
     * handlePostResult; screens opened with startActivityForResult report to the activity instead.
     */
    private var pickSoundLauncher: ActivityResultLauncher<Intent>
    private var videoPickerLauncher: ActivityResultLauncher<Intent>
    private var postLauncher: ActivityResultLauncher<Intent>

    init {
        // setValue asserts the main thread, so the view model must be created there; controls
        // start visible while compile, busy and save start false.
        controlsVisibleState.setValue(true)
        compileState.setValue(cachedFalseFlag)
        busyState.setValue(cachedFalseFlag)
        saveEnabledState.setValue(cachedFalseFlag)
        // The adapter gets its own timeline; when the SDK context is missing this is null.
        val timeline = createTimeline()
        adapter = CollectionCarouselAdapter(context, this, timeline, streamingContext)
        uploadRequests = ArrayList()
        // Routes compile progress, success and failure of this streaming context to the override
        // methods below, which is how the compile chain advances.
        streamingContext?.setCompileCallback(this)
        prefs = Prefs(context)
        // Any other Context type throws here, and nothing in init catches it.
        val activity = context as CollectionPreviewActivity
        pickSoundLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handlePickSoundResult(
                result
            )
        }
        videoPickerLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleVideoPickerResult(
                result
            )
        }
        postLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handlePostResult(
                result
            )
        }
    }

    /**
     * Applies music picked on the sound screen to the current entry. The timeline is replaced by a
     * fresh one rather than edited, so the new track does not stack on the old music. The audio
     * fields are set before appendClipToTimeline because that method reads audio and trim from the
     * entry owning the timeline, which is now the entry at currentPosition.
     */
    private fun handlePickSoundResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // A missing result intent or audio_model extra throws here, and the catch only
                // logs it.
                val audiVideoModel =
                    intent!!.getParcelableExtra<Parcelable>("audio_model")!! as AudioVideoModel
                // An empty audio id leaves the entry untouched.
                if (!TextUtils.isEmpty(audiVideoModel.stringAudioId)) {
                    selectedFiles!![currentPosition].timeline = null
                    selectedFiles!![currentPosition].timeline = createTimeline()
                    selectedFiles!![currentPosition].audioId = audiVideoModel.stringAudioId
                    selectedFiles!![currentPosition].audioType = "systemAudio"
                    selectedFiles!![currentPosition].musicTitle = audiVideoModel.audioTitle
                    selectedFiles!![currentPosition].audio = audiVideoModel
                    appendClipToTimeline(
                        selectedFiles!![currentPosition].timeline,
                        selectedFiles!![currentPosition].videoPath
                    )
                    adapter?.notifyDataSetChanged()
                    // Background audio is replaced once more after the clip is appended;
                    // appendClipToTimeline has already done so because the entry now has audio.
                    MediaTimelineUtils.replaceBackgroundAudio(
                        audiVideoModel,
                        selectedFiles!![currentPosition].timeline
                    )
                    // The activity is told after a 50 ms delay on the main dispatcher, after the
                    // adapter has been notified.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(50)
                        (context as CollectionPreviewActivity).onAudioApplied(currentPosition)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Adds videos picked from the gallery to the carousel. Each item with a non-empty path gets a
     * WkVideoClip carrying that path and duration, and every item gets a new empty timeline; no
     * clip is appended to these timelines here.
     */
    private fun handleVideoPickerResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val selectedMedia = intent!!.getParcelableArrayListExtra<VideoProject>(
                    "selected_files"
                )
                // A null list makes the !! throw, which the catch logs, so nothing is added.
                if (selectedMedia?.isNotEmpty()!!) {
                    val size = selectedMedia.size
                    for (i in 0 until size) {
                        if (selectedMedia[i].videoPath.length > 0) {
                            val videoClipsList = WkVideoClip()
                            videoClipsList.clipPath = selectedMedia[i].videoPath
                            videoClipsList.duration = selectedMedia[i].duration
                            selectedMedia[i].clip = videoClipsList
                        }
                        selectedMedia[i].timeline = createTimeline()
                    }
                }
                val pickerAdapter = adapter
                if (pickerAdapter != null && selectedMedia != null) {
                    // The list change and the notify run together on the main dispatcher, as
                    // RecyclerView adapters must be changed and notified on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        CoroutineScope(Dispatchers.Main).async {
                            pickerAdapter.getItems()?.addAll(selectedMedia)
                            pickerAdapter.notifyDataSetChanged()
                        }.await()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * When the post screen reports success, the same result code is passed up and the preview
     * screen finishes; any other result leaves the user here.
     */
    private fun handlePostResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                (context as CollectionPreviewActivity).setResult(result.resultCode)
                context.finish()
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }


    /**
     * Opens the next screen with every entry and request. With no collection id and fewer than two
     * entries the target is CameraActivity, which also gets the auto-continue extra when
     * finalFileMetaData is true; otherwise it is PostCollectionActivity. Collection name, privacy,
     * draft flag, draft id, hashtags and collection id are copied from this screen's intent only
     * when present. For example, one entry, no collection id and finalFileMetaData true open
     * CameraActivity with EXTRA_AUTO_CONTINUE set.
     */
    private fun launchPostScreen(finalFileMetaData: Boolean) {
        try {
            var intent = Intent(context, PostCollectionActivity::class.java)
            if (!hasCollectionId() && selectedFiles!!.size < 2) {
                intent = Intent(context, CameraActivity::class.java)
                if (finalFileMetaData) intent.putExtra(Constants.EXTRA_AUTO_CONTINUE, true)
            }
            if (selectedFiles != null) intent.putParcelableArrayListExtra(
                "selected_files",
                selectedFiles as ArrayList<out Parcelable>
            )
            intent.putExtra("from_carousal", "from_carousal")
            intent.putParcelableArrayListExtra(
                "collection_post_video_list",
                uploadRequests!! as ArrayList<out Parcelable>
            )
            intent.putExtra("collection_post_source_activity", "CollectionPostCarousalActivity")
            if (deletedVideos != null) {
                intent.putParcelableArrayListExtra(
                    "delete_video_from_collection",
                    deletedVideos!! as ArrayList<out Parcelable>
                )
            }
            if ((context as CollectionPreviewActivity).intent
                    .hasExtra("collection_post_collection_name")
            ) {
                intent.putExtra(
                    "collection_post_collection_name",
                    context.intent
                        .getStringExtra("collection_post_collection_name")
                )
            }
            if (context.intent
                    .hasExtra("collection_post_collection_privacy")
            ) {
                intent.putExtra(
                    "collection_post_collection_privacy",
                    context.intent
                        .getIntExtra("collection_post_collection_privacy", 1)
                )
            }
            if (context.intent
                    .hasExtra("collection_is_draft")
            ) {
                intent.putExtra(
                    "collection_is_draft",
                    context.intent.getBooleanExtra(
                        "collection_is_draft",
                        false
                    )
                )
            }
            if (context.intent
                    .hasExtra("draft_id")
            ) {
                intent.putExtra(
                    "draft_id",
                    context.intent.getStringExtra("draft_id")
                )
            }
            if (context.intent
                    .hasExtra("hash_tag_details")
            ) {
                intent.putExtra(
                    "hash_tag_details",
                    context.intent
                        .getStringExtra("hash_tag_details")
                )
            }
            // Only the two recognised post types pass through unchanged; a missing extra or any
            // other value becomes AddPostInCollection.
            if (context.intent.hasExtra("collection_post_type")
                && context.intent.getStringExtra("collection_post_type") == "AddNewPostInCollection"
            ) intent.putExtra(
                "collection_post_type",
                context.intent
                    .getStringExtra("collection_post_type")
            )
            else if (context.intent.hasExtra("collection_post_type")
                && context.intent.getStringExtra("collection_post_type") == "AddNewPostInExistingCollection"
            ) intent.putExtra(
                "collection_post_type",
                context.intent
                    .getStringExtra("collection_post_type")
            )
            else intent.putExtra("collection_post_type", "AddPostInCollection")

            if (context.intent
                    .hasExtra("collection_post_collection_id")
            ) intent.putExtra(
                "collection_post_collection_id",
                context.intent
                    .getStringExtra("collection_post_collection_id")
            )
            if (isCollectionUpdate) intent.putExtra("collection_is_Update", true)
            context.overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
            // Launched through postLauncher so the result reaches handlePostResult; loading and
            // compile states are cleared right after.
            postLauncher.launch(intent)
            loadingState.setValue(false)
            compileState.setValue(false)
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * A true pause shows the play icon and pauses playback. A false pause hides the icon and resumes.
     */
    private fun toggleItemPlayback(holder: CollectionCarouselAdapter.GalleryItemViewHolder, pause: Boolean) {
        try {
            if (pause) {
                holder.getBinding().playImage.visibility = View.VISIBLE
                holder.getBinding().playImage.setImageDrawable(context.resources.getDrawable(R.drawable.ic_play))
                streamingContext?.pausePlayback()
            } else {
                holder.getBinding().playImage.visibility = View.GONE
                holder.getBinding().playImage.setImageDrawable(
                    context.resources.getDrawable(
                        R.drawable.ic_pause_song
                    )
                )
                streamingContext?.resumePlayback()
            }
        } catch (e: Exception) {
            LogUtils.logDebug("CollectionPostCarousalViewModel", e.toString())
        }
    }


    /**
     * Adds beauty, shape, mesh and warp effects to every clip on video track 0 and then applies
     * the response to each clip's beauty effect. Nothing happens when the timeline, helper or
     * response is null. A clip whose beauty effect cannot be found makes the !! throw out of this
     * method, which has no catch.
     */
    private fun applyBeauty(
        timeline: NvsTimeline?,
        beautyHelper: BeautyHelper?,
        beautyFaceResponse: BeautyFaceResponse?
    ) {
        if (!isBeautyInputValid(
                timeline,
                beautyHelper,
                beautyFaceResponse
            )
        ) return
        // Only the first video track is touched, which on a fresh timeline is the track
        // appendClipToTimeline creates.
        val videoTrack = timeline!!.getVideoTrackByIndex(0)
        if (videoTrack != null) {

            for (i in 0 until videoTrack.clipCount) {
                val videoClip = videoTrack.getClipByIndex(i)
                if (videoClip != null) {
                    beautyHelper!!.addBeautyFx(videoClip, true)
                    beautyHelper.addShapeFx(videoClip, true)
                    beautyHelper.addMeshFx(videoClip, true)
                    beautyHelper.addWarpFx(videoClip, true)
                    val nvsFx = beautyHelper.getBeautyFx(videoClip)
                    applyBeautyFx(videoClip, nvsFx!!, beautyFaceResponse)
                }
            }
        }
    }

    private fun isBeautyInputValid(
        timeline: NvsTimeline?,
        beautyHelper: BeautyHelper?,
        beautyFaceResponse: BeautyFaceResponse?
    ): Boolean {
        return !(timeline == null || beautyHelper == null || beautyFaceResponse == null)
    }

    /**
     * Linear scan of the clip's effects that returns the first one whose package id equals
     * packageId, or null so the caller can append one.
     */
    private fun findFxByPackageId(clip: NvsVideoClip, packageId: String): NvsVideoFx? {
        for (i in 0 until clip.fxCount) {
            val fx = clip.getFxByIndex(i)
            if (fx != null && TextUtils.equals(fx.videoFxPackageId, packageId)) {
                return fx
            }
        }
        return null
    }

    /**
     * Returns null without touching the clip when it is null or the package id is empty.
     */
    private fun appendPackagedFx(clip: NvsVideoClip?, packageId: String?): NvsVideoFx? {
        return if (clip != null && !TextUtils.isEmpty(packageId)) {
            clip.appendPackagedFx(packageId)
        } else null
    }

    /**
     * Installs the response's asset package and applies its value. The package type handed to the
     * installer depends only on whether the path ends in ".warp", ignoring case; a null path
     * leaves isWarpPackage null and the !! throws. With no fxName the strength becomes the filter
     * intensity of a clip effect found or appended by package id; with an fxName the strength is
     * set as a float on nvsFx under that name. For example, name "Head Size Warp Degree", fxName F
     * and strength 0.5 first set "Head Size Warp Strategy" to Int.MAX_VALUE, then F to 0.5.
     */
    fun applyBeautyFx(
        clip: NvsVideoClip?,
        nvsFx: NvsFx?,
        beautyFaceResponse: BeautyFaceResponse?
    ) {
        if (beautyFaceResponse == null || nvsFx == null) return
        val builder = StringBuilder()
        val isWarpPackage: Boolean? =
            beautyFaceResponse.assetPackagePath?.let { it.endsWith(".warp", true) }
        // The install result code and the text the installer writes into builder are only logged.
        val code: Int?
        code = if (isWarpPackage!!) WkCameraSdkUtils.getStreamingContext()?.assetPackageManager?.installAssetPackage(
            beautyFaceResponse.assetPackagePath,
            "",
            21, true, builder
        ) else WkCameraSdkUtils.getStreamingContext()?.assetPackageManager?.installAssetPackage(
            beautyFaceResponse.assetPackagePath,
            "",
            20, true, builder
        )
        LogUtils.logDebug("CollectionPostCarousalViewModel", "code:" + code + "   fxName: " + builder)
        // The package id is also stored on nvsFx under the params key, or under a null key when
        // params is missing.
        nvsFx.setStringVal(
            if (beautyFaceResponse.params != null) beautyFaceResponse.params!!.key else null,
            beautyFaceResponse.packageId
        )
        if (TextUtils.isEmpty(beautyFaceResponse.fxName)) {
            if (!TextUtils.isEmpty(beautyFaceResponse.packageId)
                && clip != null
            ) {
                var fx: NvsVideoFx? = findFxByPackageId(clip, beautyFaceResponse.packageId!!)
                if (fx == null) {
                    fx = appendPackagedFx(clip, beautyFaceResponse.packageId!!)
                }
                // Nothing is applied when the clip is null or the package id is empty; the
                // intensity is the strength converted to Float.
                fx?.setFilterIntensity(beautyFaceResponse.strength.toFloat())
            }
        } else {
            val strategy: String
            if (beautyFaceResponse.name == "Head Size Warp Degree") {
                strategy = "Head Size Warp Strategy"
                nvsFx.setIntVal(strategy, Int.MAX_VALUE)
            } else if (beautyFaceResponse.name == "Face Mesh Forehead Height Degree") {
                strategy = "Forehead Height Warp Strategy"
                nvsFx.setIntVal(strategy, Int.MAX_VALUE)
            }
            Log.e(
                "applyParam",
                "fxName = " + beautyFaceResponse.fxName + ",strength=" + beautyFaceResponse.strength
            )
            nvsFx.setFloatVal(beautyFaceResponse.fxName, beautyFaceResponse.strength)
        }
    }

    /**
     * Exports the current entry for sharing. With finalFileMetaData true a logo watermark is added
     * to its timeline first, and onCompileFinished removes it after sharing. The output is a
     * timestamped mp4 in the share download directory, and the flags set after the compile call
     * route its completion to the share branch of onCompileFinished.
     */
    private fun addWatermarkAndExport(finalFileMetaData: Boolean) {
        // The logo is decoded and cached on every call, before any check that an entry exists.
        val bitmapLogo: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.logo_wakau)
        val watermark = MediaTimelineUtils.saveBitmapToCache(context, bitmapLogo)
        try {
            if (selectedFiles != null && selectedFiles!!.size > 0) {
                if (finalFileMetaData) {
                    selectedFiles!![currentPosition].timeline
                        ?.addWatermark(watermark, 0, 54, 1f, 0, 11, 11)
                }
                val downloadDirectory: File = StorageUtils.getVideoDownloadDirectoryForShare(context)
                val resultPath =
                    File(downloadDirectory.path, "video_" + System.currentTimeMillis() + ".mp4")
                // The returned Uri is not kept; getUriForFile throws when the provider's paths do
                // not cover the file, in which case the catch logs it and no compile starts.
                FileProvider.getUriForFile(
                    context, context.applicationContext.packageName
                            + ".provider", resultPath
                )
                outputPath = resultPath.path
                MediaTimelineUtils.compileTimeline(
                    selectedFiles!![currentPosition].timeline,
                    outputPath!!
                )
                compileState.setValue(true)
                isCompiledForShare = true
                // Clearing isPostCompiling keeps the progress of this export out of
                // transcodeProgressState.
                isPostCompiling = false
            }
        } catch (e: Exception) {
            LogUtils.logDebug("CollectionPostCarousalViewModel", e.toString())
        }
    }

    /**
     * Shown for a single video outside a collection. Posting it alone reports the first video's
     * path, and adding to a collection compiles first.
     */
    private fun showVideoSourceDialog() {
        DialogUtils.showPostTypeDialog(context, object : PostTypeCallback {
            override fun onSingleVideo() {
                messageState.setValue(Pair(true, selectedFiles!![0].videoPath))
            }

            override fun onAddToCollection() {
                if (context is CollectionPreviewActivity) {
                    // Without storage access the permission request is made and the method
                    // returns, so compiling starts only when access was already granted at the
                    // moment of the choice; request code 21 reports back to the activity.
                    if (!context.hasStoragePermission()) {
                        // From API level 33 the media permissions are requested in place of the
                        // storage permissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ActivityCompat.requestPermissions(
                                context as Activity,
                                Constants.MEDIA_PERMISSIONS,
                                21
                            )
                            return
                        }
                        ActivityCompat.requestPermissions(
                            context as Activity,
                            Constants.STORAGE_PERMISSIONS,
                            21
                        )
                        return
                    }
                }
                // Also reached when the context is not a CollectionPreviewActivity, which skips
                // the permission check; startCompiling then compiles nothing, since it only
                // compiles for that activity.
                startCompiling(true)
            }

            override fun onDismiss() {
            }
        })
    }

    /**
     * Shown when the adapter, its list or the first item's timeline is missing.
     */
    private fun showSelectVideosWarning() {
        val message =
            if (hasCollectionId()) context.getString(R.string.please_add_video) else context.getString(
                R.string.select_2_videos
            )
        AppUtils.showToast(context, message)
    }

    /**
     * Rebuilds shortClipMaps and reports whether any adapter item's file is shorter than 3000 ms,
     * measured from the file itself by AppUtils. Each hit is stored as a one-pair map whose key is
     * currentCompileIndex and whose value is the entry of selectedFiles at the adapter item's
     * position. For example, durations of 2500 ms and 8000 ms give one map and true. With no
     * adapter, an empty list or another context type the result is false.
     */
    private fun hasShortClips(): Boolean {
        val clipMaps = ArrayList<Map<Int, VideoProject>>()
        shortClipMaps = clipMaps
        clipMaps.clear()
        val carouselAdapter = adapter
        if (carouselAdapter != null) {
            val videoList = carouselAdapter.getItems()
            if (videoList != null && context is CollectionPreviewActivity && videoList.size > 0) {
                for (i in 0 until videoList.size) {
                    // Clips shorter than three seconds are collected here.
                    if (AppUtils.getVideoProperties(context, videoList[i].videoPath).videoDuration < 3000L) {
                        val map = HashMap<Int, VideoProject>()
                        map[currentCompileIndex] = selectedFiles!![i]
                        if (shortClipMaps is ArrayList<*>) {
                            (shortClipMaps as ArrayList<Map<Int, VideoProject>>).add(map)
                        }
                    }
                }
            }
        }
        return shortClipMaps!!.size > 0
    }

    fun getMessageState(): MutableLiveData<Pair<Boolean, String>> {
        return messageState
    }

    fun getSaveEnabledState(): MutableLiveData<Boolean> {
        return saveEnabledState
    }

    fun getBusyState(): MutableLiveData<Boolean> {
        return busyState
    }

    /**
     * Posts a fixed PlaybackEvent code to observers of getEventLive.
     */
    fun emitActionEvent() {
        eventState.setValue(ActionEvent(23))
    }

    /**
     * Entry point of the Post action. A lone video outside a collection goes to the post-type
     * dialog, any item under three seconds stops with a toast, and otherwise compiling starts
     * without the upload flag. The toast text joins two strings around MIN_VIDEO_DURATION
     * converted to seconds by integer division.
     */
    fun onPostClicked() {
        // The transcode queue is reset before any branch, so entries queued by an earlier attempt
        // are dropped.
        videoSegments = ArrayList()
        if (!hasCollectionId() && selectedFiles!!.size < 2) {
            showVideoSourceDialog()
            return
        }
        if (hasShortClips()) {
            AppUtils.showToast(
                context,
                context.resources.getString(R.string._5_second_warning) + " " + Constants.MIN_VIDEO_DURATION / 1000 + " " +
                        context.resources.getString(R.string._5_second_warning_sec)
            )
            return
        }
        startCompiling(false)
    }

    /**
     * Opens the sticker screen with the current clip, its cached stickers and any music. It is
     * started through the activity with request code 78, so the result returns to the activity and
     * not to this view model.
     */
    fun openStickerEditor() {
        if (selectedFiles != null) {
            val videoClip = selectedFiles!![currentPosition]?.clip
            stickerList = videoClip!!.stickerInfo
        }
        val intent = Intent(context, WkStickerActivity::class.java)
        intent.putExtra("videoClip", selectedFiles?.get(currentPosition)?.clip)
        intent.putParcelableArrayListExtra(
            "stickerList",
            stickerList
        )
        if (selectedFiles!![currentPosition].audio != null) {
            intent.putExtra(
                "audio_model", selectedFiles!![currentPosition].audio
            )
        }
        (context as CollectionPreviewActivity).startActivityForResult(intent, 78)
    }

    /**
     * Opens the trim screen for the current entry only while controls are visible, passing the
     * full list, the position and any music; request code 8 returns to the activity. Any failure,
     * such as a missing entry, is logged.
     */
    fun openTrimEditor() {
        try {
            if (controlsVisibleState.getValue() == true) {
                val intent = Intent(context, TrimVideoActivity::class.java)
                intent
                    .putParcelableArrayListExtra(
                        "selected_files", selectedFiles as ArrayList<out Parcelable>?
                    )
                intent
                    .putExtra("selectedVideoPosition", currentPosition)
                intent
                    .putExtra("deleteAction", false)
                intent
                    .putExtra("videoDuration", true)
                intent
                    .putExtra("sourceScreen", "CollectionPreviewActivity")
                if (selectedFiles!![currentPosition].audio != null) {
                    intent.putExtra(
                        "audio_model", selectedFiles!![currentPosition].audio
                    )
                }
                (context as CollectionPreviewActivity).startActivityForResult(intent, 8)
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    fun pausePlayback() {
        streamingContext?.pausePlayback()
    }

    /**
     * Plays the current entry's timeline from 0 to its full duration, which redraws the preview
     * after edits; a missing entry or timeline throws inside and is only logged.
     */
    fun refreshPreviewFrame() {
        try {
            if (streamingContext != null) {
                WkCameraSdkUtils.playTimelineRange(
                    streamingContext,
                    selectedFiles!![currentPosition].timeline!!,
                    0L,
                    selectedFiles!![currentPosition].timeline!!.duration
                )
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Rebuilds uploadRequests on the main dispatcher, one request per adapter item in list order,
     * then starts labelling at item 0. Local files get a freshly extracted thumbnail and "Gallery"
     * as source; cloud items keep their thumbnail URL when present, plus their own source,
     * description and draft URL. Null collection names and audio fields become empty strings.
     * launchFromDialog is passed on to labelVideos and so decides launchPostScreen's argument.
     */
    private fun prepareUploadRequests(launchFromDialog: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                loadingState.setValue(false)
                val requestAdapter = adapter
                if (requestAdapter != null) {
                    (context as CollectionPreviewActivity).showLoader(false)
                    val videoList = requestAdapter.getItems()
                    var language: LanguageListResponse.DataBean? = null
                    if (videoList != null) {
                        uploadRequests!!.clear()
                        val collectionId = if (context.intent
                                .hasExtra("collection_post_collection_id")
                        ) context.intent
                            .getStringExtra("collection_post_collection_id") else null
                        val hashTagDetails = if (context.intent
                                .hasExtra("hash_tag_details")
                        ) context.intent
                            .getStringExtra("hash_tag_details") else null
                        // The posting language is read from preferences and applied to every
                        // request when present.
                        if (Prefs(context).getLanguageForPost() != null) {
                            language = Prefs(context).getLanguageForPost()
                        }
                        for (videoObj in videoList) {
                            val request = PostVideoRequest()
                            // Each thumbnail file is named by the current time in milliseconds.
                            val thumbnailPath: String? = if (!isCloud()) {
                                getVideoThumb(videoObj.videoPath, System.currentTimeMillis().toString())
                            } else {
                                videoObj.thumbnailUrl
                                    ?: getVideoThumb(videoObj.videoPath, System.currentTimeMillis().toString())
                            }
                            val locale = PostVideoRequest.LocaleBean()
                            locale.setPlatform(Constants.PLATFORM)
                            locale.setCountry(Constants.COUNTRY)
                            locale.setLanguage(Constants.LANGUAGE)
                            locale.setVersion("2.6")
                            request.setLocale(locale)
                            request.setContentFile(videoObj.videoPath)
                            request.setThumbnailFile(thumbnailPath)
                            request.setIsAllowDownload(1)
                            request.setCategory("creative")
                            request.setUserCode(Prefs(context).getUserCode())
                            request.setVideoSource(if (!isCloud()) "Gallery" else videoObj.videoSource)
                            request.setContentDescription(if (!isCloud()) hashTagDetails else videoObj.contentDescription)
                            request.setCollectionId(collectionId)
                            request.setCollectionName(if (videoObj.collectionName.isNullOrEmpty()) "" else videoObj.collectionName)
                            request.setDraftVideoUrl(if (isCloud()) videoObj.draftVideoUrl else "")
                            if (language != null) {
                                request.setLanguageId(language.get_id())
                                request.setLanguageName(language.englishName)
                            }
                            request.setAudioType(if (videoObj.audioType.isNullOrEmpty()) "" else videoObj.audioType)
                            request.setAudioId(if (videoObj.audioId.isNullOrEmpty()) "" else videoObj.audioId)
                            request.setMusicTitle(if (videoObj.musicTitle.isNullOrEmpty()) "" else videoObj.musicTitle)
                            request.setAssetsApply(videoObj.assets)
                            request.setDuration(videoObj.duration)
                            uploadRequests!!.add(request)
                        }
                        // isPreviewDone is cleared before labelling so the end of this pass can
                        // open the post screen again.
                        setPreviewDone(false)
                        loadingState.setValue(true)
                        LogUtils.logDebug(
                            "CollectionPostCarousalViewModel",
                            "ImageLabeling start time: " + System.currentTimeMillis()
                        )
                        labelVideos(0, launchFromDialog)
                    } else {
                        AppUtils.showToast(context, "Please select Videos")
                    }
                }
            } catch (e: Exception) {
                LogUtils.logException("CollectionPostCarousalViewModel", e)
                loadingState.setValue(false)
            }
        }
    }

    /**
     * Starts compiling the first selected video. onCompileFinished chains the rest in order, and shouldUpload
     * decides whether the upload path follows.
     */
    fun startCompiling(shouldUpload: Boolean) {
        try {
            // Debounce: with a previous accepted call at 10 000 ms, a call at 11 500 ms is 1 500
            // ms later, under 3 000, and returns at once without updating lastActionMillis.
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastActionMillis < actionIntervalMillis) return
            val compileAdapter = adapter
            if (compileAdapter != null) {
                val videoList = compileAdapter.getItems()
                if (videoList != null) {
                    // For another context type or an empty list nothing is compiled and no warning
                    // is shown.
                    if (context is CollectionPreviewActivity && videoList.size > 0) {
                        this.uploadAfterCompile = shouldUpload
                        // Only the first item's timeline is checked here; the following items are
                        // checked one by one in onCompileFinished.
                        if (videoList[0].timeline != null) {
                            videoSegments = ArrayList()
                            isPostCompiling = true
                            currentCompileIndex = 0
                            this.outputPath =
                                MediaTimelineUtils.getVideoOutputPath(context as Activity)
                            // Trimmed items are compiled with their stored trim range through
                            // CompileHelper, others from the whole timeline.
                            if (videoList[0].isTrimmed) {
                                CompileHelper.compileTrimmed(
                                    streamingContext,
                                    videoList[0].timeline,
                                    outputPath,
                                    videoList[0].trimStart,
                                    videoList[0].trimEnd
                                )
                            } else {
                                MediaTimelineUtils.compileTimeline(videoList[0].timeline, outputPath!!)
                            }
                            // The source file, not the output, is measured against
                            // MAX_VIDEO_DURATION plus 500. Both branches show loading; a long
                            // source reports its one-based number as text and a short one through
                            // indexState, so item 0 shows as 1.
                            if (AppUtils.getVideoProperties(context, videoList[currentCompileIndex].videoPath).videoDuration > Constants.MAX_VIDEO_DURATION + 500) {
                                loadingState.setValue(true)
                                indexTextState.setValue((this.currentCompileIndex + 1).toString())
                            } else {
                                indexState.setValue(currentCompileIndex + 1)
                                loadingState.setValue(true)
                            }
                        } else {
                            showSelectVideosWarning()
                        }
                    }
                } else {
                    showSelectVideosWarning()
                }
            } else {
                showSelectVideosWarning()
            }
            // Reached on the warning paths too, so a warning also starts a new debounce window; an
            // exception above skips this update.
            lastActionMillis = currentTime
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Takes the first clip returned by an editor as the current entry's new file, together with
     * its animation. The page and adapter are refreshed through runOnUiThread, which runs at once
     * when called on the UI thread, and so before the timeline below is rebuilt. The timeline is
     * then rebuilt from the new path with the entry's trim and music reapplied by
     * appendClipToTimeline, the animation is applied to the first clip, and stored stickers are
     * added back.
     */
    fun setTrimmedClipPath(videoClipsList: ArrayList<WkVideoClip>) {
        selectedFiles!![currentPosition].videoPath = ""
        selectedFiles!![currentPosition].videoPath = videoClipsList[0].clipPath
        selectedFiles!![currentPosition].clip.animationInfo = videoClipsList[0].animationInfo
        (context as CollectionPreviewActivity).runOnUiThread {
            context.refreshPage(currentPosition)
            adapter?.let {
                it.notifyItemChanged(currentPosition)
                isCollectionUpdate = true
            }
        }
        selectedFiles!![currentPosition].timeline = null
        selectedFiles!![currentPosition].timeline = createTimeline()
        appendClipToTimeline(
            selectedFiles!![currentPosition].timeline!!,
            videoClipsList[0].clipPath!!
        )
        // The preview replays here only when the animation was applied; addStickers replays it
        // again for each sticker.
        if (WkCameraSdkUtils.applyAnimationToFirstClip(
                selectedFiles!![currentPosition].timeline!!,
                selectedFiles!![currentPosition].clip!!
            )
        ) {
            refreshPreviewFrame()
        }
        val videoClip = selectedFiles!![currentPosition].clip
        if (videoClip != null && videoClip.stickerInfo != null) {
            addStickers(selectedFiles!![currentPosition].clip.stickerInfo)
        }
    }

    fun setUpdated(value: Boolean) {
        isCollectionUpdate = value
    }

    fun setPreviewDone(isPreviewDone: Boolean) {
        this.isPreviewDone = isPreviewDone
    }

    /**
     * Stores the list on the current entry's clip and recreates each sticker on that entry's
     * timeline. Each asset is installed, added over its in and out points, then moved, rotated,
     * scaled about the point built from xCord and yCord, and flipped as stored. The preview
     * replays after every sticker, so n stickers cause n replays. A null list changes nothing; an
     * empty list replaces the stored one and adds nothing.
     */
    fun addStickers(stickerList: ArrayList<WkStickerAsset>?) {
        if (stickerList != null) {
            val videoClip = selectedFiles!![currentPosition]?.clip
            videoClip!!.stickerInfo = stickerList
            if (stickerList.size > 0) {
                for (i in 0 until stickerList.size) {
                    val stickerAsset = stickerList[i]
                    // A null licenseUrl makes the !! throw, and this method has no catch.
                    MediaTimelineUtils.installAssets(
                        stickerAsset.name,
                        stickerAsset.packageId.toString(),
                        stickerAsset.licenseUrl!!
                    )
                    val scale = PointF()
                    scale.x = stickerAsset.xCord
                    scale.y = stickerAsset.yCord
                    val timeline = selectedFiles!![currentPosition].timeline
                    val timelineAnimatedSticker: NvsTimelineAnimatedSticker? =
                        timeline?.addAnimatedSticker(
                            stickerAsset.inPoint, stickerAsset.outPoint, stickerAsset.packageId.toString()
                        )
                    timelineAnimatedSticker?.changeOutPoint(stickerAsset.outPoint)
                    val translatePoint = PointF(
                        stickerAsset.translateXCord, stickerAsset.translateYCord
                    )
                    timelineAnimatedSticker?.translateAnimatedSticker(translatePoint)
                    timelineAnimatedSticker?.rotateAnimatedSticker(stickerAsset.rotation)
                    timelineAnimatedSticker?.scaleAnimatedSticker(stickerAsset.scaleFactor, scale)
                    timelineAnimatedSticker?.setHorizontalFlip(stickerAsset.isFlipped)
                    timelineAnimatedSticker?.rotateAnimatedSticker(stickerAsset.rotation)
                    refreshPreviewFrame()
                }
            }
        }
    }

    fun setPrimaryTimelineFx(fx: NvsTimelineVideoFx?) {
        primaryTimelineFx = fx
    }

    fun setSecondaryTimelineFx(fx: NvsTimelineVideoFx?) {
        secondaryTimelineFx = fx
    }

    /**
     * Uses the streaming context held by WkCameraSdkUtils, not the constructor's; any failure,
     * including that context being null, is logged and yields null.
     */
    fun createTimeline(): NvsTimeline? {
        return try {
            WkCameraSdkUtils.createTimeline(
                WkCameraSdkUtils.getStreamingContext()!!
            )
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
            null
        }
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    /**
     * Appends a new video track holding the file at the given path, reapplies the owning entry's
     * music and trim, and clears built-in transitions on that track. Callers in this class pass a
     * fresh timeline, so the new track is track 0, the one applyBeauty works on.
     */
    fun appendClipToTimeline(
        timeLine: NvsTimeline,
        videoClipsList: String
    ): NvsVideoTrack {
        val videoTrack = timeLine.appendVideoTrack()
        videoTrack?.appendClip(
            videoClipsList
        )
        // The clip just appended sits at index 0 of the new track, so the trim below applies to
        // it.
        val mClip: NvsClip? = videoTrack.getClipByIndex(0)
        // Music and trim are taken from the entry that owns the timeline passed in, falling back
        // to the entry at currentPosition when no entry owns it.
        val entryIndex = selectedFiles?.indexOfFirst { it.timeline === timeLine }?.takeIf { it >= 0 } ?: currentPosition
        // With selectedFiles [A, B] and the timeline owned by B, entryIndex is 1; a timeline not
        // stored in any entry resolves to currentPosition.
        if (selectedFiles != null && selectedFiles!![entryIndex]?.audio != null)
            MediaTimelineUtils.replaceBackgroundAudio(
                selectedFiles!![entryIndex].audio,
                selectedFiles!![entryIndex].timeline
            )
        try {
            // Trim failures, including a missing selectedFiles, are logged and the track is still
            // returned.
            if (selectedFiles!![entryIndex].isTrimmed) {
                mClip!!.changeTrimInPoint(
                    selectedFiles!![entryIndex].trimStart,
                    true
                )
                mClip.changeTrimOutPoint(
                    selectedFiles!![entryIndex].trimEnd,
                    true
                )
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
        // Remove all builtin transitions.
        val clipCount = videoTrack.clipCount
        for (i in 0 until clipCount) {
            videoTrack.setBuiltinTransition(i, null)
        }
        return videoTrack
    }

    fun setDeletedVideos(videos: MutableList<VideoProject>?) {
        deletedVideos = videos
    }

    fun setCloudFlag(value: Boolean) {
        isCloudFile = value
    }

    fun getEventLive(): LiveData<ActionEvent> {
        return eventState
    }

    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    fun getCaptureFx(): NvsCaptureVideoFx? {
        return captureFx
    }

    fun applyBeautyFilter(
        mTimeline: NvsTimeline,
        mBeautyHelper: BeautyHelper,
        response: BeautyFaceResponse
    ) {
        applyBeauty(mTimeline, mBeautyHelper, response)
    }

    /**
     * Makes the tapped item current and exports it with a watermark; the share sheet opens later
     * from onCompileFinished.
     */
    override fun onShare(fileMetaData: VideoProject, index: Int) {
        try {
            if (context is CollectionPreviewActivity) {
                currentPosition = index
                addWatermarkAndExport(true)
            }
        } catch (e: Exception) {
            LogUtils.logDebug("CollectionPostCarousalViewModel", e.toString())
        }
    }

    fun getContext(): Context {
        return context
    }

    fun setSelectedFiles(selectedFiles: List<VideoProject>?) {
        this.selectedFiles = selectedFiles
    }

    /**
     * Labels arrive for the request at labelIndex and are stored on the entry at the same index,
     * which relies on uploadRequests having the same order as selectedFiles; labelling then moves
     * to the next request. An exception is dropped without a log and labelling stops at that item.
     */
    override fun onLabelsReady(toBeUploadVideo: PostVideoRequest) {
        try {
            LogUtils.logDebug(
                "CollectionPostCarousalViewModel",
                "ImageLabeling Labels index:" + labelIndex + " " + toBeUploadVideo.mlKitLabels
            )
            selectedFiles!![labelIndex].mlKitLabels = toBeUploadVideo.mlKitLabels
            labelVideos(labelIndex + 1, uploadAfterCompile)
        } catch (e: Exception) {
        }
    }

    fun getPrimaryTimelineFx(): NvsTimelineVideoFx? {
        return primaryTimelineFx
    }

    fun setVideoPath(path: String?) {
        videoPath = path
    }

    fun getSecondaryTimelineFx(): NvsTimelineVideoFx? {
        return secondaryTimelineFx
    }

    /**
     * Applies a trim editor's result for the entry at position. With action "done" the trim range
     * from videoClipsList at that same position is stored on the entry and its clip, so the list
     * must reach that position. The timeline at position is rebuilt in every case while the
     * returned path is written to the entry at currentPosition; the two match when position equals
     * currentPosition. Stickers are added again, and the preview replays even when selectedFiles
     * is null, where refreshPreviewFrame logs the failure.
     */
    fun applyTrimResult(videoClipsList: ArrayList<WkVideoClip>, position: Int, action: String) {
        if (selectedFiles != null) {
            if (action.length > 0 && action == "done") {
                selectedFiles!![position].isTrimmed = true
                selectedFiles!![position].isTrimmed = true
                selectedFiles!![position].trimStart = videoClipsList[position].trimInPoint
                selectedFiles!![position].trimEnd = videoClipsList[position].trimOutPoint
                selectedFiles!![position].clip.isVideoTrimmed = true
                selectedFiles!![position].clip.trimInPoint = videoClipsList[position].trimInPoint
                selectedFiles!![position].clip.trimOutPoint = videoClipsList[position].trimOutPoint
            }
            selectedFiles!![position].timeline = null
            selectedFiles!![position].timeline = createTimeline()
            selectedFiles!![currentPosition].clip.clipPath = videoClipsList[position].clipPath
            selectedFiles!![currentPosition].videoPath = videoClipsList[position].clipPath
            appendClipToTimeline(
                selectedFiles!![position].timeline!!,
                selectedFiles!![position].videoPath
            )
            (context as CollectionPreviewActivity).runOnUiThread {
                adapter?.let {
                    it.notifyItemChanged(currentPosition)
                    it.notifyDataSetChanged()
                    isCollectionUpdate = true
                }
                context.refreshPage(currentPosition)
            }
            val wkVideoClip = selectedFiles!![position].clip
            if (wkVideoClip != null && wkVideoClip.stickerInfo != null) {
                addStickers(selectedFiles!![position].clip.stickerInfo)
            }
        }
        refreshPreviewFrame()
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getDeletedVideos(): MutableList<VideoProject>? {
        return deletedVideos
    }

    /**
     * Removes the item at e from the carousel. For a draft, an item with a nonzero id is added to
     * deletedVideos, creating the list on first use. For example, with three items and e = 1, the
     * adapter hears that item 1 was removed and that the two items from position 1 changed. The
     * activity is then told with currentPosition, not e.
     */
    override fun onDownload(fileMetaData: VideoProject, e: Int) {
        val carouselAdapter = adapter
        if (carouselAdapter != null) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    if ((context as CollectionPreviewActivity).intent.hasExtra("draft_id")) {
                        if (deletedVideos != null) {
                            if (fileMetaData.id != 0L) {
                                deletedVideos!!.add(fileMetaData)
                            }
                        } else {
                            if (fileMetaData.id != 0L) {
                                setDeletedVideos(ArrayList())
                                deletedVideos!!.add(fileMetaData)
                            }
                        }
                    }
                    setUpdated(true)
                    carouselAdapter.getItems()!!.removeAt(e)
                    carouselAdapter.notifyItemRemoved(e)
                    carouselAdapter.notifyItemRangeChanged(e, carouselAdapter.getItems()!!.size)
                    context.onVideoRemoved(currentPosition)
                } catch (ex: Exception) {
                    LogUtils.logException("CollectionPostCarousalViewModel", ex)
                }
            }
        }
    }

    fun getSelectedFiles(): List<VideoProject>? {
        return selectedFiles
    }

    fun getAdapter(): CollectionCarouselAdapter? {
        return adapter
    }

    fun getVideoPath(): String? {
        return videoPath
    }

    fun getCompileState(): MutableLiveData<Boolean> {
        return compileState
    }

    /**
     * Re-encodes queued entries one at a time: each completion starts index + 1, and an index past
     * the end closes the phase. Each source is read through a ClipDataSource over 0 to 60000000L,
     * keeps its input channel count and frame size, and is written at 30 fps with rotation 0 to a
     * new temporary path. A failed or cancelled job only clears loading, so the chain and the
     * later upload steps stop there.
     */
    fun transcodeVideos(index: Int) {
        try {
            loadingState.setValue(true)
            val segments = videoSegments
            if (segments != null) {
                if (index < segments.size) {
                    val segment: Map<Int, VideoProject> = segments[index]
                    var videoPosition = 0
                    var currentPath: String? = null
                    // Each queued map holds one pair, so the loop just takes that pair's index and
                    // entry.
                    for ((key, value) in segment) {
                        currentPath = value.videoPath
                        videoPosition = key
                    }
                    indexTextState.setValue((videoPosition + 1).toString())
                    if (currentPath != null) {
                        val tempPath: String = CardPathHelper.getTranscodedVideoPath(context)
                        val audioStrategy = DefaultAudioStrategy.builder()
                            .channels(DefaultAudioStrategy.CHANNELS_AS_INPUT)
                            .sampleRate(Constants.DEFAULT_AUDIO_SAMPLE_RATE).build()
                        val videoStrategy = DefaultVideoStrategy.Builder().addResizer(PassThroughResizer())
                            .frameRate(30).build()
                        val transcoderBuilder = Transcoder.into(tempPath)
                        val uriDataSource = UriDataSource(
                            context,
                            Uri.parse(currentPath)
                        )
                        transcoderBuilder.addDataSource(
                            ClipDataSource(
                                uriDataSource,
                                0L,
                                60000000L
                            )
                        )
                        transcodeTask = transcoderBuilder.setListener(object : TranscoderListener {
                            override fun onTranscodeProgress(progress: Double) {
                                LogUtils.logDebug("CollectionPostCarousalViewModel", "onTranscodeProgress$progress")
                                transcodeProgressState.setValue(progress)
                            }

                            override fun onTranscodeCompleted(successCode: Int) {
                                LogUtils.logDebug("CollectionPostCarousalViewModel", "onTranscodeCompleted$successCode")
                                try {
                                    loadingState.setValue(false)
                                    transcodeProgressState.setValue(100.0)
                                    if (selectedFiles != null) {
                                        // The entry now points at the transcoded file and gets a
                                        // fresh timeline built from it.
                                        selectedFiles!![videoPosition].videoPath = tempPath
                                        selectedFiles!![videoPosition].timeline = null
                                        selectedFiles!![videoPosition].timeline = createTimeline()
                                        appendClipToTimeline(
                                            selectedFiles!![videoPosition].timeline,
                                            selectedFiles!![videoPosition].videoPath
                                        )
                                    }
                                    (context as CollectionPreviewActivity).runOnUiThread {
                                        adapter?.let {
                                            it.notifyItemChanged(currentPosition)
                                            setUpdated(true)
                                        }
                                    }
                                    // The rebuilt timeline is compiled at once, but
                                    // isPostCompiling is already false here, so when that compile
                                    // finishes onCompileFinished takes its last branch and only
                                    // clears the states; the next transcode starts below without
                                    // waiting for it.
                                    outputPath = MediaTimelineUtils.getVideoOutputPath(context)
                                    MediaTimelineUtils.compileTimeline(
                                        selectedFiles!![videoPosition].timeline,
                                        outputPath!!
                                    )
                                    loadingState.setValue(true)
                                    // indexState receives the zero-based currentCompileIndex here,
                                    // while the text receives the one-based value.
                                    indexState.setValue(currentCompileIndex)
                                    indexTextState.setValue((currentCompileIndex + 1).toString())
                                    transcodeVideos(index + 1)
                                } catch (e: Exception) {
                                    LogUtils.logException("CollectionPostCarousalViewModel", e)
                                }
                            }

                            override fun onTranscodeCanceled() {
                                LogUtils.logDebug("CollectionPostCarousalViewModel", "onTranscodeCanceled")
                                loadingState.setValue(false)
                            }

                            override fun onTranscodeFailed(exception: Throwable) {
                                LogUtils.logDebug("CollectionPostCarousalViewModel", "onTranscodeFailed$exception")
                                loadingState.setValue(false)
                            }
                        }).setAudioTrackStrategy(audioStrategy)
                            .setVideoTrackStrategy(videoStrategy)
                            .setVideoRotation(0)
                            .setValidator(object : DefaultValidator() {
                                // Returning true makes the transcoder go ahead for every
                                // combination of track statuses.
                                override fun validate(videoStatus: TrackStatus, audioStatus: TrackStatus): Boolean {
                                    return true
                                }
                            })
                            .transcode()
                    } else {
                        // An entry without a path is skipped.
                        transcodeVideos(index + 1)
                    }
                } else {
                    // End of the queue: analytics get the elapsed whole seconds, so 4 500 ms gives
                    // "4", plus the first queued entry's collection name or an empty string and
                    // the queue size; upload requests are then prepared.
                    transcodeEndMillis = System.currentTimeMillis()
                    val finishedSegments = videoSegments
                    if (finishedSegments != null && finishedSegments.size > 0) {
                        val elapsedMillis = transcodeEndMillis - transcodeStartMillis
                        try {
                            val userCode = Prefs(context).getUserCode()
                            val elapsedSeconds = (elapsedMillis / 1000).toString()
                            val collectionName =
                                if (!TextUtils.isEmpty(finishedSegments[0].values.first().collectionName)) {
                                    finishedSegments[0].values.first().collectionName
                                } else {
                                    ""
                                }
                            CollectionEvents.trackPreviewNextClick(
                                context,
                                userCode,
                                elapsedSeconds,
                                collectionName,
                                finishedSegments.size
                            )
                        } catch (e: Exception) {
                            LogUtils.logException("CollectionPostCarousalViewModel", e)
                        }
                    }
                    prepareUploadRequests(uploadAfterCompile)
                }
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Opens the gallery picker for more videos, allowing 10 minus the current item count, so four
     * items give the picker 6. The result returns through videoPickerLauncher to
     * handleVideoPickerResult.
     */
    override fun onDismissMenu() {
        try {
            val carouselAdapter = adapter
            if (carouselAdapter != null) {
                val size = carouselAdapter.getItems()!!.size
                val intent = Intent(context, VideoImagePickerActivity::class.java)
                intent.putExtra("only_video", true)
                intent.putExtra("collection_add_more_video_draft", "DraftVideoFragment")
                intent.putExtra("photo_counts", 10 - size)
                videoPickerLauncher.launch(intent)
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    fun getTranscodeTask(): Future<*>? {
        return transcodeTask
    }

    /**
     * Labels upload requests in order starting at index. A request without labels goes to
     * ImageLabeler, whose callback calls this method again with the next index; one that already
     * has labels is skipped at once by recursion. Past the last request, and once per pass,
     * loading is cleared, the preview message posted and the post screen opened with shouldUpload.
     * Exceptions are dropped without a log.
     */
    fun labelVideos(index: Int, shouldUpload: Boolean) {
        try {
            uploadAfterCompile = shouldUpload
            labelIndex = index
            if (uploadRequests!!.size > index) {
                val request: PostVideoRequest? = uploadRequests!![index]
                if (request != null) {
                    if (TextUtils.isEmpty(request.mlKitLabels)) {
                        ImageLabeler().labelImage(context, request, this)
                    } else {
                        labelVideos(index + 1, shouldUpload)
                    }
                }
            } else if (!isPreviewDone) {
                LogUtils.logDebug(
                    "CollectionPostCarousalViewModel",
                    "ImageLabeling End time: " + System.currentTimeMillis()
                )
                loadingState.setValue(false)
                previewMessageState.setValue(context.getString(R.string.preview_msg))
                isPreviewDone = true
                launchPostScreen(shouldUpload)
            }
        } catch (e: Exception) {
        }
    }

    fun getPreviewMessageState(): MutableLiveData<String> {
        return previewMessageState
    }

    fun getStreamingContext(): NvsStreamingContext? {
        return streamingContext
    }

    fun getUploadRequests(): MutableList<PostVideoRequest>? {
        return uploadRequests
    }

    /**
     * Clears loading and compile states; isPostCompiling and isCompiledForShare keep their values
     * and no further item is compiled.
     */
    override fun onCompileFailed(timeline: NvsTimeline?) {
        try {
            loadingState.setValue(false)
            compileState.setValue(false)
            LogUtils.logDebug("CollectionPostCarousalViewModel", "onCompileFailed")
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Handles compile completions of the streaming context in three ways. A share export opens the
     * share sheet with the output path and removes the watermark 100 ms later. A posting compile
     * records its output on the entry, or queues the entry for transcoding when still too long,
     * then compiles the next item or, after the last, starts transcoding or prepares upload
     * requests. Any other compile only clears the states.
     */
    override fun onCompileFinished(timeline: NvsTimeline?) {
        try {
            transcodeProgressState.setValue(100.0)
            loadingState.setValue(false)
            compileState.setValue(false)
            if (isCompiledForShare) {
                isCompiledForShare = false
                if (context is CollectionPreviewActivity) {
                    val bean = ContentListBean()
                    bean.setUserCode(prefs!!.getUserCode())
                    bean.setContentURL(outputPath)
                    context.shareVideo(bean, "CollectionPreviewActivity")
                    outputPath = ""
                    // The try covers only starting the coroutine; an exception inside the delayed
                    // block is not caught by it.
                    try {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            selectedFiles!![currentPosition].timeline!!.deleteWatermark()
                        }
                    } catch (e: Exception) {
                        LogUtils.logException("CollectionPostCarousalViewModel", e)
                    }
                }
            } else if (isPostCompiling) {
                isPostCompiling = false
                LogUtils.logDebug(
                    "CollectionPostCarousalViewModel",
                    " onFinish currentIndexCompile $currentCompileIndex"
                )
                // The new mp4 is scanned so the media store knows about it.
                MediaScannerConnection.scanFile(context, arrayOf(outputPath), arrayOf("video/mp4"), null)
                val videoDuration = AppUtils.getVideoProperties(context, outputPath).videoDuration
                // Here the compiled output, not the source, is measured; an entry over the limit
                // keeps its original path, and that source is transcoded later.
                if (videoDuration > Constants.MAX_VIDEO_DURATION + 500) {
                    // Clips still too long are queued for transcoding.
                    val map = HashMap<Int, VideoProject>()
                    map[currentCompileIndex] = selectedFiles!![currentCompileIndex]
                    if (videoSegments is ArrayList<*>) {
                        (videoSegments as ArrayList<Map<Int, VideoProject>>).add(map)
                    }
                } else {
                    selectedFiles!![currentCompileIndex].videoPath = outputPath
                    selectedFiles!![currentCompileIndex].clip.clipPath = outputPath
                }
                outputPath = ""
                val compiledIndex = currentCompileIndex
                // Equivalent to compiledIndex + 1 < size: with three entries, finishing index 1
                // compiles index 2, and finishing index 2 ends the compile phase.
                if (selectedFiles!!.size != compiledIndex + 1 && compiledIndex + 1 <= selectedFiles!!.size) {
                    val compileAdapter = adapter
                    if (compileAdapter != null) {
                        val videoList = compileAdapter.getItems()
                        // The index is advanced inside the check, so it already names the next
                        // item when its timeline is tested; if that timeline is null nothing more
                        // is compiled and loading stays cleared.
                        if (videoList != null && context is CollectionPreviewActivity && videoList.size > 0
                            && videoList[++currentCompileIndex].timeline != null
                        ) {
                            isPostCompiling = true
                            outputPath = MediaTimelineUtils.getVideoOutputPath(context)
                            if (videoList[currentCompileIndex].isTrimmed) {
                                CompileHelper.compileTrimmed(
                                    streamingContext,
                                    videoList[currentCompileIndex].timeline,
                                    outputPath,
                                    videoList[currentCompileIndex].trimStart,
                                    videoList[currentCompileIndex].trimEnd
                                )
                            } else {
                                MediaTimelineUtils.compileTimeline(videoList[currentCompileIndex].timeline, outputPath!!)
                            }
                            if (AppUtils.getVideoProperties(context, videoList[currentCompileIndex].videoPath).videoDuration > Constants.MAX_VIDEO_DURATION + 500) {
                                loadingState.setValue(true)
                                indexTextState.setValue((currentCompileIndex + 1).toString())
                            } else {
                                indexState.setValue(currentCompileIndex + 1)
                                loadingState.setValue(true)
                            }
                        }
                    }
                } else {
                    // A null or empty queue skips transcoding and goes straight to building upload
                    // requests with the stored upload flag.
                    val segments = videoSegments
                    if (segments != null) {
                        if (!segments.isEmpty()) {
                            transcodeStartMillis = System.currentTimeMillis()
                            transcodeVideos(0)
                        } else {
                            prepareUploadRequests(uploadAfterCompile)
                        }
                    } else {
                        prepareUploadRequests(uploadAfterCompile)
                    }
                }
            } else {
                loadingState.setValue(false)
                compileState.setValue(false)
            }
            LogUtils.logDebug("CollectionPostCarousalViewModel", "onCompileFinished  currentCompile $currentCompileIndex")
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Forwards SDK progress only for posting compiles, so share exports and compiles started after
     * transcoding leave the progress value alone.
     */
    override fun onCompileProgress(timeline: NvsTimeline?, progress: Int) {
        LogUtils.logDebug(
            "CollectionPostCarousalViewModel",
            "onCompileProgress $progress index $currentCompileIndex isPost $isPostCompiling"
        )
        if (isPostCompiling) transcodeProgressState.setValue(progress.toDouble())
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    /**
     * Opens the sound picker for the current entry, not the tapped one, passing its measured
     * duration; the result returns to handlePickSoundResult.
     */
    override fun onReport(fileMetaData: VideoProject, index: Int) {
        try {
            val videoProperties: VideoPropertiesModel? =
                AppUtils.getVideoProperties(context, selectedFiles!![currentPosition].videoPath)
            val intent = Intent(context, PickSoundActivity::class.java)
            intent.putExtra("pick_sound_source_screen", "CollectionCarousalActivity")
            if (videoProperties != null) {
                intent.putExtra(
                    "video_length",
                    videoProperties.videoDuration
                )
            }
            pickSoundLauncher.launch(intent)
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    fun getTranscodeProgress(): MutableLiveData<Double> {
        return transcodeProgressState
    }

    /**
     * Opens the animation screen for the current entry with its path, duration and any music,
     * using request code 77, so the result returns to the activity.
     */
    override fun onBlock(fileMetaData: VideoProject, index: Int) {
        try {
            val intent = Intent(context, AnimationActivity::class.java)
            intent.putExtra(
                Constants.VIDEO_PATH,
                selectedFiles!![currentPosition].videoPath
            )
            intent.putExtra(
                "video_length",
                selectedFiles!![currentPosition].duration
            )
            if (selectedFiles!![currentPosition].audio !=
                null) {
                intent.putExtra(
                    "audio_model", selectedFiles!![currentPosition].audio
                )
            }
            (context as CollectionPreviewActivity).startActivityForResult(intent, 77)
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    fun getIndexState(): MutableLiveData<Int> {
        return indexState
    }

    fun getDraftTimeline(): NvsTimeline? {
        return currentTimeline
    }

    fun getIndexText(): MutableLiveData<String> {
        return indexTextState
    }

    /**
     * Delegates removal of the tapped item to the activity.
     */
    override fun onDelete(fileMetaData: VideoProject, index: Int) {
        try {
            if (context is CollectionPreviewActivity) {
                context.deleteVideo(index)
            }
        } catch (e: Exception) {
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
    }

    fun getControlsVisibleState(): MutableLiveData<Boolean> {
        return controlsVisibleState
    }

    /**
     * A tap on an item either replays the preview once after needsRefresh was set, or flips
     * between pause and play according to the SDK's paused state. With no streaming context the !!
     * throws, and nothing here catches it.
     */
    override fun onOptionSelected(
        holder: CollectionCarouselAdapter.GalleryItemViewHolder,
        finalFileMetaData: VideoProject,
        action: Int
    ) {
        if (this.needsRefresh) {
            this.needsRefresh = false
            refreshPreviewFrame()
        } else {
            val isPaused: Boolean? = streamingContext?.isPlaybackPaused
            if (isPaused!!) {
                toggleItemPlayback(holder, false)
            } else {
                toggleItemPlayback(holder, true)
            }
        }
    }

    fun isCloud(): Boolean {
        return isCloudFile
    }

    /**
     * Decides the single-video dialog in onPostClicked, the target screen in launchPostScreen and
     * the warning text; the cast requires the activity type.
     */
    fun hasCollectionId(): Boolean {
        return (context as CollectionPreviewActivity).intent.hasExtra(
            "collection_post_collection_id"
        )
    }

    /**
     * Moves labelling on to the next request without storing labels for the current one.
     */
    override fun onRegisterUserRequested(toBeUploadVideo: PostVideoRequest) {
        labelVideos(labelIndex + 1, uploadAfterCompile)
    }

    /**
     * Writes one extracted frame of the video as a JPEG at quality 20 out of 100 to a thumbnail
     * path named by fileName. When no frame comes back the path becomes null, though the empty
     * file opened for writing stays on disk. Only FileNotFoundException is handled here, and a
     * path is returned only when its file exists.
     */
    private fun getVideoThumb(videoPath: String, fileName: String): String? {
        var thumbnailPath: String? = null
        try {
            thumbnailPath = CardPathHelper.getThumbnailPath(context, fileName)
            FileOutputStream(thumbnailPath).use { stream ->
                val bitmap = AppUtils.getVideoFrame(context, Uri.parse(videoPath))
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream)
                } else {
                    thumbnailPath = null
                }
            }
            LogUtils.logDebug("CollectionPostCarousalViewModel", "getVideoThumb: Image Path $thumbnailPath")
            if (thumbnailPath != null && thumbnailPath.length == 0) {
                thumbnailPath = AppUtils.getVideoThumbnailPath(context, Uri.parse(videoPath))
            }
        } catch (e: FileNotFoundException) {
            thumbnailPath = null
            LogUtils.logException("CollectionPostCarousalViewModel", e)
        }
        return if (thumbnailPath != null && File(thumbnailPath).exists()) thumbnailPath else null
    }

    companion object {
    }
}
