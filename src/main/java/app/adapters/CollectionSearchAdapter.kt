/*
 * Shows a mixed search list in a RecyclerView, where each entry's class picks one of four row
 * kinds: search results, recommended collections and two kinds of header built from
 * RecommendedTitle. getItemViewType decides the kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder back to fill it. Callers feed rows through the
 * set, append and insert methods, and two of these also fill collectionsBackup. Card size is fixed
 * once at construction from the screen size. Taps on either collection kind reach the callback
 * after a shared one-second debounce.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.CollectionSearchCallback
import app.util.AppUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse
import `in`.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse

class CollectionSearchAdapter (private val context: Context, private val collectionSearchResultListener: CollectionSearchCallback): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, holding SearchCollectionResponse.Collection,
     * CollectionSearchRecommendedResponse.Collection or RecommendedTitle objects. Any other class
     * is given the search result type, so its bind cast would throw.
     */
    val collections = mutableListOf<Any>()
    /**
     * Filled only by setCollections, which replaces its contents, and by
     * insertCollectionsWithBackup, which extends it.
     */
    val collectionsBackup = mutableListOf<Any>()
    /**
     * Card width and height in pixels, shared by both collection holders and set once in init.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Time of the last accepted collection tap, from SystemClock.elapsedRealtime. One value serves
     * both click handlers, so a search tap also blocks a recommended tap for a second.
     */
    private var lastClickTime: Long = 0
    /**
     * View type ids; they only need to differ from each other.
     */
    private val collectionItemType = 1
    private val recommendedItemType = 3
    private val recommendedTitleType = 4
    private val popularTitleType = 2

    /**
     * Requires an Activity context, otherwise the cast throws. Cards take 34% of screen width and
     * 24% of screen height with integer division, so a 1080x1920 screen gives cards of 367x460 px.
     */
    init {
        (context as Activity).windowManager.defaultDisplay.apply {
            val size = Point()
            getSize(size)
            itemWidth = size.x*34/100
            itemHeight = size.y*24/100
        }
    }

    /**
     * Dispatches on the same type that getItemViewType gave onCreateViewHolder, so each cast
     * matches the holder created for that row.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == collectionItemType) {
            bindCollectionItem(viewHolder as CollectionSearchViewHolder, position)
        } else if (viewType == recommendedItemType){
            bindRecommendedItem(viewHolder as RecommendedCollectionViewHolder, position)
        } else if (viewType == popularTitleType) {
            bindPopularTitle(viewHolder as PopularTitleViewHolder)
        } else if (viewType == recommendedTitleType) {
            bindRecommendedTitle(viewHolder as RecommendedTitleViewHolder)
        }
    }

    /**
     * Both collection kinds share one card layout and both header kinds share title_recommended;
     * within each pair only the holder class differs. Unknown types fall through to the search
     * result holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == recommendedItemType) {
            val view:View = LayoutInflater.from(parent.context).inflate(R.layout.fav_collection_item_adapter, parent, false)
            RecommendedCollectionViewHolder(view)
        } else if (viewType == recommendedTitleType) {
            val titleView:View = LayoutInflater.from(parent.context).inflate(R.layout.title_recommended, parent, false)
            RecommendedTitleViewHolder(titleView)
        } else if (viewType == popularTitleType) {
            val titleView:View = LayoutInflater.from(parent.context).inflate(R.layout.title_recommended, parent, false)
            PopularTitleViewHolder(titleView)
        } else {
            val view:View = LayoutInflater.from(parent.context).inflate(R.layout.fav_collection_item_adapter, parent, false)
            CollectionSearchViewHolder(view)
        }
    }

    /**
     * Adds rows at the end and redraws everything through notifyDataSetChanged, whereas
     * insertCollections reports only the new range.
     */
    fun appendCollections(list: List<Any>) {
        collections.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends list to the visible rows and replaces the backup with list alone. A null list throws
     * at !! before anything changes.
     */
    fun setCollections(list: List<Any>?) {
        collections.addAll(list!!)
        collectionsBackup.clear()
        collectionsBackup.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * pos is read before addAll, so it is the first new index. For example, 5 existing rows plus 3
     * new ones report an insert at 5 with a count of 3.
     */
    fun insertCollections(list: List<Any>) {
        val pos = collections.size
        collections.addAll(list)
        notifyItemRangeInserted(pos, list.size)
    }

    /**
     * Reports the same range as insertCollections, and also appends list to the backup.
     */
    fun insertCollectionsWithBackup(list: List<Any>) {
        val pos = collections.size
        collectionsBackup.addAll(list)
        collections.addAll(list)
        notifyItemRangeInserted(pos, list.size)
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
     * A RecommendedTitle whose title starts with "title" in any letter case, such as "Title1",
     * becomes a popular header. Any other title, for example "Picks", becomes a recommended
     * header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (collections[position] is SearchCollectionResponse.Collection) {
            collectionItemType
        } else if (collections[position] is CollectionSearchRecommendedResponse.Collection) {
            recommendedItemType
        } else if (collections[position] is RecommendedTitle) {
            if ((collections[position] as RecommendedTitle).title.startsWith("title", ignoreCase = true)) {
                popularTitleType
            } else {
                recommendedTitleType
            }
        } else collectionItemType
    }

    private fun bindCollectionItem(holder: CollectionSearchViewHolder, position: Int) {
        val collection = collections[position] as SearchCollectionResponse.Collection
        holder.favIcon.visibility = View.GONE
        // Only load when a thumbnail is present, else clear the recycled row's image. The
        // placeholder is set before the URI so it shows while the image loads.
        if (!TextUtils.isEmpty(collection.thumbnail)) {
            val uri = AppUtils.getUriForImage(collection.thumbnail)
            AppUtils.setLoadingPlaceholder(context, holder.thumbnailView)
            holder.thumbnailView.setImageURI(uri)
        } else holder.thumbnailView.setImageURI(null as String?)
        holder.nameView.text = collection.collectionName
        // The lambda captures position as it is at bind time. The add methods only append, so
        // earlier rows keep their positions.
        holder.cardView.setOnClickListener { v -> onCollectionClick(collection, position, v) }
    }

    private fun bindRecommendedItem(holder: RecommendedCollectionViewHolder, position: Int) {
        val collection = collections[position] as CollectionSearchRecommendedResponse.Collection
        holder.favIcon.visibility = View.GONE
        if (!TextUtils.isEmpty(collection.thumbnail)) {
            val uri = AppUtils.getUriForImage(collection.thumbnail)
            AppUtils.setLoadingPlaceholder(context, holder.thumbnailView)
            holder.thumbnailView.setImageURI(uri)
        }
        holder.nameView.text = collection.collectionName
        holder.cardView.setOnClickListener { v -> onRecommendedClick(collection, position, v) }
    }

    /**
     * Header text is set once in each header holder's init, so binding has nothing to do.
     */
    private fun bindRecommendedTitle(holder: RecommendedTitleViewHolder?) {

    }

    private fun bindPopularTitle(holder: PopularTitleViewHolder?) {

    }

    /**
     * A call with a null view is ignored. The first tap passes because lastClickTime starts at 0.
     * The timestamp is stored after the callback returns, so a callback that throws leaves the
     * previous time in place.
     */
    private fun onCollectionClick(collection: SearchCollectionResponse.Collection, position: Int, v: View?) {
        if (v != null) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            }
            collectionSearchResultListener.onSearchCollectionClicked(collection, position)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Uses the same debounce as onCollectionClick and shares lastClickTime with it, but reports
     * through onRecommendedCollectionClicked.
     */
    private fun onRecommendedClick(collection: CollectionSearchRecommendedResponse.Collection, position: Int, v: View?) {
        if (v != null) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            }
            collectionSearchResultListener.onRecommendedCollectionClicked(collection, position)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Card size is applied once, when the holder is created, not on each bind, since it depends
     * only on the screen.
     */
    inner class CollectionSearchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.collection_name)
        val thumbnailView = itemView.findViewById<SimpleDraweeView>(R.id.favourite_thumbnail)
        val cardView = itemView.findViewById<androidx.cardview.widget.CardView>(R.id.favorite_card_view)
        val favIcon = itemView.findViewById<ImageView>(R.id.collection_fav_icon)
        init {
            val layoutParams = cardView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            cardView.layoutParams = layoutParams
        }
    }

    /**
     * Has the same views and sizing as CollectionSearchViewHolder. Only the class differs, so that
     * it matches its own view type.
     */
    inner class RecommendedCollectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.collection_name)
        val thumbnailView = itemView.findViewById<SimpleDraweeView>(R.id.favourite_thumbnail)
        val cardView = itemView.findViewById<androidx.cardview.widget.CardView>(R.id.favorite_card_view)
        val favIcon = itemView.findViewById<ImageView>(R.id.collection_fav_icon)
        init {
            val layoutParams = cardView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            cardView.layoutParams = layoutParams
        }
    }

    /**
     * Header text comes from a string resource and stays fixed for the holder's life.
     */
    inner class PopularTitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        init {
            titleView.text = context.getString(R.string.popular_collections)
        }
    }

    /**
     * Clears the title text when the holder is created, and the bind step does not set it.
     */
    inner class RecommendedTitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        init {
            titleView.text = ""
        }
    }

}
