/*
 * Fills a RecyclerView with one card per ContentListBean, then a single trailing hashtag card, and
 * runs an auto-play chain that steps through those cards. bindData shuffles the incoming items and
 * appends them to contentList. It also stores the hashtag and trending beans that the click
 * handlers read later. playGif2 is the chain. Each step puts the static thumbnail back on the card
 * played before, plays a one-pass GIF or shows the thumbnail at the given position, then schedules
 * itself for the next position. At the trailing card it scrolls back to 0. Card size is computed
 * once from the screen width, so the context must be an Activity.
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jet.wakau.R

import app.analytics.DiscoverAnalytics
import app.api.DrawableTarget
import app.callback.RecyclerCallback
import app.callback.SuccessFailureCallback
import app.callback.TrendingCallback
import app.databinding.RecommendedVideoItemBinding
import app.databinding.VideoMoreItemBinding
import app.util.AppUtils
import app.util.Logger

import `in`.weldalix.vi_tok.activity.HashTagsDetailActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse
import `in`.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

import java.util.Collections

class HashTagPopularVideoAdapter(
    val playbackListener: SuccessFailureCallback?,
    private val context: Context,
    private val popularVideoListener: TrendingCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position whose GIF most recently became ready in the chain. loadPreviousThumbnail
     * reads it to restore that card's static thumbnail. It starts at 0.
     */
    private var currentPosition = 0
    /**
     * Backing list for the content cards. getItemCount adds one row after it for the trailing
     * card, so index contentList.size is never read from this list. It starts empty rather than
     * null, and bindData appends to it.
     */
    private var contentList: MutableList<ContentListBean?>? = ArrayList()
    private var latestHashTag: LatestVideoHashTagResponse.DataBean? = null
    /**
     * Set by bindData and read at click time. While it is null, taps on the trailing card do
     * nothing.
     */
    private var trendingBean: WhatsTrendingResponse.DataBean? = null
    /**
     * Card width and height in pixels, fixed at construction and applied to every holder created
     * afterwards.
     */
    private var itemWidth: Float
    private var itemHeight: Float
    /**
     * Returns the live list, not a copy. Callers that change it change what the adapter shows
     * without any notify call.
     */
    fun getContentList(): MutableList<ContentListBean?>? {
        return contentList
    }

    /**
     * The cast throws ClassCastException for a non-Activity context. Width is the screen width
     * divided by 3.5 and height keeps a 9:16 ratio. Example: a 1080 px wide display gives 1080 /
     * 3.5 ≈ 308.57 wide and 308.57 * 16 / 9 ≈ 548.57 tall, truncated to 308 x 548 when the holders
     * apply them.
     */
    init {
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        itemWidth = size.x / VIT_SCALE_WIDTH_FACTOR
        itemHeight = itemWidth * 16 / 9
    }

    /**
     * Holder for content rows (view type 0). The card size is set once, when the holder is
     * created, so recycled holders keep it.
     */
    inner class PopularVideoViewHolder(val binding: RecommendedVideoItemBinding) :
        RecyclerView.ViewHolder(binding.rootView), View.OnClickListener {
        init {
            val cardParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.cardView.layoutParams = cardParams
            binding.rootView.setOnClickListener(this)
        }

        /**
         * Passes the whole list and the tapped index so the receiver can start from that item.
         * bindingAdapterPosition is read at tap time, so it matches the current data. The
         * ArrayList cast holds because this class only ever creates contentList as an ArrayList.
         */
        override fun onClick(view: View?) {
            if (view === binding.rootView) {
                popularVideoListener.onTrendingSelected(
                    contentList as ArrayList<ContentListBean?>?, trendingBean, bindingAdapterPosition, latestHashTag
                )
            }
        }

        fun bind(position: Int) {
            // A press calls onSuccess and a release calls onFailure3; other actions such as MOVE
            // or CANCEL call nothing. Returning false leaves the event unconsumed, so normal touch
            // dispatch continues.
            binding.videoThumb.setOnTouchListener { _, event ->
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        playbackListener?.onSuccess()
                    }

                    MotionEvent.ACTION_UP -> {
                        playbackListener?.onFailure3()
                    }
                }
                false
            }
            // Every bind reloads the static thumbnail. This also replaces any GIF a recycled
            // holder was still showing.
            val contentListBean: ContentListBean? = contentList!![position]
            Glide.with(context).load(contentListBean!!.getThumbnailURL())
                .placeholder(R.drawable.ic_place_holder).into(binding.videoThumb)
            binding.eyeView.visibility = View.VISIBLE
            binding.viewCountText.text = contentList!![position]!!.getViewCount()
            // Only the value 1 shows the icon. Every other value hides it explicitly, because a
            // recycled holder may still show it from an earlier item.
            if (contentListBean.getIsCollectionEnable() == 1) {
                binding.collectionIcon.visibility = View.VISIBLE
            } else {
                binding.collectionIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Holder for the single trailing card (view type 1). Its click handler branches on
     * trendingBean's click action type.
     */
    inner class HashTagViewHolder(private val binding: VideoMoreItemBinding) :
        RecyclerView.ViewHolder(binding.rootView), View.OnClickListener {
        init {
            val cardParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.cardView.layoutParams = cardParams
            binding.cardView.setOnClickListener(this)
        }

        /**
         * Called on every bind. It undoes the disabling that a click applies while an activity
         * launches.
         */
        fun resetClickable() {
            binding.cardView.isEnabled = true
        }

        override fun onClick(v: View?) {
            // The interaction event is sent before the branch. It fires even when the action type
            // matches neither prefix, and also when that type is null.
            if (v === binding.cardView && trendingBean != null) {
                trackHashTagClick(
                    context,
                    trendingBean!!.getHashTagName(),
                    trendingBean!!.getChallengeType()
                )
                // The prefix match ignores case, so "Web" or "WEB_PAGE" take this branch too. A
                // null action type gives null here, not true, so neither branch runs.
                if (trendingBean!!.getClickActionType()?.startsWith( "web", true) == true) {
                    try {
                        // The card is disabled during the launch to block a second tap and is
                        // enabled again once startActivity returns. If anything in the try throws,
                        // the catch logs it and the card stays disabled until resetClickable runs
                        // on the next bind.
                        binding.cardView.isEnabled = false
                        val intent = Intent(context, VIWebViewActivity::class.java)
                        intent.putExtra(VIWebViewActivity.URL_EXTRA, trendingBean!!.getReDirectionalUrl())
                        context.startActivity(intent)
                        (context as MainActivity).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        binding.cardView.isEnabled = true
                    } catch (ex: Exception) {
                        Logger.d(
                            TAG,
                            "onMenuItemClick: FAQs  ",
                            ex
                        )
                    }
                } else if (trendingBean!!.getClickActionType()?.startsWith( "hashtag", true) == true) {
                    binding.cardView.isEnabled = false
                    // Starts the detail screen for a result through the MainActivity cast. That
                    // cast is outside any try here, so a different Activity throws.
                    val intent = Intent(context, HashTagsDetailActivity::class.java)
                    intent.putExtra("sourceScreen", "Search")
                    intent.putExtra("tag_image", trendingBean!!.getThumbnailURL())
                    // Abbreviated counts, as judged by AppUtils.isAbbreviatedCount, always take
                    // the plural label. Otherwise a parsed count of 1 or less takes the singular
                    // label. Example: "1" gives "1 post", "0" gives "0 post" and "25" gives "25
                    // posts".
                    intent.putExtra(
                        "tag_post_count",
                        if (AppUtils.isAbbreviatedCount(trendingBean!!.getUsedCount())) {
                            "${trendingBean!!.getUsedCount()} ${context.getString(R.string.posts)}"
                        } else {
                            if (AppUtils.parseIntSafe(trendingBean!!.getUsedCount()) <= 1) "${trendingBean!!.getUsedCount()} ${
                                context.getString(
                                    R.string.post
                                )
                            }" else "${trendingBean!!.getUsedCount()} ${context.getString(R.string.posts)}"
                        }
                    )
                    intent.putExtra("tag_name", trendingBean!!.getHashTagName())
                    // The description extra carries the hashtag name, the same value as tag_name.
                    intent.putExtra("tag_description", trendingBean!!.getHashTagName())
                    (context as MainActivity).startActivityForResult(intent, 15)
                    (context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    binding.cardView.isEnabled = true
                    // This second event is sent only on the hashtag branch, after the activity has
                    // been started.
                    DiscoverAnalytics.moreClick(
                        context,
                        Prefs(context).deviceId,
                        "HashTag",
                        trendingBean!!.getChallengeType(),
                        trendingBean!!.getHashTagName(),
                        "Discover Screen",
                        " "," "," "
                    )
                }
            }
        }
    }

    /**
     * Sends one interaction event. The hashtag name and challenge type fill the two slots after
     * the category, and the remaining slots are fixed values, mostly empty strings.
     */
    fun trackHashTagClick(context: Context?, hashTagName: String?, challengeType: String?) {
        // Track hashtag event here
        AppUtils.sendAnalyticsEvent(context, "Interaction", hashTagName,
            challengeType,"", "SCR_Discover", "HashTag_click","",
            "","", "","",
            "", "", "", "", "131")
    }

    /**
     * Appends instead of replacing. Calling it twice with the same response lists every item
     * twice. currentPosition is not reset.
     */
    fun bindData(
        latestVideoHashTagResponse: LatestVideoHashTagResponse.DataBean,
        trending: WhatsTrendingResponse.DataBean?
    ) {
        if (contentList == null) {
            contentList = ArrayList<ContentListBean?>()
        }
        latestHashTag = latestVideoHashTagResponse
        val latestVideoHashTagResponses: List<ContentListBean> = latestVideoHashTagResponse.getContentList()
        // Collections.shuffle reorders the list from the response in place, so the response bean's
        // own order changes too. Each call produces a new random order.
        Collections.shuffle(latestVideoHashTagResponses)
        contentList!!.addAll(latestVideoHashTagResponses)
        trendingBean = trending
        // A full refresh, because both the content rows and the trailing card's data may have
        // changed.
        notifyDataSetChanged()
    }

    /**
     * One extra row for the trailing card, added only when there is at least one item. An empty or
     * null list shows nothing, not even that card. Example: 5 items give 6 rows, with positions 0
     * to 4 as type 0 and position 5 as type 1.
     */
    override fun getItemCount(): Int {
        return if (contentList != null && contentList!!.size > 0) contentList!!.size + 1 else 0
    }

    /**
     * Requires contentList to be non-null. RecyclerView only asks about positions below
     * getItemCount, so the only position that reaches type 1 is contentList.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < contentList!!.size) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = RecommendedVideoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            PopularVideoViewHolder(binding)
        } else {
            val binding = VideoMoreItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            HashTagViewHolder(binding)
        }
    }

    /**
     * Only content rows need data. The trailing card reads trendingBean when tapped, so binding it
     * only re-enables the card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PopularVideoViewHolder) {
            holder.bind(position)
        } else if (holder is HashTagViewHolder) {
            holder.resetClickable()
        }
    }

    /**
     * Each step shows one item and then queues the next position. A GIF item advances once its
     * single pass is handled, after a 500 ms delay. An item without a GIF advances through the
     * listener's runnable after 50 ms. Reaching the trailing card hands position 0 back and calls
     * onRefreshRequested. When playGif is false, only the collection icon is refreshed and nothing is
     * queued.
     */
    fun playGif2(
        playGif: Boolean,
        position: Int,
        recyclerView: RecyclerView,
        collectionLayoutManager: LinearLayoutManager,
        listener: RecyclerCallback
    ) {
        try {
            // Restores the card from the last ready GIF. This matters when that card is not
            // position - 1, for example after the chain has wrapped back to 0.
            loadPreviousThumbnail(position, recyclerView)

            // Also restores the card just before this position, which the chain has just left, and
            // shows its collection icon again after playback hid it. Off-screen positions return
            // no holder and are skipped.
            if (position != 0) {
                val previousHolder = recyclerView.findViewHolderForAdapterPosition(position - 1)
                if (previousHolder is PopularVideoViewHolder) {
                    val contentListBean: ContentListBean? = contentList!![previousHolder.bindingAdapterPosition]
                    Glide.with(context).load(contentListBean!!.getThumbnailURL())
                        .placeholder(R.drawable.ic_place_holder)
                        .into(previousHolder.binding.videoThumb)
                    if (contentListBean.getIsCollectionEnable() == 1) {
                        previousHolder.binding.collectionIcon.visibility = View.VISIBLE
                    }
                }
            }

            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            // A position with no bound holder ends the chain here without calling onRefreshRequested.
            if (holder == null) return

            when (holder) {
                is PopularVideoViewHolder -> {
                    // Indexes by bindingAdapterPosition rather than position. The two match unless
                    // the data changed after the holder was bound.
                    val contentListBean: ContentListBean = contentList!![holder.bindingAdapterPosition]!!
                    // The thumbnail URI is the default. It is replaced by the low GIF URL only
                    // when that URL is non-empty, and isApiWork records that a GIF exists.
                    var gifUri = Uri.parse(contentListBean.getThumbnailURL())
                    var isApiWork = false

                    if (contentListBean.getIsCollectionEnable() == 1) {
                        holder.binding.collectionIcon.visibility = View.VISIBLE
                    }

                    if (contentListBean.getGifUrl() != null &&
                        contentListBean.getGifUrl()?.getLowGifURL()?.isNotEmpty() == true) {
                        isApiWork = true
                        gifUri = Uri.parse(contentListBean.getGifUrl()!!.getLowGifURL())
                    }

                    // There are three outcomes. If playing and a GIF exists, it plays once and
                    // then advances. If playing without a GIF, the thumbnail is shown and the
                    // chain advances. If not playing, only the icon is restored.
                    if (playGif && isApiWork) {
                        // onRefreshRequested is called at the start of every played step, not only
                        // when the chain reaches the trailing card.
                        performCallback(listener)
                        // The icon is hidden while the GIF plays. onAnimationEnd and the next
                        // step's previous-holder handling show it again.
                        if (contentListBean.getIsCollectionEnable() == 1) {
                            holder.binding.collectionIcon.visibility = View.GONE
                        }

                        // DATA caching keeps the downloaded GIF bytes on disk. override decodes at
                        // card size rather than source size.
                        Glide.with(context)
                            .asGif()
                            .load(gifUri)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .apply(RequestOptions().override(itemWidth.toInt(),itemHeight.toInt()))
                            .listener(object : RequestListener<GifDrawable> {
                                // Returning false lets Glide handle the failure as usual. No
                                // animation callback is registered on this path, so no next step
                                // is scheduled from this position.
                                override fun onLoadFailed(
                                    exception: GlideException?,
                                    model: Any?,
                                    target: Target<GifDrawable>,
                                    isFirstResource: Boolean
                                ): Boolean = false

                                override fun onResourceReady(
                                    resource: GifDrawable,
                                    model: Any,
                                    target: Target<GifDrawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return handleGif(resource, model, target, dataSource, isFirstResource)
                                }

                                fun handleGif(
                                    drawable: GifDrawable?,
                                    o: Any?,
                                    target: Target<GifDrawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // A loop count of 1 makes the GIF stop after one pass, and
                                    // that stop is what fires onAnimationEnd. currentPosition
                                    // changes here, when the GIF becomes ready, not when the step
                                    // begins.
                                    drawable!!.setLoopCount(1)
                                    currentPosition = position
                                    drawable.registerAnimationCallback(object : DrawableTarget() {
                                        override fun onAnimationEnd(drawable: Drawable?) {
                                            if (contentListBean.getIsCollectionEnable() == 1) {
                                                holder.binding.collectionIcon.visibility = View.VISIBLE
                                            }
                                            Glide.with(context)
                                                .load(contentListBean.getThumbnailURL())
                                                .placeholder(R.drawable.ic_place_holder)
                                                .into(holder.binding.videoThumb)
                                            // An instant jump, then the next step starts 500 ms
                                            // later. That gap gives layout time to attach the next
                                            // holder, because a null holder ends the chain.
                                            // Example: the GIF at position 2 ends, the list
                                            // scrolls to 3, and playGif2(true, 3, ...) runs half a
                                            // second later.
                                            val nextPosition = position + 1
                                            recyclerView.layoutManager!!.scrollToPosition(nextPosition)
                                            recyclerView.postDelayed({
                                                playGif2(true, nextPosition, recyclerView, collectionLayoutManager, listener)
                                            }, 500)
                                        }

                                        override fun showDrawable(drawable: Drawable?) {
                                        }
                                    })
                                    // Returning false lets Glide still place and start the
                                    // drawable on the target.
                                    return false
                                }
                            })
                            .into(holder.binding.videoThumb)
                    } else {
                        // The icon is shown again on both non-GIF paths, including when playGif is
                        // false.
                        if (contentListBean.getIsCollectionEnable() == 1) {
                            holder.binding.collectionIcon.visibility = View.VISIBLE
                        }
                        if (playGif && !isApiWork) {
                            Glide.with(context)
                                .load(contentListBean.getThumbnailURL())
                                .placeholder(R.drawable.ic_place_holder)
                                .into(holder.binding.videoThumb)

                            performCallback(listener)

                            // The runnable goes to the listener with false, and RecyclerCallback
                            // decides when it runs. RecyclerView calls are moved onto the UI
                            // thread. If context is not a MainActivity, the runnable does nothing
                            // and the chain stops.
                            listener.postRunnable(object : Runnable {
                                override fun run() {
                                    if (context is MainActivity) {
                                        (context).runOnUiThread {
                                            scrollThenPlay(position, recyclerView, this@HashTagPopularVideoAdapter, collectionLayoutManager, listener)
                                        }
                                    }
                                }

                                // Uses an animated scroll, unlike the GIF path's instant jump. The
                                // next step starts 50 ms later whether or not the scroll has
                                // finished.
                                private fun scrollThenPlay(
                                    currentPosition: Int,
                                    recyclerView: RecyclerView,
                                    adapter: HashTagPopularVideoAdapter,
                                    collectionLayoutManager: LinearLayoutManager,
                                    listener: RecyclerCallback
                                ) {
                                    val nextPosition = currentPosition + 1
                                    recyclerView.smoothScrollToPosition(nextPosition)
                                    recyclerView.postDelayed({
                                        // After scroll, start playing GIF at the next index
                                        playAt(adapter, nextPosition, recyclerView,  collectionLayoutManager, listener)
                                    }, 50)
                                }



                                // Restarts the chain on the adapter passed in, with playGif forced
                                // to true.
                                private fun playAt(
                                    adapter: HashTagPopularVideoAdapter,
                                    currentPosition: Int,
                                    recyclerView: RecyclerView,
                                    collectionLayoutManager: LinearLayoutManager,
                                    listener: RecyclerCallback
                                ) {
                                    adapter.playGif2(
                                        true,
                                        currentPosition,
                                        recyclerView,
                                        collectionLayoutManager,
                                        listener
                                    )
                                }
                            }, false)

                        }
                    }
                }

                is HashTagViewHolder -> {
                    // Reached the trailing card. Only while playing, and after 50 ms, the list
                    // jumps back to the start. With playGif false nothing is scheduled.
                    if (playGif) {
                        recyclerView.postDelayed({
                            resetScrollAndNotify(recyclerView, listener)
                        }, 50)
                    }
                }
            }
        } catch (ex: Exception) {
            // An exception thrown while this step runs is printed and swallowed, and nothing is
            // scheduled after it, so the chain stops. Exceptions from the callbacks posted above
            // run later, outside this try.
            ex.printStackTrace()
        }
    }

    private fun resetScrollAndNotify(
        recyclerView: RecyclerView,
        listener: RecyclerCallback
    ) {
        val layoutManager = recyclerView.layoutManager
        // Position 0 is handed to the layout manager before onRefreshRequested is called.
        layoutManager!!.scrollToPosition(0)
        performCallback(listener)
    }

    /**
     * Every refresh request in the chain goes through here.
     */
    private fun performCallback(listener: RecyclerCallback) {
        listener.onRefreshRequested()
    }

    /**
     * Skips when currentPosition is the position about to play or lies past the last row.
     * currentPosition equal to contentList.size passes the bounds check, but its holder is a
     * HashTagViewHolder and is filtered out. Example: currentPosition 4 and position 0 after a
     * wrap restore card 4's thumbnail, provided that card is still attached.
     */
    private fun loadPreviousThumbnail(
        position: Int,
        recyclerView: RecyclerView
    ) {
        try {
            if (currentPosition != position && currentPosition < itemCount) {
                val lastView = recyclerView.findViewHolderForAdapterPosition(currentPosition)
                if (lastView is PopularVideoViewHolder) {
                    val contentListBean: ContentListBean = contentList!![currentPosition]!!
                    Glide.with(context)
                        .load(contentListBean.getThumbnailURL())
                        .placeholder(R.drawable.ic_place_holder)
                        .into(lastView.binding.videoThumb)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "HashTagPopularVideoAdapter"
        /**
         * Divisor of the screen width in init; 3.5 fits three and a half cards across the display.
         */
        private const val VIT_SCALE_WIDTH_FACTOR = 3.5f
    }
}
