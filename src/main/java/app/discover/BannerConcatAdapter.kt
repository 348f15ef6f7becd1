/*
 * Shows a swipeable banner carousel as a single row of a RecyclerView: the outer adapter always
 * reports one item, and its holder drives a ViewPager2 whose pages come from a
 * TrendingBannerAdapter. On the first bind the shared items list is empty, so fetchBanners loads
 * and shuffles banners, builds the carousel and calls notifyDataSetChanged. That call rebinds the
 * holder and runs setupBanner a second time, so setupBanner removes the listener and callback from
 * the earlier setup before adding new ones.
 */
package app.discover

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapters.TrendingBannerAdapter
import app.callback.ActionCallback
import app.callback.RecyclerCallback
import app.callback.TrendingBannerCallback
import app.databinding.DiscoverBannerBinding
import app.util.Logger
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse
import kotlin.math.abs

class BannerConcatAdapter(
    private val context: Context,
    val listener: RecyclerCallback
) : RecyclerView.Adapter<BannerConcatAdapter.BannerViewHolder>() {

    /**
     * Banner data shared by the outer adapter and its holder: fetchBanners fills it, setupBanner
     * hands it to the page adapter, and the idle-scroll jump and advancePage use its size as their
     * bound.
     */
    val items = ArrayList<TrendingBannerResponse.DataBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = DiscoverBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }
    fun fetchBanners(holder:BannerViewHolder){
        try {
            // A null response leaves the list empty, and an error builds no carousel at all. Only
            // a non-empty result calls notifyDataSetChanged, so an empty reply doesn't cause
            // another bind and another fetch.
            ApiCallManager.getInstance(context).fetchTrendingBanners("1",
                object : TrendingBannerCallback {
                    override fun onBannersLoaded(response: TrendingBannerResponse?) {
                        items.clear()
                        if (response!=null) {
                            items.addAll(response.data)
                            items.shuffle()
                        }
                        holder.setupBanner()
                        if (items.isNotEmpty()) notifyDataSetChanged() // update UI
                    }
                    override fun onBannersError(message: String) {}
                })
        }catch (e:Exception) { Logger.logException("DiscoverViewModel", e) }
    }

    fun bindHolder(holder: BannerViewHolder,i:Int){
        // Fetches only while the list is empty; once banners are loaded, each rebind just rebuilds
        // the carousel from the list already held.
        if (items.isEmpty()){ fetchBanners(holder) } else { holder.setupBanner() }
    }
    override fun onBindViewHolder(holder: BannerViewHolder,i:Int) { bindHolder(holder, i) }
    override fun getItemCount():Int = 1
    override fun getItemViewType(position: Int): Int =  BANNER_VIEW_TYPE
    fun refresh(){ listener.onRefreshRequested() }
    fun runOnListener(runnableInterface: Runnable, bool: Boolean){ listener.postRunnable(runnableInterface, bool) }

    inner class BannerViewHolder(val binding: DiscoverBannerBinding) :
        RecyclerView.ViewHolder(binding.root), ActionCallback {

        /**
         * Page count read from the carousel adapter at setup, not from items; the wrap-around
         * checks compare against it.
         */
        private var itemCount = 0
        private lateinit var recyclerView: RecyclerView
        private lateinit var layoutManager: LinearLayoutManager
        /**
         * Kept so that a later setupBanner can unregister the previous listener and callback
         * before it registers new ones.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null
        private var pageCallback: ViewPager2.OnPageChangeCallback? = null

        fun setupBanner() {
            val bannerAdapter:TrendingBannerAdapter
            try {
                // If building the page adapter or configuring the pager throws, setup stops here,
                // so no listeners are attached to a carousel without an adapter.
                bannerAdapter = TrendingBannerAdapter(this@BannerConcatAdapter,binding.root.context, this)
                bannerAdapter.setBanners(items)
                // With clipping off and three pages kept off-screen, neighbouring pages are laid
                // out and drawn beside the current one.
                binding.bannerCarousel.apply {
                    clipChildren = false
                    clipToPadding = false
                    offscreenPageLimit = 3
                }
                val recyclerView = binding.bannerCarousel.getChildAt(0) as RecyclerView
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                binding.bannerCarousel.adapter = bannerAdapter
            }catch (e:Exception){ Logger.logException("BannerConcatAdapter", e); return }
            try {
                // ViewPager2 lays its pages out in an inner RecyclerView at child 0; it and its
                // layout manager go into fields because the listener reads them on every scroll.
                recyclerView = binding.bannerCarousel.getChildAt(0) as RecyclerView
                layoutManager = recyclerView.layoutManager as LinearLayoutManager
                itemCount = binding.bannerCarousel.adapter?.itemCount ?: 0
                scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // When scrolling settles with the last banner fully visible (index
                        // items.size - 1), the pager returns to page 1.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                                if (position == items.size - 1) {
                                    binding.bannerCarousel.setCurrentItem(1)
                                }
                            }catch (e:Exception){}
                        }
                    }
                    // jumps between the ends of the list so the carousel wraps around
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        // With itemCount 6, reaching position 5 while moving right jumps to 1, and
                        // reaching position 0 while moving left jumps to 4; the dx sign stops a
                        // jump when the user scrolls away from an end.
                        if (lastVisiblePosition == itemCount - 1 && dx > 0) {
                            recyclerView.scrollToPosition(1)
                        } else if (firstVisiblePosition == 0 && dx < 0) {
                            recyclerView.scrollToPosition(itemCount - 2)
                        }
                    }
                }.also { scrollListener = it })
            } catch (e: Exception){ Logger.logException("BannerConcatAdapter", e) }
            try {
                binding.bannerCarousel.setCurrentItem(1)
                val compositePageTransformer = CompositePageTransformer()
                // 20 dp converted with the system display density; at density 2.0 the gap between
                // pages is 40 px.
                val margin = (20 * Resources.getSystem().displayMetrics.density).toInt()
                compositePageTransformer.addTransformer(MarginPageTransformer(margin))
                compositePageTransformer.addTransformer { page, position -> transformPage(page, position) }
                binding.bannerCarousel.setPageTransformer(compositePageTransformer)
                pageCallback?.let { binding.bannerCarousel.unregisterOnPageChangeCallback(it) }
                binding.bannerCarousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // Once the pager settles, the current banner's thumbnail is loaded; if
                        // that page has no laid-out holder yet, the lookup returns null and
                        // nothing loads.
                        if(state == ViewPager2.SCROLL_STATE_IDLE) {
                            val recyclerView = binding.bannerCarousel.getChildAt(0) as RecyclerView
                            val viewHolder = recyclerView.findViewHolderForAdapterPosition(binding.bannerCarousel.currentItem)
                            if(viewHolder!=null) {
                                bannerAdapter.loadThumbnail(viewHolder as TrendingBannerAdapter.BannerViewHolder)
                            }
                        }
                    }
                }.also { pageCallback = it })
            }catch (e:Exception){ Logger.logException("BannerConcatAdapter", e) }
        }

        /**
         * Scales page height linearly with offset from the centre: offset 0 gives 1.0, ±0.5 gives
         * 0.9 and ±1 gives 0.8; width is left unchanged.
         */
        private fun transformPage(page: View, position: Float) {
            val minScale = 0.8f
            val maxScale = 1.0f
            val scale = maxScale - (abs(position) * (maxScale - minScale))
            page.scaleY = scale
        }

        /**
         * Moves on only while nextItem is below items.size: with 5 banners, page 3 advances to 4,
         * but from page 4 nextItem 5 stops it.
         */
        private fun advancePage(nextItem: Int) {
            try { if (nextItem < items.size) {
                binding.bannerCarousel.setCurrentItem(binding.bannerCarousel.currentItem + 1 )}
            } catch (e:Exception) { Logger.logException("BannerConcatAdapter",e) }
        }

        override fun onAction() { advancePage(binding.bannerCarousel.currentItem + 1) }
    }

    companion object {
        private const val BANNER_VIEW_TYPE = 5555
    }
}
