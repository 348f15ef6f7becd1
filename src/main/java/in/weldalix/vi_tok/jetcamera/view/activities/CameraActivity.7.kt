package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.analytics.CameraAnalytics
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import api.CameraApiManager
import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.ar.ArBaseActivity
import app.camera.ui.BeautyBottomSheet
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import assets.AssetCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import app.databinding.CameraActivityBinding
import app.effects.sheet.FavEffectsBottomSheet
import app.effects.sheet.ShareEffectBottomSheet
import events.PlaybackEvent
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import java.lang.ref.WeakReference
import permissions.PermissionHelper
import app.util.AppUtils
import app.util.Logger

/**
 * The activity receives streaming-context, asset, list and sheet callbacks directly, so it must
 * stay registered only while alive. UI events are routed through handleCameraEvent by numeric
 * type.
 */
class CameraActivity : ArBaseActivity(),
                       PackageStateCallback,
                       NvsStreamingContext.CaptureRecordingDurationCallback,
                       AssetApplyCallback,
                       TaskStatusCallback,
                       AssetCallback,
                       NvsStreamingContext.CaptureDeviceCallback,
                       NvsStreamingContext.CaptureRecordingStartedCallback,
                       NvsStreamingContext.CapturedPictureCallback, AssetListCallback,
                       CarouselAdapter.CarouselRecordingListener,
                       ShareEffectBottomSheet.EffectUpdateListener,
                       PropListCallback,
                       StringPairCallback,
                       EffectsTabAdapter.OnEffectSelectedListener {
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var clipList: ArrayList<WkVideoClip>? = null
    private var isPhotoMode: Boolean = false
    private var effectsPending = false
    private var anchorView: View? = null
    private var assetId: String? = null
    private var assetName: String? = null
    /**
     * Fixed at 0 and never reassigned here. The 60 s cap below uses literal 60000L, not this
     * value.
     */
    private val durationLimit: Long = 0
    private var videoPath: String? = null
    /**
     * 1 is the video mode set by event 41, and 2 is the photo mode set by event 42. Event 46
     * branches on this value to pick a screenshot or a recording.
     */
    private var cameraMode: Int = 1
    private var cameraLabel: String? = null
    /**
     * Only logged when recording starts. The length checks use getTotalClipDuration() instead.
     */
    private var recordedDuration: Long = 0
    private var subPropList: SubPropList? = null
    /**
     * 60000, the same figure as the total-clip cap checked in event 46.
     */
    private var maxDuration: Long = 60000
    /**
     * Despite the name, event 43 flips this as the timer toggle. When true, event 46 starts a
     * countdown instead of capturing at once.
     */
    private var cameraReady: Boolean = false
    private var isBackgroundVisible: Boolean = false
    /**
     * 0f until a speed event (33/35/36/37) or the preview path (48) assigns a real rate.
     */
    private var playbackSpeed: Float = 0f
    private var handler: Handler? = null
    private var pendingState: Int = 0
    private var arModuleState: Int = 0
    /**
     * Event 69 reports 0 as "Back" and any other value as "Front", so the default 1 counts as
     * front.
     */
    private var cameraFacing: Int = 1
    private var permissionHelper: PermissionHelper? = null
    private var dialogFragment: FavEffectsBottomSheet? = null
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var arPromptVisible = false
    private var pendingAdTarget: String? = null
    private var pendingFlash: Boolean? = null
    private val updateRunnable: Runnable
    private var capturedBitmap: Bitmap? = null
    /**
     * Set true when background mode opens and false when it closes, in event 69.
     */
    private var captureReady: Boolean = false

    private var permissionLauncher: ActivityResultLauncher<Array<out String>>? = null

    // Applies the view changes that belong to each camera UI event.
    private fun handleCameraEvent(activity: CameraActivity, event: PlaybackEvent?) {
        // A null event is ignored, so callers can pass through whatever they received.
        if (event == null) return
        val binding = activity.activityCameraBinding
        // Each branch owns one control. Several branches rebuild the same visibility rules for
        // photo and video mode so the option rows stay consistent after any tap.
        when (event.type) {
            0 -> {
                // Hidden before toggleCameraMode(), so the check below always sees the speed
                // picker as not visible.
                binding.viewSpeedOption.visibility = View.GONE
                activity.toggleCameraMode()
                activity.setPanelVisibility(View.VISIBLE, true)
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
            33 -> {
                // Speed events 33/35/36/37 map to 0.5x, 1x, 2x and 3x. Each one also updates the
                // speed icon.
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
            1 -> {
                try {
                    activity.setSideOptionsVisibility(View.VISIBLE)
                    binding.viewSpeedOption.visibility = View.GONE
                    // The flash is flipped first, and the highlight is then set from the new
                    // state. Swapping the two steps would show the opposite of the real flash
                    // state.
                    activity.streamingContext?.let {
                        it.toggleFlash(!it.isFlashOn)
                    }
                    // If streamingContext is null, the !! throws. The catch logs it and the rest
                    // of this branch is skipped.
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
                        // A visible speed picker takes the row's place, so the video options
                        // collapse fully (GONE) rather than just hiding.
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
            10 -> {
                try {
                    activity.hideRecordingIndicator()
                    binding.effectsList.u1(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            11 -> {
                try {
                    activity.setSideOptionsVisibility(View.GONE)
                    activity.onRecordClicked()
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            12 -> {
                binding.optionsOverlay.visibility = View.GONE
                try {
                    activity.openPickSound()
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            39 -> {
                activity.setSideOptionsVisibility(View.VISIBLE)
                if (activity.isPhotoMode) binding.speedLayout.visibility = View.GONE
                else binding.speedLayout.visibility = View.VISIBLE
                try {
                    // Toggle: an open speed picker is closed and the video options come back.
                    // Otherwise the picker opens (updateSpeedIcon(..., true)) and the other option
                    // rows collapse.
                    if (binding.viewSpeedOption.visibility == View.VISIBLE) {
                        activity.updateSpeedIcon(-1, false)
                        binding.speedOptionSpacer.visibility = View.INVISIBLE
                        binding.viewSpeedOption.visibility = View.GONE
                        binding.photoOptionsLayout.visibility = View.GONE
                        // While the background gallery is shown, the speed row stays hidden even
                        // after the picker closes.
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
            40 -> {
                try {
                    // Tag "0" means collapsed: expand and rotate the arrow to 180°. Any other tag,
                    // null included, collapses it with a 360° rotation.
                    if (binding.ivExpandOptions.tag == "0") {
                        activity.applyVisibilityAndRotation(View.VISIBLE, 180f)
                        activity.setSideOptionsVisibility(View.VISIBLE)
                        if (binding.viewSpeedOption.visibility == View.VISIBLE) binding.videoOptionsLayout.visibility =
                                View.GONE
                        else {
                            binding.videoOptionsLayout.visibility = View.INVISIBLE
                            binding.photoOptionsLayout.visibility = View.GONE
                        }
                    } else activity.applyVisibilityAndRotation(View.GONE, 360f)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            41 -> {
                try {
                    // Switch to video mode. isPhotoMode is cleared first so that later reads in
                    // this branch see video mode.
                    activity.isPhotoMode = false
                    activity.hideRecordingIndicator()
                    // Background mode keeps the side panel closed and only hides the sound and
                    // speed rows. Otherwise the normal video side options are shown.
                    if (binding.backgroundGallLayoutBlank.visibility != View.VISIBLE) {
                        activity.setSideOptionsVisibility(View.VISIBLE)
                        binding.addSoundLayout.visibility = (View.VISIBLE)
                    } else {
                        activity.setPanelVisibility(View.GONE, false)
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
                    // Red capture icon marks video mode, and event 42 sets it back to white for
                    // photo mode.
                    binding.ivCaptureMode.setColorFilter(ContextCompat.getColor(activity, R.color.red))
                    activity.setCaptureButtonEnabled(false)
                    binding.arOptionLayout.visibility = (View.GONE)
                    activity.cameraMode = (1)
                    activity.updateModeTabs(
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
            42 -> {
                try {
                    activity.hideRecordingIndicator()
                    // In background mode the side options stay hidden, but the extra options row
                    // is still shown for photo mode.
                    if (binding.backgroundGallLayoutBlank.visibility == View.VISIBLE) {
                        activity.setSideOptionsVisibility(View.GONE)
                        binding.extraOptionsLayout.visibility = (View.VISIBLE)
                    } else {
                        activity.setSideOptionsVisibility(View.VISIBLE)
                        binding.extraOptionsLabel.visibility = (View.VISIBLE)
                        binding.extraOptionsLayout.visibility = (View.VISIBLE)
                    }
                    binding.speedLayout.visibility = (View.GONE)
                    binding.addSoundLayout.visibility = (View.GONE)
                    binding.viewSpeedOption.visibility = (View.GONE)
                    binding.speedOptionSpacer.visibility = (View.GONE)
                    binding.ivCaptureMode.setColorFilter(ContextCompat.getColor(activity, R.color.white))
                    // The AR option is offered only in photo mode, and only when it is enabled in
                    // prefs.
                    if (activity.prefs.isArEnabled) binding.arOptionLayout.visibility = (View.VISIBLE)
                    activity.cameraMode = (2)
                    activity.updateModeTabs(
                        (binding.tvPhoto),
                        (binding.tvVideo),
                        (View.GONE)
                    )
                    binding.videoOptionsLayout.visibility = (View.GONE)
                    binding.photoOptionsLayout.visibility = (View.INVISIBLE)
                    // Set last, so the layout steps above run while isPhotoMode still reflects the
                    // previous mode.
                    activity.isPhotoMode = true

                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            43 -> {
                activity.setSideOptionsVisibility(View.VISIBLE)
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
                    // Flips the timer flag. The accent tint marks it armed and white marks it off.
                    // Event 46 reads the flag.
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
            45 -> {
                try {
                    activity.setSideOptionsVisibility(View.VISIBLE)
                    val beautySheet =
                        BeautyBottomSheet.newInstance(BeautyFaceSelectListener(activity))
                    beautySheet.show(activity.supportFragmentManager, beautySheet.tag)
                    // The analytics label follows the mode at the time the sheet opens.
                    CameraAnalytics.cameraEvents.filterSelection(
                        activity,
                        activity.prefs.userId,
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
            46 -> {
                // Pending updates are cancelled and the indicator is hidden before any capture, so
                // queued UI work cannot run over the new capture.
                activity.cancelPendingUpdates()
                activity.hideRecordingIndicator()
                binding.optionsOverlay.visibility = View.GONE
                try {
                    // With the timer armed, capture is left to startCountdown(). Nothing else in
                    // this branch runs.
                    if (activity.cameraReady) activity.startCountdown()
                    else {
                        val msg: String
                        if (activity.cameraMode == 2) {
                            val totalClipDuration = activity.getTotalClipDuration()
                            // Photos are taken only while the clips total under 60000. At or above
                            // that, a toast tells the user to open the preview instead.
                            if (totalClipDuration < 60000L) {
                                activity.captureScreenshot()
                                return
                            }
                            msg = activity.getString(R.string.press_preview_to_see_video)
                        } else {
                            activity.updateSpeedIcon(-1, false)
                            // Tag "0" means idle, so this starts a recording if the 60000 total is
                            // not yet reached. Any other tag means recording is in progress, and
                            // resetCaptureState() handles that tap instead.
                            if (binding.recordButton.tag == "0") {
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
                                activity.resetCaptureState()
                                return
                            }
                        }
                        AppUtils.showToast(activity, msg)
                    }
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            48 -> {
                activity.setCaptureButtonEnabled(false)
                try {
                    // A null clipList throws here. The catch then logs it and skips the whole
                    // preview step.
                    val size = activity.clipList?.size!!
                    // With no clips, the controls are hidden and the preview is not opened.
                    if (size > 0) {
                        activity.resetCaptureState()
                        activity.playbackSpeed = 1.0f
                        activity.updateGalleryButtons(activity.cameraFacing)
                        activity.setControlsVisibility(View.VISIBLE)
                        try {
                            // The flash is turned off before the preview opens, and its highlight
                            // is cleared to match.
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
                            // Every clip counts as either image or video. For example, 2 photos
                            // and 3 recordings report imageCount 2 and videoCount 3. A null from
                            // isImage() throws, and the counts stay partial.
                            val clipSize = activity.clipList?.size ?: 0
                            for (i in 0 until clipSize) {
                                if (activity.clipList!![i].isImage()!!) imageCount++
                                else videoCount++
                            }
                        } catch (e: Exception) {
                            Logger.error("CameraActivity", e)
                        }
                        // Stats are sent after openPreview(), using the total duration as a
                        // string.
                        val totalDuration = activity.getTotalClipDuration().toString()
                        CameraAnalytics.cameraEvents.addRecordingStats(
                            activity,
                            activity.prefs.userId,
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
            49 -> {
                try {
                    activity.removeVideoEffect()
                    binding.effectsList.D1(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            27 -> {
                try {
                    activity.setSideOptionsVisibility(View.GONE)
                    // Back-press: a discard dialog appears only when there are clips to lose. The
                    // effect info and favourite views are reset either way.
                    val clipSize: Int = activity.clipList?.size!!
                    if (clipSize > 0) {
                        activity.setControlsVisibility(View.VISIBLE)
                        activity.showDiscardClipDialog()
                    } else {
                        activity.setControlsVisibility(View.GONE)
                    }
                    binding.effectInfoLayout.visibility = View.GONE
                    binding.effectActionsLayout.visibility = View.GONE
                    binding.ivFavourite.visibility = View.GONE
                    binding.effectsList.u1(0)
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            57 -> {
                try {
                    // Each gallery action (57/58/59) cancels pending updates and removes the live
                    // effect before closing the overlay. Only 57 and 58 go on to open a picker.
                    activity.cancelPendingUpdates()
                    binding.optionsOverlay.visibility = View.GONE
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                    activity.openVideoPicker()
                    CameraAnalytics.cameraEvents.addCollection(
                        activity,
                        activity.prefs.userId,
                        "CameraActivity"
                    )
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            58 -> {
                try {
                    binding.optionsOverlay.visibility = View.GONE
                    activity.cancelPendingUpdates()
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                    activity.pickSingleVideo()
                    CameraAnalytics.cameraEvents.addSingleVideo(
                        activity,
                        activity.prefs.userId,
                        "CameraActivity"
                    )
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            59 -> {
                try {
                    binding.optionsOverlay.visibility = View.GONE
                    activity.cancelPendingUpdates()
                    activity.removeVideoEffect()
                    binding.galleryOptionsLayout.visibility = View.GONE
                } catch (e: Exception) {
                    Logger.error("CameraActivity", e)
                }
            }
            60 -> {
                // Progress changes are posted to the UI thread. runOnUiThread runs them at once if
                // this is already the UI thread.
                activity.runOnUiThread {
                    showProgressBar(activity)
                }
            }
            61 -> {
                activity.runOnUiThread {
                    resetProgressView(activity)
                }
            }
            62 -> {
                binding.optionsOverlay.visibility = View.GONE
                activity.openCampaignSound()
            }
            69 -> {
                activity.setPanelVisibility(View.VISIBLE, false)
                // The button text acts as the state. Showing the "cancel" string means background
                // mode is on, so this tap leaves it. The comparison uses the same resource, so it
                // holds for any locale.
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
                    binding.speedLayout.visibility = View.GONE
                    binding.rightOptionsLayout.visibility = View.INVISIBLE
                    binding.extraOptionsLabel.visibility = View.INVISIBLE
                    binding.modeSwitchLayout.visibility = View.INVISIBLE
                    binding.bottomOptionsLayout.visibility = View.INVISIBLE
                    // Leaving background mode turns segmentation off and clears captureReady. The
                    // else branch sets both back on.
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
                    // The gallery placeholder keeps its space (INVISIBLE) when no background is
                    // chosen, so the layout does not shift when one is picked.
                    if (activity.isBackgroundVisible) {
                        binding.backgroundGallLayoutBlank.visibility = View.VISIBLE
                    } else {
                        binding.backgroundGallLayoutBlank.visibility = View.INVISIBLE
                    }
                    binding.tvBackground.text = activity.getString(R.string.cancel)
                    activity.captureReady = true
                    activity.setBackgroundSegmentation(true)
                    CameraAnalytics.cameraEvents.cameraSwitch(
                        activity,
                        activity.prefs.userId,
                        if (activity.cameraFacing == 0) "Back" else "Front",
                        if (activity.isPhotoMode) "Photo" else "Video"
                    )
                }
            }
            70 -> {
                activity.openImagePicker()
            }
            71 -> {
                activity.setSideOptionsVisibility(View.GONE)
                // Posted to the UI thread, like the progress events above.
                activity.runOnUiThread { trackAssetSelected(activity) }
            }
            72 -> {
                activity.setSideOptionsVisibility(View.GONE)
                try {
                    // Cleared before the login check, so the pending flag drops even when the user
                    // is not logged in.
                    activity.effectsPending = false
                    if (activity.prefs.isLoggedIn()) {
                        // Tag "0" means not yet a favourite, so the tap adds it. Any other tag
                        // removes it. Both calls send the same aspect string and 0 for the current
                        // assetId.
                        if (binding.ivFavourite.tag == "0") {
                            CameraApiManager.getInstance(activity).addRemoveFavEffect(
                                "add",
                                "effects",
                                activity.assetId,
                                "9:16",
                                0,
                                activity
                            )
                        } else {
                            CameraApiManager.getInstance(activity).addRemoveFavEffect(
                                "remove",
                                "effects",
                                activity.assetId,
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
            73 -> {
                activity.setSideOptionsVisibility(View.GONE)
                activity.effectsPending = false
                if (activity.prefs.isLoggedIn()) {
                    // The sheet is created once and reused. Later taps show the same instance
                    // again.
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
            74 -> {
                activity.setSideOptionsVisibility(View.GONE)
            }
        }
    }

    // Main-thread handler that holds the activity weakly so it does not leak it.
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        /**
         * Held weakly so queued messages do not keep a finished activity in memory.
         */
        private val activityRef: WeakReference<CameraActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once the activity has been collected, messages are dropped silently.
            val activity = activityRef.get() ?: return
            when (msg.what) {
                // 1001 is the only message handled. Others are ignored.
                1001 -> activity.triggerFpsDetection()
            }
        }


    }
}
