/*
 * Fetches and updates camera categories, assets, props, sub-props and favourite effects through
 * NetworkModule.cameraApiService, running each request in a new IO coroutine and handing the
 * outcome to the caller's listener on the main thread. The companion holds the shared state: the
 * Prefs whose profileJson goes with every request, and the Context used for the app database and
 * the hash key. obtain must run before any method is used, because prefs and mContext are
 * lateinit. A 401 sends control to getAuthToken, which stores the new token in prefs and then lets
 * the original method call itself once more with retryOn401 set to false. Successful category,
 * prop and some sub-prop responses are also written through propDao before the listener sees them.
 */
package api

import android.content.Context
import app.callbacks.StringPairCallback
import container.AppContainer
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavAssetResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavEffectRequest
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AuthToken
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.AssetCallback
import listeners.AuthTokenListener
import listeners.CameraCategoriesListener
import listeners.PropsListListener
import listeners.SubPropsListListener
import listener.AssetActionListener
import listener.FavAssetsListener
import org.json.JSONObject
import retrofit2.Response
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger

/**
 * Singleton wrapper around NetworkModule.cameraApiService. Every call sends prefs.profileJson and, on a
 * first 401, refreshes the token through getAuthToken before repeating itself once.
 */
class CameraApiManager {

    /**
     * The companion keeps the single instance and the state every method reads, so all callers
     * share one Prefs and one Context.
     */
    companion object {

        /**
         * Volatile lets other threads see the published instance on the unlocked fast path in
         * obtain without taking the lock.
         */
        @Volatile
        private var instance: CameraApiManager? = null
        /**
         * Both of these are assigned only inside obtain. A CameraApiManager built directly with
         * its constructor before obtain has run would throw UninitializedPropertyAccessException
         * on the first access.
         */
        private lateinit var prefs: Prefs
        private lateinit var mContext: Context

        /**
         * JvmStatic lets Java code call CameraApiManager.obtain(context) directly instead of going
         * through the Companion object.
         */
        @JvmStatic
        fun obtain(context: Context): CameraApiManager {
            // Double-checked locking: once instance is set, the call returns it without locking
            // and ignores the context passed in. Inside the lock the second null check stops two
            // callers that raced past the first check from building two instances.
            return instance ?: synchronized(this) {

                // The stored context is the one every later call uses for AppContainer and
                // AppUtils.getHashKey, whatever context those later callers hold.
                mContext = context
                prefs = Prefs(context)

                instance ?: CameraApiManager().also { instance = it }
            }
        }
    }

    /**
     * apiType picks the endpoint and is passed back to the listener. Only "add" and "remove" send
     * a request. With any other value response stays null, the let block is skipped, and the
     * listener gets no callback.
     */
    fun addRemoveFavEffect(
        apiType: String,
        assetType: String,
        assetId: String,
        ratio: String,
        favType: Int,
        listener: StringPairCallback,
        retryOn401: Boolean = true
    ) {
        // The request is built from the caller's values as given. The retry after a 401 rebuilds
        // it from the same arguments.
        val request = AddRemoveFavEffectRequest(assetType, assetId, ratio, favType)
        // The coroutine runs in a fresh scope whose Job isn't returned, so the caller can't cancel
        // it and it isn't tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            var response: Response<AddRemoveFavAssetResponse>? = null
            try {
                if (apiType == "add") {
                    response = NetworkModule.cameraApiService.addFavouriteEffect(prefs.profileJson, request)
                } else if (apiType == "remove") {
                    response = NetworkModule.cameraApiService.removeFavouriteEffect(prefs.profileJson, request)
                }
                // Callbacks are switched to the main thread so listeners can touch UI directly.
                withContext(Dispatchers.Main) {
                    response?.let {
                        // Success needs all three checks: code exactly 200, isSuccessful, and a
                        // non-null body. A 204 or other 2xx code falls through to the error
                        // branch.
                        if (it.code() == 200 && it.isSuccessful && it.body() != null) {
                            Logger.debug(
                                "CameraApiManager",
                                "addRemoveFavEffect: code: ${it.code()} responseBody: ${it.body()}"
                            )
                            // The !! throws when the body carries no assetId. That exception is
                            // caught below and passed to the listener through onMessage.
                            listener.onResult(apiType, it.body()?.assetId!!)
                        } else if (it.code() == 401 && retryOn401) {
                            // A 401 fetches a fresh token and then calls this method once more with
                            // the same arguments. A second 401 is reported like any other error,
                            // and a failed token fetch is passed to the listener through onMessage.
                            getAuthToken(object : AuthTokenListener {
                                override fun onSuccess(token: String, code: Int) {
                                    addRemoveFavEffect(apiType, assetType, assetId, ratio, favType, listener, false)
                                }

                                override fun onError(error: String, code: Int) {
                                    listener.onMessage(error)
                                }
                            })
                        } else {
                            // The error body must be JSON with a "msg" string. Anything else
                            // throws and is handled by the catch below.
                            val jObjError = JSONObject(it.errorBody()!!.string())
                            val errMsg = jObjError.getString("msg")
                            listener.onMessage(errMsg)
                        }
                    }
                }
            } catch (e: Exception) {
                // The catch logs the failure and passes it to the listener on the main thread when
                // the request fails, the error body can't be parsed, or the assetId is null.
                Logger.error("CameraApiManager", e)
                withContext(Dispatchers.Main) { listener.onMessage(e.toString()) }
            }
        }
    }

    /**
     * Only assetType and pageNum come from the caller. The other query values are fixed, and a 401
     * is retried once the same way as in addRemoveFavEffect.
     */
    fun getAllFavAssets(assetType: String, pageNum: Int, listener: FavAssetsListener, retryOn401: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                // The positional arguments after assetType are the literals "9:16", pageNum, 10,
                // "asc" and "_id", in the order this service method declares.
                val response = cameraKitService.getAllFavAssets(
                    prefs.profileJson,
                    assetType,
                    "9:16",
                    pageNum,
                    10,
                    "asc",
                    "_id"
                )

                // The status checks and all listener calls happen inside this main-thread block,
                // so onFavAssetsLoaded and onFavAssetsError run on the UI thread.
                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "$response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getAllFavAssets: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // The body is non-null at this point because of the check above, so the !!
                        // can't throw here.
                        listener.onFavAssetsLoaded(response.body()!!, response.code())
                    } else if (response?.code() == 401 && retryOn401) {
                        // The retry keeps the same assetType and pageNum and picks up the
                        // refreshed prefs.profileJson.
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getAllFavAssets(assetType, pageNum, listener, false)
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        // errorBody is read as a string once. A missing body or non-JSON text
                        // throws, and the catch reports it with code 0.
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        listener.onFavAssetsError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                // Failures here, including a missing "msg" key or a null error body, are logged
                // and passed to the listener on the main thread.
                Logger.debug("CameraApiManager", e.toString())
                // Code 0 tells the listener that the failure came from an exception rather than an
                // HTTP status.
                withContext(Dispatchers.Main) { listener.onFavAssetsError(e.toString(), 0) }
            }
        }
    }

    //gets the camera categories

    fun getCameraCategoryList(pageNum: Int, cameraCategoryListener: CameraCategoriesListener, retryOn401: Boolean = true) {
        // Fetches one page of camera categories, with AppConstants.maxItems per page, and stores
        // that page in the database before reporting it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                val response =
                    cameraKitService.getCameraCategories(
                        prefs.profileJson,
                        AppConstants.maxItems,
                        pageNum
                    )
                Logger.debug(
                    "CameraApiManager",
                    "Token *** Page $pageNum  AppConstants.maxItems ${AppConstants.maxItems}"
                )
                // The cache is replaced on the IO thread before switching to main, so by the time
                // onSuccess runs the database already holds this page. Delete then insert means
                // each successful fetch replaces the whole table: loading page 2 leaves only page
                // 2's categories stored.
                if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                    AppContainer.get(mContext).database.propDao
                        .deleteCategories()
                    AppContainer.get(mContext).database.propDao
                        .insertCategories(response.body()!!.cameraCategoryList)
                }
                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getCameraCategoryList response: $response")
                    // The same success test is repeated here because the database step above and
                    // the listener branches are separate blocks.
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getCameraCategoryList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        cameraCategoryListener.onSuccess(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        Logger.debug("CameraApiManager", "getCameraCategoryList 401 block:  $response")
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getCameraCategoryList(pageNum, cameraCategoryListener, false)
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        Logger.debug("CameraApiManager", "else error response $response")
                        // Non-200 and non-401 responses, such as 500 or a 401 on the retry, are
                        // read as JSON with a "msg" field and reported with their HTTP code.
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        cameraCategoryListener.onError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                Logger.debug("CameraApiManager", "catch error $e")
                // Network failures, JSON parse failures, and exceptions from deleteCategories or
                // insertCategories above all end here.
                cameraCategoryListener.onError(e.toString())
            }
        }
    }

    /**
     * Paged by pageNum with AppConstants.maxItems per page. Nothing is cached, and results go
     * straight to the AssetCallback.
     */
    fun getCategoryAssets(
        pageNum: Int,
        categoryId: String,
        assetsListListener: AssetCallback,
        retryOn401: Boolean = true
    ) {
        // The flow follows getCameraCategoryList, but no database write happens before switching
        // to main.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                // The page size is AppConstants.maxItems, the same constant the category and prop
                // lists use.
                val response = cameraKitService.getAssets(
                    prefs.profileJson,
                    pageNum,
                    AppConstants.maxItems,
                    categoryId
                )
                Logger.debug(
                    "CameraApiManager",
                    "Token *** Page $pageNum " +
                            " AppConstants.maxItems ${AppConstants.maxItems} categoryId $categoryId"
                )

                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getCategoryAssetsList: $response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getCategoryAssetsList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // onAssetsLoaded receives the whole response body and the status code,
                        // which is always 200 on this path.
                        assetsListListener.onAssetsLoaded(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getCategoryAssets(
                                    pageNum, categoryId, assetsListListener, false
                                )
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        // For example, an error body of {"msg":"Not found"} with status 404
                        // reaches onLoadError as ("Not found", 404).
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        assetsListListener.onLoadError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                assetsListListener.onLoadError(e.toString())
            }
        }
    }


    /**
     * Fetches one page of props and replaces the stored props with it, using the same
     * delete-then-insert pattern as the categories.
     */
    fun getPropsList(pageNumber: Int, propsListListener: PropsListListener, retryOn401: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                // The sort strings "asc" and "_id" are fixed. The caller controls only the page
                // number, and the page size comes from AppConstants.maxItems.
                val response = cameraKitService.getAllProps(
                    prefs.profileJson,
                    "asc",
                    "_id",
                    AppConstants.maxItems,
                    pageNumber
                )

                // deleteProps runs before insertProps, so after a successful fetch of any page the
                // table holds only that page's propList.
                if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                    AppContainer.get(mContext).database.propDao
                        .deleteProps()
                    AppContainer.get(mContext).database.propDao
                        .insertProps(response.body()!!.propList)
                }
                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getPropsList: $response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getPropsList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // The listener runs after the database write above has finished, because
                        // the write happens before the switch to the main thread.
                        propsListListener.onSuccess(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getPropsList(pageNumber, propsListListener, false)
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        propsListListener.onError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                propsListListener.onError(e.toString())
            }
        }
    }


    /**
     * This works like getCategoryAssets, but assets are looked up by subPropsId through
     * getAssetsBySubProp and reported to the same AssetCallback methods.
     */
    fun getSubPropAssets(
        pageNum: Int,
        subPropsId: String,
        assetsListListener: AssetCallback,
        retryOn401: Boolean = true
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                val response = cameraKitService.getAssetsBySubProp(
                    prefs.profileJson,
                    pageNum,
                    AppConstants.maxItems,
                    subPropsId
                )

                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getSubPropAssetsList: $response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getSubPropAssetsList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // A successful response goes to onAssetsLoaded, the same callback
                        // getCategoryAssets uses, so one AssetCallback can serve both sources.
                        assetsListListener.onAssetsLoaded(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getSubPropAssets(
                                    pageNum, subPropsId, assetsListListener, false
                                )
                            }

                            override fun onError(error: String, code: Int) {
                            }
                        })
                    } else {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        assetsListListener.onLoadError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                assetsListListener.onLoadError(e.toString())
            }
        }
    }

    /**
     * propType is used only to decide whether the result is cached. The request itself depends on
     * propId, pageNum and AppConstants.maxItems.
     */
    fun getSubPropsList(
        pageNum: Int,
        propId: String,
        subPropsListListener: SubPropsListListener,
        propType: String,
        retryOn401: Boolean = true
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                val response =
                    cameraKitService.getSubProps(prefs.profileJson, propId, AppConstants.maxItems, pageNum)

                // The cache is written only when propType equals "Main Effects" exactly and the
                // body reports currentPage 1. For example, page 2, or page 1 of another propType,
                // still reaches the listener but leaves the stored sub-props unchanged, so the
                // table holds the first page of the last "Main Effects" fetch.
                if (response.code() == 200 && response.isSuccessful && response.body() != null && propType == "Main Effects" && response.body()!!.currentPage == 1) {
                    AppContainer.get(mContext).database.propDao
                        .deleteSubProps()
                    AppContainer.get(mContext).database.propDao
                        .insertSubProps(response.body()!!.subPropList)
                }

                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getSubPropsList: $response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getSubPropsList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // The listener is called whether or not the cache condition above held.
                        subPropsListListener.onSubPropsLoaded(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getSubPropsList(pageNum, propId, subPropsListListener, propType, false)
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        subPropsListListener.onSubPropsError(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                subPropsListListener.onSubPropsError(e.toString())
            }
        }
    }

    /**
     * JvmOverloads generates a two-argument overload so Java callers get retryOn401 = true. Among
     * the methods here, only this one has it.
     */
    @JvmOverloads
    fun getCategoryAssetsList(assetsId: String, assetsListListener: AssetActionListener, retryOn401: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cameraKitService = NetworkModule.cameraApiService
                // Fetches a single asset by assetsId and hands the body to onAssetSelected, not a
                // paged list.
                val response = cameraKitService.getAsset(prefs.profileJson, assetsId)
                Logger.debug(
                    "CameraApiManager",
                    "Token *** Page $assetsId  "
                )

                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getCategoryAssetsList: $response")
                    if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                        Logger.debug(
                            "CameraApiManager",
                            "getCategoryAssetsList: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        // As elsewhere, the listener receives the parsed body along with code 200.
                        assetsListListener.onAssetSelected(response.body()!!, response.code())
                    } else if (response.code() == 401 && retryOn401) {
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getCategoryAssetsList(
                                    assetsId, assetsListListener, false
                                )
                            }

                            override fun onError(error: String, code: Int) {

                            }
                        })
                    } else {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errMsg = jObjError.getString("msg")
                        assetsListListener.onFailure(errMsg, response.code())
                    }
                }
            } catch (e: Exception) {
                assetsListListener.onFailure(e.toString())
            }
        }
    }

    //api to get the auth token, called when 401 response code is received from any api call

    fun getAuthToken(listener: AuthTokenListener) {
        // The token is fetched without any retry logic of its own. Callers decide whether to retry
        // the original request from onSuccess.
        Logger.debug("CameraApiManager", "getAuthToken")
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // The endpoint depends on the stored userCode. When it is null or empty, getToken
                // is called with the platform type and hash key. Otherwise getTokenByUserCode also
                // sends prefs.userCode.
                val response: retrofit2.Response<AuthToken> = if (prefs.userCode.isNullOrEmpty()) {
                    NetworkModule.cameraApiService.getToken(
                        AppConstants.PLATFORM_TYPE, AppUtils.getHashKey(mContext)
                    )
                } else {
                    NetworkModule.cameraApiService.getTokenByUserCode(
                        AppConstants.PLATFORM_TYPE,
                        AppUtils.getHashKey(mContext),
                        prefs.userCode
                    )
                }


                // These logs compute the hash key again for each message. The request above
                // already computed its own copy.
                Logger.debug(
                    "CameraApiManager",
                    "getAuthToken AppConstants.PLATFORM_TYPE ${AppConstants.PLATFORM_TYPE} Hashkey ${
                        AppUtils.getHashKey(
                            mContext
                        )
                    }"
                )
                Logger.debug(
                    "CameraApiManager",
                    "getAuthToken HashKey: ${AppUtils.getHashKey(mContext)}"
                )
                // The results of the token call are delivered on the main thread, so callers'
                // onSuccess retries are launched from there.
                withContext(Dispatchers.Main) {
                    Logger.debug("CameraApiManager", "getAuthToken: $response")
                    // The same success test as the other methods, in a different order, which
                    // gives the same result.
                    if (response.isSuccessful && response.body() != null && response.code() == 200) {
                        Logger.debug(
                            "CameraApiManager",
                            "getAuthToken: code: ${response.code()} responseBody: ${response.body()}"
                        )
                        val authToken = response.body()
                        // The new token is saved before the listener runs, because every 401 retry
                        // re-reads prefs.profileJson when it builds its request. Swapping these two
                        // lines would send the retry with the old token.
                        prefs.profileJson = authToken!!.token
                        listener.onSuccess(authToken.token, response.code())
                    } else {
                        // The inner try keeps error-body parse failures in this main-thread block,
                        // so onError still receives a message when the body is missing or isn't
                        // JSON.
                        try {
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            val errMsg = jObjError.getString("msg")
                            listener.onError(errMsg)
                        } catch (e: Exception) {
                            listener.onError(e.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // Network failures reach onError from the IO coroutine before the log line runs.
                listener.onError(e.toString())
                Logger.debug("CameraApiManager", "token catch $e")
            }
        }
    }
}
