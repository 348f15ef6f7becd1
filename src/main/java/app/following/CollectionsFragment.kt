/*
 * Lists the user's favourite collections in a three-column grid and loads further pages through
 * ApiCallManager as the user scrolls. It also runs a selection mode driven by the adapter and the
 * FavouriteActivity host. selectedItems mirrors the rows whose isSelected flag is set. The adapter
 * reports taps through onTabSelected and onPageSelected, while the host calls toggleSelectAll,
 * removeCollections, clearSelection and handleBack. Removal updates the list at once and then
 * tells the server; an error from that call reloads everything from page 1.
 */
package app.following

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FavouriteCollectionAdapter
import app.callback.CollectionFavouriteCallback
import app.callback.FavouriteCollectionCallback
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.AddRemoveCollectionFavouriteResponse
import `in`.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse

/**
 * The collections tab of the favourites hub: the user's favourite collections, a page at a time. A long
 * press starts selection; the host's bar then removes the selected ones from favourites or selects all.
 */
class CollectionsFragment : Fragment(), FavouriteCollectionCallback, CollectionFavouriteCallback {

    private var adapter: FavouriteCollectionAdapter? = null
    /**
     * The last page received; its currentPage and lastPage decide whether scrolling asks for more.
     */
    private var response: FavouriteCollectionListResponse? = null
    private var loading = false
    private val selectedItems = mutableListOf<FavouriteCollectionListResponse.Collection>()

    companion object {
        fun newInstance() = CollectionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_collections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.collections_recycler_view)
        val layoutManager = GridLayoutManager(context, 3)
        adapter = FavouriteCollectionAdapter(requireActivity(), this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val data = response?.data ?: return
                if (!loading && data.currentPage < data.lastPage
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3
                ) {
                    loading = true
                    ApiCallManager.getInstance(activity).fetchFavouriteCollections(data.currentPage + 1, this@CollectionsFragment)
                }
            }
        })
        loading = true
        ApiCallManager.getInstance(activity).fetchFavouriteCollections(1, this)
    }

    override fun onFavouritesLoaded(response: FavouriteCollectionListResponse) {
        loading = false
        this.response = response
        // Every page, page 1 included, goes through insertCollections; only onFavouriteError
        // empties the list beforehand.
        adapter?.insertCollections(response.data?.collectionList ?: emptyList())
        updateEmptyView()
    }

    override fun onSearchQueryChanged(query: String) {
    }

    /** The adapter reports a newly selected row here. */
    override fun onTabSelected(tabPosition: Int) {
        val collection = adapter?.collections?.getOrNull(tabPosition) ?: return
        // The contains check keeps a repeated report from adding the same row twice.
        if (!selectedItems.contains(collection)) selectedItems.add(collection)
        // Selection mode and the host's bar are turned on for every selected row. The cast below
        // needs the host to be FavouriteActivity.
        adapter?.setSelectionMode(true)
        (context as FavouriteActivity).showTabViews()
    }

    /** The adapter reports a deselected row here. */
    override fun onPageSelected(position: Int) {
        val collection = adapter?.collections?.getOrNull(position) ?: return
        selectedItems.remove(collection)
        // Selection mode and the bar end only when the last selected row is removed, but the icon
        // colour is reset on every deselect.
        if (selectedItems.isEmpty()) {
            adapter?.setSelectionMode(false)
            (context as FavouriteActivity).hideTabViews()
        }
        (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))
    }

    fun handleBack() {
        // Back first ends a selection; only with nothing selected does it close the host.
        if (selectedItems.isNotEmpty()) clearSelection()
        else (context as FavouriteActivity).finish()
    }

    fun clearSelection() {
        if (selectedItems.isEmpty()) return
        (context as FavouriteActivity).setIconColor(resources.getColor(R.color.icon_color))
        (context as FavouriteActivity).hideTabViews()
        adapter?.let {
            it.setSelectionMode(false)
            for (i in it.collections.indices) {
                if (it.collections[i].isSelected) {
                    it.collections[i].isSelected = false
                    it.notifyItemChanged(i)
                }
            }
        }
        selectedItems.clear()
    }

    /** Selects every loaded row, or clears the selection when all are already selected. */
    fun toggleSelectAll() {
        val adapter = adapter ?: return
        // The isNotEmpty check keeps an empty list from counting as fully selected.
        if (adapter.collections.isNotEmpty() && selectedItems.size == adapter.collections.size) {
            clearSelection()
            return
        }
        // The selection is rebuilt from the adapter so that it matches exactly the flags set
        // below.
        selectedItems.clear()
        for (collection in adapter.collections) {
            collection.isSelected = true
            selectedItems.add(collection)
        }
        adapter.setSelectionMode(true)
        adapter.notifyDataSetChanged()
        (context as FavouriteActivity).setIconColor(resources.getColor(R.color.highlighted_text_color))
        (context as FavouriteActivity).showTabViews()
    }

    /** Takes the selected collections off the list and out of the user's favourites on the server. */
    fun removeCollections() {
        if (selectedItems.isEmpty()) return
        // Ids are taken before the selection is cleared, because the server call at the end still
        // needs them.
        val ids = selectedItems.map { it.id }
        adapter?.let {
            // The rows leave the list before the server answers; a successful reply changes
            // nothing further here.
            it.collections.removeAll(selectedItems)
            it.setSelectionMode(false)
            it.notifyDataSetChanged()
        }
        selectedItems.clear()
        (context as FavouriteActivity).hideTabViews()
        updateEmptyView()
        ApiCallManager.getInstance(activity).updateCollectionFavourite(ids, 0, this)
    }

    override fun onFavouriteToggled(response: AddRemoveCollectionFavouriteResponse) {
    }

    override fun onFavouriteError(msg: String) {
        Logger.logError("CollectionsFragment", msg)
        clearSelection()
        adapter?.let {
            it.collections.clear()
            it.notifyDataSetChanged()
        }
        response = null
        // The response is dropped and loading is set, so scrolling cannot page the old list while
        // page 1 is fetched again to show what the server holds.
        loading = true
        ApiCallManager.getInstance(activity).fetchFavouriteCollections(1, this)
    }

    private fun updateEmptyView() {
        // The empty text follows the adapter's count, so removing every row shows it without a
        // reload.
        view?.findViewById<TextView>(R.id.collections_empty_text)?.visibility =
            if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE
    }
}
