/*
 * Lets the user pick a transition for each card of the template held in ContentCache, then
 * optionally write those picks back. The cards are copied into cardList and shown in a ViewPager2
 * through TemplateListAdapter. Selecting a page updates the title, stops playback on the page
 * being left, starts it on the new one and refills the horizontal transition list for that card.
 * Picks arrive through onEffectSelected, are stored per page in changedTransitions and previewed
 * on the visible card. saveChanges copies them into the cached template and finishes with
 * RESULT_OK, and back navigation with stored picks first asks whether to save.
 */
package `in`.weldalix.vi_tok.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ImageTransitionAdapter
import app.adapters.TemplateListAdapter
import app.callback.ItemActionCallback
import app.databinding.ActivityTemplateTransitionBinding
import app.analytics.TemplatePreviewLogger
import listeners.ItemSelectionListener
import app.media.StatusInfo
import com.facebook.drawee.backends.pipeline.Fresco
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import locale.LocaleHelper
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class TemplateTransitionActivity : AppCompatActivity(), View.OnClickListener, ItemSelectionListener {
    /**
     * Horizontal list of transition choices, refilled by playAnimation whenever a page is
     * selected.
     */
    private var transitionAdapter: ImageTransitionAdapter? = null
    /**
     * Taken from ContentCache in onCreate before initCardPager reads its card list, and the object
     * saveChanges writes picks into.
     */
    private lateinit var templateDetailsResponse: TemplateDetailsResponse
    private var cardCount: Int = 0
    private lateinit var prefs: Prefs
    /**
     * Page whose playback was last started, used to find the view holder to stop on the next
     * selection.
     */
    private var lastSelectedPage: Int = 0
    /**
     * Page that new picks apply to; it only moves while the window has focus.
     */
    private var currentPage: Int = 0
    /**
     * Mirrors onWindowFocusChanged; without focus, onPageSelected skips playback switching and
     * only updates the title and transition list.
     */
    private var windowFocused = false
    private var cardAdapter: TemplateListAdapter? = null
    private var binding: ActivityTemplateTransitionBinding? = null
    /**
     * True between onResume and onPause; handleTransitionSelected previews a pick on the card only
     * while this is set.
     */
    private var resumed = false
    /**
     * Page index to last picked transition. Created empty in initCardPager, so onBackPressed and
     * saveChanges depend on that having run; a non-empty map means unsaved picks.
     */
    private var changedTransitions: HashMap<Int, StatusInfo>? = null

    private var cardList: List<CardDetailsListItem>? = null

    private var soundId: String? = null


    private val pageChangeListener = object :
        androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Logs only once a scroll settles (offset 0) on a page other than the first.
            if (position != 0) {
                try {
                    if (positionOffset == 0f) {
                        Logger.debug(
                            TAG,
                            "onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels"
                        )
                    }
                } catch (ex: Exception) {
                    Logger.error(TAG, ex)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            try {
                // The title is one-based: position 2 of 5 cards reads "3/5" after the transitions
                // label.
                updatePageTitle(position + 1, cardCount)
                if (windowFocused) {
                    currentPage = position
                    // The page the user is coming from: left neighbour when moving forward, right neighbour when moving back
                    lastSelectedPage = if ((position == 0) &&
                        !(lastSelectedPage > 0)
                    ) {
                        // On the first selection (page 0, nothing earlier) this equals position,
                        // so the stop step below is skipped. Moving from 2 to 3 gives 2; moving
                        // from 3 to 2 gives 3.
                        position
                    } else if (position > lastSelectedPage) {
                        position - 1
                    } else {
                        position + 1
                    }
                    Logger.debug(
                        TAG,
                        "onPageSelected position:$position lastSelectedPage: $lastSelectedPage"
                    )
                    try {
                        // ViewPager2's first child is its internal RecyclerView; a lookup by
                        // adapter position returns null for a page that is not laid out.
                        val currentHolder =
                            (binding?.viewPager!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                                lastSelectedPage
                            )
                        val holder =
                            (binding?.viewPager!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                                position
                            )
                        // A page is never stopped and restarted in the same call, since equal
                        // positions skip the stop.
                        if (currentHolder != null && position != lastSelectedPage) {
                            cardAdapter!!.stopPlayback(currentHolder as TemplateListAdapter.TemplateViewHolder)
                        }
                        if (holder != null) {
                            val items = cardAdapter!!.getItems()
                            if (!items.isNullOrEmpty()) {
                                val item = cardAdapter!!.getItems()?.get(position)
                                if (item != null) {
                                    cardAdapter!!.startPlayback(
                                        holder as TemplateListAdapter.TemplateViewHolder,
                                        item
                                    )
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.error(TAG, ex)
                    }
                    // Remembered so the next selection can compare direction against it.
                    lastSelectedPage = position
                }
                // Runs even without window focus, refreshing the choices for the card's current
                // transition; a failure, such as cardList not yet set, is only logged.
                playAnimation(cardList!![position])
            } catch (ex: Exception) {
                Logger.error(TAG, ex)
            }
        }
    }


    companion object {
        private const val TAG = "TemplateTransitionActivity"

        /**
         * Runs once when the class is first loaded, before any instance, so vector drawables can
         * be inflated from resources.
         */
        init {
            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    fun saveChanges() {
        for (i in changedTransitions!!.keys) {
            // Keys are page indexes into cardList, which was built from this same list in the same
            // order. Transition names are written into the template itself, not into the copies.
            templateDetailsResponse.templateDetailsData?.templateDetails?.cardDetailsList!![i]!!.animationTypeAndroid =
                changedTransitions!![i]!!.extra.toString()
        }
        // Tells the caller that the cached template now holds the chosen transitions.
        setResult(RESULT_OK)
        finish()
    }

    private fun initCardPager() {
        changedTransitions = HashMap()
        cardAdapter = TemplateListAdapter(this)
        binding?.viewPager?.adapter = cardAdapter
        binding?.viewPager?.registerOnPageChangeCallback(pageChangeListener)
        binding?.viewPager?.orientation = androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
        binding?.viewPager?.clipToPadding = false
        // Keeps up to five pages on each side attached, so their holders can be found for playback
        // and release.
        binding?.viewPager?.offscreenPageLimit = 5
        // The 50dp side padding with clipToPadding off lets neighbouring cards show at the edges,
        // and the 10dp margin separates them.
        val padding = (resources.getDimensionPixelOffset(R.dimen.dp50))
        binding?.viewPager?.setPadding(padding, 0, padding, 0)
        val pageMarginPx =
            (
                    resources.getDimensionPixelOffset(R.dimen.dp10)
                    )
        val pageMarginTransformer = androidx.viewpager2.widget.MarginPageTransformer(pageMarginPx)
        binding?.viewPager?.setPageTransformer(pageMarginTransformer)
        val cards = templateDetailsResponse.templateDetailsData?.templateDetails?.cardDetailsList
        // Work on copies so edits only reach the template when saved
        cardList =
            ArrayList(cards!!.map { it!!.copy() })
        cardCount = cardList!!.size
        cardAdapter?.setItems(cardList)
    }

    private fun setupClickListeners() {
        binding?.backButton?.setOnClickListener(this)
        binding?.saveButton?.setOnClickListener(this)
    }

    /**
     * Writes the transitions label followed by "current/total" into the title view.
     */
    private fun updatePageTitle(currentPage: Int, totalPages: Int) {
        val title = (getString(R.string.transitions)
                + " " + currentPage + "/" + totalPages)
        binding?.titleText?.text = title
    }

    /**
     * Records a non-null pick for the visible page, then hands it on to be previewed and logged.
     */
    override fun onEffectSelected(transition: StatusInfo?, position: Int) {
        if (transition != null) {
            // Keyed by the visible page, not by the position argument. A later pick on the same
            // page replaces the earlier one. Any non-null pick counts, even one equal to the
            // card's current transition, so the save dialog can appear without a real difference.
            changedTransitions!![currentPage] = transition
        }
        handleTransitionSelected(transition)
    }

    /**
     * A pick whose extra differs from the visible card copy's animationTypeAndroid is written onto
     * that copy and replayed on the card. It is also logged to TemplatePreviewLogger and the
     * analytics call. Any exception outside the inner analytics block is swallowed.
     */
    private fun handleTransitionSelected(transition: StatusInfo?) {
        try {
            val currentCard = cardList!![currentPage]
            // The preview and analytics only react when the picked transition differs from the card's
            // current one.
            if (transition != null &&
                transition.extra != null &&
                transition.extra.toString() != currentCard.animationTypeAndroid
            ) {
                // When paused the copy is left unchanged, so the same pick made again later still
                // counts as different.
                if (cardAdapter != null && resumed) {
                    val currentHolder =
                        (binding?.viewPager!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                            currentPage
                        )
                    // Once stored on the copy, repeating the same pick fails the comparison above
                    // and does nothing.
                    currentCard.animationTypeAndroid = transition.extra.toString()
                    if (cardAdapter != null) {
                        cardAdapter!!.startPlayback(
                            (currentHolder as TemplateListAdapter.TemplateViewHolder?)!!,
                            currentCard
                        )
                    }
                }
                TemplatePreviewLogger.trackSelectTransition(
                    this, TAG, prefs.deviceId, transition.extra.toString()
                )
                try {
                    AppUtils.sendAnalyticsEvent(
                        this@TemplateTransitionActivity,
                        "Interaction",
                        transition.extra.toString(),
                        "",
                        "",
                        "SCR_TemplateTransitionActivity",
                        "", "", "", "", "",
                        "", "", "select_transition", "", "", "131"
                    )
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The list starts with the "scale" choices until the first page selection replaces them
     * through playAnimation.
     */
    private fun setupTransitionList() {
        transitionAdapter = ImageTransitionAdapter(
            this, this,
            AppUtils.getTransitionType(this, "scale")
        )
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding?.transitionRecyclerView?.layoutManager = layoutManager
        binding?.transitionRecyclerView?.adapter = transitionAdapter
    }

    /**
     * Loads the choices for the card's stored transition name into the transition list, if that
     * list exists.
     */
    private fun playAnimation(card: CardDetailsListItem) {
        if (transitionAdapter != null) transitionAdapter!!.setItems(
            AppUtils.getTransitionType(
                this,
                card.animationTypeAndroid
            )
        )
    }

    /**
     * Resets the holder of every card position that is still attached; called from onStop.
     * Positions without a holder are skipped.
     */
    fun releaseViewHolders() {
        try {
            if (cardAdapter != null && cardAdapter!!.getItems() != null) {
                for (i in cardAdapter!!.getItems()!!.indices) {
                    val currentHolder =
                        (binding?.viewPager?.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                            i
                        )
                    if (currentHolder != null) {
                        cardAdapter?.resetViewHolder(currentHolder as TemplateListAdapter.TemplateViewHolder)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.error(TAG, e)
        }
    }

    public override fun onBackPressed() {
        // With no recorded picks it closes at once. Otherwise the dialog's onRefresh saves and
        // finishes, while onError finishes and drops the picks.
        if (changedTransitions!!.size == 0) {
            finish()
        } else {
            AppDialogUtils.showSaveFileDialogWithTitle(
                this,
                getString(R.string.save_changes),
                getString(R.string.do_you_want_save_changes),
                getString(R.string.yes),
                getString(R.string.no),
                object : ItemActionCallback {
                    override fun onRefresh() {
                        saveChanges()
                    }

                    override fun onError() {
                        finish()
                    }
                }
            )
        }
    }

    override fun onClick(v: View?) {
        // The save button writes picks straight away without the dialog, even when none were made.
        if (v == binding?.saveButton) {
            val selectedTransitions = changedTransitions!!.size
            saveChanges()
        } else if (v == binding?.backButton) {
            // The on-screen back button goes through the same unsaved-picks check as system back.
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locale resources are updated before super.onCreate so inflated views use the chosen
        // language.
        LocaleHelper.getInstance().updateResources(this@TemplateTransitionActivity.resources)
        super.onCreate(savedInstanceState)
        // Keeps the screen on while cards play.
        this@TemplateTransitionActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Fresco is initialized at most once per process.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this@TemplateTransitionActivity)
        }
        Logger.debug(TAG, "onCrate")
        binding = ActivityTemplateTransitionBinding.inflate(layoutInflater)
        prefs = Prefs(this)
        (setContentView(binding?.root))

        if (getIntent()!=null)
        {
            soundId=getIntent()?.getStringExtra("soundId").toString()
        }
        // The template must already be cached; initCardPager dereferences its card list with !!.
        templateDetailsResponse = ContentCache.getInstance().templateDetails
        initCardPager()
        setupClickListeners()
        setupTransitionList()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        Logger.debug(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")
        // Releases the attached card holders whenever the activity stops being visible.
        releaseViewHolders()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Tracked so onPageSelected switches playback only while the window has focus.
        windowFocused = hasFocus
    }
}
