package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.analytics.CameraAnalytics
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.collection.sheet.ViewShrinkAnimator
import app.ar.ArBaseActivity
import app.ar.ScreenInfo
import beauty.BeautyHelper
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.veltatix.base.view.MSLiveWindow
import com.veltatix.base.view.MSLiveWindowExt
import app.databinding.CameraActivityBinding
import de.hdodenhof.circleimageview.CircleImageView
import `in`.weldalix.vi_tok.activity.PickSoundActivity
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import java.lang.ref.WeakReference
import listeners.AssetCallback
import app.util.Logger
import app.ui.attrs.ResourceIds
import sheets.CameraOptionsSheet
import sheets.EffectsSheet

class CameraActivity : ArBaseActivity(), AssetApplyCallback, NvsStreamingContext.CaptureRecordingDurationCallback,
    PackageStateCallback, TaskStatusCallback, AssetCallback, NvsStreamingContext.CaptureDeviceCallback,
    NvsStreamingContext.CaptureRecordingStartedCallback, NvsStreamingContext.CapturedPictureCallback,
    AssetListCallback, CarouselAdapter.CarouselRecordingListener, EffectsSheet.EffectUpdateListener,
    PropListCallback, StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {

    private lateinit var mLiveWindow: View
    private var assetPackageManager: NvsAssetPackageManager? = null
    private var arSceneFx: NvsCaptureVideoFx? = null
    private var subPropList: SubPropList? = null
    private var mCameraMode: Int = 0
    private lateinit var effectsCategoryAdapter: EffectsTabAdapter
    private var captureLog: StringBuilder? = null
    private lateinit var mainEffectsProp: Prop
    private var isBeautyPackageInstalled = false
    private var beautyPackageFx: NvsCaptureVideoFx? = null
    private var filterPackageFx: NvsCaptureVideoFx? = null
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var carouselAdapter: CarouselAdapter? = null
    private var clipList: ArrayList<Any>? = null
    private var recordedDuration: Long = 0
    private var dialogBuilder: AlertDialog.Builder? = null
    private var mPictureShotPath: String? = null
    private var restartPreview = false
    private var mediaPlayer: MediaPlayer? = null
    private var builtinArSceneFx: NvsCaptureVideoFx? = null
    private var mainEffectChoicePack: ArrayList<Any>? = null
    private var fxNamesList: ArrayList<Any>? = null
    private var outputVideoPath: String? = null
    private var appliedAssets: ArrayList<AssetsApply>? = null
    private var optionsSheet: CameraOptionsSheet? = null
    private var isCameraCaptureRecording = false
    private var beautyPackageConfig: String? = null
    private var captureFx: NvsCaptureVideoFx? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private lateinit var mBeautyHelper: BeautyHelper
    private lateinit var parameterValues: ScreenInfo
    private var selectedMode: Int = 1
    private val durationLimit: Long
    private var assetId: String? = null
    private var assetName: String? = null
    private var resultLauncher: androidx.activity.result.c_2<*>? = null
    private val timerRunnable: Runnable

    class CameraHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        /**
         * Holds the activity weakly so a message still queued on the main looper does not keep a
         * finished activity alive.
         */
        private val activityReference: WeakReference<CameraActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The activity may already be collected when the message arrives. In that case the
            // message is dropped.
            if (activityReference.get() == null) {
                return
            }
            val activity = activityReference.get()
            // Only message code 1001 is handled. It starts frame-rate detection on the live
            // activity.
            if (msg.what == 1001) {
                triggerFpsDetection(activity!!)
            }
        }
    }

    private fun tintImage(imageView: ImageView, color: Int) {
        try {
            // color is a resource id, resolved here. SRC_IN paints the image's visible pixels in
            // that color and keeps its alpha.
            imageView.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    private fun openPickSound() {
        try {
            val intent = Intent(this, PickSoundActivity::class.java)
            intent.putExtra("pick_sound_source_screen", "BaseCameraActivity")

            // Request code 3 identifies this sound pick when its result comes back.
            startActivityForResult(intent, 3)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }

    }



    private fun applyBeautyState() {
        val isBeautyEnabled = parameterValues.isBeautyEnabled()

        // Mode 1 is the value hasARModule gave in resetCaptureEffects. In that mode the AR beauty
        // effect and the makeup manager are created only when beauty is enabled and no effect
        // exists yet. In any other mode captureFx is created once, whatever the setting.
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

        // The four switches follow the current setting on every call, even when no effect was
        // created above.
        mBeautyHelper.setBeautyEnabled(isBeautyEnabled)
        mBeautyHelper.setShapeEnabled(isBeautyEnabled)
        mBeautyHelper.setMicroShapeEnabled(isBeautyEnabled)
        mBeautyHelper.setAdjustEnabled(isBeautyEnabled)
    }


    private fun showDiscardClipDialog() {
        try {
            dialogBuilder?.let { builder ->
                builder.e(R.string.discard_last_clip)?.b(false)
                    ?.let {
                        // The positive button removes the last clip, at index size - 1. Cancel
                        // only closes the dialog.
                        it.h(

                            getString(R.string.delete_label)

                        ) { _, _ -> deleteClipAt(clipList!!.size - 1) }?.setNegativeButton(R.string.cancel_label) { dialog, _ -> dialog.cancel() }
                    }
            }
            val alert11 = dialogBuilder?.create()

            alert11!!.show()
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "" + e)
        }
    }



    private fun trackEffectSelection() {
        try {
            var effectId = ""
            var effectName = ""
            // Id and name stay empty strings when no category exists or the selection is neither a
            // CameraCategory nor a SubProp. The event is still sent.
            if (effectsCategoryAdapter.getCategories().size > 0) {
                val selectedEffectsOption = effectsCategoryAdapter.getSelectedCategory()
                if (selectedEffectsOption is CameraCategory) {
                    effectId = selectedEffectsOption.get_id()
                    effectName = selectedEffectsOption.getName()
                } else if (selectedEffectsOption is SubProp) {
                    effectId = selectedEffectsOption.get_id()
                    effectName = selectedEffectsOption.getName()
                }
            }

            CameraAnalytics.cameraEvents.sendEffectEvent(this, prefs.getUserId(),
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
            // Callbacks are registered before the device check, so they are set even when no
            // camera exists and preview never starts.
            setCaptureCallbacks(false)
            // With no capture device, return without connecting or starting preview.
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
            // AR effects are appended only after preview has started. Any failure above returns
            // before this point.
            startCapturePreview(false)
            addBeautyEffects()
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }


    private fun resetCaptureEffects() {
        // Clears every capture effect in the chain. mCameraMode then decides which branch
        // applyBeautyState takes.
        streamingContext?.removeAllCaptureVideoFx()

        mCameraMode = NvsStreamingContext.hasARModule()
    }

    /**
     * Appends the built-in "AR Scene" capture effect once and enables its beauty and makeup options.
     */
    private fun addBeautyEffects() {
        try {
            // At most one built-in AR Scene effect is appended. If the append returns null the
            // field stays null, and the next call tries again.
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
        // Prevents appending the beauty and filter effects a second time, which would stack them
        // in the chain.
        if (isBeautyPackageInstalled) {
            return
        }
        // installAssetPackage writes the installed package id into this builder. That id is what
        // appendPackagedCaptureVideoFx needs below.
        val beautyPackageId = java.lang.StringBuilder()
        // captureLog receives the filter package id from the install call, not log text.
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

        // The beauty package is appended at intensity 0, so it sits in the effect chain with no
        // visible result until raised. The filter starts at 0.8.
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

        // Set only after every step has run. If one throws, the next call repeats the installs and
        // appends.
        isBeautyPackageInstalled = true

    }

    /**
     * for playing the rotate animation on the bottom carousel
     */
    private fun playRotateAnimation() {

        try {
            val holder =
                activityCameraBinding.discreteScrollView.findViewHolderForAdapterPosition(activityCameraBinding.discreteScrollView.currentItem)
            // Nothing plays when the current position has no bound carousel view holder.
            if (holder != null && holder is CarouselAdapter.CarouselViewHolder) {
                // Shrinks the current carousel image toward imageView16 over 500 ms. imageView16
                // spins only after that ends.
                ViewShrinkAnimator().setActivity(this)
                    .setView(holder.itemView.findViewById<CircleImageView>(ResourceIds.carouselImage))
                    .setCollapseDuration(500).setAnchorView(activityCameraBinding.imageView16)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // One full turn about the Y axis, 0 to 360 degrees, over 800 ms.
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
                    }).start(0.3f)
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }


    }

    private fun addAssetApply(type: String) {
        try {
            val assetsApply = AssetsApply()
            assetsApply.setPropId(mainEffectsProp.get_id())
            assetsApply.setPropName(mainEffectsProp.getName())
            assetsApply.setAssetType(type)
            var subtypeName = ""
            if (effectsCategoryAdapter.getCategories().size > 0) {
                val selectedEffect = effectsCategoryAdapter.getSelectedCategory()
                if (selectedEffect is CameraCategory) {
                    selectedEffect.get_id()
                    subtypeName = selectedEffect.getName()
                } else if (selectedEffect is SubProp) {
                    selectedEffect.get_id()
                    subtypeName = selectedEffect.getName()
                }
            }

            carouselAdapter?.let {


                // Asset id and name are filled only when the list is non-empty and the item at the
                // carousel's current position is an Asset. Otherwise the record carries no asset.
                if (!it.getAssetList().isEmpty() && it.getAssetList()[activityCameraBinding.discreteScrollView.currentItem] is Asset) {

                    val asset = it.getAssetList()[activityCameraBinding.discreteScrollView.currentItem] as Asset

                    assetsApply.setAssetId(asset.get_id().toString())
                    assetsApply.setAssetName(asset.getName().toString())

                }


            }

            assetsApply.setSubtypeName(subtypeName)
            // If building the record throws, the error is logged and the record is not added.
            appliedAssets!!.add(assetsApply)
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }


}
