/*
 * Plays back a themed video built from recorded captures and a theme's shot list, lets the user
 * apply filter packages to one clip or all clips, and compiles the result for posting, sharing or
 * saving to the gallery. initViews reads the ThemeShootingModel from the intent, and buildTimeline
 * appends every shot to one video track, recording a ThemeClipItem for each. The clip strip and
 * the filter pager then act on those items through selectedIndex and currentClip. Every compile
 * goes through the same streaming context, so the flags pendingShare, postVideoPending,
 * adRequested, shareRequested and paused decide in onCompileFinished what happens to outputPath. A
 * share can also wait on an interstitial ad, and the ad's dismissal then carries out the share.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import app.adapter.SubPropPagerAdapter3
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CameraApiManager
import app.ar.ArBaseActivity
import app.callbacks.AssetApplyCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineVideoFx
import com.veltatix.engine.bean.ClipInfo
import com.veltatix.engine.bean.TimelineData
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import app.util.ShareUtils
import app.util.StorageUtils
import app.compile.CompileDialog
import container.AppContainer
import app.databinding.ThemeCapturePreviewBinding
import app.callback.ToggleCallback
import screen.ScreenUtils
import helpers.TimeUtils
import `in`.weldalix.vi_tok.activity.PostVideoActivity
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.jetcamera.templates.themeshootutils.ThemePlayView
import `in`.weldalix.vi_tok.jetcamera.templates.themeshootutils.ThemePreviewLiveWindow
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SubPropsListListener
import app.asset.MediaTimelineUtils
import app.collection.sheet.ShareContentBottomSheet
import themepreview.ThemeClipItem
import app.themepreview.ThemePreviewAdapter
import themepreview.ThemeTimelineHelper

class ThemePreviewActivity : ArBaseActivity() {

    private val logTag = ThemePreviewActivity::class.java.name
    private lateinit var backView: View
    private lateinit var compileView: View
    private lateinit var liveWindow: ThemePreviewLiveWindow
    private lateinit var playView: ThemePlayView
    private lateinit var clipsRecyclerView: RecyclerView
    private lateinit var filterSeekBar: SeekBar

    /**
     * Shown for compiles started by the share icon and the compile button. Its progress follows
     * onCompileProgress, and its cancel button stops the context and marks the activity paused.
     */
    private var progressDialog: CompileDialog? = null
    private var timeline: NvsTimeline? = null
    /**
     * Holds one item for each shot that was appended, in timeline order, plus an opening item at
     * index 0 when the theme has a title filter or caption. selectedIndex indexes into this list,
     * so item positions must match the adapter's positions.
     */
    private val clipList = ArrayList<ThemeClipItem>()
    private var pagerAdapter: SubPropPagerAdapter3? = null
    private var shootingModel: ThemeShootingModel? = null
    private var selectedIndex: Int = 0
    private val clipInfoList: java.util.ArrayList<ClipInfo> = java.util.ArrayList()
    /**
     * After selectClip this is the same object as clipList[selectedIndex], and the fx helpers
     * update both references. It starts as clipList[0] once the timeline is built.
     */
    private var currentClip: ThemeClipItem? = null
    private lateinit var editAdapter: ThemePreviewAdapter

    /**
     * Bound the range that is replayed after a filter is applied. Before any clip is selected they
     * are 0 and the timeline's full duration, which is set at the end of buildTimeline.
     */
    private var clipStart: Long = 0L
    private var clipEnd: Long = 0L
    private var selectedProp: Prop? = null
    /**
     * Set by onPause and by cancelling the progress dialog, and cleared only by the share icon.
     * While it is set, a finished share-icon compile does not open the share sheet.
     */
    private var paused = false
    /**
     * pendingShare and postVideoPending record which button started the current compile. Each
     * click sets one flag and clears the other, so onCompileFinished takes a single branch.
     */
    private var pendingShare = false
    private var videoRatio: Int = 0
    private var postVideoPending = false

    private lateinit var binding: ThemeCapturePreviewBinding

    private var interstitialAd: InterstitialAd? = null
    /**
     * shareRequested means an ad load was started and the share waits for the ad's callbacks.
     * adRequested lets the compile finish or the ad dismissal go on to share. A failed compile
     * resets both.
     */
    private var shareRequested = false
    private var adRequested = false
    /**
     * Hold the target chosen by startShare or startDefaultShare. An empty packageName sends the
     * result to the gallery export instead of ShareUtils.
     */
    private var shareText: String? = null
    private var packageName: String? = null
    /**
     * Path of the latest compile. It is replaced at each compile start and set to an empty string
     * after the post and default-share branches of onCompileFinished.
     */
    private var outputPath: String? = null


    /**
     * Wires the play control, the back and compile buttons, and the streaming context's playback
     * and compile callbacks. The compile callback is the single place where the result of every
     * compile is routed.
     */
    override fun setupListeners() {
        playView.setOnPlayClickListener(object : ThemePlayView.OnPlayClickListener {
            override fun onSeek(progressChange: Boolean, progress: Int, fromUser: Boolean) {
                if (progressChange) {
                    // A seek from the play control scales its progress value by 100000 to get a
                    // timeline position, so progress 25 seeks to 2,500,000.
                    streamingContext!!.seekTimeline(timeline, progress * 100000L, 0, 16)
                }
            }

            override fun onPlayToggled(playing: Boolean) {
                if (playing) {
                    // Resuming plays from the current position to the end of the timeline, not
                    // just the selected clip's range.
                    val timelineCurrentPosition: Long =
                        streamingContext!!.getTimelineCurrentPosition(timeline)
                    playTimelineRange(timeline, timelineCurrentPosition, timeline!!.duration)
                } else {
                    streamingContext!!.stop()
                }
            }
        })
        backView.setOnClickListener { view: View -> onBackClick(view) }
        compileView.setOnClickListener { view: View -> onCompileClick(view) }
        playView.playing = false
        streamingContext!!.setPlaybackCallback(object : NvsStreamingContext.PlaybackCallback {
            // At the end of playback the bar is pinned to the full duration and the icon goes back
            // to play before the helper seek runs.
            override fun onPlaybackEOF(timeline: NvsTimeline) {
                playView.currentProgress = timeline.duration
                playView.setPlayIcon(false)
                MediaTimelineUtils.seekTimeline(0, this@ThemePreviewActivity.timeline, streamingContext)
            }

            override fun onPlaybackStopped(p0: NvsTimeline) {
            }

            override fun onPlaybackPreloadingCompletion(p0: NvsTimeline) {
            }

        })
        // Reports the playback position, and that position drives the bar while the timeline
        // plays.
        streamingContext!!.setPlaybackCallback2({ timeline, i ->
            playView.currentProgress = i
        })
        streamingContext!!.setCompileCallback(object : NvsStreamingContext.CompileCallback {
            override fun onCompileProgress(timeline: NvsTimeline, i: Int) {
                progressDialog?.setProgress(i)
            }

            // The watermark is removed first, so a watermark added by compileAndShare appears only
            // in the compiled file and not in the preview that follows.
            override fun onCompileFinished(p0: NvsTimeline) {
                removeWatermark()
                progressDialog?.dismiss()
                // Share-icon branch. If the activity was paused or the dialog was cancelled in the
                // meantime, nothing opens. Otherwise the share sheet opens when a language is
                // already selected, and the loader is shown when it is not.
                if (pendingShare) {
                    pendingShare = false
                    if (paused) {

                    } else {
                        if (getPrefs().isLanguageSelected()) {
                            val contentListBean = ContentListBean()
                            contentListBean.userCode = getPrefs().getDeviceId()
                            contentListBean.contentURL = outputPath

                            showShareFragment(contentListBean, "ThemePreviewActivity")
                        } else {
                            showLoader()
                        }
                    }

                } else {
                    // Compile-button branch. The file goes to PostVideoActivity with request code
                    // 200, which onActivityResult matches to close this screen. If the file is
                    // missing nothing starts, but outputPath is still cleared below.
                    if (postVideoPending) {
                        postVideoPending = false
                        val outFile = if (!outputPath.isNullOrEmpty()) File(outputPath!!) else null
                        if (outFile != null && outFile.exists()) {
                            val intent = Intent(this@ThemePreviewActivity, PostVideoActivity::class.java)
                            intent.putExtra("mp4Url", outFile.absolutePath)
                            intent.putExtra(AppConstants.videoPathKey, outFile.absolutePath)
                            val clips = ArrayList<WkVideoClip>()
                            val clip = WkVideoClip()
                            clip.clipPath = outFile.absolutePath
                            clips.add(clip)
                            intent.putParcelableArrayListExtra("recordedVideoClips", clips)
                            startActivityForResult(intent, 200)
                        }
                    } else if (adRequested && !shareRequested && !packageName.isNullOrEmpty()) {
                        shareOrFinish()
                        adRequested = false
                        return
                    } else if (adRequested && !shareRequested) {
                        val content = ContentListBean()
                        content.userCode = getPrefs().getDeviceId()
                        content.contentURL = outputPath
                        shareContent(content)
                        adRequested = false
                        return
                    } else if (shareRequested) {
                        return
                    } else {
                        // Reached when none of the routing flags is set. The share sheet opens
                        // with the new file.
                        val content = ContentListBean()
                        content.userCode = getPrefs().getDeviceId()
                        content.contentURL = outputPath
                        showShareFragment(content, "CameraPreviewActivity")
                    }

                    // Reached only after the post branch and the default share sheet, because the
                    // ad branches return earlier.
                    outputPath = ""
                }

            }

            // Clearing the ad and share flags keeps a later compile from being routed through a
            // stale share.
            override fun onCompileFailed(p0: NvsTimeline) {
                progressDialog?.dismiss()
                removeWatermark()
                hideLoading()
                shareRequested = false
                adRequested = false
            }

        })
        // Compiles the whole timeline to a fresh path and clears paused. After this click, only a
        // later pause or cancel suppresses the share sheet.
        binding.shareIcon.setOnClickListener { v: View ->
            pendingShare = true
            postVideoPending = false
            paused = false
            progressDialog?.show()
            outputPath = MediaTimelineUtils.getVideoOutputPath(this)
            streamingContext!!.compileTimeline(
                timeline!!, 0, timeline!!.duration, outputPath,
                3,
                1,
                0
            )
        }
    }

    /**
     * Needs the views found in initParams. The model must be read from the intent before
     * buildTimeline, which returns early without it. The adapter is built after buildTimeline
     * because it shows clipList.
     */
    override fun initViews() {
        filterSeekBar.max = 100
        filterSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The 0..100 seek value maps to a 0..1 intensity on the current clip's filter, so
                // 40 gives 0.4. Nothing happens when the clip has no filter.
                currentClip?.filterFx?.setFilterIntensity(progress / 100f)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            shootingModel =
                extras!!.getSerializable("ThemeShootingModel") as ThemeShootingModel?
        }
        liveWindow.setFillMode(3)
        buildTimeline()
        // The progress maximum comes from the built timeline, so this call has to follow
        // buildTimeline.
        playView.setProgressMax(timeline)

        clipsRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        // currentClip stays null when buildTimeline added no items.
        if (clipList.isNotEmpty()) {
            currentClip = clipList[0]
        }

        val adapter = ThemePreviewAdapter(clipList, this)
        this.editAdapter = adapter
        clipsRecyclerView.setAdapter(adapter)
        // The strip starts with item 0 selected, which matches currentClip and selectedIndex 0.
        adapter.setSelectedPosition(0)
        adapter.setOnItemClickListener(object : ThemePreviewAdapter.OnItemClickListener {
            // Selecting a clip unchecks apply-to-all and plays that clip's range. It also turns
            // the pager to the page its filter came from and marks the clip's package on the
            // visible page.
            override fun onItemSelected(i: Int) {
                binding.filterCheckBox.isChecked = false
                if (i < clipList.size) {
                    selectClip(clipList[i], i)
                    if (clipList[i].pageIndex >= 0) {
                        binding.filterViewPager.currentItem = clipList[i].pageIndex
                    }
                    binding.filterViewPager.currentItem = clipList[i].pageIndex
                    pagerAdapter?.getCurrentFragment()?.setSelectedPackageId(clipList[i].packageId)
                }

            }
        })
        // Any dismissal resets the progress and stops the context, and the cancel button also
        // marks the activity paused.
        this.progressDialog = CompileDialog(this)
        progressDialog!!.setOnDismissListener { dialog: DialogInterface -> onProgressDialogDismiss(dialog)}
        progressDialog?.setListener { view: View -> onProgressDialogCancel(view) }

        // Loads the Filters prop in the background, so the filter pager appears only after its
        // sub-props arrive.
        loadSelectedProp()
    }

    private var shareFragment: ShareContentBottomSheet? = null

    /**
     * Reuses a sheet already registered under the tag, and in that case the contentListBean passed
     * here is ignored. The sheet is shown only when it is neither added nor visible, so repeated
     * compiles do not stack sheets. Any exception is logged.
     */
    fun showShareFragment(contentListBean: ContentListBean, ActivityName: String) {
        try {
            val tag = "shareContent"

            // Get existing fragment instance from fragment manager
            val existingFragment = supportFragmentManager.findFragmentByTag(tag)

            // If fragment instance is null, create new instance
            if (existingFragment == null) {
                shareFragment =
                    ShareContentBottomSheet.newInstance(contentListBean, ActivityName)
            } else {
                // If fragment instance already exists, set it to the existing instance
                shareFragment = existingFragment as ShareContentBottomSheet
            }

            // Show the fragment if it's not already added and not visible
            if (shareFragment != null && !shareFragment!!.isAdded && !shareFragment!!.isVisible) {
                shareFragment!!.show(supportFragmentManager, tag)
            }
        } catch (e: Exception) {
            Logger.error("CameraPreviewActivity", e)
        }
    }

    /**
     * Inflates the binding that adjustPreviewSize and the listeners use, so it must run before
     * initParams.
     */
    override fun createContentView(): View {
        binding = ThemeCapturePreviewBinding.inflate(LayoutInflater.from(this))
        return binding.root

    }

    override fun loadData() {

    }

    /**
     * Finds the views by id, then sizes the preview window. binding must already be inflated at
     * this point.
     */
    override fun initParams() {
        backView = findViewById(R.id.theme_back)
        compileView = findViewById(R.id.theme_compile)
        liveWindow = findViewById(R.id.themePreviewWindow)
        playView = findViewById(R.id.theme_play_view)
        clipsRecyclerView = findViewById(R.id.rl_theme_clips)
        filterSeekBar = findViewById(R.id.theme_filter_seek)
        adjustPreviewSize()
    }

    /**
     * Sizes the preview as a portrait box. The width is the screen width minus four dp5 margins,
     * divided by 1.7, and the height is 16/9 of that. For a 1080 px screen with 13 px margins, the
     * width is (1080 - 52) / 1.7 ≈ 604 and the height ≈ 1075.
     */
    private fun adjustPreviewSize() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val marginHorizontal = resources.getDimension(R.dimen.dp5).toInt()
        val totalMarginHorizontal = marginHorizontal * 2 * 2
        val desiredWidth = ((ScreenUtils.getScreenWidth() - totalMarginHorizontal) / 1.7).toFloat()


        val desiredHeight: Float = (16 * desiredWidth / 9)
        val params = FrameLayout.LayoutParams(desiredWidth.toInt(), desiredHeight.toInt())
        binding.themePreviewWindow.layoutParams = params
    }

    /**
     * Builds the filter pager from the loaded sub-props and links it to the tab layout in both
     * directions. It then marks the current clip's package on the visible page.
     */
    private fun setupPager(props: SubPropList) {
        try {
            val fragmentManager: FragmentManager = supportFragmentManager

            pagerAdapter = SubPropPagerAdapter3(fragmentManager, object : AssetApplyCallback {
                override fun onApply(
                    assetDownloaded: PackageInstallation, asset: Asset?,
                    fragment: AssetsApply?
                ) {
                    // The previous filter is removed before the new one is added, so a clip
                    // carries only one filter fx from this pager. With the checkbox checked every
                    // clip is cleared and each gets its own fx. Otherwise only the selected clip
                    // changes.
                    val packageId = assetDownloaded.packageId

                    Logger.warn("filterapplied", packageId!!)
                    try {
                        pagerAdapter?.getCurrentFragment()?.getAdapter()?.notifyDataSetChanged()
                        if (binding.filterCheckBox.isChecked) {
                            clearAllClipFx()
                        } else {
                            clearCurrentClipFx()
                        }
                        if (binding.filterCheckBox.isChecked) {
                            applyPackageToClips(assetDownloaded.packageId, asset)
                        } else {
                            applyPackageToCurrentClip(assetDownloaded.packageId, asset)
                        }
                        // Shows the change at once by seeking to clipStart and playing
                        // clipStart..clipEnd. Until a clip is selected, that range is the whole
                        // timeline.
                        streamingContext!!.seekTimeline(timeline, clipStart, 0, 0x10)
                        playTimelineRange(timeline, clipStart, clipEnd)
                        playView.setPlayIcon(true)
                        refreshEditAdapter()
                    } catch (e: Exception) {
                        Logger.error(logTag, e)
                    }
                }

                // Hides the intensity bar and removes the filters, from all clips or from the
                // selected one depending on the checkbox.
                override fun onDone() {
                    filterSeekBar.visibility = View.GONE
                    filterSeekBar.isEnabled = false
                    // When the checkbox is checked, the filter was applied to all clips
                    if (binding.filterCheckBox.isChecked) {
                        clearAllClipFx()

                    } else {
                        clearCurrentClipFx()
                    }
                    refreshEditAdapter()
                }
            }, props, selectedProp)

            // The page listener moves the tabs when the user swipes, and the tab listener moves
            // the pager when a tab is tapped.
            binding.filterViewPager.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(binding.filterTabLayout)
            )

            binding.filterTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.filterViewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            binding.filterViewPager.adapter = pagerAdapter
            binding.filterTabLayout.setupWithViewPager(binding.filterViewPager)
            pagerAdapter?.getCurrentFragment()?.setSelectedPackageId(currentClip?.packageId)

        } catch (e: Exception) {
            Logger.error("StickerBottomSheet", e)
        }
    }

    /**
     * Stops playback and clears cached resources before the screen closes.
     */
    private fun onBackClick(view: View) {
        streamingContext!!.stop()
        streamingContext!!.clearCachedResources(true)
        finish()
    }

    /**
     * Compiles the whole timeline for posting. postVideoPending routes the finished file to
     * PostVideoActivity.
     */
    private fun onCompileClick(view: View) {
        postVideoPending = true
        pendingShare = false
        progressDialog?.show()
        outputPath = MediaTimelineUtils.getVideoOutputPath(this)
        streamingContext!!.compileTimeline(
            timeline!!,
            0,
            timeline!!.duration,
            outputPath,
            3,
            1,
            0
        )
    }

    /**
     * Cancelling marks the activity paused, so a finished share compile will not open the sheet.
     * It then stops the context and closes the dialog.
     */
    private fun onProgressDialogCancel(view: View) {
        paused = true
        streamingContext?.stop()
        progressDialog?.dismiss()
    }

    /**
     * Every dismissal, whether by cancel or by a finished compile, resets the progress to 0 for
     * the next compile and stops the context.
     */
    private fun onProgressDialogDismiss(dialog: DialogInterface) {
        progressDialog?.setProgress(0)
        streamingContext?.stop()
    }

    override fun onClick(view: View) {

    }

    override fun onFlagChanged(flagChanged: Boolean) {

    }

    /**
     * Adds the logo as a timeline watermark, using a cached copy of the bitmap. Only the fallback
     * compile in compileAndShare calls this, and both compile callbacks remove the watermark.
     */
    private fun addWatermark() {
        try {
            val bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_wakau)
            val watermark = MediaTimelineUtils.saveBitmapToCache(this, bitmap)
            timeline?.addWatermark(watermark, 0, 54, 1f, 0, 11, 11)
        } catch (ex: java.lang.Exception) {
            Logger.error(logTag, ex)
        }

    }

    private fun removeWatermark() {
        timeline?.deleteWatermark()
    }

    /**
     * Stores the share target, adds the watermark when isFallback is true, shows the loading layer
     * and compiles the whole timeline to a new path. adRequested and shareRequested then route the
     * result in onCompileFinished.
     */
    private fun compileAndShare(isFallback: Boolean, shareText: String, packageName: String) {
        this@ThemePreviewActivity.shareText = shareText
        this@ThemePreviewActivity.packageName = packageName
        try {
            if (isFallback) {
                addWatermark()
            }
            showLoading()
            StorageUtils.getVideoDownloadDirectoryForShare(this)
            this.outputPath = MediaTimelineUtils.getVideoOutputPath(this)
            streamingContext!!.compileTimeline(
                timeline!!,
                0,
                timeline!!.duration,
                this@ThemePreviewActivity.outputPath,
                3,
                1,
                0
            )
        } catch (e: Exception) {
            Logger.warn("CameraPreviewActivity", e.toString())
        }

    }
    private fun hideLoading() {
        binding.loadingLayout.visibility = android.view.View.GONE
    }

    /**
     * Loads an interstitial ad and shows it as soon as it loads. The stored shareText and
     * packageName are read again when the ad is dismissed.
     */
    private fun loadInterstitialAd(shareText: String, packageName: String) {
        var adRequest = AdRequest.Builder().build()

        this@ThemePreviewActivity.shareText = shareText
        this@ThemePreviewActivity.packageName = packageName

        InterstitialAd.load(this, "YOUR_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
            // A load failure hides the loading view and sets the same flags as a dismissal, so
            // sharing then depends on the compile finishing.
            override fun onAdFailedToLoad(adError : LoadAdError) {
                Logger.info("GooGleAdd",adError.toString())
                interstitialAd = null
                adRequested = true
                shareRequested = false
                hideLoading()
            }

            override fun onAdLoaded(ad : InterstitialAd) {
                ad.show(this@ThemePreviewActivity)
                this@ThemePreviewActivity.interstitialAd = ad
                interstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override  fun onAdClicked() {
                        Logger.info("show_Ads", "Ad was clicked.")
                    }

                    // Dismissal clears shareRequested and carries out the share itself: a gallery
                    // export when packageName is empty, otherwise shareOrFinish. A compile that
                    // finished while the ad was pending returned early, which is why the share
                    // happens here.
                    override fun onAdDismissedFullScreenContent() {
                        Logger.info("show_Ads", "Ad dismissed fullscreen content.")
                        interstitialAd = null
                        adRequested = true
                        shareRequested = false
                        val pkg = this@ThemePreviewActivity.packageName
                        if (pkg.isNullOrEmpty()) {
                            val content = ContentListBean()
                            content.userCode = getPrefs().getDeviceId()
                            content.contentURL = outputPath
                            shareContent(content)
                        } else {
                            shareOrFinish()
                        }
                    }

                    // A show failure sets the same flags as a dismissal but starts no share. A
                    // compile that finishes afterwards then takes the adRequested branch.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Logger.warn("show_Ads", "Ad failed to show fullscreen content.")
                        interstitialAd = null
                        adRequested = true
                        shareRequested = false
                    }

                    override fun onAdImpression() {
                        Logger.info("show_Ads", "Ad recorded an impression.")
                    }

                    // The loading layer is hidden only once the ad is actually on screen.
                    override fun onAdShowedFullScreenContent() {
                        Logger.info("show_Ads", "Ad showed fullscreen content.")
                        hideLoading()
                    }
                }
            }
        })

    }


    /**
     * Shows the loading layer and starts its animation. hideLoading only hides the layout.
     */
    private fun showLoading() {
        binding.loadingLayout.visibility = android.view.View.VISIBLE
        AppUtils2.setLoadingAnimation(true,binding.loadingAnimation )
    }
    /**
     * Builds the timeline from TimelineData's captures and the theme's shots. Each shot becomes
     * one or more clips on a single video track. Then the opening and ending effects, the shot and
     * theme effects and the timeline filter are added. It stops early with clipList empty when the
     * timeline or track can't be created, the model is missing or the model has no shots.
     */
    private fun buildTimeline() {
        streamingContext!!.clearCachedResources(false)
        // The recorded captures are used in order by the placeholder shots below.
        clipInfoList.addAll(TimelineData.getInstance().clipInfoData)
        this.videoRatio = TimelineData.getInstance().videoRatio
        val videoEditResolution = TimelineData.getInstance().videoResolution
        if (streamingContext == null) return
        // The timeline uses square pixels, 30 fps and 44.1 kHz stereo audio. The resolution itself
        // comes from TimelineData.
        videoEditResolution.imagePAR = NvsRational(1, 1)
        val videoFps = NvsRational(30, 1)
        val audioResolution = NvsAudioResolution()
        audioResolution.sampleRate = 44100
        audioResolution.channelCount = 2
        this.timeline =
            streamingContext!!.createTimeline(videoEditResolution, videoFps, audioResolution)
        if (this.timeline == null) {
            Logger.warn(this.logTag, "createTimeline failed!")
            return
        }
        val videoTrack = this.timeline!!.appendVideoTrack()
        if (videoTrack == null) {
            Logger.warn(this.logTag, "createTimeline appendVideoTrack failed!")
            return
        }
        if (this.shootingModel == null) {
            Logger.warn(this.logTag, "createTimeline failed mThemeShootingModel ==null!")
            return
        }
        if (clipInfoList == null) {
            Logger.warn(this.logTag, "createTimeline failed clipInfoData ==null!")
            return
        }

        val shotInfos = this.shootingModel!!.shotInfos
        if (shotInfos.size == 0) {
            Logger.warn(
                this.logTag,
                "createTimeline failed shotInfos == null || shotInfos.size() == 0!"
            )
            return
        }
        // videoIndex walks through clipInfoList, and each placeholder shot takes the next capture.
        // For example, shots [fixed, placeholder, placeholder] with two captures take captures 0
        // and 1. A placeholder left without a capture keeps its own source.
        var videoIndex = 0
        val length: Int = shotInfos.size
        for (i in 0..<length) {
            val clipItem = ThemeClipItem()
            val shotInfo = shotInfos[i]
            if (shotInfo == null) {
                Logger.warn(this.logTag, "shotInfo ==null \uff01\uff01!|position=$i")
            } else {
                if (shotInfo.canPlaced()) {
                    //placeholder
                    if (videoIndex < clipInfoList.size) {
                        shotInfo.source = clipInfoList[videoIndex].filePath
                        videoIndex++
                    }
                }
                // A placeholder's source is the capture that fills it (set just above).
                val realPath: String?
                if (shotInfo.canPlaced()) {
                    realPath = shotInfo.source
                } else {
                    realPath =
                        this.shootingModel!!.folderPath + File.separator + shotInfo.source //正常视频
                }
                // The shot starts where the timeline currently ends, because every shot's clips
                // are appended to the end of the one track.
                val startTime = this.timeline!!.duration
                clipItem.setStartTime(startTime)

                // With speed ranges, the source is cut into plain and speed-changed segments.
                // sourceTime is the source position, in milliseconds, where the previous segment
                // ended.
                val speeds = shotInfo.speed
                if (speeds != null && speeds.size > 0) {
                    // 有变速
                    val speedsLength = speeds.size
                    // 上一段变速结束时间
                    var sourceTime: Long = 0
                    for (j in 0..<speedsLength) {
                        val speedInfo = speeds[j] ?: continue
                        // A range's length after the change is its source length times the mean of
                        // its two speeds. A 2000 ms range with speeds 1 and 2 gives 2000 * 3 / 2 =
                        // 3000.
                        val time =
                            TimeUtils.toMillis(speedInfo.start)
                        // 原始区间时长
                        val sourceDuration = TimeUtils.toMillis(
                            speedInfo.end
                        ) - TimeUtils.toMillis(speedInfo.start)
                        // 变速后区间时长
                        val desDuration =
                            (sourceDuration * (speedInfo.speed1 + speedInfo.speed0) / 2).toLong()
                        // 补充前面不变速区间
                        if (this.timeline!!.duration - clipItem.getStartTime() < time) {
                            // If the shot has produced less than the range's start time, a plain
                            // segment first fills the gap up to that start. With nothing appended
                            // yet and a start of 1000, source 0..1000 is appended and sourceTime
                            // moves to 1000.
                            val desTime =
                                sourceTime + (time - (this.timeline!!.duration - clipItem.getStartTime()))
                            val videoClip =
                                videoTrack.appendClip(realPath, sourceTime * 1000, desTime * 1000)
                            if (videoClip == null) {
                                Logger.warn(
                                    this.logTag,
                                    "createTimeline VideoTrack.appendClip changeSpeed failed!"
                                )
                                // A failed gap segment skips this whole speed range, and
                                // sourceTime stays where it was.
                                continue
                            }
                            if (!TextUtils.isEmpty(this.shootingModel!!.music)) {
                                //有音乐不需要原声
                                videoClip.setVolumeGain(0f, 0f)
                            }
                            sourceTime = desTime
                        }

                        // The segment's source end is sourceTime plus desDuration, and all times
                        // are multiplied by 1000 for appendClip. changeVariableSpeed then applies
                        // speed0 and speed1 to the new clip.
                        val sourceEndTime = sourceTime + desDuration
                        val videoClip = videoTrack.appendClip(
                            realPath,
                            sourceTime * 1000,
                            sourceEndTime * 1000
                        )
                        if (videoClip != null) {
                            if (!TextUtils.isEmpty(this.shootingModel!!.music)) {
                                //有音乐不需要原声
                                videoClip.setVolumeGain(0f, 0f)
                            }
                            videoClip.changeVariableSpeed(
                                speedInfo.speed0,
                                speedInfo.speed1,
                                true
                            )
                            sourceTime = sourceEndTime
                            continue
                        }
                        Logger.warn(
                            this.logTag,
                            "createTimeline VideoTrack.appendClip changeSpeed failed!"
                        )
                    }
                    //补充变速之后剩余部分
                    if (sourceTime < shotInfo.needDuration) {
                        // Whatever is left up to needDuration is appended at normal speed. For
                        // example, sourceTime 3000 with needDuration 5000 appends source
                        // 3000..5000.
                        val videoClip = videoTrack.appendClip(
                            realPath,
                            sourceTime * 1000,
                            (shotInfo.needDuration)*1000
                        )
                        if (videoClip != null) {
                            if (!TextUtils.isEmpty(this.shootingModel!!.music)) {
                                //有音乐不需要原声
                                videoClip.setVolumeGain(0f, 0f)
                            }
                        } else {
                            Logger.warn(
                                this.logTag,
                                "createTimeline VideoTrack.appendClip changeSpeed failed!"
                            )
                            continue
                        }
                    }
                } else {
                    // Without speed ranges, the shot is its first needDuration milliseconds.
                    val videoClip = videoTrack.appendClip(realPath, 0, shotInfo.needDuration*1000)
                    if (videoClip == null) {
                        Logger.warn(
                            this.logTag,
                            "createTimeline VideoTrack.appendClip failed!"
                        )
                        continue
                    }
                    if (!TextUtils.isEmpty(this.shootingModel!!.music)) {
                        //有音乐不需要原声
                        videoClip.setVolumeGain(0f, 0f)
                    }
                }
                //=======================镜头字幕===================================
                val shotCaption = shotInfo.compoundCaption
                // A shot caption spans from the shot's start to the current end of the timeline,
                // which covers exactly this shot's clips.
                if (!TextUtils.isEmpty(shotCaption)) {
                    clipItem.setCaptionFx(
                        this.timeline!!.addCompoundCaption(
                            startTime,
                            this.timeline!!.duration,
                            shotCaption
                        )
                    )
                }
                // Extends the item by what this shot added to the timeline. The thumbnail is taken
                // one fifth of the way into that span, so a start of 4,000,000 with a duration of
                // 2,500,000 grabs the frame at 4,500,000.
                val clipDuration = this.timeline!!.duration - startTime
                clipItem.extendDuration(clipDuration)
                val image = streamingContext!!.grabImageFromTimeline(
                    timeline,
                    startTime + clipItem.getDuration() / 5,
                    NvsRational(1, 1)
                )
                clipItem.setThumbnail(image)
                //add to clips
                this.clipList.add(clipItem)
            }
        }
//         * 片头
//         * <3.1>片头字幕（有字幕主题才有字幕）
//         * <3.2>片头时间特效
//         * <3.3>片头时长是从工程开始的，0-片头时长
        val clipItem = ThemeClipItem()
        // The opening item starts at 0 and is extended by titleCaptionDuration. It is extended
        // again by the title filter's length and by titleCaptionDuration when each of those is
        // present.
        val title_content = this.shootingModel!!.titleCaptionDuration
        val videoFx_content = shootingModel!!.titleCaption

        val title_fx = this.shootingModel!!.titleFilter
        val title_fx_dur = this.shootingModel!!.titleFilterDuration
        val cover = this.shootingModel!!.titleCover
        clipItem.extendDuration(title_content)
        clipItem.setStartTime(0)
        clipItem.setType(100)

        var bTitle = false
        if (!TextUtils.isEmpty(title_fx)) {
            // The title filter runs from 0 for its duration, which is converted to milliseconds
            // and then multiplied by 1000.
            clipItem.setFilterFx(
                this.timeline!!.addPackagedTimelineVideoFx(
                    0,
                    TimeUtils.toMillis(title_fx_dur) * 1000,
                    title_fx
                )
            )
            clipItem.extendDuration(TimeUtils.toMillis(title_fx_dur))
            bTitle = true
        }
        if (!TextUtils.isEmpty(cover)) {
            val coverFullPath =
                this.shootingModel!!.folderPath + File.separator + this.shootingModel!!.titleCover

            clipItem.coverPath = coverFullPath
        }
        if (!TextUtils.isEmpty(videoFx_content)) {
            clipItem.setCaptionFx(
                this.timeline!!.addCompoundCaption(
                    0,
                    title_content * 1000,
                    videoFx_content
                )
            )
            clipItem.extendDuration(title_content)
            bTitle = true
        }

        // The opening item is listed only when it has a filter or a caption. It goes first because
        // it starts at 0.
        if (bTitle) {
            this.clipList.add(0, clipItem)
        }
//         * 片尾
//         * <4.1>片尾时间特效
//         * <4.2>片尾字幕

        val clip = ThemeClipItem()
        val ending_fx = this.shootingModel!!.endingFilter
        val ending_content_fx = this.shootingModel!!.endingCaption
        clip.setType(102)
        // The ending span sits at the end of the timeline. Its start is the timeline duration
        // minus endingFilterLen in milliseconds times 1000, so a 15,000,000 timeline with a 2000
        // ms ending starts it at 13,000,000.
        val ending_time =
            TimeUtils.toMillis(this.shootingModel!!.endingFilterLen)

        clip.extendDuration(ending_time)
        clip.setStartTime(this.timeline!!.duration - clip.getDuration() * 1000)
        //片尾封面
        if (!TextUtils.isEmpty(this.shootingModel!!.endingCover)) {
            val coverFullPath =
                this.shootingModel!!.folderPath + File.separator + this.shootingModel!!.endingCover
            clip.coverPath = coverFullPath
        } else {
            // Without an ending cover, the theme's own cover is used.
            clip.coverPath = this.shootingModel!!.cover
        }
        // The ending filter and caption are both added from that start, and the caption also
        // extends the item.
        if (!TextUtils.isEmpty(ending_fx)) {
            clip.setFilterFx(
                this.timeline!!.addPackagedTimelineVideoFx(
                    clip.getStartTime(),
                    TimeUtils.toMillis(this.shootingModel!!.endingFilterLen) * 1000,
                    ending_fx
                )
            )
        }
        if (!TextUtils.isEmpty(ending_content_fx)) {
            clip.setCaptionFx(
                this.timeline!!.addCompoundCaption(
                    clip.getStartTime(),
                    this.shootingModel!!.endingCaptionDuration * 1000,
                    ending_content_fx
                )
            )
            clip.extendDuration(this.shootingModel!!.endingCaptionDuration)
        }
        //=======================镜头特效===================================

        ThemeTimelineHelper.applyShots(videoTrack, shotInfos)
        //=======================故事线特效===================================
        ThemeTimelineHelper.applyTheme(this.timeline!!, this.shootingModel!!)

        ThemeTimelineHelper.applyTimelineFilter(this.timeline!!, this.shootingModel!!.timelineFilter)


        // The preview is connected only after the timeline is built. clipEnd becomes the full
        // duration, so filter replays cover the whole timeline until a clip is selected.
        streamingContext!!.connectTimelineWithLiveWindow(this.timeline, liveWindow)
        clipEnd = timeline!!.duration

        MediaTimelineUtils.seekTimeline(200, this.timeline!!, streamingContext!!)

    }

    /**
     * Makes the clip current, sets clipStart..clipEnd to its span and plays it. Seeking on the
     * play control is disabled and the intensity bar is hidden.
     */
    private fun selectClip(clip: ThemeClipItem?, position: Int) {
       if(clip==null) return
            playView.setProgressEnable(false)
            currentClip = clip
            selectedIndex = position
            clipStart = clip.getStartTime()
            clipEnd = clip.getStartTime() + clip.getDuration()
            playTimelineRange(timeline, clipStart, clipEnd)
            playView.setPlayIcon(true)
        clipsRecyclerView.visibility = View.VISIBLE
        filterSeekBar.isEnabled = false
        filterSeekBar.visibility = View.GONE
    }

    /**
     * Pushes the changed filter state in clipList to the clip strip.
     */
    private fun refreshEditAdapter() {
        editAdapter.updateItems(clipList)
    }

    /**
     * Saves the compiled file to the gallery instead of sharing it, then hides the loading layer
     * and confirms with a toast. contentURL must not be null.
     */
    fun shareContent(contentListBean: ContentListBean?) {
        val contentURL = contentListBean?.contentURL
        MediaTimelineUtils.exportVideoToGallery(contentURL!!, this)
        hideLoading()
        AppUtils.showToast(this, getString(R.string.video_saved_in_gallery))
    }

    /**
     * Shares outputPath to the chosen app when the text, the package and the path are all set.
     * Otherwise it keeps the loading layer shown.
     */
    fun shareOrFinish() {
        val text = shareText
        val pkg = packageName
        if (text != null && !pkg.isNullOrEmpty() && outputPath != null) {
            hideLoading()
            ShareUtils.shareFile(this, outputPath!!, text, pkg)
        } else {
            showLoading()
        }
    }

    /**
     * Until the fallback preference is set, a confirmation dialog picks one of two paths.
     * onLoadStarted compiles with the watermark and shares when the compile finishes.
     * onLoadFinished loads an ad and compiles without the watermark, sharing through the ad
     * callbacks and onCompileFinished. Once the preference is set, the ad path runs directly.
     */
    fun startShare(shareText_one: String, packageName: String) {
        if (!getPrefs().isAvatarFallbackSet()) {
            AppDialogUtils.showConfirmationDialog(this@ThemePreviewActivity, true, object : ToggleCallback {
                // Checking the box stores the preference, so later shares skip the dialog.
                override fun onToggled(isChecked: Boolean) {
                    Logger.warn("CameraPreviewActivity", "checkValue $isChecked")
                    if (isChecked) getPrefs().setAvatarFallbackSet(isChecked)
                }

                override fun onLoadStarted() {
                    adRequested = true
                    compileAndShare(true, shareText_one, packageName)
                }

                override fun onLoadFinished() {
                    loadInterstitialAd(shareText_one, packageName)
                    shareRequested = true
                    compileAndShare(false, shareText_one, packageName)
                }
            })
            return
        } else {
            loadInterstitialAd(shareText_one, packageName)
            shareRequested = true
            compileAndShare(false, shareText_one, packageName)
        }
    }

    /**
     * Same choice for the default share, but with an empty target, so results go to the gallery.
     * The watermark path compiles now, while the ad path only loads the ad and compiles nothing
     * here.
     */
    fun startDefaultShare() {
        if (!getPrefs().isCachedAvatarFlag()) {
            AppDialogUtils.showConfirmationDialog(
                this@ThemePreviewActivity,
                false,
                object : ToggleCallback {
                    override fun onToggled(isChecked: Boolean) {
                        if(isChecked) getPrefs().setCachedAvatarFlag(isChecked)
                    }

                    override fun onLoadStarted() {
                        adRequested = true
                        compileAndShare(true, "", "")
                    }

                    override fun onLoadFinished() {
                        showLoading()
                        loadInterstitialAd("", "")
                        shareRequested = true
                    }
                })
        } else {
            showLoading()
            loadInterstitialAd("", "")
            shareRequested = true
        }
    }
    /**
     * Looks up the prop named Filters in the local database, then requests its sub-props on the
     * main thread. The pager is built only on success, and an error leaves it empty.
     */
    fun loadSelectedProp() {
        CoroutineScope(Dispatchers.IO).launch {
            val appContainer: AppContainer = AppContainer.get(this@ThemePreviewActivity)
            val props = appContainer.database.propDao.props
            if (props.isNotEmpty()) {
                // firstOrNull leaves selectedProp null when no prop is named Filters. The query
                // runs on IO, and the request and pager setup run on Main.
                selectedProp = props.firstOrNull { it.name.isNotEmpty() && it.name == "Filters" }
            }
            withContext(Dispatchers.Main) {
                selectedProp?.let {
                    CameraApiManager.obtain(this@ThemePreviewActivity).getSubPropsList(
                        1,
                        it._id,
                        object : SubPropsListListener {
                            override fun onSubPropsLoaded(subPropsListResponse: SubPropList, loadMoreCount: Int) {
                                setupPager(subPropsListResponse)
                            }

                            override fun onSubPropsError(message: String, loadMoreCount: Int) {
                            }
                        },
                        it.name
                    )
                }
            }
        }

    }

    /**
     * Removes every clip's filter fx from the timeline and resets each item's package and page to
     * 0. After a selection, currentClip is one of these items.
     */
    fun clearAllClipFx() {
        for (clip in clipList) {
            clip.filterFx?.let {
                timeline!!.removeTimelineVideoFx(it)
                clip.setFilterFx(null)
            }
            clip.setFilterFx(null)
            clip.packageId = null
            clip.pageIndex = 0
        }
        currentClip?.setFilterFx(null)
    }
    /**
     * Removes the selected clip's filter fx from the timeline. currentClip and
     * clipList[selectedIndex] are checked separately, so the fx is removed even when only one of
     * the two references holds it.
     */
    fun clearCurrentClipFx() {
        currentClip?.let {
            if (it.filterFx != null) {
                timeline!!.removeTimelineVideoFx(it.filterFx!!)
                it.setFilterFx(null)
                it.packageId = null
                clipList[selectedIndex].setFilterFx(null)
                clipList[selectedIndex].packageId = null
                clipList[selectedIndex].pageIndex = 0
            }
        }
        clipList[selectedIndex].filterFx?.let {
            timeline!!.removeTimelineVideoFx(it)
            clipList[selectedIndex].setFilterFx(null)
            clipList[selectedIndex].setFilterFx(null)
            currentClip?.setFilterFx(null)
            currentClip?.packageId = null
            clipList[selectedIndex].packageId = null
            clipList[selectedIndex].pageIndex = 0
        }
    }
    /**
     * Adds the package as an fx over the current clip's span. The fx, the package id and the
     * current pager page are stored on the list item, so reselecting the clip reopens that page.
     */
    fun applyPackageToCurrentClip(packageId: String, asset: Asset?) {
        try {
            val filterFx = timeline!!.addPackagedTimelineVideoFx(currentClip!!.getStartTime(), currentClip!!.getDuration(), packageId)
            clipList[selectedIndex].setFilterFx(filterFx)

            currentClip?.setFilterFx(filterFx)
            clipList[selectedIndex].packageId = asset!!.packageId
            clipList[selectedIndex].pageIndex = binding.filterViewPager.currentItem
        } catch (ex: Exception) {
            Logger.error(logTag, ex)
        }
    }
    /**
     * Adds a separate fx for each item over its own span, all with the same package and page, then
     * points currentClip at the selected item's fx.
     */
    fun applyPackageToClips(packageId: String, asset: Asset?) {
        try {
            for (i in clipList.indices) {
                val clShot = clipList[i]

                val filterFx: NvsTimelineVideoFx =
                    timeline!!.addPackagedTimelineVideoFx(clShot.getStartTime(), clShot.getDuration(), packageId)
                clipList[i].setFilterFx(filterFx)
                clipList[i].packageId = asset!!.packageId
                clipList[i].pageIndex = binding.filterViewPager.currentItem
            }
            currentClip?.setFilterFx(clipList[selectedIndex].getFilterFx())
        } catch (ex: java.lang.Exception) {
            Logger.error(logTag, ex)
        }
    }

    /**
     * Starts playback from the given position. The third argument is the end position, which
     * callers pass as clipEnd or the full duration.
     */
    fun playTimelineRange(timeline: NvsTimeline?, timelineCurrentPosition: Long, duration: Long) {
        streamingContext!!.playbackTimeline(timeline, timelineCurrentPosition, duration, 1, true, 40)
    }

    /**
     * Marks the activity paused so a share compile that finishes in the background will not open
     * the share sheet, and stops playback.
     */
    override fun onPause() {
        super.onPause()
        this.paused = true
        streamingContext?.stop()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears the three callbacks before destruction, so the context no longer calls into this
     * activity.
     */
    override fun onDestroy() {
        streamingContext?.setPlaybackCallback(null)
        streamingContext?.setPlaybackCallback2(null)
        streamingContext?.setCompileCallback(null)
        super.onDestroy()
    }

    /**
     * Request code 200 is the PostVideoActivity launch from onCompileFinished. On success this
     * screen also closes with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
