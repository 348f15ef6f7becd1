/*
 * Shows a list of video thumbnails with their view counts, marks the video that is playing, and
 * passes taps on other videos to a ContentListCallback. Videos enter through addVideos,
 * prependVideos or appendVideos. findCurrentPosition asks the host (the player activity or one of
 * two fragments) which bean is playing and matches it by get_id. The selection lives as the
 * isSelected flag on each bean, not in the adapter. highlightCurrent and updateSelectedPosition
 * rewrite those flags, and bindItem reads them to draw the rounded highlight.
 */
package app.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R

import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

import app.callback.ContentListCallback
import app.following.FollowingFragment
import app.following.TrendingFragment

class CollectionVideoAdapter(
    private val context: Context,
    private val contentListener: ContentListCallback,
    private val fragment: Fragment? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView or setRecyclerView. Because it is lateinit, highlightCurrent
     * throws if it finds a match before either has run.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until the first addVideos; getItemCount reports 0 while it is null.
     */
    private var videoList: MutableList<ContentListBean>? = null

    private var selectedPosition = 0

    init {
        (context as Activity).windowManager.defaultDisplay.getSize(Point())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Only a VideoViewHolder is ever created by onCreateViewHolder, so the cast in
     * onBindViewHolder holds.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: SimpleDraweeView = itemView.findViewById(R.id.video_thumb)
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val likeCount: TextView = itemView.findViewById(R.id.like_count)
        val llLike: LinearLayout = itemView.findViewById(R.id.llLike)
        val imageLayoutTop: ConstraintLayout = itemView.findViewById(R.id.image_layout_top)
        val blockedVideoLayout: FrameLayout = itemView.findViewById(R.id.blocked_video_layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as VideoViewHolder, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearList() {
        // Empties the existing list in place, so a reference obtained earlier from getVideoList
        // also becomes empty.
        if (videoList != null) {
            this.videoList?.clear()
            this.notifyDataSetChanged()
        }
    }

    fun getVideoList(): MutableList<ContentListBean>? {
        return videoList
    }

    /**
     * Scans the list in order and returns the index of the first bean whose get_id equals the
     * playing bean's. It returns -1 when the host is none of the three handled types, nothing is
     * playing, the list is null, or no id matches. For example, with ids [a, b, c] and b playing,
     * the result is 1.
     */
    fun findCurrentPosition(): Int {
        var index = 0 //playing video
        // The smart cast lets currentVideo be read straight from the activity.
        if (context is ProfileVideoPlayerActivity) {
            val currentResp = context.currentVideo
            if (currentResp != null) {
                val videoList = getVideoList()
                if (videoList != null) {
                    videoList.forEach {
                        if (it.get_id() == currentResp.get_id()) {
                            return index
                        }
                        index++
                    }
                }
            }
        } else if (fragment != null && fragment is FollowingFragment) {
            val result: ContentListBean? = fragment.getCurrentPlayingBean()
            if (result != null) {
                val videoList = getVideoList()
                if (videoList != null) {
                    videoList.forEach {
                        if (it.get_id() == result.get_id()) {
                            return index
                        }
                        index++
                    }
                }
            }
        } else if (fragment != null && fragment is TrendingFragment) {
            val trending: ContentListBean? = fragment.getCurrentPlayingBean()
            if (trending != null) {
                val videoList = getVideoList()
                if (videoList != null) {
                    videoList.forEach {
                        if (it.get_id() == trending.get_id()) {
                            return index
                        }
                        index++
                    }
                }
            }
        }
        return -1
    }

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    fun bindItem(holder: VideoViewHolder, position: Int) {
        // Binding only happens for positions below getItemCount, which is 0 while the list is
        // null.
        val contentListBean = videoList!![position]
        val imgUri = Uri.parse(contentListBean.thumbnailURL)
        holder.thumbnail.setImageURI(imgUri)
        holder.imageLayoutTop.setBackgroundColor(context.resources.getColor(R.color.transparent))
        holder.likeCount.setText(contentListBean.viewCount)

        // Selected means this item is the one playing, and it gets the rounded trending
        // background.
        if (contentListBean.isSelected) {
            holder.imageLayoutTop.background = context.resources.getDrawable(R.drawable.round_corner_trending)
        } else {
            holder.imageLayoutTop.setBackgroundColor(context.resources.getColor(R.color.transparent))
        }

        // The position is read from the holder at click time, and this value is what the listener receives.
        holder.imageLayoutTop.setOnClickListener { view -> onItemClick(contentListBean, this, holder.bindingAdapterPosition, view) }

        // Handle blocked video overlay
        if (contentListBean.status == -2) {
            holder.blockedVideoLayout.visibility = View.VISIBLE
        } else {
            holder.blockedVideoLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Taps on the selected item are ignored, so re-tapping the video already playing does
         * nothing. The position passed on is RecyclerView's NO_POSITION (-1) if the item is no
         * longer bound.
         */
        private fun onItemClick(contentBean: ContentListBean, adapter: CollectionVideoAdapter, position: Int, view: View) {
            if (!contentBean.isSelected) {
                adapter.contentListener.onContentClicked(contentBean, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_collection_video, parent, false)
        return VideoViewHolder(itemView)
    }

    /**
     * Clears every selected flag, sets the flag on the playing item, and scrolls to it. Each item
     * whose flag changes is notified so it rebinds. For example, if item 0 was selected and the
     * current video is at 3, items 0 and 3 are refreshed.
     */
    fun highlightCurrent() {
        val index = findCurrentPosition()
        if (index != -1) {
            val videoList = getVideoList()
            if (videoList != null) {
                //for clearing selection
                videoList.forEachIndexed { i, item ->
                    if (item.isSelected != null && item.isSelected == true) {
                        videoList[i].isSelected = false  //unselect
                        notifyItemChanged(i)
                    }
                }
                videoList[index].isSelected = true  //update list item as playing
                notifyItemChanged(index)
            }
            // Scrolling runs only when a match was found, which also means the list was non-null.
            getRecyclerView().scrollToPosition(index)
        }
    }

     @SuppressLint("NotifyDataSetChanged")
    fun addVideos(videos: List<ContentListBean>?) {
        // Creates the list lazily on the first call.
        if (videoList == null) {
            videoList = ArrayList()
        }
        // Adds every video with no duplicate check; a null argument throws.
        videoList!!.addAll(videos!!)
        notifyDataSetChanged()
        // Runs after the full refresh so the selection flags match the new contents.
        highlightCurrent()
    }

    fun prependVideos(list: List<ContentListBean>?) {
        if (!list.isNullOrEmpty()) {
            // Only the first incoming item's id is looked up. If it is already present, the whole
            // batch is dropped. If it is not, the whole batch is inserted, even if later items
            // repeat existing ones.
            val bean: ContentListBean? = this.videoList?.firstOrNull { it.get_id() == list[0].get_id() }
            // A match with a null id means both ids are null, and that case still inserts.
            if (this.videoList != null && (bean == null || bean.get_id() == null)) {
                // Inserting at 0 and then notifying range (0, size) keeps the existing rows'
                // positions consistent, since they shift down by list.size.
                this.videoList?.addAll(0, list)
                this.notifyItemRangeInserted(0, list.size)
            }
        }
    }

    fun appendVideos(list: List<ContentListBean>?) {
        if (!list.isNullOrEmpty()) {
            val bean: ContentListBean? = this.videoList?.firstOrNull { it.get_id() == list[0].get_id() }
            if (bean == null || bean.get_id() == null) {
                // The old size is captured before addAll so the notified range starts at the old
                // end. For example, 10 existing items plus 3 new ones notifies positions 10 to 12.
                val contentSize: Int? = this.videoList?.size
                this.videoList?.addAll(list)
                this.notifyItemRangeInserted(contentSize!!, list.size)
            }
        }
    }

    /**
     * The work is deferred 100 ms on the RecyclerView's message queue, so the try/catch only
     * covers the posting. Exceptions inside the delayed block are not caught here. An out-of-range
     * currentPosition still clears all selections but selects nothing.
     */
    fun updateSelectedPosition(recyclerView: RecyclerView, currentPosition: Int, requireScroll: Boolean = true) {
        try {
            Log.e("CollectionVideoAdapter", "updateSelectedPosition currentPosition: $currentPosition")
            recyclerView.postDelayed({
                // Unselect previous selection
                this.videoList?.forEachIndexed { i, item ->
                    if (item.isSelected) {
                        item.isSelected = false //unselect
                        notifyItemChanged(i)
                    }
                }

                // The bounds are checked against the list as it stands when the delayed block
                // runs, not when the call was made.
                if (currentPosition >= 0 && this.videoList != null && currentPosition < this.videoList!!.size) {
                    val contentListBean = this.videoList!![currentPosition]
                    // Set new selection
                    contentListBean.isSelected = true
                    this.notifyItemChanged(currentPosition)
                    selectedPosition = currentPosition
                    // Scroll to position
                    if (requireScroll) {
                        recyclerView.scrollToPosition(currentPosition)
                    }
                }
            }, 100)
        } catch (e: Exception) {
            Log.e("CollectionVideoAdapter", e.toString())
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 for both a null and an empty list.
        return if ((videoList != null) && (videoList!!.size > 0)) {
            videoList!!.size
        } else {
            0
        }
    }
}
