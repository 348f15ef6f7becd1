package `in`.weldalix.vi_tok.jetcamera.view.activities

import `in`.weldalix.vi_tok.activity.CollectionPostCarousalActivity
import `in`.weldalix.vi_tok.activity.MusicCampaignFormActivity
import `in`.weldalix.vi_tok.activity.PostVideoActivity
import `in`.weldalix.vi_tok.activity.SoundCategoryActivity
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.model.VideoRecordingModel
import `in`.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import app.adapter.CarouselAdapter
import app.adapter.CarouselAdapter.CarouselRecordingListener
import app.adapter.EffectsTabAdapter
import app.adapter.EffectsTabAdapter.OnEffectSelectedListener
import app.analytics.CameraAnalytics
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.ar.ArBaseActivity
import asset.AssetCallback
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext.CaptureDeviceCallback
import com.meicam.sdk.NvsStreamingContext.CaptureRecordingDurationCallback
import com.meicam.sdk.NvsStreamingContext.CaptureRecordingStartedCallback
import com.meicam.sdk.NvsStreamingContext.CapturedPictureCallback
import app.databinding.CameraActivityBinding
import effects.EffectsPanel.EffectUpdateListener
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.asset.MediaTimelineUtils
import sheet.CameraBottomSheet
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils
import app.viewmodel.CameraActivityViewModel

// Capture controls, recording start and the hand-off to the post, collection and sound screens.
class CameraActivity : ArBaseActivity(), PackageStateCallback,
    CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback, AssetCallback,
    CaptureDeviceCallback, CaptureRecordingStartedCallback, CapturedPictureCallback, AssetListCallback,
    CarouselRecordingListener, EffectUpdateListener, PropListCallback, StringPairCallback,
    OnEffectSelectedListener {

    /**
     * The selected label gets the gray rounded background and the other loses its background. Both
     * panels share the given visibility.
     */
    private fun setControlsVisibility(selectedView: TextView?, otherView: TextView?, visibility: Int) {
        try {
            selectedView?.setBackgroundResource(R.drawable.drawable_round_corner_background_gray)
            otherView?.setBackgroundResource(0)
            activityCameraBinding.constraintPanel16.visibility = visibility
            activityCameraBinding.imageView13.visibility = visibility
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }

    private lateinit var effectsCategoryAdapter: EffectsTabAdapter
    private lateinit var mainEffectsProp: Prop
    private var captureFailed = false
    private var finishOnBack = false
    private var extraValue: String? = null
    private var appCampaignDetails: AppCampaignDetails? = null
    private var effectsPending = false
    private lateinit var activityCameraBinding: CameraActivityBinding
    private var bottomSheetFragment: CameraBottomSheet? = null
    private lateinit var cameraActivityViewModel: CameraActivityViewModel
    private var isPhotoMode = false
    private var carouselAdapter: CarouselAdapter? = null
    /**
     * Segments recorded in this session. onRecordClicked uses its size to decide whether to
     * confirm before exiting.
     */
    private var clipList: ArrayList<WkVideoClip>? = ArrayList()
    /**
     * Maximum recording length in milliseconds (60 s). It is also reported in seconds in
     * analytics.
     */
    private var maxDuration: Long = 60 * 1000L
    private val progressInterval: Long
    private var progressRunnable: Runnable? = null
    private var audioModel: AudioVideoModel? = null
    private var pendingAdTarget: String? = null
    private var cameraLabel: String? = null
    private var pickSoundTitle: String? = null
    private var cameraHandler: ActivityHandler? = null
    private var audioUri: Uri? = null
    private var audioId: String? = null
    private var audioType: String? = null
    private var cameraFacing = 1
    private var playbackSpeed: Float = 0f
    private var assetName: String? = null
    private var appliedAssets: ArrayList<Asset>? = ArrayList()
    private var cameraReady = false
    private var selectedFiles: List<Parcelable>? = ArrayList()
    private var beautyPackageConfig: String? = null
    private var propCache: Map<String, VideoRecordingModel?>? = null
    private var fromCarousal = false
    private var makeupManager: com.veltatix.makeup.MakeupManager? = null
    private var outputPath: String = ""
    private val uiHandler: Handler
    private val updateRunnable: Runnable

    // Handles message 1001 on the main thread while the activity is still alive.
    class ActivityHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference, so messages still queued on the main looper do not keep a finished
         * activity alive. handleMessage returns quietly once it has been collected.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            when (msg.what) {
                // 1001 is the only message handled. cancelTimeout removes pending 1001 messages,
                // so any detection still queued is dropped there.
                1001 -> activity.triggerFpsDetection()
            }
        }
    }

    /**
     * withoutSound skips every audio extra. "photo_counts" is set to 1 only when an audio model is
     * present. Empty or null sound fields are sent as "".
     */
    private fun launchImagePicker(withoutSound: Boolean = false) {
        try {
            val pickerIntent = Intent(this, VideoImagePickerActivity::class.java)
            if (!withoutSound) {
                if (audioModel != null) {
                    pickerIntent.putExtra("audio_model", audioModel)
                    pickerIntent.putExtra("photo_counts", 1)
                    pickerIntent.putExtra("from_campaign_music", true)
                }
                pickerIntent.putExtra(
                    "pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle
                )
                pickerIntent.putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
                pickerIntent.putExtra("audioType", if (!TextUtils.isEmpty(audioType)) audioType else "")
            }
            if (intent.hasExtra("hash_tag_details")) {
                intent.putExtra("hash_tag_details", intent.getStringExtra("hash_tag_details"))
            }
            if (intent.hasExtra("collection_post_type")) {
                pickerIntent.putExtra("collection_post_type", intent.getStringExtra("collection_post_type"))
            }
            if (intent.hasExtra("collection_post_collection_id")) {
                pickerIntent.putExtra("collection_post_collection_id", intent.getStringExtra("collection_post_collection_id"))
            }
            if (intent.hasExtra("collection_post_collection_name")) {
                pickerIntent.putExtra("collection_post_collection_name", intent.getStringExtra("collection_post_collection_name"))
            }
            if (intent.hasExtra("collection_post_collection_privacy")) {
                pickerIntent.putExtra("collection_post_collection_privacy", intent.getIntExtra("collection_post_collection_privacy", 1))
            }
            // selectedFiles must be an ArrayList at runtime for this cast to succeed. Failures are
            // caught and logged below.
            if (selectedFiles!!.isNotEmpty()) {
                pickerIntent.putParcelableArrayListExtra("selected_files", selectedFiles as ArrayList<Parcelable>)
            }
            startActivityForResult(pickerIntent, 7)
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
    }

    private fun startCapturePreview(forceStart: Boolean, ): Boolean {
        try {
            updateGalleryButtons(cameraFacing)
            if (hasRequiredPermissions()) {
                setFilterHighlight(false)
                // The preview is restarted only when forced or when the engine state is anything
                // other than 1. Otherwise the running preview is kept and true is returned.
                if (forceStart || getEngineState() != 1) {
                    if (!streamingContext!!.startCapturePreview(
                            cameraFacing,
                            1,
                            8236,
                            null
                        )
                    ) {
                        // On a failed start the engine is re-initialised and captureFailed is set.
                        // This is the only path that returns false. Missing permissions and caught
                        // exceptions both return true.
                        initAndStart()
                        captureFailed = true
                        Logger.error("CameraActivity", "CameraError-> Failed to start capture preview!")
                        return false
                    } else {
                        return true
                    }
                } else {
                    return true
                }
            } else {
                return true
            }
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
        return true
    }


    private fun onRecordClicked() {
        try {
            // The tag "1" is set by startRecording. While it holds, back shows a toast instead of
            // leaving.
            if (activityCameraBinding.circleImageView2.tag == "1") {
                AppUtils.showToast(this, getString(R.string.recording_running))
            } else {
                // Show dialog if clips were recorded
                if (clipList != null) {
                    if (clipList!!.size > 0) {
                        showExitDialog()
                    } else {
                        exitCamera()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }


    /*
     * Posts the update runnable after 3 seconds
     */
    private fun scheduleTimeout() {
        // Posts to uiHandler, not cameraHandler. cancelTimeout clears only 1001 messages on
        // cameraHandler and leaves this runnable queued.
        uiHandler.postDelayed(updateRunnable, 3000L)
    }


    /*
     * Removes pending 1001 messages from the handler
     */
    private fun cancelTimeout() {
        cameraHandler?.removeMessages(1001)
    }

    private fun navigateToPost(path: String, fromCamera: Boolean, comeAfterSoundMerge: Boolean) {
        try {
            var effectsSpeed = ""
            var str = ""
            // Gathers filter values from cached props for analytics. Models with an empty
            // brightness value are skipped, and filters starting with "F0" (any case) are left
            // out. For example, F1, F0 and F3 give "F1,F3," with its trailing comma. effectsSpeed
            // keeps the last non-zero speed seen.
            for (model in propCache!!.values) {
                if (model != null) {
                    if (TextUtils.isEmpty(model.brightness.value)) {
                        continue
                    } else {
                        model.brightness.value.startsWith("B0", true)
                        if (!model.filter.value.startsWith("F0", true))
                            str = str + model.filter.value + ","
                        try {
                            if (model.speed != 0f) {
                                effectsSpeed = model.speed.toString()
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }


            val videoProperty = AppUtils.getVideoProperty(this, path)
            val audioTitle = if (audioModel != null) audioModel!!.getAudioTitle() else ""
            val sb = StringBuilder()
            sb.append("" + videoProperty.getVideoBits())
            sb.append("")
            val res = "" + videoProperty.getVideoWidth() + "x" + videoProperty.getVideoHeight()
            val dur = videoProperty.getVideoDuration().toString()
            // A pipe-separated summary: resolution|duration|No|No|filters|No|prop count|max
            // length. For example, 1080x1920, two cached props and maxDuration 60000 give
            // "...|2|60 sec".
            val allEffects = "$res|$dur|No|No|${str}|No|${propCache!!.size}|${maxDuration/1000} sec"
            AppUtils.sendAnalyticsEvent(
                this, "Interaction", "", "", "",
                "SCR_Camera", "next_click", "", "", "",
                audioTitle, sb.toString(), allEffects, "","","","131"
            )
            val events = CameraAnalytics.cameraEvents
            events.speedSelection(this, getUserSession().getUserId(), effectsSpeed, "CameraActivity")
            events.filterSelection(
                this,
                getUserSession().getUserId(),
                str,
                "CameraActivity"
            )
        } catch (exception: Exception) {
            Logger.error("CameraActivity", "event error $exception")
        }
        // When not adding to an existing collection, the carousel flow with no selected files, or
        // an empty list, only loads outputPath. It returns before any screen is opened.
        if (!isAddToExistingCollection()) {
            if (finishOnBack) {
                if (!intent.hasExtra("selected_files")) {
                    loadAsset(outputPath)
                    return
                } else {
                    val items =
                        intent.getParcelableArrayListExtra<Parcelable>("selected_files")
                    if (items!!.isEmpty()) {
                        loadAsset(outputPath)
                        return
                    }
                }
            }
        }

        // collection post flow - carousel if finishOnBack, else post video
        val destination = if (finishOnBack) {
            CollectionPostCarousalActivity::class.java
        } else PostVideoActivity::class.java

        val postIntent = Intent(this, destination).apply {
            putExtra(AppConstants.videoPathKey, path)
            putExtra("from_camera", fromCamera)
            putExtra("come_after_sound_merge", comeAfterSoundMerge)
            putExtra("pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle)
            putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
            putExtra("audioType", if (TextUtils.isEmpty(audioType)) "" else audioType)
            // comeAfterSoundMerge decides the reported source: true is "Camera", false is
            // "Gallery".
            putExtra("videoSource", if (comeAfterSoundMerge) "Camera" else "Gallery")

        }
        if (intent.hasExtra("collection_post_type")) {
            postIntent.putExtra("collection_post_type", intent.getStringExtra("collection_post_type"))
        }
        if (intent.hasExtra("collection_post_collection_id")) {
            postIntent.putExtra("collection_post_collection_id", intent.getStringExtra("collection_post_collection_id"))
        }
        if (finishOnBack) {
            postIntent.putExtra("from_carousal", true)
            postIntent.putExtra("collection_post_source_activity", "CollectionPostCarousalActivity")

            // The recorded file is copied to a draft and appended after any files passed in
            // earlier. Capture is then restarted, because this activity stays open in the carousel
            // flow.
            val draftPath = StorageUtils.copyRecordedVideo(this, File(outputPath))
            val selected = ArrayList<Parcelable>()
            if (intent.hasExtra("selected_files") && intent.getParcelableArrayListExtra<Parcelable>("selected_files") != null) {
                selected.addAll(intent.getParcelableArrayListExtra("selected_files")!!)
            }
            selected.add(AppUtils.buildVideoDraft(this, draftPath, pickSoundTitle) as Parcelable)
            postIntent.putParcelableArrayListExtra("selected_files", selected)
            restartCapture()
        }
        if (intent.hasExtra("collection_post_collection_name")) {
            postIntent.putExtra(
                "collection_post_collection_name",
                intent.getStringExtra("collection_post_collection_name")
            )
        }
        if (intent.hasExtra("collection_post_collection_privacy")) {
            postIntent.putExtra(
                "collection_post_collection_privacy",
                intent.getIntExtra("collection_post_collection_privacy", 1)
            )
        }
        if (intent.hasExtra("collection_is_Update")) {
            postIntent.putExtra(
                "collection_is_Update",
                intent.getBooleanExtra("collection_is_Update", false)
            )
        }

        // A missing uri or an empty path is sent as "".
        val soundPath = if (audioUri != null) {
            if (!TextUtils.isEmpty(audioUri!!.path)) audioUri!!.path else ""
        } else ""
        postIntent.putExtra("pick_sound_uri", soundPath)
        // Request code 7 is shared with the gallery picker, so both results arrive on the same
        // code.
        startActivityForResult(postIntent, 7)

        hideProgressView()
        fromCarousal = comeAfterSoundMerge
        // Outside the carousel flow the result is RESULT_OK and the activity returns to the main
        // screen right after launching the post screen.
        if (!finishOnBack) {
            setResult(RESULT_OK)
            returnToMain()
        }
    }


    // region Dialog dismiss
    private fun dismissBottomSheet() {
        // The sheet is dismissed only when it is currently visible.
        try {
            bottomSheetFragment?.let {
                if (it.isVisible) it.dismiss()
            }
        } catch (exception: Exception) {
            Logger.logException("CameraActivity", exception)
        }
    }
    // endregion

    private fun openCampaignSound() {
        try {
            appCampaignDetails?.let {
                val campaignCategoryId = it.categoryId
                // A campaign without a category id opens the campaign form (request 38), but only
                // for a logged-in user. Otherwise effectsPending is set before the login prompt. A
                // campaign with a category id opens its sound category (request 37).
                if (campaignCategoryId.isNullOrEmpty()) {

                    if (getUserSession().isLoggedIn() == true) {
                        startActivityForResult(
                            Intent(
                                this,
                                MusicCampaignFormActivity::class.java
                            ),
                            38
                        )
                    } else {
                        effectsPending = true
                        showLogin()
                    }
                } else {
                    val m = Intent(this, SoundCategoryActivity::class.java).apply {
                        putExtra("sound_category_id", it.categoryId)
                        putExtra("config_trending_music", true)
                        putExtra("pick_sound_source_screen", "CameraActivity")
                    }
                    startActivityForResult(m, 37)
                }
            }
            // Logged even when there are no campaign details.
            CameraAnalytics.cameraEvents.stickerClick(
                this,
                getUserSession().getUserId(),
                getUserSession().getUserName(),
                getUserSession().getUserMobile()
            )
        } catch (exception: Exception) {

        }
    }


    private fun startRecording() {
        try {
            activityCameraBinding.linearLayoutCompat1.visibility = View.GONE
            hideRecordingIndicator()

            updateSelectionAlpha()
            setRecordingUiVisibility(View.GONE)

            // The record button is disabled for 1000 ms, so a second tap within that window is
            // ignored.
            activityCameraBinding.circleImageView2.isEnabled = false
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000L)
                activityCameraBinding.circleImageView2.isEnabled = true
            }
            // Marks recording as running. onRecordClicked reads this tag.
            activityCameraBinding.circleImageView2.tag = "1"
            activityCameraBinding.segmentedProgressBar.visibility = View.VISIBLE
            cameraActivityViewModel.startRecordingProgress(
                activityCameraBinding.segmentedProgressBar, maxDuration
            )
            // Add new clip
            var wkVideoClip = WkVideoClip()
            wkVideoClip.isImage = false
            // Each segment gets its own output path. The clip is appended before recording starts,
            // so the last list element is the clip being recorded.
            wkVideoClip.clipPath = MediaTimelineUtils.getVideoOutputPath(this@CameraActivity)
            try {
                if (appliedAssets != null) {
                    if (appliedAssets!!.isNotEmpty()) {
                        // Applied assets are attached only when at least one exists. Otherwise
                        // assetsType keeps its default.
                        wkVideoClip.assetsType = appliedAssets
                    }
                }
            }catch (e :Exception){
                Logger.logException("CameraActivity", e)
            }

            // The speed stored is the one in effect when this segment starts.
            wkVideoClip.speed = playbackSpeed
            clipList?.add(wkVideoClip)

            // Start recording
            streamingContext?.startRecording(clipList!!.get(clipList!!.size - 1).clipPath)

            CameraAnalytics.cameraEvents.speedSelection(this, getUserSession().getUserId(), playbackSpeed.toString(), "CameraActivity")


            // Audio playback and progress updates each have their own try block. A failure in one
            // still lets the other and the analytics below run.
            try {
                playAudioTrack()
            } catch (exception: Exception) {
                Logger.logException("CameraActivity", exception)
            }
            try {

                startProgressUpdates()
            } catch (exception: Exception) {
                Logger.logException("CameraActivity", exception)
            }
            if (carouselAdapter != null) {
                if (carouselAdapter!!.getCarouselList().isNotEmpty()) {
                    // Item 0 of the carousel counts as no lens and logs a plain record/photo
                    // click. An empty carousel list logs nothing.
                    if (activityCameraBinding.discreteScrollView.currentItem > 0) {
                        val asset = carouselAdapter!!.getCarouselList()[activityCameraBinding.discreteScrollView.currentItem] as Asset
                        if ((effectsCategoryAdapter.getItems().size) > 0) {
                            val selectedItem = effectsCategoryAdapter.getSelectedItem()
                            var categoryId = ""
                            var categoryName = ""
                            if (selectedItem is CameraCategory) {
                                categoryId = selectedItem._id
                                categoryName = selectedItem.name
                            } else if (selectedItem is SubProp) {
                                categoryId = selectedItem._id
                                categoryName = selectedItem.name
                            }

                            CameraAnalytics.cameraEvents.lensClick(
                                this,
                                getUserSession().getUserId(),
                                mainEffectsProp.name, mainEffectsProp._id, categoryName, asset._id,
                                asset.name,
                                if (isPhotoMode) "Photo" else "Video",
                                "yes"
                            )
                        }
                    } else {
                        CameraAnalytics.cameraEvents.recordOrPhotoClick(
                            this,
                            getUserSession().getUserId(),
                            if (isPhotoMode) "Photo" else "Video"
                        )
                    }
                }
            } else {
                // With no carousel adapter, a lens event is still sent when categories exist, with
                // empty asset fields and "No".
                if ((effectsCategoryAdapter.getItems().size) > 0) {
                    val selectedItem = effectsCategoryAdapter.getSelectedItem()
                    var categoryName = ""
                    if (selectedItem is CameraCategory) {
                        categoryName = selectedItem.name
                    } else if (selectedItem is SubProp) {
                        categoryName = selectedItem.name
                    }

                    CameraAnalytics.cameraEvents.lensClick(
                        this,
                        getUserSession().getUserId(),
                        mainEffectsProp.name, mainEffectsProp._id, categoryName, "", "",
                        if (isPhotoMode) "Photo" else "Video",
                        "No"
                    )
                } else {
                    CameraAnalytics.cameraEvents.recordOrPhotoClick(
                        this,
                        getUserSession().getUserId(),
                        if (isPhotoMode) "Photo" else "Video"
                    )
                }
            }
        } catch (e: Exception) {
            Logger.error("CameraActivity", e.toString())
        }
    }
}
