/*
 * Shows a vertical list of recommended creators. Each row has the creator's name, avatar, follower
 * line, follow button and a horizontal strip of that creator's videos. Creators are paged in as
 * soon as the adapter is built. Each row fetches its own video list when its item has none cached,
 * and stores the result back on the item so later binds reuse it. A follow or unfollow tap sends a
 * status request, and a success or already-following reply updates the item before bindUser
 * redraws the row. Scroll, touch and video-list events go to the RecyclerCallback, and a 403 on
 * either per-row call refreshes the auth token and repeats that call.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SearchRecommendedAdapter
import app.analytics.DiscoverAnalytics
import app.api.ApiManager
import app.callback.RecyclerCallback
import app.callback.SearchUserCallback
import app.callback.ShowHideCallback
import app.callback.SuccessFailureCallback
import app.collection.sheet.SpacingItemDecoration
import app.databinding.SearchRecommendedUserItemBinding
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.ContentByUserCodeRequest
import `in`.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse.DataBean.UserListBean
import `in`.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse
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
 * Row data lives in the creatorList items and view state lives in each holder. The listener
 * receives every row's touch, scroll and video-list events, tagged with the holder they came from.
 */
class CreatorsConcatAdapter(val context: Context,
             val listener: RecyclerCallback) : RecyclerView.Adapter<CreatorsConcatAdapter.CreatorViewHolder>() {

    /**
     * loadCreators clears this list only for page 1 and appends later pages. loadContent and
     * updateFollow write fetched content, follow status and counts into its items, so a rebind
     * shows them.
     */
    val creatorList = ArrayList<UserListBean>()    //creator list
    /**
     * Built on first use. Its deviceId is compared with each creator's userCode to find the
     * viewer's own row, and is sent as the viewer's code in every request.
     */
    private val prefs: Prefs by lazy { Prefs(context) }
    /**
     * Text for the heading on row 0, set through setHeaderName and empty until then.
     */
    private var currentUserCode=""
    /**
     * Horizontal offset that each row's video strip is scrolled to before its first draw. All rows
     * share this one value.
     */
    private var scrollOffset: Int = 0
    companion object {
        /**
         * The single view type that getItemViewType returns for every position.
         */
        const val CREATOR_LAYOUT = 3333
    }

    init {
        // creatorList has just been created, so this test always passes and the first page is
        // always requested at construction, with no holder.
        if(creatorList.isEmpty())
        {
            loadCreators(null,1)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorViewHolder {
        // The row is inflated without being attached to parent, because RecyclerView attaches it
        // itself.
        val binding = SearchRecommendedUserItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CreatorViewHolder(binding)
    }

    override fun getItemCount(): Int = creatorList.size

    override fun getItemViewType(position: Int): Int {
        return CREATOR_LAYOUT

    }

    /**
     * Passes the shared offset down, with a setter that writes a new offset back into scrollOffset
     * so later binds start from it.
     */
    override fun onBindViewHolder(holder: CreatorViewHolder, position: Int) {
        holder.bindCreator(position,scrollOffset,
            { newOffset ->
                scrollOffset = newOffset })
    }

    /**
     * Only stores the text and notifies nothing, so row 0 shows it on its next bind.
     */
    fun setHeaderName(name: String) {
        currentUserCode = name
    }

    /**
     * Also serves as the SuccessFailureCallback of its row's video adapter, which reports through
     * onSuccess and onFailure3.
     */
    inner class CreatorViewHolder(val binding: SearchRecommendedUserItemBinding) : RecyclerView.ViewHolder(binding.root),
        SuccessFailureCallback {

        /**
         * Replaced on every bind. loadContent captures the value current at its call, so a late
         * reply fills only the adapter it was requested for.
         */
        var videoAdapter: SearchRecommendedAdapter? = null
        /**
         * Resets every part of the row, because a recycled holder may still show another creator.
         * The order is heading, name, video strip, placeholder, avatar, follower line, follow
         * buttons, cached or fetched content, click handlers and badge.
         */
        fun bindCreator(position: Int, initialOffset: Int, onScrolled: (Int) -> Unit) {
            val context = binding.root.context
            val item = creatorList[position]

            // Heading text
            if(position==0)
            {
                binding.headingLayout.visibility = View.VISIBLE
                binding.headingText.text = currentUserCode
            } else {
                binding.headingLayout.visibility = View.GONE
            }

            binding.userProfileName.text = item.name.trim()
            // Content row
            binding.recommendedUsersRecyclerView.apply {
                // A new layout manager and video adapter are set on each bind, so the strip starts
                // empty. setContentResponse fills it, from the item's cached content or after
                // loadContent returns.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                // The holder is passed as this adapter's callback, so the strip's success and
                // failure reach onSuccess and onFailure3 below.
                videoAdapter = SearchRecommendedAdapter(context, item.userCode, this@CreatorViewHolder)

                adapter = videoAdapter

                // Runs after layout, just before the next draw, so the offset moves items that
                // already exist.
                doOnPreDraw {
                    scrollBy(initialOffset, 0)
                }
                // Removing first means the one listener object is attached only once across
                // rebinds. Adding it twice would report each scroll state change twice.
                removeOnScrollListener(scrollListener)
                addOnScrollListener(scrollListener)
                // Reports touch state to the listener: off while a finger is down or moving, on
                // again at ACTION_UP. After ACTION_CANCEL it turns back on after 500 ms. Returning
                // false leaves the event to the child views. A recycled holder keeps the listener
                // and the spacing from its first bind.
                val firstBind = itemDecorationCount == 0
                if (firstBind) addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(
                        rv: RecyclerView,
                        e: MotionEvent
                    ): Boolean {
                        if (e.action == MotionEvent.ACTION_UP) {
                            listener.onSelectionToggled(true)
                        } else if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) {
                            listener.onSelectionToggled(false)
                        } else if (e.action == MotionEvent.ACTION_CANCEL) {
                            listener.onSelectionToggled(false)
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(500)
                                listener.onSelectionToggled(true)
                            }
                        }
                        return false
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                })

                // The decoration count is the first-bind marker used above, so this call must stay
                // inside the same check. Otherwise later binds would add the touch listener again.
                if (firstBind) addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
                setHasFixedSize(true)
            }
            // The placeholder shows until content is present. userInfoLayout is made invisible
            // rather than gone, so the row keeps its height.
            binding.placeholderAnimation.setVisibility(View.VISIBLE)
            binding.userInfoLayout.setVisibility(View.INVISIBLE)
            // Both layouts are enabled on each bind, whatever a previous click on this recycled
            // holder left.
            binding.userInfoLayout.setEnabled(true)
            binding.userParentLayout.setEnabled(true)
            try {
                // The "**" key path matches every layer of the animation, so the whole placeholder
                // is tinted with the secondary background color. If this throws, the error is only
                // logged.
                binding.placeholderAnimation.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    SimpleLottieValueCallback<ColorFilter> { createSecondaryFilter(context) })
            } catch (e: Exception) {
                Logger.error("CreatorsConcatAdapter", e)
            }
            // isEmpty covers both a null and an empty photo value. Without a photo, the initial
            // letter is shown over a random rounded background.
            if (!TextUtils.isEmpty(item.profilePhoto)) {
                binding.followerText.setVisibility(View.GONE)
                val followerImage = Uri.parse(item.profilePhoto)
                binding.followerImage.setImageURI(followerImage)
            } else {
                binding.followerText.setVisibility(View.VISIBLE)
                binding.followerImage.setImageDrawable(
                    AppUtils.getRandomRoundedBackground(
                        context
                    )
                )
            }
            // Set in both cases, but visible only when followerText is shown.
            binding.followerText.text = AppUtils.getInitial(item.name)
            binding.userProfileName.text = item.name.trim()
            val `val` = StringBuilder()
            // The plural label is used when the count is abbreviated or at least 2. Thanks to the
            // short-circuit, toInt runs only when isAbbreviatedCount is false. For example, "0" or
            // "1" gets the singular label and "2" the plural, giving user id text, userName, " |
            // ", count, label.
            if (AppUtils.isAbbreviatedCount(item.followersCount) || item.followersCount.toInt() >= 2) {
                `val`.append(context.getString(R.string.user_id_text))
                    .append(item.userName)
                    .append(" | ")
                    .append(item.followersCount).append(" ")
                    .append(context.getString(R.string.followers))
            } else {
                `val`.append(context.getString(R.string.user_id_text))
                    .append(item.userName)
                    .append(" | ")
                    .append(item.followersCount).append(" ")
                    .append(context.getString(R.string.follower))
            }
            binding.userName.setText(`val`.toString())
            // On the viewer's own row, where deviceId matches the creator's userCode ignoring
            // case, both follow controls are hidden.
            if (!prefs.deviceId.equals(item.userCode, ignoreCase = true)) {
                binding.userFollowButtonContainer.setVisibility(View.VISIBLE)
                binding.userFollowingButtonContainer.setVisibility(View.GONE)
                // isFollowUser 0 shows Follow, 1 shows the following container, and 2 shows Follow
                // back. Any other value hides all follow controls.
                if (item.isFollowUser == 0) {
                    //not_following
                    binding.userFollowButton.text = context.getString(R.string.follow)
                    binding.userFollowButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.white))
                } else if (item.isFollowUser == 1) {
                    binding.userFollowButton.text = context.getString(R.string.following)
                    binding.userFollowButtonContainer.setVisibility(View.GONE)
                    binding.userFollowingButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.followng_back)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                } else if (item.isFollowUser == 2) {
                    binding.userFollowButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                    binding.userFollowButton.text = context.getString(R.string.follow_back)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    binding.userFollowButtonContainer.setVisibility(View.GONE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                    binding.userFollowButton.setVisibility(View.GONE)
                }
            } else {
                binding.userFollowButtonContainer.setVisibility(View.GONE)
                binding.userFollowingButtonContainer.setVisibility(View.GONE)
            }
            // Cached content is used only when its inner list is non-empty. A null or empty list
            // sends a fresh page-1 request for this creator.
            if (item.contentList != null && item.getContentList().data.contentList != null && !item.getContentList().data.contentList.isEmpty()) {
                videoAdapter?.setContentResponse(item.getContentList())
                binding.placeholderAnimation.setVisibility(View.GONE)
                binding.userInfoLayout.setVisibility(View.VISIBLE)
            } else {
                loadContent(item.userCode, 1, position)
            }
            item.isUserBeanUpdated
            // Listeners are set on every bind and replace the earlier ones, so a click always acts
            // on the item bound last.
            binding.userParentLayout.setOnClickListener { display ->
                onProfileClick(
                    this@CreatorViewHolder,
                    context,
                    item,
                    this@CreatorsConcatAdapter,
                    display
                )
            }
            binding.userFollowButtonContainer.setOnClickListener { v ->
                onFollowClick(
                    this@CreatorsConcatAdapter,
                    item,
                    this@CreatorViewHolder,
                    context,
                    v)
            }
            AppUtils.setVerifiedBadge(context,binding.verifiedLayout,item.isPremium.toString())
        }

        // Refreshes the follower count and follow button state of a single creator row
        private fun bindUser(position: Int, item: UserListBean, holder: CreatorViewHolder) {
            // Uses the same label rule as bindCreator. For example, a count that updateFollow
            // moves from "1" to "2" switches to the plural label.
            val `val` = StringBuilder()
            if (AppUtils.isAbbreviatedCount(item.followersCount) || item.followersCount.toInt() >= 2) {
                `val`.append(context.getString(R.string.user_id_text))
                    .append(item.userName)
                    .append(" | ")
                    .append(item.followersCount).append(" ")
                    .append(context.getString(R.string.followers))
            } else {
                `val`.append(context.getString(R.string.user_id_text))
                    .append(item.userName)
                    .append(" | ")
                    .append(item.followersCount).append(" ")
                    .append(context.getString(R.string.follower))
            }
            binding.userName.setText(`val`.toString())
            // Unlike bindCreator, an unknown status here leaves userFollowButton's own visibility
            // untouched.
            if (!prefs.deviceId.equals(item.userCode, ignoreCase = true)) {
                if (item.isFollowUser == 0) {
                    binding.userFollowButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                    binding.userFollowButton.text = context.getString(R.string.follow)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.white))
                } else if (item.isFollowUser == 1) {
                    binding.userFollowButtonContainer.setVisibility(View.GONE)
                    binding.userFollowingButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowButton.text = context.getString(R.string.following)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.followng_back)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                } else if (item.isFollowUser == 2) {
                    binding.userFollowButtonContainer.setVisibility(View.VISIBLE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                    binding.userFollowButton.text = context.getString(R.string.follow_back)
                    binding.userFollowButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    binding.userFollowButton.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    binding.userFollowButtonContainer.setVisibility(View.GONE)
                    binding.userFollowingButtonContainer.setVisibility(View.GONE)
                }
            } else {
                binding.userFollowButtonContainer.setVisibility(View.GONE)
                binding.userFollowingButtonContainer.setVisibility(View.GONE)
            }
        }


        /**
         * Opens the creator's profile with the creator's userCode and a source label. The custom
         * transition is used only when hosted by MainActivity. The profile click is then logged
         * with the viewer's deviceId.
         */
        private fun onProfileClick(holder: CreatorViewHolder,context: Context,item: UserListBean,adapter: CreatorsConcatAdapter,v: View) {
            holder.binding.userParentLayout.setEnabled(false)
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("sourceScreen", "Search")
            intent.putExtra("creator_user_code", item.userCode)
            context.startActivity(intent)
            if (context is MainActivity) {
                context.overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
            }
            holder.binding.userParentLayout.setEnabled(true)
            DiscoverAnalytics.userProfileClick(
                context,
                adapter.prefs.deviceId,
                item.userCode,
                " ",
                item.isPremium.toInt(),
                item.userTag,
                "Discover Screen"
            )
            holder.binding.userParentLayout.setEnabled(true)
        }


        /**
         * Runs only when prefs says a language is selected. Otherwise it casts context to
         * MainActivity to show the login dialog, and a ClassCastException from another host is
         * caught and logged like any other error here.
         */
        private fun onFollowClick(adapter: CreatorsConcatAdapter,item: UserListBean,holder: CreatorViewHolder,
                                  context: Context,v: View) {
            try {
                if (adapter.prefs.isLanguageSelected) {
                    // On the viewer's own row the follow controls are hidden and no request is
                    // sent.
                    if (adapter.prefs.deviceId.equals(item.userCode, ignoreCase = true)) {
                        holder.binding.userFollowButton.setVisibility(View.GONE)
                        holder.binding.userFollowButtonContainer.visibility = View.GONE
                        holder.binding.userFollowingButtonContainer.visibility =
                            View.GONE
                    } else {
                        holder.binding.userFollowButtonContainer.setEnabled(false)
                        // The status sent is the opposite of the current one: 1 sends 0
                        // (unfollow), and 0 or 2 send 1 (follow). Other values send nothing. The
                        // item itself changes only when updateFollow's reply arrives.
                        if (item.isFollowUser == 1) {
                            holder.trackFollowClick(context, item.userCode, "UnFollow_click", item.isPremium, item.userTag)

                            DiscoverAnalytics.followCreator(
                                context,
                                adapter.prefs.getDeviceId(),
                                "UnFollow",
                                item.userCode,
                                " ",
                                item.isPremium.toInt(),
                                item.userTag,
                                "Discover Screen"
                            )

                            holder.updateFollow(
                                adapter.prefs.getDeviceId(),
                                item.userCode,
                                (if (item.isFollowUser == 1) 0 else 1),
                                holder.videoAdapter,
                                item
                            )
                        } else if (item.isFollowUser == 0 || item.isFollowUser == 2) {
                            holder.trackFollowClick(
                                context,
                                item.userCode,
                                "Follow_click",
                                item.isPremium,
                                item.userTag
                            )
                            DiscoverAnalytics.followCreator(
                                context,
                                adapter.prefs.deviceId,
                                "Follow",
                                item.userCode,
                                " ",
                                item.isPremium.toInt(),
                                item.userTag,
                                "Discover Screen"
                            )
                            holder.updateFollow(
                                adapter.prefs.deviceId,
                                item.userCode,
                                (if (item.isFollowUser == 1) 0 else 1),
                                holder.videoAdapter,
                                item
                            )
                        }
                        // The cached following items are dropped after every attempt, whichever
                        // way it went, and before any reply arrives.
                        if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                            ContentCache.getInstance()
                                .getFollowingItems().clear()
                        }
                        // Re-enabled as soon as the request is queued, not when the reply comes
                        // back.
                        holder.binding.userFollowButtonContainer.setEnabled(true)
                    }
                } else {
                    (context as MainActivity).showLoginDialog("Discover Page")
                }
            } catch (e: Exception) {
                Logger.error("CreatorsConcatAdapter", e)
            }
        }

        /**
         * One object per holder, which lets bindCreator remove and re-add it safely. A drag start
         * reports the first visible video through onBindViewHolder. Settling reports it through
         * onItemStateChanged with true. findFirstVisibleItemPosition gives
         * RecyclerView.NO_POSITION when nothing is visible.
         */
        private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        listener.onBindViewHolder(this@CreatorViewHolder, layoutManager.findFirstVisibleItemPosition())
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        listener.onItemStateChanged(this@CreatorViewHolder, layoutManager.findFirstVisibleItemPosition(),true)
                    }
                }
            }
        }
        /**
         * Reports the first visible video as settled, the same report the scroll listener makes on
         * idle.
         */
        private fun dispatchInitialScroll(holder: CreatorViewHolder, adapter: CreatorsConcatAdapter) {
            val layoutManager = holder.binding.recommendedUsersRecyclerView.layoutManager
                    as LinearLayoutManager
            adapter.listener.onItemStateChanged(holder, layoutManager.findFirstVisibleItemPosition(), true)
        }
        /**
         * SRC_IN keeps each layer's own shape and alpha and replaces its color with the secondary
         * background.
         */
        private fun createSecondaryFilter(context: Context): PorterDuffColorFilter {
            return PorterDuffColorFilter(
                context.resources.getColor(R.color.secondary_background),
                PorterDuff.Mode.SRC_IN
            )
        }

        /**
         * Fetches one page of a creator's videos. The request goes through Gson to a JSONObject,
         * is encrypted by AppUtils.encryptJsonObject, and is read back as an EncryptedJsonRequest.
         * If the JSON step throws, the empty EncryptedJsonRequest built first is sent instead.
         */
        fun loadContent(userCode: String?, pageNumber: Int, position: Int) {
            Logger.debug("DiscoverViewModel", "api-> userlist")
            val request = ContentByUserCodeRequest()
            request.contentUserCode = userCode
            request.userCode = prefs.deviceId
            request.page = pageNumber
            request.locale = ApiCallManager.createLocaleBean()
            var encryptedJsonRequest = EncryptedJsonRequest()
            val gson = Gson()
            try {
                val encryptedRequest = gson.toJson(request)
                val jsonObjectRequest = JSONObject(encryptedRequest)
                val jsonObject =
                    AppUtils.encryptJsonObject(context, jsonObjectRequest, JetEncryptor.getInstance())
                encryptedJsonRequest =
                    gson.fromJson(jsonObject.toString(), EncryptedJsonRequest::class.java)
            } catch (e: JSONException) {
                Logger.error("DiscoverViewModel", "callAppConfig: ", e)
            }
            // The row's video list at this request: a rebind gives the row a new one.
            val adapter = videoAdapter
            val call: Call<WakauEncryptedResponse> = ApiManager.getApiService(context)
                .fetchContentByUserCode(
                    "application/json", AppUtils.getBearerToken(
                        context, JetEncryptor.getInstance()),
                    encryptedJsonRequest)
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(call: Call<WakauEncryptedResponse>,response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        // The data field is decrypted with apiHashKey and parsed as
                        // ContentByUserCodeResponse. A null body makes the !! throw, which is only
                        // logged and leaves the placeholder showing.
                        if (response.body()!!.data != null) {
                            val decryptedResponse = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().apiHashKey, response.body()!!.data
                            )
                            val gson = Gson()
                            val contentByUserCodeResponse = gson.fromJson(decryptedResponse, ContentByUserCodeResponse::class.java)
                            Logger.info("DiscoverViewModel", "callRecommendedSearchUserContentByUserCode onResponse: $decryptedResponse")
                            // Code 200 with a content list fills the row. Code 403 refreshes the
                            // token and calls loadContent again with the same page and position
                            // once refreshAuthToken reports onHide. Other codes only swap the
                            // placeholder for the user info.
                            if (contentByUserCodeResponse.code == 200) {
                                if (contentByUserCodeResponse.data != null && contentByUserCodeResponse.data.contentList != null) {
                                    // position is the one given at bind time. The response is
                                    // stored on whatever item sits there when the reply arrives,
                                    // and the next bind of that row then skips the request.
                                    val creatorUserResponse = creatorList[position]
                                    creatorUserResponse.contentList = contentByUserCodeResponse
                                    adapter?.setContentResponse(contentByUserCodeResponse)
                                    binding.placeholderAnimation.setVisibility(View.GONE)
                                    binding.userInfoLayout.setVisibility(View.VISIBLE)
                                }
                            } else if (contentByUserCodeResponse.code == 403) {
                                //retry
                                ApiCallManager.getInstance(
                                    context
                                ).refreshAuthToken(context,
                                    "com.jet.wakau", AppUtils.getAndroidId(context),
                                    prefs.getRegion(context), object : ShowHideCallback {
                                        override fun onShow() {
                                        }
                                        override fun onHide() {
                                            //reload
                                            loadContent(userCode, pageNumber, position)
                                        }
                                    })

                            }
                            // Runs for every decoded code, including 403, so the placeholder is
                            // gone even while the retry is pending.
                            binding.placeholderAnimation.setVisibility(View.GONE)
                            binding.userInfoLayout.setVisibility(View.VISIBLE)
                        } else {
                            binding.placeholderAnimation.setVisibility(View.GONE)
                            binding.userInfoLayout.setVisibility(View.VISIBLE)
                        }
                    } catch (e: Exception) {
                        Logger.debug("DiscoverViewModel", e.toString())
                    }
                }

                // A network failure leaves the strip empty and the item uncached, so the next bind
                // of this row asks again.
                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    binding.placeholderAnimation.setVisibility(View.GONE)
                    binding.userInfoLayout.setVisibility(View.VISIBLE)
                }
            })
        }

        /**
         * Sends the new status for followUserCode as a plain request object, unlike loadContent's
         * encrypted body, and changes the row only from the reply. On 200, or on 404 with the
         * already-following message, the status changes and the count moves by one. On 403 the
         * token is refreshed and the whole call is repeated with the same arguments.
         */
        fun updateFollow(
            userCode: String?,
            followUserCode: String?,
            status: Int,
            adapter: SearchRecommendedAdapter?,
            userListBean: UserListBean
        ) {
            try {
                val request = UserFollowUnfollowRequest()
                request.followUserCode = followUserCode
                request.status = status
                request.userCode = userCode
                request.locale = ApiCallManager.createLocaleBean()
                val call = ApiManager.getApiService(context)
                    .updateUserFollowStatus(
                        "application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                        request
                    )
                call.enqueue(object:Callback<UserFollowUnfollowResponse> {
                    override fun onFailure(call: Call<UserFollowUnfollowResponse>, t: Throwable) {
                        // The button is enabled again on failure too, and the item is left
                        // unchanged.
                        binding.userFollowButton.setEnabled(true)
                    }

                    override fun onResponse(call: Call<UserFollowUnfollowResponse>, response: Response<UserFollowUnfollowResponse>) {
                        try {
                            binding.userFollowButton.setEnabled(true)
                            if (response.body() != null && response.body()!!.code == 200) {
                                try {
                                    // Skipped when the item already has this status, so a repeated
                                    // reply is not counted twice. For example, count "9" becomes
                                    // "10" with status 1 and "8" with status 0. Abbreviated counts
                                    // keep their text and only the status changes.
                                    if (userListBean.isFollowUser != status) {
                                        userListBean.isFollowUser = status
                                        if (!AppUtils.isAbbreviatedCount(userListBean.followersCount)) {
                                            val currentCount = userListBean.followersCount.toInt()
                                            userListBean.followersCount = (if (status == 1) currentCount + 1 else currentCount - 1).toString()
                                        }
                                        bindUser(absoluteAdapterPosition, userListBean, this@CreatorViewHolder)
                                    }
                                } catch (e: Exception) {
                                    Logger.error("CreatorsConcatAdapter", e)
                                }
                            } else if (response.body()!= null && response.body()!!.code == 404 && response.body()!!.message.equals("You already following to this user",true)) {
                                try {
                                    // This branch reads the item from creatorList at the holder's
                                    // current position, not the userListBean passed in, then
                                    // applies the same status and count change.
                                    val bean = creatorList[absoluteAdapterPosition]
                                    if (bean.isFollowUser != status) {
                                        bean.isFollowUser = status
                                        if (!AppUtils.isAbbreviatedCount(bean.followersCount)) {
                                            val currentCount = bean.followersCount.toInt()
                                            bean.followersCount =
                                                (if (status == 1) currentCount + 1 else currentCount - 1).toString()
                                        }
                                        bindUser(absoluteAdapterPosition, bean, this@CreatorViewHolder)
                                    }
                                }
                                catch (e: Exception) {
                                    Logger.error("CreatorsConcatAdapter", e)
                                }
                            } else if (response.body()!= null && response.body()!!.code == 403) {
                                //retry
                                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                                    prefs.getRegion(context), object : ShowHideCallback {
                                        override fun onShow() {

                                        }
                                        override fun onHide() {
                                            // Repeats with the original arguments once the token
                                            // refresh reports onHide. Another 403 starts another
                                            // refresh.
                                            updateFollow(userCode, followUserCode, status, adapter, userListBean)
                                        }
                                    })
                            }
                        } catch (e: Exception) {
                            Logger.error("CreatorsConcatAdapter", e)
                        }
                    }
                })
            } catch (e: Exception) {
                Logger.error("CreatorsConcatAdapter", "callRegisterUserApi: ", e)
            }
        }

        /**
         * Sends the click as an Interaction analytics event tagged with the screen name and the
         * creator's code, premium flag and tag. Any exception is swallowed without logging.
         */
        fun trackFollowClick(context: Context?, userId: String?, eventName: String?, premium: String?, tag: String?) {
            try {
                AppUtils.sendAnalyticsEvent(
                    context, "Interaction", "", "",
                    "", "SCR_Discover", eventName, "", userId, "", "", "",
                    premium.toString(), "" + tag, "", "", "131"
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Reports the strip's first visible position through onBindViewHolder, the same report a
         * drag start makes.
         */
        override fun onSuccess() {
            val layoutManager = binding.recommendedUsersRecyclerView.layoutManager
                    as LinearLayoutManager
            listener.onBindViewHolder(this@CreatorViewHolder, layoutManager.findFirstVisibleItemPosition()
            )
        }

        /**
         * Posted on the strip with a 1000 ms delay. It then reports the first visible position as
         * settled through dispatchInitialScroll.
         */
        override fun onFailure3() {
            binding.recommendedUsersRecyclerView.apply {
                postDelayed(
                    {
                        dispatchInitialScroll(this@CreatorViewHolder, this@CreatorsConcatAdapter)
                    },
                    1000
                )
            }
        }
    }

    /**
     * Pages recommended users into creatorList. Page 1 replaces the list and later pages append.
     * While fewer than 20 creators are held and currentPage differs from lastPage, the next page
     * is requested. For example, with 8 users per page and lastPage 3, the list holds 8, then 16,
     * then 24 and stops. A null or empty userList changes nothing and ends the chain, and error
     * replies are ignored.
     */
    fun loadCreators(holder:CreatorViewHolder?,pageNumber: Int) {
        try {
            Logger.debug("CreatorsConcatAdapter", "API-> creator")
            ApiCallManager.getInstance(context).fetchRecommendedSearchUsers(
                pageNumber,
                object : SearchUserCallback {
                    override fun onRecommendedUsersLoaded(response: RecommendedSearchUserResponse?) {
                        if (response!!.getData().userList != null && !response.getData()
                                .userList.isEmpty()
                        ) {
                            if (pageNumber == 1) {
                                creatorList.clear()
                            }
                            creatorList.addAll(response.getData().userList)
                            if (creatorList.size < 20 && response.getData().currentPage !=
                                response.getData().lastPage
                            ) {
                                loadCreators(holder, response.getData().currentPage + 1)
                            }
                            // The whole list is refreshed after each page that adds users.
                            notifyDataSetChanged()
                        }
                    }

                    override fun onRecommendedUsersError(message: String?) {
                    }
                })
        } catch (e: Exception) {
            Logger.error("CreatorsConcatAdapter", e)
        }
    }
}
