/*
 * Hosts a vertical ViewPager2 feed of trending videos and, for items that belong to a collection,
 * a horizontal strip of that collection's videos inside a hideable bottom sheet. Trending pages
 * are requested from ApiCallManager with this fragment as the callback. onItemsLoaded appends a
 * page when isPageRequestPending is set; during a refresh it instead rebuilds the adapter through
 * reloadPlayer. Page changes flow from pageChangeCallback into onPlayerPageSelected, which moves
 * playback between view holders, preloads the next trending page near the end and starts
 * collection fetches. Collection pages all go through fetchCollectionPage, where requestedPages,
 * forwardPages, apiInFlight and isCollectionEdge decide which page the strip, side swipes and taps
 * ask for next.
 */
package app.following

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.adapters.CollectionVideoAdapter
import app.adapters.ContentListAdapter
import app.analytics.PermissionAnalytics
import app.analytics.TrendingScreenEvents
import app.analytics.VideoPlayerAnalytics
import app.callback.ContentListCallback
import app.callback.ItemActionCallback
import app.callback.ItemsCallback
import app.collection.sheet.OnPlayerTouchListener
import app.collection.sheet.SpacingItemDecoration
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.PageNumberHelper
import app.util.SwipeDirection
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.airbnb.lottie.LottieAnimationView
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.PlayerCommentCountUpdateModel
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registers itself as the result callback for both trending and collection requests, as the
 * pull-to-refresh listener, and as the click listener for the retry button and the two-bar view.
 */
class TrendingFragment : Fragment(R.layout.fragment_trending), ItemsCallback, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ContentListCallback {

    /**
     * Created first in onViewCreated, before bindViews, because listeners set up there and
     * setupPlayerAdapter read and write preferences.
     */
    private lateinit var prefs: Prefs
    /**
     * Posts pageLoadRunnable after the end of the list is reached; onStop removes any post still
     * pending.
     */
    private lateinit var handler: Handler

    /**
     * Holds the comment-count subscription made in subscribeCommentCount, which is disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var playerPager: ViewPager2

    private lateinit var blankStateLayout: ConstraintLayout
    private lateinit var loaderLayout: FrameLayout

    private lateinit var blankStateIcon: ImageView
    private lateinit var blankStateHeader: TextView
    private lateinit var blankStateDescription: TextView
    private lateinit var blankStateRetry: TextView
    private lateinit var loadAnimation: LottieAnimationView
    private lateinit var trendingLoadingLottie: LottieAnimationView
    private lateinit var longPressLottie: LottieAnimationView
    private lateinit var longPressTutorialLayout: ConstraintLayout
    private lateinit var twoBarLayout: ConstraintLayout
    private lateinit var collectionContentLayout: ConstraintLayout
    private lateinit var collectionLoadingLottie: LottieAnimationView
    private lateinit var swipeHintLayout: FrameLayout
    private lateinit var topBarLayout: ConstraintLayout
    private lateinit var swipeLeftLottie: LottieAnimationView
    private lateinit var swipeRightLottie: LottieAnimationView
    private lateinit var tapText: TextView
    private var videoPlayer: com.google.android.exoplayer2.SimpleExoPlayer? = null
    /**
     * Last position at which onPageScrolled saw a settled page (offset 0); the end-of-list check
     * and sendWatchEvent compare against it.
     */
    private var scrolledPage = 0
    /**
     * Inside onPlayerPageSelected this first holds an estimate of the page being left (used to
     * detach its holder), then the newly selected position once that method finishes.
     */
    private var lastSelectedPage = 0
    private var playerAdapter: ContentListAdapter? = null
    private lateinit var collectionRecycler: RecyclerView
    private var collectionAdapter: CollectionVideoAdapter? = null
    var isVisibleToUser: Boolean = false
        private set
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Position of the page playing now; set in onPlayerPageSelected and read by playback, comment
     * and auto-advance paths.
     */
    private var currentPosition = 0
    /**
     * Ensures one end-of-list load per arrival at the last item; cleared when a page arrives, when
     * no more pages exist, on empty results and on retry.
     */
    private var isEndReached = false

    /**
     * Set while a collection page fetch started from the strip or a right swipe is pending, and
     * cleared one second after a page loads; while set, onPlayerPageSelected skips moving the
     * strip selection.
     */
    private var isPageLoading             = false

    /**
     * Despite the name, this holds both neighbour candidates. onCollectionContentLoaded removes the
     * loaded page, inserts currentPage - 1 at index 0 and appends currentPage + 1, skipping pages
     * already in requestedPages, so index 0 is the newest backward candidate and the last element
     * is the newest forward candidate. Example: loading page 3 into an empty list gives [2, 4]. A
     * page-1 load puts 0 at the front, which the backward paths reject with their >= 1 or > 0
     * checks.
     */
    private lateinit var forwardPages: MutableList<Int>
    /**
     * Every collection page already asked for, added before the request is sent so repeat scroll
     * events can't ask twice. Cleared whenever the selected feed item changes and by
     * resetToCollectionStart.
     */
    private lateinit var requestedPages: MutableList<Int>
    /**
     * Empty when the selected item has no collection; fetchCollectionPage refuses an empty id, so
     * no collection request goes out then.
     */
    private var currentCollectionId = ""
    /**
     * Public map that this fragment only clears, in onDestroyView.
     */
    val viewCache = mutableMapOf<Any, Any>()
    /**
     * True while a trending page fetch is outstanding. It blocks further trending requests and
     * tells onItemsLoaded to append the result rather than treat it as a refresh.
     */
    private var isPageRequestPending = false
    private var scrollState: Int = 0
    /**
     * Direction flag for strip loading: true sends onCollectionScrolled to the backward or
     * first-page request, false to the forward one. onScrolled overwrites it on every scroll step.
     */
    private var isCollectionEdge: Boolean = false
    private var selectedPosition = 0
    /**
     * Set when a page visit is tracked in onResume and passed to the page exit event in onPause.
     */
    private var lastResumeTime: Long = 0
    private var maxTotalItemCount = 0
    private var collectionResponse: CollectionContentListResponse? = null
    /**
     * Set on every collection fetch and cleared when a collection response or error arrives.
     * While set, the strip scroll listener requests nothing.
     */
    private var apiInFlight = false
    private var maxScrolledPosition = 0
    /**
     * Counts swipe watch events since the last resume; onPause reports the total and resets it.
     */
    private var pendingEventCount = 0
    /**
     * The current auto-hide countdown for the bottom sheet; kept so a new countdown can cancel the
     * old one.
     */
    private var collectionTimer: CountDownTimer? = null
    private var pagerAttachListener: View.OnAttachStateChangeListener? = null

    /**
     * Receives media button events from Bluetooth headsets
     */
    private val mediaButtonReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each recognised button acts only while the player is visible, and dismisses any open
        // dialog first; every exception here is swallowed.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Listens on the local broadcast action registered in onStart; the key code
                // arrives as a string extra, not a KeyEvent.
                if (intent.action == "MEDIA_BUTTON") {
                    if (intent.getStringExtra("action.MEDIA_Button")
                            .equals("KEYCODE_MEDIA_PAUSE")
                    ) {
                        Logger.debug("TrendingFragment", "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_PAUSE")
                        if (isPlayerVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            setPlayerPlaying(false)
                        }
                    }
                    else if (intent.getStringExtra("action.MEDIA_Button")
                            .equals("KEYCODE_MEDIA_PLAY")
                    ) {
                        Logger.debug("TrendingFragment", "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_PLAY")
                        if (isPlayerVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            setPlayerPlaying(true)
                        }
                    } else if (intent.getStringExtra("action.MEDIA_Button")
                            .equals("KEYCODE_MEDIA_NEXT")
                    ) {
                        if (isPlayerVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            // Advances one page unless the current item is the last loaded one. At
                            // the end the toast reports either missing network or that there is
                            // nothing more.
                            if (getCurrentPosition() < getPlayerAdapter()!!.getContentList().size - 1) {
                                playerPager.setCurrentItem(getCurrentPosition() + 1)
                            } else {
                                AppUtils.showToast(
                                    activity,
                                    if (!AppUtils.isNetworkAvailable(activity)) getString(R.string.please_check_internet_connection) else getString(
                                        R.string.that_all_folk
                                    )
                                )
                            }
                        }
                        Logger.debug("TrendingFragment", "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_NEXT")
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Feeds pager events into watch tracking, end-of-list loading and onPlayerPageSelected.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            try {
                // getScrollState still holds the previous state because setScrollState runs after
                // this check, so a drag turning into settling marks a released user swipe, which
                // records a watch event for the page being left.
                if (getScrollState() == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
                    sendWatchEvent()
                }
                setScrollState(state)
            } catch (e: Exception) {
                Logger.logException("TrendingFragment", e)
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Position 0 is ignored, so a one-item list never triggers the end-of-list load from
            // here.
            if (position == 0) return
            if (positionOffset == 0f) {
                try {

                    Logger.debug("TrendingFragment", "onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels")
                    // Fires only when a settled report repeats at the last index. With 10 items,
                    // settling on 9 from 8 first stores scrolledPage = 9 without loading; only a
                    // second offset-0 report at 9 starts the load.
                    if (scrolledPage == position && playerAdapter != null && playerAdapter!!.getItemCount() > 0 && position == playerAdapter!!.getItemCount() - 1) {
                        if (!isEndReached) {
                            isEndReached = true
                            showLoaderOverlay()
                            // The loader overlay shows at once, while the request itself is posted
                            // 100 ms later through pageLoadRunnable, which onStop can still
                            // cancel.
                            handler.postDelayed(pageLoadRunnable, 100)
                        }
                    }
                    Logger.debug("TrendingFragment", "onPageScrolled userLastPagePosition: $scrolledPage"
                    )
                    scrolledPage = position
                } catch (e: Exception) {
                    Logger.logException("TrendingFragment", e)
                }
            }
        }

        // Every page change drops the old collection state first so onPlayerPageSelected starts
        // from empty page lists and an empty strip.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Because this clears the lists even when the next item shares the collection id,
            // onPlayerPageSelected then sees an unchanged id and skips fetchCollectionContent,
            // leaving the later requestCollectionOnSelect or requestForwardCollectionPage branch
            // to refill the strip.
            forwardPages.clear()
            requestedPages.clear()
            collectionAdapter!!.clearList()

            // isBottomSheetHidden returns true while the sheet is showing, so this hides any
            // visible sheet on a page change.
            if (isBottomSheetHidden()) {
                setBottomSheetExpanded(false)
            }

            onPlayerPageSelected(position)
            setSelectedPosition(position)

            // With the push badge preference off and no selection in the adapter, the parent is
            // told to show progress and the selection toggle is skipped; otherwise the result of
            // toggleSelection decides what the parent shows.
            if (!prefs.isPushBadgeEnabled && !playerAdapter!!.hasSelection()) {
                (parentFragment as? HomeFragment)?.setProgressVisible(true)
                return
            }
            val isFollower =
                playerAdapter != null && playerAdapter!!.toggleSelection(
                    position,
                    false
                )
            (parentFragment as? HomeFragment)?.setProgressVisible(isFollower)
        }
    }

    /**
     * Kept as one instance so handler.removeCallbacks in onStop can find and cancel it.
     */
    private val pageLoadRunnable = Runnable { loadNextTrendingPage() }

    /**
     * Asks for the page after the newest loaded collection page, bounded by the last page from the
     * latest collection response.
     */
    fun requestForwardCollectionPage() {
        if (currentCollectionId != null) {
            // The last element of forwardPages is the newest forward candidate. With no candidates
            // yet, the page holding the playing item's sequence number plus one is used, which
            // throws if no holder is bound.
            val forwardPage = if (forwardPages.isNotEmpty()) {
                forwardPages.last()
            } else {
                val currentBean = getCurrentPlayingBean()
                PageNumberHelper.getPageNumber(currentBean!!.contentSequenceNo.toInt()) + 1
            }

            // A candidate of lastPage + 1, appended by onCollectionContentLoaded after the final
            // page, fails the bound check here, so the strip stops asking at the last page.
            val shouldCall = collectionResponse?.data != null &&
                    forwardPage <= (collectionResponse?.data?.lastPage ?: 0) &&
                    !requestedPages.contains(forwardPage)

            if (shouldCall) {
                Logger.debug("TrendingFragment", "API call forward with page $forwardPage in onPageSelceted")

                // Clearing the edge flag steers later strip scrolls toward forward loading.
                isCollectionEdge = false
                fetchCollectionPage(forwardPage, currentCollectionId)
            }
        }
    }

    /**
     * Fetch previous page
     *
     * @param holder
     */
    private fun loadPreviousPage(holder: ContentListAdapter.ContentViewHolder) {
        // Marks backward loading before choosing the page, so later strip scrolls also request
        // backward.
        isCollectionEdge = true
        val backwardPage = if (forwardPages.isNotEmpty()) {
            forwardPages[0]
        } else {
            val currentBean = holder.contentBean
            val collectionSequence = currentBean!!.contentSequenceNo
            val sequence = collectionSequence.toInt()
            val pageNumber = PageNumberHelper.getPageNumber(sequence)
            pageNumber - 1
        }

        // A page-1 candidate gives 0 here and is skipped. Readiness is judged from the collection
        // content held in ContentCache rather than from collectionResponse.
        if (backwardPage > 0) {
            val shouldCall = ContentCache.getInstance().collectionContent?.data != null && backwardPage>= 1
            if (shouldCall) {
                apiInFlight = true
                Logger.debug("TrendingFragment", "API call backward with page $backwardPage")
                fetchCollectionPage(backwardPage, currentCollectionId)
            }
        }
    }

    /**
     * Used by the strip scroll listener for backward loading; it falls back to page 1 when no
     * candidate exists.
     */
    private fun requestCollectionPage() {
        try {
            val page = if (forwardPages.isNotEmpty()) forwardPages[0] else 1
            if (collectionResponse?.data != null && page >= 1 && !requestedPages.contains(page)) {
                isPageLoading = true
                fetchCollectionPage(page, currentCollectionId)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Requests the backward candidate or page 1 after a 100 ms delay on the main thread, setting
     * the edge flag just before sending. apiInFlight is set immediately so strip scroll events in
     * the meantime request nothing.
     */
    private fun requestCollectionOnSelect(position: Int) {
        if (currentCollectionId != null) {
            val backwardPage = if (forwardPages.isNotEmpty()) {
                forwardPages[0]
            } else 1

            val shouldCall = collectionResponse?.data != null &&
                    backwardPage>= 1 &&
                    !requestedPages.contains(
                        backwardPage
                    )

            if (shouldCall) {
                apiInFlight = true
                Logger.debug("TrendingFragment", "API call backward with page $backwardPage in onPageSelceted")
                val UiScopeManager = CoroutineScope(Dispatchers.Main)
                UiScopeManager.launch {
                    delay(100)
                    isCollectionEdge = true
                    fetchCollectionPage(backwardPage, currentCollectionId)
                }
            }
        }
    }

    /**
     * Checks camera, audio and storage permissions
     *
     * @return
     */
    private val hasMediaPermissions: Boolean
        get() {
            // True only when camera, audio and both storage permissions are granted; any exception
            // leaves it false.
            var hasPermission = false
            try {
                hasPermission = (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            } catch (e: Exception) {
                Logger.logException("TrendingFragment", e)
            }
            return hasPermission
        }

    /**
     * Starts or stops the fullscreen lottie loader.
     */
    private fun setLottieLoading(loading: Boolean) {
        try {
            if (loading) {
                trendingLoadingLottie.playAnimation()
                trendingLoadingLottie.loop(true)
            } else {
                trendingLoadingLottie.cancelAnimation()
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    // Content of the current page
    fun getCurrentPlayingBean(): ContentListBean? {
        // Looks up the holder for the pager's current item in the pager's first child, its
        // internal RecyclerView. The result is null when that page is not yet laid out.
        val holder = (playerPager.getChildAt(0) as RecyclerView
            ).findViewHolderForAdapterPosition(playerPager.currentItem)
        return if (holder != null) {
            (holder as ContentListAdapter.ContentViewHolder).contentBean
        } else {
            null
        }
    }

    /**
     * Fetch next page
     */
    private fun requestNextCollectionPage() {
        // Same page choice and bound as requestForwardCollectionPage, but it also sets
        // isPageLoading and logs instead of throwing when no holder is bound.
        try {
            val forwardPage = if (forwardPages.isNotEmpty()) {
                forwardPages.last()
            } else {
                val currentBean = getCurrentPlayingBean()
                PageNumberHelper.getPageNumber(currentBean!!.contentSequenceNo.toInt()) + 1
            }

            val shouldCall = collectionResponse?.data != null && forwardPage <= (collectionResponse?.data?.lastPage
                    ?: 0) && !requestedPages.contains(forwardPage)

            if (shouldCall) {
                Logger.debug("TrendingFragment", "API call forward with page $forwardPage")

                isPageLoading = true
                fetchCollectionPage(forwardPage, currentCollectionId)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Enable / Disable page scrolling
     */
    private fun setPagerInputEnabled(enabled: Boolean) {
        try {
            playerPager.isUserInputEnabled = enabled
        } catch (e: Exception) {
        }
    }

    /**
     * Re-enables pull to refresh when called with false
     */
    fun restoreSwipeRefresh(isBottomPlayerHidden: Boolean) {
        // Only ever enables refresh; passing true leaves the current setting unchanged.
        if (!isBottomPlayerHidden) {
            setSwipeRefreshEnabled(true)
        }
    }

    /**
     * Hide Loader
     */
    private fun hideLoader() {
        loadAnimation.visibility = View.GONE
    }

    /**
     * @return Returns true if the bottom sheet is open, and false if it is hidden or collapsed.
     */
    private fun isBottomSheetOpen(): Boolean {
        // Expanded, half-expanded, dragging and settling all count as open; only hidden and
        // collapsed count as closed.
        return when (bottomSheetBehavior!!.state) {
            BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> false // Bottom sheet is closed
            else -> true // Bottom sheet is open or semi-open
        }
    }

    /**
     * Shows the loader and hides the blank state
     */
    private fun updateBlankState() {
        // When an adapter exists the first operand is false, so the method shows the loading
        // animation and hides the blank state.
        if (playerAdapter == null && playerAdapter!!.getItemCount() != 0) {
            hideLoader()
            return
        }
        loadAnimation.visibility = View.VISIBLE
        blankStateLayout.visibility = View.GONE
    }

    /**
     * Handle selection to play
     *
     * @param tabPosition
     */

    fun onPlayerPageSelected(tabPosition: Int) {
        // Central handler for a newly selected feed page: it syncs the collection strip, moves
        // playback, and starts trending and collection paging.
        try {
            Logger.info("TrendingFragment", "${playerPager.orientation} <-orientation pos -> $tabPosition $isPageLoading" )
            // While a refresh runs or the fragment is hidden, nothing below happens, including the
            // lastSelectedPage update, so playback and paging wait for the next selection.
            if (swipeRefreshLayout.isRefreshing || !isVisibleToUser) {
                return
            }

            // Keeps the furthest position reached in this view's lifetime.
            if (maxScrolledPosition < tabPosition) {
                maxScrolledPosition = tabPosition
            }
            // Notify parent once the user reaches the 10th post
            if (tabPosition == 10 && !prefs.isAppSyncTracked && this.isVisible) {
                (parentFragment as HomeFragment).showTooltipIfNeeded()
            }
            currentPosition = tabPosition
            // While a collection page is loading, the strip selection is left alone, since its
            // indices may shift when the page is prepended.
            if (!isPageLoading) {
                scrollToCollectionItem(tabPosition)
            }
            var currentPosition = tabPosition
            // Estimates the page being left from the direction of travel. With lastSelectedPage 3,
            // selecting 4 gives 3 and selecting 2 gives 3. A first selection at 0 gives 0.
            currentPosition = if (tabPosition == 0 && lastSelectedPage <= 0) {
                tabPosition
            } else if (tabPosition > lastSelectedPage) {
                tabPosition - 1
            } else {
                tabPosition + 1
            }

            lastSelectedPage = currentPosition
            Logger.debug("TrendingFragment", "onPageSelected position:$tabPosition lastSelectedPage: $currentPosition")

            // Throws if the position is beyond the adapter list; the outer catch then skips all
            // work below.
            val contentBean = playerAdapter!!.getContentList().get(tabPosition)

            // A new collection id resets the page lists and strip, then fetches the page holding
            // this item's sequence number. A repeated id leaves collection state as onPageSelected
            // left it.
            if (contentBean.isCollectionEnable == 1) {
                val currentId = contentBean.collectionId
                Logger.info("TrendingFragment", "isCollection - > ${contentBean.isCollectionEnable} currentId $currentId")
                if (currentCollectionId != currentId) {

                    forwardPages.clear()
                    requestedPages.clear()
                    Logger.info("TrendingFragment", "isCollection page clear- > ")
                    collectionAdapter!!.clearList()
                    currentCollectionId = contentBean.collectionId
                    fetchCollectionContent(currentCollectionId, contentBean.contentSequenceNo.toInt())
                }
            } else {
                // An item without a collection clears the id so later collection requests are
                // refused.
                currentCollectionId = ""
                forwardPages.clear()
                requestedPages.clear()
                collectionAdapter!!.clearList()
            }

            // The direction test works because lastSelectedPage now holds the estimate from above.
            // Moving up to 2 from 3 stores 3, and 3 >= 2 takes the backward branch. Moving down to
            // 3 from 2 stores 2, which fails, so the forward branch is taken once within the last
            // four items.
            if (currentCollectionId.length > 0 && currentCollectionId.length > 0) {
                if (playerAdapter != null && playerAdapter!!.getContentList()
                        .size > 0 && tabPosition < 4 && lastSelectedPage >= this.currentPosition && !isPageRequestPending
                ) {
                    requestCollectionOnSelect(tabPosition)
                } else if (playerAdapter != null && playerAdapter!!.getContentList().size > 0 && tabPosition > (playerAdapter!!.getContentList().size) - 5 && !isPageRequestPending) {
                    requestForwardCollectionPage()
                }
            }

            // Runs with lastSelectedPage still holding the estimated previous page, so that page's
            // holder is detached before the new one is bound.
            updatePlayerHolder(tabPosition)

            try {
                if (playerAdapter != null && playerAdapter!!.getContentList().size > 0) {
                    // Preloads the next trending page once the selection is within the last four
                    // items. With 20 items, selecting 16 passes (16 > 15) and requests currentPage
                    // + 1 if the cache's currentPage is below lastPage.
                    if (tabPosition > playerAdapter!!.getContentList().size - 5 && !isPageRequestPending && ContentCache.getInstance().trendingContent != null
                    ) {
                        val listResponse = ContentCache.getInstance().trendingContent
                        val currentPage = listResponse.data.currentPage
                        val lastPage = listResponse.data.lastPage
                        if (currentPage < lastPage && AppUtils.isNetworkAvailable(activity)) {
                            isPageRequestPending = true
                            ApiCallManager.getInstance(activity).fetchTrendingContent(currentPage + 1, this)
                        }
                    }
                }
                // Only after this assignment does lastSelectedPage mean the selected position; an
                // exception above leaves the estimate in place.
                lastSelectedPage = tabPosition
            } catch (socketEx: Exception) {
                Logger.logException("TrendingFragment", socketEx)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Creates the player adapter and loads the cached or first page of content
     */
    private fun setupPlayerAdapter() {
        // Builds a fresh adapter each call. Cached items are shown directly; without them, page 1
        // is requested with the pager locked and the refresh spinner on, so the reply is handled
        // as a refresh by onItemsLoaded.
        try {
            playerAdapter = ContentListAdapter(activity, this)
            playerPager.setAdapter(playerAdapter)
            val contentCache = ContentCache.getInstance()
            // reloadPlayer relies on this branch: after a refresh reply it rebuilds from
            // ContentCache.contentItems whenever that list holds items.
            if (contentCache.contentItems != null && contentCache.contentItems.size > 0) {
                submitContentList(ArrayList<ContentListBean?>(contentCache.contentItems))
            } else {
                if (AppUtils.isNetworkAvailable(activity)) {
                    // Clearing the pending flag makes onItemsLoaded take the refresh path rather
                    // than appending.
                    isPageRequestPending = false
                    swipeRefreshLayout.isRefreshing = true
                    playerPager.isUserInputEnabled = false
                    prefs.tabCount = 1
                    if (ContentCache.getInstance().sessionKeywords != null && ContentCache.getInstance().sessionKeywords.size > 0) ContentCache.getInstance().sessionKeywords.clear()
                    ApiCallManager.getInstance(activity).fetchTrendingContent(1, this)
                    updateBlankState()
                } else {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.please_check_internet_connection)
                    )
                }
            }

            // Each call replaces the previous listener. It detaches the adapter when the pager
            // leaves the window.
            pagerAttachListener?.let { playerPager.removeOnAttachStateChangeListener(it) }
            playerPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // No action needed
                }

                override fun onViewDetachedFromWindow(view: View) {
                    try {
                        playerPager.setAdapter(null)
                    } catch (e: Exception) {
                        Logger.logException("TrendingFragment", e)
                    }
                }
            }.also { pagerAttachListener = it })
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Sets the follow flag on every loaded item whose userCode matches ignoring case. It only
     * changes the beans; no holder is rebound here.
     */
    fun updateFollowStatus(cpsCode: String, isFollow: Int) {
        try {
            if (playerAdapter != null) {
                val contentList = playerAdapter!!.getContentList()
                if (contentList == null || contentList.isEmpty()) return
                for (i in contentList.indices) {
                    val contentBean = contentList[i]
                    if (contentBean.userCode.equals(cpsCode, true)
                    ) run {
                        contentBean.isFollowUser = isFollow
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Same update as updateFollowStatus, applied to the item list kept in ContentCache instead of
     * the adapter's list.
     */
    fun updateInList(cpsCode: String, isFollow: Int) {
        try {
            if (ContentCache.getInstance().contentItems != null) {
                val contentList: MutableList<ContentListBean?> =
                    ContentCache.getInstance().contentItems
                for (i in contentList.indices) {
                    val contentBean = contentList[i]
                    if (contentBean!!.userCode.equals(cpsCode, true)) run {
                        contentBean.isFollowUser = isFollow
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Shows the full-screen loader for an end-of-list load; without network it also shows a toast
     * but leaves the loader on.
     */
    fun showLoaderOverlay() {
        try {
            loaderLayout.visibility = View.VISIBLE
            setLottieLoading(true)
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.showToast(
                    activity,
                    getString(R.string.please_check_internet_connection)
                )
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * On more pages it sends at most one request and leaves the loader on for onItemsLoaded to
     * hide. On the last page it clears isEndReached so the end can trigger again, hides the loader
     * and shows a toast.
     */
    private fun loadNextTrendingPage() {
        try {
            val listResponse = ContentCache.getInstance().trendingContent
            val currentPage = listResponse.data.currentPage
            val lastPage = listResponse.data.lastPage
            if (currentPage < lastPage) {
                if (!isPageRequestPending) {
                    isPageRequestPending = true
                    ApiCallManager.getInstance(activity).fetchTrendingContent(currentPage + 1, this)
                }
                return
            }
            isEndReached = false
            hideLoaderAndSpinner()
            AppUtils.showToast(activity, getString(R.string.that_all_folk))
        } catch (e: Exception) {
            // A missing cache response lands here and only hides the loader; isEndReached stays
            // set.
            hideLoaderAndSpinner()
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Undoes showLoaderOverlay; called before every page result is handled.
     */
    fun hideLoaderAndSpinner() {
        try {
            loaderLayout.visibility = View.GONE
            setLottieLoading(false)
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Initialize views
     *
     * @param rootView
     */
    private fun bindViews(rootView: View) {
        // Only Resources.NotFoundException is caught here; other failures reach the catch in
        // onViewCreated, which then skips setupPlayerAdapter and the steps after it.
        try {
            // The page lists are created before anything else because page callbacks and
            // collection handlers read them without checks.
            forwardPages = mutableListOf()
            requestedPages = mutableListOf()
            handler = Handler()
            loadAnimation = rootView.findViewById(R.id.load_animation)
            swipeRefreshLayout =
                rootView.findViewById(R.id.trending_swipe_refresh_layout)
            longPressLottie = rootView.findViewById(R.id.long_press_lottie)
            longPressTutorialLayout =
                rootView.findViewById(R.id.long_press_tutorial_parent)
            collectionContentLayout =
                rootView.findViewById(R.id.collectionContentLayout)
            twoBarLayout = rootView.findViewById(R.id.ll_two_bar)
            collectionRecycler = rootView.findViewById(R.id.recycler_collection_video)
            trendingLoadingLottie = rootView.findViewById(R.id.trending_loading_lottie)
            loaderLayout = rootView.findViewById(R.id.loader_layout)
            playerPager = rootView.findViewById(R.id.trendingVideoPager)
            blankStateLayout = rootView.findViewById(R.id.blank_state_layout)
            blankStateIcon = rootView.findViewById(R.id.blank_state_icon)
            blankStateHeader = rootView.findViewById(R.id.blank_state_header)
            blankStateDescription = rootView.findViewById(R.id.blank_state_description)
            blankStateRetry = rootView.findViewById(R.id.blank_state_retry)
            collectionLoadingLottie = rootView.findViewById(R.id.collection_loading_lottie)
            swipeHintLayout = rootView.findViewById(R.id.show_swipe_layout)
            topBarLayout = rootView.findViewById(R.id.constraint_top)
            tapText = rootView.findViewById(R.id.tap_txt)
            swipeLeftLottie = rootView.findViewById(R.id.swipe_left_image)
            swipeRightLottie = rootView.findViewById(R.id.swipe_right_image)

            collectionLoadingLottie.visibility = View.GONE
            blankStateLayout.visibility = View.GONE
            blankStateRetry.visibility = View.VISIBLE
            blankStateLayout.setBackgroundColor(requireActivity().resources.getColor(R.color.mainFragment_bg_color))
            blankStateHeader.setTextColor(requireActivity().resources.getColor(R.color.white))
            blankStateIcon.setImageResource(R.drawable.ic_no_internet)
            blankStateHeader.setText(R.string.oops)
            blankStateDescription.setText(R.string.something_is_not_right)

            // The feed scrolls vertically. Two off-screen pages on each side stay prepared, so a
            // neighbour's holder is usually available when selected.
            playerPager.orientation=ViewPager2.ORIENTATION_VERTICAL
            playerPager.registerOnPageChangeCallback(pageChangeCallback)
            playerPager.setOffscreenPageLimit(2)



            swipeRefreshLayout.setOnRefreshListener(this)
            blankStateRetry.setOnClickListener(this)
            // Taps on the two-bar view reach onClick, which hides the collection sheet.
            twoBarLayout!!.setOnClickListener(this)

            // Sets a 200 px peek height. The sheet can be hidden and starts hidden;
            // setBottomSheetExpanded(true) is what shows it.
            bottomSheetBehavior = BottomSheetBehavior.from(collectionContentLayout!!)
            bottomSheetBehavior!!.setPeekHeight(200)
            bottomSheetBehavior!!.setHideable(true)
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            bottomSheetBehavior!!.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.debug("TrendingFragment", "onStateChanged $newState")
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            Logger.debug("TrendingFragment", "BottomSheetBehavior.STATE_HIDDEN")
                            // Leaving the hidden state unlocked: pull to refresh is re-enabled,
                            // and the explicit setSwipeRefreshEnabled(true) enables it regardless
                            // of the argument passed just before.
                            restoreSwipeRefresh(false)
                            setBottomSheetExpanded(false)
                            setSwipeRefreshEnabled(true)
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            Logger.debug("TrendingFragment", "BottomSheetBehavior.STATE_EXPANDED")
                            // Pull to refresh stays off while the sheet is fully expanded and is
                            // re-enabled when it is hidden.
                            setSwipeRefreshEnabled(false)
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            Logger.debug("TrendingFragment", "BottomSheetBehavior.STATE_COLLAPSED")

                        }

                        BottomSheetBehavior.STATE_DRAGGING -> {
                            Logger.debug("TrendingFragment", "BottomSheetBehavior.STATE_DRAGGING")
                        }

                        BottomSheetBehavior.STATE_SETTLING -> {
                            Logger.debug("TrendingFragment", "BottomSheetBehavior.STATE_SETTLING")
                        }

                        else -> {}
                    }
                }
            })


            longPressTutorialLayout.setOnTouchListener(object : OnPlayerTouchListener(activity) {
                override fun onTap() {
                    super.onTap()
                    // A tap or long press on the tutorial overlay dismisses it and records the
                    // preference so it stays dismissed.
                    if (longPressTutorialLayout.visibility == View.VISIBLE) {
                        prefs.isLoginPromptShown = true
                        longPressTutorialLayout.setVisibility(View.GONE)
                    }
                }

                override fun onLongPress2() {
                    super.onLongPress2()
                    if (longPressTutorialLayout!!.visibility == View.VISIBLE) {
                        prefs.isLoginPromptShown = true
                        longPressTutorialLayout.setVisibility(View.GONE)
                        if (getPlayerAdapter() != null) {
                            try {
                                // After dismissing, the long press is passed on to the adapter for
                                // the current item's holder, if bound.
                                val activeHolder =
                                    (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                                        getCurrentPosition()
                                    )
                                if (activeHolder != null) {
                                    getPlayerAdapter()!!.onContentLongPressed(
                                        getPlayerAdapter()!!.getContentList().get(getCurrentPosition()),
                                        activeHolder as ContentListAdapter.ContentViewHolder
                                    )
                                }
                            } catch (e: Exception) {
                                Logger.logException("TrendingFragment", e)
                            }
                        }
                    }
                }
            })
            topBarLayout.setOnClickListener { view -> hideSwipeHint(view) }
        } catch (e: Resources.NotFoundException) {
            Logger.logException("TrendingFragment", e)
        }
    }

    private fun hideSwipeHint(view: View) {
        swipeHintLayout.visibility = View.GONE
    }

    /**
     * Enables or disables pull to refresh
     *
     * @param enabled
     */
    fun setSwipeRefreshEnabled(enabled: Boolean) {
        try {
            // A failure here is only logged at debug level, and the previous enabled state
            // remains.
            swipeRefreshLayout.isEnabled = enabled
        } catch (e: Exception) {
            Logger.debug("TrendingFragment", "enableSwipeRefresh")
        }
    }

    /**
     * Empty State
     *
     *
     */
    private fun updateEmptyState() {
        try {
            hideLoader()
            // Chooses between the pager and the blank state from the adapter's item count, hiding
            // the loader in both cases.
            if (playerAdapter != null && playerAdapter!!.getContentList().size > 0) {
                blankStateLayout.visibility = View.GONE
                playerPager.visibility = View.VISIBLE
            } else {
                playerPager.visibility = View.GONE
                blankStateLayout.visibility = View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    private fun fetchCollectionContent(currentId: String, startIndex: Int) {
        try {
            var startIndex = startIndex
            // Converts the item's sequence number to the page that contains it, so the first fetch
            // brings the page around the playing item rather than page 1.
            startIndex = PageNumberHelper.getPageNumber(startIndex)
            Logger.debug("TrendingFragment", " pageNumber $startIndex")
            if (AppUtils.isNetworkAvailable(activity)) {
                fetchCollectionPage(startIndex, currentId)
            } else {
                AppUtils.showToast(
                    activity,
                    getString(R.string.internet_not_detected)
                )
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun resetToCollectionStart(position: Int, holder: ContentListAdapter.ContentViewHolder) {
        Logger.debug("TrendingFragment", "onTouch left")
        try {
            if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                // Replaces the current feed slot with the collection's first loaded item and
                // rebinds the holder in place, leaving the pager position unchanged.
                playerAdapter!!.getContentList().set(holder.position, collectionAdapter!!.getVideoList()!![0])
                playerAdapter!!.recycleViewHolder(holder)
                playerAdapter!!.onViewHolderVisible(holder, playerAdapter!!.getContentList().get(holder.position))
                scrollToCollectionItem(0)
                requestedPages.clear()
                // requestedPages is cleared first so that page 1 can be asked for again even when
                // it was already fetched.
                fetchCollectionPage(1, collectionAdapter!!.getVideoList()!![0].collectionId)
                return
            }
            Logger.debug("TrendingFragment", "onTouch left null")
        } catch (e: Exception) {
            Logger.debug("TrendingFragment", e.toString())
        }
    }

    override fun onEmpty() {
        try {
            val listResponse = ContentCache.getInstance().trendingContent
            if (listResponse != null && listResponse.data != null) {
                // Marking the cache as on its last page makes the currentPage < lastPage checks in
                // onPlayerPageSelected and loadNextTrendingPage stop asking for more.
                listResponse.data.currentPage = listResponse.data.lastPage
            }
            isEndReached = false
            hideLoaderAndSpinner()
            playerPager.isUserInputEnabled = true
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            AppUtils.showToast(activity, getString(R.string.that_all_folk))
            VideoPlayerAnalytics.trackNoContentFound(requireActivity(), prefs.deviceId)
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onCollectionContentLoaded(collectionContentListResponse: CollectionContentListResponse?) {
        // Cleared first, even for an empty or null response, so the strip scroll listener can ask
        // again. The error callback clears it too.
        apiInFlight = false // reset for recyclerview scroll listener
        try {
            // Only a non-empty content list changes the strip or page bookkeeping. The small-strip
            // check further down still runs for an empty or null response.
            if (collectionContentListResponse?.data?.contentList != null && collectionContentListResponse.data?.contentList!!.size > 0) {
                collectionResponse = collectionContentListResponse
                var list = collectionContentListResponse.data?.contentList
                // Moves the loaded page from candidate to requested, so neither list offers it
                // again.
                requestedPages.add(collectionResponse!!.data?.currentPage!!)
                forwardPages.remove(collectionResponse!!.data?.currentPage!!)

                 // Queues both neighbours of the loaded page. A page-1 load queues 0 at the front
                 // and a last-page load queues lastPage + 1 at the end; the backward and forward
                 // paths each reject their out-of-range value.
                 if (collectionResponse!!.data?.currentPage!! <= collectionResponse!!.data?.lastPage!!) {
                     var forwardPage = collectionResponse!!.data?.currentPage!! + 1
                     var backwardPage = collectionResponse!!.data?.currentPage!! - 1
                     if (!forwardPages.contains(forwardPage) && !requestedPages.contains(forwardPage)) {
                         Logger.debug("TrendingFragment", "forwardPage $forwardPage")
                         forwardPages.add(forwardPage)
                     }
                     if (!forwardPages.contains(backwardPage) && !requestedPages.contains(backwardPage)) {
                         Logger.debug("TrendingFragment", "backwardPage $backwardPage")
                         forwardPages.add(0, backwardPage)
                     }
                 }
                // An empty strip takes the whole page as is; loading is then finished, so the
                // collection spinner is hidden.
                if (collectionAdapter != null && collectionAdapter!!.itemCount <= 0) {
                    collectionAdapter!!.addVideos(list!!)
                    restoreSwipeRefresh(true)
                    if (collectionLoadingLottie.visibility == View.VISIBLE) {
                        collectionLoadingLottie.visibility = View.GONE
                    }
                } else {
                    var newList = collectionContentListResponse.data?.contentList
                    if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null && collectionAdapter!!.getVideoList()!!.size > 0 && newList != null && newList.size > 0) {
                        // Direction is decided by sequence numbers. If the strip starts at 11 and
                        // the new page ends at 30, 11 < 30 and the page is appended. If the new
                        // page ends at 10, 11 < 10 fails and it is prepended.
                        if (collectionAdapter!!.getVideoList()!!.get(0).contentSequenceNo.toInt() < newList.get(newList.size.minus(1)).contentSequenceNo.toInt()) { // For forward collection loading
                            collectionAdapter!!.appendVideos(collectionContentListResponse.data?.contentList!!)
                        } else { // For backward collection loading
                            collectionAdapter!!.prependVideos(list!!)
                        }

                    } else {
                        collectionAdapter?.addVideos(collectionContentListResponse.data?.contentList)
                    }
                }

                // isPageLoading is cleared a second later, giving the strip time to take the new
                // items before onPlayerPageSelected syncs its selection again.
                val UiScopeManager = CoroutineScope(Dispatchers.Main)
                UiScopeManager.launch {
                    delay(1000)
                    setPageLoading(false)
                }
            }
            // With five or fewer strip items, the page next to the current one is requested for
            // pages 1 and 2 only. fetchCollectionPage drops pages already requested, so this does
            // not repeat.
            if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null && collectionAdapter!!.getVideoList()!!.size <= 5) {
                val currentBean = getCurrentPlayingBean()
                if (currentBean != null) {
                    val pageNumber = PageNumberHelper.getPageNumber(currentBean.contentSequenceNo.toInt())
                    when (pageNumber) {
                        1 -> fetchCollectionPage(2, currentBean.collectionId!!)
                        2 -> fetchCollectionPage(1, currentBean.collectionId!!)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun onSwipeLeft(position: Int, touchArea: SwipeDirection, holder: ContentListAdapter.ContentViewHolder) {
        Logger.debug("TrendingFragment", "onTouch left")
        try {
            if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                // Finds the playing item in the strip by id. If it is absent, currentIndex is -1
                // and previousIndex -2, so no swap happens.
                val currentIndex = collectionAdapter!!.getVideoList()!!.indexOfFirst {
                    it.get_id().equals(playerAdapter!!.getContentList().get(holder.position).get_id())
                }
                val previousIndex = currentIndex - 1
                // The pager position stays the same; only the content in its slot changes to the
                // previous collection item, and the strip highlight follows.
                if (previousIndex >= 0) {
                    playerAdapter!!.getContentList().set(holder.position, collectionAdapter!!.getVideoList()!![previousIndex])
                    playerAdapter!!.recycleViewHolder(holder)
                    playerAdapter!!.onViewHolderVisible(holder, playerAdapter!!.getContentList().get(holder.position))
                    scrollToCollectionItem(previousIndex)
                    // Near the start of the strip (index 3 or less) and past sequence number 5,
                    // the page before is requested. This check runs whether or not the swap
                    // happened.
                    if (currentIndex <= 3 && holder.contentBean!!.contentSequenceNo.toInt() > 5) {
                        loadPreviousPage(holder)
                    }
                    TrendingScreenEvents.trackCollectionSwipe(prefs.deviceId, holder.contentBean, "MainActivity", requireActivity())
                    return
                }
                if (currentIndex <= 3 && holder.contentBean!!.contentSequenceNo.toInt() > 5) {
                    loadPreviousPage(holder)
                }
                return
            }
            Logger.debug("TrendingFragment", "onTouch left null")
        } catch (e: Exception) {
            Logger.debug("TrendingFragment", e.toString())
        }
    }

    fun onSwipeRight(position: Int, right: SwipeDirection, holder: ContentListAdapter.ContentViewHolder) {
        Logger.debug("TrendingFragment", "onTouch right")
        try {
            if (holder.position < playerAdapter!!.getContentList().size) {
                if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                    // An id not found gives -1, which the increment turns into 0, so the first
                    // strip item is played.
                    var nextIndex = collectionAdapter!!.getVideoList()!!.indexOfFirst {
                        it.get_id().equals(playerAdapter!!.getContentList().get(holder.position).get_id())
                    }
                    // At the end of the strip no swap happens; the next collection page is
                    // requested instead.
                    nextIndex++
                    if (nextIndex < collectionAdapter!!.getVideoList()!!.size) {
                        playerAdapter!!.getContentList().set(holder.position, collectionAdapter!!.getVideoList()!![nextIndex])
                        playerAdapter!!.recycleViewHolder(holder)
                        playerAdapter!!.onViewHolderVisible(holder, playerAdapter!!.getContentList().get(holder.position))
                        scrollToCollectionItem(nextIndex)
                        TrendingScreenEvents.trackCollectionSwipe(prefs.deviceId, holder.contentBean, "MainActivity", requireActivity())
                        return
                    }
                    // Relies on the current holder being bound, because requestNextCollectionPage
                    // reads the playing bean when no forward candidate exists.
                    requestNextCollectionPage()
                    return
                }
            }
        } catch (e: Exception) {
            Logger.info("TrendingFragment", e.toString())
        }
    }

    /**
     * Clears apiInFlight and hides the loader. The failed page stays in requestedPages.
     */
    override fun onCollectionContentError(errMsg: String) {
        Logger.debug("TrendingFragment", "onFailureCollectionContent: $errMsg")
        apiInFlight = false
        if (collectionLoadingLottie.visibility == View.VISIBLE) {
            collectionLoadingLottie.visibility = View.GONE
        }
    }

    fun setBottomSheetExpanded(isExpanded: Boolean) {
        try {
            // Opening also starts the eight-second auto-hide countdown.
            if (isExpanded) {
                startCollectionTimer()
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                // isBottomSheetHidden is true while the sheet shows, so any visible sheet is
                // hidden; an already hidden sheet is left alone.
                if (isBottomSheetHidden()) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
                }
                restoreSwipeRefresh(false)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun isBottomSheetHidden(): Boolean {
        // Returns true for every state except STATE_HIDDEN, that is whenever the sheet shows in
        // any form; every caller branches on that meaning.
        return bottomSheetBehavior!!.getState() != BottomSheetBehavior.STATE_HIDDEN
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setScrollState(state: Int) {
        scrollState = state
    }

    fun getScrollState(): Int {
        return scrollState
    }

    fun setPageLoading(loading: Boolean) {
        isPageLoading = loading
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getPlayerAdapter(): ContentListAdapter? {
        return playerAdapter
    }

    fun getPageLoadRunnable(): Runnable {
        return pageLoadRunnable
    }

    fun isPlayerVisible(): Boolean {
        return isVisibleToUser
    }

    override fun onItemsLoaded(items: MutableList<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val contentListBean = items as MutableList<ContentListBean?>
        try {
            hideLoaderAndSpinner()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
        try {
            // A pending request means the items are the next page and are appended. Otherwise, if
            // the spinner is on, the reply is a refresh and the list is rebuilt after 500 ms. With
            // neither, the items are ignored.
            if (isPageRequestPending) {
                isPageRequestPending = false
                isEndReached = false
                submitContentList(contentListBean)
            } else if (swipeRefreshLayout.isRefreshing) {
                // after pull to refresh
                Handler().postDelayed({
                    // Rebuilds from ContentCache, not from the items passed in.
                    reloadPlayer()
                }, 500)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Submit the response to adapter
     *
     * @param contentDataList List to display
     */
    fun submitContentList(contentDataList: MutableList<ContentListBean?>?) {
        try {
            if (contentDataList != null && playerAdapter != null) {
                // The first batch replaces the adapter's list and later batches are appended. A
                // null list or missing adapter changes nothing, including the empty state.
                if (playerAdapter!!.getContentList().size <= 0) {
                    playerAdapter!!.setContentList(contentDataList)
                } else {
                    playerAdapter!!.appendContentList(contentDataList)
                    Logger.debug("TrendingFragment", "contentDataList size: " + contentDataList.size)
                }
                updateEmptyState()
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun setVisibleToUser(isVisible: Boolean) {
        try {
            this.isVisibleToUser = isVisible
            // Visibility drives both playback of the current holder and whether the user can swipe
            // pages.
            setPlayerPlaying(isVisible)
            setPagerInputEnabled(isVisible)
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun advanceToNextPlayer(): Boolean {
        var hasEnded = true
        try {
            // A visible sheet is hidden instead of advancing; the method then reports false.
            if (isBottomSheetHidden()) {
                setBottomSheetExpanded(false)
            } else {
                // At the last loaded item it returns true without moving, skipping the hasEnded =
                // false below; an exception also leaves true.
                if (currentPosition >= playerAdapter!!.getContentList().size - 1) {
                    return hasEnded
                }
                playerPager.setCurrentItem(currentPosition + 1)
            }
            hasEnded = false
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
        return hasEnded
    }

    fun isParentReady(): Boolean {
        return (parentFragment as HomeFragment).isBannerVisible()
    }

    fun releaseHolders() {
        try {
            if (playerAdapter?.getContentList() == null) {
                return
            }
            val size = playerAdapter!!.getContentList().size
            // Walks every adapter position, but only holders currently bound in the pager's
            // RecyclerView are stopped; each failure is logged and the loop goes on.
            for (i in 0 until size) {
                try {
                    val currentViewHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)
                    if (currentViewHolder == null || currentViewHolder !is ContentListAdapter.ContentViewHolder) {
                        continue
                    }
                    playerAdapter!!.stopVideoPlayer(currentViewHolder)
                } catch (e: Exception) {
                    Logger.logException("TrendingFragment", e)
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun scrollToCollectionItem(position: Int) {
        try {
            if (collectionAdapter == null || collectionAdapter!!.getItemCount() <= 0) {
                return
            }
            // Any strip selection change restarts the auto-hide countdown, keeping the sheet up
            // while the user interacts.
            startCollectionTimer()
            collectionAdapter!!.updateSelectedPosition(collectionRecycler, position)
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onRetry() {
        try {
            // Clears both loading flags so that later scrolling can request again, then unlocks
            // the pager and stops the spinner.
            isPageRequestPending = false
            isEndReached = false
            try {
                hideLoaderAndSpinner()
            } catch (e: Exception) {
                Logger.logException("TrendingFragment", e)
            }
            playerPager.setUserInputEnabled(true)
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.setRefreshing(false)
            }
            updateEmptyState()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun setPlayerPlaying(isTabVisible: Boolean) {
        try {
            // Acts only on the holder at currentPosition; if that page is not bound, nothing plays
            // or pauses.
            val currentViewHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentPosition)
            if (playerAdapter != null && currentViewHolder != null) {
                playerAdapter!!.setPlayerVisibility(isTabVisible, currentViewHolder as ContentListAdapter.ContentViewHolder)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun pauseCurrentPlayer() {
        try {
            if (playerAdapter != null) {
                try {
                    // Finds the holder at the pager's current item and asks the adapter to update
                    // its share count.
                    val holder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(playerPager.currentItem)
                    if (holder != null) {
                        playerAdapter!!.updateShareCount(holder as ContentListAdapter.ContentViewHolder)
                    }
                } catch (e: Exception) {
                    Logger.logException("TrendingFragment", e)
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }


    fun refreshParentFeed() {
        try {
            (parentFragment as HomeFragment).startAlarmTimer()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun notifyParentAction() {
        try {
            (parentFragment as HomeFragment).stopAlarmTimer()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun passToParent(value: String?) {
        try {
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).openScreen(value!!)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun moveToNextPage() {
        try {
            if (playerAdapter != null && playerPager.currentItem + 1 < playerAdapter!!.getItemCount()) {
                playerPager.setCurrentItem(playerPager.currentItem + 1)
            }
        } catch (e: Exception) {
            Logger.debug("TrendingFragment", "No next position")
        }
    }

    fun notifyParentPageChanged(position: Int) {
        try {
            if (parentFragment != null) {
                (parentFragment as HomeFragment).setBannerVisible(position)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Function to load fresh list of feed
     */
    private fun reloadPlayer() {
        swipeRefreshLayout.isRefreshing = false
        playerPager.isUserInputEnabled = true
        // The old list is emptied and the adapter notified before setupPlayerAdapter replaces the
        // adapter and fills it from the cache.
        playerAdapter!!.getContentList().clear()
        playerAdapter!!.notifyDataSetChanged()
        setupPlayerAdapter()
    }

    private fun startCollectionTimer() {
        try {
            // Any running countdown is cancelled first, so each call restarts the full eight
            // seconds, ticking every 1000 ms.
            cancelCollectionTimer()
            collectionTimer = object : CountDownTimer(8000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Logger.debug("TrendingFragment", "startTimerToHandleCollectionBottomSheet onTick $millisUntilFinished")
                }

                // Hides the bottom sheet when the countdown completes
                override fun onFinish() {
                    collapseBottomSheet()
                }
            }.start()
        } catch (e: Exception) {
            Logger.logError("TrendingFragment", "startTimer: ", e)
        }
    }

    fun collapseBottomSheet() {
        try {
            // Hides the sheet only from an open state; a collapsed or already hidden sheet is left
            // as it is.
            if (isBottomSheetOpen()) {
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Cancels the bottom sheet auto-hide countdown
     */
    private fun cancelCollectionTimer() {
        try {
            if (collectionTimer != null) {
                collectionTimer!!.cancel()
                collectionTimer = null
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onRefresh() {
        try {
            // Since isBottomSheetHidden means "showing", a refresh runs only when the sheet is
            // hidden; otherwise the spinner is stopped and swiping unlocked at once.
            if (!isBottomSheetHidden()) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    playerPager.isUserInputEnabled = false
                    // The home tab calls this too (HomeFragment.refreshTrending): its reply is shown as a pull's is.
                    swipeRefreshLayout.isRefreshing = true
                    if (ContentCache.getInstance().trendingContent != null) {
                        val listResponse = ContentCache.getInstance().trendingContent
                        val currentPage = listResponse.data.currentPage
                        val lastPage = listResponse.data.lastPage
                        // While more trending pages exist, a refresh asks for the next page rather
                        // than page 1 and records it in tabCount. isPageRequestPending is not set,
                        // so onItemsLoaded treats the reply as a refresh and rebuilds the list.
                        if (currentPage < lastPage && AppUtils.isNetworkAvailable(activity)) {
                            prefs.tabCount = currentPage + 1
                            ApiCallManager.getInstance(activity)
                                .fetchTrendingContent(currentPage + 1, this)
                            return
                        }
                        // Past the last page the feed restarts from page 1 and the session
                        // keywords are cleared.
                        prefs.tabCount = 1
                        if (ContentCache.getInstance().sessionKeywords != null && ContentCache.getInstance().sessionKeywords.size > 0) ContentCache.getInstance().sessionKeywords.clear()
                    } else {
                        prefs.tabCount = 1
                    }
                    ApiCallManager.getInstance(activity).fetchTrendingContent(1, this)
                } else {
                    playerPager.isUserInputEnabled = true
                    swipeRefreshLayout.isRefreshing = false
                    AppUtils.showToast(
                        activity,
                        getString(R.string.please_check_internet_connection)
                    )
                }
            } else {
                playerPager.isUserInputEnabled = true
                swipeRefreshLayout.isRefreshing = false
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e);
        }

    }

    /**
     * Update player while swiping
     *
     * @param position
     */
    fun updatePlayerHolder(position: Int) {
        try {
            // lastSelectedPage holds the estimated previous page here. Its holder is detached only
            // when it differs from the new position.
            val lastHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(lastSelectedPage)
            if (lastHolder != null && position != lastSelectedPage && lastHolder is ContentListAdapter.ContentViewHolder) {
                playerAdapter!!.detachViewHolder(lastHolder)
            }
            val currentHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
            if (currentHolder != null) {
                if (playerAdapter!!.getContentList().size > 0 && currentHolder is ContentListAdapter.ContentViewHolder) {
                    playerAdapter!!.onViewHolderVisible(currentHolder, playerAdapter!!.getContentList().get(position))
                }
            } else {
                // The new page's holder is not yet bound, so binding is tried once more after 500
                // ms on the pager's RecyclerView.
                Logger.debug("TrendingFragment", "currentViewHolder is null")
                (playerPager.getChildAt(0) as RecyclerView).postDelayed({ bindDelayedHolder(position) }, 500)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    private fun bindDelayedHolder(position: Int) {
        // The single retry; if the holder is still missing it only logs, and the page stays
        // unbound until the next selection or resume.
        val currentViewHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
        if (currentViewHolder != null) {
            if (playerAdapter!!.getContentList().size > 0 && currentViewHolder is ContentListAdapter.ContentViewHolder) {
                playerAdapter!!.onViewHolderVisible(currentViewHolder, playerAdapter!!.getContentList().get(position))
            }
        } else {
            Logger.debug("TrendingFragment", "currentViewHolder is still null")
        }
    }

    fun onCollectionScrolled(linearLayoutManager: LinearLayoutManager, collectionId: String) {
        try {
            val visibleItemCount = collectionRecycler.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
            Logger.debug("TrendingFragment", "totalItemCount $totalItemCount, visibleItemCount: $visibleItemCount, firstVisibleItem: $firstVisibleItem")
            // Records the largest strip size seen while a request is in flight.
            if (apiInFlight && totalItemCount > maxTotalItemCount) {
                maxTotalItemCount = totalItemCount
            }

            // Reset isCollectionEdge at the list boundary
            if (visibleItemCount == totalItemCount) {
                try {
                    val currentContentBean = getCurrentPlayingBean()
                    // When every strip item fits on screen and the collection holds more items
                    // than are loaded, no scroll can move toward the start. The edge flag is then
                    // derived instead: backward when the playing item's page equals the page of
                    // the strip's first item.
                    if (currentContentBean != null && totalItemCount < currentContentBean.getCollectionContentCount().toInt()) {
                        if (collectionAdapter != null &&
                            collectionAdapter!!.getVideoList() != null && !collectionAdapter!!.getVideoList()!!.isEmpty()) {
                                val currentInCollectionPage = PageNumberHelper.getPageNumber(currentContentBean.contentSequenceNo.toInt())
                                val adapterPage = PageNumberHelper.getPageNumber(collectionAdapter!!.getVideoList()!!.get(0).contentSequenceNo.toInt())
                                isCollectionEdge = currentInCollectionPage == adapterPage
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Nothing is requested while a fetch is in flight. With the edge flag set, first
            // positions 0 and from 3 upward request the backward candidate or page 1.
            if (!apiInFlight && (firstVisibleItem + LOAD_TRIGGER_OFFSET > 8 || firstVisibleItem == 0) && isCollectionEdge) {
                requestCollectionPage()
            } else if (!apiInFlight && (totalItemCount - visibleItemCount) <= (firstVisibleItem + PRELOAD_DISTANCE) && !isCollectionEdge) {
                requestNextCollectionPage()
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Plays the chosen collection item in the current player page
     *
     * @param contentBean
     * @param position
     */
    override fun onContentClicked(contentBean: ContentListBean?, position: Int) {
        try {
            if (playerAdapter != null) {
                // Assumes the current page's holder is bound; the cast throws otherwise and the
                // click is only logged.
                val holder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(playerPager.currentItem) as ContentListAdapter.ContentViewHolder
                playerAdapter!!.getContentList().set(holder.position, contentBean!!)
                playerAdapter!!.recycleViewHolder(holder)
                playerAdapter!!.onViewHolderVisible(holder, playerAdapter!!.getContentList().get(holder.position))
                scrollToCollectionItem(position)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Reloads the trending feed
     */
    fun fetchContentSwipe() {
        try {
            // Runs only with network, with the pager past its first item and the sheet hidden;
            // otherwise nothing happens, not even a spinner change.
            if (AppUtils.isNetworkAvailable(activity) && currentPosition > 0 && !isBottomSheetHidden()) {
                swipeRefreshLayout.isRefreshing = true
                playerPager.isUserInputEnabled = false
                if (ContentCache.getInstance().trendingContent != null) {
                    val listResponse = ContentCache.getInstance().trendingContent
                    val currentPage = listResponse.data.currentPage
                    val lastPage = listResponse.data.lastPage
                    if (currentPage < lastPage && AppUtils.isNetworkAvailable(activity)) {
                        prefs.tabCount = currentPage + 1
                        ApiCallManager.getInstance(activity).fetchTrendingContent(currentPage + 1, this)
                        return
                    }
                    prefs.tabCount = 1
                } else {
                    // Unlike onRefresh, session keywords are cleared here only when no trending
                    // response is cached.
                    if (ContentCache.getInstance().sessionKeywords != null && ContentCache.getInstance().sessionKeywords.size > 0) ContentCache.getInstance().sessionKeywords.clear()
                    prefs.tabCount = 1
                }
                ApiCallManager.getInstance(activity).fetchTrendingContent(1, this)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Open collection menu
     *
     * @param contentBean
     */
    fun openCollectionBottomSheet(contentBean: ContentListBean) {
        try {
            Logger.debug("TrendingFragment", "openCollectionTwoBarMenu  content Id: " + contentBean.get_id())
            Logger.debug("TrendingFragment", "openCollectionTwoBarMenu  Collection Id: " + contentBean.collectionId)
            Logger.debug("TrendingFragment", "openCollectionTwoBarMenu collectionContentCount: " + contentBean.collectionContentCount)
            Logger.debug("TrendingFragment", "openCollectionTwoBarMenu contentSequenceNo: " + contentBean.contentSequenceNo)

            // The sheet is expanded before the fetch. A page already in requestedPages is not
            // requested again, so the strip keeps what it has.
            setBottomSheetExpanded(true)
            currentCollectionId = contentBean.collectionId
            fetchCollectionContent(
                contentBean.collectionId,
                contentBean.contentSequenceNo.toInt()
            )
            // Uses the null-safe call, so nothing happens before setupCollectionRecycler has
            // created the adapter.
            collectionAdapter?.highlightCurrent()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun scrollToNextPlayerOnSwipeTop(){
        try {
            Logger.debug("TrendingFragment", "scrollToNextPlayerOnSwipeTop")
            playerAdapter?.let { adapter ->
                CoroutineScope(Dispatchers.Main).launch {
                    // The sheet is hidden first, and the pager moves 300 ms later with a smooth
                    // scroll, and only if a next item is loaded.
                    val behavior = bottomSheetBehavior ?: return@launch
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    delay(300)
                    if (getCurrentPosition() < adapter.getContentList().size - 1) {
                        playerPager.setCurrentItem(getCurrentPosition() + 1, true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Order matters: views and lists exist before the adapter can deliver pages, and
            // collectionAdapter stays null until setupCollectionRecycler runs last.
            prefs = Prefs(activity)
            bindViews(view)
            setupPlayerAdapter()
            subscribeCommentCount()
            setupCollectionRecycler()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    fun setupCollectionRecycler() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        collectionRecycler.layoutManager = layoutManager
        // The strip scrolls horizontally with a fixed size and dimension-based spacing between
        // items.
        collectionRecycler.setHasFixedSize(true)
        collectionRecycler.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))

        collectionAdapter = CollectionVideoAdapter(requireContext(), this, this)
        collectionRecycler.adapter = collectionAdapter

        collectionRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    Logger.debug("TrendingFragment", "onScrollStateChanged $newState")
                    // Settling after a fling restarts the auto-hide countdown. Each scroll that
                    // comes to rest checks whether another collection page is needed.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        startCollectionTimer()
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onCollectionScrolled(layoutManager, currentCollectionId)
                    }
                } catch (e: java.lang.Exception) {
                    Logger.debug("TrendingFragment", e.toString())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Recomputed on every scroll step: leftward movement selects backward loading,
                // while rightward or zero movement selects forward loading.
                isCollectionEdge = dx < 0
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug("TrendingFragment", "onDestroyView")
        // Only the view cache is cleared here; the page callback, subscription and holders are
        // released in onDestroy.
        clearViewCache()
    }

    /**
     * Clear all cached views
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun subscribeCommentCount() {
        try {
            // Comment count updates are delivered on the main thread, because the handler touches
            // views.
            disposables.add(ContentCache.getInstance().getPlayerCountSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createCommentObserver()));
        } catch (e: java.lang.Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Observer that updates the current player's comment count
     */
    fun createCommentObserver(): DisposableObserver<Any> {
        return object : DisposableObserver<Any>() {
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(commentCount: Any) {
                // Every emission is cast to PlayerCommentCountUpdateModel; errors and completion
                // are ignored.
                onCommentCount(commentCount as PlayerCommentCountUpdateModel);
            }
        }
    }

    private fun onCommentCount(comment: PlayerCommentCountUpdateModel) {
        try {
            val currentPlayerHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(getCurrentPosition())
            if (playerAdapter != null) {
                val position = getCurrentPosition()
                if (currentPlayerHolder != null) {
                    playerAdapter!!.updateCommentCount(playerAdapter!!.getContentList().get(position), currentPlayerHolder as ContentListAdapter.ContentViewHolder, comment)
                    // The cached item at the same position is updated only when its id matches the
                    // update's content id ignoring case, so a cache in a different order is left
                    // alone.
                    if (ContentCache.getInstance().contentItems != null && ContentCache.getInstance().contentItems.size >= position) {
                        if (ContentCache.getInstance().contentItems.get(position) != null && ContentCache.getInstance().contentItems.get(position).get_id()
                                .equals(comment.contentId, true)
                        ) {
                            ContentCache.getInstance().contentItems[position].commentCount = comment.commentCount
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    /**
     * Post autoscroll
     */
    fun nextPlayerIfAvailable() {
        try {
            // Advances by one when a next item is loaded; at the last item nothing happens.
            if (playerAdapter != null && currentPosition < playerAdapter!!.getContentList().size - 1) {
                playerPager.setCurrentItem(currentPosition + 1)
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onClick(v: View) {
        // Retry restarts the feed at page 1 exactly as the first load does: no pending flag,
        // spinner on, pager locked, session keywords cleared.
        if (v === blankStateRetry) {
            try {
                val loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.button_scale)
                blankStateRetry.startAnimation(loadAnimation)
                if (AppUtils.isNetworkAvailable(activity)) {
                    isPageRequestPending = false
                    swipeRefreshLayout.isRefreshing = true
                    playerPager.isUserInputEnabled = false
                    prefs.tabCount = 1
                    if (ContentCache.getInstance().sessionKeywords != null && ContentCache.getInstance().sessionKeywords.size > 0) ContentCache.getInstance().sessionKeywords.clear()
                    ApiCallManager.getInstance(activity).fetchTrendingContent(1, this)
                } else {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.please_check_internet_connection)
                    )
                }
            } catch (e: Resources.NotFoundException) {
                Logger.logException("TrendingFragment", e)
            }
        } else if (v == twoBarLayout) {
            // Either branch ends with a hidden sheet: an expanded sheet goes through
            // collapseBottomSheet, any other visible state through setBottomSheetExpanded(false).
            if (bottomSheetBehavior != null) {
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    collapseBottomSheet()
                } else {
                    setBottomSheetExpanded(false)
                }
            } else {
                setBottomSheetExpanded(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("TrendingFragment", "onDestroy")
        try {
            // Releases in reverse of setup: page callback, comment subscription, then any bound
            // players.
            playerPager.unregisterOnPageChangeCallback(pageChangeCallback)
            disposables.dispose()
            releaseHolders()
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 17 covers camera, audio and storage together. The settings dialog
            // appears when any of the four has no rationale to show; per Android, that is the case
            // after "don't ask again" as well as before the first request.
            17 -> try {
                if (!hasMediaPermissions) {
                    try {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) {
                            AppDialogUtils.showConsentDialog(activity,
                                getString(R.string.mandatory_permission),
                                getString(R.string.settings_permission),
                                getString(R.string.go_to_setting),
                                getString(R.string.cancel),
                                object : ItemActionCallback {
                                    override fun onRefresh() {
                                        try {
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            intent.data = Uri.fromParts("package", activity!!.packageName, null)
                                            // Opens this app's details screen in system settings
                                            // with request code 13 so the user can grant the
                                            // permissions there.
                                            startActivityForResult(intent, 13)
                                        } catch (e: java.lang.Exception) {
                                            Logger.logException("TrendingFragment", e)
                                        }
                                    }

                                    override fun onError() {}
                                })
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.logException("TrendingFragment", e)
                    }
                    // The outcome is recorded as "No" or "Yes" with the permissions from this
                    // request.
                    try {
                        activity?.let { PermissionAnalytics.trackPermissionsGranted(it, prefs.deviceId, "No", permissions, "Trending Screen") }
                    } catch (innerEx: java.lang.Exception) {
                        innerEx.printStackTrace()
                    }
                } else {
                    try {
                        activity?.let { PermissionAnalytics.trackPermissionsGranted(it, prefs.deviceId, "Yes", permissions, "Trending Screen") }
                    } catch (innerEx: java.lang.Exception) {
                        innerEx.printStackTrace()
                    }
                }
            } catch (e: java.lang.Exception) {
                Logger.logException("TrendingFragment", e)
            }

            2 -> {
                try {
                    // Request code 2 checks the storage permissions. If any is missing, the dialog
                    // may appear, "No" is recorded, and the method returns before any download.
                    if (!AppUtils.hasPermissions(activity, *AppConstants.storagePermissions)) {
                        try {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            ) {
                                AppDialogUtils.showConsentDialog(activity,
                                    getString(R.string.mandatory_permission),
                                    getString(R.string.settings_permission),
                                    getString(R.string.go_to_setting),
                                    getString(R.string.cancel),
                                    object : ItemActionCallback {
                                        override fun onRefresh() {
                                            try {
                                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                intent.data = Uri.fromParts("package", activity!!.packageName, null)
                                                startActivityForResult(intent, 13)
                                            } catch (e: java.lang.Exception) {
                                                Logger.logException("TrendingFragment", e)
                                            }
                                        }

                                        override fun onError() {}
                                    })
                            }
                        } catch (e: java.lang.Exception) {
                            Logger.logException("TrendingFragment", e)
                        }
                        try {
                            activity?.let { PermissionAnalytics.trackPermissionsGranted(it, prefs.deviceId, "No", permissions, "Trending Screen") }
                        } catch (innerEx: java.lang.Exception) {

                        }
                        return
                    }
                } catch (e: java.lang.Exception) {
                    Logger.logException("TrendingFragment", e)
                    return
                }
                try {
                    activity?.let { PermissionAnalytics.trackPermissionsGranted(it, prefs.deviceId, "Yes", permissions, "Trending Screen") }
                } catch (innerEx: java.lang.Exception) {

                }
                try {
                    // With storage granted and the first result granted, the item at
                    // currentPosition is downloaded.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) playerAdapter!!.downloadVideo(
                        activity,
                        playerAdapter!!.getContentList().get(currentPosition)
                    )
                } catch (e: java.lang.Exception) {
                    Logger.logException("TrendingFragment", e)
                }
            }
        }
    }

    /**
     * Requests a page of the collection unless it was already requested
     */
    private fun fetchCollectionPage(page: Int, collectionId: String) {
        // Drops repeated pages and empty ids. The page is marked requested before the call, so a
        // failed request stays marked until the list is cleared.
        if (!requestedPages.contains(page) && collectionId.length > 0) {
            requestedPages.add(page)
            apiInFlight  = true
            ApiCallManager.getInstance(context).fetchCollectionContent(collectionId, "", page, this)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("TrendingFragment", "onResume")
        try {
            // The swipe count starts over for each visible session and is reported in onPause.
            pendingEventCount = 0
            // Playback resumes only when the adapter reports no pending update; otherwise the
            // visibility flag keeps its earlier value.
            if (playerAdapter != null && !playerAdapter!!.hasPendingUpdate2()) {
                setVisibleToUser(true)
            }
            if (isVisibleToUser) {
                try {
                    // While visible, the current item's detail is opened again and the resume time
                    // is stored for the exit event.
                    if (playerAdapter != null && playerAdapter!!.getContentList() != null && currentPosition < playerAdapter!!.getContentList().size) {
                        playerAdapter!!.openContentDetail(
                            playerAdapter!!.getContentList().get(
                                currentPosition
                            )
                        )
                    }
                } catch (exc: Exception) {
                    Logger.logException("TrendingFragment", exc)
                }
                var ln = ""
                if (prefs.lastUserLanguage != null) ln = prefs.lastUserLanguage.get_id()
                activity?.let {
                    lastResumeTime = System.currentTimeMillis()
                    TrendingScreenEvents.trackPageVisit(
                        it, "Trending Screen",
                        prefs.deviceId,
                        prefs.userSessionId,
                        prefs.userCallbackUrl,
                        ln,
                        prefs.isAdsViewed,
                        "MainActivity"
                    )
                }
                AppUtils.sendAnalyticsEvent(
                    activity, "Page Visit", "", "", "",
                    "SCR_Trending", "start", "", "", "", "", "", "", "", "", "",
                    "131"
                )
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
        try {
            // Rebinds the current holder so it matches its list item after returning, whether or
            // not visibility changed.
            val currentViewHolder = (playerPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentPosition)
            if (playerAdapter != null && playerAdapter!!.getContentList().size > 0 && currentViewHolder != null) {
                playerAdapter!!.bindContent(currentViewHolder as ContentListAdapter.ContentViewHolder, playerAdapter!!.getContentList().get(currentPosition))
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("TrendingFragment", "onPause")
        try {
            // Pausing stops playback and swiping. Swipe counts and the page exit are then
            // reported, with failures swallowed.
            if (isVisibleToUser) {
                setVisibleToUser(false)
            }
            try {
                if (pendingEventCount > 0) {
                    VideoPlayerAnalytics.trackSwipeContentCount(requireContext(), prefs.deviceId, pendingEventCount)
                    pendingEventCount = 0
                }
                activity?.let {
                    TrendingScreenEvents.trackPageExit(
                        it, "Trending Screen",
                        prefs.deviceId,
                        lastResumeTime
                    )
                }
            } catch (exc: Exception) {
            }
            AppUtils.sendAnalyticsEvent(
                activity, "Page Visit", "", "", "",
                "SCR_Trending", "exit", "", "", "", "", "", "", "", "", "",
                "131"
            )
        } catch (ex: Exception) {
        }
        try {
            if (videoPlayer != null) {
                videoPlayer!!.stop()
                videoPlayer!!.release()
                swipeHintLayout.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            Logger.debug("TrendingFragment", e.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("TrendingFragment", "onStart")
        try {
            activity?.let {
                // Paired with the unregister call in onStop, so media button events are handled
                // only while the fragment is started.
                LocalBroadcastManager.getInstance(it)
                    .registerReceiver(mediaButtonReceiver, IntentFilter("MEDIA_BUTTON"))

            }
        } catch (ex: Exception) {

        }
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("TrendingFragment", "onStop")
        try {
            AppDialogUtils.dismissActiveDialog()
            // Players are stopped and any pending end-of-list load is cancelled, so no request
            // starts after stop.
            releaseHolders()
            handler.removeCallbacks(pageLoadRunnable)
            activity?.let {
                LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(
                        mediaButtonReceiver
                    )
            }
        } catch (e: Exception) {
            Logger.logException("TrendingFragment", e)
        }
    }

    companion object {
        /**
         * Used in onCollectionScrolled: a forward request fires when the items beyond the visible
         * ones number at most the first visible position plus 3.
         */
        private const val PRELOAD_DISTANCE  = 3
        /**
         * firstVisibleItem + 6 > 8 holds from position 3 upward; since 0 is also accepted, only
         * positions 1 and 2 fail the backward position test.
         */
        private const val LOAD_TRIGGER_OFFSET = 6

        /**
         * Creates the fragment with no arguments; all state is built in onViewCreated.
         */
        fun newInstance() = TrendingFragment()
    }

    private fun sendWatchEvent() {
        // Only when the last settled page equals the last selected one is the page a user watched
        // before swiping; its details are tracked and counted for onPause.
        if (scrolledPage == selectedPosition && playerAdapter != null) {
            val contentBean = playerAdapter!!.getContentList().get(selectedPosition)

            VideoPlayerAnalytics.trackSwipeContent(
                requireContext(), prefs.deviceId, contentBean.get_id(), contentBean.category, contentBean.subCategory,
                contentBean.contentDescription, contentBean.duration, contentBean.videoQuality,
                contentBean.exclusiveContentLevel, "TrendingFragment"
            )
            pendingEventCount++
        }
    }
}
