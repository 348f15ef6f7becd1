package app.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ActivityCallback
import app.api.ApiManager
import app.callback.ShowHideCallback
import app.callback.SoundListCallback2
import app.callback.TemplateCategoryCallback
import app.callback.TrendingChannelCallback
import app.callback.WhatsTrendingCallback
import app.database.DBManager
import app.discover.PersonalizedSongsAdapter.PersonalizedSongsViewHolder
import app.discover.PersonalizedSongsConcatAdapter
import app.discover.PersonalizedSongsConcatAdapter.PersonalizedSongViewHolder
import app.discover.TrendingChannelAdapter.TrendingChannelViewHolder
import app.discover.TrendingChannelAdapter2
import app.discover.TrendingChannelAdapter2.ChannelViewHolder
import app.discover.TrendingMusicAdapter.SoundViewHolder
import app.download.DownloadManager
import app.events.MediaEventListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import app.util.PageNumberHelper
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.ChannelCollectionListRequest
import `in`.weldalix.vi_tok.model.apimodel.request.ChannelListRequest
import `in`.weldalix.vi_tok.model.apimodel.request.ChannelUsersListRequest
import `in`.weldalix.vi_tok.model.apimodel.request.CollectionContentRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse
import `in`.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * The Activity serves both as the Context for the database, download, prefs and API helpers and as
 * the target for startActivity and runOnUiThread, while discoverCallBack receives progress,
 * refresh and intent-opening requests.
 */
class DiscoverViewModel(val context: Activity, val discoverCallBack: ActivityCallback) : ViewModel() {
    val sessionManager: DBManager = DBManager.getInstance(context)
    /**
     * Must be assigned before a download reports events, because onEvent writes the file path into
     * it and onPause2 reads it, and reading a lateinit property before assignment throws.
     */
    lateinit var model: AudioVideoModel
    /**
     * Created at construction so that the init block can register its download listener on it
     * right away.
     */
    val downloadManager = DownloadManager(context)
    val prefs = Prefs(context)
    /**
     * Null until the first playAudio and again after releasePlayer; a non-null player is only
     * resumed and is never given a new source.
     */
    private var player: SimpleExoPlayer? = null
    private val tempList = ArrayList<Any>()
    private val loadingLiveData = MutableLiveData<Boolean>(false)
    /**
     * Replaced on each successful loadChannelList with the reply's channels that have a non-null
     * _id, taken before the selected channel is removed from the reply, so it can still hold that
     * channel.
     */
    var channelList = ArrayList<ChannelListResponse.Data.ChannelList>()
    val whatsTrendingList = ArrayList<WhatsTrendingResponse.DataBean>()
    /**
     * Starts as an empty Channel; loadTrendingChannels replaces it, loadChannelList reads its id,
     * and the collection and user loaders attach their replies to it, while resetState clears only
     * its id.
     */
    var selectedChannel: TrendingChannelResponse.DataBean.Channel =
        TrendingChannelResponse.DataBean.Channel()
    private val selectedList = ArrayList<Any>()
    private val reloadLiveData = MutableLiveData<Boolean>(false)
    private var trendingSoundList = ArrayList<Any>()
    private val templateSoundList = ArrayList<Any>()
    val templateList = ArrayList<TemplateCategoryList>()
    val trendingMusicList = ArrayList<CategorySoundListResponse.DataBean.SoundListBean>()
    val personalizedList = ArrayList<CategorySoundListResponse.DataBean.SoundListBean>()
    /**
     * The setter is private, so outside code can observe and post to this LiveData but cannot swap
     * it for another instance.
     */
    var soundLiveData = MutableLiveData<Any>()
        private set
    /**
     * Receives whatsTrendingList itself after each successful loadWhatsTrending, not a copy.
     */
    val whatsTrendingLiveData = MutableLiveData<List<WhatsTrendingResponse.DataBean>>()
    /**
     * When true, loadTemplateCategories shuffles the categories it loads; resetState turns it on
     * and a template category error turns it off.
     */
    var shuffleEnabled = false

    private var dataReset: Boolean = false

    /**
     * One-shot page override: loadCollectionContent uses it in place of the computed page and
     * clears it at once, so only the follow-up request after an empty page sees it.
     */
    private var nextContentPage: Int? = null

    /**
     * Sets up a named download directory at construction and stores whatever initNamedDir returns
     * through prefs.setSdkToken; of the listener's callbacks only onEvent and onPause2 act.
     */
    init {
        prefs.setSdkToken(
            downloadManager.initNamedDir(
                context,
                "downloadManager/cache/",
                1,
                object : MediaEventListener {
                    override fun onSkip(taskID: Long) {}
                    override fun onStart2(taskID: Long) {}
                    override fun onProgress(taskID: Long, progress: Double, size: Long) {}
                    // Handles the end of a download for this listener: if onEvent has supplied a
                    // path, it opens the audio trimmer when the file exists and records the audio
                    // in the database whenever the path is non-empty, even if the file is missing.
                    override fun onPause2(taskID: Long) {
                        try {
                            Logger.info("DiscoverViewModel", "OnDownloadCompleted taskId: $taskID")
                            // Runs on the UI thread because the block ends by asking the host to
                            // open a screen.
                            context.runOnUiThread {
                                if (!TextUtils.isEmpty(model.audioPath)) {
                                    if (File(model.audioPath).exists()) {
                                        val intent =
                                            Intent(context, AudioTrimmerActivity::class.java)
                                        // The model travels as the audio_model extra, so
                                        // AudioVideoModel has to be a type putExtra accepts, such
                                        // as Serializable or Parcelable.
                                        intent.putExtra("audio_model", model)
                                        intent.putExtra(
                                            AppConstants.fromTemplateKey,
                                            "Sound Category"
                                        )
                                        // The launch goes through discoverCallBack rather than
                                        // startActivity, leaving it to the host to start the
                                        // trimmer.
                                        discoverCallBack.openIntent(intent)
                                    }
                                    sessionManager.saveDownloadedAudio(model)
                                }
                            }
                        } catch (e: Exception) {
                            Logger.exception("DiscoverViewModel", e)
                        }
                    }

                    override fun onResume2(taskID: Long) {}
                    // Stores the event string as the audio path; onPause2 relies on this having
                    // run first for the same download.
                    override fun onEvent(taskID: Long, event: String?) {
                        model.audioPath = event
                    }

                    override fun onError2(taskID: Long) {}
                    override fun onStop2(taskID: Long) {}
                    override fun onComplete2(taskID: Long) {}
                })
        )
    }

    /**
     * These three methods only forward to the host callback, which owns the progress indicator and
     * the refresh state.
     */
    fun setLoading(isLoading: Boolean) {
        discoverCallBack.setProgressVisible(isLoading)
    }

    fun notifyCallbackDone() {
        discoverCallBack.refresh()
    }

    fun setCallbackFlag(flag: Boolean) {
        discoverCallBack.setRefreshing(flag)
    }

    /**
     * Fetches page 1 of trending channels, shuffles them and makes the first channel with a
     * non-null id the selected one, then only tells the adapter to redraw; an error reply is
     * ignored.
     */
    fun loadTrendingChannels(adapter: TrendingChannelAdapter2) {
        try {
            val apiCallManager = ApiCallManager.getInstance(context)
            apiCallManager.fetchTrendingChannels(1, object : TrendingChannelCallback {
                override fun onChannelsLoaded(response: TrendingChannelResponse?) {
                    try {
                        if (response != null) {
                            if (response.data.channelList.size > 0) {
                                // When the reply has more than five channels and equals the stored
                                // channelList, its first entry is dropped before shuffling, so 8
                                // matching channels leave 7 to pick from.
                                if (response.data.channelList.size > 5
                                    && channelList.size > 0 && (response.data.channelList == channelList)
                                    && response.data.channelList.size > 0
                                ) {
                                    response.data.channelList.remove(response.data.channelList[0])
                                }
                                response.data.channelList.shuffle()
                                // If no channel has an id, the !! throws and the catch below logs
                                // it, leaving selectedChannel unchanged and the adapter not
                                // notified.
                                selectedChannel =
                                    response.data.channelList.firstOrNull { it.id != null }!!
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.info("DiscoverViewModel", e.toString())
                    }
                }

                override fun onChannelsError(error: String?) {
                }
            })
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Requests page 1 of the channel list and hands it to the holder's channel adapter without the
     * currently selected channel; position is passed along only for the 403 retry.
     */
    fun loadChannelList(
        position: Int,
        holder: TrendingChannelViewHolder
    ) {

        try {
            val localeBean = ApiCallManager.getLocalBean()
            val userCode = prefs.userCode
            val request = ChannelListRequest(localeBean, 1, userCode)
            // Starts empty; if building or encrypting the JSON throws, or encryption returns null,
            // this empty body is sent as it is.
            var bodyReq = EncryptedJsonRequest()
            val gson = Gson()
            try {
                // The bean goes through Gson into a JSONObject because the encryptor takes a
                // JSONObject, and the encrypted result is parsed back into the request type that
                // Retrofit serializes.
                val jsonRequest = JSONObject(Gson().toJson(request))
                val apiBody = AppUtils.encryptJsonObject(
                    context,
                    jsonRequest,
                    JetEncryptor.getInstance()
                )
                if (apiBody != null) {
                    bodyReq = gson.fromJson(
                        apiBody.toString(),
                        EncryptedJsonRequest::class.java
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.exception("DiscoverViewModel", e)
            }
            val token = AppUtils.getBearerToken(context, JetEncryptor.getInstance())
            val call = ApiManager.getApiService(context)
                .channelList("application/json", token, bodyReq)
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse>,
                    response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        val bodyRes = response.body()
                        // A missing body or data field ends handling silently; Retrofit's body()
                        // is null for non-2xx HTTP replies, so those end here too.
                        if (bodyRes != null && bodyRes.data != null) {
                            // The reply's data field is ciphertext, and decrypting it with the API
                            // hash key yields the JSON that Gson maps to ChannelListResponse.
                            val responseBody = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().getApiHashKey(), bodyRes.data!!
                            )
                            val channelCollectionResponse = Gson().fromJson(
                                responseBody,
                                ChannelListResponse::class.java
                            )
                            Logger.info("DiscoverViewModel", "callChannelCollectionList onResponse: $responseBody")
                            if (channelCollectionResponse != null && channelCollectionResponse.code == 200) {
                                // Entries with a null _id are filtered out of this stored copy
                                // only; the list handed to the adapter keeps them.
                                channelList = ArrayList<ChannelListResponse.Data.ChannelList>(channelCollectionResponse.data.channelList.filter { it._id != null })
                                if(!selectedChannel.id.isNullOrEmpty()) {
                                    // Both local names point at the same reply list, so removing
                                    // the selected channel through tmpList removes it from what
                                    // setItems receives, and the loop stops at the first match;
                                    // with channels A, B and C and B selected, the adapter gets A
                                    // and C.
                                    val channelList = channelCollectionResponse.data.channelList
                                    val tmpList = channelCollectionResponse.data.channelList
                                    for (item in channelList) {
                                        if(selectedChannel.id == item._id) {
                                            tmpList.remove(item)
                                            break
                                        }
                                    }
                                }
                                holder.channelAdapter
                                    .setItems(channelCollectionResponse.data.channelList)
                            } else if (channelCollectionResponse != null && channelCollectionResponse.code == 403) {
                                // Session timeout
                                val apiCallManager = ApiCallManager.getInstance(context)
                                // On 403 the token is refreshed, and when the refresh callback
                                // hides, the whole request is rebuilt and resent with the new
                                // token.
                                apiCallManager.refreshAuthToken(
                                    context,
                                    "com.jet.wakau",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context),
                                    object : ShowHideCallback {
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            loadChannelList(position, holder)
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception) {
                        Logger.exception("DiscoverViewModel", e)
                    }
                }

                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    Logger.info("DiscoverViewModel", "collectionList:- $t")
                }
            })
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Loads one page, numbered by selected, of a channel's collections into the holder's
     * collection adapter and returns the enqueued Call so the caller can cancel it, or null if
     * setup threw; holder.attached is set back to false on every outcome so the holder can ask
     * again.
     */
    fun loadChannelCollections(
        channelId: String,
        selected: Int,
        pos: Int,
        holder: ChannelViewHolder
    ): Call<WakauEncryptedResponse>? {
        try {
            val localeBean = ApiCallManager.getLocalBean()
            val userCode = prefs.userCode
            val request = ChannelCollectionListRequest(localeBean, selected, userCode, channelId)
            var bodyReq = EncryptedJsonRequest()
            val gson = Gson()
            try {
                val jsonRequest = JSONObject(Gson().toJson(request))
                val apiBody = AppUtils.encryptJsonObject(
                    context,
                    jsonRequest,
                    JetEncryptor.getInstance()
                )
                if (apiBody != null) {
                    bodyReq = gson.fromJson(
                        apiBody.toString(),
                        EncryptedJsonRequest::class.java
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.exception("DiscoverViewModel", e)
            }
            val token = AppUtils.getBearerToken(context, JetEncryptor.getInstance())
            val call = ApiManager.getApiService(context)
                .channelCollectionList("application/json", token, bodyReq)
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse>,
                    response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        // The loading animation is swapped for the info layout as soon as any
                        // response arrives, before the body is checked.
                        holder.binding.channelLoadingAnimation.visibility = View.GONE
                        holder.binding.channelInfoLayout.visibility = View.VISIBLE
                        val bodyRes = response.body()
                        if (bodyRes != null && bodyRes.data != null) {
                            val responseBody = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().getApiHashKey(), bodyRes.data!!
                            )
                            val collectionResponse: ChannelCollectionListResponse = Gson().fromJson<ChannelCollectionListResponse>(
                                responseBody,
                                ChannelCollectionListResponse::class.java
                            )
                            Logger.info("DiscoverViewModel", "callChannelCollectionList onResponse: $responseBody")
                            if (collectionResponse.code == 200) {
                                // A 200 reply is cached in ContentCache and on selectedChannel
                                // even when its collection list is empty.
                                ContentCache.getInstance()
                                    .setChannelCollections(collectionResponse)
                                selectedChannel.channelCollectionListResponse = collectionResponse
                                if (collectionResponse.data.collectionList.isNotEmpty()) {
                                    holder.collectionAdapter?.let {
                                        // An adapter with no collections yet takes this page as
                                        // its list and is fully redrawn, while one that already
                                        // has items gets the page appended; 10 shown plus a
                                        // 10-item page gives 20.
                                        if (it.collectionList.size <= 0) {
                                            it.setCollections(
                                                collectionResponse.data.collectionList.toMutableList()
                                            )
                                            it.notifyDataSetChanged()
                                        } else {
                                            it.appendCollections(collectionResponse.data.collectionList)
                                        }
                                    }

                                    // selectedChannel keeps the adapter's merged list, not only
                                    // this page.
                                    selectedChannel.channelCollectionList =
                                        holder.collectionAdapter.collectionList
                                }
                            } else if (collectionResponse.code == 403) {
                                // Session timeout
                                val apiCallManager = ApiCallManager.getInstance(context)
                                apiCallManager.refreshAuthToken(
                                    context,
                                    "com.jet.wakau",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context),
                                    object : ShowHideCallback {
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            loadChannelCollections(channelId, selected, pos, holder)
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception) {
                        Logger.info("DiscoverViewModel", e.toString())
                    }
                    // Reached after a success, an error code or a caught exception alike, so the
                    // holder is never left marked as busy by a response.
                    holder.attached = false
                }

                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    Logger.info("DiscoverViewModel", "collectionList:- $t")
                    holder.attached = false
                }
            })
            return call
        } catch (e: Exception) {
            // If building or enqueueing throws, the holder is put back into its loaded, idle
            // state, and the null return tells the caller that there is no call to cancel.
            holder.binding.channelLoadingAnimation.visibility = View.GONE
            holder.binding.channelInfoLayout.visibility = View.VISIBLE
            holder.attached = false
            return null
        }
    }

    /**
     * Works like loadChannelCollections but for a channel's users, paged by selected;
     * holder.loadingMore is reset on every outcome, and the returned Call lets the caller cancel
     * the request.
     */
    fun loadChannelUsers(
        channelId: String,
        selected: Int,
        pos: Int,
        holder: ChannelViewHolder
    ): Call<WakauEncryptedResponse>? {

        try {
            val localeBean = ApiCallManager.getLocalBean()
            val userCode = prefs.userCode
            val request = ChannelUsersListRequest(localeBean, selected, userCode, channelId)
            var bodyReq = EncryptedJsonRequest()
            val gson = Gson()
            try {
                val jsonRequest = JSONObject(Gson().toJson(request))
                val apiBody = AppUtils.encryptJsonObject(
                    context,
                    jsonRequest,
                    JetEncryptor.getInstance()
                )
                if (apiBody != null) {
                    bodyReq = gson.fromJson(
                        apiBody.toString(),
                        EncryptedJsonRequest::class.java
                    )
                }
            } catch (e: Exception) {
                Logger.exception("DiscoverViewModel", e)
            }
            val token = AppUtils.getBearerToken(context, JetEncryptor.getInstance())
            val call = ApiManager.getApiService(context)
                .channelUsersList("application/json", token, bodyReq)
            call.enqueue(object : Callback<WakauEncryptedResponse> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse>,
                    response: Response<WakauEncryptedResponse>
                ) {
                    try {
                        holder.binding.channelLoadingAnimation.visibility = View.GONE
                        holder.binding.channelInfoLayout.visibility = View.VISIBLE
                        val bodyRes = response.body()
                        if (bodyRes != null && bodyRes.data != null) {
                            val responseBody = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().getApiHashKey(), bodyRes.data!!
                            )
                            val channelUserListResponse =
                                Gson().fromJson(
                                    responseBody,
                                    ChannelUsersListResponse::class.java
                                )
                            Logger.info("DiscoverViewModel", "callTrendingCollectionUserList onResponse: $responseBody")
                            if (channelUserListResponse != null && channelUserListResponse.code == 200) {
                                selectedChannel.channelUsersListResponse = channelUserListResponse
                                // A null or empty user list leaves the adapter untouched, though
                                // the reply is still stored on selectedChannel.
                                if (!channelUserListResponse.data.userList.isNullOrEmpty()) {
                                    holder.usersAdapter?.let {
                                        // An empty adapter takes the page as its list and a filled
                                        // one gets it appended, and afterwards selectedChannel
                                        // holds the adapter's full list.
                                        if (it.userList.isEmpty()) {
                                            it.replaceUserList(channelUserListResponse.data.userList!!)
                                        } else {
                                            it.appendUserList(channelUserListResponse.data.userList!!)
                                        }
                                        selectedChannel.channelUsersList = it.userList
                                    }

                                }
                            } else if (channelUserListResponse != null && channelUserListResponse.code == 403) {
                                // Session timeout
                                val apiCallManager = ApiCallManager.getInstance(context)
                                apiCallManager.refreshAuthToken(
                                    context,
                                    "com.jet.wakau",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context),
                                    object : ShowHideCallback {
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            loadChannelUsers(channelId, selected, pos, holder)
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception) {
                        Logger.exception("DiscoverViewModel", e)
                    }
                    holder.loadingMore = false
                }

                override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                    Logger.info("DiscoverViewModel", "CollectionUser Lit" + t)
                    // The loading view is cleared here as well because onResponse never runs for a
                    // failed call.
                    holder.binding.channelLoadingAnimation.visibility = View.GONE
                    holder.binding.channelInfoLayout.visibility = View.VISIBLE
                    holder.loadingMore = false
                    // A cancelled request needs no further handling
                    if (t.toString() == "java.io.IOException: Canceled") {
                    }
                }
            })
            return call
        } catch (e: Exception) {
            holder.binding.channelLoadingAnimation.visibility = View.GONE
            holder.binding.channelInfoLayout.visibility = View.VISIBLE
            holder.loadingMore = false
            return null
        }
    }

    /**
     * Fetches the page of a collection's videos that matches how far the user has watched, picks a
     * start position inside that page and opens ProfileVideoPlayerActivity with the collection and
     * the whole collection list. An empty page before the last page leads on to the next page, and
     * an empty last page shows a toast. collection and its Id and userCode must be non-null, or
     * the !! throws before any request is made.
     */
    fun loadCollectionContent(
        collectionList: List<*>,
        collection: ChannelCollectionListResponse.Collection?,
        selPos: Int,
        holder: ChannelViewHolder
    ) {
        // Page 1 is used when nothing or everything has been watched: viewedCount 0 of 30 and 30
        // of 30 both give page 1, while 12 of 30 takes whatever page PageNumberHelper returns for
        // 12.
        val computedPage = if (collection!!.viewedCount == 0 || collection.viewedCount == collection.collectionContentCount) {
            1
        } else {
            PageNumberHelper.getPageNumber(collection.viewedCount!!)
        }
        // A pending next-page request left by an empty reply wins over the computed page and is
        // consumed here, so later calls compute their own page.
        val page = nextContentPage ?: computedPage
        nextContentPage = null
        val request = CollectionContentRequest(collection.Id!!,prefs.userCode,collection.userCode!!,page,ApiCallManager.getLocalBean())
        var bodyReq = EncryptedJsonRequest()
        val gson = Gson()
        // Only a JSONException from building or encrypting the request is caught here; with no
        // outer try in this method, any other exception leaves it before the call is made.
        try {
            val jsonRequest = JSONObject(Gson().toJson(request))
            Logger.info("DiscoverViewModel", "collectionContent Req: $jsonRequest")
            val apiBody = AppUtils.encryptJsonObject(context, JSONObject(Gson().toJson(request)), JetEncryptor.getInstance())
            if (apiBody != null) {
                bodyReq = gson.fromJson(
                    apiBody.toString(),
                    EncryptedJsonRequest::class.java
                )
            }
        } catch (e: JSONException) {
            Logger.error("DiscoverViewModel", "collectionContent: ", e)
        }
        val token = AppUtils.getBearerToken(context, JetEncryptor.getInstance())
        val call = ApiManager.getApiService(context)
            .collectionContent("application/json", token, bodyReq)
        call.enqueue(object: Callback<WakauEncryptedResponse>{
            override fun onResponse(
                call: Call<WakauEncryptedResponse>,
                response: Response<WakauEncryptedResponse>
            ) {
                try {
                    val bodyRes = response.body()
                    // As in the other loaders, a reply without a body or data field is dropped
                    // without any message to the user.
                    if (bodyRes != null && bodyRes.data != null) {
                        val responseBody = CryptoUtils.decrypt(
                            JetEncryptor.getInstance().getApiHashKey(), bodyRes.data!!
                        )
                        val collectionContentResponse = Gson().fromJson(
                            responseBody,
                            CollectionContentListResponse::class.java
                        )
                        Logger.info("DiscoverViewModel", "callCollectionContent onResponse: $responseBody")
                        if (collectionContentResponse != null) {
                            if (collectionContentResponse.code == 200 && collectionContentResponse.data != null) {
                                if (collectionContentResponse.data!!.contentList != null) {
                                    ContentCache.getInstance().setCollectionContent(collectionContentResponse)
                                    if (collectionContentResponse.data != null && (collectionContentResponse.data!!.contentList!!.size > 0)) {
                                        ContentCache.getInstance()
                                            .setCollectionContent(collectionContentResponse)
                                        var startIndex = 1
                                        // This page's items are copied into
                                        // ContentCache.pagedContents, and the intent carries only
                                        // positions and the collection, not the videos themselves.
                                        val list = ArrayList<ContentListBean>(collectionContentResponse.data!!.contentList)
                                        ContentCache.getInstance().pagedContents = list
                                        // This picks the start index inside the fetched page. For
                                        // example, with viewedCount 25, 40 items in total and page
                                        // 3 returning 10 items, viewedCount is above the list size
                                        // and currentPage is above 1, so startIndex = 25 % 10 = 5.
                                        // With viewedCount 3 and 10 items, startIndex = 3. If
                                        // viewedCount equals the list size, startIndex = 1. If
                                        // viewedCount is above the list size on page 1, startIndex
                                        // is the last index. When the collection is fully viewed,
                                        // startIndex stays 1.
                                        if (collection.viewedCount != collection.collectionContentCount) {
                                            if (collection.viewedCount != null && collection.viewedCount == list.size) {
                                                startIndex = 1
                                            } else if (collection.viewedCount!! > list.size) {
                                                if (collectionContentResponse.data!!.currentPage!! > 1) {
                                                    startIndex =
                                                        collection.viewedCount!! % 10
                                                } else {
                                                    startIndex = list.size - 1
                                                }
                                            } else {
                                                startIndex = collection.viewedCount!!
                                            }
                                        }
                                        val intent = Intent(
                                            context,
                                            ProfileVideoPlayerActivity::class.java
                                        )
                                        intent.putExtra(
                                            "user_player_view_type",
                                            "TrendingCollectionSearch"
                                        )
                                        // selPos marks the tapped collection within
                                        // channel_collection_Array, and video_select_position
                                        // carries the startIndex worked out above.
                                        intent.putExtra("collection_Selected_position", selPos)
                                        intent.putExtra("video_select_position", startIndex)
                                        if (collection != null) {
                                            intent.putExtra("collection_object", collection)
                                            intent.putExtra("user_player_user_code", collection.userCode!!)
                                        }
                                        if (collectionList != null) {
                                            // collectionList is cast to an ArrayList of
                                            // Parcelable, so at runtime it must be an ArrayList of
                                            // Parcelable items, or the cast throws into the catch
                                            // below and the screen is not opened.
                                            intent.putParcelableArrayListExtra(
                                                "channel_collection_Array",
                                                collectionList as ArrayList<out Parcelable?>
                                            )
                                        }
                                        context.startActivity(intent)
                                    } else if (collectionContentResponse.data != null && collectionContentResponse.data!!.contentList!!.size <= 0 &&
                                        collectionContentResponse.data!!.currentPage!! < collectionContentResponse.data!!.lastPage!!
                                    ) {
                                        // An empty page requests the next page only while currentPage
                                        // is below lastPage. An empty last page falls through to
                                        // the toast.
                                        nextContentPage = collectionContentResponse.data!!.currentPage!! + 1
                                        // The recursive call picks up nextContentPage set just
                                        // above, so each empty page advances by one: an empty page
                                        // 2 of 4 requests page 3.
                                        loadCollectionContent(collectionList, collection, selPos, holder)
                                    } else {
                                        AppUtils.showToast(
                                            context,
                                            context.getString(R.string.collection_has_no_video)
                                        )
                                    }
                                }
                            } else if (collectionContentResponse.code == 403) {
                                // Session timeout
                                val apiCallManager = ApiCallManager.getInstance(context)
                                // After a session timeout the token is refreshed, and the retry
                                // recomputes the page from the same collection.
                                apiCallManager.refreshAuthToken(
                                    context,
                                    "com.jet.wakau",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context),
                                    object : ShowHideCallback {
                                        override fun onShow() {

                                        }

                                        override fun onHide() {
                                            loadCollectionContent(collectionList, collection, selPos, holder)
                                        }
                                    })
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure is only logged, with no toast and no retry.
            override fun onFailure(call: Call<WakauEncryptedResponse>, t: Throwable) {
                Logger.info("DiscoverViewModel", "collectionList:- $t")
            }
        })
    }

    /**
     * Replaces whatsTrendingList with the reply's items whose usedCount is not the string "0"; an
     * item with a null usedCount is kept, and a null reply or an error leaves the list as it was.
     */
    fun loadWhatsTrending() {
        try {
            val apiCallManager = ApiCallManager.getInstance(context)
            apiCallManager.fetchWhatsTrending(object : WhatsTrendingCallback {
                override fun onTrendingLoaded(response: WhatsTrendingResponse?) {
                    if (response != null) {
                        try {
                            whatsTrendingList.clear()
                            whatsTrendingList.addAll(response.data.filter { it.usedCount != "0" })
                            // postValue lets the callback run on any thread, and observers receive
                            // whatsTrendingList itself, which later loads clear and refill.
                            whatsTrendingLiveData.postValue(whatsTrendingList)
                        } catch (e: Exception) {
                            Logger.exception("DiscoverViewModel", e)
                        }
                    }
                }

                override fun onTrendingError(error: String?) {

                }
            })
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Loads trending sounds in two steps: page 1 replaces trendingMusicList and triggers a request
     * for page 2, and page 2 is appended only while the list holds at most 10 items. If page 1
     * yields 10 sounds, page 2 is added; if it yields 12, page 2 is dropped. The caller's
     * currentPage picks only the first request, since the reply's own currentPage decides what
     * happens, and pages past 2 change nothing.
     */
    fun loadTrendingMusic(holder: SoundViewHolder, currentPage: Int) {
        val apiCallManager = ApiCallManager.getInstance(context)
        apiCallManager.fetchCategorySoundList(currentPage, object : SoundListCallback2 {
                override fun onCategorySoundsLoaded(response: CategorySoundListResponse?) {
                    if (response != null && response.code == 200) {
                        val isFirstPage = response.data?.currentPage == 1
                        if (isFirstPage) {
                            trendingMusicList.clear()
                            trendingMusicList.addAll(response.data?.trendingMusic!!)
                            holder.adapter.setSounds(trendingMusicList)
                            loadTrendingMusic(holder, 2)
                        } else {
                            if (response.data?.currentPage == 2 && trendingMusicList.size <= 10) {
                                trendingMusicList.addAll(response.data?.trendingMusic!!)
                                holder.adapter.setSounds(trendingMusicList)
                            }
                        }
                    }
                }

                override fun onEmpty() {}

                override fun onCompleted() {}

                override fun onSoundAction(audio: CategorySoundListResponse.DataBean.SoundListBean?, pos: Int) {}

                override fun onSoundClicked(audio: CategorySoundListResponse.DataBean.SoundListBean?) {}

                override fun onSoundPlayed(audio: CategorySoundListResponse.DataBean.SoundListBean?, pos: Int) {}
            })
    }

    /**
     * Always asks for page 1 and replaces personalizedList with the reply's personalized songs.
     * holder may be a PersonalizedSongViewHolder, whose adapter is given the list, or a
     * PersonalizedSongsConcatAdapter, which is only redrawn; for any other type the list is
     * refilled but nothing is redrawn.
     */
    fun loadPersonalizedSounds(holder: Any) {
        ApiCallManager.getInstance(context).
            fetchCategorySounds(
            1,
            object : SoundListCallback2 {
                override fun onCategorySoundsLoaded(response: CategorySoundListResponse?) {
                    if (response != null && response.code == 200) {
                        personalizedList.clear()
                        personalizedList.addAll(response.data?.personalizedSongs!!)
                        if (holder is PersonalizedSongViewHolder) {
                            holder.adapter.setSounds(personalizedList)
                        } else if (holder is PersonalizedSongsConcatAdapter) {
                            holder.notifyDataSetChanged()
                        }
                    }
                }

                override fun onEmpty() {}

                override fun onCompleted() {}

                override fun onSoundAction(
                    audio: CategorySoundListResponse.DataBean.SoundListBean?,
                    pos: Int
                ) {

                }

                override fun onSoundClicked(audio: CategorySoundListResponse.DataBean.SoundListBean?) {
                }

                override fun onSoundPlayed(
                    audio: CategorySoundListResponse.DataBean.SoundListBean?,
                    pos: Int
                ) {
                }
            })
    }

    /**
     * Plays a sound on a single looping ExoPlayer. A player is built and given audioModel's
     * sourceURL only when none exists; otherwise the existing player just resumes and audioModel
     * is ignored, so switching sounds needs releasePlayer first. Calling pauseAudio and then
     * playAudio resumes the same sound where it stopped.
     */
    fun playAudio(audioModel: CategorySoundListResponse.DataBean.SoundListBean, context: Context) {
        try {
            if (player != null) {
                player!!.setPlayWhenReady(true)
            } else {
                val audioPlayBuilder =
                    SimpleExoPlayer.Builder(context)
                player = audioPlayBuilder.build()

                val audioUrl: Uri = Uri.parse(audioModel.sourceURL)
                // The app name string is passed as the HTTP user agent for fetching the sound.
                val dataSourceFactory = DefaultDataSourceFactory(
                    context,
                    context.getString(R.string.app_name)
                )

                val audioSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(DefaultExtractorsFactory())
                    .createMediaSource(audioUrl)
                // The source is prepared with resetPosition true and resetState false, seekTo(0)
                // then starts from the beginning, and REPEAT_MODE_ONE loops the one sound until it
                // is paused or released.
                player!!.prepare(audioSource, true, false)
                player!!.seekTo(0L)
                player!!.setPlayWhenReady(true)
                player!!.setRepeatMode(Player.REPEAT_MODE_ONE)
            }
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Pauses if playing, stops with a reset, releases the player's resources and nulls the field,
     * so the next playAudio builds a fresh player for its own source.
     */
    fun releasePlayer() {
        try {
            if (player != null) {
                if (player!!.isPlaying()) {
                    player!!.setPlayWhenReady(false)
                }
                player!!.stop(true)
                player!!.release()
                player = null
            }
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Pauses without releasing, so the prepared source and position survive for the next
     * playAudio; with no player it does nothing.
     */
    fun pauseAudio() {
        try {
            player?.let {
                if (it.isPlaying()) {
                    it.setPlayWhenReady(false)
                }
            }
        } catch (e: Exception) {
            Logger.exception("DiscoverViewModel", e)
        }
    }

    /**
     * Clears the channel, trending, selected, sound, template and personalized lists and the
     * selected channel's id, posts true to both the loading and reload LiveData and turns
     * shuffling back on, so the next loads start from empty. The selectedChannel object itself is
     * kept, so the replies stored on it remain until loadTrendingChannels replaces it.
     */
    fun resetState() {
        dataReset = true
        loadingLiveData.postValue(true)
        channelList.clear()
        whatsTrendingList.clear()
        // With no id set, loadChannelList no longer removes any channel from its reply.
        selectedChannel.id = null
        selectedList.clear()
        reloadLiveData.postValue(true)
        trendingSoundList.clear()
        templateSoundList.clear()
        templateList.clear()
        shuffleEnabled = true
        personalizedList.clear()
        trendingMusicList.clear()
    }

    /**
     * Loads page 1 of template categories into templateList, shuffles it when shuffleEnabled is on
     * and hands the adapter a copy, so later shuffles or clears of templateList do not reach the
     * list the adapter holds; a non-200 code leaves both untouched.
     */
    fun loadTemplateCategories(pos: Int, holder: PersonalizedSongsViewHolder) {
        ApiCallManager.getInstance(context)
            .fetchTemplateCategories(
                1,
                object : TemplateCategoryCallback {
                    override fun onTemplateCategoriesLoaded(templateCategoryListResponse: TemplateCategoryListResponse) {
                        if (templateCategoryListResponse.code == 200) {
                            templateList.clear()
                            templateList.addAll(templateCategoryListResponse.data.templateCategoryList!!)
                            if (shuffleEnabled && templateList.isNotEmpty()) {
                                templateList.shuffle()
                            }
                            holder.adapter.setTemplates(ArrayList(templateList))
                        }
                    }

                    override fun onTemplateListLoaded(templateCategoryList: TemplateCategoryList) {
                    }

                    override fun onTemplateSelected(
                        templateCategoryList: TemplateCategoryList,
                        position: Int
                    ) {
                    }

                    override fun onTemplateCategoryError(error: String) {
                        // After one error, later successful loads keep the server's order until
                        // resetState turns shuffling back on.
                        shuffleEnabled = false
                    }
                })
    }

    companion object
}
