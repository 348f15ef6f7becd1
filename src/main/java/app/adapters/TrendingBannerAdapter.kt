/*
 * Shows promotional banners in a RecyclerView carousel, loads each banner image with Glide, and
 * turns a tap into navigation chosen by the banner's type, with click analytics. setBanners fills
 * bannerList, and onBindViewHolder binds each row's image and click handler from it. loadThumbnail
 * reloads a row's image and hands runnables to the optional host; when they run they call
 * requestRefresh, which forwards to the ActionCallback. For "content" banners the adapter is its
 * own ContentDetailCallback: fetchContentDetail answers through onContentDetailLoaded or
 * onContentDetailError. Most click routes cast context to MainActivity, so the adapter expects to
 * live inside that activity.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.analytics.DiscoverAnalytics
import app.callback.ActionCallback
import app.callback.ContentDetailCallback
import app.databinding.CarouselItemBinding
import app.discover.BannerConcatAdapter
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger

import `in`.weldalix.vi_tok.activity.HashTagsDetailActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListActivity
import `in`.weldalix.vi_tok.activity.UseSoundActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * host is nullable and every use of it goes through a safe call, so without it the adapter still
 * binds and clicks but never refreshes or schedules anything. listener only receives onAction
 * calls from requestRefresh.
 */
class TrendingBannerAdapter(val host: BannerConcatAdapter?,val context: Context,private val listener : ActionCallback) : RecyclerView.Adapter<TrendingBannerAdapter.BannerViewHolder>(),ContentDetailCallback {
    private val logTag = "TrendingBannerCarousalAdapter"
    /**
     * Backing list that setBanners rebuilds. Adapter positions index into it directly, including
     * the wrapped copies at both ends.
     */
    private val bannerList:ArrayList<TrendingBannerResponse.DataBean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }

    /**
     * The click lambda captures the bean for this bind, not a position read later. The image is
     * always loaded as a plain drawable here, even for gif banners, so animation only happens
     * through loadThumbnail. Any exception, such as an out-of-range index, is logged under the
     * "Glide" tag and the row stays unbound.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        try {
            val bean = bannerList[position]
            holder.binding.thumbnail.isEnabled = true
            // The adapter is passed in because onBannerClick lives in the companion object and has
            // no instance of its own.
            holder.binding.thumbnail.setOnClickListener { onBannerClick(bean,this) }

            Glide.with(context).asDrawable().load(bean.thumbnailURL).into(holder.binding.thumbnail)
        } catch (e: Exception) {
            Logger.logError("Glide", e.toString())
        }

    }

    override fun onViewAttachedToWindow(holder: BannerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition is -1 when the holder is not bound to this adapter, so the log
        // may show -1.
        Logger.logMessage("onViewAttachedToWindow", holder.bindingAdapterPosition.toString())
    }

    /**
     * host.refresh runs before the position is read. If bindingAdapterPosition is -1,
     * bannerList[-1] throws, and the catch at the end logs it, so nothing loads.
     */
    fun loadThumbnail(holder: BannerViewHolder) {
        host?.refresh()
        val position = holder.bindingAdapterPosition
        try {
            // The mediaType check is case-sensitive, unlike the type checks in onBannerClick,
            // which ignore case.
            if (bannerList[position].mediaType == "gif") {
                Glide.with(context).asGif().load(bannerList[position].thumbnailURL).listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        val gifDrawable = resource
                        // With a loop count of 1 the GIF plays once and then stops.
                        // GifRetryRunnable watches for that stop through isRunning.
                        gifDrawable?.setLoopCount(1)
                        // position is fixed at load time, so the retry runnable refers to that
                        // index even if the holder is later rebound. Returning false lets Glide
                        // still put the drawable into the view.
                        host?.listener?.postRunnable(GifRetryRunnable(gifDrawable, position), false)
                        return false
                    }
                }).into(holder.binding.thumbnail)
            } else {
                Glide.with(context).asDrawable().load(bannerList[position].thumbnailURL).into(holder.binding.thumbnail)
                // Asks for a refresh only when context is a MainActivity; with any other context
                // this runnable does nothing.
                val refreshRunnable: Runnable = object : Runnable {
                    override fun run() {
                        if (context is MainActivity) {
                            val activity: Activity = context
                            // runOnUiThread makes listener.onAction run on the main thread,
                            // whichever thread the host runs this runnable on.
                            activity.runOnUiThread { requestRefresh(position) }
                        }
                    }
                }
                host?.runOnListener(refreshRunnable,true)
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    /**
     * Polls a one-shot GIF: each run checks whether playback has ended and, if so, requests a
     * refresh. It then posts itself again on every run, whatever the check found.
     */
    inner class GifRetryRunnable(
        private val drawable: GifDrawable?,
        private val position: Int
    ) : Runnable {

        override fun run() {
            // drawable is never null here in practice, because it comes from the non-null resource
            // in onResourceReady. The !! throws if it is null.
            if (!drawable!!.isRunning && context is MainActivity) {
                val activity: Activity = context
                activity.runOnUiThread { requestRefresh(position) }
            }
            host?.listener?.postRunnable(this,false)
        }
    }

    companion object {
        /**
         * Chooses a destination by banner type, ignoring case, so "Web" matches "web". The
         * template, templateCategory, audio and web branches track the click inside their own try
         * and return early. Hashtag, content and profile fall through to the tracking call at the
         * end. Any other type returns without navigating or tracking.
         */
        private fun onBannerClick(bannerData: TrendingBannerResponse.DataBean,adapter: TrendingBannerAdapter) {
            if (bannerData.type.equals("template", true)) {
                try {
                    // Only the source screen is passed; the banner's link is not used for this
                    // type.
                    val intent = Intent(adapter.context, TemplateLandingActivity::class.java)
                    intent.putExtra("sourceScreen",  "Search")
                    (adapter.context as MainActivity).startActivityForResult(intent,
                        7
                    )
                    adapter.context.overridePendingTransition(
                        com.jet.wakau.R.anim.activity_in,
                        com.jet.wakau.R.anim.activity_out
                    )
                    adapter.trackBannerClick(adapter.context,bannerData._id,bannerData.name,bannerData.type)
                } catch (e: Exception) {
                    Logger.logError(adapter.logTag, e.toString())
                }
                return

            } else if (bannerData.type.equals("templateCategory", true)) {
                try {
                    val intent = Intent(adapter.context, TemplateListActivity::class.java)
                    intent.putExtra("sourceScreen", "Search")

                    // For a category banner, link carries the category id and the category name is
                    // left empty.
                    intent.putExtra("template_category_id", bannerData.link)
                    intent.putExtra("template_category_name", "")

                    (adapter.context as MainActivity).startActivityForResult(intent,
                        7
                    )
                    adapter.context.overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out)

                    adapter.trackBannerClick(adapter.context,bannerData._id,bannerData.name,bannerData.type)

                } catch (e: Exception) {
                    Logger.logException(adapter.logTag, e)
                }
                return

            } else if (bannerData.type.equals("audio", true)) {
                try {
                    val intent = Intent(adapter.context, UseSoundActivity::class.java)
                    // The model holds only the audio id, taken from link; path and title are empty
                    // strings.
                    val m = AudioVideoModel()
                    m.audioPath = ""
                    m.audioTitle = ""
                    m.stringAudioId = bannerData.link
                    intent.putExtra("audio_model", m)
                    intent.putExtra("sourceScreen", "Search")
                    adapter.context.startActivity(intent)
                    (adapter.context as MainActivity).overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out)

                    adapter.trackBannerClick(adapter.context,bannerData._id,bannerData.name,bannerData.type)
                } catch (e: Exception) {
                    Logger.logException(adapter.logTag, e)
                }
                return

            } else if (bannerData.type.equals("web", true)) {
                try {
                    val intent = Intent(adapter.context, VIWebViewActivity::class.java)
                    // For web banners, link is the URL that the web view opens.
                    intent.putExtra(VIWebViewActivity.URL_EXTRA, bannerData.link)
                    adapter.context.startActivity(intent)
                    (adapter.context as MainActivity).overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out)
                    adapter.trackBannerClick(adapter.context,bannerData._id,bannerData.name,bannerData.type)
                } catch (e: Exception) {
                    Logger.logErrorWithCause(adapter.logTag, "instantiateItem: ", e)
                }
                return
            } else if (bannerData.type.equals("hashtag", true)) {
                // This branch has no try, so an exception here, such as a failed MainActivity
                // cast, propagates to the click handler.
                val intent = Intent(adapter.context, HashTagsDetailActivity::class.java)
                intent.putExtra("sourceScreen", "Search")

                intent.putExtra("tag_image", bannerData.thumbnailURL)
                // The post count is a fixed "1 Post", and the description reuses the banner name.
                intent.putExtra("tag_post_count", "1 Post")
                intent.putExtra("tag_name", bannerData.name)
                intent.putExtra("tag_description", bannerData.name)
                (adapter.context as MainActivity).startActivityForResult(intent, 15)
                adapter.context.overridePendingTransition(
                    com.jet.wakau.R.anim.activity_in,
                    com.jet.wakau.R.anim.activity_out
                )
            } else if (bannerData.type.equals("content", true)) {
                // For content banners, link is the id to fetch. Navigation waits for
                // onContentDetailLoaded, but the click is tracked right away at the end of this
                // method, before the response arrives.
                val contentdeviceId = bannerData.link
                ApiCallManager.getInstance(adapter.context).fetchContentDetail(contentdeviceId,adapter)
            } else if (bannerData.type.equals("profile", true)) {
                val intent = Intent(adapter.context, UserProfileActivity::class.java)
                intent.putExtra("sourceScreen", "Search")
                // link is passed as the creator's user code.
                intent.putExtra("creator_user_code", bannerData.link)
                adapter.context.startActivity(intent)
                (adapter.context as MainActivity).overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out)
            }else{return}
            // Reached only by the hashtag, content and profile branches.
            adapter.trackBannerClick(adapter.context,bannerData._id,bannerData.name,bannerData.type)
        }
    }

    /**
     * Sends two events: a discover-banner click tagged with the device id from Prefs, then a
     * generic interaction event whose tracking id and type are the banner id and click type, with
     * most other fields empty. If the first call throws, the second is skipped, and the catch
     * hides the failure.
     */
    fun trackBannerClick(context: Context,bannerId:String,bannerName:String,clickType:String) {
        try {
            DiscoverAnalytics.discoverBannerClick(
                context,
                Prefs(context).getDeviceId(),
                bannerId,
                bannerName,
                clickType,
                "",
                "Discover Screen"
            )

            val module = "Interaction"
            val trackingId = bannerId
            val trackingType = clickType
            val labelId = ""
            val source = "SCR_Discover"
            val sourceType = "Banner_Click"
            val eventFeedback = ""
            val rating = ""
            val contentType = ""
            val zoneName = ""
            val authorId = ""
            val contentId = ""
            val authorName = ""
            val positionOrder = ""
            val messageId = ""

            val codeLabID = "131"
            AppUtils.sendAnalyticsEvent(
                context,
                module,
                trackingId,
                trackingType,
                labelId,
                source,
                sourceType,
                eventFeedback,
                rating,
                contentType,
                zoneName,
                authorId,
                contentId,
                authorName,
                positionOrder,
                messageId,
                codeLabID
            )
        } catch (exception: Exception) {
            // Analytics failures are ignored
        }
    }

    /**
     * Example: [A, B, C] becomes [C, A, B, C, A] (size 5), while [A, B] stays [A, B] and an empty
     * list leaves the carousel empty. notifyDataSetChanged rebinds every row, since positions
     * shift.
     */
    fun setBanners(list:List<TrendingBannerResponse.DataBean>){
        bannerList.clear()
        // Copies of the last and first banners are placed at both ends
        if (list.size>2) {
            bannerList.add(list[list.size - 1])
            bannerList.addAll(list)
            bannerList.add(list[0])
        }else{
            bannerList.addAll(list)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Includes the two wrap copies, so three banners give a count of 5.
        return bannerList.size
    }

    inner class BannerViewHolder(val binding: CarouselItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Success needs all three of: a non-null response, code 200 and a non-null contentList. The
     * single item is wrapped in a list and stored in ContentCache, and its _id goes into
     * AppConstants.pendingDeviceId, before the player opens. A null response, or 200 with no
     * contentList, falls to the generic message.
     */
    override fun onContentDetailLoaded(contentDetailResponse: ContentDetailResponse?) {
        try {
            val contentList: ContentListBean? = contentDetailResponse?.data?.contentList

            if (contentDetailResponse != null && contentDetailResponse.code == 200 && contentList != null) {
                val contentListBeans = ArrayList<ContentListBean>()
                contentListBeans.add(contentList)
                AppConstants.pendingDeviceId = contentList._id
                ContentCache.getInstance().setPagedContents(contentListBeans)
                val intent = Intent(context, ProfileVideoPlayerActivity::class.java)
                intent.putExtra("user_player_view_type", "SearchBannerPromotionView")
                intent.putExtra("user_player_user_code", contentList.userCode)
                context.startActivity(intent)
                (context as MainActivity).overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out)
            } else {
                val string: String =
                    if (contentDetailResponse != null && contentDetailResponse.code == 404) {
                        // 404 maps to the deleted-by-user message and 400 to not-available; every
                        // other code shows the generic error.
                        context.getString(com.jet.wakau.R.string.content_deleted_by_user)
                    } else if (contentDetailResponse != null && contentDetailResponse.code == 400) {
                        context.getString(com.jet.wakau.R.string.content_not_available)
                    } else {
                        context.getString(com.jet.wakau.R.string.some_thing_went_wrong)
                    }

                AppUtils.showToast(context, string)
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    override fun onContentDetailError() {
        // Called when the fetch itself fails; shows the same generic message as an unknown
        // response code.
        AppUtils.showToast(context, context.getString(com.jet.wakau.R.string.some_thing_went_wrong))
    }

    /**
     * Wraps listener.onAction so that an exception from the callback is logged instead of escaping
     * into the UI-thread block that called it.
     */
    private fun requestRefresh(position:Int){
        try {
            listener.onAction()
        }catch (exception: Exception){
            Logger.logException(logTag,exception)
        }
    }
}
