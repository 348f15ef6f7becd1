/*
 * Plays a slideshow preview built from the cached template's cards and the chosen audio, and
 * renders the final video for posting or sharing. initViews reads the template details from
 * ContentCache and the starting audio from the intent; refreshCards then turns every card into an
 * image path and a per-card duration and passes them to PlayerController. Each audio change (from
 * the suggested list, a name search, the pick screen, the trimmer or a download) goes through
 * loadAudioLengths, which measures the new audio against the starting audio, rescales the card
 * durations and rebuilds the player. generateVideo asks the player to render; onVideoProcessed
 * then shares the result, transcodes it with the audio on API levels above 29, or opens the post
 * screen. isPreviewMode switches between the preview panel and the name-wise search panel through
 * updateViewMode, and the request codes link results back through onActivityResult.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.TrendingSoundAdapter
import app.adapters.TrendingSoundAdapter2
import app.analytics.TemplatePreviewLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ItemActionCallback
import app.callback.RecommendedMusicCallback
import app.callback.RecommendedMusicCallback2
import com.jet.wakau.R
import com.tooltip.Tooltip
import com.wakau.imagetovideo.render.GLTextureView
import app.database.DBManager
import app.databinding.TemplatePreviewBinding
import app.download.DownloadManager
import app.events.MediaEventListener
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.imageTemplate.MovieFilterView
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetails
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerFromAdjustSoundActivity
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.common.TrackType
import com.otaliastudios.transcoder.resize.PassThroughResizer
import com.otaliastudios.transcoder.sink.DefaultDataSink
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.strategy.TrackStrategy
import com.otaliastudios.transcoder.validator.DefaultValidator
import java.io.File
import java.io.IOException
import java.util.concurrent.Future
import locale.LocaleHelper
import media.AudioLengthCalculator
import movie.MovieConfig
import com.facebook.drawee.backends.pipeline.Fresco
import player.PlayerCallback
import player.PlayerController
import app.collection.sheet.ShareContentBottomSheet
import app.camera.CardPathHelper
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.ShareUtils

/**
 * Previews a template video built from the template's cards, lets the user change the
 * background music (suggested, searched by name, picked or trimmed) and the image filter,
 * and creates or shares the final video.
 */
class TemplatePreviewActivity : LoginBaseActivity(), PlayerCallback,
    RecommendedMusicCallback2,
    RecommendedMusicCallback,
    View.OnClickListener,
    MediaEventListener {
    /**
     * Null until a sound is applied; set to false by onMusicSelected and to true by
     * onRecommendedSoundClicked. Analytics reports "Yes" only when it is true.
     */
    private var audioChanged: Boolean? = null
    /**
     * Filter list received from the player, handed to MovieFilterView when that view is first
     * created.
     */
    private var filters: List<*>? = null
    private var recommendedMusicAdapter: TrendingSoundAdapter2? = null
    private var searchMusicAdapter: TrendingSoundAdapter? = null
    private var progressMax = 0
    /**
     * Set by generateVideo and cleared when rendering or transcoding ends or fails (and by
     * onPlayerPrepared on API 29 and below). While true, create and share clicks are ignored and
     * back requires a double press.
     */
    private var isGenerating = false
    private var shareFragment: ShareContentBottomSheet? = null
    /**
     * The running transcode, if any; a fast double back press cancels it.
     */
    private var transcodeFuture: Future<*>? = null
    /**
     * True shows the preview panel; false shows the name-wise search panel. updateViewMode reads
     * it.
     */
    private var isPreviewMode = true
    /**
     * Set when the campaign button is tapped while logged out; onFlagChanged and request code 26
     * consume it to open the campaign form.
     */
    private var openCampaignAfterLogin = false

    // Tooltip for name wise search
    private var nameWiseTooltip: Tooltip? = null
    /**
     * True when the template's isAudioWithName is 1; otherwise the name-wise search controls are
     * hidden.
     */
    private var hasNameWiseSound = false

    //Searching variable
    private var searchName = ""
    private var cursorVisible = false
    private var keyboardVisible = false
    /**
     * Time of the last back press that started a throttle window; isBackThrottled compares it with
     * searchDebounceMs (2000 ms).
     */
    private var lastClickTime: Long = 0
    private var searchDebounceMs = 2000

    private var binding: TemplatePreviewBinding? = null
    /**
     * Drives playback, filters and rendering; it reports back through the PlayerCallback overrides
     * below (texture view, progress, duration, processed video).
     */
    private val presenter = PlayerController()
    private var textureView: GLTextureView? = null

    /**
     * The stub is inflated once, on first access. Because inflation replaces the stub in the
     * hierarchy, the lazy holder keeps the inflated view instead of looking the stub up again.
     */
    private val myView: View by lazy {
        findViewById<ViewStub>(R.id.movie_menu_filter_stub).inflate()
    }

    private var movieFilterView: MovieFilterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applies the saved locale to resources before the superclass creates the window, so
        // strings loaded during creation use it.
        LocaleHelper.getInstance().updateResources(resources)
        super.onCreate(savedInstanceState)

        // Keeps the screen awake while previewing and during rendering.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        binding = TemplatePreviewBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // initViews must run first, because initAudioPanel reads templateDetailsResponse and
        // audioModel, which initViews sets.
        initViews()
        initAudioPanel()
    }

    private fun initViews() {
        try {

            // This view is returned to the player from provideTextureView, and it is paused and
            // resumed together with the activity.
            textureView = findViewById(R.id.gl_texture)
            presenter.setCallback(this)

            // The template details come from ContentCache, not from the intent; if nothing is
            // cached, the !! below throws and the rest of initViews is skipped after logging.
            templateDetailsResponse = ContentCache.getInstance().getTemplateDetails()

            if (templateDetailsResponse!!.templateDetailsData?.templateDetails?.isAudioWithName == 1) {
                hasNameWiseSound = true
            }

            if (intent != null && intent.hasExtra("sound_category_id")) {
                // Compared with the campaign's song category in updateSongCategoryView.
                soundCategoryId = intent.getStringExtra("sound_category_id")
            }

            if (intent != null && intent.hasExtra("audio_model")) {
                audioModel = intent.getParcelableExtra("audio_model")
                if (audioModel != null) {
                    // soundId is passed to the transition screen and updated when a sound is
                    // chosen.
                    soundId = audioModel!!.stringAudioId
                }
                if (!TextUtils.isEmpty(audioModel!!.audioPath)) {
                    // audioPath keeps the starting audio: loadAudioLengths measures it as the
                    // reference length, and onBackPressed compares it with the current audio to
                    // detect a change.
                    audioPath = audioModel!!.audioPath
                }
            }

            // Builds the preview from the cards and the audio that were just read; it depends on
            // audioModel being set.
            refreshCards()
            setClickListeners()

            if (!getPrefs().isNameWiseTooltipSeen) { //Show tooltip only once
                showNameWiseTooltip()
            }

            if (!getPrefs().isShareTooltipSeen) {
                // The tooltip is shown 100 ms later, but the seen flag is stored right away, so it
                // is tried only once even if showing it fails.
                Handler().postDelayed({
                    showShareTooltip(this)
                }, 100)
                getPrefs().setShareTooltipSeen(true)
            }

            // Every change that leaves non-blank text starts a page-1 name search; there is no
            // delay, so each keystroke can issue a request. Results arrive in
            // onRecommendedMusicLoaded or onRecommendedMusicError.
            binding!!.dragSongEdittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().trim().length > 0) {
                        searchName = s.toString().trim()
                        ApiCallManager.getInstance(this@TemplatePreviewActivity).searchSoundsByName(
                            templateDetailsResponse!!.templateDetailsData?.templateDetails?.searchCategoryId,
                            1,
                            this@TemplatePreviewActivity,
                            searchName
                        )
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })

            // Handles the keyboard's search or done action, and also a hardware Enter key-down, as
            // an explicit search.
            binding!!.dragSongEdittext.setOnEditorActionListener { _, actionId, event ->
                try {
                    /// If user has clicked on "search" or "done" button or pressed enter button
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.action == KeyEvent.ACTION_DOWN &&
                                event.keyCode == KeyEvent.KEYCODE_ENTER)
                    ) {
                        //Trimming the edittext string
                        val mSearchString = binding!!.dragSongEdittext.text.toString().trim { it <= ' ' }
                        // Trimming removes spaces and control characters from both ends, so an
                        // input of only spaces counts as empty.
                        if (mSearchString.isNotEmpty()) {
                            AppUtils.hideKeyboard(this@TemplatePreviewActivity)
                            searchName = mSearchString
                            ApiCallManager.getInstance(this@TemplatePreviewActivity).searchSoundsByName(
                                templateDetailsResponse!!.templateDetailsData?.templateDetails?.searchCategoryId,
                                1,
                                this@TemplatePreviewActivity,
                                searchName
                            )
                        } else {
                            AppUtils.showToast(this@TemplatePreviewActivity, getString(R.string.search_char_limit_name_wise))
                            // Returning true marks the action as handled, so the editor does not
                            // run its default action for the empty input.
                            return@setOnEditorActionListener true
                        }
                        try {
                            TemplatePreviewLogger.trackSearchNameWiseClick(this@TemplatePreviewActivity, TAG, getPrefs().userCode, searchName)
                            AppUtils.sendAnalyticsEvent(
                                this@TemplatePreviewActivity,
                                "Interaction",
                                searchName, "", "",
                                "SCR_TemplatePreviewActivity", "", "", "",
                                "", "", "", "", "search_name_wise", "", "", "131"
                            )
                        } catch (e: Exception) {
                            Logger.e(TAG, e)
                        }
                        return@setOnEditorActionListener true
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, e)
                }
                // Any other action returns false so the editor handles it as usual.
                return@setOnEditorActionListener false
            }

            // A second watcher on the same field: non-empty text shows the clear button and hides
            // the suggested-sounds shortcut, and empty text does the opposite.
            binding!!.dragSongEdittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        if (binding!!.dragSongEdittext.text.toString().isNotEmpty()) {
                            binding!!.clearSearch.visibility = View.VISIBLE
                            binding!!.suggestedSoundsView.visibility = View.GONE
                        } else {
                            binding!!.clearSearch.visibility = View.GONE
                            binding!!.suggestedSoundsView.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, e)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })


            // Detect keyboard visibility change
            binding!!.searchPopupLayout.viewTreeObserver.addOnGlobalLayoutListener {
                // Keyboard height is estimated as screen height minus the bottom of the visible
                // window frame. For example, 2400 − 1500 = 900 > 0 counts as open and shows the
                // cursor, while 2400 − 2400 = 0 counts as closed and hides it.
                val r = Rect()
                binding!!.searchPopupLayout.getWindowVisibleDisplayFrame(r)

                val screenHeight: Int = binding!!.searchPopupLayout.context.resources.displayMetrics.heightPixels
                val keypadHeight = screenHeight - r.bottom

                if (!keyboardVisible) {
                    if (keypadHeight > 0) {//keyboard is opened
                        binding!!.dragSongEdittext.isCursorVisible = true
                        cursorVisible = true
                    } else {//keyboard is hidden
                        binding!!.dragSongEdittext.isCursorVisible = false
                        if (cursorVisible) {
                            cursorVisible = false
                        }
                    }
                }
            }

            // Consumes every touch so the user cannot drag the bar; only player callbacks move it.
            binding!!.seekBar.setOnTouchListener { _, _ -> true }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Created on the first download in downloadSound and reused afterwards; download callbacks
     * come back to this activity as MediaEventListener.
     */
    private lateinit var downloadManager: DownloadManager
    /**
     * Id of the most recently queued download.
     */
    private var downloadTaskId = 0
    /**
     * Rebuilds the preview from the current card data. It runs on start, after a transition
     * change, and after every audio-length adjustment.
     */
    private fun refreshCards() {
        try {
            binding!!.playPause.visibility = View.GONE
            val movieCardList = ArrayList<String>()
            val durationList = ArrayList<HashMap<MovieConfig.AnimationType, Int>>()

            val cartList = templateDetailsResponse!!.templateDetailsData!!.templateDetails!!.cardDetailsList!!
            cartList.forEach { card ->
                card!!.cardLocalImageUrl?.let {
                    // A card without a local image adds no path, but it still adds a duration
                    // entry below.
                    movieCardList.add(it)
                }
                // Per-card duration set by adjustCardAudioLengths after an audio change.
                val int = card.audioLengthToCreateVideo
                val type = card.animationTypeAndroid
                // Maps the card's Android animation type to a MovieConfig.AnimationType; each map
                // in durationList holds exactly one type-to-duration entry.
                val transitionType = AppUtils.getPhotoMovieType(type!!)
                val hashMap = hashMapOf(transitionType to int)
                durationList.add(hashMap)
            }

            // The player is re-initialised with the card lists first and then given the current
            // audio.
            presenter.init(movieCardList, durationList)
            presenter.setAudioPath(Uri.parse(audioModel!!.audioPath))

        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onPlaybackReset() {
        // The seek bar restarts from zero; this also lets onSeekProgress accept the next value
        // right away.
        binding!!.seekBar.progress = 0
    }


    override
    fun provideTextureView(): GLTextureView {
        return textureView!!
    }

    override
    fun getHostActivity(): Activity {
        return this
    }

    override
    fun onPlayerPrepared() {
        // On API 29 and below the player being prepared ends generation; above 29 isGenerating
        // stays true until the transcode callbacks clear it.
        if (Build.VERSION.SDK_INT <= 29) {
            isGenerating = false
        }
    }

    override
    fun onDurationChanged(duration: Int) {
        Logger.d(TAG, "MovieDuration $duration")
        // The seek bar range follows the duration the player reports, in its own units.
        binding!!.seekBar.max = duration
    }

    override
    fun onSeekProgress(progress: Int) {

        binding!!.seekBar.apply {
            // Skips updates that move the bar by 50 or less unless it is at 0. Example: at 1000, a
            // report of 1040 is ignored and 1060 is applied; a jump back to 10 gives a negative
            // difference and is ignored too, until onPlaybackReset sets the bar to 0.
            if (this.progress != 0 && progress - this.progress <= 50)
                return
        }

        binding!!.seekBar.progress = progress
    }

    override
    fun onFlagChanged(flagStatus: Boolean) {

        // After a login completes with a campaign tap pending, the form opens once and the pending
        // flag is cleared.
        if (flagStatus && openCampaignAfterLogin) {
            openCampaignAfterLogin = false
            openMusicCampaign()
        }
    }

    /**
     * Opens the music campaign form when campaign details are available.
     */
    private fun openMusicCampaign() {
        try {
            // The form opens only when campaign details exist; request code 38 brings the chosen
            // audio back through onActivityResult. Exceptions here are dropped without logging.
            val campaignDetails: AppCampaignDetails? = AppUtils.getCampaignDetails()
            if (campaignDetails != null) {
                startActivityForResult(
                    Intent(this, MusicCampaignFormActivity::class.java),
                    38
                )
            }
        } catch (e: Exception) {
        }
    }

    override
    fun onPlayPauseVisibility(visible: Boolean) {
        // Called by the player and by onWindowFocusChanged; it only shows or hides the overlay
        // icon.
        binding!!.playPause.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override
    fun onFiltersLoaded(filters: List<*>) {
        this.filters = filters
    }

    override
    /**
     * Converts render progress to a percentage, e.g. 30 of 120 gives 25. While it is 0 or less the
     * bar is shown as indeterminate.
     */
    fun onProgress(progress: Int, total: Int) {
        try {
            progressMax = total
            val percentage: Int = (progress.toFloat() / total * 100).toInt()

            binding!!.progressBar.isIndeterminate = percentage <= 0
            binding!!.progressBar.progress = percentage
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    /**
     * True continues to sharing with the package and text stored by onShareReady; false or null
     * continues to posting, which on API above 29 first transcodes the file with the audio, and on
     * older versions opens the post screen directly.
     */
    fun onVideoProcessed(isSuccess: Boolean?, filePath: String) {
        if (isSuccess == true) {
            isGenerating = false
            setLoadingAnimation(false)
            binding!!.progressContainer.visibility = View.GONE
            presenter.play()

            ShareUtils.shareFile(this, filePath, shareText, sharePackage)
        } else {
            if (Build.VERSION.SDK_INT > 29) {
                transcodeVideo(filePath)
            } else {
                presenter.play()
                isGenerating = false
                setLoadingAnimation(false)
                binding!!.progressContainer.visibility = View.GONE
                finalVideoPath = filePath
                openPostVideoScreen(filePath)
            }
        }
    }

    /**
     * Transcodes the generated video together with the selected audio into the cache
     * target file on Android versions above Q, then opens the post-video screen.
     *
     * @param videoPath the path of the already-generated video file used as the
     *                  transcoding source
     * @return always returns `false`
     */
    private fun transcodeVideo(videoPath: String): Boolean {
        try {
            // A local value that shadows the field: transcode progress is added on top of whatever
            // the bar already shows. With the max of 200 set in generateVideo, a bar at 100 and a
            // transcode at 0.4 give 140.
            val progressMax = binding!!.progressBar.progress
            // The transcoded file goes to the cache path; on completion it becomes
            // templateEditedLocalUrl and finalVideoPath.
            val target = CardPathHelper.getCachePath(this)
            // Previous strategies and future are cleared before new ones are built.
            videoOptions = null
            audioOptions = null
            transcodeFuture = null
            val videoAudioTranscoder = Transcoder.into(DefaultDataSink(target))
            // videoOptions holds the audio strategy; -1 channels keeps the input channel count,
            // and the sample rate comes from AppConstants.SHARE_VIDEO_FORMAT.
            videoOptions = DefaultAudioStrategy.builder()
                .channels(-1)
                .sampleRate(AppConstants.SHARE_VIDEO_FORMAT)
                .build()
            // audioOptions holds the video strategy: frame size passed through unchanged, 30 fps.
            audioOptions = DefaultVideoStrategy.Builder()
                .addResizer(PassThroughResizer())
                .frameRate(30)
                .build()
            val videoDataSource = UriDataSource(this, Uri.parse(videoPath))
            // The video track comes from the rendered file, and the audio track from the currently
            // selected audio file.
            videoAudioTranscoder.addDataSource(TrackType.VIDEO, videoDataSource)
            videoAudioTranscoder.addDataSource(TrackType.AUDIO, this, Uri.parse(audioModel?.audioPath))
            transcodeFuture = videoAudioTranscoder.setListener(object : TranscoderListener {
                override
                fun onTranscodeProgress(progress: Double) {
                    // Every listener callback changes views only inside runOnUiThread, so the
                    // updates run on the main thread whichever thread delivers them.
                    runOnUiThread {
                        val percentage = (progress * 100).toInt()
                        Logger.d(TAG, "onTranscodeProgress progress:$percentage")
                        binding!!.progressBar.progress = progressMax + percentage
                    }
                }

                override
                fun onTranscodeCompleted(successCode: Int) {
                    Logger.d(TAG, "onTranscodeCompleted successCode:$successCode")
                    runOnUiThread {
                        presenter.play()
                        // Stored on the template details so showShareFragment shares the
                        // transcoded file.
                        templateDetailsResponse?.templateDetailsData?.templateDetails?.templateEditedLocalUrl = target
                        openPostVideoScreen(target)

                        isGenerating = false
                        setLoadingAnimation(false)
                        binding!!.progressContainer.visibility = View.GONE
                        finalVideoPath = target
                    }
                }

                override
                fun onTranscodeCanceled() {
                    Logger.d(TAG, "onTranscodeCanceled:")
                    runOnUiThread {
                        isGenerating = false
                        setLoadingAnimation(false)
                        binding!!.progressContainer.visibility = View.GONE
                    }
                }

                // Failures and cancellations both reset the loading UI; only a failure shows a
                // toast, and neither opens the post screen.
                override
                fun onTranscodeFailed(exception: Throwable) {
                    Logger.d(TAG, "onTranscodeFailed exception:" + exception.message)
                    runOnUiThread {
                        AppUtils.showToast(this@TemplatePreviewActivity, getString(R.string.unsopport_video))
                        isGenerating = false
                        setLoadingAnimation(false)
                        binding!!.progressContainer.visibility = View.GONE
                    }
                }
            }).setValidator(TranscodeStatusCheck())
                .setAudioTrackStrategy(videoOptions)
                .setVideoTrackStrategy(audioOptions)
                .transcode()
            // onVideoProcessed ignores this return value.
            return false
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
            return false
        }
    }

    override
    /**
     * Treated as a finished download: the path was already stored by onEvent, and
     * handleDownloadComplete runs on the main thread.
     */
    fun onPause2(taskId: Long) {
        try {
            Logger.d(TAG, "OnDownloadCompleted taskId: \$taskId")
            runOnUiThread { handleDownloadComplete() }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onError2(taskId: Long) {
        // A download error shows the blocking layer rather than hiding it.
        runOnUiThread { showLoaderView() }
    }

    override
    fun onStop2(taskId: Long) {
    }

    override
    /**
     * Stores the downloaded file's path in the model that downloadSound created with an empty
     * path.
     */
    fun onEvent(taskId: Long, fileName: String) {
        try {
            audioModel!!.audioPath = fileName
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onStart2(taskId: Long) {
    }

    override
    fun onComplete2(taskId: Long) {

    }

    override
    fun onResume2(taskId: Long) {
    }

    override
    fun onSkip(taskId: Long) {
    }

    override fun onProgress(taskId: Long, progress: Double, remainingTime: Long) {

    }

    /**
     * Once the file exists, the card durations are recalculated for the new audio and the model is
     * saved so loadDownloadedAudio finds it next time without a download.
     */
    private fun handleDownloadComplete() {
        hideLoader()
        if (!TextUtils.isEmpty(audioModel!!.audioPath)) {
            if (File(audioModel!!.audioPath).exists()) {
                loadAudioLengths()
                DBManager.getInstance(this).saveDownloadedAudio(audioModel)
            }
        }
    }

    /**
     * Path of the last rendered or transcoded video. It is deleted when the sound or transition
     * changes and in onDestroy, and while it exists, back asks before discarding.
     */
    private var finalVideoPath: String? = null

    fun showDiscardDialog() {
        // Confirming (onRefresh) finishes the screen; cancelling (onError) leaves everything as it
        // is.
        AppDialogUtils.showSaveFileDialogWithTitle(this, getString(R.string.descard_change), getString(R.string.template_confirmation_text_from_preview), getString(R.string.yes), getString(R.string.cancel), object : ItemActionCallback {

            override fun onRefresh() {
                finish()
            }

            override fun onError() {
            }
        })
    }

    override
    fun onBackPressed() {
        try {
            // In preview mode, checks run in this order: a running transcode, a changed audio, an
            // existing rendered file, and an ongoing render. In search mode, back only returns to
            // the preview panel.
            if (isPreviewMode) {
                if (transcodeFuture != null && !transcodeFuture!!.isDone) {
                    if (isBackThrottled()) {
                        // The second press within the throttle window cancels the transcode
                        // (interrupting it) and leaves; the first press only shows the
                        // making-video toast.
                        transcodeFuture!!.cancel(true)
                        super.onBackPressed()
                    } else {
                        AppUtils.showToast(
                            this,
                            getString(R.string.making_video)
                        )
                    }
                    return
                }

                // A starting audio that differs from the current audio counts as an unsaved
                // change.
                if (!TextUtils.isEmpty(audioPath) && !audioModel?.audioPath.equals(audioPath)) {
                    showDiscardDialog()
                    return
                }
                val videoPath = finalVideoPath
                if (videoPath != null && File(videoPath).exists()) {
                    showDiscardDialog()
                    return
                }
                if (!isGenerating) {
                    finish()
                } else {
                    if (isBackThrottled()) {
                        super.onBackPressed()
                    } else {
                        AppUtils.showToast(
                            this,
                            getString(R.string.making_video)
                        )
                    }
                }
            } else {
                isPreviewMode = true
                updateViewMode(false)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Returns true only for a press within 2000 ms of the recorded one. Example: a press at t=0
     * returns false and records 0; a press at t=1500 returns true because 0 + 2000 > 1500. A true
     * result does not move the recorded time.
     */
    private fun isBackThrottled(): Boolean {
        try {
            val now = System.currentTimeMillis()
            if (lastClickTime + searchDebounceMs > now) {
                return true
            }
            lastClickTime = now
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
        }
        return false
    }

    /**
     * Stores the share target and text, then renders in sharing mode; onVideoProcessed passes both
     * to ShareUtils once rendering succeeds.
     */
    fun onShareReady(pkgName: String, shareString: String) {
        this.shareText = shareString
        this.sharePackage = pkgName
        generateVideo(true)
    }

    override
    fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Playback resumes on regaining focus only when no render progress is shown; losing
            // focus always pauses and shows the play icon.
            if (binding?.progressContainer?.visibility == View.GONE) {
                onPlayPauseVisibility(false)
                presenter.play()
            }
        } else {
            onPlayPauseVisibility(true)
            presenter.pause()
        }
    }

    override
    fun onClick(v: View) {
        try {
            if (v === binding!!.playerContainer) {
                // Tapping the player toggles playback; the other branches switch panels, open
                // screens or start rendering.
                presenter.togglePlayback()
            } else if (v === binding!!.redCircleIndicator1) {
                isPreviewMode = true
                updateViewMode(false)
            } else if (v === binding!!.redCircleIndicator) {
                isPreviewMode = false
                updateViewMode(true)
                TemplatePreviewLogger.trackNameWiseSoundsClick(this, TAG, getPrefs().userCode)

                try {
                    AppUtils.sendAnalyticsEvent(
                        this,
                        "Interaction",
                        "", "", "",
                        "SCR_TemplatePreviewActivity", "", "", "",
                        "", "", "", "", "name_wise_click", "", "", "131"
                    )
                } catch (e: Exception) {
                    Logger.e(TAG, e)
                }

            } else if (v === binding!!.clearSearch)
                resetSearchView()
            else if (v === binding!!.suggestedSoundsView)
                resetSearchView()
            else if (v === binding!!.albumPlay) {
                // Ignored while a render is running, so a second render cannot start.
                if (isGenerating) return
                trackNextPreview()
            } else if (v === binding!!.backButton) {
                onBackPressed()
            } else if (v === binding!!.iconShare) {
                if (!isGenerating) {
                    showShareFragment()
                    trackSharePreview()
                }
            } else if (v === binding!!.rbTransition) {
                openTemplateTransition()
            } else if (v === binding!!.rbFilter) {
                toggleFilterView()
            } else if (v === binding?.viewCampaign) {
                // When logged out, the tap is remembered and opens the form after login
                // (onFlagChanged or request code 26).
                if (isUserLoggedIn()) {
                    openMusicCampaign()
                } else {
                    openCampaignAfterLogin = true
                    showLoader()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Toggles the filter panel and swaps the icon and label colors between white (closed) and
     * accent (open), hiding the controls while the panel is open.
     */
    private fun toggleFilterView() {
        if (binding?.filterView?.visibility == View.VISIBLE) {
            movieFilterView?.onHideView()
            binding?.filterView?.visibility = View.GONE
            binding?.controlsLayout?.visibility = View.VISIBLE
            binding?.filterIcon?.setColorFilter(
                ContextCompat.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            binding?.filterText?.setTextColor(resources.getColor(R.color.white))
        } else {
            if (movieFilterView == null) {
                // Created from the stub on first open, with the filters available at that moment;
                // later onFiltersLoaded calls update only the field, not an existing view.
                movieFilterView = myView as MovieFilterView

                movieFilterView?.visibility = View.GONE
                movieFilterView?.setItemList(filters)
                movieFilterView?.setFilterCallback(presenter)
            }

            binding?.filterView?.visibility = View.VISIBLE
            binding?.filterIcon?.setColorFilter(
                ContextCompat.getColor(this, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN
            )
            binding?.filterText?.setTextColor(resources.getColor(R.color.colorAccent))
            binding?.controlsLayout?.visibility = View.INVISIBLE
            movieFilterView?.onShowView()
        }
    }

    /**
     * Reuses the rendered file if it still exists, otherwise starts a new render, and then sends
     * analytics. Any null field reached through !! ends the method after logging, so the second
     * analytics call is skipped.
     */
    private fun trackNextPreview() {
        val templateDetails: TemplateDetails
        val premiumType: String
        val audioChangedText: String
        val date: String
        try {
            val videoPath = finalVideoPath
            if (videoPath != null) {
                if (File(videoPath).exists()) openPostVideoScreen(videoPath) else generateVideo(
                    false
                )
            } else generateVideo(false)

            // Without template details, rendering has already been started but no analytics is
            // sent.
            templateDetails = templateDetailsResponse?.templateDetailsData?.templateDetails ?: return
            premiumType = if (templateDetails.isPremium == 1) "Premium" else "Free"
            audioChangedText = if (audioChanged == true) "Yes" else "No"
            date = AppUtils.getFormattedDate(System.currentTimeMillis(), "dd/MM/yyyy")
            val categoryName =
                if (TextUtils.isEmpty(templateDetails.categoryName)) "" else templateDetails.categoryName!!
            TemplatePreviewLogger.trackCreateTemplatePost(
                this,
                TAG,
                getPrefs().userCode,
                categoryName,
                templateDetails.pictureCount!!,
                templateDetails.id!!,
                templateDetails.templateTag!!,
                premiumType,
                audioModel?.stringAudioId!!,
                audioModel?.audioTitle!!,
                templateDetails.audioDetails?.audioCategoryName!!,
                audioChangedText,
                date
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return
        }
        try {
            AppUtils.sendAnalyticsEvent(
                this,
                "Interaction",
                if (TextUtils.isEmpty(templateDetails.categoryName)) "" else templateDetails.categoryName,
                templateDetails.pictureCount,
                templateDetails.id,
                "SCR_TemplatePreviewActivity",
                templateDetails.templateTag,
                premiumType,
                audioModel?.stringAudioId!!,
                audioModel?.audioTitle!!,
                audioModel?.audioCategoryName!!,
                audioChangedText,
                date,
                "create_preview_template_click", "", "", "131"
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Sends the share analytics only; the share sheet itself is opened by the caller. A null field
     * reached through !! skips both calls.
     */
    private fun trackSharePreview() {
        val templateDetails: TemplateDetails
        val premiumType: String
        val audioChangedText: String
        val date: String
        try {
            templateDetails = templateDetailsResponse?.templateDetailsData?.templateDetails ?: return
            premiumType = if (templateDetails.isPremium == 1) "Premium" else "Free"
            audioChangedText = if (audioChanged == true) "Yes" else "No"
            date = AppUtils.getFormattedDate(System.currentTimeMillis(), "dd/MM/yyyy")
            val categoryName =
                if (TextUtils.isEmpty(templateDetails.categoryName)) "" else templateDetails.categoryName
            TemplatePreviewLogger.trackShareTemplateVideo(
                this,
                TAG,
                getPrefs().userCode,
                categoryName!!,
                templateDetails.pictureCount!!,
                templateDetails.id!!,
                templateDetails.templateTag!!,
                premiumType,
                audioModel?.stringAudioId!!,
                audioModel?.audioTitle!!,
                audioModel?.audioCategoryName!!,
                audioChangedText,
                date
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return
        }
        try {
            AppUtils.sendAnalyticsEvent(
                this,
                "Interaction",
                if (TextUtils.isEmpty(templateDetails.categoryName)) "" else templateDetails.categoryName,
                templateDetails.pictureCount,
                templateDetails.id,
                "SCR_TemplatePreviewActivity",
                templateDetails.templateTag,
                premiumType,
                audioModel?.stringAudioId!!,
                audioModel?.audioTitle!!,
                audioModel?.audioCategoryName!!,
                audioChangedText,
                date,
                "share_preview_template_click", "", "", "131"
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private var videoOptions: TrackStrategy? = null
    private var audioOptions: TrackStrategy? = null
    /**
     * Set by onShareReady and read when a sharing render succeeds.
     */
    private var sharePackage: String? = null
    private var shareText: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Request codes: 3 pick screen, 38 campaign form, 7 post screen, 32 trimmer, 26 login
            // state, 33 transition screen.
            if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
                readAudioFromIntent(data)
            }

            else if (requestCode == 38 && resultCode == RESULT_OK && data != null) {
                // The campaign form returns a chosen audio; the panel then switches back to
                // preview.
                readAudioFromIntent(data)
                isPreviewMode = true
                updateViewMode(true)
            }

            else if (requestCode == 7) {
                // Any result from the post screen, whatever its code, closes this screen with
                // RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }

            else if (requestCode == 32 && resultCode == RESULT_OK && data != null) {
                handleTrimmedAudioResult(data)
            }

            else if (requestCode == 26) {
                if (openCampaignAfterLogin) {
                    if (getPrefs().isLoggedIn) {
                        openMusicCampaign()
                    }
                }
            }

            else if (requestCode == 33) {
                // A changed transition makes the rendered file outdated, so it is deleted and the
                // cards are rebuilt with the new data.
                if (resultCode == RESULT_OK) {
                    val videoPath = finalVideoPath
                    if (videoPath != null && File(videoPath).exists()) {
                        File(videoPath).delete()
                    }

                    refreshCards()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun readAudioFromIntent(data: Intent) {
        try {
            // The new model is replaced at once by the extra, which may be null; the later blocks
            // check for that.
            audioModel = AudioVideoModel()
            audioModel = data.getParcelableExtra("audio_model")

            if (audioModel?.isTrimmedSong == true) {
                audioModel!!.originalAudioPath = audioModel!!.originalAudioPath
                audioModel!!.audioPath = audioModel!!.audioPath
            }

            try {
                // Remove old selected music from list if available
                for (i in 0 until recommendedMusicAdapter!!.sounds!!.size) {
                    // Removes the earlier entry with the same id; the loop stops at the first
                    // match because removal shifts later indexes.
                    if (recommendedMusicAdapter!!.sounds!![i].id == audioModel!!.stringAudioId) {
                        recommendedMusicAdapter!!.sounds!!.removeAt(i)
                        recommendedMusicAdapter!!.notifyItemRemoved(i)
                        recommendedMusicAdapter!!.notifyItemRangeChanged(
                            i,
                            recommendedMusicAdapter!!.sounds!!.size
                        )
                        break
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }

            try {
                if (audioModel != null) {
                    val soundListBean = RecommendedMusicResponse.DataBean.SoundListBean()
                    // The chosen audio is added as a selected local entry, including its trim
                    // range and original path.
                    soundListBean.isSelected = true
                    soundListBean.artistName = audioModel!!.audioArtist
                    soundListBean.soundName = audioModel!!.audioTitle
                    soundListBean.id = audioModel!!.stringAudioId
                    soundListBean.sourceURL = audioModel!!.audioPath
                    soundListBean.thumbnailImage = audioModel!!.thumbnailId
                    soundListBean.isLocal = true

                    soundListBean.isLocal = true
                    soundListBean.originalPath = audioModel!!.originalAudioPath
                    soundListBean.minCoordinate = audioModel!!.minCoordinate
                    soundListBean.maxCoordinate = audioModel!!.maxCoordinate
                    soundListBean.startPos = audioModel!!.startPos
                    soundListBean.endPos = audioModel!!.endPos

                    // Selection is cleared first so only the new entry stays marked.
                    recommendedMusicAdapter!!.clearSelection()
                    recommendedMusicAdapter!!.addSoundAt(soundListBean)

                    // A blank path skips the length recalculation, so card durations stay as they
                    // were.
                    if (!audioModel?.audioPath.isNullOrBlank()) {
                        loadAudioLengths()
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun handleTrimmedAudioResult(data: Intent) {
        try {
            audioModel = AudioVideoModel()
            // The trimmer returns the full model; only the audio lengths and card durations are
            // recalculated, while the list entry is left as it was.
            audioModel = data.getParcelableExtra("audio_model")
            if (audioModel != null) {
                try {
                    if (!audioModel?.audioPath.isNullOrBlank()) {
                        loadAudioLengths()
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, e)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Rebuilds the card lists from the current card data, exactly as refreshCards does, so the
     * render matches the preview.
     */
    private fun generateVideo(isSharing: Boolean) {
        try {
            isGenerating = true
            val movieCardList: ArrayList<String> = ArrayList<String>()
            val durationList: ArrayList<HashMap<MovieConfig.AnimationType, Int>> =
                ArrayList<HashMap<MovieConfig.AnimationType, Int>>()

            templateDetailsResponse!!.templateDetailsData!!.templateDetails!!.cardDetailsList!!.forEach { card ->
                card!!.cardLocalImageUrl?.let {
                    movieCardList.add(it)
                }

                val int = card.audioLengthToCreateVideo
                val type = card.animationTypeAndroid
                val transitionType = AppUtils.getPhotoMovieType(type!!)
                val hashMap = hashMapOf(transitionType to int)
                durationList.add(hashMap)
            }

            // For posting on API above 29 the bar runs to 200: about 100 for rendering and up to
            // 100 more for transcoding. Otherwise the bar's current max is kept.
            if (!isSharing && Build.VERSION.SDK_INT > 29) {
                binding!!.progressBar.max = 200
            }

            binding!!.progressContainer.visibility = View.VISIBLE
            setLoadingAnimation(true)
            // Preview playback pauses during rendering; the render reports through onProgress and
            // onVideoProcessed.
            presenter.pause()
            presenter.generateVideo(
                movieCardList,
                durationList,
                isSharing,
                templateDetailsResponse!!.templateDetailsData!!.templateDetails!!.id!!
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    fun showShareFragment() {
        try {
            val contentListBean = ContentListBean()
            contentListBean.userCode = getPrefs().userCode
            // Both thumbnail and content point at the transcoded file path stored after a
            // transcode, which is null until one has completed.
            contentListBean.thumbnailURL = templateDetailsResponse?.templateDetailsData?.templateDetails?.templateEditedLocalUrl
            contentListBean.contentURL = templateDetailsResponse?.templateDetailsData?.templateDetails?.templateEditedLocalUrl

            // The sheet already registered under TAG is reused, and it is shown only when not yet
            // added or visible.
            val fragShare = supportFragmentManager.findFragmentByTag(TAG)
            if (fragShare == null) {
                shareFragment = ShareContentBottomSheet.newInstance(
                    contentListBean,
                    "TemplateVideo"
                )
            } else {
                shareFragment = fragShare as ShareContentBottomSheet
            }

            if (!shareFragment!!.isAdded && !shareFragment!!.isVisible)
                shareFragment!!.show(
                    supportFragmentManager,
                    TAG
                )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun showLoaderView() {
        try {
            binding!!.disableLayer.visibility = View.VISIBLE
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun hideLoader() {
        try {
            binding!!.disableLayer.visibility = View.GONE
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun showShareTooltip(context: Context) {
        try {
            Logger.d(TAG, "showHelpToolTip")
            // The first call builds and shows the tooltip; later calls only dismiss it if it is
            // showing.
            if (shareTooltip == null) {
                shareTooltip = Tooltip.Builder(binding?.shareIconImage!!)
                    .setText(context.getString(R.string.template_video_share_tool_tip))
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12)
                    .setPadding(R.dimen.dp10)
                    .setBackgroundColor(context.resources.getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5)
                    .setTextColor(context.resources.getColor(R.color.white))
                    .show()
            } else {
                if (shareTooltip!!.isShowing()) {
                    shareTooltip!!.dismiss()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private var shareTooltip: Tooltip? = null

    private fun updateSongCategoryView() {
        val campaignDetails: AppCampaignDetails? = AppUtils.getCampaignDetails()
        /// Showing view campaign button as per campaign flow
        if (campaignDetails != null) {
            // The campaign button appears only when this screen's sound category matches the
            // campaign's song category; no campaign means it stays hidden.
            if (soundCategoryId != null && soundCategoryId == campaignDetails.campaignSongCategoryId) {
                binding!!.viewCampaign.visibility = View.VISIBLE
            } else {
                binding!!.viewCampaign.visibility = View.GONE
            }
        } else {
            binding!!.viewCampaign.visibility = View.GONE
        }
    }

    private fun resetSearchView() {
        try {
            // Clearing the text triggers both watchers: the search watcher ignores blank text, and
            // the other shows the suggested-sounds shortcut again.
            binding!!.dragSongEdittext.setText("")
            binding!!.clearSearch.visibility = View.GONE
            binding!!.viewCampaign.visibility = View.GONE
            binding!!.suggestedSoundsView.visibility = View.VISIBLE
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun setClickListeners() {
        try {
            binding!!.playerContainer.setOnClickListener(this)
            binding!!.albumPlay.setOnClickListener(this)
            binding!!.iconShare.setOnClickListener(this)
            binding!!.rbTransition.setOnClickListener(this)
            binding!!.rbFilter.setOnClickListener(this)
            binding!!.backButton.setOnClickListener(this)
            binding!!.viewCampaign.setOnClickListener(this)
            binding!!.redCircleIndicator.setOnClickListener(this)
            binding!!.redCircleIndicator1.setOnClickListener(this)
            binding!!.suggestedSoundsView.setOnClickListener(this)
            binding!!.clearSearch.setOnClickListener(this)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Length of the starting audio (audioPath), used as the reference when rescaling card
     * durations.
     */
    private var sourceAudioLengthMs: Long? = null
    /**
     * Length of the currently selected audio.
     */
    private var audioLengthMs: Long? = null

    private fun adjustCardAudioLengths() {
        try {
            templateDetailsResponse!!.templateDetailsData!!.templateDetails!!.cardDetailsList!!.forEach { card ->
                val videoDurationInMilSec = (card!!.audioLength * 1000).toFloat()
                // Converts each card's audioLength to milliseconds (e.g. 3 → 3000) and rescales it
                // with AudioLengthCalculator against the current and starting audio lengths,
                // truncating to Int.
                card.audioLengthToCreateVideo = AudioLengthCalculator.calculate(videoDurationInMilSec, audioLengthMs!!.toFloat(), sourceAudioLengthMs!!).toInt()
            }

            // The player is rebuilt so the new durations take effect.
            refreshCards()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun loadAudioLengths() {
        try {
            if (audioModel != null) {
                try {
                    val retriever = MediaMetadataRetriever()
                    retriever.release()
                } catch (ex: Exception) {
                    Logger.d(TAG, "Error ")
                }

                // Both lengths are measured before adjusting; if either comes back null, the !! in
                // adjustCardAudioLengths throws and the old durations stay.
                sourceAudioLengthMs = AppUtils.getAudioDuration(this, audioPath)
                audioLengthMs = AppUtils.getAudioDuration(this, audioModel!!.audioPath)
                Logger.d(TAG, "currentAudioLength- $audioLengthMs sourceAudioLength- $sourceAudioLengthMs")
                adjustCardAudioLengths()
            }
        } catch (e: Exception) {

            Logger.e(TAG, e)
        }
    }

    private var audioPath: String? = null

    private var soundCategoryId: String? = null
    private fun initAudioPanel() {
        try {
            // Both adapters must exist before addAudioToRecycler and the suggestion request use
            // them.
            setupSoundRecycler()
            setupCardRecycler()
            addAudioToRecycler()

            /// Load suggested song on activity launch
            ApiCallManager.getInstance(this).fetchSuggestedSounds(
                1,
                this,
                templateDetailsResponse!!.templateDetailsData!!.templateDetails!!.audioDetails!!.soundCategory
            )
            // The initial suggested-sounds request (page 1, template's sound category) is answered
            // in onMusicLoaded. This call applies the preview panel, as isPreviewMode starts true.
            updateViewMode(true)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun addAudioToRecycler() {
        try {
            // The starting audio is listed as the selected entry only when its file exists
            // locally.
            if (audioModel != null && !TextUtils.isEmpty(audioModel!!.audioPath)
                && File(audioModel!!.audioPath).exists()
            ) {
                val soundListBean =
                    RecommendedMusicResponse.DataBean.SoundListBean()
                soundListBean.isSelected = (true)
                soundListBean.artistName = audioModel!!.audioArtist
                soundListBean.soundName = audioModel!!.audioTitle
                soundListBean.id = audioModel!!.stringAudioId
                soundListBean.sourceURL = audioModel!!.audioPath
                soundListBean.thumbnailImage = audioModel!!.thumbnailId
                soundListBean.isLocal = true

                recommendedMusicAdapter!!.clearSelection()
                recommendedMusicAdapter!!.addSoundAt(soundListBean)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun openPostVideoScreen(videoPath: String) {
        try {
            // An empty path or a missing file opens nothing.
            if (!TextUtils.isEmpty(videoPath) && File(videoPath).exists()) {
                val intent = Intent(this, PostVideoActivity::class.java)
                intent.putExtra(AppConstants.EXTRA_VIDEO_PATH, videoPath)
                val soundTitle =
                    if (TextUtils.isEmpty(audioModel?.audioTitle)) "" else audioModel?.audioTitle
                intent.putExtra("pick_sound_title", soundTitle)
                intent.putExtra("videoSource", "Gallery")
                var audioId = ""
                if (!TextUtils.isEmpty(audioModel?.audioId.toString())) {
                    audioId = audioModel?.audioId.toString()
                }
                intent.putExtra("audioId", audioId)
                intent.putExtra("audioType", "systemAudio")
                val model = audioModel
                if (model != null) {
                    intent.putExtra("audio_model", model)
                }
                intent.putExtra("is_template", "yes")
                // Request code 7, so any result from the post screen also closes this screen.
                startActivityForResult(intent, 7)
            }
        } catch (e: Exception) {
            Logger.d(TAG, "" + e)
        }
    }

    private fun openTemplateTransition() {
        try {
            val intent = Intent(this, TemplateTransitionActivity::class.java)
            intent.putExtra("soundId", soundId)
            // Request code 33; a RESULT_OK clears the rendered file and rebuilds the cards.
            startActivityForResult(intent, 33)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onMusicLoaded(musicResponse: RecommendedMusicResponse?) {
        try {
            hideLoader()
            binding!!.shimmerContainer.visibility = View.GONE
            if (musicResponse!!.data != null && musicResponse.data.soundList != null) {
                // With exactly one item (the local entry added at start), the server list replaces
                // it and its first item is marked selected. Any other count, including zero,
                // appends the server list.
                if (recommendedMusicAdapter!!.itemCount == 1) {
                    recommendedMusicAdapter!!.setSounds(musicResponse.data.soundList)
                    if (recommendedMusicAdapter!!.sounds != null && recommendedMusicAdapter!!.sounds!!.isNotEmpty()) {
                        recommendedMusicAdapter!!.sounds!![0].isSelected = (true)
                        recommendedMusicAdapter!!.notifyItemChanged(0)

                    }
                } else {
                    recommendedMusicAdapter!!.addSounds(musicResponse.data.soundList)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onRecommendedMusicLoaded(musicResponse: RecommendedMusicResponse?) {
        try {
            if (musicResponse != null) {
                // A non-empty result replaces the search list and an empty one clears it;
                // updateViewMode(false) then shows either the list or the empty-state text.
                if (musicResponse.data.soundList.size > 0) {
                    searchMusicAdapter!!.setItems(musicResponse.data.soundList)
                } else {
                    searchMusicAdapter!!.clearItems()
                }
            }
            updateViewMode(false)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onMusicSelected(musicBean: RecommendedMusicResponse.DataBean.SoundListBean?) {
        try {
            // Toggles preview playback and deletes the rendered file, because the sound is
            // changing.
            presenter.togglePlayback()

            val videoPath = finalVideoPath
            if (videoPath != null && File(videoPath).exists()) {
                File(videoPath).delete()
            }

            try {
                soundId = musicBean!!.id
                searchMusicAdapter?.clearSelection()
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }

            // Choosing the sound that is already applied changes nothing more, and audioChanged
            // keeps its value.
            if (musicBean!!.id == audioModel!!.stringAudioId) return
            audioChanged = false

            // A sound whose source is a local file is applied directly. Otherwise a previously
            // downloaded copy is looked up, and only if none exists is it downloaded, with lengths
            // recalculated later in handleDownloadComplete.
            if (File(musicBean.sourceURL).exists()) {
                audioModel = AudioVideoModel()
                audioModel!!.audioArtist = musicBean.artistName
                audioModel!!.audioTitle = musicBean.soundName
                audioModel!!.stringAudioId = musicBean.id
                audioModel!!.audioPath = musicBean.sourceURL
                audioModel!!.thumbnailId = musicBean.thumbnailImage
                audioModel!!.originalAudioPath = musicBean.originalPath

                if (!audioModel?.audioPath.isNullOrBlank()) {
                    loadAudioLengths()
                }
            } else {
                if (!loadDownloadedAudio(musicBean.id, musicBean.thumbnailImage ?: "")) {
                    downloadSound(musicBean)
                } else {
                    loadAudioLengths()
                }
            }

            try {
                TemplatePreviewLogger.trackApplySuggestedSong(
                    this,
                    TAG,
                    getPrefs().userCode,
                    musicBean.soundName
                )

                AppUtils.sendAnalyticsEvent(
                    this,
                    "Interaction",
                    musicBean.soundName, "", "",
                    "SCR_TemplatePreviewActivity", "", "", "",
                    "", "", "", "", "apply_suggested_song_click", "", "", "131"
                )
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onMusicEmpty() {
        try {
            // Opens the pick screen with request code 3; the chosen audio returns through
            // readAudioFromIntent.
            val intent = Intent(this, PickSoundActivity::class.java)
            intent.putExtra(
                "pick_sound_source_screen",
                "TemplatePreviewActivity"
            )
            startActivityForResult(
                intent,
                3
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onMusicAction(bean: RecommendedMusicResponse.DataBean.SoundListBean?, position: Int) {
        // Opens the trimmer with the current audio (request code 32). The first time,
        // originalAudioPath is set to the current path so it is never empty when sent. An empty
        // audioPath does nothing.
        if (!TextUtils.isEmpty(audioModel!!.audioPath)) {
            if (File(audioModel!!.audioPath).exists()) {
                if (TextUtils.isEmpty(audioModel!!.originalAudioPath)) {
                    audioModel!!.originalAudioPath = audioModel!!.audioPath
                }
                val intent = Intent(this, AudioTrimmerFromAdjustSoundActivity::class.java)
                intent.putExtra("audio_model", audioModel)
                intent.putExtra("screen", "Sound Sync Template")
                startActivityForResult(
                    intent,
                    32
                )
            } else {
                AppUtils.showToast(
                    this,
                    getString(R.string.not_exist_file)
                )
            }
        }
    }

    override
    fun onRecommendedSoundClicked(soundListBean: RecommendedMusicResponse.DataBean.SoundListBean?) {

        try {
            presenter.togglePlayback()

            val videoPath = finalVideoPath
            if (videoPath != null && File(videoPath).exists()) {
                File(videoPath).delete()
            }

            // A case-insensitive id match stops here; two null ids also count as a match.
            if (soundListBean?.id.equals(audioModel?.stringAudioId, ignoreCase = true)) return
            audioChanged = true
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return
        }

        try {
            TemplatePreviewLogger.trackApplyNameWiseSong(
                this,
                TAG,
                getPrefs().userCode,
                soundListBean?.soundName!!
            )
            AppUtils.sendAnalyticsEvent(
                this,
                "Interaction",
                soundListBean.soundName!!, "", "",
                "SCR_TemplatePreviewActivity", "", "", "",
                "", "", "", "", "apply_name_wise_click", "", "", "131"
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }

        try {
            // The suggested list's selection is cleared because the sound now comes from the
            // search results.
            recommendedMusicAdapter!!.clearSelection()

            // A downloaded copy is used if the database knows it and its file exists; otherwise
            // the sound is downloaded. A null thumbnail throws at the !! and is logged.
            val shouldLoadDownloadedAudio = soundListBean != null && soundListBean.id != null &&
                    loadDownloadedAudio(soundListBean.id, soundListBean.thumbnailImage!!)

            if (shouldLoadDownloadedAudio) {
                loadAudioLengths()
            } else downloadSound(soundListBean)

        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun setupSoundRecycler() {
        try {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            binding!!.llFilmSounds.layoutManager = linearLayoutManager
            // Horizontal list of suggested sounds, with this activity as its callback.
            recommendedMusicAdapter = TrendingSoundAdapter2(this, this)
            binding!!.llFilmSounds.adapter = recommendedMusicAdapter
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
        }
    }

    private fun setupCardRecycler() {
        try {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            binding!!.viewSearchRecycler.layoutManager = linearLayoutManager
            // Horizontal list of name-search results, with this activity as its callback.
            searchMusicAdapter = TrendingSoundAdapter(this, this)
            binding!!.viewSearchRecycler.adapter = searchMusicAdapter
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
        }
    }

    override
    fun onRecommendedMusicError(errorMessage: String?) {
        try {
            AppUtils.showToast(this, errorMessage)
            // A failed search still refreshes the search panel, showing the empty-state text if no
            // results are listed.
            updateViewMode(false)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onMusicError(errorMessage: String?) {
        try {
            AppUtils.showToast(this, errorMessage)
            hideLoader()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun downloadSound(soundListBean: RecommendedMusicResponse.DataBean.SoundListBean?) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                // Starts a fresh model with an empty path; onEvent fills in the path when the file
                // is written.
                audioModel = AudioVideoModel()
                audioModel!!.audioPath = ""
                audioModel!!.stringAudioId = soundListBean!!.id

                try {
                    // A numeric id becomes albumId (e.g. "12345" → 12345); a non-numeric id falls
                    // back to the current time in milliseconds.
                    audioModel!!.albumId = soundListBean.id.toLong()
                } catch (e: Exception) {
                    Logger.d(TAG, "id is not long\$e $e")
                    audioModel!!.albumId = System.currentTimeMillis()
                }

                audioModel!!.audioDisplayName = soundListBean.soundName
                audioModel!!.audioArtist = soundListBean.artistName
                audioModel!!.audioTitle = soundListBean.soundName
                audioModel!!.thumbnailId = soundListBean.thumbnailImage
                audioModel!!.audioCategoryName = soundListBean.audioCategoryName
                audioModel!!.audioCategoryID = soundListBean.audioCategoryId

                if (!::downloadManager.isInitialized) {
                    downloadManager = DownloadManager(this)
                    downloadManager.initNamedDir(
                        this,
                        "downloadManager/cache/",
                        1,
                        this
                    )
                }
                // The file is saved as the sound id plus ".mp3" in the manager's default folder.
                downloadTaskId = downloadManager.addDownloadToDefaultDir(
                    soundListBean.id + ".mp3",
                    soundListBean.sourceURL,
                    1,
                    true,
                    true
                )
                try {
                    // Only IOException is handled here; other failures reach the outer catch.
                    downloadManager.startTask(downloadTaskId)
                } catch (e: IOException) {
                    Logger.d(TAG, "sound Download error: \$e $e")
                }
            } else {
                AppUtils.showToast(this, getString(R.string.no_internet_connection))
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /*
    Switches between the preview panel and the name wise search panel
    */
    private fun updateViewMode(fromSearching: Boolean) {
        try {
            // Preview mode hides the search panel, resets the search and closes the keyboard; for
            // templates without name-wise audio it also hides the search tab and moves the header
            // buttons to the start.
            if (isPreviewMode) {
                binding!!.backToPreview.visibility = View.VISIBLE
                binding!!.llBitmojiPreviewsticker.visibility = View.GONE
                binding!!.redCircleIndicator1.setTextColor(resources.getColor(R.color.white))
                binding!!.redCircleIndicator.setTextColor(resources.getColor(R.color.gray))
                if (!hasNameWiseSound) { //Hide name wise search views if the template has no name wise audio
                    binding!!.searchLayout.visibility = View.GONE
                    binding!!.redCircleIndicator.visibility = View.GONE
                    binding!!.backButtonLayout.visibility = View.GONE
                    binding!!.rightHeaderButtons.gravity = Gravity.START
                }
                AppUtils.hideKeyboard(this)
                resetSearchView()
            } else {
                if (hasNameWiseSound) { //valid for only name wise search song
                    binding!!.backToPreview.visibility = View.GONE
                    binding!!.llBitmojiPreviewsticker.visibility = View.VISIBLE
                    binding!!.viewCampaign.visibility = View.GONE
                    binding!!.redCircleIndicator1.setTextColor(resources.getColor(R.color.gray))
                    binding!!.redCircleIndicator.setTextColor(resources.getColor(R.color.white))
                    // With no search results, fromSearching true shows the prompt text, while
                    // false shows the not-found text and checks whether the campaign button
                    // applies.
                    if (searchMusicAdapter!!.itemCount == 0) {
                        binding!!.noTabDataText.visibility = View.VISIBLE
                        binding!!.viewSearchRecycler.visibility = View.GONE
                        if (fromSearching) binding!!.noTabDataText.text = getString(R.string.search_song_by_name)
                        else {
                            binding!!.noTabDataText.text = getString(R.string.song_not_found_by_name)
                            updateSongCategoryView()
                        }
                    } else {
                        binding!!.noTabDataText.visibility = View.GONE
                        binding!!.viewCampaign.visibility = View.GONE
                        binding!!.viewSearchRecycler.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
        }
    }

    /**
     * The audio currently applied to the preview; each selection, pick, trim or download replaces
     * it.
     */
    private var audioModel: AudioVideoModel? = null

    /**
     * Id of the last chosen sound, passed to the transition screen.
     */
    private var soundId: String? = null


    /**
     * Template data from ContentCache; its cards and durations are changed in place by
     * adjustCardAudioLengths.
     */
    private var templateDetailsResponse: TemplateDetailsResponse? = null

    override
    fun onStop() {
        super.onStop()
        try {
            if (shareFragment != null) {
                // The share sheet and both tooltips are removed when the screen stops.
                supportFragmentManager.beginTransaction().remove(shareFragment!!).commit()
            }

            if (nameWiseTooltip != null && nameWiseTooltip!!.isShowing()) {
                nameWiseTooltip!!.dismiss()
            }

            if (shareTooltip != null && shareTooltip!!.isShowing()) {
                shareTooltip!!.dismiss()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override
    fun onPause() {
        super.onPause()
        presenter.pause()
        textureView!!.onPause()
        // Also reapplies the current panel; in preview mode this clears the search text and hides
        // the keyboard.
        updateViewMode(false)
    }

    override
    fun onResume() {
        super.onResume()
        // Playback and the GL surface resume together, matching onPause.
        presenter.play()
        textureView!!.onResume()
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Releases the player and deletes any rendered file that was not posted.
        presenter.release()

        val videoPath = finalVideoPath
        if (videoPath != null && File(videoPath).exists()) {
            File(videoPath).delete()
        }
    }

    /*
    tooltip for name wise search
     */
    private fun showNameWiseTooltip() {
        if (hasNameWiseSound) {
            // Stored before building the tooltip, so it is attempted only once even if showing
            // fails.
            getPrefs().setNameWiseTooltipSeen(true)
            nameWiseTooltip = Tooltip.Builder(binding!!.redCircleIndicator)
                .setText(getString(R.string.search_name_wise_birthday_song))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setTextSize(R.dimen.sp12)
                .setBackgroundColor(resources.getColor(R.color.highlighted_text_color))
                .setCornerRadius(R.dimen.dp5)
                .setTextColor(resources.getColor(R.color.white))
                .show()
        }
    }

    private fun setLoadingAnimation(play: Boolean) {
        try {
            // The animation file is set again on every call, both before playing and before
            // cancelling.
            binding!!.progressAnimation.setAnimation("smile_loading.json")
            if (play) {
                binding!!.progressAnimation.playAnimation()
                binding!!.progressAnimation.loop(true)
            } else {
                binding!!.progressAnimation.cancelAnimation()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /*
    Check if downloaded audio is present in db.
     */
    private fun loadDownloadedAudio(soundId: String, thumbnail: String): Boolean {
        //Checking if song has been downloaded already or not
        try {
            // The database map is keyed by sound id. A match whose file exists becomes the current
            // audio, with its thumbnail replaced by the given one. No entry, a missing file or an
            // exception all return false.
            val dbManager = DBManager.getInstance(this)
            val audioModelHashMap = dbManager.downloadedAudioMap

            if (audioModelHashMap.size > 0 && audioModelHashMap.containsKey(soundId)) {
                val audioModel = audioModelHashMap[soundId] as AudioVideoModel
                audioModel.thumbnailId = thumbnail

                if (!TextUtils.isEmpty(audioModel.audioPath) &&
                    File(audioModel.audioPath).exists()
                ) {
                    this.audioModel = audioModel
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
        return false
    }

    private fun isTouchBelowLayout(v: FrameLayout?, event: MotionEvent): Boolean {
        val coordinates = intArrayOf(0, 0)
        v?.getLocationInWindow(coordinates)
        // True when the touch's raw Y lies below the view's top edge in window coordinates; a null
        // view leaves the top at 0.
        return event.rawY > coordinates[1]
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The event is dispatched normally first, so children still receive it; a touch-down above
        // the open filter panel then also closes it.
        val handled = super.dispatchTouchEvent(ev)

        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (binding?.filterView?.visibility == View.VISIBLE && !isTouchBelowLayout(
                    binding?.filterView,
                    ev
                )
            ) {
                if (movieFilterView != null) {
                    movieFilterView!!.onHideView()
                    binding?.filterView?.visibility = View.GONE
                    binding?.filterIcon?.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
                    binding?.filterText?.setTextColor(resources.getColor(R.color.white))
                    binding?.controlsLayout?.visibility = View.VISIBLE
                } else
                    binding?.controlsLayout?.visibility = View.VISIBLE
            }
        }
        return handled
    }

    /**
     * Reads the video's transcoding state and leaves the decision to [DefaultValidator].
     */
    internal class TranscodeStatusCheck : DefaultValidator() {
        /**
         * The result is exactly what the parent validator returns for this pair of statuses.
         */
        override fun validate(videoStatus: TrackStatus, audioStatus: TrackStatus): Boolean {
            // The transcoding flag is read but does not affect the result.
            videoStatus.isTranscoding
            return super.validate(videoStatus, audioStatus)
        }
    }

    companion object {
        private const val TAG = "TemplatePreviewActivity"

        init {
            // Runs once when the class is first loaded, before any instance inflates vector
            // resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
