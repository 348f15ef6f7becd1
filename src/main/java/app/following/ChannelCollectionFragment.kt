/*
 * Shows a channel's collections as a paged list and opens the video player when one is tapped.
 * onViewCreated asks ApiCallManager for page 1 with this fragment as the callback, and the results
 * come back through onCollectionLoaded or onCollectionError. Those callbacks replace or append
 * adapter rows and switch between the loader, the list and the empty-state panel. Scrolling near
 * the end requests the next page, and the shared `loading` flag keeps a second request from
 * starting while one is pending. A tap builds an encrypted content request, decrypts the reply
 * into ContentCache and launches the player; the player's result then updates that row's viewed
 * count.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelCollectionListAdapter
import app.analytics.ChannelEvents
import app.api.ApiManager
import app.callback.ChannelCollectionCallback2
import app.callback.ChannelCollectionSelectCallback
import app.databinding.ChannelCollectionBinding
import app.util.AppUtils
import app.util.CryptoUtils
import app.util.Logger
import app.util.PageNumberHelper
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import androidx.activity.result.contract.ActivityResultContracts
import com.airbnb.lottie.model.KeyPath
import `in`.weldalix.vi_tok.activity.ChannelDetailsActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager as WrapContentLinearLayoutManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest
import `in`.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse
import `in`.weldalix.vi_tok.model.apimodel.request.CollectionContentRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.airbnb.lottie.LottieProperty

/**
 * Acts as two callbacks: one receives collection-page results or errors, and the other is handed
 * to the adapter to receive row taps.
 */
class ChannelCollectionFragment : Fragment(), ChannelCollectionCallback2, ChannelCollectionSelectCallback {

    /**
     * Returns the most recently loaded page, which is null before the first load and again right
     * after refreshCollections.
     */
    fun getCollectionListResponse(): ChannelCollectionListResponse? {
       return  channelCollectionListResponse;
    }

    private var channelId: String? = null
    private var binding: ChannelCollectionBinding? = null
    /**
     * Set to true only by the scroll listener when it requests a further page, and cleared on
     * load, error or refresh, so at most one next-page request is pending at a time; the page-1
     * request does not set it.
     */
    private var loading = false
    /**
     * Records the highest adapter item count seen by the scroll listener while a page request is
     * pending.
     */
    private var previousItemCount = 0
    private var prefs: Prefs? = null;
    /**
     * Holds only the latest page response; its currentPage and lastPage decide whether scrolling
     * may request another page.
     */
    private var channelCollectionListResponse: ChannelCollectionListResponse? = null
    private var collections: List<ChannelCollectionListResponse.Collection?>? = null
    private var adapter: ChannelCollectionListAdapter? = null
    private var channelDetailsResponse:ChannelDetailsResponse?= null
    /**
     * Number of rows of look-ahead before the end of the list at which the next page is requested;
     * see the worked example in onScrolled.
     */
    private var prefetchThreshold = 5
    /**
     * Position of the last tapped row, sent to the player as collection_Selected_position.
     */
    private var selectedPosition: Int? =0
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started. An OK result that carries viewCount_change writes the new count
     * into the row at collectionPosition, which defaults to 0, and rebinds only that row.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        try {
            if (activityResult.resultCode == Activity.RESULT_OK) {
                if (activityResult.data!!.hasExtra("viewCount_change")) {
                    val viewCount = activityResult.data!!.getIntExtra("viewCount_change", 0)
                    val collectionPosition = activityResult.data!!.getIntExtra("collectionPosition", 0)
                    adapter?.apply {
                        val contents = getItems()
                        // A row whose viewedCount already equals its collectionContentCount keeps
                        // its value. An out-of-range position throws and is logged by the catch
                        // below.
                        if(contents != null && contents[collectionPosition].viewedCount != contents[collectionPosition].collectionContentCount) {
                            contents[collectionPosition].viewedCount = viewCount
                            notifyItemChanged(collectionPosition)
                        }
                    }
                }
            }
        }catch (e: Exception){
            Logger.logException(TAG, e)
        }
    }

    private fun hideLoader(){
        binding?.apply {
            collectionLoadAnimation.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "channelCollectionFragment"

        /**
         * The channel id goes into the arguments Bundle, so it survives fragment recreation and is
         * read back in onCreate.
         */
        fun newInstance(channelId: String): ChannelCollectionFragment {
            val fragment = ChannelCollectionFragment()
            val args = Bundle()
            args.putString("channelId", channelId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Calls requireView, so it must run only after the view exists, which is why onViewCreated
     * calls it.
     */
    private fun fetchCollections(){

        var channelCollectionView = requireView().findViewById<ConstraintLayout>(R.id.rl_no_collection_container);
        channelCollectionView.visibility = View.GONE
        // Resets the field to an empty list before the fresh page-1 request.
        collections = ArrayList<ChannelCollectionListResponse.Collection>();
        showLoadingAnimation()
        // Always starts at page 1; the result arrives in onCollectionLoaded or onCollectionError.
        ApiCallManager.getInstance(context).fetchChannelCollections(1, channelId, this)
    }

    /**
     * A null adapter and an empty adapter both show the same panel, with the grey collection icon
     * and the no-collection text and the second message line hidden. A non-empty list hides the
     * panel. The loader is hidden in every case unless an exception occurs first.
     */
    private fun updateEmptyState() {
        try {
            adapter?.let {
                if (adapter!!.itemCount > 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.rl_no_collection_container).visibility = View.GONE
                } else {
                    with(requireView()) {
                        findViewById<ConstraintLayout>(R.id.rl_no_collection_container).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.imgErrorMessageIcon).setImageDrawable(resources.getDrawable(R.drawable.collection_grey))
                        findViewById<TextView>(R.id.txt_norecording_errormessage).text = getString(R.string.no_collection_yet)
                        findViewById<TextView>(R.id.txtErrorMessage2).visibility = View.GONE
                    }
                }
            }?:run{
                with(requireView()) {
                    findViewById<ConstraintLayout>(R.id.rl_no_collection_container).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgErrorMessageIcon).setImageDrawable(resources.getDrawable(R.drawable.collection_grey))
                    findViewById<TextView>(R.id.txt_norecording_errormessage).text = getString(R.string.no_collection_yet)
                    findViewById<TextView>(R.id.txtErrorMessage2).visibility = View.GONE
                }
            }
            hideLoader()
        }catch (e: Exception){
            Logger.logException(TAG, e)
        }

    }

    /**
     * Shows the animation only while the list has no rows, so later page loads never cover rows
     * that are already visible.
     */
    private fun showLoadingAnimation() {
        binding!!.apply {
            if(adapter == null || adapter!!.itemCount == 0) {
                collectionLoadAnimation.visibility = View.VISIBLE
                try {
                    // Tint the whole loading animation with the secondary background colour
                    collectionLoadAnimation.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                    ) {
                        // The colour is looked up inside the callback each time Lottie applies it,
                        // not once at registration; SRC_IN keeps each layer's alpha and replaces
                        // its colour.
                        val tintColor = getContext()!!.getResources()
                            .getColor(R.color.secondary_background)
                        PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
                    }
                }catch (e:Exception){
                    Logger.logException(TAG, e)
                }
            }else{
                hideLoader()
            }
        }
    }

    /**
     * The listener below captures this same layoutManager, so its itemCount and first-visible
     * position describe the list it scrolls.
     */
    private fun setupRecyclerView() {

        val layoutManager = WrapContentLinearLayoutManager(activity)
        binding!!.collectionList.layoutManager = layoutManager
        adapter = ChannelCollectionListAdapter(requireActivity(), this)
        binding!!.collectionList.adapter = adapter

        binding!!.apply {
            collectionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        try {

                            // childCount counts only the row views currently attached, which
                            // approximates the number of visible rows.
                            val visibleItemCount = binding!!.collectionList.childCount
                            val totalItemCount = layoutManager.itemCount
                            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                            if (loading) {
                                if (totalItemCount > previousItemCount) {
                                    previousItemCount = totalItemCount
                                }
                            }
                            // Example: 20 rows, 6 visible and first visible index 9 give 20 - 6 =
                            // 14 <= 9 + 5 = 14, so the next page is requested. With the first
                            // visible index at 8, 14 <= 13 fails and no request is made.
                            if (!loading && (totalItemCount - visibleItemCount <= (firstVisibleItem + prefetchThreshold))) {
                                try {
                                    channelCollectionListResponse?.let{
                                        // Stops paging once the stored page is the last one. For
                                        // example, with currentPage 2 and lastPage 2 no request is
                                        // sent, and with currentPage 1 it asks for page 2.
                                        if (it.data!!.currentPage!! < it.data!!.lastPage!!) {
                                            loading = true
                                            ApiCallManager.getInstance(activity).fetchChannelCollections(it.data!!.currentPage!!  + 1, channelId, this@ChannelCollectionFragment)
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.logException(TAG, e)}
                            }
                        }catch (e:Exception){
                        }
                    }
                })
        }

    }

    /**
     * Clearing the flag lets the next scroll retry the page. The empty panel appears only if the
     * list has no rows.
     */
    override fun onCollectionError(error: String) {

        hideLoader()
        loading = false
        updateEmptyState()

    }

    /**
     * Everything runs inside adapter?.apply, so nothing happens before setupRecyclerView has
     * created the adapter. Inside the block, `this` is the adapter, which is why the callback is
     * passed as this@ChannelCollectionFragment.
     */
    fun refreshCollections() {
        try {
            channelCollectionListResponse = null;
            adapter?.apply {
                        if(itemCount > 0){
                            // Emptying the rows first makes onCollectionLoaded treat the coming
                            // page 1 as a replacement and not an append.
                            replaceItems(emptyList())
                            notifyDataSetChanged()
                        }
                        loading = false
                        if (AppUtils.isNetworkAvailable(activity)) {
                            channelCollectionListResponse = null
                            ApiCallManager.getInstance(context).fetchChannelCollections(1, channelId, this@ChannelCollectionFragment)
                        } else {
                            // Offline, the list stays emptied and only a toast is shown.
                            AppUtils.showToast(activity, getString(R.string.internet_not_detected))
                        }
                    }
        }catch (e: Exception){
            Logger.log(TAG, e.toString())
        }
    }
    /**
     * The parameter shadows the property, so `this.` is needed when storing it. The response is
     * kept both here and in ContentCache.
     */
    override fun onCollectionLoaded(channelCollectionListResponse: ChannelCollectionListResponse) {
        channelCollectionListResponse.let{

            try {
                loading = false
                hideLoader()

                this.channelCollectionListResponse = it
                ContentCache.getInstance().channelCollections = it
                adapter?.apply {
                        val currentList = getItems()
                        // An empty adapter means a first load or a refresh, so the page replaces
                        // the rows; otherwise the page is a later one and is appended.
                        if(currentList.size <= 0) {
                            replaceItems(it.data!!.collectionList)
                        }else{
                            appendItems(it.data!!.collectionList)
                        }
                }?:run {
                    adapter!!.appendItems(it.data!!.collectionList)
                }
                updateEmptyState()
            }catch (e:Exception){
                Logger.logException(TAG, e)
            }

        }
    }



    /**
     * channelId stays null if the fragment was created without arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            channelId = requireArguments().getString("channelId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        binding = ChannelCollectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; code using binding!! must therefore
        // run only between onCreateView and onDestroyView.
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = Prefs(activity)
        // The fetch starts before setupRecyclerView, so the adapter is still null here and
        // showLoadingAnimation always shows the loader.
        fetchCollections()
        setupRecyclerView()
    }

    /**
     * Two independent steps run here: an asynchronous content request that may open the player,
     * and an analytics event logged right after the request is queued, without waiting for the
     * reply.
     */
    override fun onChannelCollectionSelected(
        position: Int,
        collectionBean: ChannelCollectionListResponse.Collection
    ) {

       try {
           selectedPosition = position
           // A partly viewed collection resumes at the page PageNumberHelper returns for its
           // viewed count. An unviewed or fully viewed collection starts at page 1.
           val pageNumber = if(collectionBean.viewedCount != 0 && collectionBean.viewedCount != collectionBean.collectionContentCount){
               PageNumberHelper.getPageNumber(collectionBean.viewedCount!!)
           }else{
               1
           }
           try {
               val collectionContentRequest = CollectionContentRequest(
                   collectionBean.Id!!,
                   prefs!!.userCode, collectionBean.userCode!!,
                   pageNumber,
                   ApiCallManager.getLocalBean()
               )
               // If encryption returns null or throws JSONException, this default-constructed body
               // is still sent.
               var encryptedJsonRequest = EncryptedJsonRequest()
               val gson = Gson()
               try {
                   Logger.log(
                       TAG,
                       "collectionContent Req: ${JSONObject(gson.toJson(collectionContentRequest))}"
                   )
                   val encryptedMap: JSONObject? = AppUtils.encryptJsonObject(
                       context,
                       JSONObject(gson.toJson(collectionContentRequest)),
                       JetEncryptor.getInstance()
                   )
                   encryptedMap?.let{
                    encryptedJsonRequest = gson.fromJson(encryptedMap.toString(), EncryptedJsonRequest::class.java)
                   }
               } catch (e: JSONException) {
                   Logger.logError(TAG, "collectionContent: ", e)
               }

               // The call is enqueued, so the tap returns immediately and the outcome is handled
               // in the callbacks below.
               ApiManager.getApiService(context).fetchCollectionContent(
                   "application/json",
                   AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest
               ).enqueue(object : Callback<WakauEncryptedResponse?> {

                   // A network failure is only logged; the user gets no message and the player
                   // does not open.
                   override fun onFailure(call: Call<WakauEncryptedResponse?>, t: Throwable) {
                       Logger.log(TAG, t.message)
                   }

                   override fun onResponse(call: Call<WakauEncryptedResponse?>, response: Response<WakauEncryptedResponse?>) {
                       try {
                           val wakauEncryptedResponse = response.body()
                           wakauEncryptedResponse?.let{
                               wakauEncryptedResponse.data?.let {
                                   // The response payload is decrypted with the encryptor's
                                   // apiHashKey and then parsed as a content-list response.
                                   val decryptedData = CryptoUtils.decrypt(
                                       JetEncryptor.getInstance().apiHashKey,
                                       it
                                   )

                                   val collectionContentListResponse = Gson().fromJson(decryptedData, CollectionContentListResponse::class.java) as CollectionContentListResponse
                                   Logger.log(TAG, "callCollectionContent onResponse: $decryptedData")

                               // Only code 200 with data can open the player; an empty content
                               // list opens nothing.
                               if (collectionContentListResponse.code == 200 && collectionContentListResponse.data != null) {
                                   var contentPosition = 0;
                                   if (collectionContentListResponse.data!!.contentList != null && collectionContentListResponse.data!!.contentList!!.size > 0) {
                                       ContentCache.getInstance()
                                           .collectionContent = collectionContentListResponse
                                       // Both the whole response and a mutable copy of its content
                                       // list are placed in ContentCache; the intent itself
                                       // carries only positions, ids and the collection bean.
                                       val cContent: MutableList<ContentListBean> = collectionContentListResponse.data?.contentList!!.toMutableList()
                                       ContentCache.getInstance().pagedContents = cContent
                                       // Start index examples: fully viewed gives 0, and viewed
                                       // equal to the page size gives 0. Viewed 4 on a 10-item
                                       // page gives index 4. Viewed 23 on page 3 gives 23 % 10 =
                                       // 3. Viewed 12 on page 1 with 10 items gives the last
                                       // index, 9.
                                       if(collectionBean.viewedCount!! != collectionBean.collectionContentCount!!) {
                                       contentPosition = if (collectionBean.viewedCount!! != cContent.size) {
                                           if (collectionBean.viewedCount!! > cContent.size) {
                                               // Next set mapping
                                               if (pageNumber > 1) {
                                                   collectionBean.viewedCount!! % 10
                                               } else {
                                                   cContent.size - 1
                                               }
                                           } else {
                                               // Current set mapping
                                               collectionBean.viewedCount!!
                                           }
                                       } else {
                                           0
                                       }
                                       }else{
                                           0
                                       }

                                       // requireContext throws if the fragment has been detached
                                       // by the time the reply arrives; the catch below logs that.
                                       requireContext().apply {
                                        val i = Intent(this, ProfileVideoPlayerActivity::class.java)
                                        // Inside with, `this` is collectionBean, so
                                        // collection_object carries the bean itself and userCode
                                        // and id are its fields.
                                        with(collectionBean) {
                                           i.putExtra("video_select_position", contentPosition)
                                           i.putExtra("user_player_view_type", "ChannelCollectionListContent")
                                           i.putExtra("user_player_user_code", userCode)
                                           i.putExtra("collection_Id", id)
                                           i.putExtra("collection_object", this)
                                           i.putExtra("collection_Selected_position", selectedPosition)
                                       }
                                        // Launching through activityLauncher routes the player's
                                        // result back to the handler declared on the
                                        // activityLauncher property.
                                        activityLauncher.launch(i)
                                        (context as ChannelDetailsActivity).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                                    }
                                    }
                                }
                                else if (collectionContentListResponse.code == 403) {
                                       // A 403 reply triggers a token refresh with an
                                       // EmptyCallback; the content request is not retried, so the
                                       // player opens only on a later tap.
                                       ApiCallManager.getInstance(context).apply {
                                           refreshAuthToken(
                                               context,
                                               "com.jet.wakau",
                                               AppUtils.getAndroidId(context),
                                               prefs!!.getRegion(context),
                                               EmptyCallback()
                                           )
                                       }
                                   }
                               }
                           }
                       } catch (e: Exception) {
                           Logger.log(TAG,"Exception occurred $e")
                       }
                   }
               })
           } catch (e: Exception) {
               Logger.log(TAG, e.toString())
           }
           // Any null field in the cached channel details or in the bean throws at a !!, and the
           // empty catch then skips the analytics event without any log.
           try {
               context?.let { context ->
                   channelDetailsResponse = ContentCache.getInstance().channelDetails
                   ChannelEvents.logCollectionNameClick(
                       context,
                       channelDetailsResponse!!.data!!.channel_name!!,
                       channelDetailsResponse!!.data!!.channel_description!!,
                       channelDetailsResponse!!.data!!.collection_count!!,
                       channelDetailsResponse!!.data!!.profile_count!!,
                       channelDetailsResponse!!.data!!.follower_count!!,
                       channelDetailsResponse!!.data!!.like_count!!,
                       channelDetailsResponse!!.data!!.view_count!!,
                       collectionBean.collectionName!!,
                       collectionBean.collectionContentCount!!,
                       collectionBean.views!!,
                       collectionBean.collectionTag!!,
                       "",
                       collectionBean.is_promoted!!,
                       prefs!!.userCode,
                       "",
                       "Channel Details page"
                   )
               }
           } catch (e: Exception) {
           }
       }catch (e:Exception){
           Logger.logException(TAG, e)
       }

    }

}
