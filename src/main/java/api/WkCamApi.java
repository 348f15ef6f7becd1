/*
 * Declares the HTTP endpoints of a camera-asset and music service, and Retrofit builds their
 * implementation. Each method ends with a Kotlin Continuation and returns Object, the signature of
 * a suspend function, so Kotlin callers await a Response that wraps the parsed body. A token comes
 * from /get-token first, and every other call carries it in the Authorization header. List calls
 * page their results with page and limit values.
 */
package api;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavAssetResponse;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AddRemoveFavEffectRequest;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AuthToken;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CamCategories;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.GetAllFavAssetsResponse;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList;
import in.weldalix.vi_tok.model.apimodel.response.MeridhunAlbumResponse;
import in.weldalix.vi_tok.model.apimodel.response.MeridhunSongResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface WkCamApi {

    @GET("/get-token")
    Object getToken(@Query("platform") String platform, @Query("appSign") String appSigning, Continuation<? super Response<AuthToken>> object);

    /**
     * Same endpoint as getToken; the userCode header is the only difference in the request.
     */
    @GET("/get-token")
    Object getTokenByUserCode(@Query("platform") String platform, @Query("appSign") String appSigning, @Header("userCode") String userCode, Continuation<? super Response<AuthToken>> cont);

    /**
     * Parameter order differs between methods: here limit comes before page, while getAssets takes
     * page before limit, so positional int arguments are easy to swap.
     */
    @GET("/get-all-props")
    Object getAllProps(@Header("Authorization") String AuthToken, @Query("orderBy") String orderBy, @Query("sortBy") String sortBy, @Query("limit") int limit, @Query("page") int page, Continuation<? super Response<PropsList>> continuation);

    @GET("/get-all-sub-props")
    Object getSubProps(@Header("Authorization") String AuthToken, @Query("propId") String propId, @Query("limit") int limit, @Query("page") int page, Continuation<? super Response<SubPropList>> continuation);

    @GET("/get-camera-category-list")
    Object getCameraCategories(@Header("Authorization") String AuthToken, @Query("limit") int limit, @Query("page") int page, Continuation<? super Response<CamCategories>> continuation);

    /**
     * Both asset-list calls hit /assets and differ only in whether the filter query is categoryId
     * or subPropId.
     */
    @GET("/assets")
    Object getAssets(@Header("Authorization") String AuthToken, @Query("page") int page, @Query("limit") int limit, @Query("categoryId") String categoryId, Continuation<? super Response<AssetsList>> continuation);

    @GET("/assets")
    Object getAssetsBySubProp(@Header("Authorization") String AuthToken, @Query("page") int page, @Query("limit") int limit, @Query("subPropId") String subPropId, Continuation<? super Response<AssetsList>> continuation);

    /**
     * assetId is put into the URL path, and Retrofit URL-encodes it by default.
     */
    @GET("/assets/{assetId}")
    Object getAsset(@Header("Authorization") String AuthToken, @Path("assetId") String assetId, Continuation<? super Response<Asset>> continuation);

    @GET("/get-favourites")
    Object getFavourites(@Header("Authorization") String AuthToken, @Query("assetType") String assetType, @Query("ratio") String ratio, @Query("page") int page, @Query("limit") int limit, @Query("orderBy") String orderBy, @Query("sortBy") String sortBy, Continuation<? super Response<GetAllFavAssetsResponse>> continuation);

    /**
     * The request object is sent as the body through the converter set on the Retrofit instance;
     * removeFavourite sends the same type to a different path.
     */
    @POST("/add/favourite")
    Object addFavourite(@Header("Authorization") String AuthToken, @Body AddRemoveFavEffectRequest req, Continuation<? super Response<AddRemoveFavAssetResponse>> continuation);

    @POST("/remove/favourite")
    Object removeFavourite(@Header("Authorization") String AuthToken, @Body AddRemoveFavEffectRequest req, Continuation<? super Response<AddRemoveFavAssetResponse>> continuation);

    /**
     * Unlike the other calls, the two order endpoints send userId, page and limit as form fields
     * in a POST body rather than as query parameters, with the ints sent in string form.
     */
    @FormUrlEncoded
    @POST("/wk-order-albums")
    Object getOrderAlbums(@Header("Authorization") String AuthToken, @Field("userId") String userId,@Field("page") int page,@Field("limit") int limit, Continuation<? super Response<MeridhunAlbumResponse>> continuation);

    @FormUrlEncoded
    @POST("/wk-order-songs")
    Object getOrderSongs(@Header("Authorization") String AuthToken, @Field("userId") String userId,@Field("page") int page,@Field("limit") int limit, Continuation<? super Response<MeridhunSongResponse>> continuation);

}
