package viewmodel

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import api.CameraApiManager
import app.util.Logger
import com.moengage.core.analytics.MoEAnalyticsHelper
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.GetAllFavAssetsResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import listener.FavAssetsListener
import listeners.AssetCallback
import listeners.PropsListListener
import listeners.SubPropsListListener
import tracking.EventParams

/**
 * Camera-asset templates: the sub-props ("Photo Album", "Theme Shooting", "Ultra Pro") of the "Template" prop,
 * their assets page by page, and the favourite photo albums. Each list gets one page at a time: the first
 * page replaces what a screen shows, later pages (asked for by [onListScrolled]) are appended by the screen.
 */
class TemplateViewModel(private val context: Context) : ViewModel() {

    var propId: String? = null
    var subTypeId: String? = null
    /** Also set from a package download's thread (ThemeShootAdapter): there it is posted, as LiveData requires. */
    val loadingState = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
        }
    }
    val albumTagLiveData = MutableLiveData<String>()

    private val albumList = MutableLiveData<List<Any?>>()
    private val themeShootList = MutableLiveData<ArrayList<Asset>>()
    private val ultraProList = MutableLiveData<ArrayList<Asset>>()
    private val themeShootStatus = MutableLiveData<String>()
    private val ultraProStatus = MutableLiveData<String>()
    private val subPropIds = HashMap<String, String>()
    /** The sections waiting for the one sub-prop lookup under way (null: none under way). */
    private var waiting: MutableList<Pair<String, (String) -> Unit>>? = null

    /** The list that scrolling pages on: a sub-prop name, or null for the favourite albums. */
    private var pagedSubType: String? = null
    private var currentPage = 0
    private var lastPage = 0
    private var isLoading = false

    fun getAlbumList(): MutableLiveData<List<Any?>> = albumList
    fun themeShootList(): LiveData<ArrayList<Asset>> = themeShootList
    fun ultraProList(): LiveData<ArrayList<Asset>> = ultraProList
    fun themeShootStatus(): LiveData<String> = themeShootStatus
    fun ultraProStatus(): LiveData<String> = ultraProStatus

    fun setAlbumSource(subTypeName: String) {
        albumTagLiveData.value = subTypeName
    }

    /** Loads the first page of the sub-prop named [subTypeName]. */
    fun loadTemplates(subTypeName: String) {
        pagedSubType = subTypeName
        loadPage(subTypeName, 1)
    }

    /** Loads the first page of the user's favourite photo albums. */
    fun fetchAlbums() {
        pagedSubType = null
        loadFavourites(1)
    }

    /** Asks for the next page once the list is scrolled to its end. */
    fun onListScrolled(recyclerView: RecyclerView) {
        if (recyclerView.canScrollVertically(1) || isLoading || currentPage >= lastPage) return
        val subType = pagedSubType
        if (subType == null) loadFavourites(currentPage + 1) else loadPage(subType, currentPage + 1)
    }

    /** Applies the favourite flags (pairs of asset id and flag) a list screen hands back. */
    fun updateFavAlbums(favAlbums: ArrayList<Any?>) {
        val albums = albumList.value ?: return
        for (fav in favAlbums) {
            if (fav !is Pair<*, *>) continue
            albums.filterIsInstance<Asset>().filter { it._id == fav.first }
                .forEach { it.isFavourite = fav.second as Int }
        }
        albumList.value = albums
    }

    private fun loadPage(subTypeName: String, page: Int) {
        isLoading = true
        loadingState.value = true
        withSubProp(subTypeName) { subPropId ->
            CameraApiManager.obtain(context).getSubPropAssets(page, subPropId, object : AssetCallback {
                override fun onAssetsLoaded(assetsList: AssetsList, code: Int) {
                    if (subTypeName == pagedSubType) {
                        currentPage = assetsList.currentPage
                        lastPage = assetsList.lastPage
                    }
                    finishLoading()
                    publish(subTypeName, assetsList.dataList, assetsList.currentPage)
                }

                override fun onLoadError(errorMsg: String, code: Int) {
                    Logger.debug("TemplateViewModel", "assets of $subTypeName: $errorMsg")
                    finishLoading()
                    if (page == 1) publish(subTypeName, ArrayList())
                }
            })
        }
    }

    /**
     * Finds the id of the "Template" prop's sub-prop named [subTypeName] (once), then runs [then]. The sections ask
     * at the same moment; one props request serves them all (parallel requests would each rewrite the props table).
     */
    private fun withSubProp(subTypeName: String, then: (String) -> Unit) {
        subPropIds[subTypeName]?.let {
            if (subTypeName == "Theme Shooting") subTypeId = it
            then(it)
            return
        }
        synchronized(this) {
            waiting?.let {
                it.add(subTypeName to then)
                return
            }
            waiting = mutableListOf(subTypeName to then)
        }
        val api = CameraApiManager.obtain(context)
        api.getPropsList(1, object : PropsListListener {
            override fun onSuccess(propsList: PropsList, code: Int) {
                val prop = propsList.propList.firstOrNull { it.name == "Template" }
                if (prop == null) {
                    lookupDone()
                    return
                }
                propId = prop._id
                api.getSubPropsList(1, prop._id, object : SubPropsListListener {
                    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, code: Int) {
                        subPropsListResponse.subPropList.forEach { subPropIds[it.name] = it._id }
                        lookupDone()
                    }

                    override fun onSubPropsError(errorMsg: String, code: Int) {
                        lookupDone()
                    }
                }, prop.name)
            }

            override fun onError(errorMsg: String, code: Int) {
                lookupDone()
            }
        })
    }

    /** Hands each waiting section its sub-prop id, or no data when there is none. */
    private fun lookupDone() {
        val callers = synchronized(this) { waiting.also { waiting = null } } ?: return
        for ((name, then) in callers) {
            val id = subPropIds[name]
            if (id == null) {
                noData(name)
            } else {
                if (name == "Theme Shooting") subTypeId = id
                then(id)
            }
        }
    }

    private fun loadFavourites(page: Int) {
        isLoading = true
        loadingState.value = true
        CameraApiManager.obtain(context).getAllFavAssets("photoAlbum", page, object : FavAssetsListener {
            override fun onFavAssetsLoaded(favAssetsResponse: GetAllFavAssetsResponse, code: Int) {
                currentPage = favAssetsResponse.currentPage ?: page
                lastPage = favAssetsResponse.lastPage ?: page
                finishLoading()
                albumList.value = ArrayList<Any?>(favAssetsResponse.assetList)
            }

            override fun onFavAssetsError(errorMsg: String, code: Int) {
                finishLoading()
                if (page == 1) albumList.postValue(ArrayList<Any?>())
            }
        })
    }

    private fun noData(subTypeName: String) {
        finishLoading()
        publish(subTypeName, ArrayList())
    }

    // CameraApiManager hands its errors on its IO thread: the lists and states are posted, not set.
    private fun finishLoading() {
        isLoading = false
        loadingState.postValue(false)
    }

    /** Hands one page to its list; the status of a section says whether it has any asset at all. */
    private fun publish(subTypeName: String, assets: ArrayList<Asset>, page: Int = currentPage) {
        val status = if (assets.isEmpty() && page <= 1) "no data" else subTypeName
        when (subTypeName) {
            "Theme Shooting" -> {
                themeShootList.postValue(assets)
                themeShootStatus.postValue(status)
            }
            "Ultra Pro" -> {
                ultraProList.postValue(assets)
                ultraProStatus.postValue(status)
            }
            else -> albumList.postValue(ArrayList<Any?>(assets))
        }
    }

    /** A tap on an asset of a list (open, download or install), from [screenName]. */
    fun trackAssetClick(asset: Asset, screenName: String, context: Context) {
        track(context, "Template Asset Click", asset, screenName)
    }

    /** An asset opened in its preview or editor. */
    fun trackAssetOpen(asset: Asset, context: Context) {
        track(context, "Template Asset Open", asset, null)
    }

    fun trackFavourite(asset: Asset, context: Context) {
        track(context, "Template Asset Favourite", asset, null)
    }

    private fun track(context: Context, event: String, asset: Asset, screenName: String?) {
        try {
            val params = EventParams()
                .add("User Code", Prefs(context).userCode)
                .add("Screen Name", screenName)
                .add("Prop Id", propId)
                .add("Asset Id", asset._id)
                .add("Asset Name", asset.name)
            MoEAnalyticsHelper.trackEvent(context, event, params)
        } catch (e: Exception) {
            Logger.error("TemplateViewModel", e)
        }
    }
}
