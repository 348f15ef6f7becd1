/*
 * Declares Retrofit POST endpoints. Retrofit turns each method, including every one inherited from
 * Network, into a Call whose request goes out only when executed or enqueued, and a Call runs once
 * unless cloned. All but two methods take the Content-Type and Authorization header values as
 * strings, then the body; getLocationFromIp sends no Authorization header, and updateAuthToken
 * sends four PARAM headers instead. Bodies and replies are either the shared encrypted wrapper
 * types or per-endpoint models, and some mix the two. Some method names share one path and build
 * identical requests.
 */
package app.api;

import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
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
import in.weldalix.vi_tok.model.apimodel.request.DeleteReplyCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.DiscoverSoundCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowerRequest;
import in.weldalix.vi_tok.model.apimodel.request.HashTagSearchResultRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeContentPrivacyRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.LocationIpRequest;
import in.weldalix.vi_tok.model.apimodel.request.OnOffCommentRequest;
import in.weldalix.vi_tok.model.apimodel.request.RecommendedSearchUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportCategoryRequest;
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
import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;
import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeContentPrivacyResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.LocationIPResponse;
import in.weldalix.vi_tok.model.apimodel.response.OnOffCommentResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse;
import in.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse;


import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The service ApiManager builds: Network's endpoints, and here those its callers name otherwise.
 * Each path, header set and body type is the one Network declares for that endpoint; several
 * names reach the same path where callers name one endpoint in several ways.
 */
public interface ApiService extends Network {

    /**
     * Retrofit leaves a header out of the request when its argument is null. The typed request
     * model is serialized by whichever converter the Retrofit instance registers, unlike the
     * encrypted wrapper bodies.
     */
    @POST("users/changeLanguagePreferences_1_1")
    Call<AddLanguageUserPreferenceResponse> addLanguageUserPreference(@Header("Content-Type") String contentType,
                                                                      @Header("Authorization") String authorization,
                                                                      @Body AddLanguageUserPreferenceRequest params);

    /**
     * Adding and removing share one path, so the direction can travel only inside
     * AddRemoveContentFromFavouriteRequest.
     */
    @POST("favourite/addRemoveContentToFavourite_1_0")
    Call<AddRemoveContentFromFavouriteResponse> addRemoveContentFavourite(@Header("Content-Type") String contentType,
                                                                          @Header("Authorization") String authorization,
                                                                          @Body AddRemoveContentFromFavouriteRequest params);

    /**
     * As with content favourites, one path serves both directions for sounds, so the direction
     * travels inside AddRemoveSoundToFavouriteRequest.
     */
    @POST("favourite/addRemoveSoundToFavourite_1_0")
    Call<AddRemoveSoundToFavouriteResponse> addRemoveSoundFavourite(@Header("Content-Type") String contentType,
                                                                    @Header("Authorization") String authorization,
                                                                    @Body AddRemoveSoundToFavouriteRequest request);

    /**
     * The template favourite toggle takes the encrypted wrapper instead of a typed model, so its
     * add-or-remove choice sits inside the encrypted payload.
     */
    @POST("imageTemplateController/addRemoveTemplateToFavourite_1_0")
    Call<WakauEncryptedResponse> addRemoveTemplateFavourite(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body EncryptedJsonRequest params);

    /**
     * A posted reply is answered with AddCommentResponse rather than a model of its own.
     */
    @POST("comment/addReply_1_1")
    Call<AddCommentResponse> addReplyComment(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body AddReplyCommentRequest request);

    /**
     * Block and unblock share this path, so UserBlockUnBlockRequest is the only place the
     * direction can travel.
     */
    @POST("block/userBlockUnblock_1_0")
    Call<UserBlockUnBlockResponse> blockUnblockUser(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body UserBlockUnBlockRequest params);

    /**
     * Channel collections come from the channel folder, not the collection folder that
     * getUserCollectionList and getRecommendedCollections use.
     */
    @POST("channel/getChannelCollectionList_1_1")
    Call<WakauEncryptedResponse> channelCollectionList(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Same path, headers and types as followUnfollowChannel, so either name sends an identical
     * request for identical arguments.
     */
    @POST("follow/channelFollowUnfollow_1_0")
    Call<ChannelFollowUnFollowResponse> channelFollowUnFollow(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body ChannelFollowUnFollowRequest request);

    /**
     * Identical to getChannelList: same path and the encrypted wrapper types in both directions.
     */
    @POST("channel/getChannelLists_1_0")
    Call<WakauEncryptedResponse> channelList(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * getChannelFollowers posts to the follow folder's channelFollowersList path, which is a
     * different endpoint from this one.
     */
    @POST("channel/getChannelUsersList_1_0")
    Call<WakauEncryptedResponse> channelUsersList(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * The request goes to the login path, and no other method here posts there.
     */
    @POST("users/login_1_3")
    Call<WakauEncryptedResponse> checkUserAlreadyExist(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Uses typed models, unlike registerUser and checkUserAlreadyExist, which send encrypted
     * bodies.
     */
    @POST("users/checkUserNameAvailable_1_0")
    Call<CheckUserNameExistResponse> checkUserNameExist(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body CheckUserNameExistRequest params);

    /**
     * One of four names for this path, with fetchCollectionContent, getCollectionContent and
     * sendEncryptedCollectionContent. All four build the same request.
     */
    @POST("collection/getCollectionContentlist_1_0")
    Call<WakauEncryptedResponse> collectionContent(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Posts to a path of its own; plain content deletion is deleteContent's separate endpoint.
     */
    @POST("content/collectionBlockedContentDelete_1_0")
    Call<WakauEncryptedResponse> deleteCollectionBlockedContent(@Header("Content-Type") String contentType,
                                                                @Header("Authorization") String authorization,
                                                                @Body EncryptedJsonRequest params);

    /**
     * Which content is meant is named only inside the encrypted body, the only per-call input
     * besides the two headers.
     */
    @POST("content/contentDelete_1_0")
    Call<WakauEncryptedResponse> deleteContent(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    /**
     * The reply model is DeleteCommentResponse even though the path is deleteReply.
     */
    @POST("comment/deleteReply_1_0")
    Call<DeleteCommentResponse> deleteReplyComment(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body DeleteReplyCommentRequest request);

    /**
     * Account deletion uses the same encrypted wrapper pair as login and registration, so the
     * Call's result type says nothing about this endpoint's fields.
     */
    @POST("users/deleteAccount_1_0")
    Call<WakauEncryptedResponse> deleteUserAccount(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * editContentDetails posts to a separate path, so the two are different endpoints despite
     * their similar names.
     */
    @POST("content/contentEdit_1_1")
    Call<WakauEncryptedResponse> editContent(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * Uses the same encrypted wrapper pair as editContent but a separate path, so the two are not
     * interchangeable.
     */
    @POST("content/editMultipleContentDetail_1_0")
    Call<WakauEncryptedResponse> editContentDetails(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body EncryptedJsonRequest params);

    /**
     * Builds the same request as collectionContent, getCollectionContent and
     * sendEncryptedCollectionContent.
     */
    @POST("collection/getCollectionContentlist_1_0")
    Call<WakauEncryptedResponse> fetchCollectionContent(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Shares its path and types with fetchUserContentByCode.
     */
    @POST("content/contentByUserCode_1_1")
    Call<WakauEncryptedResponse> fetchContentByUserCode(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Another name for fetchContentByUserCode's request; the two are interchangeable.
     */
    @POST("content/contentByUserCode_1_1")
    Call<WakauEncryptedResponse> fetchUserContentByCode(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Twin of channelFollowUnFollow, with the same path and types.
     */
    @POST("follow/channelFollowUnfollow_1_0")
    Call<ChannelFollowUnFollowResponse> followUnfollowChannel(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body ChannelFollowUnFollowRequest request);

    /**
     * Twin of updateUserFollowStatus. One path serves both follow and unfollow, so the direction
     * is carried in UserFollowUnfollowRequest.
     */
    @POST("follow/userFollowUnfollow_1_0")
    Call<UserFollowUnfollowResponse> followUnfollowUser(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body UserFollowUnfollowRequest params);

    /**
     * The block reason comes through the encrypted pair, while the user block list at
     * getBlockedUsers uses typed models.
     */
    @POST("content/getContentBlockReason_1_0")
    Call<WakauEncryptedResponse> getBlockReason(@Header("Content-Type") String contentType,
                                                @Header("Authorization") String authorization,
                                                @Body EncryptedJsonRequest params);

    /**
     * Typed models both ways. Blocking and unblocking go through blockUnblockUser.
     */
    @POST("block/userBlocklist_1_0")
    Call<BlockedUserResponse> getBlockedUsers(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body BlockedUserRequest params);

    /**
     * The path is discover/personalizedSongs_1_0, not a category path. The encrypted body is the
     * only per-call input besides the headers.
     */
    @POST("discover/personalizedSongs_1_0")
    Call<WakauEncryptedResponse> getCategorySounds(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Mixes the two styles: an encrypted request body but a typed FollowerResponse reply, the same
     * reply model getFollowers uses.
     */
    @POST("follow/channelFollowersList_1_0")
    Call<FollowerResponse> getChannelFollowers(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    /**
     * Twin of channelList, with the same path and types.
     */
    @POST("channel/getChannelLists_1_0")
    Call<WakauEncryptedResponse> getChannelList(@Header("Content-Type") String contentType,
                                                @Header("Authorization") String authorization,
                                                @Body EncryptedJsonRequest params);

    /**
     * Despite the getter name, this posts to changeChannelPermissionStatus, with a typed request
     * and reply.
     */
    @POST("channel/changeChannelPermissionStatus_1_0")
    Call<ChannelPermissionResponse> getChannelPermission(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body ChannelPermissionRequest request);

    /**
     * Third name for the collection content path shared with collectionContent.
     */
    @POST("collection/getCollectionContentlist_1_0")
    Call<WakauEncryptedResponse> getCollectionContent(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * The detail path is separate from the collection content list that four other names share.
     */
    @POST("collection/getCollectionDetail_1_0")
    Call<WakauEncryptedResponse> getCollectionDetails(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Typed models both ways, for a single comment rather than the list that getCommentsList
     * returns.
     */
    @POST("comment/getCommentDetails_1_0")
    Call<CommentDetailResponse> getCommentDetail(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body CommentDetailRequest request);

    /**
     * The parameter is named request, but it is the encrypted wrapper, as in every
     * EncryptedJsonRequest call here.
     */
    @POST("comment/commentLikeUserList_1_0")
    Call<WakauEncryptedResponse> getCommentLikedUsers(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest request);

    /**
     * CommentsListRequest is the only per-call input besides the two headers.
     */
    @POST("comment/getComments_1_1")
    Call<CommentsListResponse> getCommentsList(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body CommentsListRequest request);

    /**
     * The path reads getCommanFollowerList while the method name differs, so searching by path
     * finds this method.
     */
    @POST("users/getCommanFollowerList_1_0")
    Call<CommonUserListResponse> getCommonUserList(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body CommonUserListRequest params);

    /**
     * Content details come back wrapped in WakauEncryptedResponse, not in a typed detail model.
     */
    @POST("content/contentDetails_1_1")
    Call<WakauEncryptedResponse> getContentDetail(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * searchContentLikeUsers posts to the sibling contentLikeUserSearch path with the same wrapper
     * types.
     */
    @POST("content/contentLikeUserList_1_0")
    Call<WakauEncryptedResponse> getContentLikeUsers(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Whose likes are listed is set only inside the encrypted body.
     */
    @POST("content/likeContentByUserCode_1_0")
    Call<WakauEncryptedResponse> getContentLikedByUserCode(@Header("Content-Type") String contentType,
                                                           @Header("Authorization") String authorization,
                                                           @Body EncryptedJsonRequest params);

    /**
     * The path is under favourite/, although the other sound discovery calls use discover/. Typed
     * request and reply.
     */
    @POST("favourite/getDiscoverSoundCategory_1_0")
    Call<DiscoverSoundCategoryResponse> getDiscoverSoundCategories(@Header("Content-Type") String contentType,
                                                                   @Header("Authorization") String authorization,
                                                                   @Body DiscoverSoundCategoryRequest params);

    /**
     * Posts through the encrypted pair, unlike getDiscoverSoundCategories, which is typed.
     */
    @POST("discover/trendingMusic_1_0")
    Call<WakauEncryptedResponse> getDiscoverSoundList(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Typed request. getChannelFollowers returns the same FollowerResponse type from an encrypted
     * body.
     */
    @POST("follow/getFollower_1_0")
    Call<FollowerResponse> getFollowers(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String authorization,
                                        @Body FollowerRequest request);

    /**
     * Hashtag search uses typed models, while video and music searches use the encrypted pair.
     */
    @POST("search/hashtagSearch_1_2")
    Call<HashTagSearchResultResponse> getHashTagSearchResult(@Header("Content-Type") String contentType,
                                                             @Header("Authorization") String authorization,
                                                             @Body HashTagSearchResultRequest request);

    /**
     * Latest and popular hashtag contents are separate paths, this one and
     * getPopularVideoHashTag's; both are encrypted.
     */
    @POST("tags/getLatestContents_1_0")
    Call<WakauEncryptedResponse> getLatestVideoHashTag(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * The only method here without an Authorization header, so the call carries just Content-Type
     * and the typed body. Its path has three segments rather than a feature folder and name.
     */
    @POST("v6/ip2location/getLocation")
    Call<LocationIPResponse> getLocationFromIp(@Header("Content-Type") String contentType,
                                               @Body LocationIpRequest request);

    /**
     * The notification count lives under content/, while the notification list and read paths are
     * under sendNotification/.
     */
    @POST("content/notificationCount_1_0")
    Call<WakauEncryptedResponse> getNotificationCount(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Marking notifications read is the separate readNotification path.
     */
    @POST("sendNotification/notificationHistory_1_0")
    Call<WakauEncryptedResponse> getNotificationList(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * updateNotificationSettings posts to the matching update path; both use the encrypted pair.
     */
    @POST("users/getNotificationSetting_1_0")
    Call<WakauEncryptedResponse> getNotificationSettings(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body EncryptedJsonRequest params);

    /**
     * The popular-contents counterpart of getLatestVideoHashTag, also encrypted.
     */
    @POST("tags/getPopularContents_1_1")
    Call<WakauEncryptedResponse> getPopularVideoHashTag(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * getUserCollectionList posts to the separate getUserCollectionLists path with the same
     * wrapper types.
     */
    @POST("collection/getRecommendedCollectionLists_1_0")
    Call<WakauEncryptedResponse> getRecommendedCollections(@Header("Content-Type") String contentType,
                                                           @Header("Authorization") String authorization,
                                                           @Body EncryptedJsonRequest params);

    /**
     * Typed request and reply. The path is getDiscoveredUserList, though the method name differs.
     */
    @POST("search/getDiscoveredUserList_1_1")
    Call<RecommendedSearchUserResponse> getRecommendedSearchUsers(@Header("Content-Type") String contentType,
                                                                  @Header("Authorization") String authorization,
                                                                  @Body RecommendedSearchUserRequest request);

    /**
     * Typed models. The report folder also holds the notInterested and userFeedback paths.
     */
    @POST("report/getReportCategory_1_0")
    Call<ReportCategoryResponse> getReportCategories(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body ReportCategoryRequest params);

    /**
     * Template categories come through the encrypted pair, like the template favourite toggle.
     */
    @POST("imageTemplateController/getCategoryList_1_0")
    Call<WakauEncryptedResponse> getTemplateCategories(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Typed banner request and reply under config/.
     */
    @POST("config/showBanners_1_0")
    Call<TrendingBannerResponse> getTrendingBanners(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body TrendingBannerRequest request);

    /**
     * The path names audio details rather than the method's own wording. Encrypted pair.
     */
    @POST("content/getAudioDetails_1_0")
    Call<WakauEncryptedResponse> getUseSoundDetail(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Posts to contentByAudioId_1_2, with the audio named only inside the encrypted body.
     */
    @POST("content/contentByAudioId_1_2")
    Call<WakauEncryptedResponse> getUseSoundVideos(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body EncryptedJsonRequest params);

    /**
     * Collection lists for a user come through the encrypted pair; channel collections use
     * channelCollectionList.
     */
    @POST("collection/getUserCollectionLists_1_0")
    Call<WakauEncryptedResponse> getUserCollectionList(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Profile details come through the encrypted pair, like the content and collection detail
     * calls.
     */
    @POST("users/userProfileDetails_1_1")
    Call<WakauEncryptedResponse> getUserProfileDetail(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body EncryptedJsonRequest params);

    /**
     * Typed request and reply, while the tags folder's other two calls here are encrypted.
     */
    @POST("tags/whatsTrending_1_1")
    Call<WhatsTrendingResponse> getWhatsTrending(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String authorization,
                                                 @Body WhatsTrendingRequest request);

    /**
     * Twin of likeUnlikeComment, with the same path, headers and typed models.
     */
    @POST("comment/likeUnlike_1_0")
    Call<LikeUnlikeResponse> likeComment(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String authorization,
                                         @Body LikeUnlikeRequest request);

    /**
     * One path serves like and unlike, so the direction sits in LikeUnlikeRequest.
     */
    @POST("comment/likeUnlike_1_0")
    Call<LikeUnlikeResponse> likeUnlikeComment(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body LikeUnlikeRequest request);

    /**
     * Like and unlike share this path. ContentLikeUnlikeResponse is the same type that
     * onLikeResult in ProfileVideoPlayerAdapter receives.
     */
    @POST("content/contentLikeUnlike_1_1")
    Call<ContentLikeUnlikeResponse> likeUnlikeContent(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body ContentLikeUnlikeRequest params);

    /**
     * Typed models under report/.
     */
    @POST("report/notInterested_1_0")
    Call<ContentNotInterestedResponse> markContentNotInterested(@Header("Content-Type") String contentType,
                                                                @Header("Authorization") String authorization,
                                                                @Body ContentNotInterestedRequest params);

    /**
     * The method name names no target, but the path is the collection favourite toggle. Encrypted
     * pair.
     */
    @POST("favourite/addRemoveCollectionFavourite_1_0")
    Call<WakauEncryptedResponse> postEncryptedFavourite(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Which notification is marked sits inside the encrypted body, the only per-call input besides
     * the headers.
     */
    @POST("sendNotification/notificationRead_1_0")
    Call<WakauEncryptedResponse> readNotification(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * The path is users/registerTokens_1_0, and the token itself travels inside the encrypted
     * body.
     */
    @POST("users/registerTokens_1_0")
    Call<WakauEncryptedResponse> registerFirebaseToken(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String authorization,
                                                       @Body EncryptedJsonRequest params);

    /**
     * Registration and login both use the encrypted pair, on different paths.
     */
    @POST("users/registerNewUser_1_2")
    Call<WakauEncryptedResponse> registerUser(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * The collection and the content to remove are named only inside the encrypted body.
     */
    @POST("collection/removeCollectionContent_1_0")
    Call<WakauEncryptedResponse> removeContentFromCollection(@Header("Content-Type") String contentType,
                                                             @Header("Authorization") String authorization,
                                                             @Body EncryptedJsonRequest params);

    /**
     * Typed request and reply for the following flag path.
     */
    @POST("follow/resetFollowingFlag_1_0")
    Call<ResetFollowingVideoUpdateFlagResponse> resetFollowingVideoUpdateFlag(@Header("Content-Type") String contentType,
                                                                              @Header("Authorization") String authorization,
                                                                              @Body ResetFollowingVideoUpdateFlagRequest request);

    /**
     * The path has no folder segment, so it resolves directly under the base URL's path.
     */
    @POST("saveCampaignDetailsForCreators_1_0")
    Call<WakauEncryptedResponse> saveCampaignDetails(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Channel search uses the encrypted pair; collection search has its own path.
     */
    @POST("channel/getSearchChannelDetails_1_0")
    Call<WakauEncryptedResponse> searchChannel(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String authorization,
                                               @Body EncryptedJsonRequest params);

    /**
     * Collection search uses the same encrypted pair as channel search, on a separate path.
     */
    @POST("collection/getSearchCollectionDetails_1_0")
    Call<WakauEncryptedResponse> searchCollection(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * The parameter is named request but holds the encrypted wrapper. The unfiltered list is
     * getCommentLikedUsers.
     */
    @POST("comment/commentLikeUserSearch_1_0")
    Call<WakauEncryptedResponse> searchCommentLikedUsers(@Header("Content-Type") String contentType,
                                                         @Header("Authorization") String authorization,
                                                         @Body EncryptedJsonRequest request);

    /**
     * The search counterpart of getContentLikeUsers, with the same wrapper types.
     */
    @POST("content/contentLikeUserSearch_1_0")
    Call<WakauEncryptedResponse> searchContentLikeUsers(@Header("Content-Type") String contentType,
                                                        @Header("Authorization") String authorization,
                                                        @Body EncryptedJsonRequest params);

    /**
     * Music search uses the encrypted pair, while user search is typed.
     */
    @POST("search/musicSearch_1_2")
    Call<WakauEncryptedResponse> searchMusic(@Header("Content-Type") String contentType,
                                             @Header("Authorization") String authorization,
                                             @Body EncryptedJsonRequest params);

    /**
     * Typed request and reply, unlike the content and music searches.
     */
    @POST("search/userSearch_1_2")
    Call<UserSearchResponse> searchUsers(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String authorization,
                                         @Body UserSearchRequest request);

    /**
     * Video search sends and receives the encrypted wrappers.
     */
    @POST("search/contentSearch_1_1")
    Call<WakauEncryptedResponse> searchVideos(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * Shares ContentViewRequest and ContentViewResponse with updateContentViewStatus but posts to
     * watchHistory_1_2, so one request model serves two paths.
     */
    @POST("content/watchHistory_1_2")
    Call<ContentViewResponse> sendContentViewAction(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String authorization,
                                                    @Body ContentViewRequest request);

    /**
     * Fourth name for the collection content path, building the same request as the other three.
     */
    @POST("collection/getCollectionContentlist_1_0")
    Call<WakauEncryptedResponse> sendEncryptedCollectionContent(@Header("Content-Type") String contentType,
                                                                @Header("Authorization") String authorization,
                                                                @Body EncryptedJsonRequest params);

    /**
     * The location travels inside the encrypted body under the users folder.
     */
    @POST("users/userLocation_1_0")
    Call<WakauEncryptedResponse> sendLocation(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization,
                                              @Body EncryptedJsonRequest params);

    /**
     * Posts to users/mobileUpdateSendOTP_1_0, a path whose wording differs from the method name.
     */
    @POST("users/mobileUpdateSendOTP_1_0")
    Call<WakauEncryptedResponse> sendOtpWithContinue(@Header("Content-Type") String contentType,
                                                     @Header("Authorization") String authorization,
                                                     @Body EncryptedJsonRequest params);

    /**
     * Feedback goes to the report folder through the encrypted pair.
     */
    @POST("report/userFeedback_1_0")
    Call<WakauEncryptedResponse> sendUserFeedback(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization,
                                                  @Body EncryptedJsonRequest params);

    /**
     * Typed share request and reply.
     */
    @POST("content/contentShare_1_1")
    Call<ContentShareResponse> shareContent(@Header("Content-Type") String contentType,
                                            @Header("Authorization") String authorization,
                                            @Body ContentShareRequest request);

    /**
     * Carries no Authorization header, and four PARAM headers go instead. The parameter order is
     * PARAM-3, PARAM-1, PARAM-2, PARAM-4, so callers must pass values in that order, not by
     * number. The body is typed while the reply is the encrypted wrapper.
     */
    @POST("auth/token")
    Call<WakauEncryptedResponse> updateAuthToken(@Header("Content-Type") String contentType,
                                                 @Header("PARAM-3") String param3,
                                                 @Header("PARAM-1") String param1,
                                                 @Header("PARAM-2") String param2,
                                                 @Header("PARAM-4") String param4,
                                                 @Body AuthTokenRequest params);

    /**
     * One path turns comments on or off, so the state travels in OnOffCommentRequest.
     */
    @POST("comment/changeCommentAllowStatus_1_0")
    Call<OnOffCommentResponse> updateCommentStatus(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String authorization,
                                                   @Body OnOffCommentRequest request);

    /**
     * Same models as sendContentViewAction but a different path.
     */
    @POST("content/contentView_1_1")
    Call<ContentViewResponse> updateContentViewStatus(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String authorization,
                                                      @Body ContentViewRequest request);

    /**
     * Typed privacy request and reply under users/.
     */
    @POST("users/likeContentPrivacy_1_0")
    Call<LikeContentPrivacyResponse> updateLikeContentPrivacy(@Header("Content-Type") String contentType,
                                                              @Header("Authorization") String authorization,
                                                              @Body LikeContentPrivacyRequest request);

    /**
     * Writes through the encrypted pair, the update counterpart of getNotificationSettings.
     */
    @POST("users/updateNotificationSetting_1_0")
    Call<WakauEncryptedResponse> updateNotificationSettings(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body EncryptedJsonRequest params);

    /**
     * Twin of followUnfollowUser, with the same path and types.
     */
    @POST("follow/userFollowUnfollow_1_0")
    Call<UserFollowUnfollowResponse> updateUserFollowStatus(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body UserFollowUnfollowRequest params);

    /**
     * No folder segment in the path, as with saveCampaignDetails, so it resolves directly under
     * the base URL's path.
     */
    @POST("mobileOtpVerification_1_0")
    Call<WakauEncryptedResponse> validateOtpForVerification(@Header("Content-Type") String contentType,
                                                            @Header("Authorization") String authorization,
                                                            @Body EncryptedJsonRequest params);

    /**
     * The first parameter is named loginType, but the annotation binds it to the Content-Type
     * header, so whatever is passed there is sent as the content type.
     */
    @POST("users/validateEmailOTP_1_0")
    Call<WakauEncryptedResponse> verifyEmailOtp(@Header("Content-Type") String loginType,
                                                @Header("Authorization") String authorization,
                                                @Body EncryptedJsonRequest params);
}
