package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter
import app.adapter.EffectsTabAdapter
import app.analytics.CameraAnalytics
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import app.callbacks.AssetListCallback
import app.callbacks.AssetStateCallback
import app.callbacks.PackageStateCallback
import app.callbacks.PropListCallback
import app.callbacks.StringPairCallback
import app.callbacks.TaskStatusCallback
import com.meicam.sdk.NvsStreamingContext
import app.databinding.CameraActivityBinding
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.model.VideoRecordingModel
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import listeners.AssetCallback
import app.effects.sheet.ShareEffectBottomSheet
import app.util.AppUtils
import app.util.Logger
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

class CameraActivity : ArBaseActivity(),
    PackageStateCallback,
    NvsStreamingContext.CaptureRecordingDurationCallback, AssetApplyCallback, TaskStatusCallback,
    AssetCallback,
    NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingStartedCallback,
    NvsStreamingContext.CapturedPictureCallback, AssetListCallback,
    CarouselAdapter.CarouselRecordingListener, ShareEffectBottomSheet.EffectUpdateListener,
    PropListCallback, StringPairCallback, EffectsTabAdapter.OnEffectSelectedListener {

    private var currentPosition = 0

    private var carouselAdapter: CarouselAdapter? = null

    private var captureMode = 1

    private lateinit var activityCameraBinding: CameraActivityBinding

    /** Recorded video clips handed to the preview screen. */
    private var clipList: ArrayList<VideoRecordingModel>? = null

    private var assetDialog: ShareEffectBottomSheet? = null

    /**
     * Lowered by each deleted clip's time, then reset to 0 after deletion.
     */
    private var recordedDuration = 0L

    private var audioModel: AudioVideoModel? = null

    private var pickSoundTitle = ""
    
    private var mediaPlayer: MediaPlayer? = null

    private var permissionLauncher: ActivityResultLauncher<Intent>? = null

    private var audioUri: Uri? = null
    private var audioId = ""
    private var audioType = ""

    private var appliedAssets: ArrayList<Asset>? = null

    private var currPauseState = false

    /**
     * When set, openVideoPicker forwards the already selected files to the picker.
     */
    private var finishOnBack = false

    /**
     * Files chosen earlier, passed on to the picker and the preview when the caller sent them.
     */
    private var selectedFiles: List<Parcelable>? = null

    /**
     * Recorded clips keyed by index, read from 0 up to size - 1 when deleting.
     */
    private var propCache: MutableMap<Int, VideoRecordingModel>? = null

    private lateinit var makeupManager: com.veltatix.makeup.MakeupManager

    private var countDownTimer: CountDownTimer? = null

    private val durationLimit = 0L

    private var currentAssetId: String? = null

    private var cameraTag: String? = null

    private var mIsCollection = false
    private var mCollectionPostType: String? = null
    private var mCollectionId: String? = null
    private var mCollectionName: String? = null
    private var mCollectionPrivacy = 0

    /**
     * Handler for deferred work on the main thread, such as frame-rate detection.
     */
    private val uiHandler: Handler = ActivityHandler(this)

    /** Shows the share sheet for an effect asset. */
    private fun showAssetDialog(
        firstAssetId: String?,
        mAsset: Asset?,
        assetName: String?
    ) {
        // A null first asset id becomes "", so the sheet always gets a non-null string.
        assetDialog = ShareEffectBottomSheet.newInstance(
            firstAssetId?.ifEmpty { "" } ?: "",
            mAsset,
            object : AssetStateCallback {
                override fun onAssetStart(asset: Asset?) {
                    val mContentListBean = ContentListBean()
                    mContentListBean.setUserCode(prefs.userCode)
                    mContentListBean.setName(asset?.getName())
                    mContentListBean.setThumbnailURL(asset?.getThumbnailUrl())
                    mContentListBean.setProfilePhoto(asset?.getThumbnailUrl())
                    mContentListBean.set_id(asset?.get_id())
                    // When the asset has no id, the first asset id is used as both the asset id
                    // and _id of the shared item.
                    if (asset?.get_id().isNullOrEmpty() && firstAssetId != null) {
                        mContentListBean.setAssetId(firstAssetId)
                        mContentListBean.set_id(firstAssetId)
                    }
                    mContentListBean.setFav(asset?.isFavEffect)
                    showShareFragment(mContentListBean, "CameraActivity")
                    val mainPropId = mainEffectsProp.get_id()
                    val mainPropName = mainEffectsProp.getName()
                    var subEffectPropId: String? = ""
                    var subEffectPropName: String? = ""
                    // The sub-effect id and name are only read when the category list has items;
                    // otherwise they stay "" in the analytics event.
                    if (effectsCategoryAdapter.items.size > 0) {
                        when (val item = effectsCategoryAdapter.selectedItem) {
                            is CameraCategory -> {
                                subEffectPropId = item.get_id()
                                subEffectPropName = item.getName()
                            }

                            is SubProp -> {
                                subEffectPropId = item.get_id()
                                subEffectPropName = item.getName()
                            }

                            else -> {

                            }
                        }
                    }

                    CameraAnalytics.logEffectShared(
                        this@CameraActivity,
                        prefs.userCode, assetName,
                        mainPropId,
                        mainPropName,
                        mContentListBean.get_id(),
                        asset?.getName(),
                        mainPropId,
                        mainPropName,
                        subEffectPropId,
                        subEffectPropName, "yes"
                    )
                }

                override fun onAssetEnd(asset1: Asset?) {
                    val builder = StringBuilder()
                    builder.append("https://api.videoshare.example/share")
                    val arr = arrayOfNulls<String>(5)
                    // onAssetEnd expects a non-null asset with a non-null name; otherwise this
                    // throws.
                    arr[0] =
                        getString(com.jet.wakau.R.string.msg_assets_first_start) + " *" + asset1!!.getName()!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_first_end)
                    arr[1] =
                        getString(com.jet.wakau.R.string.msg_assets_sceond_start) + " *" + asset1.getName()!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_sceond_end)
                    arr[2] =
                        getString(com.jet.wakau.R.string.msg_assets_third_start) + " *" + asset1.getName()!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_third_end)
                    arr[3] =
                        getString(com.jet.wakau.R.string.msg_assets_fourth_start) + " *" + asset1.getName()!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_fourth_end)

                    arr[4] =
                        getString(com.jet.wakau.R.string.msg_assets_fifth) + " " + getString(
                            com.jet.wakau.R.string.msg_assets_fifth_center
                        ) + " *" + asset1.getName()!!
                            .trim { it <= ' ' } + "* " + getString(com.jet.wakau.R.string.msg_assets_fifth_end)
                    // Math.random() is in [0, 1), so this gives 0 to 4, always a valid index into
                    // arr.
                    val index = (Math.random() * 5).toInt()
                    var copyData = arr[index]
                    // An asset with no id falls back to the id the sheet was opened with.
                    val assetId1 = if (asset1.get_id()
                            .isNullOrEmpty()
                    ) firstAssetId else asset1.get_id()
                    // The link is the base URL plus "/camid/<id>", with "/<userCode>" appended
                    // only when a user code exists, e.g. id "abc" and code "u1" give
                    // ".../share/camid/abc/u1".
                    if (TextUtils.isEmpty(prefs.userCode)) {
                        copyData += " \n ${builder.append("/camid/$assetId1")}"
                    } else {
                        copyData += " \n ${builder.append("/camid/$assetId1")}/${prefs.userCode}"
                    }
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", copyData)
                    clipboard.setPrimaryClip(clip)
                    AppUtils.showStyledToast(this@CameraActivity, getString(com.jet.wakau.R.string.copied))

                    val mainPropId = mainEffectsProp.get_id()
                    val mainPropName = mainEffectsProp.getName()
                    var subEffectPropId: String? = ""
                    var subEffectPropName: String? = ""
                    if (effectsCategoryAdapter.items.size > 0) {
                        when (val item = effectsCategoryAdapter.selectedItem) {
                            is CameraCategory -> {
                                subEffectPropId = item.get_id()
                                subEffectPropName = item.getName()
                            }

                            is SubProp -> {
                                subEffectPropId = item.get_id()
                                subEffectPropName = item.getName()
                            }

                            else -> {

                            }
                        }
                    }

                    CameraAnalytics.logEffectLinkCopied(
                        this@CameraActivity,
                        prefs.userCode, assetName,
                        "",
                        mainPropName,
                        asset1.get_id(),
                        asset1.getName(),
                        mainPropId,
                        mainPropName,
                        subEffectPropId,
                        subEffectPropName, "yes"
                    )
                }
            },
            this, this, assetName
        )
       assetDialog?.show(supportFragmentManager, "TAG1")
    }

    /** Runs a three-second countdown on screen, then hands over to the view model. */
    private fun startCountdown() {
        try {
            activityCameraBinding.textView2.visibility = View.VISIBLE
            // The capture button stays disabled until onFinish runs, so a second countdown cannot
            // start on top of this one.
            activityCameraBinding.circleImageView2.isEnabled = false
            countDownTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division rounds down, so adding 1 shows the second still running:
                    // 2400 ms left shows "3", 400 ms left shows "1".
                    activityCameraBinding.textView2.text = "${millisUntilFinished / 1000 + 1}"
                }

                override fun onFinish() {
                    activityCameraBinding.circleImageView2.isEnabled = true
                    // Cleared so the field holds a timer only while a countdown is running.
                    countDownTimer = null
                    currPauseState = false
                    activityCameraBinding.textView2.visibility = View.GONE
                    cameraActivityViewModel.postActionCode46()
                    updateImageView(activityCameraBinding.ivTimer, com.jet.wakau.R.color.white)
                }
            }
            countDownTimer?.start()
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /** Resets the selected audio to its initial state. */
    private fun resetAudioSelection() {
        try {
            // Only runs when an audio track was picked. A fresh AudioVideoModel replaces the old
            // one rather than null, so the preview still receives an "audio_model" extra.
            if (audioUri != null) {
                audioModel = AudioVideoModel()
                audioUri = null
                pickSoundTitle = ""
                audioId = ""
                audioType = ""
            }
        } catch (e: Exception) {
            Logger.logException("CameraActivity", e)
        }
    }

    /** open the preview after taking the pictutre or video*/
    private fun openPreview() {
        try {
            val intentPreview =
                Intent(this@CameraActivity, CameraPreviewActivity::class.java).apply {
                    putParcelableArrayListExtra("recordedVideoClips", clipList)
                    audioModel?.let { putExtra("audio_model", it) }
                    if (intent.hasExtra("hash_tag_details"))
                        putExtra("hash_tag_details", intent.getStringExtra("hash_tag_details"))
                    // These three extras are always sent, as "" when nothing was picked.
                    putExtra("pick_sound_title", if (TextUtils.isEmpty(pickSoundTitle)) "" else pickSoundTitle)
                    putExtra("audioId", if (TextUtils.isEmpty(audioId)) "" else audioId)
                    putExtra("audioType", if (TextUtils.isEmpty(audioType)) "" else audioType)
                    if (intent.hasExtra("collection_post_type"))
                        putExtra("collection_post_type", mCollectionPostType)
                    // The collection flag is forwarded when the caller sent it, or when the post
                    // type is "AddNewPostInCollection".
                    if (intent.hasExtra("is_collection") || (intent.hasExtra("collection_post_type") && (intent.getStringExtra("collection_post_type") == "AddNewPostInCollection")))
                        putExtra("is_collection", mIsCollection)
                    if (intent.hasExtra("collection_post_collection_id"))
                        putExtra("collection_post_collection_id", mCollectionId)
                    if (intent.hasExtra("collection_post_collection_name"))
                        putExtra("collection_post_collection_name", mCollectionName)
                    if (intent.hasExtra("collection_post_collection_privacy"))
                        putExtra("collection_post_collection_privacy", mCollectionPrivacy)
                    if (intent.hasExtra("selected_files"))
                        putParcelableArrayListExtra(
                            "selected_files",
                            selectedFiles as ArrayList<out Parcelable?>?
                        )
                }

            // Sent even when no assets were applied; the extra may then be null.
            intentPreview.putParcelableArrayListExtra("applyAssets", appliedAssets)

            // Request code 7 identifies the preview result.
            startActivityForResult(intentPreview, 7)
        } catch (e: Exception) {
            // On any failure the error is logged and the preview does not open.
            Logger.logError("CameraActivity", e.toString())
        }
    }
    
    /** Deletes recorded file */
    private fun deleteRecordedFiles() {
        try {
            // Keys are read as 0 until size, so the map must hold every index from 0 to size - 1.
            // A missing key throws, the exception is logged, and the remaining files are not
            // deleted.
            if (propCache != null && propCache!!.size > 0) {
                for (i in 0 until propCache!!.size) {
                    if (!TextUtils.isEmpty(propCache!![i]!!.getVideoPath())) {
                        var videoPath = propCache!![i]!!.getVideoPath()
                        File(videoPath).let { if (it.exists()) it.delete() }
                        // The speed-adjusted copy is only looked for when the plain video path is
                        // set.
                        if (!TextUtils.isEmpty(propCache!![i]!!.getVideoPathWithSpeed())) {
                            videoPath = propCache!![i]!!.getVideoPathWithSpeed()
                            File(videoPath).let { if (it.exists()) it.delete() }
                        }
                        recordedDuration -= propCache!![i]!!.getVideoTime()

                    }
                }
                // Rewinds the picked audio so the next recording starts in sync with it.
                if (audioUri != null) mediaPlayer?.seekTo(0)
                // Reset to 0 regardless of the per-clip subtractions above.
                recordedDuration = 0
            }
        } catch (e: Exception) {
            Logger.logError("CameraActivity", "file delete error: $e")
        }
    }

    /**open the video picker activity*/
    private fun openVideoPicker() {
        try {
            val intent = Intent(this@CameraActivity, VideoImagePickerActivity::class.java)
            // When finishOnBack is set, selectedFiles must be non-null; an empty list is not
            // forwarded.
            if (finishOnBack && !selectedFiles!!.isEmpty()) {
                intent.putParcelableArrayListExtra(
                    "selected_files",
                    selectedFiles as ArrayList<out Parcelable?>?
                )
            }
            intent.putExtra("collection_post_source_activity", "UserProfileCollection")
            if (getIntent().hasExtra("hash_tag_details"))
                intent.putExtra("hash_tag_details", getIntent().getStringExtra("hash_tag_details"))
            intent.putExtra("only_video", true)
            intent.putExtra(
                "collection_post_type",
                if (getIntent()
                        .hasExtra("collection_post_type")
                ) getIntent().getStringExtra("collection_post_type") else "AddNewPostInCollection"
            )
            intent.putExtra("is_collection", "is_collection")
            if (getIntent().hasExtra("collection_post_collection_id"))
                intent.putExtra(
                    "collection_post_collection_id",
                    getIntent().getStringExtra("collection_post_collection_id")
                )
            if (getIntent().hasExtra("collection_post_collection_name"))
                intent.putExtra(
                    "collection_post_collection_name",
                    getIntent().getStringExtra("collection_post_collection_name")
                )
            if (getIntent().hasExtra("collection_post_collection_privacy"))
                intent.putExtra(
                    "collection_post_collection_privacy",
                    getIntent().getIntExtra("collection_post_collection_privacy", 1)
                )
            // The launcher must be registered before this runs; a null launcher throws and the
            // failure is only logged.
            permissionLauncher!!.launch(intent)
        } catch (e: Exception) {
            Logger.logError("CameraActivity", e.toString())
        }
    }

    /**
     * Posts to the main looper but holds the activity only weakly, so queued messages do not keep
     * a destroyed activity alive.
     */
    class ActivityHandler(activity: CameraActivity) :
        Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CameraActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the message is dropped.
            val activity = activityRef.get() ?: return
            when (msg.what) {
                // Only message code 1001 is handled; any other code is ignored.
                1001 -> activity.triggerFpsDetection()
            }
        }
    }
}
