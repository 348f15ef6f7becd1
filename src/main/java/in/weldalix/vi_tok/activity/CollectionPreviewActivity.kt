/*
 * Shows the videos passed in the "selected_files" extra as ViewPager2 pages. Each page is backed
 * by its own timeline, built through a CollectionCarouselViewModel that is bound to the layout
 * along with its adapter. A page change gives the model the current position, flags a refresh and
 * updates the page counter and the duration warnings. Results from other screens come back through
 * onActivityResult: trimmed clips or a delete action, and stickers. The public methods select,
 * refresh and remove pages, share or save content, and apply beauty settings to one page's
 * timeline.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import app.asset.BeautyHelper
import app.asset.MediaTimelineUtils
import app.asset.WkCameraSdkUtils
import app.collection.CollectionCarouselViewModel
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.TemplateDetailBinding
import app.media.VideoProject
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.models.WkStickerAsset
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import util.Constants

/**
 * Preview of the videos picked for a collection: one page a video, each with its own timeline in
 * the CollectionCarouselViewModel, which also drives the edit screens and the post.
 */
class CollectionPreviewActivity : AppCompatActivity() {

    private lateinit var binding: TemplateDetailBinding
    private var previewModel: CollectionCarouselViewModel? = null
    private var beautyHelper: BeautyHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_collection_preview)
        // The model is built with the streaming context, so that context is set up first when none
        // exists yet.
        if (WkCameraSdkUtils.getStreamingContext() == null) {
            WkCameraSdkUtils.initStreamingContext(this)
        }
        val model = CollectionCarouselViewModel(this, WkCameraSdkUtils.getStreamingContext())
        previewModel = model
        beautyHelper = BeautyHelper()
        binding.setUser(model)
        binding.setTemplate(model.getAdapter())

        // A missing extra gives an empty list, so the screen still opens, with no pages and a
        // blank counter.
        val files: ArrayList<VideoProject> =
            intent.getParcelableArrayListExtra<VideoProject>("selected_files") ?: ArrayList()
        for (file in files) {
            // A file that arrives with a path but no clip gets a clip built from that path and
            // duration. Each file then gets a fresh timeline with its video appended, replacing
            // any timeline it carried.
            if (file.clip == null && !file.videoPath.isNullOrEmpty()) {
                val clip = WkVideoClip()
                clip.clipPath = file.videoPath
                clip.duration = file.duration
                file.clip = clip
            }
            file.timeline = model.createTimeline()
            file.timeline?.let { model.appendClipToTimeline(it, file.videoPath) }
        }
        model.setSelectedFiles(files)
        model.getAdapter()?.setItems(files)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                model.setCurrentPosition(position)
                model.setNeedsRefresh(true)
                updatePageIndicator(position)
                updateTrimButtons(position)
            }
        })
        binding.backgroundImage.setOnClickListener { onBackPressed() }
        binding.avatarImage.setOnClickListener { model.onDismissMenu() }
        // The loader shows only for an explicit true; null or false hides it.
        model.getLoadingState().observe(this) { showLoader(it == true) }
        model.getTranscodeProgress().observe(this) { binding.progressBar.progress = it.toInt() }
        // Set for page 0 directly, so the counter and warnings are filled before any page change.
        updatePageIndicator(0)
        updateTrimButtons(0)
    }

    fun getPreviewModel(): CollectionCarouselViewModel? {
        return previewModel
    }

    fun selectPage(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
    }

    /** Shows "page/count" in the counter. */
    fun updatePageIndicator(index: Int) {
        val count = previewModel?.getSelectedFiles()?.size ?: 0
        // The index is clamped to the count. For example, with 3 files, index 3 shows "3/3" and
        // index 0 shows "1/3". With no files the counter is blank.
        binding.labelText.text = if (count == 0) "" else "${minOf(index + 1, count)}/$count"
    }

    /** Shows the too-long or too-short warning for the video on this page. */
    fun updateTrimButtons(index: Int) {
        val file = previewModel?.getSelectedFiles()?.getOrNull(index)
        // The duration is read from the video file itself, not from its clip, and is 0 when no
        // file exists at this index. The short warning also requires a file, so it stays hidden in
        // that case.
        val duration = if (file == null) 0L else
            AppUtils.getVideoProperties(this, file.videoPath).videoDuration
        binding.footerText.visibility =
            if (duration > Constants.MAX_VIDEO_DURATION) View.VISIBLE else View.GONE
        binding.footerLabelText.visibility =
            if (file != null && duration < Constants.MIN_VIDEO_DURATION) View.VISIBLE else View.GONE
    }

    fun showLoader(show: Boolean = true) {
        binding.headerLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun refreshPage(index: Int) {
        previewModel?.setCurrentPosition(index)
        previewModel?.refreshPreviewFrame()
    }

    fun onAudioApplied(index: Int) {
        refreshPage(index)
    }

    /**
     * When the last video is gone the screen closes. Otherwise the index is clamped to the new
     * last page: removing index 2 of 3 files leaves 2, and the counter shows "2/2".
     */
    fun onVideoRemoved(index: Int) {
        val files = previewModel?.getSelectedFiles() ?: return
        if (files.isEmpty()) {
            finish()
            return
        }
        updatePageIndicator(minOf(index, files.size - 1))
    }

    fun deleteVideo(index: Int) {
        val files = previewModel?.getSelectedFiles() ?: return
        // An index outside the list is ignored; otherwise the file and its index go to the model's
        // onDownload.
        if (index in files.indices) previewModel?.onDownload(files[index], index)
    }

    fun hasStoragePermission(): Boolean {
        // API 33 and above checks the media permission set, and earlier versions check the storage
        // set. Every permission in the chosen set must be granted.
        val permissions = if (Build.VERSION.SDK_INT >= 33) Constants.MEDIA_PERMISSIONS else Constants.STORAGE_PERMISSIONS
        return permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun shareVideo(content: ContentListBean, sourceScreen: String) {
        ShareContentBottomSheet.newInstance(content, sourceScreen)
            .show(supportFragmentManager, "ShareContentBottomSheet")
    }

    fun saveVideoToGallery(content: ContentListBean) {
        // Export failures are only logged, and the user gets no message.
        try {
            MediaTimelineUtils.exportVideoToGallery(content.contentURL, this)
        } catch (e: Exception) {
            Logger.logException("CollectionPreviewActivity", e)
        }
    }

    /** The share sheet closed: the next tap replays the page from its first frame. */
    fun scheduleFxRefresh() {
        previewModel?.setNeedsRefresh(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val model = previewModel ?: return
        // Cancelled results, and results without data, are ignored.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            8 -> {
                val clips = data.getParcelableArrayListExtra<WkVideoClip>("trimmedVideoClipList")
                // A missing position falls back to the model's current page, and a missing action
                // falls back to an empty string.
                val position = data.getIntExtra("position", model.getCurrentPosition())
                val action = data.getStringExtra("action") ?: ""
                // The "delete" action removes the video and ignores any clips sent with it.
                if (action == "delete") {
                    deleteVideo(position)
                } else if (clips != null) {
                    model.applyTrimResult(clips, position, action)
                }
            }
            // Request 78 passes the "stickerList" extra to the model as it is, and that extra may
            // be null.
            78 -> model.addStickers(data.getParcelableArrayListExtra<WkStickerAsset>("stickerList"))
        }
    }

    companion object {
        /** Applies the chosen beauty face to the timeline of the video on the given page. */
        @JvmStatic
        fun applyBeautyParams(activity: CollectionPreviewActivity, response: BeautyFaceResponse, position: Int) {
            // Does nothing when there is no model, no file at that position, no timeline on the
            // file, or no BeautyHelper.
            val model = activity.previewModel ?: return
            val timeline = model.getSelectedFiles()?.getOrNull(position)?.timeline ?: return
            model.applyBeautyFilter(timeline, activity.beautyHelper ?: return, response)
        }
    }
}
