package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.c_2
import androidx.lifecycle.ViewModelProvider
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.adapter.ExploreAdapter
import app.adapter.FavAssetsAdapter
import app.analytics.CameraAnalytics
import api.CameraApiManager
import app.ar.ArBaseActivity
import ar.DeviceType
import app.ar.ScreenInfo
import beauty.BeautyEngine
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import app.collection.sheet.ShareContentBottomSheet
import com.jet.wakau.R
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.veltatix.base.view.MSLiveWindow
import com.veltatix.base.view.MSLiveWindowExt
import com.veltatix.makeup.MakeupManager
import app.databinding.CameraActivityBinding
import app.callback.ToggleCallback
import app.effects.sheet.ShareEffectBottomSheet
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import listener.AssetCallback
import permission.PermissionHelper
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.EventTracker
import app.util.Logger
import app.viewmodel.CameraActivityViewModel

/**
 * Acts as the callback target for the streaming SDK, the asset and prop loaders, the carousel, the
 * effects tabs and the share sheet, so most overrides below run on events rather than direct
 * calls.
 */
class CameraActivity : ArBaseActivity(), PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback,
    AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback, NvsStreamingContext.CapturedPictureCallback,
    AssetListCallback, CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener, PropListCallback,
    StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {

    private lateinit var effectsCategoryAdapter: EffectsTabAdapter
    private lateinit var activityCameraBinding: CameraActivityBinding


    private var bottomSheetFragment: ShareContentBottomSheet? = null
    private var isPhotoMode = false
    private var favAssets: List<*>? = null
    private var favAdapter: ExploreAdapter? = null

    private var shareText: String? = null
    private var pendingAdTarget: String? = null
    private var pendingFlash: Boolean? = null
    private var capturedBitmap: Bitmap? = null
    private var appliedAssets: ArrayList<AssetsApply>? = null

    private lateinit var parameterValues: ScreenInfo

    private val updateRunnable = Runnable { }

    companion object

    private lateinit var mLiveWindow: View
    private var effectsPending = false
    private var cameraTag: String? = null
    private var lastPosition: Int = 0
    private val startTime: Long = 0

    private var arSceneFx: NvsCaptureVideoFx? = null
    private var captureVideoFx: NvsCaptureVideoFx? = null
    private var cameraHandler: ActivityHandler? = null
    private var makeupManager: MakeupManager? = null
    private var beautyEngine: BeautyEngine? = null

    override fun onLoginRequired() {
        showLoader()
    }

    override fun onPropsLoaded(asset: PropList, i1: Int, screenName: String) {
        // An empty screen name is reported as "Fav section", so a caller that passes "" gets that
        // fallback label.
        val screenName = if (screenName.isEmpty()) "Fav section" else screenName
        showAssetDialog(asset.assetId, asset.assetDetail, screenName)

    }


    /**
     * Order matters: capture effects are reset before the preview restarts, and the beauty engine
     * needs a non-null streamingContext. Any exception stops the remaining steps, including
     * readIntentExtras, and is only logged.
     */
    override fun initViews() {
        try {
            cameraHandler = ActivityHandler(this)
            parameterValues = ScreenInfo.instance()
            resetCaptureEffects()
            startCapturePreview()

            beautyEngine =
                BeautyEngine(streamingContext!!, true, parameterValues.isBeautyEnabled())
            applyBeautyState()
            // arSceneAvailable stays false when there is no AR scene effect or no manipulate
            // object.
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
            // Once the save dialog has been skipped, the thumbnail goes straight to the
            // interstitial ad without asking.
            if (prefs.isSaveDialogSkipped()) {
                cameraLabel = ThumbnailURL
                loadInterstitialAd("Save", packageName, cameraLabel!!)
                pendingFlash = true
            } else {
                AppDialogUtils.showConfirmationDialog(
                    this,
                    false,
                    object : ToggleCallback {
                        override fun onToggled(isChecked: Boolean) {
                            prefs.setSaveDialogSkipped(true)
                            Logger.debug("CameraActivity",
                                "checkValue $isChecked")
                        }

                        override fun onLoadStarted() {
                            setPendingFlag(true)
                            // cameraLabel holds the full photo while saving to the gallery.
                            // onLoadFinished then replaces it with the thumbnail for the ad, so
                            // these callbacks rely on running in that order.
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
                            // cameraLabel cannot be null here because it was assigned on the line
                            // above.
                            loadInterstitialAd("Save", packageName, cameraLabel!!)
                            pendingFlash = true
                        }
                    })
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }

    /**
     * Which screenshot call runs depends on the live window chosen in initParams. If it is neither
     * type, capturedBitmap keeps its previous value.
     */
    fun captureScreenshot() {
        if (mLiveWindow is MSLiveWindow) {
            capturedBitmap = (mLiveWindow as MSLiveWindow).takeScreenshot()
        } else if (mLiveWindow is MSLiveWindowExt) {
            capturedBitmap = (mLiveWindow as MSLiveWindowExt).takeScreenshot()
        }
        showSharePreview()
    }

    override fun setupListeners() {
        setupObservers()
        setupTouchListener()
        scheduleTimeout()
    }

    private fun showSharePreview() {
        val s1: Boolean =
            bottomSheetFragment != null && bottomSheetFragment!!.isAdded && bottomSheetFragment!!.isVisible
        if (capturedBitmap == null || s1) return
    }

    /**
     * Tablets use lwWindow and other devices use lwWindowExt. mLiveWindow is lateinit, so this
     * must run before captureScreenshot.
     */
    override fun initParams() {
        if (DeviceType.isTablet()) {
            mLiveWindow = activityCameraBinding.lwWindow
        } else {
            mLiveWindow = activityCameraBinding.lwWindowExt
        }
        mLiveWindow.visibility = View.VISIBLE

        cameraActivityViewModel = ViewModelProvider(
            this, BeautyViewModelFactory(this)
        )[CameraActivityViewModel::class.java]
        activityCameraBinding.imageView15.setBackgroundResource(R.drawable.ic_fav_effect)


        activityCameraBinding.viewModel = cameraActivityViewModel
        // The carousel is built from assetList, which is lateinit. onFavAssetsLoaded must have set
        // it first, or this throws UninitializedPropertyAccessException.
        initCarousel()


        setupEffectsList()
        // Any cached props are dropped each time the parameters are initialised.
        propCache = HashMap()
    }

    private fun setupEffectsList() {
        effectsCategoryAdapter = EffectsTabAdapter(0, this)

    }

    private fun setProgressVisible(visible: Boolean) {
        activityCameraBinding.includedToolbar.isProgress.visibility =
            if (visible) View.VISIBLE else View.GONE
    }


    override fun onInstalled(assetDownloaded: PackageInstallation) {
        try {
            // The previous AR scene is removed before the new scene id is set on arSceneFx. If
            // arSceneFx is null, the !! throws and addAssetApply is skipped.
            removeArScene()
            arSceneFx!!.setStringVal("Scene Id", assetDownloaded.packageId)
            // The AR prompt is shown only once while arPromptVisible is false.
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
        try {
            // The capture effects are rebuilt only when an AR scene effect exists. The filter for
            // the removed package is prepared either way.
            if (arSceneFx != null) {
                resetCaptureEffects()
                startCapturePreview()
            }
            prepareFilterEffect(assetDownloaded.packageId)
        } catch (ex: Exception) {
            Logger.debug("CameraActivity", ex.toString())
        }
    }

    private fun prepareArScene(sceneId: String?) {
        if (arSceneFx == null) {
            applyBeautyState()
        }
        // Both assetPackageManager!! calls throw when it is null, and that exception reaches the
        // caller's catch.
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
        // The callback may arrive off the main thread, so the toast is posted to the UI thread.
        runOnUiThread { AppUtils.showToast(this, message) }
    }

    override fun onPackageSelected(
        assetDownloaded: PackageInstallation?,
        installed: Boolean,
        category: String?,
        assets: List<*>?,
        index: Int,
        propId: String
    ) {
        try {
            removeArScene()
            if (assets != null) {
                // The carousel now uses the given list as its own list.
                val carousel = carouselAdapter
                carousel?.let {
                    it.carouselList = assets
                    val size = it.carouselList.size
                    // The scroll goes to the item after index only if it exists. With size 5,
                    // index 3 scrolls to 4, but index 4 gives target 5 and no scroll.
                    val target = index + 1
                    if (size > target) {
                        activityCameraBinding.discreteScrollView.scrollToPosition(target)
                    }
                }
                effectsCategoryAdapter.selectItemByName(category, activityCameraBinding.rvEffects)
            }

            CameraAnalytics.logPropEvent(
                this,
                prefs.getUserId(),
                category,
                "Explore",
                propId,
                category,
                (assets?.get(index) as Asset?)?.get_id(),
                (assets?.get(index) as Asset?)?.name,
                "Yes",
                if (isPhotoMode) "Photo" else "Video"
            )
        } catch (e: Exception) {
            // Any failure, such as a bad index or a failed cast to Asset, falls back to treating
            // the package as installed or removed.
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
        assets: List<*>?,
        index: Int,
        propData: PropList
    ) {
        // A mutable holder starting as "" is passed so AssetSelectionHandler can write a value
        // back.
        val s1 = Ref.ObjectRef<String>().apply { element = "" }

        try {
            // assetId!! throws when assets is null or the item has no id, and that goes to the
            // catch fallback.
            CameraApiManager.getInstance(this).fetchPropAsset(
                (assets?.get(index) as PropList?)?.assetId!!,
                AssetSelectionHandler(s1, this, propData)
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
            // The old filter is removed first, so only one packaged filter stays appended.
            removeFilterEffect()
            captureVideoFx =
                streamingContext?.appendPackagedCaptureVideoFx(assetDownloaded.packageId)
            // Analytics runs after the filter is applied, so a null asset fails only the logging
            // and bookkeeping, not the filter.
            CameraAnalytics.logFilterEvent(
                this,
                prefs.getUserId(),
                "Camera screen",
                "Filters",
                asset!!.get_id(),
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
        try {
            if (showProgress) {
                // While progress is shown, the controls and recording indicator are hidden.
                setControlsVisibility(View.GONE)
                hideRecordingIndicator()
            }

            val carousel = carouselAdapter
            if (carousel != null) {

                // The carousel scrolls back to the first item before its list is cleared and
                // refilled.
                activityCameraBinding.discreteScrollView.scrollToPosition(0)

                if (position == 0) {
                    setProgressVisible(false)
                }

                carousel.carouselList.clear()
                carousel.y(
                    0, carousel.carouselList.size
                )

                // "Category" reapplies cameraAsset if one is set, moves to item 1, and then loads
                // page 1. Both branches require a non-null name.
                if (category == "Category") {
                    cameraAsset?.let { asset ->
                        applyAsset(asset)
                        activityCameraBinding.discreteScrollView.scrollToPosition(1)
                    }
                    CameraApiManager.getInstance(this).fetchCategoryProps(1, name!!, this)
                } else if (category == "SubProps") {
                    CameraApiManager.getInstance(this).fetchSubProps(1, name!!, this)
                }
            }


            // This runs even when there is no carousel adapter.
            activityCameraBinding.rvEffects.D1(position)
        } catch (e: Exception) {
            Logger.error("CameraActivity", e)
        }
    }


    val sharePackageName: String?
        get() = pendingAdTarget

    fun shareContent(
        shareText_one: String,
        packageName: String,
        profilePhoto: String,
        ThumbnailURL: String
    ) {
        try {
            // These are stored before either branch, so sharePackageName returns the target even
            // when the dialog is skipped.
            shareText = shareText_one
            pendingAdTarget = packageName
            if (prefs.isShareDialogSkipped()) {
                cameraLabel = ThumbnailURL
                loadInterstitialAd("", packageName, ThumbnailURL)
                pendingFlash = true
            } else {
                AppDialogUtils.showConfirmationDialog(
                    this,
                    true,
                    object : ToggleCallback {
                        override fun onToggled(isChecked: Boolean) {
                            prefs.setShareDialogSkipped(true)
                            Logger.debug("CameraActivity",
                                "checkValue $isChecked")
                        }

                        override fun onLoadStarted() {
                            setPendingFlag(true)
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
    lateinit var assetList: ArrayList<Asset?>

    override fun onFavAssetsLoaded(asset: ArrayList<Asset?>, i1: Int, adapter: FavAssetsAdapter) {
        propAdapter = adapter
        assetList = asset
        // This shares pendingState with onAssetsLoaded, so whichever runs last wins.
        pendingState = i1
    }

    /**
     * The favourite flag arrives as a string, and only "true" counts. Nothing changes until the
     * carousel adapter exists.
     */
    override fun onFavouriteChanged(isFav: String) {
        if (carouselAdapter != null) {
            if (isFav == "true") {
                // The root tag mirrors the state as "1" or "0". The image is cleared so the
                // background drawable shows.
                activityCameraBinding.relativeLayoutRoot.tag = "1"
                activityCameraBinding.imageView15.setImageDrawable(null)
                activityCameraBinding.imageView15.setBackgroundResource(R.drawable.ic_filled_fav_effect)
            } else {
                activityCameraBinding.relativeLayoutRoot.tag = "0"
                activityCameraBinding.imageView15.setImageDrawable(null)
                activityCameraBinding.imageView15.setBackgroundResource(R.drawable.ic_fav_effect)
            }
            carouselAdapter?.q(activityCameraBinding.discreteScrollView.currentItem)
        }
    }

    fun showShareFragment(content: ContentListBean?, controller: String?) {
        try {
            // An existing sheet is reused by tag so repeated calls do not stack duplicates. It is
            // shown only when it is not already added.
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
        return (intent.hasExtra("collection_post_type") == true
                && intent.getStringExtra("collection_post_type") == "AddNewPostInExistingCollection")
    }

    private var cameraLabel: String? = null
    private var pickSoundTitle: String? = null
    private var assetPackageManager: NvsAssetPackageManager? = null
    private var arSceneAvailable: Boolean = false

    override fun createContentView(): View {
        assetPackageManager = getEffectSdkContext()?.assetPackageManager
        // With ADJUST_PAN, the window pans instead of resizing when the keyboard opens, so the
        // camera preview keeps its size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activityCameraBinding = CameraActivityBinding.inflate(LayoutInflater.from(this))
        activityCameraBinding.lifecycleOwner = this

        return activityCameraBinding.root
    }


    private fun setLoadingVisibility(isVisible: Int) {
        activityCameraBinding.includedToolbar.constraintPanel5.visibility = isVisible
    }

    /**
     * A weak reference on the main looper keeps queued messages from holding a finished activity.
     * Messages that arrive after it is collected are dropped.
     */
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() == null) return
            val activity = activityRef.get()!!
            when (msg.what) {
                // Only what == 1001 is handled, and other codes are ignored.
                1001 -> {
                    activity.triggerFpsDetection()
                }
            }
        }
    }

    override fun loadData() {}

    private lateinit var cameraActivityViewModel: CameraActivityViewModel
    private var carouselAdapter: CarouselAdapter? = null
    private var propAdapter: FavAssetsAdapter? = null
    private fun initCarousel() {
        carouselAdapter = CarouselAdapter(
            this,
            activityCameraBinding.discreteScrollView,
            assetList, this,
            prefs,
            activityCameraBinding.includedToolbar.progressBar
        )
        carouselAdapter?.carouselRecordingListener = this
        activityCameraBinding.discreteScrollView.adapter = carouselAdapter

        activityCameraBinding.discreteScrollView.setOffscreenItems(1)
    }

    private var permissionHelper: PermissionHelper? = null
    private var permissionLauncher: c_2<Array<String>>? = null

    private var arPromptVisible = false
    private var pendingState: Int = 0

    override fun onAssetsLoaded(assets: List<*>?, state: Int, adapter: ExploreAdapter) {
        favAssets = assets
        pendingState = state
        favAdapter = adapter
    }

    private var cameraAsset: Asset? = null
    private var currentPropId: String = ""
    private var propCache: MutableMap<Any, Any>? = null
    override fun onEffectSelected(assetId: String) {
        currentPropId = assetId
    }
}
