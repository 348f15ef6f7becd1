/*
 * Shows the users who liked a post, a comment or a reply, and offers a search box that passes the
 * typed text to LikedUserSearchActivity. onCreate runs setupViews, which reads the intent extras
 * and wires the list, scroll, keyboard and search listeners, and then fetchLikedUsers, which
 * requests page 1 from ApiCallManager. Results come back through onLikedUsersLoaded or
 * onLikedUsersError, which update the adapter and the empty view and clear isLoading. The scroll
 * listener asks for later pages using likedUserResponse. Recent searches are stored through
 * DBManager; a global layout listener shows them when the keyboard opens and hides them when it
 * closes.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LikedUserAdapter
import app.adapters.RecentSearchAdapter
import app.callback.LikedUsersCallback
import app.callback.MessageErrorCallback
import app.database.DBManager
import app.ui.attrs.ResourceIds
import app.util.AppUtils
import app.util.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.airbnb.lottie.LottieAnimationView
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.LikedUserResponse

/**
 * The activity passes itself as the callback to ApiCallManager, RecentSearchAdapter and
 * LikedUserAdapter, and as the click listener for the back, search, clear and clear-all views.
 */
class LikedUserListActivity : AppCompatActivity(), MessageErrorCallback, LikedUsersCallback,
    View.OnClickListener {

    /**
     * The like count as text from the intent; it is shown in the header and forwarded unchanged to
     * the search screen.
     */
    private lateinit var likeCount: String

    /**
     * Rises to the largest item count seen while a request is in flight; nothing else in this
     * class reads it.
     */
    private var previousTotal = 0
    private var searchHistoryAdapter: RecentSearchAdapter? = null

    /**
     * Saved when scrolling stops and restored in onStart, so the list returns to the same row
     * after the activity comes back to the front.
     */
    private var lastVisiblePosition = 0

    /**
     * How many rows before the end of the list trigger the next page request.
     */
    private var visibleThreshold = 5

    /**
     * Set just before a next-page request and cleared in both result callbacks, so the list asks
     * for at most one extra page at a time.
     */
    private var isLoading = false

    /**
     * The keyboard state seen on the last layout pass. handleKeyboardVisibility compares against
     * it so the history is shown once per opening, not on every layout pass.
     */
    private var isKeyboardVisible = false

    /**
     * One of contentLike, commentLike or replyCommentLike. It picks the API call and is forwarded
     * to the search screen.
     */
    private lateinit var viewType: String
    private var likedUserAdapter: LikedUserAdapter? = null

    /**
     * Assigned only when the intent carries likes_content_id. fetchLikedUsers, the scroll listener
     * and openSearch all read it.
     */
    private lateinit var contentCommentReplyCommentId: String

    /**
     * Set only after a first-page request is sent; onStart sends it with the page visit event.
     */
    private lateinit var pageType: String

    /**
     * The latest page response. The scroll listener reads its currentPage and lastPage to decide
     * whether another page exists.
     */
    private var likedUserResponse: LikedUserResponse? = null
    /**
     * Views looked up by id, kept for the life of the activity by findViewCached.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Requests page 1 for the current viewType. The result arrives later in onLikedUsersLoaded or
     * onLikedUsersError. Offline, only a toast is shown and the loader shown by
     * updateLoaderVisibility stays up.
     */
    private fun fetchLikedUsers() {
        try {
            // It runs before the request so the loader appears while the adapter is still empty;
            // it needs likedUserAdapter, which setupViews creates.
            updateLoaderVisibility()
            if (AppUtils.isNetworkAvailable(this)) {
                when (viewType) {
                    "contentLike" -> {
                        ApiCallManager.getInstance(this@LikedUserListActivity)
                            .fetchContentLikeUsers(contentCommentReplyCommentId, 1, this@LikedUserListActivity)
                        pageType = "Post Type"
                    }

                    "commentLike" -> {
                        // The comment and reply cases use the same call and differ only in the
                        // third argument: 0 for commentLike, 1 for replyCommentLike.
                        ApiCallManager.getInstance(this@LikedUserListActivity)
                            .fetchCommentLikedUsers(contentCommentReplyCommentId, 1, 0, this@LikedUserListActivity)
                        pageType = "Comment Type"
                    }

                    "replyCommentLike" -> {
                        ApiCallManager.getInstance(this@LikedUserListActivity)
                            .fetchCommentLikedUsers(contentCommentReplyCommentId, 1, 1, this@LikedUserListActivity)
                        pageType = "Reply Type"
                    }
                }
            } else {
                AppUtils.showToast(this@LikedUserListActivity, getString(R.string.internet_not_detected))
            }
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }
    }

    /**
     * Reads the intent, fills the header and wires every listener. It must run before
     * fetchLikedUsers because that method needs viewType and the adapter.
     */
    private fun setupViews() {
        try {
            val intent: Intent = this.intent
            // Both extras are required here. A missing one throws, the catch below logs it, and
            // the rest of the setup is skipped.
            viewType = intent.getStringExtra("liked_user_screen_type")!!
            likeCount = intent.getStringExtra("likes_count")!!
            // Picks singular or plural for the label. For example, an abbreviated value such as
            // 1.2K shows likes, 0 shows like, 5 shows likes, and 1 falls through to like.
            if (AppUtils.isAbbreviatedCount(likeCount)) {
                (findViewCached(ResourceIds.tvLikesCount) as TextView).text =
                    "$likeCount ${getString(R.string.likes)}"
            } else if (AppUtils.parseIntSafe(likeCount) == 0) {
                (findViewCached(ResourceIds.tvLikesCount) as TextView).text =
                    "$likeCount ${getString(R.string.like)}"
            } else if (AppUtils.parseIntSafe(likeCount) > 1) {
                (findViewCached(ResourceIds.tvLikesCount) as TextView).text =
                    "$likeCount ${getString(R.string.likes)}"
            } else {
                (findViewCached(ResourceIds.tvLikesCount) as TextView).text =
                    "$likeCount ${getString(R.string.like)}"
            }
            if (intent.hasExtra("likes_content_id")) {
                contentCommentReplyCommentId = intent.getStringExtra("likes_content_id")!!
            }
            (findViewCached(ResourceIds.ivBack) as ImageView).setOnClickListener(this)
            (findViewCached(ResourceIds.ivSearch) as ImageView).setOnClickListener(this)
            (findViewCached(ResourceIds.ivClearSearch) as ImageView).setOnClickListener(this)
            (findViewCached(ResourceIds.tvClearAll) as TextView).setOnClickListener(this)
            // The scroll listener below keeps a reference to this manager to read item positions.
            val linearLayoutManager = LinearLayoutManager(this)
            (findViewCached(ResourceIds.rvLikedUsers) as RecyclerView).layoutManager = linearLayoutManager
            likedUserAdapter = LikedUserAdapter(this@LikedUserListActivity)
            (findViewCached(ResourceIds.rvLikedUsers) as RecyclerView).adapter = likedUserAdapter
            (findViewCached(ResourceIds.layoutNoData) as ConstraintLayout).visibility = View.GONE
            (findViewCached(ResourceIds.tvNoDataTitle) as TextView).setTextColor(resources.getColor(R.color.black))
            (findViewCached(ResourceIds.ivNoData) as ImageView).setImageResource(R.drawable.ic_following_followers)
            (findViewCached(ResourceIds.tvNoDataTitle) as TextView).setText(R.string.no_liked_video)
            (findViewCached(ResourceIds.tvNoDataMessage) as TextView).setText(R.string.you_will_some_like_soon_c)
            (findViewCached(ResourceIds.rvLikedUsers) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // The position is saved only when scrolling stops; onStart scrolls back to it.
                            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                        } catch (e: Exception) {
                            Logger.logInfo("LikedUserListActivity", e.toString())
                        }
                    }
                }

                // Decides whether to load the next page. For example, with 20 items, 8 child views
                // and last visible position 8: 20 - 8 = 12 and 8 + 5 = 13, so 12 <= 13 and the
                // next page is requested if more pages exist.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val childCount = (findViewCached(ResourceIds.rvLikedUsers) as RecyclerView).childCount
                        val totalItemCount = linearLayoutManager.itemCount
                        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()

                        // Track the largest item count seen while a page is loading
                        if (isLoading && totalItemCount > previousTotal) {
                            previousTotal = totalItemCount
                        }

                        // Check if more data is needed to load
                        if (!isLoading && totalItemCount - childCount <= lastVisibleItemPosition + visibleThreshold) {
                            val usersResponse = likedUserResponse

                            // A next page is requested only for contentLike, only once a response
                            // has arrived, and only while currentPage is below lastPage. For
                            // example, currentPage 2 of lastPage 2 stops here.
                            if (viewType == "contentLike" && usersResponse != null && usersResponse.data != null &&
                                usersResponse.data.currentPage < usersResponse.data.lastPage
                            ) {
                                // Set before the request so the scroll events that keep coming
                                // while it is in flight do not send it again.
                                isLoading = true

                                when {
                                    viewType == "contentLike" -> {
                                        ApiCallManager.getInstance(this@LikedUserListActivity)
                                            .fetchContentLikeUsers(
                                                contentCommentReplyCommentId,
                                                usersResponse.data.currentPage + 1,
                                                this@LikedUserListActivity
                                            )
                                    }
                                    viewType == "CommentLike" -> {
                                        ApiCallManager.getInstance(this@LikedUserListActivity)
                                            .fetchCommentLikedUsers(
                                                contentCommentReplyCommentId,
                                                usersResponse.data.currentPage + 1,
                                                0,
                                                this@LikedUserListActivity
                                            )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.logError("LikedUserListActivity", e)
                    }
                }
            })
            (findViewCached(ResourceIds.layoutRoot) as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener {
                handleKeyboardVisibility()
            }

            (findViewCached(ResourceIds.editSearchLikedUser) as EditText).setOnEditorActionListener { textView, i, keyEvent ->
                onSearchAction(textView, i, keyEvent)
            }
            (findViewCached(ResourceIds.editSearchLikedUser) as EditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        // While text is present, the clear icon replaces the search icon.
                        if ((findViewCached(ResourceIds.editSearchLikedUser) as EditText).text.toString().isNotEmpty()) {
                            (findViewCached(ResourceIds.ivClearSearch) as ImageView).visibility = View.VISIBLE
                            (findViewCached(ResourceIds.ivSearch) as ImageView).visibility = View.GONE
                        } else {
                            (findViewCached(ResourceIds.ivClearSearch) as ImageView).visibility = View.GONE
                            (findViewCached(ResourceIds.ivSearch) as ImageView).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Logger.logError("LikedUserListActivity", e)
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }
    }

    /**
     * Handles the keyboard visibility logic based on the visible portion of the screen.
     * When the keyboard opens, the cursor is shown and the search history is displayed.
     * When the keyboard closes, the cursor is hidden and the search history is hidden.
     */
    private fun handleKeyboardVisibility() {
        val rect = Rect()
        // The null check relies on findViewCached returning null when the id is not in the layout.
        if (findViewCached(ResourceIds.layoutRoot) != null) {
            (findViewCached(ResourceIds.layoutRoot) as LinearLayout).getWindowVisibleDisplayFrame(rect)
            val keypadHeight = (findViewCached(ResourceIds.layoutRoot) as LinearLayout).context.resources.displayMetrics.heightPixels - rect.bottom

            val searchEditText = findViewCached(ResourceIds.editSearchLikedUser) as EditText
            if (keypadHeight > 0) {
                // Keyboard is visible
                searchEditText.isCursorVisible = true
                // The history is shown only on the change from closed to open, so later layout
                // passes while the keyboard stays open do not rebuild its adapter.
                if (!isKeyboardVisible) {
                    showSearchHistory()
                }
                isKeyboardVisible = true  // Set flag to indicate keyboard is visible
            } else {
                // Keyboard is hidden
                searchEditText.isCursorVisible = false
                if (isKeyboardVisible) {
                    isKeyboardVisible = false  // Set flag to indicate keyboard is hidden

                    // Hide search history view if it's visible
                    val searchHistoryLayout = findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout
                    if (searchHistoryLayout.visibility == View.VISIBLE) {
                        searchHistoryLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Treats the search or done action, or an Enter key-down, as a submit. Text shorter than 3
     * characters after trimming only shows a toast. Longer text is saved to the history and then
     * opened in the search screen.
     */
    private fun onSearchAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
            try {
                val searchText =
                    (findViewCached(ResourceIds.editSearchLikedUser) as EditText).text.toString().trim()
                if (searchText.length < 3) {
                    AppUtils.showToast(
                        this@LikedUserListActivity,
                        getString(R.string.search_char_limit)
                    )
                } else {
                    AppUtils.hideKeyboard(this@LikedUserListActivity)
                    saveSearchHistory(searchText)
                    openSearch(searchText)
                }
                // Returns true for any submit, even a rejected one, so the event counts as
                // handled. It returns false only when the action is not a submit or an exception
                // is thrown.
                return true
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    /**
     * Empties the field and shows the search icon again, then focuses the field and asks for the
     * keyboard.
     */
    private fun clearSearchText() {
        try {
            val editText = findViewCached(ResourceIds.editSearchLikedUser) as EditText
            editText.setText("")
            (findViewCached(ResourceIds.ivClearSearch) as ImageView).visibility = View.GONE
            (findViewCached(ResourceIds.ivSearch) as ImageView).visibility = View.VISIBLE
            // The focus and keyboard request run 100 ms later on the view's message queue, after
            // the current event has finished.
            editText.postDelayed({
                focusSearchField()
            }, 100)
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }
    }

    private fun focusSearchField() {
        val editText = findViewCached(ResourceIds.editSearchLikedUser) as EditText
        editText.isFocusable = true
        editText.isClickable = true
        editText.requestFocus()
        AppUtils.showKeyboard(this)
    }

    /**
     * Checks for null first because findViewCached returns null when the id is not found.
     */
    private fun hideLoader() {
        if (findViewCached(ResourceIds.lottieLoader) != null) {
            (findViewCached(ResourceIds.lottieLoader) as LottieAnimationView).visibility = View.GONE
        }
    }

    /**
     * Shows the search history UI by retrieving the saved search history
     * from the database and displaying it in a RecyclerView.
     * If the search history is empty, the UI is hidden.
     */
    private fun showSearchHistory() {
        try {
            // Retrieve search history from the database
            val searchHistory: List<String>? = DBManager.getInstance(this).searchHistoryList as List<String>

            if (searchHistory != null && searchHistory.isNotEmpty()) {
                // Show search history layout and setup RecyclerView
                findViewCached(ResourceIds.layoutRecentSearchHeader)!!.visibility = View.VISIBLE
                if ((findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility == View.GONE) {
                    (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility = View.VISIBLE
                }

                // Configure RecyclerView
                val layoutManager = LinearLayoutManager(this).apply {
                    // With reverseLayout, position 0 of the stored list sits at the far end of the
                    // visible list, so entries appear in reverse of the stored order.
                    stackFromEnd = true
                    reverseLayout = true
                }

                (findViewCached(ResourceIds.rvRecentSearch) as RecyclerView).layoutManager = layoutManager
                // The activity is passed as the adapter's callback; onError and onInfo below
                // handle what the adapter reports.
                searchHistoryAdapter = RecentSearchAdapter(this, searchHistory, this)
                (findViewCached(ResourceIds.rvRecentSearch) as RecyclerView).adapter = searchHistoryAdapter
            } else {
                // If no history, hide search history layout
                findViewCached(ResourceIds.layoutRecentSearchHeader)!!.visibility = View.GONE
                if ((findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility == View.VISIBLE) {
                    (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }
    }

    /**
     * Stores a search term of at least 3 characters. It is skipped when it starts with any saved
     * entry, ignoring case: with "dan" saved, "Dance" is not stored. When ten or more entries
     * exist, the entry at index 0 is deleted first.
     */
    private fun saveSearchHistory(searchText: String) {
        try {
            var alreadySaved = false
            val searchHistory = DBManager.getInstance(this).searchHistoryList
            if (searchText.length >= 3) {
                if (searchHistory.isNotEmpty()) {
                    for (index in searchHistory.indices) {
                        if (searchText.startsWith(searchHistory[index] as String, true)) {
                            alreadySaved = true
                        }
                    }
                    if (alreadySaved) {
                        return
                    }
                    // Keep at most ten entries by dropping the oldest one
                    if (searchHistory.size >= 10) {
                        DBManager.getInstance(this).deleteSearchHistory(searchHistory[0] as String)
                    }
                }
                DBManager.getInstance(this).saveSearchHistory(searchText)
            }
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }
    }

    /**
     * Hides the search field if it is currently visible.
     * Clears any text in the field, hides the field, and updates the related UI elements.
     */
    private fun hideSearchField() {
        val searchField = (findViewCached(ResourceIds.editSearchLikedUser) as EditText)

        if (searchField.visibility == View.VISIBLE) {
            // Clear text and hide the search field
            if (searchField.text.toString().isNotEmpty()) {
                searchField.setText("")
            }
            searchField.visibility = View.GONE
            searchField.clearFocus()

            // Hide related UI elements
            (findViewCached(ResourceIds.ivClearSearch) as ImageView).visibility = View.GONE
            (findViewCached(ResourceIds.ivSearch) as ImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the no-data layout when the adapter holds no users, then hides the loader. It runs
     * after every result, success or error.
     */
    private fun updateEmptyState() {
        (findViewCached(ResourceIds.layoutNoData) as ConstraintLayout).visibility =
            if (likedUserAdapter!!.userList.isEmpty()) View.VISIBLE else View.GONE
        hideLoader()
    }

    /**
     * Updates the visibility of the loader and the empty state view based on the
     * item count in the `likedUserAdapter`. If there are no items, it shows the loader
     * and hides the empty state view. If there are items, it hides the loader.
     */
    private fun updateLoaderVisibility() {
        // If there are no items, show the loader animation and hide the empty state view
        if (likedUserAdapter!!.itemCount == 0) {
            if (findViewCached(ResourceIds.lottieLoader) != null) {
                (findViewCached(ResourceIds.lottieLoader) as LottieAnimationView).visibility = View.VISIBLE
                (findViewCached(ResourceIds.layoutNoData) as ConstraintLayout).visibility = View.GONE
            }
        } else {
            // If there are items, hide the loader
            hideLoader()
        }
    }

    /**
     * Forwards the search text together with the same type, count and content id, so the search
     * screen queries the same item. Clearing the field afterwards leaves it empty when the user
     * comes back.
     */
    private fun openSearch(searchText: String) {
        try {
            // Create an intent to launch the LikedUserSearchActivity
            val intent = Intent(this, LikedUserSearchActivity::class.java).apply {
                putExtra("search_key", searchText)
                putExtra("liked_user_screen_type", viewType)
                putExtra("likes_count", likeCount)
                putExtra("likes_content_id", contentCommentReplyCommentId)
            }

            // Start the activity with a custom transition animation
            startActivity(intent)
            // The custom transition must be set right after startActivity to apply to this launch.
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            // Clear any existing search text
            clearSearchText()
        } catch (e: Exception) {
            Logger.logInfo("LikedUserListActivity", e.toString())
        }
    }

    /**
     * Through this callback a recent-search entry opens the search screen with its text; a null
     * text is ignored.
     */
    override fun onError(searchText: String?) {
        searchText?.let { openSearch(it) }
    }

    override fun onInfo(searchText: String?) {
        // Delete the specified search history item and refresh the search history list
        DBManager.getInstance(this).deleteSearchHistory(searchText)
        // Reloading also hides the panel if the delete left the history empty.
        showSearchHistory()
    }

    /**
     * Each press closes one layer: first the recent-search panel, then the search field, and only
     * then the activity. If anything throws, the activity still finishes.
     */
    override fun onBackPressed() {
        try {
            when {
                // If the search history view is visible, hide it
                (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility == View.VISIBLE -> {
                    (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility = View.GONE
                    AppUtils.hideKeyboard(this)
                }

                // If the search field is visible, hide the search field
                (findViewCached(ResourceIds.editSearchLikedUser) as EditText).visibility == View.VISIBLE -> {
                    AppUtils.hideKeyboard(this)
                    hideSearchField()
                }

                // Otherwise, hide keyboard and finish the activity
                else -> {
                    AppUtils.hideKeyboard(this)
                    hideSearchField()
                    finish()
                }
            }
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
            finish()
        }
    }

    /**
     * Matches the clicked view by identity against the cached views, so the views found by
     * findViewCached must be the same instances that had this listener set.
     */
    override fun onClick(view: View?) {
        when {
            // If the view is the back button, handle back navigation
            view === (findViewCached(ResourceIds.ivBack) as ImageView) -> onBackPressed()

            // If the view is the show search button, display the search field if hidden
            view === (findViewCached(ResourceIds.ivSearch) as ImageView) -> {
                val searchField = (findViewCached(ResourceIds.editSearchLikedUser) as EditText)
                if (searchField.visibility == View.GONE) {
                    searchField.visibility = View.VISIBLE
                    searchField.isFocusable = true
                    searchField.isClickable = true
                    searchField.requestFocus()
                    AppUtils.showKeyboard(this)
                }
            }

            // If the view is the clear search button, handle search text clearing
            view === (findViewCached(ResourceIds.ivClearSearch) as ImageView) -> {
                // A first tap on the clear icon only empties the text. A tap with the text already
                // empty also closes the history, the keyboard and the field.
                if (!TextUtils.isEmpty((findViewCached(ResourceIds.editSearchLikedUser) as EditText).text.toString())) {
                    clearSearchText() // Clear text but keep search field visible
                } else {
                    (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility = View.GONE
                    AppUtils.hideKeyboard(this)
                    hideSearchField() // Hide search field
                }
            }

            // If the view is the clear history button, clear the search history
            view === (findViewCached(ResourceIds.tvClearAll)) -> {
                AppUtils.hideKeyboard(this)
                DBManager.getInstance(this).clearSearchHistory() // Clear the search history in the database
                if ((findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility == View.VISIBLE) {
                    (findViewCached(ResourceIds.layoutRecentSearch) as FrameLayout).visibility = View.GONE
                }
                hideSearchField() // Hide the search field
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }

        // Set the layout for this activity
        setContentView(R.layout.activity_liked_user_list)

        Logger.logInfo("LikedUserListActivity", "onCreate")

        // Initialize views and load the first page
        setupViews()
        fetchLikedUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logInfo("LikedUserListActivity", "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.logInfo("LikedUserListActivity", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.logInfo("LikedUserListActivity", "onResume")
    }

    /**
     * Runs after onCreate and again whenever the activity returns from being stopped, for example
     * after coming back from the search screen.
     */
    override fun onStart() {
        super.onStart()
        Logger.logInfo("LikedUserListActivity", "onStart")

        // Refresh the list and restore the last scroll position
        try {
            // On the first start the adapter exists but is empty and the saved position is 0. On
            // later starts the list is redrawn and scrolled back to the row saved when scrolling
            // last stopped.
            likedUserAdapter?.let { adapter ->
                adapter.notifyDataSetChanged()
                (findViewCached(ResourceIds.rvLikedUsers) as RecyclerView).scrollToPosition(lastVisiblePosition)
            }
        } catch (e: Exception) {
            Logger.logError("LikedUserListActivity", e)
        }

        // Track the page visit analytics event
        try {
            // pageType is assigned only when a first-page request was sent; any failure here,
            // including an unset pageType, is caught and ignored.
            AppUtils.sendAnalyticsEvent(this, "Page Visit", pageType, "", "", "SCR_Liked_User_Screen", "start", "", "", "", "", "", "", "", "", "","131")
        } catch (e: Exception) {
            // Analytics failures are ignored
        }
    }


    override fun onStop() {
        super.onStop()
        Logger.logInfo("LikedUserListActivity", "onStop")
        // The exit event sends an empty page type, unlike the start event in onStart.
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "","SCR_Liked_User_Screen", "exit", "", "", "", "", "", "", "", "", "","131")
    }

    /**
     * Looks up a view once and caches it. When findViewById returns null, the non-local return
     * exits before getOrPut stores anything, so a missing id is looked up again on each call and
     * never cached as null.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    /**
     * Clears isLoading so scrolling can request a page again, then shows the empty view if no
     * users have loaded.
     */
    override fun onLikedUsersError(error: String?) {
        Logger.logInfo("LikedUserListActivity", error)
        isLoading = false
        updateEmptyState()
    }

    /**
     * The first page replaces the adapter's empty list and redraws it; later pages are appended.
     * The response must be non-null, because its data is dereferenced with !!.
     */
    override fun onLikedUsersLoaded(response: LikedUserResponse?) {
        isLoading = false
        // Stored before the list is updated, so the next scroll check sees the new currentPage.
        likedUserResponse = response

        likedUserAdapter?.let { adapter ->
            val newUserList = response!!.data.usersList

            if (adapter.userList.isEmpty()) {
                adapter.userList = newUserList
                adapter.notifyDataSetChanged()
            } else {
                adapter.appendUserList(newUserList)
            }
        }

        updateEmptyState()
    }

    companion object

}
