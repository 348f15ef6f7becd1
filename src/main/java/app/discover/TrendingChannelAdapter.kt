/*
 * Shows one Discover row with a heading, two view-all controls and a horizontal list of trending
 * channels backed by `TrendingCollectionAdapter`. Each bind sets the heading, rewires the view-all
 * clicks so they notify the view model and log analytics, reconfigures the list's layout manager,
 * adapter, spacing and caching, and asks the view model to load channels when its channel list is
 * empty, handing over the position and the holder. A per-holder `ChannelTouchListener` flips the
 * view model's loading flag off during touches and back on at release or shortly after a cancel.
 */
package app.discover

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TrendingCollectionAdapter
import app.analytics.MusicDiscoverEvents
import app.collection.DiscoverViewModel
import app.collection.sheet.SpacingItemDecoration
import app.databinding.TrendingChannelsItemBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Adapter showing a single horizontal row of trending channels in the Discover screen.
 *
 * @param context Context used for the inner adapter, layout manager and preferences
 * @param viewModel Shared ViewModel for state management and data loading
 *
 * @see DiscoverViewModel for data management
 */
class TrendingChannelAdapter (
    val context: Context,
    val viewModel: DiscoverViewModel
): RecyclerView.Adapter<TrendingChannelAdapter.TrendingChannelViewHolder>(){

    /**
     * Creates ViewHolder for trending channel items.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrendingChannelAdapter.TrendingChannelViewHolder {
            // Inflated without attaching, because `RecyclerView` adds the item view itself.
            val binding = TrendingChannelsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TrendingChannelViewHolder(binding)
        }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same fixed type, so any recycled holder from this adapter
        // fits any position.
        return 7777
    }

    override fun getItemCount(): Int {
        // Always exactly one row; the channels themselves live in the nested horizontal list.
        return 1
        }

    /**
     * Binds trending channel data to ViewHolder at specified position.
     *
     * @param holder ViewHolder to bind data to
     * @param position Position of item in adapter
     */
    override fun onBindViewHolder(holder: TrendingChannelAdapter.TrendingChannelViewHolder, position: Int) {
            // With a single item, the position passed on to `bind`, and from there to
            // `loadChannelList`, is 0.
            holder.bind(position)
        }

    /**
     * ViewHolder holding the trending channel row and its heading.
     *
     * @param binding TrendingChannelsItemBinding of the item
     */
    inner class TrendingChannelViewHolder(private val binding: TrendingChannelsItemBinding): RecyclerView.ViewHolder(binding.root){

        /**
         * Readable from outside, for example by code that receives this holder, but reassignable
         * only inside the holder.
         */
        var channelAdapter = TrendingCollectionAdapter(context)
            private set
        private var prefs = Prefs(context)
        /**
         * One listener instance per holder, so the remove-then-add at the end of `bind` keeps
         * exactly one registration however often the row rebinds.
         */
        private val channelTouchListener = ChannelTouchListener(binding.trendingChannelRecyclerView.context)

        /**
         * Binds trending channel data to ViewHolder.
         */
        fun bind(position: Int){
            binding.topChannelTitle.text = title
            // The title layout and the view-all button run the same action; each bind replaces
            // both click listeners.
            binding.channelTitleLayout.setOnClickListener {
                viewModel.notifyCallbackDone()
                MusicDiscoverEvents.trackTopChannelsViewAll(
                    context, prefs.deviceId, "TrendingChannelConcatAdapter")
            }
            binding.viewAllChannels.setOnClickListener {
                viewModel.notifyCallbackDone()
                MusicDiscoverEvents.trackTopChannelsViewAll(
                    context, prefs.deviceId, "TrendingChannelConcatAdapter")
            }
            // A fresh horizontal, non-reversed layout manager is set on every bind, replacing the
            // previous one.
            binding.trendingChannelRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            binding.trendingChannelRecyclerView.adapter = channelAdapter
            // Without this guard, every rebind would stack another spacing decoration and the gaps
            // would keep widening.
            if (binding.trendingChannelRecyclerView.itemDecorationCount == 0) {
                binding.trendingChannelRecyclerView.addItemDecoration(
                    SpacingItemDecoration(
                        R.dimen.dp5
                    )
                )
            }
            binding.trendingChannelRecyclerView.setHasFixedSize(true)
            // Keeps up to 40 off-screen channel views ready, so scrolling back does not rebind
            // them.
            binding.trendingChannelRecyclerView.setItemViewCacheSize(40)
            binding.trendingChannelRecyclerView.isDrawingCacheEnabled = true
            binding.trendingChannelRecyclerView.drawingCacheQuality =
                View.DRAWING_CACHE_QUALITY_HIGH
            // A load is requested only while the shared channel list is empty, so rebinding after
            // data arrives starts no new request.
            if (viewModel.channelList.isEmpty()) {
                viewModel.loadChannelList(position,this)
            }
            // Removing a listener that was never added does nothing, so the first bind simply adds
            // it.
            binding.trendingChannelRecyclerView.removeOnItemTouchListener(channelTouchListener)
            binding.trendingChannelRecyclerView.addOnItemTouchListener(channelTouchListener)
        }
    }

    /** Touch listener for channel interaction handling */
    inner class ChannelTouchListener(context: Context) : RecyclerView.OnItemTouchListener{
        private val gestureDetector = GestureDetectorCompat(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(event: MotionEvent) = true
                override fun onLongPress(event: MotionEvent) {}
            }
        )

        override fun onRequestDisallowInterceptTouchEvent(rv: Boolean) {}

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        /**
         * Maps touch actions to the loading flag: down and move clear it, up sets it. A cancel
         * clears it and sets it again 500 ms later. For example, after a cancel at 0 ms the flag
         * returns to true at 500 ms, even if a new down happens at 300 ms.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            Logger.debug(
                "TrendingChannelConcatAdapter",
                "action ${e.action}"
            )
            when (e.action) {
                MotionEvent.ACTION_UP -> {
                    viewModel.setLoading(true)
                }
                MotionEvent.ACTION_DOWN,MotionEvent.ACTION_MOVE -> {
                    viewModel.setLoading(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    viewModel.setLoading(false)
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(500)
                        viewModel.setLoading(true)
                    }
                }
            }
            // Returning false never claims the gesture, so the channel list still scrolls and its
            // items still get clicks.
            return false
        }
    }

    companion object {
    }

    /**
     * Empty until `setTitle` runs; `bind` copies it into the heading each time.
     */
    private var title: String = ""

    /** Sets the heading shown above the channel row. */
    fun setTitle(name: String) {
        title = name
    }
}
