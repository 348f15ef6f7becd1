/*
 * Shows a horizontal strip of collection cards and auto-plays a short GIF preview on one card at a
 * time, advancing through the list by itself. The view holder fills each card from a Collection
 * and reports taps through the SuccessFailureCallback and ChannelCollectionCallback. playAndScroll
 * drives the playback chain: it restores the previous card's thumbnail, starts the current card's
 * GIF, and when that GIF ends it scrolls and calls itself again for the next index. The chain ends
 * when the next index equals the list size. Glide owns every image load, and card and GIF sizes
 * come from the thumb dimensions computed once at construction.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ChannelCollectionCallback
import app.callback.RecyclerCallback
import app.callback.SuccessFailureCallback
import app.databinding.TrendingCollectionItemBinding
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse.Collection
import app.util.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.jet.wakau.R

class TrendingCollectionAdapter2(
    private val context: Context,
    private val listener: SuccessFailureCallback,
    trendingCollectionListListener: ChannelCollectionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position lookup; setCollections may swap it for the caller's own list
     * object, so later external edits to that list show up here.
     */
    private var collections: MutableList<Collection> = ArrayList()
    private var trendingListener: ChannelCollectionCallback? = trendingCollectionListListener
    /**
     * Set to the index whose GIF has just become ready.
     */
    private var playingPosition: Int = 0
    /**
     * Card and GIF size in pixels, shared by every holder and every GIF request so previews decode
     * at the size they are shown.
     */
    private var thumbWidth: Float
    private var thumbHeight: Float

    val collectionList: List<Collection>
        get() = collections

    init {
        // The constructor casts context to Activity, so building this adapter with any other
        // Context throws ClassCastException.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = android.graphics.Point()
        display.getSize(size)
        // For example, a 1080 px wide display gives thumbWidth 1080 / 2.5 = 432 and thumbHeight
        // 432 * 16 / 9 = 768, a portrait 9:16 card.
        thumbWidth = size.x / 2.5f
        thumbHeight = thumbWidth * 16 / 9
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes onCreateViewHolder is the only source of holders, and it always builds
        // a CollectionViewHolder.
        bindHolder(holder as CollectionViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val trendingCollectionItemBinding = TrendingCollectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CollectionViewHolder(trendingCollectionItemBinding)
    }

    fun bindHolder(holder: CollectionViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Resets the previous item to its thumbnail and plays the GIF preview of the item at [position]
     * when [play] is set; once the preview ends (or when there is none) the list moves on to the next item.
     */
    fun playAndScroll(
        play: Boolean,
        position: Int,
        recyclerView: RecyclerView,
        collectionLayoutManager: LinearLayoutManager,
        listener: RecyclerCallback
    ) {
        // Any exception, such as an index past the end of collections, is printed and ends the
        // current step of the chain without advancing.
        try {
            // At index 0 there is no previous card to restore.
            if (position != 0) {
                // Only a card that is still laid out returns a holder; an off-screen previous card
                // is left as it was.
                val videoThumb = recyclerView.findViewHolderForAdapterPosition(position - 1)
                if (videoThumb is CollectionViewHolder) {
                    val collection = collections[position - 1]
                    Glide.with(context)
                        .load(collection.thumbnail)
                        .placeholder(R.drawable.ic_place_holder).into(videoThumb.binding.videoThumb)
                }
            }
            // Called with an index equal to collections.size, no holder is found, so only the
            // reset above runs and the auto-play chain stops here.
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is CollectionViewHolder) {
                val collection = collections[position]
                // Starts from the thumbnail and is replaced only by a non-empty lowGifURL;
                // isGifVAlid records whether that replacement happened.
                var url = Uri.parse(collection.thumbnail)
                holder.binding.collectionIcon.setVisibility(View.VISIBLE)
                var isGifVAlid = false
                val collectionGif = collection.gifUrl
                if (collectionGif != null) {
                    if (collectionGif.lowGifURL != null && collectionGif.lowGifURL!!.length != 0) {
                        isGifVAlid = true
                        url = Uri.parse(collectionGif.lowGifURL)
                    }
                }
                if (play && isGifVAlid) {

                    // The refresh request goes out before the GIF load starts, so it happens once
                    // for each preview.
                    stopPlayer(listener)
                    holder.binding.collectionIcon.setVisibility(View.GONE)
                    // asGif yields a GifDrawable so the loop count and end callback can be set;
                    // DATA disk caching keeps the downloaded bytes for replays.
                    Glide.with(context)
                        .asGif()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .apply(RequestOptions().override(thumbWidth.toInt(), thumbHeight.toInt()))
                        .listener(object : RequestListener<GifDrawable> {
                            // Returning false lets Glide handle the failure itself; no end
                            // callback is registered, so a failed GIF does not move on to the next
                            // card.
                            override fun onLoadFailed(
                                error: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }


                            override fun onResourceReady(
                                resource: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                return onGifResourceReady(
                                    resource!!,
                                    model,
                                    target,
                                    dataSource,
                                    isFirstResource
                                )
                            }

                            private fun onGifResourceReady(
                                gifDrawable: GifDrawable,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // One loop means onAnimationEnd fires after a single pass, which
                                // is what advances the strip.
                                gifDrawable.setLoopCount(1)
                                playingPosition = position
                                // When the single GIF loop ends, restore the thumbnail and move on
                                gifDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        holder.binding.collectionIcon.setVisibility(View.VISIBLE)
                                        Glide.with(context)
                                            .load(collection.thumbnail)
                                            .placeholder(R.drawable.ic_place_holder).into(holder.binding.videoThumb)
                                        // For example, with 5 collections, ending at index 2
                                        // scrolls to 3 and plays it, while ending at index 4 gives
                                        // 5, equal to the size, so the strip jumps back to 0 and
                                        // the chain stops.
                                        val playingPos = position + 1
                                        var runnable: Runnable? = null
                                        if (playingPos == collections.size) {
                                            recyclerView.layoutManager!!.scrollToPosition(0)
                                            runnable = Runnable {
                                                scrollAndStop(
                                                    playingPos,
                                                    recyclerView,
                                                    collectionLayoutManager,
                                                    listener
                                                )
                                            }
                                        } else {
                                            recyclerView.layoutManager!!.scrollToPosition(playingPos)
                                            runnable = Runnable {
                                                scrollAndPlay(
                                                    playingPos,
                                                    recyclerView,
                                                    collectionLayoutManager,
                                                    listener
                                                )
                                            }
                                        }
                                        // The 50 ms delay gives the scroll time to lay out the
                                        // target card, because playAndScroll only acts on a holder
                                        // it can find.
                                        recyclerView.postDelayed(runnable, 50L)
                                    }

                                    override fun onAnimationStart(drawable: Drawable?) {}
                                })
                                // Returning false lets Glide put the GIF into the target view as
                                // usual.
                                return false
                            }


                            // Re-enters playAndScroll with play false, so the previous card's
                            // thumbnail is restored and no new GIF starts.
                            private fun scrollAndStop(
                                actualPos: Int,
                                recyclerView: RecyclerView,
                                collectionLayoutManager: LinearLayoutManager,
                                listener: RecyclerCallback
                            ) {
                                playAndScroll(false, actualPos, recyclerView, collectionLayoutManager, listener)
                            }

                            // Re-enters playAndScroll with play true for the next index, which
                            // continues the chain.
                            private fun scrollAndPlay(
                                playingPos: Int,
                                recyclerView: RecyclerView,
                                collectionLayoutManager: LinearLayoutManager,
                                listener: RecyclerCallback
                            ) {
                                playAndScroll(true, playingPos, recyclerView, collectionLayoutManager, listener)
                            }
                        })
                        .into(holder.binding.videoThumb)
                } else {
                    // Both the not-playing case and the no-GIF case request a refresh first; with
                    // play false nothing else happens.
                    stopPlayer(listener)
                    // A card without a usable GIF keeps its thumbnail and play icon, and the strip
                    // advances past it after the callback runs the posted task.
                    if (play && !isGifVAlid) {

                        Glide.with(context)
                            .load(collection.thumbnail)
                            .placeholder(R.drawable.ic_place_holder).into(holder.binding.videoThumb)
                        holder.binding.collectionIcon.setVisibility(View.VISIBLE)

                        // When the task runs depends on RecyclerCallback.postRunnable and its
                        // false argument.
                        listener.postRunnable(object : Runnable {
                            override fun run() {
                                // The advance only happens when the context is MainActivity; with
                                // any other Activity the chain stops here.
                                if (context is MainActivity) {
                                    context.runOnUiThread {
                                        scrollToNext(
                                            position,
                                            recyclerView,
                                            collectionLayoutManager,
                                            listener
                                        )
                                    }
                                }
                            }

                            // Mirrors the GIF-end logic but uses a smooth scroll, so skipping a
                            // card without a GIF is animated, while the GIF path jumps.
                            private fun scrollToNext(
                                position: Int,
                                recyclerView: RecyclerView,
                                collectionLayoutManager: LinearLayoutManager,
                                listener: RecyclerCallback
                            ) {
                                val actualPos = position + 1
                                var runnable: Runnable? = null
                                // An index equal to the size means the last card was skipped, so
                                // the strip returns to 0 and stops instead of playing.
                                if (actualPos == collections.size) {
                                    recyclerView.scrollToPosition(0)
                                    runnable = Runnable {
                                        scrollAndStop(
                                            actualPos,
                                            recyclerView,
                                            collectionLayoutManager,
                                            listener
                                        )
                                    }
                                } else {
                                    recyclerView.smoothScrollToPosition(actualPos)
                                    runnable = Runnable {
                                        scrollAndPlay(
                                            actualPos,
                                            recyclerView,
                                            collectionLayoutManager,
                                            listener
                                        )
                                    }
                                }
                                // As in the GIF path, the follow-up playAndScroll runs 50 ms after
                                // the scroll request.
                                recyclerView.postDelayed(runnable, 50L)
                            }

                            // Same role as the GIF listener's scrollAndStop: a final play-false
                            // call that only restores the last card.
                            private fun scrollAndStop(
                                actualPos: Int,
                                recyclerView: RecyclerView,
                                collectionLayoutManager: LinearLayoutManager,
                                listener: RecyclerCallback
                            ) {
                                playAndScroll(false, actualPos, recyclerView, collectionLayoutManager, listener)
                            }

                            // Continues auto-play at the next index.
                            private fun scrollAndPlay(
                                actualPos: Int,
                                recyclerView: RecyclerView,
                                collectionLayoutManager: LinearLayoutManager,
                                listener: RecyclerCallback
                            ) {
                                playAndScroll(true, actualPos, recyclerView, collectionLayoutManager, listener)
                            }
                        }, false)
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every branch of playAndScroll that reaches a holder goes through here, so the callback hears
     * about each step.
     */
    private fun stopPlayer(listener: RecyclerCallback) {
        listener.onRefreshRequested()
    }

    /**
     * Sets the stories indicator to four segments with the first one current.
     */
    private fun configureStories(binding: TrendingCollectionItemBinding) {
        binding.collectionStories.setStoriesCount(4)
        binding.collectionStories.setCurrentStory(0)
    }

    /**
     * A null list throws NullPointerException after the current items are already cleared.
     */
    fun replaceAll(list: List<Collection>?) {
        collections.clear()
        collections.addAll(list!!)
        notifyDataSetChanged()
    }

    /**
     * When a different, non-empty list is held, it is emptied before the new list object is
     * adopted by reference; passing the same object skips the clear.
     */
    fun setCollections(collectionListBean: MutableList<Collection>) {
        // The list it already holds is kept, not cleared.
        if (collections.size > 0 && collections !== collectionListBean)
            collections.clear()
        collections = collectionListBean
        notifyDataSetChanged()
    }

    /**
     * The parameter shadows the field, hence this.collections; null input throws
     * NullPointerException.
     */
    fun appendCollections(collections: List<Collection>?) {
        val startIndex = this.collections.size
        this.collections.addAll(collections!!)
        // For example, with 10 items held and 5 appended, positions 10 to 14 are reported as
        // inserted.
        notifyItemRangeInserted(startIndex, collections.size)
    }

    /**
     * Returns the list size, or 0 when the list is empty.
     */
    override fun getItemCount(): Int {
        var count = 0
        try {
            return if (collections.size > 0) collections.size else count
        } catch (e: Exception) {
            return count
        }

    }

    /**
     * Inner so it can read the adapter's list, listeners and thumb size.
     */
    inner class CollectionViewHolder(val binding: TrendingCollectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sizing happens once per holder, not per bind, because the size is the same for every
         * card.
         */
        init {
            val params = binding.collectionCard.layoutParams
            params.width = thumbWidth.toInt()
            params.height = thumbHeight.toInt()
            binding.collectionCard.layoutParams = params
        }

        /**
         * Hands the click listener the whole current list along with the tapped collection and its
         * index.
         */
        private fun onItemClick(collection: Collection, position: Int, root: View) {
            trendingListener!!.onChannelCollectionClicked(
                collections,
                collection,
                position
            )
        }

        /**
         * Every view the bind touches is set again for each position, because recycled holders
         * keep values from earlier rows; exceptions are logged, leaving the card partly filled.
         */
        fun bind(position: Int) {
            try {

                // Press and release on the thumbnail go to onSuccess and onFailure3; returning
                // false leaves the event unconsumed.
                binding.videoThumb.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        when (event!!.action) {
                            MotionEvent.ACTION_DOWN -> listener.onSuccess()
                            MotionEvent.ACTION_UP -> listener.onFailure3()
                        }
                        return false
                    }
                })

                val collection = collections[position]
                // The same URI fills both image views directly, without Glide; playAndScroll later
                // replaces videoThumb through Glide.
                val thumbUri = Uri.parse(collection.thumbnail)
                binding.videoThumb.setImageURI(thumbUri)
                binding.trendingCollectionImg.setImageURI(thumbUri)
                // A null or empty tag hides the flag.
                val tag = collection.collectionTag.orEmpty()
                if (tag.length > 0) {
                    binding.newFlagImageView.setVisibility(View.VISIBLE)
                    binding.newFlagImageView.setText(collection.collectionTag.toString())
                } else {
                    binding.newFlagImageView.setVisibility(View.GONE)
                }
                // Splits on single whitespace: "Top Trending Now" becomes "Top\n", then
                // "Top\nTrending ", then "Top\nTrending Now ", so the first word sits alone on the
                // first line.
                collection.collectionName?.let {
                    val splits = Regex("\\s").split(collection.collectionName!!, 0)
                    binding.collectionName.setText(splits.get(0) + "\n")
                    if (splits.size > 1) {
                        for (i in 1 until splits.size) {
                            binding.collectionName.setText(binding.collectionName.getText().toString() + splits.get(i) + " ")
                        }
                    }
                }
                // Shows the raw view count; the line below joins the content count, the videos
                // string, a bar, the views count and the views string.
                binding.tvViewCount.setText(collection.views.toString())
                binding.collectionCount.setText(
                    collection.collectionContentCount.toString() + " " + context.getString(
                        R.string.videos
                    ) + " | " + collection.views +
                            " " + context.getString(R.string.views)
                )
                // A recycled card may still carry the grey icon of a watched collection.
                binding.collectionIcon.setImageResource(R.drawable.ic_play_collection)
                if (collection.viewedCount != null) {
                    collection.viewedCount!!.toInt()
                    // A zero viewed count skips the percentage, so an unwatched collection keeps
                    // the default look.
                    if (collection.viewedCount == null || collection.viewedCount!! != 0) {
                        // For example, 6 watched of 10 gives 6 * 100 / 10 = 60, which is at least
                        // 50, so the card is greyed; 4 of 10 gives 40 and is left as is.
                        val percentage =
                            collection.viewedCount!! * 100 / collection.collectionContentCount!!
                        // Mostly watched collections are shown greyed out
                        if (percentage >= 50) {
                            binding.viewCountLayout.setBackground(context.resources.getDrawable(R.drawable.video_overlay_background_gray))
                            binding.collectionIcon.setImageResource(R.drawable.collection_grey)
                        }
                    }
                }

                // The click listener captures this bind's collection and position, so it is
                // replaced on every rebind.
                binding.collectionCard.setOnClickListener { v ->
                    onItemClick(
                        collection,
                        position,
                        v
                    )
                }
                // The stories view stays hidden even though its count and current story are still
                // set below.
                binding.collectionStories.setVisibility(View.GONE)
                binding.collectionStories.isShown
                binding.collectionStories.setStoriesCount(4)
                configureStories(binding)
            } catch (e: Exception) {

                // Logged under a fixed tag so failures from any row appear together.
                Logger.logException("TrendingCollectionAdapter", e)
            }
        }
    }

    companion object
}
