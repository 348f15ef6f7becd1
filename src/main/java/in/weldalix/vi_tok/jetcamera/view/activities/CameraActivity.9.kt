package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.analytics.CameraAnalytics
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SnapHelper
import asset.AssetCallback
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.veltatix.makeup.MakeupManager
import data.AppContainer
import app.databinding.CameraActivityBinding
import `in`.weldalix.vi_tok.customview.CenterLayoutManager
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.effects.sheet.ExploreBottomSheet
import app.effects.sheet.FavEffectsBottomSheet
import app.effects.sheet.ShareEffectBottomSheet
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel
import java.lang.ref.WeakReference

class CameraActivity : ArBaseActivity(), PackageStateCallback, AssetApplyCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, TaskStatusCallback, AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback,
    AssetListCallback, CarouselAdapter.CarouselRecordingListener, ShareEffectBottomSheet.EffectUpdateListener,
    PropListCallback, StringPairCallback, EffectsTabAdapter.EffectCategory {

    private lateinit var activityCameraBinding: CameraActivityBinding
    private var clipList: ArrayList<WkVideoClip>? = null
    private var recordedDuration: Long = 0
    @JvmField
    var assetList: ArrayList<Any?>? = null
    private var audioModel: AudioVideoModel? = null
    private var toastMessage: String? = null
    private var captureReady = false
    private lateinit var effectsCategoryAdapter: EffectsTabAdapter
    /**
     * Starts at 1, which updateButtonsBasedOnMode treats as the non-zero mode that hides panels 6
     * and 7.
     */
    private var cameraFacing = 1
    private var isPhotoMode = false
    private var carouselAdapter: CarouselAdapter? = null
    private var inCollection = false
    private var pendingAdTarget: String? = null
    private var arFx: NvsCaptureVideoFx? = null
    private var bottomDialog: ExploreBottomSheet? = null
    private var cameraReady = false
    private var dialogFragment: FavEffectsBottomSheet? = null
    private var makeupManager: MakeupManager? = null
    private val recordLimit = Constants.Video.RECORD_MAX_DURATION
    private var isPerAction = false
    private var pendingState = 0
    private var pendingFlag: Boolean? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    private var cameraActivityViewModel: CameraActivityViewModel? = null

    /**
     * The tag flips on every call whatever the visibility argument is, so calls must alternate
     * open and close to keep it in step. A null tag or any value other than "0" becomes "0".
     */
    private fun toggleMoreOptions(visibility: Int, rotation: Float) {
        try {
            activityCameraBinding.moreOptionsLayout.visibility = visibility
            activityCameraBinding.textView29.visibility = visibility
            activityCameraBinding.imageView13.animate()?.rotation(rotation)
            // The tag records whether the options are expanded ("1") or collapsed ("0")
            activityCameraBinding.imageView13.tag =
                if (activityCameraBinding.imageView13.tag == "0") "1" else "0"
        } catch (e: Exception) {
            Logger.logErrorMessage("CameraActivity", e.toString())
        }
    }

    private fun setUpEffectsMenu() {
        try {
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
            initEffectsList()
            // Database reads run on the IO dispatcher. The adapter is touched again only inside
            // withContext(Main), because RecyclerView adapters must be updated on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val wkFavCategoryDataList: ArrayList<Any> = ArrayList<Any>()
                wkFavCategoryDataList.addAll(
                    AppContainer.getInstance(this@CameraActivity)!!.database.propDao()
                        .cameraCategory
                )
                val wkPropModelArrayList: List<Prop> =
                    AppContainer.getInstance(this@CameraActivity)!!.database.propDao().props
                // With no props stored, only the camera categories are listed, and the sub-props
                // step is skipped.
                if (wkPropModelArrayList.isNotEmpty()) {
                    // setMainEffectsProp must store the "Main Effects" prop before getProp reads
                    // its _id below, so these two steps must stay in this order.
                    setMainEffectsProp(this@CameraActivity, wkPropModelArrayList.first {
                        it.name.isNotEmpty() && it.name == "Main Effects"
                    })
                    wkFavCategoryDataList.addAll(
                        AppContainer.getInstance(this@CameraActivity)!!.database.propDao()
                            .getSubProps(getProp(this@CameraActivity)._id)
                    )
                }
                withContext(Dispatchers.Main) {
                    effectsCategoryAdapter.setCategories(wkFavCategoryDataList)
                }
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    /**
     * With "photo_album" and "mp4Url" extras, the URL becomes one video clip appended to clipList
     * and the preview opens. With "photo_album" but no "mp4Url", nothing happens. Without
     * "photo_album" or with a null intent, the activity returns RESULT_OK to main.
     */
    private fun handleIntentDispatch(intent: Intent?) {
        try {
            if (intent != null && intent.hasExtra("photo_album")) {
                val i1 = Intent()
                if (intent.hasExtra("mp4Url")) {
                    i1.putExtra("mp4Url", intent.getStringExtra("mp4Url"))
                    val clip = WkVideoClip()
                    // false marks the clip as a video rather than a still image.
                    clip.setImage(false)
                    clip.setClipPath(intent.getStringExtra("mp4Url"))
                    clipList?.add(clip)
                    val intent1 = Intent(this@CameraActivity, CameraPreviewActivity::class.java)
                    intent1.putParcelableArrayListExtra("recordedVideoClips", clipList)
                    // Request code 7 identifies this preview launch when its result comes back.
                    startActivityForResult(intent1, 7)
                }
            } else {
                setResult(RESULT_OK)
                returnToMain()
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e)
        }
    }

    private fun loadInterstitialAd(context: String, fxID: String, context1: String) {
        val adRequest = AdRequest.Builder().build()
        // fxID is stored before loading starts, so the value is already set when the load
        // callbacks run.
        pendingAdTarget = fxID
        InterstitialAd.load(
            this@CameraActivity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.show(this@CameraActivity)
                    // The shown ad is stored so that getMediaHelper can return it on the next line
                    // and receive the full-screen callback.
                    setCaptureSession(this@CameraActivity, interstitialAd)
                    val mGameToCameraDFP = getMediaHelper(this@CameraActivity)
                    if (mGameToCameraDFP != null) {
                        mGameToCameraDFP.setFullScreenContentCallback(
                            FullscreenAdCallback(
                                this@CameraActivity,
                                context,
                                context1
                            )
                        )
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger.logInfo("GooGleAdd", loadAdError.toString())
                    // Clearing the stored ad on failure makes later reads find null rather than an
                    // earlier ad.
                    setCaptureSession(this@CameraActivity, null)
                }
            })
    }

    /**
     * mode is cameraFacing. A value of 0 shows panels 6 and 7, and any other value hides them with
     * GONE. imageView9 is only changed when mode is 0.
     */
    private fun updateButtonsBasedOnMode(mode: Int) {
        try {
            // While the blank gallery layout is visible or capture is ready, textView12 mirrors
            // tvBeautyLabel instead of always being shown.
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

    /**
     * With backgroundGallLayoutBlank visible, the visibility argument and scheduleTimeout are
     * ignored and only three labels are set INVISIBLE, which keeps their layout space. Otherwise
     * updateButtonsBasedOnMode runs first, and the steps below then override textView12 and
     * textView1 for the current cameraFacing.
     */
    private fun togglePanelVisibility(visibility: Int, scheduleTimeout: Boolean = false) {
        if (activityCameraBinding.backgroundGallLayoutBlank.visibility != View.VISIBLE) {
            cancelPendingUpdates()
            updateButtonsBasedOnMode(cameraFacing)
            activityCameraBinding.linearLayoutCompat1.visibility = visibility
            if (cameraFacing == 0) {
                activityCameraBinding.textView12.visibility = visibility
            }
            // textView29 follows the panel only while the options are expanded (tag "1") or in
            // photo mode, so a collapsed menu's label is left alone.
            if (activityCameraBinding.imageView13.tag == "1" || isPhotoMode) {
                activityCameraBinding.textView29.visibility = visibility
            }
            activityCameraBinding.tvBeautyLabel.visibility = visibility
            activityCameraBinding.textView17.visibility = visibility
            // The speed label stays GONE in photo mode or while the speed option view is showing,
            // regardless of the visibility argument.
            if (!isPhotoMode && activityCameraBinding.viewSpeedOption.visibility != View.VISIBLE) {
                activityCameraBinding.textView26.visibility = visibility
            } else {
                activityCameraBinding.textView26.visibility = View.GONE
            }
            activityCameraBinding.textView7.visibility = visibility
            // Switching imageView10 to GONE means this branch will not match on the next call,
            // which then falls to the cameraFacing checks.
            if (isPhotoMode && activityCameraBinding.imageView10.visibility == View.INVISIBLE) {
                activityCameraBinding.textView1.setVisibility(View.VISIBLE)
                activityCameraBinding.imageView10.setVisibility(View.GONE)
            } else if (cameraFacing == 0) {
                activityCameraBinding.textView1.setVisibility(View.INVISIBLE)
            } else {
                activityCameraBinding.textView1.setVisibility(View.GONE)
            }
            // A timeout is scheduled only when requested; the default is false.
            if (scheduleTimeout) {
                this.scheduleTimeout()
            }
        } else {
            activityCameraBinding.textView26.setVisibility(View.INVISIBLE)
            activityCameraBinding.textView29.setVisibility(View.INVISIBLE)
            activityCameraBinding.textView12.setVisibility(View.INVISIBLE)
        }
    }

    companion object {

        @JvmStatic
        fun getCaptureVideoFx(activity: CameraActivity): NvsCaptureVideoFx? {
            return activity.arFx
        }

        @JvmStatic
        fun refreshEffects(activity: CameraActivity) {
            activity.openPreview()
        }

        @JvmStatic
        private fun onTemplateClick(activity: CameraActivity, it: View) {
            activity.togglePanelVisibility(View.GONE)
            val list = activity.clipList
            if (list != null) {
                // The template landing opens only when nothing has been recorded and no collection
                // is involved; otherwise the user gets a validation toast. A null clipList does
                // nothing at all, with no toast.
                if (list.size <= 0 && !activity.inCollection && !activity.isAddToExistingCollection()) {
                    activity.openTemplateLanding()
                    // openTemplateLanding has already run, so a failure in either analytics call
                    // is only logged and never stops the navigation.
                    try {
                        activity.getPrefs()
                        // The user-id event is sent only for logged-in users; the generic
                        // interaction event below is sent either way.
                        if (activity.getPrefs().isLoggedIn()) {
                            CameraAnalytics.logTemplateOpen(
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
            return activity.startCapturePreview(flag)
        }

        @JvmStatic
        private fun onCaptureOptionClick(activity: CameraActivity, it: View) {
            activity.togglePanelVisibility(View.GONE)
            activity.hideRecordingIndicator()
            // The bottom sheet is created once and reused on later clicks.
            if (activity.bottomDialog == null) {
                activity.bottomDialog = ExploreBottomSheet.FACTORY.create(activity)
            }
            activity.bottomDialog?.show(activity.supportFragmentManager, "TAG12")
            CameraAnalytics.logCaptureMode(
                activity,
                activity.getPrefs().getUserId(),
                "SCR_Camera",
                if (activity.isPhotoMode) "Photo" else "Video"
            )
        }

        @JvmStatic
        fun getCameraHelper(activity: CameraActivity): CameraActivityViewModel? {
            return activity.cameraActivityViewModel
        }

        @JvmStatic
        fun callNavigateToPost(activity: CameraActivity, id: String, isFromAd: Boolean, screenName: Boolean) {
            activity.navigateToPost(id, isFromAd, screenName)
        }

        /**
         * Returns cameraFacing, the same value that togglePanelVisibility passes to
         * updateButtonsBasedOnMode as its mode.
         */
        @JvmStatic
        fun getCurrentPanelMode(activity: CameraActivity): Int {
            return activity.cameraFacing
        }

        @JvmStatic
        fun callResetCaptureState(activity: CameraActivity) {
            activity.resetCaptureState()
        }

        @JvmStatic
        fun getOverlayPanel(activity: CameraActivity): CarouselAdapter? {
            return activity.carouselAdapter
        }

        @JvmStatic
        fun callReleasePlayer(activity: CameraActivity) {
            activity.releasePlayer()
        }
    }

    /**
     * The handler runs on the main looper but holds the activity only through a WeakReference, so
     * queued messages do not keep a finished activity alive. Messages that arrive after it is
     * collected are dropped.
     */
    class ActivityHandler(activity: CameraActivity) :
        Handler(Looper.getMainLooper()) {

        private val activityRef: WeakReference<CameraActivity?> =
            WeakReference<CameraActivity?>(activity)


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            // Only what == 1001 is handled; every other message is ignored.
            if (msg.what == 1001) {
                CameraActivity.triggerFpsDetection(activity!!)
            }
        }
    }

}
