/*
 * A Retrofit interface of suspend endpoints for camera assets, favourites and album or song lists.
 * Each returns a Response wrapper, so callers must check the status code and body themselves,
 * because a non-2xx reply does not throw. Every call except the two token calls takes the
 * Authorization header from its caller, and list calls page through results with page and limit.
 * All parameters are non-null Kotlin types, so every query, header and field is always sent.
 */
package api

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavAssetResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavEffectRequest
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AuthToken
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CamCategories
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.GetAllFavAssetsResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunAlbumResponse
import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunSongResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The camera and music service NetworkModule builds: the endpoints WkCamApi declares, as suspend
 * functions under the names CameraApiManager and MeridhunApiManager call. Paths are relative, so
 * they resolve under the base URL's path (its "camera/" or "music/" prefix on a shared server).
 */
interface ApiService {

    /**
     * The token call needs no Authorization header; the platform and appSign values go in the
     * query string.
     */
    @GET("get-token")
    suspend fun getToken(@Query("platform") platform: String, @Query("appSign") appSigning: String): Response<AuthToken>

    /**
     * Same path as getToken; the only difference is the extra userCode header.
     */
    @GET("get-token")
    suspend fun getTokenByUserCode(@Query("platform") platform: String, @Query("appSign") appSigning: String, @Header("userCode") userCode: String): Response<AuthToken>

    /**
     * The authToken string goes into the Authorization header exactly as given, so any scheme
     * prefix must already be part of it; orderBy and sortBy are passed through unchecked.
     */
    @GET("get-all-props")
    suspend fun getAllProps(@Header("Authorization") authToken: String, @Query("orderBy") orderBy: String, @Query("sortBy") sortBy: String, @Query("limit") limit: Int, @Query("page") page: Int): Response<PropsList>

    @GET("get-all-sub-props")
    suspend fun getSubProps(@Header("Authorization") authToken: String, @Query("propId") propId: String, @Query("limit") limit: Int, @Query("page") page: Int): Response<SubPropList>

    @GET("get-camera-category-list")
    suspend fun getCameraCategories(@Header("Authorization") authToken: String, @Query("limit") limit: Int, @Query("page") page: Int): Response<CamCategories>

    /**
     * Shares the assets path with getAssetsBySubProp; the two differ only in filtering by
     * categoryId rather than subPropId.
     */
    @GET("assets")
    suspend fun getAssets(@Header("Authorization") authToken: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("categoryId") categoryId: String): Response<AssetsList>

    @GET("assets")
    suspend fun getAssetsBySubProp(@Header("Authorization") authToken: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("subPropId") subPropId: String): Response<AssetsList>

    @GET("assets/{assetId}")
    suspend fun getAsset(@Header("Authorization") authToken: String, @Path("assetId") assetId: String): Response<Asset>

    @GET("get-favourites")
    suspend fun getAllFavAssets(@Header("Authorization") authToken: String, @Query("assetType") assetType: String, @Query("ratio") ratio: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("orderBy") orderBy: String, @Query("sortBy") sortBy: String): Response<GetAllFavAssetsResponse>

    /**
     * The request object is serialized into the body by the converter the Retrofit instance was
     * built with; the remove call below sends the same request type.
     */
    @POST("add/favourite")
    suspend fun addFavouriteEffect(@Header("Authorization") authToken: String, @Body req: AddRemoveFavEffectRequest): Response<AddRemoveFavAssetResponse>

    @POST("remove/favourite")
    suspend fun removeFavouriteEffect(@Header("Authorization") authToken: String, @Body req: AddRemoveFavEffectRequest): Response<AddRemoveFavAssetResponse>

    @FormUrlEncoded
    @POST("wk-order-albums")
    suspend fun getAlbums(@Header("Authorization") authToken: String, @Field("userId") userId: String, @Field("page") page: Int, @Field("limit") limit: Int): Response<MeridhunAlbumResponse>

    @FormUrlEncoded
    @POST("wk-order-songs")
    suspend fun getSongs(@Header("Authorization") authToken: String, @Field("userId") userId: String, @Field("page") page: Int, @Field("limit") limit: Int): Response<MeridhunSongResponse>
}
