/*
 * Shows one channel's details screen. It reads channel_Id from the launching intent, asks
 * ChannelDetailViewModel to load the channel, and binds the returned ChannelDetailsResponse into
 * the header, the counts, the follow button and a two-tab pager of fragments. LiveData observers
 * set up in observeViewModel drive the rest of the UI: the loading flags open the share sheet,
 * followers list, likes popup or views popup, and error messages restyle the follow button. A
 * search box in the header keeps a recent-search list in DBManager and hands queries to
 * SearchResultActivity. The activity also runs Google and Facebook sign-in, checks the account
 * through ApiCallManager with itself as the callback, and routes the sign-in, OTP and
 * date-of-birth screens by request code in onActivityResult.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.ChannelPagerAdapter
import app.adapters.RecentSearchAdapter
import app.analytics.ChannelEvents
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.callback.ItemActionCallback
import app.callback.MessageErrorCallback
import app.callback.RegisterUserCallback
import app.callback.UserRegistrationCallback
import app.collection.ChannelDetailViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.UserLanguageLoader
import app.database.DBManager
import app.databinding.PostDetailsBinding
import factory.ChannelDetailViewModelFactory
import com.facebook.drawee.backends.pipeline.Fresco
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import java.net.MalformedURLException
import java.net.URL
import app.collection.sheet.LoginBottomSheet
import app.collection.sheet.ShareContentBottomSheet

/**
 * Implements the callback interfaces itself, so the search-history adapter, ApiCallManager and the
 * login flow can take this activity as their listener. View.OnClickListener covers the header
 * buttons that are routed through onClick.
 */
class ChannelDetailsActivity : AppCompatActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, MessageErrorCallback,
    UserRegistrationCallback, RegisterUserCallback {

    companion object

    private lateinit var binding: PostDetailsBinding
    private lateinit var viewModel: ChannelDetailViewModel
    /**
     * Set from the channel_Id intent extra in observeViewModel. setupListeners dereferences it
     * with !! for the pager adapter, so observeViewModel must run first.
     */
    private var channelId : String? = null
    private var pagerAdapter: ChannelPagerAdapter? = null
    private lateinit var prefs: Prefs
    /**
     * True while either layout listener judges the soft keyboard open. Checking it before setting
     * it means showSearchHistory runs once per opening rather than on every layout pass.
     */
    private var keyboardOpen = false
    /**
     * Only the contentLayout2 listener sets this flag. When it is false, a closed-keyboard pass in
     * that listener returns early, so the search box is collapsed only after that same listener
     * has seen the keyboard open.
     */
    private var searchKeyboardOpen = false
    /**
     * Holds the last share sheet shown; onStop removes it from the fragment manager.
     */
    private var shareFragment : ShareContentBottomSheet?  = null
    /**
     * Holds the latest response bound by bindChannelDetails. The click handlers and analytics
     * methods read channel fields from it, so it stays null until the first successful load.
     */
    private var channelDetails: ChannelDetailsResponse? = null
    private var searchHistoryAdapter: RecentSearchAdapter? = null
    private var currentTabPosition = 0
    private var lastSearchQuery: String? = null
    private var googleSignInClient: GoogleSignInClient? = null
    private var loginBottomSheet: LoginBottomSheet? = null
    private var sourceScreen: String? = null
    /**
     * Backing map for findCachedView, keyed by view id. Only views that were actually found are
     * stored.
     */
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is set up before the layout is inflated. The guard avoids a second initialization
        // when the activity is created again.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_channel_detail)
        binding.lifecycleOwner = this
        val factory = ChannelDetailViewModelFactory(this)
        // The factory receives this activity. ViewModelProvider returns the same
        // ChannelDetailViewModel for this activity across configuration changes.
        viewModel = ViewModelProvider(this,factory)[ChannelDetailViewModel::class.java]
        binding.setViewModel(viewModel)
        // Must run before setupListeners, because observeViewModel copies channel_Id from the
        // intent and setupListeners builds the pager adapter with channelId!!.
        observeViewModel()
        setupListeners()
    }

    /**
     * Wires keyboard detection, the search box, the buttons, the pager and the tabs. The whole
     * body shares one try, so an exception at any step (for example a null channelId at the
     * adapter) stops the remaining wiring and is only logged.
     */
    private fun setupListeners() {
        try {
            prefs = Prefs(this)
            // Runs on every global layout pass. The keyboard counts as open when the visible
            // window frame ends above the bottom of the display. With heightPixels 2340 and
            // r.bottom 1500, heightDiff is 840 and the open branch runs; with r.bottom 2340 the
            // difference is 0 and the closed branch runs.
            binding.swipeRefresh.viewTreeObserver.addOnGlobalLayoutListener {
                try {
                    val r = Rect()
                    if (binding.swipeRefresh == null) {
                        return@addOnGlobalLayoutListener
                    }
                    binding.swipeRefresh.getWindowVisibleDisplayFrame(r)
                    val heightDiff = binding.swipeRefresh.context.resources.displayMetrics.heightPixels - r.bottom
                    if (heightDiff > 0) {
                        (findCachedView(R.id.editSearchView) as EditText).isCursorVisible = true
                        // The flag is checked before it is set, so the history panel is shown only
                        // on the closed-to-open transition.
                        if (!keyboardOpen) showSearchHistory()
                        keyboardOpen = true
                    } else {
                        (findCachedView(R.id.editSearchView) as EditText).isCursorVisible = false
                        if (keyboardOpen) {
                            keyboardOpen = false
                            // On close, the history panel is hidden only on the first pass after
                            // an open, because keyboardOpen is reset just above.
                            if (binding.emptyContainer.visibility == View.VISIBLE) {
                                binding.emptyContainer.visibility = View.GONE
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("ChannelDetailsActivity", e)
                }
            }
            binding.labelOne.isSelected = true
            // Shares keyboardOpen with the listener above for the open transition. The close
            // transition is tracked separately in searchKeyboardOpen.
            binding.contentLayout2.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                binding.contentLayout2.getWindowVisibleDisplayFrame(r)
                val screenHeight: Int = binding.contentLayout2.context.resources.displayMetrics.heightPixels
                val keypadHeight = screenHeight - r.bottom
                try {
                    // A positive difference means the soft keyboard is covering part of the screen
                    if (keypadHeight > 0) {
                        binding.descriptionInput.isCursorVisible = true
                        if (!keyboardOpen) {
                            showSearchHistory()
                        }
                        keyboardOpen = true
                        searchKeyboardOpen = true
                        // While the user types, the switch button is hidden, and the clear button
                        // shows only if the input already holds text.
                        binding.switchLayout.visibility = View.GONE
                        binding.playImage2.visibility =
                            if (binding.descriptionInput.text.length > 0) View.VISIBLE else View.GONE
                        binding.mainLayout.background =
                            resources.getDrawable(R.drawable.search_box_bg_black)
                    } else {
                        binding.descriptionInput.isCursorVisible = false
                        // Returns before touching any views when this listener never recorded an
                        // open keyboard. Closes seen only by the other listener therefore leave
                        // the search box as it is.
                        if (!searchKeyboardOpen) {
                            return@addOnGlobalLayoutListener
                        }
                        searchKeyboardOpen = false
                        keyboardOpen = false
                        if (binding.emptyContainer.visibility == View.VISIBLE) {
                            binding.emptyContainer.visibility = View.GONE
                        }
                        // Closing the keyboard collapses the search: hideSearchView clears the
                        // input and brings back the title and the back button.
                        hideSearchView()
                        binding.switchLayout.visibility = View.VISIBLE
                        binding.playImage2.visibility = View.GONE
                        binding.mainLayout.background =
                            resources.getDrawable(R.color.screen_background)
                    }
                } catch (e: Exception) {
                    Logger.error("ChannelDetailsActivity", e)
                }
            }

            (findCachedView(R.id.editSearchView) as EditText)
                .setOnEditorActionListener { v, actionId, event ->
                    try {
                        // Accepts the IME search or done action, or a hardware Enter key-down
                        // event. Returning true consumes the event even when the query is too
                        // short.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
                        ) {
                            // Trims every character up to and including space, then requires at
                            // least three characters. "  ab " trims to "ab" (length 2) and only
                            // shows the toast; "cats" is saved to history and then opens the
                            // result screen.
                            val searchString =
                                binding.descriptionInput.text.toString().trim { it <= ' ' }
                            if (searchString.length >= 3) {
                                AppUtils.hideKeyboard(this)
                                // The query is saved before performSearch starts the result
                                // activity; saveSearchQuery skips duplicates on its own.
                                saveSearchQuery(searchString)
                                performSearch(searchString)
                                lastSearchQuery = searchString
                            } else {
                                AppUtils.showToast(this, getString(R.string.search_char_limit))
                            }
                            return@setOnEditorActionListener true
                        }
                        false
                    } catch (e: Exception) {
                        Logger.error("ChannelDetailsActivity", e)
                        false
                    }
                }
            // Switches between the clear button and the switch button as the input goes from empty
            // to non-empty and back. Emptying the text also hides the history panel.
            binding.descriptionInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        if (binding.descriptionInput.text.length > 0) {
                            binding.playImage2.visibility = View.VISIBLE
                            binding.switchLayout.visibility = View.GONE
                        } else {
                            binding.playImage2.visibility = View.GONE
                            binding.emptyContainer.visibility = View.GONE
                            binding.switchLayout.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        Logger.info("ChannelDetailsActivity", "$ex")
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })

            binding.backImage.setOnClickListener { onBackClick(this,it) }
            binding.headerLayout2.setOnClickListener{ onNoOpClick(it) }
            // playImage2, switchLayout, titleText2 and backImage all go to onClick, which tells
            // them apart by comparing the clicked view with each binding field.
            binding.playImage2.setOnClickListener(this)
            binding.switchLayout.setOnClickListener(this)
            binding.titleText2.setOnClickListener(this)
            binding.backImage.setOnClickListener(this)

            // Pull-to-refresh reloads through onRefresh. onAppBarOffsetChanged enables the gesture
            // only while the app bar is fully expanded.
            binding.swipeRefresh.setOnRefreshListener {
                onRefreshRequested(this)
            }

            // The adapter needs channelId, which observeViewModel set earlier. onRefresh and
            // sendPageAnalytics later ask this adapter for its collections and creators fragments.
            pagerAdapter = ChannelPagerAdapter(supportFragmentManager, channelId!!, this)
            binding.viewPager.adapter = pagerAdapter

            // The tabs take their titles and their selection from the pager adapter.
            binding.tabLayout.setupWithViewPager(binding.viewPager)

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Selecting tab 0 logs the collection-click event, and selecting any other tab
                // logs the creator-click event. Both are built from channelDetails, so before the
                // first load they only log an error.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        shareChannelDetails()
                    } else {
                        shareChannelDetailsAlt()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // The history panel starts hidden until a keyboard listener opens it.
            binding.emptyContainer.visibility = View.GONE

            // Opening from a notification with this sourceScreen jumps to tab 1 without animation.
            // The ?. together with == true makes a null sourceScreen skip this step.
            if (sourceScreen?.equals("NotificationChannelUser",
                    ignoreCase = true) == true){
                binding.viewPager.setCurrentItem(1,false)
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Empties the search box but keeps it open, restores the switch button and the main layout,
     * and hides the keyboard. onClick calls it from playImage2 when the box holds text.
     */
    private fun clearSearch() {
        try {
            (findCachedView(R.id.editSearchView) as EditText).setText("")
            binding.playImage2.visibility = View.GONE
            binding.switchLayout.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.VISIBLE
            AppUtils.hideKeyboard(this)
        } catch (exe: Exception) {
            Logger.info("ChannelDetailsActivity", "$exe")
        }
    }

    /**
     * Wraps the first occurrence of textMatch in an ExpandableTextSpan and returns the builder;
     * when textMatch is absent, the text comes back with no span. With text "Hello world ...more"
     * and textMatch "...more", the span covers indices 12 to 19. The expandText parameter receives
     * the full description from renderExpandable and is handed on to the span.
     */
    private fun createClickableSpan(
        expandText: String,
        text: Spanned,
        trimLength: Int,
        textMatch: String,
        expandStatus: Boolean
    ): SpannableStringBuilder {
        val strOrig = text.toString()
        val ssbTwo = SpannableStringBuilder(text)
        try {
            if (strOrig.contains(textMatch)) {
                ssbTwo.setSpan(
                    ExpandableTextSpan(
                        expandStatus,
                        this,
                        expandText,
                        trimLength
                    ),
                    strOrig.indexOf(textMatch), strOrig.indexOf(textMatch) + textMatch.length,
                    0
                )
            }

        } catch (e: Exception) {
            try {
                Logger.error("ChannelDetailsActivity", e)
            } catch (ex: Exception) {
                Logger.error("ChannelDetailsActivity", ex)
            }

        }
        return ssbTwo

    }

    /**
     * Logs out of the Facebook SDK session. It is called on the non-Google branches of the
     * registration, date-of-birth and account-check paths.
     */
    private fun signOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Turns a completed Google sign-in task into a RegisterUserRequest with loginType 1 and sends
     * it to the account check. getResult throws ApiException when sign-in failed; that case is
     * only logged and nothing is sent.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val googleUser = RegisterUserRequest()
            // Fields that Google does not supply start as empty strings. profilePhoto is replaced
            // only when the account has a photo URL.
            googleUser.firebaseToken = ""
            googleUser.profilePhoto = ""
            googleUser.emailId = account.email
            googleUser.gender = ""
            googleUser.loginType = 1
            googleUser.name = account.displayName
            val photoUrl = account.photoUrl
            if (photoUrl != null) {
                googleUser.profilePhoto = photoUrl.toString()
            }
            // Only a non-empty email overwrites prefs.passwordHash; an account without an email
            // leaves the stored value unchanged.
            if (!TextUtils.isEmpty(account.email)) {
                prefs.passwordHash = account.email
            }
            googleUser.userId = account.id
            registerUser(googleUser)
        } catch (e: ApiException) {
            Logger.info("ChannelDetailsActivity", "handleSignInResult: $e")
        }
    }

    /**
     * Does nothing when buildGoogleSignInClient was never called, because the client is still
     * null.
     */
    private fun signOutGoogle() {
        googleSignInClient?.signOut()
    }

    /**
     * Reads the intent extras, starts the first load and subscribes the UI to the ViewModel's
     * LiveData. The observers are bound to this activity's lifecycle, so they deliver only while
     * it is started and are removed when it is destroyed.
     */
    private fun observeViewModel() {
        // If the extra is absent, channelId stays null and the load below is requested with the
        // text "null".
        if (intent.hasExtra("channel_Id")) {
            channelId = intent.getStringExtra("channel_Id")
        }
        if (intent.hasExtra("sourceScreen")) {
            sourceScreen = intent.getStringExtra("sourceScreen")
        }
        // Every change in the app-bar offset turns pull-to-refresh on or off.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(
                this,
                appBarLayout,
                verticalOffset
            )
        })
        viewModel.loadChannelDetails(channelId.toString())
        // A false loading value stops the refresh spinner (see onRefreshFinished).
        viewModel.loading.observe( this) { loading ->
            onRefreshFinished(this,loading)
        }
        // Each new response rebinds the header and replaces channelDetails.
        viewModel.channelDetails.observe( this) {
            bindChannelDetails(this,it)
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                try {
                    currentTabPosition = position
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Each loading flag opens one action when true: followLoading opens the share sheet,
        // collectionLoading the followers list, profileLoading the likes popup, and shareLoading the
        // views popup. A null value counts as false.
        viewModel.followLoading.observe( this) { loading ->
            val isLoading = loading == true
            onLikesClickedAlt(this,isLoading)
        }

        viewModel.collectionLoading.observe( this) { loading ->
            val isLoading = loading == true
            onFollowersClicked(this,isLoading)
        }

        viewModel.profileLoading.observe( this) { loading ->
            val isLoading = loading == true
            onLikesClicked(this,isLoading)
        }

        viewModel.shareLoading.observe( this) { loading ->
            val isLoading = loading == true
            onViewsClicked(this,isLoading)

        }

        // followerCount updates only the follower number, without a full reload.
        viewModel.followerCount.observe( this) { count ->
            updateFollowerCount(this,count)
        }

        // Error messages also carry follow and unfollow results: onFollowStateMessage matches the
        // known texts to restyle the follow button and shows every message as a toast.
        viewModel.error.observe( this) { message ->
            onFollowStateMessage(this,message)
        }
    }

    /**
     * Passes followLoading on to onShareClicked. requireNotNull would throw on null, but its only
     * caller passes a Boolean derived with == true.
     */
    private fun onLikesClickedAlt(activity: ChannelDetailsActivity, b: Boolean?) {
        onShareClicked(activity, requireNotNull(b))
    }

    /**
     * Loads the saved queries from DBManager and shows them in the history panel. An empty history
     * hides the panel instead.
     */
    private fun showSearchHistory() {
        try {
            val searchList = DBManager.getInstance(this).searchHistoryList as List<String>
            if (searchList.size > 0) {
                binding.emptyContainer.visibility = View.VISIBLE
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.reverseLayout = true
                linearLayoutManager.stackFromEnd = true
                binding.recyclerList.layoutManager = linearLayoutManager
                // A new adapter is built on every call, so calling this again after a deletion in
                // onInfo shows the shortened list.
                searchHistoryAdapter = RecentSearchAdapter(this, searchList, this)
                binding.recyclerList.adapter = searchHistoryAdapter
            } else {
                binding.emptyContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Keeps at most ten distinct queries. A query shorter than three characters is ignored. A
     * query that matches a stored one case-insensitively is not saved again ("Cats" when "cats"
     * exists). With ten stored, the entry at index 0 is deleted before the new one is added, which
     * leaves ten.
     */
    private fun saveSearchQuery(query: String) {
        try {
            val searchList = DBManager.getInstance(this).searchHistoryList as List<String>
            if (query.length < 3) return
            if (searchList.size == 0) {
                DBManager.getInstance(this).saveSearchHistory(query)
                return
            }
            var sameItem = false
            for (i in searchList.indices) {
                if (query.equals(searchList[i], ignoreCase = true)) sameItem = true
            }
            if (sameItem) {
                return
            }
            if (searchList.size >= 10) {
                DBManager.getInstance(this).deleteSearchHistory(searchList[0])
            }
            DBManager.getInstance(this).saveSearchHistory(query)
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }


    /**
     * Collapses the search input back to the title view. It clears and hides the input, hides the
     * history panel and clear button, and shows the footer, title, back button and switch button.
     * Nothing changes when the input is already hidden, so a second call has no further effect.
     */
    private fun hideSearchView() {
        try {
            if (binding.descriptionInput != null) {
                if (binding.descriptionInput.visibility == View.VISIBLE) {
                    binding.descriptionInput.text.clear()
                    binding.emptyContainer.visibility = View.GONE
                    binding.footerLayout2.visibility = View.VISIBLE
                    binding.descriptionInput.visibility = View.GONE
                    binding.descriptionInput.clearFocus()
                    binding.descriptionInput.setText("")
                    binding.labelOne.visibility = View.VISIBLE
                    binding.backImage.visibility = View.VISIBLE
                    binding.playImage2.visibility = View.GONE
                    binding.switchLayout.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Hands the query to SearchResultActivity with request code 15 and logs the search event. The
     * channel id is added only when it is known, and search_view_page is passed as 4.
     * onActivityResult has no branch for 15, so that result only reaches the login sheet.
     */
    private fun performSearch(searchString: String) {
        try {
            val intent = Intent(this, SearchResultActivity::class.java)
            intent.putExtra("search_key",searchString)
            intent.putExtra("search_view_page",4)
            channelId?.let { intent.putExtra("channel_Id",it) }
            startActivityForResult(intent, 15)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            ChannelEvents.logSearchClick(this, searchString, prefs.deviceId, "Channel Details page")
        } catch (ex: Exception) {
            Logger.info("ChannelDetailsActivity", "$ex")
        }
    }

    /**
     * Reruns a search from a history entry. It puts the query in the box with the cursor at its
     * end, hides the panel, launches the search and then collapses the search input. A null query
     * launches nothing.
     */
    override fun onError(query: String?) {
        try {
            binding.descriptionInput.setText(query)
            AppUtils.hideKeyboard(this)
            if (!TextUtils.isEmpty(query)){
                binding.descriptionInput.setSelection(query!!.length)
            }
            if (binding.emptyContainer.visibility == View.VISIBLE) binding.emptyContainer.visibility = View.GONE
            query?.let { performSearch(it) }
            // hideSearchView runs after performSearch, so the query has already gone to the result
            // screen before the box is cleared.
            hideSearchView()
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Deletes one history entry and redraws the panel; if that was the last entry,
     * showSearchHistory hides the panel.
     */
    override fun onInfo(query: String?) {
        try {
            DBManager.getInstance(this).deleteSearchHistory(query)
            showSearchHistory()
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Reloads the channel and refreshes only the fragment of the visible page: page 0 reloads
     * collections and page 1 reloads creators. When offline, this method stops the spinner itself
     * because no load will report loading false.
     */
    override fun onRefresh() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                viewModel.loadChannelDetails(channelId.toString())
                if (pagerAdapter != null) {
                    if (pagerAdapter!!.getCollectionsFragment() != null && binding.viewPager.currentItem == 0) {
                        pagerAdapter!!.getCollectionsFragment()!!.refreshCollections()
                    }
                }
                if (pagerAdapter != null) {
                    if (pagerAdapter!!.getCreatorsFragment() != null && binding.viewPager.currentItem == 1) {
                        pagerAdapter!!.getCreatorsFragment()!!.refreshData()
                    }
                }
            } else {
                binding.swipeRefresh.isRefreshing = false
                AppUtils.showToast(this, getString(R.string.please_check_internet_connection))
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Looks up a view once and reuses it on later calls. A missing id is not cached, so each later
     * call tries findViewById again and returns null. The callers here cast the result to
     * EditText.
     */
    fun findCachedView(resId: Int): View? {
        var cached = viewCache[resId]
        if (cached == null) {
            cached = findViewById(resId)
            if (cached != null) {
                viewCache[resId] = cached
            }
        }
        return cached
    }

    /**
     * Dispatches by comparing the clicked view with the binding fields. The switch button opens
     * the search input; playImage2 clears the text if there is any and otherwise closes the input;
     * titleText2 deletes all search history.
     */
    override fun onClick(v: View) {
        if (v == binding.backImage)onBackPressed()
        else if (v == binding.playImage2) {
            if (binding.descriptionInput.text.toString().isNotEmpty()) {
                clearSearch()
            } else {
                binding.emptyContainer.visibility = View.GONE
                AppUtils.hideKeyboard(this)
                hideSearchView()
            }
        } else if (v == binding.switchLayout) {
            binding.descriptionInput.visibility = View.VISIBLE
            binding.descriptionInput.requestFocus()
            binding.labelOne.visibility = View.GONE
            binding.backImage.visibility = View.GONE
            // Showing the keyboard is posted, so it runs after the input has become visible and
            // taken focus.
            binding.descriptionInput.post { showKeyboard(this@ChannelDetailsActivity) }
        } else if (v == binding.titleText2) {
            AppUtils.hideKeyboard(this)
            DBManager.getInstance(this).clearSearchHistory()
            if (binding.emptyContainer.visibility == View.VISIBLE) binding.emptyContainer.visibility = View.GONE
        }
    }

    /**
     * Logs the exit event with the current page number from each pager fragment's last response. A
     * fragment the adapter does not hold leaves its count at 0, and nothing is logged when
     * pagerAdapter is null. The creators page goes into followerCount and the collections page
     * into userCount.
     */
    private fun sendPageAnalytics() {
        try {
            var followerCount = 0
            var userCount = 0
            if (pagerAdapter != null) {
                if (pagerAdapter!!.getCreatorsFragment() != null) {
                    followerCount =
                        pagerAdapter!!.getCreatorsFragment()?.usersResponse?.data?.currentPage!!
                }
                if (pagerAdapter!!.getCollectionsFragment() != null) {
                    userCount =
                        pagerAdapter!!.getCollectionsFragment()?.getCollectionListResponse()?.data?.currentPage!!
                }
                ChannelEvents.logExitChannelHome(
                    this, userCount,
                    prefs.deviceId, followerCount, "Channel Details page"
                )
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Sends the pending RegisterUserRequest to DOBActivity with request code 27. onActivityResult
     * then either registers the user or signs out, depending on the result.
     */
    override fun onRegisterUserRequested(registerUser: RegisterUserRequest?) {
        try {
            val intent = Intent(this, DOBActivity::class.java)
            intent.putExtra("registerUser", registerUser)
            startActivityForResult(intent, 27)
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }


    /**
     * Stores the registered account in prefs. A likeContentPrivacy of 1 or 0 sets
     * isDataSaverEnabled, and other values leave it unchanged. isLanguageSelected becomes true,
     * which onFollowersClicked reads as its logged-in check.
     */
    override fun onRegisterSuccess(registerUser: RegisterUserResponse) {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Interaction", "Success", registerUser.message, "", "SCR_Login",
                "login_click", "", "", "", "", "", "", "", "", "", "131"
            )
            if (registerUser.data.likeContentPrivacy == 1)
                prefs.isDataSaverEnabled = true
            else if (registerUser.data.likeContentPrivacy == 0) prefs.isDataSaverEnabled = false
            prefs.isLanguageSelected = true
            prefs.userPhone = registerUser.data.userName
            prefs.authToken = registerUser.data.name
            prefs.deviceId = registerUser.data.userCode
            prefs.refreshToken = registerUser.data.profilePhoto
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }

    }

    /**
     * Logs the failure and signs out of the provider that produced the request: loginType 1 means
     * Google, and any other value means Facebook.
     */
    override fun onRegisterRequest(registerUserRequest: RegisterUserRequest, message: String?) {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Page visit", "Failure",
                message, "", "SCR_PickSound", "login_click", "", "", "", "", "", "", "", "", "", "131"
            )
            if (registerUserRequest.loginType == 1){
                signOutGoogle()
            }else{
                signOutFacebook()
            }
        }catch (e : Exception){
            Logger.error("ChannelDetailsActivity",e)
        }
    }

    /**
     * A 404 code signs out of the provider named by prefs.secretKey ("google" in any letter case
     * means Google, otherwise Facebook) and shows the account-on-hold dialog, whose onError
     * callback sends an unblock email for prefs.userPhone. Any other code stores the account in
     * prefs the same way onRegisterSuccess does and logs a success event.
     */
    override fun onUserExistenceChecked(checkUserAlreadyExistResponse: CheckUserAlreadyExistResponse) {
        try {
            if (checkUserAlreadyExistResponse.code == 404){
                if (prefs.secretKey.equals("google", ignoreCase = true)){
                    signOutGoogle()
                }else{
                    signOutFacebook()
                }
                AppDialogUtils.showConsentDialog(this,
                    getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description),
                    getString(R.string.ok),
                    getString(R.string.reach_us),
                    object  : ItemActionCallback{
                        override fun onRefresh() {
                        }

                        override fun onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs.userPhone,this@ChannelDetailsActivity)
                            }catch (e : Exception){
                            }
                        }

                    })
            }else {
                // likeContentPrivacy 1 sets isDataSaverEnabled true and 0 sets it false. Any other
                // value leaves it unchanged.
                if (checkUserAlreadyExistResponse.data.likeContentPrivacy == 1)
                    prefs.isDataSaverEnabled = true
                else if (checkUserAlreadyExistResponse.data.likeContentPrivacy == 0) prefs.isDataSaverEnabled =
                    false
                prefs.isLanguageSelected = true
                prefs.userPhone = checkUserAlreadyExistResponse.data.userName
                prefs.authToken = checkUserAlreadyExistResponse.data.name
                prefs.deviceId = checkUserAlreadyExistResponse.data.userCode
                prefs.refreshToken = checkUserAlreadyExistResponse.data.profilePhoto
                AppUtils.sendAnalyticsEvent(
                    this, "Interaction", "Success", checkUserAlreadyExistResponse.message,
                    "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", "131"
                )
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Starts the server-side account check and passes this activity as the callback object for the
     * response.
     */
    fun registerUser(googleUser: RegisterUserRequest) {
        ApiCallManager.getInstance(this).checkUserAlreadyExist(googleUser, this)
    }

    /**
     * Logs the collection-click analytics event from channelDetails. Every field is forced with
     * !!, so a missing field throws and only the error is logged.
     */
    fun shareChannelDetails() {
        try {
            val channelDetailsResponse = channelDetails
            ChannelEvents.logCollectionClick(
                this,
                channelDetailsResponse?.data?.channel_name!!,
                channelDetailsResponse.data!!.channel_description!!,
                channelDetailsResponse.data!!.collection_count!!,
                channelDetailsResponse.data!!.profile_count!!,
                prefs.deviceId, channelDetailsResponse.data!!._id!!,
                "", channelDetailsResponse.data!!.channel_tag!!,
                channelDetailsResponse.data!!.follower_count!!,
                channelDetailsResponse.data!!.like_count!!,
                channelDetailsResponse.data!!.view_count!!,
                "", "", "Channel Details page"
            )
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Logs the same fields as shareChannelDetails, but as a creator click; it runs when a tab
     * other than 0 is selected.
     */
    fun shareChannelDetailsAlt() {
        try {
            val channelDetailsResponse = channelDetails
            ChannelEvents.logCreatorClick(
                this, channelDetailsResponse?.data?.channel_name!!,
                channelDetailsResponse.data!!.channel_description!!,
                channelDetailsResponse.data!!.collection_count!!, channelDetailsResponse.data!!.profile_count!!, prefs.deviceId,
                channelDetailsResponse.data!!._id!!,
                "", channelDetailsResponse.data!!.channel_tag!!, channelDetailsResponse.data!!.follower_count!!,
                channelDetailsResponse.data!!.like_count!!, channelDetailsResponse.data!!.view_count!!,
                "", "", "Channel Details page"
            )
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Dismisses the sheet only if it is visible; any exception from the dismiss is dropped.
     */
    fun dismissLoginBottomSheet() {
        try {
            if (loginBottomSheet != null && loginBottomSheet!!.isVisible)
                loginBottomSheet!!.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Registers the Facebook login callback on the given button. On success it asks the Graph API
     * for the user's id, name, email, gender and birthday, builds a RegisterUserRequest with
     * loginType 2 and passes it to registerUser. A null callbackManager throws at the !! and is
     * only logged.
     */
    fun initFacebookLogin(
        facebookLoginButton: LoginButton,
        callbackManager: CallbackManager?
    ) {
        try {
            facebookLoginButton.registerCallback(callbackManager!!,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        Logger.info("ChannelDetailsActivity", "Facebook access token received")
                        // The Graph request runs asynchronously and its callback builds the
                        // request, so registerUser is called only after the profile arrives.
                        val request = GraphRequest.newMeRequest(
                            loginResult.accessToken
                        ) { profile, response ->
                            try {
                                val id = profile!!.getString("id")
                                var profilePicture: URL?
                                try {
                                    profilePicture =
                                        URL("http://graph.facebook.com/$id/picture?type=large")

                                } catch (e: MalformedURLException) {
                                    e.printStackTrace()
                                    profilePicture = null
                                }

                                // Missing profile fields default to empty strings. As in the
                                // Google path, a non-empty email is also written to
                                // prefs.passwordHash.
                                var name = ""
                                if (profile.has("name")) {
                                    name = profile.getString("name")
                                }
                                var email: String? = ""
                                if (profile.has("email")) {
                                    email = profile.getString("email")
                                    if (!TextUtils.isEmpty(email)) {
                                        prefs.passwordHash = email
                                    }
                                }
                                var gender = ""
                                if (profile.has("gender")) {
                                    gender = profile.getString("gender")

                                }
                                var birthday = ""
                                if (profile.has("birthday")) {
                                    birthday = profile.getString("birthday")
                                }

                                val facebookUser = RegisterUserRequest()
                                facebookUser.firebaseToken = ""
                                facebookUser.profilePhoto = ""
                                facebookUser.emailId = email
                                facebookUser.gender = gender
                                facebookUser.loginType = 2
                                facebookUser.name = name
                                if (profilePicture != null) {
                                    facebookUser.profilePhoto = profilePicture.toString()
                                }

                                facebookUser.userId = id
                                // The birthday is converted with AppUtils.convertSlashDateToDash;
                                // when it is absent, an empty string is passed.
                                facebookUser.dateOfBirth =
                                    AppUtils.convertSlashDateToDash(birthday)
                                registerUser(facebookUser)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        val parameters = Bundle()
                        parameters.putString("fields", "id,name,email,gender,birthday")
                        request.parameters = parameters
                        request.executeAsync()
                    }

                    // Cancelling only sets RESULT_CANCELED on this activity, which matters only if
                    // the activity later finishes.
                    override fun onCancel() {
                        setResult(RESULT_CANCELED)
                        Logger.info("ChannelDetailsActivity", "faceBookLogin onCancel: ")
                    }

                    override fun onError(e: FacebookException) {
                        Logger.info("ChannelDetailsActivity", ("faceBookLogin onError: $e"))
                    }
                })
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Builds a client that requests the email scope and keeps it in googleSignInClient, which
     * signOutGoogle needs.
     */
    fun buildGoogleSignInClient(): GoogleSignInClient {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        return googleSignInClient!!

    }

    /**
     * Reuses a sheet already attached under this tag or creates a new one. It shows the sheet only
     * when it is not yet added, so repeated calls do not stack sheets.
     */
    fun showLoginBottomSheet() {
        try {
            loginBottomSheet = supportFragmentManager.findFragmentByTag("ChannelDetailsActivity")
                    as LoginBottomSheet? ?: LoginBottomSheet.newInstance("ChannelDetailsActivity")
            if (!loginBottomSheet!!.isAdded && loginBottomSheet?.isVisible != true)
                loginBottomSheet!!.show(supportFragmentManager, "ChannelDetailsActivity")
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }


    /**
     * Every result first goes to the login sheet if one exists and is then handled by request
     * code. Code 1 is Google sign-in, 26 is the OTP screen started by openOtpScreen, and 27 is the
     * date-of-birth screen started by onRegisterUserRequested; for 7, an OK result finishes this
     * activity with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (loginBottomSheet != null) {
                loginBottomSheet!!.onActivityResult(requestCode, resultCode, data)
            }
            // For Google sign-in, RESULT_OK parses the account from the returned intent; any other
            // result shows the login error toast.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    val task: Task<GoogleSignInAccount> =
                        GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleGoogleSignInResult(task)
                } else {
                    AppUtils.showToast(this, getString(R.string.login_error))
                }
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        // On OK, the type extra decides what happens: "done" loads languages from
                        // server_lanuage_after_otp when that extra is present, and "edit_number"
                        // reopens the login sheet. A result that is not OK clears prefs.userEmail.
                        if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(
                                data.getStringExtra(
                                    "type"
                                )
                            )
                        ) {
                            if (data.getStringExtra("type").equals("done", ignoreCase = true)) {
                                if (data.hasExtra("server_lanuage_after_otp"))
                                    UserLanguageLoader(
                                        this,
                                        data.getStringExtra("server_lanuage_after_otp"), null
                                    )
                                        .fetchLanguages()
                            } else if (data.getStringExtra("type")
                                    .equals("edit_number", ignoreCase = true)
                            ) {
                                showLoginBottomSheet()
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.info("ChannelDetailsActivity", "$ex")
                    }
                } else {
                    prefs.userEmail = ""
                }
            } else if (requestCode == 27) {
                if (resultCode == RESULT_OK) {
                    try {
                        // An OK result with a dob_api_req extra sends that request to
                        // ApiCallManager.registerUser with this activity as callback. A result
                        // that is not OK but carries the extra signs out of Google for loginType 1
                        // and out of Facebook otherwise.
                        if (data != null && data.hasExtra("dob_api_req")) {
                            val registerUser =
                                data.getParcelableExtra<Parcelable>("dob_api_req")!! as RegisterUserRequest
                            ApiCallManager.getInstance(this).registerUser(registerUser, this)
                        }
                    } catch (ex: Exception) {
                        Logger.info("ChannelDetailsActivity", "$ex")
                    }
                } else {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            val registerUser =
                                data.getParcelableExtra<Parcelable>("dob_api_req")!! as RegisterUserRequest
                            if (registerUser.loginType == 1) signOutGoogle()
                            else signOutFacebook()
                        }
                    } catch (ex: Exception) {
                        Logger.info("ChannelDetailsActivity", "$ex")
                    }
                }
            } else if (requestCode == 7) {
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK)
                    finish()
                }
            }

        } catch (ex: Exception) {
            Logger.info("ChannelDetailsActivity", "OnActivityResult fail")
        }
    }



    /**
     * Starts EnterOtpActivity with request code 26; its result is handled in onActivityResult.
     */
    fun openOtpScreen(mobile: String?, whatsAppConsent: Boolean) {
        try {
            val intent = Intent(this, EnterOtpActivity::class.java)
            intent.putExtra("mobile_number", mobile)
            intent.putExtra("whatsappConsent", whatsAppConsent)
            startActivityForResult(intent, 26)
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * A sheet already attached under the "shareContent" tag is reused with its original arguments,
     * so contentBean and pageName apply only when no sheet is attached. onStop removes the sheet,
     * so the next call after a stop builds a new one.
     */
    fun showShareSheet(contentBean: ContentListBean, pageName: String) {
        try {
            shareFragment = supportFragmentManager.findFragmentByTag("shareContent")
                    as ShareContentBottomSheet? ?: ShareContentBottomSheet.newInstance(contentBean, pageName)
            if (!shareFragment!!.isAdded &&
                !shareFragment!!.isVisible)
                shareFragment!!.show(supportFragmentManager, "shareContent")
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Back closes one layer at a time, in this order: the history panel, a visible login sheet,
     * the open search input, and only then the activity. When leaving, a follow change recorded by
     * the ViewModel is reported to the caller as RESULT_OK with FollowUnFollow set to true.
     */
    override fun onBackPressed() {
        try {
            if (binding.emptyContainer.visibility == View.VISIBLE) {
                binding.emptyContainer.visibility = View.GONE
                binding.mainLayout.visibility = View.VISIBLE
                AppUtils.hideKeyboard(this)
            } else if ((loginBottomSheet != null && loginBottomSheet?.isVisible == true)) {
                dismissLoginBottomSheet()
            } else if (binding.descriptionInput.visibility == View.VISIBLE) {
                AppUtils.hideKeyboard(this)
                binding.descriptionInput.setText("")
                binding.playImage2.visibility = View.GONE
                binding.switchLayout.visibility = View.VISIBLE
                hideSearchView()
            } else {
                if (viewModel.isFollowUpdated) {
                    val intent = Intent()
                    intent.putExtra("FollowUnFollow",true)
                    setResult(RESULT_OK,intent)
                }
                AppUtils.hideKeyboard(this)
                super.onBackPressed()
            }
        }catch (e : Exception){
            Logger.error("ChannelDetailsActivity",e)
        }
    }

    /**
     * Removes the share sheet, hides the keyboard and logs the exit analytics, each in its own try
     * so one failure does not skip the others, and calls super last.
     */
    override fun onStop() {
        try {
            if (shareFragment != null) {
                supportFragmentManager.beginTransaction().remove(shareFragment!!).commit()
            }
        } catch (e: Exception) {
        }
        try {
            AppUtils.hideKeyboard(this)
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }

        try {
            sendPageAnalytics()
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
        super.onStop()
    }

    /**
     * Runs from a post after labelTwo received the description, so lineCount reflects the laid-out
     * text. More than four lines switches to the trimmed text with "...more"; otherwise the label
     * is simply made visible.
     */
    private fun checkDescriptionOverflow(desc: String) {
        val lineCount: Int = binding.labelTwo.lineCount
        if (lineCount > 4) {
            setExpandableText(desc, 4, "...more", true)
        } else {
            binding.labelTwo.visibility = View.VISIBLE
        }
    }

    /**
     * Trims labelTwo to maxLine lines with expandText appended, after the next layout so that the
     * label's Layout is available. A null text returns without any change. labelTwo.tag keeps the
     * label's first text across calls.
     */
    fun setExpandableText(
        text: String?,
        maxLine: Int,
        expandText: String,
        viewMore: Boolean
    ) {
        if (text == null) {
            return
        }
        try {
            if (binding.labelTwo.tag == null) {
                binding.labelTwo.tag = binding.labelTwo.text
            }
            val vto = binding.labelTwo.viewTreeObserver
            vto.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // Removed first, so the rewrite below, which triggers another layout, does not
                    // run this listener again.
                    binding.labelTwo.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    try {
                        var trimLength = maxLine
                        // Picks the cut point from the current layout. With maxLine 4 and the
                        // fourth line ending at index 120, the cut is 120 - 7 + 1 = 114 for
                        // "...more", so 114 characters plus " ...more" are shown. maxLine 0 cuts
                        // the first line the same way but without the +1. Fewer lines than maxLine
                        // keeps the text up to the last line end and uses that end as trimLength.
                        // viewMore false keeps the whole text.
                        val split: CharSequence = when {
                            maxLine == 0 -> {
                                if (viewMore) {
                                    val lineEndIndex: Int =
                                        binding.labelTwo.layout.getLineEnd(0)
                                    text.subSequence(0, lineEndIndex - expandText.length)
                                } else {
                                    text
                                }
                            }
                            maxLine > 0 && binding.labelTwo.lineCount >= maxLine -> {
                                if (viewMore) {
                                    text.subSequence(
                                        0,
                                        binding.labelTwo.layout.getLineEnd(maxLine - 1) - expandText.length + 1
                                    )
                                } else {
                                    text
                                }
                            }
                            else -> {
                                if (viewMore) {
                                    val lineEndIndex = binding.labelTwo.layout.getLineEnd(
                                        binding.labelTwo.layout.lineCount - 1
                                    )
                                    trimLength = lineEndIndex
                                    text.subSequence(0, lineEndIndex)
                                } else text
                            }
                        }

                        renderExpandable(text, split, trimLength, expandText, viewMore)
                    } catch (e: Exception) {
                        Logger.info(
                            "ChannelDetailsActivity",
                            ("Max line: " + maxLine + " " + binding.labelTwo.text + " : $e")
                        )
                    }

                    // Shown even when the trim failed, so the label does not stay INVISIBLE from
                    // bindChannelDetails.
                    binding.labelTwo.visibility = View.VISIBLE
                }

            })
        } catch (exception: Exception) {
            Logger.error("ChannelDetailsActivity", exception)
        }
    }

    /**
     * Writes split, a space and expandText, then parses that string again with Html.fromHtml, so
     * HTML markup in the description is interpreted. The first occurrence of expandText then gets
     * the span, and LinkMovementMethod lets the ClickableSpan receive taps.
     */
    private fun renderExpandable(
        text: String,
        split: CharSequence,
        trimLength: Int,
        expandText: String,
        viewMore: Boolean
    ) {
        binding.labelTwo.text = "$split $expandText"
        binding.labelTwo.movementMethod = LinkMovementMethod.getInstance()
        val spannedLabel = Html.fromHtml(binding.labelTwo.text.toString())
        val ssbTwo: SpannableStringBuilder =
            createClickableSpan(text, spannedLabel, trimLength, expandText, viewMore)
        binding.labelTwo.setText(ssbTwo, TextView.BufferType.SPANNABLE)
    }

    /**
     * Span placed over the expand text. onClick does nothing, and updateDrawState skips the
     * ClickableSpan default, so the text keeps its normal color; the underline is turned off only
     * when viewMore is true.
     */
    class ExpandableTextSpan(
        private val viewMore: Boolean,
        val activity: Activity,
        private val description: String,
        private val minLength: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            if (viewMore) {
                ds.isUnderlineText = false
            }
        }

    }

    private fun showKeyboard(activity: ChannelDetailsActivity){
        AppUtils.showKeyboard(activity)
    }

    /**
     * Sends the back image through the same layered back handling as the system back key.
     */
    private fun onBackClick(primaryClass: ChannelDetailsActivity, view: View?) {
        primaryClass.onBackPressed()
    }

    // Intentionally does nothing
    private fun onNoOpClick(view: View?) {
    }

    private fun onRefreshRequested(primaryClass: ChannelDetailsActivity) {
        primaryClass.onRefresh()
    }

    /**
     * Pull-to-refresh is enabled only at offset 0, which is the fully expanded app bar. Any scroll
     * into the header disables it until the bar is expanded again.
     */
    private fun onAppBarOffsetChanged(
        primaryClass: ChannelDetailsActivity,
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        primaryClass.binding.swipeRefresh.isEnabled = verticalOffset == 0
    }

    /**
     * Acts only when collectionLoading turns true. A follower count text of "0" shows a toast, and
     * a user without isLanguageSelected gets the login sheet. Otherwise
     * FollowerFollowingListActivity opens for this channel, followed by a followers-click
     * analytics event whose failure is ignored.
     */
    private fun onFollowersClicked(
        primaryClass: ChannelDetailsActivity,
        channelFollowersClicked: Boolean
    ) {
        try {
            if (channelFollowersClicked) {
                val channelDetailsResponse = primaryClass.channelDetails
                if (primaryClass.binding.subtitleText2.text.toString() == "0") {
                    AppUtils.showToast(
                        primaryClass,
                        primaryClass.getString(R.string.please_follow_and_check_the_list)
                    )
                } else if (!primaryClass.prefs.isLanguageSelected) {
                    primaryClass.showLoginBottomSheet()
                } else {
                    val followerIntent = Intent(
                        primaryClass,
                        FollowerFollowingListActivity::class.java
                    )
                    followerIntent.putExtra(
                        "followers_following_source_view",
                        "channelFollower"
                    )
                    followerIntent.putExtra(
                        "followers_following_title",
                        primaryClass.getString(R.string.channel_followers)
                    )
                    followerIntent.putExtra(
                        "followers_title_Name",
                        channelDetailsResponse!!.data!!.channel_name
                    )
                    followerIntent.putExtra(
                        "followers_title_Name",
                        channelDetailsResponse.data!!.channel_name
                    )
                    followerIntent.putExtra(
                        "channel_Id",
                        channelDetailsResponse.data!!._id
                    )
                    primaryClass.startActivity(followerIntent)
                    try {
                        ChannelEvents.logFollowersClick(
                            primaryClass, channelDetailsResponse.data?.channel_name!!,
                            channelDetailsResponse.data!!.channel_description!!,
                            channelDetailsResponse.data!!.collection_count!!,
                            channelDetailsResponse.data!!.profile_count!!, "",
                            if (channelDetailsResponse.data!!.channel_tag!!.isNotEmpty()) "Yes" else "No",
                            channelDetailsResponse.data!!.channel_tag,
                            channelDetailsResponse.data!!.follower_count!!,
                            primaryClass.prefs.deviceId, "", channelDetailsResponse.data!!._id!!,
                            "Channel Details page"
                        )
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Opens the likes popup unless linkText reads "0". The title uses "likes"; when the count text
     * is not abbreviated according to AppUtils.isAbbreviatedCount and parses to 1 or less, it
     * switches to "like" and trims the channel name. For example, "1" gives like and "25" gives
     * likes.
     */
    private fun onLikesClicked(primaryClass: ChannelDetailsActivity, channelLikesClicked: Boolean) {
        try {
            if (channelLikesClicked) {
                val channelResponse = primaryClass.channelDetails
                try {
                    if (primaryClass.binding.linkText.text.toString() != "0") {

                        var title = primaryClass.getString(R.string.the) + " " + channelResponse!!.data!!.channel_name +
                                " " + primaryClass.getString(R.string.channel_has_received) + "  " +
                                primaryClass.binding.linkText.text + " " +
                                primaryClass.getString(R.string.likes)
                        if (!AppUtils.isAbbreviatedCount(primaryClass.binding.linkText.text.toString())) {

                            if (AppUtils.parseIntSafe(primaryClass.binding.linkText.text.toString()) <= 1) {
                                title = primaryClass.getString(R.string.the) + " " +
                                        channelResponse.data!!.channel_name!!.trim() + " " +
                                        primaryClass.getString(R.string.channel_has_received) + "  " +
                                        primaryClass.binding.linkText.text + " " +
                                        primaryClass.getString(R.string.like)

                            } else {
                                title = primaryClass.getString(R.string.the) + " " +
                                        channelResponse.data!!.channel_name!!.trim() + " " +
                                        primaryClass.getString(R.string.channel_has_received) + "  " +
                                        primaryClass.binding.linkText.text + " " +
                                        primaryClass.getString(R.string.likes)
                            }
                        }
                        AppDialogUtils.showLikeHeartPopup(
                            primaryClass, title,
                            channelResponse.data!!.channel_name,
                            primaryClass.binding.linkText.text.toString(),
                            object : ItemActionCallback {
                                override fun onRefresh() {}

                                override fun onError() {}
                            }
                        )
                    }
                } catch (e: Exception) {
                    Logger.error("ChannelDetailsActivity", e)
                }
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Opens the view-count popup unless labelFour reads "0" or no details are loaded yet. The
     * title is built from the channel name, the shown count and the views string.
     */
    private fun onViewsClicked(primaryClass: ChannelDetailsActivity, channelViewsClicked: Boolean) {
        try {
            if (channelViewsClicked) {
                val channelDetailsResponse = primaryClass.channelDetails
                if (channelDetailsResponse != null) {
                    try {
                        if (primaryClass.binding.labelFour.text.toString() != "0") {
                            var title = primaryClass.getString(R.string.the) + " " +
                                    channelDetailsResponse.data!!.channel_name!!.trim() + " " +
                                    primaryClass.getString(R.string.channel_has_received) + "  " +
                                    primaryClass.binding.labelFour.text + " " +
                                    primaryClass.getString(R.string.views)
                            if (!AppUtils.isAbbreviatedCount(
                                    primaryClass.binding.labelFour.text.toString()
                                )) {
                                if (AppUtils.parseIntSafe(primaryClass.binding.labelFour.text.toString()) <= 1) {
                                    title = primaryClass.getString(R.string.the) + " " +
                                            channelDetailsResponse.data!!.channel_name!!.trim() + " " +
                                            primaryClass.getString(R.string.channel_has_received) + "  " +
                                            primaryClass.binding.labelFour.text + " " +
                                            primaryClass.getString(R.string.views)
                                } else {
                                    title = primaryClass.getString(R.string.the) + " " +
                                            channelDetailsResponse.data!!.channel_name!!.trim() + " " +
                                            primaryClass.getString(R.string.channel_has_received) + "  " +
                                            primaryClass.binding.labelFour.text + " " +
                                            primaryClass.getString(R.string.views)
                                }
                            }
                            AppDialogUtils.showViewCountPopup(
                                primaryClass, title,
                                channelDetailsResponse.data!!.channel_name,
                                primaryClass.binding.labelFour.text.toString(),
                                object : ItemActionCallback {
                                    override fun onRefresh() {}

                                    override fun onError() {}
                                }
                            )
                        }
                    } catch (e: Exception) {
                        Logger.error("ChannelDetailsActivity", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Writes the observed count into the follower label that onFollowersClicked checks for "0".
     */
    private fun updateFollowerCount(primaryClass: ChannelDetailsActivity, count: Int?) {
        primaryClass.binding.subtitleText2.text = count.toString()
    }

    /**
     * Matches two exact server messages: the unfollow text restyles the button to Follow and the
     * following text restyles it to Following. Every message, matched or not, is also shown as a
     * toast.
     */
    private fun onFollowStateMessage(primaryClass: ChannelDetailsActivity, message: String?) {
        try {
            if (message!! == "Channel unfollow successfully") {
                primaryClass.binding.nameText.text = "Follow"
                AppUtils.showToast(primaryClass, message)
                primaryClass.binding.searchLayout.background =
                    primaryClass.resources.getDrawable(R.drawable.follow_button_bg)
                primaryClass.binding.nameText.text = primaryClass
                    .resources.getString(R.string.follow)
                primaryClass.binding.nameText.setTextColor(primaryClass.
                resources.getColor(R.color.white))
            } else if (message == "Channel following successfully") {
                primaryClass.binding.nameText.text = "Following"
                AppUtils.showToast(primaryClass, message)
                primaryClass.binding.searchLayout.background =
                    primaryClass.resources.getDrawable(R.drawable.followng_back)
                primaryClass.binding.nameText.text = primaryClass.
                resources.getString(R.string.following)
                primaryClass.binding.nameText.setTextColor(primaryClass.resources.
                getColor(R.color.following_btn_color))
            } else {
                AppUtils.showToast(primaryClass, message)
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Only an explicit false stops the spinner; null and true leave it as it is.
     */
    private fun onRefreshFinished(primaryClass: ChannelDetailsActivity, loading: Boolean?) {
        if (loading == false) primaryClass.binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Stores the response in channelDetails and ContentCache and fills in the header. A null
     * response only stops the spinner. Null collection and profile counts show "0", while like,
     * view and follower counts are shown as received. An is_follow of 0 styles the button as
     * Follow, and any other value as Following.
     */
    private fun bindChannelDetails(primaryClass: ChannelDetailsActivity, details: ChannelDetailsResponse?) {
        try {
            primaryClass.binding.swipeRefresh.isRefreshing = false
            if (details != null) {
                primaryClass.channelDetails = details
                ContentCache.getInstance().channelDetails = details
                primaryClass.binding.labelOne.text = details.data!!.channel_name.toString()
                val description = details.data!!.channel_description
                if (description != null) {
                    // An empty description hides the label, and a null one leaves it unchanged.
                    // Otherwise the label is set INVISIBLE so it takes up layout space without
                    // showing, and the overflow check is posted to run after that layout.
                    if (TextUtils.isEmpty(description)) {
                        primaryClass.binding.labelTwo.visibility = View.GONE
                    } else {
                        primaryClass.binding.labelTwo.visibility = View.INVISIBLE

                        primaryClass.binding.labelTwo.text = description
                        primaryClass.binding.labelTwo.post { primaryClass.checkDescriptionOverflow(description) }
                    }
                }
                if (details.data!!.collection_count != null) {
                    primaryClass.binding.countText2.text = details.data!!.collection_count.toString()
                } else primaryClass.binding.countText2.text = "0"

                if (details.data!!.profile_count != null) {
                    primaryClass.binding.labelThree.text = details.data!!.profile_count.toString()
                } else primaryClass.binding.labelThree.text = "0"

                primaryClass.binding.linkText.text = details.data!!.like_count
                primaryClass.binding.labelFour.text = details.data!!.view_count
                primaryClass.binding.subtitleText2.text = details.data!!.follower_count

                // A banner is loaded only for a non-empty thumbnail. The placeholder is set before
                // the URI so that it shows while the image loads.
                if (!TextUtils.isEmpty(details.data!!.channel_thumbnail)) {
                    val uri: Uri = AppUtils.parseUriOrFile(details.data!!.channel_thumbnail)
                    AppUtils.setLoadingPlaceholder(
                        primaryClass,
                        primaryClass.binding.bannerImage
                    )
                    primaryClass.binding.bannerImage.setImageURI(uri)
                }
                if (details.data!!.is_follow == 0) {
                    primaryClass.binding.searchLayout.background =
                        primaryClass.resources.getDrawable(R.drawable.follow_button_bg)
                    primaryClass.binding.nameText.text = primaryClass
                        .resources.getString(R.string.follow)
                    primaryClass.binding.nameText.setTextColor(primaryClass
                        .resources.getColor(R.color.white))
                } else {
                    primaryClass.binding.searchLayout.background =
                        primaryClass.resources.getDrawable(R.drawable.followng_back)
                    primaryClass.binding.nameText.text = primaryClass
                        .resources.getString(R.string.following)
                    primaryClass.binding.nameText.setTextColor(primaryClass
                        .resources.getColor(R.color.following_btn_color))
                }
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

    /**
     * Builds a ContentListBean from the channel's id, name and thumbnail and opens the share
     * sheet. The parameter is the followLoading flag, and false does nothing.
     */
    private fun onShareClicked(primaryClass: ChannelDetailsActivity, channelId: Boolean) {
        try {
            if (channelId) {
                val channelDetailsResponse = primaryClass.channelDetails
                val contentBean = ContentListBean()
                contentBean._id = channelDetailsResponse!!.data!!._id
                contentBean.name = channelDetailsResponse.data!!.channel_name
                contentBean.profilePhoto = channelDetailsResponse.data!!.channel_thumbnail
                primaryClass.showShareSheet(contentBean, "ChannelDetails")
            }
        } catch (e: Exception) {
            Logger.error("ChannelDetailsActivity", e)
        }
    }

}
