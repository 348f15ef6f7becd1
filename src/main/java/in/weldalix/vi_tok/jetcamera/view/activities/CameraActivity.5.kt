package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import api.CameraApiManager
import assets.AssetCallback
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.bumptech.glide.Glide
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsColor
import com.meicam.sdk.NvsStreamingContext
import app.databinding.CameraActivityBinding
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.asset.MediaTimelineUtils
import permission.PermissionHelper
import app.effects.sheet.ImageBottomSheet
import app.effects.sheet.ShareEffectBottomSheet
import app.util.AppUtils
import app.util.Logger

class CameraActivity : ArBaseActivity(), PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback,
    TaskStatusCallback, AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback, NvsStreamingContext.CapturedPictureCallback, AssetListCallback,
    CarouselAdapter.CarouselRecordingListener, ShareEffectBottomSheet.EffectUpdateListener,
    PropListCallback, StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {

    private lateinit var activityCameraBinding: CameraActivityBinding
    private lateinit var uiHandler: Handler
    private lateinit var updateRunnable: Runnable

    private var permissionHelper: PermissionHelper? = null

    companion object {

        fun setCapturing(activity: CameraActivity, flag: Boolean) {
            activity.captureReady = flag
        }

        fun setCameraMode(cameraActivity: CameraActivity, cameraMode: Int) {
            cameraActivity.cameraFacing = cameraMode


        }

        fun setCountdownTimer(cameraActivity: CameraActivity, countDownTimer: CountDownTimer?) {
            cameraActivity.countDownTimer = countDownTimer
        }

        fun triggerFpsDetection(device: CameraActivity) {
            device.scheduleFpsDetection()
        }

        fun loadMoreEffects(cameraActivity: CameraActivity, lastVisible: Int) {
            cameraActivity.loadEffectsPage(lastVisible)

        }

        fun setSubPropList(cameraActivity: CameraActivity, subPropList: SubPropList?) {
            cameraActivity.subPropList = subPropList

        }

        fun applySelectionVisibility(cameraActivity: CameraActivity, key: String) {
            cameraActivity.updateSelectionVisibility( cameraActivity,  key)
        }


        fun setCaptureSession(cameraActivity: CameraActivity,session: PermissionHelper?) {
            cameraActivity.permissionHelper = session

        }

        fun forwardGridUpdate(cameraActivity: CameraActivity,position: Int, isAdd: Int) {
           cameraActivity.updateFavourite( position,  isAdd)
        }

        fun setTotalDuration(cameraActivity: CameraActivity, recordedDuration: Long) {
            cameraActivity.recordedDuration = recordedDuration

        }


    }

    // Keeps re-running FPS detection while the activity is still alive.
    class ActivityHandler(arActivity: CameraActivity) :
        Handler(Looper.getMainLooper()) {
        /**
         * Held weakly so pending delayed messages on the main looper do not keep the activity
         * alive.
         */
        private val activityRef: WeakReference<CameraActivity> = WeakReference(arActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once the activity has been collected, no new 1001 is posted and the 500 ms loop
            // ends.
            val arActivity = activityRef.get() ?: return
            when (msg.what) {
                1001 -> triggerFpsDetection(arActivity)
            }
        }
    }

    private var cameraFacing:Int = 1

    private var captureReady = false
    private var cameraHandler: ActivityHandler? = null

    private lateinit var effectsCategoryAdapter: EffectsTabAdapter

    private var segmentationFx: NvsCaptureVideoFx? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var bitmap: Bitmap? = null

    private fun setBackgroundSegmentation(enabled: Boolean) {
        if (!enabled) {
            removeBackgroundSegmentation()
            return
        }

        // The fx is appended only once; enabling again reuses it and just reapplies the stretch
        // mode and background colour below.
        if (segmentationFx == null) {
            segmentationFx = streamingContext?.appendBuiltinCaptureVideoFx(
                "Segmentation Background Fill"
            )
            segmentationFx?.setAttachment("BgSegEffect", true)
            applySegmentType()
        }
        makeupManager?.addCaptureFx(
            "Segmentation Background Fill"
        )
        segmentationFx?.setIntVal("Stretch Mode", 1)
        // All four components are 0, so the filled background is fully transparent.
        segmentationFx?.setColorVal(
            "Background Color",
            NvsColor(0f, 0f, 0f, 0f)
        )
    }

    private fun removeBackgroundSegmentation() {
        // Does nothing when no fx was added; otherwise it also drops the current capture scene.
        segmentationFx?.let {
            streamingContext!!.removeCaptureVideoFx(it.index)
            streamingContext!!.removeCurrentCaptureScene()
            // Cleared so the next enable appends a fresh fx instead of reusing the removed one.
            segmentationFx = null
        }
    }

    /**
     * Only sets isEnabled; use setCaptureButtonEnabled to change clickability as well.
     */
    private fun enableCaptureButton() {
        activityCameraBinding.circleImageView2.isEnabled = true
    }



    private fun hideProgressView() {
        try {
            activityCameraBinding.linearLayoutCompat4.visibility= View.GONE
        }catch ( e : Exception){
            Logger.error("CameraActivity",e.toString())
        }
    }


    private fun setCaptureButtonEnabled(enabled: Boolean) {
        activityCameraBinding.circleImageView2.isEnabled = enabled
        activityCameraBinding.circleImageView2.isClickable = enabled
    }

    private fun setFilterHighlight(highlight: Boolean) {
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
        // The streaming context is released before finish() so capture stops while the activity is
        // still valid.
        releaseStreamingContext()
        finish()
    }

    private fun restartCapture() {
        deleteRecordedFiles()
        resetAudioSelection()
        hideProgressView()

        // A failure here is only logged, so the analytics event below is still sent.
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
            CoroutineScope(Dispatchers.Main).launch {
                // Any panel mode other than 0 maps to 0, so the value only ever alternates between
                // 0 and 1.
                setCameraMode(this@CameraActivity, if (getCurrentPanelMode(this@CameraActivity) == 0) 1 else 0)
                evaluateFlag(this@CameraActivity, true)
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private var finishOnBack: Boolean = false
    private var pendingAction: String? = null
    private var actionHandled: Boolean = false


    private lateinit var permissionLauncher: androidx.activity.result.c_2<*>


    private fun setLoadingAnimation(validLicense: Boolean) {
        try {
            if (validLicense) {
                activityCameraBinding.lottieAnimationView.y()
            } else {
                activityCameraBinding.lottieAnimationView.l()
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }

    }



    private var countDownTimer: CountDownTimer? = null

    private fun updateSelectionAlpha() {
        try {
            // Dimmed to 0.6 once at least one clip exists; a null clipList throws here and is only
            // logged, leaving the alpha unchanged.
            val alpha = if (clipList!!.size > 0) 0.6f else 1.0f
            activityCameraBinding.includedToolbar.primarySelectionView.alpha = alpha
            activityCameraBinding.includedToolbar.secondarySelectionView.alpha = alpha
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }

    private fun removeUpdateCallbacks() {
        uiHandler.removeCallbacks(updateRunnable)
    }

    private fun loadCampaignThumbnail() {
        try {
            // When the campaign is not hidden but details are missing or status is not 1, the view
            // keeps its current visibility.
            if( !getAppPreferences().isCampaignHidden()){
                val campaignDetails = AppUtils.getCampaignDetails()
                if (campaignDetails != null && campaignDetails.getStatus() == 1) {
                    activityCameraBinding.imageView6.visibility =View.VISIBLE
                    val campaignImage = campaignDetails.getThumbnail()
                    // The check is case-sensitive, so a name ending in ".GIF" loads as a static
                    // image.
                    val requestBuilder = if (campaignImage.endsWith(".gif"))
                        Glide.with(this).asGif().load(campaignDetails.getThumbnail())
                    else
                        Glide.with(this).load(campaignDetails.getThumbnail())
                    requestBuilder.into(activityCameraBinding.imageView6)
                }

            }else{
                activityCameraBinding.imageView6.visibility = View.GONE
            }

        } catch (_: Exception) {
        }
    }

    private fun scheduleFpsDetection() {
        streamingContext?.detectEngineRenderFramePerSecond()
        // Posts message 1001, which the handler answers by calling back here, so detection repeats
        // every 500 ms for as long as the activity is reachable.
        cameraHandler?.sendEmptyMessageDelayed(1001, 500)
    }

    /**
     * Each read logs and queries the engine state twice, so the logged and returned values can
     * differ.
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
        // The flag is cleared before the bitmap is saved, so it stays cleared even if bitmap is
        // null and the save throws.
        getAppPreferences().setPreviewPending(false)
        activityCameraBinding.textView11.visibility = View.GONE
        val filePath =
            MediaTimelineUtils.saveBitmapToCache(
                this@CameraActivity,
                bitmap!!
            )
        ImageBottomSheet.newInstance(
            filePath,
            RecordingShareListener(filePath, this)
        ).show(supportFragmentManager, "TAG1")
    }

    private var assetsList: AssetsList? = null
    private var subPropList: SubPropList? = null
    private var carouselAdapter: CarouselAdapter? = null


    // Requests the next page of effects once the carousel is within five items of its end.
    private fun loadEffectsPage(lastVisiblePosition: Int) {
        try {
            val currentItem = effectsCategoryAdapter.selectedItem
            var catId = ""
            // If the selected tab is neither type, catId stays empty and neither fetch branch
            // below runs.
            if (currentItem is CameraCategory) catId = currentItem.get_id()
            else if (currentItem is SubProp) catId = currentItem.get_id()
            // With 20 items and last visible position 15, the gap is 5 and the next page is
            // requested; at position 14 the gap is 6 and nothing is fetched.
            if (carouselAdapter!!.itemCount - lastVisiblePosition <= 5) {
                // With no page loaded yet, the fallback Triple(0, 2, 0) has the current page equal
                // to the last page, so no request is made until assetsList holds real paging data.
                val (currentPage, nextPage, lastPage) = assetsList?.let {
                    Triple(it.getCurrentPage(), it.getNextPage(), it.getLastPage())
                }
                    ?: Triple(0,2,0)
                // Once the current page equals the last page, scrolling near the end requests
                // nothing more.
                if (currentPage != lastPage) {

                    if(currentItem is CameraCategory){
                        CameraApiManager.getInstance(this@CameraActivity).fetchCategoryAssets(nextPage, catId, this)

                    } else if (currentItem is SubProp) {
                        CameraApiManager.getInstance(this@CameraActivity).fetchSubPropAssets(nextPage, catId, this)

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

    private var clipList: java.util.ArrayList<WkVideoClip>? = null
    private var recordedDuration:Long = 0

    /**
     * Clips with a null duration are skipped; a null or empty list yields 0, e.g. durations 1200,
     * null, 800 give 2000.
     */
    private fun getTotalClipDuration(): Long {
        var totalDuration = 0L
        if (clipList != null) {
            if (clipList!!.size > 0) {
                val lastIndex = clipList!!.size - 1
                for (i in 0..((lastIndex))) {
                    val clipDuration = clipList!![i].getDuration()
                    if (clipDuration != null) {
                        totalDuration += clipList!![i].getDuration()!!.toLong()
                    }
                    if (i == lastIndex) break
                }
            }
        }
        // Side effect: every call overwrites recordedDuration, resetting it to 0 when there are no
        // clips.
        recordedDuration = totalDuration
        return totalDuration

    }


}
