/*
 * Shows the user's favourite videos in a three-column grid, loads them page by page through
 * ApiCallManager, and lets the user select items and remove them from favourites.
 * setupRecyclerView asks for page 1. onFavouriteContentsLoaded stores each response and fills or
 * extends the adapter, and a scroll listener asks for currentPage + 1 while no load is running.
 * Selection state lives in selectedItems and allSelected, and the per-item isSelected flags are
 * changed by the tab, page, select-all and clear callbacks. removeSelected drops items from the
 * adapter list, queues them in pendingRemoval and removedIds, and sends updateContentFavourite.
 * onContentFavouriteToggled then reports the queued items to analytics and empties the queue.
 * onViewCreated calls showEmptyState before setupRecyclerView, so the three lists exist before any
 * server callback can use them.
 */
package app.following

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FavouriteVideoAdapter
import app.analytics.FavouriteEvents
import app.analytics.VideoPlayerAnalytics
import app.callback.FavouriteContentCallback
import app.callback.FavouriteListCallback
import app.databinding.FavouriteVideoFragmentBinding
import app.ui.attrs.ResourceIds
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse
import `in`.weldalix.vi_tok.model.apimodel.response.FavouriteContentListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * Passes itself as the callback to every ApiCallManager request, so both list pages and
 * favourite-toggle results arrive in the overrides below.
 */
class FavouriteVideoFragment : Fragment(), FavouriteListCallback, FavouriteContentCallback {

    private lateinit var binding: FavouriteVideoFragmentBinding
    private lateinit var adapter: FavouriteVideoAdapter
    /**
     * Latest page response; its data.currentPage and data.lastPage decide whether scrolling asks
     * for another page, and while it is null no further page is requested.
     */
    private var response: FavouriteContentListResponse? = null
    private lateinit var selectedItems: MutableList<ContentListBean>
    /**
     * Used in the scroll test: with 30 items, 12 laid-out children and first visible position 13,
     * 30 - 12 = 18 <= 13 + 5 = 18, so the next page is requested.
     */
    private val prefetchDistance = 5
    /**
     * True from the moment a next page is requested until a load or empty callback arrives, so
     * repeated scroll events don't send duplicate requests.
     */
    private var loading = false

    /**
     * Set when every adapter item is selected; removeSelected turns it into the remove-all flag of
     * the server request and then resets it.
     */
    private var allSelected = false
    /**
     * Only written in the scroll listener, where it keeps the largest item count seen while a page
     * load is running.
     */
    private var maxVisibleCount = 0

    /**
     * Ids removed locally in one removeSelected call; a copy goes to the server and the list is
     * cleared at once.
     */
    private lateinit var removedIds: MutableList<String>
    private lateinit var prefs: Prefs
    /**
     * Beans removed locally and waiting for the server's answer, so onContentFavouriteToggled can
     * report them.
     */
    private lateinit var pendingRemoval : MutableList<ContentListBean>



    companion object {
        fun newInstance() = FavouriteVideoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FavouriteVideoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the device id used by the analytics calls.
        prefs  = Prefs(activity)
        // Must run before setupRecyclerView: it creates selectedItems, removedIds and
        // pendingRemoval, which the server callbacks use.
        showEmptyState()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        // Any exception from tracking is swallowed, so analytics can't break onResume.
        try {
            activity?.let {

             FavouriteEvents.trackFavPageVisit(
                    it, prefs.getDeviceId(),
                    "Favourite Video"
                )
            }
        } catch (e: Exception) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The empty layout is shown when the adapter is not created yet or holds no items; failures
     * such as a missing view are only logged.
     */
    private fun updateEmptyView() {
        try {
            if (this::adapter.isInitialized && (adapter.getItemCount() > 0)) {
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                    .setVisibility(View.GONE)
            } else {
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                    .setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            Logger.e("FavouriteVideoFragment", e)
        }
    }

    private fun setupRecyclerView() {
        try {
            // The first page is requested before the adapter is attached; the answer comes back
            // through onFavouriteContentsLoaded or onFavouriteEmpty.
            ApiCallManager.getInstance(activity).fetchFavouriteContent(1,this)
            val manager = GridLayoutManager(activity, 3)
            binding.favouriteVideoRecycler.layoutManager = manager
            adapter = FavouriteVideoAdapter(requireActivity(),this)
            binding.favouriteVideoRecycler.adapter = adapter

            binding.favouriteVideoRecycler.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView, dx: Int, dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Counts laid-out item views only, not all items in the adapter.
                    val childCount = binding.favouriteVideoRecycler.getChildCount()
                    val totalItemCount = manager.itemCount
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    if (loading && totalItemCount > maxVisibleCount) maxVisibleCount =
                        totalItemCount

                    // fetch more on scroll
                    if (!loading && (totalItemCount - childCount
                                ) <= (firstVisibleItemPosition + prefetchDistance
                                )) {
                        // Example: currentPage 2 and lastPage 4 request page 3; at currentPage 4
                        // nothing is sent.
                        if (response != null) {
                            val page = response!!.data.currentPage
                            if (page < (response!!.data.lastPage)) {
                                // Set before the call so later scroll events see a load in
                                // progress.
                                loading = true
                                ApiCallManager.getInstance(activity)
                                    .fetchFavouriteContent(response!!.data.currentPage + 1,this@FavouriteVideoFragment)
                            }
                        }
                    }
                }
            })

        } catch (e: Exception) {
            Logger.e("FavouriteVideoFragment", e)
        }
    }


    /**
     * Joins each field of the pending beans into comma-separated strings for analytics. A comma is
     * added only when the builder already has text, so ids "a" then "b" give "a,b", while an empty
     * first value followed by "x" gives "x".
     */
    private fun removeFromFavourites() {
        val contentIdList: StringBuilder =   StringBuilder()
        val soundNameList: StringBuilder = StringBuilder()
        val userCodeList: StringBuilder = StringBuilder()
        val categoryList :StringBuilder=   StringBuilder()
        val languageList : StringBuilder = StringBuilder()
        val subCatList :MutableList<String> =  ArrayList()
        val videoQualTypelist : StringBuilder = StringBuilder()
        val contentLevellist : StringBuilder = StringBuilder()
        val followcreatori: StringBuilder = StringBuilder()

        for (videoListBean in pendingRemoval) {

            if (contentIdList.toString().length > 0)
                contentIdList.append(",")
            contentIdList.append(videoListBean.`_id`)

            if (soundNameList.toString().length > 0) soundNameList.append(",")
            soundNameList.append(videoListBean.musicTitle)
            if (userCodeList.toString().length > 0) userCodeList.append(",")
            userCodeList.append(videoListBean.userCode)
            if (categoryList.toString().length > 0) categoryList.append(",")
            categoryList.append(VideoPlayerAnalytics.joinCategories(videoListBean.category))
            if (languageList.toString().length > 0) languageList.append(",")
            languageList.append(videoListBean.language)
            // Sub-categories are kept as a list with one string per item rather than joined.
            subCatList.add(videoListBean.subCategory.toString())
            if (videoQualTypelist.toString().length > 0) videoQualTypelist.append(",")
            videoQualTypelist.append(videoListBean.videoQuality)
            if (contentLevellist.toString().length > 0) contentLevellist.append(",")
            contentLevellist.append(videoListBean.exclusiveContentLevel)

            // A follow flag of 1 becomes "Yes"; any other value becomes "No".
            var followval =""
            if(videoListBean.isFollowUser==1) {
                if (followcreatori.toString().length > 0) followcreatori.append(",")
                followval="Yes"
                followcreatori.append(followval)
            }else{
                if (followcreatori.toString().length > 0) followcreatori.append(",")
                followval="No"
                followcreatori.append(followval)
            }

        }

        // Sent once per removal batch, whatever the number of items.
        AppUtils.sendAnalyticsEvent(
            activity, "Interaction", "", "", "", "SCR_Userfavscreen", "remove_from_favourite", "", "", "", "",
            "", "", "","", "", "131"
        )
        FavouriteEvents.trackUnfavouriteVideo(
            requireActivity(), prefs.getDeviceId(),
            contentIdList.toString(), soundNameList.toString(), "", userCodeList.toString(),
            0, categoryList.toString(), languageList.toString(), "Favourite Video",
            subCatList, videoQualTypelist.toString(), contentLevellist.toString(), followcreatori.toString()
        )
        // Emptied so the next confirmed removal doesn't report these items again.
        pendingRemoval.clear()

    }

    /**
     * Sets the empty-view image and texts but keeps the layout hidden until a count check shows
     * it; it also replaces the three lists, so any earlier selection or queued removals are
     * dropped.
     */
    private fun showEmptyState() {
        requireView().findViewById<ImageView>(ResourceIds.emptyImage).setImageResource(R.drawable.ic_video_blank_screen)
        requireView().findViewById<TextView>(ResourceIds.emptyTitle).setText(R.string.no_favourite_video)
        requireView().findViewById<TextView>(ResourceIds.emptyMessage).setText(R.string.add_video_to_your_favourite)
        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout).setVisibility(View.GONE)
        selectedItems = ArrayList()
        removedIds = ArrayList()
        pendingRemoval = ArrayList()
    }

    /**
     * Runs when the server answers a favourite update: shows its message, then sends the removal
     * analytics for pendingRemoval.
     */
    override fun onContentFavouriteToggled(contentFromFavouriteResponse: AddRemoveContentFromFavouriteResponse) {
        AppUtils.showToast(activity, contentFromFavouriteResponse.message)
        removeFromFavourites()
    }

    /**
     * Nothing happens on error; pendingRemoval keeps its items, so they are reported with the next
     * successful update.
     */
    override fun onContentFavouriteError(error: String) {

    }

    /**
     * Clears loading so scrolling may fetch again. An empty adapter receives addItems and a filled
     * one appendItems, and the response is assumed non-null.
     */
    override fun onFavouriteContentsLoaded(response: FavouriteContentListResponse?) {
        loading = false
        this.response = response
        if (this::adapter.isInitialized && (adapter.getItemCount() <= 0)) {
            adapter.addItems(response!!.data.contentList)
        } else {
            adapter.appendItems(response!!.data.contentList)
        }
    }

    /**
     * Ends the loading state and shows the empty layout when the adapter holds no items.
     */
    override fun onFavouriteEmpty() {
        loading = false
        updateEmptyView()
    }

    /**
     * Adds the item at position to selectedItems, then recomputes allSelected and the icon colour
     * by comparing sizes. With 3 items, the third addition makes the sizes equal and the icon is
     * highlighted. Any selection shows the tab views and turns on selection mode.
     */
    override fun onTabSelected(position: Int) {
        if(this::adapter.isInitialized) {
            selectedItems.add(adapter.getItems()!![position])
        }
        if (selectedItems.size == adapter.getItems()!!.size){
            allSelected = true
            (context as FavouriteActivity).setIconColor(resources.getColor(R.color.highlighted_text_color))
        } else {
            allSelected = false
            (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))

        }
        if (selectedItems.size > 0) {
            (context as FavouriteActivity).showTabViews()
            adapter?.setSelectionMode(true)
        }else {
            (context as FavouriteActivity).hideTabViews()
            adapter?.setSelectionMode(false)
        }
    }

    /**
     * Removes the item at position from selectedItems and recomputes allSelected, icon colour, tab
     * views and selection mode in the same way as onTabSelected.
     */
    override fun onPageSelected(position: Int) {
        if(this::adapter.isInitialized) {
            selectedItems.remove(adapter.getItems()!![position])
            if (selectedItems.size == adapter.getItems()!!.size){
                allSelected = true
                (context as FavouriteActivity).setIconColor(resources.getColor(R.color.highlighted_text_color))
            } else {
                allSelected = false
                (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))

            }

            if (selectedItems.size > 0) {
                (context as FavouriteActivity).showTabViews()
                adapter?.setSelectionMode(true)
            }else {
                (context as FavouriteActivity).hideTabViews()
                adapter?.setSelectionMode(false)
            }
        }

    }

    /**
     * Back first clears an active selection; only with nothing selected does it finish the host
     * activity.
     */
    fun handleBack() {
        if (this::selectedItems.isInitialized && selectedItems.size > 0) clearSelection()
        else (context as FavouriteActivity).finish()
    }

    /**
     * Only acts when something is selected; the removal work runs inside a try, and any exception
     * is logged.
     */
    fun removeSelected() {
        if (selectedItems.size > 0) {
            try {
                // Walks selectedItems from the end so removeAt(i) doesn't shift entries not yet
                // visited.
                for (i in selectedItems.size - 1 downTo 0) {
                    val size = adapter.getItems()!!.size

                    // Linear search by _id; the first match is removed from the adapter list and
                    // queued. A selected item with no match stays in selectedItems, which keeps
                    // the tab views shown afterwards.
                    for (index in 0 until size) {

                        val event = adapter.getItems()!![index]
                        if (event._id.equals(selectedItems.get(i)._id)) {
                            adapter.getItems()!!.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            adapter.notifyDataSetChanged()
                            pendingRemoval.add(selectedItems[i])
                            removedIds.add(selectedItems[i]._id)
                            selectedItems.removeAt(i)
                            break
                        }
                    }
                }

                if (selectedItems.size > 0) {
                    (context as FavouriteActivity).showTabViews()
                    adapter?.setSelectionMode(true)
                }
                else {
                    (context as FavouriteActivity).hideTabViews()
                    adapter?.setSelectionMode(false)
                }
                // The empty layout appears once the last item has been removed.
                if (this::adapter.isInitialized && (adapter.getItemCount() > 0)) {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.VISIBLE)
                }
                // The request flag is -1 when everything was selected and 0 otherwise; allSelected
                // is reset right after the flag is read.
                var isRemoveAll = 0
                if (allSelected) isRemoveAll = -1
                allSelected=false

                // A copy is sent because removedIds is cleared on the next line.
                ApiCallManager.getInstance(activity).updateContentFavourite(ArrayList(removedIds), isRemoveAll, this)
                removedIds.clear()
            } catch (e: Exception) {
                Logger.e("FavouriteVideoFragment", e)
            }
        }

    }

    /**
     * Does nothing when nothing is selected; otherwise resets the icon, hides the tab views and
     * turns off selection mode.
     */
    fun clearSelection() {
        if (this::selectedItems.isInitialized && selectedItems.size > 0) {
            allSelected=false
            (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))

            (context as FavouriteActivity).hideTabViews()
            if(this::adapter.isInitialized) {
                adapter?.setSelectionMode(false)
                val list = adapter.getItems()!!
                // Only items still marked selected are reset, and each changed position is
                // refreshed separately.
                for (i in 0 until list.size) {
                    if (list.get(i).isSelected) {
                        list.get(i).isSelected = false
                        adapter.notifyItemChanged(i)
                    }
                }
            }

            selectedItems.clear()
        }
    }

    /**
     * Each call flips between selecting every loaded item and clearing them all, updating the icon
     * colour, tab views and selection mode to match.
     */
    fun toggleSelectAll() {
        if(this::adapter.isInitialized) {
            val list = adapter.getItems()
            if (!allSelected) {
                allSelected=true
                (context as FavouriteActivity).setIconColor(resources.getColor(R.color.highlighted_text_color))
                for (i in 0 until list!!.size) {
                    list.get(i).isSelected = true
                }
                adapter?.setSelectionMode(true)
                if (this::selectedItems.isInitialized) {
                    selectedItems.clear()
                    // selectedItems then holds the same bean objects as the adapter list;
                    // removeSelected matches them by _id.
                    selectedItems.addAll(list)
                }
                adapter?.notifyDataSetChanged()

                // The empty layout is refreshed from the item count in both branches, so an empty
                // list still shows it.
                if (this::adapter.isInitialized && adapter.getItemCount() > 0) {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.VISIBLE)
                }
            } else {
                allSelected=false
                (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))

                for (i in 0 until list!!.size) {
                    list.get(i).isSelected = false
                }
                (context as FavouriteActivity).hideTabViews()
                adapter?.setSelectionMode(false)
                // selectedItems is emptied only if it has been created; the adapter is then
                // redrawn in full.
                if (this::selectedItems.isInitialized) selectedItems.clear()
                adapter?.notifyDataSetChanged()
                if (this::adapter.isInitialized && adapter.getItemCount() > 0) {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.GONE)

                } else {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyLayout)
                        .setVisibility(View.VISIBLE)
                }
            }
        }


    }
}
