/*
 * Feeds one RecyclerView from a list of Any holding four row kinds: followed channels, trending
 * channels, a plain title row and an empty-state header. getItemViewType picks the kind from each
 * element's runtime class and, for RecommendedTitle, from its title prefix, and onCreateViewHolder
 * and onBindViewHolder branch on that code. items is what is shown, while originalItems is a
 * backup that replaceItems and appendItemsKeepingBackup fill alongside it; appendItems and
 * appendItemsWithRangeInsert extend only items. Channel rows show a follow button whose label and
 * colours come from a follow code of 0, 1 or 2, and clicks go to ChannelListCallback with the
 * bound position. Follow taps on trending channels are passed on only once Prefs reports a
 * language was selected.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jet.wakau.R
import de.hdodenhof.circleimageview.CircleImageView
import `in`.weldalix.vi_tok.model.RecommendedTitle
import `in`.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.callback.ChannelListCallback
import app.util.AppUtils

@Suppress("NAME_SHADOWING")
class FollowingChannelAdapter(
    private val context: Context,
    private var type: String,
    private var activityType: String,
    private val followingChannelAdapterListener: ChannelListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; TYPE_FOLLOWING doubles as the fallback for elements of any class not
     * matched in getItemViewType.
     */
    private val TYPE_TITLE = 2
    private val TYPE_TRENDING = 3
    private val TYPE_HEADER = 4
    private val TYPE_FOLLOWING = 1
    /**
     * Records the position of the last trending follow tap that passed the language check.
     */
    private var selectedPosition = 0

    private var items: MutableList<Any>? = ArrayList()
    /**
     * Backup of the list as last replaced, plus anything added through appendItemsKeepingBackup.
     */
    private var originalItems: MutableList<Any>? = ArrayList()
    /**
     * Chooses which texts the empty-state header shows; setEmpty only stores it, so the header
     * changes on its next bind.
     */
    private var isEmpty=false
    private var prefs = Prefs(context)

    fun getItems(): MutableList<Any>? {
        return items
    }

    fun getOriginalItems(): MutableList<Any>? {
        return originalItems
    }

    fun setEmpty(status:Boolean){
        isEmpty=status
    }

    /**
     * Clears and refills both lists with the same elements, so they hold the same objects in
     * separate lists, then redraws everything.
     */
    fun replaceItems(list: List<Any>) {
        this.items?.clear()
        this.items?.addAll(list)
        this.originalItems?.clear()
        this.originalItems?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Extends only items, leaving originalItems unchanged, and redraws the whole list rather than
     * the new range.
     */
    fun appendItems(list: List<Any>) {
        if (this.items == null) this.items = ArrayList()
        this.items!!.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * startPos is read before adding, so with 10 rows and 5 new ones the notified range is
     * positions 10 to 14; the backup list gets the same elements.
     */
    fun appendItemsKeepingBackup(list: List<Any>) {
        val startPos = this.items!!.size
        this.originalItems?.addAll(list)
        this.items!!.addAll(list)
        notifyItemRangeInserted(startPos, list.size)
    }

    /**
     * Same ranged insert as above, but originalItems is left unchanged.
     */
    fun appendItemsWithRangeInsert(list: List<Any>) {
        val startPos = this.items!!.size
        this.items!!.addAll(list)
        notifyItemRangeInserted(startPos, list.size)
    }

    /**
     * Any exception while reading the size yields 0 rows.
     */
    override fun getItemCount(): Int {
        return try {
            if (items != null && items!!.size > 0) items!!.size else 0
        } catch (e: Exception) {
            0
        }

    }

    /**
     * Checks run in order. A RecommendedTitle starting with "title_with_thumb", ignoring case,
     * becomes the header: "Title_With_Thumb_a" gives TYPE_HEADER, while "popular" gives
     * TYPE_TITLE.
     */
    override fun getItemViewType(position: Int): Int {
        if (items?.get(position) is FollowingChannelListResponse.Data.Channel) {
            return TYPE_FOLLOWING
        }
        if (items?.get(position) is TrendingChannelResponse.DataBean.Channel) {
            return TYPE_TRENDING
        }
        if (items?.get(position) is RecommendedTitle) {
            return if ((items!![position] as RecommendedTitle).title.startsWith("title_with_thumb", true)) {
                TYPE_HEADER
            } else {
                TYPE_TITLE
            }
        }
        return TYPE_FOLLOWING
    }

    /**
     * TYPE_TITLE rows are not bound here; their text is set once when TitleViewHolder is created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_TRENDING) {
            bindTrendingChannel(viewHolder as TrendingChannelViewHolder, position)
        } else if (viewType == TYPE_FOLLOWING) {
            bindFollowingChannel(viewHolder as ChannelViewHolder, position)
        } else if (viewType == TYPE_HEADER) {
             bindEmptyState(viewHolder as EmptyStateViewHolder, position)
        }

    }

    /**
     * Trending and followed rows inflate the same layout but get different holder classes; any
     * unmatched type falls through to ChannelViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TRENDING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_following_item, parent, false)
            return TrendingChannelViewHolder(view)
        } else if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.title_recommended_header, parent, false)
            return EmptyStateViewHolder(view)
        } else if (viewType == TYPE_TITLE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.title_recommended, parent, false)
            return TitleViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.channel_following_item, parent, false)
        return ChannelViewHolder(view)
    }

    /**
     * Both branches show the same image and differ only in texts: isEmpty true shows the
     * no-user-found search message, otherwise a prompt to follow popular channels.
     */
    private fun bindEmptyState(headerHolder: EmptyStateViewHolder, position: Int) {
        if (isEmpty){
            headerHolder.blankImage.setImageResource(R.drawable.ic_channel_grey)
            headerHolder.headingView.text= context.getString(R.string.no_user_found)
            headerHolder.subHeadingView.text= context.getString(R.string.this_was_not_what_you_were_looking_for_but_you_can_always_search_again)
        }else{
            headerHolder.blankImage.setImageResource(R.drawable.ic_channel_grey)
            headerHolder.headingView.text=context.getString(R.string.no_following_channel_yet)
            headerHolder.subHeadingView.text=context.getString(R.string.checkout_some_popular_channels_to_follow)
        }

    }

    /**
     * The text does not depend on position, so it is set once at creation; inner gives access to
     * context.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView
        init {
            title = itemView.findViewById(R.id.title)
            title.text= context.getString(R.string.popular_channels)
        }
    }

    /**
     * Holds only its views, so it needs no access to the adapter.
     */
    private class EmptyStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val blankImage: ImageView=itemView.findViewById(R.id.blank_followings)
        val headingView: TextView=itemView.findViewById(R.id.following_heading)
        val subHeadingView: TextView=itemView.findViewById(R.id.following_sub_heading)
    }

    /**
     * Same fields as TrendingChannelViewHolder; separate classes let onBindViewHolder's casts
     * match each row kind.
     */
    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.card_view)
        val profileImage = itemView.findViewById<CircleImageView>(R.id.channel_profile_imageView)
        private val userDetailLayout = itemView.findViewById<LinearLayout>(R.id.user_detail_layout)
        val channelName = itemView.findViewById<TextView>(R.id.channel_name)
        val collectionCount = itemView.findViewById<TextView>(R.id.collection_count)
        val usersCount = itemView.findViewById<TextView>(R.id.users_count)
        val followButton = itemView.findViewById<TextView>(R.id.channel_follow_button)
    }

    inner class TrendingChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView.findViewById<CardView>(R.id.card_view)
        val profileImage = itemView.findViewById<CircleImageView>(R.id.channel_profile_imageView)
        private val userDetailLayout = itemView.findViewById<LinearLayout>(R.id.user_detail_layout)
        val channelName = itemView.findViewById<TextView>(R.id.channel_name)
        val collectionCount = itemView.findViewById<TextView>(R.id.collection_count)
        val usersCount = itemView.findViewById<TextView>(R.id.users_count)
        val followButton = itemView.findViewById<TextView>(R.id.channel_follow_button)
    }

    private fun bindFollowingChannel(holder: ChannelViewHolder, position: Int) {
        // The cast relies on getItemViewType having returned TYPE_FOLLOWING for this position.
        val data = items!![position] as FollowingChannelListResponse.Data.Channel
        // A random rounded drawable stands in for the thumbnail when there is no URL, and is also
        // passed to the loader.
        if (!TextUtils.isEmpty(data.channel_thumbnail)) {
            AppUtils.loadImageWithDrawable(
                context,
                holder.profileImage,
                data.channel_thumbnail,
                AppUtils.getRandomRoundedBackground(context)
            )
        } else {
            holder.profileImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
        }
        holder.channelName.text = data.channel_name
        holder.collectionCount.text = data.collection_count
        holder.usersCount.text = data.profile_count

        // Follow codes: 0 shows Follow, 1 shows Following in its own colours, 2 shows Follow back,
        // and any other value hides the button.
        if (data.is_follow == 0) {
            holder.followButton.text = context.getString(R.string.follow)
            holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
            holder.followButton.setTextColor(context.resources.getColor(R.color.white))
        } else if (data.is_follow == 1) {
            holder.followButton.text = context.getString(R.string.following)
            holder.followButton.background = context.resources.getDrawable(R.drawable.followng_back)
            holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
        } else if (data.is_follow == 2) {
            holder.followButton.text = context.getString(R.string.follow_back)
            holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
            holder.followButton.setTextColor(context.resources.getColor(R.color.white))
        }else {
            holder.followButton.visibility = View.GONE
        }

        // Both listeners capture the position and data of this bind and are replaced on each
        // rebind.
        holder.followButton.setOnClickListener {
            followingChannelAdapterListener.onFollowingChannelClicked(position, data)
        }

        // A card tap reports onChannelRemoved with the bound position.
        holder.cardView.setOnClickListener {
            followingChannelAdapterListener.onChannelRemoved(position)
        }
    }

    private fun bindTrendingChannel(holder: TrendingChannelViewHolder, position: Int) {
        // The cast relies on getItemViewType having returned TYPE_TRENDING for this position.
        val data = items!![position] as TrendingChannelResponse.DataBean.Channel
        if (!TextUtils.isEmpty(data.getChannelThumbnail())) {
            AppUtils.loadImageWithDrawable(
                context,
                holder.profileImage,
                data.getChannelThumbnail(),
                AppUtils.getRandomRoundedBackground(context)
            )
        } else {
            holder.profileImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
        }
        holder.channelName.text = data.getChannelName()
        // String templates turn the counts into text, e.g. 12 becomes "12".
        holder.collectionCount.text = "${data.getCollectionCount()}"
        holder.usersCount.text = "${data.getProfileCount()}"

        // Same follow-code mapping as in bindFollowingChannel, read through the trending model's
        // getters.
        if (data.getIsFollow() == 0) {
            holder.followButton.text = context.getString(R.string.follow)
            holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
            holder.followButton.setTextColor(context.resources.getColor(R.color.white))
        } else if (data.getIsFollow() == 1) {
            holder.followButton.text = context.getString(R.string.following)
            holder.followButton.background = context.resources.getDrawable(R.drawable.followng_back)
            holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
        } else if (data.getIsFollow() == 2) {
            holder.followButton.text = context.getString(R.string.follow_back)
            holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
            holder.followButton.setTextColor(context.resources.getColor(R.color.white))
        }else {
            holder.followButton.visibility = View.GONE
        }

        // Taps are dropped while prefs.isLanguageSelected is false; an accepted tap records
        // selectedPosition before calling back.
        holder.followButton.setOnClickListener {
            if(prefs.isLanguageSelected) {
                selectedPosition = position
                followingChannelAdapterListener.onTrendingChannelClicked(position, data)
            }
        }

        // A card tap reports onChannelChanged with the bound position.
        holder.cardView.setOnClickListener {
            followingChannelAdapterListener.onChannelChanged(position)
        }
    }
}
