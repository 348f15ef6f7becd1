/*
 * Shows one user's videos as a row of fixed-size thumbnail cells, plus a trailing "more" tile that
 * opens that user's profile. Content arrives through setContentResponse (shuffled) and
 * appendContent, and getItemCount adds the extra tile slot until setEndReached(true).
 * updateThumbnail drives an autoplay chain: it plays a one-shot low GIF preview at a position,
 * restores the still thumbnail when it ends, scrolls to the next position and calls itself again,
 * then scrolls back to 0 when it reaches the more tile. currentPosition is shared between the GIF
 * callback and refreshPreviousThumbnail so the last animated cell gets its still image back.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jet.wakau.R

import app.api.DrawableTarget
import app.analytics.DiscoverAnalytics
import app.callback.RecyclerCallback
import app.callback.SuccessFailureCallback
import app.databinding.RecommendedVideoItemBinding
import app.databinding.VideoMoreItemBinding
import app.util.Logger

import `in`.weldalix.vi_tok.activity.FollowerFollowingListActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

import java.util.ArrayList
import java.util.Collections

/**
 * mContext must be an Activity because init casts it to read the display size, and a null userCode
 * throws NullPointerException at construction.
 */
class SearchRecommendedAdapter(
    mContext: Context,
    userCode: String?,
    val videoListener: SuccessFailureCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    /**
     * Replaced wholesale by setContentResponse and grown by appendContent; getItemCount treats
     * null or empty as zero items, which also hides the more tile.
     */
    var contentList: MutableList<ContentListBean>? = ArrayList()
    private val userCode: String = userCode!!
    private val prefs: Prefs = Prefs(mContext)
    /**
     * Cell size computed once in init and shared by both holder types and by the GIF request's
     * override size.
     */
    private var itemWidth: Float = 0f
    private var itemHeight: Float = 0f
    /**
     * Position whose GIF preview last became ready; refreshPreviousThumbnail reloads the still
     * image there once autoplay moves elsewhere.
     */
    private var currentPosition = 0
    /**
     * Kept so a thumbnail tap can hand it to ContentCache.ownContent.
     */
    private var response: ContentByUserCodeResponse? = null
    /**
     * When true, the trailing more tile is left out of the item count.
     */
    private var isEndReached = false

    /**
     * Example: a 1080 px wide display gives itemWidth 1080 / 3.5 ≈ 308.57 and itemHeight ≈ 548.57
     * (a 9:16 portrait cell), truncated to 308 x 548 where used.
     */
    init {
        val display = (mContext as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        itemWidth = size.x / 3.5f
        itemHeight = itemWidth * 16 / 9
    }

    /**
     * Requires a non-null response with data; Collections.shuffle reorders that list in place, and
     * the adapter keeps the same list object as contentList before redrawing everything.
     */
    fun setContentResponse(contentByUserCodeResponse: ContentByUserCodeResponse?) {
        response = contentByUserCodeResponse
        val content = contentByUserCodeResponse!!.data.contentList
        Collections.shuffle(content)
        contentList = content
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView, so the count change only shows after the next refresh or
     * insert.
     */
    fun setEndReached(endReached: Boolean) {
        isEndReached = endReached
    }

    /**
     * Both contentList and list must be non-null. The range starts at the old size, where the more
     * tile sat, so the tile ends up after the new items; with 10 items, appending 5 inserts 10..14
     * and the tile moves to 15.
     */
    fun appendContent(list: List<ContentListBean>?) {
        val tempSize = contentList!!.size
        contentList!!.addAll(list!!)
        notifyItemRangeInserted(tempSize, list.size)
    }

    /**
     * Only forwards to the caller's RecyclerCallback; the autoplay chain calls it at each step and
     * on scroll-back.
     */
    private fun refresh(listener: RecyclerCallback) {
        listener.onRefreshRequested()
    }

    /**
     * Example: 6 items with more content pending gives 7 slots, the last being the more tile; once
     * the end is reached it gives 6.
     */
    override fun getItemCount(): Int {
        return if (contentList != null && contentList!!.size > 0) {
            if (isEndReached) {
                contentList!!.size
            } else {
                contentList!!.size + 1
            }
        } else {
            0
        }
    }

    /**
     * Only the extra slot at index contentList.size is type 1 (more tile); every real item is type
     * 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= contentList!!.size)
            1
        else
            0
    }

    /**
     * Reloads the still thumbnail over the cell that last played a GIF, so at most one preview
     * stays animated. The holder is null when that cell is off screen and is then skipped, and any
     * exception is printed and swallowed.
     */
    private fun refreshPreviousThumbnail(position: Int, recyclerView: RecyclerView) {
        try {
            if (currentPosition != position) {
                if (currentPosition < itemCount) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(currentPosition)
                    if (holder != null && holder is VideoViewHolder) {
                        val bean = contentList!![currentPosition]
                        Glide.with(context).load(bean.thumbnailURL).placeholder(R.drawable.ic_place_holder).into(holder.binding.videoThumb)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Video cells rebind their data; the more tile only needs re-enabling because a recycled tile
     * may have been left disabled by a click.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            holder.bind(position)
        } else if (holder is ProfileViewHolder) {
            holder.resetClickable()
        }
    }

    /**
     * viewType comes from getItemViewType: 0 inflates a video cell, anything else inflates the
     * more tile.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = RecommendedVideoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            VideoViewHolder(binding)
        } else {
            val binding = VideoMoreItemBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            ProfileViewHolder(binding)
        }
    }

    /**
     * The more tile is sized exactly like a video cell so the row stays even.
     */
    inner class ProfileViewHolder(private val binding: VideoMoreItemBinding) : RecyclerView.ViewHolder(binding.rootView),
        View.OnClickListener {

        init {
            val layoutParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.moreVideoLayout.setLayoutParams(layoutParams)
            binding.moreVideoLayout.setOnClickListener(this)
        }

        /**
         * Disables the tile while launching to block double taps, then opens the profile of the
         * first item's userCode. Analytics are sent only from MainActivity. If contentList is
         * empty the tile stays disabled until resetClickable runs on the next bind. Exceptions are
         * logged, not rethrown.
         */
        override fun onClick(view: View?) {
            try {
                when {
                    view == binding.moreVideoLayout -> {
                        binding.moreVideoLayout.setEnabled(false)
                        if (contentList!!.size > 0) {
                            val i = Intent(context, UserProfileActivity::class.java)
                            i.putExtra("creator_user_code", contentList!![0].userCode)
                            i.putExtra("sourceScreen", "Search")
                            context.startActivity(i)
                            if (context is MainActivity) {
                                DiscoverAnalytics.moreClick(
                                    context,
                                    Prefs(context).deviceId,
                                    "User",
                                    "",
                                    "",
                                    "Discover Screen",
                                    contentList!![0].userCode,
                                    contentList!![0].isPremium,
                                    contentList!![0].tagUsers
                                )
                                context.overridePendingTransition(
                                    R.anim.activity_in,
                                    R.anim.activity_out
                                )
                            } else if (context is FollowerFollowingListActivity) {
                                context.overridePendingTransition(
                                    R.anim.activity_in,
                                    R.anim.activity_out
                                )
                            }
                            binding.moreVideoLayout.setEnabled(true)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logException("SearchInnerRecommendedUserVideoAdapter", e)
            }

        }

        /**
         * Called on every bind so a recycled or previously clicked tile accepts taps again.
         */
        fun resetClickable() {
            binding.moreVideoLayout.setEnabled(true)
        }
    }

    /**
     * binding is public so updateThumbnail and refreshPreviousThumbnail can swap images on holders
     * found through the RecyclerView.
     */
    inner class VideoViewHolder(val binding: RecommendedVideoItemBinding) : RecyclerView.ViewHolder(binding.rootView),
        View.OnClickListener {

        init {
            val layoutParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.cardView.setLayoutParams(layoutParams)
            binding.videoThumb.setOnClickListener(this)
        }

        /**
         * Publishes the response and a copy of the list to ContentCache before starting the
         * player, so later appends do not change the list the player pages through. The player
         * gets layoutPosition as its start index into that copy.
         */
        override fun onClick(view: View?) {

            if (view == binding.videoThumb) {
                val bean = contentList!![bindingAdapterPosition]
                binding.videoThumb.setEnabled(false)
                ContentCache.getInstance().ownContent = response

                val list = ArrayList(contentList)
                ContentCache.getInstance().pagedContents = list
                val intent = Intent(context, ProfileVideoPlayerActivity::class.java)
                intent.putExtra("video_select_position", layoutPosition)
                intent.putExtra("user_player_view_type", "SearchRecommendedUserVideo")
                intent.putExtra("user_player_user_code", userCode)
                context.startActivity(intent)
                binding.videoThumb.setEnabled(true)
                if (context is MainActivity) {
                    DiscoverAnalytics.watchVideoClick(
                        context,
                        Prefs(context).deviceId,
                        "User",
                        bean.userCode,
                        " ",
                        bean.isPremium,
                        bean.userTag,
                        "",
                        "",
                        "Discover Screen"
                    )
                    context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (context is FollowerFollowingListActivity) {
                    context.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }

                binding.videoThumb.setEnabled(true)
            }
        }

        /**
         * Always loads the still thumbnail, replacing any GIF a recycled cell was showing. The
         * touch listener is re-set on every bind, the collection icon shows only when
         * isCollectionEnable is 1, and the view count is always visible.
         */
        fun bind(position: Int) {
            binding.videoThumb.setOnTouchListener(VideoTouchListener())
            val bean: ContentListBean = contentList!![position]
            Glide.with(context).load(bean.thumbnailURL).placeholder(R.drawable.ic_place_holder).into(binding.videoThumb)
            binding.videoThumb.setEnabled(true)
            if (bean.isCollectionEnable == 1) {
                binding.collectionIcon.visibility = View.VISIBLE
            } else {
                binding.collectionIcon.visibility = View.GONE
            }
            binding.viewCountLayout.visibility = View.VISIBLE
            binding.viewCountText.text = bean.viewCount

        }

        /**
         * Reports press-down as onSuccess and release as onFailure3; other actions are ignored.
         * Returning false leaves the event unconsumed so the click listener still fires.
         */
        inner class VideoTouchListener internal constructor() : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        videoListener?.onSuccess()
                        return false
                    }
                    MotionEvent.ACTION_UP -> {
                        videoListener?.onFailure3()
                        return false
                    }
                }
                return false
            }
        }
    }

    /**
     * One step of the autoplay chain. scroll true lets a GIF step continue to the next position;
     * the still-image path advances whether or not scroll is set.
     */
    fun updateThumbnail(
        scroll: Boolean, position: Int, recyclerView: RecyclerView,
        collectionLayoutManager: LinearLayoutManager, listener: RecyclerCallback
    ) {
        try {

            refreshPreviousThumbnail(position, recyclerView)
            // The cell just before position also gets its still thumbnail and collection icon
            // back, covering the cell the chain has just left.
            if (position != 0) {
                val previousHolder = recyclerView.findViewHolderForAdapterPosition(position - 1)
                if (previousHolder != null && previousHolder is VideoViewHolder) {
                    val previousBean = contentList!![previousHolder.bindingAdapterPosition]
                    Glide.with(context).load(previousBean.thumbnailURL).placeholder(R.drawable.ic_place_holder)
                        .into(previousHolder.binding.videoThumb)
                    if (previousBean.isCollectionEnable == 1) {
                        previousHolder.binding.collectionIcon.setVisibility(View.VISIBLE)
                    }
                }
            }
            // A position with no laid-out holder does nothing, which ends the chain.
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder == null) {
            } else when (holder) {
                is VideoViewHolder -> {

                    val contentListBean = contentList!![holder.bindingAdapterPosition]
                    var uri = Uri.parse(contentListBean.thumbnailURL)
                    var animateView = false
                    // Prefers the low GIF preview when its URL is non-empty; otherwise the cell
                    // stays on its still thumbnail.
                    if (contentListBean.gifUrl != null && !contentListBean.gifUrl!!.lowGifURL.isNullOrEmpty()) {
                        uri = Uri.parse(contentListBean.gifUrl!!.lowGifURL)
                        animateView = true
                    }
                    if (contentListBean.isCollectionEnable == 1) {
                        holder.binding.collectionIcon.setVisibility(View.VISIBLE)
                    }

                    // With scroll off and a GIF available, neither branch loads anything, so only
                    // the collection icon is shown and the chain stops here.
                    if (scroll && animateView) {
                        refresh(listener)
                        // The collection icon is hidden while the preview plays and shown again in
                        // onAnimationEnd.
                        if (contentListBean.isCollectionEnable == 1) {
                            holder.binding.collectionIcon.setVisibility(View.GONE)
                        }
                        Glide.with(context).asGif().load(uri).diskCacheStrategy(
                            DiskCacheStrategy.DATA
                        ).apply(
                            RequestOptions()
                                .override(itemWidth.toInt(), itemHeight.toInt())
                        ).listener(object : RequestListener<GifDrawable> {
                            override fun onLoadFailed(
                                exception: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide handle the failure normally; no
                                // animation end ever fires, so the chain stops on a failed GIF.
                                return false
                            }

                            override fun onResourceReady(
                                drawable: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {

                                // One loop makes onAnimationEnd fire once per preview, and that is
                                // the only trigger for the next step.
                                drawable.setLoopCount(1)
                                // Recorded only once the GIF is ready, so refreshPreviousThumbnail
                                // only restores cells that really started animating.
                                currentPosition = position
                                drawable.registerAnimationCallback(object : DrawableTarget() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        if (contentListBean.isCollectionEnable == 1) {
                                            holder.binding.collectionIcon.setVisibility(
                                                View.VISIBLE
                                            )
                                        }
                                        Glide.with(context)
                                            .load(contentListBean.thumbnailURL).placeholder(R.drawable.ic_place_holder)
                                            .into(holder.binding.videoThumb)
                                        // Example: after the GIF at 3 ends, the list jumps without
                                        // animation to 4, and 500 ms later updateThumbnail(true,
                                        // 4, ...) runs once that holder has been laid out.
                                        val nextPosition = position + 1
                                        recyclerView.layoutManager!!.scrollToPosition(nextPosition)
                                        recyclerView.postDelayed({
                                            updateThumbnail(
                                                true,
                                                nextPosition,
                                                recyclerView,
                                                collectionLayoutManager,
                                                listener
                                            )
                                        }, 500)
                                    }

                                    // Required by DrawableTarget; nothing is shown here because
                                    // Glide already drew the GIF into the thumbnail.
                                    override fun showDrawable(drawable: Drawable?) {

                                    }
                                })
                                return false
                            }
                        }).into(holder.binding.videoThumb)
                    } else {
                        if (contentListBean.isCollectionEnable == 1) {
                            holder.binding.collectionIcon.setVisibility(View.VISIBLE)
                        }
                        // Items without a GIF show their still image and then advance through
                        // listener.postRunnable.
                        if (!animateView) {
                            Glide.with(context).load(contentListBean.thumbnailURL).placeholder(R.drawable.ic_place_holder)
                                .into(holder.binding.videoThumb)
                            refresh(listener)
                            listener.postRunnable(object : Runnable {
                                override fun run() {
                                    // Only a MainActivity host continues the chain; under any
                                    // other Activity the runnable does nothing and autoplay stops.
                                    if (context is MainActivity) {
                                        context.runOnUiThread {
                                            run {
                                                val nextPosition = position + 1
                                                if (contentListBean.isCollectionEnable == 1) {
                                                    holder.binding.collectionIcon.setVisibility(View.VISIBLE)
                                                }
                                                // Uses a smooth scroll with a 50 ms wait, unlike the
                                                // GIF path's instant jump with a 500 ms wait.
                                                recyclerView.smoothScrollToPosition(nextPosition)
                                                recyclerView.postDelayed({
                                                    updateThumbnail(
                                                        true,
                                                        nextPosition,
                                                        recyclerView,
                                                        collectionLayoutManager,
                                                        listener
                                                    )
                                                }, 50)
                                            }
                                        }
                                    }
                                }
                            }, false)
                        }
                    }
                }
                is ProfileViewHolder -> {

                    // Reaching the more tile ends the pass: with scroll set, the list returns to
                    // the start 50 ms later.
                    if (scroll) {
                        recyclerView.postDelayed({ scrollBack(recyclerView, listener) }, 50)
                    }

                }
            }
        } catch (e: Exception) {
            // Any exception in a step is printed and ends the chain silently.
            e.printStackTrace()
        }

    }

    /**
     * Jumps back to position 0 and asks for a refresh; it does not call updateThumbnail itself, so
     * a new pass has to be started from outside this adapter.
     */
    private fun scrollBack(recyclerView: RecyclerView, listener: RecyclerCallback) {
        recyclerView.layoutManager!!.scrollToPosition(0)
        refresh(listener)
    }
}
