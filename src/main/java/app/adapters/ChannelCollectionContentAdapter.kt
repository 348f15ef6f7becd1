/*
 * Binds a list of content beans into fixed-size thumbnail cells, loads each thumbnail with Glide
 * and shows its view count. The constructor works out the cell size once from the display width,
 * and each view holder applies that size when it is created. A tap on a thumbnail passes the bound
 * index, its bean, the whole list and the position stored by setItems to the callback. setItems
 * replaces the list and records that position, while appendItems adds to the end and reports the
 * inserted range.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jet.wakau.R

import app.util.Logger

import app.callback.ContentPositionCallback

import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class ChannelCollectionContentAdapter(private val context: Context, private val listener: ContentPositionCallback) :
    RecyclerView.Adapter<ChannelCollectionContentAdapter.ChannelContentViewHolder>() {
    /**
     * setItems and appendItems change this list in place, and getItems returns this same list
     * object.
     */
    private var items: MutableList<ContentListBean> = ArrayList()
    /**
     * This is the tapped position from setItems, forwarded on every click. It is separate from the
     * bound row index in onBindViewHolder.
     */
    private var position = 0
    /**
     * Both sizes are assigned in init, and view holders read them when they are created.
     */
    private var itemWidth: Float
    private var itemHeight: Float

    fun getItems(): List<ContentListBean> {
        return items
    }

    override fun onBindViewHolder(holder: ChannelContentViewHolder, position: Int) {
        try {
            val bean = items[position]
            Glide.with(context).load(bean.thumbnailURL).placeholder(R.drawable.ic_place_holder).into(holder.videoThumb)
            holder.videoThumb.isEnabled = true
            holder.eyeView.setVisibility(View.VISIBLE)
            holder.viewCount.setText(bean.viewCount)

            // The listener captures this bind's index and bean, so it reports the row as it was
            // when last bound.
            holder.videoThumb.setOnClickListener {
                try {
                    // The thumb is disabled while the callback runs. If the callback throws, the
                    // thumb stays disabled until the row is bound again, because binding
                    // re-enables it.
                    holder.videoThumb.isEnabled = false
                    listener.onContentListChanged(position, bean, items, this.position)
                    holder.videoThumb.isEnabled = true

                } catch (e: Exception) {
                    Logger.logException(logTag, e)
                }
            }
        } catch (e: Exception) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelContentViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.search_inner_recommended_content, parent, false)
        return ChannelContentViewHolder(mView)
    }

    fun setItems(list: List<ContentListBean>, positionTapped: Int) {
        position = positionTapped
        this.items.clear()
        this.items.addAll(list)
    }


    fun appendItems(list: List<ContentListBean>?) {
        val mLastSize = this.items.size
        this.items.addAll(list!!)
        notifyItemRangeInserted(mLastSize, list.size)
    }

    override fun getItemCount(): Int {
        return try {
            if (items.size > 0) items.size
            else 0
        } catch (e: Exception) {
            0
        }

    }

    inner class ChannelContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainParentLayout: RelativeLayout = itemView.findViewById(R.id.main_parent_ll)
        val videoThumb: ImageView = itemView.findViewById(R.id.video_thumb)
        private val collectionIcon: ImageView = itemView.findViewById(R.id.collection_icon)
        val eyeView: ImageView = itemView.findViewById(R.id.eye_view)
        val viewCount: TextView = itemView.findViewById(R.id.view_count)

        init {
            val parms = mainParentLayout.getLayoutParams()
            parms.width = itemWidth.toInt()
            parms.height = itemHeight.toInt()
            mainParentLayout.setLayoutParams(parms)
        }
    }

    /**
     * The context must be an Activity, because any other context makes the cast throw while the
     * adapter is being constructed.
     */
    init {
        // Items are sized so that 3.5 fit across the screen, in a 9:16 ratio
        val mDisplay = (context as Activity).windowManager.defaultDisplay
        val mSize = Point()
        mDisplay.getSize(mSize)
        // For a display 1080 pixels wide, the width is 1080 / 3.5 ≈ 308.6 and the height is 308.6
        // × 16 / 9 ≈ 548.6. The holders truncate these to 308 and 548.
        itemWidth = mSize.x / 3.5f
        itemHeight = itemWidth * 16f / 9f
    }

    companion object {
        private var logTag = "ChannelCollectionContentAdapter"
    }
}
