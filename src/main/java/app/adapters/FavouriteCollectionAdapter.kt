/*
 * Shows favourite collections as fixed-size cards in a RecyclerView and lets the user mark several
 * of them. Selection state lives on each collection's isSelected flag, so bindItem restores the
 * overlay whenever a row is rebound. A long press outside selection mode toggles the pressed card.
 * A tap either toggles the card or opens the collection, depending on selectionMode, which only
 * the host changes through setSelectionMode. Every toggle reports its position to the callback:
 * onTabSelected when a card becomes selected, and onPageSelected when it is cleared.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.FavouriteCollectionCallback
import app.util.AppUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse

class FavouriteCollectionAdapter(private val context: Context, private val favouriteListner: FavouriteCollectionCallback): RecyclerView.Adapter<FavouriteCollectionAdapter.FavouriteCollectionViewHolder>() {
    /**
     * Rows in order. The adapter changes only their isSelected flags.
     */
    val collections = mutableListOf<FavouriteCollectionListResponse.Collection>()
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Set only from outside through setSelectionMode; nothing here turns it on or off, not even a
     * long press.
     */
    private var selectionMode = false

    /**
     * Needs an Activity context, otherwise the cast throws. Cards get 34% of screen width and 24%
     * of screen height with integer division, so a 720x1280 screen gives 244x307 px.
     */
    init {
        (context as Activity).windowManager.defaultDisplay.apply {
            val size = Point()
            getSize(size)
            itemWidth = size.x*34/100
            itemHeight = size.y*24/100
        }
    }

    override fun onBindViewHolder(holder: FavouriteCollectionViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteCollectionViewHolder {
        val view:View = LayoutInflater.from(parent.context).inflate(R.layout.fav_collection_item_adapter, parent, false)
        return FavouriteCollectionViewHolder(view)
    }

    /**
     * Appends the rows and redraws everything. A null list throws at !! before anything changes.
     */
    fun addCollections(list: List<FavouriteCollectionListResponse.Collection>?) {
        collections.addAll(list!!)
        notifyDataSetChanged()
    }

    fun setSelectionMode(flag: Boolean) {
        selectionMode = flag
    }

    /**
     * pos is taken before addAll, so the reported range starts at the first new row.
     */
    fun insertCollections(list: List<FavouriteCollectionListResponse.Collection>?) {
        val pos = collections.size
        collections.addAll(list!!)
        notifyItemRangeInserted(pos, list.size)
    }

    /**
     * An empty thumbnail clears the image so that a recycled card shows no leftover picture, and
     * the overlay follows isSelected for the same reason. Both listeners capture the holder and
     * the position as they are at bind time.
     */
    private fun bindItem(holder: FavouriteCollectionViewHolder, position: Int) {
        val collection = collections[position]
        if (!TextUtils.isEmpty(collection.collectionThumbnail)) {
            val uri = AppUtils.getUriForImage(collection.collectionThumbnail)
            AppUtils.setLoadingPlaceholder(context, holder.thumbnailView)
            holder.thumbnailView.setImageURI(uri)
        } else holder.thumbnailView.setImageURI(null as String?)
        holder.selectedOverlay.visibility = if (collection.isSelected) View.VISIBLE else View.GONE
        holder.cardView.setOnLongClickListener { v -> onItemLongClick(holder, collection, position, v) }
        holder.titleView.text = collection.collectionName
        holder.cardView.setOnClickListener { v -> onItemClick(holder, collection, position, v) }
    }

    /**
     * In selection mode a tap toggles the card instead of opening it.
     */
    private fun onItemClick(holder: FavouriteCollectionViewHolder, collection: FavouriteCollectionListResponse.Collection, position: Int, v: View?) {
        if (selectionMode) {
            toggleSelection(holder, collection, position)
        } else {
            favouriteListner.onFavouriteCollectionClicked(collection, position)
        }
    }

    // A long press starts selection when not already selecting
    private fun onItemLongClick(holder: FavouriteCollectionViewHolder, collection: FavouriteCollectionListResponse.Collection, position: Int, v: View?): Boolean {
        if (!selectionMode) {
            toggleSelection(holder, collection, position)
        }
        // Returning true consumes the long press, so the card's click listener does not also fire
        // for it. In selection mode the press does nothing else.
        return true
    }

    /**
     * Flips isSelected and the overlay together, so the card matches the model without a rebind.
     * The callback fires after the change.
     */
    private fun toggleSelection(holder: FavouriteCollectionViewHolder, collection: FavouriteCollectionListResponse.Collection, position: Int) {
        if (!collection.isSelected) {
            collection.isSelected = true
            holder.selectedOverlay.visibility = View.VISIBLE
            favouriteListner.onTabSelected(position)
        } else if (collection.isSelected) {
            collection.isSelected = false
            holder.selectedOverlay.visibility = View.GONE
            favouriteListner.onPageSelected(position)
        }
    }

    /**
     * Returns the row count, or zero when the list is empty.
     */
    override fun getItemCount(): Int {
        return try {
            if (collections.size > 0) collections.size
            else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Card size is applied once, when the holder is created, using the sizes computed in the
     * adapter's init.
     */
    inner class FavouriteCollectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.collection_name)
        val thumbnailView = itemView.findViewById<SimpleDraweeView>(R.id.favourite_thumbnail)
        val cardView = itemView.findViewById<androidx.cardview.widget.CardView>(R.id.favorite_card_view)
        val selectedOverlay = itemView.findViewById<FrameLayout>(R.id.card_selected_view)
        init {
            val layoutParams = cardView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            cardView.layoutParams = layoutParams
        }
    }
}
