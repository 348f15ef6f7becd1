package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import app.ar.ArBaseActivity
import assets.AssetCallback
import app.callbacks.AssetListCallback
import app.callbacks.PropListCallback
import callbacks.StreamingSessionHelper
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import callbacks.VignetteParamsFilter
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import app.databinding.CameraActivityBinding
import app.effects.sheet.ShareEffectBottomSheet
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.lang.ref.WeakReference
import permission.PermissionHelper
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel

class CameraActivity : ArBaseActivity(), VignetteParamsFilter,
    NvsStreamingContext.CaptureRecordingDurationCallback, StreamingSessionHelper,
    TaskStatusCallback, AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, AssetListCallback,
    CarouselAdapter.CarouselRecordingListener, ShareEffectBottomSheet.EffectUpdateListener, PropListCallback,
    StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {
    private lateinit var activityCameraBinding: CameraActivityBinding
    private lateinit var cameraActivityViewModel: CameraActivityViewModel
    private var clipList: ArrayList<Any?>? = null
    private var handler: Handler? = null
    private var progressRunnable: Runnable? = null
    private var recordedDuration: Long = 0
    private var dialogBuilder: AlertDialog.Builder? = null
    private var audioModel: AudioVideoModel? = null
    private var permissionHelper: PermissionHelper? = null
    private var cameraLabel: String? = null
    private var arPromptVisible: Boolean = false
    private val minRecordDuration: Long = 0
    private var cameraAsset: Asset? = null
    private var pickSoundTitle: String? = null
    private var cameraSource: String? = null
    private lateinit var updateRunnable: Runnable
    private var audioId: String? = null
    private var audioType: String? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var arFx: NvsCaptureVideoFx? = null
    private var effectItems: ArrayList<String>? = null
    private var selectedFiles: List<Parcelable?>? = null
    private var fxNames: ArrayList<String>? = null
    private var appliedAssets: ArrayList<Any?>? = null
    private var finishOnBack: Boolean = false
    private var inCollection: Boolean = false
    private var collectionPostType: String? = null
    private var collectionId: String? = null
    private var collectionName: String? = null
    private var collectionPrivacy: Int = 0
    private var cameraTag: String? = null
    private var appCampaignDetails: AppCampaignDetails? = null
    private var resultLauncher: androidx.activity.result.c_2? = null
    /**
     * The lists and dialog builder are created before the intent is read, so they are non-null
     * even with no intent. Any exception is logged and skips the extras that follow it.
     */
    private fun readIntentExtras() {
        try {
            appCampaignDetails = AppUtils.getAppCampaignDetails()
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
                // Only the presence of "from_carousal" matters. Its value is never read.
                finishOnBack = intent!!.hasExtra(
                    "from_carousal"
                )

                // Collection mode turns on if "is_collection" is present at all, or if the post
                // type is one of the two add-to-collection values.
                if (intent!!.hasExtra("is_collection") ||
                    (intent!!.hasExtra(
                        "collection_post_type"
                    )
                            && (intent!!.getStringExtra("collection_post_type") == "AddNewPostInCollection" || intent!!.getStringExtra(
                        "collection_post_type"
                    ) == "AddNewPostInExistingCollection"))
                ) {
                    inCollection = true
                    activityCameraBinding.includedToolbar.collectionButton.setAlpha(0.6f)
                }
                if (isAddToExistingCollection()) {
                    activityCameraBinding.includedToolbar.addToCollectionButton.setAlpha(0.6f)
                } else {
                    activityCameraBinding.includedToolbar.addToCollectionButton.setAlpha(1f)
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
                    // The default of 1 is used only when the key exists but does not hold an Int.
                    // If the key is absent, collectionPrivacy stays 0.
                    collectionPrivacy = intent!!.getIntExtra(
                        "collection_post_collection_privacy", 1
                    )
                }
                if (intent!!.hasExtra("camera_source")) {
                    cameraSource = intent!!.getStringExtra("camera_source")
                }

                // equals on a nullable String returns false for null, so a missing camera_source
                // never posts the action.
                if (cameraSource.equals("cameraBackground")) {
                    cameraActivityViewModel.postActionCode69()
                }
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    private fun showArScenePrompt(scenePath: String?) {
        val streamingContext = streamingContext
        // The !! throws if streamingContext is null. Without a package manager, nothing is shown.
        val assetPackageManager = streamingContext!!.assetPackageManager ?: return
        val info =
            assetPackageManager.getARSceneAssetPackagePrompt(scenePath)
        // The flag is cleared on every call, whether or not a prompt is shown.
        arPromptVisible = false

        if (!TextUtils.isEmpty(info)) {
            activityCameraBinding.textView20.visibility = View.VISIBLE
            activityCameraBinding.textView20.text = info

            val zoomOutAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.animate_zoom_out)
            val zoomInAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.animate_zoom_in)

            // The prompt zooms out, then zooms in when that ends, and is hidden after the zoom-in
            // finishes.
            activityCameraBinding.textView20.startAnimation(zoomOutAnimation)
            zoomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    activityCameraBinding.textView20.startAnimation(zoomInAnimation)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            zoomInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    activityCameraBinding.textView20.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    private fun applyBeautyFace(data: BeautyFaceResponse) {
        try {
            val assetUuid: Int?
            var fxName = StringBuilder()
            assetUuid =
                (if (data.getAssetPackagePath()?.contains(".warp", true)!!) streamingContext?.assetPackageManager?.installAssetPackage(
                    data.getAssetPackagePath(),
                    "",
                    21,
                    true,
                    fxName
                ) else streamingContext?.assetPackageManager?.installAssetPackage(
                    data.getAssetPackagePath(),
                    "",
                    20,
                    true,
                    fxName
                ))


            Logger.logMessage(
                "CameraActivity",
                "code:" + assetUuid + "   fxName: " + fxName
            )

            if (arFx != null) {
                arFx?.setStringVal(
                    data.getParams()?.key,
                    data.getPackageId()
                )
            }
            // effectItems and fxNames hold each key or name once. Applying the same beauty setting
            // again adds nothing.
            if (!effectItems!!.contains(data.getParams()?.key)) {
                effectItems!!.add(data.getParams()?.key!!)
            }
            if (!fxNames!!.contains(data.getFxName())) {
                fxNames!!.add(data.getFxName()!!)
            }
            Logger.logMessage(
                "CameraActivity",
                "fxName=" + data.getFxName() + ",strength=" + data.getStrength()
            )
            // For these two names the matching strategy is set to Int.MAX_VALUE before the
            // strength below is applied.
            if (data.getName() == "Head Size Warp Degree") {
                // If arFx is null, this !! throws and the catch below logs it, so neither the
                // strategy nor the strength is applied; the null check above only guards
                // setStringVal.
                arFx!!.setIntVal(
                    "Head Size Warp Strategy",
                    Int.MAX_VALUE
                )
            } else if (data.getName() == "Face Mesh Forehead Height Degree") {
                arFx!!.setIntVal(
                    "Forehead Height Warp Strategy",
                    Int.MAX_VALUE
                )
            }
            arFx!!.setFloatVal(data.getFxName(), data.getStrength())
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }

    private fun startProgressUpdates() {
        try {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            if (progressRunnable == null) {
                // The runnable is built once and reused on later calls. The handler is created
                // lazily on the main looper, so the UI updates run on the main thread.
                progressRunnable = object : Runnable {
                    override fun run() {
                        val currentDuration = recordingDuration
                        val minDuration = delay
                        // cardView2 appears once the recording duration reaches delay and is
                        // hidden before that.
                        if (currentDuration >= minDuration) {
                            activityCameraBinding.cardView2.visibility = View.VISIBLE
                        } else {
                            activityCameraBinding.cardView2.visibility = View.GONE
                        }
                        // The loop reposts itself every 150 ms only while totalDuration is below
                        // maxDuration. The check runs before the increment, so the tick after the
                        // limit is reached takes the else branch and posts nothing more.
                        if (totalDuration < maxDuration) {
                            if (handler != null) {
                                handler?.postDelayed(this, 150L)
                            }

                            // Each 150 ms tick adds the recorded time scaled by the capture speed
                            when (speed) {
                                1.0f -> totalDuration = totalDuration + 150
                                2.0f -> totalDuration = totalDuration + 75
                                3.0f -> totalDuration = totalDuration + 50
                                0.5f -> totalDuration = totalDuration + 300
                                else ->{
                                    // Any speed other than these four ends the run here, after the
                                    // next tick is already queued, so the loop keeps going but
                                    // progress and totalDuration stop advancing.
                                    return
                                }

                            }
                            activityCameraBinding.segmentedProgressBar
                                .setProgress(totalDuration)

                        } else {

                            // At the limit, the flash is turned off if it is on. A null
                            // streamingContext makes isFlashOn!! throw, which skips the steps
                            // below and goes to the catch.
                            if (streamingContext?.isFlashOn!!) {
                                streamingContext?.let {
                                    it.toggleFlash(!it.isFlashOn)
                                }
                                updateTorchState(false)
                            }
                            activityCameraBinding.cardView2.visibility = View.VISIBLE
                            // These steps run once, on the tick that finds the limit reached, and
                            // no further tick is posted.
                            handleRecordingLimit()
                            completeRecording()
                            refreshEffects()
                        }
                    }
                }
            }
            handler?.postDelayed(progressRunnable!!, 0)
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
     */
    class ActivityHandler(activity: CameraActivity) :
        Handler(Looper.getMainLooper()) {
        private val mWeakReference: WeakReference<CameraActivity?>

        init {
            mWeakReference = WeakReference<CameraActivity?>(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mWeakReference == null || mWeakReference.get() == null) {
                return
            }
            val activity = mWeakReference.get()
            when (msg.what) {
                // Only code 1001 is handled. Other codes are ignored.
                1001 -> activity!!.triggerFpsDetection()
            }
        }
    }

    private fun setRecordingUiVisibility(visibility: Int) {
        try {
            activityCameraBinding.apply {
                constraintPanel20.visibility = visibility
                imageView5.visibility = visibility
                // This is overridden below by the branch on visibility. The record button ends up
                // clickable only when the panel is not GONE.
                recordButton.isClickable = true
                constraintPanel15.visibility = visibility
                discreteScrollView.visibility = visibility
                recyclerView3.visibility = visibility
                cardView1.visibility = visibility
                constraintPanel5.visibility = visibility
                textView30.visibility = visibility
                cardView4.visibility = visibility
                imageView7.visibility = visibility
                constraintPanel14.visibility = visibility
                relativeLayoutRoot.visibility = visibility
                imageView6.visibility = visibility
                imageView16.visibility = visibility

                // On the first carousel item these three views stay hidden, whatever visibility
                // was requested.
                if (discreteScrollView.currentItem == 0) {
                    imageView7.visibility = View.GONE
                    constraintPanel14.visibility = View.GONE
                    relativeLayoutRoot.visibility = View.GONE
                }
                cardView2.visibility = visibility
                // With minRecordDuration fixed at 0, this branch hides cardView2 only if
                // recordedDuration is negative.
                if (visibility == View.VISIBLE) {
                    if (recordedDuration >= minRecordDuration) cardView2.visibility =
                        View.VISIBLE
                    else cardView2.visibility = View.GONE
                }
                if (visibility == View.GONE) {
                    // INVISIBLE keeps the record button's layout space, while the other views
                    // collapse with GONE.
                    recordButton.visibility = View.INVISIBLE
                    lottieAnimationView.visibility = View.GONE
                    lottieAnimationView.isClickable = false
                    recordButton.isClickable = false

                } else {
                    recordButton.visibility = View.VISIBLE
                    // Here visibility may be INVISIBLE, so the animation view can be hidden yet
                    // still clickable.
                    lottieAnimationView.visibility = visibility
                    lottieAnimationView.isClickable = true
                    recordButton.isClickable = true
                }
            }
        } catch (e: Exception) {
            Logger.logMessage("CameraActivity", e.toString())
        }
    }
}
