package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.jet.wakau.R
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsCaptureSceneInfo
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsFx
import com.meicam.sdk.NvsStreamingContext
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.adapter.ExploreAdapter
import app.adapter.FavAssetsAdapter
import app.analytics.CameraAnalytics
import app.ar.ArBaseActivity
import app.ar.ScreenInfo
import asset.AssetCallback
import app.callback.ItemActionCallback
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.CameraActivityBinding
import effects.EffectManager
import app.media.VideoProject
import app.effects.sheet.ExploreBottomSheet
import app.effects.sheet.FavEffectsBottomSheet
import app.effects.sheet.ShareEffectBottomSheet
import tracking.EventTracker
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

class CameraActivity : ArBaseActivity(), PackageStateCallback, AssetApplyCallback,
        NvsStreamingContext.CaptureRecordingDurationCallback,
        TaskStatusCallback,
        AssetCallback,
        NvsStreamingContext.CaptureDeviceCallback,
        NvsStreamingContext.CaptureRecordingStartedCallback,
        NvsStreamingContext.CapturedPictureCallback,
        AssetListCallback,
        CarouselAdapter.CarouselRecordingListener,
        FavEffectsBottomSheet.EffectUpdateListener,
        PropListCallback,
        StringPairCallback,
        EffectsTabAdapter.OnEffectSelectedListener {

     var liveWindow: View? = null
     var beautyAssetsInstalled: Boolean = false
     var inCollection: Boolean = false
     var finishOnBack: Boolean = false
     var collectionPostType: String? = null
     var appCampaignDetails: AppCampaignDetails? = null
     var collectionName: String? = null
     var effectsPending: Boolean = false
     var cameraLabel: String? = null
     var currentSoundId: String? = null
     var appliedAssets: ArrayList<Any>? = null
     var cameraReady: Boolean = false
     var fromCarousal:Boolean = false

     var assetPackageManager: NvsAssetPackageManager? = null
     var assetsList: AssetsList? = null


    private var permissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var countDownTimer: CountDownTimer? = null
    var cameraTag : String = ""
    private var clipList: ArrayList<Any>? = null
    private var captureVideoFx: NvsCaptureVideoFx? = null
    var cameraAsset: Asset? = null

    private var captureLog: StringBuilder? = null
    private var arSceneFx2: NvsCaptureVideoFx? = null

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity.
     */
    private val uiHandler = Handler()
    private var pendingFlag: Boolean? = false
    private var pendingFlash: Boolean? = false
    private var bottomSheetFragment: ShareContentBottomSheet? = null
    private var assetDialog: ShareEffectBottomSheet? = null
    private var bottomDialog: ExploreBottomSheet? = null
    private var dialogFragment: FavEffectsBottomSheet? = null
    private var effectsCategoryAdapter: FavAssetsAdapter? = null
    private var exploreAdapter: ExploreAdapter? = null
    private var effectsTabAdapter: EffectsTabAdapter? = null
    private var carouselAdapter: CarouselAdapter? = null
    private var viewModel: CameraActivityViewModel? = null
    private var effectManager: EffectManager? = null
    private var eventTracker: EventTracker? = null

    private val updateRunnable: Runnable =object : Runnable{
        override fun run() {
            activityCameraBinding.linearLayoutCompat1.visibility = View.GONE
            activityCameraBinding.linearLayoutCompat4.visibility = View.GONE
        }

    }


    var collectionId: String? = null
    private var cameraHandler: ActivityHandler? = null
    private var captureFx: NvsCaptureVideoFx? = null
    private var fxNames: ArrayList<Any>? = null
    /**
     * Defaults to 1, which applySegmentType treats as the "Half Body" case.
     */
    private var cameraFacing = 1
    private var selectedFiles: List<Any>? = null
    private var propList: List<Any>? = null
    private var assetMap: Map<Any, Any>? = null
    lateinit var effectAssets: ArrayList<Any>

    private var currentPropId: String = ""


    //Data and Other Declarations
    private var pendingState: Int = -1
    private var effectItems: ArrayList<Any>? = null
    private var mainEffectsProp: Prop? = null
    private var subPropList: SubPropList? = null
    private var arSceneFx: NvsCaptureVideoFx? = null
    private var beautyPackageFx: NvsCaptureVideoFx? = null
    private var beautyPackageConfig: String? = null
    private var filterPackageFx: NvsCaptureVideoFx? = null
    private var makeupFx: NvsCaptureVideoFx? = null

    //Default Settings
    private var cameraMode = 1
    /**
     * 60 * 1000 * 1 = 60000 ms, which is a 60 second recording limit.
     */
    private var maxDuration: Long = 60 * 1000 * 1
    /**
     * 3 * 1000 = 3000 ms.
     */
    private val delay: Long = 3 * 1000
    private var recordedDuration: Long = 0

    private var arModuleState = 0
    private var handler: Handler? = null
    private var progressRunnable: Runnable? = null


    private var playbackSpeed = 1f
    private var screenName: String = "Camera screen"
    private var isBackgroundVisible = true
    private var isPhotoMode = false
    private var flashEnabled = false
    private var assetId = ""
    private var assetName: String = ""
    private var audioModel: AudioVideoModel? = null
    private var capturedBitmap: Bitmap? = null


    private var segmentationFx: NvsCaptureVideoFx? = null
    private var speedFx: NvsCaptureVideoFx? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var exitDialog: AlertDialog? = null
    private var pickSoundTitle: String? = null
    var cameraParams: ScreenInfo? = null
    private var audioUri: Uri? = null
    private var audioId: String? = null
    private var audioType: String? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playbackPosition = 0
    private var lastPosition = -1
    var arSceneAvailable: Boolean = false
    var arPromptVisible: Boolean = false
    var arModelSize: Int = 0

    var makeupManager: com.veltatix.makeup.MakeupManager? = null
    var pendingCapture: Boolean = false
    var assetId1:String ? = null
    var assetType1 :String? = null
    var packageId :String? = null

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive. It always runs on the main looper. Only message 1001 does anything,
     * and it triggers FPS detection.
     */
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activity: WeakReference<CameraActivity>

        init {
            this.activity = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The activity may already have been collected, so the message is dropped.
            if (activity.get() == null) {
                return
            }
            val theActivity = activity.get()
            when (msg.what) {
                1001 -> {
                    theActivity!!.triggerFpsDetection()
                }
                else -> {}
            }
        }
    }



    companion object {
        @JvmField
        var  isRecording = false

        private fun showMessage(instance: CameraActivity, message: String) {
            AppUtils.showToast(instance, message)
        }

    }

    /**
     * Registered during construction because AndroidX requires result launchers to be registered
     * before the activity reaches STARTED. Registering later would throw.
     */
    init {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(this, result)
        }
    }

    /**
     * Only the first entry of "selected_files" is used. A missing extra or an empty list throws,
     * gets logged, and applies no background.
     */
    private fun handleSelectedFiles(data: Intent?) {
        try {
            val files = data!!.getParcelableArrayListExtra<VideoProject>("selected_files")!!
            var path: String = ""
            var type: String = ""
            // A finished video path takes precedence over an image file. The analytics type
            // follows whichever one was chosen.
            if (files[0]?.finalPath != null) {
                path = files[0].finalPath
                type = "Video"
            } else if (files[0].imageFile != null) {
                path = files[0].imageFile.path
                type = "Image"
            }

            // Builds a single-clip background scene with crop fill, applied under currentSoundId
            // as the scene id.
            val sceneInfo = NvsCaptureSceneInfo()
            val backgroundClipArray : MutableList<NvsCaptureSceneInfo.ClipData> = ArrayList()
            val clipData = NvsCaptureSceneInfo.ClipData()
            clipData.scan = 1.0f
            clipData.imageFillMode = "crop"
            clipData.mediaPath = path

            backgroundClipArray.add(clipData)

            sceneInfo.backgroundClipArray = backgroundClipArray
            streamingContext!!.applyCaptureScene(currentSoundId, sceneInfo)
            CameraAnalytics.logCameraEvent( this,
                getPreferenceManager().getUserId(), type,
                if (isPhotoMode) "Photo" else "Video")


        } catch (e: java.lang.Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun isFromPostVideoActivity(): Boolean {
        return intent.hasExtra("collection_post_source_activity") &&
                intent.getStringExtra("collection_post_source_activity") == "PostVideoActivity"
    }

    /**
     * constraintPanel10 is hidden whatever value is passed in. At carousel position 0, three
     * controls stay hidden even when visibility is VISIBLE, while cardView4 still follows the
     * argument.
     */
    private fun setControlsVisibility(visibility: Int) {
        try {
            activityCameraBinding.constraintPanel10.visibility = View.GONE
            activityCameraBinding.imageView7.visibility = visibility
            activityCameraBinding.constraintPanel14.visibility = visibility
            activityCameraBinding.relativeLayoutRoot.visibility = visibility
            activityCameraBinding.cardView4.visibility = visibility

            if (activityCameraBinding.discreteScrollView.currentItem == 0) {
                activityCameraBinding.imageView7.visibility = View.GONE
                activityCameraBinding.constraintPanel14.visibility = View.GONE
                activityCameraBinding.relativeLayoutRoot.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    /**
     * The safe call skips evaluating the argument when carouselAdapter is null. A null fx throws
     * only when the adapter exists.
     */
    private fun applyAsset(fx: Asset?) {
        carouselAdapter?.showSingleAsset(fx!!)
    }

    private fun showContinueWithAudioDialog() {
        try {
        val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(getString(R.string.continue_with_audio))
        val boldSpan = StyleSpan(Typeface.BOLD)
        // Taken before the title is appended, so the spans start at the leading space of the title
        // rather than covering the prompt text.
        val titleStart = spannableBuilder.length
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.black))
            spannableBuilder.append(" " + audioModel?.audioTitle)
            // Bold and black apply only to the audio title
            spannableBuilder.setSpan(colorSpan, titleStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableBuilder.setSpan(boldSpan, titleStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        // Appended after the spans are set. Because SPAN_INCLUSIVE_EXCLUSIVE does not grow at its
        // end, " ?" stays unstyled.
        spannableBuilder.append(" ?")
        AppDialogUtils.showSaveFileDialog(
            this,
            getString(R.string.confirmation),
            spannableBuilder,getString(R.string.yes),
            getString(R.string.no), object :ItemActionCallback{
                override fun onRefresh() {
                setLoadingAnimation()
            }

                // The error path resumes recording state instead of starting the loading
                // animation.
                override fun onError() {
                updateRecordingState(true)
            }


        } )
        } catch (e: java.lang.Exception) {
            Logger.logException("CameraActivity", e)
        }

    }



    /**
     * Does nothing when audioModel is null. The audio id is copied only when non-empty, and
     * audioType defaults to "systemAudio" only if nothing set it before.
     */
    private fun loadSelectedAudio() {

        try {
            val data = audioModel ?: return
            if(!TextUtils.isEmpty(data.stringAudioId)){
                audioId = data.stringAudioId
                if(TextUtils.isEmpty(audioType)){
                    audioType =  "systemAudio"
                }
            }

            setLoadingAnimation(true)
            val selectedUri = Uri.parse(audioModel!!.audioPath) ?: return
            try {
                // A URI with no path throws here, and the catch below logs it and stops loading.
                val audioFile = File(selectedUri.path!!)
                // If the URI path is not a readable file, it is resolved through the content
                // resolver helper. A resolved path whose file is missing aborts loading without
                // touching audioUri.
                if (!audioFile.exists()) {
                    val filePath: String =
                        AppUtils.getFilePathFromUri(this, selectedUri)

                    // An empty resolved path keeps the previous audio uri
                    if (!TextUtils.isEmpty(filePath)) {
                        val audioFile = File(filePath)
                        if (audioFile.exists()) {
                            audioUri = Uri.parse(filePath)
                        } else {
                            return
                        }
                    }
                } else {
                    audioUri = selectedUri
                }
                pickSoundTitle = audioModel!!.audioTitle
                // An empty title stops before the thumbnail and player are set up, so audioUri may
                // change without playback being prepared.
                if (TextUtils.isEmpty(pickSoundTitle)) {
                    return
                }
            } catch (e: Exception) {
                Logger.logMessage("CameraActivity","Sound Selection problem$e")
                return
            }
            try {
                AppUtils.loadImageWithPlaceholder(
                    this, activityCameraBinding.circleImageView1,
                    audioModel?.thumbnailId,
                    R.drawable.ic_default_thumbnail
                )

                // The old player is released first so only one MediaPlayer exists at a time.
                releasePlayer()
                // If no earlier or newly resolved URI exists, this throws and is logged by the
                // inner catch.
                preparePlayer(audioUri!!)

            } catch (e: java.lang.Exception) {
                Logger.logMessage("CameraActivity", e.toString())
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }


    /**
     * Returns without reloading the scene when no segmentation effect exists. Facing 0 segments
     * the background and facing 1 segments the half body. Any other value leaves the menu
     * unchanged but still reloads the capture scene.
     */
    private fun applySegmentType() {
        val segment: NvsFx = segmentationFx ?: return
        if (cameraFacing == 0) {
            segment.setMenuVal("Segment Type", "Background")
        } else if (cameraFacing == 1) {
            segment.setMenuVal("Segment Type", "Half Body")
        }
        loadCaptureScene()
    }

}
