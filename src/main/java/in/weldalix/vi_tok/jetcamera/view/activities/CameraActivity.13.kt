package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.result.c_2
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.adapter.ExploreAdapter
import app.adapter.FavAssetsAdapter
import app.analytics.CameraAnalytics
import api.ApiCallManager
import asset.AssetCallback
import app.ar.ArBaseActivity
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import callbacks.StreamingSessionHelper
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.CameraActivityBinding
import app.effects.sheet.ShareEffectBottomSheet
import permission.PermissionHelper
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import app.util.ShareUtils
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsVideoFrameInfo
import `in`.weldalix.vi_tok.activity.MusicCampaignFormActivity
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * Receives the NvsStreamingContext capture callbacks along with asset, prop and carousel
 * callbacks. Most capture callbacks are deliberately no-ops; only recording duration updates clip
 * state.
 */
class CameraActivity : ArBaseActivity(), PackageStateCallback, NvsStreamingContext.CaptureRecordingDurationCallback,
    StreamingSessionHelper , TaskStatusCallback,
    AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, AssetListCallback,CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener, PropListCallback,
    StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {

    private lateinit var activityCameraBinding: CameraActivityBinding
    private var selectedFiles: MutableList<String>? = null
    private var inCollection = false

    private var carouselAdapter: CarouselAdapter? = null
    private var audioUri: Uri? = null
    private var pendingAdTarget: String? = null

    private var clipList: ArrayList<WkVideoClip>? = null
    /**
     * Recording cap in milliseconds: 60000 ms is 60 s. It is compared against millisecond totals
     * in onCaptureRecordingDuration.
     */
    private var maxDuration: Long = 60000
    /**
     * In milliseconds; pinned to maxDuration once the cap is reached.
     */
    private var recordedDuration: Long = 0

    private var mediaPlayer: MediaPlayer? = null
    private var audioType: String? = null


    private var finishOnBack = false
    private var assetsList: AssetsList? = null
    private var favAssets: MutableList<Asset>? = null
    private var bottomSheetFragment: ShareContentBottomSheet? = null

    private var favAdapter: FavAssetsAdapter? = null
    private var state: Int = 0

    private var assetDialog: ShareEffectBottomSheet? = null
    private lateinit var updateRunnable: Runnable
    
    /**
     * Empty means no pending carousel jump; onAssetsListLoaded clears it after one jump.
     */
    private var currentPropId = ""

    private var countDownTimer: CountDownTimer? = null
    private var cameraSource: String? = null
    private var audioModel: AudioVideoModel? = null
    /**
     * Gates request 26 so the campaign form opens at most once per set flag.
     */
    private var effectsPending = false
    private var propAdapter: ExploreAdapter? = null
    private var cameraLabel: String? = null
    private var permissionHelper: PermissionHelper? = null
    private var permissionLauncher: c_2<*>? = null

    companion object {
        /**
         * Shared across all instances. When onResume sees it true, it clears it and rebuilds the
         * streaming context and views.
         */
        @JvmField
        var isRecording = false
    }

    /* ---------------------------------------------------------
     *  ACTIVITY LIFECYCLE OVERRIDES
     * --------------------------------------------------------- */
    override fun onNewIntent(intent: Intent?) {
        // Replace the stored intent before initViews, so later reads of the backstack key and
        // sourceScreen see the new extras. A null intent leaves the old one in place.
        super.onNewIntent(intent)
        intent?.let {
            this.intent=it
            initViews()
        }
    }
    // Main-thread handler that reaches the activity only through a weak reference
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CameraActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the message is silently dropped.
            activityRef.get()?.let {
                when (msg.what) {
                    1001 -> {
                        it.triggerFpsDetection()
                    }
                }
            }
        }
    }
    /**
     * Recording is stopped before the context is stopped, and the streaming context is released
     * last, after the player, AR resources and views. Exceptions are caught so that a failing
     * release step still reaches super.onDestroy.
     */
    override fun onDestroy() {
        try {
            clipList?.clear()
            // Stop the streaming context
            streamingContext?.apply {
                stopRecording()
                stop()
            }
            resetAudioSelection()
            mediaPlayer?.let {
                it.release()
                // Nulled so onResume and later callbacks cannot reuse a released player.
                mediaPlayer = null
            }
            releaseArResources()
            clearViewState()

            releaseStreamingContext()
        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        try {
            setCaptureButtonEnabled(false)

            // Turn off flash if active
            if (streamingContext?.isFlashOn!!) {
                streamingContext?.let { context ->
                    context.toggleFlash(!context.isFlashOn)
                }
                setFilterHighlight(false)
            }
            updateSpeedIcon(-1, false)
            activityCameraBinding.galleryOptionMain.visibility = View.GONE
            // Stop streams or reset state
            streamingContext?.let { context ->
                if (getEngineState() == 1) {
                    context.stop()
                }
                if (getEngineState() == 2) {
                    resetCaptureState()
                }
            }
        } catch (error: Exception) {
            Logger.logError("CameraActivity", error.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        ApiCallManager.getInstance().onActivityResumed(this)
        try {

            // Rebuild only after recording left the flag set; clearing it first keeps the rebuild
            // to a single time.
            if (isRecording) {
                isRecording = false
                initStreamingContext()
                initViews()
            }
            updateTextSizes()

            if (activityCameraBinding.linearLayoutCompat1.visibility == View.GONE) {
                updateSpeedIcon(0)
            }

            startCapturePreview(false)

            // ✅ Restore selected audio if needed
            audioUri?.let {
                // Re-prepares the chosen audio, limited to maxDuration in ms.
                preparePlaybackAt(it, maxDuration)
            }

            // ✅ Play AR asset if present
            carouselAdapter?.let { adapter ->
                if (adapter.carousalList.isNotEmpty()) {
                    // Reads the item at the carousel's current position. A non-Asset entry, such
                    // as a placeholder, clears the AR scene instead.
                    val item: Any? = adapter.carousalList[activityCameraBinding.newcarouse.currentItem]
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

        // Outside the try, so the thumbnail still loads when restoring state throws.
        loadCampaignThumbnail()
    }



    override fun onStart() {
        super.onStart()
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", cameraSource, "", "", "SCR_Camera", "start", "", "", "", "", "", "", "", "", "", "131")
            CameraAnalytics.onScreenStart(this,getPrefs().getDeviceId(),"CameraActivity","CameraActivity")
        } catch (error: Exception) {
            Logger.logException("CameraActivity", error)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            if (bottomSheetFragment != null)
                supportFragmentManager.m()
                    .r(bottomSheetFragment!!).j()

            if (::activityCameraBinding.isInitialized) {
                if (activityCameraBinding.circleImageView2.getTag() == "1") {
                    resetCaptureState()
                    releasePlayer()
                }
            }
            CameraAnalytics.onScreenStop(
                this,getPrefs().getDeviceId(), cameraSource
                ,"SCR_Camera"
                )

            // Re-enables the capture button that onPause disabled.
            enableCaptureButton()
        } catch (error: Exception) {

        }
    }

    override fun onBackPressed() {
        try {
            // Back only cancels a running countdown. The field stays set, so every back press
            // returns here while it is non-null.
            if (countDownTimer != null) {
                countDownTimer?.cancel()
                return
            }
            // The backstack key is consumed on the first back press, so a later press takes the
            // else path.
            if (finishOnBack && intent.hasExtra(AppConstants.handleBackstackKey)) {
                intent.removeExtra(AppConstants.handleBackstackKey)
                super.onBackPressed()
            } else {
                // Back closes things in this order: the gallery panel, then the collection
                // selection, then the bottom sheet, and only then onRecordClicked.
                if (activityCameraBinding.galleryOptionMain.visibility!= View.VISIBLE) {
                    // When inCollection is true, selectedFiles must be non-null.
                    if (inCollection && selectedFiles!!.isNotEmpty()) {
                        clearSelectedFiles()

                    } else if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
                        dismissBottomSheet()
                    } else {
                        onRecordClicked()
                    }
                }else{
                    activityCameraBinding.galleryOptionMain.visibility= View.GONE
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
        // The photo is shared, and cameraLabel cleared, only when a color code is present.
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
     * durationMicros and getTotalClipDuration are in microseconds, but clip durations are stored
     * in milliseconds. For example, a total of 45,000,000 µs is 45,000 ms, which is below 60,000,
     * so the last clip gets the adjusted time in ms. From 60,000 ms on, the last clip and
     * recordedDuration are both pinned to maxDuration. clipList must be non-null and non-empty;
     * otherwise the exception is only logged.
     */
    override fun onCaptureRecordingDuration(
        device: Int,
        durationMicros: Long
    ) {
        try {
            val d=adjustRecordedTime(durationMicros)
            if (TimeUnit.MICROSECONDS.toMillis(getTotalClipDuration()) < maxDuration) {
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
        // Results other than RESULT_OK are ignored entirely, including the Discover Screen exit
        // below.
        if (resultCode != RESULT_OK) return

        try {
            when (requestCode) {
                // Requests 37, 3 and 38 all load the returned audio model. Only 37 with no data
                // sets RESULT_OK and returns to main.
                37 -> {
                    data?.let {
                        audioModel = AudioVideoModel()
                        // API 33 and above use the typed overload; older levels fall back to the
                        // untyped call.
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
                    handlePickedMedia(data)
                }
                26 -> {
                    // The campaign form's result comes back as request 38, which loads its audio.
                    if (effectsPending && getPrefs().isCampaignFormEnabled()) {
                        effectsPending = false
                        startActivityForResult(Intent(this, MusicCampaignFormActivity::class.java), 38)
                    }
                }
                4014 -> {
                    handleLocalAlbumResult(data)
                }
            }

            // Runs after any successful result, whatever the request code. A camera opened from
            // the Discover Screen then exits with RESULT_OK.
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
        // carouselAdapter?.p() runs on every iteration.
        try {
            val lastIndex = carouselAdapter!!.carousalList.size - 1
            // An empty carousel leaves the favourite state untouched.
            if (lastIndex >= 0) {
                for (i in 0..lastIndex) {
                    if (carouselAdapter!!.carousalList[i] != "") {
                        val asset = carouselAdapter!!.carousalList[i] as Asset
                        if (asset.get_id() == assetId) {
                            if (apiType == "add") {
                                activityCameraBinding.favEffectButton.setTag("1")
                                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                                activityCameraBinding.favEffectIcon.setBackgroundResource(com.jet.wakau.R.drawable.ic_filled_fav_effect)
                                asset.setFavEffect("true")
                                asset.setFavourite(1)
                                AppUtils.showToast(
                                    this@CameraActivity,
                                    resources.getString(com.jet.wakau.R.string.add_fav_effect)
                                )
                                playRotateAnimation()

                            } else if (apiType == "remove") {

                                activityCameraBinding.favEffectButton.setTag("0")
                                activityCameraBinding.favEffectIcon.setImageDrawable(null)
                                activityCameraBinding.favEffectIcon.setBackgroundResource(com.jet.wakau.R.drawable.ic_fav_effect)

                                asset.setFavEffect("false")
                                asset.setFavourite(0)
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
                                    // Only the first prop with this id is removed, because the
                                    // loop breaks right after.
                                    if ((propAdapter!!.getAssets()!![j] as PropList).getAssetId() == assetId) {
                                        propAdapter?.getAssets()?.remove(propAdapter!!.getAssets()!![j])
                                        propAdapter?.p()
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
                                    if ((propAdapter!!.getAssets()!![j] as PropList).getAssetId() == assetId) {
                                        propAdapter?.getAssets()?.remove(propAdapter!!.getAssets()!![j])
                                        propAdapter?.p()
                                        propAdapter = null
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if (favAdapter != null) {
                        // favAssets must be non-null whenever favAdapter is set. Every favourite
                        // entry is switched to the same state, whichever assetId triggered the
                        // call.
                        val favLastIndex = favAssets?.size!! - 1
                        if (favLastIndex >= 0) {
                            for (index in 0..favLastIndex) {
                                favAssets!![index].setFavEffect(if (apiType == "add") "true" else "false")
                                favAssets!![index].setFavourite(if (apiType == "add") 1 else 0)
                            }
                        }
                        favAdapter?.q(state)
                        favAdapter = null

                    }
                    if (assetDialog != null) {
                        assetDialog?.T2()
                        assetDialog = null
                    }
                    carouselAdapter?.p()
                }
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    override fun onRequestError(errorMsg: String, position: Int) {
    }

    override fun onAssetSelected(asset: Asset, position: Int) {
        showAssetDialog(asset.get_id(), asset, "Explore section")
    }

    /**
     * The first page replaces the empty carousel; later pages are appended.
     */
    override fun onAssetsListLoaded(assetsList: AssetsList, position: Int) {
        try {
            this.assetsList = assetsList
            if (this.assetsList != null) {
                if (carouselAdapter != null) {
                    if (carouselAdapter!!.carousalList.size <= 0) {
                        carouselAdapter!!.setCarouselList(assetsList.dataList)
                    } else {
                        val dataList = assetsList.dataList
                        if (carouselAdapter != null && !carouselAdapter!!.carousalList.isEmpty()
                            && carouselAdapter!!.carousalList.size > 0
                        ) {
                            // Drops the first item only when the new page equals the current carousel list
                            dataList.remove(dataList.find { dataList == carouselAdapter?.carousalList })
                        }
                        carouselAdapter!!.addCarouselItems(assetsList.dataList)
                    }
                }

                val lastIndex = carouselAdapter?.carousalList?.size!! - 1
                if (lastIndex >= 0) {
                    for (index in 0..lastIndex) {
                        // Jumps at most once, to index + 1, then clears the pending id.
                        if (currentPropId.isNotEmpty()) {
                            if (currentPropId == assetsList.dataList[index].get_id()) {
                                activityCameraBinding.newcarouse.scrollToPosition(index + 1)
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
}
