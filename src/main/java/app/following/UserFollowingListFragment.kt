/*
 * Shows a paged list of the users a given user follows, or a search within that list, and adds
 * recommended users when there are few or none. Factory arguments are read in onCreate, the
 * adapter and scroll listener are built in onViewCreated, and onResume requests page 1 once an
 * adapter exists. ApiCallManager answers through this fragment's callback methods, which clear
 * isUserLoading and fill the adapter. Follow toggles go out through followUser. The result comes
 * back in onProgressChanged, which uses clickedPosition to find the row, queues a WorkManager job
 * and redraws that row.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.UserProfileAnalytics
import app.callback.FollowingCallback
import app.callback.FollowingCallback2
import app.callback.FollowingListCallback
import app.callback.ProgressCallback
import app.callback.SearchUserCallback
import app.databinding.UserFollowingListBinding
import `in`.weldalix.vi_tok.activity.FollowingListActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.FollowingResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils
import app.util.Logger
import app.adapters.FollowersFollowingAdapter
import com.jet.wakau.R

/**
 *  API Integration and Data Management Fragment
 * Handles following data retrieval and WorkManager operations
 */
class UserFollowingListFragment : Fragment(),
    FollowingListCallback,
    FollowingCallback,
    FollowingCallback2,
    SearchUserCallback,
    ProgressCallback {
    
    /**
     * Number of rows from the end at which the next page is requested. For example, with 20 items,
     * 8 attached children and first visible position 7, 20 - 8 = 12 <= 7 + 5 = 12, so a fetch
     * starts.
     */
    private val preloadItemThreshold: Int = 5
    
    // View Binding
    private var binding: UserFollowingListBinding? = null
    
    // Core Data Management
    private var prefs: Prefs? = null
    /**
     * Set true before each next-page request and reset by the load and error callbacks, so
     * repeated scroll events do not send duplicate requests.
     */
    private var isUserLoading = false
    /**
     * Holds the largest adapter item count seen by the scroll listener while a request is pending.
     */
    private var lastCount = 0
    private var followerUserCode: String? = null
    /**
     * Latest non-empty following page. Its currentPage and lastPage decide whether scrolling asks
     * for another page.
     */
    private var followingResponse: FollowingResponse? = null
    /**
     * Latest non-empty recommended-users page, used the same way to page recommendations.
     */
    private var recommendedSearchUserResponse: RecommendedSearchUserResponse? = null
    
    // UI Components
    private var sourceScreen: String? = null
    /**
     * Compared case-insensitively against the followers and following_user string resources to
     * choose empty-list behaviour.
     */
    private var activeType: String? = null
    private var adapter: FollowersFollowingAdapter? = null
    
    // State Management
    private var searchKey: String? = null
    /**
     * Row index of the last follow toggle, stored so the asynchronous onProgressChanged result
     * updates the right item.
     */
    private var clickedPosition = 0

    /**
     * Restores the factory arguments. searchKey stays null when the fragment was built with
     * createForSource, and that selects the plain following fetch over the search fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sourceScreen = it.getString(ARG_PARAM1)
            activeType = it.getString(ARG_PARAM2)
            followerUserCode = it.getString(ARG_PARAM3)
            searchKey = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container because the fragment manager adds the returned
        // root itself.
        binding = UserFollowingListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests page 1 only when the adapter is empty, so returning to a filled list does not
     * refetch. In search mode the items are cleared first, so the search reloads from page 1 on
     * every resume. When offline, a toast is shown instead.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                if (searchKey != null) {
                    adapter?.let {
                        it.items.clear()
                        it.notifyDataSetChanged()
                        if (it.itemCount <= 0)
                            ApiCallManager.getInstance(context)
                                .fetchFollowingSearch(followerUserCode, 1, this, searchKey)
                    }
                } else {
                    adapter?.let {
                        if (it.itemCount <= 0)
                            ApiCallManager.getInstance(context).fetchFollowing(
                                followerUserCode,
                                1,
                                this
                            )
                    }
                }
            } else {
                AppUtils.showToast(
                    context,
                    requireContext().getString(R.string.internet_not_detected)
                )
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize common components
        super.onViewCreated(view, savedInstanceState)
        // prefs supplies the deviceId used by follow requests and profile analytics.
        prefs = Prefs(activity)
        
        // Setup UI components
        setupRecyclerView()
    }
    
    /**
     * Receives the new follow status for the row at clickedPosition. It queues the background
     * status update, stores the status on the bean and redraws only that row, passing the bean as
     * the change payload. If that row is not a UsersListBean, the cast throws and the exception is
     * only logged.
     */
    override fun onProgressChanged(progress: Int) {
        try {
            adapter?.let {
                val bean =
                    it.items[clickedPosition] as FollowingResponse.DataBean.UsersListBean
                enqueueStatusUpdate(bean.userCode, progress)
                bean.status = progress
                adapter!!.notifyItemChanged(clickedPosition, bean)
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    /**
     * Called from onViewCreated, so requireView and binding are available. It sets the empty-state
     * texts and image, hides the empty layout, and registers this fragment as every callback the
     * adapter takes.
     */
    private fun setupRecyclerView() {
        // Empty state visuals
        val ivList = requireView().findViewById<ImageView>(R.id.ivListBlankScreen)
        ivList.setImageResource(R.drawable.ic_video_blank_screen)
        requireView().findViewById<TextView>(R.id.tvBlankDataMsg).setText(R.string.no_favourite_video)
        requireView().findViewById<TextView>(R.id.tvAddMyNewVideo).setText(R.string.add_video_to_your_favourite)
        requireView().findViewById<ConstraintLayout>(R.id.ll_main_blank).setVisibility(View.GONE)

        val layoutManager = LinearLayoutManager(activity)
        binding!!.followingRecyclerView.setLayoutManager(layoutManager)
        adapter = FollowersFollowingAdapter(
            activity,
            this,
            sourceScreen,
            activeType,
            searchKey,
            this
        )
        binding!!.followingRecyclerView.adapter = adapter
        // The adapter is new and empty at this point, so this shows the load animation until the
        // first response arrives.
        updateLoadingState()

        binding!!.followingRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val visibleItemCount = binding!!.followingRecyclerView.childCount
                    val currentItem = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    if (isUserLoading && currentItem > lastCount) {
                        lastCount = currentItem
                    }

                    // Fires when the last visible row is within preloadItemThreshold of the end,
                    // and only while no request is pending.
                    if (!isUserLoading && currentItem - visibleItemCount <= firstVisibleItemPosition + preloadItemThreshold) {
                        // Load next page of following data
                        if (followingResponse != null && followingResponse!!.data.currentPage < followingResponse!!.data.lastPage) {
                            // A next page is asked for only while currentPage < lastPage. For
                            // example, page 2 of 3 requests page 3, and page 3 of 3 requests
                            // nothing.
                            isUserLoading = true
                            if (searchKey != null)
                                ApiCallManager.getInstance(context).fetchFollowingSearch(
                                    followerUserCode,
                                    followingResponse!!.data.currentPage + 1,
                                    this@UserFollowingListFragment,
                                    searchKey
                                )
                            else
                                ApiCallManager.getInstance(context).fetchFollowing(
                                    followerUserCode,
                                    followingResponse!!.data.currentPage + 1,
                                    this@UserFollowingListFragment
                                )
                        }

                        // Skip recommended users when the following list already has more than 10 records
                        if (followingResponse != null && followingResponse!!.data != null && followingResponse!!.data.totalRecords > 10) {
                            // Matches onFollowingLoaded, which requests recommendations only when
                            // totalRecords <= 10. Longer lists never page recommendations.
                            return
                        }

                        // Load recommended users if we have them and they need more pages
                        if (recommendedSearchUserResponse != null && recommendedSearchUserResponse!!.data.currentPage < recommendedSearchUserResponse!!.data.lastPage) {
                            // Recommendations page the same way, with currentPage + 1 while below
                            // lastPage.
                            isUserLoading = true
                            ApiCallManager.getInstance(context).fetchRecommendedSearchUsers(
                                recommendedSearchUserResponse!!.data.currentPage + 1,
                                this@UserFollowingListFragment
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger.logError(" UserFollowingListFragment", e)
                }
            }
        })
    }

    /**
     * Always asks for page 1. The result arrives in onRecommendedUsersLoaded, which adds header
     * rows to page 1 only.
     */
    private fun loadRecommendedUsers() {
        ApiCallManager.getInstance(activity).fetchRecommendedSearchUsers(1, this)
    }

    /**
     * Hides the progress animation in both cases. The empty layout is hidden when the adapter has
     * rows and shown when it has none.
     */
    private fun showEmptyState() {
        try {
            // Items present: hide progress and empty layout
            if (adapter != null && adapter!!.itemCount > 0) {
                hideProgress()
                requireView().findViewById<ConstraintLayout>(R.id.ll_main_blank).visibility = View.GONE
                activeType.equals(getString(R.string.followers), true)
            } else {
                // No items: show empty layout
                if (activeType.equals(getString(R.string.followers), true))
                    requireView().findViewById<ConstraintLayout>(R.id.ll_main_blank).visibility = View.VISIBLE
                else
                    requireView().findViewById<ConstraintLayout>(R.id.ll_main_blank).visibility = View.VISIBLE
                hideProgress()
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    /**
     * On an empty adapter the list becomes a title_with_thumb header, a title header, then the
     * users. When following rows are already shown, the users are appended, with a single title
     * header before page 1 only, so later pages continue under it. For example, 3 following rows
     * plus a 5-user page 1 gives 3 + 1 + 5 = 9 rows.
     */
    override fun onRecommendedUsersLoaded(response: RecommendedSearchUserResponse) {
        try {
            isUserLoading = false
            hideProgress()
            if (response.data.userList != null && response.data.userList.size > 0) {
                // Store recommended response
                recommendedSearchUserResponse = response

                // Add recommended users to existing data
                if (adapter != null) {
                    if (adapter!!.itemCount <= 0) {
                        // Copied into an ArrayList<Any> so RecommendedTitle header rows can sit
                        // beside user rows.
                        val mainDummyList = ArrayList<Any>(response.data.userList)
                        val thumbTitleRow= RecommendedTitle()
                        thumbTitleRow.title="title_with_thumb"
                        mainDummyList.add(0,thumbTitleRow)
                        val titleRow= RecommendedTitle()
                        titleRow.title="title"
                        mainDummyList.add(1,titleRow)
                        adapter?.setItems(mainDummyList)
                    } else if (adapter!!.itemCount > 0) {
                        val newDummyList = ArrayList<Any>(response.data.userList)
                       if(response.data.currentPage==1) {
                            val titleRow = RecommendedTitle()
                            titleRow.title = "title"
                            newDummyList.add(0,titleRow)

                        }

                        adapter?.addItems(newDummyList)
                    }
                }
            } else {
                // A recommendations response with a null or empty userList leaves the stored
                // response unchanged and just updates the empty state.
                showEmptyState()
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    /**
     * Clearing the flag lets a later scroll retry.
     */
    override fun onRecommendedUsersError(errorMessage: String?) {
        isUserLoading = false
        showEmptyState()
        hideProgress()
    }
    
    /**
     * Chooses between showing content (items present) and the load animation with the empty layout
     * hidden (no items yet).
     */
    private fun updateLoadingState() {
        try {
            // If we have following data or recommended users, hide progress and show content
            if ((adapter != null && adapter!!.itemCount != 0)) {
                hideProgress()
            } else {
                // Show loading state and hide empty layout
                binding!!.loadAnimation.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.ll_main_blank).visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    /**
     * Packs the action, userCode and status into WorkManager input data for HomePageWorkManager.
     * The CONNECTED constraint holds the job until a network is available. Failures are logged and
     * not rethrown.
     */
    fun enqueueStatusUpdate(userCode: String?, status: Int) {
        try {
            val data = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build()
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
                HomePageWorkManager::class.java
            ).setConstraints(constraints).setInputData(data).build()
            WorkManager.getInstance(requireContext()).enqueue(request)
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }
    
    /**
     * Hides the loading animation.
     */
    private fun hideProgress() {
        // Needs a live binding, so it is only meaningful between onCreateView and the end of the
        // view's life.
        binding!!.loadAnimation.visibility = View.GONE
    }

    override fun onFinished() {
    }

    /**
     * Clears the loading flag before anything else so pagination can continue even if the rest
     * throws.
     */
    override fun onFollowingLoaded(response: FollowingResponse?) {
        // Reset loading state to allow pagination
        isUserLoading = false

        try {
            hideProgress()

            if (response != null && response.data.usersList.size > 0) {
                // A non-empty page replaces the stored response. The total count is pushed to the
                // host only when it is a FollowingListActivity.
                followingResponse = response

                // Communicate following count to the host activity
                if (context is FollowingListActivity) {
                    (context as FollowingListActivity).updateCreatorsTab(response.data.totalRecords)
                }

                // Display following users
                if (adapter != null) {
                    // The first rows come from setItems. A list of at most 10 records also asks
                    // for recommendations, which onRecommendedUsersLoaded appends after these
                    // rows.
                    if (adapter!!.itemCount <= 0) {
                        val mainDummyList = ArrayList<Any>(response.data.usersList)
                        if (response.data.totalRecords <= 10) {
                            loadRecommendedUsers()
                        }
                        adapter?.setItems(mainDummyList)
                    } else if (adapter!!.itemCount > 0 && response.data.currentPage != 1) {
                        val newDummyList = ArrayList<Any>(response.data.usersList)
                        adapter?.addItems(newDummyList)
                    }


                }
            } else if (response != null && response.data.usersList.size == 0) {
                // No following users found, load recommended users (only for initial page)
                if (adapter != null && adapter!!.itemCount == 0) {
                    if (response.data.totalRecords <= 10)
                        loadRecommendedUsers()
                }
            }
            // Runs after every response so the progress animation and empty layout match the
            // adapter's contents.
            showEmptyState()
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    override fun onFollowingEmpty() {
    }
    
    /**
     * Resets loading and progress. When the adapter is empty and activeType is following_user, it
     * loads recommendations in place of the list.
     */
    override fun onFollowingEmpty2() {
        try {
            // Only load recommended users if this is an initial load (adapter is empty)
            isUserLoading = false
            hideProgress()

            if (adapter != null && adapter!!.itemCount == 0) {
                if (activeType.equals(getString(R.string.following_user), true)) {
                    loadRecommendedUsers()
                }
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    override fun onFollowingCountChanged(currentCount: Int, previousCount: Int) {
    }

    override fun onFollowingClicked(position: Int, data: FollowingResponse.DataBean.UsersListBean?) {
    }


    /**
     * Status 1 sends 0, and status 0 or 2 sends 1. Any other status sends no request. The result
     * returns through onProgressChanged, which reads clickedPosition set here.
     */
    override fun onFollowingUserUpdated(
        position: Int,
        data: FollowingResponse.DataBean.UsersListBean?
    ) {
        try {
            clickedPosition = position
            if (data!!.status == 1) {
                ApiCallManager.getInstance(context).followUser(
                    prefs!!.deviceId,
                    data.userCode, 0, this
                )
            } else if (data.status == 0 || data.status == 2) {
                ApiCallManager.getInstance(context)
                    .followUser(prefs!!.deviceId, data.userCode, 1, this)
            }
            // Clear cached following items
            if (ContentCache.getInstance()
                    .followingItems != null && ContentCache.getInstance().followingItems.size > 0
            ) {
                // Emptying the shared ContentCache following list keeps other readers from showing
                // the list as it was before this toggle.
                ContentCache.getInstance().followingItems.clear()
            }
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }

    /**
     * Opens UserProfileActivity for the row at position, marked with sourceScreen
     * FollowerFollowingScreen, then records the creator click with its code, name and photo.
     */
    override fun onFollowingCountChanged(position: Int) {
        try {
            val usersListBean =
                adapter!!.items[position] as FollowingResponse.DataBean.UsersListBean
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("creator_user_code", usersListBean.userCode)
            intent.putExtra("sourceScreen", "FollowerFollowingScreen")
            requireContext().startActivity(intent)
            
            // Track creator profile view
            UserProfileAnalytics.trackCreatorClick(
                requireContext(), prefs!!.deviceId, usersListBean.userCode,
                usersListBean.name, usersListBean.profilePhoto
            )
        } catch (e: Exception) {
            Logger.logError(" UserFollowingListFragment", e)
        }
    }
    
    companion object {
        // Factory methods for creating fragment instances with parameters
        fun createForSource(
            sourceScreen: String,
            activeType: String,
            followerUserCode: String
        ): UserFollowingListFragment {
            val fragment = UserFollowingListFragment()
            val args = Bundle().apply {
                putString(ARG_PARAM1, sourceScreen)
                putString(ARG_PARAM2, activeType)
                putString(ARG_PARAM3, followerUserCode)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(
            sourceScreen: String,
            activeType: String,
            followerUserCode: String,
            searchKey: String
        ): UserFollowingListFragment {
            val fragment = UserFollowingListFragment()
            val args = Bundle().apply {
                putString(ARG_PARAM1, sourceScreen)
                putString(ARG_PARAM2, activeType)
                putString(ARG_PARAM3, followerUserCode)
                putString(ARG_PARAM4, searchKey)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Bundle keys shared by the factories and onCreate. Renaming one breaks that pairing.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
    }
}
