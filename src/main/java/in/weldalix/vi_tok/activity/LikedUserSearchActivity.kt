/*
 * Searches the users who liked a post, a comment or a reply, shows the matches in a paged list and
 * keeps a short local history of past queries. onCreate reads the target and an optional starting
 * query from the intent, wires the views, builds the list and requests page one. ApiCallManager
 * answers through onLikedUsersLoaded or onLikedUsersError, which fill the adapter and clear the
 * loading flag. A scroll listener asks for the next page while likedUserResponse reports pages
 * left, and a layout listener opens the history panel whenever the keyboard appears. History rows
 * call back through onInfo to delete an entry and onError to rerun it, and updateEmptyState is
 * rerun after each change.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.LikedUserAdapter
import app.adapters.RecentSearchAdapter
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.LikedUsersCallback
import app.callback.MessageErrorCallback
import com.jet.wakau.R
import app.database.DBManager
import app.ui.attrs.ResourceIds
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.LikedUserResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils
import app.util.Logger

class LikedUserSearchActivity : AppCompatActivity(), View.OnClickListener, MessageErrorCallback,
    LikedUsersCallback {
    private var prefs: Prefs? = null
    /**
     * The query currently applied to the list; it starts from the search_key extra, is replaced by
     * each accepted search or history pick, and is sent with every later page request.
     */
    private var searchKey: String? = null
    private var searchHistoryAdapter: RecentSearchAdapter? = null

    /**
     * True while the keyboard is treated as open, so the history panel loads once per keyboard
     * opening rather than on every layout pass.
     */
    private var historyShown: Boolean = false
    private lateinit var likeUserListAdapter: LikedUserAdapter
    /**
     * Selects the endpoint: contentLike, commentLike or replyCommentLike; any other value makes
     * fetchLikedUsers and the paging listener request nothing.
     */
    private var likedScreenType: String? = null
    /**
     * Analytics label, assigned only in fetchLikedUsers and only for the three recognized screen
     * types; as a lateinit, reading it before that throws.
     */
    private lateinit var pageType: String
    private var likesCount: String? = null
    /**
     * Id passed as the first argument to every search request, whatever the screen type.
     */
    private var likesContentId: String? = null
    /**
     * Set just before a next-page request and cleared by both result callbacks, so further
     * scrolling cannot fire a second page request while one is pending.
     */
    private var loadingMore = false
    private var lastVisiblePosition = 0

    /**
     * Most recent response; its currentPage and lastPage decide whether the scroll listener
     * requests another page and which one.
     */
    private var likedUserResponse: LikedUserResponse? = null
    /**
     * How close to the end of the list, counted in rows, the next page is requested.
     */
    private val threshold = 5

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back works in two steps: the first press only hides a visible history panel, and the next
     * one clears and hides the search field and closes the screen. If any of this throws, the
     * screen still closes.
     */
    override fun onBackPressed() {
        try {
            if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.VISIBLE) {
                findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility = View.GONE
                AppUtils.hideKeyboard(this@LikedUserSearchActivity)
            } else {
                AppUtils.hideKeyboard(this@LikedUserSearchActivity)
                resetSearchView()
                finish()
            }
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
            finish()
        }
    }

    /**
     * Dispatches by comparing the clicked view by identity with each known view. The clear-history
     * button wipes the stored history in the database and hides the panel if it is showing.
     */
    override fun onClick(v: View) {
        if (v === findViewById<ImageView>(ResourceIds.backImageView)) {
            onBackPressed()
        } else if (v === findViewById<ImageView>(ResourceIds.clearSearchImageView)) {
            clearSearch()
        } else if (v === findViewById<ImageView>(ResourceIds.searchImageView)) {
            focusSearchField()
        } else if (v === findViewById<TextView>(ResourceIds.clearHistoryTextView)) {
            AppUtils.hideKeyboard(this@LikedUserSearchActivity)
            DBManager.getInstance(this@LikedUserSearchActivity).clearSearchHistory()
            if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.VISIBLE) findViewById<FrameLayout>(
                ResourceIds.searchHistoryLayout
            ).visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        AppUtils.hideKeyboard(this)
    }

    /**
     * Records a visit start event tagged with pageType; the empty catch absorbs any failure in
     * building or sending it.
     */
    override fun onStart() {
        super.onStart()
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Page Visit", pageType, "", "",
                "SCR_Liked_User_Search_Screen", "start", "", "", "", "", "", "", "", "", "", "131"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the keyboard, logging rather than propagating a failure, then sends the matching exit
     * event with an empty page type.
     */
    override fun onStop() {
        super.onStop()
        try {
            AppUtils.hideKeyboard(this@LikedUserSearchActivity)
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
        AppUtils.sendAnalyticsEvent(
            this, "Page Visit", "", "", "",
            "SCR_Liked_User_Search_Screen", "exit", "", "", "", "", "", "", "", "", "", "131"
        )
    }

    /**
     * Result of a page request. An empty adapter takes the list as is, otherwise the rows are
     * appended. Because fetchLikedUsers clears the adapter before each new query, page one
     * replaces earlier results and later pages extend them. A null user list leaves the adapter
     * untouched but still replaces the response used for paging.
     */
    override fun onLikedUsersLoaded(likedUserResponse: LikedUserResponse) {
        loadingMore = false
        this.likedUserResponse = likedUserResponse

        if (likedUserResponse.data.usersList != null) {
            if (likeUserListAdapter.userList.isEmpty()) {
                likeUserListAdapter.userList = likedUserResponse.data.usersList
            } else {
                likeUserListAdapter.appendUserList(likedUserResponse.data.usersList)
            }
        }
        updateEmptyState()
    }

    /**
     * Clears the loading flag so a later scroll can try again, and refreshes the empty state
     * without changing the list.
     */
    override fun onLikedUsersError(errorMsg: String) {
        loadingMore = false
        updateEmptyState()
    }

    /**
     * Extras are read before setupListeners and initRecyclerView because initRecyclerView puts
     * searchKey into the field and requests the first page with it. A non-empty starting query is
     * written to the field again with the keyboard hidden. Any exception during setup is swallowed
     * without logging.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_user_search)
        try {
            if (intent.hasExtra("search_key")) searchKey = intent.getStringExtra("search_key")
            if (intent.hasExtra("liked_user_screen_type")) likedScreenType =
                intent.getStringExtra("liked_user_screen_type")
            if (intent.hasExtra("likes_count")) likesCount = intent.getStringExtra("likes_count")
            if (intent.hasExtra("likes_content_id")) likesContentId =
                intent.getStringExtra("likes_content_id")
            setupListeners()
            initRecyclerView()
            if (!TextUtils.isEmpty(searchKey)) {
                findViewById<EditText>(ResourceIds.editSearchLikedUser).setText(searchKey)
                AppUtils.hideKeyboard(this)
            }
            updateEmptyState()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets up the empty-state view with the no-user-found image and texts, hidden for now, and
     * attaches the click, layout, editor-action and text listeners. The layout listener runs
     * handleKeyboardVisibility on every global layout pass.
     */
    private fun setupListeners() {
        try {
            prefs = Prefs(this)

            findViewById<ConstraintLayout>(ResourceIds.emptyStateLayout).visibility = View.GONE
            findViewById<ImageView>(ResourceIds.emptyStateImageView).setImageResource(R.drawable.ic_no_user_search)
            findViewById<TextView>(ResourceIds.emptyStateTitleTextView).setText(R.string.no_user_found)
            findViewById<TextView>(ResourceIds.emptyStateMessageTextView)
                .setText(R.string.this_was_not_what_you_were_looking_for_but_you_can_always_search_again)

            findViewById<ImageView>(ResourceIds.backImageView).setOnClickListener(this)
            findViewById<TextView>(ResourceIds.clearHistoryTextView).setOnClickListener(this)
            findViewById<ImageView>(ResourceIds.clearSearchImageView).setOnClickListener(this)
            findViewById<ImageView>(ResourceIds.searchImageView).setOnClickListener(this)
            findViewById<LinearLayout>(ResourceIds.rootLayout)
                .viewTreeObserver
                .addOnGlobalLayoutListener {
                    handleKeyboardVisibility()
                }

            findViewById<EditText>(ResourceIds.editSearchLikedUser).setOnEditorActionListener { view, actionId, event ->
                handleEditorAction(
                    view, actionId, event
                )
            }
            findViewById<EditText>(ResourceIds.editSearchLikedUser).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Shows the clear icon while the field has any text and the search icon while it
                // is empty, so exactly one of the two is visible after each edit.
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    try {
                        if (findViewById<EditText>(ResourceIds.editSearchLikedUser).text.toString().length > 0) {
                            findViewById<ImageView>(ResourceIds.clearSearchImageView).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(ResourceIds.searchImageView).visibility =
                                View.GONE
                        } else {
                            findViewById<ImageView>(ResourceIds.clearSearchImageView).visibility =
                                View.GONE
                            findViewById<ImageView>(ResourceIds.searchImageView).visibility =
                                View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Logger.logException("LikedUserSearchActivity", e)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })

        } catch (e: Exception) {
        }
    }

    /**
     * Measures the keyboard as the screen height minus the bottom of the window's visible frame.
     * With a 2400 px screen and a frame ending at 1500, keypadHeight is 900 and the keyboard
     * counts as open. A frame reaching 2400 gives 0 and counts as closed.
     */
    private fun handleKeyboardVisibility() {
        val rect = Rect()
        findViewById<LinearLayout>(ResourceIds.rootLayout).getWindowVisibleDisplayFrame(rect)
        val screenHeight =
            findViewById<LinearLayout>(ResourceIds.rootLayout).context.resources.displayMetrics.heightPixels
        val keypadHeight = screenHeight - rect.bottom

        // The keyboard counts as open while the visible frame ends above the screen bottom
        if (keypadHeight > 0) {
            findViewById<EditText>(ResourceIds.editSearchLikedUser).isCursorVisible = true

            // historyShown turns each opening into a single transition, since layout passes keep
            // repeating while the keyboard stays up.
            if (!historyShown) {
                Logger.log(
                    "LikedUserSearchActivity",
                    "addOnGlobalLayoutListener populateSearchHistory"
                )
                loadSearchHistory()
                updateEmptyState()
            }
            historyShown = true
        } else {
            findViewById<EditText>(ResourceIds.editSearchLikedUser).isCursorVisible = false
            // On closing, the history panel is hidden and the empty state rechecked once, not on
            // every later layout pass.
            if (historyShown) {
                historyShown = false
                if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.VISIBLE) {
                    findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility = View.GONE
                }
                updateEmptyState()
            }
        }
    }

    /**
     * Runs a search on the search or done action, or on an Enter key press. Because && binds
     * tighter than ||, the key checks apply only to the event branch. The trimmed text needs at
     * least three characters: " ab " trims to "ab" and only shows a toast, while " abc " searches
     * for "abc".
     */
    private fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            try {
                val enteredText =
                    findViewById<EditText>(ResourceIds.editSearchLikedUser).text.toString().trim()
                if (enteredText.length >= 3) {
                    AppUtils.hideKeyboard(this@LikedUserSearchActivity)
                    // The query is saved to history first, then the field is rewritten with the
                    // trimmed text and page one is requested for it.
                    saveSearchHistory(enteredText)
                    setSearchText(enteredText)
                    searchKey = enteredText
                    fetchLikedUsers(enteredText)
                } else {
                    AppUtils.showToast(
                        this@LikedUserSearchActivity,
                        getString(R.string.search_char_limit)
                    )
                }
                // The action is consumed even when the text is too short, so the keyboard's
                // default handling does not run. False is returned for other actions or when a
                // step throws.
                return true
            } catch (e: Exception) {
                Logger.logException("LikedUserSearchActivity", e)
            }
        }
        return false
    }

    private fun setSearchText(text: String?) {
        val editText = findViewById<EditText>(ResourceIds.editSearchLikedUser)
        editText.setText(text)
    }

    /**
     * Reads the stored history. When it is non-empty, the panel is shown with a fresh adapter that
     * reports removals and picks back through onInfo and onError. When it is empty, the panel is
     * hidden.
     */
    private fun loadSearchHistory() {
        try {
            val searchHistoryDataBeans = DBManager.getInstance(this).searchHistoryList as List<String>
            if (searchHistoryDataBeans.size > 0) {
                findViewById<View>(ResourceIds.searchHistoryView).visibility = View.VISIBLE
                if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.GONE) findViewById<FrameLayout>(
                    ResourceIds.searchHistoryLayout
                ).visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(this)
                // reverseLayout places position 0 at the bottom, so the stored list is shown in
                // reverse order.
                layoutManager.reverseLayout = true
                layoutManager.stackFromEnd = true
                findViewById<RecyclerView>(ResourceIds.searchHistoryRecyclerView).layoutManager =
                    layoutManager
                searchHistoryAdapter =
                    RecentSearchAdapter(this, searchHistoryDataBeans, this)
                findViewById<RecyclerView>(ResourceIds.searchHistoryRecyclerView).adapter =
                    searchHistoryAdapter
            } else {
                findViewById<View>(ResourceIds.searchHistoryView).visibility = View.GONE
                if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.VISIBLE) findViewById<FrameLayout>(
                    ResourceIds.searchHistoryLayout
                ).visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
    }

    /**
     * Skips saving when the new text starts with any stored entry, ignoring case. With "anna"
     * stored, neither "annabel" nor "ANNA" is saved, while "ann" is saved because it does not
     * start with "anna".
     */
    private fun saveSearchHistory(searchHistoryText: String) {
        try {
            val searchHistoryList = DBManager.getInstance(this).searchHistoryList as List<String>
            if (searchHistoryText.length >= 3) {
                var isAlreadyContains = false
                if (searchHistoryList.isEmpty()) {
                    DBManager.getInstance(this).saveSearchHistory(searchHistoryText)
                } else {
                    for (i in searchHistoryList.indices) {
                        if (searchHistoryText.startsWith(searchHistoryList[i], true)) {
                            isAlreadyContains = true
                        }
                    }
                    if (!isAlreadyContains) {
                        // Keep at most ten entries by dropping the oldest one
                        if (searchHistoryList.size >= 10) DBManager.getInstance(this)
                            .deleteSearchHistory(searchHistoryList[0])
                        DBManager.getInstance(this).saveSearchHistory(searchHistoryText)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
    }

    /**
     * Acts only while the field is visible: it empties the field, hides and unfocuses it and
     * restores the search icon, so the screen closes with no query showing.
     */
    private fun resetSearchView() {
        if (findViewById<EditText>(ResourceIds.editSearchLikedUser).visibility == View.VISIBLE) {
            if (findViewById<EditText>(ResourceIds.editSearchLikedUser).text.isNotEmpty()) findViewById<EditText>(
                ResourceIds.editSearchLikedUser
            ).setText("")

            findViewById<EditText>(ResourceIds.editSearchLikedUser).visibility = View.GONE
            findViewById<EditText>(ResourceIds.editSearchLikedUser).clearFocus()
            findViewById<ImageView>(ResourceIds.clearSearchImageView).visibility = View.GONE
            findViewById<ImageView>(ResourceIds.searchImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Posts the work to run after the current click handling returns; hideKeyboardDeferred then
     * calls AppUtils.showKeyboard.
     */
    private fun focusSearchField() {
        findViewById<EditText>(ResourceIds.editSearchLikedUser).post {
            hideKeyboardDeferred()
        }
    }

    /**
     * Empties the field and swaps the icons at once, then after 100 ms focuses the field and shows
     * the keyboard. setText also fires the text watcher, which makes the same icon swap.
     */
    private fun clearSearch() {
        try {
            findViewById<EditText>(ResourceIds.editSearchLikedUser).setText("")
            findViewById<ImageView>(ResourceIds.clearSearchImageView).visibility = View.GONE
            findViewById<ImageView>(ResourceIds.searchImageView).visibility = View.VISIBLE
            findViewById<EditText>(ResourceIds.editSearchLikedUser).postDelayed({
                focusSearchAndHideKeyboard()
            }, 100)
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
    }

    /**
     * Requests focus on the search field when it is found, then shows the keyboard through
     * AppUtils.showKeyboard.
     */
    private fun focusSearchAndHideKeyboard() {
        if (findViewById<EditText>(ResourceIds.editSearchLikedUser) != null) {
            findViewById<EditText>(ResourceIds.editSearchLikedUser).requestFocus()
        }
        AppUtils.showKeyboard(this)
    }

    /**
     * Calls AppUtils.showKeyboard; it is reached only through focusSearchField.
     */
    private fun hideKeyboardDeferred() {
        AppUtils.showKeyboard(this)
    }

    /**
     * Shows the empty message only when the adapter has no rows and the history panel is not
     * visible; every other combination hides it.
     */
    private fun updateEmptyState() {
        findViewById<ConstraintLayout>(ResourceIds.emptyStateLayout).visibility =
            if (likeUserListAdapter.itemCount <= 0 && findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Removal of a history row: the text is deleted from the database and the panel reloaded, and
     * the panel hides itself if no entries remain.
     */
    override fun onInfo(textToRemoveFromDB: String) {
        DBManager.getInstance(this@LikedUserSearchActivity).deleteSearchHistory(textToRemoveFromDB)
        Logger.log(
            "LikedUserSearchActivity",
            "searchRecentHistoryItemClickedRemoveListener populateSearchHistory"
        )
        loadSearchHistory()
        updateEmptyState()
    }

    /**
     * Pick of a history row: the text goes into the field with the cursor at its end, the keyboard
     * and panel are hidden, and the text is searched as a new query from page one without being
     * saved to history again.
     */
    override fun onError(recentHistoryText: String) {
        try {
            findViewById<EditText>(ResourceIds.editSearchLikedUser).setText(recentHistoryText)
            AppUtils.hideKeyboard(this)
            if (findViewById<FrameLayout>(ResourceIds.searchHistoryLayout).visibility == View.VISIBLE) findViewById<FrameLayout>(
                ResourceIds.searchHistoryLayout
            ).visibility = View.GONE
            searchKey = recentHistoryText
            setSearchText(recentHistoryText)
            if (!TextUtils.isEmpty(recentHistoryText)) findViewById<EditText>(ResourceIds.editSearchLikedUser).setSelection(
                recentHistoryText.length
            )
            fetchLikedUsers(searchKey)
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
    }

    /**
     * Builds the list once and creates the adapter that the other methods use. It then requests
     * page one for the current searchKey before attaching the paging listener.
     */
    private fun initRecyclerView() {
        try {
            setSearchText(searchKey)
            val linearLayoutManager = LinearLayoutManager(this)

            findViewById<RecyclerView>(ResourceIds.likedUserRecyclerView).layoutManager =
                linearLayoutManager
            likeUserListAdapter = LikedUserAdapter(this)
            findViewById<RecyclerView>(ResourceIds.likedUserRecyclerView).adapter = likeUserListAdapter

            fetchLikedUsers(searchKey)

            findViewById<RecyclerView>(ResourceIds.likedUserRecyclerView).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val visibleItemCount = recyclerView.childCount
                        val totalItemCount = linearLayoutManager.itemCount
                        val firstVisibleItemPosition =
                            linearLayoutManager.findFirstVisibleItemPosition()
                        if (loadingMore && totalItemCount > lastVisiblePosition) {
                            lastVisiblePosition = totalItemCount
                        }

                        // Request the next page once the end of the list comes within the threshold
                        if (!loadingMore && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + threshold)) {
                            // Paging example: with 20 rows, 8 attached children and the first
                            // visible at position 7, 20 − 8 = 12 ≤ 7 + 5, so page currentPage + 1
                            // is requested. Requests stop once currentPage reaches lastPage and
                            // are only made for a non-empty searchKey.
                            if (likedUserResponse != null && likedUserResponse!!.data != null) {
                                if (likedUserResponse!!.data.currentPage < likedUserResponse!!.data.lastPage) {
                                    loadingMore = true
                                    if (!TextUtils.isEmpty(searchKey)) {
                                        // The three branches match those in fetchLikedUsers:
                                        // commentLike passes 0 and replyCommentLike passes 1 as
                                        // the last argument to the same comment search call.
                                        if (likedScreenType == "contentLike") {
                                            ApiCallManager.getInstance(this@LikedUserSearchActivity)
                                                .searchContentLikeUsers(
                                                    likesContentId,
                                                    likedUserResponse!!.data.currentPage + 1,
                                                    this@LikedUserSearchActivity,
                                                    searchKey
                                                )
                                        } else if (likedScreenType == "commentLike") {
                                            ApiCallManager.getInstance(this@LikedUserSearchActivity)
                                                .searchCommentLikedUsers(
                                                    likesContentId,
                                                    likedUserResponse!!.data.currentPage + 1,
                                                    this@LikedUserSearchActivity,
                                                    searchKey,
                                                    0
                                                )
                                        } else if (likedScreenType == "replyCommentLike") {
                                            ApiCallManager.getInstance(this@LikedUserSearchActivity)
                                                .searchCommentLikedUsers(
                                                    likesContentId,
                                                    likedUserResponse!!.data.currentPage + 1,
                                                    this@LikedUserSearchActivity,
                                                    searchKey,
                                                    1
                                                )
                                        }
                                    }
                                }
                            }
                        }

                    } catch (ex: Exception) {
                        Logger.logException("LikedUserSearchActivity", ex)
                    }
                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * Starts a fresh query. It clears the current rows so onLikedUsersLoaded treats the answer as
     * a replacement, sets the analytics label and asks for page 1 of the endpoint chosen by
     * likedScreenType. loadingMore is not set here, but either callback clears it. For an
     * unrecognized screen type nothing is requested and the list stays empty.
     */
    private fun fetchLikedUsers(searchKey: String?) {
        try {
            if (likeUserListAdapter.userList.size > 0) {
                likeUserListAdapter.clearUserList()
            }
            if (likedScreenType == "contentLike") {
                pageType = "Post Type"
                ApiCallManager.getInstance(this).searchContentLikeUsers(
                    likesContentId,
                    1,
                    this,
                    searchKey
                )
            } else if (likedScreenType == "commentLike") {
                pageType = "Comment Type"
                ApiCallManager.getInstance(this).searchCommentLikedUsers(
                    likesContentId,
                    1,
                    this,
                    searchKey,
                    0
                )
            } else if (likedScreenType == "replyCommentLike") {
                pageType = "Reply Type"
                ApiCallManager.getInstance(this).searchCommentLikedUsers(
                    likesContentId,
                    1,
                    this,
                    searchKey,
                    1
                )
            }
        } catch (e: Exception) {
            Logger.logException("LikedUserSearchActivity", e)
        }
    }

    companion object
}
