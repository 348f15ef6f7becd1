/*
 * Shows collection search results for a search key and channel in a three-column grid, loads
 * further pages as the user scrolls, and falls back to recommended collections when a search
 * returns too little. ApiCallManager requests always pass this fragment as the callback. Search
 * and recommended pages then feed the shared CollectionSearchAdapter through
 * onSearchCollectionLoaded and onRecommendedCollectionsLoaded, and searchResponse and
 * recommendedResponse keep the page numbers that the scroll listener uses to request the next
 * page. A tap records the collection and which list it came from, then fetches its content;
 * onCollectionContentLoaded opens ProfileVideoPlayerActivity, and that activity's result raises
 * the tapped item's viewed count. The lifecycle order matters: onViewCreated sets up the grid,
 * onResume creates the adapter and requests page 1, and onStart restores the scroll position.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CollectionSearchAdapter
import app.callback.CollectionSearchCallback
import app.callback.ContentListCallback
import app.callback.RecommendedCollectionCallback
import app.callback.SearchCollectionCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.VideoSearchBinding2
import app.util.AppUtils
import app.util.Logger
import app.util.PageNumberHelper
import com.jet.wakau.R
import androidx.activity.result.contract.ActivityResultContracts
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse
import `in`.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse

/**
 * Implements all four callback interfaces, so search pages, recommended pages, collection content
 * and item taps all return to methods of this one instance.
 */
class CollectionSearchFragment : Fragment(), SearchCollectionCallback,
    RecommendedCollectionCallback, CollectionSearchCallback, ContentListCallback {

    /**
     * Set in onCreateView. Every view access dereferences it with !!, so callers must run after
     * the view exists; most methods catch the resulting exception and log it.
     */
    private var binding: VideoSearchBinding2? = null
    /**
     * Created lazily by loadInitialData on the first resume. Whether it is null is how that method
     * tells a first run from a later one.
     */
    private var adapter: CollectionSearchAdapter? = null
    /**
     * Read from the arguments in onCreate and replaced by updateSearchKey. A blank key means
     * loadInitialData sends no request.
     */
    private var searchKey: String? = null
    private var channelId: String? = null
    /**
     * Blocks duplicate page requests. It is cleared by both loaded callbacks, by the recommended
     * error, and by any search error.
     */
    private var loading = false
    private var maxPosition = 0
    private var hasMoreRecommended = false
    /**
     * Holds the last search page that had results. Its currentPage and lastPage decide whether
     * scrolling asks for another search page, and it is handed to ContentCache when a search
     * collection is opened.
     */
    private var searchResponse: SearchCollectionResponse? = null
    /**
     * Holds the last non-empty recommended page. It is paged only after search paging has nothing
     * left, and it is handed to ContentCache when a recommended collection is opened.
     */
    private var recommendedResponse: CollectionSearchRecommendedResponse? = null
    /**
     * Holds the GridLayoutManager with three spans. It is typed as LinearLayoutManager, its
     * superclass, which still provides findFirstVisibleItemPosition and
     * scrollToPositionWithOffset.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set only by onSearchCollectionClicked and read in onCollectionContentLoaded, which
     * dereferences it with !! on the search path.
     */
    private var selectedCollection: SearchCollectionResponse.Collection? = null
    private var selectedRecommendedCollection: CollectionSearchRecommendedResponse.Collection? = null
    /**
     * Adapter index of the last tapped item across both lists. It is used to report the tapped
     * collection to the player and to update the item when the player returns.
     */
    private var selectedPosition = 0
    /**
     * Tells which of the two selected fields is current. It also tells which collection type the
     * adapter row is cast to when the player returns.
     */
    private var isRecommendedSelected = false
    private val pendingCache: MutableMap<Any, Any> = mutableMapOf<Any, Any>()
    /**
     * Used by the scroll listener. For example, with 30 items, 12 children and first visible
     * position 10, 30 - 12 = 18 is not above 10 + 9 = 19, so the next page is requested. At first
     * visible position 5, 18 > 14, so nothing is requested.
     */
    private val pageThreshold: Int
        = 9


    companion object {
        @JvmStatic
        fun createInstance(searchKey: String, channelId: String): CollectionSearchFragment {
            // The bundle keys written here must match the ones onCreate reads back.
            val fragment = CollectionSearchFragment()
            val bundle = Bundle().apply {
                putString("SearchKey", searchKey)
                putString("channelId", channelId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Redraws the adapter, then scrolls to the first visible item at its current pixel offset from
     * the recycler's top padding. It does this only when the adapter already holds items. If no
     * child is laid out yet, getChildAt(0)!! throws and the exception is only logged.
     */
    private fun restoreScrollPosition() {
        try {
            adapter?.let { adapter ->
                if (adapter.collections?.size!! > 0) {
                    adapter.notifyDataSetChanged()
                    layoutManager?.let { layoutManager ->
                        val firstVisibleItemPosition: Int =
                            layoutManager.findFirstVisibleItemPosition()
                        val view: View = layoutManager.getChildAt(0)!!
                        val topOffset: Int =
                            view.top - binding!!.recyclerVideo.getPaddingTop()
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                            layoutManager.scrollToPositionWithOffset(
                                firstVisibleItemPosition,
                                topOffset
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        handleActivityResult(result)
    }

    /**
     * Acts only on RESULT_OK with a "viewCount_change" extra, and only ever raises a viewed count.
     * For example, a stored count of 3 with content count 10 and a returned 5 becomes 5, but a
     * stored count that already equals the content count is left alone.
     */
    private fun handleActivityResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data!!.hasExtra("viewCount_change")) {
                    val viewedCount = result.data!!.getIntExtra("viewCount_change", 0)
                    val position = result.data!!.getIntExtra("collectionPosition", 0)
                    var adapter = adapter
                    val list = adapter?.collections
                    // The search path uses the position sent back by the player. The recommended
                    // path uses selectedPosition, the adapter index recorded at tap time.
                    if (!isRecommendedSelected) {
                        val searchCollection = list!!.get(position) as SearchCollectionResponse.Collection
                        if (viewedCount > searchCollection.viewedCount) {
                            if (searchCollection.viewedCount != searchCollection.collectionContentCount) {
                                searchCollection.viewedCount = viewedCount
                                adapter!!.notifyItemChanged(position)
                            }
                        }
                    } else {
                        val collection = list!!.get(selectedPosition) as CollectionSearchRecommendedResponse.Collection
                        if (viewedCount > collection.viewedCount) {
                            if (collection.viewedCount != collection.collectionContentCount) {
                                collection.viewedCount = viewedCount
                                adapter!!.notifyItemChanged(selectedPosition)
                            }
                        }
                    }
                    // Refreshes every row even when no count changed.
                    adapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * Toggles the no-result panel, not the loading animation. Callers pass true when the shown
     * list is the recommended fallback.
     */
    private fun setLoaderVisible(visible: Boolean) {
        binding!!.noResultRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Always asks for page 1. Later pages come from the scroll listener.
     */
    private fun fetchRecommendedCollections() {
        ApiCallManager.getInstance(activity)
            .searchCollectionsRecommended(1, this)
    }

    /**
     * Fills the hidden no-result panel with its heading, sub-heading and image, shows the loading
     * animation, and attaches the grid, the spacing and the paging listener. Since onViewCreated
     * calls it, each new view gets its own decoration and listener.
     */
    private fun setupRecyclerView() {
        try {
            binding!!.noResultRoot.visibility = View.GONE
            binding!!.videoSearchLoadAnimation.visibility = View.VISIBLE

            binding!!.heading.setText(R.string.video_heading_no_result)
            binding!!.subHeading.setText(R.string.video_sub_heading_no_result)
            val drawable = resources.getDrawable(R.drawable.collection_grey)
            binding!!.blankImage.setImageDrawable(drawable)
            layoutManager = GridLayoutManager(activity, 3)
            binding!!.recyclerVideo.setLayoutManager(layoutManager)
            binding!!.recyclerVideo.addItemDecoration(SpacingItemDecoration(R.dimen.dp4))
            binding!!.recyclerVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Checks for paging only once the scroll settles, not on every scroll frame.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return
                    }
                    try {
                        val rvChildCount = binding!!.recyclerVideo.childCount
                        val rvItemCount = layoutManager!!.itemCount
                        val rvScrollToPosition: Int = layoutManager!!.findFirstVisibleItemPosition()
                        if (loading && rvItemCount > maxPosition) {
                            maxPosition = rvItemCount
                        }
                        // While a request is in flight, or while many items still lie below the
                        // visible area, no new request is made. The loading flag stays set until a
                        // callback clears it.
                        if (loading || rvItemCount - rvChildCount > rvScrollToPosition + pageThreshold) {
                            return
                        }

                        // Search pages have priority. The early return means recommended paging is
                        // tried only when there is no search response or it is on its last page.
                        searchResponse?.data?.let { data ->
                            if (data.currentPage < data.lastPage) {
                                loading = true
                                ApiCallManager.getInstance(activity).searchCollections(
                                    searchKey, channelId,
                                    data.currentPage + 1, this@CollectionSearchFragment
                                )
                                return
                            }
                        }

                        recommendedResponse?.data?.let { data ->
                            if (data.currentPage < data.lastPage) {
                                loading = true
                                ApiCallManager.getInstance(activity)
                                    .searchCollectionsRecommended(data.currentPage + 1, this@CollectionSearchFragment)
                            }
                        }


                    } catch (e: Exception) {
                        Logger.logException("CollectionSearchFragment", e)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stores the new key and, when the adapter has rows, empties it and shows the loading
     * animation. It sends no request itself. The next loadInitialData call, on resume, finds the
     * adapter empty and requests page 1 for the new key.
     */
    fun updateSearchKey(updatedSearchKey: String) {
        try {
            searchKey = updatedSearchKey
            if (adapter != null && adapter!!.getItemCount() > 0) {
                adapter!!.collections.clear()
                adapter!!.notifyDataSetChanged()
                binding!!.videoSearchLoadAnimation.visibility = View.VISIBLE
                binding!!.noResultRoot.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    override fun onContentClicked(item: ContentListBean, position: Int) {}

    /**
     * A null response or null data returns silently, and an empty content list shows a toast
     * instead. Otherwise the response and the page list are stored in ContentCache before the
     * player starts.
     */
    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {
        if (response == null || response.data == null) return

        try {
            val contentList = response.data!!.contentList
            if (contentList!!.size > 0) {
                response.let {
                    ContentCache.getInstance().setCollectionContent(it)
                }
                val list = ArrayList(contentList)
                ContentCache.getInstance().setPagedContents(list)
                // This local shadows the field. It is the video index at which the player starts
                // within the loaded page, while this.selectedPosition stays the adapter index.
                var selectedPosition = 0
                try {
                    // Worked cases with a page of 10: viewed count equal to content count gives 0,
                    // viewed 10 gives 0, viewed 4 gives 4, viewed 23 on page 1 gives 9, and viewed
                    // 23 on a later page gives 3. If anything throws here, for example a null
                    // selection, the index stays 0.
                    selectedPosition = if (isRecommendedSelected) {
                        if (selectedRecommendedCollection!!.viewedCount == selectedRecommendedCollection!!.collectionContentCount) {
                            0
                        } else if (selectedRecommendedCollection!!.viewedCount == list.size) {
                            0
                        } else if (selectedRecommendedCollection!!.viewedCount <= list.size) {
                            selectedRecommendedCollection!!.viewedCount
                        } else if (response.data!!.currentPage!! <= 1) {
                            list.size - 1
                        } else {
                            selectedRecommendedCollection!!.viewedCount % 10
                        }
                    } else {
                        if (selectedCollection!!.getViewedCount() == selectedCollection!!.getCollectionContentCount()) {
                            0
                        } else if (selectedCollection!!.getViewedCount() == list.size) {
                            0
                        } else if (selectedCollection!!.getViewedCount() <= list.size) {
                            selectedCollection!!.getViewedCount()
                        } else if (response.data!!.currentPage!! <= 1) {
                            list.size - 1
                        } else {
                            selectedCollection!!.getViewedCount() % 10
                        }
                    }
                } catch (ignored: Exception) {
                }
                val intent = Intent(activity, ProfileVideoPlayerActivity::class.java)
                // The player's user code is taken from the first content item of the page.
                intent.putExtra("user_player_user_code", (list[0] as ContentListBean).userCode)
                intent.putExtra("search_key", searchKey)
                // If the adapter is null, the intent carries only the user code and the search
                // key.
                adapter?.let { adapter ->
                    if (!isRecommendedSelected) {
                        intent.putExtra("collection_Selected_position", this.selectedPosition)
                        intent.putExtra("collection_object", selectedCollection)
                        intent.putExtra("collection_Id", selectedCollection!!.id)
                        intent.putExtra(
                            "user_player_view_type",
                            "CollectionSearchFragment"
                        )
                        intent.putExtra("video_select_position", selectedPosition)

                        // Only search Collection rows are sent. Title rows and recommended rows
                        // are skipped.
                        val searchCollectionList = ArrayList<SearchCollectionResponse.Collection>()
                        for (feedVideo in adapter.collections!!) {
                            if (feedVideo is SearchCollectionResponse.Collection) {
                                searchCollectionList.add(feedVideo)
                            }
                        }
                        intent.putParcelableArrayListExtra("search_collection_Array", searchCollectionList)

                        searchResponse?.let {
                            ContentCache.getInstance().setCollectionSearch(it)
                        }
                    } else {
                        intent.putExtra(
                            "user_player_view_type",
                            "recommendedCollectionSearchFragment"
                        )
                        intent.putExtra("collection_object", selectedRecommendedCollection)
                        intent.putExtra("collection_Id",
                            selectedRecommendedCollection!!.id
                        )
                        intent.putExtra("video_select_position", selectedPosition)

                        // index counts every row that is not a recommended collection, such as
                        // title rows and search results. Subtracting it turns the adapter index
                        // into an index in the recommended-only list: with 5 such rows, a tap at
                        // adapter index 7 is sent as 2.
                        var index = 0
                        val searchCollectionList = ArrayList<CollectionSearchRecommendedResponse.Collection>()
                        for (feedVideo in adapter.collections!!) {
                            if (feedVideo is CollectionSearchRecommendedResponse.Collection) {
                                searchCollectionList.add(feedVideo)
                            } else {
                                ++index
                            }
                        }
                        intent.putExtra(
                            "collection_Selected_position", this.selectedPosition
                                    - index
                        )
                        intent.putParcelableArrayListExtra("search_collection_Array", searchCollectionList)
                        recommendedResponse?.let {
                            ContentCache.getInstance().setRecommendedCollections(it)
                        }
                    }
                }

                // The slide transition is applied right after launch, and only while the fragment
                // is attached.
                activityResultLauncher.launch(intent)
                val activity: Activity? = activity
                if (activity != null) {
                    activity.overridePendingTransition(
                        R.anim.activity_in, R.anim.activity_out
                    )
                }
            } else {
                AppUtils.showToast(
                    context,
                    getString(R.string.collection_has_no_video)
                )
            }
        } catch (e: Exception) {
            // Failures here are logged as plain messages, so no stack trace is kept.
            Logger.logMessage("CollectionSearchFragment", e.toString())
        }
    }

    /**
     * Logs the server message but shows only a generic toast to the user.
     */
    override fun onCollectionContentError(errMsg: String) {
        try {
            Logger.logMessage("CollectionSearchFragment", errMsg)
            AppUtils.showToast(
                requireActivity(),
                getString(R.string.some_thing_went_wrong)
            )
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    override fun onSearchCollectionError(errorMsg: String) {
        try {
            // The literal message "Recommended" switches to recommended collections from page 1
            // and shows the no-result panel. Any error clears loading so scroll paging can
            // continue.
            loading = false
            if ("Recommended" == errorMsg) {
                hasMoreRecommended = true
                setLoaderVisible(true)
                ApiCallManager.getInstance(activity)
                    .searchCollectionsRecommended(1, this)

                loading = false
                binding!!.videoSearchLoadAnimation.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * Clears only the paging flag. The screen shows no change for a failed recommended page.
     */
    override fun onRecommendedCollectionsError(errorMsg: String) {
        loading = false
    }

    /**
     * Records the recommended selection and requests one content page. The page is 1 when nothing
     * or everything has been viewed; otherwise PageNumberHelper chooses it from the viewed count.
     * The result returns through onCollectionContentLoaded.
     */
    override fun onRecommendedCollectionClicked(
        collection: CollectionSearchRecommendedResponse.Collection,
        position: Int
    ) {
        try {
            isRecommendedSelected = true
            selectedRecommendedCollection = collection
            selectedPosition = position
            val page = if (collection.viewedCount == 0 ||
                collection.viewedCount == collection.collectionContentCount
            ) {
                1
            } else {
                PageNumberHelper.getPageNumber(collection.viewedCount)
            }
            ApiCallManager.getInstance(context)
                .fetchCollectionContent(
                    collection.id, collection.userCode, page, this
                )
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * An empty page changes nothing except clearing loading. An empty adapter gets three title
     * rows (the titled one first) followed by the collections. A later page is appended without
     * titles. Page 1 arriving after search results is handled by the last branch.
     */
    override fun onRecommendedCollectionsLoaded(searchCollectionRecommendResponse: CollectionSearchRecommendedResponse) {
        try {
            loading = false
            if (!searchCollectionRecommendResponse.data!!.collectionList.isEmpty()) {
                recommendedResponse = searchCollectionRecommendResponse
                val adapter = adapter
                if (adapter!!.itemCount <= 0) {
                    val list = mutableListOf<Any>()
                    list.add(0, RecommendedTitle())
                    (list[0] as RecommendedTitle).title = "title"
                    list.add(1, RecommendedTitle())
                    (list[1] as RecommendedTitle).title = ""
                    list.add(2, RecommendedTitle())
                    (list[2] as RecommendedTitle).title = ""
                    list.addAll(searchCollectionRecommendResponse.data!!.collectionList)
                    adapter.appendCollections(list)
                } else if (searchCollectionRecommendResponse.data!!.currentPage != 1) {
                    val list = mutableListOf<Any>()
                    list.addAll(
                        searchCollectionRecommendResponse.data!!.collectionList
                    )
                    adapter.insertCollections(list)
                } else {
                    val alreadySimilarList = adapter.collectionsBackup as List<SearchCollectionResponse.Collection>
                    val recommendedList = searchCollectionRecommendResponse.data!!.collectionList
                    val result = mutableListOf<CollectionSearchRecommendedResponse.Collection>()
                    for (remoteCollection in recommendedList) {
                        for (localCollection in alreadySimilarList) {
                            if (localCollection.id!! == remoteCollection!!.id) {
                                result.add(remoteCollection)
                                break
                            }
                        }
                    }
                    val list = mutableListOf<Any>()
                    // The padding places the "title" row in the first column of a new grid row.
                    // With 3 search items it lands at index 3. With 2 items, four rows put it at
                    // index 3. With 1 or 4 items, five rows put it at index 3 or 6. In each of
                    // these cases the count reaches a multiple of 3 before the collections follow.
                    if (adapter.itemCount % 3 == 0) {
                        if (searchCollectionRecommendResponse.data!!.currentPage == 1) {
                            list.add(0, RecommendedTitle())
                            (list[0] as RecommendedTitle).title =
                                "title"
                            list.add(1, RecommendedTitle())
                            (list[1] as RecommendedTitle).title =
                                ""
                            list.add(2, RecommendedTitle())
                            (list[2] as RecommendedTitle).title =
                                ""
                        }
                    } else if (adapter.itemCount == 2) {
                        if (searchCollectionRecommendResponse.data!!.currentPage == 1) {
                            list.add(0, RecommendedTitle())
                            (list[0] as RecommendedTitle).title =
                                ""
                            list.add(1, RecommendedTitle())
                            (list[1] as RecommendedTitle).title =
                                "title"
                            list.add(2, RecommendedTitle())
                            (list[2] as RecommendedTitle).title =
                                ""
                            list.add(3, RecommendedTitle())
                            (list[3] as RecommendedTitle).title =
                                ""
                        }
                    } else if (adapter.itemCount == 1 || adapter.itemCount == 4) {
                        if (searchCollectionRecommendResponse.data!!.currentPage == 1) {
                            list.add(0, RecommendedTitle())
                            (list[0] as RecommendedTitle).title =
                                ""
                            list.add(1, RecommendedTitle())
                            (list[1] as RecommendedTitle).title =
                                ""
                            list.add(2, RecommendedTitle())
                            (list[2] as RecommendedTitle).title =
                                "title"
                            RecommendedTitle().title =
                                ""
                            list.add(3, list[1])
                            list.add(4, RecommendedTitle())
                            (list[4] as RecommendedTitle).title =
                                ""
                        }
                    } else if (searchCollectionRecommendResponse.data!!.currentPage == 2 ||
                        searchCollectionRecommendResponse.data!!.currentPage == 5
                    ) {
                        list.add(0, RecommendedTitle())
                        (list[0] as RecommendedTitle).title =
                            ""
                        list.add(1, RecommendedTitle())
                        (list[1] as RecommendedTitle).title =
                            "title"
                        list.add(2, RecommendedTitle())
                        (list[2] as RecommendedTitle).title =
                            ""
                        list.add(3, RecommendedTitle())
                        (list[3] as RecommendedTitle).title =
                            ""
                    }
                    list.addAll(searchCollectionRecommendResponse.data!!.collectionList)
                    adapter.insertCollections(list)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onRecommendedCollectionClicked for search results: it marks the search list as
     * current, stores the collection and index, and fetches the chosen content page.
     */
    override fun onSearchCollectionClicked(collection: SearchCollectionResponse.Collection, position: Int) {
        try {
            isRecommendedSelected = false
            selectedCollection = collection
            selectedPosition = position
            val page = if (collection.viewedCount == 0 || collection.viewedCount == collection.collectionContentCount) {
                1
            } else {
                PageNumberHelper.getPageNumber(collection.viewedCount)
            }
            ApiCallManager.getInstance(context)
                .fetchCollectionContent(
                    collection.id, collection.userCode, page, this
                )
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * Ignored once the fragment has no activity. A page-1 result replaces existing rows only when
     * more than one row is present. A header starting with "Recommended" (case ignored) on page 1
     * shows the no-result panel.
     */
    override fun onSearchCollectionLoaded(searchCollectionResponse: SearchCollectionResponse) {
        try {
            if (activity == null) {
                return
            }
            loading = false
            binding!!.videoSearchLoadAnimation.visibility = View.GONE
            val data = searchCollectionResponse.data
            if (data.collectionList != null && !data.collectionList?.isEmpty()!!) {
                searchResponse = searchCollectionResponse
                val adapter = adapter ?: return
                if (data.currentPage == 1 && adapter.collections.size > 1) {
                    adapter.collections.clear()
                    adapter.notifyDataSetChanged()
                }
                if (!TextUtils.isEmpty(data.getHeaderMessage()) &&
                    data.headerMessage
                        .startsWith("Recommended", ignoreCase = true) && data.currentPage == 1
                ) {
                    setLoaderVisible(true)
                }
                // When rows already exist, the page is added with a backup copy, which recommended
                // page-1 handling reads later, and no recommended fetch follows. A first list with
                // 5 or more total records also stops here. With 3 records, recommended collections
                // are fetched.
                if (adapter.collections.size > 0) {
                    adapter.insertCollectionsWithBackup(data.collectionList)
                    return
                } else {
                    adapter.setCollections(data.collectionList)
                    if (data.totalRecords >= 5) {
                        return
                    }
                }
            } else {
                if (!data.collectionList!!.isEmpty()) {
                    return
                }
                // An empty page falls through to the recommended fetch only when the adapter is
                // empty and there are at most 5 total records.
                val adapter = adapter!!
                if (adapter.getItemCount() == 0) {
                    if (data.totalRecords > 5) {
                        return
                    }
                } else {
                    return
                }
            }
            fetchRecommendedCollections()
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }

    /**
     * Called from onDestroyView.
     */
    fun clearCache() {
        pendingCache.clear()
    }

    /**
     * Reads the bundle keys written by createInstance. A fragment created without arguments keeps
     * null key and channel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchKey = it.getString("SearchKey")
            channelId = it.getString("channelId")
        }
    }

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoSearchBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Runs on every resume. A request goes out only while the adapter is empty, so returning from
     * the player does not repeat the search.
     */
    override fun onResume() {
        super.onResume()
        loadInitialData()
    }

    override fun onStart() {
        super.onStart()
        restoreScrollPosition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * The first call creates the adapter with this fragment as its tap callback and attaches it to
     * the recycler. Later calls reuse it. Both paths request page 1 only when the key is not
     * blank, and show the loading animation while hiding the no-result panel.
     */
    fun loadInitialData() {
        try {
            if (adapter != null) {
                if (adapter!!.itemCount <= 0) {
                    if (!TextUtils.isEmpty(searchKey)) {
                        binding!!.videoSearchLoadAnimation.visibility = View.VISIBLE
                        binding!!.noResultRoot.visibility = View.GONE
                        ApiCallManager.getInstance(activity)
                            .searchCollections(searchKey, channelId, 1, this)
                    }
                }
            } else {
                adapter = CollectionSearchAdapter(requireActivity(), this)
                binding!!.recyclerVideo.adapter = adapter
                if (!TextUtils.isEmpty(searchKey)) {
                    binding!!.videoSearchLoadAnimation.visibility = View.VISIBLE
                    binding!!.noResultRoot.visibility = View.GONE
                    ApiCallManager.getInstance(activity)
                        .searchCollections(searchKey, channelId, 1, this)
                }
            }
        } catch (e: Exception) {
            Logger.logException("CollectionSearchFragment", e)
        }
    }
}
