/*
 * Shows a list of channel users, where each row has a photo or initial, a name, a follower count,
 * an optional tag, a verified badge, a follow button and a nested horizontal list of that user's
 * videos fetched page by page. Callers fill userList through setUsers or appendUsers.
 * onBindViewHolder then builds a fresh SearchRecommendedAdapter for each row and either reuses the
 * content response stored on the user or calls loadContentByUser. loadContentByUser encrypts the
 * request, decrypts the reply, drops repeated collection items, stores the page on the user and
 * feeds the nested adapter. A follow tap goes through updateFollowStatus, which updates the user's
 * fields, restyles the button and queues a WorkManager job. A 403 from either request refreshes
 * the auth token and repeats the same call, and one isLoading flag gates paging for every row.
 */
package app.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.analytics.ChannelEvents
import app.api.ApiManager
import app.callback.ChannelUserCallback2
import app.callback.ShowHideCallback
import app.collection.sheet.SpacingItemDecoration
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager as WrapContentLinearLayoutManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.ContentByUserCodeRequest
import `in`.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * listener receives taps on a row's name area or photo. context must be a ChannelDetailsActivity
 * for the follow tap made before a language is selected, because that path casts it to show the
 * login sheet.
 */
class ChannelCollectionUsersAdapter(val context: Context, private val listener: ChannelUserCallback2) :
    RecyclerView.Adapter<ChannelCollectionUsersAdapter.UserViewHolder>() {

    /**
     * Backing list that every position indexes into. loadContentByUser writes each loaded page's
     * response back onto these entries, so the scroll listener and later binds read paging state
     * from here.
     */
    val userList = mutableListOf<ChannelUsersListResponse.UserList>()
    /**
     * Supplies the viewer's device id, which is sent as the viewer's user code and compared with
     * row user codes, plus the language-selected flag and the region.
     */
    val prefs = Prefs(context)
    /**
     * One flag shared by all rows. It is set true just before a paging request and cleared in both
     * network callbacks, and while it is true no row's scroll listener starts another page.
     */
    private var isLoading = false
    /**
     * Reloaded from ContentCache at the start of each analytics call, so it reflects the cached
     * channel at tap time.
     */
    private var channelDetails: ChannelDetailsResponse? = null

    companion object


    /**
     * Holds the views of one channel_collection_users_item row, looked up once so that rebinding a
     * recycled row does not search the view tree again.
     */
    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.card_view)
        val userProfileFrame: FrameLayout = itemView.findViewById(R.id.user_profile_frame)
        val userImage: SimpleDraweeView = itemView.findViewById(R.id.user_imageView)
        val userText: TextView = itemView.findViewById(R.id.user_text)
        val userProfileName: TextView = itemView.findViewById(R.id.user_profile_name)
        val userName: TextView = itemView.findViewById(R.id.user_name)
        val userDetailLayout: LinearLayout = itemView.findViewById(R.id.user_detail_layout)
        val followButton: TextView = itemView.findViewById(R.id.user_follow_button)
        val usersVideoRecycler: RecyclerView =
            itemView.findViewById(R.id.users_video_recycler_view)
        val lottiePlaceholder: LottieAnimationView =
            itemView.findViewById(R.id.user_lottie_placeholder)
        val userTag: TextView = itemView.findViewById(R.id.user_tag)
        val verifiedLayout: FrameLayout = itemView.findViewById(R.id.verified_layout)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): UserViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.channel_collection_users_item, parent, false)
        return UserViewHolder(view)
    }

    /**
     * Returns userList.size, or 0 for an empty list.
     */
    override fun getItemCount(): Int {
        var count = 0
        try {
            if(userList.size > 0){
                count = userList.size
            }
        } catch (e: Exception) {
            Logger.d("ChannelCollectionUsersAdapter", e.toString())
        }
        return count
    }

    /**
     * Replaces all rows and redraws everything. Content responses stored on the old entries are
     * lost unless the same objects are passed back in.
     */
    fun setUsers(userBeanList: List<ChannelUsersListResponse.UserList>) {
        try {
            userList.clear()
            userList.addAll(userBeanList)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }

    /**
     * Adds rows at the end and notifies only the new range. For example, with 10 rows, appending 5
     * inserts positions 10 to 14, and an empty list notifies a zero-length range.
     */
    fun appendUsers(likedList: List<ChannelUsersListResponse.UserList>) {
        try {
            val start = userList.size
            userList.addAll(likedList)
            notifyItemRangeInserted(start, likedList.size)
        } catch (e: Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }

    /**
     * Binds one user row. The position and user captured here are reused by every click handler,
     * scroll listener and network callback created for this row.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        try {
            val user: ChannelUsersListResponse.UserList = userList[position]
            // Starts a reused holder as clickable; the follow callbacks also set it enabled when
            // they finish.
            holder.followButton.isEnabled = true
            // Builds user_id_text + name + " | " + count + two spaces + followers text. For
            // example, user "abc" with 120 followers reads as user_id_text, then "abc | 120  ",
            // then the followers string.
            holder.userName.text =
                context.getString(R.string.user_id_text) + user.getUserName() + " | " + user.getFollowersCount() + "  " + context.getString(R.string.followers)
            holder.userProfileName.text = user.getName()

            // Load profile photo using SimpleDraweeView
            if (TextUtils.isEmpty(user.getProfilePhoto())) {
                holder.userText.text = AppUtils.getInitial(user.getName())
                holder.userText.visibility = View.VISIBLE
                holder.userImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
            } else {
                holder.userText.visibility = View.GONE
                holder.userImage.setImageURI(Uri.parse(user.getProfilePhoto()))
            }
            if(user.getUserTag().isNotEmpty())
            {
                holder.userTag.visibility = View.VISIBLE
                holder.userTag.text = user.getUserTag().toString()
                // matchConstraintMaxWidth is in pixels. Capping the name at 300 leaves room in the
                // ConstraintLayout for the tag shown beside it.
                val params = (holder.userProfileName.layoutParams as ConstraintLayout.LayoutParams)
                params.matchConstraintMaxWidth = 300
                holder.userProfileName.layoutParams = params
            } else {
                holder.userTag.visibility = View.GONE
            }
            // The button is hidden on the viewer's own row, found by matching the device id to the
            // user code while ignoring case.
            if (!prefs.getDeviceId().equals(user.getUserCode(), true)) {
                holder.followButton.visibility = View.VISIBLE
                // Handle follow status
                if (user.isFollowUser() != null && user.isFollowUser() == 0) {
                    holder.followButton.text = context.getString(R.string.follow)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                } else if (user.isFollowUser() != null && user.isFollowUser() == 1) {
                    holder.followButton.text = context.getString(R.string.following)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.followng_back)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                } else if (user.isFollowUser() != null && user.isFollowUser() == 2) {
                    holder.followButton.text = context.getString(R.string.follow_back)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.followButton.visibility = View.GONE
                }
            } else {
                holder.followButton.visibility = View.GONE
            }

            // Follow button click handler
            holder.followButton.setOnClickListener {
                try {
                    if (prefs.isLanguageSelected()) {
                        // && binds tighter than ||, so the test reads (not null and 1) or 0 or 2,
                        // which lets any of 0, 1 or 2 through.
                        if (user.isFollowUser() != null && user.isFollowUser() == 1 ||
                            user.isFollowUser() == 0 || user.isFollowUser() == 2
                        ) {
                            updateFollowStatus(
                                position,
                                prefs.getDeviceId(),
                                user.getUserCode(),
                                if (user.isFollowUser() == 0 || user.isFollowUser() == 2) 1 else 0,
                                holder
                            )

                            // Picks the event from the state before the tap: a user who was
                            // followed gets an unfollow event, and 0 or 2 get a follow event.
                            if(user.isFollowUser() != null && user.isFollowUser() == 1)
                            {
                                trackUnfollow(position, user)
                            } else {

                                trackFollow(position, user)
                            }
                        }
                    } else {
                        (context as ChannelDetailsActivity).showLoginBottomSheet()
                    }
                } catch (e: Exception) {
                }
            }

            // The name area and the photo frame both report the same position and user to the
            // listener.
            holder.userDetailLayout.setOnClickListener {
                listener.onChannelUserSelected(position, user)
            }

            holder.userProfileFrame.setOnClickListener {
                listener.onChannelUserSelected(position, user)
            }

            // The badge is drawn from the user's premium value.
            AppUtils.setVerifiedBadge(
                context,
                holder.verifiedLayout,
                user.getIsPremium(),
            )

            // Set up video recycler view for each user item
            val adapter = SearchRecommendedAdapter(context, user.getUserCode(), null)
            // A new nested adapter is made on every bind, keyed by the row user's code, so a
            // recycled holder never shows the previous user's videos.
            holder.usersVideoRecycler.adapter = adapter
            val linearLayoutManager = WrapContentLinearLayoutManager(context)
            holder.usersVideoRecycler.isNestedScrollingEnabled = false
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            holder.usersVideoRecycler.layoutManager = linearLayoutManager
            // Decorations stay on a recycled RecyclerView, so without this guard each rebind would
            // add another SpacingItemDecoration and widen the gaps.
            if (holder.usersVideoRecycler.itemDecorationCount == 0) {
                holder.usersVideoRecycler.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
            }
            holder.usersVideoRecycler.setHasFixedSize(true)
            // Keeps up to 40 off-screen video item views cached, so scrolling back within a row
            // rebinds fewer items.
            holder.usersVideoRecycler.setItemViewCacheSize(40)
            holder.usersVideoRecycler.isDrawingCacheEnabled = true
            holder.usersVideoRecycler.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

            // The placeholder starts hidden and shows only while a first page is being fetched.
            holder.lottiePlaceholder.visibility = View.GONE
            // The end-reached state is set before any content arrives and set again after each
            // page loads in loadContentByUser.
            adapter.setEndReached(true)
            // A stored response holds the most recently loaded page, and reusing it shows that
            // page's items with no network call.
            if(user.getContentByUserCodeResponse() != null){
                adapter.setContentResponse(user.getContentByUserCodeResponse())
            } else {
                // With no stored content, the placeholder is shown and tinted and page 1 is
                // requested. Both network callbacks hide the placeholder again.
                holder.lottiePlaceholder.visibility = View.VISIBLE
                // Set up the LottieAnimationView
                try {
                    // The key path "**" matches every layer, so SRC_IN repaints the whole
                    // animation in secondary_background and keeps each shape's alpha.
                    holder.lottiePlaceholder.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                        PorterDuffColorFilter(
                            context.resources.getColor(R.color.secondary_background),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                } catch (e: Exception) {
                    Logger.e("ChannelCollectionUsersAdapter", e)
                }
                // Load initial content for the user's recycler view
                loadContentByUser(user.getUserCode(), 1, adapter, position, holder)
            }


            // A recycled holder still carries the listener of the user it showed before.
            holder.usersVideoRecycler.clearOnScrollListeners()
            // Paging is checked only when a scroll settles to idle, not on every scroll frame.
            holder.usersVideoRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // Worked case with 20 items, 4 child views and the first visible item
                            // at 11: 20 - 4 = 16 <= 11 + 5 = 16, so the next page loads. With the
                            // first visible item at 10, 16 <= 15 fails and nothing loads.
                            val visibleItemCount = holder.usersVideoRecycler.childCount
                            val totalItemCount = linearLayoutManager.itemCount
                            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                            // Check if we are near the end of the list for this specific user's recycler view
                            if (!isLoading && totalItemCount - visibleItemCount <= firstVisibleItemPosition + 5) {
                                // Check if there are more items to load
                                if (userList[position]!!.getContentByUserCodeResponse()!!.data
                                        .getCurrentPage()!! < userList[position].getContentByUserCodeResponse()!!.data
                                        .getLastPage()!!
                                ) {
                                    // Marked before the request so the next idle events skip it.
                                    // The next page is the stored currentPage + 1, and a stored
                                    // response with no data or page numbers throws on !!, which
                                    // the catch logs without loading.
                                    isLoading = true

                                    // Load more content for this user
                                    loadContentByUser(
                                        user.getUserCode(),
                                        userList[position].getContentByUserCodeResponse()!!.data
                                            .getCurrentPage()!!+ 1, // Use currentPage to load next page
                                        adapter,
                                        position,
                                        holder
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            Logger.e("ChannelCollectionUsersAdapter", e)
                        }
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches one page of the given user's videos into the nested adapter. It can call itself
     * again to fill a short row or after a token refresh, and it always passes the same position
     * and holder.
     */
    fun loadContentByUser(
        userCode: String?,
        page: Int,
        searchInnerRecommendedUserVideoAdapter: SearchRecommendedAdapter,
        position: Int,
        holder: UserViewHolder
    ) {
        try {
            val apiService = ApiManager.getApiService(context)
            // The request pairs the row user whose videos are wanted with the viewer's device id,
            // the page number and the current locale.
            val request = ContentByUserCodeRequest()
            request.setContentUserCode(userCode)
            request.setUserCode(prefs.getDeviceId())
            request.setPage(page)
            request.setLocale(ApiCallManager.createLocaleBean())

            // If encryption returns null or the JSON cannot be parsed, this empty request object
            // is sent as it is.
            var encryptedJsonRequest = EncryptedJsonRequest()
            val gson = Gson()
            try {
                // The request goes through Gson to a JSON string and then to a JSONObject for
                // encryption. The encrypted object is read back through Gson into the
                // EncryptedJsonRequest shape.
                val jsonString = gson.toJson(request)
                val jsonObject = JSONObject(jsonString)
                val encryptedRequestObject: JSONObject? = AppUtils.encryptJsonObject(
                    context,
                    jsonObject,
                    JetEncryptor.getInstance()
                )
                if (encryptedRequestObject != null) {
                    encryptedJsonRequest = gson.fromJson(
                        encryptedRequestObject.toString(),
                        EncryptedJsonRequest::class.java
                    )
                }
            } catch (e: JSONException) {
                Logger.d("ChannelCollectionUsersAdapter", "callAppConfig: ", e)
            }
            // Sends a JSON content type and a bearer token that AppUtils builds from the
            // encryptor.
            val call: Call<WakauEncryptedResponse> = apiService.fetchUserContentByCode(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                encryptedJsonRequest
            )


            // Retrofit runs the call off the main thread and, on Android, delivers onResponse and
            // onFailure on the main thread, so the view updates below run on the UI thread.
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse>,
                    response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        // The flag is cleared and the placeholder hidden before parsing, so a
                        // reply that fails to parse still frees paging for all rows.
                        holder.lottiePlaceholder.visibility = View.GONE
                        isLoading = false
                        val encryptedResponse = response.body()
                        // A null body throws on !!, and the outer catch logs it.
                        if (encryptedResponse!!.data != null) {

                            // The data field is decrypted with the encryptor's apiHashKey and
                            // parsed into a ContentByUserCodeResponse.
                            val decResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().apiHashKey, encryptedResponse.data)
                            val contentResponse = gson.fromJson(decResponse, ContentByUserCodeResponse::class.java)

                            Logger.d("ChannelCollectionUsersAdapter", "UserContentByUserCode onResponse: $decResponse")
                            // Only code 200 with a non-null content list adds videos, and an empty
                            // list changes nothing but the placeholder and flag above.
                            if (contentResponse!!.getCode() == 200 && contentResponse.data != null && contentResponse.data.getContentList() != null) {

                                if (contentResponse.data.getContentList().size > 0) {
                                    // Remove already appended all collection items from the list
                                    val allCollectionVideoIds = arrayListOf<String>()
                                    val alreadyAppendedAllCollectionVideos = arrayListOf<ContentListBean>()
                                    if (searchInnerRecommendedUserVideoAdapter != null && searchInnerRecommendedUserVideoAdapter.contentList != null) {
                                        if (searchInnerRecommendedUserVideoAdapter.contentList!!.size >= 0) {
                                            for (contentItem in searchInnerRecommendedUserVideoAdapter.contentList!!) {
                                                if (contentItem.getIsCollectionEnable() == 1) {
                                                    allCollectionVideoIds.add(contentItem.getCollectionId())
                                                }
                                            }
                                        }
                                    }

                                    for (contentItem in contentResponse.data.getContentList()) {
                                        if (contentItem.getIsCollectionEnable() == 1) {
                                            if (allCollectionVideoIds.contains(contentItem.getCollectionId())) {
                                                alreadyAppendedAllCollectionVideos.add(contentItem)
                                            } else {
                                                allCollectionVideoIds.add(contentItem.getCollectionId())
                                            }
                                        }
                                    }

                                    // removeAll edits the response's own list, so the stored
                                    // response, the size checks and the adapter below all see the
                                    // filtered items.
                                    contentResponse.data.getContentList().removeAll(alreadyAppendedAllCollectionVideos)
                                    // If anything is left after filtering, this page's response is
                                    // stored on the user for the scroll listener and later binds.
                                    // The first page then replaces the nested list, and later
                                    // pages are appended to it.
                                    if (contentResponse.data.getContentList().size > 0) {
                                        // Store the loaded response on the corresponding user and update the adapter
                                        userList[position].setContentByUserCodeResponse(contentResponse)

                                        if (searchInnerRecommendedUserVideoAdapter != null) {
                                            if (searchInnerRecommendedUserVideoAdapter.contentList!!.size <= 0)
                                                searchInnerRecommendedUserVideoAdapter.setContentResponse(contentResponse)
                                            else
                                                searchInnerRecommendedUserVideoAdapter.appendContent(contentResponse.data.getContentList())
                                        } else {
                                            searchInnerRecommendedUserVideoAdapter.appendContent(contentResponse.data.getContentList())
                                        }
                                    }
                                    // Set again after every page.
                                    searchInnerRecommendedUserVideoAdapter.setEndReached(true)
                                    // If fewer items are loaded, trigger another API call to get the next page
                                    if (contentResponse.data.getContentList().size < 5 && contentResponse.data.getCurrentPage() < contentResponse.data.getLastPage()) {
                                        // A page that has fewer than 5 items left after filtering
                                        // triggers the next page right away, using this response's
                                        // page numbers. For example, page 2 of 6 keeping 3 items
                                        // requests page 3.
                                        isLoading = true
                                        loadContentByUser(
                                            userCode,
                                            contentResponse.data.getCurrentPage() + 1,
                                            searchInnerRecommendedUserVideoAdapter,
                                            position,
                                            holder
                                        )
                                    }
                                }
                            } else if (contentResponse.getCode() == 403) {
                                // On 403 the auth token is refreshed using the package name,
                                // Android id and region. When the callback's onHide fires, the
                                // same page is requested again, and onShow does nothing.
                                ApiCallManager.getInstance(context)
                                    .refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context) , prefs.getRegion(context), object : ShowHideCallback{
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            loadContentByUser(userCode, page, searchInnerRecommendedUserVideoAdapter, position, holder)
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception){
                        Logger.e("ChannelCollectionUsersAdapter", e)
                    }
                }

                // On failure the flag is cleared and the placeholder hidden, with no retry. The
                // stored paging state is unchanged, so the next idle scroll near the end asks for
                // the same page again.
                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    isLoading = false
                    holder.lottiePlaceholder.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Sends a follow (status 1) or unfollow (status 0) from the viewer to followUserCode, as plain
     * JSON with a bearer token rather than the encrypted form the content request uses.
     */
    fun updateFollowStatus(position: Int, userCode: String?, followUserCode: String?, status: Int, holder: UserViewHolder) {
        try {
            val apiService = ApiManager.getApiService(context)
            val request = UserFollowUnfollowRequest()
            request.setFollowUserCode(followUserCode)
            request.setStatus(status)
            request.setUserCode(userCode)
            request.setLocale(ApiCallManager.createLocaleBean())
            val call: Call<UserFollowUnfollowResponse> = apiService.followUnfollowUser(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                request
            )

            call.enqueue(object : Callback<UserFollowUnfollowResponse> {
                override fun onResponse(
                    call: Call<UserFollowUnfollowResponse>,
                    response: Response<UserFollowUnfollowResponse>
                ) {
                    try {
                        // Any reply makes the button clickable again, whatever its code.
                        holder.followButton.isEnabled = true
                        val followUnfollowResponse = response.body()
                        if (followUnfollowResponse != null) {
                            if (followUnfollowResponse.getCode() == 200) {
                                // On 200, both status and followUser on the row's user become the
                                // requested status. A follow back (2) therefore becomes Following
                                // (1), and an unfollow becomes Follow (0), not Follow back.
                                val userItem = userList[position]
                                if (userItem.getStatus() == null || !userItem.getStatus().equals(status)) {
                                    userItem.setStatus(status)
                                }

                                if (userItem.isFollowUser() == null || !userItem.isFollowUser()!!
                                        .equals(status)
                                ) {
                                    userItem.setFollowUser(status)
                                }


                                // Styles the button from the new code, and updateFollowButton then
                                // applies the same mapping again along with the own-row hide and
                                // making the button visible.
                                if (userItem.isFollowUser() != null && userItem.isFollowUser()!! == 0) {
                                    holder.followButton.text = context.getString(R.string.follow)
                                    holder.followButton.background =
                                        context.resources.getDrawable(R.drawable.follow_button_bg)
                                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                                } else if (userItem.isFollowUser() != null && userItem.isFollowUser()!! == 1) {
                                    holder.followButton.text = context.getString(R.string.following)
                                    holder.followButton.background =
                                        context.resources.getDrawable(R.drawable.followng_back)
                                    holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                                } else if (userItem.isFollowUser() != null && userItem.isFollowUser()!! == 2) {
                                    holder.followButton.text =
                                        context.getString(R.string.follow_back)
                                    holder.followButton.background =
                                        context.resources.getDrawable(R.drawable.follow_button_bg)
                                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                                } else {
                                    holder.followButton.visibility = View.GONE
                                }
                                updateFollowButton(position, userItem, holder)
                                // Queues a background update of the trending list with the user
                                // and new status.
                                enqueueTrendingUpdate(userItem.getUserCode(), status)
                            } else if(followUnfollowResponse.getCode() == 404 && followUnfollowResponse.getMessage()
                                    .equals("You already following to this user", true)){
                                // The server already has this follow state, so only sync the local item
                                val userItem = userList[position]
                                // Reached only for a 404 whose message matches that text, ignoring
                                // case. Other 404s and other codes, apart from 403, change
                                // nothing.
                                if (userItem.getStatus() == null || !userItem.getStatus().equals(
                                        status
                                    )
                                ) {
                                    userItem.setStatus(status)
                                }

                                if (userItem.isFollowUser() == null || !userItem.isFollowUser()!!
                                        .equals(status)
                                ) {
                                    userItem.setFollowUser(status)
                                }
                                // This path only syncs the fields and lets updateFollowButton
                                // restyle the button.
                                updateFollowButton(position, userItem, holder)
                                enqueueTrendingUpdate(userItem.getUserCode(), status)
                            }
                            else if (followUnfollowResponse.getCode() == 403) {
                                // On 403 the token is refreshed, and once onHide fires the same
                                // follow request is sent again with the same arguments.
                                ApiCallManager.getInstance(context)
                                    .refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context) , prefs.getRegion(context), object : ShowHideCallback{
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            updateFollowStatus(position, userCode, followUserCode, status, holder)
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // On failure only the button is re-enabled. The user's fields and the button style
                // stay as they were, though the analytics event was already logged at the tap.
                override fun onFailure(call: Call<UserFollowUnfollowResponse>, t: Throwable) {
                    holder.followButton.isEnabled = true
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Queues a one-time HomePageWorkManager job with action, userCode and status as input, which
     * runs only once a network connection is present. WorkManager keeps queued work, so the job
     * can run after this adapter is gone.
     */
    private fun enqueueTrendingUpdate(userCode: String?, status: Int) {
        try {
            val data = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequestBuilder<HomePageWorkManager>()
                .setConstraints(constraints)
                .setInputData(data)
                .build()
            WorkManager.getInstance(context)
                .enqueue(workRequest)
        } catch (e: Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }

    /**
     * Sets the button's visibility, text, background and text color from isFollowUser, and hides
     * it on the viewer's own row, using the same rules as onBindViewHolder.
     */
    private fun updateFollowButton(position: Int, user: ChannelUsersListResponse.UserList, holder: UserViewHolder) {
        try {
            if (!prefs.getDeviceId().equals(user.getUserCode(), true)) {
                holder.followButton.visibility = View.VISIBLE
                // Handle follow status
                if (user.isFollowUser() != null && user.isFollowUser() == 0) {
                    holder.followButton.text = context.getString(R.string.follow)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                } else if (user.isFollowUser() != null && user.isFollowUser() == 1) {
                    holder.followButton.text = context.getString(R.string.following)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.followng_back)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                } else if (user.isFollowUser() != null && user.isFollowUser() == 2) {
                    holder.followButton.text = context.getString(R.string.follow_back)
                    holder.followButton.background = context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.followButton.visibility = View.GONE
                }
            } else {
                holder.followButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }

    /**
     * Empties the list without notifying the RecyclerView, so callers must notify it or call
     * setUsers for the rows to disappear.
     */
    fun clearUsers() {
        if (userList.size > 0) {
            this.userList.clear()
        }
    }

    /**
     * Logs a creator-follow event with the cached channel's name, description and collection and
     * profile counts, the viewer and creator codes, the follower count, the tag, the row position,
     * the premium value, yes/no flags for tag and photo, and the source label. A null in the
     * channel details or the premium value throws on !!, and the catch logs it, so no event is
     * sent.
     */
    private fun trackFollow(
        position: Int,
        user: ChannelUsersListResponse.UserList,
    ) {
        try {
            context?.let {
                channelDetails = ContentCache.getInstance().getChannelDetails()
                ChannelEvents.logCreatorFollow(
                    it, channelDetails?.data?.channel_name!! ,
                    channelDetails!!.data!!
                        .channel_description,
                    channelDetails!!.data!!
                        .collection_count,
                    channelDetails!!.data!!
                        .profile_count,
                    prefs.getDeviceId(), user.getUserCode(),
                    user.getFollowersCount(),
                    user.getUserTag(), position,
                    user.getIsPremium()!!, if (user.getUserTag().length > 0) "Yes" else "No",
                    "",
                    if (user.getProfilePhoto().length > 0) "Yes" else "No",
                    "", "Channel Details page"
                )
            }
        } catch (e: java.lang.Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }
    /**
     * Logs a creator-unfollow event with the same fields and the same null handling as
     * trackFollow.
     */
    private fun trackUnfollow(
        position: Int,
        user: ChannelUsersListResponse.UserList,
    ) {
        try {
            context?.let {
                channelDetails = ContentCache.getInstance().getChannelDetails()
                ChannelEvents.logCreatorUnfollow(
                    it, channelDetails?.data?.channel_name!! ,
                    channelDetails!!.data!!
                        .channel_description,
                    channelDetails!!.data!!
                        .collection_count,
                    channelDetails!!.data!!
                        .profile_count,
                    prefs.getDeviceId(), user.getUserCode(),
                    user.getFollowersCount(),
                    user.getUserTag(), position,
                    user.getIsPremium()!!, if (user.getUserTag().length > 0) "Yes" else "No",
                    "",
                    if (user.getProfilePhoto().length > 0) "Yes" else "No",
                    "", "Channel Details page"
                )
            }
        } catch (e: java.lang.Exception) {
            Logger.e("ChannelCollectionUsersAdapter", e)
        }
    }
}
