package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.analytics.CameraAnalytics
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import com.veltatix.makeup.MakeupManager
import app.databinding.CameraActivityBinding
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.AssetCallback
import app.util.Logger
import permissions.PermissionHelper
import app.effects.sheet.ShareEffectBottomSheet
import app.effects.sheet.StickerBottomSheet
import app.collection.sheet.OnPlayerTouchListener

class CameraActivity : ArBaseActivity(), PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback, AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, AssetListCallback, CarouselAdapter.CarouselRecordingListener,
    ShareEffectBottomSheet.EffectUpdateListener, PropListCallback, StringPairCallback,
    EffectsTabAdapter.OnEffectSelectedListener {
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private lateinit var mainEffectsProp: Prop
    private lateinit var effectsCategoryAdapter: EffectsTabAdapter
    private var carouselAdapter: CarouselAdapter? = null
    private var assetId: String? = null
    private var assetName: String? = null
    private var captureReady: Boolean = false
    private val defaultDuration: Long
    private var progressRunnable: Runnable? = null
    private var playbackSpeed: Float = 0f
    private var clipList: ArrayList<Any>? = null
    private var cameraReady: Boolean = false
    private var permissionHelper: PermissionHelper? = null
    private var exitDialog: AlertDialog? = null
    private var cameraLabel: String? = null
    private var cameraMode: Int = 1
    private var cameraFacing: Int = 1
    private var cameraTag: String? = null
    private var makeupManager: MakeupManager? = null
    private var currentPropId: String = ""
    private lateinit var mLiveWindow: View
    private var isPhotoMode: Boolean = false

    // A single tap hides the options, a double tap toggles the camera mode.
    private fun setupTouchListener() {
        mLiveWindow.setOnTouchListener(object : OnPlayerTouchListener(this@CameraActivity) {
            override fun onTap() {
                // The super calls keep the base listener's own tap handling before the
                // camera-specific action.
                super.onTap()
                setOptionsVisibility(View.GONE)
            }

            override fun onDoubleTap() {
                super.onDoubleTap()
                toggleCameraMode()
            }
        })
    }

    // Main-thread handler that holds the activity weakly.
    class ActivityHandler(
        activity: CameraActivity?
    ) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CameraActivity?> = WeakReference<CameraActivity?>(activity)

        // Message 1001 is passed on only while the activity is still alive.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // The weak reference lets the activity be collected while messages are still queued.
            // Messages that arrive after that are dropped.
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()

            // Any message code other than 1001 is ignored.
            if (msg.what == 1001) {
                triggerFpsDetection(activity!!)
            }

        }
    }

   //update the text views
    private fun updateTextSizes() {
        try {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Each of the six labels gets the same toDp(35) size.
            activityCameraBinding.textView17.textSize = toDp(35)
            activityCameraBinding.textView12.textSize = toDp(35)
            activityCameraBinding.textView10.textSize = toDp(35)
            activityCameraBinding.textView7.textSize = toDp(35)
            activityCameraBinding.textView26.textSize = toDp(35)
            activityCameraBinding.textView29.textSize = toDp(35)
        }catch (e: Exception){
            Logger.error("CameraActivity",e)
        }
    }

    // Resets the wave loader and shows or hides it.
    private fun setProgressVisible(shouldShow: Boolean) {
        try {
            val waveLoadingView = activityCameraBinding.waveLoadingView
                // Both branches reset progress to 0, so the loader always starts empty when it is
                // shown again.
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
            // While the speed panel shows, textView26 is hidden. Once the panel hides, textView26
            // reappears only if capture is not ready.
            if (show) {
                activityCameraBinding.linearLayoutCompat4.visibility = View.VISIBLE
                activityCameraBinding.linearLayoutCompat4.setBackgroundResource(R.drawable.grey_rounded_background)
                activityCameraBinding.linearLayoutCompat4.alpha = 0.6f
                activityCameraBinding.textView26.visibility = View.GONE
            } else {
                activityCameraBinding.linearLayoutCompat4.visibility = View.GONE
                if (captureReady) {
                    activityCameraBinding.textView26.visibility = View.GONE
                } else {
                    activityCameraBinding.textView26.visibility = View.VISIBLE
                }
            }

            // Update icon
            val iconView = activityCameraBinding.imageView26
            // -1 stands for the default speed: the 1x icon tinted white. Any other value is used
            // as the drawable itself, tinted with the accent colour.
            val colorRes =
                if (iconRes == -1) R.color.white else R.color.colorAccent
            iconView.setImageResource(if (iconRes == -1) R.drawable.ic_speed_1x else iconRes)
            // SRC_IN keeps the icon's shape and replaces its colours with the tint.
            iconView.setColorFilter(
                ContextCompat.getColor(this, colorRes), PorterDuff.Mode.SRC_IN
            )
        }catch (e: Exception){
            Logger.error("CameraActivity",e)
        }
    }

    // Registers this activity for the capture callbacks, or clears them when enable is true.
    private fun setCaptureCallbacks(enable: Boolean) {
        // Does nothing while streamingContext is null. All four callbacks are always switched
        // together, so they are never partly registered.
        streamingContext?.apply {
            setCaptureDeviceCallback(if (enable) null else this@CameraActivity)
            setCaptureRecordingDurationCallback(if (enable) null else this@CameraActivity)
            setCaptureRecordingStartedCallback(if (enable) null else this@CameraActivity)
            setCapturedPictureCallback(if (enable) null else this@CameraActivity)
        }
    }

    // Converts the recorded time according to the playback speed.
    private fun adjustRecordedTime(recordedTime: Long): Long {
        var time: Long = recordedTime
        // speed adjust
        if (playbackSpeed == 0.5f) {
            time = (recordedTime / 0.5).toLong()
        } else if (playbackSpeed == 2.0f) {
            // Integer division truncates: 6,000,000 at 2x gives 3,000,000, and 7 at 3x gives 2.
            time = recordedTime / 2
        } else if (playbackSpeed == 3.0f) {
            time = recordedTime / 3
        }
        val recordingTime = 0L + time
        // The value is logged as microseconds converted to whole seconds, so 2,900,000 logs as 2.
        Logger.debug(
            "CameraActivity",
            "recordedTime " + TimeUnit.MICROSECONDS.toSeconds(recordingTime)
        )
        return recordingTime
    }

    companion object {
        // Opens the asset dialog for the current carousel item and logs the selection.
        private fun trackAssetSelected(activity: CameraActivity) {
            val carouselAdapter = activity.carouselAdapter

            // With no carousel or an empty list, no dialog opens and nothing is logged.
            if (carouselAdapter != null && carouselAdapter.carouselList.isNotEmpty()) {
                if (carouselAdapter.carouselList.size > 0) {
                    try {
                        val selectedItem = activity.mainEffectsProp
                        val effectId = selectedItem._id
                        val effectName = selectedItem.name
                        val effectSubId = activity.effectsCategoryAdapter
                        val subPropId: String
                        val subPropName: String
                        // With no tabs, or a selected item that is neither a CameraCategory nor a
                        // SubProp, the sub-prop id and name are empty strings.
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
                        val assetList = carouselAdapter.carouselList
                        // An index outside the list, or an item that is not an Asset, throws. The
                        // catch below logs it, and no dialog or event follows.
                        val assetItem = assetList.get(
                            activity.activityCameraBinding.discreteScrollView.currentItem
                        ) as Asset
                        assetItem.subPropDetails =
                            Asset.SubPropDetails(
                                "",
                                subPropId,
                                subPropName
                            )
                        assetItem.subPropDetails?.propId = subPropId
                        assetItem.subPropDetails?.name = subPropName
                        activity.showAssetDialog(
                            activity.assetId,
                            assetItem,
                            "SCR_Camera"
                        )
                        // The event is logged only after showAssetDialog returns without throwing.
                        // The mode label comes from isPhotoMode.
                        CameraAnalytics.cameraEvents.logAssetSelected(
                            activity,
                            activity.prefs.getUserId(),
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
            // The title is reset here because setProgressVisible only resets the progress value
            // and visibility.
            activity.activityCameraBinding.waveLoadingView.setCenterTitle("0 %")
            activity.setProgressVisible(false)
        }

        // Shows the progress on the wave loader: a percentage up to 95, a tick mark up to 99,
        // hidden otherwise.
        private fun updateProgress(activity: CameraActivity, progress: Int) {
            // Posts to the main dispatcher, so callers may report progress from any thread.
            CoroutineScope(Dispatchers.Main).launch {
                val waveLoadingView = activity.activityCameraBinding.waveLoadingView
                if (progress > 0) {
                    activity.activityCameraBinding.waveLoadingView.setProgressValue(progress)
                    // For example, 42 shows "42 %". 96 to 99 show the tick string instead, and 100
                    // or more resets the loader to 0 and hides it.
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
                // A null path, or no pending path, leaves the loader exactly as it was.
                if (path != null) {
                    if (!getPendingPath(activity).isNullOrEmpty() && getPendingPath(activity) != "") {
                        // A path other than the pending one resets and hides the loader, so
                        // progress from an older item is not shown.
                        if (getPendingPath(activity) == path) {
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
            // Options are hidden before the sheet opens, so they do not stay visible behind it.
            activity.setOptionsVisibility(View.GONE)
            StickerBottomSheet.newInstance(activity)
                .show(activity.supportFragmentManager, "TAG1")
            CameraAnalytics.cameraEvents.logScreenAction(
                activity,
                activity.prefs.getUserId(),
                "Camera screen",
                "Filter",
                if (activity.isPhotoMode) "Photo" else "Video"
            )
        }
    }

}
