/*
 * Shows favourite videos as fixed-size cards sized from the screen, each with a thumbnail and a
 * selection overlay. Each card supports two gestures: a long press or a click while in selection
 * mode flips the item's selected flag and reports the position to the listener, while a plain
 * click opens the player. Before launching the player, the click copies the list into ContentCache
 * and logs an analytics event. The selection flag lives on each bean, so it survives view
 * recycling, whereas selection mode itself is only changed by setSelectionMode.
 */
package app.adapters

import app.analytics.FavouriteEvents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.callback.FavouriteListCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils

/**
 * The context must be a FavouriteActivity: init casts it to Activity, and a click casts it to
 * FavouriteActivity. Any other context throws ClassCastException.
 */
class FavouriteVideoAdapter(private val context: Context, private val listener: FavouriteListCallback) :
    RecyclerView.Adapter<FavouriteVideoAdapter.ContentViewHolder>() {

    private var items: MutableList<ContentListBean>? = ArrayList()
    private var isSelecting = false
    private val prefs: Prefs

    private var itemHeight = 0
    private var itemWidth = 0

    init {
        val windowManager = (context as Activity).windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        val height = size.y
        itemWidth = size.x
        itemHeight = size.y
        // Cards take 34% of the screen width and 24% of its height
        itemWidth = width * 34 / 100
        itemHeight = height * 24 / 100
        prefs = Prefs(context)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.favourite_video_adapter, parent, false)
        return ContentViewHolder(mView)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun getItems(): MutableList<ContentListBean>? {
        return items
    }

    /**
     * Recreates the list if it is null, then rebinds every row. appendItems instead assumes the
     * list already exists.
     */
    fun addItems(items: List<ContentListBean>) {
        if (this.items == null) {
            this.items = ArrayList<ContentListBean>()
        }
        this.items!!.addAll(items)
        notifyDataSetChanged()
    }

    fun setSelectionMode(selecting: Boolean) {
        this.isSelecting = selecting
    }

    /**
     * Notifies only the new range. For example, 10 existing items plus 5 results reports inserts
     * at positions 10 through 14.
     */
    fun appendItems(result: List<ContentListBean>) {
        val previousSize = items!!.size
        items!!.addAll(result)
        notifyItemRangeInserted(previousSize, result.size)
    }

    /**
     * Listeners are reattached on every bind and capture this position and bean. The overlay is
     * restored from isSelected so that a recycled view does not keep a stale state.
     */
    fun bindItem(holder: ContentViewHolder, position: Int) {
        val contentListBean = items!![position]
        if (!TextUtils.isEmpty(contentListBean.thumbnailURL)) {
            val uri = AppUtils.parseUriOrFile(contentListBean.thumbnailURL)
            AppUtils.setLoadingPlaceholder(context, holder.thumbnailView())
            holder.thumbnailView().setImageURI(uri)
        }

        if (contentListBean.isSelected) {
            holder.selectedView().visibility = View.VISIBLE
        } else {
            holder.selectedView().visibility = View.GONE
        }


        holder.cardView().setOnLongClickListener {
            // Returning true consumes the long press, so the click listener does not also fire.
            if (!isSelecting) toggleSelection(holder, contentListBean, position)
            true
        }

        holder.cardView().setOnClickListener {
            if (isSelecting) {
                toggleSelection(holder, contentListBean, position)
            } else {
                // The player reads this copy from ContentCache, so later appends to the adapter do
                // not change the list it pages through.
                val newList = ArrayList(items!!)
                ContentCache.getInstance().pagedContents = newList
                val intent = Intent(context, ProfileVideoPlayerActivity::class.java)
                intent.putExtra("user_player_view_type", "favourite")
                intent.putExtra("video_select_position", position)
                // The user code always comes from the first item, not from the clicked one.
                intent.putExtra("user_player_user_code", newList[0].userCode)
                (context as FavouriteActivity).startActivityForResult(intent, 15)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                trackClick(newList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 when the list is null or empty.
        return if (items != null && items!!.isNotEmpty()) items!!.size else 0
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail = itemView.findViewById<SimpleDraweeView>(R.id.favourite_thumbnail)
        private val card: CardView = itemView.findViewById(R.id.favorite_card_view)

        /**
         * Property initializers and init blocks run in declaration order, so card is already found
         * here, while selected is assigned just after.
         */
        init {
            val layoutParams = card.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            card.layoutParams = layoutParams
        }

        private val selected: FrameLayout = itemView.findViewById(R.id.card_selected_view)

        fun selectedView(): FrameLayout {
            return selected
        }

        fun cardView(): CardView {
            return card
        }

        fun thumbnailView(): SimpleDraweeView {
            return thumbnail
        }
    }

    /**
     * Selecting calls onTabSelected and deselecting calls onPageSelected, both with the adapter
     * position. Callers tell the two cases apart by which callback fires.
     */
    private fun toggleSelection(holder: ContentViewHolder, contentListBean: ContentListBean, position: Int) {
        if (!contentListBean.isSelected) {
            contentListBean.isSelected = true
            holder.selectedView().visibility = View.VISIBLE
            listener.onTabSelected(position)
        } else if (contentListBean.isSelected) {
            contentListBean.isSelected = false
            holder.selectedView().visibility = View.GONE
            listener.onPageSelected(position)
        }
    }

    /**
     * A follow flag of 1 is sent as "Yes" and any other value as "No". If musicTitle is null, the
     * !! throws, the catch discards the exception and no event is sent, but the player launch is
     * unaffected.
     */
    private fun trackClick(contentListBean: ContentListBean) {
        try {
            var isFollowed = "No"
            if (contentListBean.isFollowUser == 1) isFollowed = "Yes"
            val ctx = context
            if (ctx != null) {
                FavouriteEvents.trackFavouriteVideoClick(
                    ctx,
                    prefs.getDeviceId(),
                    contentListBean._id.toString(),
                    contentListBean.contentDescription,
                    contentListBean.userCode.toString(),
                    contentListBean.musicTitle!!,
                    contentListBean.duration.toLong(),
                    contentListBean.category.toString(),
                    contentListBean.language.toString(),
                    isFollowed
                )
            }
        } catch (e: Exception) {
        }
    }

    companion object
}
