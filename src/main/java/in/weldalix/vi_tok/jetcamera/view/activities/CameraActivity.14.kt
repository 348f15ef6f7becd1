package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.ar.ArBaseActivity
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import assets.AssetCallback
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import app.databinding.CameraActivityBinding
import `in`.weldalix.vi_tok.activity.MusicCampaignFormActivity
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.services.PostVideoService
import app.effects.sheet.ShareEffectBottomSheet
import state.AppState
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel
import java.lang.ref.WeakReference

class CameraActivity : ArBaseActivity(), PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback,
    AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, AssetListCallback,
    CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener, PropListCallback, StringPairCallback,
    EffectsTabAdapter.OnEffectSelectedListener {

    companion object {
        fun launchWithAsset(activity: Activity, source: String?, asset: Asset?) {
            // Launching is refused while PostVideoService reports an upload in progress; the
            // caller only gets a toast and no activity result.
            if (!PostVideoService.isUploading) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("camera_source", source)
                // The "camera_assets" extra is added only for a non-null asset, so the receiver
                // must treat its absence as no asset.
                if (asset != null) intent.putExtra("camera_assets", asset)
                activity.startActivityForResult(intent, 15)
                // Set only after a launch is actually started; the upload-blocked branch leaves it
                // unchanged.
                AppState.resumeCheckPending = true
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.wait_for_video_upload))
            }
        }


        /**
         * Same as launchWithAsset but without the "camera_assets" extra; both use request code 15,
         * so results cannot be told apart by code.
         */
        fun launch(activity: Activity, source: String?) {
            if (!PostVideoService.isUploading) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("camera_source", source)
                activity.startActivityForResult(intent, 15)
                AppState.resumeCheckPending = true
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.wait_for_video_upload))
            }
        }
    }

    private lateinit var activityCameraBinding: CameraActivityBinding
    private lateinit var cameraActivityViewModel: CameraActivityViewModel


    private var captureFx: NvsCaptureVideoFx? = null
    private var arSceneFx: NvsCaptureVideoFx? = null
    private var arSceneFx2: NvsCaptureVideoFx? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var cameraReady = false
    private val durationLimit: Long = 0
    private val updateRunnable = Runnable {

    }
    /**
     * Recording cap compared against getTotalClipDuration(), so both must use the same unit.
     */
    private var maxDuration = 60000L
    private var pendingAdTarget: String? = null


    private var pendingState = 0

    private var cameraLabel = ""
    private var arPromptVisible = false
    private var effectsPending = false
    private var appliedAssets = ArrayList<String>()

    override fun onRemoved(assetDownloaded: PackageInstallation) {

        // Any exception in these steps is only logged, and the steps after the failing one do not
        // run.
        try {
                removeArScene()
            arSceneFx!!.setStringVal("Scene Id", "")
            arSceneFx2 = streamingContext?.appendPackagedCaptureVideoFx(assetDownloaded.packageId)
            // Lets prepareArScene run once until stopRecording clears the flag.
            if (!arPromptVisible) {
                arPromptVisible = true;
                prepareArScene(assetDownloaded.packageId)
            }
            addAssetApply("effect")

        } catch (e: Exception) {
            Logger.log("CameraActivity", e.toString())
        }
    }

    override fun onFlagChanged(isLoggedIn: Boolean) {

        if (isLoggedIn && effectsPending) {
            // Cleared before launching so a repeated login callback does not open the form a
            // second time.
            effectsPending = false
            startActivityForResult(
                Intent(this@CameraActivity, MusicCampaignFormActivity::class.java),
                38
            )
        }

        Logger.log("CameraActivity", "LoginDone")
    }

    override fun scrollToPosition(position: Int) {
        // At or past the cap, recording is not restarted and only a toast is shown.
        if (getTotalClipDuration() < maxDuration) {
            cameraActivityViewModel.postActionCode46()
            // The click listener is set again on every call that is under the cap.
            activityCameraBinding.circleImageView2.setOnClickListener {
                onRecordButtonClick(this@CameraActivity, it)
            }
        }else{
            AppUtils.showToast(this, getString(R.string.press_preview_to_see_video))
        }


    }

    override fun stopRecording() {


        // Reset so the next onRemoved can prepare the AR scene again.
        arPromptVisible = false
        hideRecordingIndicator()
        setState(8)
    }

    fun loadAsset(name: String) {
        AppDialogUtils.showCollectionValidationDialog(this,
            MediaPickerCallback(name, this)
        )

    }

    @SuppressLint("HandlerLeak")
    class ActivityHandler(activity: CameraActivity) :
        Handler(Looper.getMainLooper()) {
        /**
         * Weak reference so queued messages do not keep a finished activity alive; once it is
         * collected, messages are dropped.
         */
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (null == activityRef || null == activityRef.get()) {
                return
            }
            val activity = activityRef.get()
            // Only message 1001 is acted on; all others are ignored.
            when (msg.what) {
                1001 -> {
                    triggerFpsDetection(activity!!)
                }

                else -> {}
            }
        }
    }

}
