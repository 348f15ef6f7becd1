/*
 * Runs a discover screen that pairs a search box with a vertical list of sections whose inner
 * horizontal lists play automatically. onCreateView builds the view model around resultCallback,
 * and onViewCreated wires the search listeners and then calls fetchConfig. fetchConfig reads the
 * section config from ContentCache or the network, then initHeaderAdapters adds one adapter per
 * known slug to concatAdapter, and setHeaderRecycler attaches it. Section adapters report back
 * through RecyclerCallback. playCurrentHolder, releaseCurrentHolder and pauseHolder share
 * mCurrentHolder and the delayed play runnable on mainHandler. Camera launches go through the two
 * result launchers, a permission request and openAudioVideoCamera.
 */
package app.following

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.DiscoverHashtagAdapter
import app.adapters.RecentSearchAdapter
import app.analytics.DiscoverAnalytics
import app.analytics.PermissionAnalytics
import app.analytics.SearchAnalytics
import app.api.ActivityCallback
import app.callback.ItemActionCallback
import app.callback.ListCallback
import app.callback.MessageErrorCallback
import app.callback.RecyclerCallback
import app.callback.SimpleCallback
import app.collection.DiscoverViewModel
import app.database.DBManager
import app.discover.BannerConcatAdapter
import app.discover.CreatorsConcatAdapter
import app.discover.PersonalizedSongsAdapter
import app.discover.PersonalizedSongsConcatAdapter
import app.discover.TrendingChannelAdapter
import app.discover.TrendingChannelAdapter2
import app.discover.TrendingMusicAdapter
import app.factory.DiscoverViewModelFactory
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import app.databinding.SearchLandingBinding
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.SearchResultActivity
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomViewPager
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.apimodel.response.DiscoverConfigResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class SearchLandingFragment : Fragment(), View.OnClickListener, MessageErrorCallback,
    SwipeRefreshLayout.OnRefreshListener, RecyclerCallback {
    /**
     * Assigned only in setHeaderRecycler. playCurrentHolder reads it in its first statement, so a
     * call made before the config has loaded throws UninitializedPropertyAccessException, which
     * that method's catch logs.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * The outer row whose inner list is currently playing. playCurrentHolder sets it, and
     * releaseCurrentHolder sets it back to null after stopping that row, so it names at most one
     * row at a time.
     */
    private var mCurrentHolder: RecyclerView.ViewHolder? = null
    /**
     * The last intent passed to resultCallback.openIntent. onRequestPermissionsResult launches it
     * again through audioLauncher when a grant arrives for request code 17.
     */
    private var cameraIntent: Intent? = null
    private lateinit var binding: SearchLandingBinding
    /**
     * Supplied by the host through setCustomViewPager. Each pager action in resultCallback checks
     * isInitialized first, so without that call those actions do nothing.
     */
    private lateinit var discoverViewPager: CustomViewPager
    private lateinit var discoverViewModel: DiscoverViewModel
    private var prefs: Prefs? = null
    private var historyAdapter: RecentSearchAdapter? = null
    /**
     * Holds the keyboard state seen at the previous layout pass, so the history panel is rebuilt
     * only on the change from hidden to shown and not on every layout pass.
     */
    private var isKeyboardVisible: Boolean = false
    /**
     * The last isScrolled value from onItemStateChanged, which is then passed straight on to
     * playCurrentHolder.
     */
    private var isHorizontallyScrolled: Boolean = false
    /**
     * Kept so that a second setHeaderRecycler call, as after onRefresh, can remove the old
     * listener first. Otherwise two listeners would each run playCurrentHolder when scrolling
     * stops.
     */
    private var landingScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Set in sendAnalytics on every resume and passed to DiscoverAnalytics.pageExit on pause, so
     * each exit event carries the start time of the same visit.
     */
    private var searchStartTime: Long = 0
    /**
     * The audio model that the next camera launch uses. The launchers replace it only when a
     * result carries an audio_model extra, so otherwise the previous value, or this empty default,
     * is sent.
     */
    private var mAudioVideoModel: AudioVideoModel = AudioVideoModel()
    /**
     * Runs delayed play runnables on the main thread. postPlayRunnable, removeRunnabale and
     * clearRunnable act on it together with pendingRunnable.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val secondaryHandler = Handler(Looper.getMainLooper())
    /**
     * Only the most recently posted play runnable is kept. Posting a new one removes the one
     * before it from the queue.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * The section adapters stay null until initHeaderAdapters creates them. The non-null
     * assertions in the playback methods depend on that having run for the holder type involved.
     */
    private var personalizedSongsAdapter: PersonalizedSongsConcatAdapter? = null
    private var templatesAdapter: PersonalizedSongsAdapter? = null
    private var trendingMusicAdapter: TrendingMusicAdapter? = null
    private var topChannelsAdapter: TrendingChannelAdapter? = null
    private var trendingCollectionAdapter: TrendingChannelAdapter2? = null
    private var trendingHashAdapter: DiscoverHashtagAdapter? = null
    private var trendingHashAdapter2: DiscoverHashtagAdapter? = null
    private var creatorsConcatAdapter: CreatorsConcatAdapter? = null
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it receives broadcasts only
     * while the fragment has a view.
     */
    private var searchLoginReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    // Only this action is handled, because the receiver is registered with a
                    // filter for this one action.
                    if (intent.action == "search_page_update_onLogin") {
                        onLoginUpdate()
                    }
                } catch (e: Exception) {
                    Logger.log(TAG, e.toString())
                }
            }
        }
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, so it is
     * active only while the fragment is resumed.
     */
    private var viewCountReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
            }
        }
    /**
     * Handed to DiscoverViewModelFactory in setViewModel, so the view model reaches the loader,
     * the pager and activity launches only through these methods.
     */
    private val resultCallback =
        object : ActivityCallback {
            // The loader view and the loading animation are switched together, so they always show
            // the same state.
            override fun setRefreshing(isVisible: Boolean) {
                binding.loaderView.visibility = if (isVisible) View.VISIBLE else View.GONE
                AppUtils2.setLoadingAnimation(isVisible, binding.createAnimationView)
            }

            // Moves the pager from page 0 to page 1. On any other page nothing happens.
            override fun refresh() {
                if (::discoverViewPager.isInitialized) {
                    if (discoverViewPager.currentItem == 0) {
                        discoverViewPager.currentItem = 1
                    }
                }
            }

            // The intent is stored before launch so that a permission result for code 17 can
            // replay it. Audio is paused first so that it does not keep playing under the launched
            // screen.
            override fun openIntent(intent: Intent) {
                cameraIntent = intent
                discoverViewModel.pauseAudio()
                audioLauncher.launch(intent)
            }

            override fun handleIntent(intent: Intent) {
                searchLauncher.launch(intent)
            }

            // The transition is set on the view model's context right after the launch, so the new
            // screen slides in with the app's own animation.
            override fun finish() {
                val homeIntent =
                    Intent(discoverViewModel.context, TemplateLandingActivity::class.java)
                homeIntent.putExtra("sourceScreen", "Discover")
                // Request code 7 makes onActivityResult call listener.onDone() on
                // RESULT_OK.
                startActivityForResult(homeIntent, 7)
                discoverViewModel
                    .context
                    .overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            // Turns pager swiping on or off according to the flag, then moves the pager one page
            // left. onResume and onRefresh both call it with true.
            override fun setProgressVisible(isVisible: Boolean) {
                if (::discoverViewPager.isInitialized) {
                    discoverViewPager.setPagingEnabled(isVisible)
                    doUpdateUI()
                    discoverViewPager.arrowScroll(View.FOCUS_LEFT)
                }
            }

            // Request code 7 sends an OK result on to listener.onDone in onActivityResult, as with
            // finish.
            override fun sendIntent(intent: Intent) {
                startActivityForResult(intent, 7)
                requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    /**
     * Registered while the fragment is being constructed, because registerForActivityResult has to
     * be called before the fragment is created. Only RESULT_OK results are handled.
     */
    var searchLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // With camera permissions granted, the camera opens right away, using the returned
                // audio model if the result has one and otherwise the previous mAudioVideoModel.
                if (hasCameraPermissions()) {
                    if (result.data != null) {
                        if (result.data!!.hasExtra("audio_model")) {
                            mAudioVideoModel =
                                result.data!!.getParcelableExtra<Parcelable>("audio_model")!! as AudioVideoModel
                        }
                    }
                    openAudioVideoCamera(mAudioVideoModel)
                } else {
                    // Without permissions, the returned intent is handed on to openIntent, which
                    // launches it through audioLauncher. This path expects the result to carry
                    // data, because the non-null assertion throws otherwise.
                    resultCallback.openIntent(result.data!!)
                }
            }
        }
        private set
    /**
     * Acts only on RESULT_OK with data that holds an audio_model extra. Any other result leaves
     * mAudioVideoModel as it was and launches nothing.
     */
    var audioLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                if (result.data!!.hasExtra("audio_model")) {
                    mAudioVideoModel =
                        result.data!!.getParcelableExtra<Parcelable>("audio_model")!! as AudioVideoModel
                    // Below API 23 runtime permissions do not exist, so those devices go straight
                    // to openAudioVideoCamera even when the check fails.
                    if (!hasCameraPermissions() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The request code is 21, and onRequestPermissionsResult opens the
                            // camera with mAudioVideoModel for that code once granted.
                            requestPermissions(AppConstants.PERMISSIONS_API_33, 21)
                        } else {
                            requestPermissions(AppConstants.PERMISSIONS, 21)
                        }
                    } else {
                        // Reached when permissions are already held, or on devices below API 23.
                        openAudioVideoCamera(mAudioVideoModel)
                    }
                }
            }
        }
        private set
    /**
     * Lazy, because requireActivity throws until the fragment is attached, and that is not the
     * case while fields are initialised. The one instance is reused across every refresh.
     */
    private val bannerAdapter by lazy { BannerConcatAdapter(requireActivity(), this) }
    /**
     * Holds the section adapters in the order the config lists them. onRefresh empties it, and
     * initHeaderAdapters fills it again.
     */
    private val concatAdapter = ConcatAdapter()

    private fun onLoginUpdate() {
    }

    /**
     * The host has to call this for resultCallback's pager actions to take effect. Nothing in this
     * fragment assigns the pager itself.
     */
    fun setCustomViewPager(discoverViewPager: CustomViewPager) {
        this.discoverViewPager = discoverViewPager
    }

    /**
     * The receiver is registered before the binding is inflated, and setViewModel runs before the
     * root view is returned, so the observer is in place before onViewCreated starts loading
     * sections.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Logger.log(TAG, "onCreateView: ")
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                searchLoginReceiver,
                IntentFilter("search_page_update_onLogin"),
            )
        }
        binding = SearchLandingBinding.inflate(inflater, container, false)
        // prefs is read with non-null assertions in the analytics code, which runs from onResume
        // onwards, so it has to be set here.
        prefs = Prefs(activity)
        setViewModel()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "onDestroy: ")
    }

    /**
     * Undoes the receiver registration from onCreateView. A failure is only logged, so tearing
     * down the view never throws from here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.log(TAG, "onDestroyView: ")
        try {
            activity?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(searchLoginReceiver)
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(TAG, "onViewCreated: ")

        // Listeners are set before the config is fetched, because fetchConfig can build and attach
        // the sections at once when the cache already holds the config.
        setListeners()
        fetchConfig()
    }

    /**
     * Every listener is wired inside one try block, so an exception stops the listeners after it
     * from being set and is only logged.
     */
    private fun setListeners() {
        try {
            binding.loaderView.visibility = View.GONE

            binding.backButton.setOnClickListener(this)
            binding.clearHistoryButton.setOnClickListener(this)
            binding.searchClearButton.setOnClickListener(this)
            binding.searchButton.setOnClickListener(this)
            binding.rootRefreshLayout.setOnRefreshListener(this)
            // The part of the screen hidden below the visible frame tells whether the keyboard is shown
            binding.rootRefreshLayout.viewTreeObserver.addOnGlobalLayoutListener {
                val rect = Rect()
                binding.rootRefreshLayout.getWindowVisibleDisplayFrame(rect)
                // For example, with heightPixels 2400 and a visible frame ending at rect.bottom
                // 1500, heightDiff is 900, so the keyboard counts as shown. With rect.bottom 2400
                // the difference is 0, so it counts as hidden.
                val heightDiff =
                    binding.rootRefreshLayout.context.resources.displayMetrics.heightPixels -
                            rect.bottom
                if (heightDiff > 0) {
                    binding.searchEditText.isCursorVisible = true
                    // showRecentSearch runs once, when the keyboard changes from hidden to shown,
                    // and not again while it stays open.
                    if (!isKeyboardVisible) {
                        showRecentSearch()
                    }
                    isKeyboardVisible = true
                } else {
                    binding.searchEditText.isCursorVisible = false
                    // On the change from shown to hidden, the panel in constraintLayout is closed
                    // as well.
                    if (isKeyboardVisible) {
                        isKeyboardVisible = false
                        if (binding.constraintLayout.visibility == View.VISIBLE) {
                            binding.constraintLayout.visibility = View.GONE
                        }
                    }
                }
            }
            // IME search and done actions are accepted directly. Any other action counts only when
            // it arrives as an Enter key-down event, and everything else returns false so the
            // system handles it.
            binding.searchEditText.setOnEditorActionListener { _, actionId, keyEvent ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (keyEvent == null ||
                            keyEvent.action != KeyEvent.ACTION_DOWN ||
                            keyEvent.keyCode != KeyEvent.KEYCODE_ENTER
                        ) {
                            // For example, the key-up event of a hardware Enter press ends here
                            // with false, so a single press does not submit twice.
                            return@setOnEditorActionListener false
                        }
                    } catch (e: Exception) {
                        Logger.log(TAG, e.toString())
                        return@setOnEditorActionListener false
                    }
                }
                try {
                    // Spaces at the ends are trimmed before the length check. For example "ab "
                    // becomes "ab", which has 2 characters and shows the toast.
                    val text = binding.searchEditText.text.toString().trim()
                    // A query of three or more characters is saved to history before the results
                    // screen opens. Shorter input only shows a toast.
                    if (text.length >= 3) {
                        AppUtils.hideKeyboard(activity)
                        setHistory(text)
                        openSearchResultActivity(text)
                    } else {
                        AppUtils.showToast(activity, getString(R.string.search_char_limit))
                    }
                    // The action is consumed even when the toast is shown, so the IME does not act
                    // on it further.
                    true
                } catch (e: Exception) {
                    Logger.log(TAG, e.toString())
                    false
                }
            }
            binding.searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    try {
                        // The field text is read directly rather than from s. Any non-empty text
                        // shows the clear button in place of the search button.
                        if (binding.searchEditText.text.toString().isNotEmpty()) {
                            binding.searchClearButton.visibility = View.VISIBLE
                            binding.searchButton.visibility = View.GONE
                        } else {
                            binding.searchClearButton.visibility = View.GONE
                            binding.searchButton.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Logger.log(TAG, e.toString())
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * A cached config builds the sections at once. Only a missing config triggers a network
     * request, so a refresh reuses a cached config.
     */
    private fun fetchConfig() {
        if (ContentCache.getInstance().getDiscoverConfig() != null) {
            initHeaderAdapters()
        } else {
            fetchDiscoverConfig()
        }
        Logger.debug("discover_config", "discover_config")
    }

    /**
     * The sections are built only inside onListLoaded, so the list stays empty until a config load
     * succeeds.
     */
    private fun fetchDiscoverConfig() {
        try {
            ApiCallManager.getInstance(activity)
                .fetchDiscoverConfig(object : ListCallback {
                    override fun onListLoaded(list: MutableList<Any?>?) {
                        @Suppress("UNCHECKED_CAST")
                        ContentCache.getInstance().setDiscoverConfig(list as List<DiscoverConfigResponse.DiscoverConfigSection>?)
                        initHeaderAdapters()
                    }

                    // On error the same callback object asks for the config again, so the next
                    // success still builds the sections. No retry count or delay is kept here.
                    override fun onListError(message: String?) {
                        ApiCallManager.getInstance(activity)
                            .fetchDiscoverConfig(this)
                    }
                })
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * ViewModelProvider scopes the view model to this fragment, so the factory runs only when no
     * instance exists yet, and later views of the same fragment get the existing one.
     */
    private fun setViewModel() {
        val factory = DiscoverViewModelFactory(requireActivity(), resultCallback)
        discoverViewModel = ViewModelProvider(this, factory).get(DiscoverViewModel::class.java)
        // The view is the lifecycle owner here, so updates arrive only while this fragment's view
        // is started, and the observer goes away with the view. The adapters are null until
        // initHeaderAdapters runs, hence the safe calls.
        discoverViewModel.whatsTrendingLiveData.observe(viewLifecycleOwner) {
            try {
                // For example, 7 trending items give the first adapter items 0 to 3 and the second
                // adapter items 4 to 6. Four items or fewer all go to the first adapter.
                if (it.size > 4) {
                    trendingHashAdapter?.setItems(it.subList(0, 4))
                    trendingHashAdapter2?.setItems(it.subList(4, it.size))
                } else {
                    trendingHashAdapter?.setItems(it)
                }
            } catch (e: Exception) {
                trendingHashAdapter?.setItems(it)
            }
        }
    }

    /**
     * Every call creates new instances of all section adapters except the banner adapter, so after
     * a refresh the fields point to adapters that have not yet seen any trending data.
     */
    private fun initHeaderAdapters() {
        creatorsConcatAdapter = CreatorsConcatAdapter(requireActivity(), this)
        personalizedSongsAdapter = PersonalizedSongsConcatAdapter(requireActivity(), discoverViewModel)
        templatesAdapter = PersonalizedSongsAdapter(requireActivity(), discoverViewModel)
        trendingMusicAdapter = TrendingMusicAdapter(requireActivity(), discoverViewModel)
        topChannelsAdapter = TrendingChannelAdapter(requireActivity(), discoverViewModel)
        trendingCollectionAdapter = TrendingChannelAdapter2(requireActivity(), discoverViewModel, this)
        trendingHashAdapter = DiscoverHashtagAdapter(requireActivity(), this)
        // Read again from the cache rather than passed in. Both callers run this only after the
        // cache has been checked or filled.
        val list = ContentCache.getInstance().getDiscoverConfig()
        for (index in 0 until list.size) {
            when (list[index].slug) {
                "banner" -> {
                    getConcatAdapter().addAdapter(getBannerConcatAdapter())
                }

                "top_channels" -> {
                    topChannelsAdapter!!.setTitle(list[index].name)
                    getConcatAdapter().addAdapter(topChannelsAdapter!!)
                }

                "templates" -> {
                    templatesAdapter!!.setTitle(list[index].name)
                    getConcatAdapter().addAdapter(templatesAdapter!!)
                }

                "personlised_songs" -> {
                    personalizedSongsAdapter!!.setSelectedName(list[index].name)
                    getConcatAdapter().addAdapter(personalizedSongsAdapter!!)
                }

                "trending_music" -> {
                    trendingMusicAdapter!!.label = list[index].name
                    getConcatAdapter().addAdapter(trendingMusicAdapter!!)
                }

                "trending_channel" -> {
                    // This section takes no title from the config. Its adapter is added as
                    // created.
                    getConcatAdapter().addAdapter(trendingCollectionAdapter!!)
                }

                "trending_hashtag_1" -> {
                    trendingHashAdapter!!.setHeaderTitle(list[index].name)
                    getConcatAdapter().addAdapter(trendingHashAdapter!!)
                    // Trending hashtags are requested only when the live data holds nothing, so an
                    // existing value is not fetched again. The observer from setViewModel fills
                    // the adapters when data arrives.
                    if (discoverViewModel.whatsTrendingLiveData.value == null ||
                        discoverViewModel.whatsTrendingLiveData.value!!.isEmpty()
                    ) {
                        discoverViewModel.loadWhatsTrending()
                    }
                }

                "trending_hashtag_2" -> {
                    // When the first hashtag adapter already holds more than four items, the
                    // current second adapter receives the items from index 4 onwards and is added.
                    // A fresh second adapter is then created and added in every case, and it
                    // becomes the one the observer fills. Exceptions in this branch are ignored,
                    // and the loop goes on.
                    try {
                        if (trendingHashAdapter!!.trendingItems.size > 4) {
                            trendingHashAdapter2!!.setHeaderTitle(list[index].name)
                            trendingHashAdapter2!!.setItems(
                                trendingHashAdapter!!
                                    .trendingItems
                                    .subList(4, trendingHashAdapter!!.trendingItems.size),
                            )
                            getConcatAdapter().addAdapter(trendingHashAdapter2!!)
                        }
                        trendingHashAdapter2 = DiscoverHashtagAdapter(requireActivity(), this)
                        getConcatAdapter().addAdapter(trendingHashAdapter2!!)
                    } catch (e: Exception) {
                    }
                }

                "trending_creators" -> {
                    creatorsConcatAdapter!!.setHeaderName(list[index].name)
                    getConcatAdapter().addAdapter(creatorsConcatAdapter!!)
                }
            }
        }
        // The recycler is attached only after all sections have been added, so the first layout
        // already shows every section.
        setHeaderRecycler()
    }

    /**
     * A 12-span grid where each position takes all 12 spans, so every section row fills the full
     * width.
     */
    private fun setHeaderRecycler() {
        gridLayoutManager = GridLayoutManager(requireActivity(), 12)
        gridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    Log.i("SPAN_SIZE", position.toString())
                    getConcatAdapter().getItemViewType(position)
                    return 12
                }
            }
        gridLayoutManager.isItemPrefetchEnabled = true
        gridLayoutManager.initialPrefetchItemCount = 20
        binding.landingRecyclerView.layoutManager = gridLayoutManager
        binding.landingRecyclerView.adapter = getConcatAdapter()
        // The old listener comes off before the new one goes on, so only one listener drives
        // playback after a rebuild.
        landingScrollListener?.let { binding.landingRecyclerView.removeOnScrollListener(it) }
        landingScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Playback changes only when scrolling comes to rest, not during a fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // When no holder sits at the first completely visible position, the channel-row fallback is tried
                            // instead.
                            val holder =
                                recyclerView.findViewHolderForAdapterPosition(gridLayoutManager.findFirstCompletelyVisibleItemPosition())
                                    ?: findFirstVertical(gridLayoutManager, recyclerView)
                            // false is passed for the horizontal flag, so a hashtag row chosen by
                            // vertical scrolling starts from inner position 0.
                            playCurrentHolder(holder, false, gridLayoutManager.findFirstCompletelyVisibleItemPosition())
                        } catch (e: Exception) {
                            Logger.exception(TAG, e)
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        binding.landingRecyclerView.addOnScrollListener(landingScrollListener!!)
    }

    /**
     * This returns the holder one position after the first visible position only when it is a channel row, and null
     * otherwise, so other row types are never picked by this fallback.
     */
    private fun findFirstVertical(
        layoutManager: GridLayoutManager,
        recyclerView: RecyclerView,
    ): RecyclerView.ViewHolder? {
        val newHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition() + 1)
        if (newHolder != null && newHolder is TrendingChannelAdapter2.ChannelViewHolder) {
            return newHolder
        }
        return null
    }

    private fun getConcatAdapter(): ConcatAdapter = concatAdapter

    private fun getBannerConcatAdapter(): BannerConcatAdapter = bannerAdapter

    /**
     * A null holder is ignored. Holders other than channel holders are skipped when their Q() lies
     * outside the completely visible range of the outer grid, while channel holders skip that check. A new holder
     * first has its visible inner items stopped, and then one item is started.
     */
    private fun playCurrentHolder(
        currentHolder: RecyclerView.ViewHolder?,
        isHorizontallyScrolled: Boolean,
        adapterPosition: Int,
    ) {
        try {
            // This log reads gridLayoutManager before the null check, so before setHeaderRecycler
            // has run the whole call ends in the catch.
            Logger.debug(
                "playCurrentHolderPos",
                gridLayoutManager.findFirstVisibleItemPosition().toString() +
                        "  " +
                        gridLayoutManager.findLastVisibleItemPosition() +
                        " " +
                        currentHolder,
            )

            if (currentHolder == null) {
                return
            }
            // releaseCurrentHolder returns early for the same holder. For a different holder it
            // stops the old row and sets mCurrentHolder to null, so the first branch below handles
            // a new row and the else branch handles the same row reported again.
            releaseCurrentHolder(currentHolder)
            if (currentHolder !is TrendingChannelAdapter2.ChannelViewHolder) {
                // Rows other than channel rows play only while fully on screen. For example, with
                // rows 3 to 5 fully visible, a holder at position 2 or 6 returns here.
                if (currentHolder.adapterPosition < gridLayoutManager.findFirstCompletelyVisibleItemPosition()) {
                    return
                }
                if (currentHolder.adapterPosition > gridLayoutManager.findLastCompletelyVisibleItemPosition()) {
                    return
                }
            }
            // A newly chosen row: the creator, hashtag and channel cases each stop what is visible
            // in the inner list, then start one item.
            if (currentHolder != mCurrentHolder) {
                mCurrentHolder = currentHolder
                Logger.debug("playCurrentHolderGif", gridLayoutManager.findFirstCompletelyVisibleItemPosition().toString() + " " + currentHolder)
                // For creator rows, pauseHolder stops the visible inner items before the first
                // completely visible one is started.
                if (currentHolder is CreatorsConcatAdapter.CreatorViewHolder) {
                    val layoutManager =
                        currentHolder.binding.recommendedUsersRecyclerView.layoutManager as LinearLayoutManager
                    pauseHolder(currentHolder)
                    currentHolder.videoAdapter?.updateThumbnail(
                        true,
                        layoutManager.findFirstCompletelyVisibleItemPosition(),
                        currentHolder.binding.recommendedUsersRecyclerView,
                        layoutManager,
                        creatorsConcatAdapter!!.listener,
                    )
                    return
                }

                if (currentHolder is DiscoverHashtagAdapter.HashtagViewHolder) {
                    val newHashtagLayoutManager =
                        currentHolder.binding.videoRecyclerView.layoutManager as LinearLayoutManager

                    for (i in newHashtagLayoutManager.findFirstVisibleItemPosition()..newHashtagLayoutManager.findLastVisibleItemPosition()) {
                        currentHolder.searchHashTagVideoAdapter.playGif2(
                            false,
                            i,
                            currentHolder.binding.videoRecyclerView,
                            newHashtagLayoutManager,
                            trendingHashAdapter!!.listener,
                        )
                    }

                    // Inner position 0 is used unless the row was scrolled sideways, in which case
                    // the first completely visible inner item plays.
                    currentHolder.searchHashTagVideoAdapter.playGif2(
                        true,
                        if (isHorizontallyScrolled) newHashtagLayoutManager.findFirstCompletelyVisibleItemPosition() else 0,
                        currentHolder.binding.videoRecyclerView,
                        newHashtagLayoutManager,
                        trendingHashAdapter!!.listener,
                    )
                    return
                }

                // Any other holder type is remembered in mCurrentHolder but plays nothing.
                if (currentHolder !is TrendingChannelAdapter2.ChannelViewHolder) {
                    return
                }
                val newLayoutManager =
                    currentHolder.binding.trendingCollectionList.layoutManager as LinearLayoutManager

                for (i in newLayoutManager.findFirstVisibleItemPosition()..newLayoutManager.findLastVisibleItemPosition()) {
                    currentHolder.collectionAdapter.playAndScroll(
                        false,
                        i,
                        currentHolder.binding.trendingCollectionList,
                        newLayoutManager,
                        trendingCollectionAdapter!!.listener,
                    )
                }

                // The channel list restarts at its first completely visible item after the visible
                // range has been stopped.
                currentHolder.collectionAdapter.playAndScroll(
                    true,
                    newLayoutManager.findFirstCompletelyVisibleItemPosition(),
                    currentHolder.binding.trendingCollectionList,
                    newLayoutManager,
                    trendingCollectionAdapter!!.listener,
                )
            } else {
                // The same row reported again, for example after a horizontal scroll inside it.
                // mCurrentHolder is reassigned, and the flag is not used here.
                Logger.debug("playCurrentHolderGif", gridLayoutManager.findFirstCompletelyVisibleItemPosition().toString() + " " + currentHolder)
                // Creator rows are not paused on this path. The first completely visible item is
                // simply started.
                if (currentHolder is CreatorsConcatAdapter.CreatorViewHolder) {
                    val layoutManager =
                        currentHolder.binding.recommendedUsersRecyclerView.layoutManager as LinearLayoutManager
                    mCurrentHolder = currentHolder
                    currentHolder.videoAdapter?.updateThumbnail(
                        true,
                        layoutManager.findFirstCompletelyVisibleItemPosition(),
                        currentHolder.binding.recommendedUsersRecyclerView,
                        layoutManager,
                        creatorsConcatAdapter!!.listener,
                    )
                    return
                }

                // Unlike the first branch, hashtag rows here always restart at the first
                // completely visible inner item, whatever the horizontal flag is.
                if (currentHolder is DiscoverHashtagAdapter.HashtagViewHolder) {
                    val newHashtagLayoutManager =
                        currentHolder.binding.videoRecyclerView.layoutManager as LinearLayoutManager
                    mCurrentHolder = currentHolder

                    for (i in newHashtagLayoutManager.findFirstVisibleItemPosition()..newHashtagLayoutManager.findLastVisibleItemPosition()) {
                        currentHolder.searchHashTagVideoAdapter.playGif2(
                            false,
                            i,
                            currentHolder.binding.videoRecyclerView,
                            newHashtagLayoutManager,
                            trendingHashAdapter!!.listener,
                        )
                    }

                    currentHolder.searchHashTagVideoAdapter.playGif2(
                        true,
                        newHashtagLayoutManager.findFirstCompletelyVisibleItemPosition(),
                        currentHolder.binding.videoRecyclerView,
                        newHashtagLayoutManager,
                        trendingHashAdapter!!.listener,
                    )
                    return
                }

                if (currentHolder !is TrendingChannelAdapter2.ChannelViewHolder) {
                    return
                }
                val newLayoutManager =
                    currentHolder.binding.trendingCollectionList.layoutManager as LinearLayoutManager
                mCurrentHolder = currentHolder

                for (i in newLayoutManager.findFirstVisibleItemPosition()..newLayoutManager.findLastVisibleItemPosition()) {
                    currentHolder.collectionAdapter.playAndScroll(
                        false,
                        i,
                        currentHolder.binding.trendingCollectionList,
                        newLayoutManager,
                        trendingCollectionAdapter!!.listener,
                    )
                }

                currentHolder.collectionAdapter.playAndScroll(
                    true,
                    newLayoutManager.findFirstCompletelyVisibleItemPosition(),
                    currentHolder.binding.trendingCollectionList,
                    newLayoutManager,
                    trendingCollectionAdapter!!.listener,
                )
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Accepts any object, and types other than the three row holders are ignored. onBindViewHolder
     * calls it, so a row that is bound again starts with its items stopped.
     */
    private fun pauseHolder(holder: Any) {
        try {
            if (holder is CreatorsConcatAdapter.CreatorViewHolder) {
                val manager =
                    holder.binding.recommendedUsersRecyclerView.layoutManager as LinearLayoutManager
                for (i in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
                    holder.videoAdapter?.updateThumbnail(
                        false,
                        i,
                        holder.binding.recommendedUsersRecyclerView,
                        manager,
                        creatorsConcatAdapter!!.listener,
                    )
                }
            } else if (holder is TrendingChannelAdapter2.ChannelViewHolder) {
                val manager =
                    holder.binding.trendingCollectionList.layoutManager as LinearLayoutManager
                // Channel and hashtag holders are stopped from inner position 0 through itemCount
                // inclusive, while creator holders are stopped only over the visible range.
                for (i in 0..manager.itemCount) {
                    holder.collectionAdapter.playAndScroll(
                        false,
                        i,
                        holder.binding.trendingCollectionList,
                        manager,
                        trendingCollectionAdapter!!.listener,
                    )
                }
            } else if (holder is DiscoverHashtagAdapter.HashtagViewHolder) {
                val manager =
                    holder.binding.videoRecyclerView.layoutManager as LinearLayoutManager
                for (i in 0..manager.itemCount) {
                    holder.searchHashTagVideoAdapter.playGif2(
                        false,
                        i,
                        holder.binding.videoRecyclerView,
                        manager,
                        trendingHashAdapter!!.listener,
                    )
                }
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Called for every candidate row. It does nothing when the candidate is already the current
     * row, so repeated events for one row do not reset it.
     */
    private fun releaseCurrentHolder(newHolder: RecyclerView.ViewHolder) {
        try {
            if (newHolder == this.mCurrentHolder) {
                return
            }

            // A pending delayed play is cancelled before the switch, so it cannot start an item in
            // the row being left.
            clearRunnable()

            // With no current row, only the cancellation above takes effect.
            val currentHolder = this.mCurrentHolder ?: return

            if (currentHolder is CreatorsConcatAdapter.CreatorViewHolder) {
                val manager =
                    currentHolder.binding.recommendedUsersRecyclerView.layoutManager as LinearLayoutManager
                // The inner list of the row being left is scrolled back to its start, through both
                // the view and its layout manager, so it begins at the first item when it returns.
                currentHolder.binding.recommendedUsersRecyclerView.scrollToPosition(0)
                currentHolder.binding.recommendedUsersRecyclerView.layoutManager!!.scrollToPosition(0)
                currentHolder.videoAdapter?.updateThumbnail(
                    false,
                    currentHolder.adapterPosition,
                    currentHolder.binding.recommendedUsersRecyclerView,
                    manager,
                    creatorsConcatAdapter!!.listener,
                )
            } else if (currentHolder is DiscoverHashtagAdapter.HashtagViewHolder) {
                val manager =
                    currentHolder.binding.videoRecyclerView.layoutManager as LinearLayoutManager
                currentHolder.binding.videoRecyclerView.scrollToPosition(0)
                currentHolder.binding.videoRecyclerView.layoutManager!!.scrollToPosition(0)
                // If the hashtag adapter or its listener is missing, the stop call is skipped, but
                // the list is still reset and mCurrentHolder still cleared.
                trendingHashAdapter?.listener?.let {
                    currentHolder.searchHashTagVideoAdapter.playGif2(
                        false,
                        currentHolder.adapterPosition,
                        currentHolder.binding.videoRecyclerView,
                        manager,
                        it,
                    )
                }
            } else {
                // For an unknown holder type this returns before mCurrentHolder is cleared, so
                // that holder stays recorded as current.
                if (currentHolder !is TrendingChannelAdapter2.ChannelViewHolder) {
                    return
                }
                val manager =
                    currentHolder.binding.trendingCollectionList.layoutManager as LinearLayoutManager
                trendingCollectionAdapter?.listener?.let {
                    currentHolder.collectionAdapter.playAndScroll(
                        false,
                        currentHolder.adapterPosition,
                        currentHolder.binding.trendingCollectionList,
                        manager,
                        it,
                    )
                }
            }
            // Reached only after one of the three known row types has been stopped.
            this.mCurrentHolder = null
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * The three-character minimum applies here as well. Storage is done by DBManager, and this
     * method only decides whether to add and whether to drop one entry.
     */
    private fun setHistory(textString: String) {
        try {
            var isAdded = false
            val list = DBManager.getInstance(activity).getSearchHistoryList() as List<String>
            if (textString.length >= 3) {
                if (list.size == 0) {
                    DBManager.getInstance(activity).saveSearchHistory(textString)
                } else {
                    // A query is not saved if it starts with any saved entry, ignoring case. For
                    // example, with "danc" saved, "Dance party" is skipped, but "dan" is saved
                    // because it does not start with "danc".
                    for (i in 0 until list.size) {
                        if (textString.startsWith(list[i], true)) isAdded = true
                    }
                    if (!isAdded) {
                        // With ten or more entries stored, the entry at index 0 of the returned
                        // list is deleted before the new one is saved, so the list stays at about
                        // ten.
                        if (list.size >= 10) {
                            DBManager.getInstance(activity).deleteSearchHistory(list[0])
                        }
                        DBManager.getInstance(activity).saveSearchHistory(textString)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * A new adapter is built from the database on every call, so deletions made through onInfo
     * show up at once.
     */
    private fun showRecentSearch() {
        try {
            val recentTagList = DBManager.getInstance(activity).getSearchHistoryList() as List<String>
            // An empty history hides the history layout and also closes the panel in
            // constraintLayout.
            if (recentTagList != null && recentTagList.size > 0) {
                binding.recentHistoryLayout.visibility = View.VISIBLE
                val linearLayoutManager = LinearLayoutManager(activity)
                // stackFromEnd and reverseLayout are both set, so the list is laid out from the
                // bottom edge with its items in reverse order.
                linearLayoutManager.stackFromEnd = true
                linearLayoutManager.reverseLayout = true
                binding.historyRecyclerView.layoutManager = linearLayoutManager
                historyAdapter =
                    RecentSearchAdapter(activity, recentTagList, this)
                binding.historyRecyclerView.adapter = historyAdapter
            } else {
                binding.recentHistoryLayout.visibility = View.GONE
                if (binding.constraintLayout.visibility == View.VISIBLE) {
                    binding.constraintLayout.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * The search is recorded with the device id from prefs, so prefs has to be set by the time a
     * search runs.
     */
    private fun openSearchResultActivity(text: String) {
        try {
            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra("search_key", text)
            // Request code 15 leads onActivityResult to switch MainActivity to its home tab on
            // RESULT_OK.
            startActivityForResult(intent, 15)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            activity?.let {
                SearchAnalytics.trackSearchClick(
                    it,
                    prefs!!.getDeviceId(),
                    "HashTagSearchResult",
                    "Discover Screen",
                    text,
                )
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * Only request codes 15 and 7 are handled. Other codes, such as 13 from the settings screen,
     * do nothing beyond the call to super.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // The home tab switch happens only when the host activity is a MainActivity.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK && activity is MainActivity) {
                val mainActivity = activity as MainActivity?
                mainActivity!!.switchToHomeTab()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            // listener is the static one set by newInstance, so the most recent caller receives
            // onDone.
            listener?.onDone()
        }
    }

    /**
     * Applies a follow change stored in the companion's followUpdate to the matching creator, then
     * clears it so that it is applied once.
     */
    private fun setTrendingUserFollowedData() {
        try {
            // An empty user code means no pending update. The check also skips the work when the
            // creator adapter is missing or empty.
            if (creatorsConcatAdapter != null && followUpdate.first.isNotEmpty() &&
                !creatorsConcatAdapter!!.creatorList.isEmpty()
            ) {
                // For example, with followUpdate set to ("u7", 1, "120") and u7 at index 2, item 2
                // gets follow flag 1 and count "120", and only that row is redrawn.
                var selectedPosition = -1
                for (i in 0 until creatorsConcatAdapter!!.creatorList.size) {
                    if (creatorsConcatAdapter!!.creatorList[i].getUserCode() == followUpdate.first) {
                        selectedPosition = i
                        break
                    }
                }
                if (selectedPosition > -1) {
                    creatorsConcatAdapter!!.creatorList[selectedPosition].setIsFollowUser(
                        followUpdate.second,
                    )
                    creatorsConcatAdapter!!.creatorList[selectedPosition].setFollowersCount(
                        followUpdate.third,
                    )
                    creatorsConcatAdapter!!.notifyItemChanged(selectedPosition)
                }
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
        // Reset even when no creator matched or an exception was logged, so an update for an
        // absent creator is dropped.
        followUpdate = Triple("", 0, "")
    }

    /**
     * Views are compared by identity with the binding's buttons. Clicks from other views are
     * ignored.
     */
    override fun onClick(view: View) {
        if (view === binding.backButton) {
            closeSearchBox()
        } else if (view === binding.searchClearButton) {
            clearSearch()
        } else if (view === binding.searchButton) {
            showKeyboard()
        } else if (view === binding.clearHistoryButton) {
            // After the history is cleared, the panel in constraintLayout is hidden, and the empty
            // state shows on the next keyboard opening.
            AppUtils.hideKeyboard(activity)
            DBManager.getInstance(activity).clearSearchHistory()
            if (binding.constraintLayout.visibility == View.VISIBLE) {
                binding.constraintLayout.visibility = View.GONE
            }
        }
    }

    private fun showKeyboard() {
        try {
            // post defers the keyboard request to the edit text's message queue, after the current
            // click handling has finished.
            binding.searchEditText.post {
                AppUtils.showKeyboard(activity)
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * An exception during the check leaves the result false, so a failure is treated as permission
     * missing.
     */
    private fun hasCameraPermissions(): Boolean {
        var result = false

        try {
            // From API 33 only camera and microphone are required. Older versions also need both
            // external storage permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result =
                    ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.CAMERA,
                    ) ==
                            PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.RECORD_AUDIO,
                            ) ==
                            PackageManager.PERMISSION_GRANTED
            } else {
                result =
                    ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.CAMERA,
                    ) ==
                            PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.RECORD_AUDIO,
                            ) ==
                            PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            ) ==
                            PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                            ) ==
                            PackageManager.PERMISSION_GRANTED
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return result
    }

    /**
     * While PostVideoService reports an upload in progress, only a toast is shown and no camera is
     * opened.
     */
    private fun openAudioVideoCamera(audioVideoModel: AudioVideoModel) {
        if (!PostVideoService.isUploading) {
            try {
                val cameraIntent = Intent(requireActivity(), CameraActivity::class.java)
                cameraIntent.putExtra("audio_model", audioVideoModel)
                cameraIntent.putExtra("sourceScreen", "Discover Screen")
                cameraIntent.putExtra("camera_source", "DeeplinkAudio")
                // Request code 7 ties the camera result to listener.onDone in onActivityResult.
                startActivityForResult(cameraIntent, 7)
            } catch (e: Exception) {
                Logger.log(TAG, e.toString())
            }
        } else {
            AppUtils.showToast(
                requireActivity(),
                getString(R.string.wait_for_video_upload),
            )
        }
    }

    /**
     * Clears the query and swaps the buttons back directly instead of waiting for the text
     * watcher.
     */
    private fun clearSearch() {
        try {
            binding.searchEditText.setText("")
            binding.searchClearButton.visibility = View.GONE
            binding.searchButton.visibility = View.VISIBLE
            // The keyboard is requested 100 ms later rather than at once.
            binding.searchEditText.postDelayed({
                AppUtils.showKeyboard(activity)
            }, 100)
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * Returns whether back was consumed. The host can call it from its back handling and finish on
     * false.
     */
    fun closeSearchBox(): Boolean {
        var isBackConsumed = true
        // An open panel is closed first. The query is cleared only on a second press.
        if (binding.constraintLayout.visibility == View.VISIBLE) {
            binding.constraintLayout.visibility = View.GONE
            AppUtils.hideKeyboard(activity)
        } else {
            isBackConsumed = when {
                binding.searchEditText.text.toString().isNotEmpty() -> {
                    AppUtils.hideKeyboard(activity)
                    binding.searchEditText.setText("")
                    binding.searchClearButton.visibility = View.GONE
                    binding.searchButton.visibility = View.VISIBLE
                    true
                }

                else -> {
                    // Nothing left to close, so back goes to the host.
                    false
                }
            }
        }
        return isBackConsumed
    }

    /**
     * Sound is turned off and the pending play runnable is removed before super.onPause, so
     * nothing starts while the fragment is being paused.
     */
    override fun onPause() {
        discoverViewModel.soundLiveData.value = false
        // removeRunnabale keeps the pendingRunnable reference, unlike clearRunnable, so a later
        // post still removes that runnable first.
        removeRunnabale()
        doUpdateUI()
        super.onPause()
        binding.loaderView.visibility = View.GONE
        Logger.log(TAG, "onPause: ")
        // Matches the registration in onResume.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(viewCountReceiver)
        try {
            sendSearchExitAnalytics()
            // System.gc only asks the runtime to collect and has no guaranteed effect.
            System.gc()
            discoverViewModel.pauseAudio()
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * Pairs with the start event in sendAnalytics. searchStartTime from that call gives the
     * visit's start.
     */
    private fun sendSearchExitAnalytics() {
        try {
            activity?.let {
                DiscoverAnalytics.pageExit(
                    it,
                    prefs!!.getDeviceId(),
                    "Discover Screen",
                    "MainActivity",
                    searchStartTime,
                )
            }
            AppUtils.sendPageEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                "SCR_Discover",
                "exit",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131",
            )
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Every result is handled the same way whatever its request code, apart from the relaunch for
     * 17 and the camera opening for 21. If a required permission is still missing and any of them returns false for
     * shouldShowRequestPermissionRationale, a dialog offers the app's settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Whatever the request code, the current permission state is checked again rather than
        // read from grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (!hasCameraPermissions()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and up only camera and microphone are checked for rationale. The
                    // settings dialog appears when either returns false, as it does after a
                    // permanent denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO)
                    ) {
                        AppDialogUtils.showPermissionDialog(
                            activity,
                            getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission),
                            getString(R.string.go_to_setting),
                            getString(R.string.cancel),
                            object : ItemActionCallback {
                                override fun onRefresh() {
                                    try {
                                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                        // Opens this app's details page in system settings. The
                                        // result comes back with request code 13.
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        try {
                                            Logger.exception(TAG, e)
                                        } catch (e2: Exception) {
                                            Logger.exception(TAG, e2)
                                        }
                                    }
                                }

                                override fun onError() {
                                }
                            },
                            true,
                        )
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    // Below API 33 the same dialog appears when any of the four permissions
                    // returns false for the rationale check.
                    AppDialogUtils.showPermissionDialog(
                        activity,
                        getString(R.string.mandatory_permission),
                        getString(R.string.settings_permission),
                        getString(R.string.go_to_setting),
                        getString(R.string.cancel),
                        object : ItemActionCallback {
                            override fun onRefresh() {
                                try {
                                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                    startActivityForResult(intent, 13)
                                } catch (e: Exception) {
                                    try {
                                        Logger.exception(TAG, e)
                                    } catch (e2: Exception) {
                                        Logger.exception(TAG, e2)
                                    }
                                }
                            }

                            override fun onError() {
                            }
                        },
                        true,
                    )
                }
                // The denial is recorded whether or not the dialog was shown.
                try {
                    activity?.let {
                        PermissionAnalytics.trackPermissionsGranted(
                            it,
                            prefs!!.getDeviceId(),
                            "No",
                            permissions,
                            "BaseFragment",
                        )
                    }
                } catch (e: Exception) {
                    Logger.exception(TAG, e)
                }
            } else {
                try {
                    activity?.let {
                        PermissionAnalytics.trackPermissionsGranted(
                            it,
                            prefs!!.getDeviceId(),
                            "yes",
                            permissions,
                            "BaseFragment",
                        )
                    }
                } catch (e: Exception) {
                    Logger.exception(TAG, e)
                }
                // Only codes 17 and 21 lead to a launch after a grant. Other codes stop after the
                // analytics call.
                if (requestCode == 17) {
                    // Replays the intent stored by openIntent, so its result arrives in
                    // audioLauncher.
                    audioLauncher.launch(cameraIntent)
                } else if (requestCode == 21) {
                    openAudioVideoCamera(mAudioVideoModel)
                }
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Each step runs in one try block, so a failure in an earlier step skips the later ones, such
     * as playback resuming.
     */
    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "onResume: ")
        try {
            sendAnalytics()
            // Registered here and removed in onPause, so it is active only while the fragment is
            // resumed.
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                    viewCountReceiver,
                    IntentFilter("viewCount_change"),
                )
            // Applied on resume, so a follow change made on another screen shows up on return.
            setTrendingUserFollowedData()
            resultCallback.setProgressVisible(true)
            // Restarts the row that was playing before the pause. When nothing was playing, or the
            // grid is not built yet, the call ends early or in its catch.
            playCurrentHolder(mCurrentHolder, false, 0)
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * The query is cleared and the keyboard hidden on every stop, so the screen comes back with an
     * empty search box.
     */
    override fun onStop() {
        super.onStop()
        Logger.log(TAG, "onStop: ")
        try {
            binding.searchEditText.setText("")
            binding.searchClearButton.visibility = View.GONE
            binding.searchButton.visibility = View.VISIBLE
            AppUtils.hideKeyboard(activity)
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    private fun sendAnalytics() {
        // Without a user language an empty id is sent. prefs has to be set, as it is in
        // onCreateView.
        val langId: String =
            if (prefs!!.languageForUser != null) prefs!!.languageForUser._id else ""

        try {
            activity?.let {
                // The start time is set only when an activity is attached, alongside the visit
                // event.
                searchStartTime = System.currentTimeMillis()
                DiscoverAnalytics.pageVisit(
                    it,
                    "Discover Screen",
                    prefs!!.getDeviceId(),
                    prefs!!.getUserSessionId(),
                    prefs!!.getUserCallbackUrl(),
                    langId,
                    prefs!!.getAdsViewed(),
                    "MainActivity",
                )
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        try {
            AppUtils.sendPageEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                "SCR_Discover",
                "start",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131",
            )
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * The spinner is stopped at once, because the reload shows its own loader through the view
     * model rather than the pull indicator.
     */
    override fun onRefresh() {
        binding.rootRefreshLayout.isRefreshing = false
        try {
            // When offline, nothing is cleared, so the current sections stay on screen.
            if (AppUtils.isNetworkAvailable(activity)) {
                trendingHashAdapter?.clearData()
                trendingHashAdapter2?.clearData()
                discoverViewModel.resetState()
                // adapters returns a copy, so removing each adapter while looping over it does not
                // disturb the loop.
                val adapters = getConcatAdapter().adapters
                for (adapter in adapters) {
                    getConcatAdapter().removeAdapter(adapter)
                }
                // The emptied list is redrawn before fetchConfig rebuilds the sections. A cached
                // config means they come back without a network request.
                getConcatAdapter().notifyDataSetChanged()
                binding.rootRefreshLayout.isRefreshing = false
                fetchConfig()
            } else {
                binding.rootRefreshLayout.isRefreshing = false
            }
            resultCallback.setProgressVisible(true)
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * Passes the flag straight to the view model's loading state.
     */
    override fun onSelectionToggled(enabled: Boolean) {
        discoverViewModel.setLoading(enabled)
    }

    /**
     * Adapters schedule their delayed play through the fragment, so the one-pending-runnable rule
     * covers all sections. The flag is not used.
     */
    override fun postRunnable(runnableInterface: Runnable, enabled: Boolean) {
        postPlayRunnable(runnableInterface, enabled)
    }

    /**
     * Cancels and forgets any pending play.
     */
    override fun onRefreshRequested() {
        clearRunnable()
    }

    /**
     * Every bound row starts with its inner items stopped, and only playCurrentHolder starts one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        pauseHolder(holder)
    }

    /**
     * Called by a section when one of its items changes state. The row is passed to
     * playCurrentHolder together with its horizontal-scroll flag.
     */
    override fun onItemStateChanged(
        currentHolder: RecyclerView.ViewHolder,
        position: Int,
        isScrolled: Boolean,
    ) {
        Logger.log("fragment", " $position")
        isHorizontallyScrolled = isScrolled
        Logger.log("isHorizontallyScrolled", isScrolled.toString())
        playCurrentHolder(currentHolder, isHorizontallyScrolled, position)
    }

    /**
     * The play action runs AppConstants.PLAY_DELAY ms later on the main looper, unless
     * clearRunnable, removeRunnabale or a later post removes it first.
     */
    fun postPlayRunnable(runable: Runnable, enabled: Boolean) {
        // For example, if runnable A is posted and B follows within the delay, A is removed from
        // the queue and only B runs.
        pendingRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        pendingRunnable = runable
        mainHandler.postDelayed(runable, AppConstants.PLAY_DELAY)
    }

    /**
     * Removes the pending play from the queue but keeps the reference. onPause uses this.
     */
    fun removeRunnabale() {
        pendingRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
    }

    /**
     * Removes the pending play and forgets it. releaseCurrentHolder and onRefreshRequested use
     * this.
     */
    fun clearRunnable() {
        pendingRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        pendingRunnable = null
    }

    /**
     * Deletes the entry and rebuilds the panel from the database, which hides it when nothing is
     * left.
     */
    override fun onInfo(textString: String?) {
        try {
            DBManager.getInstance(activity).deleteSearchHistory(textString)
            showRecentSearch()
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    private fun doUpdateUI() {
    }

    /**
     * Puts the given text into the box and opens results for it. Unlike the typed path, no length
     * check is made and nothing is added to history.
     */
    override fun onError(textString: String?) {
        try {
            binding.searchEditText.setText(textString)
            AppUtils.hideKeyboard(activity)
            // The cursor moves to the end only for non-empty text.
            if (!TextUtils.isEmpty(textString)) {
                binding.searchEditText.setSelection(textString!!.length)
            }
            if (binding.constraintLayout.visibility == View.VISIBLE) {
                binding.constraintLayout.visibility = View.GONE
            }
            // A null value changes the box but opens no results screen.
            if (textString != null) {
                openSearchResultActivity(textString)
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }

    /**
     * These fields are static and shared by all instances. newInstance overwrites listener, so the
     * last caller receives onDone.
     */
    companion object {
        /**
         * Log tag used by every Logger and exception call in this fragment.
         */
        private const val TAG = "SearchLandingFragment"
        /**
         * Static, so it outlives any single fragment instance. onActivityResult calls its onDone
         * for request code 7.
         */
        private var listener: SimpleCallback? = null
        /**
         * Holds a user code, a follow flag and a follower count, which setTrendingUserFollowedData
         * applies to a creator and then resets to this empty value.
         */
        var followUpdate: Triple<String, Int, String> = Triple("", 0, "")

        /**
         * Stores the callback in the static field before creating the fragment, so a fragment
         * created without this method still reports to the last stored listener.
         */
        fun newInstance(listener: SimpleCallback): SearchLandingFragment {
            SearchLandingFragment.listener = listener
            return SearchLandingFragment()
        }
    }
}
