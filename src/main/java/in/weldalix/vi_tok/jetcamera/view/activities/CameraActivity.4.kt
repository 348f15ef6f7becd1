package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.jet.wakau.R
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import adapter.AssetListAdapter
import app.adapter.EffectsTabAdapter
import asset.AssetCallback
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import callbacks.CameraActivityView
import app.effects.sheet.EffectUpdateListener
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.TaskStatusCallback
import app.adapter.CarouselAdapter
import app.databinding.CameraActivityBinding
import app.callback.ItemActionCallback
import permission.PermissionHelper
import app.media.VideoProject
import app.asset.MediaTimelineUtils
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class CameraActivity : ArBaseActivity(), PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback, AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, CameraActivityView, AssetListAdapter.AssetListCallback,
    CarouselAdapter.CarouselRecordingListener, EffectUpdateListener, PropListCallback,
    EffectsTabAdapter.StringPairCallback {
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var inCollection = false

    private var arSceneFx: NvsCaptureVideoFx? = null
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var isPhotoMode = false

    private var pendingFlash: Boolean? = null
    private var pendingFlag: Boolean? = null

    private var isBackgroundVisible = false

    private var assetName: String? = null

    private var recordedDuration: Long = 0L
    private var captureLog: StringBuilder? = null

    private var speedFx: NvsCaptureVideoFx? = null
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null

    private var arSceneFx2: NvsCaptureVideoFx? = null
    private var captureVideoFx: NvsCaptureVideoFx? = null

    private var permissionHelper: PermissionHelper? = null
    private var cameraLabel: String? = null

    private var currentSoundId: String? = null
    private var appliedAssets: ArrayList<AssetsApply>? = null

    private var clipList: ArrayList<WkVideoClip>? = null

    private var playbackSpeed: Float = 0f

    private var handler: Handler? = null

    private var progressRunnable: Runnable? = null

    private var audioModel: AudioVideoModel? = null

    private val recordingLimit: Long

    private var exitDialog: AlertDialog? = null

    /**
     * Maximum duration in milliseconds: 1000 * 60 = 60,000 ms, one minute.
     */
    private var maxDuration = 1000 * 60L

    private var selectedId: String? = ""

    private var lastPosition = 0

    private var mediaPlayer: MediaPlayer? = null

    private var audioUri: Uri? = null

    private var arPromptVisible = false

    private var selectedSpeedPosition = 0

    private val recordingRunnable: Runnable

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive.
     */
    class CameraHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CameraActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The activity may already be collected when a delayed message arrives; such messages
            // are dropped.
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            // Only message code 1001 is acted on; every other code is ignored.
            if (msg.what == 1001) {
                activity!!.onHandlerMessage(activity)
            }
        }
    }

    fun isCapturingOf(activity: CameraActivity): Boolean {
        return activity.inCollection
    }

    private fun handleActivityResult(activity: CameraActivity, result: ActivityResult) {
        try {
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK is passed back to the caller before the camera closes; any other
                // result code leaves the camera open.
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
            val intent = Intent(this, TemplateLandingActivity::class.java)
            val audioVideoModel = audioModel
            if (audioVideoModel != null) {
                intent.putExtra("audio_model", audioVideoModel)
            }
            // Request code 7 identifies the template screen's result.
            startActivityForResult(intent, 7)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }


    private fun hideRecordingIndicator() {
        arPromptVisible = false
        activityCameraBinding.recordingIndicator.visibility = View.GONE
        activityCameraBinding.recordingIndicator.clearAnimation()
        activityCameraBinding.recordingIndicator.animate().cancel()
    }

    fun isReadyToCapture(activity: CameraActivity): Boolean {
        return activity.isAddToExistingCollection()
    }

    private fun checkPermissionsAndStart() {
        AppDialogUtils.showDiscardCollectionDialog(isFromPostVideoActivity(), this, object : ItemActionCallback {
            override fun onRefresh() {
                // Capturing is switched off and the collection post type extra is removed before
                // the video continues, so later reads of the intent no longer see it.
                setCapturing(this@CameraActivity, false)
                this@CameraActivity.intent.removeExtra("collection_post_type")
                val videoPath =
                    if (intent.hasExtra("selected_files"))
                        // Only the first selected item's path is used; an empty selection, or no
                        // "selected_files" extra, passes an empty path.
                        getSelectedFiles(this@CameraActivity)!!.let { files ->
                            if (files.isNotEmpty())
                                (intent.getParcelableArrayListExtra<Parcelable>("selected_files")!![
                                    0
                                ] as VideoProject<*>).path!!
                            else ""
                        }
                    else ""

                continueWithVideo(
                    this@CameraActivity,
                    videoPath,
                    true,
                    true                )
            }

            override fun onError() {
                stopRecordingFromCallback(this@CameraActivity)

            }
        })
    }

    /**
     * Pauses the audio track if one has been loaded.
     */
    private fun pausePlayback() {
        try {
            // Pausing needs both a loaded audio URI and an existing player; an
            // IllegalStateException from the player is logged, not thrown.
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
            updateSelectionAlpha()
            onRecordingStopped()
            // Speed falls back to 1x, and the speed index to 0, whenever recording stops.
            playbackSpeed = 1.0f
            activityCameraBinding.tvClipCount.text = clipList?.size.toString()
            activityCameraBinding.ivSpeed.setImageResource(R.drawable.ic_speed_1x)
            activityCameraBinding.ivSpeed.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            setSpeedIndex(0)
            pausePlayback()
            setControlsVisibility(View.VISIBLE)
            // Tag "1" marks a segment in progress, so only then is the progress segment closed.
            // Setting the tag to "0" afterwards keeps a second stop from closing it again.
            if (activityCameraBinding.btnRecord.tag == "1") {
                activityCameraBinding.recordProgressView.endSegment()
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
        try {
            // An existing player is reused without changing its source, so releasePlayer must run
            // before a different track can be loaded.
            if (mediaPlayer == null) {
                val player = MediaPlayer()
                player.setAudioAttributes(
                    AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC
                    ).build()
                )
                player.setDataSource(uri.path)
                player.prepare()
                // The track loops only when it is no longer than maxDuration. For example, a
                // 45,000 ms track loops and a 90,000 ms track plays once.
                player.isLooping = player.duration <= maxDuration
                mediaPlayer = player
            }
        } catch (e: IOException) {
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
        try {
            if (mediaPlayer == null) {
                val player = MediaPlayer()
                player.setAudioAttributes(
                    AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC
                    ).build()
                )
                player.setDataSource(audioUri.path)
                player.prepare()
                // This path always loops, whatever the track length.
                player.isLooping = true
                // seekTo takes an Int, so the Long start position is narrowed with toInt().
                player.seekTo(startPos.toInt())
                mediaPlayer = player
            }
        } catch (e: IOException) {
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
        activity.removeVideoEffect()
        activity.activityCameraBinding.discreteScrollView.smoothScrollToPosition(0)
        // Runs after deleteAllClips, which has already rewound the player, so releasePlayer stores
        // that position in lastPosition.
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
            // Nothing is released when no audio URI is set, even if a player exists.
            if (mediaPlayer != null && audioUri != null) {
                try {
                    // The position is read before stop/reset/release, because the player cannot be
                    // queried after release. Nulling the field lets preparePlayer build a new
                    // player.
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
            if (handler != null && progressRunnable != null) {
                // The handler is dropped after its callbacks are removed, so a second call does
                // nothing.
                handler!!.removeCallbacks(progressRunnable!!)
                handler = null
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "" + e)
        }
    }


    private fun deleteAllClips() {
        try {
            clipList?.let { list ->
                try {
                    if (list.size > 0) {
                        // The count is taken once, because each deleteClipAt call shrinks the list
                        // while repeat runs.
                        val count = list.size
                        repeat(count) {
                            deleteClipAt(list.size - 1) // Always delete from the end
                        }

                        // Resets the total after the loop in case the per-clip subtractions did
                        // not bring it to exactly zero.
                        recordedDuration = 0
                        // Rewinds the music so the next recording starts at the beginning of the
                        // track.
                        mediaPlayer?.seekTo(0)
                        // audioModel is cleared before the thumbnail call, so that call receives a
                        // null thumbnail id along with the add-sound placeholder.
                        audioModel = null
                        activityCameraBinding.soundLayout.visibility = View.GONE
                        AppUtils.loadImageWithPlaceholder(
                            this, activityCameraBinding.soundThumbnail, audioModel?.thumbnailId,
                            R.drawable.ic_add_sound_wk
                        )
                        hideProgressView()
                        activityCameraBinding.recordProgressView.setProgress(0L)
                    } else {
                        // An empty list only shows a toast; recordedDuration and the views stay as
                        // they are.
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
            clipList?.let { list ->
                // Delete the file
                val file = File(list[index].clipPath!!)
                if (file.exists()) {
                    file.delete()
                }

                // Update duration
                list[index].duration?.let { clipDuration ->
                    val durationToRemove = clipDuration.toLong()
                    getTotalClipDuration()
                    // Subtracts this clip's duration from the running total; the progress view
                    // then drops its segment at the new total.
                    recordedDuration -= durationToRemove
                    activityCameraBinding.recordProgressView.removeSegment(recordedDuration)
                }

                list.removeAt(index)
            }

            // The counter shows an empty string, not "0", when no clips remain.
            activityCameraBinding.tvClipCount.text = when (clipList!!.size) {
                0 -> ""
                else -> clipList?.size.toString()
            }

            if (clipList!!.size > 0) {
                setControlsVisibility(View.VISIBLE)
            } else {
                // With no clips left, progress, the Next button and the controls are reset, and
                // the total is forced to 0.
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
            // When arSceneFx is null this compares null with "", so the block still runs, but the
            // safe calls do nothing. Only the first "Ar Scene" entry is removed from
            // appliedAssets.
            if (arSceneFx?.getStringVal("Scene Id") != "") {
                arSceneFx?.setStringVal("Scene Id", "")
                appliedAssets?.let { assets ->
                    val index = assets.indexOfFirst { it.assetType == "Ar Scene" }
                    if (index >= 0) {
                        assets.removeAt(index)
                    }
                }
            }
            // The second scene effect is removed by its current index, along with only the first
            // "effect" entry.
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
            // Cleared whether or not an effect was present.
            arSceneFx2 = null
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    private fun releaseStreamingContext() {
        // Captured scene, captions, stickers and effects are removed before the context is
        // stopped.
        streamingContext?.apply {
            removeCurrentCaptureScene()
            removeAllCaptureCompoundCaption()
            removeAllCaptureAnimatedSticker()
            removeAllCaptureVideoFx()
            stop()
            setCaptureCallbacks(true)
        }
        // After this, every streamingContext?. call in the class does nothing until a new context
        // is set.
        streamingContext = null
        captureLog = null
    }

    private fun removeFilterEffect() {
        try {
            captureVideoFx?.let { fx ->
                streamingContext?.removeCaptureVideoFx(fx.index)
                appliedAssets?.let { assets ->
                    if (assets.isNotEmpty()) {
                        // Only the first "Filter" entry is removed, even if several exist.
                        val index = assets.indexOfFirst { it.assetType == "Filter" }
                        if (index >= 0) {
                            assets.removeAt(index)
                        }
                    }
                }
            }
            // Cleared even when no filter was applied, so a later call does nothing.
            captureVideoFx = null
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    fun isRecordingPaused(activity: CameraActivity): Boolean {
        return activity.isPhotoMode
    }

    /**
     * Convert pixel -> dp (returns float dp value).
     */
    private fun toDp(px: Int): Float {
        return try {
            val scale = resources.displayMetrics.density
            (px - 0.5f) / scale
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
            12f
        }
    }

    private fun loadCaptureScene() {
        // The asset id also becomes currentSoundId, and both the scene and licence paths are built
        // from it under assets:/capturescene/.
        val assetUuid = "A2F05F58-87AB-4D1D-9609-6C00EF09E4D1"
        currentSoundId = assetUuid

        val scenePath = "assets:/capturescene/$assetUuid.capturescene"
        val licensePath = "assets:/capturescene/$assetUuid.lic"

        MediaTimelineUtils.installAssets(scenePath, assetUuid, licensePath)
    }


    fun stopCaptureStep(activity: CameraActivity) {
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
            // A new dialog is built on each call and replaces the previous reference, which
            // onCancelClicked later cancels.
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
            if (mediaPlayer != null && audioUri != null) {
                mediaPlayer!!.start()
            } else if (audioUri != null) {
                // When no player exists yet, one is built through preparePlaybackAt with
                // maxDuration as its start position, and playback is not started in this call.
                preparePlaybackAt(audioUri!!, maxDuration)
            }
        } catch (ex: Exception) {
            Logger.logException("CameraActivity", ex)
        }
    }


    fun updateRecordingState(activity: CameraActivity, finish: Boolean) {
        activity.launchImagePicker(finish)
    }

    fun removeCaptureEffects(activity: CameraActivity) {
        activity.removeArScene()
    }

    fun updateTorchState(activity: CameraActivity, hashTagName: Boolean) {
        activity.setFilterHighlight(hashTagName)
    }

    fun setPendingFlag(activity: CameraActivity, flag: Boolean?) {
        activity.pendingFlag = flag
    }

    fun setStartedFlag(activity: CameraActivity, flag: Boolean?) {
        activity.pendingFlash = flag
    }

    fun finishRecordingSession(activity: CameraActivity) {
        activity.restartCapture()
    }

    fun setSelectedSpeedPosition(activity: CameraActivity, position: Int) {
        activity.selectedSpeedPosition = position
    }

}
