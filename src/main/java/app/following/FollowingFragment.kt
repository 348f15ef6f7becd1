/*
 * Shows a vertical ViewPager2 feed of videos from followed creators, and falls back to a list of
 * recommended users when the feed cache is empty. Feed pages arrive through ApiCallManager in
 * onFollowingContentLoaded, which applies a response only while isPagingRequest is set;
 * handlePageSelected and hideRunnable ask for the next page as the user nears or passes the end.
 * When the selected video belongs to a collection, a horizontal strip in a bottom sheet is filled
 * page by page through loadCollectionPage, with pageQueue and loadedPages tracking which pages are
 * pending or fetched, and the pager item is swapped in place as the user moves through the strip.
 * Lifecycle callbacks resume, pause and release players, and register a local media-button
 * receiver between onStart and onStop. setVisibleToUser gates selection handling, analytics and
 * playback.
 */
package app.following

import android.Manifest
import android.annotation.SuppressLint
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
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.adapters.CollectionVideoAdapter
import app.adapters.ContentListAdapter
import app.adapters.ContentListAdapter.ContentViewHolder
import app.adapters.FollowingRecommendedListAdapter
import app.analytics.FollowingPageEvents
import app.analytics.PermissionAnalytics
import app.analytics.TrendingScreenEvents
import app.analytics.VideoPlayerAnalytics
import app.callback.ContentListCallback
import app.callback.FollowingContentCallback
import app.callback.FollowingFlagCallback
import app.callback.IntCallback2
import app.callback.ItemActionCallback
import app.callback.SearchUserCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.FollowingFragmentBinding
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.PageNumberHelper
import app.util.SwipeDirection
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.PlayerCommentCountUpdateModel
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.FollowingContentResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment passes itself as the listener to ApiCallManager and to its adapters, so network
 * results and item events come back through the overridden callback methods below, all on the
 * instance's shared fields.
 */
class FollowingFragment : Fragment(R.layout.fragment_following), SearchUserCallback,
    IntCallback2, View.OnClickListener, FollowingFlagCallback, ContentListCallback,
    FollowingContentCallback {

    /**
     * Adapter behind the vertical pager. Its contentList is indexed by pager position, and
     * collection methods overwrite single entries in place when the user steps through a
     * collection.
     */
    private var playerAdapter: ContentListAdapter? = null
    /**
     * Pager position last taken by handlePageSelected. onResume, the comment observer and the
     * media-button receiver use it to find the live view holder.
     */
    private var currentPosition = 0
    /**
     * Changed only by setVisibleToUser. While false, handlePageSelected does nothing, the
     * media-button receiver ignores keys and onResume skips analytics and player resume.
     */
    private var isVisibleToUser = false
    private var prefs: Prefs? = null
    /**
     * True while a following-content page request is pending. It blocks new requests and decides
     * whether onFollowingContentLoaded applies a response.
     */
    private var isPagingRequest = false
    /**
     * Neighbouring position derived in handlePageSelected and read by playAtPosition to release
     * the previous player. The end of handlePageSelected overwrites it with the real position.
     */
    private var lastSelectedPage = 0
    /**
     * Set once a scroll past the last feed item has scheduled hideRunnable, so the runnable is not
     * posted again. Cleared by hideRunnable when there is no further page.
     */
    private var isPagingForward = false
    /**
     * Position from the last onPageScrolled report that had no offset at a non-zero position. It
     * is compared with expectedPage before a swipe is counted.
     */
    private var scrollPage = 0
    /**
     * Created in initViews on the main thread. It only runs hideRunnable, which onStop removes.
     */
    private var handler: Handler? = null
    private var recommendedAdapter: FollowingRecommendedListAdapter? = null
    /**
     * Last recommended-users response that had at least one user. Its currentPage and lastPage
     * drive the recommended list's prefetch.
     */
    private var recommendedResponse: RecommendedSearchUserResponse? = null
    /**
     * First visible row of the recommended list, saved when scrolling stops and restored in
     * onStart.
     */
    private var recyclerScrollPosition = 0


    /**
     * Largest item count seen while a request was in flight. It is only updated, never used in a
     * decision.
     */
    private var maxItemCount = 0
    /**
     * One flag shared by collection-strip paging and recommended-list paging. It is set before a
     * request and cleared by the success and error callbacks of both kinds of request.
     */
    private var isRequestInFlight = false

    /**
     * Allows the new-post button to show at most once between resumes.
     */
    private var newPostShown = false
    /**
     * Set in onResume while visible and passed to the exit event in onPause, which presumably uses
     * it to measure time on screen.
     */
    private var screenStartTime: Long = 0

    /**
     * Bound in onViewCreated before anything else runs. refreshCurrentPlayer checks isInitialized
     * because the parent may call it earlier.
     */
    lateinit var binding: FollowingFragmentBinding
    /**
     * Backing store for findCachedViewById. It is emptied in onDestroyView so that views from a
     * destroyed layout are not returned.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the comment-count subscription. It is cleared per view and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Number of rows before the end of the recommended list at which the next page is requested.
     */
    private val prefetchThreshold = 3

    /**
     * Blank-state views from initViews. updateBlankState shows them only when neither the feed nor
     * the recommended list has items.
     */
    private var blankStateLayout: ConstraintLayout? = null
    private var blankStateIcon: ImageView? = null
    private var blankStateHeader: TextView? = null
    private var blankStateDescription: TextView? = null
    private var collectionRecycler: RecyclerView? = null
    private var collectionLoadingLottie: LottieAnimationView? = null
    private var collectionContentLayout: ConstraintLayout? = null
    private var twoBarLayout: ConstraintLayout? = null

    /**
     * Last collection page that came back non-empty. Its lastPage bounds forward strip paging.
     */
    private var collectionResponse: CollectionContentListResponse? = null
    private var collectionAdapter: CollectionVideoAdapter? = null
    /**
     * Forward margin for the strip. Paging triggers when the unseen tail is no more than three
     * items past the first visible one.
     */
    private val collectionThreshold = 3
    /**
     * Added to the first visible strip index in the backward check against a threshold of 8.
     */
    private val collectionOffset = 6
    /**
     * Collection id of the item being shown. An empty string means the item is not in a
     * collection, and a change of value in handlePageSelected resets the strip and its page lists.
     */
    private var currentCollectionId = ""
    /**
     * Adjacent collection pages not yet requested. Index 0 holds the nearest earlier page and the
     * last index the next later page; backward and forward loaders read from opposite ends.
     */
    private var pageQueue: MutableList<Int>? = null
    /**
     * Every collection page requested or received for the current collection. loadCollectionPage
     * adds a page before the request goes out, so a page is requested at most once until the list
     * is cleared.
     */
    private var loadedPages: MutableList<Int>? = null
    /**
     * Direction of strip paging. The strip's onScrolled sets it from the sign of dx, and the
     * backward loaders set it to true; checkCollectionPaging uses it to pick the backward or
     * forward test.
     */
    private var isLoadingBackward = false
    /**
     * Behaviour of the collection sheet, created in initViews. Many methods dereference it with
     * !!, so they fail, and log, if initViews did not finish.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * While true, handlePageSelected does not move the strip selection. It is set when a strip
     * page is requested and cleared one second after a page arrives.
     */
    private var isAwaitingPage = false
    /**
     * Last ViewPager2 scroll state.
     */
    private var scrollState = ViewPager2.SCROLL_STATE_IDLE
    /**
     * Position most recently selected. reportVideoView counts a swipe only when scrollPage matches
     * it.
     */
    private var expectedPage = 0
    /**
     * Swipes counted by reportVideoView. onPause reports the count once and resets it, and
     * onResume also resets it.
     */
    private var viewCount: Int = 0
    /**
     * Keeps at most one detach listener on the pager at a time.
     */
    private var isPagerDetachListenerAdded = false

    /**
     * Setup order matters. initViews creates the page lists, handler and sheet that
     * setupPlayerAdapter and setupCollectionRecycler use. Because all steps share one try, a
     * failure in an earlier step skips the later ones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("FollowingFragment", "onViewCreated")
        // Bound outside the try so that binding is initialised even if setup throws.
        binding = FollowingFragmentBinding.bind(view)
        // Prefs is created before any step that reads the user id or the auto-scroll setting.
        try {
            prefs = Prefs(activity)
            initViews(view)
            setupPlayerAdapter()
            subscribeCommentUpdates()
            setupCollectionRecycler()
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }


    /**
     * Refreshes the recommended list and restores its saved scroll row, then registers the
     * media-button receiver. The receiver goes through LocalBroadcastManager, so only broadcasts
     * sent inside the app reach it, and onStop unregisters it.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        Logger.debug("FollowingFragment", "onStart")
        try {
            // The adapter exists only after setContentForFollowing has run, that is, when the feed
            // was empty.
            if (recommendedAdapter != null) {
                recommendedAdapter!!.notifyDataSetChanged()
                binding.followRecommendationRecycler.scrollToPosition(recyclerScrollPosition)
            }
            // Listens for the app-local "MEDIA_BUTTON" action that mBluetoothHeadSetReceiver
            // handles.
            activity?.let { ctx ->
                LocalBroadcastManager.getInstance(ctx).registerReceiver(
                    mBluetoothHeadSetReceiver,
                    IntentFilter("MEDIA_BUTTON")
                )
            }


        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Resets the per-resume counters. While visible, it sends visit analytics and resumes the
     * current item's content. It requests page 1 if the feed cache is empty, then resumes the
     * player in the current holder. Each stage has its own try, so one failure does not stop the
     * rest.
     */
    override fun onResume() {

        super.onResume()
        Logger.debug("FollowingFragment", "onResume")
        try {
            // Lets showNewPostButton show the button again after a resume.
            newPostShown = false
            viewCount = 0
            // Analytics and content resume run only when the parent has marked this page visible.
            if (isVisibleToUser) {
                val ctx = activity
                if (ctx != null) {
                    screenStartTime = System.currentTimeMillis()
                    FollowingPageEvents.trackFollowingPageVisit(ctx, prefs!!.getUserId(), "Trending")
                }
                AppUtils.sendEvent(
                    activity,
                    "Page Visit",
                    "",
                    "",
                    "",
                    "SCR_Following",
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
                    "131"
                )
                // The bounds check keeps an out-of-range currentPosition from reaching get().
                try {
                    val adapter = playerAdapter
                    if (adapter != null && adapter.contentList != null && currentPosition < adapter.contentList.size) {
                        adapter.onContentResumed(adapter.contentList.get(currentPosition))
                    }

                } catch (e: Exception) {
                    Logger.exception("FollowingFragment", e)
                }
            }
            try {
                // An empty cache means no feed is showing. Page 1 is requested and isPagingRequest
                // is set, otherwise onFollowingContentLoaded would drop the response.
                if (ContentCache.getInstance().getFollowingItems() == null || ContentCache.getInstance().getFollowingItems().size <= 0) {
                    ApiCallManager.getInstance(activity).fetchFollowingContent(1, this)
                    isPagingRequest = true
                    if (isVisibleToUser) {
                        // Assumes the parent is a HomeFragment. A failed cast is caught by the
                        // surrounding try.
                        val parent = parentFragment as HomeFragment
                        parent.setProgressVisible(false)
                    }
                }
            } catch (e: Exception) {
                Logger.exception("FollowingFragment", e)
            }
            try {
                // The pager's first child is its internal RecyclerView. A holder exists only for a
                // laid-out page, and a null holder skips the resume.
                val holder =
                    (binding.followingViewpager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                        currentPosition
                    )
                val adapter = playerAdapter
                // Only an empty list is guarded here. Any other failure, such as a stale position,
                // is logged by the catch.
                if (adapter != null && holder != null && adapter.contentList.size > 0) {
                    adapter.resumePlayer(
                        holder as ContentViewHolder,
                        adapter.contentList[currentPosition]
                    )
                }
            } catch (e: Exception) {
                Logger.exception("FollowingFragment", e)
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }


    /**
     * Pauses through setVisibleToUser(false), which also disables swipe, reports the swipe count
     * once, and sends the exit events with the start time taken in onResume.
     */
    override fun onPause() {
        super.onPause()
        Logger.debug("FollowingFragment", "onPause")
        try {
            // Marking the page invisible here also makes handlePageSelected and the media-button
            // receiver ignore events until the parent shows it again.
            if (isVisibleToUser) {
                setVisibleToUser(false)
            }
            // Sends the count only when at least one swipe happened, then zeroes it so it is not
            // reported twice.
            if (viewCount > 0) {
                val ctx = requireContext()
                VideoPlayerAnalytics.trackSwipeContentCount(ctx, prefs!!.getUserId(), viewCount)
                viewCount = 0
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
        // Runs in its own try so that exit analytics are still sent if the pause step failed.
        try {
            val ctx = activity
            if (ctx != null) {
                FollowingPageEvents.trackFollowingPageExit(ctx, prefs!!.getUserId(), screenStartTime)
            }
            AppUtils.sendEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                "SCR_Following",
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
                "131"
            )
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Dismisses any open dialog, releases every bound player, cancels a pending next-page runnable
     * and unregisters the receiver added in onStart.
     */
    override fun onStop() {
        super.onStop()
        Logger.debug("FollowingFragment", "onStop")
        try {
            // Dialogs opened for the current video would otherwise stay on screen over a stopped
            // page.
            AppDialogUtils.dismissActiveDialog()
            releaseAllPlayers()
            // Removing hideRunnable keeps a delayed next-page request or toast from firing while
            // the fragment is stopped.
            if (handler != null) {
                handler!!.removeCallbacks(hideRunnable)
            }
            activity?.let { ctx ->
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mBluetoothHeadSetReceiver)
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Drops cached views and the comment subscription when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug("FollowingFragment", "onDestroyView")
        clearFindViewByIdCache()
        // clear() disposes the current subscriptions but leaves the container usable, so a new
        // view can subscribe again.
        disposables.clear()
    }

    /**
     * Final teardown: unregisters the page callback added in initViews, disposes the container
     * permanently and releases players.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("FollowingFragment", "onDestroy")
        try {
            binding.followingViewpager.unregisterOnPageChangeCallback(pageChangeCallback)
            // After dispose(), RxJava disposes anything later added to this container at once.
            disposables.dispose()
            releaseAllPlayers()
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }
    /**
     * Handles two request codes. Code 2 is the storage request: the result is tracked in
     * analytics, and when the permissions are granted the adapter continues with the current item.
     * Code 17 is the camera, audio and storage request, where missing permissions may lead to a
     * settings prompt. Other codes fall through with no action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 2) {
            // For code 17, the prompt appears only if some permission is still missing.
            if (requestCode == 17) {
                try {
                    if (!hasAllPermissions()) {
                        // shouldShowRequestPermissionRationale returns false after the user has
                        // denied with "don't ask again". If any of the four returns false, the
                        // settings dialog is shown instead of asking again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO) || !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            AppDialogUtils.showConsentDialog(activity, getString(R.string.mandatory_permission), getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), object : ItemActionCallback {
                                override fun onRefresh() {
                                    try {
                                        // Opens the system app-details screen for this package so
                                        // the user can grant permissions by hand.
                                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        intent.data = Uri.fromParts("package", activity!!.packageName, null)
                                        // Request code 13 is not handled in this class.
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        Logger.exception("FollowingFragment", e)
                                    }
                                }
                                override fun onError() {}
                            })
                        }
                    }
                } catch (e: Exception) {
                    Logger.exception("FollowingFragment", e)
                }
            }
        } else {
            try {
                // Denied storage: may show the settings dialog, records "No" and returns before
                // the granted path below.
                if (!AppUtils.hasPermissions(activity, *AppConstants.STORAGE_PERMISSIONS)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppDialogUtils.showConsentDialog(activity, getString(R.string.mandatory_permission), getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), object : ItemActionCallback {
                            override fun onRefresh() {
                                try {
                                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    intent.data = Uri.fromParts("package", activity!!.packageName, null)
                                    startActivityForResult(intent, 13)
                                } catch (e: Exception) {
                                    Logger.exception("FollowingFragment", e)
                                }
                            }
                            override fun onError() {}
                        })
                    }
                    // An analytics failure is swallowed so that it cannot affect the permission
                    // flow.
                    try {
                        val ctx = activity
                        if (ctx != null) {
                            PermissionAnalytics.trackPermissionsGranted(ctx, prefs!!.getUserId(), "No", permissions, "FollowingFragment")
                        }
                    } catch (e: Exception) {
                    }
                    // Returning here keeps the "Yes" event and the adapter call below from running
                    // for a denied result.
                    return
                }
            } catch (e: Exception) {
                Logger.exception("FollowingFragment", e)
                return
            }
            // Reached only when every storage permission is held, so the event records "Yes".
            try {
                val ctx = activity
                if (ctx != null) {
                    PermissionAnalytics.trackPermissionsGranted(ctx, prefs!!.getUserId(), "Yes", permissions, "FollowingFragment")
                }
            } catch (e: Exception) {
            }
            // Runs only when the first result was granted. It hands the current item to the
            // adapter, and an empty list or a stale position ends in the catch.
            try {
                // Only the first result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    playerAdapter!!.onStoragePermissionGranted(activity, playerAdapter!!.contentList[currentPosition])
                }
            } catch (e: Exception) {
                Logger.exception("FollowingFragment", e)
            }
        }
    }

    /**
     * Clears the pending flag so later paging can request again, restores swipe that may have been
     * disabled, and hides the loader.
     */
    override fun onFollowingContentError() {
        isPagingRequest = false
        binding.followingViewpager.isUserInputEnabled = true
        hideLoader()
    }

    /**
     * After the server accepts the reset, it empties the pager, shows the loader and reloads page
     * 1. isPagingRequest is set so that onFollowingContentLoaded applies the response, and because
     * the response is page 1, the adapter is rebuilt from the cache.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onResetFlagSucceeded(response: ResetFollowingVideoUpdateFlagResponse?) {
        try {
            // Enable swipe
            binding.followingViewpager.isUserInputEnabled = true
            // Clearing and notifying before the request keeps old items from mixing with the new
            // first page.
            playerAdapter!!.contentList.clear()
            playerAdapter!!.notifyDataSetChanged()
            showLoadingState()
            // Without this flag the page-1 response would be ignored.
            isPagingRequest = true
            ApiCallManager.getInstance(activity)
                .fetchFollowingContent(1, this@FollowingFragment)
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    override fun onResetFlagError(errorMessage: String?) {
    }

    /**
     * Passes the value to the parent's banner, see forwardPositionToParent.
     */
    override fun onIntResult(viewPagerPosition: Int) {
        forwardPositionToParent(viewPagerPosition)
    }

    /**
     * Forward strip loader used by strip scrolling and by playNextInCollection. It starts from the
     * last entry in pageQueue, or from the page after the current item's page when the queue is
     * empty. It requests that page only if it is within lastPage and not already loaded. For
     * example, with a queue of [2, 5] and lastPage 4, page 5 is out of range and nothing is sent.
     */
    private fun loadNextCollectionPage() {
        try {

            var startFrom = 0
            // A non-empty queue already names the next unfetched page after the loaded range.
            if (!pageQueue.isNullOrEmpty()) {
                startFrom = pageQueue!!.last()
            } else {
                val cb = getCurrentPlayingBean()
                // Throws if no holder is bound at the current item, and the catch logs it.
                startFrom = PageNumberHelper.getPageNumber(cb!!.contentSequenceNo.toInt()) + 1
            }
            // Without a previous collection response there is no lastPage, so nothing is
            // requested.
            if (collectionResponse?.data != null) {
                val count = collectionResponse?.data?.lastPage!!
                if (startFrom <= count && !loadedPages!!.contains(startFrom)) {
                    isRequestInFlight = true
                    Logger.debug("FollowingFragment", "API call forward with page $startFrom")
                    // Keeps handlePageSelected from moving the strip selection until
                    // onCollectionContentLoaded clears the flag.
                    isAwaitingPage = true
                    loadCollectionPage(startFrom, currentCollectionId)
                }
            }

        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Forward loader for page selection. It picks the start page like loadNextCollectionPage, sets
     * the direction to forward and does not set isAwaitingPage. It has no try, so its exceptions
     * end in handlePageSelected's catch.
     */
    private fun loadNextCollectionPageOnSelect() {
        if (currentCollectionId != null) {
            var startFrom = 0
            if (!pageQueue.isNullOrEmpty()) {
                startFrom = pageQueue!!.last()
            } else {
                val cb = getCurrentPlayingBean()
                startFrom = PageNumberHelper.getPageNumber(cb!!.contentSequenceNo.toInt()) + 1
            }
            if (collectionResponse?.data != null) {
                val count = collectionResponse?.data?.lastPage!!
                if (startFrom <= count && !loadedPages!!.contains(startFrom)) {
                    isRequestInFlight = true
                    Logger.debug("FollowingFragment", "API call forward with page $startFrom in onPageSelceted")
                    // Forward direction makes checkCollectionPaging use the forward test on the
                    // next idle scroll.
                    isLoadingBackward = false
                    loadCollectionPage(startFrom, currentCollectionId)
                }
            }
        }
    }

    /**
     * Backward loader for page selection. It takes the earliest queued page and requests it if it
     * is at least 1 and not yet loaded.
     */
    private fun loadPreviousCollectionPageOnSelect(position: Int) {
        if (currentCollectionId != null) {
            // Indexing an empty queue throws, and handlePageSelected's catch logs it.
            val startFrom = pageQueue!![0]
            // Page 1 queues page 0 as its backward neighbour, and this check keeps page 0 from
            // being requested.
            if (collectionResponse?.data != null && startFrom >= 1) {
                if (!loadedPages!!.contains(startFrom)) {
                    isRequestInFlight = true
                    Logger.debug("FollowingFragment", "API call backward with page $startFrom in onPageSelceted")
                    isLoadingBackward = true
                    loadCollectionPage(startFrom, currentCollectionId)
                }
            }
        }
    }

    /**
     * Backward loader for playPreviousInCollection. It uses the front of pageQueue, or the page
     * before the holder's page when the queue is empty. With a queue of [2, 5] it picks 2. Unlike
     * the other backward loaders it checks ContentCache's collection content instead of
     * collectionResponse.
     */
    private fun loadPreviousCollectionPageFor(holder: ContentViewHolder) {
        // Set before the checks, so strip paging tests the backward direction even if no request
        // is made.
        isLoadingBackward = true
        var startFrom = 0
        if (!pageQueue.isNullOrEmpty()) {
            startFrom = pageQueue!![0]
        } else {
            val cb = holder.contentBean
            // The sequence number is mapped to a page by PageNumberHelper, and one is subtracted
            // to get the earlier page.
            startFrom = PageNumberHelper.getPageNumber(cb!!.contentSequenceNo.toInt()) - 1
        }
        // Keeps page 0 and negative pages from being requested.
        if (startFrom > 0) {
            val data = ContentCache.getInstance().getCollectionContent()
            if (data?.data != null && startFrom >= 1) {
                isRequestInFlight = true
                Logger.debug("FollowingFragment", "API call backward with page $startFrom")
                loadCollectionPage(startFrom, currentCollectionId)
            }
        }
    }

    /**
     * Requests the page holding a given sequence number, but only when the network is up;
     * otherwise it shows a toast. loadCollectionPage still skips the request if the page is
     * already in loadedPages.
     */
    private fun loadCollectionForSequence(id: String?, currentPage: Int) {
        try {
            // The helper converts a sequence number into a page number.
            val pageNumber = PageNumberHelper.getPageNumber(currentPage)
            Logger.debug("FollowingFragment", " pageNumber $pageNumber")
            // Without a network there is no request and no change to loadedPages, so the same page
            // can be retried later.
            if (AppUtils.isNetworkAvailable(activity)) {
                loadCollectionPage(pageNumber, id!!)
            } else {
                AppUtils.showToast(
                    activity,
                    getString(R.string.internet_not_detected)
                )
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Backward loader for strip scrolling. It starts from the earliest queued page, or from page 1
     * when the queue is empty. It requests that page if it is not loaded and sets isAwaitingPage.
     */
    private fun loadPreviousCollectionPage() {
        try {
            // The default of 1 means an empty queue can only lead to page 1, and
            // loadCollectionPage skips even that if page 1 is already loaded.
            var startFrom = 1
            if (!pageQueue.isNullOrEmpty()) {
                startFrom = pageQueue!![0]
            }
            // The lower bound drops page 0, which page 1 queues as its backward neighbour.
            if (collectionResponse?.data != null && startFrom >= 1) {
                if (!loadedPages!!.contains(startFrom)) {
                    isRequestInFlight = true
                    Logger.debug("FollowingFragment", "API call backward with page $startFrom")
                    isAwaitingPage = true
                    loadCollectionPage(startFrom, currentCollectionId)
                }
            }

        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Handles the new-post button and the sheet's two-bar handle. Pager selection also reaches
     * this through performClick, so every page change closes the sheet.
     */
    override fun onClick(v: View) {
        try {
            // Fades the button and asks the server to reset the new-post flag.
            // onResetFlagSucceeded then reloads the feed.
            if (v == binding.newPostButton) {
                fadeOut(binding.newPostButton)
                ApiCallManager.getInstance(activity).resetFollowingVideoUpdateFlag(this)
            } else if (v == twoBarLayout) {
                // Either branch leaves the sheet hidden. The expanded path relies on the sheet
                // callback's STATE_HIDDEN branch to restore orientation and paging.
                val behavior = bottomSheetBehavior
                if (behavior != null) {
                    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        hideCollectionSheet()
                    } else {
                        setCollectionSheetVisible(false)
                    }
                } else {
                    setCollectionSheetVisible(false)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Hides the sheet only when it is neither collapsed nor hidden. The auto-hide timer calls it,
     * so a sheet the user collapsed stays collapsed.
     */
    fun hideCollectionSheet() {
        try {
            if (isBottomSheetOpen()) {
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Creates the page lists and handler, finds the blank-state and collection views, sets up the
     * vertical pager and starts the sheet hidden. The listeners registered here route clicks to
     * onClick and page changes to pageChangeCallback.
     */
    private fun initViews(rootView: View) {
        try {

            // These lists must exist before any collection paging, since the loaders dereference
            // them with !!.
            pageQueue = ArrayList()
            loadedPages = ArrayList()
            // The no-argument Handler binds to the calling thread's looper, which here is the main
            // thread from onViewCreated.
            handler = Handler()
            blankStateLayout = rootView.findViewById(R.id.blank_state_layout)
            blankStateHeader = rootView.findViewById(R.id.blank_state_header)
            blankStateIcon = rootView.findViewById(R.id.blank_state_icon)
            blankStateDescription = rootView.findViewById(R.id.blank_state_description)
            collectionContentLayout = rootView.findViewById(R.id.collectionContentLayout)
            twoBarLayout = rootView.findViewById(R.id.ll_two_bar)
            collectionRecycler = rootView.findViewById(R.id.recycler_collection_video)
            collectionLoadingLottie = rootView.findViewById(R.id.collection_loading_lottie)
            // The collection loader and the new-post button start gone; the error callback and
            // fadeIn change them later.
            collectionLoadingLottie!!.visibility = View.GONE
            binding.newPostButton.visibility = View.GONE
            blankStateLayout!!.visibility = View.GONE
            val bgColor: Int = requireActivity().resources.getColor(R.color.mainFragment_bg_color)
            blankStateLayout!!.setBackgroundColor(bgColor)
            val textColor: Int = requireActivity().resources.getColor(R.color.white)
            blankStateHeader!!.setTextColor(textColor)
            blankStateIcon!!.setImageResource(R.drawable.ic_following_followers)
            blankStateHeader!!.setText(R.string.video_by_people_you_follow)
            blankStateDescription!!.setText(R.string.checkout_some_popular_creator_to_follow)
            // The feed scrolls vertically, and onCollectionSheetChanged(false) restores this
            // orientation.
            binding.followingViewpager.orientation = ViewPager2.ORIENTATION_VERTICAL
            binding.followingViewpager.registerOnPageChangeCallback(pageChangeCallback)
            // Keeps two pages on each side bound, which is why holders for neighbouring positions
            // can be found and released.
            binding.followingViewpager.offscreenPageLimit = 2
            binding.newPostButton.setOnClickListener(this)
            twoBarLayout!!.setOnClickListener(this)
            bottomSheetBehavior = BottomSheetBehavior.from(collectionContentLayout!!)
            // The peek height is in pixels.
            bottomSheetBehavior!!.peekHeight = 200
            bottomSheetBehavior!!.isHideable = true
            // Starting hidden means setCollectionSheetVisible(true) is the only way in code shown
            // here that the sheet expands.
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN

            // Only the hidden state does anything beyond logging.
            bottomSheetBehavior!!.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.debug("FollowingFragment", "onStateChanged $newState")
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            Logger.debug("FollowingFragment", "BottomSheetBehavior.STATE_DRAGGING")
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            Logger.debug("FollowingFragment", "BottomSheetBehavior.STATE_EXPANDED")
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            Logger.debug("FollowingFragment", "BottomSheetBehavior.STATE_COLLAPSED")
                        }

                        // Any route that hides the sheet, by drag, timer or click, restores
                        // orientation and parent paging here, then runs the hide path a second
                        // time; that is harmless because the sheet is already hidden.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            Logger.debug("FollowingFragment", "BottomSheetBehavior.STATE_HIDDEN")
                            onCollectionSheetChanged(false)
                            setCollectionSheetVisible(false)
                        }

                        BottomSheetBehavior.STATE_SETTLING -> {
                            Logger.debug("FollowingFragment", "BottomSheetBehavior.STATE_SETTLING")
                        }
                    }

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })

        } catch (e: Resources.NotFoundException) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Counts a collapsed sheet as visible. The !! throws before initViews has created the
     * behaviour.
     */
    fun isBottomSheetVisible(): Boolean {
        return bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Narrower than isBottomSheetVisible: expanded, dragging or settling count, collapsed and
     * hidden do not.
     */
    private fun isBottomSheetOpen(): Boolean {
        val bottomSheetState: Int = bottomSheetBehavior!!.state
        return (bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED
                && bottomSheetState != BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Builds a new pager adapter on every call, replacing the previous one. It fills the adapter
     * from a copy of the cached feed, or switches to the recommended-user view when the cache is
     * empty. The page-1 branch of onFollowingContentLoaded calls it, so the first page is shown
     * from ContentCache rather than from the response object.
     */
    private fun setupPlayerAdapter() {
        try {
            // A new adapter resets the pager's items and bound holders.
            this.playerAdapter =
                ContentListAdapter(
                    activity, this
                )
            binding.followingViewpager.adapter = playerAdapter
            if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                // Copying the cached list gives the adapter its own list, so in-place swaps in the
                // pager do not change the cache list itself.
                setPlayerViewData(ArrayList(ContentCache.getInstance().getFollowingItems()))
                binding.followingViewpager.visibility = View.VISIBLE
            } else {
                // An empty cache hides the pager and loads recommended users instead.
                setContentForFollowing()
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Applies a feed response only while isPagingRequest is set, then clears the flag. Page 1
     * rebuilds the adapter from the cache. Any later page may show the new-post button and is
     * appended. A response without data throws at currentPage, and the catch logs it.
     */
    override fun onFollowingContentLoaded(contentItems: FollowingContentResponse) {
        try {

            // The loader is hidden even for responses that are then ignored.
            hideLoader()
            if (isPagingRequest) {
                isPagingRequest = false
                // The parent's progress is made visible only when the response carries items.
                if (contentItems.data != null && contentItems.data.contentList != null && contentItems.data.contentList.size > 0) {
                    val parent = parentFragment as HomeFragment
                    parent.setProgressVisible(true)
                }
                // Page 1 means a fresh feed, so the adapter is rebuilt instead of appended to.
                if (contentItems.data.currentPage == 1) {
                    setupPlayerAdapter()

                } else {
                    // Only non-first pages can show the new-post button.
                    showNewPostButton(contentItems)
                    val itemsList = contentItems.data.contentList
                    setPlayerViewData(itemsList)
                }

            }



        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Fills an empty adapter or appends to a filled one, and shows the pager. An empty list with
     * an empty adapter switches to recommended users. For example, an adapter with 10 items and a
     * list of 10 ends with 20.
     */
    fun setPlayerViewData(itemsList: List<ContentListBean>) {
        try {
            if (playerAdapter != null && itemsList.size > 0) {
                hideLoader()
                binding.followingViewpager.visibility = View.VISIBLE
                // The first fill hands over the list instead of appending, so the adapter starts
                // exactly on this page.
                if (playerAdapter!!.itemCount <= 0) {
                    // The cast gives the adapter the caller's list object, so a list that cannot
                    // be changed would fail here and be logged.
                    playerAdapter!!.setContentList(itemsList as MutableList<ContentListBean>)
                } else {
                    playerAdapter!!.appendContentList(itemsList)
                }
            } else if (itemsList.size == 0) {
                // An empty page leaves a non-empty feed alone and replaces an empty one with
                // recommendations.
                if (playerAdapter != null) if (playerAdapter!!.itemCount == 0) {
                    setContentForFollowing()
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.debug("FollowingFragment", "setPlayerViewData: $e")
        }
    }

    /**
     * Clears the shared in-flight flag so the next idle strip scroll can try again, and hides the
     * loading animation. The failed page stays in loadedPages, so loadCollectionPage will not
     * request it again until the lists are cleared for a new collection.
     */
    override fun onCollectionContentError(errMsg: String) {
        Logger.debug("FollowingFragment", "onFailureCollectionContent: $errMsg")
        isRequestInFlight = false
        if (collectionLoadingLottie!!.visibility == View.VISIBLE) {
            collectionLoadingLottie!!.visibility = View.GONE
        }
    }
    /**
     * Applies a collection page. It records the page, updates the neighbour queue, and adds the
     * videos at the start or end of the strip. One second later it lets the strip follow pager
     * selection again. Afterwards, a strip of five or fewer videos pulls in page 1 or 2 around the
     * current item.
     */
    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {

        // Cleared before parsing so a malformed response cannot leave the flag set.
        isRequestInFlight = false
        try {
            // An empty page changes nothing above, but the small-strip check below still runs.
            if (response?.data?.contentList != null && response.data?.contentList!!.size > 0) {
                collectionResponse = response
                val content = response.data?.contentList
                // The page may already be listed from loadCollectionPage. Duplicates do not matter
                // because the list is only tested with contains.
                loadedPages!!.add(collectionResponse?.data?.currentPage!!)
                val currentPage = collectionResponse?.data?.currentPage!!
                // A received page is no longer pending.
                pageQueue!!.remove(currentPage)
                val count = collectionResponse?.data?.lastPage!!

                // Neighbours are queued only for a page within lastPage.
                if (currentPage <= count) {
                    val forwardPage = collectionResponse?.data?.currentPage!! + 1
                    val backwardPage = collectionResponse?.data?.currentPage!! - 1
                    // Each loaded page p leaves the queue and queues p + 1 at the end and p - 1 at
                    // the front, once each, unless already requested. Loading 3 and then 4 gives
                    // [2, 5]. Page 1 queues 0, so callers also check loadedPages and
                    // startFrom >= 1.
                    if (!pageQueue!!.contains(forwardPage) && !loadedPages!!.contains(forwardPage)) {
                        Logger.debug("FollowingFragment", "forwardPage $forwardPage")
                        pageQueue!!.add(forwardPage)
                    }
                    if (!pageQueue!!.contains(backwardPage) && !loadedPages!!.contains(backwardPage)) {
                        Logger.debug("FollowingFragment", "backwardPage $backwardPage")
                        pageQueue!!.add(0, backwardPage)
                    }
                }
                // The first page into an empty strip calls onCollectionSheetChanged(true).
                if (collectionAdapter != null && collectionAdapter!!.itemCount <= 0) {
                    collectionAdapter!!.addVideos(content!!)
                    onCollectionSheetChanged(true)
                } else {
                    // This branch also covers a missing adapter, in which case the let block does
                    // nothing.
                    val listToAdd = response.data?.contentList
                    collectionAdapter?.let { adapter ->
                        val existingVideos = adapter.getVideoList()
                        if (!existingVideos.isNullOrEmpty() && !listToAdd.isNullOrEmpty()) {
                            // Newer pages go after the current list, older pages before it
                            val existingFirstSequenceNo =
                                existingVideos[0].contentSequenceNo.toInt()
                            val newLastSequenceNo = listToAdd[listToAdd.size - 1].contentSequenceNo.toInt()
                            // Example: a strip starting at sequence 21 and a new page ending at 40
                            // gives 21 < 40, so the page is appended. A page holding 1 to 20 ends
                            // at 20, so it is prepended.
                            if (existingFirstSequenceNo < newLastSequenceNo) {
                                collectionAdapter!!.appendVideos(response.data?.contentList!!)
                            } else {
                                collectionAdapter!!.prependVideos(content!!)
                            }
                        } else {
                            adapter.addVideos(response.data?.contentList)
                        }
                    }
                }
                // After one second on the main thread, handlePageSelected may move the strip
                // selection again.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000) // Delay for 1 second
                    setAwaitingPage(false)
                }
            }
            // Runs for empty and non-empty responses alike.
            val adapter = collectionAdapter
            if (adapter != null) {
                val videos = adapter.getVideoList()
                // A strip of five or fewer videos is filled from the other of pages 1 and 2,
                // depending on which of them holds the current item. loadCollectionPage skips a
                // page already loaded.
                if (videos != null && videos.size <= 5) {
                    val currentBean = getCurrentPlayingBean()
                    if (currentBean != null) {
                        // Items on pages beyond 2 take neither branch.
                        when (PageNumberHelper.getPageNumber(currentBean.contentSequenceNo.toInt())) {
                            1 -> {
                                loadCollectionPage(2, currentBean.collectionId!!)
                            }

                            2 -> {
                                loadCollectionPage(1, currentBean.collectionId!!)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }


    }

    /**
     * The single place that sends collection requests. It marks the page loaded before the call,
     * so a repeated trigger does not request it twice. An empty id sends nothing.
     */
    private fun loadCollectionPage(pageNum: Int, id: String) {
        // The callers set isRequestInFlight themselves before this check.
        if (!loadedPages!!.contains(pageNum) && id.isNotEmpty()) {
            // Adding before the response arrives is what stops duplicates while a request is in
            // flight.
            loadedPages!!.add(pageNum)
            isRequestInFlight = true
            ApiCallManager.getInstance(context).fetchCollectionContent(id, "", pageNum, this)
        }
    }

    /**
     * Handles the app-local "MEDIA_BUTTON" broadcast by reading the "action.MEDIA_Button" extra.
     * Pause and play keys pause or play the current player, and next moves the pager. Each acts
     * only while the page is visible, after dismissing any open dialog.
     */
    private val mBluetoothHeadSetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Registration already filters on this action, so this check repeats the filter.
                if (intent.action == "MEDIA_BUTTON") {
                    // Matched by prefix, so "KEYCODE_MEDIA_PLAY_PAUSE" does not match the pause
                    // test but does match the play test below, and plays.
                    if (intent.getStringExtra("action.MEDIA_Button")
                            ?.startsWith("KEYCODE_MEDIA_PAUSE") == true
                    ) {
                        Logger.debug(
                            "FollowingFragment",
                            "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_PAUSE"
                        )
                        // Keys are ignored while the feed is not the visible page.
                        if (isUserVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            refreshCurrentPlayer(false)
                        }
                    } else if (intent.getStringExtra("action.MEDIA_Button")
                            ?.startsWith("KEYCODE_MEDIA_PLAY") == true
                    ) {
                        Logger.debug(
                            "FollowingFragment",
                            "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_PLAY"
                        )
                        // refreshCurrentPlayer(true) asks the adapter to play the current holder.
                        if (isUserVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            refreshCurrentPlayer(true)
                        }
                    } else if (intent.getStringExtra("action.MEDIA_Button")
                            ?.startsWith("KEYCODE_MEDIA_NEXT") == true
                    ) {
                        // Moves one item down the pager. On the last item it only shows a toast
                        // chosen by network state, and it does not request another page.
                        if (isUserVisible()) {
                            AppDialogUtils.dismissActiveDialog()
                            // With a list of 10 at position 9, the test 9 < 9 fails, so a toast is
                            // shown instead.
                            if (getCurrentPosition() < getPlayerAdapter()!!.contentList.size - 1) {
                                binding.followingViewpager.currentItem = getCurrentPosition() + 1
                            } else {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    AppUtils.showToast(
                                        getActivity(),
                                        getString(R.string.please_check_internet_connection)
                                    )
                                } else {
                                    AppUtils.showToast(getActivity(), getString(R.string.that_all_folk))
                                }
                            }
                        }
                        Logger.debug(
                            "FollowingFragment",
                            "bluetoothHeadSetReceiver onReceive: KEYCODE_MEDIA_NEXT"
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.exception("FollowingFragment", e)
            }
        }
    }
    /**
     * Pager listener registered in initViews and removed in onDestroy. It counts swipes, hands
     * selections to handlePageSelected, and triggers end-of-feed loading.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            try {
                // A drag that turns into settling counts as a swipe to a new video
                if (scrollState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
                    reportVideoView()
                }
                scrollState = state
            } catch (e: java.lang.Exception) {
                Logger.exception("FollowingFragment", e)
            }
        }

        // performClick goes through onClick, which hides the collection sheet before the new
        // position is handled.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            twoBarLayout!!.performClick()
            handlePageSelected(position)
        }

        // Detects the user pushing past the last item and posts hideRunnable after 100 ms to load
        // more or show a toast. A one-item feed is handled in the first branch, because its only
        // position is 0.
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            try {
                // The first branch takes position 0 or any report in mid-scroll. The else branch
                // takes a settled report at a non-zero position.
                if (position == 0 || positionOffset != 0f) {
                    val adapter = getPlayerAdapter()
                    if (adapter != null) {
                        // Only a feed of exactly one item can trigger here.
                        if ((adapter.contentList != null) && adapter.contentList.size == 1 && (position == adapter.itemCount - 1)) {
                            // The first qualifying report only arms the flag, and a later one
                            // posts the runnable. Removing before posting keeps one pending copy.
                            if (isPagingForward) {
                                handler!!.removeCallbacks(getHideRunnable())
                                handler!!.postDelayed(getHideRunnable(), 100)
                            }
                            isPagingForward = true
                        }
                    }
                } else {
                    Logger.debug(
                        "FollowingFragment",
                        "onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels"
                    )
                    val adapter = getPlayerAdapter()
                    // A settled report at the same position twice in a row, on the last item,
                    // posts the runnable once. isPagingForward blocks repeats until hideRunnable
                    // clears it. For example, with 10 items and two reports at 9, it posts.
                    if (adapter != null && scrollPage == position && adapter.itemCount > 0 && position == adapter.itemCount - 1 && !isPagingForward) {
                        isPagingForward = true
                        handler!!.postDelayed(getHideRunnable(), 100)
                    }
                    // Stored after the check so that the next report compares against this one.
                    scrollPage = position
                }
            } catch (e: java.lang.Exception) {
                Logger.exception("FollowingFragment", e)
            }
        }
    }

    // Loads the next page of following content, or tells the user there is nothing more
    private val hideRunnable: Runnable = Runnable {
        // Reads paging state from the cached feed response, not from the adapter.
        try {
            // Without a cached response the runnable goes straight to the end-of-feed toast.
            if (ContentCache.getInstance().getFollowingContent() != null) {
                val response = ContentCache.getInstance().getFollowingContent()
                val currentPage = response.data.currentPage
                // Example: cached page 2 of 5 requests page 3. Page 5 of 5 falls through to the
                // toast.
                if (currentPage < response.data.lastPage) {
                    // A request already pending blocks a duplicate, but the runnable still returns
                    // without a toast.
                    if (!isPagingRequest) {
                        isPagingRequest = true
                        ApiCallManager.getInstance(activity)
                            .fetchFollowingContent(currentPage + 1, this@FollowingFragment)
                    }
                    // isPagingForward stays set while more pages exist, so onPageScrolled does not
                    // post again.
                    return@Runnable
                }
            }
            // Cleared only once no further page is possible, so another push past the end can post
            // the runnable again.
            isPagingForward = false
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.showToast(activity, getString(R.string.please_check_internet_connection))
            } else {
                AppUtils.showToast(activity, getString(R.string.that_all_folk))
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Main selection handler, active only while visible. It records the position, moves the strip
     * selection unless a page is awaited, and resets or loads the collection strip. It then starts
     * the player, loads more strip pages near either end of the pager list, and requests the next
     * feed page near the end. The two stages have separate try blocks, so a collection error does
     * not stop feed paging.
     */
    fun handlePageSelected(position: Int) {
        // Invisible pages ignore selections, so currentPosition can lag until the page becomes
        // visible again.
        if (isVisibleToUser) {
            try {
                currentPosition = position
                expectedPage = position
                // While a requested strip page is pending, the strip keeps its selection.
                if (!isAwaitingPage) {
                    scrollCollectionTo(position)
                }

                // Gives the neighbour on the side the user came from. Moving from 3 to 4 gives 3,
                // moving from 5 to 4 gives 5, and the first selection at 0 gives 0. playAtPosition
                // then releases that neighbour.
                val lastPage: Int =     if (position == 0 && lastSelectedPage <= 0) position
                                        else if (position > lastSelectedPage) position - 1
                                        else position + 1

                // Written before playAtPosition, which reads it, and replaced with the real
                // position at the end.
                lastSelectedPage = lastPage
                Logger.debug(
                    "FollowingFragment",
                    "onPageSelected position:$position lastSelectedPage: $lastPage"
                )
                // A position outside the list throws here, skipping playback and collection
                // handling for this selection.
                val contentBean = playerAdapter!!.contentList[position]
                // Collection items keep parent paging off while shown.
                if (contentBean.isCollectionEnable == 1) {
                    setParentPagingEnabled(false)
                    val currentId = contentBean.collectionId
                    Logger.info("FollowingFragment", "isCollection - > ${contentBean.isCollectionEnable} currentId $currentId")
                    // Switching to another collection discards the old strip and page lists, then
                    // loads the page holding this item's sequence number.
                    if (currentCollectionId != currentId) {
                        // Both lists are cleared together, because a stale loadedPages entry would
                        // block its page for the new collection.
                        pageQueue!!.clear()
                        loadedPages!!.clear()
                        collectionAdapter!!.clearList()
                        currentCollectionId = contentBean.collectionId
                        loadCollectionForSequence(currentCollectionId, contentBean.contentSequenceNo.toInt())
                    }
                } else {
                    // A non-collection item empties the strip and page state, so the next
                    // collection item starts fresh.
                    currentCollectionId = ""
                    collectionAdapter!!.clearList()
                    pageQueue!!.clear()
                    loadedPages!!.clear()
                }
                // Runs after the collection bookkeeping so that the holder is set up with the
                // final list entry.
                playAtPosition(position)
                // Within a collection, a selection in pager positions 0 to 3 while moving up loads
                // the earlier strip page. A selection in the last four positions loads the next
                // one.
                if (currentCollectionId.isNotEmpty())
                {
                    // lastPage > currentPosition holds only when the position did not increase,
                    // because the forward case uses position - 1.
                    if (playerAdapter!!.contentList.size > 0 && position < 4 &&
                        lastPage > currentPosition && !isPagingRequest
                    ) {
                        loadPreviousCollectionPageOnSelect(position)
                    } else
                        if (playerAdapter!!.contentList.size > 0 && position > (playerAdapter!!.contentList.size - 5) && !isPagingRequest) {
                            loadNextCollectionPageOnSelect()
                        }
                }

            } catch (e: java.lang.Exception) {
                Logger.exception("FollowingFragment", e)
            }


            try {
                // Feed paging uses the same last-four window and the cached response's page
                // numbers. With 20 items at position 16 and cached page 2 of 5, page 3 is
                // requested.
                if (playerAdapter!!.contentList.size > 0 && position > (playerAdapter!!.contentList.size - 5) && !isPagingRequest && ContentCache.getInstance().getFollowingContent() != null) {
                    val cachedPageResp = ContentCache.getInstance().getFollowingContent()
                    val currentPage = cachedPageResp.data.currentPage
                    // On the last cached page nothing is requested here; hideRunnable handles the
                    // end of the feed.
                    if (currentPage < cachedPageResp.data.lastPage) {
                        isPagingRequest = true
                        ApiCallManager.getInstance(activity)
                            .fetchFollowingContent(currentPage + 1, this@FollowingFragment)
                    }
                }
                // Reached only if this second stage does not throw.
                lastSelectedPage = position
            } catch (e: Exception) {
                try {
                    Logger.exception("FollowingFragment", e)
                } catch (ex: Exception) {
                    Logger.exception("FollowingFragment", ex)
                }

            }
        }
    }

    /**
     * Stores visibility, then plays or pauses the current holder and enables or disables swipe to
     * match. onPause calls it with false.
     */
    fun setVisibleToUser(b: Boolean) {
        try {
            isVisibleToUser = b
            refreshCurrentPlayer(b)
            setSwipeEnabled(b)
        } catch (ex: Exception) {
            Logger.exception("FollowingFragment", ex)
        }
    }

    /**
     * Plays or pauses the holder at currentPosition through the adapter. It also keeps one detach
     * listener on the pager, which removes itself and clears the flag once the pager leaves the
     * window.
     */
    fun refreshCurrentPlayer(videoPlay: Boolean) {
        try {
            // The parent may call this before onViewCreated has bound the views, when touching
            // binding would throw.
            if (this::binding.isInitialized) {
                val viewPager = binding.followingViewpager
                try {
                    // A holder exists only for a laid-out page; otherwise nothing is paused or
                    // played.
                    val recyclerView = viewPager.getChildAt(0) as RecyclerView
                    val holder = recyclerView
                        .findViewHolderForAdapterPosition(currentPosition)
                    if (playerAdapter != null && holder != null) {
                        playerAdapter!!
                            .playerPause(videoPlay, holder as ContentViewHolder)
                    }
                } catch (e: Exception) {
                    Logger.exception("FollowingFragment", e)
                }
                // The flag keeps repeated calls from stacking listeners on the pager.
                if (!isPagerDetachListenerAdded) {
                    isPagerDetachListenerAdded = true
                    viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            // Removing itself and clearing the flag lets a later call add a new
                            // listener for a pager that is attached again.
                            viewPager.removeOnAttachStateChangeListener(this)
                            isPagerDetachListenerAdded = false
                        }
                    })
                }
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Turns user swiping of the pager on or off.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        try {
            // Any failure, such as binding not yet set, is swallowed without logging.
            binding.followingViewpager.isUserInputEnabled = enabled
        } catch (e: Exception) {
        }
    }

    /**
     * Runs at the end of a collection video. For the collection's last video by sequence number,
     * it hides the sheet, waits 500 ms and moves the pager on. Otherwise, while the strip index is
     * below the collection count minus one, it resumes or advances within the collection.
     */
    fun handleCollectionVideoEnd(
        contentViewHolder: ContentViewHolder,
        position: Int
    ) {

        try {
            val adapter = playerAdapter
            if (adapter != null) {
                // Finds where the holder's pager item sits in the loaded strip, or -1 if it is
                // absent.
                val list = collectionAdapter!!.getVideoList()!!
                val indexId = list.indexOfFirst {
                    it.get_id().equals(adapter.contentList[contentViewHolder.position].get_id())
                }
                // The playing video's sequence number is compared with the collection's total
                // count, so the last video is found wherever the loaded strip begins.
                if (adapter.contentList[position].contentSequenceNo.toInt() == adapter.contentList[position].collectionContentCount) {
                    Logger.info("FollowingFragment", " last item of collection")
                    // The coroutine hides the sheet first, so the pager moves only after the sheet
                    // has started closing.
                    CoroutineScope(Dispatchers.Main).launch {
                        bottomSheetBehavior?.let {
                            it.state = BottomSheetBehavior.STATE_HIDDEN
                            // The pager stays put when the current item is the last one in the
                            // feed.
                            delay(500)
                            if (getCurrentPosition() < adapter.contentList.size - 1) {
                                binding.followingViewpager.setCurrentItem(getCurrentPosition() + 1, true)
                            }
                        }
                    }
                    return
                }
                // Example: with a count of 10, a strip index of 4 continues, and -1 for a video
                // missing from the strip also continues.
                if (indexId < adapter.contentList[position].collectionContentCount - 1) {
                    Logger.info("FollowingFragment", "Playing next video of the collection")
                    resumeOrPlayNext(contentViewHolder)
                }

            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Called when the strip stops scrolling. After a leftward scroll it loads the earlier page
     * when the first visible item is near the start; otherwise it loads the next page when the end
     * is near. Nothing is requested while another request is in flight.
     */
    fun checkCollectionPaging(
        mLayoutManager: LinearLayoutManager,
        currentId: String
    ) {
        try {
            // The number of attached child views is used as the visible count.
            val visibleItemCount: Int = collectionRecycler!!.childCount
            val totalItemCount: Int = mLayoutManager.itemCount
            val firstVisibleItem: Int = mLayoutManager.findFirstVisibleItemPosition()
            // With collectionOffset 6, the backward test passes for a first visible index of 2 or
            // less.
            val thresholdForBackward = 8
            Logger.debug(
                "FollowingFragment",
                "totalItemCount $totalItemCount, visibleItemCount: $visibleItemCount, firstVisibleItem: $firstVisibleItem"
            )
            // Only updates the recorded maximum and takes no part in the decision below.
            if (isRequestInFlight && totalItemCount > maxItemCount) {
                maxItemCount = totalItemCount
            }
            // With offset 6 and threshold 8, the backward check holds when the first visible strip
            // item is at most 2. Forward: with 20 items, 5 visible and the first visible at
            // 12, 15 <= 15 loads the next page.
            if (!isRequestInFlight && (firstVisibleItem + collectionOffset <= thresholdForBackward || firstVisibleItem == 0) && isLoadingBackward) {
                loadPreviousCollectionPage()
            } else
                if (!isRequestInFlight && (totalItemCount - visibleItemCount) <= (firstVisibleItem + collectionThreshold) && !isLoadingBackward) {
                    loadNextCollectionPage()
                }

        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Continues a collection video. If the holder's collectionStories reports isPaused, it moves
     * to the next strip video; otherwise it resumes the current one.
     */
    private fun resumeOrPlayNext(holder: ContentViewHolder) {
        if (holder.collectionStories.isPaused) {
            playNextInCollection(holder.position, SwipeDirection.RIGHT, holder)
        } else {
            holder.collectionStories.resume()
        }
    }

    /**
     * Refreshes the holder at the pager's own currentItem, which may differ from currentPosition
     * while the page is invisible.
     */
    fun refreshCurrentHolder() {
        try {
            if (playerAdapter != null) {
                try {
                    val recyclerView =
                        binding.followingViewpager.getChildAt(0) as RecyclerView
                    // A page that is not laid out gives no holder and is skipped.
                    val holder =
                        recyclerView.findViewHolderForAdapterPosition(binding.followingViewpager.currentItem)
                    if (holder != null) playerAdapter!!.refreshHolder(holder as ContentViewHolder)
                } catch (e: java.lang.Exception) {
                    Logger.exception("FollowingFragment", e)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Called when a video finishes, except on the last pager item. With auto-scroll on, it
     * advances within the collection or moves the pager. With auto-scroll off, a collection item
     * stays put and other items do nothing.
     */
    fun onPlaybackFinished() {

        try {
            val adapter = playerAdapter
            // The last pager item takes no action, so there is no wrap-around.
            if (adapter != null && currentPosition < adapter.itemCount - 1) {
                val recyclerView =
                    binding.followingViewpager.getChildAt(0) as RecyclerView
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(binding.followingViewpager.currentItem)
                // The auto-scroll preference decides whether the feed moves on by itself.
                if (prefs!!.isAutoScrollEnabled()) {
                    // Requires a bound holder and a collection item. Other items fall through to
                    // moveToNextItem.
                    if (collectionAdapter != null && holder != null && (holder as ContentViewHolder).contentBean!!.isCollectionEnable == 1) {
                        var indexId = -1
                        val list: List<ContentListBean> = collectionAdapter!!.getVideoList()!!
                        for (i in list.indices) {
                            if (list[i].get_id().equals(playerAdapter!!.contentList[holder.position]
                                    .get_id())
                            ) {
                                indexId = i
                                break
                            }
                        }
                        // Example: a collection of 8 with the video at strip index 7 counts as the
                        // last, so the pager moves to the next feed item.
                        if (adapter.contentList[holder.position].collectionContentCount - 1 == indexId) {
                            binding.followingViewpager.currentItem = currentPosition + 1
                            return
                        }
                        if (holder.contentBean!!.isCollectionEnable == 1) {
                            resumeOrPlayNext(holder)
                            return
                        }
                    }
                    // Non-collection items advance the pager by one.
                    moveToNextItem()
                } else {
                    // With auto-scroll off, collection items never advance the pager.
                    if (collectionAdapter != null && holder != null && (holder as ContentViewHolder).contentBean!!.isCollectionEnable == 1) {
                        var indexId = -1
                        val list: List<ContentListBean> = collectionAdapter!!.getVideoList()!!
                        for (i in list.indices) {
                            if (list[i].get_id().equals(playerAdapter!!.contentList[holder.position]
                                    .get_id())
                            ) {
                                indexId = i
                                break
                            }
                        }
                        // Setting currentItem to the current position keeps the pager where it is.
                        if (adapter.contentList[holder.position].collectionContentCount - 1 == indexId) {
                            binding.followingViewpager.currentItem = currentPosition
                        }
                        // Returns for any collection item, so neither branch moves on.
                        return
                    }
                }
            }

        } catch (e: Exception) {
            AppUtils.logException("FollowingFragment", e)
        }
    }

    /**
     * Moves the pager one item down unless it is on the last one. The local named holder holds the
     * item count.
     */
    fun moveToNextItem() {
        try {
            val holder =
                playerAdapter!!.itemCount
            // With 10 items at 9, 10 < 10 fails and the pager stays.
            if (binding.followingViewpager.currentItem + 1 < holder) binding.followingViewpager.currentItem =
                binding.followingViewpager.currentItem + 1
        } catch (e: java.lang.Exception) {
            Logger.debug("FollowingFragment", "No next position")
        }
    }

    /**
     * Subscribes commentCountObserver to ContentCache's comment-count subject.
     */
    fun subscribeCommentUpdates() {
        try {
            // Updates are handled on the main thread because onNext touches views. The
            // subscription lives until onDestroyView clears it.
            disposables.add(
                ContentCache.getInstance().getCommentCountSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(commentCountObserver())
            )
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Builds the observer for comment-count updates. Each update refreshes the visible holder at
     * currentPosition and, when the cached item at that index has the same id, ignoring case,
     * copies the new count into it. Errors and completion are ignored, and an exception in onNext
     * is logged without ending the subscription.
     */
    fun commentCountObserver(): DisposableObserver<PlayerCommentCountUpdateModel> {
        return object : DisposableObserver<PlayerCommentCountUpdateModel>() {
            override fun onNext(comment: PlayerCommentCountUpdateModel) {
                try {
                    // Updates only the holder at currentPosition, whichever content the comment
                    // belongs to.
                    val holder = (binding.followingViewpager.getChildAt(0) as RecyclerView)
                        .findViewHolderForAdapterPosition(getCurrentPosition())
                    if (getPlayerAdapter() != null && holder != null) {
                        getPlayerAdapter()!!.updateCommentCount(
                            getPlayerAdapter()!!.contentList[getCurrentPosition()],
                            holder as ContentViewHolder,
                            comment
                        )

                        // This writes to ContentCache's getContentItems list, not to the
                        // following-items list the feed is built from.
                        val contentList = ContentCache.getInstance().getContentItems()
                        if (contentList != null && contentList.size >= getCurrentPosition() &&
                            contentList.get(getCurrentPosition()) != null &&
                            contentList.get(getCurrentPosition()).get_id()
                                .equals(comment.contentId, ignoreCase = true)
                        ) {
                            contentList.get(getCurrentPosition()).commentCount = comment.commentCount
                        }
                    }
                } catch (e: Exception) {
                    try {
                        Logger.exception("FollowingFragment", e)
                    } catch (ex: Exception) {
                        Logger.exception("FollowingFragment", ex)
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    /**
     * Releases the player of the neighbouring holder named by lastSelectedPage and starts the
     * player at position. If that page is not laid out yet, it tries once more after 500 ms and
     * checks the bounds again.
     */
    fun playAtPosition(position: Int) {

        try {
            // Both holders are looked up before anything is released, so the release cannot change
            // the second lookup.
            val prevViewHolder = (binding.followingViewpager.getChildAt(0) as RecyclerView)
                    .findViewHolderForAdapterPosition(lastSelectedPage)
            val currentViewHolder = (binding.followingViewpager.getChildAt(0) as RecyclerView)
                    .findViewHolderForAdapterPosition(position)
            // Selecting the same position again does not release its player.
            if (prevViewHolder != null && position != lastSelectedPage) {
                playerAdapter!!.releasePlayer2(prevViewHolder as ContentViewHolder)
            }
            val contentAdapter = playerAdapter
            // An empty list starts nothing.
            if (contentAdapter != null && contentAdapter.contentList.size > 0) {
                if (currentViewHolder != null) {
                    contentAdapter
                        .initVideoPlayer(
                            currentViewHolder as ContentViewHolder,
                            contentAdapter.contentList[position]
                        )
                } else {
                    // The retry closes over contentAdapter, so it uses the adapter present now
                    // even if setupPlayerAdapter replaces it meanwhile.
                    Logger.debug("FollowingFragment", "currentViewHolder is null")
                    (binding.followingViewpager.getChildAt(0) as RecyclerView).postDelayed({
                        // The page may have been laid out by now, so look its holder up again
                        val retryHolder = (binding.followingViewpager.getChildAt(0) as? RecyclerView)
                            ?.findViewHolderForAdapterPosition(position)
                        // The list may have shrunk during the delay, so the bound is checked
                        // again.
                        if (retryHolder != null && position < contentAdapter.contentList.size) {
                            contentAdapter.initVideoPlayer(
                                retryHolder as ContentViewHolder,
                                contentAdapter.contentList[position]
                            )
                        } else {
                            Logger.debug("FollowingFragment", "currentViewHolder is still null")
                        }
                    }, 500)
                }
            }
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Adds a page of recommended users. The first page gets a RecommendedTitle header at index 0,
     * and later pages are appended, so 10 users on the first page make 11 rows. The blank state is
     * then updated, and the shared in-flight flag is cleared so that prefetch can continue.
     */
    override fun onRecommendedUsersLoaded(recommendedSearchUserResponse: RecommendedSearchUserResponse) {
        try {
            isRequestInFlight = false
            hideLoader()
            // An empty page keeps the previous response, so prefetch still uses the earlier page
            // numbers.
            if (recommendedSearchUserResponse.data.userList != null && recommendedSearchUserResponse.data.userList.size > 0) {
                recommendedResponse = recommendedSearchUserResponse
                val adapter = recommendedAdapter
                if (adapter != null) {
                    // An empty adapter means this is the first page.
                    if (adapter.getItems().size <= 0) {
                        val resultList: MutableList<Any> = ArrayList<Any>(recommendedSearchUserResponse.data.userList)
                        resultList.add(0, RecommendedTitle())
                        adapter.setItems(resultList)
                    } else {
                        adapter.appendItems(ArrayList(recommendedSearchUserResponse.data.userList))
                    }
                }
            }
            updateBlankState()
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Clears the in-flight flag and shows the blank state if both lists are empty.
     */
    override fun onRecommendedUsersError(errorMsg: String) {
        isRequestInFlight = false
        updateBlankState()
    }

    /**
     * Cancels and forgets the timer so that a cancelled timer is not reused.
     */
    private fun cancelAutoHideTimer() {
        try {
            if (autoHideTimer != null) {
                autoHideTimer!!.cancel()
                autoHideTimer = null
            }
        } catch (ex: java.lang.Exception) {
            Logger.exception("FollowingFragment", ex)
        }
    }

    /**
     * At most one timer is live, because startAutoHideTimer cancels the old one first.
     */
    private var autoHideTimer: CountDownTimer? = null


    /**
     * Restarts an eight-second countdown that hides the sheet when it ends. Showing the sheet, a
     * settling strip scroll and strip selection all restart it, so each interaction postpones the
     * hiding.
     */
    private fun startAutoHideTimer() {
        try {
            cancelAutoHideTimer()
            // The one-second ticks do nothing, and only onFinish has an effect.
            autoHideTimer = object : CountDownTimer(8000, 1000) {
                override fun onTick(l: Long) {}
                override fun onFinish() {
                    this@FollowingFragment.hideCollectionSheet()
                }
            }.start()
        } catch (ex: java.lang.Exception) {
            Logger.error("FollowingFragment", "startTimer: ", ex)
        }
    }

    /**
     * Opens the collection sheet for an item and sets the current collection id. It requests the
     * page holding the item's sequence number, then highlights the current video. The page lists
     * are not cleared, so an already loaded page is not requested again.
     */
    fun openCollectionTwoBarMenu(contentBean: ContentListBean) {
        try {
            Logger.debug("FollowingFragment", "openCollectionTwoBarMenu  content Id: ${contentBean.get_id()}")
            Logger.debug("FollowingFragment", "openCollectionTwoBarMenu  Collection Id: ${contentBean.collectionId}")
            Logger.debug("FollowingFragment", "openCollectionTwoBarMenu collectionContentCount: ${contentBean.collectionContentCount}")
            Logger.debug("FollowingFragment", "openCollectionTwoBarMenu contentSequenceNo: ${contentBean.contentSequenceNo}")

            // Expanding also starts the auto-hide timer.
            setCollectionSheetVisible(true)
            currentCollectionId = contentBean.collectionId
            loadCollectionForSequence(
                contentBean.collectionId,
                contentBean.contentSequenceNo.toInt()
            )
            collectionAdapter?.highlightCurrent()
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Expanding starts the auto-hide timer. Hiding happens only if the sheet is not already
     * hidden, and orientation and parent paging are always reset.
     */
    fun setCollectionSheetVisible(show: Boolean) {
        try {
            if (show) {
                startAutoHideTimer()
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                // Skips a redundant state change, which would otherwise run the hidden callback
                // again.
                if (isBottomSheetVisible()) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
                }
                // Runs even for a sheet that is already hidden.
                onCollectionSheetChanged(false)
            }

        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Sets up the horizontal collection strip. Idle scrolls trigger paging checks, settling
     * scrolls restart the auto-hide timer, and each scroll records its direction in
     * isLoadingBackward.
     */
    fun setupCollectionRecycler() {

        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        collectionRecycler!!.setLayoutManager(mLayoutManager)
        collectionRecycler!!.setHasFixedSize(true)
        collectionRecycler!!.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
        // The fragment is passed as two of the adapter's collaborators; the strip's clicks come
        // back through onContentClicked.
        collectionAdapter = CollectionVideoAdapter(requireContext(), this, this)
        collectionRecycler!!.setAdapter(collectionAdapter)
        collectionRecycler!!
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    try {
                        Logger.debug("FollowingFragment", "onScrollStateChanged $newState")
                        // Settling comes from a fling, so the sheet stays open while the strip is
                        // being browsed.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            startAutoHideTimer()
                        }
                        // Paging is checked only once scrolling has stopped, not on every frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            checkCollectionPaging(mLayoutManager, currentCollectionId)
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.debug("FollowingFragment", e.toString())
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A scroll toward the start gives dx < 0 and selects the backward test for the
                    // next idle check.
                    isLoadingBackward = dx < 0
                }

            })
             }

    /**
     * Looks up views under the fragment's root and caches only views that were found. Before the
     * view exists it returns null without caching.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    /**
     * Called from onDestroyView so a new view does not get stale references.
     */
    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getPlayerAdapter(): ContentListAdapter? {
        return playerAdapter
    }

    /**
     * Reports the parent's banner visibility. It assumes a HomeFragment parent and throws
     * otherwise.
     */
    fun isActiveInParent(): Boolean {
        val parent = parentFragment as HomeFragment
        return parent.isBannerVisible()
    }

    /**
     * Marks every cached feed item by this user code, ignoring case, with the new follow state,
     * and reloads page 1 when a cached feed exists. The background follow update is queued in
     * every case.
     */
    fun onFollowStatusChanged(user: String?, isUserFollowed: Int) {
        try {
            if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                val items =
                    ContentCache.getInstance().getFollowingItems()
                // Changes the cached objects directly; the adapter holds a copy of the list.
                for (i in items.indices) {
                    if (items[i].userCode.equals(user, ignoreCase = true)) {
                        items[i].isFollowUser = isUserFollowed
                    }
                }
                // Refetches page 1 only when a cached feed exists. isPagingRequest makes
                // onFollowingContentLoaded rebuild the feed from that response.
                ApiCallManager.getInstance(activity).fetchFollowingContent(1, this@FollowingFragment)
                isPagingRequest = true
            }
            // Queued whether or not a cached feed exists.
            enqueueFollowUpdateWork(user, isUserFollowed)
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }



    /**
     * Always returns the same instance, so removeCallbacks in onStop and onPageScrolled can match
     * what was posted.
     */
    fun getHideRunnable(): Runnable {
        return hideRunnable
    }

    private fun showLoadingState() {
        // Throws when there is no adapter; callers catch it
        if (playerAdapter == null && playerAdapter!!.itemCount != 0) {
            hideLoader()
            return
        }
        // Showing the loader hides the blank state.
        binding.loadAnimation.visibility = View.VISIBLE
        blankStateLayout!!.visibility = View.GONE
    }

    /**
     * Hides the loader only; the blank state is managed by updateBlankState.
     */
    private fun hideLoader() {
        binding.loadAnimation.visibility = View.GONE
    }

    /**
     * Shows the blank state only when both the feed and the recommended list are empty, and always
     * hides the loader.
     */
    private fun updateBlankState() {
        try {
            // Feed items take priority over the blank state.
            if (playerAdapter != null && playerAdapter!!.itemCount > 0) {
                blankStateLayout!!.visibility = View.GONE
            } else {
                if (recommendedAdapter != null && recommendedAdapter!!.getItemCount() > 0) {
                    blankStateLayout!!.visibility = View.GONE
                } else {
                    blankStateLayout!!.visibility = View.VISIBLE
                }
            }
            hideLoader()
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Hides the pager and shows the recommended-users list with a new adapter, requests the first
     * page and shows the loader. The scroll listener saves the first visible row when idle and
     * prefetches further pages. Detaching the list drops its adapter.
     */
    private fun setContentForFollowing() {
        Logger.debug("FollowingFragment", "setContentForFollowing")
        try {
            binding.followingViewpager.visibility = View.GONE
            binding.recommendedFollowUserRoot.visibility = View.VISIBLE
            // The listeners below close over this layout manager.
            val mLayoutManager: LinearLayoutManager = LinearLayoutManager(this.activity)
            binding.followRecommendationRecycler.setLayoutManager(mLayoutManager)
            // A new adapter on each call means earlier recommended rows are discarded.
            recommendedAdapter =
                FollowingRecommendedListAdapter(this.activity, this)
            binding.followRecommendationRecycler.setAdapter(recommendedAdapter)
            // The result arrives in onRecommendedUsersLoaded or onRecommendedUsersError.
            ApiCallManager.getInstance(this.activity).fetchRecommendedSearchUsers(1, this)
            showLoadingState()
            binding.followRecommendationRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle position is stored; onStart restores it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            recyclerScrollPosition = mLayoutManager.findFirstVisibleItemPosition()
                        } catch (e: java.lang.Exception) {
                            Logger.exception("FollowingFragment", e)
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val visibleItemCount: Int = binding.followRecommendationRecycler.childCount
                        val totalItemCount: Int = mLayoutManager.itemCount
                        val firstVisibleItem: Int = mLayoutManager.findFirstVisibleItemPosition()
                        if (isRequestInFlight && totalItemCount > maxItemCount) {
                            maxItemCount = totalItemCount
                        }
                        // Example: 30 rows, 8 visible and the first visible at 19 gives 22 <= 22,
                        // which triggers a request for the next page.
                        if (!isRequestInFlight && (totalItemCount - visibleItemCount) <= (firstVisibleItem + prefetchThreshold) && recommendedResponse != null) {
                            // Stops at the last page reported by the previous response.
                            if (recommendedResponse!!.data.currentPage < recommendedResponse!!.data.lastPage) {
                                isRequestInFlight = true
                                ApiCallManager.getInstance(activity)
                                    .fetchRecommendedSearchUsers(
                                        recommendedResponse!!.data.currentPage + 1,
                                        this@FollowingFragment
                                    )
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.exception("FollowingFragment", e)
                    }
                }
            })
            // Dropping the adapter on detach lets the list release its rows with the view.
            binding.followRecommendationRecycler.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    try {
                        binding.followRecommendationRecycler.adapter = null
                    } catch (e: java.lang.Exception) {
                        Logger.exception("FollowingFragment", e)
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Counts a swipe and reports the video at expectedPage, but only when the last settled scroll
     * position equals it. It is called on the change from dragging to settling.
     */
    private fun reportVideoView() {
        // A mismatch means the last settled report was for another page, so no swipe is counted.
        if (scrollPage == expectedPage) {
            val adapter = playerAdapter
            if (adapter != null) {
                val data = adapter.contentList[expectedPage]
                val ctx = requireContext()
                VideoPlayerAnalytics.trackSwipeContent(
                    ctx,
                    prefs!!.getUserId(),
                    data.get_id(),
                    data.category,
                    data.subCategory,
                    data.contentDescription,
                    data.duration,
                    data.videoQuality,
                    data.exclusiveContentLevel,
                    "FollowingFragment"
                )
                // Reported in total and reset in onPause.
                viewCount++
            }
        }
    }

    /**
     * Cleared one second after a collection page arrives, which lets handlePageSelected move the
     * strip selection again.
     */
    fun setAwaitingPage(b: Boolean) {
        isAwaitingPage = b
    }

    /**
     * Hides the sheet, waits 300 ms, then moves the pager to the next item unless it is on the
     * last one.
     */
    fun playNextAfterSheetHidden() {
        try {
            // Without an adapter nothing happens, not even the hide.
            val adapter = playerAdapter ?: return

            CoroutineScope(Dispatchers.Main).launch {

                val behavior = bottomSheetBehavior ?: return@launch
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                // The delay lets the sheet start closing before the page changes.
                delay(300)
                if (getCurrentPosition() < adapter.contentList.size - 1) {
                    binding.followingViewpager.setCurrentItem(getCurrentPosition() + 1, true)
                }
            }
        } catch (ex: java.lang.Exception) {
            Logger.exception("FollowingFragment", ex)
        }
    }

    fun setParentPagingEnabled(enablePaging: Boolean) {
    }

    /**
     * true is passed when the strip gets its first page, and false whenever the sheet hides.
     */
    fun onCollectionSheetChanged(isEmpty: Boolean) {
        try {
            if (isEmpty) {
                setParentPagingEnabled(false)
            } else {
                // Puts the pager back to vertical scrolling when the sheet closes.
                binding.followingViewpager.orientation = ViewPager2.ORIENTATION_VERTICAL
                setParentPagingEnabled(true)
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    fun isUserVisible(): Boolean {
        return isVisibleToUser
    }


    /**
     * Passes the value to the parent's banner setter, and does nothing when there is no parent.
     */
    fun forwardPositionToParent(connectionState: Int) {
        try {
            if (parentFragment != null) {
                val parent = parentFragment as HomeFragment
                parent.setBannerVisible(connectionState)
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Starts the parent's alarm timer. A parent other than a HomeFragment throws, and the error is
     * logged.
     */
    fun requestParentAction() {
        try {
            val parent = parentFragment as HomeFragment
            parent.startAlarmTimer()
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Stops the parent's alarm timer, the counterpart of requestParentAction.
     */
    fun forwardParentCallback() {
        try {
            val parent = parentFragment as HomeFragment
            parent.stopAlarmTimer()
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Returns the content bean of the holder at the pager's currentItem, or null when that page is
     * not laid out. The !! throws once the view is gone.
     */
    fun getCurrentPlayingBean(): ContentListBean? {
        // The pager is found through the view cache, not through binding.
        val vg = (findCachedViewById(R.id.followingViewpager) as ViewPager2?)!!.getChildAt(0) as RecyclerView
        val contentViewHolder = vg
            .findViewHolderForAdapterPosition((findCachedViewById(R.id.followingViewpager) as ViewPager2?)!!.currentItem)
        var contentListBean: ContentListBean? = null
        // The holder's contentBean may differ from the adapter entry for the same position.
        if (contentViewHolder != null) {
            contentListBean = (contentViewHolder as ContentViewHolder).contentBean
        }
        return contentListBean
    }

    /**
     * Releases the player in every bound holder. Only pages still laid out, the current one and
     * those kept by offscreenPageLimit, have holders, so the other positions are skipped. Each
     * failure is logged and the loop goes on.
     */
    fun releaseAllPlayers() {
        try {
            val adapter = playerAdapter
            if (adapter != null && adapter.contentList != null) {
                val contentList = adapter.contentList
                // Walks every index even though most have no holder, which makes the loop linear
                // in the feed length.
                for (count in contentList.indices) {
                    try {
                        val holder = (binding.followingViewpager.getChildAt(0) as RecyclerView)
                            .findViewHolderForAdapterPosition(count)
                        if (holder != null) {
                            adapter.releasePlayer(holder as ContentViewHolder)
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.exception("FollowingFragment", e)
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Logger.exception("FollowingFragment", ex)
        }
    }

    /**
     * True only when camera, audio, write-storage and read-storage are all granted. Any exception
     * returns false.
     */
    private fun hasAllPermissions(): Boolean {
        var grantedStatus = false
        try {
            grantedStatus = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
        return grantedStatus
    }

    /**
     * Sets the follow state on matching items in the adapter's own list, ignoring case. It does
     * not redraw views or touch the cache.
     */
    fun updateFollowStatus(user: String?, isUserFollowed: Int) {
        try {
            val adapter = playerAdapter
            if (adapter != null) {
                val items = adapter.contentList
                if (items != null && items.isNotEmpty()) {
                    for (i in items.indices) {
                        if (items[i].userCode.equals(user, ignoreCase = true)) {
                            items[i].isFollowUser = isUserFollowed
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * A tap on a strip video replaces the current pager item with that video, refreshes the holder
     * and starts its player. The strip selection then moves to the tapped index. A null bean or
     * missing holder throws, and the error is logged.
     */
    override fun onContentClicked(bean: ContentListBean?, position: Int) {
        try {
            if (playerAdapter != null) {
                val cvh = (findCachedViewById(R.id.followingViewpager) as ViewPager2?)!!
                    .getChildAt(0) as RecyclerView
                val currentViewHolder = cvh
                    .findViewHolderForAdapterPosition((findCachedViewById(R.id.followingViewpager) as ViewPager2?)!!.currentItem)
                val newsCardContentViewHolder: ContentViewHolder =
                    currentViewHolder as ContentViewHolder
                // The pager item is overwritten in place, so the pager itself does not change
                // page.
                playerAdapter!!.contentList.set(
                    newsCardContentViewHolder.position,
                    bean!!
                )
                // The holder state is refreshed before the player starts, so the player works on
                // the new item.
                playerAdapter!!
                    .updateHolderState(newsCardContentViewHolder)
                playerAdapter!!
                    .initVideoPlayer(
                        newsCardContentViewHolder,
                        playerAdapter!!.contentList[newsCardContentViewHolder.position]
                    )
                // Here position is the index in the strip, not in the pager.
                scrollCollectionTo(position)
            }
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Queues one-time background work that carries the user code and follow state. Because of the
     * constraint, WorkManager runs it only once a network connection is available.
     */
    fun enqueueFollowUpdateWork(user: String?, isUserFollowed: Int) {
        try {
            // The "action" key names the update for HomePageWorkManager to carry out.
            val myData = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", user)
                .putInt("status", isUserFollowed)
                .build()
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
                HomePageWorkManager::class.java
            ).setConstraints(constraints).setInputData(myData).build()
            // Each call queues a separate request; repeated follow changes are not merged.
            WorkManager.getInstance(requireActivity()).enqueue(request)
        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Moves the strip selection to an index and restarts the auto-hide timer. An empty strip is
     * left alone.
     */
    fun scrollCollectionTo(position: Int) {
        try {
            val adapter = collectionAdapter
            // Also skipped before setupCollectionRecycler has created the adapter.
            if (adapter != null && adapter.itemCount > 0) {
                startAutoHideTimer()
                adapter.updateSelectedPosition(collectionRecycler!!, position)
            }
        } catch (ex: java.lang.Exception) {
            Logger.exception("FollowingFragment", ex)
        }
    }

    /**
     * Replaces the current pager item with the first loaded strip video and starts it. It then
     * resets the strip selection to 0, empties the queue and requests page 1 of that collection,
     * which loadCollectionPage skips if it is already loaded.
     */
    fun playFirstInCollection(position: Int, holder: ContentViewHolder) {
        try {
            if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                val list = playerAdapter!!.contentList
                // Index 0 is the first loaded video, which is the collection's first only when
                // page 1 is in the strip.
                list.set(holder.position, collectionAdapter!!.getVideoList()!![0])
                playerAdapter!!.updateHolderState(holder)
                playerAdapter!!.initVideoPlayer(holder, playerAdapter!!.contentList[holder.position])
                scrollCollectionTo(0)
                // Only the queue is cleared, so loaded pages stay recorded.
                if (loadedPages != null) {
                    pageQueue?.clear()
                }
                val collectionId: String = collectionAdapter!!.getVideoList()!![0].collectionId
                // Requests page 1 so the strip can reach the start of the collection.
                loadCollectionPage(1, collectionId)
            }
        } catch (e: Exception) {
            Logger.debug("FollowingFragment", e.toString())
        }
    }

    /**
     * Steps back one video in the collection strip. If a previous video is loaded, it swaps it
     * into the pager, starts it, moves the strip and logs the swipe. Near the start of the loaded
     * strip, when the sequence number is above 5, it also loads the earlier page.
     */
    fun playPreviousInCollection(position: Int, touchArea: SwipeDirection, holder: ContentViewHolder) {
        try {
            if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                // Gives -1 when the pager item is not in the strip, so previousIndex is -2 and the
                // swap is skipped.
                val index = collectionAdapter!!.getVideoList()!!.indexOfFirst {
                    it.get_id().equals(playerAdapter!!.contentList[holder.position].get_id())
                }
                // Example: index 2 gives 1, so the video at strip index 1 is shown.
                val previousIndex = index - 1
                if (previousIndex >= 0) {
                    playerAdapter!!.contentList.set(holder.position, collectionAdapter!!.getVideoList()!![previousIndex])
                    playerAdapter!!.updateHolderState(holder)
                    playerAdapter!!.initVideoPlayer(holder, playerAdapter!!.contentList[holder.position])
                    scrollCollectionTo(previousIndex)
                    // Close to the start of the loaded videos: fetch the previous page
                    if (index <= 3 && holder.contentBean!!.contentSequenceNo.toInt() > 5) {
                        loadPreviousCollectionPageFor(holder)
                    }
                    // The swipe event is sent only when the video actually changed.
                    TrendingScreenEvents.trackCollectionSwipe(
                        prefs?.getUserId(),
                        holder.contentBean,
                        "MainActivity",
                        requireActivity()
                    )
                    return
                }
                // Reached at the start of the strip, where no earlier loaded video exists, so only
                // the page load runs.
                if (index <= 3 && holder.contentBean!!.contentSequenceNo.toInt() > 5) {
                    loadPreviousCollectionPageFor(holder)
                }
            }
        } catch (e: Exception) {
            Logger.debug("FollowingFragment", e.toString())
        }
    }

    /**
     * Steps forward in the collection strip. The collection's last video by sequence number hands
     * over to handleCollectionVideoEnd. Otherwise the next loaded strip video is shown, and past
     * the end of the strip the next page is requested.
     */
    fun playNextInCollection(position: Int, right: SwipeDirection, holder: ContentViewHolder) {
        try {
            // A holder position beyond the list means the item is gone, and nothing happens.
            if (holder.position < playerAdapter!!.contentList.size) {
                if (collectionAdapter != null && collectionAdapter!!.getVideoList() != null) {
                    var index = collectionAdapter!!.getVideoList()!!.indexOfFirst {
                        it.get_id().equals(playerAdapter!!.contentList[holder.position].get_id())
                    }
                    // Example: with a count of 12, the video with sequence 12 ends the collection.
                    if (playerAdapter!!.contentList[holder.position].contentSequenceNo.toInt() == playerAdapter!!.contentList[holder.position].collectionContentCount) {
                        Logger.info("FollowingFragment", " last item of collection")
                        handleCollectionVideoEnd(holder, holder.position)
                        return
                    }
                    // Example: with 20 videos in the strip at index 19, index 20 fails the test,
                    // so the next page is requested.
                    index++
                    if (index < collectionAdapter!!.getVideoList()!!.size) {
                        playerAdapter!!.contentList.set(holder.position, collectionAdapter!!.getVideoList()!![index])
                        playerAdapter!!.updateHolderState(holder)
                        playerAdapter!!.initVideoPlayer(holder, playerAdapter!!.contentList[holder.position])
                        scrollCollectionTo(index)
                        return
                    }
                    // The video is not changed; the new page is only loaded into the strip.
                    loadNextCollectionPage()
                }
            }
        } catch (e: Exception) {
            Logger.debug("FollowingFragment", e.toString())
        }
    }

    /**
     * Plays the fade-in animation and makes the view visible when the animation starts.
     */
    private fun fadeIn(view: View) {
        try {
            val animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_in)
            view.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Without this the view would stay gone, since fadeOut leaves it gone.
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Plays the fade-out animation and makes the view gone when it ends.
     */
    private fun fadeOut(view: View) {
        try {
            val animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_out)
            view.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Gone removes the view from layout as well as hiding it.
                    view.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } catch (e: Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * Fades the new-post button in when the response sets newFollowingData to 1, once per resume,
     * and fades it out again after five seconds.
     */
    private fun showNewPostButton(responseCache: FollowingContentResponse) {
        try {
            // newPostShown blocks repeats until onResume resets it.
            if (responseCache.data.newFollowingData == 1 && !newPostShown) {
                fadeIn(binding.newPostButton)
                newPostShown = true
                // Runs on the main thread because fadeOut changes views.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(5000L)
                    fadeOut(binding.newPostButton)
                }
            }

        } catch (e: java.lang.Exception) {
            Logger.exception("FollowingFragment", e)
        }
    }

    /**
     * newInstance creates the fragment with no arguments.
     */
    companion object {
        fun newInstance(): FollowingFragment {
            return FollowingFragment()
        }
    }

}
