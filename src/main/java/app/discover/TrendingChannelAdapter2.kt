/*
 * Shows one row for the view model's selected channel: a header with its title and thumbnail, a
 * horizontal strip of collections and a horizontal strip of users. If no channel is selected yet,
 * construction asks the view model to load trending channels. Each bind builds fresh child
 * adapters, cancels the previous holder's requests, and either reuses the lists cached on the
 * channel or asks the view model for page 1. The holder itself is the success/failure callback for
 * those loads. Scroll positions and load results go to the RecyclerCallback, and touches on either
 * strip switch the view model's loading flag.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TrendingCollectionAdapter2
import app.adapters.TrendingUserAdapter
import app.analytics.ChannelEvents
import app.analytics.DiscoverAnalytics
import app.callback.ChannelCollectionCallback
import app.callback.ChannelUserCallback
import app.callback.RecyclerCallback
import app.callback.SuccessFailureCallback
import app.collection.DiscoverViewModel
import app.collection.sheet.SpacingItemDecoration
import app.databinding.TrendingCollectionItemBinding2
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * The context is used for intents, prefs, analytics and the child adapters. The listener receives
 * the first fully visible collection position on drag, idle, success and failure.
 */
class TrendingChannelAdapter2(
    val context: Context,
    private val discoverViewModel: DiscoverViewModel,
    val listener: RecyclerCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "TrendingChannelConcatAdapter"
    }
    /**
     * Read-only alias for the constructor's view model, so inner classes and click handlers can
     * reach it through adapter.viewModel.
     */
    val viewModel: DiscoverViewModel
    get() = discoverViewModel

    /**
     * Runs once per adapter: a null or empty selected channel id counts as no channel yet, so
     * trending channels are requested with this adapter passed in.
     */
    init {
        if (discoverViewModel.selectedChannel.id == null || discoverViewModel.selectedChannel.id.isEmpty()) {
            Logger.log(TAG, "API-> channel")
            discoverViewModel.loadTrendingChannels(this)
        }
    }

    /**
     * Forwards the adapter position, which bind receives as its limit parameter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelViewHolder) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = TrendingCollectionItemBinding2.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChannelViewHolder(binding)
    }

    /**
     * The whole section is a single row, so position is always 0.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Returns the same constant for every position, so there is only one view type.
     */
    override fun getItemViewType(position: Int): Int { return 4324 }

    /**
     * Also serves as the SuccessFailureCallback handed to the view model's load calls, so their
     * results arrive in onSuccess and onFailure3 below.
     */
    inner class ChannelViewHolder(val binding: TrendingCollectionItemBinding2) :
        RecyclerView.ViewHolder(binding.root), SuccessFailureCallback {

        /**
         * Both child adapters are created anew on every bind, so they hold no data until bind
         * fills or requests it.
         */
        lateinit var collectionAdapter: TrendingCollectionAdapter2
        lateinit var usersAdapter: TrendingUserAdapter
        private val windowSize = 5
        /**
         * The users strip requests its next page once the scroll position comes within this many
         * items of the end.
         */
        private val preloadCount = 5
        var attached = false
        val prefs = Prefs(context)

        /**
         * Requests from the last bind are kept so the next bind can cancel them before starting
         * new ones.
         */
        private var collectionCall: Call<*>? = null
        private var usersCall: Call<*>? = null
        /**
         * Stops repeated next-page requests while scrolling; it is set just before a users page is
         * requested.
         */
        var loadingMore = false
        /**
         * Listeners and decorations are created once per holder, so bind can remove and re-add the
         * same instances without stacking duplicates across rebinds.
         */
        private val collectionTouchListener = ChannelTouchListener(binding.trendingCollectionList.context)
        private val usersTouchListener = ChannelTouchListener(binding.trendingUserList.context)
        private val collectionSpacing = SpacingItemDecoration(R.dimen.dp5)
        private val usersSpacing = SpacingItemDecoration(R.dimen.dp5)

        /**
         * Tells the view model its callback is done and logs the click under the fixed label "more
         * channel".
         */
        private fun onMoreClick(adapter: TrendingChannelAdapter2, holder: ChannelViewHolder, view: View) {
            adapter.viewModel.notifyCallbackDone()
            ChannelEvents.logChannelIconClick(context, holder.prefs.deviceId, "more channel")
        }

        /**
         * Opens the channel details screen with the selected channel's id under "channel_Id", then
         * logs the click for the Discover screen.
         */
        private fun onChannelClick(adapter: TrendingChannelAdapter2, holder: ChannelViewHolder, view: View) {
            val channel = adapter.viewModel.selectedChannel
            val intent = Intent(context, ChannelDetailsActivity::class.java).apply {
                putExtra("channel_Id", channel.id)
            }
            context.startActivity(intent)
            DiscoverAnalytics.channelClick(
                context, holder.prefs.deviceId, channel.channelName, "Discover Screen"
            )
        }

        /**
         * Reports the first completely visible collection position as a state change. The value is
         * -1 (RecyclerView.NO_POSITION) when no item is fully visible.
         */
        private fun resumeScroll(holder: ChannelViewHolder, adapter: TrendingChannelAdapter2) {
            val layoutManager = holder.binding.trendingCollectionList.layoutManager as LinearLayoutManager
            adapter.listener.onItemStateChanged(holder, layoutManager.findFirstCompletelyVisibleItemPosition(), true)
        }

        fun bind(limit: Int) {
            val adapter = this@TrendingChannelAdapter2
            // A collection click is handed to the view model together with the whole list and this
            // holder, so the result comes back through onSuccess or onFailure3.
            collectionAdapter = TrendingCollectionAdapter2(context, this, object : ChannelCollectionCallback {
                override fun onChannelCollectionClicked(
                    collectionList: MutableList<ChannelCollectionListResponse.Collection?>,
                    collection: ChannelCollectionListResponse.Collection?, position: Int
                ) {
                    adapter.viewModel.loadCollectionContent(collectionList, collection, position, this@ChannelViewHolder)
                }
            }
            )
            // A user click opens that user's profile, passing user code, user name and a fixed
            // source label.
            usersAdapter = TrendingUserAdapter(context, object : ChannelUserCallback {
                override fun onChannelUserClicked(position: Int, userBean: ChannelUsersListResponse.UserList) {
                    val intent = Intent(context, UserProfileActivity::class.java).apply {
                        putExtra("creator_user_code", userBean.userCode)
                        putExtra("creator_user_name", userBean.userName)
                        putExtra("sourceScreen", "TrendingCollectionUser")
                    }
                    context.startActivity(intent)
                    // The profile screen is already started, so any exception while building
                    // analytics values is only logged and does not affect navigation.
                    try {
                        val profilePhoto = if (userBean.profilePhoto != null) "Yes" else "No"
                        // "1" maps to "Yes". Any other value, including "0" or an empty string,
                        // maps to "No".
                        val isPremium = if (userBean.isPremium.isNotEmpty()) {
                            if (userBean.isPremium == "1") "Yes" else "No"
                        } else "No"
                        DiscoverAnalytics.creatorClick(
                            context,
                            prefs.deviceId,
                            adapter.viewModel.selectedChannel.channelName,
                            adapter.viewModel.selectedChannel.id,
                            "",
                            userBean.userCode,
                            userBean.userTag,
                            isPremium,
                            profilePhoto,
                            "Discover Screen"
                        )
                    } catch (e: Exception) {
                        Logger.logException(TAG, e)
                    }
                }
            })
            binding.moreChannelsLayout.setOnClickListener { view -> onMoreClick(adapter, this, view) }
            binding.titleLayout.setOnClickListener { view -> onChannelClick(adapter, this, view) }
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.trendingCollectionList.layoutManager = layoutManager
            binding.trendingCollectionList.adapter = collectionAdapter
            // Remove-then-add keeps exactly one spacing decoration on each rebind, so gaps do not
            // widen.
            binding.trendingCollectionList.removeItemDecoration(collectionSpacing)
            binding.trendingCollectionList.addItemDecoration(collectionSpacing)
            binding.trendingCollectionList.setHasFixedSize(true)
            // Keeps up to 40 off-screen collection item views attached instead of rebinding them.
            binding.trendingCollectionList.setItemViewCacheSize(40)
            binding.trendingCollectionList.setDrawingCacheEnabled(true)
            binding.trendingCollectionList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            binding.trendingCollectionList.removeOnItemTouchListener(collectionTouchListener)
            binding.trendingCollectionList.addOnItemTouchListener(collectionTouchListener)
            binding.channelLoadingAnimation.setVisibility(View.VISIBLE)
            binding.titleCard.setVisibility(View.VISIBLE)
            val usersLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.trendingUserList.layoutManager = usersLayoutManager
            binding.trendingUserList.adapter = usersAdapter
            binding.trendingUserList.removeOnItemTouchListener(usersTouchListener)
            binding.trendingUserList.addOnItemTouchListener(usersTouchListener)
            binding.trendingUserList.removeItemDecoration(usersSpacing)
            binding.trendingUserList.addItemDecoration(usersSpacing)
            binding.trendingUserList.setHasFixedSize(true)
            // Requests from an earlier bind are cancelled first, so only the calls started below
            // remain active for this holder.
            collectionCall?.let {
                if (!it.isCanceled) {
                    it.cancel()
                }
            }
            usersCall?.let {
                if (!it.isCanceled) {
                    it.cancel()
                }
            }
            val channel = adapter.viewModel.selectedChannel
            binding.trendingChannelTitle.text = channel.channelName
            // TextUtils.isEmpty is true for both null and "", and either case falls back to a
            // random rectangle drawable.
            if (!TextUtils.isEmpty(channel.channelThumbnail)) {
                binding.trendingChannelImage.setImageURI(Uri.parse(channel.channelThumbnail))
            } else {
                binding.trendingChannelImage.setImageDrawable(AppUtils.getRandomRectangleBackground(context))
            }
            // The loading animation shown earlier in this same call is hidden again here,
            // synchronously, before the lists are filled.
            binding.channelLoadingAnimation.setVisibility(View.GONE)
            binding.channelInfoLayout.setVisibility(View.VISIBLE)
            binding.trendingCollectionList.setVisibility(View.VISIBLE)
            binding.trendingUserList.setVisibility(View.VISIBLE)
            // Removes every scroll listener on both lists, including those from previous binds,
            // before new ones are added below.
            binding.trendingCollectionList.clearOnScrollListeners()
            binding.trendingUserList.clearOnScrollListeners()
            // With a null channel id, neither list is filled or requested and no scroll listeners
            // are attached.
            channel.id?.let { channelId ->
                if (adapter.viewModel.selectedChannel.channelCollectionList.isNullOrEmpty()) {
                    collectionCall = adapter.viewModel.loadChannelCollections(channelId, 1, limit, this)
                } else {
                    collectionAdapter.setCollections(channel.channelCollectionList)
                }
                if (adapter.viewModel.selectedChannel.channelUsersList.isNullOrEmpty()) {
                    usersCall = adapter.viewModel.loadChannelUsers(channelId, 1, limit, this)
                } else {
                    usersAdapter.setUserList(channel.channelUsersList)
                }
                // A drag start reports the position through onBindViewHolder, and settling to idle
                // reports it through onItemStateChanged with true. The settling state is ignored.
                binding.trendingCollectionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> adapter.listener.onBindViewHolder(this@ChannelViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition())

                            RecyclerView.SCROLL_STATE_IDLE -> adapter.listener.onItemStateChanged(this@ChannelViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition(), true)
                        }
                    }
                })
                binding.trendingUserList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // Despite its name, last holds the first visible position, so the check
                        // compares the items after the visible window with the first visible index
                        // plus preloadCount.
                        val visibleItems = binding.trendingUserList.childCount
                        val total = usersLayoutManager.itemCount
                        val last = usersLayoutManager.findFirstVisibleItemPosition()

                        // Load the next page of channel users when scrolled near the end
                        if (
                            !loadingMore &&
                            total - visibleItems <= last + preloadCount
                        ) {
                            // Paging needs a known response with data. At currentPage 2 of
                            // lastPage 3, page 3 is requested, and at 3 of 3 nothing happens.
                            if (channel.id != null && channel.channelUsersListResponse != null && channel.channelUsersListResponse.data != null && channel.channelUsersListResponse.data.currentPage < channel.channelUsersListResponse.data.lastPage) {
                                loadingMore = true
                                viewModel.loadChannelUsers(channel.id, channel.channelUsersListResponse.data.currentPage + 1, limit, this@ChannelViewHolder)
                            }
                        }
                    }
                })
            }
        }

        /**
         * After a load succeeds, the listener is asked to refresh first and then given the first
         * fully visible collection position.
         */
        override fun onSuccess() {
            val layoutManager = binding.trendingCollectionList.layoutManager as LinearLayoutManager
            listener.onRefreshRequested()
            listener.onBindViewHolder(this@ChannelViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition())
        }

        /**
         * On failure, waits one second and then reports the current collection position as a state
         * change. postDelayed runs the report on the list view's thread.
         */
        override fun onFailure3() {
            binding.trendingCollectionList.postDelayed({
                resumeScroll(this, this@TrendingChannelAdapter2)
            }, 1000)
        }
    }

    /**
     * Observes touches on a strip only to toggle the view model's loading flag; it never takes
     * over the gesture.
     */
    inner class ChannelTouchListener(context: Context) : RecyclerView.OnItemTouchListener {

        private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {}
        })

        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
        }
        /**
         * Always returns false, so every event still reaches the list and its items. The switch
         * only updates the loading flag.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
           Logger.log(TAG, "action ${event.action}")
               when(event.action) {
                   MotionEvent.ACTION_UP -> {
                       // Lifting the finger sets the loading flag to true.
                       viewModel.setLoading(true)
                   }
                   MotionEvent.ACTION_DOWN,
                   MotionEvent.ACTION_MOVE -> {
                       // A press or drag sets the loading flag to false.
                       viewModel.setLoading(false)
                   }
                   MotionEvent.ACTION_CANCEL -> {
                       // A cancelled gesture sets the flag to false, then a coroutine on the
                       // Default dispatcher sets it back to true after 500 ms.
                       viewModel.setLoading(false)
                       CoroutineScope(Dispatchers.Default).launch {
                           delay( 500)
                           viewModel.setLoading(true)
                       }
                   }

               }
           return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
