/*
 * Takes the video list from ContentCache.pagedContents, or from collectionContent when that is
 * empty, and hands it to a ProfileVideoPlayerAdapter inside a vertical ViewPager2. Each page
 * change releases the player of the page being left, moves currentPosition and plays the new page,
 * and onPause and onResume pause and restart the same page. A static weak reference to the open
 * instance lets releaseCompanionState pause it from outside. Sheets, the login flow and the
 * caption editor all end in refreshCurrentViewHolder, which rebinds the current page and plays it
 * again.
 */
package `in`.weldalix.vi_tok.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.ProfileVideoPlayerAdapter
import app.callback.ProgressCallback
import app.collection.sheet.LoginBottomSheet
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.services.VideoDownloadService
import java.lang.ref.WeakReference

/**
 * The full-screen player opened from every grid (profile, liked, hashtag, sound, search, notification,
 * collection): pages vertically through the list the opener left in ContentCache, starting at
 * "video_select_position". Only the current page plays.
 */
class ProfileVideoPlayerActivity : LoginBaseActivity() {

    companion object {
        /**
         * Weak so the static field cannot keep a closed player alive; set in onCreate and cleared
         * in onDestroy only while it still points at this instance, since a newer player may
         * already have replaced it.
         */
        private var current: WeakReference<ProfileVideoPlayerActivity>? = null

        /** The screen-off alarm: the open player stops playing. */
        @JvmStatic
        fun releaseCompanionState() {
            current?.get()?.pauseCurrent()
        }
    }

    var sourceScreen: String? = null
    /**
     * Set by playCurrent to the bean at currentPosition; onActivityResult writes caption edits
     * into it.
     */
    var currentVideo: ContentListBean? = null
    private var viewType: String? = null
    private var adapter: ProfileVideoPlayerAdapter? = null
    private var pager: ViewPager2? = null
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_video_player)
        current = WeakReference(this)
        sourceScreen = intent.getStringExtra("sourceScreen")
        viewType = intent.getStringExtra("user_player_view_type")
        currentPosition = intent.getIntExtra("video_select_position", 0)
        val cache = ContentCache.getInstance()
        var contents: List<*>? = cache.pagedContents
        if (contents.isNullOrEmpty()) contents = cache.collectionContent?.data?.contentList
        adapter = ProfileVideoPlayerAdapter(this, contents)
        // A bad start index falls back to the first page: position 12 with 10 videos, or any
        // position with an empty list, becomes 0.
        if (currentPosition !in 0 until adapter!!.itemCount) currentPosition = 0
        findViewById<ImageView>(R.id.profile_player_back).setOnClickListener { onBackPressed() }
        pager = findViewById(R.id.profile_player_pager)
        pager!!.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager!!.adapter = adapter
        pager!!.setCurrentItem(currentPosition, false)
        pager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Runs before currentPosition changes, so the holder released is the one for the
                // page being left.
                currentHolder()?.let { adapter!!.releasePlayer(it) }
                currentPosition = position
                playCurrent()
            }
        })
        // View holders do not exist until the pager has laid out, so the first play waits for the
        // next frame.
        pager!!.post { playCurrent() }
        Logger.debug("ProfileVideoPlayerActivity", "opened $viewType with ${adapter!!.itemCount} videos at $currentPosition")
    }

    private fun currentHolder(): ProfileVideoPlayerAdapter.ProfileVideoViewHolder? {
        // Relies on ViewPager2's first child being its RecyclerView; null when that page is not
        // bound yet.
        val recycler = pager?.getChildAt(0) as? RecyclerView ?: return null
        return recycler.findViewHolderForAdapterPosition(currentPosition) as? ProfileVideoPlayerAdapter.ProfileVideoViewHolder
    }

    private fun playCurrent() {
        // getOrNull and the safe cast leave currentVideo null when the position is out of range or
        // the item is not a ContentListBean.
        currentVideo = adapter?.contentList?.getOrNull(currentPosition) as? ContentListBean
        currentHolder()?.let { adapter!!.playVideo(it) }
    }

    private fun pauseCurrent() {
        currentHolder()?.let { adapter!!.pauseVideo(it) }
    }

    fun getAdapter(): ProfileVideoPlayerAdapter? = adapter

    fun getCurrentPosition(): Int = currentPosition

    /** A share or login sheet closed: the current page shows its content again. */
    fun refreshCurrentViewHolder() {
        adapter?.notifyItemChanged(currentPosition)
        // Posted so playback starts after the rebind from notifyItemChanged has been laid out.
        pager?.post { playCurrent() }
    }

    /** Follows the creator of [content] ([followUserCode] follows [currentUserCode]); run again after a token refresh. */
    fun handleContent(context: Context, followUserCode: String, currentUserCode: String, content: ContentListBean) {
        ApiCallManager.getInstance(context).followUser(followUserCode, currentUserCode, 1, object : ProgressCallback {
            override fun onProgressChanged(percent: Int) {}
            override fun onFinished() {
                // Only the in-memory bean is marked as followed; no page is refreshed here.
                content.isFollowUser = 1
            }
        })
    }

    fun showLoginSheet() {
        // Looking up the "Login" tag first keeps repeated taps from stacking several login sheets.
        if (supportFragmentManager.findFragmentByTag("Login") == null) {
            LoginBottomSheet.newInstance("ProfileVideoPlayerActivity").show(supportFragmentManager, "Login")
        }
    }

    /** Storage is needed to save a video on Android 9 and older. */
    fun checkStoragePermissions() {
        // Android 10 and newer skip the request entirely; 101 is the request code used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
        }
    }

    /** Saves the video with its watermark through VideoDownloadService. */
    fun startVideoDownload(content: ContentListBean, downloadSource: String?, packageName: String?) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.please_check_internet_connection))
            return
        }
        val service = Intent(this, VideoDownloadService::class.java)
        service.putExtra("videoName", content.musicTitle)
        service.putExtra("videoId", content._id)
        service.putExtra("videoUrl", content.contentURL)
        service.putExtra("userName", content.userName)
        // From Android 8 the service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service) else startService(service)
    }

    /** The owner's caption edit was saved: the shown video takes the caption, tags, language and flags it returns. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful caption edit with data changes the shown video.
        if (requestCode != ProfileVideoPlayerAdapter.EDIT_DESCRIPTION || resultCode != RESULT_OK || data == null) return
        currentVideo?.let {
            it.contentDescription = data.getStringExtra("description")
            it.tagUsers = data.getStringExtra("tagUsers")
            it.language = data.getStringExtra("languageId")
            // A missing download flag keeps the old value, while a missing channel flag becomes
            // "0", stored as a string.
            it.isAllowDownload = data.getIntExtra("isDownloadAllowed", it.isAllowDownload)
            it.isChannelPermissionAllowed = data.getIntExtra("isChannelAllowed", 0).toString()
        }
        refreshCurrentViewHolder()
    }

    override fun onFlagChanged(isOne: Boolean) {
        refreshCurrentViewHolder()
    }

    override fun onPause() {
        super.onPause()
        // Only the current page is paused; its player is kept for onResume.
        pauseCurrent()
    }

    override fun onResume() {
        super.onResume()
        pager?.post { playCurrent() }
    }

    override fun onDestroy() {
        // Releases the visible page's player before the view is torn down.
        currentHolder()?.let { adapter!!.releasePlayer(it) }
        if (current?.get() === this) current = null
        super.onDestroy()
    }
}
