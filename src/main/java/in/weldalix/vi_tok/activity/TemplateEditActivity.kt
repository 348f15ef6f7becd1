/*
 * Shows the cards of one template in a horizontally paging ViewPager2 and lets the user step
 * through them, share the current card, or, on the last card, save every card and open
 * TemplatePreviewActivity. The template comes from the ContentCache singleton, and the activity
 * finishes at once if that cached template's id differs from the "template_id" extra. Pressing
 * next on the last page runs saveAllCards, then startShareFlow, then adjustAudioLengths, then
 * openPreview. Audio for that chain comes from the "audio_model" extra, from the DBManager cache,
 * or from a DownloadManager download whose callbacks on this class resume the chain. cardIndex,
 * lastPage and audioVideoModel are the shared state that pager callbacks, click handling and
 * download callbacks all read and write.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapters.CardDetailsPagerAdapter
import app.analytics.TemplateEventLogger
import app.callback.ItemActionCallback
import app.collection.sheet.ShareContentBottomSheet
import app.database.DBManager
import app.databinding.EditTemplateBinding
import app.download.DownloadManager
import app.events.MediaEventListener
import app.following.TemplateEditCardFragment
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import com.tooltip.Tooltip
import com.facebook.drawee.backends.pipeline.Fresco
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.AudioDetails
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File
import java.io.IOException
import media.AudioLengthCalculator
import rx.Observer

class TemplateEditActivity : AppCompatActivity(), View.OnClickListener,
    MediaEventListener {
    /**
     * Holds a CompletionSubscriber, whose callbacks only log; onNext ignores the value it
     * receives.
     */
    private var downloadListener: Observer<String> = CompletionSubscriber()
    /**
     * Filled from the "template_id" extra in onCreate and compared there with the cached
     * template's id.
     */
    private var templateId = ""
    private lateinit var prefs: Prefs
    private lateinit var audioVideoModel: AudioVideoModel
    /**
     * Set from ContentCache in onCreate; every card, audio and analytics lookup walks its
     * templateDetailsData.templateDetails chain.
     */
    private var templateResponse: TemplateDetailsResponse? = null


    private var tooltip: Tooltip? = null

    private var binding: EditTemplateBinding? = null
    private var pagerAdapter: CardDetailsPagerAdapter? = null

    /**
     * Set to true by onPageSelected when the last card is selected, or by setLastPage;
     * onPageSelected never sets it back to false, so only setLastPage(false) clears it.
     */
    private var lastPage = false
    /**
     * Number of cards, set in setupPager and used as the total in the heading counter.
     */
    private var cardCount = 0
    /**
     * Zero-based index of the selected page; the heading shows cardIndex + 1.
     */
    private var cardIndex = 0

    /**
     * Id returned by addDownloadToDefaultDir and passed to startTask to start the audio download.
     */
    private var downloadTaskId: Int = 0
    /**
     * Last focus state reported by onWindowFocusChanged.
     */
    private var hasWindowFocus = false
    /**
     * Read-only view of lastPage, used by onClick and updateNavButtons to choose between saving
     * everything and advancing.
     */
    private val isLastPage get() = lastPage

    private lateinit var downloadManager: DownloadManager
    /**
     * Holds downloadedAudioMap, keyed by audio id, which restoreCachedAudio reads and onPause2
     * adds to through saveDownloadedAudio.
     */
    private var audioCache: DBManager? = null
    private var audioReady = false
    /**
     * Kept so that onStop can remove the bottom sheet.
     */
    private var shareSheet: ShareContentBottomSheet? = null

    companion object {
        /**
         * Used as the fragment tag for the share sheet; log calls pass the class name as a literal
         * instead.
         */
        private const val TAG = "TemplateEditActivity"
    }

    class CompletionSubscriber : Observer<String> {
        override fun onCompleted() {
            Logger.debug("TemplateEditActivity", "onCompleted")
        }

        override fun onError(e: Throwable) {
            Logger.debug("TemplateEditActivity", "onError")
        }

        override fun onNext(success: String) {

        }
    }
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            try {
                if (position > cardIndex) {
                    // User is moving forward
                } else if (position < cardIndex) {
                    // User is moving backward
                }

                cardIndex = position
                // Example: with 5 cards, selecting position 2 gives a heading of the edit string
                // followed by "3/5".
                updateCounterText(cardIndex + 1, cardCount)
                Logger.debug("TemplateEditActivity", "onPageSelected Position $position")
                // With 4 cards, selecting position 3 gives 3 + 1 == 4, so lastPage becomes true.
                // If the card list is null, let yields null, null == true is false, and the flag
                // stays as it is.
                if (templateResponse?.templateDetailsData?.templateDetails?.cardDetailsList?.let {
                        cardIndex + 1 == it.size
                    } == true)
                    lastPage = true
            } catch (e: Exception) {

            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)

        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Keeps the screen on while this activity is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Disable screenshots of this screen
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            // Initializes Fresco only if it has not been initialized yet, and does so before the
            // layout is inflated below.
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(this)
            }
            Logger.debug("TemplateEditActivity", "onCrate")
            binding = EditTemplateBinding.inflate(layoutInflater)
            setContentView(binding?.root)
            if (intent != null) {
                // If the extra is missing, toString on the null String gives the text "null",
                // which the check below then compares against the cached id.
                templateId = intent.getStringExtra("template_id").toString()
            }
            prefs = Prefs(this)
            audioVideoModel = AudioVideoModel()
            templateResponse = ContentCache.getInstance().templateDetails
            // With no cached template the activity stays open and setupPager returns early,
            // leaving the pager empty; a cached template with a different id closes the activity.
            if (templateResponse != null && templateResponse?.templateDetailsData?.templateDetails?.id != templateId) {
                finish()
                return
            }
            setupPager()
            bindClickListeners()
            initDownloadManager()
            // isCacheStale acts as a one-time flag here: the share tooltip is shown while it is
            // false, then it is set to true so later launches skip the tooltip.
            if (!prefs.isCacheStale) {
                showShareTooltip(this)
                prefs.isCacheStale = true
            }
        } catch (e: Exception) {
            // Any failure during setup is logged and the activity stays open, possibly half set
            // up.
            Logger.error("TemplateEditActivity", e)
        }
    }


    /* ------------------------------------------------------------------
     * Initialization helpers
     * ------------------------------------------------------------------ */
    private fun initDownloadManager() {
        try {
            audioCache = DBManager.getInstance(this)
            downloadManager = DownloadManager(this)
            // The returned token is stored in prefs through setSdkToken; the activity itself is
            // passed both as the context and as the last argument.
            val token = downloadManager.initNamedDir(
                this,
                "downloadManager/cache/",
                1,
                this
            )
            prefs.setSdkToken(token)
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }
    private fun setupPager() {
        try {
            val itemsList =
                templateResponse?.templateDetailsData?.templateDetails?.cardDetailsList ?: return
            // requireNoNulls throws IllegalArgumentException if any card is null, so the catch
            // below is reached before the adapter is attached.
            pagerAdapter = CardDetailsPagerAdapter(this, itemsList.requireNoNulls())
            cardCount = itemsList.size
            binding?.pager?.adapter = pagerAdapter
            binding?.pager?.registerOnPageChangeCallback(pageChangeListener)
            binding?.pager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            binding?.pager?.clipToPadding = false
            // Keeps all card pages alive off screen, so the fragment lookups by tag "f<index>" in
            // prepareCardSave and saveAllCards can find every card. With zero cards ViewPager2
            // rejects a limit of 0 with IllegalArgumentException, so the padding, margin and
            // counter steps below are skipped.
            binding?.pager?.offscreenPageLimit = cardCount
            // Side padding combined with clipToPadding = false lets the edges of the neighbouring
            // cards show, and MarginPageTransformer adds a gap between pages.
            val side = resources.getDimensionPixelOffset(R.dimen.dp20)
            binding?.pager?.setPadding(side, 0, side, 0)
            val pageMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
            val transformer = MarginPageTransformer(pageMargin)
            binding?.pager?.setPageTransformer(transformer)
            updateCounterText(cardIndex + 1, cardCount)
        } catch (e: Exception) {

        }
    }
    private fun bindClickListeners() {
        try {
            // All three views route to onClick, which tells them apart by identity.
            binding?.backButton?.setOnClickListener(this)
            binding?.nextButton?.setOnClickListener(this)
            binding?.shareLayout?.setOnClickListener(this)
        } catch (e: Exception) {

        }
    }

    /* ------------------------------------------------------------------
     * Life‑cycle
     * ------------------------------------------------------------------ */
    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("TemplateEditActivity", "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("TemplateEditActivity", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("TemplateEditActivity", "onResume")
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("TemplateEditActivity", "onStart")
        // Re-enables the next button that openPreview disables before it launches the preview, so
        // the button works again when the user returns.
        binding?.nextButton?.isEnabled = true
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("TemplateEditActivity", "onStop")
        try {
            shareSheet?.let {
                // commitAllowingStateLoss is used because onStop can run after the state has been
                // saved, when a plain commit would throw IllegalStateException.
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus
    }

    /* ------------------------------------------------------------------
     * Activity result
     * ------------------------------------------------------------------ */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 7 is the one openPreview uses; an OK result from the preview is passed on
        // to this activity's caller and this activity closes.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                Logger.error("TemplateEditActivity", e)
            }
        }
    }

    /* ------------------------------------------------------------------
     * Dialogs
     * ------------------------------------------------------------------ */
    override fun onBackPressed() {
        // super.onBackPressed is never called, so back only leaves the screen if the user confirms
        // in the dialog. Confirming finishes the activity and clears the recorder files; onError
        // does nothing.
        AppDialogUtils.showSaveFileDialogWithTitle(
            this,
            getString(R.string.descard_change),
            getString(R.string.template_confirmation_text_from_preview),
            getString(R.string.yes),
            getString(R.string.cancel),
            object : ItemActionCallback {
                override fun onRefresh() {
                    finish()
                    AppUtils.clearRecorderFiles(this@TemplateEditActivity)
                }

                override fun onError() {}
            })
    }

    /* ------------------------------------------------------------------
     * UI helpers
     * ------------------------------------------------------------------ */
    fun setPagerInputEnabled(enable: Boolean) {
        try {
            // Returns quietly if the binding has not been inflated.
            val pager: ViewPager2 = binding?.pager ?: return
            pager.isUserInputEnabled = enable
        } catch (e: Exception) {

        }
    }

    private fun showProgress() {
        if (binding?.progressLayout != null) {
            binding?.progressLayout?.visibility = View.VISIBLE
        }
    }

    private fun hideProgress() {
        if (binding?.progressLayout != null) {
            binding?.progressLayout?.visibility = View.GONE
        }
    }


    /**
     * Decides whether the current card can be shared. It returns false as soon as a resource whose
     * type ends with "image" has no local path. Example: resources of type "image" with an empty
     * path and "text" give false, and onClick shows a toast. It returns true when there is no
     * resource list, and also when an exception is thrown, such as from a null type.
     */
    private fun hasLocalImages(): Boolean {
        try {
            val item = templateResponse?.templateDetailsData?.templateDetails?.cardDetailsList?.get(cardIndex)
            val resources = item?.resourceList
            if (resources != null) {
                for (res in resources) {
                    if (res.type!!.endsWith("image") && res.localResourcePath.isNullOrEmpty())
                        return false
                }
            }
            return true
        } catch (e: Exception) {

        }
        return true
    }

    /* ------------------------------------------------------------------
     * Audio helpers
     * ------------------------------------------------------------------ */
    private fun restoreCachedAudio(audio: AudioDetails): Boolean {
        // Adopts a downloaded copy of the audio if one exists. Example: the map holds the audio's
        // id and the stored audioPath points to an existing file, so audioVideoModel is replaced,
        // audioReady is set and the method returns true. A missing key, a blank path, a deleted
        // file or any exception all return false, and startShareFlow then starts a download.
        return try {
            val map = audioCache!!.downloadedAudioMap
            if (!map.isNullOrEmpty() && map.containsKey(audio.id)) {
                val cachedAudio = map[audio.id] as AudioVideoModel
                // The cached entry's thumbnailId is replaced with the template's current thumbnail
                // before the existence check, even when false is then returned.
                cachedAudio.thumbnailId = audio.thumbnailImage
                if (!TextUtils.isEmpty(cachedAudio.audioPath) && File(cachedAudio.audioPath!!).exists()) {
                    audioVideoModel = cachedAudio
                    audioReady = true
                    true
                } else false
            } else false
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
            false
        }
    }

    private fun updateCounterText(position: Int, total: Int) {
        try {
            val label = "${getString(R.string.edit)} $position/$total"
            binding?.headingText?.text = label
        } catch (e: Exception) {

        }
    }

    /**
     * Re-enables swiping and sets the next button to its "preview" label on the last page or its
     * "next" label otherwise.
     */
    fun updateNavButtons() {
        try {
            binding?.pager?.isUserInputEnabled = true
            binding?.nextButton?.background =
                resources.getDrawable(R.drawable.follow_button_bg)
            binding?.nextButton?.text =
                if (isLastPage) getString(R.string.preview) else getString(R.string.next)
        } catch (e: Exception) {

        }
    }

    private fun prepareCardSave() {
        val fragTag = "f$cardIndex"
        // The cast throws if no fragment has this tag. The exception surfaces in shareCard's try,
        // which then skips both analytics events.
        val frag = supportFragmentManager.findFragmentByTag(fragTag) as TemplateEditCardFragment
        frag.saveCardWithWatermark()
        // The share sheet reads the card's cardLocalImageShareUrl, so it opens 300 ms after
        // saveCardWithWatermark is called, on the current thread's looper. The same callback hides the
        // progress layout.
        Handler().postDelayed({
            showShareSheet(cardIndex)
            hideProgress()
        }, 300)
    }

    private fun saveAllCards() {
        try {
            // This local shadows the cardCount field, and the !! throws if there is no card list;
            // the catch then leaves the progress layout that onClick showed still visible.
            val cardCount = templateResponse?.templateDetailsData?.templateDetails?.cardDetailsList?.size!!
            for (idx in 0 until cardCount) {
                val fragTag = "f$idx"
                val frag = supportFragmentManager.findFragmentByTag(fragTag) as TemplateEditCardFragment
                frag.saveCardWithoutWatermark()
                // Blocks the calling thread for 100 ms after each card, so 5 cards add about 500
                // ms before startShareFlow is posted.
                Thread.sleep(100)
                Logger.debug("TemplateEditActivity", "save image index $idx")
            }
            // startShareFlow runs 50 ms later on this thread's looper.
            Handler().postDelayed({ startShareFlow("", 0) }, 50)
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    private fun shareCard() {
        try {
            // Starts the card save and the delayed opening of the share sheet before the analytics
            // below. A null in any value that the first event force-unwraps throws, is caught by
            // the outer catch, and skips the second event.
            prepareCardSave()
            val item = templateResponse?.templateDetailsData?.templateDetails ?: return
            // isPremium == 1 is reported as "Premium"; any other value, including null, is
            // reported as "Free".
            val premium = if (item.isPremium == 1) "Premium" else "Free"
            val currentDate = AppUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy")
            TemplateEventLogger.trackShareTemplateCard(
                this,
                "TemplateEditActivity",
                prefs.deviceId,
                if (TextUtils.isEmpty(item.categoryName)) "" else item.categoryName!!,
                item.pictureCount!!,
                item.id!!,
                item.templateTag!!,
                premium,
                item.audioDetails?.id!!,
                item.audioDetails!!.soundName!!,
                item.audioDetails!!.audioCategoryName!!,
                item.cardDetailsList!![cardIndex]!!.cardId!!,
                currentDate
            )

            // This inner try keeps a failure of the second analytics call from reaching the outer
            // handler.
            try {
                AppUtils.sendAnalyticsEvent(
                    this,
                    "Interaction",
                    if (TextUtils.isEmpty(item.categoryName)) "" else item.categoryName,
                    item.pictureCount, item.id, "SCR_" + "TemplateEditActivity",
                    item.templateTag, premium, item.audioDetails?.id,
                    item.audioDetails!!.soundName,
                    item.audioDetails!!.audioCategoryName,
                    item.cardDetailsList!![cardIndex]!!.cardId!!,
                    currentDate, "share_card_click",
                    "", "", "131", )
            } catch (e: Exception) {
                Logger.error("TemplateEditActivity", e)
            }
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }
    /**
     * Recomputes how much audio each card gets in the video. Each card's audioLength is multiplied
     * by 1000 and passed with the two measured durations to AudioLengthCalculator, and the result
     * is truncated to Int into audioLengthToCreateVideo. A null card or chain link throws before
     * openPreview is reached, which leaves the progress layout visible.
     */
    private fun adjustAudioLengths() {
        try {
            val originalClip = AppUtils.getAudioDuration(this, audioVideoModel.audioPath)
            val newClip = AppUtils.getAudioDuration(this, audioVideoModel.audioPath)
            val cards =
                templateResponse!!.templateDetailsData!!.templateDetails!!.cardDetailsList!!
            for (card in cards) {
                val adjusted = AudioLengthCalculator.calculate(
                    card!!.audioLength * 1000,
                    newClip,
                    originalClip
                )
                card.audioLengthToCreateVideo = adjusted.toInt()
            }
            openPreview()
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    private fun openPreview() {
        try {
            hideProgress()
            // Disabling the button prevents a second launch of the preview until onStart
            // re-enables it.
            binding!!.nextButton.setEnabled(false)
            var intent = Intent(this, TemplatePreviewActivity::class.java)
            intent.putExtra("audio_model", audioVideoModel)
            templateResponse?.templateDetailsData?.templateDetails?.let {
                intent.putExtra("sound_category_id", it.searchCategoryId)
            }
            // Launches the preview with request code 7, which onActivityResult checks for. The
            // analytics below run after the launch, so a failure in them does not stop the
            // preview.
            startActivityForResult(intent, 7)

            val item = templateResponse?.templateDetailsData?.templateDetails ?: return
            val premium = if (item.isPremium == 1) "Premium" else "Free"
            // isAudioWithName == 1 is reported as "Yes"; any other value is reported as "No".
            val isAudio = if (item.isAudioWithName == 1) "Yes" else "No"
            TemplateEventLogger.trackCreateTemplateVideo(
                this,
                "TemplateEditActivity",
                prefs.deviceId,
                if (TextUtils.isEmpty(item.categoryName)) "" else item.categoryName.toString(),
                item.pictureCount!!,
                item.id!!,
                item.templateTag!!,
                premium,
                item.audioDetails?.id!!,
                item.audioDetails!!.soundName!!,
                item.audioDetails!!.audioCategoryName!!,
                isAudio,
            )

            try {
                AppUtils.sendAnalyticsEvent(
                    this,
                    "Interaction",
                    if (TextUtils.isEmpty(item.categoryName)) "" else item.categoryName!!,
                    item.pictureCount, item.id, "SCR_" + "TemplateEditActivity",
                    item.templateTag, premium, item.audioDetails?.id,
                    item.audioDetails!!.soundName,
                    item.audioDetails!!.audioCategoryName,
                    item.cardDetailsList!![cardIndex]!!.cardId!!,
                    isAudio, "create_template_click",
                    "", "", "131", )
            } catch (e: Exception) {
                Logger.error("TemplateEditActivity", e)
            }
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }


    /* ------------------------------------------------------------------
     * Misc
     * ------------------------------------------------------------------ */
    fun setLastPage(last: Boolean) {
        // Public setter; the only way shown to set lastPage back to false.
        lastPage = last
    }

    /**
     * Picks the audio for the preview by one of three paths. If the launching intent carries
     * "audio_model", that model is used, with its category taken from the template's audio when
     * that audio is present. Otherwise, a template without audio goes straight to openPreview with
     * the empty model created in onCreate. If the template has audio, a cached file is used when
     * restoreCachedAudio finds one; if not, a download starts, this method returns, and onPause2
     * later continues with adjustAudioLengths.
     */
    fun startShareFlow(file: String, i: Int) {
        try {
            var itm: AudioDetails? = null
            if (intent != null && intent.hasExtra("audio_model")) {
                // A null extra value makes this cast throw, and the catch below only logs the
                // error.
                audioVideoModel = intent.getParcelableExtra<Parcelable>("audio_model") as AudioVideoModel
                if (templateResponse?.templateDetailsData?.templateDetails?.audioDetails != null) {
                    audioVideoModel.audioCategoryID =
                        templateResponse?.templateDetailsData?.templateDetails?.audioDetails!!.audioCategoryId
                    itm = templateResponse?.templateDetailsData?.templateDetails?.audioDetails
                    if (itm != null) {
                        audioVideoModel.audioCategoryName = itm!!.audioCategoryName
                    }
                }
            } else {
                val audio = templateResponse?.templateDetailsData?.templateDetails?.audioDetails
                if (audio == null) {
                    Logger.debug("TemplateEditActivity", "Audio is not presented")
                    openPreview()
                    return
                }
                if (!restoreCachedAudio(audio)) {
                    // The progress layout shown by onClick stays visible until the download
                    // callbacks or an error hide it.
                    startAudioDownload(audio)
                    Logger.debug("TemplateEditActivity", "Start Audio Downloading")
                    return
                }
                Logger.debug("TemplateEditActivity", "Audio already in system")
            }
            adjustAudioLengths()
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    fun showShareSheet(index: Int) {
        try {
            val contentBean = ContentListBean().apply {
                userCode = prefs.deviceId
                // Reads the card's cardLocalImageShareUrl, which is why prepareCardSave waits 300
                // ms before calling this method.
                profilePhoto = templateResponse!!.templateDetailsData!!.templateDetails!!.cardDetailsList!!.get(index)!!.cardLocalImageShareUrl
            }
            // Reuses a sheet that is already registered under TAG, and the check below keeps the
            // same sheet from being shown twice.
            shareSheet =
                supportFragmentManager.findFragmentByTag(TAG) as ShareContentBottomSheet?
                    ?: ShareContentBottomSheet.newInstance(contentBean, "TemplateCard")
            if (!shareSheet!!.isAdded && !shareSheet!!.isVisible) {
                shareSheet!!.show(supportFragmentManager, TAG)
            }
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }


    override fun onClick(src: View) {
        try {
            when (src) {
                binding?.backButton -> onBackPressed()
                binding?.nextButton -> {
                    if (isLastPage) {
                        showProgress()
                        saveAllCards()
                    } else {
                        // Advances one page; onPageSelected then updates cardIndex, the counter
                        // and lastPage.
                        binding?.pager?.currentItem = cardIndex + 1
                    }
                }

                binding?.shareLayout -> {
                    if (hasLocalImages()) {
                        // The progress layout shown here is hidden by prepareCardSave's delayed
                        // callback about 300 ms later.
                        shareCard()
                        showProgress()
                    } else {

                        AppUtils.showToast(this, getString(R.string.edit_card_to_share))
                    }
                }


            }
        } catch (e: Exception) {

        }
    }

    private fun showShareTooltip(mContext: Context) {
        try {
            Logger.debug("TemplateEditActivity", "showTooltip")
            // Throws if the binding is null; the catch below logs the error and no tooltip is
            // shown.
            val anchorView = binding?.shareLayout!!
            tooltip =
                Tooltip.Builder(anchorView)
                    .setText(mContext.getString(R.string.share_card_tool_tip))
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12)
                    .setBackgroundColor(mContext.resources.getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5)
                    .setTextColor(mContext.resources.getColor(R.color.white))
                    .show()

        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    /**
     * Replaces audioVideoModel with a new model filled from the template's audio, then queues and
     * starts the download of "<id>.mp3" from sourceURL.
     */
    private fun startAudioDownload(audio: AudioDetails) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                audioVideoModel = AudioVideoModel()
                // An empty path makes onPause2 skip this model until onEvent has stored the real
                // file name.
                audioVideoModel!!.audioPath = ""
                audioVideoModel!!.stringAudioId = audio.id
                try {
                    // Example: id "123" gives albumId 123. A non-numeric or null id throws, and
                    // the current time in milliseconds is used instead.
                    audioVideoModel!!.albumId = audio.id!!.toLong()
                } catch (e: Exception) {
                    Logger.debug("TemplateEditActivity", "id is not long" + e)
                    audioVideoModel!!.albumId = System.currentTimeMillis()
                }
                audioVideoModel!!.audioDisplayName = audio.soundName
                audioVideoModel!!.audioArtist = audio.artistName
                audioVideoModel!!.audioTitle = audio.soundName
                audioVideoModel!!.thumbnailId = audio.thumbnailImage
                audioVideoModel!!.audioCategoryID = audio.audioCategoryId
                audioVideoModel!!.audioCategoryName = audio.audioCategoryName
                downloadTaskId = downloadManager.addDownloadToDefaultDir(
                    audio.id + ".mp3", audio.sourceURL, 1, true, true
                )
                try {
                    downloadManager.startTask(downloadTaskId)
                } catch (e: IOException) {
                    Logger.debug("TemplateEditActivity", "sound Download error: $e")
                    hideProgress()
                }
            } else {
                // Without a network a toast is shown and the progress layout shown by the caller
                // is hidden.
                hideProgress()
                AppUtils.showToast(this, getString(R.string.no_internet_connection))
            }
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    /* ------------------------------------------------------------------
     * Download callbacks
     * ------------------------------------------------------------------ */
    override fun onResume2(taskId: Long) {
        // Only logs.
        Logger.debug("TemplateEditActivity", "OnDownloadRebuildStart taskId: $taskId")
    }

    override fun onSkip(taskId: Long) {
        Logger.debug("TemplateEditActivity", "OnDownloadRebuildFinished taskId: $taskId")
    }

    override fun onError2(taskId: Long) {
        Logger.debug("TemplateEditActivity", "OnDownloadStarted taskId: $taskId")
    }

    override fun onProgress(taskId: Long, percent: Double, bytesDownloaded: Long) {
        Logger.debug(
            "TemplateEditActivity",
            "onDownloadProcess taskId: $taskId" +
                    "percent: $percent downloadLength: $bytesDownloaded"
        )
    }

    /**
     * Runs the rest on the UI thread. Whenever audioPath is non-empty the model is saved to
     * audioCache; only if the file exists does the chain continue to adjustAudioLengths and hide
     * the progress layout.
     */
    override fun onPause2(taskId: Long) {
        try {
            Logger.debug("TemplateEditActivity", "OnDownloadCompleted taskId: $taskId")
            runOnUiThread(Runnable {
                val clip = audioVideoModel
                if (!TextUtils.isEmpty(clip.audioPath)) {
                    val clipFile = File(clip.audioPath!!)
                    audioCache!!.saveDownloadedAudio(clip)
                    if (clipFile.exists()) {
                        audioReady = true
                        adjustAudioLengths()
                        hideProgress()
                    }
                }
            })
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    override fun onStart2(taskId: Long) {
        try {
            Logger.debug("TemplateEditActivity", "ConnectionLost taskID:$taskId")
            // Posts an empty runnable, so this callback only logs.
            runOnUiThread(Runnable { })
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    override fun onEvent(taskId: Long, fileName: String) {
        try {
            Logger.debug(
                "TemplateEditActivity",
                "OnDownloadbuildLocation taskId:$taskId filename: $fileName"
            )
            // Stores the file name reported for the task as audioPath; onPause2 reads this field
            // to decide whether to continue.
            audioVideoModel!!.audioPath = fileName
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }

    override fun onComplete2(taskId: Long) {
        Logger.debug("TemplateEditActivity", "OnDownloadPaused taskId: $taskId")
    }

    override fun onStop2(taskId: Long) {
        try {
            // Posts an empty runnable, so the only effect is the log line.
            runOnUiThread(Runnable { })
            Logger.debug("TemplateEditActivity", "OnDownloadFinished: taskId: $taskId")
        } catch (e: Exception) {
            Logger.error("TemplateEditActivity", e)
        }
    }


}
