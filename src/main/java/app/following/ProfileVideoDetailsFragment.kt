/*
 * Shows one profile's videos in a three-column grid, fetching pages through ApiCallManager with
 * this fragment as the callback for content, deletion and grid taps. onResume loads page 1 when
 * the grid is empty, and a scroll listener requests later pages. onContentLoaded either replaces
 * the list after reloadVideos sets isRefreshing, or fills or appends to it. Taps reported by
 * VideoGridAdapter build selectedItems, which deleteSelectedVideos removes from the grid before
 * asking the backend to delete each content or collection. Local broadcasts from the player remove
 * one video or trigger a reload, and the parent profile fragment's create button follows whether a
 * selection exists.
 */
package app.following

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.VideoGridAdapter
import app.analytics.CreatorEvents
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callback.CollectionDeleteCallback
import app.callback.ContentByCodeCallback
import app.callback.ContentDeleteCallback
import app.callback.IntCallback
import app.databinding.ProfileVideoDetailsBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import com.moengage.core.analytics.MoEAnalyticsHelper
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ContentDeleteResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * Grid view of videos for user/creator profiles
 *
 * Handles video display, pagination, selection mode, and draft/deletion.
 */
class ProfileVideoDetailsFragment : Fragment(R.layout.fragment_profile_video_details),
    IntCallback, ContentByCodeCallback, ContentDeleteCallback, CollectionDeleteCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws between
     * onDestroyView and the next onCreateView; most callers wrap their use in try for that reason.
     */
    private var _binding: ProfileVideoDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Whose content is fetched. It is read from the "contentUserCode" argument in onViewCreated
     * and replaced by setUserCode only while the grid is empty.
     */
    private var userCode: String? = null
    private var collectionId: String? = null
    /**
     * Ids of collection deletions still awaiting a result, oldest first. onCollectionDeleteError
     * also drops the head, so ids pair with results only by the order in which results arrive.
     */
    private val pendingCollectionIds = ArrayList<String?>()
    private var adapter: VideoGridAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Beans tapped into selection, in tap order. It is created in setupViews, so each method that
     * dereferences it with !! needs setupViews to have run first.
     */
    private var selectedItems: MutableList<ContentListBean>? = null

    /**
     * True while a later page request is in flight. It blocks the scroll listener from sending
     * another request and is cleared by onContentLoaded, onContentError and reloadVideos.
     */
    private var isPaging = false
    /**
     * Set by reloadVideos so the next onContentLoaded replaces the whole list instead of
     * appending; only onContentLoaded clears it.
     */
    private var isRefreshing = false
    /**
     * Raised to the layout manager's item count by the scroll listener while a page is loading,
     * and reset to 0 by reloadVideos.
     */
    private var maxVisiblePosition = 0
    /**
     * How many items past the visible ones may remain before the scroll listener asks for the next
     * page.
     */
    private val preloadThreshold = 5

    /**
     * Latest page response. Its currentPage and lastPage drive paging, and null means no page has
     * arrived since the last reset, which stops the scroll listener from paging.
     */
    private var contentResponse: ContentByUserCodeResponse? = null
    /**
     * Either "CreatorVideo" or "UserVideo", mapped from the "viewType" argument. It is sent with
     * each fetch and picks which ContentCache id list is cleared and which visit event fires; any
     * other argument leaves it null.
     */
    private var viewType: String? = null
    private val lifecycleHolder = androidx.lifecycle.MutableLiveData<Any>()
    private var prefs: Prefs? = null
    /**
     * True between onResume and onPause. draftReceiver reads it to decide between reloading now
     * and deferring.
     */
    private var isResumed = false
    /**
     * Set when a "video_drafted" broadcast arrives while not resumed; onResume clears it and
     * reloads.
     */
    private var draftPending = false
    /**
     * Keeps the scroll and attach listeners from being added twice to one RecyclerView.
     * onDestroyView resets it so the next view gets its own listeners.
     */
    private var gridListenersAdded = false

    // Video removed from player
    private var removeVideoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Removes the first grid video whose _id matches the "VideoDelete" extra, ignoring case,
        // then stops searching. An id that matches nothing leaves the list unchanged. The receiver
        // is registered after setupViews, so the adapter exists when it runs.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "video_remove_from_profile_player") {
                val videoId = intent.getStringExtra("VideoDelete")
                for (index in adapter!!.getVideoList().indices) {
                    if (adapter!!.getVideoList()[index]._id.equals(videoId, ignoreCase = true)) {
                        adapter!!.getVideoList().removeAt(index)
                        adapter!!.notifyItemRemoved(index)
                        adapter!!.notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }

    // Draft saved from player
    private var draftReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // Any exception from the reload is logged here rather than thrown out of the broadcast
        // dispatch.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (TextUtils.isEmpty(intent.action)) return
                // Draft broadcasts that arrive while paused are remembered, and onResume reloads
                // for them.
                if (intent.action.equals("video_drafted", ignoreCase = true)) {
                    if (isResumed) reloadVideos() else draftPending = true
                }
            } catch (e: Exception) {
                Logger.error("ProfileUserVideoDetailsFragment", e)
            }
        }
    }

    /** Sends page exit analytics */
    private fun sendExitAnalytics() {
        // Page names depend only on whether the parent is CreatorProfileFragment; any other
        // parent, or none, is reported as the user profile page.
        try {
            val isCreatorView = parentFragment is CreatorProfileFragment
            val pageName = if (isCreatorView) "SCR_CreatorProfileVideos" else "SCR_UserVideos"
            val analyticsName = if (isCreatorView) "CreatorProfile Page" else "UserProfile Page"

            AppUtils.sendAnalyticsEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                pageName,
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

            // prefs comes from setupViews. If it is null the call throws and the empty catch below
            // drops it, so only the CreatorEvents exit call is skipped, because the first event
            // was already sent.
            activity?.let {
                CreatorEvents.trackPageExit(
                    it,
                    prefs!!.getDeviceId(),
                    analyticsName,
                    "ProfileVideoDetailsFragment"
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Swallows the exception the binding getter throws after onDestroyView, so load callbacks that
     * arrive late can still call it without failing.
     */
    private fun hideLoadingView() {
        try {
            binding.loadAnimation.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * Sets up the empty state and the video grid
     */
    private fun setupViews() {
        // Must run before any method that uses adapter, layoutManager, selectedItems or prefs.
        // onViewCreated calls it before registering the receivers.
        try {
            prefs = Prefs(activity)
            binding.blankView.rootContainer.visibility = View.GONE
            binding.blankView.blankStateIcon.setImageResource(R.drawable.ic_video_blank_screen)

            // Empty state text depends on the hosting profile
            if (parentFragment is UserProfileFragment) {
                binding.blankView.blankStateHeader.setText(R.string.no_videos_yet)
                binding.blankView.blankStateDescription.setText(R.string.click_to_create_your_first_video)
            } else if (parentFragment is CreatorProfileFragment) {
                binding.blankView.blankStateHeader.setText(R.string.no_videos_yet)
                binding.blankView.blankStateDescription.setText(R.string.click_to_creator)
            }

            // Each new view starts with an empty selection.
            selectedItems = ArrayList()
            layoutManager = GridLayoutManager(activity, 3)
            binding.videoRecycler.layoutManager = layoutManager
            
            // Any parent other than CreatorProfileFragment, including no parent, is treated as the
            // user's own profile when building the adapter.
            val isUserProfile = (parentFragment !is CreatorProfileFragment)
            adapter = VideoGridAdapter(activity, this, isUserProfile)
            binding.videoRecycler.adapter = adapter
            
            // The new adapter is empty, so this shows the loading animation until the first page
            // arrives.
            updatePlaceholder()
        } catch (e: Exception) {
            Logger.error("ProfileUserVideoDetailsFragment", e)
        }
    }

    /**
     * Shows/hides empty state based on video count
     */
    private fun updateEmptyView() {
        // Shows the empty state when there is no adapter or it has no items, and hides the loading
        // animation in every case. It therefore marks the end of a load whether it succeeded,
        // failed or came back empty.
        try {
            if (adapter != null) {
                if (adapter!!.itemCount > 0)
                    binding.blankView.rootContainer.visibility = View.GONE
                else
                    binding.blankView.rootContainer.visibility = View.VISIBLE
            } else {
                binding.blankView.rootContainer.visibility = View.VISIBLE
            }
            hideLoadingView()
        } catch (e: Exception) {
        }
    }

    /**
     * Public entry to reloadVideos that drops any exception it throws.
     */
    fun refreshVideos() {
        try {
            reloadVideos()
        } catch (e: Exception) {
        }
    }

    /**
     * Clears selection state
     */
    private fun clearSelection() {
        // Does nothing when no video is selected. Otherwise it unmarks each selected bean,
        // repainting only those rows, turns selection mode off and calls
        // setCreateButtonVisible(false) on a user profile parent.
        try {
            if (selectedItems!!.size > 0) {
                selectedItems!!.clear()
                adapter?.let {
                    it.selectionMode = false
                    for (index in it.getVideoList().indices) {
                        if (it.getVideoList()[index].isSelected) {
                            it.getVideoList()[index].isSelected = false
                            adapter!!.notifyItemChanged(index)
                        }
                    }
                }

                if (parentFragment is UserProfileFragment) {
                    (parentFragment as UserProfileFragment).setCreateButtonVisible(false)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sent once per deleteSelectedVideos call, however many videos were deleted in it.
     */
    private fun trackDeleteVideo() {
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            "",
            "",
            "",
            "SCR_UserVideos",
            "delete_video",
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
    }

    /**
     * Opens the video player at the tapped position
     */
    override fun onItemRemoved(position: Int) {
        // When the creator parent's checkIfBlockedByUser returns true, the tap opens nothing.
        if (parentFragment is CreatorProfileFragment && (parentFragment as CreatorProfileFragment).checkIfBlockedByUser()) return
        
        // Store videos for player
        val videos = ArrayList(adapter!!.getVideoList())
        // ContentCache gets a copy of the list, so later removals in the grid do not change the
        // list handed to the player, and position still indexes that copy in the same order.
        ContentCache.getInstance().setPagedContents(videos)
        
        val intent = Intent(activity, ProfileVideoPlayerActivity::class.java)
        intent.putExtra("video_select_position", position)
        intent.putExtra("channel_Id", videos[position].collectionId)
        intent.putExtra("user_player_view_type", viewType)
        intent.putExtra("user_player_user_code", userCode)
        // Request code 15 is the one onActivityResult checks for.
        startActivityForResult(intent, 15)
    }

    /**
     * Removes the video from the selection set
     */
    override fun onItemInserted(position: Int) {
        // Called when a video is deselected. The bean is removed by equality, and selection mode
        // stays on only while something remains selected; with two selected, deselecting one
        // leaves a count of 1, so the mode stays on.
        if (adapter != null) {
            selectedItems!!.remove(adapter!!.getVideoList()[position])
            val isSelectionMode = selectedItems!!.size > 0
            if (parentFragment is UserProfileFragment) {
                val fragment = parentFragment as UserProfileFragment
                fragment.setCreateButtonVisible(isSelectionMode)
            }
            adapter?.selectionMode = isSelectionMode
        }
    }

    /**
     * Restores scroll position after view recreation
     */
    fun restoreScrollPosition() {
        // Rebinds every row, then re-anchors the grid at the current first visible position, using
        // that row's top minus the top padding as the offset. With no child laid out, the offset
        // is 0.
        try {
            if (adapter != null && adapter!!.getVideoList().size > 0) {
                // Forces full rebind
                adapter!!.notifyDataSetChanged()
                
                layoutManager?.let {
                    val firstVisiblePosition = it.findFirstVisibleItemPosition()
                    val top = binding.videoRecycler.getChildAt(0)?.let { child ->
                        child.top - binding.videoRecycler.paddingTop
                    } ?: 0
                    // NO_POSITION means nothing is laid out, so no scroll is made.
                    if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                        it.scrollToPositionWithOffset(firstVisiblePosition, top)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns false when there was a selection to clear and true when nothing was selected. It
     * dereferences selectedItems outside any try, so it needs setupViews to have run.
     */
    fun clearSelectionIfNonEmpty(): Boolean {
        if (selectedItems!!.size > 0) {
            selectedItems!!.clear()
            adapter?.let {
                it.selectionMode = false
                for (index in it.getVideoList().indices) {
                    if (it.getVideoList()[index].isSelected) {
                        it.getVideoList()[index].isSelected = false
                        adapter!!.notifyItemChanged(index)
                    }
                }
            }
            if (parentFragment is UserProfileFragment) {
                val fragment = parentFragment as UserProfileFragment
                fragment.setCreateButtonVisible(false)
            }
            return false
        }
        return true
    }

    /**
     * Returns the item count when any video in the list has status 1, otherwise 0
     */
    fun getDraftCount(): Int {
        // Example: 12 videos with at least one at status 1 gives 12; 12 videos with none at status
        // 1 gives 0; an empty grid or a missing adapter gives 0.
        var count = 0
        try {
            adapter?.let {
                if (it.itemCount > 0) {
                    val firstItem = it.getVideoList().firstOrNull { item -> item.status == 1 }
                    if (firstItem != null && firstItem.status == 1) {
                        count = it.itemCount
                    }
                    return count
                }
            }
        } catch (e: Exception) {
        }
        return count
    }

    /**
     * Deletes all selected videos from backend
     */
    fun deleteSelectedVideos() {
        if (selectedItems!!.size > 0) {
            try {
                // Walks the selection from last to first, so removeAt(selectedIndex) never shifts
                // an index still to be visited.
                var selectedIndex = selectedItems!!.size - 1
                while (selectedIndex >= 0) {
                    // Linear search of the grid for the selected _id, ignoring case. A selected
                    // bean no longer in the grid stays in selectedItems, and no delete is
                    // requested for it.
                    for (index in adapter!!.getVideoList().indices) {
                        if (adapter!!.getVideoList()[index]._id.equals(selectedItems!![selectedIndex]._id, ignoreCase = true)) {
                            adapter!!.getVideoList().removeAt(index)
                            adapter!!.notifyItemRemoved(index)
                            adapter!!.notifyDataSetChanged()
                            
                            // A bean with isCollectionEnable equal to 1 deletes its whole
                            // collection through deleteCollection; any other value deletes just
                            // that content by _id.
                            if (selectedItems!![selectedIndex].isCollectionEnable == 1) {
                                ApiCallManager.getInstance(context).deleteCollection(Prefs(context).getDeviceId(), selectedItems!![selectedIndex].collectionId, this)
                                // Holds the collection id of the last collection deletion
                                // requested here. Each requested id is queued, and
                                // onCollectionDeleted broadcasts one queued id per success.
                                collectionId = selectedItems!![selectedIndex].collectionId
                                pendingCollectionIds.add(collectionId)
                            } else {
                                ApiCallManager.getInstance(activity).deleteContent(selectedItems!![selectedIndex]._id, this)
                            }
                            selectedItems!!.removeAt(selectedIndex)
                            break
                        }
                    }
                    selectedIndex--
                }
                
                // Refresh UI
                if (selectedItems!!.size > 0) {
                    if (parentFragment is UserProfileFragment) {
                        val fragment = parentFragment as UserProfileFragment
                        fragment.setCreateButtonVisible(true)
                    }
                    adapter?.selectionMode = true
                } else {
                    if (parentFragment is UserProfileFragment) {
                        val fragment = parentFragment as UserProfileFragment
                        fragment.setCreateButtonVisible(false)
                    }
                    adapter?.selectionMode = false
                }
                
                trackDeleteVideo()
                // The removal is local and is not rolled back on its own; only the delete error
                // callbacks reload the list from the backend.
                updateEmptyView()
            } catch (e: Exception) {
                Logger.error("ProfileUserVideoDetailsFragment", e)
            }
        }
    }

    /**
     * Empties the grid and shows the loading animation. An already empty grid is left as it is,
     * placeholder included.
     */
    fun clearAllVideos() {
        try {
            if (adapter != null && adapter!!.getVideoList().size > 0) {
                adapter!!.getVideoList().clear()
                adapter!!.notifyDataSetChanged()
                updatePlaceholder()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Takes effect only while the adapter exists and its grid is empty. It then also drops the
     * stored page and the paging flag, so the next fetch starts from page 1 for the new code. Once
     * videos are shown, the call is ignored.
     */
    fun setUserCode(code: String?) {
        if (adapter != null && adapter!!.getVideoList().size <= 0) {
            contentResponse = null
            isPaging = false
            userCode = code
        }
    }

    /**
     * Shows the loading view while the grid is empty
     */
    private fun updatePlaceholder() {
        // No adapter or no items shows the loading animation and hides the empty state;
        // updateEmptyView swaps them back when the load ends.
        if (adapter == null || adapter!!.itemCount == 0) {
            binding.loadAnimation.visibility = View.VISIBLE
            binding.blankView.rootContainer.visibility = View.GONE
        } else {
            hideLoadingView()
        }
    }

    /**
     * Clears cache and fetches videos fresh
     */
    fun reloadVideos() {
        // Resets paging and sets isRefreshing, so onContentLoaded replaces the list with page 1
        // instead of appending. The old videos stay on screen until that response arrives.
        try {
            isRefreshing = true
            clearSelection()
            maxVisiblePosition = 0
            contentResponse = null
            isPaging = false
            
            if (AppUtils.isNetworkAvailable(activity)) {
                // Creator videos empty the cached notified ids, and user videos empty the saved
                // ids, before fetching; the other type leaves each list untouched.
                if ("CreatorVideo" == viewType!!) {
                    val notifiedIds = ContentCache.getInstance().getNotifiedIds()
                    if (notifiedIds != null && notifiedIds.size > 0) {
                        notifiedIds.clear()
                    }
                }
                if ("UserVideo" == viewType!!) {
                    val likedIds = ContentCache.getInstance().getSavedIds()
                    if (likedIds != null && likedIds.size > 0) {
                        likedIds.clear()
                    }
                }
                ApiCallManager.getInstance(activity).fetchContentByUserCode(userCode, 1, this, viewType)
            } else {
                // Offline, only a toast is shown. isRefreshing stays set, so the next page that
                // arrives replaces the list.
                AppUtils.showToast(activity, getString(R.string.internet_not_detected))
            }
            updatePlaceholder()
        } catch (e: Exception) {
        }
    }

    /**
     * Checks if videos need to be loaded
     */
    private fun loadVideosIfEmpty() {
        // Needs setupViews to have run. It clears the same cache lists as reloadVideos before
        // requesting page 1, but without setting isRefreshing, so onContentLoaded fills the grid
        // through its empty-adapter branch.
        if (adapter != null && adapter!!.getVideoList().size <= 0) {
            if (AppUtils.isNetworkAvailable(activity)) {
                if ("CreatorVideo" == viewType!!) {
                    val notifiedIds = ContentCache.getInstance().getNotifiedIds()
                    if (notifiedIds != null && notifiedIds.size > 0) {
                        notifiedIds.clear()
                    }
                }
                if ("UserVideo" == viewType!!) {
                    val likedIds = ContentCache.getInstance().getSavedIds()
                    if (likedIds != null && likedIds.size > 0) {
                        likedIds.clear()
                    }
                }
                ApiCallManager.getInstance(activity).fetchContentByUserCode(userCode, 1, this, viewType)
            } else {
                AppUtils.showToast(activity, getString(R.string.internet_not_detected))
            }
            updatePlaceholder()
            // Attached once per view, on the first resume that finds the grid empty, which the
            // first resume after setupViews does.
            if (!gridListenersAdded) {
            gridListenersAdded = true
            // Requests the next page when the grid nears its end
            binding.videoRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (adapter == null || adapter!!.getVideoList().size <= 0) return
                    
                    val visibleItemCount = binding.videoRecycler.childCount
                    // The layout manager's count covers every loaded page, not just the last one.
                    val totalItemCount = layoutManager!!.itemCount
                    val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    
                    if (isPaging && totalItemCount > maxVisiblePosition) {
                        maxVisiblePosition = totalItemCount
                    }
                    
                    // Requests the next page when at most preloadThreshold items lie past the
                    // visible ones. Example: 30 items, 12 visible and first visible 14 gives 30 -
                    // 12 = 18 <= 14 + 5, so a fetch is made. isPaging blocks a second request
                    // until onContentLoaded or onContentError clears it.
                    if (!isPaging && totalItemCount - visibleItemCount <= firstVisibleItem + preloadThreshold && contentResponse != null) {
                        // Stops at lastPage. For example, currentPage 3 with lastPage 3 requests
                        // nothing more.
                        if (contentResponse!!.data.currentPage < contentResponse!!.data.lastPage) {
                            isPaging = true
                            ApiCallManager.getInstance(activity).fetchContentByUserCode(userCode, contentResponse!!.data.currentPage + 1, this@ProfileVideoDetailsFragment, viewType)
                        }
                    }
                }
            })
            // When the RecyclerView leaves the window, its adapter is set to null. The adapter
            // field and its list are kept, and a binding failure after onDestroyView is logged.
            binding.videoRecycler.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) = Unit
                override fun onViewDetachedFromWindow(view: View) {
                    try {
                        binding.videoRecycler.adapter = null
                    } catch (e: Exception) {
                        Logger.error("ProfileUserVideoDetailsFragment", e)
                    }
                }
            })
            }
        }
    }

    /**
     * Fires view analytics - creator vs user profile
     */
    private fun trackScreenStart() {
        // Sends the start event with userCode, then a CreatorEvents call chosen by viewType:
        // trackPageVisit for creator videos, trackScreenVisit for user videos, and none when
        // viewType is null.
        try {
            val pageTitle: String
            val scrMvType: String
            if (parentFragment is CreatorProfileFragment) {
                pageTitle = "SCR_CreatorProfileVideos"
                scrMvType = "CreatorProfile Page"
            } else {
                pageTitle = "SCR_UserVideos"
                scrMvType = "UserProfile Page"
            }

            AppUtils.sendAnalyticsEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                pageTitle,
                "start",
                "",
                userCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )

            activity?.let {
                if (viewType.equals("CreatorVideo")) {
                    CreatorEvents.trackPageVisit(
                        it,
                        prefs!!.getDeviceId(),
                        scrMvType,
                        "ProfileVideoDetailsFragment"
                    )
                } else if (viewType.equals("UserVideo")) {
                    CreatorEvents.trackScreenVisit(
                        it,
                        prefs!!.getDeviceId(),
                        scrMvType,
                        "ProfileVideoDetailsFragment"
                    )
                }
            }
        } catch (e: Exception) {
            Logger.error("ProfileUserVideoDetailsFragment", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // A missing argument leaves userCode null, and it is passed as it is to each fetch.
        userCode = arguments?.getString("contentUserCode")
        
        // Argument values are matched ignoring case; any other value leaves viewType null.
        if (arguments?.getString("viewType").equals("CreatorProfileView", ignoreCase = true)) {
            viewType = "CreatorVideo"
        } else if (arguments?.getString("viewType").equals("UserProfileView", ignoreCase = true)) {
            viewType = "UserVideo"
        }
        
        // Must come before the receivers are registered, since their handlers use the adapter that
        // setupViews creates.
        setupViews()
        
        // Registered only while attached to an activity, and unregistered in onDestroyView, so
        // each pairing lasts one view lifetime.
        activity?.let {
            val selectedVideoIntent = IntentFilter("video_remove_from_profile_player")
            LocalBroadcastManager.getInstance(it).registerReceiver(removeVideoReceiver, selectedVideoIntent)
            
            val videoDrafted = IntentFilter("video_drafted")
            LocalBroadcastManager.getInstance(it).registerReceiver(draftReceiver!!, videoDrafted)
        }
    }

    /**
     * Releases the paging lock so further scrolling can retry the request, and replaces the
     * loading animation with the grid or the empty state.
     */
    override fun onContentError() {
        try {
            isPaging = false
            updateEmptyView()
        } catch (e: Exception) {
        }
    }

    /**
     * Handles a page of videos loaded for the user code
     */
    override fun onContentLoaded(response: ContentByUserCodeResponse) {
        Logger.info("ProfileUserVideoDetailsFragment", "onSuccessContentByUserCode")
        // Cleared first so the chained request below can set it again.
        isPaging = false
        // Stored before the branches so the scroll listener pages from this response.
        contentResponse = response

        if (viewType == "UserVideo") {
            try {
                activity?.let {
                    // For user videos, the total record count becomes a MoEngage user attribute. A
                    // failure here is swallowed and does not stop the list update.
                    MoEAnalyticsHelper.setUserAttribute(it, "User's No. of posts", response.data.totalRecords)
                }
            } catch (e: Exception) {
            }
        }
        
        // Without a pending refresh, a grid that already has items gets this page appended. Page 1
        // is ignored there, since the grid already holds it. An empty grid is filled with this
        // page.
        if (!isRefreshing) {
            if (adapter == null || adapter!!.itemCount > 0) {
                if (response.data.currentPage != 1) {
                    // An empty later page with more pages after it is skipped by requesting the
                    // next one at once, with isPaging set again. For example, an empty page 2 of 5
                    // fetches page 3.
                    if (response.data.contentList.size <= 0 && response.data.currentPage < response.data.lastPage) {
                        isPaging = true
                        ApiCallManager.getInstance(activity).fetchContentByUserCode(userCode, response.data.currentPage + 1, this, viewType)
                    } else {
                        adapter!!.appendVideos(response.data.contentList)
                    }
                }
            } else {
                adapter!!.setVideos(response.data.contentList)
                adapter!!.notifyDataSetChanged()
                if (parentFragment is UserProfileFragment) {
                    if (adapter!!.getVideoList().size > 0) {
                        (parentFragment as UserProfileFragment).hideProfileBadge()
                    }
                }
                updateEmptyView()
            }
        } else {
            // A refresh discards the current list and shows only this page, whatever its number.
            isRefreshing = false
            if (adapter != null) {
                if (adapter!!.getVideoList().size > 0) {
                    adapter!!.getVideoList().clear()
                    adapter!!.notifyDataSetChanged()
                }
                adapter!!.setVideos(response.data.contentList)
                adapter!!.notifyDataSetChanged()
                // hideProfileBadge is called only when the page brought at least one video.
                if (response.data.contentList.size > 0 && parentFragment is UserProfileFragment) {
                    if (adapter!!.getVideoList().size > 0) {
                        (parentFragment as UserProfileFragment).hideProfileBadge()
                    }
                }
                updateEmptyView()
            }
        }
    }

    /**
     * Adds the tapped video to the selection set
     */
    override fun onItemChanged(position: Int) {
        // Adds the bean at the tapped position, and selection mode follows the new count, so the
        // first added video turns it on. Adding the same bean twice keeps two entries, and a
        // single remove in onItemInserted takes out only one of them.
        if (adapter != null) {
            val video = adapter!!.getVideoList()[position]
            selectedItems!!.add(video)
        }
        val isSelectionMode = selectedItems!!.size > 0
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).setCreateButtonVisible(isSelectionMode)
        }
        adapter?.selectionMode = isSelectionMode
    }

    /**
     * A failed content delete reloads the grid, restoring whatever the backend still holds after
     * deleteSelectedVideos removed it locally.
     */
    override fun onDeleteError2() {
        reloadVideos()
    }

    /**
     * Nothing to do on success, because the video left the grid before the request was made.
     */
    override fun onContentDeleted(response: ContentDeleteResponse) {
    }

    /**
     * Sends the dequeued id in a local "collection_delete_success" broadcast. The id is dequeued
     * even when there is no activity to send it through.
     */
    override fun onCollectionDeleted(response: CollectionDeleteResponse) {
        if (pendingCollectionIds.isNotEmpty()) {
            val broadcastIntent = Intent("collection_delete_success")
            broadcastIntent.putExtra("collection", pendingCollectionIds.removeAt(0))
            activity?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(broadcastIntent)
            }
        }
    }

    /**
     * Dequeues one pending id so later successes stay paired with later requests, then reloads the
     * grid.
     */
    override fun onCollectionDeleteError(errorMessage: String) {
        if (pendingCollectionIds.isNotEmpty()) pendingCollectionIds.removeAt(0)
        reloadVideos()
    }

    /**
     * Handles return from video player
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On RESULT_OK for request 15, a MainActivity host switches to its home tab and a
        // UserProfileActivity host closes. Other hosts, codes and results do nothing.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            if (activity is MainActivity) {
                (activity as MainActivity).switchToHomeTab()
            } else if (activity is UserProfileActivity) {
                (activity as UserProfileActivity).closeWithTransition()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set before loading, so a draft broadcast from now on reloads at once instead of waiting.
        isResumed = true
        // Fetches when the grid is empty or a draft arrived while paused; otherwise returning to
        // the screen keeps the loaded pages.
        loadVideosIfEmpty()
        if (draftPending) {
            draftPending = false
            reloadVideos()
        }
        // Start analytics fire on every resume, pairing with the exit event sent from onPause.
        trackScreenStart()
    }

    override fun onPause() {
        super.onPause()
        // With this false, draft broadcasts wait in draftPending until the next onResume.
        isResumed = false
        // Leaving the screen always drops any selection.
        clearSelection()
        sendExitAnalytics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Empties this view's adapter; setupViews builds a new adapter for the next view.
            if (adapter != null && adapter!!.getVideoList().size > 0) {
                adapter!!.getVideoList().clear()
                adapter!!.notifyDataSetChanged()
            }

            // Each unregistration has its own try, so a failure in one does not skip the other or
            // the resets below.
            try {
                activity?.let {
                    LocalBroadcastManager.getInstance(it).unregisterReceiver(removeVideoReceiver)
                }
            } catch (e: Exception) {
            }

            try {
                if (draftReceiver != null) {
                    LocalBroadcastManager.getInstance(requireActivity())
                        .unregisterReceiver(draftReceiver!!)
                }
            } catch (e: Exception) {
            }

            // Lets the next view add its own scroll and attach listeners.
            gridListenersAdded = false
            // From here the binding getter throws until onCreateView runs again.
            _binding = null
        } catch (e: Exception) {
        }
    }

    companion object Factory {
        /**
         * Puts userCode and viewType into the arguments that onViewCreated reads. viewType is
         * matched there against "CreatorProfileView" and "UserProfileView", ignoring case.
         */
        fun newInstance(userCode: String?, viewType: String?): ProfileVideoDetailsFragment {
            val fragment = ProfileVideoDetailsFragment()
            val args = Bundle()
            args.putString("contentUserCode", userCode)
            args.putString("viewType", viewType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after the view is created. On the first start the grid is still empty, so
        // restoreScrollPosition does nothing.
        restoreScrollPosition()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to container, because the fragment manager attaches the
        // returned root. The binding getter works from here until onDestroyView.
        _binding = ProfileVideoDetailsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }
}
