/*
 * Shows a two-column grid of channels that loads page by page, with a search field above it that
 * keeps a local search history. setupRecyclerView wires the grid and every listener once the view
 * exists, and onResume asks ApiCallManager for page 1 whenever the adapter is still empty. Results
 * come back through onChannelListLoaded or onChannelListError, which clear isLoading and keep the
 * latest response. The scroll listener reads that response's currentPage and lastPage to request
 * the next page. A layout listener infers the soft keyboard from the visible window frame and
 * shows recent searches when it opens; submitting a query of three or more characters saves it to
 * DBManager and opens SearchResultActivity.
 */
package app.following

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapters.ChannelLandingAdapter
import app.adapters.RecentSearchAdapter
import app.analytics.ChannelEvents
import app.analytics.SearchAnalytics
import app.callback.ChannelListCallback2
import app.callback.ChannelListItemCallback
import app.callback.MessageErrorCallback
import app.callback.SearchUserCallback
import app.database.DBManager
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.SearchResultActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils
import com.jet.wakau.R

class ChannelLandingFragment : Fragment(), View.OnClickListener, SearchUserCallback,
    MessageErrorCallback, ChannelListCallback2, ChannelListItemCallback,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built in onCreateView; openSearchResults and onChannelListItemSelected read it with !!, so
     * they depend on onCreateView having run first.
     */
    private var prefs: Prefs? = null
    /**
     * Rebuilt from the stored history each time loadChannels finds at least one entry.
     */
    private var adapter: RecentSearchAdapter? = null
    /**
     * Stays null until setupRecyclerView runs, which is why onResume and refreshChannels check it
     * before use.
     */
    private var channelAdapter: ChannelLandingAdapter? = null
    /**
     * Latest page received from the server; the scroll listener takes currentPage and lastPage
     * from it, so no next-page request can start before the first page has arrived.
     */
    private var response: ChannelListResponse? = null

    /**
     * Set just before a next-page request and cleared by onChannelListLoaded, onChannelListError
     * and onRecommendedUsersError; while true, onScrolled sends no further requests.
     */
    private var isLoading = false

    /**
     * While a load is in flight, onScrolled raises this to the largest total item count it sees;
     * the paging test in onScrolled uses a local of the same name (the child count), so the field
     * is written through the qualified this@ChannelLandingFragment.
     */
    private var visibleItemCount: Int = 0
    /**
     * Number of items from the end at which the next page is requested; with 20 items, 8 attached
     * children and the first visible at 6, 20 - 8 = 12 <= 6 + 6, so a fetch starts.
     */
    private val prefetchThreshold = 6
    /**
     * Last keyboard state seen by checkKeyboardVisibility, so that it reacts only when the
     * keyboard opens or closes, not on every layout pass.
     */
    private var keyboardVisible = false


    companion object Factory {
        /**
         * Returns a new fragment with no arguments; nothing else is set up here.
         */
        fun create(): ChannelLandingFragment {
            return ChannelLandingFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("ChannelLandingFragment", "onCreateView: ")
        // Only inflates the layout; listeners and the adapter are attached later in onViewCreated,
        // once requireView works.
        val view: View = inflater.inflate(R.layout.fragment_channel_landing, container, false)
        prefs = Prefs(activity)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("ChannelLandingFragment", "onViewCreated: ")
        // Must run here and not in onCreateView, because setupRecyclerView looks up every child
        // through requireView.
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Fetches page 1 only when the grid is empty, so returning to an already filled screen
            // sends no new request; the response then replaces the list because currentPage is 1.
            if (channelAdapter != null && channelAdapter!!.getItemCount() <= 0) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    ApiCallManager.getInstance(this.context)
                        .fetchChannelList(1, this@ChannelLandingFragment)
                } else {
                    AppUtils.showToast(this.activity, getString(R.string.internet_not_detected))
                }
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Log.e("ChannelLandingFragment", "onPause: ")
        try {
            // Asks the runtime for a garbage collection each time the fragment pauses.
            System.gc()
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("ChannelLandingFragment", "onDestroy: ")
    }

    /**
     * Configures the channel grid, its dividers and adapter, and attaches the click, refresh,
     * keyboard, search-text, editor-action and paging listeners; any exception thrown while doing
     * so is logged and the remaining setup is skipped.
     */
    private fun setupRecyclerView() {
        try {
            val layoutManager = GridLayoutManager(this.context, 2)
            // ChannelSpanSizeLookup decides which positions take both columns.
            layoutManager.setSpanSizeLookup(ChannelSpanSizeLookup())

            requireView().findViewById<RecyclerView>(R.id.channelRecyclerView).setLayoutManager(layoutManager)
            // One vertical and one horizontal divider share the same drawable, so cells are
            // separated in both directions.
            val idecoration =
                DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
            val hidecoration =
                DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL)

            val divider = context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.divider_shape
                )
            }
            idecoration.setDrawable(divider!!)
            hidecoration.setDrawable(divider)
            requireView().findViewById<RecyclerView>(R.id.channelRecyclerView).addItemDecoration(idecoration)
            requireView().findViewById<RecyclerView>(R.id.channelRecyclerView).addItemDecoration(hidecoration)

            channelAdapter = ChannelLandingAdapter(this.context, this)
            requireView().findViewById<RecyclerView>(R.id.channelRecyclerView).setAdapter(channelAdapter)
            requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.txtClearAll).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.imgClearSearch).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.imgSearch).setOnClickListener(this)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

            // The listener runs on every layout pass, including the resize when the soft keyboard
            // opens or closes, which is how keyboard state is tracked.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).viewTreeObserver
                .addOnGlobalLayoutListener() {
                    checkKeyboardVisibility(ChannelLandingFragment@ this)
                }

            requireView().findViewById<EditText>(R.id.editSearchView)
                .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // All search submission logic lives in onSearchAction; its return value
                        // decides whether the key event is consumed.
                        return onSearchAction(this@ChannelLandingFragment, v, actionId, event)
                    }

                })

            // Add text change listener for search functionality
                requireView().findViewById<EditText>(R.id.editSearchView).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        // Reads the field instead of s; typing "a" shows the clear icon and hides
                        // the search icon, and emptying the field swaps them back.
                        val query = requireView().findViewById<EditText>(R.id.editSearchView).text.toString()
                        if (query.length > 0) {
                            requireView().findViewById<ImageView>(R.id.imgClearSearch).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imgSearch).visibility = View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgClearSearch).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.imgSearch).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Log.e("ChannelLandingFragment", e.toString())
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            // Loads the next page once the list is scrolled close to its end
            requireView().findViewById<RecyclerView>(R.id.channelRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        try {
                            // Number of item views currently attached, not the size of the data
                            // set.
                            val visibleItemCount = requireView().findViewById<RecyclerView>(R.id.channelRecyclerView).getChildCount()
                            val totalItemCount = layoutManager.getItemCount()
                            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                            if (isLoading) {
                                // Only updates the field while a request is pending; it has no
                                // effect on the paging test below.
                                if (totalItemCount > this@ChannelLandingFragment.visibleItemCount)
                                    this@ChannelLandingFragment.visibleItemCount = totalItemCount
                            }
                            val response = this@ChannelLandingFragment.response
                            // Requests the next page only when idle, when near the end by
                            // prefetchThreshold, and once a first response exists.
                            if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + prefetchThreshold) && response != null) {
                                // A null page number throws here and is caught below, so no
                                // request is sent.
                                val currentPage = response.data.currentPage!!
                                val lastPage = response.data.lastPage!!
                                // On the last page, for example 4 of 4, scrolling to the end does
                                // nothing more.
                                if (currentPage < lastPage) {
                                    // Set before the call, so further scroll events during the
                                    // request cannot send the same page twice.
                                    this@ChannelLandingFragment.isLoading = true
                                    ApiCallManager.getInstance(this@ChannelLandingFragment.activity)
                                        .fetchChannelList(this@ChannelLandingFragment.response!!.data.currentPage!! + 1, this@ChannelLandingFragment)
                                }
                            }
                        } catch (e: Exception) {
                            try {
                                Log.e("ChannelLandingFragment", e.toString())
                            } catch (ex: Exception) {
                                Log.e("ChannelLandingFragment", ex.toString())
                            }
                        }
                    }
                })

        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    // Every third item, starting with the first, spans both columns
    class ChannelSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Position 0 returns 2 and positions 1 and 2 return 1, so each group of three fills
            // one full-width row followed by a row of two cells.
            return if (position % 3 > 0) 1 else 2
        }
    }

    /**
     * Empties the grid first, then asks for page 1, whose response replaces the list in
     * onChannelListLoaded; nothing happens if the adapter was never created.
     */
    private fun refreshChannels() {
        try {
            channelAdapter?.let {
                it.channelList.clear()
                it.notifyDataSetChanged()
                ApiCallManager.getInstance(this.context)
                    .fetchChannelList(1, this@ChannelLandingFragment)
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Called by the pull-to-refresh gesture; without network the list is left as it is.
     */
    override fun onRefresh() {
        try {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                refreshChannels()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
            // The spinner is turned off as soon as the request is sent, in both branches, without
            // waiting for the response.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Each branch compares the clicked view with the view found by id and returns after handling
     * it; txtClearAll also hides the keyboard.
     */
    override fun onClick(view: View?) {
        try {
            if (view == requireView().findViewById<ImageView>(R.id.imgBack)) {
                clearSearchOrHideSuggestions()
                return
            }
            if (view == requireView().findViewById<ImageView>(R.id.imgClearSearch)) {
                clearSearch()
                return
            }
            if (view == requireView().findViewById<ImageView>(R.id.imgSearch)) {
                focusSearchField()
                return
            }
            if (view == requireView().findViewById<TextView>(R.id.txtClearAll)) {
                AppUtils.hideKeyboard(activity)
                // Wipes all stored queries, then hides the recent panel because it would otherwise
                // show stale entries.
                DBManager.getInstance(this.activity).clearSearchHistory()
                if (requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility == View.VISIBLE) {
                    requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Undoes one search state per call: first it hides the suggestions panel, otherwise it clears
     * typed text; it returns true when it did either and false when there was nothing to hide or
     * clear.
     */
    fun clearSearchOrHideSuggestions(): Boolean {
        if (requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility == View.VISIBLE) {
            requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility = View.GONE
            AppUtils.hideKeyboard(activity)
            return true
        }
        if (requireView().findViewById<EditText>(R.id.editSearchView).text.length > 0) {
            AppUtils.hideKeyboard(activity)
            requireView().findViewById<EditText>(R.id.editSearchView).setText("")
            requireView().findViewById<ImageView>(R.id.imgClearSearch).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgSearch).visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Empties the field and resets the icons, then shows the keyboard after a 100 ms delay posted
     * on the field.
     */
    private fun clearSearch() {
        try {
            requireView().findViewById<EditText>(R.id.editSearchView).setText("")
            requireView().findViewById<ImageView>(R.id.imgClearSearch).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgSearch).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.editSearchView).postDelayed({
                AppUtils.showKeyboard(this.activity)
            }, 100)
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    private fun focusSearchField() {
        try {
            // Posting defers showing the keyboard until the field's current message has been
            // handled.
            requireView().findViewById<EditText>(R.id.editSearchView).post {
                AppUtils.showKeyboard(this.activity)
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Recommended users are not shown on this screen, so the result is ignored.
     */
    override fun onRecommendedUsersLoaded(response: RecommendedSearchUserResponse?) {
    }

    override fun onRecommendedUsersError(error: String?) {
        // Clears the loading guard so paging can resume after this callback's failure.
        isLoading = false
    }

    /**
     * Keeps the response for paging; page 1 replaces the list, as on first load or refresh, and
     * any later page is appended to it.
     */
    override fun onChannelListLoaded(channelListResponse: ChannelListResponse) {
        try {
            isLoading = false
            response = channelListResponse
            if (channelListResponse.data.channelList.size >= 0) {
                if (channelAdapter != null && channelListResponse.data.currentPage == 1) {
                    channelAdapter!!.replaceChannelList(channelListResponse.data.channelList)
                } else {
                    channelAdapter!!.appendChannelList(channelListResponse.data.channelList)
                }
            }
            // Runs after every response so the empty-state view follows the adapter's item count.
            updateEmptyState()
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    override fun onChannelListError(error: String) {
        // On failure the guard is cleared, so a later scroll near the end retries the same next
        // page.
        isLoading = false
        updateEmptyState()
    }

    /**
     * Shows the no-channels message when the adapter is missing or has no items, and hides it
     * otherwise; the sub text is always hidden.
     */
    private fun updateEmptyState() {
        try {
            if (channelAdapter != null && channelAdapter!!.getItemCount() > 0) {
                requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.emptyStateText).text =
                    getString(R.string.no_channels_text)
                requireView().findViewById<TextView>(R.id.emptyStateSubText).visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Resets the search field and icons whenever the screen leaves view; errors here are swallowed
     * without logging.
     */
    override fun onStop() {
        super.onStop()
        try {
            requireView().findViewById<EditText>(R.id.editSearchView).setText("")
            requireView().findViewById<ImageView>(R.id.imgClearSearch).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgSearch).visibility = View.VISIBLE
            AppUtils.hideKeyboard(activity)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Treats the screen height minus the bottom of the visible window frame as the keyboard
     * height; with a screen of 2400 px and a frame bottom of 1500 px that gives 900, so the
     * keyboard counts as open. On opening it shows recent searches, and on closing it hides the
     * recent panel; the cursor is visible only while the keyboard is open.
     */
    private fun checkKeyboardVisibility(channelLandingFrg: ChannelLandingFragment) {
        val r = Rect()
        val rootView = channelLandingFrg.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (rootView != null) {
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight =
                rootView.context.resources.displayMetrics.heightPixels
            val keypadHeight = screenHeight - r.bottom
            val editText = channelLandingFrg.requireView().findViewById<EditText>(R.id.editSearchView)
            if (keypadHeight > 0) {
                editText.isCursorVisible = true
                // Loads recent searches only when the keyboard changes from closed to open, not on
                // each later layout pass.
                if (!keyboardVisible) {
                    loadChannels()
                }
                keyboardVisible = true
            } else {
                editText.isCursorVisible = false
                if (keyboardVisible) {
                    keyboardVisible = false
                    val searchList = channelLandingFrg.requireView().findViewById<FrameLayout>(R.id.recentSearchLayout)
                    if (searchList.visibility == View.VISIBLE) {
                        searchList.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Reads the stored history; with at least one entry it shows the header and panel and binds a
     * new adapter, otherwise it hides both.
     */
    private fun loadChannels() {
        try {
            val historyList: List<String>? =
                DBManager.getInstance(this.activity).getSearchHistoryList() as List<String>?
            if (historyList != null && historyList.size > 0) {
                requireView().findViewById<View>(R.id.recentSearchHeader).visibility = View.VISIBLE
                if (requireView().findViewById<FrameLayout>(R.id.recentSearchLayout)
                        .getVisibility() == View.GONE
                ) {
                    requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility = View.VISIBLE
                }
                val layoutManager = LinearLayoutManager(this.activity)
                // Together these two flags draw the list in reverse order within its panel.
                layoutManager.setStackFromEnd(true)
                layoutManager.setReverseLayout(true)
                requireView().findViewById<RecyclerView>(R.id.recentSearchRecyclerView).setLayoutManager(layoutManager)
                adapter =
                    RecentSearchAdapter(this.activity, historyList, this)
                requireView().findViewById<RecyclerView>(R.id.recentSearchRecyclerView).setAdapter(adapter)
                return
            }
            requireView().findViewById<View>(R.id.recentSearchHeader).visibility = View.GONE
            if (requireView().findViewById<FrameLayout>(R.id.recentSearchLayout)
                    .getVisibility() == View.VISIBLE
            ) {
                requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Stores a query of at least three characters unless it starts, ignoring case, with an entry
     * already stored; with "dance" stored, "Dancers" is skipped. Once 10 entries exist, entry 0 is
     * deleted before saving, so the count stays at 10.
     */
    private fun saveSearchHistory(searchQuery: String) {
        try {
            val recentDBSearchList =
                DBManager.getInstance(this.activity).getSearchHistoryList() as List<String>
            if (searchQuery.length >= 3) {
                if (recentDBSearchList.size == 0) {
                    DBManager.getInstance(this.activity).saveSearchHistory(searchQuery)
                } else {
                    val isFoundSearch =
                        !recentDBSearchList.none { searchQuery.startsWith(it, true) }
                    if (isFoundSearch) {
                        return
                    }
                    if (recentDBSearchList.size >= 10) {
                        DBManager.getInstance(this.activity)
                            .deleteSearchHistory(recentDBSearchList[0])
                    }
                    DBManager.getInstance(this.activity).saveSearchHistory(searchQuery)
                }
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    override fun onInfo(info: String?) {
        try {
            // Removes the entry named by the recent-search adapter and rebuilds the panel, which
            // hides it once the history becomes empty.
            DBManager.getInstance(this.activity).deleteSearchHistory(info)
            loadChannels()
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Treats the string as a chosen search term: puts it in the field with the caret at its end,
     * hides the recent panel and opens results; with null, no result screen is opened.
     */
    override fun onError(error: String?) {
        try {
            requireView().findViewById<EditText>(R.id.editSearchView).setText(error)
            AppUtils.hideKeyboard(activity)
            if (!TextUtils.isEmpty(error)) {
                requireView().findViewById<EditText>(R.id.editSearchView).setSelection(error!!.length)
            }
            if (requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).getVisibility() == View.VISIBLE) {
                requireView().findViewById<FrameLayout>(R.id.recentSearchLayout).setVisibility(View.GONE)
            }
            error?.let { openSearchResults(it) }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Opens the search result screen for the term with request code 15, applies the custom
     * transition and then logs the search click with the device id.
     */
    private fun openSearchResults(error: String) {
        try {
            val i = Intent(this.activity, SearchResultActivity::class.java)
            i.putExtra("search_key", error)
            i.putExtra("search_view_page", 5)
            this.startActivityForResult(i, 15)
            this.activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            activity?.let {
                SearchAnalytics.trackSearchClick(
                    it,
                    prefs!!.getDeviceId(),
                    "HashTagSearchResult",
                    "Discover Screen",
                    error
                )
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
        }
    }

    /**
     * Opens the channel details screen for the item's id; if starting it fails, the method returns
     * without logging analytics, and any failure while logging is ignored.
     */
    override fun onChannelListItemSelected(data: ChannelListResponse.Data.ChannelList, pos: Int) {
        try {
            val intent = Intent(context, ChannelDetailsActivity::class.java)
            intent.putExtra("channel_Id", data._id)
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
            return
        }
        try {
            ChannelEvents.logChannelNameClick(
                requireContext(),
                data.channel_name,
                pos,
                data.collection_count,
                data.profile_count,
                if (data.channel_tag!!.length > 0) "Yes" else "No",
                data.channel_tag,
                "",
                data.channel_thumbnail,
                prefs!!.getDeviceId(),
                "",
                data._id,
                "",
                "Channel Landing Screen"
            )
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Handles the IME search and done actions and a hardware Enter key press; anything else
     * returns false so the field's default handling runs. Trimmed text shorter than three
     * characters shows a toast, yet the event is still consumed.
     */
    private fun onSearchAction(
        brandsFragment: ChannelLandingFragment,
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return try {
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.action != KeyEvent.ACTION_DOWN || event.keyCode != KeyEvent.KEYCODE_ENTER)) {
                false
            } else {
                val text =
                    brandsFragment.requireView().findViewById<EditText>(R.id.editSearchView).text.toString()
                        .trim()
                // Saving happens before opening results, so the query is stored even if the result
                // screen fails to start.
                if (text.length >= 3) {
                    AppUtils.hideKeyboard(brandsFragment.activity)
                    brandsFragment.saveSearchHistory(text)
                    brandsFragment.openSearchResults(text)
                } else {
                    AppUtils.showToast(
                        brandsFragment.activity,
                        brandsFragment.getString(R.string.search_char_limit)
                    )
                }
                true
            }
        } catch (e: Exception) {
            Log.e("ChannelLandingFragment", e.toString())
            false
        }
    }

}
