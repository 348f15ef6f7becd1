/*
 * Shows a scrollable list of users, each row with a name, user id, photo or initial, a verified
 * badge and a follow button whose label comes from the row's status. Tapping the button goes
 * through onFollowButtonClick to sendFollowRequest, whose network reply writes the new status back
 * into userList. That write triggers a rebind, and a background job is queued once the reply
 * succeeds. Tapping the card opens a profile screen. The row list in userList and the prefs
 * instance are the state every path reads, and bindUserView sets up the click listeners that start
 * both flows.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.activity.LikedUserListActivity
import `in`.weldalix.vi_tok.activity.LikedUserSearchActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest
import `in`.weldalix.vi_tok.model.apimodel.response.LikedUserResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.api.ApiManager
import app.callback.ShowHideCallback
import app.util.AppUtils
import app.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LikedUserAdapter(val context: Context) : RecyclerView.Adapter<LikedUserAdapter.ViewHolder>() {
    /**
     * The stored device id read here is compared with each row's user code to find the viewer's
     * own row. It is also sent as the requesting user's code in follow requests.
     */
    var prefs: Prefs = Prefs(context)

    /**
     * The setter empties the outgoing list before swapping in the new one, so any other holder of
     * the old list reference sees it empty. It then redraws every row.
     */
    var userList: MutableList<LikedUserResponse.DataBean.UsersListBean> = ArrayList()
        set(value) {
            if (field.size > 0)
                field.clear()

            field = value
            notifyDataSetChanged()
        }

    /**
     * Click handlers live here as static functions and take the adapter explicitly, so each one
     * reaches context, prefs and the request code through that argument.
     */
    companion object {
        /**
         * Maps the row's status to the request: status 1 sends 0 (unfollow), and status 0 or 2
         * sends 1 (follow). Any other status sends nothing, and the button stays disabled until
         * the row is bound again.
         */
        private fun onFollowButtonClick(
            holder: ViewHolder,
            adapter: LikedUserAdapter,
            item: LikedUserResponse.DataBean.UsersListBean,
            position: Int,
            view: View?
        ) {
            try {
                // Disabling first blocks repeat taps while the request is in flight. The button is
                // re-enabled in both network callbacks and on every bind.
                holder.followButton.isEnabled = false
                // The analytics label is "UnFollow" when the button reads the following text.
                // Otherwise it is the button's own text, for example the follow back label.
                adapter.trackFollowClick(
                    adapter.context,
                    if (holder.followButton.text.toString() == adapter.context.getString(R.string.following)) "UnFollow" else holder.followButton.text.toString(),
                    item.userCode
                )
                if (item.status == 1) {
                    adapter.sendFollowRequest(
                        position,
                        adapter.prefs.deviceId,
                        item.userCode,
                        0,
                        holder
                    )
                } else if (item.status == 0 || item.status == 2) {
                    adapter.sendFollowRequest(
                        position,
                        adapter.prefs.deviceId,
                        item.userCode,
                        1,
                        holder
                    )
                }
                // The cached following list is cleared on every tap, whatever the server later
                // answers.
                if (ContentCache.getInstance().followingItems != null) {
                    if (ContentCache.getInstance().followingItems.size > 0) ContentCache.getInstance().followingItems
                        .clear()
                }
            } catch (e: java.lang.Exception) {
                Logger.logError("LikedUserAdapter", e)
            }
        }

        private fun onProfileClick(
            adapter: LikedUserAdapter,
            item: LikedUserResponse.DataBean.UsersListBean,
            holder: ViewHolder,
            view: View?
        ) {
            try {
                // The screen name stays empty when the context is neither list activity.
                var scrName = ""
                if (adapter.context is LikedUserListActivity) {
                    scrName = "SCR_Liked_User_Screen"
                } else if (adapter.context is LikedUserSearchActivity) {
                    scrName = "SCR_Liked_User_Search_Screen"
                }
                adapter.trackProfileVisit(
                    adapter.context,
                    scrName,
                    item.userCode
                )
                // The card stays disabled until this window regains focus or the row is bound
                // again, which blocks a second tap from opening the profile twice.
                holder.likedUserCard.isEnabled = false
                holder.likedUserCard.viewTreeObserver.addOnWindowFocusChangeListener(object :
                    ViewTreeObserver.OnWindowFocusChangeListener {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        if (hasFocus) {
                            holder.likedUserCard.isEnabled = true
                            val observer = holder.likedUserCard.viewTreeObserver
                            // Checking isAlive first avoids calling remove on an observer that has
                            // been replaced, since a dead observer throws when used.
                            if (observer.isAlive) observer.removeOnWindowFocusChangeListener(this)
                        }
                    }
                })
                val intent = Intent(adapter.context, UserProfileActivity::class.java)
                intent.putExtra("creator_user_code", item.userCode)
                intent.putExtra("sourceScreen", "LikedUser")
                adapter.context.startActivity(intent)
                // The transition override runs only when the context is one of the two activities.
                // The smart cast in each branch is what makes overridePendingTransition reachable
                // on the Context.
                when (adapter.context) {
                    is LikedUserListActivity -> {
                        adapter.context.overridePendingTransition(
                            R.anim.activity_in,
                            R.anim.activity_out
                        )
                    }

                    is LikedUserSearchActivity -> {
                        adapter.context.overridePendingTransition(
                            R.anim.activity_in,
                            R.anim.activity_out
                        )
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                Logger.logError("LikedUserAdapter", e)
            }
        }
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values on cached
     * references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var followButton: TextView = itemView.findViewById(R.id.userFollowButton)
        var userIdView: TextView
        var nameView: TextView
        var followingFollowerText: TextView
        var likedUserCard: CardView
        var profileImage: SimpleDraweeView
        var verifiedLayout: FrameLayout

        init {
            userIdView = itemView.findViewById(R.id.userId)
            nameView = itemView.findViewById(R.id.userProfileName)
            followingFollowerText = itemView.findViewById(R.id.followingFollowerText)
            likedUserCard = itemView.findViewById(R.id.likedUserCardView)
            profileImage = itemView.findViewById(R.id.followingFollowerImageView)
            verifiedLayout = itemView.findViewById(R.id.verified_layout)
        }
    }

    /**
     * Queues a one-shot background job that waits for any network connection. It passes the action
     * name, the followed user's code and the new status (0 or 1) as input data.
     */
    private fun enqueueTrendingWork(userCode: String, followingStatus: Int) {
        try {
            val input = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", followingStatus)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequestBuilder<HomePageWorkManager>()
                .setConstraints(constraints)
                .setInputData(input)
                .build()

            WorkManager.getInstance(context).enqueue(work)

        } catch (e: Exception) {
            Logger.logError("LikedUserAdapter", e)
        }
    }

    /**
     * Sends one interaction event whose action field is the given status label. The screen name is
     * chosen from the context type, the same way onProfileClick does it.
     */
    private fun trackFollowClick(context: Context, status: String, profileCode: String) {
        AppUtils.sendAnalyticsEvent(
            context,
            "Interaction",
            status,
            "",
            "",
            if (context is LikedUserListActivity) "SCR_Liked_User_Screen" else if (context is LikedUserSearchActivity) "SCR_Liked_User_Search_Screen" else "",
            "on_clicking_follow_user",
            "",
            profileCode,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "131"
        )
    }

    /**
     * Sends a profile-visit interaction carrying the screen name and the visited user's code.
     */
    private fun trackProfileVisit(
        context: Context,
        scrName: String,
        userCode: String
    ) {
        AppUtils.sendAnalyticsEvent(
            context,
            "Interaction",
            "User Profile visit",
            "",
            "",
            scrName,
            "",
            "",
            userCode,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "131"
        )
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.liked_user_adapter_layout,
                parent, false)
        return ViewHolder(view)
    }

    /**
     * Every bind, including the payload bind after a follow reply, goes through the full
     * bindUserView.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindUserView(holder, position)
    }

    /**
     * The userCode parameter is the requester (the device id) and followUserCode is the target.
     * The status is the requested new state.
     */
    fun sendFollowRequest(
        position: Int,
        userCode: String?,
        followUserCode: String?,
        status: Int,
        holder: ViewHolder
    ) {
        try {
            val userFollowUnfollowRequest = UserFollowUnfollowRequest()
            userFollowUnfollowRequest.followUserCode = followUserCode
            userFollowUnfollowRequest.status = status
            userFollowUnfollowRequest.userCode = userCode
            userFollowUnfollowRequest.locale = ApiCallManager.createLocaleBean()

            // The bearer token is built at call time, so a retry after a token refresh picks up
            // the new token.
            val call = ApiManager.getApiService(context).followUnfollowUser(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                userFollowUnfollowRequest
            )
            call.enqueue(object : Callback<UserFollowUnfollowResponse> {
                override fun onResponse(
                    call: Call<UserFollowUnfollowResponse>,
                    response: Response<UserFollowUnfollowResponse>
                ) {
                    try {
                        holder.followButton.isEnabled = true
                        val response = response.body()
                        // On a 200 reply the row is found again by user code, not by the captured
                        // position, so it still matches if rows moved. The status is stored and
                        // the row redrawn, which updates the button label.
                        if (response != null && response.code == 200) {
                            val index = userList.indexOfFirst { it.userCode == followUserCode }
                            if (index >= 0) {
                                val user = userList[index]
                                if (user.status != status) user.status =
                                    status

                                notifyItemChanged(index, user)
                            }
                            followUserCode?.let { enqueueTrendingWork(it, status) }
                            return
                        } else if (response != null && response.code == 404 && response.message.equals(
                                "You already following to this user", true
                            )
                        ) {
                            val index = userList.indexOfFirst { it.userCode == followUserCode }
                            if (index >= 0) {
                                val user = userList[index]
                                if (user.status != status) user.status =
                                    status

                                notifyItemChanged(index, user)
                            }
                            followUserCode?.let { enqueueTrendingWork(it, status) }
                            return
                        } else if (response != null && response.code == 403) {
                            // Refresh the auth token, then retry the request
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context, "com.jet.wakau", AppUtils.getAndroidId(
                                    context!!
                                ), prefs.getRegion(context), object : ShowHideCallback {
                                    override fun onShow() {
                                    }

                                    override fun onHide() {
                                        sendFollowRequest(
                                            position,
                                            userCode,
                                            followUserCode,
                                            status,
                                            holder
                                        )
                                    }
                                })
                            return
                        }
                    } catch (e: Exception) {
                        Logger.logError("LikedUserAdapter", e)
                    }
                }

                // A transport failure only re-enables the button. The row keeps its old status, so
                // the label does not change.
                override fun onFailure(call: Call<UserFollowUnfollowResponse?>, t: Throwable) {
                    holder.followButton.isEnabled = true
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * New rows go at the end, and only the added range is announced. For example, with 20 rows and
     * 10 appended, the call is notifyItemRangeInserted(20, 10). An empty list announces a range of
     * zero.
     */
    fun appendUserList(likedList: MutableList<LikedUserResponse.DataBean.UsersListBean>) {
        try {
            val insertedPosition = userList.size
            userList.addAll(likedList)
            notifyItemRangeInserted(insertedPosition, likedList.size)
        } catch (e: java.lang.Exception) {
            Logger.logError("LikedUserAdapter", e)
        }
    }

    /**
     * No notify call is made here, so rows already on screen stay drawn until the adapter is told
     * of the change.
     */
    fun clearUserList() {
        if (userList.size > 0) userList.clear()
    }

    /**
     * Holders are reused, so this resets every view, including the enabled flags, rather than
     * relying on earlier values.
     */
    fun bindUserView(holder: ViewHolder, position: Int) {
        try {
            val item = userList[position]

            // A prior tap may have left either view disabled. Re-enabling here makes a recycled
            // holder clickable again.
            holder.followButton.isEnabled = true
            holder.likedUserCard.isEnabled = true

            holder.nameView.text = item.name
            holder.userIdView.text = context.getString(R.string.user_id_text) + item.userName

            // isEmpty covers both null and "". In that case the name's initial is drawn over a
            // random rounded background instead of loading a photo.
            if (TextUtils.isEmpty(item.profilePhoto)) {
                holder.followingFollowerText.text = AppUtils.getInitial(item.name)
                holder.followingFollowerText.visibility = View.VISIBLE
                holder.profileImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
            } else {
                holder.followingFollowerText.visibility = View.GONE
                val imageURI = Uri.parse(item.profilePhoto)
                holder.profileImage.setImageURI(imageURI)
            }

            // The viewer's own row never shows a follow button. The match is case-insensitive.
            if (!prefs.deviceId.equals(item.userCode, true)) {
                holder.followButton.visibility = View.VISIBLE

                // Status 0 shows follow, 1 shows following and 2 shows follow back, each with its
                // own style. Any other value hides the button.
                if (item.status == 0) {
                    holder.followButton.text = context.getString(R.string.follow)
                    holder.followButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))

                } else if (item.status == 1) {
                    holder.followButton.text = context.getString(R.string.following)
                    holder.followButton.background =
                        context.resources.getDrawable(R.drawable.followng_back)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.following_btn_color))
                } else if (item.status == 2) {
                    holder.followButton.text = context.getString(R.string.follow_back)
                    holder.followButton.background =
                        context.resources.getDrawable(R.drawable.follow_button_bg)
                    holder.followButton.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.followButton.visibility = View.GONE
                }
            } else {
                holder.followButton.visibility = View.GONE
            }

            AppUtils.setVerifiedBadge(context, holder.verifiedLayout, item.isPremium)


            // The listeners capture this bind's item; sendFollowRequest finds the row again by
            // user code when the reply arrives.
            holder.followButton.setOnClickListener { view: View? ->
                onFollowButtonClick(
                    holder,
                    this,
                    item,
                    position,
                    view
                )
            }
            // The card listener captures this bind's item and holder. A rebind replaces it, so
            // only the latest bind's item is opened.
            holder.likedUserCard.setOnClickListener { view: View? ->
                onProfileClick(
                    this,
                    item,
                    holder,
                    view
                )
            }
        } catch (e: java.lang.Exception) {
            Logger.logError("LikedUserAdapter", e)
        }
    }

    /**
     * Returns the list size, which is 0 for an empty list.
     */
    override fun getItemCount(): Int {
        return if (userList.size > 0) userList.size else 0
    }
}
