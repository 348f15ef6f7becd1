/*
 * Shows the channels a user follows as a paged list and appends trending channels when the user
 * follows five or fewer. onResume asks ApiCallManager for page 1. onFollowingChannelsLoaded and
 * onChannelsLoaded fill the adapter, and the scroll listener requests later pages while isLoading
 * is false. Follow taps call followChannel, and onFollowToggled later updates the row at
 * clickedPosition. Name taps open ChannelDetailsActivity through channelDetailsLauncher. onCreate
 * must read the arguments and onViewCreated must create prefs and the adapter before onResume and
 * the callbacks run, because they dereference both with !!.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FollowingChannelAdapter
import app.analytics.UserProfileAnalytics
import app.callback.ChannelFollowCallback
import app.callback.ChannelListCallback
import app.callback.FollowingChannelsCallback
import app.callback.TrendingChannelCallback
import app.databinding.ChannelFollowingListBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.FollowingListActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse
import `in`.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class ChannelFollowingListFragment : Fragment(), FollowingChannelsCallback, ChannelListCallback,
    ChannelFollowCallback,
    TrendingChannelCallback {
    /**
     * Set before each page request. It is cleared by onFollowingChannelsLoaded, onChannelsLoaded
     * and onChannelsError.
     */
    private var isLoading = false
    /**
     * Raised to the layout manager's item count when a scroll happens during a pending request. It
     * is only compared with that count and does not gate requests.
     */
    private var previousTotal = 0
    private var prefs: Prefs? = null
    /**
     * Last following-channels response. Its currentPage and lastPage give the next page number,
     * and a totalRecords above 5 stops trending channels from being loaded or paged.
     */
    private var followingResponse: FollowingChannelListResponse? = null
    /**
     * Last non-empty trending response, used as the paging source for trending pages.
     */
    private var trendingResponse: TrendingChannelResponse? = null
    private var adapter: FollowingChannelAdapter? = null
    /**
     * sourceScreen and activeType come from the "param1" and "param2" arguments. setupRecyclerView
     * passes both to the adapter with !!, so a fragment built without them throws there.
     */
    private var sourceScreen: String? = null
    private var activeType: String? = null
    private var followerUserCode: String? = null
    /**
     * Index of the row whose follow request is pending. onFollowToggled updates whatever item sits
     * at this index when the response arrives, so a second tap before then redirects the update.
     */
    private var clickedPosition = 0
    /**
     * Null unless the fragment was built with newInstanceWithSearch. When non-null, onResume
     * always reloads page 1 using this key.
     */
    private var searchKey: String? = null
    private var selectedChannel: Any? = null
    /**
     * Extra rows of slack in the load-more test. With 20 items, 8 attached and last visible
     * position 10, 20 - 8 = 12 <= 10 + 5, so the next page is requested.
     */
    private val visibleThreshold = 5
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val channelDetailsLauncher =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(
                result
            )
        }
    private var binding: ChannelFollowingListBinding? = null
    val viewCache: MutableMap<Any, Any> = LinkedHashMap<Any, Any>()


    /**
     * Only a RESULT_OK result whose FollowUnFollow extra is true empties the adapter's items. The
     * empty adapter is what onResume checks (without a search key) before fetching page 1 again. A
     * result with no data intent throws on !! and is logged.
     */
    private fun handleActivityResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK && result.data!!.hasExtra("FollowUnFollow")) {
                val responseBoolean: Boolean = result.data!!.getBooleanExtra("FollowUnFollow", false)
                if (responseBoolean) {
                    adapter?.let {
                        it.getItems()?.let { items ->
                            items.clear()
                            it.notifyDataSetChanged()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * Always requests trending page 1. The reply arrives in onChannelsLoaded, or in
     * onChannelsError on failure.
     */
    private fun loadTrendingChannels() {
        ApiCallManager.getInstance(context).fetchTrendingChannels(1, this)
    }

    /**
     * An absent or empty adapter shows the loading animation and hides the blank-state layout.
     * Otherwise only the loader is hidden.
     */
    private fun updateEmptyView() {
        if (adapter == null || adapter!!.itemCount == 0) {
            binding!!.loadAnimation.visibility = View.VISIBLE
            binding!!.blankStateLayout.visibility = View.GONE
        } else {
            hideLoader()
        }
    }

    private fun hideLoader() {
        if (binding!!.loadAnimation != null) binding!!.loadAnimation.visibility = View.GONE
    }

    /**
     * Runs from onViewCreated, so the adapter exists before the first onResume and before any API
     * callback can reach it.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        binding!!.channelRecyclerview.layoutManager = layoutManager
        adapter = FollowingChannelAdapter(requireActivity(), sourceScreen!!, activeType!!, this)
        binding!!.channelRecyclerview.adapter = adapter
        updateEmptyView()

        binding!!.channelRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Counts the attached child views, not adapter items.
                val visibleItemCount = binding!!.channelRecyclerview.childCount
                val totalItemCount = layoutManager.getItemCount()
                // Holds the last visible position, despite the variable name.
                val firstVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (isLoading && totalItemCount > previousTotal) {
                    previousTotal = totalItemCount
                }

                if (!isLoading && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                    // Following pages come first. With currentPage 2 and lastPage 4, page 3 is
                    // requested with the same follower code and search key.
                    if (followingResponse != null && followingResponse!!.data!!.currentPage!! < followingResponse!!.data!!.lastPage!!) {
                        isLoading = true
                        ApiCallManager.getInstance(context).fetchFollowingChannels(
                            followerUserCode,
                            followingResponse!!.data!!.currentPage!! + 1, searchKey,
                            this@ChannelFollowingListFragment
                        )
                    }
                    // Trending channels are only paged while few channels are followed
                    if (followingResponse != null && followingResponse!!.data != null && followingResponse!!.data!!.totalRecords!! > 5) return

                    // This is reached only when followingResponse is null or totalRecords is 5 or
                    // less. In that case one scroll can request both a following page and a
                    // trending page.
                    if (trendingResponse != null && trendingResponse!!.data.currentPage!! < trendingResponse!!.data.lastPage!!) {
                        isLoading = true
                        ApiCallManager.getInstance(context).fetchTrendingChannels(
                            trendingResponse!!.data.currentPage!! + 1,
                            this@ChannelFollowingListFragment
                        )
                    }
                }
            }
        })
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * The failed toggle leaves the row's follow state untouched.
     */
    override fun onFollowError(error: String) {
        hideLoader()
    }

    /**
     * Writes followStatus into the item at clickedPosition, using the field that matches its row
     * class. Title rows and other types are skipped, but the toast is still shown.
     */
    override fun onFollowToggled(
        followStatus: Int,
        channelFollowUnFollowResponse: ChannelFollowUnFollowResponse
    ) {
        try {
            hideLoader()
            if (adapter == null) return
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
            return
        }
        // Failures while updating the row or showing the toast are ignored
        try {
            var userType: Any?
            val items: List<*> = adapter!!.getItems()!!
            userType = items.get(clickedPosition)
            if (userType is TrendingChannelResponse.DataBean.Channel) {
                userType.isFollow = followStatus
                adapter!!.notifyItemChanged(clickedPosition)
            } else if (userType is FollowingChannelListResponse.Data.Channel) {
                userType.is_follow = followStatus
                adapter!!.notifyItemChanged(clickedPosition)
            }
            // Status 1 shows the followed toast, and any other value shows the unfollowed toast.
            if (followStatus == 1) {
                AppUtils.showToast(context, getString(R.string.channel_following_successfully))
            } else {
                AppUtils.showToast(context, getString(R.string.channel_unfollowing_successfully))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the blank-state text with the popular-channels suggestion. Called from onChannelsError
     * when the list is empty.
     */
    fun showPopularChannelsHint() {
        binding!!.blankStateLayout.visibility = View.VISIBLE
        binding!!.blankStateDescription.text =
            requireContext().resources.getString(R.string.checkout_some_popular_channels_to_follow)
    }

    /**
     * isFollow 1 sends 0 (unfollow), and 0 or 2 sends 1 (follow). A null or other value sends
     * nothing, and clickedPosition is still updated.
     */
    override fun onTrendingChannelClicked(
        position: Int,
        channelBean: TrendingChannelResponse.DataBean.Channel
    ) {
        try {
            clickedPosition = position
            if (channelBean.isFollow != null && channelBean.isFollow == 1) {
                ApiCallManager.getInstance(context)
                    .followChannel(channelBean.getId(), 0, this)
            } else if ((channelBean.isFollow != null && channelBean.isFollow == 0) || (channelBean.isFollow != null && channelBean.isFollow == 2)) {
                ApiCallManager.getInstance(context)
                    .followChannel(channelBean.getId(), 1, this)
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * When the adapter already holds rows, the page is appended with a backup kept and no trending
     * load follows. When it is empty, the page replaces the items, and trending page 1 is
     * requested only if totalRecords is 5 or less. For example, totalRecords 3 gives three
     * followed rows followed by trending rows.
     */
    override fun onFollowingChannelsLoaded(followingChannelListResponse: FollowingChannelListResponse) {
        try {
            isLoading = false
            hideLoader()
            followingResponse = followingChannelListResponse
            // When channelList is null, trending is requested only if the adapter is still empty
            // and totalRecords is 5 or less.
            if (followingChannelListResponse.data!!.channelList != null) {
                // Passes totalRecords as text to the host activity's channels tab label, but only
                // when the host is FollowingListActivity.
                if (getContext() is FollowingListActivity) {
                    (context as FollowingListActivity).updateChannelsTab(
                        followingChannelListResponse.data!!.totalRecords.toString()
                    )
                }
                if (adapter == null) return
                if (adapter!!.getItems()!!.size > 0) {
                    adapter!!.appendItemsKeepingBackup(followingChannelListResponse.data!!.channelList!!.filterNotNull())
                    return
                } else {
                    adapter!!.replaceItems(followingChannelListResponse.data!!.channelList!!.filterNotNull())
                    if (followingChannelListResponse.data!!.totalRecords!! > 5) return
                }
                loadTrendingChannels()
            } else if ((followingChannelListResponse.data!!.channelList as List<*>?).isNullOrEmpty() &&
                adapter != null && adapter!!.itemCount == 0 &&
                followingChannelListResponse.data!!.totalRecords!! <= 5
            ) {
                loadTrendingChannels()
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * Shows the blank state with the popular-channels hint only when the adapter has no rows.
     * Loaded rows are left visible.
     */
    override fun onChannelsError(error: String?) {
        try {
            isLoading = false
            hideLoader()
            if (adapter != null && adapter!!.itemCount <= 0) {
                binding!!.blankStateLayout.visibility = View.VISIBLE
                showPopularChannelsHint()
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * An empty trending list returns without storing the response, so trendingResponse keeps the
     * previous page's numbers.
     */
    override fun onChannelsLoaded(trendingChannelResponse: TrendingChannelResponse?) {
        isLoading = false
        hideLoader()
        try {
            if (trendingChannelResponse!!.data.channelList.isEmpty()) return
            trendingResponse = trendingChannelResponse
            if (adapter != null) {
                // On an empty adapter, two RecommendedTitle markers, "title_with_thumb" then
                // "title", are placed ahead of the channels.
                if (adapter!!.itemCount <= 0) {
                    val list: MutableList<Any> = ArrayList()
                    val titleRecommended = RecommendedTitle()
                    titleRecommended.title = "title_with_thumb"
                    list.add(0, titleRecommended)
                    val titleRecommendedOnly = RecommendedTitle()
                    titleRecommendedOnly.title = "title"
                    list.add(1, titleRecommendedOnly)
                    list.addAll(trendingChannelResponse.data.channelList)
                    adapter!!.appendItems(list)
                } else {
                    // Removes trending channels whose id matches a followed channel_id in the
                    // adapter's original items. With followed id 7 and trending ids 5, 7 and 9,
                    // only 5 and 9 are appended. removeAll edits the response's own list, which is
                    // the same object now held in trendingResponse.
                    val channelsList = adapter!!.getOriginalItems() as List<FollowingChannelListResponse.Data.Channel>
                    // Drop trending channels that are already followed
                    val temp: MutableList<TrendingChannelResponse.DataBean.Channel> = ArrayList()
                    for (channel in trendingChannelResponse.data.channelList) {
                        for (fChannel in channelsList) {
                            if (fChannel.channel_id.equals(channel.getId())) {
                                temp.add(channel)
                                break
                            }
                        }
                    }
                    trendingChannelResponse.data.channelList.removeAll(temp)
                    val listChannel: MutableList<Any> = ArrayList()
                    val titleRecommendedOnly: RecommendedTitle = RecommendedTitle()
                    // The heading is added only for trending page 1, so later pages append their
                    // rows under the existing heading.
                    if (trendingResponse!!.data.currentPage != null && trendingResponse!!.data.currentPage == 1) {
                        titleRecommendedOnly.title = "Popular creator you may like"
                        listChannel.add(0, titleRecommendedOnly)
                    }
                    listChannel.addAll(trendingChannelResponse.data.channelList)
                    adapter!!.appendItemsWithRangeInsert(listChannel)
                }
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * Uses the same 1→0 and 0/2→1 mapping as trending rows. Only the unfollow path also records an
     * analytics event, which uses prefs set in onViewCreated.
     */
    override fun onFollowingChannelClicked(
        position: Int,
        channelBean: FollowingChannelListResponse.Data.Channel
    ) {
        try {
            clickedPosition = position
            if (channelBean.is_follow != null && channelBean.is_follow == 1) {
                ApiCallManager.getInstance(context)
                    .followChannel(channelBean.channel_id, 0, this)
                UserProfileAnalytics.trackChannelUnfollow(
                    requireContext(), prefs!!.deviceId,
                    channelBean.channel_id, channelBean.channel_name,
                    channelBean.collection_count.toString()
                )
            } else if ((channelBean.is_follow != null && channelBean.is_follow == 0) || (channelBean.is_follow != null && channelBean.is_follow == 2)) ApiCallManager.getInstance(
                context
            )
                .followChannel(channelBean.channel_id, 1, this)
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * Opens ChannelDetailsActivity for the followed channel at position, with its channel_id as
     * "channel_Id". A trending or title row there fails the cast, and the exception is logged. The
     * inner try logs an analytics failure separately, after the launch has already gone out.
     */
    override fun onChannelRemoved(position: Int) {
        try {
            selectedChannel = adapter!!.getItems()!!.get(position) as FollowingChannelListResponse.Data.Channel
            if (selectedChannel != null) {
                val intent: Intent =
                    Intent(context, ChannelDetailsActivity::class.java)
                intent.putExtra(
                    "channel_Id", (selectedChannel
                                as FollowingChannelListResponse.Data.Channel).channel_id
                )
                channelDetailsLauncher.launch(intent)
                try {
                    UserProfileAnalytics.trackChannelNameClick(
                        requireContext(),
                        prefs!!.deviceId,
                        (selectedChannel
                                as FollowingChannelListResponse.Data.Channel)
                                .channel_id, (selectedChannel as FollowingChannelListResponse.Data.Channel).channel_name,
                        (selectedChannel
                                as FollowingChannelListResponse.Data.Channel).collection_count.toString()
                    )
                } catch (e: Exception) {
                    Logger.logError("ChannelFollowingListFragment", e)
                }
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * Any failure of the following list falls straight back to trending page 1, whatever the
     * follow count.
     */
    override fun onFollowingChannelsError(error: String) {
        try {
            hideLoader()
            loadTrendingChannels()
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    /**
     * The arguments use "param1" to "param4". "param4" is set only by newInstanceWithSearch, so
     * searchKey stays null otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            sourceScreen = requireArguments().getString("param1")
            activeType = requireArguments().getString("param2")
            followerUserCode = requireArguments().getString("param3")
            searchKey = requireArguments().getString("param4")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        binding = ChannelFollowingListBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * With a search key, the items are always cleared and page 1 is fetched with the key. Without
     * one, page 1 is fetched with an empty key only when the adapter is empty. The analytics call
     * runs on every resume, even offline.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                if (searchKey != null) {
                    if (adapter != null) {
                        adapter!!.getItems()!!.clear()
                        ApiCallManager.getInstance(context).fetchFollowingChannels(
                            followerUserCode, 1,
                            searchKey,
                            this
                        )
                        // Called right after the request is issued, so it takes effect before the
                        // asynchronous reply arrives.
                        adapter!!.setEmpty(true)
                    }
                } else {
                    if (adapter != null && adapter!!.itemCount <= 0) ApiCallManager.getInstance(
                        context
                    ).fetchFollowingChannels(followerUserCode, 1, "", this)
                }
            } else {
                AppUtils.showToast(context, requireContext().getString(R.string.internet_not_detected))
            }
            UserProfileAnalytics.trackChannelsClick(
                requireContext(),
                prefs!!.deviceId,
                "UserFollowing"
            )
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before setupRecyclerView, because onResume and the click handlers read prefs
        // with !!.
        prefs = Prefs(activity)
        setupRecyclerView()
    }

    /**
     * Opens ChannelDetailsActivity for the trending channel at position. Its result goes through
     * handleActivityResult like followed rows. A non-trending row fails the cast and is logged.
     */
    override fun onChannelChanged(position: Int) {
        try {
            selectedChannel = adapter!!.getItems()!!.get(position) as TrendingChannelResponse.DataBean.Channel
            if (selectedChannel != null) {
                val intent: Intent =
                    Intent(context, ChannelDetailsActivity::class.java)
                intent.putExtra(
                    "channel_Id", (selectedChannel
                                as TrendingChannelResponse.DataBean.Channel).id
                )
                channelDetailsLauncher.launch(intent)
            }
        } catch (e: Exception) {
            Logger.logError("ChannelFollowingListFragment", e)
        }
    }

    companion object {
        /**
         * Leaves "param4" unset, so the fragment runs in non-search mode.
         */
        fun newInstance(
            sourceScreen: String,
            activeType: String,
            followerUserCode: String
        ): ChannelFollowingListFragment {
            val fragment = ChannelFollowingListFragment()
            val args = Bundle()
            args.putString("param1", sourceScreen)
            args.putString("param2", activeType)
            args.putString("param3", followerUserCode)
            fragment.setArguments(args)
            return fragment
        }


        /**
         * Also stores searchKey as "param4", which makes every onResume reload page 1 filtered by
         * that key.
         */
        @JvmStatic
        fun newInstanceWithSearch(
            sourceScreen: String,
            activeType: String,
            followerUserCode: String,
            searchKey: String
        ): ChannelFollowingListFragment {
            val fragment = ChannelFollowingListFragment()
            val args = Bundle()
            args.putString("param1", sourceScreen)
            args.putString("param2", activeType)
            args.putString("param3", followerUserCode)
            args.putString("param4", searchKey)
            fragment.setArguments(args)
            return fragment
        }
    }
}
