/*
 * Shows a notification inbox that combines MoEngage inbox messages, delivered through the
 * InboxListener callback, with the app server's notification list, which is fetched on create and
 * appended to the same adapter. Tapping either kind of row takes the first query parameter of its
 * redirect URL as a key and id, and routes on the key. Some targets open a screen at once;
 * content, comment, collection and channel targets first make an ApiCallManager request, and the
 * callback on this activity opens the screen. Fields such as isParentComment, pendingValue,
 * channelSourceScreen and userCode carry state from a request to its callback, so each is set
 * before its request is made.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import app.adapters.NotificationAdapter
import app.analytics.NotificationAnalytics
import app.callback.ChannelDetailsCallback
import app.callback.CollectionDetailsCallback
import app.callback.CommentDetailCallback
import app.callback.ContentDetailCallback
import app.callback.ContentListCallback
import app.callback.NotificationCallback
import app.callback.NotificationItemCallback
import app.databinding.NotificationListBinding
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse
import `in`.weldalix.vi_tok.model.apimodel.response.MoEngagePayload
import `in`.weldalix.vi_tok.model.apimodel.response.NotificationListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppConstants
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import com.google.gson.Gson
import com.jet.wakau.R
import com.moengage.inbox.core.listener.InboxListener
import com.moengage.inbox.core.model.InboxData
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.NotificationEvent
import com.moengage.inbox.core.EventBus

class NotificationListActivity : AppCompatActivity(), InboxListener, ContentDetailCallback, NotificationItemCallback,
    CommentDetailCallback, ContentListCallback, ChannelDetailsCallback, CollectionDetailsCallback {
    /**
     * Set by the ParentComment and ReplyComment branches of openRedirectTarget and read in
     * onCommentDetailLoaded to choose between the parent screen and the reply screen.
     */
    private var isParentComment: Boolean = false
    private var prefs: Prefs? = null
    private var adapter: NotificationAdapter? = null
    /**
     * Comment id saved before fetchCommentDetail so that onCommentDetailLoaded can pass it on as
     * "comment_id". A newer tap overwrites it before the earlier response arrives.
     */
    private var pendingValue: String? = null
    /**
     * Written just before each fetchChannelDetails call and sent as "sourceScreen" in
     * onDetailsLoaded, so it reflects the most recent channel redirect.
     */
    private var channelSourceScreen: String = "NotificationChannel"
    private var binding: NotificationListBinding? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Holds at most 10 inbox messages with non-empty text; it is refilled on each inbox load
     * before being handed to the adapter.
     */
    private var notificationList: ArrayList<InboxMessage>? = null
    private var tempList: ArrayList<Any>? = null
    /**
     * Copied from the collection details response and read later in onCollectionContentLoaded,
     * which gets only the content list.
     */
    private var userCode:String? = null
    /**
     * These lazy views are looked up on first use, which must come after setContentView in
     * onCreate.
     */
    private val notification_list_view by lazy { findViewById<RecyclerView>(R.id.notification_list_view) }
    private val window_animation_view by lazy { findViewById<View>(R.id.window_animation_view) }
    private val message_view by lazy { findViewById<View>(R.id.message_view) }
    private val video_create_animation by lazy { findViewById<LottieAnimationView>(R.id.video_create_animation) }
    companion object {
        private val logTag = NotificationListActivity::class.java.simpleName
        /**
         * Puts objectList at the head of notificationBeans and drops older entries that share an
         * id. Every element of objectList must be an InboxMessage, or the cast below throws.
         * Example: beans [A(id1), B(id2)] merged with [A'(id1)] becomes [A', B].
         */
        fun mergeNotifications(objectList: List<Any>, notificationBeans: MutableList<Any>) {
            for (i in objectList.indices) {
                notificationBeans.apply {
                    if (containsAll(objectList)) {
                        remove(objectList)
                    }
                }
                // Only InboxMessage entries are matched, so other row types stay in
                // notificationBeans. At most one match is removed for each incoming message.
                val existingIndex = notificationBeans.indexOfFirst {
                    it is InboxMessage && it.id == (objectList[i] as InboxMessage).id
                }
                if (existingIndex >= 0) {
                    notificationBeans.removeAt(existingIndex)
                }
            }
            // The incoming list is inserted at index 0 in its own order, ahead of all kept
            // entries.
            notificationBeans.addAll(0, objectList)
        }
    }

    /**
     * initData runs before the adapter is built, so prefs and tempList exist before any callback
     * can use them. The server fetch starts only after the adapter is attached, because its
     * callback appends to adapter.items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        notificationList = ArrayList()
        linearLayoutManager = LinearLayoutManager(this)
        notification_list_view.layoutManager = linearLayoutManager
        initData()
        adapter = NotificationAdapter(this, this)
        notification_list_view.adapter = adapter
        subscribeEvents()
        // Requests page 1 only. serverNotifications is a property initialiser, so it is already
        // set when onCreate runs.
        ApiCallManager.getInstance(this).fetchNotifications(serverNotifications, 1)
        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Registers this activity for EventBus events and as the InboxListener, so inbox messages
     * arrive later through onNotificationsLoaded(InboxData).
     */
    private fun subscribeEvents() {
        EventBus.getInstance().subscribe(this) { event: NotificationEvent? -> this.handleEvent(event) }
        EventBus.getInstance().register(this, this)
    }

    // Subscribed events need no handling on this screen
    private fun handleEvent(event: NotificationEvent?) {
    }
    /**
     * An empty message list leaves the adapter untouched. A null inboxData or messages throws and
     * is only logged.
     */
    override fun onNotificationsLoaded(inboxData: InboxData?) {
        try {
            val list = inboxData!!.messages!!
            if (list.size > 0) {
                notificationList?.clear()
                for (i in 0 until list.size) {
                    // Messages with empty text are skipped, so they do not count toward the limit.
                    // Example: with 15 messages where the 3rd and 5th are empty, the 1st to 12th
                    // minus those two are kept.
                    if (list[i].content.text.length > 0) {
                    notificationList?.add(list[i]) }
                    // Checked after each add, so the loop stops as soon as 10 messages are
                    // collected.
                    if (notificationList?.size == 10) {
                        break
                    }
                }
                adapter!!.addNotifications(notificationList)
                tempList?.clear()
            }
        } catch (e: Exception) {Logger.logError(logTag,e.toString()) }
    }
    // The server's notifications (sendNotification/notificationHistory) follow the inbox messages. Marking one
    // read hands back its position as the count, and the row is shown read.
    private val serverNotifications = object : NotificationCallback {
        // Server rows are appended after whatever the adapter already holds and the whole list is
        // redrawn.
        override fun onNotificationsLoaded(response: NotificationListResponse) {
            adapter!!.items.addAll(response.data.notificationList)
            adapter!!.notifyDataSetChanged()
        }

        override fun onNotificationError(msg: String?) {
            Logger.logError(logTag, msg)
        }

        // count is the position that onNotificationSelected passed to markNotificationRead. If the
        // row there is not a NotificationListBean, the safe cast leaves it unchanged, but the row
        // is still redrawn.
        override fun onNotificationCountChanged(count: Int) {
            (adapter!!.items[count] as? NotificationListResponse.DataBean.NotificationListBean)?.isRead = 1
            adapter!!.notifyItemChanged(count)
        }

        override fun onMarkReadError(msg: String?) {
            Logger.logError(logTag, msg)
        }
    }

    private fun initData() {
        prefs = Prefs(this)
        tempList=ArrayList()
    }

    /**
     * Shows the loading overlay, posts the message to EventBus, marks it read locally and redraws
     * its row. It then decodes the message payload with Gson and follows gcm_webUrl. The overlay
     * is hidden again on each way out, including a null message or an exception.
     */
    override fun onNotificationClicked(message: InboxMessage?, position: Int) {
        try {
            window_animation_view.visibility = View.VISIBLE
            message_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(true, video_create_animation)
            if (message != null) {
                EventBus.getInstance().post(this, message)
                message.isRead = true
                adapter!!.notifyItemChanged(position)
                // payload.toString() must be JSON that matches MoEngagePayload. A parse failure
                // falls to the catch block, which hides the overlay.
                val payload = Gson().fromJson(message.payload.toString(), MoEngagePayload::class.java)
                if (TextUtils.isEmpty(payload.gcm_webUrl)) {
                    window_animation_view.visibility = View.GONE
                    AppUtils2.setLoadingAnimation(false, video_create_animation)
                    return
                } else {
                    handleDeepLink(payload.gcm_webUrl,null)
                }
            }
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        } catch (e: Exception) {
            Logger.logError(logTag,e.toString())
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        }

    }

    /**
     * Tracks the click, asks the server to mark the notification read at this position, then
     * follows its redirection link with the campaign type. A null item throws at the mark-read
     * call and is caught below.
     */
    override fun onNotificationSelected(notifications: NotificationListResponse.DataBean.NotificationListBean?, position: Int) {
        try {
            // Analytics has its own try, so a tracking failure does not stop the mark-read call or
            // the redirect.
            try {
                val deviceId = prefs!!.deviceId
                NotificationAnalytics.trackNotificationClick(this,deviceId,
                        "NotificationListActivity PAGE",notifications!!.getReDirectionLink(),notifications.getNotificationType()," "," ")
            } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            ApiCallManager.getInstance(this).markNotificationRead(serverNotifications, notifications!!.get_id(), position)
            window_animation_view.visibility = View.VISIBLE
            message_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(true, video_create_animation)
            if (TextUtils.isEmpty(notifications?.getReDirectionLink())) {
                window_animation_view.visibility = View.GONE
                AppUtils2.setLoadingAnimation(false, video_create_animation)
                return
            } else {
                handleDeepLink(notifications?.getReDirectionLink(),notifications?.getCampaignType())
            }
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        } catch (e: Exception) {
            Logger.logError(logTag, e.toString())
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        }
    }

    /**
     * Routes on the first query parameter of the link. The key is matched case-insensitively by
     * prefix. Only pid and discover run without a network check, and a link without a key=value
     * pair does nothing. A null message throws, and the callers catch it.
     */
    private fun handleDeepLink(message: String?,type: String?) {
        var targetType: String? = null
        val query = parseQueryParams(message!!)
        // query[1] is the text between the first and second '='. Example: "a?cid=7&x=1" gives
        // ["cid","7"], so targetType is "7". "a?cid=7=8" also gives "7".
        if (query.size > 1) {
            val qp = query[0]
            targetType = query[1]
            // Prefix checks run in this order. "pcid", "rcid", "clid" and "chid" do not start with
            // "pid" or "cid", so each reaches its own branch.
            if (qp.startsWith("pid", true)) {
                openRedirectTarget("CreatorProfile",targetType)
            }
            else if (qp.startsWith("cid", true)) {
                // Content links are resolved asynchronously; onContentDetailLoaded opens the
                // player.
                if (AppUtils.isNetworkAvailable(this)) {
                    ApiCallManager.getInstance(this).fetchContentDetail(targetType,this)
                }
            }
            else if (qp.startsWith("hid", true)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    openRedirectTarget("HashTagDetail",targetType)
                }
            }
            else if (qp.startsWith("pcid", true)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    openRedirectTarget("ParentComment",targetType)
                }
            }
            else if (qp.startsWith("rcid", true)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    openRedirectTarget("ReplyComment",targetType)
                }
            }
            else if (qp.startsWith("clid", true)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    openRedirectTarget("NotificationCollection",targetType)
                }
            }
            else if (qp.startsWith("chid", true)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    // type may be null on this path; a null type opens the plain channel screen.
                    if (type == "addFeaturedUser") {
                        openRedirectTarget("NotificationChannelUser",targetType)
                    } else {
                        openRedirectTarget("NotificationChannel", targetType)
                    }
                }
            }else if (qp.startsWith("discover",true)){
                // Opens MainActivity with screenName "Discover"; the parameter value is not used.
                openMainActivity("Discover")
            }
        }
    }

    /**
     * Returns the first parameter of the query string split on '='. Example: "x?pid=5&y=2" gives
     * ["pid","5"]. A URL with no '?' gives an empty array. "x?pid" gives ["pid"], which
     * handleDeepLink ignores.
     */
    private fun parseQueryParams(url: String): Array<String> {
        var parts =  arrayOf<String>()
        val queryString = url.split("?").toTypedArray()
        if (queryString.size > 1) {
            val query = queryString[1]
            parts = query.split("&").toTypedArray()
        }
        // A query string such as "" still splits to one element, so this branch runs and yields
        // [""].
        if (parts.size > 0) {
            val firstParam = parts[0]
            parts = firstParam.split("=").toTypedArray()
        }

        return parts
    }
    /**
     * Maps the route name from handleDeepLink to a screen or a request. Each branch has its own
     * try, so a failure is logged and the overlay is still hidden below.
     */
    private fun openRedirectTarget(targetType: String, targetId: String?){
        try {
            if (targetType.startsWith("CreatorProfile",true)) {
                try {
                    // An empty or null id opens no profile.
                    if (!TextUtils.isEmpty(targetId)) {
                        val intent = Intent(this, UserProfileActivity::class.java)
                        intent.putExtra("sourceScreen", "Notification")
                        intent.putExtra("creator_user_code", targetId)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            } else if (targetType.startsWith("HashTagDetail",true)) {
                try {
                    val intent = Intent(this, HashTagsDetailActivity::class.java)
                    intent.putExtra("sourceScreen", "Notification")
                    intent.putExtra("tag_name", targetId)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            }
            else if (targetType.startsWith("content",true)) {
                try {
                    val intent = Intent(this, HashTagsDetailActivity::class.java)
                    intent.putExtra("sourceScreen", "Notification")
                    intent.putExtra("tag_name", targetId)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            }

            else if (targetType.startsWith("ParentComment",true)) {
                try {
                    // isParentComment and pendingValue are set before the request, because
                    // onCommentDetailLoaded reads them when the response arrives.
                    isParentComment = true
                    pendingValue = targetId
                    ApiCallManager.getInstance(this).fetchCommentDetail(this, 1, targetId)
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            } else if (targetType.startsWith("ReplyComment",true)) {
                try {
                    isParentComment = false
                    pendingValue = targetId
                    ApiCallManager.getInstance(this).fetchCommentDetail(this, 0, targetId)
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            } else if (targetType.startsWith("NotificationCollection",true)) {
                try {
                    openCollection(targetId)
                } catch (e: Exception) {Logger.logError(logTag,e.toString())}
            }
            else if (targetType.equals("NotificationChannel",true)) {
                // equals is used here because "NotificationChannelUser" also starts with
                // "NotificationChannel"; a prefix match would send the user variant to this
                // branch.
                channelSourceScreen="NotificationChannel"
                try {
                    ApiCallManager.getInstance(this).fetchChannelDetails(targetId,this)
                } catch (e: Exception) {
                    // ignored
                }
            }

            else if (targetType.startsWith("NotificationChannelUser",true)) {
                channelSourceScreen="NotificationChannelUser"
                try {
                    ApiCallManager.getInstance(this).fetchChannelDetails(targetId,this)
                } catch (e: Exception) {
                    // ignored
                }
            }
            // The overlay is hidden at once, even when a request is still pending; its callback
            // opens the screen later.
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        } catch (e: Exception) {
            Logger.logError(logTag, e.toString())
            window_animation_view.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, video_create_animation)
        }


    }
    /**
     * The details response goes to onCollectionDetailsLoaded, which then requests the collection's
     * content.
     */
    private fun openCollection(mId: String?) {
        ApiCallManager.getInstance(this).fetchCollectionDetails(mId,this)
    }
    /**
     * A status other than 1 in contentDetails means the post cannot be opened. -1 shows "does not
     * exist" and goes to MainActivity. Any other status shows a try-later toast and stays here. A
     * response with null data does nothing.
     */
    override fun onCommentDetailLoaded(commentDetails: CommentDetailResponse?) {
        try {
            if (commentDetails?.data != null) {
                if (commentDetails.data.contentDetails != null && commentDetails.data.contentDetails.status != 1) {
                    if (commentDetails.data.contentDetails.status == -1) {
                        AppUtils.showToast(this, getString(R.string.video_does_not_exits))
                        openMainActivity(null)
                    } else {
                        AppUtils.showToast(this, getString(R.string.post_not_available_please_check_in_some_time))
                    }
                    adapter?.notifyDataSetChanged()
                    return
                }
                // The comment id comes from pendingValue, so it belongs to the most recent comment
                // redirect.
                val intent: Intent?
                if (isParentComment) {
                    intent = Intent(this, CommentRedirectionParentActivity::class.java)
                    intent.putExtra("sourceScreen", "Notification")
                    intent.putExtra("comment_id", pendingValue)
                    intent.putExtra("comment_details", commentDetails)
                    startActivity(intent)
                } else {
                    intent = Intent(this, CommentReplyRedirectionActivity::class.java)
                    intent.putExtra("sourceScreen", "Notification")
                    intent.putExtra("comment_id", pendingValue)
                    intent.putExtra("comment_details", commentDetails)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {Logger.logError(logTag,e.toString())}
    }

    override fun onCommentDetailError(message: String?) {
        try {AppUtils.showToast(this, message)
        } catch (e: Exception) {Logger.logError(logTag,e.toString())}
    }
    /**
     * screenName is added only for a non-empty pageName, so null opens MainActivity with no target
     * page.
     */
    fun openMainActivity(pageName: String?) {
        val intent = Intent(this, MainActivity::class.java)
        if (!pageName.isNullOrEmpty()) intent.putExtra("screenName", pageName)
        startActivity(intent)
    }
    /**
     * A 200 response with a content item puts that single item in ContentCache.pagedContents and
     * opens the player. 404 and 400 show "does not exist" and go to MainActivity. Any other
     * result, including 200 with null data, shows a generic error toast.
     */
    override fun onContentDetailLoaded(contentDetailResponse: ContentDetailResponse?) {
        try {
            if (contentDetailResponse != null && contentDetailResponse.code == 200
                && contentDetailResponse.data != null && contentDetailResponse.data.contentList != null) {
                val contentList = ArrayList<ContentListBean>()
                contentList.add(contentDetailResponse.data.contentList)
                ContentCache.getInstance().pagedContents = contentList
                // The content id is stored in AppConstants.pendingDeviceId before the player
                // starts.
                AppConstants.pendingDeviceId = contentDetailResponse.data.contentList._id
                val playVideo = Intent(this, ProfileVideoPlayerActivity::class.java)
                playVideo.putExtra("user_player_view_type", "SearchBannerPromotionView")
                playVideo.putExtra("user_player_user_code", contentDetailResponse.data.contentList.userCode)
                startActivity(playVideo)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            else if(contentDetailResponse?.code == 404){
                AppUtils.showToast(this, getString(R.string.video_does_not_exits))
                openMainActivity(null)
            }
            else if (contentDetailResponse?.code == 400) {
                AppUtils.showToast(this, getString(R.string.video_does_not_exits))
                openMainActivity(null)
            }
            else {
                AppUtils.showToast(this, getString(R.string.some_thing_went_wrong))
            }
        } catch (e: Exception) {Logger.logError(logTag,e.toString())}
    }

    override fun onContentDetailError() {
        try { AppUtils.showToast(this, getString(R.string.some_thing_went_wrong))
        } catch (e: Exception) {Logger.logError(logTag,e.toString())}
    }

    /**
     * channelSourceScreen tells ChannelDetailsActivity which channel route led here. A null data
     * opens nothing.
     */
    override fun onDetailsLoaded(channelDetailsResponse: ChannelDetailsResponse) {
        try {
            val data = channelDetailsResponse.data
            if (data != null) {
                    val intent = Intent(this, ChannelDetailsActivity::class.java)
                    intent.putExtra("sourceScreen", channelSourceScreen)
                    intent.putExtra("channel_Id", data._id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } catch (e: Exception) {Logger.logDebug(logTag,e.toString())}
    }

    /**
     * Any channel error shows the deactivated toast and opens MainActivity on Discover.
     */
    override fun onDetailsError(error: String) {
        AppUtils.showToast(this,getString(R.string.Channel_deactivated))
        openMainActivity("Discover")
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Saves userCode for the next callback and requests page 1 of the collection's content.
     */
    override fun onCollectionDetailsLoaded(collectionDetailsResponse: CollectionDetailsResponse) {
        userCode= collectionDetailsResponse.data.userCode
        ApiCallManager.getInstance(this)
                .fetchCollectionContent(collectionDetailsResponse.data.id,  collectionDetailsResponse.data.userCode,
                        1, this)
    }

    override fun onCollectionDetailsError(errorMsg: String) {
        openMainActivity(null)
        AppUtils.showToast(this,resources.getString(R.string.collection_deactivated))
    }

    /**
     * A non-empty list is cached in ContentCache and opens the player at position 0 with a
     * Collection built from the first item. An empty list counts as deactivated. A null response,
     * data or list does nothing.
     */
    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {
        if (response != null) {
            val data = response.data
            if (data != null) {
                val contentList = data.contentList
                if (contentList != null)
                    if (contentList.size > 0) {
                        ContentCache.getInstance().collectionContent = response
                        // Copies the list into a new ArrayList before it is stored as
                        // pagedContents.
                        val contentListBeanList = ArrayList(response.data!!.contentList)
                        ContentCache.getInstance().pagedContents = contentListBeanList
                        // Channel, name, count, description and id are taken from the first
                        // content item; every other argument is a fixed constant.
                        val collectionData = UserCollectionListResponse.Collection(
                            contentListBeanList[0].channelId,
                            contentListBeanList[0].channelName,
                            contentListBeanList[0].collectionContentCount.toInt(),
                            contentListBeanList[0].contentDescription,
                            contentListBeanList[0].collectionName,
                            "",
                            "",
                            contentListBeanList[0].collectionId,
                            0, 0, 0, 0, 0, "", 0,
                            1, "", "", "",
                            1,
                            1, 0, 0)

                        val intent =
                            Intent(this, ProfileVideoPlayerActivity::class.java)
                        intent.putExtra("user_player_view_type", "NotificationCollection")
                        intent.putExtra("video_select_position", 0)
                        intent.putExtra("collection_object", collectionData)
                        intent.putExtra("user_player_user_code", userCode)
                        startActivity(intent)

                    }else{
                        openMainActivity(null)
                        AppUtils.showToast(this,resources.getString(R.string.collection_deactivated))
                    }
            }
        }
    }

    // Content rows are not listed on this screen, so a content click has nothing to do.
    override fun onContentClicked(item: ContentListBean?, position: Int) {
    }

    /**
     * Any collection content error is treated the same as an empty collection.
     */
    override fun onCollectionContentError(errMsg: String) {
        openMainActivity(null)
        AppUtils.showToast(this,resources.getString(R.string.collection_deactivated))
    }
}
