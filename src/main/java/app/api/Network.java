/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface with no logic of its own:
 * a Retrofit instance built elsewhere turns each abstract method into a retrofit2.Call that POSTs
 * to the annotated relative path under that instance's base URL. Most methods take a Content-Type
 * header, an Authorization header and a JSON body. The body is either the generic
 * EncryptedJsonRequest envelope, answered by WakauEncryptedResponse, or a typed request class
 * answered by its own response class. Two methods send multipart forms instead, and the authToken
 * and getLocationByIp calls carry no Authorization header. Calls share no state, and each returned
 * Call is run once with execute() or enqueue().
 */
package app.api;

import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.AddCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddLanguageUserPreferenceRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveContentFromFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveSoundToFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.AuthTokenRequest;
import in.weldalix.vi_tok.model.apimodel.request.BlockedUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelFollowUnFollowRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelPermissionRequest;
import in.weldalix.vi_tok.model.apimodel.request.CheckUserNameExistRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommentDetailRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommentsListRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommonUserListRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentLikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentNotInterestedRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentShareRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentViewRequest;
import in.weldalix.vi_tok.model.apimodel.request.DeleteCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.DeleteReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.DiscoverConfigRequest;
import in.weldalix.vi_tok.model.apimodel.request.DiscoverSoundCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.EditCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowerRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingChannelListRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingFollowersSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingRequest;
import in.weldalix.vi_tok.model.apimodel.request.GetStickersList;
import in.weldalix.vi_tok.model.apimodel.request.HashTagSearchResultRequest;
import in.weldalix.vi_tok.model.apimodel.request.LanguageListRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeContentPrivacyRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.LocationIpRequest;
import in.weldalix.vi_tok.model.apimodel.request.OnOffCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.RecommendedSearchUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.RemoveProfilePhotoRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportContentRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.ResetFollowingVideoUpdateFlagRequest;
import in.weldalix.vi_tok.model.apimodel.request.TrendingBannerRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserBlockUnBlockRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.WhatsTrendingRequest;
import in.weldalix.vi_tok.model.apimodel.response.AddCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddLanguageUserPreferenceResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelPermissionResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserNameExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommentsListResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentNotInterestedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentShareResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentViewResponse;
import in.weldalix.vi_tok.model.apimodel.response.DeleteCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeContentPrivacyResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.LocationIPResponse;
import in.weldalix.vi_tok.model.apimodel.response.OnOffCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.RemoveProfilePhotoResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReplyCommentsListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse;
import in.weldalix.vi_tok.model.apimodel.response.StickersResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse;
import in.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Network {

    /**
     * First of the envelope-style methods. Whatever fields the server expects are packed inside
     * the EncryptedJsonRequest, and the reply comes back as WakauEncryptedResponse, not as a
     * dedicated model. The body shape is therefore fixed by the envelope classes, not by this
     * signature. The relative path has no leading slash, so it is appended to the base URL's path;
     * Retrofit.Builder rejects a base URL that does not end in '/'.
     */
    @POST("users/registerNewUser_1_2")
    Call<WakauEncryptedResponse> registerNewUser(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body EncryptedJsonRequest params);

    @POST("users/login_1_3")
    Call<WakauEncryptedResponse> login(@Header("Content-Type") String contentType,
                                       @Header("Authorization") String authorization,
                                       @Body EncryptedJsonRequest params);

    @POST("users/sendOTP_1_1")
    Call<WakauEncryptedResponse> sendOtp(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String authorization,
                                         @Body EncryptedJsonRequest params);

    @POST("users/validateOTP_1_3")
    Call<WakauEncryptedResponse> validateOtp(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * A retrofit2.Call can be executed only once; running it a second time throws
     * IllegalStateException. To resend this OTP request after a failure, call clone() on the old
     * Call or invoke the method again.
     */
    @POST("users/sendEmailOTP_1_1")
    Call<WakauEncryptedResponse> sendEmailOtp(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * The first parameter is named loginType, but Retrofit goes by the annotation, so its value is
     * still sent as the Content-Type header.
     */
    @POST("users/validateEmailOTP_1_0")
    Call<WakauEncryptedResponse> validateEmailOtp(@Header("Content-Type") String loginType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Changing the path string changes which server route is hit. The suffix is part of the route
     * name as written and must match the server exactly.
     */
    @POST("users/mobileUpdateSendOTP_1_0")
    Call<WakauEncryptedResponse> mobileUpdateSendOtp(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Not the same route as getProfileDetails further down. Both live under users/ and use the
     * envelope types, so a caller must pick the path by name, not by signature.
     */
    @POST("users/userProfileDetails_1_1")
    Call<WakauEncryptedResponse> getUserProfileDetails(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * One of the typed pairs: CheckUserNameExistRequest is serialized directly by the Retrofit
     * instance's converter and the reply is read into CheckUserNameExistResponse. Renaming a field
     * in either class therefore changes the JSON on the wire.
     */
    @POST("users/checkUserNameAvailable_1_0")
    Call<CheckUserNameExistResponse> checkUserNameAvailable(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body CheckUserNameExistRequest params);

    /**
     * Start of a group of content/ routes that all use the envelope types, so the content of each
     * body is decided where the EncryptedJsonRequest is built.
     */
    @POST("content/contentDelete_1_0")
    Call<WakauEncryptedResponse> contentDelete(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    /**
     * Same signature as contentDelete; only the relative path tells the two requests apart at the
     * HTTP level.
     */
    @POST("content/contentEdit_1_1")
    Call<WakauEncryptedResponse> contentEdit(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * Paired with contentLikeUserSearch just below; the two routes differ only in path, and both
     * answer with the generic envelope.
     */
    @POST("content/contentLikeUserList_1_0")
    Call<WakauEncryptedResponse> contentLikeUserList(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Search counterpart of contentLikeUserList; any search text travels inside the envelope body
     * rather than as a query parameter.
     */
    @POST("content/contentLikeUserSearch_1_0")
    Call<WakauEncryptedResponse> contentLikeUserSearch(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * A typed pair under follow/. UserFollowUnfollowResponse is the converter's target type, so
     * its fields must line up with the server's JSON.
     */
    @POST("follow/userFollowUnfollow_1_0")
    Call<UserFollowUnfollowResponse> userFollowUnfollow(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body UserFollowUnfollowRequest params);

    @POST("users/updateProfile_1_1")
    @Multipart
    Call<WakauEncryptedResponse> updateProfile(@Header("Authorization") String authorization,
                                               @Part MultipartBody.Part file,
                                               @Part("param1") RequestBody name,
                                               @Part("param2") RequestBody profilUrl,
                                               @Part("param3") RequestBody birth,
                                               @Part("locale") RequestBody language);

    /**
     * Envelope call under content/ keyed, by its name, to an audio item; the key itself is inside
     * the body.
     */
    @POST("content/contentByAudioId_1_2")
    Call<WakauEncryptedResponse> contentByAudioId(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Typed request and response for content likes. They are separate from the comment likeUnlike
     * route under comment/, which uses LikeUnlikeRequest and LikeUnlikeResponse.
     */
    @POST("content/contentLikeUnlike_1_1")
    Call<ContentLikeUnlikeResponse> contentLikeUnlike(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body ContentLikeUnlikeRequest params);

    /**
     * Related by path to likeContentByUserCode near the end. Both are content/ envelope routes and
     * differ only in the route name.
     */
    @POST("content/contentByUserCode_1_1")
    Call<WakauEncryptedResponse> getContentByUserCode(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Mixed style: the request is the generic envelope, but the reply is read straight into
     * FollowerResponse, the same type getFollower returns. A change to FollowerResponse affects
     * both calls.
     */
    @POST("follow/channelFollowersList_1_0")
    Call<FollowerResponse> getChannelFollowersList(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Favourite content listing under favourite/ with envelope types, unlike
     * addRemoveContentToFavourite, which uses typed classes.
     */
    @POST("favourite/getFavouriteContentList_1_1")
    Call<WakauEncryptedResponse> getFavouriteContentList(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body EncryptedJsonRequest params);

    /**
     * Under discover/; together with getPersonalizedSongs it forms the discover/ group that
     * returns the generic envelope.
     */
    @POST("discover/trendingMusic_1_0")
    Call<WakauEncryptedResponse> getTrendingMusic(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Search route under search/ with envelope types; hashtagSearch and userSearch in the same
     * folder use typed pairs instead.
     */
    @POST("search/musicSearch_1_2")
    Call<WakauEncryptedResponse> musicSearch(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * Envelope call for one audio item's details.
     */
    @POST("content/getAudioDetails_1_0")
    Call<WakauEncryptedResponse> getAudioDetails(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body EncryptedJsonRequest params);
    /**
     * Distinct from getUserProfileDetails above, even though both paths are under users/ and both
     * return the envelope.
     */
    @POST("users/getProfileDetails_1_1")
    Call<WakauEncryptedResponse> getProfileDetails(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Channel details by direct lookup. getSearchChannelDetails is a separate route under the same
     * channel/ folder.
     */
    @POST("channel/getChannelDetails_1_0")
    Call<WakauEncryptedResponse> getChannelDetails(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Content search; any paging or query values must be placed inside the EncryptedJsonRequest.
     */
    @POST("search/contentSearch_1_1")
    Call<WakauEncryptedResponse> contentSearch(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    /**
     * Typed pair under report/, whose categories feed the typed reportUser and reportContent
     * requests further down.
     */
    @POST("report/getReportCategory_1_0")
    Call<ReportCategoryResponse> getReportCategory(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body ReportCategoryRequest params);

    /**
     * First of five imageTemplateController/ routes. All of them share the envelope signature, so
     * only the path distinguishes them.
     */
    @POST("imageTemplateController/getTemplateList_1_0")
    Call<WakauEncryptedResponse> getTemplateList(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body EncryptedJsonRequest params);

    /**
     * Lists favourited templates. Its add/remove counterpart is addRemoveTemplateToFavourite two
     * methods below.
     */
    @POST("imageTemplateController/getFavouriteTemplateList_1_0")
    Call<WakauEncryptedResponse> getFavouriteTemplateList(@Header("Content-Type") String contentType,
                                                          @Header("Authorization") String authorization,
                                                          @Body EncryptedJsonRequest params);

    /**
     * Category listing for the template routes.
     */
    @POST("imageTemplateController/getCategoryList_1_0")
    Call<WakauEncryptedResponse> getCategoryList(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body EncryptedJsonRequest params);

    /**
     * One route whose name covers both adding and removing a template favourite; which of the two
     * happens is carried in the body.
     */
    @POST("imageTemplateController/addRemoveTemplateToFavourite_1_0")
    Call<WakauEncryptedResponse> addRemoveTemplateToFavourite(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body EncryptedJsonRequest params);

    /**
     * Template detail lookup, last of the imageTemplateController/ group.
     */
    @POST("imageTemplateController/getTemplateDetails_1_0")
    Call<WakauEncryptedResponse> getTemplateDetails(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body EncryptedJsonRequest params);

    /**
     * content/ block-reason lookup. getCollectionBlockReason is the collection/ route with the
     * same role by name.
     */
    @POST("content/getContentBlockReason_1_0")
    Call<WakauEncryptedResponse> getContentBlockReason(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Unlike most routes, this path has no folder segment, so it resolves directly under the base
     * URL's own path.
     */
    @POST("mobileOtpVerification_1_0")
    Call<WakauEncryptedResponse> mobileOtpVerification(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * First of three tags/ routes with identical signatures, all returning the generic envelope.
     */
    @POST("tags/getTrendingHashtagContent_1_0")
    Call<WakauEncryptedResponse> getTrendingHashtagContent(@Header("Content-Type") String contentType,
                                                           @Header("Authorization") String authorization,
                                                           @Body EncryptedJsonRequest params);

    /**
     * Second tags/ route. Its body is built like getTrendingHashtagContent's but sent to a
     * different path.
     */
    @POST("tags/getLatestContents_1_0")
    Call<WakauEncryptedResponse> getLatestContents(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Third tags/ route; the suffix in the path differs from its two neighbours and must match the
     * server's route exactly.
     */
    @POST("tags/getPopularContents_1_1")
    Call<WakauEncryptedResponse> getPopularContents(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body EncryptedJsonRequest params);

    /**
     * Account deletion goes through the same envelope signature as every other users/ call, so
     * nothing in the type system sets it apart.
     */
    @POST("users/deleteAccount_1_0")
    Call<WakauEncryptedResponse> deleteAccount(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    // Follow unfollow

    @POST("follow/searchFollowers_1_0")
    Call<FollowingResponse> searchFollowers(@Header("Content-Type") String contentType,
                                            @Header("Authorization") String authorization,
                                            @Body FollowingFollowersSearchRequest request);

    /**
     * Typed request paired with FollowerResponse, the same response type getChannelFollowersList
     * returns.
     */
    @POST("follow/getFollower_1_0")
    Call<FollowerResponse> getFollower(@Header("Content-Type") String contentType,
                                       @Header("Authorization") String authorization,
                                       @Body FollowerRequest request);

    /**
     * Typed pair for listing followed channels.
     */
    @POST("follow/getFollowingChannelList_1_0")
    Call<FollowingChannelListResponse> getFollowingChannelList(@Header("Content-Type") String contentType,
                                                               @Header("Authorization") String authorization,
                                                               @Body FollowingChannelListRequest request);

    /**
     * Shares FollowingFollowersSearchRequest and FollowingResponse with searchFollowers. Changing
     * either class changes both search requests.
     */
    @POST("follow/searchFollowing_1_0")
    Call<FollowingResponse> searchFollowing(@Header("Content-Type") String contentType,
                                            @Header("Authorization") String authorization,
                                            @Body FollowingFollowersSearchRequest request);

    /**
     * Also returns FollowingResponse, so three follow/ routes depend on that class: this one,
     * searchFollowing and searchFollowers.
     */
    @POST("follow/getFollowing_1_0")
    Call<FollowingResponse> getFollowing(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String authorization,
                                         @Body FollowingRequest request);

    /**
     * Typed pair under follow/ whose names refer to a following-video update flag; the request
     * class decides what is reset.
     */
    @POST("follow/resetFollowingFlag_1_0")
    Call<ResetFollowingVideoUpdateFlagResponse> resetFollowingFlag(@Header("Content-Type") String contentType,
                                                                   @Header("Authorization") String authorization,
                                                                   @Body ResetFollowingVideoUpdateFlagRequest request);

    /**
     * Typed pair under report/. It sits next to reportContent, which uses its own request and
     * response classes.
     */
    @POST("report/reportUser_1_0")
    Call<ReportUserResponse> reportUser(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String authorization,
                                        @Body ReportUserRequest request);

    // comment api
    @POST("comment/getCommentDetails_1_0")
    Call<CommentDetailResponse> getCommentDetails(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body CommentDetailRequest request);

    /**
     * Typed pair for listing comments. Replies use the separate getReplyComments route.
     */
    @POST("comment/getComments_1_1")
    Call<CommentsListResponse> getComments(@Header("Content-Type") String contentType,
                                           @Header("Authorization") String authorization,
                                           @Body CommentsListRequest request);

    /**
     * AddCommentResponse is the reply type here and also for editComment and addReply. A change to
     * that class affects all three routes.
     */
    @POST("comment/addComment_1_1")
    Call<AddCommentResponse> addComment(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String authorization,
                                        @Body AddCommentRequest request);

    /**
     * Comment-level like route, separate from contentLikeUnlike under content/.
     */
    @POST("comment/likeUnlike_1_0")
    Call<LikeUnlikeResponse> likeUnlike(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String authorization,
                                        @Body LikeUnlikeRequest request);

    /**
     * Comment like lists fall back to the envelope types, unlike the typed comment routes around
     * them.
     */
    @POST("comment/commentLikeUserList_1_0")
    Call<WakauEncryptedResponse> getCommentLikeUserList(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest request);

    /**
     * Search counterpart of getCommentLikeUserList, again with the generic envelope.
     */
    @POST("comment/commentLikeUserSearch_1_0")
    Call<WakauEncryptedResponse> commentLikeUserSearch(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest request);

    /**
     * Typed pair for reply comments. It is the reply-level sibling of getComments.
     */
    @POST("comment/getReplyComment_1_1")
    Call<ReplyCommentsListResponse> getReplyComments(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body ReplyCommentRequest request);

    /**
     * DeleteCommentResponse is shared with deleteReply; only the request types differ.
     */
    @POST("comment/deleteComment_1_0")
    Call<DeleteCommentResponse> deleteComment(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body DeleteCommentRequest request);

    /**
     * Edits reuse AddCommentResponse rather than a dedicated response class.
     */
    @POST("comment/editComment_1_0")
    Call<AddCommentResponse> editComment(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String authorization,
                                         @Body EditCommentRequest request);

    /**
     * Replies are added through their own request type but are answered with AddCommentResponse,
     * like top-level comments.
     */
    @POST("comment/addReply_1_1")
    Call<AddCommentResponse> addReply(@Header("Content-Type") String contentType,
                                      @Header("Authorization") String authorization,
                                      @Body AddReplyCommentRequest request);

    /**
     * Reply deletion: the request type is specific to replies, while the response type is the one
     * deleteComment uses.
     */
    @POST("comment/deleteReply_1_0")
    Call<DeleteCommentResponse> deleteReply(@Header("Content-Type") String contentType,
                                            @Header("Authorization") String authorization,
                                            @Body DeleteReplyCommentRequest request);

    /**
     * Envelope lookup of a single content item's details.
     */
    @POST("content/contentDetails_1_1")
    Call<WakauEncryptedResponse> contentDetails(@Header("Content-Type") String contentType,
                                                @Header("Authorization") String authorization,
                                                @Body EncryptedJsonRequest params);

    /**
     * ContentViewRequest and ContentViewResponse are shared with watchHistory. A field added to
     * either class is sent or expected on both routes.
     */
    @POST("content/contentView_1_1")
    Call<ContentViewResponse> contentView(@Header("Content-Type") String contentType,
                                          @Header("Authorization") String authorization,
                                          @Body ContentViewRequest request);

    /**
     * Same typed classes as contentView but a different content/ path, so the server route alone
     * separates the two requests.
     */
    @POST("content/watchHistory_1_2")
    Call<ContentViewResponse> watchHistory(@Header("Content-Type") String contentType,
                                           @Header("Authorization") String authorization,
                                           @Body ContentViewRequest request);

    /**
     * homescreen/ feed route. getFollowingContent is the other homescreen/ route and has the same
     * signature.
     */
    @POST("homescreen/getTrendingContent_1_5")
    Call<WakauEncryptedResponse> getTrendingContent(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body EncryptedJsonRequest params);

    //config api

    @POST("config/getStickers_1_0")
    Call<StickersResponse> getStickers(@Header("Content-Type") String contentType,
                                       @Header("Authorization") String authorization,
                                       @Body GetStickersList request);

    /**
     * App configuration comes back as the generic envelope, while the neighbouring config/ routes
     * for stickers, banners and languages use typed classes.
     */
    @POST("config/appConfig_1_0")
    Call<WakauEncryptedResponse> getAppConfig(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * Typed pair for banners under config/.
     */
    @POST("config/showBanners_1_0")
    Call<TrendingBannerResponse> showBanners(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body TrendingBannerRequest request);

    /**
     * As with validateEmailOtp, the parameter named loginType is sent as the Content-Type header
     * because Retrofit reads the annotation, not the Java name.
     */
    @POST("config/languageList_1_0")
    Call<LanguageListResponse> getLanguageList(@Header("Content-Type") String loginType,
                                               @Header("Authorization") String authorization,
                                               @Body LanguageListRequest request);


    /**
     * One of only two methods without an Authorization header, and the only one whose headers are
     * Content-Type alone. Its path has its own first segment but still resolves against the same
     * base URL as every other method here.
     */
    @POST("v6/ip2location/getLocation")
    Call<LocationIPResponse> getLocationByIp(@Header("Content-Type") String contentType,
                                             @Body LocationIpRequest request);

    @POST("channel/getSearchChannelDetails_1_0")
    Call<WakauEncryptedResponse> getSearchChannelDetails(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body EncryptedJsonRequest params);

    /**
     * Typed block/unblock pair; the request object decides which of the two actions applies.
     */
    @POST("block/userBlockUnblock_1_0")
    Call<UserBlockUnBlockResponse> userBlockUnblock(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body UserBlockUnBlockRequest params);

    /**
     * Typed listing of blocked users under block/.
     */
    @POST("block/userBlocklist_1_0")
    Call<BlockedUserResponse> getUserBlocklist(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body BlockedUserRequest params);

    /**
     * Envelope call under users/; any token values travel inside the body.
     */
    @POST("users/registerTokens_1_0")
    Call<WakauEncryptedResponse> registerTokens(@Header("Content-Type") String contentType,
                                                @Header("Authorization") String authorization,
                                                @Body EncryptedJsonRequest params);

    /**
     * Social account verification through the envelope types; the account details are inside the
     * body.
     */
    @POST("users/verifySocialAccount_1_0")
    Call<WakauEncryptedResponse> verifySocialAccount(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Typed pair whose response type is named for adding a language preference even though the
     * route changes preferences.
     */
    @POST("users/changeLanguagePreferences_1_1")
    Call<AddLanguageUserPreferenceResponse> changeLanguagePreferences(@Header("Content-Type") String contentType,
                                                                      @Header("Authorization") String authorization,
                                                                      @Body AddLanguageUserPreferenceRequest params);

    /**
     * The method name and the path spell the word differently. Only the path string reaches the
     * server, so it must stay exactly as written.
     */
    @POST("users/getCommanFollowerList_1_0")
    Call<CommonUserListResponse> getCommonFollowerList(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body CommonUserListRequest params);

    /**
     * Read side of the notification settings; updateNotificationSetting below writes to a separate
     * route.
     */
    @POST("users/getNotificationSetting_1_0")
    Call<WakauEncryptedResponse> getNotificationSetting(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Write side of the notification settings, with the same envelope signature as the read route.
     */
    @POST("users/updateNotificationSetting_1_0")
    Call<WakauEncryptedResponse> updateNotificationSetting(@Header("Content-Type") String contentType,
                                                           @Header("Authorization") String authorization,
                                                           @Body EncryptedJsonRequest params);

    /**
     * Method name and route name differ; the path userLocation_1_0 under users/ decides where the
     * request goes.
     */
    @POST("users/userLocation_1_0")
    Call<WakauEncryptedResponse> updateUserLocation(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body EncryptedJsonRequest params);

    /**
     * Typed pair; RemoveProfilePhotoRequest is serialized as JSON, whereas updateProfile sends its
     * photo as a multipart form.
     */
    @POST("users/removeProfilePhoto_1_0")
    Call<RemoveProfilePhotoResponse> removeProfilePhoto(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body RemoveProfilePhotoRequest params);

    //follow unfollow channel
    @POST("follow/channelFollowUnfollow_1_0")
    Call<ChannelFollowUnFollowResponse> channelFollowUnfollow(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body ChannelFollowUnFollowRequest request);

    // collection api

    @POST("collection/getUserCollectionLists_1_0")
    Call<WakauEncryptedResponse> getUserCollectionLists(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Collection route returning the envelope. Like the rest of collection/, it varies only by
     * path.
     */
    @POST("collection/getUserContentForCollection_1_0")
    Call<WakauEncryptedResponse> getUserContentForCollection(@Header("Content-Type") String contentType,
                                                             @Header("Authorization") String authorization,
                                                             @Body EncryptedJsonRequest params);

    @Multipart
    @POST("collection/addEditCollection_1_0")
    Call<WakauEncryptedResponse> addEditCollection(@Header("Authorization") String authorization,
                                                   @Part MultipartBody.Part file,
                                                   @Part("param1") RequestBody param1,
                                                   @Part("param2") RequestBody param2,
                                                   @Part("param3") RequestBody param3,
                                                   @Part("locale") RequestBody language);


    /**
     * Envelope call adding content to a collection; the identifiers are inside the body.
     */
    @POST("collection/addContentToCollection_1_0")
    Call<WakauEncryptedResponse> addContentToCollection(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Recommended collections listing under collection/.
     */
    @POST("collection/getRecommendedCollectionLists_1_0")
    Call<WakauEncryptedResponse> getRecommendedCollectionLists(@Header("Content-Type") String contentType,
                                                               @Header("Authorization") String authorization,
                                                               @Body EncryptedJsonRequest params);

    /**
     * Collection search details, distinct from getCollectionDetail below.
     */
    @POST("collection/getSearchCollectionDetails_1_0")
    Call<WakauEncryptedResponse> getSearchCollectionDetails(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body EncryptedJsonRequest params);

    /**
     * Collection deletion shares the envelope signature with its read routes, so only the path
     * separates the two kinds of request.
     */
    @POST("collection/deleteCollection_1_0")
    Call<WakauEncryptedResponse> deleteCollection(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Removes content from a collection, not the collection itself; deleteCollection handles the
     * latter.
     */
    @POST("collection/removeCollectionContent_1_0")
    Call<WakauEncryptedResponse> removeCollectionContent(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body EncryptedJsonRequest params);

    /**
     * Single collection detail lookup.
     */
    @POST("collection/getCollectionDetail_1_0")
    Call<WakauEncryptedResponse> getCollectionDetail(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * The path spells contentlist in lower case; URL paths are compared as written, so the string
     * must match the server's casing.
     */
    @POST("collection/getCollectionContentlist_1_0")
    Call<WakauEncryptedResponse> getCollectionContentList(@Header("Content-Type") String contentType,
                                                          @Header("Authorization") String authorization,
                                                          @Body EncryptedJsonRequest params);

    /**
     * Lives under content/ even though it concerns collection content, so it follows the content/
     * base path rather than collection/.
     */
    @POST("content/collectionBlockedContentDelete_1_0")
    Call<WakauEncryptedResponse> deleteBlockedCollectionContent(@Header("Content-Type") String contentType,
                                                                @Header("Authorization") String authorization,
                                                                @Body EncryptedJsonRequest params);

    /**
     * Typed pair for sound favourites under favourite/.
     */
    @POST("favourite/addRemoveSoundToFavourite_1_0")
    Call<AddRemoveSoundToFavouriteResponse> addRemoveSoundToFavourite(@Header("Content-Type") String contentType,
                                                                      @Header("Authorization") String authorization,
                                                                      @Body AddRemoveSoundToFavouriteRequest request);


    /**
     * Typed pair; discover-style data served from the favourite/ folder.
     */
    @POST("favourite/getDiscoverSoundCategory_1_0")
    Call<DiscoverSoundCategoryResponse> getDiscoverSoundCategory(@Header("Content-Type") String contentType,
                                                                 @Header("Authorization") String authorization,
                                                                 @Body DiscoverSoundCategoryRequest params);

    /**
     * Collection counterpart of getContentBlockReason.
     */
    @POST("collection/getCollectionBlockReason_1_0")
    Call<WakauEncryptedResponse> getCollectionBlockReason(@Header("Content-Type") String contentType,
                                                          @Header("Authorization") String authorization,
                                                          @Body EncryptedJsonRequest params);

    // favourite api

    @POST("favourite/addRemoveCollectionFavourite_1_0")
    Call<WakauEncryptedResponse> addRemoveCollectionFavourite(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body EncryptedJsonRequest params);

    /**
     * Favourite collections listing, returned as the generic envelope.
     */
    @POST("favourite/getFavouriteCollectionList_1_0")
    Call<WakauEncryptedResponse> getFavouriteCollectionList(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body EncryptedJsonRequest params);

    /**
     * Favourite sounds listing; toggling a sound uses the typed addRemoveSoundToFavourite instead.
     */
    @POST("favourite/getFavouriteSoundList_1_0")
    Call<WakauEncryptedResponse> getFavouriteSoundList(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Typed pair for content favourites, while the listing route getFavouriteContentList uses the
     * envelope.
     */
    @POST("favourite/addRemoveContentToFavourite_1_0")
    Call<AddRemoveContentFromFavouriteResponse> addRemoveContentToFavourite(@Header("Content-Type") String contentType,
                                                                            @Header("Authorization") String authorization,
                                                                            @Body AddRemoveContentFromFavouriteRequest params);

    /**
     * Sound list for a category under favourite/.
     */
    @POST("favourite/getCategorySoundList_1_0")
    Call<WakauEncryptedResponse> getCategorySoundList(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Typed search pair under search/.
     */
    @POST("search/hashtagSearch_1_2")
    Call<HashTagSearchResultResponse> hashtagSearch(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body HashTagSearchResultRequest request);

    /**
     * Typed user search. RecommendedSearchUserRequest, used by getDiscoveredUserList, is a
     * different class.
     */
    @POST("search/userSearch_1_2")
    Call<UserSearchResponse> userSearch(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String authorization,
                                        @Body UserSearchRequest request);

    /**
     * Typed pair filed under report/ rather than content/.
     */
    @POST("report/notInterested_1_0")
    Call<ContentNotInterestedResponse> notInterested(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body ContentNotInterestedRequest params);

    /**
     * Second homescreen/ feed route, with the same signature as getTrendingContent.
     */
    @POST("homescreen/getFollowingContent_1_1")
    Call<WakauEncryptedResponse> getFollowingContent(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Under sendNotification/, shared with notificationHistory. notificationCount sits under
     * content/ instead.
     */
    @POST("sendNotification/notificationRead_1_0")
    Call<WakauEncryptedResponse> notificationRead(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Channel listing returned as the generic envelope.
     */
    @POST("channel/getChannelLists_1_0")
    Call<WakauEncryptedResponse> getChannelLists(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body EncryptedJsonRequest params);

    /**
     * discover/ route for personalised songs.
     */
    @POST("discover/personalizedSongs_1_0")
    Call<WakauEncryptedResponse> getPersonalizedSongs(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Typed pair for the discover configuration.
     */
    @POST("discover/getDiscoverConfig_1_0")
    Call<DiscoverConfigResponse> getDiscoverConfig(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body DiscoverConfigRequest params);

    /**
     * Typed pair whose request class is RecommendedSearchUserRequest, as the route name differs
     * from the class name.
     */
    @POST("search/getDiscoveredUserList_1_1")
    Call<RecommendedSearchUserResponse> getDiscoveredUserList(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body RecommendedSearchUserRequest request);

    /**
     * Typed pair under users/ for the privacy of liked content.
     */
    @POST("users/likeContentPrivacy_1_0")
    Call<LikeContentPrivacyResponse> likeContentPrivacy(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body LikeContentPrivacyRequest request);

    /**
     * First of the channel/ listing routes that return the envelope.
     */
    @POST("channel/getChannelCollectionList_1_1")
    Call<WakauEncryptedResponse> getChannelCollectionList(@Header("Content-Type") String contentType,
                                                          @Header("Authorization") String authorization,
                                                          @Body EncryptedJsonRequest params);


    /**
     * Channel members listing with the envelope signature.
     */
    @POST("channel/getChannelUsersList_1_0")
    Call<WakauEncryptedResponse> getChannelUsersList(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Trending channels listing under channel/.
     */
    @POST("channel/getTrendingChannels_1_0")
    Call<WakauEncryptedResponse> getTrendingChannels(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);


    /**
     * Typed pair for a channel permission status change.
     */
    @POST("channel/changeChannelPermissionStatus_1_0")
    Call<ChannelPermissionResponse> changeChannelPermissionStatus(@Header("Content-Type") String contentType,
                                                                  @Header("Authorization") String authorization,
                                                                  @Body ChannelPermissionRequest request);

    /**
     * The only method sending the four PARAM-n headers, and it has no Authorization header. The
     * Java parameters are declared in the order param3, param1, param2, param4, so positional
     * arguments must follow that order: a call written in numeric order would put values under the
     * wrong header names. A null value omits that header.
     */
    @POST("auth/token")
    Call<WakauEncryptedResponse> authToken(@Header("Content-Type") String contentType,
                                           @Header("PARAM-3") String param3,
                                           @Header("PARAM-1") String param1,
                                           @Header("PARAM-2") String param2,
                                           @Header("PARAM-4") String param4,
                                           @Body AuthTokenRequest params);


    /**
     * Typed pair recording a share of content.
     */
    @POST("content/contentShare_1_1")
    Call<ContentShareResponse> contentShare(@Header("Content-Type") String contentType,
                                            @Header("Authorization") String authorization,
                                            @Body ContentShareRequest request);

    /**
     * The path spelling differs from the method name; the string in the annotation is what the
     * server receives.
     */
    @POST("search/getRecomandedMusic_1_0")
    Call<WakauEncryptedResponse> getRecommendedMusic(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Typed pair under comment/ that toggles whether comments are allowed.
     */
    @POST("comment/changeCommentAllowStatus_1_0")
    Call<OnOffCommentResponse> changeCommentAllowStatus(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body OnOffCommentRequest request);

    /**
     * Typed pair under tags/, alongside the envelope-based tags/ routes earlier.
     */
    @POST("tags/whatsTrending_1_1")
    Call<WhatsTrendingResponse> whatsTrending(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body WhatsTrendingRequest request);

    /**
     * Typed pair for reporting content, using categories of the kind getReportCategory returns.
     */
    @POST("report/reportContent_1_0")
    Call<ReportContentResponse> reportContent(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body ReportContentRequest request);

    /**
     * Bulk edit of content details through the envelope. contentEdit is the single-item route.
     */
    @POST("content/editMultipleContentDetail_1_0")
    Call<WakauEncryptedResponse> editMultipleContentDetail(@Header("Content-Type") String contentType,
                                                           @Header("Authorization") String authorization,
                                                           @Body EncryptedJsonRequest params);

    /**
     * content/ route keyed by user code, a sibling of getContentByUserCode.
     */
    @POST("content/likeContentByUserCode_1_0")
    Call<WakauEncryptedResponse> likeContentByUserCode(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    //add saving campaign data
    @POST("saveCampaignDetailsForCreators_1_0")
    Call<WakauEncryptedResponse> saveCampaignDetailsForCreators(@Header("Content-Type") String contentType,
                                                                @Header("Authorization") String authorization,
                                                                @Body EncryptedJsonRequest params);

    /**
     * Feedback is filed under report/ but uses the envelope types, unlike the typed report routes.
     */
    @POST("report/userFeedback_1_0")
    Call<WakauEncryptedResponse> userFeedback(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * Notification count lives under content/, apart from the other notification routes under
     * sendNotification/.
     */
    @POST("content/notificationCount_1_0")
    Call<WakauEncryptedResponse> notificationCount(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Notification history under sendNotification/, with the same envelope signature as
     * notificationRead.
     */
    @POST("sendNotification/notificationHistory_1_0")
    Call<WakauEncryptedResponse> notificationHistory(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);
}
