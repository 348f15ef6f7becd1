/*
 * Shows channel search results in a two-column grid, loads more pages as the user scrolls near the
 * end, and adds trending channels below when a search returns five or fewer records or none.
 * onCreate reads the key, onViewCreated builds the grid and its scroll listener, and onResume
 * calls fetchChannels, which creates the adapter and requests search page 1. Search pages land in
 * onTrendingChannelsLoaded (kept as searchResponse) and trending pages in onChannelsLoaded (kept
 * as trendingResponse); the scroll listener reads both, plus the loading flag, to request the next
 * page. A channel click fetches its details, and only onDetailsLoaded opens the details screen.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SearchChannelAdapter
import app.callback.ChannelClickCallback
import app.callback.ChannelDetailsCallback
import app.callback.TrendingChannelCallback
import app.callback.TrendingChannelsCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.ChannelSearchBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse.DataBean.Channel

/**
 * Implements four callback interfaces so the fragment itself can be passed as the listener to
 * every ApiCallManager request it makes.
 */
class ChannelSearchFragment : Fragment(),
    TrendingChannelCallback,
    TrendingChannelsCallback,
    ChannelDetailsCallback,
    ChannelClickCallback {


    /**
     * Assigned in onCreateView, so setupViews and every callback that touches views must run after
     * it.
     */
    private lateinit var binding: ChannelSearchBinding
    /**
     * Created lazily in fetchChannels; while it is null, the result callbacks skip or return
     * without adding rows.
     */
    private var adapter: SearchChannelAdapter? = null
    /**
     * Comes from the "SearchKey" argument or from updateSearchKey; while it is null or empty,
     * fetchChannels sends no search request.
     */
    private var searchKey: String? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set when a page request goes out and cleared by the load and error callbacks, so one idle
     * scroll cannot queue a second request while one is pending.
     */
    private var loading = false
    private var lastItemCount = 0
    /**
     * Set by the "Data not found" error and cleared only by updateSearchKey; while true, scrolling
     * sends no further search-page requests.
     */
    private var dataNotFound = false
    /**
     * Last page received for each kind of list; its currentPage and lastPage decide whether
     * scrolling asks for another page, and null means no page of that kind since the key last
     * changed.
     */
    private var searchResponse: TrendingChannelResponse? = null
    private var trendingResponse: TrendingChannelResponse? = null
    /**
     * Rows left before the end at which the next page is requested, so loading starts before the
     * user reaches the last row.
     */
    private val preloadThreshold = 9
    /**
     * Only emptied in this file, by clearCache when the view is destroyed.
     */
    val cache: MutableMap<Any, Any> = LinkedHashMap()

    /**
     * Switches searchBar, not loadingAnimation; true is passed when recommended or fallback
     * results are shown.
     */
    private fun setProgressVisible(visible: Boolean) = with(binding) {
        searchBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Always asks for trending page 1; later pages come from the scroll listener.
     */
    private fun loadTrendingChannels() {
        ApiCallManager.getInstance(context).fetchTrendingChannels(1, this)
    }

    private fun setupViews() = with(binding) {
        searchBar.visibility = View.GONE
        titleText.setText(R.string.video_heading_no_result)
        emptyText.setText(R.string.video_sub_heading_no_result)
        headerIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_channel_grey))

        // Held as LinearLayoutManager because the grid extends it, which gives
        // findFirstVisibleItemPosition and scrollToPositionWithOffset used below and in
        // restoreScrollPosition.
        layoutManager = GridLayoutManager(activity, 2)
        resultsList.layoutManager = layoutManager
        resultsList.addItemDecoration(SpacingItemDecoration(R.dimen.dp4))
        resultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checking only when scrolling stops means a fling triggers at most one check
                // rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //only on idle state
                    try {
                        val childCount = resultsList.childCount
                        val totalItemCount = layoutManager!!.itemCount
                        val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                        if (loading && totalItemCount > lastItemCount) {
                            lastItemCount = totalItemCount
                        }
                        // Example: 40 items, 10 children on screen, first visible at 22 gives 30
                        // <= 31, so the next page is requested; at first visible 20 it gives 30 <=
                        // 29 and nothing is sent.
                        if (!loading && totalItemCount - childCount <= firstVisibleItem + preloadThreshold) {
                            // The search and trending blocks are independent, so if both responses
                            // are set and both have pages left, one pass sends both requests.
                            if (searchResponse != null) {
                                // End has been reached
                                if (searchResponse!!.data != null && searchResponse!!.data!!.currentPage!! < searchResponse!!.data!!.lastPage!!
                                ) {
                                    // While dataNotFound is set, loading stays false and no
                                    // request is sent; otherwise, for example, current page 2 of 5
                                    // asks for page 3.
                                    loading = !dataNotFound
                                    if (!dataNotFound) ApiCallManager.getInstance(
                                        activity
                                    )
                                        .searchChannels(
                                            searchKey, searchResponse!!.data!!.currentPage!! + 1,
                                            this@ChannelSearchFragment
                                        )
                                }
                            }
                            // Trending paging ignores dataNotFound, so fallback trending results
                            // keep paging after a failed search.
                            if (trendingResponse != null) {
                                if (trendingResponse!!.data != null && trendingResponse!!.data!!.currentPage!! < trendingResponse!!.data!!.lastPage!!) {
                                    loading = true
                                    ApiCallManager.getInstance(context)
                                        .fetchTrendingChannels(
                                            trendingResponse!!.data!!.currentPage!! + 1,
                                            this@ChannelSearchFragment
                                        )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.logException(TAG, e)
                    }
                }
            }
        })
    }

    /**
     * Re-notifies the adapter, then scrolls back to the first visible row, offset by its top minus
     * the list's top padding; for example, top 40 with padding 16 gives offset 24. Nothing happens
     * when the adapter is missing or empty.
     */
    private fun restoreScrollPosition() {
        try {
            if (adapter != null) {
                val size = adapter!!.items.size
                if (size > 0) {
                    adapter!!.notifyDataSetChanged()
                    val llm = layoutManager
                    if (llm != null) {
                        val firstVisiblePosition = llm.findFirstVisibleItemPosition()
                        val viewAtPosition = llm.getChildAt(0)
                        var offset = 0
                        if (viewAtPosition != null) {
                            offset = viewAtPosition.top - binding.resultsList.paddingTop
                        }
                        if (firstVisiblePosition != RecyclerView.NO_POSITION) llm.scrollToPositionWithOffset(
                            firstVisiblePosition, offset
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Resets paging state and empties the list before fetchChannels; because the adapter is now
     * empty or not yet created, fetchChannels then requests search page 1 for the new key.
     */
    fun updateSearchKey(updatedSearchKey: String) {
        try {
            searchKey = updatedSearchKey
            dataNotFound = false
            searchResponse = null
            trendingResponse = null
            if (adapter != null && adapter!!.itemCount > 0) {
                val list: MutableList<Any> = adapter!!.items
                list.clear()
                adapter!!.notifyDataSetChanged()
                binding.loadingAnimation.visibility = View.VISIBLE
                binding.searchBar.visibility = View.GONE
            }
            fetchChannels()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }


    /**
     * Requests search page 1 only when the adapter is new or empty and the key is non-empty, so
     * onResume with results already listed sends nothing.
     */
    fun fetchChannels() {
        try {
            if (adapter == null) {
                adapter = SearchChannelAdapter(requireActivity(), this)
                binding.resultsList.adapter = adapter
                if (!TextUtils.isEmpty(searchKey)) {
                    binding.loadingAnimation.visibility = View.VISIBLE
                    binding.searchBar.visibility = View.GONE
                    ApiCallManager.getInstance(activity)
                        .searchChannels(searchKey, 1, this)
                }
            } else {
                if (adapter!!.itemCount <= 0 && !TextUtils.isEmpty(searchKey)) {
                    binding.loadingAnimation.visibility = View.VISIBLE
                    binding.searchBar.visibility = View.GONE
                    ApiCallManager.getInstance(activity)
                        .searchChannels(searchKey, 1, this)
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Trending results. An empty channel list changes nothing except clearing loading and the
     * animation. Into an empty adapter it adds a RecommendedTitle titled "title" and a blank one,
     * so the header fills one full grid row, then the channels.
     */
    override fun onChannelsLoaded(trendingChannelResponse: TrendingChannelResponse?) {
        try {
            loading = false
            binding.loadingAnimation.visibility = View.GONE
            val trendingChannelData = trendingChannelResponse!!.data!!.channelList
            if (!trendingChannelData.isEmpty()) {
                trendingResponse = trendingChannelResponse
                if (adapter != null) {
                    if (adapter!!.itemCount <= 0) {
                        val list = ArrayList<Any>()
                        val titleRow = RecommendedTitle()
                        titleRow.title = "title"
                        list.add(0, titleRow)
                        val blankRow = RecommendedTitle()
                        blankRow.title = ""
                        list.add(1, blankRow)
                        list.addAll(trendingChannelData)
                        adapter?.addChannels(list)
                    } else {
                        // Channels already listed (same id) are dropped from the new page before
                        // it is appended, so trending rows never repeat channels shown by the
                        // search.
                        val allList: List<*> = adapter!!.allItems!!
                        val repeatItem = ArrayList<Channel>()
                        for (newItem in trendingChannelResponse.data!!.channelList) {
                            for (oldItem in allList) {
                                if (oldItem is Channel && oldItem.id == newItem.id) {
                                    repeatItem.add(newItem)
                                    break
                                }
                            }
                        }
                        // repeatItem holds the very objects taken from channelList, so removeAll
                        // finds and removes them from the response's own list.
                        trendingChannelResponse.data!!.channelList.removeAll(repeatItem)
                        val list = ArrayList<Any>()
                        // Header rows are added only for trending page 1. With an odd item count,
                        // a leading blank row first completes the last grid row: 7 items plus the
                        // blank gives 8, so the title starts a new row at index 8.
                        if (adapter!!.itemCount % 2 == 0) {
                            if (trendingChannelResponse.data!!.currentPage != null && trendingChannelResponse.data!!.currentPage == 1) {
                                val titleRow = RecommendedTitle()
                                titleRow.title = "title"
                                list.add(0, titleRow)
                                val blankRow = RecommendedTitle()
                                blankRow.title = ""
                                list.add(1, blankRow)
                            }
                        } else {
                            if (trendingChannelResponse.data!!.currentPage != null && trendingChannelResponse.data!!.currentPage == 1) {
                                val leadingBlankRow = RecommendedTitle()
                                leadingBlankRow.title = ""
                                list.add(0, leadingBlankRow)
                                val titleRow = RecommendedTitle()
                                titleRow.title = "title"
                                list.add(1, titleRow)
                                val blankRow = RecommendedTitle()
                                blankRow.title = ""
                                list.add(2, blankRow)
                            }
                        }
                        val listData = trendingChannelResponse.data!!.channelList
                        list.addAll(listData)
                        adapter?.addMoreChannels(list)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError(TAG, e.toString())
        }
    }

    fun clearCache() {
        cache.clear()
    }

    /**
     * Restoring on each start keeps the list at the row the user last saw when the fragment comes
     * back into view.
     */
    override fun onStart() {
        super.onStart()
        restoreScrollPosition()
    }

    /**
     * Search results. Returns at once when detached. Page 1 on a list holding more than one item
     * clears it first, so a fresh page 1 replaces old rows instead of being appended.
     */
    override fun onTrendingChannelsLoaded(searchChannelResponse: TrendingChannelResponse) {
        try {
            if (activity == null) return
            loading = false
            binding.loadingAnimation.visibility = View.GONE
            val data = searchChannelResponse.data
            if (data!!.channelList != null && !data.channelList.isEmpty()) {
                searchResponse = searchChannelResponse
                if (adapter != null) {
                    if (data.currentPage != null && data.currentPage == 1 && adapter!!.items.size > 1) {
                        adapter!!.items.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    // A page-1 header message containing "Recommended", in any case, also shows
                    // the searchBar.
                    if (!TextUtils.isEmpty(data.headerMessage) && data.headerMessage!!.contains(
                            "Recommended", true
                        ) && (data.currentPage != null
                                && data.currentPage == 1)
                    ) {
                        setProgressVisible(true)
                    }
                    // The first page sets the list, later pages append; five or fewer total
                    // records also load trending channels below the results.
                    if (adapter!!.items.size <= 0) {
                        adapter!!.setChannels(data.channelList)
                        if (data.totalRecords!! <= 5) {
                            loadTrendingChannels()
                        }
                    } else {
                        adapter!!.appendChannels(data.channelList)
                    }
                }
            } else if (data.channelList.isEmpty()) {
                if (adapter == null) return
                if (adapter!!.itemCount == 0 && data.totalRecords!! <= 5) {
                    loadTrendingChannels()
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    override fun onTrendingChannelsError(errorMsg: String) {
        try {
            // Only this exact message marks the search as exhausted; it then shows trending page 1
            // in place of search results. Any other error just clears loading so a later idle
            // scroll can retry.
            if (errorMsg == "Data not found") {
                dataNotFound = true
                setProgressVisible(true)
                binding.loadingAnimation.visibility = View.GONE
                ApiCallManager.getInstance(activity).fetchTrendingChannels(1, this)
            } else {
                loading = false
                binding.loadingAnimation.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Clearing loading lets the next idle scroll retry the trending page.
     */
    override fun onChannelsError(s: String?) {
        loading = false
        binding.loadingAnimation.visibility = View.GONE
    }

    override fun onDetailsLoaded(channelDetailsResponse: ChannelDetailsResponse) {
        try {
            // The details screen opens only when the response carries a non-empty id, passed under
            // the "channel_Id" extra.
            if (channelDetailsResponse.data != null && channelDetailsResponse.data!!._id!!.isNotEmpty()) {
                val intent = Intent(context, ChannelDetailsActivity::class.java)
                intent.putExtra("channel_Id", channelDetailsResponse.data!!._id)
                requireActivity().startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * A details error leaves the screen unchanged and opens nothing.
     */
    override fun onDetailsError(error: String) {

    }

    /**
     * The click itself opens nothing; the activity starts only when the details request succeeds
     * in onDetailsLoaded.
     */
    override fun onChannelClicked(channel: Channel) {
        ApiCallManager.getInstance(context)
            .fetchChannelDetails(channel.id, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads the key stored under the same "SearchKey" name that newInstance writes.
            searchKey = requireArguments().getString("SearchKey")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChannelSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<Fragment>.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is already set when the grid and listener are built.
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here, not in onViewCreated, means the first search request goes out once the
        // fragment is resumed.
        fetchChannels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the cache is dropped; adapter and paging state survive in the fragment until
        // updateSearchKey resets them.
        clearCache()
    }

    companion object {

        private const val TAG = "ChannelSearchFragment"

        /**
         * Stores the key as the "SearchKey" argument, so onCreate can read it back when the
         * fragment is created or recreated.
         */
        @JvmStatic
        fun newInstance(searchKey: String): ChannelSearchFragment {
            val fragment = ChannelSearchFragment()
            val args = Bundle()
            args.putString("SearchKey", searchKey)
            fragment.arguments = args
            return fragment
        }
    }
}
