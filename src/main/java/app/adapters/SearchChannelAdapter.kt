/*
 * Shows a mixed list of channel entries and title rows in a RecyclerView, picking a row type from
 * each item's class and, for titles, from the title text. getItemViewType chooses the type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the holder back by
 * type before binding, so the three must stay aligned. Channel cards are sized from screen
 * dimensions read once at construction, and a tap on a card goes to the ChannelClickCallback.
 * Items arrive through four loading methods that differ in whether they also update allItems and
 * whether they redraw everything or report an inserted range.
 */
package app.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import app.callback.ChannelClickCallback
import app.util.Logger
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse

class SearchChannelAdapter(val context: Context, channelClickListener: ChannelClickCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val channelClickListener: ChannelClickCallback
    private val TYPE_CHANNEL = 1
    private val TYPE_POPULAR_TITLE = 2
    private val TYPE_LANDING = 3
    private val TYPE_RECOMMENDED_TITLE = 4

    var items: MutableList<Any> = ArrayList()
    /**
     * allItems is nullable; setChannels and appendChannels update it only when it is not null,
     * while addChannels and addMoreChannels leave it untouched.
     */
    var allItems: MutableList<Any>? = ArrayList()

    var thumbnailWidth: Int
    var thumbnailHeight: Int

    init {
        // The context must be an Activity, because it is cast here to read the display size; any
        // other Context throws ClassCastException during construction.
        val display: Display = (context as Activity).windowManager.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        // The card is half the screen width and 15 percent of its height, truncated by integer
        // division; on a 1080 by 1920 display this gives 540 by 288 pixels.
        thumbnailWidth = size.x * 50 / 100
        thumbnailHeight = size.y * 15 / 100

        this.channelClickListener = channelClickListener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on onCreateViewHolder having built the holder class that matches
        // each view type.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_CHANNEL) {
            bindChannel(viewHolder as ChannelViewHolder, position)
        } else if (viewType == TYPE_LANDING) {
            bindPlaceholder(viewHolder as BaseViewHolder, position)
        } else if (viewType == TYPE_POPULAR_TITLE) {
            bindPopularTitle(viewHolder as PopularTitleViewHolder)
        } else if (viewType == TYPE_RECOMMENDED_TITLE) {
            bindRecommendedTitle(viewHolder as RecommendedTitleViewHolder)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The landing type and the fallback both inflate item_channel_landing into a
        // ChannelViewHolder, and both title types share title_recommended, differing only in the
        // holder class.
        return if (viewType == TYPE_LANDING) {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_landing, parent, false)
            ChannelViewHolder(view)
        } else if (viewType == TYPE_RECOMMENDED_TITLE) {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.title_recommended, parent, false)
            RecommendedTitleViewHolder(view)
        } else if (viewType == TYPE_POPULAR_TITLE) {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.title_recommended, parent, false)
            PopularTitleViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_landing, parent, false)
            ChannelViewHolder(view)
        }
    }

    inner class RecommendedTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView

        init {
            // The heading is set once here to an empty string, and bindRecommendedTitle adds
            // nothing, so rebinding does not change it.
            titleView = itemView.findViewById(R.id.title)
            titleView.text = ""
        }
    }

    private fun bindRecommendedTitle(holder: RecommendedTitleViewHolder?) {
    }

    private fun bindPopularTitle(holder: PopularTitleViewHolder) {
    }

    inner class PopularTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.title)
            // A popular heading shows the popular_channels string, set when the holder is created
            // rather than in bindPopularTitle.
            titleView.text = context.getString(R.string.popular_channels)
        }
    }

    private fun bindPlaceholder(holder: BaseViewHolder?, position: Int) {
        val channel = items[position] as TrendingChannelResponse.DataBean.Channel
        val url: Uri = Uri.parse(channel.channelThumbnail)
        // No view holder type backs the placeholder layout
        throw NullPointerException()
    }

    private fun bindChannel(holder: ChannelViewHolder, position: Int) {
        val channel = items[position] as TrendingChannelResponse.DataBean.Channel
        val url: Uri = Uri.parse(channel.channelThumbnail)
        holder.thumbnail.setImageURI(url)
        holder.channelNameView.setText(channel.channelName)
        // Null counts show as 0, so a recycled view does not keep the previous row's value.
        if (channel.collectionCount != null) holder.collectionCountView.setText(channel.collectionCount.toString()) else holder.collectionCountView.setText(
            "0"
        )
        holder.profileCountView.setText(if (channel.profileCount != null) channel.profileCount.toString() else "0")

        // A null or empty tag hides the badge.
        if (!channel.channelTag.isNullOrEmpty()) {
            holder.newTagView.visibility = View.VISIBLE
            holder.newTagView.setText(channel.channelTag.toString())
        } else {
            holder.newTagView.visibility = View.GONE
        }
        // The listener captures this row's channel, so each rebind replaces it with the current
        // item.
        holder.cardView.setOnClickListener(
            View.OnClickListener { view: View? ->
                channelClickListener.onChannelClicked(
                    channel
                )
            })
    }

    fun setChannels(channelDataList: List<Any>) {
        // New entries are appended to items, but allItems is cleared first; after two calls, items
        // holds both lists while allItems holds only the second.
        items.addAll(channelDataList)
        if (allItems != null) {
            allItems!!.clear()
            allItems!!.addAll(channelDataList)
        }
        notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun addChannels(list: List<Any>) {
        items.addAll(list)
        // This redraws the whole list, unlike addMoreChannels, which reports only the inserted
        // range.
        notifyDataSetChanged()
    }

    fun appendChannels(channelDataList: List<Any>) {
        try {
            // The start index is read before adding, so notifyItemRangeInserted receives the
            // position of the first new entry. For example, 10 existing items plus 5 new ones
            // gives 10.
            val startPosition = items.size
            // allItems grows only when it is not null, and any exception from adding or notifying
            // is logged instead of thrown.
            allItems?.addAll(channelDataList)
            items.addAll(channelDataList)
            notifyItemRangeInserted(startPosition, channelDataList.size)
        } catch (e: Exception) {
            Logger.error("SearchChannelAdapter", e)
        }
    }

    fun addMoreChannels(list: List<Any>) {
        // This uses the same range notification as appendChannels, but allItems is not updated and
        // exceptions are not caught.
        val startPosition = items.size
        items.addAll(list)
        notifyItemRangeInserted(startPosition, list.size)
    }


    override fun getItemCount(): Int {
        return try {
            if (items.size > 0) items.size else 0
        } catch (e: Exception) {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A Channel maps to TYPE_CHANNEL. A RecommendedTitle whose title begins with "title" in
        // any letter case, such as "Titles near you", maps to TYPE_POPULAR_TITLE, and other titles
        // map to TYPE_RECOMMENDED_TITLE. Any other object falls back to TYPE_CHANNEL.
        return if (items[position] is TrendingChannelResponse.DataBean.Channel) {
            TYPE_CHANNEL
        } else if (items[position] is TrendingChannelResponse.DataBean.Channel) {
            TYPE_LANDING
        } else if (items[position] is RecommendedTitle) {
            if ((items[position] as RecommendedTitle).title.startsWith("title", true)
            ) TYPE_POPULAR_TITLE else TYPE_RECOMMENDED_TITLE
        } else {
            TYPE_CHANNEL
        }
    }

    abstract inner class BaseViewHolder protected constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)


    /**
     * Holds the views of one channel card; init resizes the card to the adapter's thumbnail
     * dimensions, which the outer init has already computed.
     */
    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView
        val thumbnail: SimpleDraweeView
        val newTagView: TextView
        val channelNameView: TextView
        val collectionCountView: TextView
        val profileCountView: TextView

        init {
            cardView = itemView.findViewById(R.id.card_view)
            thumbnail = itemView.findViewById(R.id.video_thumb)
            newTagView = itemView.findViewById(R.id.ivNewTag)
            channelNameView = itemView.findViewById(R.id.tvChannelName)
            collectionCountView = itemView.findViewById(R.id.tvCollectionCount)
            profileCountView = itemView.findViewById(R.id.tvProfileCount)
            val layoutParams: ViewGroup.LayoutParams = cardView.getLayoutParams()
            layoutParams.width = thumbnailWidth
            layoutParams.height = thumbnailHeight
            cardView.setLayoutParams(layoutParams)
        }
    }

    companion object
}
