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
import listeners.AssetCallback
import app.callback.ItemActionCallback
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.CameraActivityBinding
import app.media.VideoProject
import app.effects.sheet.ExploreBottomSheet
import app.effects.sheet.FavEffectsBottomSheet
import app.effects.sheet.ShareEffectBottomSheet
import app.util.EventTracker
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
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Parcelable
import app.callbacks.AssetStateCallback
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.model.VideoRecordingModel
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import `in`.weldalix.vi_tok.activity.CollectionPostCarousalActivity
import `in`.weldalix.vi_tok.activity.MusicCampaignFormActivity
import `in`.weldalix.vi_tok.activity.PostVideoActivity
import `in`.weldalix.vi_tok.activity.SoundCategoryActivity
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import app.adapter.CarouselAdapter.CarouselRecordingListener
import app.adapter.EffectsTabAdapter.OnEffectSelectedListener
import android.widget.TextView
import com.meicam.sdk.NvsStreamingContext.CaptureDeviceCallback
import com.meicam.sdk.NvsStreamingContext.CaptureRecordingDurationCallback
import com.meicam.sdk.NvsStreamingContext.CaptureRecordingStartedCallback
import com.meicam.sdk.NvsStreamingContext.CapturedPictureCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.asset.MediaTimelineUtils
import app.util.AppConstants
import util.Constants
import app.util.StorageUtils
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.media.AudioAttributes
import androidx.core.content.ContextCompat
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import java.io.IOException
import android.content.res.Resources
import api.CameraApiManager
import com.bumptech.glide.Glide
import com.meicam.sdk.NvsColor
import app.effects.sheet.ImageBottomSheet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import `in`.weldalix.vi_tok.activity.MainActivity
import listeners.SubPropsListListener
import listeners.CameraCategoriesListener
import listeners.PropsListListener
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CamCategories
import app.camera.ui.BeautyBottomSheet
import app.event.PlaybackEvent
import android.util.DisplayMetrics
import com.veltatix.makeup.MakeupManager
import java.util.concurrent.TimeUnit
import app.effects.sheet.StickerBottomSheet
import app.collection.sheet.OnPlayerTouchListener
import androidx.recyclerview.widget.SnapHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import container.AppContainer
import `in`.weldalix.vi_tok.customview.CenterLayoutManager
import kotlinx.coroutines.withContext
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import app.collection.sheet.ViewShrinkAnimator
import com.veltatix.base.view.MSLiveWindow
import com.veltatix.base.view.MSLiveWindowExt
import de.hdodenhof.circleimageview.CircleImageView
import `in`.weldalix.vi_tok.activity.PickSoundActivity
import app.ui.attrs.ResourceIds
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import ar.DeviceType
import beauty.BeautyEngine
import app.callback.ToggleCallback
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import kotlin.jvm.internal.Ref
import android.os.Build
import `in`.weldalix.vi_tok.application.ApiCallManager
import app.util.ShareUtils
import com.meicam.sdk.NvsVideoFrameInfo
import java.nio.ByteBuffer
import android.app.Activity
import `in`.weldalix.vi_tok.services.PostVideoService
import app.following.DiscoverLandingFragment

/**
 * Implements the capture SDK callbacks and the asset, package, list and selection callbacks that
 * adapters, sheets and CameraApiManager call back into. Of the SDK callbacks only
 * onCaptureRecordingDuration does work; the device, picture and recording-start ones return Unit.
 * setCaptureCallbacks registers or clears the SDK ones, and releaseStreamingContext clears them
 * before the context is dropped.
 */
class CameraActivity :
    ArBaseActivity(),
    PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback,
    AssetApplyCallback,
    TaskStatusCallback,
    AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback,
    AssetListCallback,
    CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener,
    PropListCallback,
    StringPairCallback,
    EffectsTabAdapter.OnEffectSelectedListener {
    var liveWindow: View? = null
     var beautyAssetsInstalled: Boolean = false
    /**
     * Set true by readIntentExtras when the intent has is_collection, or a collection_post_type of
     * AddNewPostInCollection or AddNewPostInExistingCollection. It blocks templates, changes the
     * next-button and back flows, and is forwarded to the preview as is_collection.
     */
    var inCollection: Boolean = false

    /**
     * True when the intent carries from_carousal. navigateToPost then either shows the collection
     * validation dialog or routes to the carousel screen, and back may finish through the default
     * handler.
     */
    var finishOnBack: Boolean = false
    /**
     * Copied from the intent's collection_post_type and forwarded to the preview only when the
     * intent had that extra.
     */
    var collectionPostType: String? = null
    /**
     * Campaign details loaded in readIntentExtras; openCampaignSound chooses between the campaign
     * form and a sound category by whether categoryId is empty.
     */
    var appCampaignDetails: AppCampaignDetails? = null
    var collectionName: String? = null
     /**
      * Set when the campaign sound flow is asked for without a login. onFlagChanged, or a result
      * for request 26 with the campaign form enabled, clears it and opens the campaign form with
      * request 38; events 72 and 73 clear it too.
      */
     var effectsPending: Boolean = false

    /**
     * Holds the photo or thumbnail path used by the save and share flows; applyProfilePhoto sets
     * it back to null after sharing.
     */
    var cameraLabel: String? = null

    /**
     * Set by loadCaptureScene to the fixed capture scene id and passed to applyCaptureScene when a
     * background image or video is chosen, so the scene has to be loaded first.
     */
    var currentSoundId: String? = null
    /**
     * Effects applied to the camera, in order. startRecording assigns the list to each new clip
     * when it is non-empty, openPreview sends it on, and the remove methods drop the first entry
     * of a given assetType. readIntentExtras replaces it with an empty list.
     */
    var appliedAssets: ArrayList<AssetsApply>? = null
    /**
     * Timer flag toggled by event 43. While true, event 46 runs startCountdown instead of
     * capturing at once; the countdown's onFinish sets it back to false.
     */
    var cameraReady: Boolean = false
     /**
      * Set by navigateToPost to its comeAfterSoundMerge argument.
      */
     var fromCarousal:Boolean = false
    /**
     * Asset package manager taken from getEffectSdkContext in createContentView. prepareArScene
     * and setupBeautyAssets dereference it with !!, so a null value makes them throw.
     */
    var assetPackageManager: NvsAssetPackageManager? = null

    /**
     * Paging state of the last assets page from onAssetsLoaded. loadEffectsPage reads currentPage,
     * nextPage and lastPage from it; while it is null those default to 0, 2 and 0, and no further
     * page is asked for.
     */
    var assetsList: AssetsList? = null


    /**
     * Launcher for the video picker opened by openVideoPicker. A RESULT_OK coming back through it
     * makes handleActivityResult set RESULT_OK on this activity and exit the camera.
     */
    private var permissionLauncher: ActivityResultLauncher<Intent>

    /**
     * Inflated in createContentView; nearly every method reaches views through it, and onStop
     * checks isInitialized before using it.
     */
    lateinit var activityCameraBinding: CameraActivityBinding


    /**
     * Non-null only while the pre-record countdown runs. onBackPressed checks it first, so back
     * cancels the countdown instead of leaving the screen.
     */
    private var countDownTimer: CountDownTimer? = null

    var cameraTag: String? = null
    /**
     * Recorded segments in order. startRecording appends a clip before the SDK starts writing, so
     * the last element is the segment in progress, and onCaptureRecordingDuration updates that
     * last element. readIntentExtras replaces the list with an empty one.
     */
    var clipList: ArrayList<WkVideoClip>? = ArrayList()
    /**
     * Packaged filter effect added by onApply; removeFilterEffect removes it from the streaming
     * context by index and nulls it, so at most one such filter is held here.
     */
    private var captureVideoFx: NvsCaptureVideoFx? = null

    /**
     * Asset passed in the camera_assets extra. onTaskStatus shows it alone in the carousel and
     * scrolls to position 1 before the category's first page is requested.
     */
    var cameraAsset: Asset? = null

    /**
     * Receives the filter package id written by installAssetPackage in setupBeautyAssets; its
     * toString is then used to append the packaged filter effect. releaseStreamingContext sets it
     * to null.
     */
    private var captureLog: StringBuilder? = null

    /**
     * Packaged effect appended by onRemoved. removeArScene removes it from the streaming context
     * by its index, drops the first "effect" entry from appliedAssets and nulls it.
     */
    private var arSceneFx2: NvsCaptureVideoFx? = null

    /**
     * Posts updateRunnable for the three-second auto-hide of the option panel;
     * removeUpdateCallbacks cancels a pending run.
     */
    private val uiHandler = Handler()
    private var pendingFlag: Boolean? = false
    private var pendingFlash: Boolean? = false


    /**
     * Share sheet shown by showShareFragment. It is looked up again by its "shareContent" tag,
     * dismissed by dismissBottomSheet and removed in onStop.
     */
    private var bottomSheetFragment: ShareContentBottomSheet? = null

    /**
     * Share sheet for an effect asset; onResult dismisses and nulls it after a favourite change.
     */
    private var assetDialog: ShareEffectBottomSheet? = null
    /**
     * Explore sheet created on first use by onCaptureOptionClick and shown again on later clicks.
     */
    private var bottomDialog: ExploreBottomSheet? = null
    /**
     * Favourites sheet created on first use by event 73 and reused afterwards.
     */
    private var dialogFragment: FavEffectsBottomSheet? = null

    /**
     * Tab adapter of the effects menu, assigned in setUpEffectsMenu. Its selected item is either a
     * CameraCategory or a SubProp, and several methods read _id and name from whichever it is;
     * reading the adapter before setUpEffectsMenu has run throws, which their catches log.
     */
    lateinit var effectsCategoryAdapter: EffectsTabAdapter
    private var exploreAdapter: ExploreAdapter? = null
    private var effectsTabAdapter: EffectsTabAdapter? = null

    private var carouselAdapter: CarouselAdapter? = null
    private var viewModel: CameraActivityViewModel? = null
    private var eventTracker: EventTracker? = null

    /**
     * Hides the option panel and the speed options when it runs; scheduleTimeout posts it three
     * seconds out and removeUpdateCallbacks cancels it.
     */
    private val updateRunnable: Runnable =object : Runnable{
        override fun run() {
            activityCameraBinding.linearLayoutCompat1.visibility = View.GONE
            activityCameraBinding.viewSpeedOption.visibility = View.GONE
        }

    }
    var collectionId: String? = null
    /**
     * Created in initViews. Message 1001 runs scheduleFpsDetection, which sends 1001 again after
     * 500 ms, so once started the detection repeats until cancelTimeout removes the pending
     * message.
     */
    private var cameraHandler: ActivityHandler? = null


    /**
     * Beauty effect from BeautyEngine.setArBeauty, used instead of arSceneFx when mCameraMode is
     * not 1.
     */
    private var captureFx: NvsCaptureVideoFx? = null
    /**
     * Effect names set through applyBeautyFace, kept without duplicates.
     */
    var fxNames: ArrayList<String>? = null
    /**
     * Capture device index passed to startCapturePreview and flipped between 0 and 1 by
     * toggleCameraMode. Index 0 is reported as "Back" in analytics, picks the "Background" segment
     * type and shows the extra side panels in updateButtonsBasedOnMode; 1 picks "Half Body".
     */
    private var cameraFacing: Int = 1
    /**
     * Files chosen earlier and passed in the selected_files extra. A non-empty list changes the
     * next-button and back flows and is sent on to pickers and the preview.
     */
    private var selectedFiles: List<Parcelable>? = ArrayList()
    private var propList: List<Any>? = null
    private var assetMap: Map<Any, Any>? = null
    lateinit var effectAssets: ArrayList<Any>

    /**
     * Asset id set by onEffectSelected. onAssetsLoaded scrolls the carousel to the first matching
     * asset and clears it, so a later page does not jump again.
     */
    private var currentPropId: String = ""


    //Data and Other Declarations
    private var pendingState: Int = -1
    /**
     * Parameter keys applied through applyBeautyFace, kept without duplicates.
     */
    var effectItems: ArrayList<String>? = null
    /**
     * The prop named "Main Effects", set by loadEffectsMenu from the database on a background
     * thread. Analytics, addAssetApply and sub-prop paging read its _id and name; before it is
     * set, reading it throws and the surrounding catch logs it.
     */
    private lateinit var mainEffectsProp: Prop
    /**
     * Paging state of the sub-prop tabs, updated when a page arrives; the scroll listener in
     * addListner reads nextPage, lastPage and currentPage from it.
     */
    private var subPropList: SubPropList? = null

    /**
     * AR beauty effect created by applyBeautyState when mCameraMode is 1 and beauty is on. Its
     * "Scene Id" string holds the installed AR scene, which onInstalled sets and removeArScene
     * clears; arFx returns this field.
     */
    private var arSceneFx: NvsCaptureVideoFx? = null
    /**
     * Packaged beauty effect appended by setupBeautyAssets at intensity 0.
     */
    private var beautyPackageFx: NvsCaptureVideoFx? = null
    /**
     * Beauty package id filled in by installAssetPackage and used to append beautyPackageFx.
     */
    private var beautyPackageConfig: String? = null
    /**
     * Packaged filter appended by setupBeautyAssets at intensity 0.8.
     */
    private var filterPackageFx: NvsCaptureVideoFx? = null
    private var makeupFx: NvsCaptureVideoFx? = null
    /**
     * 1 in video mode (event 41) and 2 in photo mode (event 42). Event 46 takes a screenshot when
     * it is 2 and records a segment otherwise.
     */
    private var cameraMode: Int = 1
    /**
     * Recording limit in milliseconds. The progress loop stops capture when recordedDuration
     * reaches it, and onCaptureRecordingDuration pins the last clip to it once the clip total has
     * reached it.
     */
    var maxDuration: Long = 60000
    /**
     * Milliseconds of recorded time after which the progress loop shows the next button.
     */
    private val delay: Long = 3 * 1000
    /**
     * Total recorded time in milliseconds. The progress loop advances it per tick,
     * getTotalClipDuration overwrites it with the sum of clip durations, and deleteClipAt
     * subtracts a removed clip.
     */
    var recordedDuration: Long = 0
    private var arModuleState: Int = 0

    /**
     * Main-looper handler of the progress loop; stopProgressUpdates nulls it, and
     * startProgressUpdates makes a new one when it is null.
     */
    private var handler: Handler? = null

    /**
     * Progress loop body, built once by startProgressUpdates and reused by later recordings.
     */
    private var progressRunnable: Runnable? = null
    /**
     * 1x until a speed event (33/35/36/37) or the preview path (48) assigns another rate.
     */
    private var playbackSpeed: Float = 1.0f
    private var screenName: String = "Camera screen"
    /**
     * Read by event 69 to decide whether the background gallery row becomes visible or stays
     * invisible; openImagePicker sets it to false.
     */
    private var isBackgroundVisible: Boolean = false
    /**
     * True in photo mode (event 42), false in video mode (event 41). It picks the "Photo" or
     * "Video" label sent with analytics and which option rows are shown.
     */
    private var isPhotoMode: Boolean = false
    private var flashEnabled = false
    /**
     * Id of the carousel asset last selected, set from the carousel listener. Event 72 passes it
     * with !! to add or remove a favourite, so it must be set by then.
     */
    private var assetId: String? = null

    /**
     * Name of the carousel asset last selected, sent with favourite analytics.
     */
    private var assetName: String? = null

    /**
     * Sound chosen for recording, from the intent or from a sound picker result. Its presence
     * makes the next button ask whether to continue with the audio, and it is forwarded to the
     * picker, template and preview screens.
     */
    private var audioModel: AudioVideoModel? = null
    /**
     * Frame taken by captureScreenshot and saved to cache by showSharePreview.
     */
    private var capturedBitmap: Bitmap? = null


    /**
     * Built-in "Segmentation Background Fill" effect, created once by setBackgroundSegmentation
     * and removed together with the current capture scene by removeBackgroundSegmentation.
     */
    private var segmentationFx: NvsCaptureVideoFx? = null

    /**
     * removeVideoEffect removes it from the streaming context by index and nulls it.
     */
    private var speedFx: NvsCaptureVideoFx? = null
    /**
     * Builder created in readIntentExtras and reused by showDiscardClipDialog, which sets its
     * message and buttons again each time.
     */
    private var dialogBuilder: AlertDialog.Builder? = null

    /**
     * Exit dialog from showExitDialog, kept so onCancelClicked can cancel it.
     */
    private var exitDialog: AlertDialog? = null
    /**
     * Title of the chosen sound, forwarded to the picker, preview and post screens as
     * pick_sound_title, with an empty string in place of null or empty.
     */
    private var pickSoundTitle: String? = null
    var cameraParams: ScreenInfo? = null

    /**
     * Local uri of the chosen audio file. While it is non-null the player is built, started and
     * paused with recording; releasePlayer and pausePlayback do nothing when it is null.
     */
    private var audioUri: Uri? = null
    private var audioId: String? = null
    private var audioType: String? = null
    
    /**
     * Player for the chosen audio, built by preparePlayer or preparePlaybackAt only when this is
     * null, so it has to be released and nulled before another track can be prepared.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playbackPosition = 0
    /**
     * Playback position saved by releasePlayer; playAudioTrack and onResume rebuild the player at
     * this position.
     */
    private var lastPosition: Int = 0
    /**
     * Result of isFunctionAvailable(0) on arSceneFx's manipulator, read in initViews.
     */
    var arSceneAvailable: Boolean = false
    /**
     * True while an AR scene prompt is in use. onInstalled and onRemoved prepare a scene only
     * while it is false, and hideRecordingIndicator, stopRecording and showArScenePrompt set it
     * back to false.
     */
    var arPromptVisible: Boolean = false
    var arModelSize: Int = 0
    /**
     * Created and started by applyBeautyState in mode 1; setBackgroundSegmentation registers the
     * segmentation effect with it.
     */
    var makeupManager: com.veltatix.makeup.MakeupManager? = null
    var pendingCapture: Boolean = false
    var assetId1:String ? = null
    var assetType1 :String? = null
    /**
     * Package id of the selected carousel asset; syncProgressWithPath shows the wave loader only
     * for a path equal to it.
     */
    var packageId :String? = null

    // Keeps re-running FPS detection while the activity is still alive.
    class ActivityHandler(arActivity: CameraActivity) :
        Handler(Looper.getMainLooper()) {
        /**
         * A weak reference lets the activity be collected while messages are still queued; a
         * message arriving after that returns early.
         */
        private val activityRef: WeakReference<CameraActivity> = WeakReference(arActivity)

        /**
         * Only message 1001 is acted on; any other what value falls through the when and is
         * ignored.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val arActivity = activityRef.get() ?: return
            when (msg.what) {
                1001 -> triggerFpsDetection(arActivity)
            }
        }
    }


    /**
     * Static helpers that let listeners, adapters and sheets outside the instance read or set
     * private state and call private methods, each taking the activity as an argument.
     */
    companion object {
        @JvmField
        var isRecording = false

        private fun showMessage(instance: CameraActivity, message: String) {
            AppUtils.showToast(instance, message)
        }

        /**
         * Sets captureReady, which hides textView26 in updateSpeedIcon and switches
         * updateButtonsBasedOnMode to its background-mode layout.
         */
        fun setCapturing(activity: CameraActivity, flag: Boolean) {
            activity.captureReady = flag
        }

        /**
         * Writes cameraFacing, the device index used by the next preview start.
         */
        fun setCameraMode(cameraActivity: CameraActivity, cameraMode: Int) {
            cameraActivity.cameraFacing = cameraMode


        }

        /**
         * Stores or clears the countdown that onBackPressed cancels.
         */
        fun setCountdownTimer(cameraActivity: CameraActivity, countDownTimer: CountDownTimer?) {
            cameraActivity.countDownTimer = countDownTimer
        }

        /**
         * Runs one FPS detection and queues the next.
         */
        fun triggerFpsDetection(device: CameraActivity) {
            device.scheduleFpsDetection()
        }

        /**
         * Passes the carousel position on to loadEffectsPage, which decides whether another page
         * is needed.
         */
        fun loadMoreEffects(cameraActivity: CameraActivity, lastVisible: Int) {
            cameraActivity.loadEffectsPage(lastVisible)

        }

        fun setSubPropList(cameraActivity: CameraActivity, subPropList: SubPropList?) {
            cameraActivity.subPropList = subPropList

        }

        /**
         * Shows the prompt text of the AR scene package under the given key.
         */
        fun applySelectionVisibility(cameraActivity: CameraActivity, key: String) {
            cameraActivity.showArScenePrompt(key)
        }


        /**
         * Keeps the loaded interstitial in permissionHelper, or clears it with null when loading
         * failed.
         */
        fun setCaptureSession(cameraActivity: CameraActivity,session: InterstitialAd?) {
            cameraActivity.permissionHelper = session

        }

        /**
         * The first value reaches updateFavourite as its favourite flag and the second as the
         * position; the carousel listener passes isFavourite first to match.
         */
        fun forwardGridUpdate(cameraActivity: CameraActivity,position: Int, isAdd: Int) {
           cameraActivity.updateFavourite( position,  isAdd)
        }

        fun setTotalDuration(cameraActivity: CameraActivity, recordedDuration: Long) {
            cameraActivity.recordedDuration = recordedDuration

        }
        /**
         * Request code of the background picker opened by openImagePicker; onActivityResult hands
         * its data to handleSelectedFiles.
         */
        private const val REQUEST_CODE_PICK_BG_IMAGE = 4014
        /**
         * Status code a sub-prop page must carry before it is appended to the tabs.
         */
        private const val RESPONSE_CODE_OK = 200

        /**
         * Called from the IO coroutine in loadEffectsMenu.
         */
        @JvmStatic
        fun setMainEffectsProp(it: CameraActivity, prop: Prop)
        {
            it.mainEffectsProp=prop
        }

        /**
         * Resets the wave loader to 0 and shows or hides it through setProgressVisible.
         */
        @JvmStatic
        fun updateBottomBarVisibility(it: CameraActivity, b: Boolean) {
            it.setProgressVisible(b)
        }

        @JvmStatic
        fun setAssetId(it: CameraActivity, id: String?) {
            it.assetId=id
        }

        @JvmStatic
        fun setAssetName(it: CameraActivity, name: String?) {
            it.assetName=name
        }
        // Opens the asset dialog for the current carousel item and logs the selection.
        private fun trackAssetSelected(activity: CameraActivity) {
            val carouselAdapter = activity.carouselAdapter

            // Runs only when the carousel has items; any exception inside, such as mainEffectsProp
            // not yet being set, is logged and no dialog opens.
            if (carouselAdapter != null && carouselAdapter.getCarouselList().isNotEmpty()) {
                if (carouselAdapter.getCarouselList().size > 0) {
                    try {
                        val selectedItem = activity.mainEffectsProp
                        val effectId = selectedItem._id
                        val effectName = selectedItem.name
                        val effectSubId = activity.effectsCategoryAdapter
                        val subPropId: String
                        val subPropName: String
                        // Sub-prop id and name come from the selected tab when it is a
                        // CameraCategory or SubProp; otherwise, and when there are no tabs, both
                        // are empty strings.
                        if (effectSubId.getItems().size > 0) {
                            val itemLocal = activity.effectsCategoryAdapter.getSelectedItem()
                            if (itemLocal is CameraCategory) {
                                subPropId = itemLocal._id
                                subPropName = itemLocal.name
                            } else if (itemLocal is SubProp) {
                                subPropId = itemLocal._id
                                subPropName = itemLocal.name
                            } else {
                                subPropId = ""
                                subPropName = ""
                            }
                        } else {
                            subPropId = ""
                            subPropName = ""
                        }
                        val assetList = carouselAdapter.getCarouselList()
                        // The item under the carousel's current position is cast to Asset; a
                        // non-Asset entry there throws and ends in the catch.
                        val assetItem = assetList.get(
                            activity.activityCameraBinding.newcarouse.currentItem
                        ) as Asset
                        // The sub-prop details are attached to the asset before the dialog reads
                        // it.
                        assetItem.subPropDetails =
                            Asset.SubPropDetails(
                                "",
                                subPropId,
                                subPropName
                            )
                        assetItem.subPropDetails?.propId = subPropId
                        assetItem.subPropDetails?.name = subPropName
                        // "SCR_Camera" goes in as the dialog's assetName, which the share and copy
                        // analytics then report.
                        activity.showAssetDialog(
                            activity.assetId,
                            assetItem,
                            "SCR_Camera"
                        )
                        CameraAnalytics.Companion.lensInfoClick(
                            activity,
                            activity.getPrefs().getUserId(),
                            effectName,
                            effectId,
                            subPropName,
                            subPropId,
                            assetItem._id,
                            assetItem.name,
                            if (activity.isPhotoMode) "Photo" else "Video"
                        )
                    }catch (e: Exception){
                        Logger.error("CameraActivity",e)
                    }
                }
            }

        }

        // Shows the wave loader.
        private fun showProgressLoader(activity: CameraActivity) {
            activity.setProgressVisible(true)
        }

        // Resets the wave loader and hides it.
        private fun resetProgressLoader(activity: CameraActivity) {
            activity.activityCameraBinding.waveLoadingView.visibility = View.GONE
            activity.activityCameraBinding.waveLoadingView.setProgressValue(0)
            activity.activityCameraBinding.waveLoadingView.setCenterTitle("0 %")
            activity.setProgressVisible(false)
        }

        // Shows the progress on the wave loader: a percentage up to 95, a tick mark up to 99,
        // hidden otherwise.
        private fun updateProgress(activity: CameraActivity, progress: Int) {
            // For example 50 sets the wave to 50 and shows "50 %", 97 shows the tick string, 100
            // resets to 0 with "0 %" and hides the loader, and 0 or below resets and hides it.
            CoroutineScope(Dispatchers.Main).launch {
                val waveLoadingView = activity.activityCameraBinding.waveLoadingView
                if (progress > 0) {
                    activity.activityCameraBinding.waveLoadingView.setProgressValue(progress)
                    if (progress in 1..95) {
                        activity.activityCameraBinding.waveLoadingView.setCenterTitle(progress.toString() + " %")
                        activity.activityCameraBinding.waveLoadingView.setCenterTitleColor(
                            activity.resources.getColor(R.color.white)
                        )
                    } else if (progress in 96..99) {
                        activity.activityCameraBinding.waveLoadingView.setCenterTitle(
                            activity.resources.getString(R.string.rigth_tick_mark)
                        )
                        activity.activityCameraBinding.waveLoadingView.setCenterTitleColor(
                            activity.resources.getColor(R.color.white)
                        )
                    } else {
                        if (progress > 99) {
                            activity.activityCameraBinding.waveLoadingView.setProgressValue(0)
                            activity.activityCameraBinding.waveLoadingView.setCenterTitle("0 %")
                        } else {
                            activity.activityCameraBinding.waveLoadingView.setProgressValue(0)
                        }
                        activity.activityCameraBinding.waveLoadingView.visibility = View.GONE
                    }
                } else {
                    waveLoadingView.setProgressValue(0)
                    activity.activityCameraBinding.waveLoadingView.visibility = View.GONE
                }
            }
        }

        // Keeps the wave loader visible only while the given path is the pending one.
        private fun syncProgressWithPath(activity: CameraActivity, path: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                if (path != null) {
                    // With no packageId stored nothing changes. For example with packageId "p1", a
                    // path "p1" shows the loader and "p2" resets and hides it; a null path changes
                    // nothing.
                    if (!activity.packageId.isNullOrEmpty() && activity.packageId != "") {
                        if (activity.packageId == path) {
                            activity.activityCameraBinding.waveLoadingView.visibility = View.VISIBLE
                        } else {
                            activity.activityCameraBinding.waveLoadingView.setProgressValue(0)
                            activity.activityCameraBinding.waveLoadingView.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // Opens the filter sheet and logs the click.
        private fun showFilterDialog(activity: CameraActivity, view: View) {
            // Hides the option panel first, then opens StickerBottomSheet under tag "TAG1" and
            // logs a filter click with the current mode.
            activity.togglePanelVisibility(View.GONE)
            StickerBottomSheet.newInstance(activity)
                .show(activity.supportFragmentManager, "TAG1")
            CameraAnalytics.Companion.filterClick(
                activity,
                activity.getPrefs().getUserId(),
                "Camera screen",
                "Filter",
                if (activity.isPhotoMode) "Photo" else "Video"
            )
        }

        @JvmStatic
        fun getCaptureVideoFx(activity: CameraActivity): NvsCaptureVideoFx? {
            // Returns arFx, which is arSceneFx.
            return activity.arFx
        }

        @JvmStatic
        fun refreshEffects(activity: CameraActivity) {
            // Opens the preview screen with the current clips; the progress loop calls it when the
            // time limit is reached.
            activity.openPreview()
        }

        @JvmStatic
        private fun onTemplateClick(activity: CameraActivity, it: View) {
            // Templates open only when no clips were recorded and the screen is not in a
            // collection flow; otherwise a validation toast is shown.
            activity.togglePanelVisibility(View.GONE)
            val list = activity.clipList
            if (list != null) {
                if (list.size <= 0 && !activity.inCollection && !activity.isAddToExistingCollection()) {
                    activity.openTemplateLanding()
                    try {
                        activity.getPrefs()
                        // The template click is logged only for a logged-in user; the general
                        // interaction event is sent either way, in its own try.
                        if (activity.getPrefs().isLoggedIn()) {
                            CameraAnalytics.templateClick(
                                activity,
                                activity.getPrefs().getUserId()
                            )
                        }
                        try {
                            Logger.logInfo("CameraActivity", "Camera on Template open")
                            AppUtils.sendAnalyticsEvent(
                                activity,
                                "Interaction",
                                "",
                                "",
                                "",
                                "SCR_Camera",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "template_icon_click",
                                "",
                                "",
                                "131"
                            )
                        } catch (e: Exception) {
                            Logger.logError("CameraActivity", e)
                        }
                    } catch (e: Exception) {
                        Logger.logError("CameraActivity", e)
                    }
                } else {
                    AppUtils.showToast(
                        activity,
                        activity.getString(R.string.camera_features_validation)
                    )
                }
            }
        }

        @JvmStatic
        fun getAudioVideoModel(activity: CameraActivity): AudioVideoModel? {
            return activity.audioModel
        }

        @JvmStatic
        fun evaluateFlag(activity: CameraActivity, flag: Boolean): Boolean {
            // Forwards to startCapturePreview, which returns true unless a preview start was
            // attempted and failed.
            return activity.startCapturePreview(flag)
        }

        @JvmStatic
        private fun onCaptureOptionClick(activity: CameraActivity, it: View) {
            // Closes the option panel and any AR prompt, then shows the explore sheet, reusing one
            // built earlier.
            activity.togglePanelVisibility(View.GONE)
            activity.hideRecordingIndicator()
            if (activity.bottomDialog == null) {
                activity.bottomDialog = ExploreBottomSheet.newInstance(activity)
            }
            activity.bottomDialog?.show(activity.supportFragmentManager, "TAG12")
            CameraAnalytics.exploreClick(
                activity,
                activity.getPrefs().getUserId(),
                "SCR_Camera",
                if (activity.isPhotoMode) "Photo" else "Video"
            )
        }

        @JvmStatic
        fun getCameraHelper(activity: CameraActivity): CameraActivityViewModel? {
            // Returns cameraActivityViewModel, which initParams assigns.
            return activity.cameraActivityViewModel
        }

        @JvmStatic
        fun callNavigateToPost(activity: CameraActivity, id: String, isFromAd: Boolean, screenName: Boolean) {
            activity.navigateToPost(id, isFromAd, screenName)
        }

        @JvmStatic
        fun getCurrentPanelMode(activity: CameraActivity): Int {
            // Returns cameraFacing, the current device index.
            return activity.cameraFacing
        }

        @JvmStatic
        fun callResetCaptureState(activity: CameraActivity) {
            // Ends the current segment through stopCapture.
            activity.stopCapture()
        }

        @JvmStatic
        fun getOverlayPanel(activity: CameraActivity): CarouselAdapter? {
            return activity.carouselAdapter
        }

        @JvmStatic
        fun callReleasePlayer(activity: CameraActivity) {
            activity.releasePlayer()
        }
        /**
         * Starts the camera for result with request 15 and sets
         * DiscoverLandingFragment.resumeCheckPending, unless PostVideoService reports an upload in
         * progress, in which case only a wait toast is shown.
         */
        fun launchWithAsset(activity: Activity, source: String?, asset: Asset?) {
            if (!PostVideoService.isUploading) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("camera_source", source)
                if (asset != null) intent.putExtra("camera_assets", asset)
                activity.startActivityForResult(intent, 15)
                DiscoverLandingFragment.resumeCheckPending = true
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.wait_for_video_upload))
            }
        }


        /**
         * Same as launchWithAsset without the camera_assets extra.
         */
        fun launch(activity: Activity, source: String?) {
            if (!PostVideoService.isUploading) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("camera_source", source)
                activity.startActivityForResult(intent, 15)
                DiscoverLandingFragment.resumeCheckPending = true
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.wait_for_video_upload))
            }
        }
    }

    /**
     * Registering in the constructor meets the rule that result launchers be registered before the
     * activity is started; openVideoPicker launches through it.
     */
    init {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(this, result)
        }
    }

    /**
     * Handles the background picker result. The first selected project's video path is used, else
     * its image path; with neither, an empty path is set. A null intent or empty list throws and
     * is logged.
     */
    private fun handleSelectedFiles(data: Intent?) {
        try {
            val files = data!!.getParcelableArrayListExtra<VideoProject>("selected_files")!!
            var path: String = ""
            var type: String = ""
            if (files[0]?.videoPath != null) {
                path = files[0].videoPath
                type = "Video"
            } else if (files[0].imagePath != null) {
                path = files[0].imagePath
                type = "Image"
            }

            // The chosen file becomes the only background layer clip of a capture scene, cropped
            // to fill, and the scene is applied under the id that loadCaptureScene stored.
            val sceneInfo = NvsCaptureSceneInfo()
            val backgroundClipArray : MutableList<NvsCaptureSceneInfo.ClipData> = ArrayList()
            val clipData = NvsCaptureSceneInfo.ClipData()
            clipData.scan = 1.0f
            clipData.imageFillMode = "crop"
            clipData.mediaPath = path

            backgroundClipArray.add(clipData)

            sceneInfo.bgLayerClipDataList.addAll(backgroundClipArray)
            streamingContext!!.applyCaptureScene(currentSoundId, sceneInfo)
            CameraAnalytics.addBackgroundClick( this,
                getPrefs().getUserId(), type,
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
     * Shows or hides the effect controls and always closes the options overlay. At carousel
     * position 0 the effect actions, info and favourite button stay hidden whatever visibility is
     * given.
     */
    private fun setControlsVisibility(visibility: Int) {
        try {
            activityCameraBinding.optionsOverlay.visibility = View.GONE
            activityCameraBinding.effectActionsLayout.visibility = visibility
            activityCameraBinding.effectInfoLayout.visibility = visibility
            activityCameraBinding.favEffectButton.visibility = visibility
            activityCameraBinding.cardView4.visibility = visibility

            if (activityCameraBinding.newcarouse.currentItem == 0) {
                activityCameraBinding.effectActionsLayout.visibility = View.GONE
                activityCameraBinding.effectInfoLayout.visibility = View.GONE
                activityCameraBinding.favEffectButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    private fun applyAsset(fx: Asset?) {
        // fx must be non-null; the carousel then shows only this asset.
        carouselAdapter?.showSingleAsset(fx!!)
    }

    /**
     * Asks whether to keep the chosen sound. The callback's onRefresh opens the picker with the
     * audio extras, and onError opens it without them through updateRecordingState(true).
     */
    private fun showContinueWithAudioDialog() {
        try {
        val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(getString(R.string.continue_with_audio))
        val boldSpan = StyleSpan(Typeface.BOLD)
        val titleStart = spannableBuilder.length
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.black))
            spannableBuilder.append(" " + audioModel?.audioTitle)
            // Bold and black apply only to the audio title
            spannableBuilder.setSpan(colorSpan, titleStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableBuilder.setSpan(boldSpan, titleStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        // The question mark is appended after the spans were set with an exclusive end, so it
        // stays unstyled.
        spannableBuilder.append(" ?")
        AppDialogUtils.showSaveFileDialog(
            this,
            getString(R.string.confirmation),
            spannableBuilder,getString(R.string.yes),
            getString(R.string.no), object :ItemActionCallback{
                override fun onRefresh() {
                launchImagePicker()
            }

                override fun onError() {
                updateRecordingState(this@CameraActivity, true)
            }


        } )
        } catch (e: java.lang.Exception) {
            Logger.logException("CameraActivity", e)
        }

    }


    /**
     * Turns audioModel.audioPath into a local audioUri, then loads the thumbnail and rebuilds the
     * player. A null model returns at once; a stringAudioId becomes audioId, with audioType
     * defaulting to "systemAudio" when empty.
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

            // Starts the add-sound animation before the file is resolved.
            setLoadingAnimation(true)
            val selectedUri = Uri.parse(audioModel!!.audioPath) ?: return
            try {
                // A path that exists as given is used directly; otherwise the uri is resolved to a
                // file path, and a resolved path naming no file ends the method.
                val audioFile = File(selectedUri.path!!)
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
                // An empty title returns before the thumbnail and player are touched, leaving
                // audioUri set.
                if (TextUtils.isEmpty(pickSoundTitle)) {
                    return
                }
            } catch (e: Exception) {
                Logger.logMessage("CameraActivity","Sound Selection problem$e")
                return
            }
            try {
                AppUtils.loadImageWithPlaceholder(
                    this, activityCameraBinding.soundThumbnail,
                    audioModel?.thumbnailId,
                    R.drawable.ic_default_thumbnail
                )

                // The old player is released first because preparePlayer builds a new one only
                // when mediaPlayer is null; if audioUri is still null here, the !! throws and the
                // catch logs it.
                releasePlayer()
                preparePlayer(audioUri!!)

            } catch (e: java.lang.Exception) {
                Logger.logMessage("CameraActivity", e.toString())
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }


    private fun applySegmentType() {
        // Nothing happens until setBackgroundSegmentation has created the effect. The segment type
        // follows cameraFacing, any other index leaves it unchanged, and loadCaptureScene runs
        // afterwards.
        val segment: NvsFx = segmentationFx ?: return
        if (cameraFacing == 0) {
            segment.setMenuVal("Segment Type", "Background")
        } else if (cameraFacing == 1) {
            segment.setMenuVal("Segment Type", "Half Body")
        }
        loadCaptureScene()
    }

    private var currentPosition = 0

    private var captureMode = 1

    private var currPauseState = false

    /**
     * Recording models by index, created empty in initParams; deleteRecordedFiles and
     * navigateToPost read from it.
     */
    private var propCache: MutableMap<Int, VideoRecordingModel>? = null
    private val durationLimit: Long = 0

    private var currentAssetId: String? = null

    private var mIsCollection = false
    private var mCollectionPostType: String? = null
    private var mCollectionId: String? = null
    private var mCollectionName: String? = null
    private var mCollectionPrivacy = 0

    /** Shows the share sheet for an effect asset. */
    private fun showAssetDialog(
        firstAssetId: String?,
        mAsset: Asset?,
        assetName: String?
    ) {
        // A null first id becomes an empty string. mAsset and assetName are dereferenced with !!,
        // so both must be non-null.
        assetDialog = ShareEffectBottomSheet.newInstance(
            firstAssetId?.ifEmpty { "" } ?: "",
            mAsset!!,
            object : AssetStateCallback {
                override fun onAssetStart(asset: Asset?) {
                    // Builds the content bean for the share sheet from the asset, falling back to
                    // firstAssetId for both ids when the asset has none.
                    val mContentListBean = ContentListBean()
                    mContentListBean.setUserCode(getPrefs().userCode)
                    mContentListBean.setName(asset?.name)
                    mContentListBean.setThumbnailURL(asset?.thumbnailUrl)
                    mContentListBean.setProfilePhoto(asset?.thumbnailUrl)
                    mContentListBean.set_id(asset?._id)
                    if (asset?._id.isNullOrEmpty() && firstAssetId != null) {
                        mContentListBean.setAssetId(firstAssetId)
                        mContentListBean.set_id(firstAssetId)
                    }
                    mContentListBean.setFav(asset?.isFavEffect)
                    showShareFragment(mContentListBean, "CameraActivity")
                    val mainPropId = mainEffectsProp._id
                    val mainPropName = mainEffectsProp.name
                    var subEffectPropId: String? = ""
                    var subEffectPropName: String? = ""
                    // Sub-effect id and name come from the selected tab when it is a
                    // CameraCategory or SubProp and stay empty otherwise.
                    if (effectsCategoryAdapter.getItems().size > 0) {
                        when (val item = effectsCategoryAdapter.getSelectedItem()) {
                            is CameraCategory -> {
                                subEffectPropId = item._id
                                subEffectPropName = item.name
                            }

                            is SubProp -> {
                                subEffectPropId = item._id
                                subEffectPropName = item.name
                            }

                            else -> {

                            }
                        }
                    }

                    CameraAnalytics.assetShareClick(
                        this@CameraActivity,
                        getPrefs().userCode, assetName,
                        mainPropId,
                        mainPropName,
                        mContentListBean.get_id(),
                        asset?.name,
                        mainPropId,
                        mainPropName,
                        subEffectPropId,
                        subEffectPropName, "yes"
                    )
                }

                override fun onAssetEnd(asset: Asset?) {
                    // Builds the copy text: one of five templates around the trimmed asset name,
                    // then a link ending in /camid/ and the asset id, plus the user code when one
                    // exists.
                    val builder = StringBuilder()
                    builder.append("https://api.videoshare.example/share")
                    val arr = arrayOfNulls<String>(5)
                    arr[0] =
                        getString(com.jet.wakau.R.string.msg_assets_first_start) + " *" + asset!!.name!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_first_end)
                    arr[1] =
                        getString(com.jet.wakau.R.string.msg_assets_sceond_start) + " *" + asset.name!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_sceond_end)
                    arr[2] =
                        getString(com.jet.wakau.R.string.msg_assets_third_start) + " *" + asset.name!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_third_end)
                    arr[3] =
                        getString(com.jet.wakau.R.string.msg_assets_fourth_start) + " *" + asset.name!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_fourth_end)

                    arr[4] =
                        getString(com.jet.wakau.R.string.msg_assets_fifth) + " " + getString(
                            com.jet.wakau.R.string.msg_assets_fifth_center
                        ) + " *" + asset.name!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_fifth_end)
                    // Math.random is below 1, so the index is 0 to 4; for example 0.73 gives 3.65
                    // and picks template 3.
                    val index = (Math.random() * 5).toInt()
                    var copyData = arr[index]
                    // An asset without an id uses firstAssetId in the link.
                    val assetId1 = if (asset._id
                            .isNullOrEmpty()
                    ) firstAssetId else asset._id
                    if (TextUtils.isEmpty(getPrefs().userCode)) {
                        // append returns the builder itself, so the template embeds the base plus
                        // the /camid/ part; with a user code, a slash and the code follow it.
                        copyData += " \n ${builder.append("/camid/$assetId1")}"
                    } else {
                        copyData += " \n ${builder.append("/camid/$assetId1")}/${getPrefs().userCode}"
                    }
                    // The text goes to the system clipboard under the label "Copied Text", then a
                    // styled toast confirms.
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", copyData)
                    clipboard.setPrimaryClip(clip)
                    AppUtils.showStyledToast(this@CameraActivity, getString(com.jet.wakau.R.string.copied))

                    val mainPropId = mainEffectsProp._id
                    val mainPropName = mainEffectsProp.name
                    var subEffectPropId: String? = ""
                    var subEffectPropName: String? = ""
                    if (effectsCategoryAdapter.getItems().size > 0) {
                        when (val item = effectsCategoryAdapter.getSelectedItem()) {
                            is CameraCategory -> {
                                subEffectPropId = item._id
                                subEffectPropName = item.name
                            }

                            is SubProp -> {
                                subEffectPropId = item._id
                                subEffectPropName = item.name
                            }

                            else -> {

                            }
                        }
                    }

                    // The copy event sends an empty string where the share event sends the main
                    // prop id.
                    CameraAnalytics.assetCopyClick(
                        this@CameraActivity,
                        getPrefs().userCode, assetName,
                        "",
                        mainPropName,
                        asset._id,
                        asset.name,
                        mainPropId,
                        mainPropName,
                        subEffectPropId,
                        subEffectPropName, "yes"
                    )
                }
            },
            this, this, assetName!!
        )
       assetDialog?.show(supportFragmentManager, "TAG1")
    }

    /** Runs a three-second countdown on screen, then hands over to the view model. */
    private fun startCountdown() {
        try {
            activityCameraBinding.textView2.visibility = View.VISIBLE
            activityCameraBinding.btnRecord.isEnabled = false
            // Ticks every second for three seconds. The label shows millisUntilFinished / 1000 +
            // 1, so ticks near 2999, 1999 and 999 ms show 3, 2 and 1. The record button stays
            // disabled until it finishes.
            countDownTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    activityCameraBinding.textView2.text = "${millisUntilFinished / 1000 + 1}"
                }

                override fun onFinish() {
                    activityCameraBinding.btnRecord.isEnabled = true
                    // Clearing countDownTimer lets back work normally again, and clearing
                    // cameraReady makes the case-46 handling that follows capture directly instead
                    // of counting down again.
                    countDownTimer = null
                    cameraReady = false
                    activityCameraBinding.textView2.visibility = View.GONE
                    cameraActivityViewModel.postActionCode46()
                    tintImage(activityCameraBinding.ivTimer, com.jet.wakau.R.color.white)
                }
            }
            countDownTimer?.start()
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /** Resets the selected audio to its initial state. */
    private fun resetAudioSelection() {
        try {
            // Only acts when audio was chosen; the model is replaced with an empty AudioVideoModel
            // rather than null, and the id, type and title strings are emptied.
            if (audioUri != null) {
                audioModel = AudioVideoModel()
                audioUri = null
                pickSoundTitle = ""
                audioId = ""
                audioType = ""
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /** open the preview after taking the pictutre or video*/
    private fun openPreview() {
        try {
            // Collection extras are forwarded only when this activity's intent carried them, but
            // with the values stored by readIntentExtras. is_collection also goes along when the
            // post type is AddNewPostInCollection.
            val intentPreview =
                Intent(this@CameraActivity, CameraPreviewActivity::class.java).apply {
                    putParcelableArrayListExtra("recordedVideoClips", clipList)
                    audioModel?.let { putExtra("audio_model", it) }
                    if (intent.hasExtra("hash_tag_details"))
                        putExtra("hash_tag_details", intent.getStringExtra("hash_tag_details"))
                    putExtra("pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle)
                    putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
                    putExtra("audioType", if (TextUtils.isEmpty(audioType)) "" else audioType)
                    if (intent.hasExtra("collection_post_type"))
                        putExtra("collection_post_type", collectionPostType)
                    if (intent.hasExtra("is_collection") || (intent.hasExtra("collection_post_type") && (intent.getStringExtra("collection_post_type") == "AddNewPostInCollection")))
                        putExtra("is_collection", inCollection)
                    if (intent.hasExtra("collection_post_collection_id"))
                        putExtra("collection_post_collection_id", collectionId)
                    if (intent.hasExtra("collection_post_collection_name"))
                        putExtra("collection_post_collection_name", collectionName)
                    if (intent.hasExtra("collection_post_collection_privacy"))
                        putExtra("collection_post_collection_privacy", collectionPrivacy)
                    if (intent.hasExtra("selected_files"))
                        putParcelableArrayListExtra(
                            "selected_files",
                            selectedFiles as ArrayList<out Parcelable?>?
                        )
                }

            // The applied effects ride along for the preview; its result comes back under request
            // 7, which handleIntentDispatch handles.
            intentPreview.putParcelableArrayListExtra("applyAssets", appliedAssets)

            startActivityForResult(intentPreview, 7)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }
    
    /** Deletes recorded file */
    private fun deleteRecordedFiles() {
        try {
            // Nothing happens when propCache is empty. Entries are read by the keys 0 until size;
            // a missing key throws at the !!, and the catch logs it.
            if (propCache != null && propCache!!.size > 0) {
                for (i in 0 until propCache!!.size) {
                    // Only models with a video path have their files deleted and their time
                    // subtracted; the speed-adjusted file is deleted too when present.
                    if (!TextUtils.isEmpty(propCache!![i]!!.getVideoPath())) {
                        var videoPath = propCache!![i]!!.getVideoPath()
                        File(videoPath).let { if (it.exists()) it.delete() }
                        if (!TextUtils.isEmpty(propCache!![i]!!.getVideoPathWithSpeed())) {
                            videoPath = propCache!![i]!!.getVideoPathWithSpeed()
                            File(videoPath).let { if (it.exists()) it.delete() }
                        }
                        recordedDuration -= propCache!![i]!!.getVideoTime()

                    }
                }
                // After the loop the audio is rewound and the total is set to 0 regardless of the
                // subtractions.
                if (audioUri != null) mediaPlayer?.seekTo(0)
                recordedDuration = 0
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "file delete error: $e")
        }
    }

    /**open the video picker activity*/
    private fun openVideoPicker() {
        // Opens the picker for videos only, labelled as coming from the user profile collection.
        // The result returns through permissionLauncher, where RESULT_OK makes this activity
        // finish with RESULT_OK.
        try {
            val intent = Intent(this@CameraActivity, VideoImagePickerActivity::class.java)
            // Earlier selections go along only on the carousel path (finishOnBack) and only when
            // there are any.
            if (finishOnBack && !selectedFiles!!.isEmpty()) {
                intent.putParcelableArrayListExtra(
                    "selected_files",
                    selectedFiles as ArrayList<out Parcelable?>?
                )
            }
            intent.putExtra("collection_post_source_activity", "UserProfileCollection")
            if (getIntent().hasExtra("hash_tag_details"))
                intent.putExtra("hash_tag_details", getIntent().getStringExtra("hash_tag_details"))
            intent.putExtra("only_video", true)
            // Without a post type in the intent, AddNewPostInCollection is sent; privacy defaults
            // to 1.
            intent.putExtra(
                "collection_post_type",
                if (getIntent()
                        .hasExtra("collection_post_type")
                ) getIntent().getStringExtra("collection_post_type") else "AddNewPostInCollection"
            )
            intent.putExtra("is_collection", "is_collection")
            if (getIntent().hasExtra("collection_post_collection_id"))
                intent.putExtra(
                    "collection_post_collection_id",
                    getIntent().getStringExtra("collection_post_collection_id")
                )
            if (getIntent().hasExtra("collection_post_collection_name"))
                intent.putExtra(
                    "collection_post_collection_name",
                    getIntent().getStringExtra("collection_post_collection_name")
                )
            if (getIntent().hasExtra("collection_post_collection_privacy"))
                intent.putExtra(
                    "collection_post_collection_privacy",
                    getIntent().getIntExtra("collection_post_collection_privacy", 1)
                )
            permissionLauncher!!.launch(intent)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    /**
     * Mode tab highlighter: gives the chosen tab the grey rounded background, clears the other,
     * and shows or hides the speed and expand controls.
     */
    private fun setControlsVisibility(selectedView: TextView?, otherView: TextView?, visibility: Int) {
        try {
            selectedView?.setBackgroundResource(R.drawable.drawable_round_corner_background_gray)
            otherView?.setBackgroundResource(0)
            activityCameraBinding.speedLayout.visibility = visibility
            activityCameraBinding.ivExpandOptions.visibility = visibility
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }
    /**
     * Set when startCapturePreview fails to start the preview.
     */
    private var captureFailed = false
    private var extraValue: String? = null

    /**
     * Assigned in initParams; its action LiveData feeds handleCameraEvent.
     */
    private lateinit var cameraActivityViewModel: CameraActivityViewModel
    private var pendingAdTarget: String? = null
    /**
     * Path handed to loadAsset and copied into a draft in navigateToPost.
     */
    var outputPath: String = ""

    /**
     * Opens the media picker with request 7. Unless withoutSound is true, the sound title, id and
     * type go along, plus the audio model, a one-photo limit and from_campaign_music when a model
     * exists. Collection extras and earlier selections are forwarded too.
     */
    private fun launchImagePicker(withoutSound: Boolean = false) {
        try {
            val pickerIntent = Intent(this, VideoImagePickerActivity::class.java)
            if (!withoutSound) {
                if (audioModel != null) {
                    pickerIntent.putExtra("audio_model", audioModel)
                    pickerIntent.putExtra("photo_counts", 1)
                    pickerIntent.putExtra("from_campaign_music", true)
                }
                pickerIntent.putExtra(
                    "pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle
                )
                pickerIntent.putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
                pickerIntent.putExtra("audioType", if (!TextUtils.isEmpty(audioType)) audioType else "")
            }
            if (intent.hasExtra("hash_tag_details")) {
                pickerIntent.putExtra("hash_tag_details", intent.getStringExtra("hash_tag_details"))
            }
            if (intent.hasExtra("collection_post_type")) {
                pickerIntent.putExtra("collection_post_type", intent.getStringExtra("collection_post_type"))
            }
            if (intent.hasExtra("collection_post_collection_id")) {
                pickerIntent.putExtra("collection_post_collection_id", intent.getStringExtra("collection_post_collection_id"))
            }
            if (intent.hasExtra("collection_post_collection_name")) {
                pickerIntent.putExtra("collection_post_collection_name", intent.getStringExtra("collection_post_collection_name"))
            }
            if (intent.hasExtra("collection_post_collection_privacy")) {
                pickerIntent.putExtra("collection_post_collection_privacy", intent.getIntExtra("collection_post_collection_privacy", 1))
            }
            if (selectedFiles!!.isNotEmpty()) {
                pickerIntent.putParcelableArrayListExtra("selected_files", selectedFiles as ArrayList<Parcelable>)
            }
            startActivityForResult(pickerIntent, 7)
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
    }

    private fun startCapturePreview(forceStart: Boolean, ): Boolean {
        try {
            // Refreshes the side panels for the current device first, and with permissions resets
            // the flash tint. Without the required permissions it returns true without starting.
            updateButtonsBasedOnMode(cameraFacing)
            if (hasRequiredPermissions()) {
                setFilterHighlight(false)
                // The preview is restarted only when forced or when the engine state is anything
                // other than capture preview. Otherwise the running preview is kept and true is returned.
                if (forceStart || engineState != NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
                    // The device index is cameraFacing and the other arguments are passed as they
                    // stand. On failure initAndStart is called, captureFailed is set and false is
                    // returned; exceptions are logged and yield true.
                    if (!streamingContext!!.startCapturePreview(
                            cameraFacing,
                            1,
                            8236,
                            null
                        )
                    ) {
                        initAndStart()
                        captureFailed = true
                        Logger.error("CameraActivity", "CameraError-> Failed to start capture preview!")
                        return false
                    } else {
                        return true
                    }
                } else {
                    return true
                }
            } else {
                return true
            }
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
        return true
    }


    /**
     * Handles leaving the camera. A record button tagged "1" means a segment is running, so only a
     * toast is shown; with clips the exit dialog asks first; with none the camera exits. A null
     * clipList does nothing.
     */
    private fun onRecordClicked() {
        try {
            if (activityCameraBinding.btnRecord.tag == "1") {
                AppUtils.showToast(this, getString(R.string.recording_running))
            } else {
                // Show dialog if clips were recorded
                if (clipList != null) {
                    if (clipList!!.size > 0) {
                        showExitDialog()
                    } else {
                        exitCamera()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }


    /*
     * Posts the update runnable after 3 seconds
     */
    private fun scheduleTimeout() {
        uiHandler.postDelayed(updateRunnable, 3000L)
    }


    /*
     * Removes pending 1001 messages from the handler
     */
    private fun cancelTimeout() {
        cameraHandler?.removeMessages(1001)
    }

    /**
     * Reports recording analytics from propCache, then routes the recorded file. Outside an
     * add-to-existing collection, the carousel path with no earlier selections shows the
     * collection validation dialog for outputPath and stops; otherwise the post or carousel screen
     * opens with request 7.
     */
    private fun navigateToPost(path: String, fromCamera: Boolean, comeAfterSoundMerge: Boolean) {
        try {
            var effectsSpeed = ""
            var filterCodes = ""
            // Models with an empty brightness code are skipped. Filter codes not starting with F0
            // are joined with trailing commas, so F0, F3 and F5 give "F3,F5,", and the last
            // non-zero speed is kept.
            for (model in propCache!!.values) {
                if (model != null) {
                    if (TextUtils.isEmpty(model.brightness.code)) {
                        continue
                    } else {
                        model.brightness.code.startsWith("B0", true)
                        if (!model.filter.code.startsWith("F0", true))
                            filterCodes = filterCodes + model.filter.code + ","
                        try {
                            if (model.speed != 0f) {
                                effectsSpeed = model.speed.toString()
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }


            val videoProperty = AppUtils.getVideoProperty(this, path)
            val audioTitle = if (audioModel != null) audioModel!!.getAudioTitle() else ""
            val sb = StringBuilder()
            sb.append("" + videoProperty.getVideoBits())
            sb.append("")
            val res = "" + videoProperty.getVideoWidth() + "x" + videoProperty.getVideoHeight()
            val dur = videoProperty.getVideoDuration().toString()
            // Fields are joined with |, e.g. "1080x1920|<duration>|No|No|F3,F5,|No|2|60 sec" for
            // two cached models and the 60000 ms limit.
            val allEffects = "$res|$dur|No|No|${filterCodes}|No|${propCache!!.size}|${maxDuration/1000} sec"
            AppUtils.sendAnalyticsEvent(
                this, "Interaction", "", "", "",
                "SCR_Camera", "next_click", "", "", "",
                audioTitle, sb.toString(), allEffects, "","","","131"
            )
            val events = CameraAnalytics.Companion
            events.speedSelection(this, getPrefs().getUserId(), effectsSpeed, "CameraActivity")
            events.filterSelection(
                this,
                getPrefs().getUserId(),
                filterCodes,
                "CameraActivity"
            )
        } catch (exception: Exception) {
            Logger.error("CameraActivity", "event error $exception")
        }
        // Analytics failures are only logged and do not stop the routing below.
        if (!isAddToExistingCollection()) {
            if (finishOnBack) {
                if (!intent.hasExtra("selected_files")) {
                    loadAsset(outputPath)
                    return
                } else {
                    val items =
                        intent.getParcelableArrayListExtra<Parcelable>("selected_files")
                    if (items!!.isEmpty()) {
                        loadAsset(outputPath)
                        return
                    }
                }
            }
        }

        // collection post flow - carousel if finishOnBack, else post video
        val destination = if (finishOnBack) {
            CollectionPostCarousalActivity::class.java
        } else PostVideoActivity::class.java

        val postIntent = Intent(this, destination).apply {
            putExtra(AppConstants.videoPathKey, path)
            putExtra("from_camera", fromCamera)
            putExtra("come_after_sound_merge", comeAfterSoundMerge)
            putExtra("pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle)
            putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
            putExtra("audioType", if (TextUtils.isEmpty(audioType)) "" else audioType)
            // videoSource is "Camera" when the caller says the file came after a sound merge and
            // "Gallery" otherwise.
            putExtra("videoSource", if (comeAfterSoundMerge) "Camera" else "Gallery")

        }
        if (intent.hasExtra("collection_post_type")) {
            postIntent.putExtra("collection_post_type", intent.getStringExtra("collection_post_type"))
        }
        if (intent.hasExtra("collection_post_collection_id")) {
            postIntent.putExtra("collection_post_collection_id", intent.getStringExtra("collection_post_collection_id"))
        }
        // On the carousel path the recorded file is copied into a draft, appended after the
        // intent's earlier selections and sent as selected_files; restartCapture then deletes
        // cached recordings and clears the audio choice.
        if (finishOnBack) {
            postIntent.putExtra("from_carousal", true)
            postIntent.putExtra("collection_post_source_activity", "CollectionPostCarousalActivity")

            val draftPath = StorageUtils.copyRecordedVideo(this, File(outputPath))
            val selected = ArrayList<Parcelable>()
            if (intent.hasExtra("selected_files") && intent.getParcelableArrayListExtra<Parcelable>("selected_files") != null) {
                selected.addAll(intent.getParcelableArrayListExtra("selected_files")!!)
            }
            selected.add(AppUtils.buildVideoDraft(this, draftPath, pickSoundTitle) as Parcelable)
            postIntent.putParcelableArrayListExtra("selected_files", selected)
            restartCapture()
        }
        if (intent.hasExtra("collection_post_collection_name")) {
            postIntent.putExtra(
                "collection_post_collection_name",
                intent.getStringExtra("collection_post_collection_name")
            )
        }
        if (intent.hasExtra("collection_post_collection_privacy")) {
            postIntent.putExtra(
                "collection_post_collection_privacy",
                intent.getIntExtra("collection_post_collection_privacy", 1)
            )
        }
        if (intent.hasExtra("collection_is_Update")) {
            postIntent.putExtra(
                "collection_is_Update",
                intent.getBooleanExtra("collection_is_Update", false)
            )
        }

        // The sound path is the chosen audio's uri path, or an empty string when there is none.
        val soundPath = if (audioUri != null) {
            if (!TextUtils.isEmpty(audioUri!!.path)) audioUri!!.path else ""
        } else ""
        postIntent.putExtra("pick_sound_uri", soundPath)
        startActivityForResult(postIntent, 7)

        hideProgressView()
        fromCarousal = comeAfterSoundMerge
        // Outside the carousel path the camera finishes with RESULT_OK right after starting the
        // next screen, going home first when it is the task root.
        if (!finishOnBack) {
            setResult(RESULT_OK)
            returnToMain()
        }
    }


    // region Dialog dismiss
    private fun dismissBottomSheet() {
        try {
            // Dismisses the share sheet only when it is visible.
            bottomSheetFragment?.let {
                if (it.isVisible) it.dismiss()
            }
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
    }
    // endregion

    private fun openCampaignSound() {
        // Uses the campaign's sound category when it has one (request 37). Without it, a logged-in
        // user gets the campaign form (request 38); otherwise effectsPending is set and showLoader
        // runs. The sticker-click event follows in each case, and exceptions are dropped silently.
        try {
            appCampaignDetails?.let {
                val campaignCategoryId = it.categoryId
                if (campaignCategoryId.isNullOrEmpty()) {

                    if (getPrefs().isLoggedIn() == true) {
                        startActivityForResult(
                            Intent(
                                this,
                                MusicCampaignFormActivity::class.java
                            ),
                            38
                        )
                    } else {
                        effectsPending = true
                        showLoader()
                    }
                } else {
                    val m = Intent(this, SoundCategoryActivity::class.java).apply {
                        putExtra("sound_category_id", it.categoryId)
                        putExtra("config_trending_music", true)
                        putExtra("pick_sound_source_screen", "CameraActivity")
                    }
                    startActivityForResult(m, 37)
                }
            }
            CameraAnalytics.Companion.stickerClick(
                this,
                getPrefs().getUserId(),
                getPrefs().getUserFullName(),
                getPrefs().getUserPhone()
            )
        } catch (exception: Exception) {

        }
    }


    private fun startRecording() {
        try {
            // Hides the controls that must not be used mid-segment and dims template and next.
            activityCameraBinding.linearLayoutCompat1.visibility = View.GONE
            hideRecordingIndicator()

            updateSelectionAlpha()
            setRecordingUiVisibility(View.GONE)

            // The record button is re-enabled after one second, so a second quick tap cannot end
            // the segment at once.
            activityCameraBinding.btnRecord.isEnabled = false
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000L)
                activityCameraBinding.btnRecord.isEnabled = true
            }
            // Tag "1" marks a running segment; event 46, stopCapture, onStop and onRecordClicked
            // read it.
            activityCameraBinding.btnRecord.tag = "1"
            activityCameraBinding.recordProgressView.visibility = View.VISIBLE
            // The progress view is scaled to maxDuration.
            cameraActivityViewModel.initProgressBar(
                activityCameraBinding.recordProgressView, maxDuration
            )
            // Add new clip
            var wkVideoClip = WkVideoClip()
            wkVideoClip.isImage = false
            // Each segment gets its own output path, the currently applied effects and the speed
            // it is recorded at.
            wkVideoClip.clipPath = MediaTimelineUtils.getVideoOutputPath(this@CameraActivity)
            try {
                if (appliedAssets != null) {
                    if (appliedAssets!!.isNotEmpty()) {
                        wkVideoClip.assetsType = appliedAssets
                    }
                }
            }catch (e :Exception){
                Logger.logException("CameraActivity", e)
            }

            wkVideoClip.speed = playbackSpeed
            // The clip is appended before recording starts, so the last list element is the one
            // the SDK writes to and onCaptureRecordingDuration updates.
            clipList?.add(wkVideoClip)

            // Start recording
            streamingContext?.startRecording(clipList!!.get(clipList!!.size - 1).clipPath)

            CameraAnalytics.Companion.speedSelection(this, getPrefs().getUserId(), playbackSpeed.toString(), "CameraActivity")


            try {
                // Audio playback and the progress loop start after the SDK recording, each in its
                // own try so a failure in one does not stop the other.
                playAudioTrack()
            } catch (exception: Exception) {
                Logger.logException("CameraActivity", exception)
            }
            try {

                startProgressUpdates()
            } catch (exception: Exception) {
                Logger.logException("CameraActivity", exception)
            }
            // With an asset at a carousel position above 0, a lens click is logged with the asset
            // and the selected tab; at position 0 a record or photo click is logged. Without a
            // carousel adapter the lens click carries no asset.
            if (carouselAdapter != null) {
                if (carouselAdapter!!.getCarouselList().isNotEmpty()) {
                    if (activityCameraBinding.newcarouse.currentItem > 0) {
                        val asset = carouselAdapter!!.getCarouselList()[activityCameraBinding.newcarouse.currentItem] as Asset
                        if ((effectsCategoryAdapter.getItems().size) > 0) {
                            val selectedItem = effectsCategoryAdapter.getSelectedItem()
                            var categoryId = ""
                            var categoryName = ""
                            if (selectedItem is CameraCategory) {
                                categoryId = selectedItem._id
                                categoryName = selectedItem.name
                            } else if (selectedItem is SubProp) {
                                categoryId = selectedItem._id
                                categoryName = selectedItem.name
                            }

                            CameraAnalytics.Companion.lensClick(
                                this,
                                getPrefs().getUserId(),
                                mainEffectsProp.name, mainEffectsProp._id, categoryName, asset._id,
                                asset.name,
                                if (isPhotoMode) "Photo" else "Video",
                                "yes"
                            )
                        }
                    } else {
                        CameraAnalytics.Companion.recordOrPhotoClick(
                            this,
                            getPrefs().getUserId(),
                            if (isPhotoMode) "Photo" else "Video"
                        )
                    }
                }
            } else {
                if ((effectsCategoryAdapter.getItems().size) > 0) {
                    val selectedItem = effectsCategoryAdapter.getSelectedItem()
                    var categoryName = ""
                    if (selectedItem is CameraCategory) {
                        categoryName = selectedItem.name
                    } else if (selectedItem is SubProp) {
                        categoryName = selectedItem.name
                    }

                    CameraAnalytics.Companion.lensClick(
                        this,
                        getPrefs().getUserId(),
                        mainEffectsProp.name, mainEffectsProp._id, categoryName, "", "",
                        if (isPhotoMode) "Photo" else "Video",
                        "No"
                    )
                } else {
                    CameraAnalytics.Companion.recordOrPhotoClick(
                        this,
                        getPrefs().getUserId(),
                        if (isPhotoMode) "Photo" else "Video"
                    )
                }
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }

    /**
     * Interstitial ad stored by setCaptureSession after loading; loadInterstitialAd sets its
     * full-screen callback.
     */
    private var permissionHelper: InterstitialAd? = null


    private var selectedId: String? = ""

    /**
     * Reset to 0 by stopCapture; the carousel listener stores the selected position in it.
     */
    private var selectedSpeedPosition = 0


    /**
     * True when the screen was opened in a collection flow.
     */
    fun isCapturingOf(activity: CameraActivity): Boolean {
        return activity.inCollection
    }

    /**
     * Result of the video picker; RESULT_OK finishes this activity with RESULT_OK too, other
     * results are ignored.
     */
    private fun handleActivityResult(activity: CameraActivity, result: ActivityResult) {
        try {
            if (result.resultCode == RESULT_OK) {
                activity.setResult(RESULT_OK)
                activity.exitCamera()
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    /*
     * Clicking of template button on camera screen
     * */
    private fun openTemplateLanding() {
        try {
            // Passes the chosen sound when there is one; the result comes back under request 7.
            val intent = Intent(this, TemplateLandingActivity::class.java)
            val audioVideoModel = audioModel
            if (audioVideoModel != null) {
                intent.putExtra("audio_model", audioVideoModel)
            }
            startActivityForResult(intent, 7)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }


    private fun hideRecordingIndicator() {
        // Clearing arPromptVisible lets the next installed AR scene show its prompt.
        arPromptVisible = false
        activityCameraBinding.recordingIndicator.visibility = View.GONE
        activityCameraBinding.recordingIndicator.clearAnimation()
        activityCameraBinding.recordingIndicator.animate().cancel()
    }

    /**
     * True only when adding to an existing collection.
     */
    fun isReadyToCapture(activity: CameraActivity): Boolean {
        return activity.isAddToExistingCollection()
    }

    private fun checkPermissionsAndStart() {
        // Asks whether to discard the collection selection. onRefresh clears captureReady, removes
        // collection_post_type from the intent so isAddToExistingCollection turns false, and posts
        // the first selected video or an empty path; onError opens the video picker instead.
        AppDialogUtils.showDiscardCollectionDialog(isFromPostVideoActivity(), this, object : ItemActionCallback {
            override fun onRefresh() {
                setCapturing(this@CameraActivity, false)
                this@CameraActivity.intent.removeExtra("collection_post_type")
                val videoPath =
                    if (intent.hasExtra("selected_files"))
                        // When selections exist, the path comes from the first entry of the
                        // intent's selected_files, cast to VideoProject.
                        selectedFiles!!.let { files ->
                            if (files.isNotEmpty())
                                (intent.getParcelableArrayListExtra<Parcelable>("selected_files")!![
                                    0
                                ] as VideoProject).videoPath!!
                            else ""
                        }
                    else ""

                callNavigateToPost(
                    this@CameraActivity,
                    videoPath,
                    true,
                    true                )
            }

            override fun onError() {
                stopCaptureStep(this@CameraActivity)

            }
        })
    }

    /**
     * Pauses the audio track if one has been loaded.
     */
    private fun pausePlayback() {
        // Pausing keeps the position, so playAudioTrack resumes from it.
        try {
            if (audioUri != null && mediaPlayer != null) {
                mediaPlayer!!.pause()
            }
        } catch (ise: IllegalStateException) {
            Logger.logException("CameraActivity", ise)
        }
    }

    /**
     * Stops the current recording and resets the speed and recording controls.
     */
    private fun stopCapture() {
        try {
            // stopRecording here is the override in this class, which only clears the prompt and
            // sets state; the SDK recording stops further down.
            updateSelectionAlpha()
            stopRecording()
            // Speed goes back to 1x with a white 1x icon after every segment.
            playbackSpeed = 1.0f
            activityCameraBinding.tvClipCount.text = clipList?.size.toString()
            activityCameraBinding.ivSpeed.setImageResource(R.drawable.ic_speed_1x)
            activityCameraBinding.ivSpeed.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            setSelectedSpeedPosition(this, 0)
            pausePlayback()
            setControlsVisibility(View.VISIBLE)
            // A divider is drawn only when a segment was actually running (tag "1"); the tag is
            // then set to "0".
            if (activityCameraBinding.btnRecord.tag == "1") {
                activityCameraBinding.recordProgressView.addDivider()
            }
            streamingContext?.stopRecording()
            activityCameraBinding.btnRecord.tag = "0"
            stopProgressUpdates()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    /**
     * Handles dialog button clicks
     */
    private fun onExitClicked(
        activity: CameraActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        // Exits before logging the exit click.
        activity.exitCamera()
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            "",
            "",
            "",
            "CameraActivity",
            "exit_click",
            "","",
            "",
            "",
            "",
            "","",
            "",
            "",
            "131"
        )
    }

    private fun preparePlayer(uri: Uri) {
        var player: MediaPlayer? = null
        try {
            // A player is built only when none exists. It loops when the track is no longer than
            // maxDuration; a 45,000 ms track loops and a 90,000 ms one plays once. On IOException
            // the partly built player is released.
            if (mediaPlayer == null) {
                player = MediaPlayer()
                player.setAudioAttributes(
                    AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC
                    ).build()
                )
                player.setDataSource(uri.path)
                player.prepare()
                player.isLooping = player.duration <= maxDuration
                mediaPlayer = player
            }
        } catch (e: IOException) {
            player?.release()
            Logger.logException("CameraActivity", e)
        }
    }


    /**
     * Handles cancel button click
     */
    private fun onCancelClicked(
        activity: CameraActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        // Dismiss the dialog
        activity.exitDialog?.let { if (it.isShowing) it.cancel() }
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            "",
            "",
            "",
            "CameraActivity",
            "cancel_click",
            "","",
            "",
            "",
            "",
            "","",
            "",
            "",
            "131"
        )
    }

    private fun preparePlaybackAt(audioUri: Uri, startPos: Long) {
        var player: MediaPlayer? = null
        try {
            // Built only when no player exists; it always loops and starts at startPos, so a
            // resumed track continues where releasePlayer left it.
            if (mediaPlayer == null) {
                player = MediaPlayer()
                player.setAudioAttributes(
                    AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC
                    ).build()
                )
                player.setDataSource(audioUri.path)
                player.prepare()
                player.isLooping = true
                player.seekTo(startPos.toInt())
                mediaPlayer = player
            }
        } catch (e: IOException) {
            player?.release()
            Logger.logException("CameraActivity", e)
        }
    }


    /**
     * Handles start over button click
     */
    private fun onStartOverClicked(
        activity: CameraActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        // Start over - reset to initial state
        activity.deleteAllClips()
        // Clears the clips first, then removes the AR scene and speed effects, returns the
        // carousel to position 0 and releases the player.
        activity.removeVideoEffect()
        activity.activityCameraBinding.newcarouse.smoothScrollToPosition(0)
        activity.releasePlayer()
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            "",
            "",
            "",
            "CameraActivity",
            "start_over_click",
            "","",
            "",
            "",
            "",
            "","",
            "",
            "",
            "131"
        )
    }


    private fun releasePlayer() {
        try {
            // Acts only while audio is chosen; the position is saved first so the track can be
            // resumed, then the player is stopped, reset, released and nulled.
            if (mediaPlayer != null && audioUri != null) {
                try {
                    lastPosition = mediaPlayer!!.currentPosition
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    mediaPlayer!!.release()
                    mediaPlayer = null
                } catch (e: IllegalStateException) {
                    Logger.logError("CameraActivity", e.toString())
                }
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun stopProgressUpdates() {
        try {
            // The handler is nulled but the runnable kept, so startProgressUpdates reuses it with
            // a fresh handler.
            if (handler != null && progressRunnable != null) {
                handler!!.removeCallbacks(progressRunnable!!)
                handler = null
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "" + e)
        }
    }


    private fun deleteAllClips() {
        try {
            // Deletes every clip from the end through deleteClipAt, then resets the total, rewinds
            // the player, drops audioModel while audioUri stays, hides the sound row, resets the
            // thumbnail placeholder and the progress bar. With no clips a toast says there is
            // nothing to delete.
            clipList?.let { list ->
                try {
                    if (list.size > 0) {
                        val count = list.size
                        repeat(count) {
                            deleteClipAt(list.size - 1) // Always delete from the end
                        }

                        recordedDuration = 0
                        mediaPlayer?.seekTo(0)
                        audioModel = null
                        activityCameraBinding.soundLayout.visibility = View.GONE
                        AppUtils.loadImageWithPlaceholder(
                            this, activityCameraBinding.soundThumbnail, audioModel?.thumbnailId,
                            R.drawable.ic_add_sound_wk
                        )
                        hideProgressView()
                        activityCameraBinding.recordProgressView.setProgress(0L)
                    } else {
                        AppUtils.showToast(this, getString(R.string.no_clip_to_delete))
                    }
                } catch (e: Exception) {
                    Logger.logError("CameraActivity", e.toString())
                }
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    private fun removeVideoEffect() {
        try {
            // Removes the AR scene and the speed effect; a filter from onApply stays.
            removeArScene()
            speedFx?.let {
                streamingContext?.removeCaptureVideoFx(it.index)
                speedFx = null
            }

        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    private fun deleteClipAt(index: Int) {
        try {
            // Removes the clip's file, subtracts its duration and drops it from the list; an index
            // out of range throws and is logged.
            clipList?.let { list ->
                // Delete the file
                val file = File(list[index].clipPath!!)
                if (file.exists()) {
                    file.delete()
                }

                // Update duration
                list[index].duration?.let { clipDuration ->
                    val durationToRemove = clipDuration
                    // Recomputes the sum of all clips first, so for clips of 4000, 3000 and 2000
                    // ms deleting the last leaves 7000, at which the progress view's segment is
                    // removed.
                    getTotalClipDuration()
                    recordedDuration -= durationToRemove
                    activityCameraBinding.recordProgressView.removeSegment(recordedDuration)
                }

                list.removeAt(index)
            }

            // The count label is empty when no clips remain.
            activityCameraBinding.tvClipCount.text = when (clipList!!.size) {
                0 -> ""
                else -> clipList?.size.toString()
            }

            // With no clips left the progress, next button and effect controls are reset.
            if (clipList!!.size > 0) {
                setControlsVisibility(View.VISIBLE)
            } else {
                activityCameraBinding.recordProgressView.setProgress(0L)
                activityCameraBinding.btnNext.visibility = View.GONE
                setControlsVisibility(View.GONE)
                recordedDuration = 0L
            }
            updateSelectionAlpha()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    private fun removeArScene() {
        try {
            // Clears the scene only when Scene Id is not already empty, then drops the first "Ar
            // Scene" entry from appliedAssets.
            if (arSceneFx?.getStringVal("Scene Id") != "") {
                arSceneFx?.setStringVal("Scene Id", "")
                appliedAssets?.let { assets ->
                    val index = assets.indexOfFirst { it.assetType == "Ar Scene" }
                    if (index >= 0) {
                        assets.removeAt(index)
                    }
                }
            }
            // The separately appended effect is removed by index along with the first "effect"
            // entry, and arSceneFx2 is nulled in either case.
            arSceneFx2?.let { fx ->
                val index = fx.index
                streamingContext?.removeCaptureVideoFx(index)
                appliedAssets?.let { assets ->
                    val assetIndex = assets.indexOfFirst { it.assetType == "effect" }
                    if (assetIndex >= 0) {
                        assets.removeAt(assetIndex)
                    }
                }
            }
            arSceneFx2 = null
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun releaseStreamingContext() {
        // Removes every capture scene, caption, sticker and effect, stops the engine, then clears
        // the callbacks through setCaptureCallbacks(true). That call reads streamingContext, so it
        // has to come before the field is nulled.
        streamingContext?.apply {
            removeCurrentCaptureScene()
            removeAllCaptureCompoundCaption()
            removeAllCaptureAnimatedSticker()
            removeAllCaptureVideoFx()
            stop()
            setCaptureCallbacks(true)
        }
        streamingContext = null
        captureLog = null
    }

    private fun removeFilterEffect() {
        try {
            // Removes the held filter and the first "Filter" entry from appliedAssets.
            captureVideoFx?.let { fx ->
                streamingContext?.removeCaptureVideoFx(fx.index)
                appliedAssets?.let { assets ->
                    if (assets.isNotEmpty()) {
                        val index = assets.indexOfFirst { it.assetType == "Filter" }
                        if (index >= 0) {
                            assets.removeAt(index)
                        }
                    }
                }
            }
            captureVideoFx = null
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    fun isRecordingPaused(activity: CameraActivity): Boolean {
        // True in photo mode; the carousel listener uses it for the Photo or Video analytics
        // label.
        return activity.isPhotoMode
    }

    /**
     * Convert pixel -> dp (returns float dp value).
     */
    private fun toDp(px: Int): Float {
        return try {
            // Subtracts half a pixel, then divides by density; for example 35 px at density 2.75
            // gives 34.5 / 2.75 ≈ 12.5. Any failure returns 12.
            val scale = resources.displayMetrics.density
            (px - 0.5f) / scale
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
            12f
        }
    }

    private fun loadCaptureScene() {
        // Stores the scene id in currentSoundId and passes the scene and licence paths from the
        // app assets to MediaTimelineUtils.installAssets; handleSelectedFiles applies scenes under
        // this id.
        val assetUuid = "A2F05F58-87AB-4D1D-9609-6C00EF09E4D1"
        currentSoundId = assetUuid

        val scenePath = "assets:/capturescene/$assetUuid.capturescene"
        val licensePath = "assets:/capturescene/$assetUuid.lic"

        MediaTimelineUtils.installAssets(scenePath, assetUuid, licensePath)
    }


    fun stopCaptureStep(activity: CameraActivity) {
        // Opens the video picker.
        activity.openVideoPicker()
    }


    /**
     * Shows exit confirmation dialog with options:
     * - Exit: Exits the camera
     * - Cancel: Dismisses the dialog
     * - Start Over: Deletes all clips and removes the applied effects
     */
    private fun showExitDialog() {
        try {
            // A new dialog is built each time, with Exit, Cancel and Start Over on the positive,
            // negative and neutral buttons.
            exitDialog = AlertDialog.Builder(this).create()
            exitDialog?.setTitle(null)
            exitDialog?.setMessage(getString(R.string.delete_all_recording))

            exitDialog?.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.exit)
            ) { dialog, which ->
                onExitClicked(this, dialog, which)
            }

            exitDialog?.setButton(
                AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)
            ) { dialog, which ->
                onCancelClicked(this, dialog, which)
            }

            // Start Over
            exitDialog?.setButton(
                AlertDialog.BUTTON_NEUTRAL, getString(R.string.reset)
            ) { dialog, which ->
                onStartOverClicked(this, dialog, which)
            }

            exitDialog?.show()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "" + e)
        }
    }

    private fun playAudioTrack() {
        try {
            // Starts an existing player while audio is chosen.
            if (mediaPlayer != null && audioUri != null) {
                mediaPlayer!!.start()
            } else if (audioUri != null) {
                // When no player exists yet, one is built through preparePlaybackAt at the last
                // stored position, and playback is then started.
                preparePlaybackAt(audioUri!!, lastPosition.toLong())
                mediaPlayer?.start()
            }
        } catch (ex: Exception) {
            Logger.logException("CameraActivity", ex)
        }
    }


    fun updateRecordingState(activity: CameraActivity, finish: Boolean) {
        // finish is passed as withoutSound, so true opens the picker without the audio extras.
        activity.launchImagePicker(finish)
    }

    fun removeCaptureEffects(activity: CameraActivity) {
        activity.removeArScene()
    }

    fun updateTorchState(activity: CameraActivity, hashTagName: Boolean) {
        // Tints the flash controls; true uses the accent colour.
        activity.setFilterHighlight(hashTagName)
    }

    fun setPendingFlag(activity: CameraActivity, flag: Boolean?) {
        activity.pendingFlag = flag
    }

    fun setStartedFlag(activity: CameraActivity, flag: Boolean?) {
        activity.pendingFlash = flag
    }

    fun finishRecordingSession(activity: CameraActivity) {
        // Runs restartCapture.
        activity.restartCapture()
    }

    fun setSelectedSpeedPosition(activity: CameraActivity, position: Int) {
        activity.selectedSpeedPosition = position
    }
    /**
     * Background-mode flag: event 69 sets it true on entering and false on leaving, and
     * setCapturing sets it from outside. updateSpeedIcon and updateButtonsBasedOnMode read it.
     */
    private var captureReady: Boolean = false
    private var bitmap: Bitmap? = null

    private fun setBackgroundSegmentation(enabled: Boolean) {
        // false removes the segmentation effect and the current capture scene.
        if (!enabled) {
            removeBackgroundSegmentation()
            return
        }

        // The effect is created once, tagged with the BgSegEffect attachment and given its segment
        // type, which also calls loadCaptureScene.
        if (segmentationFx == null) {
            segmentationFx = streamingContext?.appendBuiltinCaptureVideoFx(
                "Segmentation Background Fill"
            )
            segmentationFx?.setAttachment("BgSegEffect", true)
            applySegmentType()
        }
        // On every enable call the makeup manager is told about the effect, and stretch mode 1
        // with a fully transparent background colour is reapplied.
        makeupManager?.addCaptureFx(
            "Segmentation Background Fill"
        )
        segmentationFx?.setIntVal("Stretch Mode", 1)
        segmentationFx?.setColorVal(
            "Background Color",
            NvsColor(0f, 0f, 0f, 0f)
        )
    }

    private fun removeBackgroundSegmentation() {
        segmentationFx?.let {
            streamingContext!!.removeCaptureVideoFx(it.index)
            streamingContext!!.removeCurrentCaptureScene()
            segmentationFx = null
        }
    }

    private fun enableCaptureButton() {
        activityCameraBinding.btnRecord.isEnabled = true
    }


    /**
     * Hides the speed options panel.
     */
    private fun hideProgressView() {
        try {
            activityCameraBinding.viewSpeedOption.visibility= View.GONE
        }catch ( e : Exception){
            Logger.error("CameraActivity",e.toString())
        }
    }


    private fun setCaptureButtonEnabled(enabled: Boolean) {
        // Sets both enabled and clickable, unlike enableCaptureButton, which sets only enabled.
        activityCameraBinding.btnRecord.isEnabled = enabled
        activityCameraBinding.btnRecord.isClickable = enabled
    }

    private fun setFilterHighlight(highlight: Boolean) {
        // Colours the flash icon and label with the accent colour when on and off-white when off.
        try {
            activityCameraBinding.imageView17.setColorFilter(
                ContextCompat.getColor(
                    this@CameraActivity,
                    if (highlight) R.color.colorAccent else R.color.white_off
                ), PorterDuff.Mode.SRC_IN
            )
            activityCameraBinding.textView13.setTextColor(
                ContextCompat.getColor(
                    this@CameraActivity,
                    if (highlight) R.color.colorAccent else R.color.white_off
                )
            )
        } catch (e: Resources.NotFoundException) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun exitCamera() {
        // Releases the streaming context before finishing.
        releaseStreamingContext()
        finish()
    }

    private fun restartCapture() {
        // Deletes cached recording files, clears the audio choice, hides the speed panel, calls
        // releasePlayer and logs a start-over event.
        deleteRecordedFiles()
        resetAudioSelection()
        hideProgressView()

        try {
            releasePlayer()
        }catch ( e : Exception){
            Logger.debug("CameraActivity", "stopSound")
        }
        AppUtils.sendAnalyticsEvent(this@CameraActivity, "Interaction", "", "", "", "SCR_Camera",
            "start_over_click", "", "", "", "", "", "", "", "",
            "", "131")
    }


    private fun toggleCameraMode() {
        try {
            // Flips cameraFacing between 0 and 1 and forces a preview restart on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                setCameraMode(this@CameraActivity, if (getCurrentPanelMode(this@CameraActivity) == 0) 1 else 0)
                evaluateFlag(this@CameraActivity, true)
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }
    private var pendingAction: String? = null
    private var actionHandled: Boolean = false


    private fun setLoadingAnimation(validLicense: Boolean) {
        try {
            // true plays the add-sound animation, false cancels it.
            if (validLicense) {
                activityCameraBinding.addSoundLayout.playAnimation()
            } else {
                activityCameraBinding.addSoundLayout.cancelAnimation()
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }

    }

    fun updateSelectionAlpha() {
        try {
            // With any clip recorded, template and next are dimmed to 0.6; otherwise they are
            // fully opaque.
            val alpha = if (clipList!!.size > 0) 0.6f else 1.0f
            activityCameraBinding.includedToolbar.templateButton.alpha = alpha
            activityCameraBinding.includedToolbar.nextButton.alpha = alpha
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }

    private fun removeUpdateCallbacks() {
        uiHandler.removeCallbacks(updateRunnable)
    }

    private fun loadCampaignThumbnail() {
        try {
            // The campaign image shows only when campaigns are not hidden and the details have
            // status 1; a .gif thumbnail is loaded as an animated GIF. Errors are ignored.
            if( !getPrefs().isCampaignHidden()){
                val campaignDetails = AppUtils.getCampaignDetails()
                if (campaignDetails != null && campaignDetails.status == 1) {
                    activityCameraBinding.imageView6.visibility =View.VISIBLE
                    val campaignImage = campaignDetails.thumbnail
                    val requestBuilder = if (campaignImage.endsWith(".gif"))
                        Glide.with(this).asGif().load(campaignDetails.thumbnail)
                    else
                        Glide.with(this).load(campaignDetails.thumbnail)
                    requestBuilder.into(activityCameraBinding.imageView6)
                }

            }else{
                activityCameraBinding.imageView6.visibility = View.GONE
            }

        } catch (_: Exception) {
        }
    }

    private fun scheduleFpsDetection() {
        // Each run asks the engine to detect its render FPS and queues message 1001 for 500 ms
        // later.
        streamingContext?.detectEngineRenderFramePerSecond()
        cameraHandler?.sendEmptyMessageDelayed(1001, 500)
    }

    /**
     * Reads the engine state, logging it each time; streamingContext must be non-null.
     */
    private val engineState: Int
        get() {
            Logger.info(
                "CameraActivity",
                "engineState " + streamingContext!!.streamingEngineState
            )
            return streamingContext!!.streamingEngineState
        }


    private fun showSharePreview() {
        // Needs capturedBitmap from captureScreenshot. The frame is saved to cache and offered in
        // an ImageBottomSheet with a RecordingShareListener.
        getPrefs().setPreviewPending(false)
        activityCameraBinding.textView11.visibility = View.GONE
        val filePath =
            MediaTimelineUtils.saveBitmapToCache(
                this@CameraActivity,
                capturedBitmap!!
            )
        ImageBottomSheet.newInstance(
            filePath,
            RecordingShareListener(filePath, this)
        ).show(supportFragmentManager, "TAG1")
    }


    // Requests the next page of effects once the carousel is within five items of its end.
    private fun loadEffectsPage(lastVisiblePosition: Int) {
        try {
            // The page request goes to the endpoint of the selected tab's type. For example with
            // 20 items and position 16, 20 − 16 = 4 ≤ 5, so nextPage is requested unless the
            // current page is the last. With no assetsList the defaults 0, 2, 0 make current equal
            // last, so nothing is requested.
            val currentItem = effectsCategoryAdapter.getSelectedItem()
            var catId = ""
            if (currentItem is CameraCategory) catId = currentItem._id
            else if (currentItem is SubProp) catId = currentItem._id
            if (carouselAdapter!!.itemCount - lastVisiblePosition <= 5) {
                val (currentPage, nextPage, lastPage) = assetsList?.let {
                    Triple(it.currentPage, it.nextPage, it.lastPage)
                }
                    ?: Triple(0,2,0)
                if (currentPage != lastPage) {

                    if(currentItem is CameraCategory){
                        CameraApiManager.obtain(this@CameraActivity).getCategoryAssets(nextPage, catId, this)

                    } else if (currentItem is SubProp) {
                        CameraApiManager.obtain(this@CameraActivity).getSubPropAssets(nextPage, catId, this)

                    }
                    Logger.error(
                        "CameraActivity",
                        "getEffectsList api call"
                    )
                }
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun getTotalClipDuration(): Long {
        // Sums the non-null clip durations in milliseconds and also stores the sum in
        // recordedDuration; clips of 4000, null and 2500 give 6500. An empty or null list gives 0.
        var totalDuration = 0L
        if (clipList != null) {
            if (clipList!!.size > 0) {
                val lastIndex = clipList!!.size - 1
                for (i in 0..((lastIndex))) {
                    val clipDuration = clipList!![i].duration
                    if (clipDuration != null) {
                        totalDuration += clipList!![i].duration!!
                    }
                    if (i == lastIndex) break
                }
            }
        }
        recordedDuration = totalDuration
        return totalDuration

    }
    /**
     * Set by onListLoaded from the favourites list.
     */
    lateinit var assetList: ArrayList<Asset?>
    private var isWidthHeightSwapped = false
    private val startTime: Long = 0
    private var backgroundSegmentFxId: String? = null

    /**
     * Loads the next page of sub props when the effects list is scrolled to its end
     * */
    private fun addListner()
    {
        // The scroll listener also implements SubPropsListListener, so it passes itself as the
        // page callback and appends each page returned with status 200.
        activityCameraBinding.rvEffects.addOnScrollListener(object : RecyclerView.OnScrollListener(),SubPropsListListener {

            override fun onSubPropsLoaded(
                subPropsListResponse: SubPropList,
                statusCode: Int
        ) {
            if (statusCode == RESPONSE_CODE_OK) {
                setSubPropList(this@CameraActivity, subPropsListResponse)
                effectsCategoryAdapter.appendItems(subPropsListResponse.subPropList)
            }

        }

            override fun onSubPropsError(errorMsg: String, statusCode: Int) {

            }

            // Asks for nextPage when the last item is visible and the current page is not the
            // last. For example 5 visible children with first visible 15 and 20 items gives 20 ≥
            // 20. With no sub-prop list yet the defaults 2, 3, 0 allow the request.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val visibleItemCount: Int = recyclerView.layoutManager!!.childCount
                    val totalItemCount: Int = recyclerView.layoutManager!!.itemCount
                    val list = subPropList
                    val nextPage: Int
                    val lastPage: Int
                    val currentPage: Int
                    if (list != null) {
                        nextPage = list.nextPage
                        lastPage = list.lastPage
                        currentPage = list.currentPage
                    } else {
                        nextPage = 2
                        lastPage = 3
                        currentPage = 0
                    }
                    if (currentPage != lastPage) {
                        val firstVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                            CameraApiManager.obtain(this@CameraActivity)
                                .getSubPropsList(
                                    nextPage,
                                    mainEffectsProp._id,
                                    this,
                                    mainEffectsProp.name
                                )
                        }
                    }
                }
                catch (ex:Exception)
                {
                    Logger.e("CameraActivity",ex)
                }
            }

        })
    }

    /**
     * Intializing recyclerview for video images
     * */
    private fun initCarousel() {
        // Sets up the effects carousel; selecting an item clears any AR scene, updates the effect
        // controls, applies the asset, records it as current and may load the next page.
        try {
            carouselAdapter = CarouselAdapter(
                this,
                cameraActivityViewModel,
                this,
                this
            )

            activityCameraBinding.newcarouse.setAdapter(carouselAdapter)
            activityCameraBinding.newcarouse.addOnItemChangedListener(object :
                DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder?> {

                override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                    selectItem(viewHolder as CarouselAdapter.CarouselViewHolder?, position)
                }

                fun selectItem(viewHolder: CarouselAdapter.CarouselViewHolder?, position: Int) {
                    try {
                        Logger.d("CameraActivity","OnItemSelected $position")
                        // The previous AR scene is removed before the new asset plays, so scenes
                        // do not stack.
                        removeCaptureEffects(this@CameraActivity)


                        // Position 0 has no effect controls; other positions show them.
                        if (position > 0) {
                            activityCameraBinding.effectActionsLayout.setVisibility(View.VISIBLE)
                            activityCameraBinding.effectInfoLayout.setVisibility(View.VISIBLE)
                            activityCameraBinding.favEffectButton.setVisibility(View.VISIBLE)
                        } else {
                            activityCameraBinding.effectActionsLayout.setVisibility(View.GONE)
                            activityCameraBinding.effectInfoLayout.setVisibility(View.GONE)
                            activityCameraBinding.favEffectButton.setVisibility(View.GONE)
                        }
                        updateBottomBarVisibility(this@CameraActivity, false)
                        val adapter = carouselAdapter
                        if (adapter != null) {
                            val item = adapter.getCarouselList()[position]
                            if (item is Asset) {
                                // playAsset applies the asset; its name goes under the carousel
                                // and the favourite icon follows isFavourite.
                                adapter.playAsset(item, null)
                                activityCameraBinding.textView3.setText(item.name)
                                forwardGridUpdate(this@CameraActivity, item.isFavourite, position)
                            }
                            try {
                                val effectsAdapter = effectsCategoryAdapter
                                if (effectsAdapter.getItems().isNotEmpty()) {
                                    val selectedObj = effectsAdapter.getSelectedItem()
                                    var selectedCategoryId = ""
                                    if (selectedObj is CameraCategory) {
                                        selectedCategoryId = selectedObj.name
                                    } else if (selectedObj is SubProp) {
                                        selectedCategoryId = selectedObj.name
                                    }
                                    if (item is Asset) {
                                        if (item._id != null) {
                                            // Only an asset with an id updates assetId, assetName
                                            // and packageId; name and packageId are dereferenced
                                            // with !!.
                                            setAssetId(this@CameraActivity, item._id!!)
                                            setAssetName(this@CameraActivity, item.name!!)
                                            packageId = item.packageId!!
                                            setSelectedSpeedPosition(this@CameraActivity, position)
                                        }
                                        CameraAnalytics.Companion.filterAssetClick(
                                            this@CameraActivity,
                                            getPrefs().userCode, "Camera screen",
                                            selectedCategoryId,
                                            item._id, item.name,
                                            selectedCategoryId,
                                            if (isRecordingPaused(this@CameraActivity)) "Photo" else "Video"
                                        )
                                    }
                                }
                                carouselAdapter?.setSelectedPosition(position)
                            }
                            catch (ex:Exception)
                            {
                                Logger.e("CameraActivity",ex)
                            }
                        }
                    }
                    catch (ex:Exception)
                    {
                        Logger.e("CameraActivity",ex)
                        // A failure in the main block returns before paging.
                        return
                    }
                    try {
                        // Checks whether the carousel is near its end and asks for another page.
                        loadMoreEffects(this@CameraActivity,position)
                    }
                    catch (ex:Exception)
                    {
                        Logger.e("CameraActivity",ex)
                    }
                }
            })
            activityCameraBinding.newcarouse.setSlideOnFling(true)
            activityCameraBinding.newcarouse.setItemTransitionTimeMillis(100)
            // Items scale from 0.80 at the sides to 1.05 at the centre.
            activityCameraBinding.newcarouse.setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1.05f)
                    .setMinScale(0.80f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build()
            )
            carouselAdapter?.setCarouselView(activityCameraBinding.newcarouse)
        } catch (e: Exception) {
            Logger.e("CameraActivity", e.toString())
        }
    }

    /**
     * Opens the image picker to choose a background image
     * */
    private fun openImagePicker() {
        // Hides the background gallery row and opens the picker for one photo; the result arrives
        // under REQUEST_CODE_PICK_BG_IMAGE.
        isBackgroundVisible = false
        activityCameraBinding.backgroundGallLayoutBlank.setVisibility(View.INVISIBLE)
        val intent = Intent(this, VideoImagePickerActivity::class.java)
        intent.putExtra("photo_counts", 1)
        intent.putExtra("background_segment", "background_segment")
        intent.putExtra("only_image", false)
        startActivityForResult(
            intent, REQUEST_CODE_PICK_BG_IMAGE
        )
    }

    /**
     * returning to main activity
     * */
    private fun returnToMain() {
        try {
            // When this is the task root, MainActivity starts in a new, cleared task; the camera
            // exits either way.
            if(isTaskRoot) {
                val intent_back_to_home: Intent = Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent_back_to_home)
            }
            exitCamera()
        } catch (e: Exception) {
            Logger.e("CameraActivity",e.toString())
        }
    }


    /**
     * Configuring Observer
     * */
    private fun setupObservers() {
        try {
            // Event codes go to handleCameraEvent, progress values to updateProgress and package
            // paths to syncProgressWithPath, all tied to this activity's lifecycle.
            cameraActivityViewModel!!.getActionLiveData().observe(this) { playbackEvent -> handleCameraEvent(this, playbackEvent) }
            cameraActivityViewModel!!.progressLiveData.observe(this) { value -> updateProgress(this, value) }
            cameraActivityViewModel!!.packageLiveData.observe(this)
            { s -> syncProgressWithPath(this, s) }
            activityCameraBinding.includedToolbar.filterButton.setOnClickListener { v: View ->
                showFilterDialog(this, v)
            }
            activityCameraBinding.includedToolbar.nextButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    togglePanelVisibility(View.GONE)
                    // This branch covers no earlier selections or a collection flow, when there is
                    // no audio or the target is an existing collection; anything else goes to the
                    // audio question or the image picker below.
                    if (selectedFiles.isNullOrEmpty()
                        || selectedFiles!!.isEmpty()
                        || isCapturingOf(this@CameraActivity)
                    ) {
                        if (audioModel == null || isReadyToCapture(this@CameraActivity)) {
                            // When nothing was selected and the screen is outside a collection
                            // flow or adding to an existing one, an empty clip list shows the
                            // gallery options unless adding to an existing collection, and every
                            // other case there gets the validation toast. The rest of this branch
                            // opens the video picker.
                            if (selectedFiles!!.isEmpty() &&
                                (!isCapturingOf(this@CameraActivity) || isReadyToCapture(this@CameraActivity))
                            ) {
                                val recordedClips = clipList
                                if (recordedClips != null) {
                                    if (recordedClips.size <= 0 && !isReadyToCapture(this@CameraActivity)) {
                                        activityCameraBinding.optionsOverlay.setVisibility(View.VISIBLE)
                                        activityCameraBinding.galleryOptionsLayout.setVisibility(View.VISIBLE)
                                        return
                                    }
                                    AppUtils.showToast(this@CameraActivity, getString(R.string.camera_features_validation))
                                }
                                return
                            }
                            stopCaptureStep(this@CameraActivity)
                            return
                        }
                    }
                    if (audioModel != null) {
                        showContinueWithAudioDialog()
                    } else {
                        launchImagePicker()
                    }
                }
            })
            activityCameraBinding.includedToolbar.templateButton.setOnClickListener { v: View ->
                onTemplateClick(this, v)
            }

            activityCameraBinding.includedToolbar.captureOptionButton.setOnClickListener { v: View ->
                onCaptureOptionClick(this, v)
            }

        } catch (e: Exception) {
            Logger.e("CameraActivity",e.toString())
        }
    }

    /**
     * Update favourite flag for selected proppackage
     * */
    private fun updateFavourite(is_favourite: Int, position: Int) {
        try {
            // Only 1 counts as favourite for the icon and tag; the current carousel asset stores 0
            // for 0 and 1 for anything else, and AdapterPageRefresher is posted to refresh the
            // carousel.
            if (is_favourite==1) {
                activityCameraBinding.favEffectButton.setTag("1")
                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                activityCameraBinding.favEffectIcon.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                activityCameraBinding.favEffectButton.setTag("0")
                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                activityCameraBinding.favEffectIcon.setBackgroundResource(R.drawable.ic_fav_effect)
            }
            val carouselAdapter1 = carouselAdapter
            if (carouselAdapter1 != null) {
                val item: Any? = carouselAdapter1.getCarouselList().get(
                    activityCameraBinding.newcarouse.getCurrentItem()
                )
                if (item is Asset) {
                    (carouselAdapter!!.getCarouselList().get(
                        activityCameraBinding.newcarouse.getCurrentItem()
                    ) as Asset).isFavourite =  if (is_favourite ==0 ) 0 else 1
                    activityCameraBinding.newcarouse.post(
                        AdapterPageRefresher(
                            carouselAdapter1, this
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e("CameraActivity",e)
        }
    }
    private var anchorView: View? = null
    private var videoPath: String? = null

    // Applies the view changes that belong to each camera UI event.
    private fun handleCameraEvent(activity: CameraActivity, event: PlaybackEvent?) {
        if (event == null) return
        val binding = activity.activityCameraBinding
        when (event.code) {
            // Flip camera: switches device, shows the panel with the three-second auto-hide and
            // shows the option row of the current mode.
            0 -> {
                binding.viewSpeedOption.visibility = View.GONE
                activity.toggleCameraMode()
                activity.togglePanelVisibility(View.VISIBLE, true)
                if (!activity.isPhotoMode) {
                    if (binding.viewSpeedOption.visibility != View.VISIBLE) {
                        binding.videoOptionsLayout.visibility = View.INVISIBLE
                        binding.photoOptionsLayout.visibility = View.GONE
                    } else {
                        binding.videoOptionsLayout.visibility = View.GONE
                    }
                } else {
                    binding.speedLayout.visibility = View.GONE
                    binding.speedOptionSpacer.visibility = View.GONE
                    binding.photoOptionsLayout.visibility = View.INVISIBLE
                    binding.videoOptionsLayout.visibility = View.GONE
                }
            }
            // Speed choices: 33 is 0.5x, 35 is 1x, 36 is 2x and 37 is 3x. The icon is tinted with
            // the accent colour and the speed options close; the speed is stored on the next clip
            // and scales the progress loop and recorded time.
            33 -> {
                activity.playbackSpeed = 0.5f
                binding.videoOptionsLayout.visibility = View.INVISIBLE
                activity.updateSpeedIcon(R.drawable.ic_p2_speed, false)
            }
            35 -> {
                activity.playbackSpeed = 1.0f
                binding.videoOptionsLayout.visibility = View.INVISIBLE
                activity.updateSpeedIcon(R.drawable.ic_speed_1x, false)
            }
            36 -> {
                activity.playbackSpeed = 2.0f
                binding.videoOptionsLayout.visibility = View.INVISIBLE
                activity.updateSpeedIcon(R.drawable.ic_speed_2x, false)
            }
            37 -> {
                activity.playbackSpeed = 3.0f
                binding.videoOptionsLayout.visibility = View.INVISIBLE
                activity.updateSpeedIcon(R.drawable.ic_speed_3x, false)
            }
            // Flash: toggles the torch and tints its control to match; with no streaming context
            // the !! throws and the catch logs it.
            1 -> {
                try {
                    activity.togglePanelVisibility(View.VISIBLE)
                    binding.viewSpeedOption.visibility = View.GONE
                    activity.streamingContext?.let {
                        it.toggleFlash(!it.isFlashOn)
                    }
                    activity.setFilterHighlight(activity.streamingContext?.isFlashOn!!)
                    if (activity.isPhotoMode) {
                        if (binding.speedOptionSpacer.visibility == View.INVISIBLE)
                            binding.speedOptionSpacer.visibility = View.GONE
                    }
                    if (activity.isPhotoMode) {
                        binding.photoOptionsLayout.visibility = View.INVISIBLE
                        binding.videoOptionsLayout.visibility = View.GONE
                        binding.speedOptionSpacer.visibility = View.GONE
                    } else {
                        if (binding.viewSpeedOption.visibility == View.VISIBLE) binding.videoOptionsLayout.visibility =
                                View.GONE
                        else {
                            binding.videoOptionsLayout.visibility = View.INVISIBLE
                            binding.photoOptionsLayout.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Clears the AR prompt and returns the carousel to position 0 without animation.
            10 -> {
                try {
                    activity.hideRecordingIndicator()
                    binding.newcarouse.scrollToPosition(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Closes the panel and runs the leave-camera flow of onRecordClicked.
            11 -> {
                try {
                    activity.togglePanelVisibility(View.GONE)
                    activity.onRecordClicked()
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Opens the sound picker (request 3).
            12 -> {
                binding.optionsOverlay.visibility = View.GONE
                try {
                    activity.openPickSound()
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Speed options toggle: when they are open they close and the icon returns to white
            // 1x; otherwise they open and the other option rows hide.
            39 -> {
                activity.togglePanelVisibility(View.VISIBLE)
                if (activity.isPhotoMode) binding.speedLayout.visibility = View.GONE
                else binding.speedLayout.visibility = View.VISIBLE
                try {
                    if (binding.viewSpeedOption.visibility == View.VISIBLE) {
                        activity.updateSpeedIcon(-1, false)
                        binding.speedOptionSpacer.visibility = View.INVISIBLE
                        binding.viewSpeedOption.visibility = View.GONE
                        binding.photoOptionsLayout.visibility = View.GONE
                        if (binding.backgroundGallLayoutBlank.visibility != View.VISIBLE) binding.speedLayout.visibility =
                                View.VISIBLE
                        binding.videoOptionsLayout.visibility = View.INVISIBLE
                    } else {
                        activity.updateSpeedIcon(-1, true)
                        binding.speedOptionSpacer.visibility = View.INVISIBLE
                        binding.speedLayout.visibility = View.GONE
                        binding.videoOptionsLayout.visibility = View.GONE
                        binding.photoOptionsLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Expand toggle: tag "0" means collapsed, so the extras open with the icon turned
            // 180°; otherwise they close and it turns to 360°. toggleMoreOptions flips the tag.
            40 -> {
                try {
                    if (binding.ivExpandOptions.tag == "0") {
                        activity.toggleMoreOptions(View.VISIBLE, 180f)
                        activity.togglePanelVisibility(View.VISIBLE)
                        if (binding.viewSpeedOption.visibility == View.VISIBLE) binding.videoOptionsLayout.visibility =
                                View.GONE
                        else {
                            binding.videoOptionsLayout.visibility = View.INVISIBLE
                            binding.photoOptionsLayout.visibility = View.GONE
                        }
                    } else activity.toggleMoreOptions(View.GONE, 360f)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Video mode: sets cameraMode 1 and isPhotoMode false, tints the mode icon red, hides
            // the AR option and shows the speed controls. With the background gallery row up, the
            // panel stays hidden and only the background controls remain.
            41 -> {
                try {
                    activity.isPhotoMode = false
                    activity.hideRecordingIndicator()
                    if (binding.backgroundGallLayoutBlank.visibility != View.VISIBLE) {
                        activity.togglePanelVisibility(View.VISIBLE)
                        binding.addSoundLayout.visibility = (View.VISIBLE)
                    } else {
                        activity.togglePanelVisibility(View.GONE, false)
                        binding.addSoundLayout.visibility = (View.INVISIBLE)
                        binding.backgroundGallLayoutBlank.visibility = (View.VISIBLE)
                        binding.speedLayout.visibility = (View.INVISIBLE)
                        binding.extraOptionsLabel.visibility = (View.INVISIBLE)
                    }
                    binding.speedOptionSpacer.visibility = (View.INVISIBLE)
                    if (binding.ivExpandOptions.tag == "0") {
                        binding.extraOptionsLabel.visibility = (View.GONE)
                        binding.extraOptionsLayout.visibility = (View.GONE)
                    } else {
                        binding.extraOptionsLabel.visibility = (View.VISIBLE)
                        binding.extraOptionsLayout.visibility = (View.VISIBLE)
                    }
                    binding.ivCaptureMode.setColorFilter(ContextCompat.getColor(activity, R.color.red))
                    activity.setCaptureButtonEnabled(false)
                    binding.arOptionLayout.visibility = (View.GONE)
                    activity.cameraMode = (1)
                    activity.setControlsVisibility(
                        (binding.tvVideo),
                        (binding.tvPhoto),
                        (View.VISIBLE)
                    )
                    binding.photoOptionsLayout.visibility = (View.GONE)
                    binding.videoOptionsLayout.visibility = (View.INVISIBLE)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Photo mode: sets cameraMode 2 and isPhotoMode true, hides the speed and sound
            // controls and shows the extra options.
            42 -> {
                try {
                    activity.hideRecordingIndicator()
                    if (binding.backgroundGallLayoutBlank.visibility == View.VISIBLE) {
                        activity.togglePanelVisibility(View.GONE)
                        binding.extraOptionsLayout.visibility = (View.VISIBLE)
                    } else {
                        activity.togglePanelVisibility(View.VISIBLE)
                        binding.extraOptionsLabel.visibility = (View.VISIBLE)
                        binding.extraOptionsLayout.visibility = (View.VISIBLE)
                    }
                    binding.speedLayout.visibility = (View.GONE)
                    binding.addSoundLayout.visibility = (View.GONE)
                    binding.viewSpeedOption.visibility = (View.GONE)
                    binding.speedOptionSpacer.visibility = (View.GONE)
                    binding.ivCaptureMode.setColorFilter(ContextCompat.getColor(activity, R.color.white))
                    // The AR option is offered only in photo mode, and only when it is enabled in
                    // getPrefs().
                    if (activity.getPrefs().isArEnabled) binding.arOptionLayout.visibility = (View.VISIBLE)
                    activity.cameraMode = (2)
                    activity.setControlsVisibility(
                        (binding.tvPhoto),
                        (binding.tvVideo),
                        (View.GONE)
                    )
                    binding.videoOptionsLayout.visibility = (View.GONE)
                    binding.photoOptionsLayout.visibility = (View.INVISIBLE)
                    activity.isPhotoMode = true

                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Timer toggle: shows the panel and flips cameraReady, tinting the timer icon accent
            // when on and white when off.
            43 -> {
                activity.togglePanelVisibility(View.VISIBLE)
                if (activity.isPhotoMode) {
                    binding.speedOptionSpacer.visibility = (View.GONE)
                    binding.photoOptionsLayout.visibility = (View.INVISIBLE)
                    binding.videoOptionsLayout.visibility = (View.GONE)
                } else {
                    if (binding.viewSpeedOption.visibility != View.VISIBLE) {
                        binding.videoOptionsLayout.visibility = (View.INVISIBLE)
                        binding.photoOptionsLayout.visibility = (View.GONE)
                    } else {
                        binding.videoOptionsLayout.visibility = (View.GONE)
                    }
                }
                try {
                    if (activity.cameraReady) {
                        activity.tintImage(binding.ivTimer, R.color.white)
                        activity.cameraReady = false
                    } else {
                        activity.tintImage(binding.ivTimer, R.color.colorAccent)
                        activity.cameraReady = true
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Beauty: opens BeautyBottomSheet with a BeautyFaceSelectListener and logs the mode,
            // then restores the option row of the current mode.
            45 -> {
                try {
                    activity.togglePanelVisibility(View.VISIBLE)
                    val beautySheet =
                        BeautyBottomSheet.newInstance(BeautyFaceSelectListener(activity))
                    beautySheet.show(activity.supportFragmentManager, beautySheet.tag)
                    CameraAnalytics.Companion.filterSelection(
                        activity,
                        activity.getPrefs().userId,
                        if (activity.isPhotoMode) "Photo" else "Video",
                        "CameraActivity"
                    )
                    if (activity.isPhotoMode) {
                        if (binding.speedOptionSpacer.visibility == View.INVISIBLE)
                            binding.speedOptionSpacer.visibility = View.GONE
                    }
                    if (activity.isPhotoMode) {
                        binding.photoOptionsLayout.visibility = View.INVISIBLE
                        binding.videoOptionsLayout.visibility = View.GONE
                        binding.speedOptionSpacer.visibility = View.GONE
                    } else {
                        if (binding.viewSpeedOption.visibility == View.VISIBLE) binding.videoOptionsLayout.visibility =
                                View.GONE
                        else {
                            binding.videoOptionsLayout.visibility = View.INVISIBLE
                            binding.photoOptionsLayout.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Record or shutter. Pending auto-hide, the AR prompt and the overlay are cleared
            // first. The clip total is checked against 60000 ms: a 58,000 ms total still starts a
            // segment or takes a photo, while 60,000 ms shows the preview hint instead.
            46 -> {
                activity.removeUpdateCallbacks()
                activity.hideRecordingIndicator()
                binding.optionsOverlay.visibility = View.GONE
                try {
                    if (activity.cameraReady) activity.startCountdown()
                    else {
                        val msg: String
                        if (activity.cameraMode == 2) {
                            val totalClipDuration = activity.getTotalClipDuration()
                            if (totalClipDuration < 60000L) {
                                activity.captureScreenshot()
                                return
                            }
                            msg = activity.getString(R.string.press_preview_to_see_video)
                        } else {
                            activity.updateSpeedIcon(-1, false)
                            // Tag "0" means idle, so this starts a recording if the 60000 total is
                            // not yet reached. Any other tag means recording is in progress, and
                            // stopCapture() handles that tap instead.
                            if (binding.btnRecord.tag == "0") {
                                Logger.debug(
                                    "CameraActivity",
                                    "currentRecordTime " + activity.recordedDuration
                                )
                                val totalClipDuration = activity.getTotalClipDuration()
                                if (totalClipDuration < 60000L) {
                                    activity.startRecording()
                                    return
                                }
                                msg = activity.getString(R.string.press_preview_to_see_video)

                            } else {
                                activity.stopCapture()
                                return
                            }
                        }
                        AppUtils.showToast(activity, msg)
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Done: with clips, ends any segment, resets speed, turns the flash off if on, opens
            // the preview and logs the clip counts; clips marked video, video, image send 2 videos
            // and 1 image. This case leaves the record button disabled.
            48 -> {
                activity.setCaptureButtonEnabled(false)
                try {
                    val size = activity.clipList?.size!!
                    if (size > 0) {
                        activity.stopCapture()
                        activity.playbackSpeed = 1.0f
                        activity.updateButtonsBasedOnMode(activity.cameraFacing)
                        activity.setControlsVisibility(View.VISIBLE)
                        try {
                            if (activity.streamingContext?.isFlashOn!!) {
                                activity.streamingContext?.let {
                                    it.toggleFlash(!it.isFlashOn)
                                }
                                activity.setFilterHighlight(false)
                            }
                        } catch (e: Exception) {
                            Logger.error("CameraActivity", e)
                        }
                        activity.openPreview()
                        var videoCount = 0
                        var imageCount = 0
                        try {
                            val clipSize = activity.clipList?.size ?: 0
                            for (i in 0 until clipSize) {
                                if (activity.clipList!![i].isImage!!) imageCount++
                                else videoCount++
                            }
                        } catch (e: Exception) {
                            Logger.error("CameraActivity", e)
                        }
                        val totalDuration = activity.getTotalClipDuration().toString()
                        CameraAnalytics.Companion.doneClick(
                            activity,
                            activity.getPrefs().userId,
                            totalDuration,
                            videoCount.toString(),
                            imageCount.toString()
                        )
                    } else {
                        activity.setControlsVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Removes the AR scene and speed effects and scrolls the carousel back to 0.
            49 -> {
                try {
                    activity.removeVideoEffect()
                    binding.newcarouse.smoothScrollToPosition(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Discard-last: with clips, a dialog asks before deleteClipAt removes the last one;
            // the effect controls hide and the carousel returns to 0 either way.
            27 -> {
                try {
                    activity.togglePanelVisibility(View.GONE)
                    val clipSize: Int = activity.clipList?.size!!
                    if (clipSize > 0) {
                        activity.setControlsVisibility(View.VISIBLE)
                        activity.showDiscardClipDialog()
                    } else {
                        activity.setControlsVisibility(View.GONE)
                    }
                    binding.effectInfoLayout.visibility = View.GONE
                    binding.effectActionsLayout.visibility = View.GONE
                    binding.favEffectButton.visibility = View.GONE
                    binding.newcarouse.scrollToPosition(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Collection choice from the gallery menu: closes the menus, removes effects and opens
            // the video picker, logging an add-collection event.
            57 -> {
                try {
                    activity.removeUpdateCallbacks()
                    binding.optionsOverlay.visibility = View.GONE
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                    activity.openVideoPicker()
                    CameraAnalytics.Companion.addCollection(
                        activity,
                        activity.getPrefs().userId,
                        "CameraActivity"
                    )
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Single-video choice: same steps as 57 with an add-single-video event.
            58 -> {
                try {
                    binding.optionsOverlay.visibility = View.GONE
                    activity.removeUpdateCallbacks()
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                    activity.openVideoPicker()
                    CameraAnalytics.Companion.addSingleVideo(
                        activity,
                        activity.getPrefs().userId,
                        "CameraActivity"
                    )
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Closes the gallery menu and removes effects without opening a picker.
            59 -> {
                try {
                    binding.optionsOverlay.visibility = View.GONE
                    activity.removeUpdateCallbacks()
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Shows the wave loader on the UI thread; 61 resets and hides it.
            60 -> {
                activity.runOnUiThread {
                    showProgressLoader(activity)
                }
            }
            61 -> {
                activity.runOnUiThread {
                    resetProgressLoader(activity)
                }
            }
            // Closes the overlay and opens the campaign sound flow.
            62 -> {
                binding.optionsOverlay.visibility = View.GONE
                activity.openCampaignSound()
            }
            // Background toggle, keyed on the label text: reading the cancel string means
            // background mode is on, so it is turned off and the normal controls return; otherwise
            // the background controls replace them and segmentation starts. captureReady follows
            // the mode.
            69 -> {
                activity.togglePanelVisibility(View.VISIBLE, false)
                if (binding.tvBackground.text.toString() == activity.getString(R.string.cancel)) {
                    binding.tvBackground.visibility = View.GONE
                    binding.tvBackgroundTitle.text = activity.resources.getString(R.string.background_bg)
                    binding.backgroundTopLayout.setBackgroundResource(R.color.transparent)
                    binding.ivBackground.setColorFilter(activity.resources.getColor(R.color.white))
                    binding.tvBackground.setTextColor(activity.resources.getColor(R.color.white))
                    binding.backgroundBottomLayout.visibility = View.GONE
                    binding.backgroundGallLayoutBlank.visibility = View.GONE
                    binding.tvBackground.text = activity.getString(R.string.background_bg)
                    binding.tvBackgroundTitle.visibility = View.INVISIBLE
                    binding.speedOptionSpacer.visibility = View.INVISIBLE
                    // Leaving background mode gives back the speed (video mode), photo/video and
                    // the bottom bar that entering it hid.
                    binding.speedLayout.visibility = if (activity.isPhotoMode) View.GONE else View.VISIBLE
                    binding.rightOptionsLayout.visibility = View.INVISIBLE
                    binding.extraOptionsLabel.visibility = View.INVISIBLE
                    binding.modeSwitchLayout.visibility = View.VISIBLE
                    binding.bottomOptionsLayout.visibility = View.VISIBLE
                    activity.captureReady = false
                    activity.setBackgroundSegmentation(false)
                } else {
                    binding.backgroundTopLayout.setBackgroundDrawable(
                        activity.resources.getDrawable(R.drawable.drawable_top_round_corner))
                    binding.backgroundBottomLayout.setBackgroundDrawable(
                        activity.resources.getDrawable(R.drawable.drawable_white_bottom_round_corner))
                    binding.tvBackground.setTextColor(activity.resources.getColor(R.color.black))
                    binding.ivBackground.setColorFilter(activity.resources.getColor(R.color.red))
                    binding.tvBackground.visibility = View.VISIBLE
                    binding.tvBackgroundTitle.visibility = View.INVISIBLE
                    binding.speedOptionSpacer.visibility = View.INVISIBLE
                    binding.speedLayout.visibility = View.INVISIBLE
                    binding.extraOptionsLabel.visibility = View.INVISIBLE
                    binding.modeSwitchLayout.visibility = View.INVISIBLE
                    binding.rightOptionsLayout.visibility = View.INVISIBLE
                    binding.bottomOptionsLayout.visibility = View.INVISIBLE
                    binding.backgroundBottomLayout.visibility = View.VISIBLE
                    if (activity.isBackgroundVisible) {
                        binding.backgroundGallLayoutBlank.visibility = View.VISIBLE
                    } else {
                        binding.backgroundGallLayoutBlank.visibility = View.INVISIBLE
                    }
                    binding.tvBackground.text = activity.getString(R.string.cancel)
                    activity.captureReady = true
                    activity.setBackgroundSegmentation(true)
                    CameraAnalytics.Companion.backgroundRemoverClick(
                        activity,
                        activity.getPrefs().userId,
                        if (activity.cameraFacing == 0) "Back" else "Front",
                        if (activity.isPhotoMode) "Photo" else "Video"
                    )
                }
            }
            // Opens the background image picker.
            70 -> {
                activity.openImagePicker()
            }
            // Opens the asset dialog for the current carousel item on the UI thread.
            71 -> {
                activity.togglePanelVisibility(View.GONE)
                activity.runOnUiThread { trackAssetSelected(activity) }
            }
            // Favourite toggle for a logged-in user: tag "0" sends add, anything else remove, for
            // assetId with ratio 9:16 and this activity as the callback. Without a login only
            // showLoader runs.
            72 -> {
                activity.togglePanelVisibility(View.GONE)
                try {
                    activity.effectsPending = false
                    if (activity.getPrefs().isLoggedIn()) {
                        if (binding.favEffectButton.tag == "0") {
                            CameraApiManager.obtain(activity).addRemoveFavEffect(
                                "add",
                                "effects",
                                activity.assetId!!,
                                "9:16",
                                0,
                                activity
                            )
                        } else {
                            CameraApiManager.obtain(activity).addRemoveFavEffect(
                                "remove",
                                "effects",
                                activity.assetId!!,
                                "9:16",
                                0,
                                activity
                            )
                        }
                        activity.trackEffectSelection()
                    } else {
                        activity.showLoader()
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            // Favourites sheet for a logged-in user, built once and reused; otherwise showLoader
            // runs.
            73 -> {
                activity.togglePanelVisibility(View.GONE)
                activity.effectsPending = false
                if (activity.getPrefs().isLoggedIn()) {
                    if (activity.dialogFragment == null) {
                        activity.dialogFragment = (FavEffectsBottomSheet.newInstance(activity))
                    }
                    activity.dialogFragment?.show(
                        activity.supportFragmentManager,
                        "CameraActivity"
                    )
                } else {
                    activity.showLoader()
                }
            }
            // Closes the option panel.
            74 -> {
                activity.togglePanelVisibility(View.GONE)
            }
        }
    }

    /**
     * Live window chosen in initParams by device type; preview, screenshots and the touch listener
     * use it, so it must be set before initViews.
     */
    private lateinit var mLiveWindow: View

    // A single tap hides the options, a double tap toggles the camera mode.
    private fun setupTouchListener() {
        mLiveWindow.setOnTouchListener(object : OnPlayerTouchListener(this@CameraActivity) {
            override fun onTap() {
                super.onTap()
                togglePanelVisibility(View.GONE)
            }

            override fun onDoubleTap2() {
                super.onDoubleTap2()
                toggleCameraMode()
            }
        })
    }

   //update the text views
    private fun updateTextSizes() {
        try {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Labels get toDp(35) as their size; TextView.textSize takes sp, so the converted
            // value is applied in sp.
            activityCameraBinding.textView17.textSize = toDp(35)
            activityCameraBinding.textView12.textSize = toDp(35)
            activityCameraBinding.tvBeautyLabel.textSize = toDp(35)
            activityCameraBinding.tvBackgroundTitle.textSize = toDp(35)
            activityCameraBinding.textView26.textSize = toDp(35)
            activityCameraBinding.extraOptionsLabel.textSize = toDp(35)
        }catch (e: Exception){
            Logger.error("CameraActivity",e)
        }
    }

    // Resets the wave loader and shows or hides it.
    private fun setProgressVisible(shouldShow: Boolean) {
        try {
            val waveLoadingView = activityCameraBinding.waveLoadingView
                if (shouldShow) {
                    waveLoadingView.setProgressValue(0)
                    waveLoadingView.visibility = View.VISIBLE
                } else {
                    waveLoadingView.setProgressValue(0)
                    waveLoadingView.visibility = View.GONE
                }
        }catch (e: Exception){
            Logger.error("CameraActivity",e)
        }
    }

    // speed changes according to that it will load icons; -1 shows the default 1x icon
    private fun updateSpeedIcon(iconRes: Int, show: Boolean) {
        try {
            // true opens the speed options, dimmed on a grey background, and hides textView26;
            // false closes them and shows textView26 unless captureReady is set.
            if (show) {
                activityCameraBinding.viewSpeedOption.visibility = View.VISIBLE
                activityCameraBinding.viewSpeedOption.setBackgroundResource(R.drawable.grey_rounded_background)
                activityCameraBinding.viewSpeedOption.alpha = 0.6f
                activityCameraBinding.textView26.visibility = View.GONE
            } else {
                activityCameraBinding.viewSpeedOption.visibility = View.GONE
                if (captureReady) {
                    activityCameraBinding.textView26.visibility = View.GONE
                } else {
                    activityCameraBinding.textView26.visibility = View.VISIBLE
                }
            }

            // Update icon
            val iconView = activityCameraBinding.ivSpeed
            // -1 draws the 1x icon in white; any other resource is drawn in the accent colour.
            val colorRes =
                if (iconRes == -1) R.color.white else R.color.colorAccent
            iconView.setImageResource(if (iconRes == -1) R.drawable.ic_speed_1x else iconRes)
            iconView.setColorFilter(
                ContextCompat.getColor(this, colorRes), PorterDuff.Mode.SRC_IN
            )
        }catch (e: Exception){
            Logger.error("CameraActivity",e)
        }
    }

    // Registers this activity for the capture callbacks, or clears them when enable is true.
    private fun setCaptureCallbacks(enable: Boolean) {
        streamingContext?.apply {
            setCaptureDeviceCallback(if (enable) null else this@CameraActivity)
            setCaptureRecordingDurationCallback(if (enable) null else this@CameraActivity)
            setCaptureRecordingStartedCallback(if (enable) null else this@CameraActivity)
            setCapturedPictureCallback(if (enable) null else this@CameraActivity)
        }
    }

    // Converts the recorded time according to the playback speed.
    private fun adjustRecordedTime(recordedTime: Long): Long {
        // Takes and returns microseconds. For example 4,000,000 µs at 2x gives 2,000,000 and at
        // 0.5x 8,000,000; 1x and any other speed leave it unchanged.
        var time: Long = recordedTime
        // speed adjust
        if (playbackSpeed == 0.5f) {
            time = (recordedTime / 0.5).toLong()
        } else if (playbackSpeed == 2.0f) {
            time = recordedTime / 2
        } else if (playbackSpeed == 3.0f) {
            time = recordedTime / 3
        }
        val recordingTime = 0L + time
        Logger.debug(
            "CameraActivity",
            "recordedTime " + TimeUnit.MICROSECONDS.toSeconds(recordingTime)
        )
        return recordingTime
    }
    private var toastMessage: String? = null
    // The beauty choices go to the AR scene effect that applyBeautyState creates.
    private val arFx: NvsCaptureVideoFx? get() = arSceneFx
    private val recordLimit = Constants.Video.RECORD_MAX_DURATION
    private var isPerAction = false

    private fun toggleMoreOptions(visibility: Int, rotation: Float) {
        try {
            activityCameraBinding.extraOptionsLayout.visibility = visibility
            activityCameraBinding.extraOptionsLabel.visibility = visibility
            // The tag flips on every call whatever visibility is passed, so calls must alternate
            // with the expand state.
            activityCameraBinding.ivExpandOptions.animate()?.rotation(rotation)
            // The tag records whether the options are expanded ("1") or collapsed ("0")
            activityCameraBinding.ivExpandOptions.tag =
                if (activityCameraBinding.ivExpandOptions.tag == "0") "1" else "0"
        } catch (e: Exception) {
            Logger.logErrorMessage("CameraActivity", e.toString())
        }
    }

    private fun setUpEffectsMenu() {
        try {
            // Builds the horizontal tab list with a centring layout and snapping, attaches the
            // adapter, adds the paging listener and loads the tabs from the database.
            effectsCategoryAdapter =
                EffectsTabAdapter(
                    this@CameraActivity,
                    this,
                    this
                )
            activityCameraBinding.rvEffects.setLayoutManager(
                CenterLayoutManager(
                    this@CameraActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            val snapHelper: SnapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            snapHelper.attachToRecyclerView(activityCameraBinding.rvEffects)
            activityCameraBinding.rvEffects.setAdapter(effectsCategoryAdapter)
            effectsCategoryAdapter.attachRecyclerView(activityCameraBinding.rvEffects)
            addListner()
            loadEffectsMenu()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    /** The menu's items as the database holds them: the camera categories, then the "Main Effects" sub-props. */
    private fun loadEffectsMenu() {
        try {
            // Reads the database on the IO dispatcher and sets the items on the main thread; the
            // Main Effects sub-props are added only when props are stored, and first throws if
            // none is named "Main Effects".
            CoroutineScope(Dispatchers.IO).launch {
                val wkFavCategoryDataList: ArrayList<Any> = ArrayList<Any>()
                wkFavCategoryDataList.addAll(
                    AppContainer.get(this@CameraActivity).database.propDao
                        .cameraCategories
                )
                val wkPropModelArrayList: List<Prop> =
                    AppContainer.get(this@CameraActivity).database.propDao.props
                if (wkPropModelArrayList.isNotEmpty()) {
                    setMainEffectsProp(this@CameraActivity, wkPropModelArrayList.first {
                        it.name.isNotEmpty() && it.name == "Main Effects"
                    })
                    wkFavCategoryDataList.addAll(
                        AppContainer.get(this@CameraActivity).database.propDao
                            .getSubProps(mainEffectsProp._id)
                    )
                }
                withContext(Dispatchers.Main) {
                    effectsCategoryAdapter.setItems(wkFavCategoryDataList)
                }
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    private fun handleIntentDispatch(intent: Intent?) {
        try {
            // Handles results of request 7. A photo_album result with an mp4Url adds that file as
            // a clip and opens the preview again; any other result, including none, finishes with
            // RESULT_OK.
            if (intent != null && intent.hasExtra("photo_album")) {
                val i1 = Intent()
                if (intent.hasExtra("mp4Url")) {
                    i1.putExtra("mp4Url", intent.getStringExtra("mp4Url"))
                    val clip = WkVideoClip()
                    clip.isImage = false
                    clip.clipPath = intent.getStringExtra("mp4Url")
                    clipList?.add(clip)
                    val previewIntent = Intent(this@CameraActivity, CameraPreviewActivity::class.java)
                    previewIntent.putParcelableArrayListExtra("recordedVideoClips", clipList)
                    startActivityForResult(previewIntent, 7)
                }
            } else {
                setResult(RESULT_OK)
                returnToMain()
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    private fun loadInterstitialAd(cameraFlag: String, fxID: String, outputPath: String) {
        // Shows the interstitial as soon as it loads, keeps it through setCaptureSession and
        // attaches a FullscreenAdCallback carrying cameraFlag and outputPath. pendingAdTarget
        // keeps fxID, which sharePackageName exposes. A failed load clears the stored ad.
        val adRequest = AdRequest.Builder().build()
        pendingAdTarget = fxID
        InterstitialAd.load(
            this@CameraActivity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.show(this@CameraActivity)
                    setCaptureSession(this@CameraActivity, interstitialAd)
                    val mGameToCameraDFP = permissionHelper
                    if (mGameToCameraDFP != null) {
                        mGameToCameraDFP.setFullScreenContentCallback(
                            FullscreenAdCallback(
                                this@CameraActivity,
                                cameraFlag,
                                outputPath
                            )
                        )
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger.logInfo("GooGleAdd", loadAdError.toString())
                    setCaptureSession(this@CameraActivity, null)
                }
            })
    }

    private fun updateButtonsBasedOnMode(mode: Int) {
        try {
            // Arranges the side panels for cameraFacing: device 0 shows panels 6 and 7, other
            // devices hide them. In background or capture-ready mode, textView12 follows
            // tvBeautyLabel for device 0.
            if (activityCameraBinding.backgroundGallLayoutBlank.visibility == View.VISIBLE || captureReady) {
                if (mode == 0) {
                    activityCameraBinding.constraintPanel6.visibility = View.VISIBLE
                    activityCameraBinding.constraintPanel7.visibility = View.VISIBLE
                    if (activityCameraBinding.tvBeautyLabel.visibility == View.VISIBLE) {
                        activityCameraBinding.textView12.setVisibility(View.VISIBLE)
                    } else {
                        activityCameraBinding.textView12.setVisibility(View.INVISIBLE)
                    }
                    activityCameraBinding.imageView11.setVisibility(View.INVISIBLE)
                    activityCameraBinding.imageView9.setVisibility(View.INVISIBLE)
                } else {
                    activityCameraBinding.constraintPanel6.setVisibility(View.GONE)
                    activityCameraBinding.constraintPanel7.setVisibility(View.GONE)
                    activityCameraBinding.textView12.setVisibility(View.GONE)
                    activityCameraBinding.imageView11.setVisibility(View.GONE)
                }
            } else if (mode == 0) {
                activityCameraBinding.constraintPanel6.visibility = View.VISIBLE
                activityCameraBinding.constraintPanel7.visibility = View.VISIBLE
                activityCameraBinding.textView12.setVisibility(View.VISIBLE)
                activityCameraBinding.imageView11.setVisibility(View.INVISIBLE)
                activityCameraBinding.imageView9.setVisibility(View.INVISIBLE)
            } else {
                activityCameraBinding.constraintPanel6.setVisibility(View.GONE)
                activityCameraBinding.constraintPanel7.setVisibility(View.GONE)
                activityCameraBinding.textView12.setVisibility(View.GONE)
                activityCameraBinding.imageView11.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    fun togglePanelVisibility(visibility: Int, scheduleTimeout: Boolean = false) {
        // While the background gallery row is visible only three labels are hidden and the panel
        // is left alone. Otherwise any pending auto-hide is cancelled, the labels take the given
        // visibility, and with scheduleTimeout the panel hides again three seconds later.
        if (activityCameraBinding.backgroundGallLayoutBlank.visibility != View.VISIBLE) {
            removeUpdateCallbacks()
            updateButtonsBasedOnMode(cameraFacing)
            activityCameraBinding.linearLayoutCompat1.visibility = visibility
            if (cameraFacing == 0) {
                activityCameraBinding.textView12.visibility = visibility
            }
            if (activityCameraBinding.ivExpandOptions.tag == "1" || isPhotoMode) {
                activityCameraBinding.extraOptionsLabel.visibility = visibility
            }
            activityCameraBinding.tvBeautyLabel.visibility = visibility
            activityCameraBinding.textView17.visibility = visibility
            // textView26 shows only in video mode while the speed options are closed.
            if (!isPhotoMode && activityCameraBinding.viewSpeedOption.visibility != View.VISIBLE) {
                activityCameraBinding.textView26.visibility = visibility
            } else {
                activityCameraBinding.textView26.visibility = View.GONE
            }
            activityCameraBinding.tvBackgroundTitle.visibility = visibility
            if (isPhotoMode && activityCameraBinding.imageView10.visibility == View.INVISIBLE) {
                activityCameraBinding.textView1.setVisibility(View.VISIBLE)
                activityCameraBinding.imageView10.setVisibility(View.GONE)
            } else if (cameraFacing == 0) {
                activityCameraBinding.textView1.setVisibility(View.INVISIBLE)
            } else {
                activityCameraBinding.textView1.setVisibility(View.GONE)
            }
            if (scheduleTimeout) {
                this.scheduleTimeout()
            }
        } else {
            activityCameraBinding.textView26.setVisibility(View.INVISIBLE)
            activityCameraBinding.extraOptionsLabel.setVisibility(View.INVISIBLE)
            activityCameraBinding.textView12.setVisibility(View.INVISIBLE)
        }
    }
    /**
     * hasARModule() result stored by resetCaptureEffects; 1 makes applyBeautyState take the AR
     * beauty path.
     */
    private var mCameraMode: Int = 0
    /**
     * Set once setupBeautyAssets has installed the packages, so later calls return at once.
     */
    private var isBeautyPackageInstalled = false
    private var mPictureShotPath: String? = null
    private var restartPreview = false
    /**
     * Built-in AR Scene effect from addBeautyEffects; while it is set, addBeautyEffects appends no
     * other.
     */
    private var builtinArSceneFx: NvsCaptureVideoFx? = null
    private var mainEffectChoicePack: ArrayList<Any>? = null
    private var fxNamesList: ArrayList<Any>? = null
    private var outputVideoPath: String? = null
    private var isCameraCaptureRecording = false
    /**
     * Created in initViews after the preview starts; applyBeautyState needs it.
     */
    private lateinit var mBeautyHelper: BeautyEngine

    /**
     * ScreenInfo instance set in initViews; its beauty and makeup switches drive applyBeautyState.
     */
    private lateinit var parameterValues: ScreenInfo
    private var selectedMode: Int = 1
    private var resultLauncher: ActivityResultLauncher<*>? = null

    private fun tintImage(imageView: ImageView, color: Int) {
        try {
            imageView.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    private fun openPickSound() {
        try {
            val intent = Intent(this, PickSoundActivity::class.java)
            // The source screen label is passed as "BaseCameraActivity"; the result comes back
            // under request 3.
            intent.putExtra("pick_sound_source_screen", "BaseCameraActivity")

            startActivityForResult(intent, 3)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }

    }


    private fun applyBeautyState() {
        // Needs parameterValues and mBeautyHelper from initViews. In mode 1 the AR beauty effect
        // and makeup manager are made once, only when beauty is on; in other modes captureFx is
        // made once. Both paths run setupBeautyAssets, and the engine's beauty switches then
        // follow isBeautyEnabled.
        val isBeautyEnabled = parameterValues.isBeautyEnabled

        if (mCameraMode == 1) {
            if (arSceneFx == null && isBeautyEnabled) {
                arSceneFx = mBeautyHelper.setArBeauty()
                setupBeautyAssets()

                makeupManager = com.veltatix.makeup.MakeupManager(streamingContext, true, parameterValues.isMakeupEnabled())
                makeupManager!!.start()
            }
        } else {
            if (captureFx == null) {
                captureFx = mBeautyHelper.setArBeauty()
                setupBeautyAssets()
            }
        }

        mBeautyHelper.isBeautyEnabled = isBeautyEnabled
        mBeautyHelper.setShapeEnabled(isBeautyEnabled)
        mBeautyHelper.setMicroShapeEnabled(isBeautyEnabled)
        mBeautyHelper.setAdjustEnabled(isBeautyEnabled)
    }


    private fun showDiscardClipDialog() {
        try {
            // Reuses dialogBuilder, resetting message and buttons each time; Delete removes the
            // last clip and Cancel closes. A null builder makes the !! throw, which is logged.
            dialogBuilder?.let { builder ->
                builder.setMessage(R.string.discard_last_clip)?.setCancelable(false)
                    ?.let {
                        it.setPositiveButton(

                            getString(R.string.delete_label)

                        ) { _, _ -> deleteClipAt(clipList!!.size - 1) }?.setNegativeButton(R.string.cancel_label) { dialog, _ -> dialog.cancel() }
                    }
            }
            val alertDialog = dialogBuilder?.create()

            alertDialog!!.show()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "" + e)
        }
    }


    private fun trackEffectSelection() {
        // Logs the favourite change with the selected tab's id and name, empty when there are no
        // tabs or the item is another type.
        try {
            var effectId = ""
            var effectName = ""
            if (effectsCategoryAdapter.getItems().size > 0) {
                val selectedEffectsOption = effectsCategoryAdapter.getSelectedItem()
                if (selectedEffectsOption is CameraCategory) {
                    effectId = selectedEffectsOption._id
                    effectName = selectedEffectsOption.name
                } else if (selectedEffectsOption is SubProp) {
                    effectId = selectedEffectsOption._id
                    effectName = selectedEffectsOption.name
                }
            }

            CameraAnalytics.Companion.addAssetToFavorites(this, getPrefs().getUserId(),
                effectId, effectName, assetId, assetName, "SCR_Camera")


        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /**
     * Connects the capture preview to the live window and adds the AR scene effect.
     */
    private fun startCapturePreview() {
        if (streamingContext == null) {
            Logger.logError("CameraActivity", "streaming null")
            return
        }
        try {
            // Callbacks are registered first (false means register). Without a capture device
            // nothing starts; the preview is then connected to whichever live window type is in
            // use, started without forcing, and the AR Scene effect added.
            setCaptureCallbacks(false)
            if (streamingContext!!.getCaptureDeviceCount() == 0) {
                return
            }
            if (mLiveWindow is MSLiveWindow) {
                if (!streamingContext!!.connectCapturePreviewWithLiveWindow(mLiveWindow as MSLiveWindow)) {
                    Logger.logError("CameraActivity", "Failed to connect capture preview with livewindow!")
                    return
                }
            } else if (mLiveWindow is MSLiveWindowExt) {
                if (!streamingContext!!.connectCapturePreviewWithLiveWindowExt(mLiveWindow as MSLiveWindowExt)) {
                    Logger.logError("CameraActivity", "Failed to connect capture preview with livewindow!")
                    return
                }
            }
            startCapturePreview(false)
            addBeautyEffects()
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }


    private fun resetCaptureEffects() {
        // Removes all capture effects and stores hasARModule() in mCameraMode, which
        // applyBeautyState checks.
        streamingContext?.removeAllCaptureVideoFx()

        mCameraMode = NvsStreamingContext.hasARModule()
    }

    /**
     * Appends the built-in "AR Scene" capture effect once and enables its beauty and makeup options.
     */
    private fun addBeautyEffects() {
        try {
            // Guards against appending a second AR Scene effect while the field is set.
            if (builtinArSceneFx != null) {
                return
            }
            streamingContext?.let { nvsStreamingContext ->
                val fx = nvsStreamingContext.appendBuiltinCaptureVideoFx("AR Scene")
                builtinArSceneFx = fx
                fx?.setBooleanVal("Beauty Effect", true)
                builtinArSceneFx?.setBooleanVal("Beauty Shape", true)
                builtinArSceneFx?.setBooleanVal("Face Mesh Internal Enabled", true)
                builtinArSceneFx?.setBooleanVal("Advanced Beauty Enable", true)
                builtinArSceneFx?.setBooleanVal("Default Beauty Enabled", true)
                builtinArSceneFx?.setFloatVal("Default Intensity", 1.0)
                builtinArSceneFx?.setBooleanVal("Max Faces Respect Min", true)
                builtinArSceneFx?.setBooleanVal("Use Face Extra Info", true)
                builtinArSceneFx?.setIntVal("Makeup Custom Enabled Flag", 1)
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    /**
     * Installs the beauty and filter packages once, appends them as capture effects and sets
     * their intensities to 0.0f and 0.8f.
     */
    private fun setupBeautyAssets() {
        if (isBeautyPackageInstalled) {
            return
        }
        // Each package is installed through the streaming context's manager with a StringBuilder
        // that receives its package id, and those ids append the effects; the same packages are
        // then installed again through assetPackageManager without asking for ids.
        val beautyPackageId = java.lang.StringBuilder()
        captureLog = java.lang.StringBuilder()
        streamingContext?.let { nvsStreamingContext ->
            nvsStreamingContext.getAssetPackageManager()?.installAssetPackage(
                "assets:/beauty/971C84F9-4E05-441E-A724-17096B3D1CBD.2.videofx", null, 0, true, beautyPackageId
            )
        }
        beautyPackageConfig = beautyPackageId.toString()

        streamingContext?.let { nvsStreamingContext ->
            nvsStreamingContext.getAssetPackageManager()?.installAssetPackage(
                "assets:/filter/D1C01CF7-CA73-4CB7-A6B7-630B5FF9EC74.1.videofx", null, 0, true, captureLog
            )
        }

        beautyPackageFx = streamingContext?.appendPackagedCaptureVideoFx(beautyPackageConfig)
        beautyPackageFx?.setFilterIntensity(0f)
        filterPackageFx = streamingContext?.appendPackagedCaptureVideoFx(captureLog.toString())
        filterPackageFx?.setFilterIntensity(0.8F)

        assetPackageManager!!.installAssetPackage(
            "assets:/beauty/971C84F9-4E05-441E-A724-17096B3D1CBD.2.videofx", null, 0, false, null
        )
        assetPackageManager!!.installAssetPackage(
            "assets:/filter/D1C01CF7-CA73-4CB7-A6B7-630B5FF9EC74.1.videofx", null, 0, false, null
        )

        isBeautyPackageInstalled = true

    }

    /**
     * for playing the rotate animation on the bottom carousel
     */
    private fun playRotateAnimation() {

        try {
            // Shrinks the current carousel image towards imageView16 over 500 ms, then spins
            // imageView16 once around its Y axis for 800 ms; without a bound view holder nothing
            // plays.
            val holder =
                activityCameraBinding.newcarouse.findViewHolderForAdapterPosition(activityCameraBinding.newcarouse.currentItem)
            if (holder != null && holder is CarouselAdapter.CarouselViewHolder) {
                ViewShrinkAnimator().setActivity(this)
                    .setView(holder.itemView.findViewById<CircleImageView>(ResourceIds.carouselImage))
                    .setCollapseDuration(500).setAnchorView(activityCameraBinding.imageView16)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            val rotate = ObjectAnimator.ofFloat(
                                activityCameraBinding.imageView16, "rotationY", 0f, 360f
                            )
                            rotate.duration = 800L
                            rotate.interpolator = AccelerateDecelerateInterpolator()
                            rotate.start()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }).start2(0.3f)
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }


    }

    private fun addAssetApply(type: String) {
        // Records an applied effect of the given type with the main prop, the selected tab's name
        // and, when the current carousel item is an Asset, its id and name. appliedAssets must be
        // non-null, as readIntentExtras makes it.
        try {
            val assetsApply = AssetsApply()
            assetsApply.propId = mainEffectsProp._id
            assetsApply.propName = mainEffectsProp.name
            assetsApply.assetType = type
            var subtypeName = ""
            if (effectsCategoryAdapter.getItems().size > 0) {
                val selectedEffect = effectsCategoryAdapter.getSelectedItem()
                if (selectedEffect is CameraCategory) {
                    selectedEffect._id
                    subtypeName = selectedEffect.name
                } else if (selectedEffect is SubProp) {
                    selectedEffect._id
                    subtypeName = selectedEffect.name
                }
            }

            carouselAdapter?.let {


                if (!it.getCarouselList().isEmpty() && it.getCarouselList()[activityCameraBinding.newcarouse.currentItem] is Asset) {

                    val asset = it.getCarouselList()[activityCameraBinding.newcarouse.currentItem] as Asset

                    assetsApply.assetId = asset._id.toString()
                    assetsApply.assetName = asset.name.toString()

                }


            }

            assetsApply.subtypeName = subtypeName
            appliedAssets!!.add(assetsApply)
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }
    private val minRecordDuration: Long = 0
    private var cameraSource: String? = null
    private var collectionPrivacy: Int = 0
    private fun readIntentExtras() {
        // Resets the clip, effect, asset and selection lists and the dialog builder, then reads
        // the extras. Because onNewIntent re-runs initViews, a new intent also clears earlier
        // clips.
        try {
            appCampaignDetails = AppUtils.getCampaignDetails()
            clipList = ArrayList()
            effectItems = ArrayList()
            fxNames = ArrayList()
            appliedAssets = ArrayList()
            selectedFiles = ArrayList()
            dialogBuilder = AlertDialog.Builder(this)
            setControlsVisibility(View.GONE)
            if (intent != null) {
                if (intent!!.hasExtra("audio_model")) {
                    audioModel =
                    intent!!.getParcelableExtra<AudioVideoModel?>("audio_model")
                }
                setLoadingAnimation(false)

                // A sound passed in is loaded straight away into audioUri and the player.
                if (audioModel != null) {
                    loadSelectedAudio()
                }
                if (intent!!.hasExtra(
                        "camera_assets"
                    )
                ) {
                    cameraAsset = intent!!.getParcelableExtra<Asset?>("camera_assets")
                }
                if (intent!!.hasExtra("selected_files")) {
                    selectedFiles =
                    intent!!.getParcelableArrayListExtra<Parcelable?>("selected_files")
                }
                finishOnBack = intent!!.hasExtra(
                    "from_carousal"
                )

                // Collection flow: is_collection, or a post type for a new or an existing
                // collection; template is dimmed, and next is dimmed for an existing collection.
                if (intent!!.hasExtra("is_collection") ||
                    (intent!!.hasExtra(
                        "collection_post_type"
                    )
                            && (intent!!.getStringExtra("collection_post_type") == "AddNewPostInCollection" || intent!!.getStringExtra(
                        "collection_post_type"
                    ) == "AddNewPostInExistingCollection"))
                ) {
                    inCollection = true
                    activityCameraBinding.includedToolbar.templateButton.setAlpha(0.6f)
                }
                if (isAddToExistingCollection()) {
                    activityCameraBinding.includedToolbar.nextButton.setAlpha(0.6f)
                } else {
                    activityCameraBinding.includedToolbar.nextButton.setAlpha(1f)
                }
                if (intent!!.hasExtra("collection_post_type")) {
                    collectionPostType = intent!!.getStringExtra("collection_post_type")
                }
                if (intent!!.hasExtra("pick_sound_title")) {
                    pickSoundTitle = intent!!.getStringExtra("pick_sound_title")
                }
                if (intent!!.hasExtra("audioId")) {
                    audioId = intent!!.getStringExtra("audioId")
                }
                if (intent!!.hasExtra("audioType")) {
                    audioType = intent!!.getStringExtra("audioType")
                }
                if (intent!!.hasExtra("collection_post_collection_id")) {
                    collectionId = intent!!.getStringExtra("collection_post_collection_id")
                }
                if (intent!!.hasExtra("collection_post_collection_name")) {
                    collectionName =
                        intent!!.getStringExtra("collection_post_collection_name")
                }
                if (intent!!.hasExtra("collection_post_collection_privacy")) {
                    collectionPrivacy = intent!!.getIntExtra(
                        "collection_post_collection_privacy", 1
                    )
                }
                if (intent!!.hasExtra("camera_source")) {
                    cameraSource = intent!!.getStringExtra("camera_source")
                }

                // When the source is cameraBackground, postActionCode69 is called on the view
                // model; a null source does not match.
                if (cameraSource.equals("cameraBackground")) {
                    cameraActivityViewModel.postActionCode69()
                }
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    private fun showArScenePrompt(scenePath: String?) {
        // Reads the AR scene package's prompt; with no prompt nothing is shown. Otherwise the text
        // zooms out, then in, then hides.
        val assetPackageManager = streamingContext!!.assetPackageManager ?: return
        val info =
            assetPackageManager.getARSceneAssetPackagePrompt(scenePath)
        arPromptVisible = false

        if (!TextUtils.isEmpty(info)) {
            activityCameraBinding.recordingIndicator.visibility = View.VISIBLE
            activityCameraBinding.recordingIndicator.text = info

            val zoomOutAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.animate_zoom_out)
            val zoomInAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.animate_zoom_in)

            activityCameraBinding.recordingIndicator.startAnimation(zoomOutAnimation)
            zoomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    activityCameraBinding.recordingIndicator.startAnimation(zoomInAnimation)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            zoomInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    activityCameraBinding.recordingIndicator.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    /**
     * Applies one beauty-face choice to arFx: installs its package, sets its key, records key and
     * fx name, and writes the strength as a float parameter.
     */
    fun applyBeautyFace(data: BeautyFaceResponse) {
        try {
            val assetUuid: Int?
            var fxName = StringBuilder()
            // Package paths containing .warp are installed as a different package type than other
            // paths; the result code and fxName are only logged.
            assetUuid =
                (if (data.assetPackagePath?.contains(".warp", true)!!) streamingContext?.assetPackageManager?.installAssetPackage(
                    data.assetPackagePath,
                    "",
                    21,
                    true,
                    fxName
                ) else streamingContext?.assetPackageManager?.installAssetPackage(
                    data.assetPackagePath,
                    "",
                    20,
                    true,
                    fxName
                ))


            Logger.logMessage(
                "CameraActivity",
                "code:" + assetUuid + "   fxName: " + fxName
            )

            // The package id is set under the params key on arFx; if arFx is null the later !!
            // throws and the catch logs it.
            if (arFx != null) {
                arFx?.setStringVal(
                    data.params?.key,
                    data.packageId
                )
            }
            if (!effectItems!!.contains(data.params?.key)) {
                effectItems!!.add(data.params?.key!!)
            }
            if (!fxNames!!.contains(data.fxName)) {
                fxNames!!.add(data.fxName!!)
            }
            Logger.logMessage(
                "CameraActivity",
                "fxName=" + data.fxName + ",strength=" + data.strength
            )
            // Two warp parameters get their strategy set to Int.MAX_VALUE before the strength is
            // applied.
            if (data.name == "Head Size Warp Degree") {
                arFx!!.setIntVal(
                    "Head Size Warp Strategy",
                    Int.MAX_VALUE
                )
            } else if (data.name == "Face Mesh Forehead Height Degree") {
                arFx!!.setIntVal(
                    "Forehead Height Warp Strategy",
                    Int.MAX_VALUE
                )
            }
            arFx!!.setFloatVal(data.fxName, data.strength)
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    private fun startProgressUpdates() {
        try {
            // A handler is made when none exists and the loop body only once; the first run is
            // posted with no delay.
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            if (progressRunnable == null) {
                progressRunnable = object : Runnable {
                    override fun run() {
                        val currentDuration = recordedDuration
                        val minDuration = delay
                        // The next button appears once 3000 ms are recorded.
                        if (currentDuration >= minDuration) {
                            activityCameraBinding.btnNext.visibility = View.VISIBLE
                        } else {
                            activityCameraBinding.btnNext.visibility = View.GONE
                        }
                        // The loop reposts itself every 150 ms only while recordedDuration is below
                        // maxDuration. The check runs before the increment, so the tick after the
                        // limit is reached takes the else branch and posts nothing more.
                        if (recordedDuration < maxDuration) {
                            if (handler != null) {
                                handler?.postDelayed(this, 150L)
                            }

                            // Each 150 ms tick adds the recorded time scaled by the capture speed
                            when (playbackSpeed) {
                                // For example at 2x, 20 ticks (3 s of real time) add 1500 ms; at
                                // 0.5x the same ticks add 6000 ms.
                                1.0f -> recordedDuration = recordedDuration + 150
                                2.0f -> recordedDuration = recordedDuration + 75
                                3.0f -> recordedDuration = recordedDuration + 50
                                0.5f -> recordedDuration = recordedDuration + 300
                                else ->{
                                    // Any speed other than these four ends the run here, after the
                                    // next tick is already queued, so the loop keeps going but
                                    // progress and recordedDuration stop advancing.
                                    return
                                }

                            }
                            activityCameraBinding.recordProgressView
                                .setProgress(recordedDuration)

                        } else {

                            // At the limit the flash is turned off when on, the segment stopped,
                            // the loop ended and the preview opened.
                            if (streamingContext?.isFlashOn!!) {
                                streamingContext?.let {
                                    it.toggleFlash(!it.isFlashOn)
                                }
                                updateTorchState(this@CameraActivity, false)
                            }
                            activityCameraBinding.btnNext.visibility = View.VISIBLE
                            stopCapture()
                            stopProgressUpdates()
                            refreshEffects(this@CameraActivity)
                        }
                    }
                }
            }
            handler?.postDelayed(progressRunnable!!, 0)
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun setRecordingUiVisibility(visibility: Int) {
        try {
            // GONE while recording and VISIBLE afterwards; mode switch, carousel, tabs and bottom
            // options follow, while position 0 still hides the effect controls.
            activityCameraBinding.apply {
                modeSwitchLayout.visibility = visibility
                ivCaptureMode.visibility = visibility
                // The record button stays clickable whatever the visibility.
                btnRecord.isClickable = true
                constraintPanel15.visibility = visibility
                newcarouse.visibility = visibility
                rvEffects.visibility = visibility
                cardView1.visibility = visibility
                bottomOptionsLayout.visibility = visibility
                textView30.visibility = visibility
                cardView4.visibility = visibility
                effectActionsLayout.visibility = visibility
                effectInfoLayout.visibility = visibility
                favEffectButton.visibility = visibility
                imageView6.visibility = visibility
                imageView16.visibility = visibility

                if (newcarouse.currentItem == 0) {
                    effectActionsLayout.visibility = View.GONE
                    effectInfoLayout.visibility = View.GONE
                    favEffectButton.visibility = View.GONE
                }
                btnNext.visibility = visibility
                if (visibility == View.VISIBLE) {
                    // minRecordDuration is 0, so any non-negative total shows next once the
                    // controls return.
                    if (recordedDuration >= minRecordDuration) btnNext.visibility =
                        View.VISIBLE
                    else btnNext.visibility = View.GONE
                }
                if (visibility == View.GONE) {
                    // The record button stays shown and pressable while recording: its next tap
                    // stops the segment (event 46, tag "1"); nothing else on screen can.
                    addSoundLayout.visibility = View.GONE
                    addSoundLayout.isClickable = false

                } else {
                    btnRecord.visibility = View.VISIBLE
                    addSoundLayout.visibility = visibility
                    addSoundLayout.isClickable = true
                    btnRecord.isClickable = true
                }
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }
    private var favAssets: MutableList<Asset>? = null
    private var favAdapter: ExploreAdapter? = null

    private var shareText: String? = null
    private var beautyEngine: BeautyEngine? = null

    override fun onLoginRequired() {
        // Runs showLoader.
        showLoader()
    }

    override fun onPropsLoaded(asset: PropList, pagePosition: Int, screenName: String) {
        // An empty screen name is reported as "Fav section".
        val screenName = if (screenName.isEmpty()) "Fav section" else screenName
        showAssetDialog(asset.assetId, asset.assetDetail, screenName)

    }


    override fun initViews() {
        // resetCaptureEffects clears effects and sets mCameraMode before startCapturePreview adds
        // the AR Scene effect, and the BeautyEngine must exist before applyBeautyState.
        // readIntentExtras comes last and resets the clip lists.
        try {
            cameraHandler = ActivityHandler(this)
            parameterValues = ScreenInfo.instance()
            resetCaptureEffects()
            startCapturePreview()

            mBeautyHelper =
                BeautyEngine(streamingContext!!, true, parameterValues.isBeautyEnabled)
            applyBeautyState()
            arSceneFx?.getARSceneManipulate()?.let {
                arSceneAvailable = it.isFunctionAvailable(0)
            }
            readIntentExtras()
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }

    }

    fun saveProfilePhoto(profilePhoto: String, ThumbnailURL: String) {
        try {
            // When the save dialog was skipped before, an interstitial loads at once with the
            // thumbnail; otherwise the dialog's callbacks remember a skip choice, save cameraLabel
            // to the gallery under a timestamped .png name, or load the ad.
            if (getPrefs().isSaveDialogSkipped()) {
                cameraLabel = ThumbnailURL
                loadInterstitialAd("Save", packageName, cameraLabel!!)
                pendingFlash = true
            } else {
                AppDialogUtils.showConfirmationDialog(
                    this,
                    false,
                    object : ToggleCallback {
                        override fun onToggled(isChecked: Boolean) {
                            getPrefs().setSaveDialogSkipped(true)
                            Logger.debug("CameraActivity",
                                "checkValue $isChecked")
                        }

                        override fun onLoadStarted() {
                            setPendingFlag(this@CameraActivity, true)
                            cameraLabel = profilePhoto
                            EventTracker.saveToGallery(
                                this@CameraActivity,
                                0,
                                cameraLabel,
                                "Wakau",
                                "Wakau_" + System.currentTimeMillis() + ".png"
                            )
                            AppUtils.showToast(
                                this@CameraActivity,
                                getString(R.string.photo_saved_in_gallery)
                            )
                        }

                        override fun onLoadFinished() {
                            cameraLabel = ThumbnailURL
                            loadInterstitialAd("Save", packageName, cameraLabel!!)
                            pendingFlash = true
                        }
                    })
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }

    fun captureScreenshot() {
        // Takes the frame from whichever live window type is in use, then offers it for sharing;
        // showSharePreview needs the bitmap set.
        if (mLiveWindow is MSLiveWindow) {
            capturedBitmap = (mLiveWindow as MSLiveWindow).takeScreenshot()
        } else if (mLiveWindow is MSLiveWindowExt) {
            capturedBitmap = (mLiveWindow as MSLiveWindowExt).takeScreenshot()
        }
        showSharePreview()
    }

    override fun setupListeners() {
        // setupObservers wires events and buttons; scheduleTimeout posts the first auto-hide three
        // seconds out.
        setupObservers()
        setupTouchListener()
        scheduleTimeout()
    }

    override fun initParams() {
        // Tablets use lwWindow, others lwWindowExt. The view model comes from
        // BeautyViewModelFactory and is bound to the layout before the carousel, which takes it,
        // is set up. propCache starts empty.
        if (DeviceType.isTablet()) {
            mLiveWindow = activityCameraBinding.lwWindow
        } else {
            mLiveWindow = activityCameraBinding.lwWindowExt
        }
        mLiveWindow.visibility = View.VISIBLE

        cameraActivityViewModel = ViewModelProvider(
            this, BeautyViewModelFactory(this)
        )[CameraActivityViewModel::class.java]
        activityCameraBinding.favEffectIcon.setBackgroundResource(R.drawable.ic_fav_effect)


        activityCameraBinding.setViewModel(cameraActivityViewModel)
        initCarousel()


        setupEffectsList()
        propCache = HashMap()
    }

    private fun setupEffectsList() {
        setUpEffectsMenu()

    }


    override fun onInstalled(assetDownloaded: PackageInstallation) {
        try {
            // Replaces any current scene with the installed package as Scene Id on arSceneFx,
            // prepares its prompt if none is in use and records an "Ar Scene" entry. Without
            // arSceneFx the !! throws and only the debug log sees it.
            removeArScene()
            arSceneFx!!.setStringVal("Scene Id", assetDownloaded.packageId)
            if (!arPromptVisible) {
                hideRecordingIndicator()
                arPromptVisible = true
                prepareArScene(assetDownloaded.packageId)
            }
            addAssetApply("Ar Scene")
        } catch (e: Exception) {
            Logger.debug("CameraActivity", e.toString())
        }
    }

    override fun onRemoved(assetDownloaded: PackageInstallation) {

        // Clears the Scene Id and appends the package as its own effect in arSceneFx2, then
        // records an "effect" entry.
        try {
                removeArScene()
            arSceneFx!!.setStringVal("Scene Id", "")
            arSceneFx2 = streamingContext?.appendPackagedCaptureVideoFx(assetDownloaded.packageId)
            if (!arPromptVisible) {
                arPromptVisible = true;
                prepareArScene(assetDownloaded.packageId)
            }
            addAssetApply("effect")

        } catch (e: Exception) {
            Logger.log("CameraActivity", e.toString())
        }
    }

    private fun prepareArScene(sceneId: String?) {
        // Creates the AR beauty effect first when absent, logs whether the package has warp or
        // face mesh, and shows its prompt.
        if (arSceneFx == null) {
            applyBeautyState()
        }
        Logger.debug(
            "CameraActivity",
            "arSceneAssetPackageContainWarp==" + assetPackageManager!!
                .isARSceneAssetPackageContainWarp(sceneId)
                    + " arSceneAssetPackageContainFaceMesh==" + assetPackageManager!!
                .isARSceneAssetPackageContainFaceMesh(sceneId)
        )
        showArScenePrompt(sceneId)
    }

    override fun onMessage(message: String) {
        // Shows the message as a toast on the UI thread.
        runOnUiThread { AppUtils.showToast(this, message) }
    }

    override fun onPackageSelected(
        assetDownloaded: PackageInstallation?,
        installed: Boolean,
        category: String?,
        assets: MutableList<Asset>?,
        index: Int,
        propId: String?
    ) {
        try {
            // Fills the carousel with the chosen category's assets and scrolls to index + 1 when
            // the list is longer than that, e.g. index 2 in a list of 5 scrolls to 3; the tab with
            // the category name is selected. A failure applies or removes the package instead.
            removeArScene()
            if (assets != null) {
                val carousel = carouselAdapter
                carousel?.let {
                    it.setCarouselList(assets)
                    val size = it.getCarouselList().size
                    val target = index + 1
                    if (size > target) {
                        activityCameraBinding.newcarouse.scrollToPosition(target)
                    }
                }
                effectsCategoryAdapter.selectItemByName(category, activityCameraBinding.rvEffects)
            }

            CameraAnalytics.exploreAssetClick(
                this,
                getPrefs().getUserId(),
                category,
                "Explore",
                propId,
                category,
                assets?.get(index)?._id,
                assets?.get(index)?.name,
                "Yes",
                if (isPhotoMode) "Photo" else "Video"
            )
        } catch (e: Exception) {
            if (assetDownloaded != null) {
                if (installed) {
                    onInstalled(assetDownloaded)
                } else {
                    onRemoved(assetDownloaded)
                }
            }
            Logger.error("CameraActivity", e)
        }
    }

    override fun onPackageProps(
        assetDownloaded: PackageInstallation?,
        installed: Boolean,
        name: String?,
        assets: MutableList<PropList>?,
        index: Int,
        propData: PropList?
    ) {
        // A mutable holder for the master prop id, handed to AssetSelectionHandler along with the
        // chosen prop.
        val masterPropId = Ref.ObjectRef<String>().apply { element = "" }

        try {
            // assets[index].assetId and propData are dereferenced with !!; a null sends control to
            // the fallback that applies or removes the package.
            CameraApiManager.obtain(this).getCategoryAssetsList(
                assets?.get(index)?.assetId!!,
                AssetSelectionHandler(masterPropId, this, propData!!)
            )
        } catch (e: Exception) {
            if (assetDownloaded != null) {
                if (installed) {
                    onInstalled(assetDownloaded)
                } else {
                    onRemoved(assetDownloaded)
                }
            }
            Logger.error("CameraActivity", e)
        }
    }

    override fun onApply(
        assetDownloaded: PackageInstallation,
        asset: Asset?,
        appliedAsset: AssetsApply?
    ) {
        try {
            // The previous filter is removed first, so only one packaged filter runs, then the new
            // one is appended and recorded.
            removeFilterEffect()
            captureVideoFx =
                streamingContext?.appendPackagedCaptureVideoFx(assetDownloaded.packageId)
            CameraAnalytics.filterAssetClick(
                this,
                getPrefs().getUserId(),
                "Camera screen",
                "Filters",
                asset!!._id,
                asset.name,
                "Filters",
                if (isPhotoMode) "Photo" else "Video"
            )

            if (appliedAsset != null) {
                appliedAssets!!.add(appliedAsset)
            }
        } catch (e: Exception) {
            Logger.debug("CameraActivity", e.toString())
        }
    }

    override fun onDone() {
        try {
            removeFilterEffect()
        } catch (e: Exception) {
            Logger.debug("CameraActivity", e.toString())
        }
    }

    override fun onTaskStatus(
        category: String?,
        name: String?,
        position: Int,
        showProgress: Boolean
    ) {
        // Tab change: with showProgress the effect controls and prompt hide. The carousel is
        // cleared and reloaded from page 1 of the named category or sub-prop; for a category with
        // cameraAsset, that asset is shown first at position 1. The tab row then scrolls to
        // position.
        try {
            if (showProgress) {
                setControlsVisibility(View.GONE)
                hideRecordingIndicator()
            }

            val carousel = carouselAdapter
            if (carousel != null) {

                activityCameraBinding.newcarouse.scrollToPosition(0)

                if (position == 0) {
                    setProgressVisible(false)
                }

                // The size is taken before clearing so the removal notice covers every old item.
                val removedCount = carousel.getCarouselList().size
                carousel.getCarouselList().clear()
                carousel.notifyItemRangeRemoved(
                    0, removedCount
                )

                if (category == "Category") {
                    cameraAsset?.let { asset ->
                        applyAsset(asset)
                        activityCameraBinding.newcarouse.scrollToPosition(1)
                    }
                    CameraApiManager.obtain(this).getCategoryAssets(1, name!!, this)
                } else if (category == "SubProps") {
                    CameraApiManager.obtain(this).getSubPropAssets(1, name!!, this)
                }
            }


            activityCameraBinding.rvEffects.smoothScrollToPosition(position)
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }


    /**
     * Exposes the target kept by loadInterstitialAd or shareContent.
     */
    val sharePackageName: String?
        get() = pendingAdTarget

    fun shareContent(
        shareText_one: String,
        packageName: String,
        profilePhoto: String,
        ThumbnailURL: String
    ) {
        // Stores the text and target package, then either loads the ad at once when the share
        // dialog was skipped before, or asks first; the share itself goes through
        // applyProfilePhoto.
        try {
            shareText = shareText_one
            pendingAdTarget = packageName
            if (getPrefs().isShareDialogSkipped()) {
                cameraLabel = ThumbnailURL
                loadInterstitialAd("", packageName, ThumbnailURL)
                pendingFlash = true
            } else {
                AppDialogUtils.showConfirmationDialog(
                    this,
                    true,
                    object : ToggleCallback {
                        override fun onToggled(isChecked: Boolean) {
                            getPrefs().setShareDialogSkipped(true)
                            Logger.debug("CameraActivity",
                                "checkValue $isChecked")
                        }

                        override fun onLoadStarted() {
                            setPendingFlag(this@CameraActivity, true)
                            cameraLabel = profilePhoto
                            applyProfilePhoto(cameraLabel!!, packageName)
                        }

                        override fun onLoadFinished() {
                            cameraLabel = ThumbnailURL
                            loadInterstitialAd("", packageName, cameraLabel!!)
                            pendingFlash = true
                        }
                    })
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }

    override fun onListLoaded(asset: ArrayList<Any>?, pagePosition: Int, adapter: FavAssetsAdapter?) {
        // Keeps the favourites adapter, list and page for onResult; the list is cast unchecked to
        // Asset entries.
        propAdapter = adapter
        assetList = asset as ArrayList<Asset?>
        pendingState = pagePosition
    }

    override fun onFavouriteChanged(isFav: String) {
        // Sets the favourite tag and icon from the string "true" and refreshes the current
        // carousel item; nothing happens without a carousel adapter.
        if (carouselAdapter != null) {
            if (isFav == "true") {
                activityCameraBinding.favEffectButton.tag = "1"
                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                activityCameraBinding.favEffectIcon.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                activityCameraBinding.favEffectButton.tag = "0"
                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                activityCameraBinding.favEffectIcon.setBackgroundResource(R.drawable.ic_fav_effect)
            }
            carouselAdapter?.notifyItemChanged(activityCameraBinding.newcarouse.currentItem)
        }
    }

    fun showShareFragment(content: ContentListBean?, controller: String?) {
        try {
            // Reuses a sheet already tagged "shareContent" and shows it only when it is neither
            // added nor visible, so repeated calls do not stack sheets.
            var f = supportFragmentManager.findFragmentByTag("shareContent")
            if (f == null) {
                bottomSheetFragment = ShareContentBottomSheet.newInstance(content, controller)
            } else {
                bottomSheetFragment = f as ShareContentBottomSheet
            }
            if (!bottomSheetFragment!!.isAdded && !bottomSheetFragment!!.isVisible) {
                bottomSheetFragment!!.show(supportFragmentManager, "shareContent")
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }

    private fun isAddToExistingCollection(): Boolean {
        // True only for collection_post_type AddNewPostInExistingCollection.
        return (intent.hasExtra("collection_post_type") == true
                && intent.getStringExtra("collection_post_type") == "AddNewPostInExistingCollection")
    }

    override fun createContentView(): View {
        // Takes the asset package manager before the binding is inflated; setting lifecycleOwner
        // lets LiveData bindings in the layout update.
        assetPackageManager = getEffectSdkContext()?.assetPackageManager
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activityCameraBinding = CameraActivityBinding.inflate(LayoutInflater.from(this))
        activityCameraBinding.lifecycleOwner = this

        return activityCameraBinding.root
    }


    private fun setLoadingVisibility(isVisible: Int) {
        activityCameraBinding.bottomOptionsLayout.visibility = isVisible
    }

    override fun loadData() {
        // The props (filters, main effects) come from the camera backend into the database, which the menu then reads.
        CameraApiManager.obtain(this).getPropsList(1, object : PropsListListener {
            // A successful props call reloads the tabs from the database.
            override fun onSuccess(propsList: PropsList, code: Int) = loadEffectsMenu()

            override fun onError(errorMsg: String, code: Int) = Logger.error("CameraActivity", errorMsg)
        })
        // The category tabs come from the camera backend (cached in the database on success).
        CameraApiManager.obtain(this).getCameraCategoryList(1, object : CameraCategoriesListener {
            // Category success hands the list to EffectCategoryLoader.
            override fun onSuccess(categories: CamCategories, code: Int) =
                EffectCategoryLoader(ArrayList<Any>(categories.cameraCategoryList), this@CameraActivity).load()

            override fun onError(errorMsg: String, code: Int) = Logger.error("CameraActivity", errorMsg)
        })
    }
    private var propAdapter: FavAssetsAdapter? = null

    override fun onAssetsLoaded(assets: MutableList<Asset>?, state: Int, adapter: ExploreAdapter?) {
        // Keeps the explore list, position and adapter for onResult.
        favAssets = assets
        pendingState = state
        favAdapter = adapter
    }
    override fun onEffectSelected(assetId: String) {
        // The next assets page scrolls to this id once.
        currentPropId = assetId
    }
    /**
     * Set to 8 by stopRecording; onResult passes it to the explore adapter as the item to refresh.
     */
    private var state: Int = 0

    /* ---------------------------------------------------------
     *  ACTIVITY LIFECYCLE OVERRIDES
     * --------------------------------------------------------- */
    override fun onNewIntent(intent: Intent?) {
        // Replaces the intent and re-runs initViews, which re-reads the extras and resets the clip
        // lists.
        super.onNewIntent(intent)
        intent?.let {
            this.intent=it
            initViews()
        }
    }
    override fun onDestroy() {
        try {
            // Stops the SDK, drops the chosen audio, releases the player whether or not audio is
            // set, removes AR effects, stops the FPS loop and releases the streaming context
            // before the base class is destroyed.
            clipList?.clear()
            // Stop the streaming context
            streamingContext?.apply {
                stopRecording()
                stop()
            }
            resetAudioSelection()
            mediaPlayer?.let {
                it.release()
                mediaPlayer = null
            }
            removeArScene()
            cancelTimeout()

            releaseStreamingContext()
        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        try {
            // Disables recording, turns the flash off when on and closes the speed options. A
            // running preview is stopped and a running recording is ended through stopCapture; the
            // second check reads the state again after any stop.
            setCaptureButtonEnabled(false)

            // Turn off flash if active
            if (streamingContext?.isFlashOn!!) {
                streamingContext?.let { context ->
                    context.toggleFlash(!context.isFlashOn)
                }
                setFilterHighlight(false)
            }
            updateSpeedIcon(-1, false)
            activityCameraBinding.optionsOverlay.visibility = View.GONE
            // Stop streams or reset state
            streamingContext?.let { context ->
                if (engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
                    context.stop()
                }
                if (engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                    stopCapture()
                }
            }
        } catch (error: Exception) {
            Logger.logError("CameraActivity", error.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        ApiCallManager.getInstance(this)
        try {

            // When isRecording was set, the SDK and views are built again once.
            if (isRecording) {
                isRecording = false
                initStreamingContext()
                initViews()
            }
            updateTextSizes()

            if (activityCameraBinding.linearLayoutCompat1.visibility == View.GONE) {
                updateSpeedIcon(-1, false)
            }

            // Restarts the preview only if the engine is not already previewing, as after onPause
            // stopped it.
            startCapturePreview(false)

            // ✅ Restore selected audio if needed
            audioUri?.let {
                // Re-prepares the chosen audio at the last stored position.
                preparePlaybackAt(it, lastPosition.toLong())
            }

            // ✅ Play AR asset if present
            carouselAdapter?.let { adapter ->
                if (adapter.getCarouselList().isNotEmpty()) {
                    // The current carousel asset is applied again; a non-Asset entry removes the
                    // AR scene.
                    val item: Any? = adapter.getCarouselList()[activityCameraBinding.newcarouse.currentItem]
                    if (item is Asset) {
                        adapter.playAsset(item, null)
                    } else {
                        removeArScene()
                    }
                }
            }

        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }

        // The campaign thumbnail is refreshed even when the steps above fail.
        loadCampaignThumbnail()
    }


    override fun onStart() {
        super.onStart()
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", cameraSource, "", "", "SCR_Camera", "start", "", "", "", "", "", "", "", "", "", "131")
            CameraAnalytics.cameraPageVisit(this,getPrefs().getDeviceId(),"CameraActivity","CameraActivity")
        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // commitAllowingStateLoss lets the sheet be removed after the state has been saved. A
            // running segment is ended and the player released; the record button is enabled again
            // and exceptions are ignored.
            if (bottomSheetFragment != null)
                supportFragmentManager.beginTransaction()
                    .remove(bottomSheetFragment!!).commitAllowingStateLoss()

            if (::activityCameraBinding.isInitialized) {
                if (activityCameraBinding.btnRecord.getTag() == "1") {
                    stopCapture()
                    releasePlayer()
                }
            }
            CameraAnalytics.cameraPageExit(
                this,getPrefs().getDeviceId(), cameraSource
                ,"SCR_Camera"
                )

            enableCaptureButton()
        } catch (error: Exception) {

        }
    }

    override fun onBackPressed() {
        try {
            // Back only cancels a running countdown, then clears it and restores the capture
            // button.
            if (countDownTimer != null) {
                countDownTimer?.cancel()
                countDownTimer = null
                activityCameraBinding.textView2.visibility = View.GONE
                activityCameraBinding.btnRecord.isEnabled = true
                return
            }
            // On the carousel path with the back-stack key, the key is removed and default back
            // runs. Otherwise an open options overlay closes first; then a collection with
            // selections asks to discard, a visible share sheet is dismissed, and anything else
            // goes to the leave-camera flow.
            if (finishOnBack && intent.hasExtra(AppConstants.handleBackstackKey)) {
                intent.removeExtra(AppConstants.handleBackstackKey)
                super.onBackPressed()
            } else {
                if (activityCameraBinding.optionsOverlay.visibility!= View.VISIBLE) {
                    if (inCollection && selectedFiles!!.isNotEmpty()) {
                        checkPermissionsAndStart()

                    } else if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
                        dismissBottomSheet()
                    } else {
                        onRecordClicked()
                    }
                }else{
                    activityCameraBinding.optionsOverlay.visibility= View.GONE
                }
            }
        } catch (error: Exception) {

            Logger.logError("CameraActivity", error.toString())
        }
    }

    /* ---------------------------------------------------------
     *  PUBLIC HELPERS FOR OTHER MODULES
     * --------------------------------------------------------- */

    fun applyProfilePhoto(ProfilePhoto: String, colorCode: String?) {
        // Shares the file to the given package only when one is named, then clears cameraLabel.
        if (!colorCode.isNullOrEmpty()) {
            ShareUtils.shareFile(this, ProfilePhoto, "", colorCode)
            cameraLabel = null
        }
    }

    /* ---------------------------------------------------------
     *  NVS CAPTURE CALLBACKS
     * --------------------------------------------------------- */

    override fun onCapturedPictureArrived(
        bytes: ByteBuffer?,
        nvsVideoFrameInfo: NvsVideoFrameInfo?
    ) = Unit

    override fun onCaptureDeviceAutoFocusComplete(deviceIndex: Int, succeeded: Boolean) = Unit
    override fun onCaptureDevicePreviewStarted(deviceIndex: Int) = Unit
    override fun onCaptureDeviceCapsReady(deviceIndex: Int) = Unit
    override fun onCaptureDeviceStopped(deviceIndex: Int) = Unit
    override fun onCaptureDevicePreviewResolutionReady(deviceIndex: Int) = Unit

    override fun onCaptureDeviceError(device: Int, code: Int) {
    }

    override fun onCaptureRecordingError(deviceIndex: Int) = Unit

    override fun onCaptureRecordingStarted(deviceIndex: Int) = Unit
    override fun onCaptureRecordingFinished(deviceIndex: Int) = Unit

    override fun onClick(view: View?) = Unit

    /**
     * durationMicros is in microseconds, while clip durations and getTotalClipDuration are in
     * milliseconds. For example, a total of 45,000 ms is below 60,000,
     * so the last clip gets the adjusted time in ms. From 60,000 ms on, the last clip and
     * recordedDuration are both pinned to maxDuration. clipList must be non-null and non-empty;
     * otherwise the exception is only logged.
     */
    override fun onCaptureRecordingDuration(
        device: Int,
        durationMicros: Long
    ) {
        try {
            // d is in microseconds after speed scaling, and getTotalClipDuration also refreshes
            // recordedDuration. At 2x, 6,000,000 µs become 3,000,000, stored as 3000 ms.
            val d=adjustRecordedTime(durationMicros)
            if (getTotalClipDuration() < maxDuration) {
                // Normal case: update the latest segment
                clipList!![clipList?.size!! - 1].duration = TimeUnit.MICROSECONDS.toMillis(d)
            } else {
                // Exceeded maxDuration: lock to maxDuration
                clipList!![clipList?.size!! - 1].duration = maxDuration
                recordedDuration = maxDuration
            }
        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }

    }

    /* ---------------------------------------------------------
     *  ACTIVITY RESULTS
     * --------------------------------------------------------- */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Sound results (37, 3, 38) load the returned audio model; 37
        // without data finishes with RESULT_OK.
        if (resultCode != RESULT_OK) return

        try {
            when (requestCode) {
                37 -> {
                    data?.let {
                        audioModel = AudioVideoModel()
                        audioModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelableExtra("audio_model", AudioVideoModel::class.java)
                        } else {
                            it.getParcelableExtra("audio_model")
                        }
                        loadSelectedAudio()
                    }
                    if (data == null) {
                        setResult(RESULT_OK)
                        returnToMain()
                    }
                }

                3 -> {
                    data?.let {
                        audioModel = AudioVideoModel()
                        audioModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelableExtra("audio_model", AudioVideoModel::class.java)
                        } else {
                            it.getParcelableExtra("audio_model")
                        }
                        loadSelectedAudio()
                    }
                }

                38 -> {
                    data?.let {
                        audioModel = AudioVideoModel()
                        audioModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelableExtra("audio_model", AudioVideoModel::class.java)
                        } else {
                            it.getParcelableExtra("audio_model")
                        }
                        loadSelectedAudio()
                    }
                }
                7 -> {
                    handleIntentDispatch(data)
                }
                26 -> {
                    // For request 26, the campaign form opens if one was pending and the form is
                    // enabled.
                    if (effectsPending && getPrefs().isCampaignFormEnabled()) {
                        effectsPending = false
                        startActivityForResult(Intent(this, MusicCampaignFormActivity::class.java), 38)
                    }
                }
                4014 -> {
                    handleSelectedFiles(data)
                }
            }

            // When opened from the Discover screen, any OK result finishes the camera with
            // RESULT_OK.
            if (intent.hasExtra("sourceScreen") &&
                intent.getStringExtra("sourceScreen") == "Discover Screen"
            ) {
                setResult(RESULT_OK)
                exitCamera()
            }
        } catch (error: Exception) {
            Logger.logError("CameraActivity", error.toString())
        }
    }

    /* --------------------------------------------------------- */
    /*                  ASSET CALLBACKS                          */
    /* --------------------------------------------------------- */
    override fun onResult(apiType: String, assetId: String) {
        // Carousel entries equal to "" are placeholders and are skipped; every other entry is cast
        // to Asset. The blocks after the match check sit inside the loop. Each one nulls its
        // adapter or dialog after use, so each runs at most once per call, while
        // carouselAdapter?.notifyDataSetChanged() runs on every iteration.
        try {
            // An empty carousel does nothing; a null adapter throws and the catch logs it.
            val lastIndex = carouselAdapter!!.getCarouselList().size - 1
            if (lastIndex >= 0) {
                for (i in 0..lastIndex) {
                    if (carouselAdapter!!.getCarouselList()[i] != "") {
                        val asset = carouselAdapter!!.getCarouselList()[i] as Asset
                        if (asset._id == assetId) {
                            // add marks the asset favourite, fills the icon, toasts and plays the
                            // rotate animation; remove does the opposite without animation.
                            if (apiType == "add") {
                                activityCameraBinding.favEffectButton.setTag("1")
                                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                                activityCameraBinding.favEffectIcon.setBackgroundResource(com.jet.wakau.R.drawable.ic_filled_fav_effect)
                                asset.isFavEffect = "true"
                                asset.isFavourite = 1
                                AppUtils.showToast(
                                    this@CameraActivity,
                                    resources.getString(com.jet.wakau.R.string.add_fav_effect)
                                )
                                playRotateAnimation()

                            } else if (apiType == "remove") {

                                activityCameraBinding.favEffectButton.setTag("0")
                                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                                activityCameraBinding.favEffectIcon.setBackgroundResource(com.jet.wakau.R.drawable.ic_fav_effect)

                                asset.isFavEffect = "false"
                                asset.isFavourite = 0
                                AppUtils.showToast(
                                    this@CameraActivity,
                                    resources.getString(com.jet.wakau.R.string.remove_fav_effect)
                                )
                            }
                        }
                    }
                    if (apiType == "remove") {
                        if (propAdapter != null) {
                            val lastIndexP = propAdapter!!.getAssets()!!.size - 1
                            if (lastIndexP >= 0) {
                                for (j in 0..lastIndexP) {
                                    if (propAdapter!!.getAssets()!![j].assetId == assetId) {
                                        propAdapter?.getAssets()?.remove(propAdapter!!.getAssets()!![j])
                                        propAdapter?.notifyDataSetChanged()
                                        propAdapter = null
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if (apiType == "remove") {
                        if (propAdapter != null) {
                            val lastIndexP = propAdapter!!.getAssets()!!.size - 1
                            if (lastIndexP >= 0) {
                                for (j in 0..lastIndexP) {
                                    if (propAdapter!!.getAssets()!![j].assetId == assetId) {
                                        propAdapter?.getAssets()?.remove(propAdapter!!.getAssets()!![j])
                                        propAdapter?.notifyDataSetChanged()
                                        propAdapter = null
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if (favAdapter != null) {
                        val favLastIndex = favAssets?.size!! - 1
                        if (favLastIndex >= 0) {
                            for (index in 0..favLastIndex) {
                                favAssets!![index].isFavEffect = if (apiType == "add") "true" else "false"
                                favAssets!![index].isFavourite = if (apiType == "add") 1 else 0
                            }
                        }
                        favAdapter?.notifyItemChanged(state)
                        favAdapter = null

                    }
                    if (assetDialog != null) {
                        assetDialog?.dismiss()
                        assetDialog = null
                    }
                    carouselAdapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    override fun onLoadError(errorMsg: String, position: Int) {
    }

    override fun onAssetClicked(asset: Asset, position: Int) {
        showAssetDialog(asset._id, asset, "Explore section")
    }

    override fun onAssetsLoaded(assetsList: AssetsList, position: Int) {
        // Stores the paging state; the first page fills an empty carousel and later pages are
        // appended.
        try {
            this.assetsList = assetsList
            if (this.assetsList != null) {
                if (carouselAdapter != null) {
                    if (carouselAdapter!!.getCarouselList().size <= 0) {
                        carouselAdapter!!.setCarouselList(assetsList.dataList)
                    } else {
                        val dataList = assetsList.dataList
                        if (carouselAdapter != null && !carouselAdapter!!.getCarouselList().isEmpty()
                            && carouselAdapter!!.getCarouselList().size > 0
                        ) {
                            // Drops the first item only when the new page equals the current carousel list
                            dataList.remove(dataList.find { dataList == carouselAdapter?.getCarouselList() })
                        }
                        carouselAdapter!!.addCarouselItems(assetsList.dataList)
                    }
                }

                val lastIndex = carouselAdapter?.getCarouselList()?.size!! - 1
                if (lastIndex >= 0) {
                    for (index in 0..lastIndex) {
                        // Jumps at most once, to the asset's carousel position, then clears the
                        // pending id.
                        if (currentPropId.isNotEmpty()) {
                            if (currentPropId == (carouselAdapter!!.getCarouselList()[index] as? Asset)?._id) {
                                activityCameraBinding.newcarouse.scrollToPosition(index)
                                currentPropId = ""
                                break
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    override fun onFlagChanged(isLoggedIn: Boolean) {

        if (isLoggedIn && effectsPending) {
            effectsPending = false
            startActivityForResult(
                Intent(this@CameraActivity, MusicCampaignFormActivity::class.java),
                38
            )
        }

        Logger.log("CameraActivity", "LoginDone")
    }

    override fun scrollToPosition(position: Int) {
        // Under the limit, posts the capture action and makes every later record tap post it too;
        // at or above maxDuration only the preview hint shows.
        if (getTotalClipDuration() < maxDuration) {
            cameraActivityViewModel.postActionCode46()
            activityCameraBinding.btnRecord.setOnClickListener {
                cameraActivityViewModel.postActionCode46()
            }
        }else{
            AppUtils.showToast(this, getString(R.string.press_preview_to_see_video))
        }


    }

    override fun stopRecording() {


        arPromptVisible = false
        hideRecordingIndicator()
        state = 8
    }

    fun loadAsset(name: String) {
        // Opens the collection validation dialog with a MediaPickerCallback for the given path.
        AppDialogUtils.showCollectionValidationDialog(this,
            MediaPickerCallback(name, this)
        )

    }
}
