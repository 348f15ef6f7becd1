/*
 * Fetches an auth token and then personalised song and album pages from the server, and hands each
 * result to a callback on the main thread. obtain must run first, because it sets the shared
 * context and Prefs that every call reads. getAuthToken saves the token in prefs.profileJson, and
 * the song and album requests send that saved value along with the user code, the page and a fixed
 * page size of 10. Each request runs on a new IO coroutine and switches to Main to check the
 * response. On a 401 it refreshes the token once and then asks for the same page again.
 */
package api

import android.content.Context
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunAlbumResponse
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunSongResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.AlbumCallback
import listeners.AuthTokenListener
import network.SongCallback
import org.json.JSONObject
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger

/*
 *
 *  [MeridhunApiManager] is a singleton class used to handle all the network calls using Retrofit to fetch songs.
 *
 */


class MeridhunApiManager {
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: MeridhunApiManager? = null
        private lateinit var prefs: Prefs
        private lateinit var mContext: Context

        //Function to check if an instance of MeridhunApiManager exists, otherwise creating one.
        fun obtain(context: Context): MeridhunApiManager {
            // Once instance is set, the fast path returns it without touching mContext or prefs,
            // so only calls that enter the lock while instance is still null store the given
            // context.
            return instance ?: synchronized(this) {
                mContext = context
                prefs = Prefs(context)
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                instance ?: MeridhunApiManager().also { instance = it }
            }
        }
    }

    /*
        To get Auth Token which is required in order to fetch the songs from the server.
      */
    fun getAuthToken(listener: AuthTokenListener) {
        Logger.log("MeridhunApiManager", "getAuthToken")
        // Each call starts its own scope and keeps no job, so the request is not tied to any
        // caller lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no stored user code, the token is requested by platform type and app hash
                // key alone; otherwise the user code is sent as well.
                val responseDeferred = if (prefs.userCode.isNullOrEmpty()) {
                    NetworkModule.cameraApiService.getToken(
                        AppConstants.PLATFORM_TYPE, AppUtils.getHashKey(mContext)
                    )
                } else {
                    NetworkModule.cameraApiService.getTokenByUserCode(
                        AppConstants.PLATFORM_TYPE, AppUtils.getHashKey(mContext), prefs.userCode
                    )
                }

                Logger.log(
                    "MeridhunApiManager",
                    "getAuthToken AppConstant.PLATFORM_TYPE " + AppConstants.PLATFORM_TYPE + " Hashkey " + AppUtils.getHashKey(
                        mContext
                    )
                )
                Logger.log("MeridhunApiManager", "getAuthToken HashKey: " + AppUtils.getHashKey(mContext))
                withContext(Dispatchers.Main) {
                    Logger.log("MeridhunApiManager", "getAuthToken: $responseDeferred")
                    // All three checks must pass, so a 2xx code other than 200, such as 204, goes
                    // to the error branch.
                    if (responseDeferred.isSuccessful && responseDeferred.body() != null && responseDeferred.code() == 200) {
                        Logger.log(
                            "MeridhunApiManager",
                            "getAuthToken: code: ${responseDeferred.code()} responseBody: ${responseDeferred.body()}"
                        )
                        val tokenResponse = responseDeferred.body()
                        // The token is saved in profileJson, which the song and album requests
                        // read as their first argument, so those requests authenticate only after
                        // this step has run.
                        prefs.profileJson = tokenResponse!!.token
                        listener.onSuccess(tokenResponse.token, responseDeferred.code())
                    } else {
                        try {
                            // Error bodies are expected to be JSON with a "msg" field; if the body
                            // is missing or cannot be parsed, the exception text goes to onError
                            // instead.
                            val jObjError = JSONObject(responseDeferred.errorBody()!!.string())
                            listener.onError(jObjError.getString("msg"))
                        } catch (e: Exception) {
                            listener.onError(e.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // Network or parsing failures from outside withContext are also reported on Main,
                // so the listener is called on the main thread in both paths.
                withContext(Dispatchers.Main) { listener.onError(e.toString()) }
                Logger.log("MeridhunApiManager", "token catch $e")
            }
        }
    }

    /*
        To get personalised songs page by page; on 401 the auth token is fetched again and the call retried.
      */
    fun getPersonalizedSongs(page: Int, listener: SongCallback) {
        // The public entry allows one token refresh; the retry calls the private overload with
        // false.
        getPersonalizedSongs(page, listener, true)
    }

    private fun getPersonalizedSongs(page: Int, listener: SongCallback, retryOnAuth: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The token and user code are read from prefs each time the call runs, so a retry
                // after a refresh sends the new token.
                val responseDeferred =
                    NetworkModule.meriDhunAPIService.getSongs(prefs.profileJson,
                        prefs.userCode, page, 10)
                Logger.log("MeridhunApiManager", "Page $responseDeferred  ")

                withContext(Dispatchers.Main) {

                    Logger.log("MeridhunApiManager", "getPersonalizedSongs: $responseDeferred")
                    if (responseDeferred.code() == 200 && responseDeferred.isSuccessful && responseDeferred.body() != null) {
                        Logger.log(
                            "MeridhunApiManager",
                            "getPersonalizedSongs: code: ${responseDeferred.code()} responseBody: ${responseDeferred.body()}"
                        )
                        // The body is cast to MeridhunSongResponse before it goes to the listener
                        // together with the 200 code.
                        listener.onSuccess(responseDeferred.body() as MeridhunSongResponse, responseDeferred.code())

                    } else if (responseDeferred.code() == 401 && retryOnAuth) {
                        // On the first 401 a new token is fetched, then the same page is requested
                        // once more with the same listener.
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                // Passing false makes a second 401 fall to the error branch, so
                                // the token is refreshed at most once; for example, page 3 returns
                                // 401, a token is saved, page 3 is requested again, and a second
                                // 401 ends in onFailure with the server's msg.
                                getPersonalizedSongs(page, listener, false)
                            }

                            override fun onError(error: String, code: Int) {
                                // A failed token fetch is reported to the song listener, so the
                                // caller gets a single failure and no songs.
                                listener.onFailure(error, code)
                            }

                        })
                    } else {
                        // If the error body is missing or has no "msg", this throws out of
                        // withContext, and the outer catch reports it on the main thread.
                        val jObjError = JSONObject(responseDeferred.errorBody()!!.string())
                        listener.onFailure(jObjError.getString("msg"), responseDeferred.code())
                    }
                }
            } catch (ex: Exception) {
                // Exceptions, including those thrown while reading a bad error body, are reported
                // without a status code.
                withContext(Dispatchers.Main) { listener.onFailure(ex.toString()) }
            }
        }
    }

    /*
        To get personalised albums page by page; on 401 the auth token is fetched again and the call retried.
      */
    fun getPersonalizedAlbums(page: Int, listener: AlbumCallback) {
        // Albums follow the same rule as songs: one token refresh on the first 401.
        getPersonalizedAlbums(page, listener, true)
    }

    private fun getPersonalizedAlbums(page: Int, listener: AlbumCallback, retryOnAuth: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Albums use the same stored token, user code and page size of 10 as songs.
                val responseDeferred =
                    NetworkModule.meriDhunAPIService.getAlbums(prefs.profileJson,
                        prefs.userCode, page, 10)
                Logger.log("MeridhunApiManager", "Page $responseDeferred  ")
                withContext(Dispatchers.Main) {

                    Logger.log("MeridhunApiManager", "getPersonalizedSongs: $responseDeferred")
                    if (responseDeferred.code() == 200 && responseDeferred.isSuccessful && responseDeferred.body() != null) {
                        Logger.log(
                            "MeridhunApiManager",
                            "getPersonalizedSongs: code: ${responseDeferred.code()} responseBody: ${responseDeferred.body()}"
                        )
                        listener.onSuccess(responseDeferred.body() as MeridhunAlbumResponse, responseDeferred.code())

                    } else if (responseDeferred.code() == 401 && retryOnAuth) {
                        // After a 401 a new token is fetched and the album page is retried with
                        // false, so a second 401 reaches onFailure and no further refresh happens.
                        getAuthToken(object : AuthTokenListener {
                            override fun onSuccess(token: String, code: Int) {
                                getPersonalizedAlbums(page, listener, false)
                            }

                            override fun onError(error: String, code: Int) {
                                listener.onFailure(error, code)
                            }

                        })
                    } else {
                        // A missing or non-JSON error body ends in the outer catch, which
                        // reports it on the main thread.
                        val jObjError = JSONObject(responseDeferred.errorBody()!!.string())
                        // The server's msg is passed on with the HTTP code, for example a 500 with
                        // its message text.
                        listener.onFailure(jObjError.getString("msg"), responseDeferred.code())
                    }
                }
            } catch (ex: Exception) {
                // The failure is reported on Main, like the success path, but without a status
                // code.
                withContext(Dispatchers.Main) { listener.onFailure(ex.toString()) }
            }
        }
    }

}
