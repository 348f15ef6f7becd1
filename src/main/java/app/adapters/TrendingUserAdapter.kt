/*
 * Shows a horizontal list of users as cards, each with a follow or following control, and sends
 * follow and unfollow calls for them. Binding reads each user's isFollowUser value to choose which
 * control to show. A follow tap sends an asynchronous request, and FollowCallback later finds the
 * user again by userCode, updates the flags, rebinds the row and queues a background trending
 * update. A 403 reply starts a token refresh and one resend, tracked per user in tokenRetryCodes.
 * The context must be an Activity, and it must be MainActivity for the login prompt to open.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.DiscoverAnalytics
import app.api.ApiManager
import app.callback.ChannelUserCallback
import app.callback.ShowHideCallback
import app.util.AppUtils
import app.util.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.activity.LikedUserListActivity
import `in`.weldalix.vi_tok.activity.LikedUserSearchActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customButton.TiltFrameLayout
import `in`.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse.UserList
import `in`.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Card clicks go to the ChannelUserCallback listener; follow state changes stay inside the adapter
 * and its FollowCallback.
 */
class TrendingUserAdapter(
    val context: Context,
    private val listener: ChannelUserCallback
) : RecyclerView.Adapter<TrendingUserAdapter.UserViewHolder>() {

    companion object {
        private const val TAG = "TrendingCollectionUserAdapter"
        private const val ACTION_TRENDING_LIST_UPDATE = "trending_list_update"
        private const val KEY_ACTION = "action"
        private const val KEY_STATUS = "status"
        private const val STATUS_FOLLOW = 1
        private const val STATUS_UNFOLLOW = 0
        private const val STATUS_REQUEST_FOLLOW = 2
    }

    /**
     * The setter is private, so the list changes only through setUserList, replaceUserList,
     * appendUserList or the callback's flag updates; setUserList keeps the caller's list object
     * itself rather than a copy.
     */
    var userList: MutableList<UserList> = ArrayList()
        private set
    val prefs: Prefs = Prefs(context)
    /**
     * Holds the userCodes whose 403 reply has already started a token refresh and resend, so a
     * second 403 for the same user stops the loop instead of refreshing again.
     */
    private val tokenRetryCodes = HashSet<String?>()

    /**
     * Worked example: on a 1080 by 1920 display, itemWidth is 1080 * 28 / 100 = 302 with integer
     * division, and itemHeight is 1920 * 24 / 100 = 460.
     */
    private val itemWidth: Int
    private val itemHeight: Int

    init {
        // The cast throws ClassCastException if the adapter is built with a non-Activity context,
        // such as an application context.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // 28% of the screen width and 24% of the screen height
        val screenWidth = size.x
        val screenHeight = size.y
        itemWidth = (screenWidth * 28) / 100
        itemHeight = (screenHeight * 24) / 100
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trending_collection_users, parent, false)
        return UserViewHolder(view)
    }

    /**
     * When a different list arrives and the current one is non-empty, the old list object is
     * emptied in place first; the new list is then used by reference, so later changes the caller
     * makes to it appear here without a notify.
     */
    fun setUserList(UserList: MutableList<UserList>) {
        if (userList !== UserList && userList.size > 0) {
            userList.clear()
        }
        userList = UserList
        notifyDataSetChanged()
    }

    /**
     * Unlike setUserList, this copies the items into the adapter's own list object, so the
     * caller's list stays separate.
     */
    fun replaceUserList(userList: List<UserList>) {
        this.userList.clear()
        this.userList.addAll(userList)
        notifyDataSetChanged()
    }

    /**
     * Notifies only the appended range, starting at the old size; for example, 10 existing plus 5
     * new gives an insert of 5 at index 10.
     */
    fun appendUserList(likedList: MutableList<UserList>) {
        try {
            val startIndex = userList.size
            userList.addAll(likedList)
            notifyItemRangeInserted(startIndex, likedList.size)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        bindUserItem(holder, position)
    }

    private fun bindUserItem(holder: UserViewHolder, position: Int) {
        try {
            // An out-of-range position throws inside the try and is only logged, leaving the
            // recycled row showing its previous contents.
            val user = userList[position]

            // Reset states
            holder.followButton.isEnabled = true
            holder.cardView.isEnabled = true
            holder.userLayout.isEnabled = true

            // Set user data
            holder.userNameText.text = user.name
            holder.userIdText.text = context.getString(R.string.user_id_text) + user.userName

            // Profile image handling
            if (TextUtils.isEmpty(user.profilePhoto)) {
                holder.userTagText.text = AppUtils.getInitial(user.name)
                holder.userTagText.visibility = View.VISIBLE
                holder.profileImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
            } else {
                holder.userTagText.visibility = View.GONE
                holder.profileImage.setImageURI(Uri.parse(user.profilePhoto))
            }

            // Follow button visibility logic; hidden for the signed-in user's own entry
            if (!prefs.getDeviceId().equals(user.userCode, ignoreCase = true)) {
                holder.followButton.visibility = View.VISIBLE

                // isFollowUser 0 and 2 both show the follow control, 1 shows the following
                // control, and null or any other value hides both while keeping the follow
                // layout's space.
                when {
                    user.isFollowUser != null && user.isFollowUser!! == 0 -> {
                        // Show follow button
                        holder.followButtonLayout.visibility = View.VISIBLE
                        holder.followingButtonLayout.visibility = View.GONE
                        holder.followButton.text = context.getString(R.string.follow)
                        holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                    }

                    user.isFollowUser != null && user.isFollowUser!! == 1 -> {
                        // Show following button
                        holder.followButtonLayout.visibility = View.GONE
                        holder.followingButtonLayout.visibility = View.VISIBLE
                        holder.followingButton.text = context.getString(R.string.following)
                    }

                    user.isFollowUser != null && user.isFollowUser!! == 2 -> {
                        // Show follow button
                        holder.followButton.text = context.getString(R.string.follow)
                        holder.followButtonLayout.visibility = View.VISIBLE
                        holder.followingButtonLayout.visibility = View.GONE
                        holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                    }

                    else -> {
                        holder.followButton.visibility = View.INVISIBLE
                        holder.followButtonLayout.visibility = View.INVISIBLE
                        holder.followingButtonLayout.visibility = View.GONE
                    }
                }
            } else {
                holder.followButton.visibility = View.INVISIBLE
                holder.followButtonLayout.visibility = View.INVISIBLE
                holder.followingButtonLayout.visibility = View.GONE
            }

            // Click listeners
            holder.followButtonLayout.setOnClickListener { onFollowButtonClick(holder, user, position, it) }
            holder.followingButton.setOnClickListener { view -> onFollowingButtonClick(view) }
            holder.userLayout.setOnClickListener { onItemClick(holder, position, user, it) }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Needs a logged-in user; otherwise it opens MainActivity's login dialog. The request it sends
     * depends only on user.isFollowUser, not on the button text.
     */
    private fun onFollowButtonClick(
        holder: UserViewHolder,
        user: UserList,
        position: Int,
        view: View
    ) {
        try {
            if (prefs.isLoggedIn()) {
                holder.followButtonLayout.isEnabled = false

                // If the button text matches the following label, the event is "UnFollow";
                // otherwise the shown label itself, such as the follow text, becomes the event
                // type.
                val eventType = if (holder.followButton.text.toString() == context.getString(R.string.following)) {
                    "UnFollow"
                } else {
                    holder.followButton.text.toString()
                }

                val userCode = if (holder.followButton.text.toString() == context.getString(R.string.following)) {
                    // Both branches give user.userCode; a null userCode throws here, and the outer
                    // catch only logs it.
                    user.userCode!!
                } else {
                    user.userCode!!
                }

                trackFollowClick(context, eventType, userCode)

                // Status 1 sends an unfollow (0), while 0 and 2 send a follow (1); null or any
                // other value sends nothing but still runs the cache clearing below.
                when (user.isFollowUser) {
                    STATUS_FOLLOW -> {
                        sendFollowRequest(
                            position,
                            prefs.getDeviceId(),
                            user.userCode,
                            STATUS_UNFOLLOW,
                            holder
                        )

                        // Analytics tracking
                        try {
                            if (user != null) {
                                DiscoverAnalytics.creatorUnfollow(
                                    context,
                                    prefs.getDeviceId(),
                                    user.userCode!!,
                                    if (user.userTag.isNullOrEmpty()) "Yes" else "No",
                                    if (!user.isPremium.isNullOrEmpty() && user.isPremium.endsWith("1")) "Yes" else "No",
                                    if (user.profilePhoto.isNullOrEmpty()) "No" else "Yes",
                                    "Discover Screen"
                                )
                            }
                        } catch (exc: Exception) {
                            Logger.error(TAG, exc)
                        }
                    }

                    STATUS_UNFOLLOW, STATUS_REQUEST_FOLLOW -> {
                        sendFollowRequest(
                            position,
                            prefs.getDeviceId(),
                            user.userCode,
                            STATUS_FOLLOW,
                            holder
                        )

                        // Analytics tracking
                        try {
                            if (user != null) {
                                DiscoverAnalytics.creatorFollow(
                                    context,
                                    prefs.getDeviceId(),
                                    user.userCode!!,
                                    if (user.userTag.isNullOrEmpty()) "Yes" else "No",
                                    if (!user.isPremium.isNullOrEmpty() && user.isPremium.endsWith("1")) "Yes" else "No",
                                    if (user.profilePhoto.isNullOrEmpty()) "No" else "Yes",
                                    "Discover Screen"
                                )
                            }
                        } catch (exc: Exception) {
                            Logger.error(TAG, exc)
                        }
                    }
                }

                // Empties the shared ContentCache followingItems list after every logged-in tap,
                // whether or not a request was sent.
                if (ContentCache.getInstance().followingItems != null &&
                    ContentCache.getInstance().followingItems.size > 0
                ) {
                    ContentCache.getInstance().followingItems.clear()
                }

                // Re-enabled right after the request is queued, not when the reply comes, because
                // sendFollowRequest returns before the network call finishes.
                holder.followButtonLayout.isEnabled = true
            } else {
                (context as MainActivity).showLoginDialog("Discover Page")
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    private fun onFollowingButtonClick(view: View) {
        // The following button has no click action
    }

    /**
     * The layout stays disabled only while the listener runs synchronously; both the normal and
     * the exception path turn it back on.
     */
    private fun onItemClick(
        holder: UserViewHolder,
        position: Int,
        user: UserList,
        view: View
    ) {
        try {
            holder.userLayout.isEnabled = false
            listener.onChannelUserClicked(position, user)
            holder.userLayout.isEnabled = true
        } catch (e: Exception) {
            holder.userLayout.isEnabled = true
            Logger.error(TAG, e)
        }
    }

    /**
     * Public so FollowCallback can resend the same request after a token refresh. The request's
     * userCode field carries the caller's device id, followUserCode the target user, and status
     * the wanted state: 1 to follow, 0 to unfollow.
     */
    fun sendFollowRequest(
        position: Int,
        deviceId: String?,
        userCode: String?,
        follow: Int,
        holder: UserViewHolder
    ) {
        try {
            val request = UserFollowUnfollowRequest().apply {
                followUserCode = userCode
                status = follow
                this.userCode = deviceId
                locale = ApiCallManager.createLocaleBean()
            }

            val apiService = ApiManager.getApiService(context)
            // The call is queued on Retrofit's background thread; FollowCallback receives the
            // holder and position so it can re-enable the button and retry later.
            apiService.followUnfollowUser(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                request
            ).enqueue(
                FollowCallback(holder, this@TrendingUserAdapter, position, follow, deviceId, userCode)
            )
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * An inner class, so its init can read the adapter's itemWidth and itemHeight.
     */
    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.likedUserCardView)
        val userLayout: LinearLayout = itemView.findViewById(R.id.user_layout)
        val profileImage: SimpleDraweeView = itemView.findViewById(R.id.userImageView)
        val userTagText: TextView = itemView.findViewById(R.id.UserText)
        val userNameText: TextView = itemView.findViewById(R.id.userProfileName)
        val userIdText: TextView = itemView.findViewById(R.id.userId)
        val followButton: TextView = itemView.findViewById(R.id.userFollowButton)
        val followButtonLayout: TiltFrameLayout = itemView.findViewById(R.id.userFollowButton_ll)
        val followingButton: TextView = itemView.findViewById(R.id.userFollowingButton)
        val followingButtonLayout: TiltFrameLayout = itemView.findViewById(R.id.userFollowingButton_ll)

        init {
            val params = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        }
    }

    override fun getItemCount(): Int {
        return try {
            // Returns the list size; the try and the size check only guard against an exception
            // while reading the list.
            if (userList.size > 0) userList.size else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * A nested rather than inner class, so it holds the adapter explicitly; as a member of the
     * adapter it can still reach the private tokenRetryCodes and sendTrendingUpdate.
     */
    class FollowCallback(
        private val holder: UserViewHolder,
        private val adapter: TrendingUserAdapter,
        private val position: Int,
        private val requestedStatus: Int,
        private val deviceId: String?,
        private val userCode: String?
    ) : Callback<UserFollowUnfollowResponse> {

        override fun onResponse(
            call: Call<UserFollowUnfollowResponse>,
            response: Response<UserFollowUnfollowResponse>
        ) {
            try {
                // Re-enables the follow text view, which is separate from the followButtonLayout
                // that the click handler disables.
                holder.followButton.isEnabled = true
                val followResponse = response.body()
                // Any reply other than 403, including a null body, clears this user's retry mark,
                // so a later 403 may refresh the token again.
                if (followResponse?.code != 403) adapter.tokenRetryCodes.remove(userCode)

                if (followResponse?.code == 200) {
                    // Finds the user by userCode rather than the saved position because the list
                    // may have been replaced or appended to since the request; if the user is
                    // gone, nothing is updated.
                    val index = adapter.userList.indexOfFirst { it.userCode == userCode }
                    if (index < 0) return
                    val user = adapter.userList[index]

                    // On success both status and isFollowUser become the requested value, for
                    // example 1 after a follow, so the next bind shows the following control.
                    if (user.status == null || user.status!! != requestedStatus) {
                        user.status = requestedStatus
                    }

                    if (user.isFollowUser == null || user.isFollowUser!! != requestedStatus) {
                        user.isFollowUser = requestedStatus
                    }

                    // The payload is ignored by the single-argument onBindViewHolder override, so
                    // the whole row is bound again.
                    adapter.notifyItemChanged(index, user)

                    adapter.sendTrendingUpdate(user.userCode, requestedStatus)

                } else if (followResponse?.code == 404 &&
                    followResponse.message.equals("You already following to this user", ignoreCase = true)
                ) {

                    // A 404 whose message matches the given text, ignoring case, is handled as a
                    // success, but only isFollowUser is updated and status is left as it was.
                    val index = adapter.userList.indexOfFirst { it.userCode == userCode }
                    if (index < 0) return
                    val user = adapter.userList[index]

                    if (user.isFollowUser == null || user.isFollowUser!! != requestedStatus) {
                        user.isFollowUser = requestedStatus
                    }

                    adapter.notifyItemChanged(index, user)

                    adapter.sendTrendingUpdate(user.userCode, requestedStatus)

                } else if (followResponse?.code == 403) {
                    // Worked trace: the first 403 adds the userCode and refreshes; if the resent
                    // request gets 403 again, add returns false, the mark is removed and no
                    // further retry happens.
                    if (!adapter.tokenRetryCodes.add(userCode)) {
                        adapter.tokenRetryCodes.remove(userCode)
                        return
                    }
                    // Retry the request once the token refresh completes
                    ApiCallManager.getInstance(adapter.context).refreshAuthToken(
                        adapter.context,
                        "com.example.app",
                        AppUtils.getAndroidId(adapter.context),
                        adapter.prefs.getRegion(adapter.context),
                        object : ShowHideCallback {
                            override fun onShow() { adapter.tokenRetryCodes.remove(userCode) }
                            // The resend happens only when the refresh reports hide through this
                            // callback; onShow means the refresh failed and only clears the retry
                            // mark, so a later tap's 403 refreshes again.
                            override fun onHide() {
                                // Resends with the original position, device id, target and
                                // status; the mark stays set until that reply arrives and clears
                                // it through the checks above.
                                adapter.sendFollowRequest(
                                    position, deviceId, userCode, requestedStatus, holder
                                )
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * A network failure changes no flags and does not rebind the row; it only re-enables the
         * button and clears the retry mark.
         */
        override fun onFailure(call: Call<UserFollowUnfollowResponse>, t: Throwable) {
            holder.followButton.isEnabled = true
            adapter.tokenRetryCodes.remove(userCode)
        }
    }

    // Enqueues a WorkManager task that updates the trending list
    private fun sendTrendingUpdate(userCode: String?, status: Int) {
        // Each call queues a new one-time HomePageWorkManager job that waits for a connected
        // network and receives the action, the userCode and the new status as input data.
        try {
            val inputData = Data.Builder()
                .putString(KEY_ACTION, ACTION_TRENDING_LIST_UPDATE)
                .putString("userCode", userCode)
                .putInt(KEY_STATUS, status)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(HomePageWorkManager::class.java)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()

            WorkManager.getInstance(context).enqueue(workRequest)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * The screen name comes from the context type: the two liked-user activities get their own
     * labels, and any other context, including MainActivity, gets none.
     */
    private fun trackFollowClick(context: Context, eventType: String, userCode: String) {
        AppUtils.sendAnalyticsEvent(
            context,
            "Interaction",
            eventType, "", "",
            when (context) {
                is LikedUserListActivity -> "SCR_Liked_User_Screen"
                is LikedUserSearchActivity -> "SCR_Liked_User_Search_Screen"
                else -> ""
            },
            "on_clicking_follow_user",
            "",
            userCode, "", "", "", "", "", "", "", "131"
        )
    }
}
