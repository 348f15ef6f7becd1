/*
 * Shows a strip of user collections behind a fixed "create" tile and sizes every card from the
 * screen dimensions. Adapter positions are shifted by one against the backing list, so position p
 * binds collections[p - 1]. Tapping an item toggles its isSelected flag, its overlay and the
 * shared selectedPosition, and reports the change through the callback. Tapping the create tile
 * calls onListEmpty. Lists are replaced with setCollections or extended with appendCollections.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.CollectionListCallback
import app.databinding.CollectionItemBinding
import app.databinding.ItemCardBinding
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse

class CollectionAdapter(
    private val context: Context,
    val listener: CollectionListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list without the create tile; setCollections and appendCollections only act while it
     * is non-null.
     */
    var collections: MutableList<UserCollectionListResponse.Collection>? = ArrayList()
        private set
    private val itemViewType = 1
    private val createViewType = 0
    var cardWidth: Float
        private set
    var cardHeight: Float
        private set
    var selectedPosition: String? = null
        private set

    /**
     * Card size is 20% of screen width by 16% of screen height. A 1080x1920 display gives 216 x
     * 307.2, which becomes 216 x 307 pixels when each card's layout params truncate it.
     */
    init {
        // The context must be an Activity, or this cast throws while the adapter is constructed.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x.toFloat()
        val height = size.y.toFloat()
        cardWidth = (20 * width) / 100
        cardHeight = (16 * height) / 100
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Position 0 is the create tile. Any other position reads one slot back, so position 3
        // binds collections[2].
        if (getItemViewType(position) == createViewType) {
            (holder as CreateCollectionViewHolder).bind(position)
        } else {
            (holder as CollectionItemViewHolder)
                .bind(collections!![position - 1], position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == createViewType) {
            val binding: ItemCardBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.collection_create_layout, parent, false
            )
            CreateCollectionViewHolder(binding)
        } else {
            val binding: CollectionItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.collection_item_row, parent, false
            )
            CollectionItemViewHolder(binding)
        }
    }

    /**
     * Replaces the contents of the existing list object rather than the object itself, then
     * redraws every row.
     */
    fun setCollections(collectionListLocal: List<UserCollectionListResponse.Collection>) {
        if (collections != null) {
            collections!!.clear()
            collections!!.addAll(collectionListLocal)
            notifyDataSetChanged()
        }
    }

    fun setSelectedPosition(selectedPosition: String?) {
        this.selectedPosition = selectedPosition
    }

    fun appendCollections(collectionListLocal: List<UserCollectionListResponse.Collection>) {
        var currentSize = 0
        if (collections != null) {
            // The +1 skips the create tile. With 4 collections at positions 1..4, appended items
            // start at position 5.
            currentSize = collections!!.size + 1

            collections!!.addAll(collectionListLocal)

            notifyItemRangeInserted(currentSize, collectionListLocal.size)
        }
    }

    override fun getItemCount(): Int {

        // An empty or null list still yields one row, the create tile; otherwise the count is the
        // tile plus one row per collection.
        return if (collections != null && collections!!.size != 0) 1 + collections!!.size else 1
    }

    // Position 0 always holds the "create collection" tile
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) createViewType else itemViewType
    }

    inner class CollectionItemViewHolder(
        private val binding: CollectionItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {
        init {


            // Each item card gets the fixed size computed in init, so rows line up whatever their
            // content.
            val parames: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                cardWidth.toInt(),
                cardHeight.toInt()
            )
            binding.cardView.layoutParams = parames
        }

        fun bind(
            collection: UserCollectionListResponse.Collection,
            position: Int
        ) {


                // An exception while binding leaves the row as it is and reports nothing.
                try {
                    binding.titleText.isSelected = true

                    // Overlay visibility is set both ways because rows are recycled and may still
                    // show a previous item's state.
                    if (collection.isSelected == 1) {
                        binding.frameLayout.visibility = View.VISIBLE
                    } else {
                        binding.frameLayout.visibility = View.GONE
                    }

                    binding.thumbnail.setImageURI(Uri.parse(collection.thumbnail))
                    binding.setCollection(collection)
                    // The listener captures the adapter position at bind time, which is one higher
                    // than the item's index in collections.
                    binding.cardView.setOnClickListener {

                        // Selecting records the position as a string in selectedPosition.
                        // Deselecting clears it only when it names this same row, so deselecting
                        // another row leaves the recorded one intact.
                        if (collection.isSelected == 0) {
                            binding.frameLayout.visibility = View.VISIBLE
                            collection.isSelected = 1
                            listener.onVideoSelected(collection, position, true)
                            selectedPosition = position.toString()
                        } else {
                            if (selectedPosition != null && position == selectedPosition!!.toInt()) {
                                selectedPosition = null
                            }
                            collection.isSelected = 0
                            binding.frameLayout.visibility = View.GONE
                            listener.onVideoSelected(collection, position, false)
                        }

                    }
                }catch (e: Exception){

                }




        }
    }

    inner class CreateCollectionViewHolder(
        private val binding: ItemCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            val parames: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                cardWidth.toInt(),
                cardHeight.toInt()
            )
            binding.cardView.layoutParams = parames
        }

        /**
         * The create tile carries no data; a tap only calls onListEmpty on the callback, and
         * position is not used.
         */
        fun bind(position: Int) {
            binding.cardView.setOnClickListener {
                listener.onListEmpty()
            }
        }
    }

}
