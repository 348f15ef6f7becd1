/*
 * Shows a channel's collections as a vertical list, where each row has a thumbnail, name, counts,
 * tag, favourite and share icons, and its own horizontal strip of content that pages in from the
 * server. bindHolder fills a row and, when the collection holds no cached content response, calls
 * loadCollectionContent; that method encrypts a CollectionContentRequest, sends it, decrypts the
 * reply, stores it on the collection at that position and fills the row's inner
 * ChannelCollectionContentAdapter. Taps on inner content come back through onContentListChanged,
 * which puts the page into ContentCache and opens the player. Favourite taps go through
 * onFavouriteClick to postFavourite, which sets isFavourite and rebinds the row only after the
 * server answers 200. Both network paths refresh the auth token on code 403 and then repeat the
 * same call, and one isLoading flag is shared by every row's scroll listener.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import app.api.ApiManager
import app.analytics.ChannelEvents
import app.callback.ChannelCollectionSelectCallback
import app.callback.ContentPositionCallback
import app.callback.ItemActionCallback
import app.callback.ShowHideCallback
import app.collection.sheet.SpacingItemDecoration
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager as WrapContentLinearLayoutManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.AddRemoveCollectionFavouriteRequest
import `in`.weldalix.vi_tok.model.apimodel.request.CollectionContentRequest
import `in`.weldalix.vi_tok.model.apimodel.response.AddRemoveCollectionFavouriteResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Outer list adapter. It implements ContentPositionCallback so that the inner content adapters
 * created in bindHolder can report taps back to this instance, while listener receives taps on a
 * collection's info area.
 */
class ChannelCollectionListAdapter(val context: Context, private val listener: ChannelCollectionSelectCallback) :
    RecyclerView.Adapter<ChannelCollectionListAdapter.CollectionViewHolder>(), ContentPositionCallback {

    /**
     * Backing list for the rows. Rows read it by adapter position, and loadCollectionContent
     * writes fetched pages back into the element at the position captured when the row was bound.
     */
    private val items: MutableList<ChannelCollectionListResponse.Collection> = ArrayList()
    /**
     * Supplies the user code, region and language-selected flag used by the requests, analytics
     * events and favourite checks below.
     */
    val prefs = Prefs(context)
    /**
     * Reloaded from ContentCache just before each analytics event and only read for that event's
     * channel fields.
     */
    private var channelDetails: ChannelDetailsResponse? = null

    /**
     * Check current
     * - items loading status
     *
     * @return true if items are loading
     */
    /**
     * Set current loading status
     */
    var isLoading = false

    /**
     * Get list of current items
     *
     * @return current items
     */
    fun getItems(): List<ChannelCollectionListResponse.Collection> = items

    /**
     * Replace current list items by new items
     *
     * @param items to be set
     */
    fun replaceItems(items: List<ChannelCollectionListResponse.Collection>?) {
        this.items.clear()
        this.items.addAll(items!!)
        // A full data-set change rebinds every visible row, so each one rebuilds its inner adapter
        // and may start a content request.
        notifyDataSetChanged()
    }

    /**
     * Add new items in current list
     *
     * @param items New items to be added in current list
     */
    fun appendItems(items: List<ChannelCollectionListResponse.Collection>?) {
        try {
            // previousSize is the index of the first appended row; for example, 10 rows plus 5 new
            // ones gives notifyItemRangeInserted(10, 5), so only the new rows bind.
            val previousSize = this.items.size
            // A null argument throws here and the empty catch swallows it, leaving the list and
            // the view unchanged.
            this.items.addAll(items!!)
            notifyItemRangeInserted(previousSize, items.size)
        } catch (e: Exception) {
        }
    }

    /**
     * ViewHolder for a channel collection with
     * - thumbnail image view
     * - collection name
     * - videos count
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.card_view)
        val thumbnailView: SimpleDraweeView = itemView.findViewById(R.id.collection_imageView)
        val infoLayout: ConstraintLayout = itemView.findViewById(R.id.collection_info_layout)
        val nameView: TextView = itemView.findViewById(R.id.collection_name)
        val descriptionView: TextView = itemView.findViewById(R.id.collection_text)
        val videosCountView: TextView = itemView.findViewById(R.id.collection_videos_count)
        val shareImageView: ImageView = itemView.findViewById(R.id.collection_share_image)
        val favouriteImageView: ImageView = itemView.findViewById(R.id.favourite_image)
        /**
         * Horizontal strip for one collection's content; bindHolder gives it a new layout manager
         * and a new adapter on every bind.
         */
        val contentRecyclerView: RecyclerView = itemView.findViewById(R.id.collection_content_recycler_view)
        /**
         * Animation shown while a first content page is requested; loadCollectionContent hides it
         * when a response or a failure arrives.
         */
        val placeholderView: LottieAnimationView = itemView.findViewById(R.id.collection_lottie_placeholder)
        val newFlagView: TextView = itemView.findViewById(R.id.new_flag_image_view)
        /**
         * Set at the start of each bind to the collection at that position.
         */
        var collection: ChannelCollectionListResponse.Collection? = null
        var contentAdapter: ChannelCollectionContentAdapter? = null
        var layoutManager: LinearLayoutManager? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.channel_collection_item, parent, false)
        return CollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Fills one row from items[position] and wires its clicks, inner strip and paging. Any
     * exception thrown while binding is swallowed by the outer catch, which leaves the row only
     * partly filled.
     */
    fun bindHolder(holder: CollectionViewHolder, position: Int) {
        try {
            holder.collection = items[position]
            holder.collection?.let { collection ->
                if (!TextUtils.isEmpty(collection.thumbnail)) {
                    // With a thumbnail URL the description text is hidden and the image is loaded
                    // from the URI; without one the description is shown over a drawable from
                    // AppUtils.
                    holder.descriptionView.visibility = View.GONE
                    val uri = Uri.parse(collection.thumbnail)
                    holder.thumbnailView.setImageURI(uri)
                } else {
                    holder.descriptionView.visibility = View.VISIBLE
                    holder.thumbnailView.setImageDrawable(AppUtils.getRandomRoundedBackground(context))
                }

                holder.nameView.text = collection.collectionName
                holder.nameView.isSelected = true
                // Builds text such as "12 videos | 340 views" from the content count and views,
                // with both words taken from string resources.
                holder.videosCountView.text = "${collection.collectionContentCount} " + context.getString(R.string.videos) +
                        " | ${collection.views} " + context.getString(R.string.views)

                // Show the tag on the newFlagView
                if (!collection.collectionTag.isNullOrEmpty()) {
                    holder.newFlagView.visibility = View.VISIBLE
                    holder.newFlagView.text = "${collection.collectionTag}"

                    // The cast throws if the name view's layout params are not ConstraintLayout
                    // params; that case is logged and the rest of the bind still runs.
                    try {
                        // Cast the layout params to ConstraintLayout.LayoutParams
                        val layoutParams = holder.nameView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.matchConstraintMaxWidth = 300  // Limit the name width to 300 pixels
                        holder.nameView.layoutParams = layoutParams  // Apply the layout params
                    } catch (e: Exception) {
                        Logger.logError(TAG, e)
                    }
                } else {
                    // Hide the newFlagView if there is no tag
                    holder.newFlagView.visibility = View.GONE
                }

                // Only the value 1 shows the red icon; 0, null or any other value shows the save
                // icon.
                if (collection.isFavourite == 1) {
                    holder.favouriteImageView.setImageDrawable(context.getDrawable(R.drawable.ic_fav_red))
                } else {
                    holder.favouriteImageView.setImageDrawable(context.getDrawable(R.drawable.ic_fav_save))
                }

                // The share icon goes to openChannelDetails, which copies the collection into a
                // ContentListBean and opens the activity's share sheet.
                holder.shareImageView.setOnClickListener { openChannelDetails(collection, this, it) }
                // The position and holder captured here are the ones postFavourite later uses to
                // rebind the row.
                holder.favouriteImageView.setOnClickListener { onFavouriteClick(collection, this, position, holder, it) }

                // Tapping the info area reports the collection to the listener;
                // onCollectionSelected also blocks repeat taps for one second.
                holder.infoLayout.setOnClickListener { onCollectionSelected(holder, this, position, collection, it) }

                // Setup inner recycler view
                holder.layoutManager = WrapContentLinearLayoutManager(context)

                // Turns off nested scrolling for the inner strip, so its scrolling is not passed
                // on to a scrolling parent.
                holder.contentRecyclerView.isNestedScrollingEnabled = false
                holder.layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
                holder.contentRecyclerView.layoutManager = holder.layoutManager
                // Hidden by default; it is made visible only on the branches below that start a
                // request.
                holder.placeholderView.visibility = View.GONE
                holder.layoutManager?.let { layoutManager ->
                    holder.contentAdapter = ChannelCollectionContentAdapter(context, this)
                    // Each bind gets a fresh content adapter that is given this adapter as its
                    // callback, so content taps arrive in onContentListChanged with this row's
                    // position.
                    holder.contentRecyclerView.adapter = holder.contentAdapter
                    // A recycled holder keeps its item decorations, so the count check stops the
                    // spacing from being added again on every bind.
                    if (holder.contentRecyclerView.itemDecorationCount == 0) {
                        holder.contentRecyclerView.addItemDecoration(SpacingItemDecoration(R.dimen.dp5))
                    }
                    holder.contentRecyclerView.setHasFixedSize(true)
                    // Lets up to 90 off-screen content views be kept before they are recycled.
                    holder.contentRecyclerView.setItemViewCacheSize(90)
                    holder.contentRecyclerView.isDrawingCacheEnabled = true

                    holder.contentAdapter?.let { contentAdapter ->
                        collection.collectionContentListResponse?.let {
                            // When an earlier load left a response on the collection, its list is
                            // shown straight away without a request. The !! calls throw if data or
                            // the list is null, which ends the bind in the outer catch.
                            if (it.data!!.contentList!!.size >= 0) {
                                contentAdapter.setItems(
                                    collection.collectionContentListResponse!!.data!!.contentList!!,
                                    position
                                )
                            } else {
                                holder.placeholderView.visibility = View.VISIBLE
                                loadCollectionContent(
                                    collection.Id,
                                    collection.userCode,
                                    1,
                                    position,
                                    holder,
                                    contentAdapter
                                )

                            }
                        } ?: run {
                            // No stored response yet: show the placeholder and request page 1 for
                            // this collection.
                            holder.placeholderView.visibility = View.VISIBLE
                            loadCollectionContent(collection.Id, collection.userCode, 1, position, holder, contentAdapter)
                        }

                        // A recycled holder still carries the listener of the collection it showed before.
                        holder.contentRecyclerView.clearOnScrollListeners()
                        // Pages the inner strip. The listener captures this row's collection,
                        // position and adapters, which is why the old listeners are cleared first.
                        holder.contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                // The end-of-list check runs only when scrolling settles, not on
                                // every scroll frame.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    try {
                                        // Loads more when the first visible index is within five
                                        // of the tail. For example, with 20 items, 4 attached
                                        // children and first visible 11, 20 - 4 = 16 and 11 + 5 =
                                        // 16, so the check passes.
                                        val visibleChildCount = holder.contentRecyclerView.childCount
                                        val totalItemCount = layoutManager.itemCount
                                        val firstVisibleItemPosition =
                                            layoutManager.findFirstVisibleItemPosition()
                                        // check if we reached end of list to load more items
                                        if (!isLoading && totalItemCount - visibleChildCount <= firstVisibleItemPosition + (4 + 1) && collection.collectionContentListResponse != null) {
                                            // The next page is fetched only while currentPage is
                                            // below lastPage; for example, a stored page 2 of 5
                                            // requests page 3, and page 5 of 5 requests nothing.
                                            if (collection.collectionContentListResponse!!.data!!.currentPage!! < collection.collectionContentListResponse!!.data!!.lastPage!!) {
                                                // Set before the request and cleared in both
                                                // onResponse and onFailure. Because the flag is
                                                // shared, no row starts another scroll load while
                                                // one is in flight.
                                                isLoading = true
                                                loadCollectionContent(
                                                    collection.Id,
                                                    collection.userCode,
                                                    (collection.collectionContentListResponse!!.data!!.currentPage!!) + 1,
                                                    position,
                                                    holder,
                                                    contentAdapter
                                                )
                                            }
                                        }
                                    } catch (e: Exception) {
                                        Logger.logError(TAG, e)
                                    }
                                }
                            }

                            // Adds nothing beyond the default behaviour; paging is decided only in
                            // onScrollStateChanged.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the number of collections, or 0 when the list is empty.
     */
    override fun getItemCount(): Int {
        var count: Int = 0
        try {
            items?.let {
                if (it.size > 0) {
                    count = items.size
                }
            }
        } catch (e: Exception) {
        }
        return count
    }

    companion object {
        /**
         * Log tag passed to every Logger call in this adapter; the setter is private.
         */
        var TAG = "ChannelCollectionListAdapter"
            private set
    }


    /**
     * Called by an inner content adapter when an item is tapped: position is the index inside that
     * strip, and collectionPosition is the row. It caches the row's response and the strip's list,
     * opens ProfileVideoPlayerActivity, and then logs an analytics event.
     */
    override fun onContentListChanged(
        position: Int,
        content: ContentListBean,
        contentBeanList: List<ContentListBean>,
        collectionPosition: Int,
    ) {
        try {
            ContentCache.getInstance()
                .setCollectionContent(items[collectionPosition].collectionContentListResponse)
            // The ArrayList constructor copies the list, so later changes to the inner adapter's
            // list do not alter pagedContents.
            val contentList = ArrayList(contentBeanList)
            ContentCache.getInstance().pagedContents = contentList
            val contentIntent = Intent(context, ProfileVideoPlayerActivity::class.java)
            // The extras carry the tapped index, a view-type string, the content owner's user code
            // and the whole collection object.
            contentIntent.putExtra("video_select_position", position)
            contentIntent.putExtra("user_player_view_type", "ChannelCollectionListContent")
            contentIntent.putExtra("user_player_user_code", content.userCode)
            contentIntent.putExtra("collection_object", items[collectionPosition])
            // The transition cast below assumes the context is a ChannelDetailsActivity; if it is
            // not, the ClassCastException is logged after the player has already been started.
            context.startActivity(contentIntent)
            (context as ChannelDetailsActivity).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.logError(TAG, e)
        }
        // Analytics runs in its own try block, so a null field reaching a !! here cannot undo the
        // navigation above; such exceptions are dropped.
        try {
            context?.let {
                channelDetails = ContentCache.getInstance().channelDetails

                ChannelEvents.logCollectionNameClick(
                    it, channelDetails?.data?.channel_name!!, channelDetails?.data
                        ?.channel_description!!, channelDetails?.data
                        ?.collection_count!!, channelDetails?.data?.profile_count!!,
                    channelDetails?.data?.follower_count!!, channelDetails?.data
                        ?.like_count!!, channelDetails?.data?.view_count!!, items.get(
                        collectionPosition
                    ).collectionName!!, items.get(collectionPosition).collectionContentCount!!, items.get(
                        collectionPosition
                    ).views!!, items.get(collectionPosition).collectionTag,
                    "", items.get(collectionPosition).is_promoted!!, prefs.userCode,
                    "", "Channel Details page"
                )
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Requests one page of a collection's content and merges it into the row's inner adapter. It
     * runs again by itself after an empty page that has more pages behind it, and again after a
     * 403 once the token refresh completes.
     */
    private fun loadCollectionContent(
        collectionId: String?, userCode: String?, page: Int, position: Int,
        holder: CollectionViewHolder, contentAdapter: ChannelCollectionContentAdapter,
    ) {
        try {
            val currentUserCode: String = prefs.userCode
            val localeBean: LocaleBean = ApiCallManager.getLocalBean()

            // A null collectionId or userCode throws at the !! here; the outer catch logs it and
            // no request is sent.
            val collectionContentRequest = CollectionContentRequest(collectionId!!, currentUserCode, userCode!!, page, localeBean
            )
            // Starts as an empty request, so if encryption returns null or the JSON step throws,
            // the empty request is what gets sent.
            var encryptedCreateSpaceRequest = EncryptedJsonRequest()
            val gson = Gson()
            try {
                // The plain request JSON is logged at debug level before it is encrypted.
                val jsonObject = JSONObject(gson.toJson(collectionContentRequest))
                Logger.logDebug(TAG, "collectionContent Req: $jsonObject")
                val encryptedCollectionContentJson = AppUtils.encryptJsonObject(
                    context, JSONObject(
                        gson.toJson(
                            collectionContentRequest
                        )
                    ), JetEncryptor.getInstance()
                )
                if (encryptedCollectionContentJson != null) {
                    // The encrypted JSON is parsed back into EncryptedJsonRequest so that Retrofit
                    // can serialize it as the body.
                    encryptedCreateSpaceRequest =
                        gson.fromJson(encryptedCollectionContentJson.toString(), EncryptedJsonRequest::class.java)
                }
            } catch (e: JSONException) {
                Logger.logError(
                    TAG, "collectionContent: ", e
                )
            }

            // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on
            // the main thread, where the views below are changed.
            ApiManager.getApiService(context).sendEncryptedCollectionContent(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedCreateSpaceRequest
            ).enqueue(object : Callback<WakauEncryptedResponse?> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse?>,
                    response: Response<WakauEncryptedResponse?>
                ) {
                    try {
                        // The paging flag and placeholder are reset before parsing, so they clear
                        // even when the body is empty or parsing fails.
                        isLoading = false
                        holder.placeholderView.visibility = View.GONE
                        val encryptedCollectionContent: WakauEncryptedResponse? = response.body()
                        if (encryptedCollectionContent?.data != null) {
                            // The response's data field is decrypted with the API hash key from
                            // JetEncryptor, and Gson then parses the result into a
                            // CollectionContentListResponse.
                            val collectionDecrypt = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().apiHashKey, encryptedCollectionContent?.data
                            )
                            // Convert to Java object
                            val gson = Gson()
                            val collectionContentResponse = gson.fromJson(
                                collectionDecrypt,
                                CollectionContentListResponse::class.java
                            )

                            Logger.logDebug(TAG, "callCollectionContent onResponse: $collectionDecrypt")

                            if (collectionContentResponse?.code == 200 && collectionContentResponse.data != null) {
                                if (collectionContentResponse.data.contentList != null && collectionContentResponse.data.contentList.size > 0) {

                                    // Stores the whole response, including currentPage and
                                    // lastPage, on the collection; the scroll listener reads these
                                    // to pick the next page, and later binds show its list without
                                    // a request.
                                    items[position].collectionContentListResponse = collectionContentResponse

                                    // An empty inner adapter receives the page through setItems
                                    // together with the row position; otherwise the page is
                                    // appended after the items already shown.
                                    if (contentAdapter.getItems().size <= 0) {
                                        contentAdapter.setItems(collectionContentResponse.data.contentList, position)
                                    } else {
                                        contentAdapter.appendItems(collectionContentResponse.data.contentList)
                                    }
                                    // Redraws the whole strip after either setItems or
                                    // appendItems.
                                    contentAdapter.notifyDataSetChanged()


                                }
                                //Loading next page if no items present
                                else if (collectionContentResponse.data != null && (collectionContentResponse.data.contentList.size <= 0 && (collectionContentResponse.data.currentPage < collectionContentResponse.data.lastPage))) {
                                    // An empty page with more pages behind it leads straight to
                                    // the next one; for example, an empty page 1 of 3 requests
                                    // page 2, and this stops at lastPage.
                                    loadCollectionContent(
                                        collectionId,
                                        userCode,
                                        collectionContentResponse.data.currentPage + 1,
                                        position,
                                        holder,
                                        contentAdapter
                                    )
                                }
                            } else if (collectionContentResponse?.code == 403) {
                                // Handle specific error codes

                                ApiCallManager.getInstance(context).refreshAuthToken(
                                    context, "com.example.app",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context), object : ShowHideCallback {
                                        override fun onShow() {
                                        }
                                        // Once the token refresh finishes, onHide repeats this
                                        // exact request with the same page; onShow does nothing.
                                        override fun onHide() {
                                            loadCollectionContent(
                                                collectionId,
                                                userCode,
                                                page,
                                                position,
                                                holder,
                                                contentAdapter
                                            )
                                        }
                                    })
                            }
                        }
                    } catch (e: Exception) {
                        // Decryption, parsing or null-access exceptions are only logged, and the
                        // inner adapter is left as it was.
                        Logger.logDebug(TAG, "Exception occurred $e")
                    }
                }

                // On a network failure the flag and placeholder are reset and nothing is retried,
                // so the next idle scroll can try again.
                override fun onFailure(call: Call<WakauEncryptedResponse?>, t: Throwable) {
                    Logger.logDebug(TAG, t.message)
                    isLoading = false
                    holder.placeholderView.visibility = View.GONE
                    // Handle error
                }
            })
        } catch (e: Exception) {
            Logger.logDebug(TAG, e.toString())
        }
    }

    /**
     * Copies the collection's id, name, thumbnail, counts, tag and promoted flag into a new
     * ContentListBean and opens the share sheet of the hosting ChannelDetailsActivity with the
     * source "ChannelCollection".
     */
    private fun openChannelDetails(collection: ChannelCollectionListResponse.Collection, adapter: ChannelCollectionListAdapter, view: View) {
        val contentBean: ContentListBean? = ContentListBean()

        contentBean?.set_id(collection.Id)
        contentBean?.setName(collection.collectionName)
        contentBean?.setProfilePhoto(collection.thumbnail)
        contentBean?.setCollectionContentCount(collection.collectionContentCount)
        // Built by string interpolation, so a null viewedCount becomes the text "null".
        contentBean?.setViewCount("${collection.viewedCount?.toString()}")
        contentBean?.setUserTag(collection.collectionTag)
        contentBean?.setIsPremium(collection.is_promoted.toString())
        (adapter.context as ChannelDetailsActivity).showShareSheet(
            contentBean!!, "ChannelCollection"
        )
    }

    /**
     * Runs one second after a selection to make the row's info area tappable again.
     */
    private fun enableHolderButton(holder: CollectionViewHolder) {
        holder.infoLayout.isEnabled = true
    }

    private fun onCollectionSelected(
        holder: CollectionViewHolder, adapter: ChannelCollectionListAdapter, position: Int, collection: ChannelCollectionListResponse.Collection,
        view: View,
    ) {
        // The info area is disabled before the listener is called, so a second tap within the next
        // second does not report the collection again.
        holder.infoLayout.isEnabled = false
        adapter.listener.onChannelCollectionSelected(position, collection)
        // A Handler with no arguments uses the current thread's looper, which is the main thread
        // for a click, and the re-enable runs 1000 ms later.
        Handler().postDelayed({ enableHolderButton(holder) }, 1000)
    }

    /**
     * Adds or removes a favourite. Adding requires the language-selected flag and otherwise opens
     * the login sheet; removing first asks for confirmation in a dialog.
     */
    private fun onFavouriteClick(
        collection: ChannelCollectionListResponse.Collection, adapter: ChannelCollectionListAdapter,
        position: Int, holder: CollectionViewHolder, view: View,
    ) {
        try {
            // Only 0 counts as not favourited; 1, null or any other value goes to the remove
            // dialog.
            if (collection.isFavourite == 0) {
                if (adapter.prefs.isLanguageSelected) {
                    val collectionIds: MutableList<String> = ArrayList()
                    collectionIds.add(collection.Id!!)

                    // The request is sent before the analytics event; the icon does not change
                    // until postFavourite gets a 200 back.
                    postFavourite(collectionIds, 1, position, holder, collection)
                    adapter.channelDetails = ContentCache.getInstance().channelDetails
                    adapter.channelDetails?.let {
                        ChannelEvents.logCollectionFavorite(
                            adapter.context, it.data?.channel_name!!, it.data
                                .channel_description!!, it.data.collection_count!!,
                            it.data.profile_count!!, it.data.follower_count!!,
                            it.data.like_count!!, it.data.view_count!!,
                            collection.collectionName!!, collection.collectionContentCount!!,
                            collection.views!!, collection.collectionTag, "",
                            collection.is_promoted!!, adapter.prefs.userCode, "",
                            "Channel Details page"
                        )
                    }
                } else {
                    (adapter.context as ChannelDetailsActivity).showLoginBottomSheet()
                }
            } else {
                // The removal happens only in onRefresh, when the dialog is confirmed; onError
                // does nothing.
                AppDialogUtils.showTitleMessageDialog(adapter.context, adapter.context.getString(R.string.remove_collection_from_favourite), adapter.context.getString(
                    R.string.are_you_sure_you_want_to_remove_selected_collection), object : ItemActionCallback {
                    override fun onRefresh() {
                        val collectionIds: MutableList<String> = ArrayList()
                        collectionIds.add(collection.Id!!)
                        // A flag of 0 asks the server to remove this single collection from
                        // favourites.
                        postFavourite(collectionIds, 0, position, holder, collection)
                        adapter.channelDetails = ContentCache.getInstance().channelDetails
                        adapter.channelDetails?.let {
                            ChannelEvents.logCollectionUnfavorite(
                                adapter.context, it.data?.channel_name!!, it.data
                                    .channel_description!!,
                                it.data.collection_count!!, it.data.profile_count!!,
                                it.data.follower_count!!, it.data.like_count!!,
                                it.data.view_count!!, collection.collectionName!!,
                                collection.collectionContentCount!!, collection.viewedCount!!, collection.collectionTag,
                                "", collection.is_promoted!!, adapter.prefs.userCode,
                                "", "Channel Details page"
                            )
                        }
                    }

                    override fun onError() {
                    }
                })
            }
        } catch (e: Exception) {
            // Exceptions, such as a null Id reaching !! or a context that is not a
            // ChannelDetailsActivity, are logged and the click has no effect.
            Logger.logError(TAG, e)
        }
    }

    /**
     * Sends an encrypted add or remove request for the given collection ids, with isFavourite set
     * to 1 to add or 0 to remove. On success it updates the collection and rebinds its row; on 403
     * it refreshes the token and calls itself again with the same arguments.
     */
    private fun postFavourite(
        collectionIds: MutableList<String>, isFavourite: Int, position: Int,
        holder: CollectionViewHolder, collection: ChannelCollectionListResponse.Collection,
    ) {
        try {

            // The request carries the ids, the locale from ApiCallManager, the add or remove flag,
            // and the current user code.
            val addRemoveCollectionFavouriteRequest = AddRemoveCollectionFavouriteRequest(
                collectionIds, ApiCallManager.getLocalBean(), isFavourite, prefs.userCode
            )
            // Left empty if encryption returns null; a JSONException during encryption is ignored
            // and the empty request is still sent.
            var encryptedAddRemoveCollectionFavouriteRequest = EncryptedJsonRequest()
            val gson = Gson()

            try {
                val encryptedAddRemoveCollectionFavouriteRequestJSON = AppUtils.encryptJsonObject(
                    context, JSONObject(
                        gson.toJson(
                            addRemoveCollectionFavouriteRequest
                        )
                    ), JetEncryptor.getInstance()
                )
                if (encryptedAddRemoveCollectionFavouriteRequestJSON != null) {
                    encryptedAddRemoveCollectionFavouriteRequest =
                        gson.fromJson(encryptedAddRemoveCollectionFavouriteRequestJSON.toString(), EncryptedJsonRequest::class.java)
                }
            } catch (e: JSONException) {
            }

            ApiManager.getApiService(context).postEncryptedFavourite("application/json", AppUtils.getBearerToken(
                context, JetEncryptor.getInstance()),
                encryptedAddRemoveCollectionFavouriteRequest
            ).enqueue(object : Callback<WakauEncryptedResponse?> {
                override fun onResponse(
                    call: Call<WakauEncryptedResponse?>,
                    response: Response<WakauEncryptedResponse?>
                ) {
                    try {
                        val encryptedChannelCollections: WakauEncryptedResponse? = response.body()

                        if (encryptedChannelCollections?.data != null) {
                            val channelCollectionsDecrypt = CryptoUtils.decrypt(
                                JetEncryptor.getInstance().apiHashKey, encryptedChannelCollections?.data
                            )

                            val gson = Gson()
                            val channelCollectionsResponse = gson.fromJson(
                                channelCollectionsDecrypt,
                                AddRemoveCollectionFavouriteResponse::class.java
                            )

                            Logger.logDebug(TAG, "channelCollection onResponse: $channelCollectionsDecrypt")

                            // On 200 the server message is shown, the flag is stored on the
                            // collection object, and the row is rebound so bindHolder picks the
                            // matching icon.
                            if (channelCollectionsResponse?.code == 200) {
                                AppUtils.showToast(context, channelCollectionsResponse.message)
                                collection.isFavourite = isFavourite
                                notifyItemChanged(position)

                            } else if (channelCollectionsResponse?.code == 403) {
                                // Handle specific error codes
                                ApiCallManager.getInstance(context).refreshAuthToken(
                                    context, "com.example.app",
                                    AppUtils.getAndroidId(context),
                                    prefs.getRegion(context), object : ShowHideCallback {
                                        override fun onShow() {
                                        }
                                        override fun onHide() {
                                            // Repeats the same add or remove after the token
                                            // refresh, which can run more than once if the server
                                            // keeps answering 403.
                                            postFavourite(
                                                collectionIds, isFavourite, position,
                                                holder, collection
                                            )
                                        }
                                    })


                            } else if (channelCollectionsResponse!!.message == "Collection already in Favourites") {
                                // For this server message a toast is shown and isFavourite is left
                                // as it was; a null parsed response throws at the !! above and is
                                // swallowed by the catch.
                                AppUtils.showToast(context, channelCollectionsResponse.message)
                            }
                        }

                    } catch (e: Exception) {
                    }
                }

                // Network failures are ignored, so isFavourite and the icon stay unchanged.
                override fun onFailure(call: Call<WakauEncryptedResponse?>, t: Throwable) {

                }
            })
        } catch (e: Exception) {
        }
    }
}
