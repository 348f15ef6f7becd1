/*
 * Shows at most four trending hashtags as cards, each holding a horizontal strip of that tag's
 * recent videos, and passes touch, scroll and load events from each strip to the RecyclerCallback
 * given at construction. setItems fills trendingItems and rebinds. bind on each HashtagViewHolder
 * sets up the card, wires a new HashTagPopularVideoAdapter into the inner list, and then either
 * binds the videos already stored on the item or calls callSearchHashTagLatestVideo. That method
 * sends an encrypted request and decrypts the reply, drops repeated collection videos, stores the
 * result back on the item and hands it to the inner adapter. It retries when the body is empty and
 * refreshes the token on a 403. A Lottie placeholder covers the card's info while loading; the
 * callback's failure and empty-result paths hide it too, while a pending retry or token refresh
 * leaves it showing.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import app.analytics.DiscoverAnalytics
import app.api.ApiManager
import app.callback.RecyclerCallback
import app.callback.ShowHideCallback
import app.callback.SuccessFailureCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.TrendingChallengeItemBinding
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.HashTagsDetailActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.LatestVideoHashTagRequest
import `in`.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse
import `in`.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds only the first four entries of its own copy of the trending list. The context starts
 * activities and is cast to MainActivity in the click handlers, so those handlers need the adapter
 * to be built with a MainActivity.
 */
class DiscoverHashtagAdapter(
    val context: Context,
    val listener: RecyclerCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val logTag = "DiscoverHashtagAdapter"
    /**
     * Supplies deviceId, which goes into each request as userCode and into the analytics events,
     * and the region used when the token is refreshed.
     */
    var prefs: Prefs = Prefs(context)
    /**
     * Public and mutable. bindItem reads it by index, so its content is meant to change through
     * setItems, clearData or clearItems, which also notify the RecyclerView.
     */
    var trendingItems: ArrayList<WhatsTrendingResponse.DataBean> = ArrayList()
    /**
     * Read only when the card at position 0 is bound, which shows it in the section heading.
     */
    private var headerTitle: String = ""
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }


    /**
     * When called from onBindViewHolder, position stays below getItemCount, which never exceeds
     * trendingItems.size, so the index is inside the list.
     */
    fun bindItem(holder: HashtagViewHolder, position: Int) {
        holder.bind(trendingItems[position], position)
    }

    /**
     * Every row uses the same TrendingChallengeItemBinding layout. Attaching to parent is left to
     * the RecyclerView, as it requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = TrendingChallengeItemBinding.inflate(layoutInflater, parent, false)
        return HashtagViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only creates HashtagViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as HashtagViewHolder, position)
    }

    /**
     * Copies the entries into trendingItems, so later changes to the passed list are not seen. An
     * empty list leaves the adapter with no rows.
     */
    fun setItems(whatsTrendingResponse: List<WhatsTrendingResponse.DataBean>) {
        trendingItems.clear()
        trendingItems.addAll(whatsTrendingResponse)
        notifyDataSetChanged()
    }

    /**
     * Same effect as clearItems, but without the try block around it.
     */
    fun clearData() {
        trendingItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so a new title appears only on the next bind of position 0.
     */
    fun setHeaderTitle(name: String) {
        headerTitle = name
    }

    /**
     * Caps the rows at four: with 7 trending items only the first 4 are bound, and with 2 items
     * both are.
     */
    override fun getItemCount(): Int {
        return if (trendingItems.size < 4) trendingItems.size else 4
    }

    /**
     * Each holder creates one touch listener and one scroll listener and registers them again on
     * every bind. It also implements SuccessFailureCallback and is passed as this to the inner
     * video adapter.
     */
    inner class HashtagViewHolder(val binding: TrendingChallengeItemBinding) :
        RecyclerView.ViewHolder(binding.root) , SuccessFailureCallback {
        /**
         * Replaced by a new instance on every bind. A request started during a bind keeps the
         * instance it was given and binds its result into that one.
         */
        lateinit var searchHashTagVideoAdapter: HashTagPopularVideoAdapter
        /**
         * Maps gestures on the inner list to listener.onSelectionToggled: a finger down or a move
         * gives false, lifting gives true, and a cancel gives false and then true 500 ms later.
         * Returning false means the listener only observes, and the inner list's children still
         * receive every event.
         */
        private val touchListener = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_UP) {
                    listener.onSelectionToggled(true)
                } else if (e.action == MotionEvent.ACTION_MOVE || e.action == MotionEvent.ACTION_DOWN) {
                    listener.onSelectionToggled(false)

                } else if (e.action == MotionEvent.ACTION_CANCEL) {
                    listener.onSelectionToggled(false)

                    // A new scope is made for each cancel, so two cancels within 500 ms each post
                    // their own delayed true on the main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(500)
                        listener.onSelectionToggled(true)
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
        /**
         * Reports the first fully visible video of the inner list. When the list comes to rest it
         * calls onItemStateChanged with true, and when a drag starts it calls
         * listener.onBindViewHolder; settling is ignored. findFirstCompletelyVisibleItemPosition
         * gives RecyclerView.NO_POSITION (-1) when no item is fully on screen, and that value is
         * passed on unchanged.
         */
        private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The cast holds because bind installs a LinearLayoutManager on the inner list
                // before it adds this listener.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        Logger.logInfo("findFirstCompletelyVisibleItemPosition", layoutManager.findFirstCompletelyVisibleItemPosition().toString())
                        listener.onItemStateChanged(this@HashtagViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition(), true)

                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // Called when the RecyclerView is settling after a scroll
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Called when the RecyclerView is being dragged or scrolled
                        listener.onBindViewHolder(this@HashtagViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition())
                    }
                }
            }
        }

        /**
         * Resets each view that an earlier binding of this reused holder may have changed, then
         * fills in item. An exception anywhere in the method is logged, and the card stays in
         * whatever state it had reached.
         */
        fun bind(item: WhatsTrendingResponse.DataBean, position: Int) {
            try {
                Logger.logDebug(logTag, "onBindViewHolder position: trending_hashtag_1$position")
                // Only the first card carries the section heading. The others use GONE so the
                // heading takes no space.
                if (position == 0) {
                    binding.headingLayout.visibility = View.VISIBLE
                    binding.headingText.text = headerTitle
                } else {
                    binding.headingLayout.visibility = View.GONE
                }
                // The placeholder is shown and the info hidden until the inner list has content or
                // the request gives up. INVISIBLE keeps the info's space in the layout.
                binding.placeholderLottie.visibility = View.VISIBLE
                binding.hashtagInfoLayout.visibility = View.INVISIBLE

                try {
                    // The wildcard key path matches every layer of the animation, so the whole
                    // placeholder is tinted with secondary_background. A failure here is logged
                    // and binding goes on.
                    val keyPath = KeyPath("**")
                    binding.placeholderLottie.addValueCallback(keyPath, LottieProperty.COLOR_FILTER) {
                        PorterDuffColorFilter(
                            context.resources.getColor(R.color.secondary_background),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                } catch (e: Exception) {
                    Logger.logError(logTag, e)
                }

                // Enabled on each bind because the click handlers disable the card while they
                // start an activity.
                binding.cardView.isEnabled = true

                binding.postCountLayout.visibility = View.INVISIBLE
                val hashTagName = item.hashTagName
                binding.challengeTitle.text = hashTagName
                // A null or empty thumbnailURL shows the default image layout in place of the
                // image view.
                if (!TextUtils.isEmpty(item.thumbnailURL)) {
                    val uri: Uri = Uri.parse(item.thumbnailURL)
                    binding.challengeImage.setImageURI(uri)
                    binding.defaultImageLayout.visibility = View.GONE
                    binding.challengeImage.visibility = View.VISIBLE
                } else {
                    binding.defaultImageLayout.visibility = View.VISIBLE
                    binding.challengeImage.visibility = View.GONE
                }

                // Falls back to the trending string when challengeType is null or empty.
                val challengeLabel = if (!TextUtils.isEmpty(item.challengeType)) {
                    item.challengeType
                } else
                    context.getString(R.string.trending)

                binding.challengeName.text = challengeLabel
                binding.challengeName.visibility = View.GONE

                // Picks the action by the prefix of clickActionType, ignoring case. A value
                // starting with web opens the web view on reDirectionalUrl, and one starting with
                // hashtag opens the hashtag detail screen. Any other value does nothing.
                binding.cardView.setOnClickListener {
                    if (item.clickActionType.startsWith("web", true)) {
                        // Exceptions in this branch, including one from the cast to MainActivity,
                        // are logged rather than thrown.
                        try {
                            binding.cardView.isEnabled = false
                            val i = Intent(context, VIWebViewActivity::class.java)
                            i.putExtra(VIWebViewActivity.URL_EXTRA, item.reDirectionalUrl)
                            context.startActivity(i)
                            (context as MainActivity).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            binding.cardView.isEnabled = true
                        } catch (e: Exception) {
                            Logger.logError(logTag, "onMenuItemClick: FAQs  ", e)
                        }
                    } else if (item.clickActionType.startsWith("hashtag", true)) {
                        // Started for a result with request code 15, so the outcome comes back to
                        // MainActivity. Unlike the web branch, this branch has no try block around
                        // the cast.
                        binding.cardView.isEnabled = false
                        val intent = Intent(context, HashTagsDetailActivity::class.java)
                        intent.putExtra("sourceScreen", "Search")
                        intent.putExtra("tag_image", item.thumbnailURL)
                        val tagCount = item.usedCount
                        // An abbreviated count always reads posts. Otherwise a count that
                        // parseIntSafe turns into 1 or less reads post, and anything larger reads
                        // posts.
                        val tagLabel = context.getString(if (AppUtils.isAbbreviatedCount(tagCount)) R.string.posts else if (AppUtils.parseIntSafe(tagCount) <= 1) R.string.post else R.string.posts)
                        intent.putExtra("tag_post_count", "$tagCount $tagLabel")
                        intent.putExtra("tag_name", item.hashTagName)
                        intent.putExtra("tag_description", item.hashTagName)
                        (context as MainActivity).startActivityForResult(intent, 15)
                        context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        DiscoverAnalytics.hashtagClick(context, prefs.deviceId,
                            item.hashTagName, item.challengeType, "Discover Screen")
                        binding.cardView.isEnabled = true
                    }
                }

                // A new horizontal LinearLayoutManager is set on each bind. The scroll listener,
                // onSuccess and restoreScrollPosition all cast to LinearLayoutManager and depend
                // on it.
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding.videoRecyclerView.setLayoutManager(linearLayoutManager)
                // Removing before adding keeps a single registration, however often the holder is
                // rebound.
                binding.videoRecyclerView.removeOnItemTouchListener(touchListener)
                binding.videoRecyclerView.addOnItemTouchListener(touchListener)

                // On a video tap, the strip's whole list is copied into ContentCache along with
                // the item's stored response, and only then is the player started with the tapped
                // index. The analytics call afterwards reads the tapped entry as ContentListBean;
                // any exception there is logged after the player has already been started.
                searchHashTagVideoAdapter = HashTagPopularVideoAdapter(this, context) { selectedContentList, dataBean, selectedPosition, _ ->
                    try {
                        val pagedContents = ArrayList(selectedContentList)
                        ContentCache.getInstance().setPagedContents(pagedContents)
                        ContentCache.getInstance().setLatestHashTags(dataBean.latestVideoHashTagResponse)

                        val intentList = Intent(context, ProfileVideoPlayerActivity::class.java)
                        intentList.putExtra("video_select_position", selectedPosition)
                        intentList.putExtra("user_player_view_type", "LatestHashTagVideoSearch")
                        intentList.putExtra("user_player_hash_tag", dataBean.hashTagName)
                        context.startActivity(intentList)

                        DiscoverAnalytics.watchVideoClick(context, prefs.deviceId,
                            "hashTag", (selectedContentList[selectedPosition] as ContentListBean).userCode, " ", (selectedContentList[selectedPosition] as ContentListBean).isPremium,
                            (selectedContentList[selectedPosition] as ContentListBean).userTag,
                            dataBean.challengeType, dataBean.hashTagName, "Discover Screen")
                    } catch (e: Exception) {
                        Logger.logError(logTag, e)
                    }
                }

                binding.videoRecyclerView.adapter = searchHashTagVideoAdapter
                // Added only when the list has no decoration yet, so rebinding does not stack the
                // dp5 spacing.
                if (binding.videoRecyclerView.itemDecorationCount == 0) {
                    binding.videoRecyclerView.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
                }
                // Uses the same remove-then-add rule as the touch listener.
                binding.videoRecyclerView.removeOnScrollListener(scrollListener)
                binding.videoRecyclerView.addOnScrollListener(scrollListener)
                binding.videoRecyclerView.setHasFixedSize(true)
                // The post count is shown only when isVisibleCount equals 1. Its label follows the
                // same post or posts rule as the hashtag click handler.
                if (item.isVisibleCount == 1) {
                    binding.postCountLayout.visibility = View.VISIBLE
                    val tagCount = item.usedCount
                    val tagLabel = context.getString(if (AppUtils.isAbbreviatedCount(tagCount)) R.string.posts else if (AppUtils.parseIntSafe(tagCount) <= 1) R.string.post else R.string.posts)

                    val tagCountLabel = "$tagCount $tagLabel"
                    if (!TextUtils.isEmpty(tagCountLabel)) {
                        binding.postCount.text = tagCountLabel
                    }
                } else {
                    binding.postCountLayout.visibility = View.INVISIBLE
                }
                // A non-null contentList, such as one stored by an earlier successful request for
                // this item, is bound at once with no network call. Otherwise page 1 is fetched,
                // starting at retryCount 1.
                if (item.contentList != null) {
                    Logger.logDebug(
                        logTag,
                        "callSearchHashTagLatestVideoHashTag empty$position"
                    )
                    searchHashTagVideoAdapter.bindData(item.contentList, item)
                    binding.placeholderLottie.visibility = View.GONE
                    binding.hashtagInfoLayout.visibility = View.VISIBLE
                    Logger.logDebug(
                        logTag,
                        "callSearchHashTagLatestVideoHashTag"
                    )
                } else {
                    Logger.logDebug(
                        logTag,
                        "callSearchHashTagLatestVideoHashTag$position"
                    )
                    callSearchHashTagLatestVideo(
                        item.hashTagName, 1, position, this,
                        searchHashTagVideoAdapter, item, 1
                    )
                }
            } catch (e: Exception) {
                Logger.logError(logTag, e)
            }

        }

        /**
         * Reports the strip's first fully visible video through listener.onBindViewHolder, the
         * same call that is made when a drag starts.
         */
        override fun onSuccess() {

            val layoutManager = binding.videoRecyclerView.layoutManager as LinearLayoutManager
            listener.onBindViewHolder(this@HashtagViewHolder, layoutManager.findFirstCompletelyVisibleItemPosition())
        }

        /**
         * Posts the report on the inner list with a 1000 ms delay instead of making it at once.
         */
        override fun onFailure3() {
            binding.videoRecyclerView.postDelayed({ restoreScrollPosition(this) }, 1000)
        }
        /**
         * Reports through onItemStateChanged with true, the same call that is made when the list
         * comes to rest.
         */
        private fun restoreScrollPosition(holder: HashtagViewHolder) {

            val layoutManager = holder.binding.videoRecyclerView.layoutManager as LinearLayoutManager
            listener.onItemStateChanged(holder, layoutManager.findFirstCompletelyVisibleItemPosition(), true)

        }
    }

    /**
     * Fetches one page of videos for hashTagName and fills the given holder and inner adapter.
     * retryCount counts the requests made so far, and both a null body and a 403 reply use one up.
     * Traced from 1 with null bodies only: requests are sent at 1, 2, 3 and 4, and at 4 the test 4
     * < 4 fails. So at most four requests are sent before the placeholder is hidden.
     */
    fun callSearchHashTagLatestVideo(
        hashTagName: String?,
        page: Int,
        position: Int,
        searchLatestHashTagVideoAdapter: HashtagViewHolder,
        searchHashTagVideoAdapter: HashTagPopularVideoAdapter,
        item: WhatsTrendingResponse.DataBean?,
        retryCount: Int
    ) {
        try {
            // The request carries the tag, the page, deviceId as userCode, and the locale built by
            // ApiCallManager.
            val latestVideoHashTagRequest = LatestVideoHashTagRequest()
            latestVideoHashTagRequest.tag = hashTagName
            latestVideoHashTagRequest.page = page
            latestVideoHashTagRequest.userCode = prefs.deviceId
            latestVideoHashTagRequest.locale = ApiCallManager.createLocaleBean()
            var encryptedJsonRequest = EncryptedJsonRequest()
            val gson = Gson()
            // The request is turned into JSON by Gson, encrypted by AppUtils.getEncryptedBody and
            // read back as an EncryptedJsonRequest. If encryption returns null or a JSONException
            // is thrown, the empty EncryptedJsonRequest created above is sent.
            try {
                val encryptedRequestBody = AppUtils.getEncryptedBody(
                    context, JSONObject(Gson().toJson(latestVideoHashTagRequest)), JetEncryptor.getInstance()
                )
                if (encryptedRequestBody != null) {
                    encryptedJsonRequest = gson.fromJson(
                        encryptedRequestBody.toString(),
                        EncryptedJsonRequest::class.java
                    )
                }
            } catch (e: JSONException) {
                Logger.logError(
                    logTag,
                    "callSearchHashTagLatestVideoHashTag: ",
                    e
                )
            }
            // Sent with a bearer token from AppUtils.getBearerToken. enqueue runs the call in the
            // background, and by Retrofit's Android default the callbacks arrive on the main
            // thread, where the views below are changed.
            val call: Call<WakauEncryptedResponse> =
                ApiManager.getApiService(context).getLatestVideoHashTag(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    encryptedJsonRequest
                )
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse>,
                    response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        val baseResponse = response.body()
                        // A missing body is retried at once, with no delay, while retryCount is
                        // below 4. After that the placeholder is removed and the info is shown
                        // without binding any videos.
                        if (baseResponse == null) {
                            if (retryCount < 4) {
                                callSearchHashTagLatestVideo(
                                    hashTagName,
                                    page,
                                    position,
                                    searchLatestHashTagVideoAdapter,
                                    searchHashTagVideoAdapter,
                                    item,
                                    retryCount + 1
                                )
                                return
                            } else {
                                searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                    View.GONE
                                searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                    View.VISIBLE
                                return
                            }
                        } else {
                            // The body's data field holds the encrypted payload. It is decrypted
                            // with the API hash key from JetEncryptor and parsed by Gson into a
                            // LatestVideoHashTagResponse.
                            if (baseResponse.data != null) {
                                val encryptedDataFromServer = baseResponse.data
                                val data: String = CryptoUtils.decrypt(
                                    JetEncryptor.getInstance().apiHashKey, encryptedDataFromServer
                                )
                                val latestVideoHashTagResponse: LatestVideoHashTagResponse =
                                    Gson().fromJson(data, LatestVideoHashTagResponse::class.java)
                                Logger.logDebug(
                                    logTag,
                                    "getTrendingHashtagContent onResponse: $data"
                                )
                                // Success needs code 200 with non-null data and contentList; any
                                // other reply falls through to the branches below.
                                if (latestVideoHashTagResponse.code == 200
                                    && latestVideoHashTagResponse.data != null
                                    && latestVideoHashTagResponse.data.contentList != null
                                ) {
                                    // Keep only the first video of each collection
                                    val collectionIdList: MutableList<String> = ArrayList()
                                    // Collects each later entry of a collection already seen and
                                    // removes those entries afterwards. Entries whose
                                    // isCollectionEnable is not 1 are never collected. Example:
                                    // A(c1), B(c1), C(no collection), D(c2), E(c2) collects B and
                                    // E and leaves A, C, D.
                                    val contentListFiltered: MutableList<ContentListBean> = ArrayList()
                                    for (contentList in latestVideoHashTagResponse.data.contentList) {
                                        if (contentList.isCollectionEnable == 1) {
                                            if (collectionIdList.contains(contentList.collectionId)) {
                                                contentListFiltered.add(contentList)
                                            } else {
                                                collectionIdList.add(contentList.collectionId)
                                            }
                                        }
                                    }
                                    latestVideoHashTagResponse.data.contentList.removeAll(
                                        contentListFiltered
                                    )
                                    // The result is stored back on the item, so the next bind of
                                    // this position takes the contentList != null branch and makes
                                    // no request. It is stored on the item the request was made
                                    // for, even if the list was replaced meanwhile.
                                    item?.contentList =
                                        latestVideoHashTagResponse.data
                                    // The whole response is kept as well, and the video tap
                                    // handler puts it into ContentCache.
                                    item?.latestVideoHashTagResponse =
                                        latestVideoHashTagResponse
                                    // Binds into the adapter instance this request was started
                                    // with, then shows the holder's info in place of the
                                    // placeholder.
                                    searchHashTagVideoAdapter.bindData(latestVideoHashTagResponse.data,  item)
                                    searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                        View.GONE
                                    searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                        View.VISIBLE
                                    return
                                } else if (latestVideoHashTagResponse.code == 403 && retryCount < 4) {
                                    // On 403 the token is refreshed and the same request is
                                    // repeated from onHide with the next retryCount, so a
                                    // refresh counts as a retry. The placeholder stays
                                    // visible until then.
                                    ApiCallManager.getInstance(context)
                                        .refreshAuthToken(
                                            context,
                                            "com.jet.wakau",
                                            AppUtils.getAndroidId(context),
                                            prefs.getRegion(context),
                                            object : ShowHideCallback {
                                                // Nothing happens when the refresh starts; only
                                                // onHide sends the request again.
                                                override fun onShow() {
                                                }

                                                override fun onHide() {
                                                    callSearchHashTagLatestVideo(
                                                        hashTagName,
                                                        page,
                                                        position,
                                                        searchLatestHashTagVideoAdapter,
                                                        searchHashTagVideoAdapter,
                                                        item,
                                                        retryCount + 1
                                                    )
                                                }
                                            }
                                        )
                                } else if (latestVideoHashTagResponse.message != null) {
                                    // A reply with a message but no usable content ends the load:
                                    // the placeholder is hidden, the info is shown, and nothing is
                                    // bound.
                                    searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                        View.GONE
                                    searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                        View.VISIBLE
                                } else {
                                    if (context == null) {
                                        return
                                    }
                                    searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                        View.GONE
                                    searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                        View.VISIBLE
                                }
                            } else {
                                if (context == null) {
                                    return
                                }
                                // A reply whose envelope has no data ends the load in the same
                                // way.
                                searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                    View.GONE
                                searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                    View.VISIBLE
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // A decryption or parsing exception also ends the load with the
                        // placeholder hidden. The exception itself is not logged.
                        if (context != null) {
                            searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                                View.GONE
                            searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                                View.VISIBLE
                        }
                    }
                }

                // A network failure is not retried; it only ends the load.
                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    searchLatestHashTagVideoAdapter.binding.placeholderLottie.visibility =
                        View.GONE
                    searchLatestHashTagVideoAdapter.binding.hashtagInfoLayout.visibility =
                        View.VISIBLE
                }
            })
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     * Same effect as clearData, but any exception from clearing or notifying is swallowed.
     */
    fun clearItems() {
        try {
            trendingItems.clear()
            notifyDataSetChanged()

        } catch (e: Exception) {

        }
    }
}
