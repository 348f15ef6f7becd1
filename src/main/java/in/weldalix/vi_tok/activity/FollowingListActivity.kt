/*
 * Shows a two-page pager of followed creators and channels for a source passed in the launching
 * intent, plus a toolbar search that records recent queries and opens a separate results screen.
 * onCreate binds the layout and then runs setupUi, which reads the intent extras, builds the pager
 * adapter, requests the first page of followed channels and wires all listeners. The channel total
 * comes back through onFollowingChannelsLoaded, and the public updateCreatorsTab sets the creators
 * total. Both counts are stored as text so that tab selection can rebuild the labels. A global
 * layout listener infers keyboard visibility and drives the recent-search panel, whose adapter
 * gets this activity as callback: onError opens a search for the given text, and onInfo deletes
 * the given entry and reloads the panel.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.adapters.CreatorsChannelsPagerAdapter
import app.adapters.RecentSearchAdapter
import app.ui.attrs.ResourceIds
import app.callback.FollowingChannelsCallback
import app.callback.MessageErrorCallback
import app.database.DBManager
import app.databinding.FollowingDetailBinding
import app.util.AppUtils
import app.util.Logger
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * Serves as the click listener for the four toolbar and history buttons, as the channels callback
 * passed in loadFollowingList, and as the message callback handed to RecentSearchAdapter.
 */
class FollowingListActivity : AppCompatActivity(), View.OnClickListener,
    FollowingChannelsCallback, MessageErrorCallback {
    /**
     * Assigned in onCreate before setupUi runs, and every view access goes through it, so touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FollowingDetailBinding
        private set
    /**
     * Index of the page last reported by the pager listener; it starts at 0, so the pager opens on
     * the first page.
     */
    var currentTab = 0
    var pagerAdapter: CreatorsChannelsPagerAdapter? = null
        private set
    private var sourceView: String? = null
    private var sourceTitle: String? = null
    private var sourceCode: String? = null
    private var prefs: Prefs? = null
    /**
     * Stored exactly as updateChannelsTab receives it, and spliced into the channels tab label
     * whenever that tab is selected.
     */
    var channelsCount: String? = "0"
        private set
    /**
     * Set from an Int by updateCreatorsTab through toString, so a null argument is stored as the
     * text "null".
     */
    var creatorsCount = "0"
        private set

    /**
     * Last keyboard state seen by the layout listener, so history loads only on the
     * hidden-to-shown change and the toolbar resets only on shown-to-hidden.
     */
    private var keyboardVisible = false
    /**
     * Null until a query of three or more characters is submitted; loadFollowingList passes it to
     * the channels request.
     */
    private var searchQuery: String? = null
    /**
     * Replaced with a new adapter on every loadSearchHistory call that finds entries.
     */
    private var searchHistoryAdapter: RecentSearchAdapter? = null

    private fun setupUi() {
        try {
            prefs = Prefs(this)
            // A missing key leaves the field null; all three values go unchanged to the pager
            // adapter and, in openSearchResults, to the search screen.
            if (intent.hasExtra("followers_following_source_view")) {
                sourceView = intent.getStringExtra("followers_following_source_view")
            }
            if (intent.hasExtra("followers_following_title")) {
                sourceTitle = intent.getStringExtra("followers_following_title")
            }
            if (intent.hasExtra("followers_following_code")) {
                sourceCode = intent.getStringExtra("followers_following_code")
            }

            pagerAdapter = CreatorsChannelsPagerAdapter(
                supportFragmentManager,
                this,
                sourceView,
                sourceTitle,
                sourceCode
            )
            binding.followingViewPager.adapter = pagerAdapter
            // Jumps without animation; currentTab is still 0 here.
            binding.followingViewPager.setCurrentItem(currentTab, false)

            // Runs after the adapter is set because TabLayout builds its tabs from the pager's
            // pages, and getTabAt(0) and getTabAt(1) in the update methods need those tabs to
            // exist.
            binding.followingTabLayout.setupWithViewPager(binding.followingViewPager)
            // Requests page 1 of followed channels, and the reply arrives in
            // onFollowingChannelsLoaded.
            loadFollowingList()

            binding.followingViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    try {
                        // Notify the page being left before switching tabs
                        if (currentTab != position) {
                            if (currentTab == 0) {
                                pagerAdapter?.getChannelsFragment()
                            } else if (currentTab == 1) {
                                pagerAdapter?.getCreatorsFragment()
                            }
                        }
                        currentTab = position
                        // Page 0 maps to "followingUser" and any other page to "followingChannel".
                        // The value replaces sourceTitle, so swiping to page 1 makes a later
                        // search send "followingChannel" as followers_following_title.
                        val source = if (position == 0) {
                            "followingUser"
                        } else {
                            "followingChannel"
                        }
                        setSourceTitle(source)
                    } catch (exception: Exception) {
                        Logger.logException("FollowingListActivity", exception)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })

            binding.followingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Keeps the pager in step with a tapped tab, then relabels that tab with its
                    // stored count; with creatorsCount "12", tab 0 reads the creators string
                    // followed by " (12)".
                    binding.followingViewPager.currentItem = tab.position
                    when (tab.position) {
                        0 -> tab.setText(getString(R.string.creators) + " (" + creatorsCount + ")")
                        1 -> tab.setText(getString(R.string.channels) + " (" + channelsCount + ")")
                    }
                }

                override fun onTabUnselected(p0: TabLayout.Tab) {
                }

                override fun onTabReselected(p0: TabLayout.Tab) {
                }
            })

            // The history panel starts hidden and appears only once the layout listener sees the
            // keyboard open.
            binding.recentSearchHistoryLayout.visibility = View.GONE
            // Detects whether the soft keyboard is shown from the visible window frame
            binding.followingDetailLayout.viewTreeObserver.addOnGlobalLayoutListener {
                try {
                    val rect = Rect()
                    binding.followingDetailLayout.getWindowVisibleDisplayFrame(rect)
                    val screenHeight = binding.followingDetailLayout.context.resources.displayMetrics.heightPixels
                    // Any part of the screen below the visible frame counts as keyboard; e.g.
                    // screenHeight 2000 and rect.bottom 1200 give 800, so the keyboard counts as
                    // shown, while equal values give 0 and count as hidden.
                    val keypadHeight = screenHeight - rect.bottom
                    if (keypadHeight > 0) {
                        binding.editSearchView.isCursorVisible = true
                        if (!keyboardVisible) {
                            // Reads history only when the keyboard has just appeared, not on every
                            // layout pass while it stays open.
                            loadSearchHistory()
                        }
                        keyboardVisible = true
                        binding.ivSearchBtn.visibility = View.GONE
                        // The clear button shows only when the box already holds text; the search
                        // icon stays hidden while typing.
                        binding.searchViewClear.visibility = if (binding.editSearchView.text!!.length > 0) View.VISIBLE else View.GONE
                    } else {
                        binding.editSearchView.isCursorVisible = false
                        if (keyboardVisible) {
                            // Collapses the search box back to the toolbar title once per close,
                            // and also hides the history panel if it was showing.
                            keyboardVisible = false
                            if (binding.recentSearchHistoryLayout.visibility == View.VISIBLE) {
                                binding.recentSearchHistoryLayout.visibility = View.GONE
                            }
                            binding.ivSearchBtn.visibility = View.VISIBLE
                            binding.searchViewClear.visibility = View.GONE
                            binding.editSearchView.visibility = View.GONE
                            binding.toolbarTitle.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException("FollowingListActivity", e)
                }
            }

            binding.editSearchView.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    try {
                        // The trim drops spaces and control characters at both ends, so "  ab "
                        // counts as 2 characters and gets the toast instead of a search.
                        val query = binding.editSearchView.text.toString().trim { it <= ' ' }
                        if (query.length >= 3) {
                            // Order matters: the keyboard is hidden and the query saved before
                            // openSearchResults clears the box, and searchQuery is stored last.
                            AppUtils.hideKeyboard(this)
                            saveSearchHistory(query)
                            openSearchResults(query)
                            searchQuery = query
                        } else {
                            AppUtils.showToast(this, getString(R.string.search_char_limit))
                        }
                        // Consumes the search, done or Enter action even when the query is too
                        // short; only an exception falls through to false.
                        return@setOnEditorActionListener true
                    } catch (e: Exception) {
                        Logger.logException("FollowingListActivity", e)
                    }
                }
                // Other editor actions are left to the default handling.
                false
            }

            binding.editSearchView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        // Swaps between the clear button and the search icon on every edit, so
                        // exactly one of them is visible.
                        if (binding.editSearchView.text.toString().isNotEmpty()) {
                            binding.searchViewClear.visibility = View.VISIBLE
                            binding.ivSearchBtn.visibility = View.GONE
                        } else {
                            binding.searchViewClear.visibility = View.GONE
                            binding.ivSearchBtn.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        Logger.logError("FollowingListActivity", ex.toString())
                    }
                }
                override fun afterTextChanged(s: Editable) {}
            })

            // All four buttons route to onClick, which tells them apart by view identity.
            binding.backButton.setOnClickListener(this)
            binding.ivSearchBtn.setOnClickListener(this)
            binding.searchViewClear.setOnClickListener(this)
            binding.clearRecentSearchHistory.setOnClickListener(this)

        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    private fun openSearchResults(query: String) {
        try {
            // Forwards the query as search_key together with the three source extras read in
            // setupUi.
            val intent = Intent(this, FollowingFollowersSearchActivity::class.java)
            intent.putExtra("search_key", query)
            intent.putExtra("followers_following_source_view", sourceView)
            intent.putExtra("followers_following_title", sourceTitle)
            intent.putExtra("followers_following_code", sourceCode)
            startActivity(intent)
            // Collapses the search box after launching, so the toolbar shows its title again when
            // the user comes back.
            resetSearchView()
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    private fun loadSearchHistory() {
        try {
            // Read fresh from the database on each call, so entries deleted through onInfo or
            // onClick are already gone.
            val searchList = DBManager.getInstance(this).searchHistoryList as List<String>
            if (searchList.isNotEmpty()) {
                binding.viewDivider.visibility = View.VISIBLE
                if (binding.recentSearchHistoryLayout.visibility == View.GONE) {
                    binding.recentSearchHistoryLayout.visibility = View.VISIBLE
                }
                val layoutManager = LinearLayoutManager(this)
                layoutManager.setStackFromEnd(true)
                // With reverse layout, index 0 sits at the bottom and the list's last element is
                // shown at the top.
                layoutManager.setReverseLayout(true)
                binding.recyclerViewSearchHistory.layoutManager = layoutManager
                // Passes this activity as the row callback, which ends in onError or onInfo.
                searchHistoryAdapter = RecentSearchAdapter(this, searchList, this)
                binding.recyclerViewSearchHistory.adapter = searchHistoryAdapter
            } else {
                // An empty history hides both the divider and the panel.
                binding.viewDivider.visibility = View.GONE
                if (binding.recentSearchHistoryLayout.visibility == View.VISIBLE) {
                    binding.recentSearchHistoryLayout.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    private fun saveSearchHistory(query: String) {
        try {
            val searchList = DBManager.getInstance(this).searchHistoryList as List<String>
            // Applies the same three-character minimum as the editor listener.
            if (query.length >= 3) {
                if (searchList.isEmpty()) {
                    DBManager.getInstance(this).saveSearchHistory(query)
                } else {
                    var isExists = false
                    for (i in searchList.indices) {
                        // An entry matches when the query starts with it, ignoring case: with
                        // "dance" stored, "Dance moves" is not saved, but "dan" is saved because
                        // it does not start with "dance".
                        if (query.startsWith(searchList[i], true)) {
                            isExists = true
                        }
                    }
                    if (!isExists) {
                        // Keeps at most ten entries by dropping the oldest one
                        if (searchList.size >= 10) {
                            DBManager.getInstance(this).deleteSearchHistory(searchList[0])
                        }
                        DBManager.getInstance(this).saveSearchHistory(query)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    private fun resetSearchView() {
        try {
            // Acts only while the search box is open; a hidden box is left untouched.
            if (binding.editSearchView != null && binding.editSearchView.visibility == View.VISIBLE) {
                // The text is cleared and focus dropped as the box hides, and the toolbar title
                // and search icon come back.
                binding.editSearchView.text.clear()
                binding.editSearchView.visibility = View.GONE
                binding.editSearchView.clearFocus()
                binding.editSearchView.setText("")
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.searchViewClear.visibility = View.GONE
                binding.ivSearchBtn.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    private fun clearSearchText() {
        try {
            // The search field is reached through the view cache with ResourceIds.searchEditText
            // rather than through the binding.
            findViewByIdCached<EditText>(ResourceIds.searchEditText).setText("")
            binding.searchViewClear.visibility = View.GONE
            binding.ivSearchBtn.visibility = View.VISIBLE
            // The keyboard request is queued on that view to run 100 ms later, so the box stays
            // ready for new input after clearing.
            findViewByIdCached<EditText>(ResourceIds.searchEditText).postDelayed({
                AppUtils.showKeyboard(this)
            }, 100)
        } catch (exception: Exception) {
            Logger.logError("FollowingListActivity", exception.toString())
        }
    }

    /**
     * Fills the box with the given text, puts the cursor at its end, hides the history panel and
     * opens results for it; a null message opens no search.
     */
    override fun onError(error: String?) {
        try {
            binding.editSearchView.setText(error)
            AppUtils.hideKeyboard(this)
            if (!TextUtils.isEmpty(error)) {
                binding.editSearchView.setSelection(error!!.length)
            }
            if (binding.recentSearchHistoryLayout.visibility == View.VISIBLE) {
                binding.recentSearchHistoryLayout.visibility = View.GONE
            }
            if (error != null) {
                openSearchResults(error)
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    override fun onInfo(message: String?) {
        try {
            // Reloading afterwards hides the panel when the deleted entry was the last one.
            DBManager.getInstance(this).deleteSearchHistory(message)
            loadSearchHistory()
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    /**
     * Back unwinds in steps: first the history panel closes, then typed text clears, then page 1
     * returns to page 0, and only then does the activity close.
     */
    override fun onBackPressed() {
        try {
            if (binding.recentSearchHistoryLayout.visibility == View.VISIBLE) {
                binding.recentSearchHistoryLayout.visibility = View.GONE
                AppUtils.hideKeyboard(this)
            } else if (binding.editSearchView.text.length > 0) {
                AppUtils.hideKeyboard(this)
                binding.editSearchView.setText("")
                binding.searchViewClear.visibility = View.GONE
                binding.ivSearchBtn.visibility = View.VISIBLE
            } else if (binding.followingViewPager.currentItem == 1) {
                binding.followingViewPager.currentItem = 0
            } else {
                AppUtils.hideKeyboard(this)
                super.onBackPressed()
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    /**
     * Handles the four buttons registered at the end of setupUi; any other view does nothing.
     */
    override fun onClick(view: View?) {
        try {
            when (view) {
                binding.backButton -> onBackPressed()
                binding.searchViewClear -> {
                    // With text present the clear button only empties the box and reopens the
                    // keyboard; with an empty box it hides the ResourceIds.searchLayout frame and
                    // collapses the search.
                    if (!TextUtils.isEmpty(binding.editSearchView.text.toString())) {
                        clearSearchText()
                    } else {
                        findViewByIdCached<FrameLayout>(ResourceIds.searchLayout).visibility = View.GONE
                        AppUtils.hideKeyboard(this)
                        resetSearchView()
                    }
                }
                binding.ivSearchBtn -> {
                    binding.editSearchView.visibility = View.VISIBLE
                    binding.editSearchView.requestFocus()
                    // INVISIBLE keeps the title's space in the toolbar, while the other paths
                    // switch visibility between VISIBLE and GONE.
                    binding.toolbarTitle.visibility = View.INVISIBLE
                    // Posted so the keyboard is requested after the focus request has been
                    // handled.
                    binding.editSearchView.post {
                        AppUtils.showKeyboard(this)
                    }
                }
                binding.clearRecentSearchHistory -> {
                    AppUtils.hideKeyboard(this)
                    // Removes every stored entry in one call, not just the visible rows.
                    DBManager.getInstance(this).clearSearchHistory()
                    if (binding.recentSearchHistoryLayout.visibility == View.VISIBLE) {
                        binding.recentSearchHistoryLayout.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_list)
        // Every later view access goes through this binding, so it must be assigned before setupUi
        // runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_following_list)
        binding.lifecycleOwner = this
        setupUi()
    }

    /**
     * Public, and also called from the page listener, so the last caller's value is what the
     * search screen receives.
     */
    fun setSourceTitle(source: String?) { sourceTitle = source }

    fun updateChannelsTab(totalChannels: String?) {
        channelsCount = totalChannels
        val tabChannels = binding.followingTabLayout.getTabAt(1)
        // The !! throws if the pager has not yet produced a second tab.
        tabChannels!!.setText("${getString(R.string.channels)} ($channelsCount)")
    }

    fun updateCreatorsTab(totalCreators: Int?) {
        // E.g. 12 becomes "12" and the creators tab reads its label followed by " (12)".
        creatorsCount = totalCreators.toString()
        val tabCreators = binding.followingTabLayout.getTabAt(0)
        tabCreators!!.setText("${getString(R.string.creators)} ($creatorsCount)")
    }

    override fun onFollowingChannelsLoaded(responseModel: FollowingChannelListResponse) {
        // The !! throws on a response with no data; a null channel list leaves the tab count
        // unchanged.
        if (responseModel.data!!.channelList != null) {
            updateChannelsTab(responseModel.data.totalRecords.toString())
        }
    }

    /**
     * Errors are ignored, so the channels tab keeps its previous count, "0" at first.
     */
    override fun onFollowingChannelsError(errorMessage: String) {}

    override fun onPause() {
        super.onPause()
        try {
            // Hides the keyboard whenever the screen is paused, including when the search screen
            // opens on top of it.
            AppUtils.hideKeyboard(this)
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Repeats the hide on stop, with the same exception logging as onPause.
            AppUtils.hideKeyboard(this)
        } catch (e: Exception) {
            Logger.logException("FollowingListActivity", e)
        }
    }

    /**
     * Holds only views that were found; a missing id is looked up again on every call.
     */
    private val viewCache = mutableMapOf<Int, android.view.View?>()
    fun <T : android.view.View?> findViewByIdCached(id: Int): T {
        val cached = viewCache[id]
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        if (cached != null) return cached as T
        val v = findViewById<android.view.View?>(id)
        if (v != null) viewCache[id] = v
        return v as T
    }

    fun loadFollowingList() {
        // Always asks for page 1 with the current sourceCode and searchQuery, and delivers the
        // reply to this activity's channel callbacks.
        ApiCallManager.getInstance(this).fetchFollowingChannels(sourceCode, 1, searchQuery, this)
    }

    companion object
}
