/*
 * Feeds a RecyclerView with channel entries using two card layouts chosen purely by position:
 * every third item (0, 3, 6…) gets a wide single card and the rest get narrower list cards.
 * replaceChannelList swaps the whole list and redraws everything, while appendChannelList adds to
 * the end and notifies only the new range. Both bind paths fill the same views from an entry and
 * send taps to the listener with that entry and its position. Each view holder sizes its card from
 * the display when it is created, so the context must be an Activity or the cast fails.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.callback.ChannelListItemCallback
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.Logger

import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R

class ChannelLandingAdapter(
    context: Context?,
    private val listener: ChannelListItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = context
        private set
    /**
     * The two view-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private var singleViewType = 0
    private val listViewType = 1
    /**
     * Shared scratch fields that every holder init overwrites, so afterwards they hold the last
     * computed card size, not the screen size.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private val prefs: Prefs = Prefs(context)
    /**
     * The setter is private, so outside changes go through replaceChannelList or
     * appendChannelList, which send the matching notifications.
     */
    var channelList: MutableList<ChannelListResponse.Data.ChannelList> = mutableListOf()
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == singleViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_single_list, parent, false)
            SingleViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_list, parent, false)
            ChannelViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived from the position again, which matches the type used to create this
        // holder, so the cast lines up with the holder class.
        if (getItemViewType(position) == singleViewType) {
            bindSingleItem(holder as SingleViewHolder, position)
        } else {
            bindChannelItem(holder as ChannelViewHolder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0, 3 and 6 are single cards, while 1, 2, 4 and 5 are list cards. Because the
        // type depends only on position, appending never changes the types of existing rows.
        return if (position % 3 == 0) singleViewType else listViewType
    }

    fun replaceChannelList(channelDataList: List<ChannelListResponse.Data.ChannelList>) {
        try {
            if (channelList == null) {
                channelList = mutableListOf()
            }
            // Clearing and refilling keeps the same list object. notifyDataSetChanged is used
            // because every position, and therefore every view type, may now hold different data.
            channelList.clear()
            channelList.addAll(channelDataList)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    fun appendChannelList(channelDataList: List<ChannelListResponse.Data.ChannelList>) {
        try {
            // The old size is read before addAll so the notified range starts at the previous end.
            // For example, with 10 items plus 5 new ones, positions 10 to 14 are inserted.
            val currSize = channelList.size
            channelList.addAll(channelDataList)
            notifyItemRangeInserted(currSize, channelDataList.size)
        } catch (e: Exception) {
            // On failure the error is only logged, and no notification is sent for whatever was
            // added.
            Logger.logException(TAG, e)
        }
    }

    override fun getItemCount(): Int {
        return try {
            if (channelList != null && channelList.size > 0) channelList.size else 0
        } catch (e: Exception) {
            0
        }
    }
    private fun bindSingleItem(holder: SingleViewHolder, position: Int) {
        try {
            val data = channelList[position]
            val videoUri = Uri.parse(data.channel_thumbnail)
            holder.thumbView.setImageURI(videoUri)
            holder.channelNameView.text = data.channel_name
            holder.collectionCountView.text =
                data.collection_count.toString() + " " + context?.resources?.getString(R.string.collections) + " | " + data.profile_count + " " + context?.resources?.getString(
                    R.string.creators
                )
            holder.descriptionView.text = data.channel_description
            // A null or empty tag hides the tag view.
            if (!data.channel_tag.isNullOrEmpty()) {
                holder.newTagView.visibility = View.VISIBLE
                holder.newTagView.text = data.channel_tag
            } else {
                holder.newTagView.visibility = View.GONE
            }
            // The lambda captures the entry and the position from bind time, and these are the
            // values passed to the listener.
            holder.cardView.setOnClickListener { view: View? -> onSingleChannelClick(this@ChannelLandingAdapter, data, position, view) }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun bindChannelItem(holder: ChannelViewHolder, position: Int) {
        try {
            val data = channelList[position]
            val videoUri = Uri.parse(data.channel_thumbnail)
            holder.thumbView.setImageURI(videoUri)
            holder.channelNameView.text = data.channel_name
            holder.collectionCountView.text =
                data.collection_count.toString() + " " + context?.resources?.getString(R.string.collections) + " | " + data.profile_count + " " + context?.resources?.getString(
                    R.string.creators
                )
            holder.descriptionView.text = data.channel_description
            // Both branches set visibility because recycled holders keep the visibility from their
            // previous item.
            if (!data.channel_tag.isNullOrEmpty()) {
                holder.newTagView.visibility = View.VISIBLE
                holder.newTagView.text = data.channel_tag
            } else {
                holder.newTagView.visibility = View.GONE
            }
            holder.cardView.setOnClickListener { view: View? -> onChannelClick(this@ChannelLandingAdapter, data, position, view) }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById<CardView>(R.id.card_view)
        val thumbView: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.video_thumb)
        val newTagView: TextView = itemView.findViewById<TextView>(R.id.ivNewTag)
        val channelNameView: TextView = itemView.findViewById<TextView>(R.id.tvChannelName)
        val collectionCountView: TextView = itemView.findViewById<TextView>(R.id.tvCollectionCount)
        val descriptionView: TextView = itemView.findViewById<TextView>(R.id.tvDescription)

        init {
            // getSize fills the Point with the display width and height in pixels.
            val display = (context as Activity).windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            screenWidth = size.x
            screenHeight = size.y
            // Card takes 47% of the screen width and 20% of its height
            screenWidth = screenWidth * 47 / 100
            screenHeight = screenHeight * 20 / 100


            // The integer math truncates. For example, a 1080×1920 display gives a card of
            // 1080*47/100 = 507 by 1920*20/100 = 384 pixels.
            val lp = cardView.layoutParams
            lp.width = screenWidth
            lp.height = screenHeight
            cardView.layoutParams = lp
        }
    }

    inner class SingleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById<CardView>(R.id.card_view)
        val thumbView: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.video_thumb)
        val newTagView: TextView = itemView.findViewById<TextView>(R.id.ivNewTag)
        val channelNameView: TextView = itemView.findViewById<TextView>(R.id.tvChannelName)
        val collectionCountView: TextView = itemView.findViewById<TextView>(R.id.tvCollectionCount)
        val descriptionView: TextView = itemView.findViewById<TextView>(R.id.tvDescription)

        init {
            val display = (context as Activity).windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            screenWidth = size.x
            screenHeight = size.y
            // Card takes 95% of the screen width and 30% of its height
            screenWidth = screenWidth * 95 / 100
            screenHeight = screenHeight * 30 / 100

            // On a 1080×1920 display this gives a card of 1080*95/100 = 1026 by 1920*30/100 = 576
            // pixels.
            val lp = cardView.layoutParams
            lp.width = screenWidth
            lp.height = screenHeight
            cardView.layoutParams = lp
        }
    }

    /**
     * This handler and onChannelClick make the same listener call, so the listener gets no
     * information about which layout was tapped.
     */
    private fun onSingleChannelClick(
        adapter: ChannelLandingAdapter,
        data: ChannelListResponse.Data.ChannelList,
        position: Int,
        view: View?
    ) {
        adapter.listener.onChannelListItemSelected(data, position)

    }

    private fun onChannelClick(adapter: ChannelLandingAdapter, data: ChannelListResponse.Data.ChannelList, position: Int, view: View?) {
        adapter.listener.onChannelListItemSelected(data, position)
    }

    companion object {
        /**
         * Log tag passed to Logger.logException by every catch block in this adapter.
         */
        private const val TAG = "ChannelLandingAdapter"
    }
}
