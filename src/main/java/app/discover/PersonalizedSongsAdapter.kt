/*
 * Shows one Discover row holding a 3D carousel of templates from `DiscoverViewModel`, with a
 * heading taken from `setTitle`. On bind, the row either asks the view model to load template
 * categories, passing its position and the holder, when the shared template list is empty, or
 * gives the carousel's adapter a copy of that list. Touches on the row root and inside the
 * carousel flip the view model's loading flag off while a finger is down or moving and back on at
 * release or shortly after a cancel. Tapping the heading area releases the player and logs a
 * view-all analytics event.
 */
package app.discover

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TemplateCarouselAdapter
import app.analytics.MusicDiscoverEvents
import app.collection.DiscoverViewModel
import app.databinding.DiscoverTemplateCarouselBinding
import app.util.Logger
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Adapter showing a single template carousel in the Discover screen.
 *
 * @param context Context used for the inner adapter and preferences
 * @param viewModel Shared ViewModel for state management and data loading
 *
 * @see DiscoverViewModel for data management
 */
class PersonalizedSongsAdapter(
    val context: Context,
    val viewModel: DiscoverViewModel
): RecyclerView.Adapter<PersonalizedSongsAdapter.PersonalizedSongsViewHolder>(){

    /**
         * Creates ViewHolder for personalized songs items.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PersonalizedSongsAdapter.PersonalizedSongsViewHolder {
            // `attachToRoot` is false because `RecyclerView` attaches the item view itself after
            // `onCreateViewHolder` returns.
            val binding = DiscoverTemplateCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PersonalizedSongsViewHolder(binding)
        }

        override fun getItemViewType(position: Int): Int {
            // Every position reports the same fixed type, so any recycled holder from this adapter
            // fits any position.
            return 1234
        }

        override fun getItemCount(): Int {
            // The adapter always exposes exactly one row, even before templates load; the carousel
            // inside carries the actual list.
            return 1
        }

    /**
     * Binds personalized songs data to ViewHolder at specified position.
     *
     * @param holder ViewHolder to bind data to
     * @param position Position of item in adapter
     */
    override fun onBindViewHolder(holder: PersonalizedSongsAdapter.PersonalizedSongsViewHolder, position: Int) {
            // The position is not needed here: `bind` reads its data from the view model and the
            // adapter-level `title`.
            holder.bind()
        }

    /**
     * ViewHolder holding the template carousel and its heading.
     *
     * @param binding DiscoverTemplateCarouselBinding of the item
     */
    inner class PersonalizedSongsViewHolder(private val binding: DiscoverTemplateCarouselBinding): RecyclerView.ViewHolder(binding.root), View.OnClickListener{

        /**
         * Created once per holder and kept across rebinds; `bind` only swaps its data through
         * `setTemplates`.
         */
        val adapter = TemplateCarouselAdapter(context,viewModel)
        private var prefs = Prefs(context)

        /**
         * Sets up the carousel and the click and touch listeners.
         */
        init {
            binding.rvTemplate.adapter = adapter
            // A no-op carousel touch listener; loading-flag handling is done by the two listeners
            // added below.
            binding.rvTemplate.setTouchListener(object : CarouselRecyclerview.TouchListener {
                override fun onTouch(isDown: Boolean) {}

            })
            // Turns on 3D and alpha effects, and sets neighbouring items to 0.9 of the interval so
            // cards overlap slightly.
            binding.rvTemplate.set3DItem(true)
            binding.rvTemplate.setAlpha(true)
            binding.rvTemplate.setIntervalRatio(0.9f)
            // This root listener always returns false, so it only observes touches and never
            // consumes them.
            binding.root.setOnTouchListener(PlaybackTouchListener())
            // An item touch listener sees every carousel event before the carousel's children do,
            // including scroll moves.
            binding.rvTemplate.addOnItemTouchListener(PersonalizedTouchListener(binding.rvTemplate.context))
            adapter.setRecyclerView(binding.rvTemplate)

            // The holder is its own click listener; `onClick` decides what to do by comparing the
            // clicked view.
            binding.topLay.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Only `topLay` is handled; clicks from any other view fall through with no effect.
            when (view) {
                binding.topLay -> {
                    viewModel.releasePlayer()
                    MusicDiscoverEvents.trackTemplateCategoryViewAll(context, prefs.deviceId)
                }
            }
        }

        /** Touch listener on the item root that toggles the view model's loading flag */
        inner class PlaybackTouchListener : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Each down clears the flag and starts its own 500 ms re-enable. For example,
                    // a down at 0 ms and an up at 200 ms gives false at 0, true at 200, and true
                    // again at 500.
                    MotionEvent.ACTION_DOWN -> {
                        viewModel.setLoading(false)
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(500)
                            viewModel.setLoading(true)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        viewModel.setLoading(true)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        viewModel.setLoading(false)
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(500)
                            viewModel.setLoading(true)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false
            }
        }

        fun bind(){
            // An empty shared list means nothing has loaded yet; otherwise the cached templates
            // are reused without a new request.
            if (viewModel.templateList.isEmpty()) {
                Logger.debug("PersonalizedSongsConcatAdapter", "API-> templates")
                viewModel.loadTemplateCategories(adapterPosition, this)
            } else {
                // The list is copied into a new `ArrayList`, so the carousel adapter does not hold
                // the view model's list instance.
                adapter.setTemplates(ArrayList(viewModel.templateList))
            }
            // `title` is read only at bind time, so calling `setTitle` after binding shows nothing
            // until the row is bound again.
            binding.tvTemplateHeading.text = title
        }

        /** Touch listener for personalized songs interaction handling */
        inner class PersonalizedTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
            private val gestureDetector = GestureDetectorCompat(context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(event: MotionEvent) = true
                    override fun onLongPress(event: MotionEvent) {}
                }
            )

            override fun onRequestDisallowInterceptTouchEvent(rv: Boolean) {}

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            /**
             * Logs the raw action code for each event, then maps it to the loading flag: down and
             * move clear it, up sets it, cancel clears it and sets it again 500 ms later.
             */
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                Logger.debug(
                    "PersonalizedSongsConcatAdapter",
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
                // Returning false never claims the gesture, so the carousel keeps scrolling and
                // its items still receive taps.
                return false
            }
        }
    }

    companion object {
    }

    /**
     * Starts empty, so the heading is blank unless `setTitle` runs before the row binds.
     */
    private var title: String = ""

    /** Sets the heading shown above the carousel. */
    fun setTitle(name: String) {
        title = name
    }
}
