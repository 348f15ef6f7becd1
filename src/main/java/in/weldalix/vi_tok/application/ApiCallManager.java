/*
 * Builds requests to the app's backend, sends them with Retrofit and hands each reply to a
 * callback object built from this manager, the caller's listener and the call's arguments. Most
 * request methods fill a request bean from their arguments, the Prefs device id and a new
 * LocaleBean, serialise it with Gson, encrypt it through AppUtils.encryptJsonObject and enqueue
 * it. A smaller set sends the bean unencrypted, and uploadCollection builds a multipart body
 * instead. The context and Prefs are static and set by getInstance(Context), which must have run
 * with a non-null context before any request method, since nearly all of them read prefs or
 * context. A few replies are handled inline: the auth-token refresh, the language list with its
 * refresh-and-retry on 403, and the IP lookup that feeds sendLocationToServer, while two methods
 * queue background work through WorkManager.
 */
package in.weldalix.vi_tok.application;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.analytics.LoginEvents;
import app.api.ApiManager;
import app.callback.AddContentCallback;
import app.callback.AddToCollectionCallback;
import app.callback.AppConfigCallback;
import app.callback.BlockReasonCallback;
import app.callback.BlockUnblockCallback;
import app.callback.BlockedContentDeleteCallback;
import app.callback.BlockedUserCallback;
import app.callback.CampaignCallback2;
import app.callback.ChannelCollectionCallback2;
import app.callback.ChannelDetailsCallback;
import app.callback.ChannelDetailsViewCallback;
import app.callback.ChannelFollowCallback;
import app.callback.ChannelListCallback2;
import app.callback.ChannelPermissionCallback;
import app.callback.TrendingChannelsCallback;
import app.callback.ChannelUsersCallback;
import app.callback.CollectionAddEditCallback;
import app.callback.CollectionBlockCallback;
import app.callback.ContentListCallback;
import app.callback.CollectionDeleteCallback;
import app.callback.CollectionDetailsCallback;
import app.callback.CollectionFavouriteCallback;
import app.callback.SearchCollectionCallback;
import app.callback.CommentDetailCallback;
import app.callback.ContentByCodeCallback;
import app.callback.ContentDeleteCallback;
import app.callback.ContentDetailCallback;
import app.callback.ContentEditCallback;
import app.callback.ContentLikeCallback2;
import app.callback.ActionCallback2;
import app.callback.VoidCallback;
import app.callback.PairActionCallback;
import app.callback.DeleteAccountCallback;
import app.callback.ListCallback;
import app.callback.EditContentCallback;
import app.callback.FavouriteCollectionCallback;
import app.callback.FavouriteContentCallback;
import app.callback.FavouriteListCallback;
import app.callback.SoundListCallback;
import app.callback.FeedbackCallback;
import app.callback.FollowingCallback2;
import app.callback.FollowerCallback;
import app.callback.FollowingCallback;
import app.callback.FollowingChannelsCallback;
import app.callback.FollowingContentCallback;
import app.callback.FollowingFlagCallback;
import app.callback.HashTagCallback;
import app.callback.HashTagSearchCallback;
import app.callback.LanguageCallback;
import app.callback.LanguagePreferenceCallback;
import app.callback.LikedUsersCallback;
import app.callback.MusicSearchCallback;
import app.callback.NotInterestedCallback;
import app.callback.NotificationCallback;
import app.callback.NotificationCountCallback;
import app.callback.NotificationSettingsCallback;
import app.callback.SettingsCallback;
import app.callback.MobileOtpCallback;
import app.callback.OtpCallback;
import app.callback.OtpValidationCallback;
import app.callback.PopularHashTagCallback;
import app.callback.SoundPopularCallback2;
import app.callback.ProfileDetailsCallback;
import app.callback.ProgressCallback;
import app.callback.RecommendedCollectionCallback;
import app.callback.ContentByUserCallback;
import app.callback.RegisterUserCallback;
import app.callback.RemoveProfilePhotoCallback;
import app.callback.ReportCallback;
import app.callback.ReportCategoryCallback;
import app.callback.SearchUserCallback;
import app.callback.UserSearchCallback;
import app.callback.ShowHideCallback;
import app.callback.UserNameCallback;
import app.callback.ItemsCallback;
import app.callback.SoundCategoryCallback;
import app.callback.FavouriteSoundCallback;
import app.callback.SoundListCallback2;
import app.callback.RecommendedMusicCallback;
import app.callback.StartStopCallback;
import app.callback.StickersCallback;
import app.callback.TemplateCallback;
import app.callback.TemplateDetailsCallback2;
import app.callback.IndexCallback;
import app.callback.TrendingBannerCallback;
import app.callback.TrendingChannelCallback;
import app.callback.SoundPopularCallback;
import app.callback.SoundDetailCallback;
import app.callback.UserCollectionCallback;
import app.callback.UserProfileCallback;
import app.callback.UserRegistrationCallback;
import app.callback.VideoSearchCallback;
import app.callback.WhatsTrendingCallback;

import app.collection.sheet.LoginBottomSheet;

import app.database.DBManager;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.jetanalytics.JetAnalytics;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import in.weldalix.vi_tok.model.FavouriteTemplateListRequest;
import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.LocaleBean;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddLanguageUserPreferenceResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelPermissionResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserNameExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentNotInterestedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentShareResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentViewResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikeContentPrivacyResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.RemoveProfilePhotoResponse;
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
import in.weldalix.vi_tok.model.apimodel.request.AddContentToCollectionRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddLanguageUserPreferenceRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveCollectionFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveContentFromFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveSoundToFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AddRemoveTemplateFromFavouriteRequest;
import in.weldalix.vi_tok.model.apimodel.request.AppConfigRequest;
import in.weldalix.vi_tok.model.apimodel.request.AuthTokenRequest;
import in.weldalix.vi_tok.model.apimodel.request.BlockReasonRequest;
import in.weldalix.vi_tok.model.apimodel.request.BlockedUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.CampaignDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.CategorySoundListRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelCollectionListRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelFollowUnFollowRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelFollowersRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelListRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelPermissionRequest;
import in.weldalix.vi_tok.model.apimodel.request.ChannelUsersListRequest;
import in.weldalix.vi_tok.model.apimodel.request.CheckUserAlreadyExistRequest;
import in.weldalix.vi_tok.model.apimodel.request.CheckUserNameExistRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionBlockReasonRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionBlockedContentDeleteRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionContentRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionDeleteRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.CollectionSearchRecommendedRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommentDetailRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommentLikedSearchUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommentLikedUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.CommonUserListRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentByUserCodeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentDeleteRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentDetailRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentEditRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentLikeByUserCodeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentLikeUnlikeRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentLikeUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentLikeUserSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentNotInterestedRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentShareRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentViewRequest;
import in.weldalix.vi_tok.model.apimodel.request.DeleteUserAccountRequest;
import in.weldalix.vi_tok.model.apimodel.request.DiscoverConfigRequest;
import in.weldalix.vi_tok.model.apimodel.request.DiscoverSoundCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.EditContentDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.FavouriteCollectionListRequest;
import in.weldalix.vi_tok.model.apimodel.request.FavouriteContentListRequest;
import in.weldalix.vi_tok.model.apimodel.request.FavouriteSoundListRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowerRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingChannelListRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingContentRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingFollowersSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.FollowingRequest;
import in.weldalix.vi_tok.model.apimodel.request.GetNotificationListRequest;
import in.weldalix.vi_tok.model.apimodel.request.GetNotificationRead;
import in.weldalix.vi_tok.model.apimodel.request.GetRecommendedMusicReq;
import in.weldalix.vi_tok.model.apimodel.request.GetStickersList;
import in.weldalix.vi_tok.model.apimodel.request.HashTagSearchResultRequest;
import in.weldalix.vi_tok.model.apimodel.request.LanguageListRequest;
import in.weldalix.vi_tok.model.apimodel.request.LatestVideoHashTagRequest;
import in.weldalix.vi_tok.model.apimodel.request.LikeContentPrivacyRequest;
import in.weldalix.vi_tok.model.apimodel.request.LocationIpRequest;
import in.weldalix.vi_tok.model.apimodel.request.MusicSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.NotificationCountRequest;
import in.weldalix.vi_tok.model.apimodel.request.NotificationSettingsRequest;
import in.weldalix.vi_tok.model.apimodel.request.PopularVideoHashTagRequest;
import in.weldalix.vi_tok.model.apimodel.request.ProfileDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.RecommendedSearchUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.RegisterFirebaseTokenRequest;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.RemoveProfilePhotoRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportContentRequest;
import in.weldalix.vi_tok.model.apimodel.request.ReportUserRequest;
import in.weldalix.vi_tok.model.apimodel.request.ResetFollowingVideoUpdateFlagRequest;
import in.weldalix.vi_tok.model.apimodel.request.SearchChannelRequest;
import in.weldalix.vi_tok.model.apimodel.request.SearchCollectionRequest;
import in.weldalix.vi_tok.model.apimodel.request.SendEmailOtpRequest;
import in.weldalix.vi_tok.model.apimodel.request.SendLocationRequest;
import in.weldalix.vi_tok.model.apimodel.request.SendOTPRequest;
import in.weldalix.vi_tok.model.apimodel.request.TemplateCategoryRequest;
import in.weldalix.vi_tok.model.apimodel.request.TemplateDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.TemplateListRequest;
import in.weldalix.vi_tok.model.apimodel.request.TrendingBannerRequest;
import in.weldalix.vi_tok.model.apimodel.request.TrendingChannelRequest;
import in.weldalix.vi_tok.model.apimodel.request.TrendingContentRequest;
import in.weldalix.vi_tok.model.apimodel.request.UpdateNotificationRequest;
import in.weldalix.vi_tok.model.apimodel.request.UseSoundDetailRequest;
import in.weldalix.vi_tok.model.apimodel.request.UseSoundLatestPopularDataRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserBlockUnBlockRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserCollectionListRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserContentForCollectionRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserFeedbackRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserProfileDetailsRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.ValidateOTPRequest;
import in.weldalix.vi_tok.model.apimodel.request.VerifyEmailOtpRequest;
import in.weldalix.vi_tok.model.apimodel.request.VerifySocialAccountRequest;
import in.weldalix.vi_tok.model.apimodel.request.VideoSearchRequest;
import in.weldalix.vi_tok.model.apimodel.request.WhatsTrendingRequest;
import in.weldalix.vi_tok.model.apimodel.response.AuthTokenResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.apimodel.response.LocationIPResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendLocationResponse;
import in.weldalix.vi_tok.model.apimodel.response.ValidateOTPResponse;
import in.weldalix.vi_tok.services.ApiServiceWorkManager;
import in.weldalix.vi_tok.services.FollowingVideoPreLoadingService;
import in.weldalix.vi_tok.services.VideoPreLoadingService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import music.util.RecommendedMusicListener;

public class ApiCallManager {

    /**
     * Log tag for every Logger call in this class, so filtering logcat on it shows
     * request-building errors from all the methods below together.
     */
    private static final String TAG = "ApiCallManager";
    /**
     * Shared by everyone who uses the class. getInstance(Context) replaces it only when given a
     * non-null context, so it stays null until the first such call. Any method that reads the
     * device id, OTP hash, tokens or IP from it before then throws NullPointerException. Most
     * methods catch and drop that, but the few without an outer try, such as sendLoginOtp and
     * validateOtp, pass it to their caller.
     */
    private static Prefs prefs;
    /**
     * Created lazily by either getInstance overload and reused afterwards, so requestedPage and
     * the other paging fields below belong to one object that every caller shares.
     */
    private static ApiCallManager instance;
    /**
     * Rebound on every getInstance(Context) call, even to null. It is read at the moment each
     * request is built or each inline reply is handled, by ApiManager.getApiService, the
     * encryption helpers, WorkManager and the analytics calls. Because the field is static, the
     * object passed last stays referenced here until another getInstance(Context) call replaces
     * it.
     */
    private static Context context;
    /** Trending feed paging: the page last asked for and the bounds of the last page received. */
    private int requestedPage;
    private int currentPage;
    private int lastPage;

    /**
     * Copies the signed-in user's code, display name and user name into both analytics SDKs for
     * whichever of the three login reply types it receives. Only the first matching branch runs.
     * Any other object, including null, matches no branch because instanceof is false for null, so
     * nothing is recorded and no error is raised.
     */
    void handleUserResponse(Object response) {
        try {

            if (response instanceof ValidateOTPResponse) {
                ValidateOTPResponse validateResponse = (ValidateOTPResponse) response;
                JetAnalytics.getInstance().setUserCode(validateResponse.getData().getUserCode()); // setting jetanalytics usercode
                // The same user code becomes the second SDK's unique id, the display name its user
                // name, and the account user name is stored as the custom attribute Uid.
                MoEAnalyticsHelper.INSTANCE.setUniqueId(context, validateResponse.getData().getUserCode());
                MoEAnalyticsHelper.INSTANCE.setUserName(context, validateResponse.getData().getName());
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Uid", validateResponse.getData().getUserName());
            } else if (response instanceof CheckUserAlreadyExistResponse) {
                CheckUserAlreadyExistResponse checkUserAlreadyExistResponse = (CheckUserAlreadyExistResponse) response;
                JetAnalytics.getInstance().setUserCode(checkUserAlreadyExistResponse.getData().getUserCode()); // setting jetanalytics usercode
                MoEAnalyticsHelper.INSTANCE.setUniqueId(context, checkUserAlreadyExistResponse.getData().getUserCode());
                MoEAnalyticsHelper.INSTANCE.setUserName(context, checkUserAlreadyExistResponse.getData().getName());
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Uid", checkUserAlreadyExistResponse.getData().getUserName());
            } else if (response instanceof RegisterUserResponse) {
                RegisterUserResponse registerResponse = (RegisterUserResponse) response;
                JetAnalytics.getInstance().setUserCode(registerResponse.getData().getUserCode()); // setting jetanalytics usercode
                MoEAnalyticsHelper.INSTANCE.setUniqueId(context, registerResponse.getData().getUserCode());
                MoEAnalyticsHelper.INSTANCE.setUserName(context, registerResponse.getData().getName());
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Uid", registerResponse.getData().getUserName());
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    void handleUserData(RegisterUserResponse.DataBean data) {
    }

    /**
     * Starts FollowingVideoPreLoadingService with the list in the extra key home_data, the same
     * key startVideoPreload uses for the other service. There is no try here, so an exception from
     * putParcelableArrayListExtra or from startService reaches the caller. On newer Android
     * versions that includes the IllegalStateException raised when an app in the background may
     * not start a service.
     */
    void startFollowingPreload(Context context, ArrayList<? extends Parcelable> dataBeanList) {
        Intent workIntent = new Intent(context, FollowingVideoPreLoadingService.class);
        workIntent.putParcelableArrayListExtra("home_data", dataBeanList);
        context.startService(workIntent);

    }

    /**
     * Same hand-off as startFollowingPreload, but to VideoPreLoadingService and inside a try. The
     * cast is needed because the Intent extra takes an ArrayList. A List of another kind, such as
     * Arrays.asList or an unmodifiable list, throws ClassCastException, which is logged, so no
     * preload starts and the caller is not told.
     */
    void startVideoPreload(Context context, List<? extends Parcelable> dataBeanList) {
        try {
            Intent workIntent = new Intent(context, VideoPreLoadingService.class);
            workIntent.putParcelableArrayListExtra("home_data", (ArrayList<? extends Parcelable>) dataBeanList);
            context.startService(workIntent);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }


    /**
     * The instance is created once, but every call rebinds the static context to con, even when
     * con is null. Prefs is rebuilt only for a non-null con, so a call with null keeps the old
     * Prefs and clears the context, and later requests are then built with a null context. Each
     * non-null call builds a fresh Prefs object from the given context.
     */
    public static ApiCallManager getInstance(Context con) {
        if (instance == null) {
            instance = new ApiCallManager();
        }
        if (con != null) {
            prefs = new Prefs(con);
        }
        context = con;
        return instance;
    }

    /**
     * Returns the instance without replacing the stored context and prefs.
     */
    public static ApiCallManager getInstance() {
        if (instance == null) {
            instance = new ApiCallManager();
        }
        return instance;
    }

    /**
     * The context passed last to getInstance(Context). Callbacks read it when a reply arrives.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * The Prefs built by the last getInstance call with a non-null context.
     */
    public static Prefs getPrefs() {
        return prefs;
    }

    /**
     * Same as createLocaleBean: each call returns a newly built bean, so a caller may change the
     * result without affecting later requests.
     */
    public static LocaleBean getLocalBean() {
        return createLocaleBean();
    }

    /**
     * The trending feed's token is the bucket token the next fetchTrendingContent sends.
     */
    public String getTrendingToken() {
        return prefs.getLastTokenBackup();
    }

    /**
     * Writes through to prefs rather than to a field here. fetchTrendingContent reads the value
     * back from the same prefs slot as its bucket token, so the new value applies from the next
     * trending request on. It throws NullPointerException if no getInstance(Context) call with a
     * non-null context has run yet.
     */
    public void setTrendingToken(String trendingToken) {
        prefs.setLastTokenBackup(trendingToken);
    }

    /**
     * Sent as bucketInfo with the next fetchTrendingContent.
     */
    public void setBucketInfo(String bucketInfo) {
        // Stored in prefs' tracking-info slot, which fetchTrendingContent reads back with
        // getTrackingInfo when it builds its request.
        prefs.setTrackingInfo(bucketInfo);
    }

    /**
     * Set by fetchTrendingContent before its request is built, so this reports a page that may
     * still be in flight. It keeps that value even if the request failed, e.g. after asking for
     * page 4 and failing, it returns 4, not the last page that arrived.
     */
    public int getRequestedPage() {
        return requestedPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Country, language and platform are read from the static AppConstants fields at each call, so
     * a change there shows up in the next request without any other step. The version string is
     * fixed at 2.6. The request methods call this once per request, so no LocaleBean is shared
     * between two requests.
     */
    public static LocaleBean createLocaleBean() {
        LocaleBean localeBean = new LocaleBean();
        localeBean.setCountry(AppConstants.countryCode);
        localeBean.setLanguage(AppConstants.languageCode);
        localeBean.setPlatform(AppConstants.platform);
        localeBean.setVersion("2.6");
        return localeBean;
    }

    /**
     * Forwards the login details to LoginEvents.trackLogin with a fixed screen label.
     * LoginBottomSheet.loginSourceScreen is read at call time, so the event carries whichever
     * source was stored there last. Any exception, including one caused by a null context, is
     * logged and dropped, so a failed event does not interrupt the login flow that called it.
     */
    void sendLoginEvent(String loginEventType, String loginSource, String isLoggedInBefore, String token, String userCode, String userName, String email) {
        try {
            LoginEvents.trackLogin(context,
                    loginEventType,
                    loginSource,
                    isLoggedInBefore,
                    token,
                    userCode,
                    userName,
                    email,
                    "Login Screen",
                    LoginBottomSheet.loginSourceScreen);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }



    /**
     * Asks the server to remove blocked content from one collection, identified by the collection
     * id and the device id from prefs. A failure before enqueue is logged at debug level only, and
     * the callback is not called, so a caller waiting on it gets no answer.
     */
    public void deleteCollectionBlockedContent(String collectionId, BlockedContentDeleteCallback callback) {
        try {
            CollectionBlockedContentDeleteRequest requestObj = new CollectionBlockedContentDeleteRequest(prefs.getDeviceId(), collectionId, createLocaleBean());
            // Starts as a default request so that the call still goes out, with this default body,
            // when encryption below returns null or throws JSONException.
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                // Gson turns the bean into a JSON string, JSONObject re-parses it, and
                // AppUtils.encryptJsonObject returns the encrypted form. Gson then maps that form
                // back into the EncryptedJsonRequest shape that the Retrofit service method
                // accepts. The same three steps appear in every encrypted request below.
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both headers are computed now, when the call is built, so a token refreshed while
            // this call waits in the queue does not change the header it carries.
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).deleteCollectionBlockedContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            // enqueue returns at once. The collection id is handed to the callback as well, since
            // the reply itself is not parsed here.
            call.enqueue(new CollectionBlockedDeleteCallback(this, callback,collectionId));
        } catch (Exception e) {
            Logger.debug(TAG, "callCollectionBlockedContentDelete " + e.toString());
        }

    }

    /**
     * Reuses AddContentToCollectionRequest for removal, so the endpoint, not the bean, decides
     * which way the change goes. The bean's constructor takes the collection id first and the
     * content id last, the reverse of this method's parameters. The plaintext request is logged at
     * debug level before it is encrypted, and the callback receives both ids and the linked list.
     */
    public void removeContentFromCollection(String contentId, String collectionId, List<String> linkedCollectionList, AddContentCallback callback) {
        try {
            AddContentToCollectionRequest requestObj = new AddContentToCollectionRequest(collectionId, linkedCollectionList, createLocaleBean(), contentId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callRemoveContentToCollection Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callRemoveContentToCollection: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).removeContentFromCollection("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            // RemoveContentCallback receives both ids and linkedCollectionList. A failure before
            // this line is logged at debug level only, and the caller's AddContentCallback is not
            // called.
            call.enqueue(new RemoveContentCallback(this, callback,contentId,collectionId,linkedCollectionList));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Queues one run of ApiServiceWorkManager with action send_trending_content_id, held until the
     * device has a connected network. Each call enqueues a separate unnamed one-time request, and
     * fetchTrendingContent calls this once per page. Three page loads while offline therefore
     * leave three pending runs, which all start once the network returns.
     */
    public void enqueueTrendingContentWork() {
        Data inputData = new Data.Builder()
                .putString("action", "send_trending_content_id")
                .build();
        Constraints constraints = new Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ApiServiceWorkManager.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Requests one page of a collection's content. bucketAlgo and pageNumber go into the bean and
     * are also passed, with the collection id, to CollectionContentCallback. A failure before
     * enqueue is logged at debug level and the ContentListCallback hears nothing.
     */
    public void fetchCollectionContent(String collectionId, String bucketAlgo, int pageNumber, ContentListCallback callback) {
        try {
            CollectionContentRequest requestObj = new CollectionContentRequest(collectionId, prefs.getDeviceId(), bucketAlgo, pageNumber, createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "collectionContent Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "collectionContent: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCollectionContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new CollectionContentCallback(this, callback, collectionId, bucketAlgo, pageNumber));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }



    /**
     * Sends the follow change unencrypted, with status passed through unchanged. followPosition is
     * not part of the request; it only reaches UserFollowUnfollowCallback, together with status
     * and both user codes. followUser below uses the same endpoint with a ProgressCallback and no
     * position.
     */
    public void updateUserFollowStatus(String followingUserCode, String followerUserCode, int status, FollowingCallback callback, int followPosition) {
        try {
            UserFollowUnfollowRequest request = new UserFollowUnfollowRequest();
            request.setFollowUserCode(followerUserCode);
            request.setStatus(status);
            request.setUserCode(followingUserCode);
            request.setLocale(createLocaleBean());
            Call<UserFollowUnfollowResponse> call = ApiManager.getApiService(context).followUnfollowUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new UserFollowUnfollowCallback(this, callback, status, followPosition, followingUserCode, followerUserCode));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }


    /**
     * Fetches one comment or reply through a plain request. Type 1 fills commentId, and any other
     * value, e.g. 0 or 2, fills replyCommentId, so exactly one of the two ids is set. The device
     * id from prefs is sent as the user code. A failure before enqueue is dropped without a log
     * and the callback is not called.
     */
    public void fetchCommentDetail(CommentDetailCallback callback, int type, String commentId) {
        try {
            CommentDetailRequest commentDetailRequest = new CommentDetailRequest();
            commentDetailRequest.setUserCode(prefs.getDeviceId());
            commentDetailRequest.setLocale(createLocaleBean());
            if (type == 1) {
                commentDetailRequest.setCommentId(commentId);
            } else {
                commentDetailRequest.setReplyCommentId(commentId);
            }

            Call<CommentDetailResponse> call = ApiManager.getApiService(context).getCommentDetail("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), commentDetailRequest);
            call.enqueue(new CommentDetailCallback2(this, callback, type, commentId));
        } catch (Exception e) {
        }
    }


    /**
     * Asks the server to remove the profile photo of the user identified only by the device id in
     * prefs; nothing from the caller goes into the request. A failure before enqueue is dropped
     * without a log and RemoveProfilePhotoCallback2 never runs.
     */
    public void removeProfilePhoto(RemoveProfilePhotoCallback callback) {
        try {
            RemoveProfilePhotoRequest removePhotoRequest = new RemoveProfilePhotoRequest();
            removePhotoRequest.setUserCode(prefs.getDeviceId());
            removePhotoRequest.setLocale(createLocaleBean());
            Call<RemoveProfilePhotoResponse> call = ApiManager.getApiService(context).removeProfilePhoto("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), removePhotoRequest);
            call.enqueue(new RemoveProfilePhotoCallback2(this, callback));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted, paged search among the users who liked a comment, narrowed by keyword, with
     * isReply sent unchanged. The plaintext request is logged only after encryption, so a
     * JSONException from encryption skips the log line too. A failure before enqueue is logged as
     * an error and the callback hears nothing.
     */
    public void searchCommentLikedUsers(String commentId, int pageNum, LikedUsersCallback callback, String keyword, int isReply) {
        try {
            CommentLikedSearchUserRequest request = new CommentLikedSearchUserRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setCommentId(commentId);
            request.setPage(pageNum);
            request.setIsReply(isReply);
            request.setLocale(createLocaleBean());
            request.setKeyword(keyword);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callCommentLikeSearchUser Req: " + new Gson().toJson(request));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCommentLikeSearchUser: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchCommentLikedUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new LikedUserSearchCallback(this, callback, commentId, pageNum, keyword, isReply));

        } catch (Exception e) {
            Logger.error(TAG, "callCommentLikeSearchUser: ", e);
        }
    }


    /**
     * Plain request carrying only the report type and locale, with no user code, so the categories
     * returned depend on type and locale alone. A failure before enqueue is dropped without a log.
     */
    public void fetchReportCategories(String type, ReportCategoryCallback callback) {
        try {
            ReportCategoryRequest reportCategoryRequest = new ReportCategoryRequest();
            reportCategoryRequest.setType(type);
            reportCategoryRequest.setLocale(createLocaleBean());
            Call<ReportCategoryResponse> call = ApiManager.getApiService(context).getReportCategories("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), reportCategoryRequest);
            call.enqueue(new ReportCategoryCallback2(this, callback, type));
        } catch (Exception e) {
        }
    }
    /**
     * Same endpoint family as searchCommentLikedUsers but without a keyword. Here isReply comes
     * before the callback in the parameter list, whereas searchCommentLikedUsers takes it last, so
     * callers must not assume the same argument order. As there, the plaintext is logged only when
     * encryption did not throw.
     */
    public void fetchCommentLikedUsers(String commentId, int pageNum, int isReply, LikedUsersCallback callback) {
        try {
            CommentLikedUserRequest request = new CommentLikedUserRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setCommentId(commentId);
            request.setPage(pageNum);
            request.setIsReply(isReply);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callCommentReplyCommentLikeUser Req: " + new Gson().toJson(request));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCommentReplyCommentLikeUser: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCommentLikedUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new LikedUserCallback(this, callback, commentId, pageNum, isReply));
        } catch (Exception e) {
            Logger.error(TAG, "callCommentReplyCommentLikeUser: ", e);
        }
    }
    /**
     * Plain report: contentUserCode becomes the reported user, and the device id from prefs
     * becomes the reporting user. All four caller values also go to ReportContentCallback. A
     * failure before enqueue is dropped silently and the ReportCallback is not called.
     */
    public void reportContent(String contentUserCode, String contentId, String reportCategory, String reportText, ReportCallback callback) {
        try {
            ReportContentRequest reportContentRequest = new ReportContentRequest();
            reportContentRequest.setContentId(contentId);
            reportContentRequest.setReportCategory(reportCategory);
            reportContentRequest.setText(reportText);
            reportContentRequest.setReportUserCode(contentUserCode);
            reportContentRequest.setUserCode(prefs.getDeviceId());
            reportContentRequest.setLocale(createLocaleBean());
            Call<ReportContentResponse> call = ApiManager.getApiService(context).reportContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), reportContentRequest);
            call.enqueue(new ReportContentCallback(this, callback, contentUserCode, contentId, reportCategory, reportText));
        } catch (Exception e) {
        }
    }

    /**
     * Unlike most methods here, this has no try and no caller-supplied listener. A null prefs or a
     * failure while building the call reaches the caller directly. The reply is handled entirely
     * by CommonUserListCallback, which gets only this manager and the page number.
     */
    public void fetchCommonUserList(int page) {
        CommonUserListRequest request = new CommonUserListRequest();
        request.setPage(page);
        request.setUserCode(prefs.getDeviceId());
        request.setLocale(createLocaleBean());
        Call<CommonUserListResponse> call = ApiManager.getApiService(context).getCommonUserList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
        call.enqueue(new CommonUserListCallback(this, page));
    }

    /**
     * Same as reportContent without a content id. The local variable named reportContentRequest
     * holds a ReportUserRequest, and the reported user code, category and text are handed to
     * ReportUserCallback.
     */
    public void reportUser(String reportUserCode, String reportCategory, String reportText, ReportCallback callback) {
        try {
            ReportUserRequest reportContentRequest = new ReportUserRequest();
            reportContentRequest.setReportCategory(reportCategory);
            reportContentRequest.setText(reportText);
            reportContentRequest.setReportUserCode(reportUserCode);
            reportContentRequest.setUserCode(prefs.getDeviceId());
            reportContentRequest.setLocale(createLocaleBean());
            Call<ReportUserResponse> call = ApiManager.getApiService(context).reportUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), reportContentRequest);
            call.enqueue(new ReportUserCallback(this, callback, reportUserCode, reportCategory, reportText));
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a new JWT without the shared prefs or context, using the context passed in. The
     * locale is hard-coded rather than taken from createLocaleBean, so its country, language and
     * version code stay fixed whatever AppConstants hold. There is no outer try, so a failure
     * while encrypting the headers or building the call reaches the caller and neither onShow nor
     * onHide runs. For the caller, onHide means the refresh succeeded and onShow means it did not.
     */
    public void refreshAuthToken(Context context, String bundle, String deviceId, String region, ShowHideCallback callback) {
        AuthTokenRequest request = new AuthTokenRequest();
        AuthTokenRequest.LocaleBean localeBean = new AuthTokenRequest.LocaleBean();
        localeBean.setCountry("IN");
        localeBean.setPlatform("android");
        localeBean.setVersion("2.6");
        localeBean.setVersion_code(131);
        localeBean.setLanguage("en");
        localeBean.setSegment("");
        // Concatenating with an empty string turns a null Build field into the text null instead
        // of leaving the field null.
        localeBean.setDevice("" + Build.MANUFACTURER);
        localeBean.setModel("" + Build.DEVICE);
        request.setLocale(localeBean);
        // The app signature, device id, bundle name and the action word updateToken each go out as
        // a separately encrypted header. Each one is encrypted with region as the key and a fresh
        // CryptoUtils.getIv() call.
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).updateAuthToken("application/json",
                CryptoUtils.encrypt(region, CryptoUtils.getIv(), AppUtils.getSignatureChars(context)),
                CryptoUtils.encrypt(region, CryptoUtils.getIv(), deviceId),
                CryptoUtils.encrypt(region, CryptoUtils.getIv(), bundle),
                CryptoUtils.encrypt(region, CryptoUtils.getIv(), "updateToken"), request);
        call.enqueue(new Callback<WakauEncryptedResponse>() {
            @Override
            public void onResponse(Call<WakauEncryptedResponse> call, Response<WakauEncryptedResponse> response) {
                try {
                    // Retrofit gives a null body for non-2xx replies, so getData then throws and
                    // the catch below calls onShow. An HTTP error, an undecryptable body and a
                    // non-200 code therefore all end in onShow.
                    WakauEncryptedResponse encryptedResponse = response.body();
                    // The reply is decrypted with the same region value used to encrypt the
                    // headers, not with the API hash key that sendLocationToServer uses.
                    String data = CryptoUtils.decrypt(region, encryptedResponse.getData());
                    Gson gson = new Gson();
                    AuthTokenResponse authTokenResponse = gson.fromJson(data, AuthTokenResponse.class);

                    // Only code 200 counts as success. onHide still fires when the JWT in the
                    // reply is null, in which case the encryptor keeps its old token and a retry
                    // such as fetchLanguageList's goes out with it.
                    if (authTokenResponse.getCode() == 200) {
                        if (authTokenResponse.getData().getJwt() != null) {
                            JetEncryptor.getInstance().updateJwtToken(authTokenResponse.getData().getJwt());
                        }
                        callback.onHide();
                    } else {
                        callback.onShow();
                    }
                } catch (Exception e) {
                    callback.onShow();
                }
            }

            @Override
            public void onFailure(Call<WakauEncryptedResponse> call, Throwable t) {
                // Network failures end in onShow, the same as a rejected refresh, so the caller
                // cannot tell the two apart.
                callback.onShow();
            }
        });
    }

    /**
     * Encrypted page of one user's posted content; the viewer is the device id from prefs.
     * contentCategory is not sent and only reaches ContentByUserCodeCallback2.
     * fetchRecommendedUserContent builds the same request for the same endpoint but hands the
     * reply to a different callback type.
     */
    public void fetchContentByUserCode(String contentUserCode, int page, ContentByCodeCallback callback, String contentCategory) {
        try {
            ContentByUserCodeRequest request = new ContentByUserCodeRequest();
            request.setContentUserCode(contentUserCode);
            request.setUserCode(prefs.getDeviceId());
            request.setPage(page);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callContentByUserCode Req: " + new JSONObject(gson.toJson(request)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callContentByUserCode: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getContentByUserCode("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentByUserCodeCallback2(this, contentCategory, callback, contentUserCode, page));
        } catch (Exception e) {
        }
    }

    /**
     * Sends an OTP request for the given mobile number, adding the OTP hash key and country code
     * stored in prefs. There is no outer try, so a null prefs or a failure while building the call
     * reaches the caller. Only a JSONException from encryption is caught, after which the default
     * request is sent.
     */
    public void sendLoginOtp(String mobileNo, int loginType, OtpCallback callback) {
        SendOTPRequest request = new SendOTPRequest();
        request.setMobileNo(mobileNo);
        request.setLoginType(loginType);
        request.setKey(prefs.getOtpHash());
        request.setCountryCode(prefs.getCountryCode());
        request.setLocale(createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callSendOTP: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).sendOtp("application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new SendOtpCallback(this, callback, mobileNo, loginType));
    }

    /**
     * Encrypted social-account check built from the stored OTP hash, the device id and the
     * caller's login type, user code, name and askUserName flag. emailId is not in the request; it
     * only reaches SocialVerifyCallback. The callback parameter is app.callbacks.OtpCallback, a
     * different package from the OtpCallback imported at the top and used by sendLoginOtp.
     */
    public void verifySocialAccount(String emailId, int loginType, String userCode, String name, int askUserName, app.callbacks.OtpCallback callback) {
        try {
            VerifySocialAccountRequest requestObj = new VerifySocialAccountRequest(prefs.getOtpHash(), createLocaleBean(), loginType, userCode, prefs.getDeviceId(), name, askUserName);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "verifySocialAccount: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).verifySocialAccount("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SocialVerifyCallback(this, callback, emailId, userCode,name,loginType,askUserName));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted delete of one piece of content by id, with the device id from prefs as owner. A
     * JSONException from encryption is swallowed without a log, so the server then gets the
     * default request. Any later failure is also dropped silently.
     */
    public void deleteContent(String contentId, ContentDeleteCallback callback) {
        try {
            ContentDeleteRequest requestObj = new ContentDeleteRequest();
            requestObj.setContentId(contentId);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).deleteContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentDeleteCallback2(this, callback, contentId));
        } catch (Exception e) {
        }
    }

    /**
     * Plain request in which the page number is sent as text, e.g. 3 becomes "3", while
     * StickersCallback2 receives the int. There is no user code in the request.
     */
    public void fetchStickers(StickersCallback callback, int page) {
        try {
            GetStickersList stickersRequest = new GetStickersList();
            stickersRequest.setLocale(createLocaleBean());
            stickersRequest.setPage("" + page);
            Call<StickersResponse> call = ApiManager.getApiService(context).getStickers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), stickersRequest);
            call.enqueue(new StickersCallback2(this, callback, page));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Encrypted edit of a post's description, tagged users, category and language.
     * isDownloadEnabled becomes 1 or 0 in isAllowDownload, and channelPermission is sent
     * unchanged. ContentEditCallback2 receives every original argument, including the boolean
     * rather than its 1 or 0 form.
     */
    public void editContent(String contentId, String description, String tagUsers, String category, String language, ContentEditCallback callback, boolean isDownloadEnabled, int channelPermission) {
        try {
            ContentEditRequest requestObj = new ContentEditRequest();
            requestObj.setContentId(contentId);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setContentDescription(description);
            requestObj.setLocale(createLocaleBean());
            requestObj.setTagUsers(tagUsers);
            requestObj.setCategory(category);
            requestObj.setLanguage(language);
            requestObj.setIs_channel_permission_allowed(channelPermission);
            requestObj.setIsAllowDownload(isDownloadEnabled ? 1 : 0);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).editContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentEditCallback2(this, callback, contentId, description, tagUsers, category, language, isDownloadEnabled, channelPermission));
        } catch (Exception e) {
        }
    }

    /**
     * Sends analysisWav as the discover sound category id to the category sound list endpoint,
     * with currentScrollPosition as the page number.
     */
    public void fetchSuggestedSounds(int currentScrollPosition, app.callback.RecommendedMusicCallback2 callback, String analysisWav) {
        try {
            CategorySoundListRequest request = new CategorySoundListRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(currentScrollPosition);
            request.setDiscoverSoundCategoryId(analysisWav);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            // This debug line builds a JSONObject outside the inner try. A JSONException here
            // therefore skips to the outer catch, which drops the whole request without a log.
            Logger.debug(TAG, "Suggested Req: " + new JSONObject(gson.toJson(request)));
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "Suggested: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCategorySoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SoundListCallback3(this, callback, currentScrollPosition, analysisWav));
        } catch (Exception e) {
        }
    }
    /**
     * Mirror of fetchContentByUserCode for the content a user has liked. It calls a different
     * endpoint, and contentCategory again stays on the client side, reaching only
     * ContentLikeByUserCodeCallback2.
     */
    public void fetchContentLikedByUserCode(String contentLikedUserCode, int page, app.callback.ContentLikeCallback callback, String contentCategory) {
        try {
            ContentLikeByUserCodeRequest request = new ContentLikeByUserCodeRequest();
            request.setContentUserCode(contentLikedUserCode);
            request.setUserCode(prefs.getDeviceId());
            request.setPage(page);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callContentLikeByUserCode: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getContentLikedByUserCode("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentLikeByUserCodeCallback2(this, contentCategory, callback, contentLikedUserCode, page));
        } catch (Exception e) {
        }
    }
    /**
     * Encrypted page of template categories. The bean's constructor takes locale, device id and
     * page, in that order. Failures before enqueue are dropped without a log.
     */
    public void fetchTemplateCategories(int page, app.callback.TemplateCategoryCallback callback) {
        try {
            TemplateCategoryRequest requestObj = new TemplateCategoryRequest(createLocaleBean(), prefs.getDeviceId(), page);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "TemplateCategoryRequest Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "TemplateCategoryRequest: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getTemplateCategories("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new TemplateCategoryCallback(this, callback, page));
        } catch (Exception e) {

        }
    }
    /**
     * Encrypted, paged search among the users who liked a piece of content, narrowed by keyword.
     * As in the comment search, the plaintext request is logged only after encryption has
     * succeeded.
     */
    public void searchContentLikeUsers(String contentId, int pageNum, LikedUsersCallback callback, String keyword) {
        try {
            ContentLikeUserSearchRequest request = new ContentLikeUserSearchRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setContentId(contentId);
            request.setPage(pageNum);
            request.setLocale(createLocaleBean());
            request.setKeyword(keyword);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callContentLikeSearchUser Req: " + new Gson().toJson(request));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callContentLikeSearchUser: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchContentLikeUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentLikeSearchCallback(this, callback, contentId, pageNum, keyword));

        } catch (Exception e) {
            Logger.error(TAG, "callContentLikeSearchUser: ", e);
        }
    }

    /**
     * Encrypted lookup of one template by id for the device id in prefs. The plaintext is logged
     * after encryption, and a failure before enqueue leaves TemplateDetailsCallback2 uncalled.
     */
    public void fetchTemplateDetails(String templateId, TemplateDetailsCallback2 callback) {
        try {
            TemplateDetailsRequest requestObj = new TemplateDetailsRequest(templateId, createLocaleBean(), prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "templateDetailsRequest Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "templateDetailsRequest: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getTemplateDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new TemplateDetailsCallback(this, callback, templateId));
        } catch (Exception e) {

        }
    }

    /**
     * Plain like or unlike, with status passed through unchanged. The request carries two separate
     * identities: the device id from prefs as user code and the Android id from AppUtils as device
     * id. The liked content's owner goes in as likeUserCode.
     */
    public void setContentLikeStatus(String contentLikeUserCode, String contentId, int status, ContentLikeCallback2 callback) {
        try {
            ContentLikeUnlikeRequest request = new ContentLikeUnlikeRequest();
            request.setContentId(contentId);
            request.setLikeUserCode(contentLikeUserCode);
            request.setUserCode(prefs.getDeviceId());
            request.setStatus(status);
            request.setDeviceId(AppUtils.getAndroidId(context));
            request.setLocale(createLocaleBean());
            Call<ContentLikeUnlikeResponse> call = ApiManager.getApiService(context).likeUnlikeContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new ContentLikeCallback(this, callback, status, contentLikeUserCode, contentId));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Encrypted page of templates. templateId goes into the bean after page, locale and device id,
     * and the callback gets page and templateId.
     */
    public void fetchTemplateList(int page, String templateId, TemplateCallback callback) {
        try {
            TemplateListRequest requestObj = new TemplateListRequest(page, createLocaleBean(), prefs.getDeviceId(), templateId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "templateListRequest Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "templateListRequest: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getTemplateList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new TemplateListCallback(this, callback, page, templateId));
        } catch (Exception e) {

        }
    }
    /**
     * Encrypted, paged list of the users who liked a piece of content, the keyword-free
     * counterpart of searchContentLikeUsers. A failure before enqueue is logged as an error.
     */
    public void fetchContentLikeUsers(String contentId, int pageNum, LikedUsersCallback callback) {
        try {
            ContentLikeUserRequest request = new ContentLikeUserRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setContentId(contentId);
            request.setPage(pageNum);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callContentLikeUser Req: " + new Gson().toJson(request));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callContentLikeUser: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getContentLikeUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new LikedUserCallback2(this, callback, contentId, pageNum));

        } catch (Exception e) {
            Logger.error(TAG, "callContentLikeUser: ", e);
        }
    }

    /**
     * Plain request in which bannerType fills the bean's page field; no user code is sent. A
     * failure before enqueue is logged under the label callWhatsTrendingData, the same label
     * fetchWhatsTrending uses.
     */
    public void fetchTrendingBanners(String bannerType, TrendingBannerCallback callback) {
        try {
            TrendingBannerRequest request = new TrendingBannerRequest();
            request.setLocale(createLocaleBean());
            request.setPage(bannerType);
            Call<TrendingBannerResponse> call = ApiManager.getApiService(context).getTrendingBanners("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new TrendingBannerCallback2(this, callback, bannerType));
        } catch (Exception e) {
            Logger.error(TAG, "callWhatsTrendingData: ", e);
        }
    }

    /**
     * Plain request marking one piece of content as not wanted by the device id in prefs. Failures
     * before enqueue are dropped silently.
     */
    public void markContentNotInterested(String contentId, NotInterestedCallback callback) {
        try {
            ContentNotInterestedRequest requestObj = new ContentNotInterestedRequest();
            requestObj.setContentId(contentId);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            Call<ContentNotInterestedResponse> call = ApiManager.getApiService(context).markContentNotInterested("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new ContentNotInterestedCallback(this, callback, contentId));
        } catch (Exception e) {
        }
    }

    /**
     * Asks for one page of the trending feed. The request carries the bucket token and bucket info
     * saved through setTrendingToken and setBucketInfo, the IP address and region saved by
     * sendIpToServer, and a preferred language when one is known. It is the only request here
     * whose auth header comes from AppUtils.getAuthHeader instead of getBearerToken. A failure
     * before enqueue is logged at debug level, and ItemsCallback hears nothing from this method.
     */
    public void fetchTrendingContent(int pageNumber, ItemsCallback callback) {
        try {
            Logger.debug(TAG, "callTrendingContent Page: " + pageNumber);
            // Recorded before anything can fail, so getRequestedPage reports this page even when
            // no request goes out.
            requestedPage = pageNumber;
            // Queued before the request is built, so the background run happens even if a later
            // step throws and no trending request is sent.
            enqueueTrendingContentWork();
            TrendingContentRequest request = new TrendingContentRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(pageNumber);
            request.setDeviceId(AppUtils.getAndroidId(context));
            request.setBucketInfo(prefs.getTrackingInfo());
            // Read from prefs' last-token slot, the same slot setTrendingToken writes.
            request.setBucketToken(prefs.getLastTokenBackup());
            // The IP address is stored by sendIpToServer before its location lookup returns,
            // whereas the region below is stored only after a successful lookup. A request may
            // therefore carry an IP address with no region.
            request.setIpAddress(prefs.getIpAddress());
            request.setRegionName(prefs.getIpRegion());
            request.setLocale(createLocaleBean());
            try {
                // The user's last chosen language wins, then the saved language snapshot. If both
                // are null or lack an English name, no preferred language is set and the field is
                // left as the bean's default.
                if (prefs.getLastUserLanguage() != null && prefs.getLastUserLanguage().getEnglishName() != null) {
                    request.setPreferencesLanguage(prefs.getLastUserLanguage().getEnglishName());
                } else if (prefs.getLanguageSnapshot() != null && prefs.getLanguageSnapshot().getEnglishName() != null) {
                    request.setPreferencesLanguage(prefs.getLanguageSnapshot().getEnglishName());
                }
            } catch (Exception e) {
                // The cached trending reply's language is used only when reading prefs throws. When both
                // prefs values are simply null, this fallback is not reached.
                if (ContentCache.getInstance().getTrendingContent() != null && ContentCache.getInstance().getTrendingContent().getData() != null && ContentCache.getInstance().getTrendingContent().getData().getLanguageName() != null) {
                    request.setPreferencesLanguage(ContentCache.getInstance().getTrendingContent().getData().getLanguageName());
                }
                Logger.debug(TAG, "lang " + e);
            }
            Gson gson = new Gson();
            EncryptedJsonRequest requestobj = new EncryptedJsonRequest();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    requestobj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callTrendingContent: ", e);
            }
            // The page number is handed to TrendingContentCallback2 with the ItemsCallback, since
            // the reply does not come back through this method.
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getTrendingContent("application/json", AppUtils.getAuthHeader(JetEncryptor.getInstance()), requestobj);
            call.enqueue(new TrendingContentCallback2(this, pageNumber, callback));

        } catch (Exception e) {
            Logger.debug(TAG, "callTrendingContent Exception" + e);
        }
    }

    /**
     * Plain share report. shareUserCode is the content owner, the device id from prefs the sharer,
     * and the Android id is added as device id. All reach ContentShareCallback2 except the device
     * values.
     */
    public void shareContent(String shareUserCode, String contentId, ActionCallback2 callback) {
        try {
            ContentShareRequest request = new ContentShareRequest();
            request.setContentId(contentId);
            request.setUserCode(prefs.getDeviceId());
            request.setShareUserCode(shareUserCode);
            request.setDeviceId(AppUtils.getAndroidId(context));
            request.setLocale(createLocaleBean());
            Call<ContentShareResponse> call = ApiManager.getApiService(context).shareContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new ContentShareCallback2(this, callback, shareUserCode, contentId));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Despite the bean type, this calls getDiscoverSoundList. The other methods that send
     * CategorySoundListRequest use getCategorySoundList or getCategorySounds, so the endpoint, not
     * the bean, decides which list comes back.
     */
    public void fetchCategorySoundList(int currentScrollPosition, SoundListCallback2 callback) {
        try {
            CategorySoundListRequest request = new CategorySoundListRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(currentScrollPosition);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCategorySoundList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getDiscoverSoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SoundListCallback4(this, callback, currentScrollPosition));
        } catch (Exception e) {
        }
    }

    /**
     * Plain view report sent to updateContentViewStatus. contentSequenceNo is an Integer, set
     * unchanged and also passed to ContentViewStatusCallback2 with the content id.
     */
    public void recordContentView(String contentId, Integer contentSequenceNo, PairActionCallback callback) {
        try {
            ContentViewRequest request = new ContentViewRequest();
            request.setContentId(contentId);
            request.setContentSequenceNo(contentSequenceNo);
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            request.setDeviceId(AppUtils.getAndroidId(context));
            Call<ContentViewResponse> call = ApiManager.getApiService(context).updateContentViewStatus("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new ContentViewStatusCallback2(this, callback, contentId, contentSequenceNo));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Encrypted update of notification settings. The raw List goes into the bean as given and is
     * also passed to UpdateNotificationSettingsCallback. The plaintext is logged after encryption,
     * and failures before enqueue are logged as errors.
     */
    public void updateNotificationSettings(List notificationSetting, NotificationSettingsCallback callback) {
        try {
            UpdateNotificationRequest requestObj = new UpdateNotificationRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            requestObj.setNotificationSetting(notificationSetting);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callUpdateNotificationSettings Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUpdateNotificationSettings: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).updateNotificationSettings("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UpdateNotificationSettingsCallback(this, callback, notificationSetting));
        } catch (Exception e) {
            Logger.error(TAG, "callUpdateNotificationSettings: ", e);
        }
    }

    /**
     * Plain view report for collection playback sent to sendContentViewAction, not the endpoint
     * recordContentView uses. bucketInfo fills the type field and location fills collectionId, so
     * the value passed as location is what the server treats as the collection id.
     */
    public void recordCollectionContentView(String contentId, String bucketInfo, VoidCallback callback, String location, String bucketAlgo) {
        try {
            ContentViewRequest request = new ContentViewRequest();
            request.setContentId(contentId);
            request.setUserCode(prefs.getDeviceId());
            request.setType(bucketInfo);
            request.setCollectionId(location);
            request.setDeviceId(AppUtils.getAndroidId(context));
            request.setLocale(createLocaleBean());
            request.setBucketAlgo(bucketAlgo);
            Call<ContentViewResponse> call = ApiManager.getApiService(context).sendContentViewAction("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new ContentViewActionCallback2(this, callback, contentId, bucketInfo, location, bucketAlgo));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Encrypted lookup of one sound by audio id. Only the id and locale are sent, with no user
     * code. A failure before enqueue is logged at debug level.
     */
    public void fetchSoundDetail(SoundDetailCallback callback, String audioId) {
        try {
            UseSoundDetailRequest request = new UseSoundDetailRequest();
            request.setLocale(createLocaleBean());
            request.setAudioId(audioId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUseSoundDetail: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUseSoundDetail("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UseSoundDetailCallback2(this, callback, audioId));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }


    /**
     * Sets the locale on the caller's own request object before encrypting it, so the caller's
     * bean has changed when this returns. The same object goes on to RegisterFirebaseTokenCallback
     * with the StartStopCallback. sendFirebaseToken below does the same without a
     * StartStopCallback.
     */
    public void registerFirebaseToken(RegisterFirebaseTokenRequest request, StartStopCallback startStopCallback) {
        try {
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest requestobj = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    requestobj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callRegisterFirebaseToken: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).registerFirebaseToken("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestobj);
            call.enqueue(new RegisterFirebaseTokenCallback(this, startStopCallback, request));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * type is sent as isLatest. fetchPopularSoundVideos builds the same request for the same
     * getUseSoundVideos endpoint and differs only in its callback types. Which list comes back
     * therefore depends on the type value, not on which of the two methods is called.
     */
    public void fetchLatestSoundVideos(SoundPopularCallback useSoundCallback, int type, int page, String audioId) {
        try {
            UseSoundLatestPopularDataRequest request = new UseSoundLatestPopularDataRequest();
            request.setIsLatest(type);
            request.setPage(page);
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            request.setAudioId(audioId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUseSoundLatestVideo: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUseSoundVideos("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UseSoundCallback2(this, useSoundCallback, type, page, audioId));
        } catch (Exception e) {
        }
    }
    /**
     * Encrypted delete. The bean's constructor takes the content id before the collection id, the
     * reverse of this method's parameters. The plaintext request is logged at debug level, and
     * failures before enqueue are logged at debug level only.
     */
    public void deleteCollection(String collectionId, String contentId, CollectionDeleteCallback callback) {
        try {
            CollectionDeleteRequest requestObj = new CollectionDeleteRequest(contentId, collectionId, createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callDeleteCollection Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callDeleteCollection: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).deleteCollection("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new DeleteCollectionCallback(this, callback,collectionId,contentId));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Same request and endpoint as fetchLatestSoundVideos; the reply goes to UseSoundCallback3
     * with a SoundPopularCallback2 instead. Failures before enqueue are dropped without a log.
     */
    public void fetchPopularSoundVideos(SoundPopularCallback2 useSoundCallback, int type, int page, String audioId) {
        try {
            UseSoundLatestPopularDataRequest request = new UseSoundLatestPopularDataRequest();
            request.setIsLatest(type);
            request.setPage(page);
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            request.setAudioId(audioId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUseSoundPopularVideo: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUseSoundVideos("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UseSoundCallback3(this, useSoundCallback, type, page, audioId));
        } catch (Exception e) {
        }
    }

    /**
     * Plain request carrying only the locale. A failure before enqueue is printed as a stack
     * trace, and the ListCallback is not called.
     */
    public void fetchDiscoverConfig(ListCallback callback) {
        try {
            DiscoverConfigRequest request = new DiscoverConfigRequest(createLocaleBean());
            Call<DiscoverConfigResponse> call = ApiManager.getApiService(context).getDiscoverConfig("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new DiscoverConfigCallback2(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the login type, user id and email from the registration request into a smaller
     * existence check, adds the Android id, and passes the full registration request on to
     * CheckUserAlreadyExistCallback.
     */
    public void checkUserAlreadyExist(RegisterUserRequest registerUserRequest, UserRegistrationCallback callback) {
        try {
            CheckUserAlreadyExistRequest checkUserAlreadyExistRequest = new CheckUserAlreadyExistRequest();
            checkUserAlreadyExistRequest.setLoginType(registerUserRequest.getLoginType());
            checkUserAlreadyExistRequest.setUserId(registerUserRequest.getUserId());
            checkUserAlreadyExistRequest.setEmailId(registerUserRequest.getEmailId());
            checkUserAlreadyExistRequest.setLocale(createLocaleBean());
            checkUserAlreadyExistRequest.setDeviceId(AppUtils.getAndroidId(context));
            EncryptedJsonRequest requestObj = new EncryptedJsonRequest();
            Gson gson = new Gson();
            // Login type 1 stores the secret key google and 2 stores facebook, before the call is
            // enqueued. Any other type leaves the previous value in prefs, e.g. type 3 after an
            // earlier type 1 keeps google.
            if (registerUserRequest.getLoginType()==1){
                prefs.setSecretKey("google");
            }else if (registerUserRequest.getLoginType()==2){
                prefs.setSecretKey("facebook");
            }
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(checkUserAlreadyExistRequest)), JetEncryptor.getInstance());
                if (json != null) {
                    requestObj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUserAlreadyExistApi: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).checkUserAlreadyExist("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new CheckUserAlreadyExistCallback(this, callback, registerUserRequest));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Plain page of discover sound categories for the device id in prefs. Failures before enqueue
     * are dropped silently.
     */
    public void fetchDiscoverSoundCategories(int currentScrollPosition, SoundCategoryCallback callback) {
        try {
            DiscoverSoundCategoryRequest request = new DiscoverSoundCategoryRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(currentScrollPosition);
            request.setLocale(createLocaleBean());
            Call<DiscoverSoundCategoryResponse> call = ApiManager.getApiService(context).getDiscoverSoundCategories("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new SoundCategoryCallback2(this, callback, currentScrollPosition));
        } catch (Exception e) {
        }
    }
    /**
     * Plain block or unblock of userCode by the device id in prefs, with status sent unchanged.
     * UserBlockCallback gets the blocked user's code and the status.
     */
    public void blockUnblockUser(String userCode, int status, BlockUnblockCallback callback) {
        try {
            UserBlockUnBlockRequest request = new UserBlockUnBlockRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setBlockUserCode(userCode);
            request.setStatus(status);
            request.setLocale(createLocaleBean());
            Call<UserBlockUnBlockResponse> call = ApiManager.getApiService(context).blockUnblockUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new UserBlockCallback(this, callback, userCode, status));
        } catch (Exception e) {
        }
    }
    /**
     * Encrypted bulk edit built from a raw List, the locale and the device id. A JSONException
     * from encryption is swallowed without a log, and so is any failure before enqueue.
     * EditContentCallback then never hears back.
     */
    public void editContentDetails(List editData,EditContentCallback editContentCallback){
        try {
            EditContentDetailsRequest requestObj = new EditContentDetailsRequest(editData, createLocaleBean(), prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).editContentDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentEditCallback3(this, editContentCallback, editData));
        }catch (Exception e){}
    }

    /**
     * Encrypted page of the user's own collections, sent with contentId, the locale, the page and
     * the device id. The plaintext is logged at debug level. An encryption error is logged under
     * the label collectionContent, the same label fetchCollectionContent uses.
     */
    public void fetchUserCollections(int page,String contentId,UserCollectionCallback callback) {
        try {
            UserCollectionListRequest requestObj = new UserCollectionListRequest(contentId,createLocaleBean(), page, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "usercollectionlist Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "collectionContent: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUserCollectionList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UserCollectionCallback2(this, callback, page, contentId));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Sends an email OTP. The argument named userCode fills the request's name field, while the
     * request's own user code is the device id from prefs. requestForVerification becomes
     * continueVerify. There is no outer try, so failures outside encryption reach the caller.
     */
    public void sendEmailOtp(int requestForVerification, String emailId, String userCode, int loginType, OtpCallback callback) {
        SendEmailOtpRequest request = new SendEmailOtpRequest();
        request.setKey(prefs.getOtpHash());
        request.setEmailId(emailId);
        request.setLoginType(loginType);
        request.setName(userCode);
        request.setUserCode(prefs.getDeviceId());
        request.setContinueVerify(requestForVerification);
        request.setLocale(createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callSendOTP: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).sendEmailOtp("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new SendEmailOtpCallback(this, callback, requestForVerification, emailId, userCode, loginType));
    }

    /**
     * Encrypted page of the user's content for a given collection. Only locale, page and
     * collection id are sent, with no user code, and CollectionContentCallback3 receives page and
     * collection id.
     */
    public void fetchUserContentForCollection(int page,String collectionId,app.callback.CollectionContentCallback callback) {
        try {
            UserContentForCollectionRequest requestObj = new UserContentForCollectionRequest(createLocaleBean(), page, collectionId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callUserContentListForCollection Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "collectionContent: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUserContentForCollection("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new CollectionContentCallback3(this, callback, page, collectionId));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Verifies an email OTP. The argument named userCode is sent as emailId, next to the device id
     * from prefs as user code. There is no outer try, so failures outside encryption reach the
     * caller rather than being logged.
     */
    public void verifyEmailOtp(String userCode, String otp, int requestForVerification, MobileOtpCallback callback) {
        VerifyEmailOtpRequest request = new VerifyEmailOtpRequest();
        request.setEmailId(userCode);
        request.setOtp(otp);
        request.setUserCode(prefs.getDeviceId());
        request.setRequestForVerification(requestForVerification);
        request.setLocale(createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            Logger.debug(TAG, "OTP VERIFY REQUEST");
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callValidate: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).verifyEmailOtp("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new ValidateOtpCallback(this, callback, userCode, otp, requestForVerification));
    }

    /**
     * Encrypted feedback carrying the email and text given by the caller and the device id from
     * prefs. Failures before enqueue are dropped silently, and UserFeedbackCallback gets the email
     * and feedback.
     */
    public void sendUserFeedback(String email, String feedback, FeedbackCallback callback) {
        try {
            UserFeedbackRequest requestObj = new UserFeedbackRequest();
            requestObj.setEmail(email);
            requestObj.setFeedback(feedback);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUserFeedback: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).sendUserFeedback("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UserFeedbackCallback(this, callback, email, feedback));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted page of the user's favourite content for the device id in prefs. A failure before
     * enqueue is dropped without a log and FavouriteListCallback hears nothing.
     */
    public void fetchFavouriteContent(int pageNumber, FavouriteListCallback callback) {
        try {
            FavouriteContentListRequest requestObj = new FavouriteContentListRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(pageNumber);
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callFavouriteList: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getFavouriteContentList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FavouriteCallback(this, callback, pageNumber));
        } catch (Exception e) {

        }
    }

    /**
     * Same plain follow endpoint as updateUserFollowStatus. Here the reply goes to a
     * ProgressCallback, and no list position is carried. status is sent unchanged and
     * UserFollowCallback receives both user codes.
     */
    public void followUser(String followUserCode, String currentUserCode, int status, ProgressCallback followCallback) {
        try {
            UserFollowUnfollowRequest request = new UserFollowUnfollowRequest();
            request.setFollowUserCode(currentUserCode);
            request.setStatus(status);
            request.setUserCode(followUserCode);
            request.setLocale(createLocaleBean());
            Call<UserFollowUnfollowResponse> call = ApiManager.getApiService(context).followUnfollowUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new UserFollowCallback(this, followCallback, status, followUserCode, currentUserCode));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Encrypted page of favourite sounds, with currentScrollPosition used as the page number.
     * Failures before enqueue are dropped silently.
     */
    public void fetchFavouriteSounds(int currentScrollPosition, SoundListCallback callback) {
        try {
            FavouriteSoundListRequest request = new FavouriteSoundListRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(currentScrollPosition);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callFavouriteSoundList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getFavouriteSoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FavouriteSoundCallback2(this, callback, currentScrollPosition));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted profile lookup. The given userCode is the profile being viewed and goes in as
     * profileUserCode, while the device id from prefs identifies the viewer.
     */
    public void fetchUserProfile(String userCode, UserProfileCallback callback) {
        try {
            UserProfileDetailsRequest request = new UserProfileDetailsRequest();
            request.setProfileUserCode(userCode);
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callUserProfileDetail: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getUserProfileDetail("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new UserProfileCallback2(this, callback, userCode));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted page of favourite templates. The plaintext is logged after encryption, and a
     * failure before enqueue leaves the TemplateListCallback uncalled.
     */
    public void fetchFavouriteTemplates(int page, app.callback.TemplateListCallback callback) {
        try {
            FavouriteTemplateListRequest requestObj = new FavouriteTemplateListRequest(page, createLocaleBean(), prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "favouriteTemplateListRequest Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "favouriteTemplateListRequest: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getFavouriteTemplateList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FavouriteTemplateListCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }

    /**
     * Plain, paged user search by keyword for the device id in prefs. Failures before enqueue are
     * dropped silently.
     */
    public void searchUsers(UserSearchCallback callback, String keyword, int page) {
        try {
            UserSearchRequest requestObj = new UserSearchRequest();
            requestObj.setPage(page);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setSearch_keyword(keyword);
            requestObj.setLocale(createLocaleBean());
            Call<UserSearchResponse> call = ApiManager.getApiService(context).searchUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new UserSearchCallback2(this, callback, keyword, page));
        } catch (Exception e) {
        }
    }

    /**
     * Plain search within a user's followers by name. FollowingFollowersSearchRequest is shared
     * with fetchFollowingSearch, which fills followingUserCode instead of followerUserCode and
     * calls searchFollowing instead of searchFollowers.
     */
    public void fetchFollowersSearch(String followerUserCode, int currentScrollPosition, FollowingCallback2 callback, String name) {
        try {

            FollowingFollowersSearchRequest requestObj = new FollowingFollowersSearchRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(currentScrollPosition);
            requestObj.setName(name);
            requestObj.setFollowerUserCode(followerUserCode);
            requestObj.setLocale(createLocaleBean());
            Call<FollowingResponse> call = ApiManager.getApiService(context).searchFollowers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new FollowingSearchCallback(this, callback, currentScrollPosition, followerUserCode,name));
        } catch (Exception e) {
        }
    }

    /**
     * Validates a mobile OTP. The argument named userCode is sent as mobileNo, and the country
     * code comes from prefs. getUpdateOnWhatsapp becomes 1 or 0, so a null Boolean throws
     * NullPointerException on unboxing; with no outer try, that reaches the caller.
     * validateOtpForVerification takes the country code as an argument instead.
     */
    public void validateOtp(String userCode, String otp, Boolean getUpdateOnWhatsapp, OtpValidationCallback callback) {
        ValidateOTPRequest request = new ValidateOTPRequest();
        request.setMobileNo(userCode);
        request.setOtp(otp);
        request.setCountryCode(prefs.getCountryCode());
        request.setGetUpdateOnWhatsapp(getUpdateOnWhatsapp?1:0);
        request.setLocale(createLocaleBean());
        request.setDeviceId(AppUtils.getAndroidId(context));

        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            Logger.debug(TAG, "OTP VERIFY REQUEST");
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callValidate: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).validateOtp("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new ValidateMobileOtpCallback(this, callback, userCode, otp,getUpdateOnWhatsapp));
    }

    /**
     * Plain, paged list of a user's followers, using currentScrollPosition as the page number.
     * Failures before enqueue are dropped silently.
     */
    public void fetchFollowers(String followerUserCode, int currentScrollPosition, FollowerCallback callback) {
        try {
            FollowerRequest requestObj = new FollowerRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(currentScrollPosition);
            requestObj.setFollowerUserCode(followerUserCode);
            requestObj.setLocale(createLocaleBean());
            Call<FollowerResponse> call = ApiManager.getApiService(context).getFollowers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new FollowerCallback2(this, callback, currentScrollPosition, followerUserCode));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted video search, with the page sent as text, e.g. 2 becomes "2", while
     * VideoSearchCallback2 gets the int.
     */
    public void searchVideos(VideoSearchCallback callback, String query, int page) {
        try {
            VideoSearchRequest requestObj = new VideoSearchRequest();
            requestObj.setKeyword(query);
            requestObj.setPage("" + page);
            requestObj.setLocale(createLocaleBean());
            requestObj.setUserCode(prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callVideoSearchApi: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchVideos("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new VideoSearchCallback2(this, callback, query, page));

        } catch (Exception e) {
            // Unlike most methods here, a failure before enqueue reports back through
            // onSearchError with the generic error string. That happens only while the shared
            // context is non-null; with a null context the error is dropped.
            if (context != null) {
                callback.onSearchError(AppUtils.getStringSafe(context, R.string.some_thing_went_wrong));
            }

        }
    }


    /**
     * A failure before enqueue calls onFollowingContentError, so the caller always hears back. Most other
     * methods stay silent.
     */
    public void fetchFollowingContent(int pageNumber, FollowingContentCallback followingContentCallback) {
        try {
            FollowingContentRequest request = new FollowingContentRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(pageNumber);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callFollowingContent: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getFollowingContent("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FollowingContentCallback2(this, pageNumber, followingContentCallback));

        } catch (Exception e) {
            followingContentCallback.onFollowingContentError();
        }
    }





    /**
     * The inner catch takes any Exception, not only JSONException, so every failure during
     * encryption still sends the default request. Failures after that are printed as stack traces
     * only.
     */
    public void fetchTrendingChannels(int page, TrendingChannelCallback callback) {
        try {
            TrendingChannelRequest requestObj = new TrendingChannelRequest(prefs.getDeviceId(), page, createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getTrendingChannels("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new TrendingChannelCallback2(this, callback, page));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plain search within the users someone follows, by name. It is the counterpart of
     * fetchFollowersSearch and uses the same request type with followingUserCode set.
     */
    public void fetchFollowingSearch(String followingUserCode, int currentScrollPosition, FollowingCallback2 callback, String name) {
        try {
            FollowingFollowersSearchRequest followingRequest = new FollowingFollowersSearchRequest();
            followingRequest.setUserCode(prefs.getDeviceId());
            followingRequest.setPage(currentScrollPosition);
            followingRequest.setName(name);
            followingRequest.setFollowingUserCode(followingUserCode);
            followingRequest.setLocale(createLocaleBean());
            Call<FollowingResponse> call = ApiManager.getApiService(context).searchFollowing("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), followingRequest);
            call.enqueue(new FollowingSearchCallback2(this, callback, currentScrollPosition, followingUserCode,name));
        } catch (Exception e) {
        }
    }

    /**
     * Plain request carrying only the locale. A failure before enqueue is logged as an error and
     * WhatsTrendingCallback hears nothing.
     */
    public void fetchWhatsTrending(WhatsTrendingCallback callback) {
        try {
            WhatsTrendingRequest request = new WhatsTrendingRequest();
            request.setLocale(createLocaleBean());
            Call<WhatsTrendingResponse> call = ApiManager.getApiService(context).getWhatsTrending("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new WhatsTrendingCallback2(this, callback));
        } catch (Exception e) {
            Logger.error(TAG, "callWhatsTrendingData: ", e);
        }
    }

    /**
     * Plain, paged list of the users someone follows, using currentScrollPosition as the page
     * number. Failures before enqueue are dropped silently.
     */
    public void fetchFollowing(String followinguserCode, int currentScrollPosition, FollowingCallback2 callback) {
        try {
            FollowingRequest requestObj = new FollowingRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(currentScrollPosition);
            requestObj.setFollowingUserCode(followinguserCode);
            requestObj.setLocale(createLocaleBean());
            Call<FollowingResponse> call = ApiManager.getApiService(context).getFollowing("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new FollowingCallback3(this, callback, currentScrollPosition, followinguserCode));
        } catch (Exception e) {
        }
    }

    /**
     * Plain, paged request for channel permissions, built from the device id, the page and the
     * locale. A failure before enqueue is printed as a stack trace.
     */
    public void fetchChannelPermission(int page, ChannelPermissionCallback callback) {
        try {
            ChannelPermissionRequest requestObj = new ChannelPermissionRequest(prefs.getDeviceId(), page, createLocaleBean());
            Call<ChannelPermissionResponse> call = ApiManager.getApiService(context).getChannelPermission("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new ChannelPermissionCallback2(this, callback, page));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypted detail lookup of one piece of content. A JSONException from encryption is
     * swallowed without a log, so the default request is sent. Any later failure is also dropped
     * silently.
     */
    public void fetchContentDetail(String contentId, ContentDetailCallback callback) {
        try {
            ContentDetailRequest requestObj = new ContentDetailRequest();
            requestObj.setContentId(contentId);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getContentDetail("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentDetailCallback2(this, callback, contentId));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted account deletion for the device id in prefs; nothing else identifies the account.
     * Any failure during encryption sends the default request, and a failure after that is printed
     * only, so DeleteAccountCallback then never runs.
     */
    public void deleteUserAccount(DeleteAccountCallback callback) {
        try {
            DeleteUserAccountRequest requestObj = new DeleteUserAccountRequest(prefs.getDeviceId(), createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).deleteUserAccount("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new DeleteUserAccountCallback(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds or edits a collection with a multipart request instead of the encrypted JSON body the
     * other methods send. The user fields are encrypted into three form parts, while the locale
     * goes as a separate unencrypted JSON part. CollectionAddEditCallback2 gets every original
     * argument, including the file.
     */
    public void uploadCollection(File imageFile, String collectionName, String isPrivate, String contentId, String collectionThumbnail, CollectionAddEditCallback callback) {
        try {
            MultipartBody.Part body = null;
            if (imageFile != null) {
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                body = MultipartBody.Part.createFormData("thumbnail", imageFile.getName(), reqFile);
            }

            JSONObject baseJson = new JSONObject();
            baseJson.put("version", "2.6");
            baseJson.put("platform", AppConstants.platform);
            baseJson.put("country", AppConstants.countryCode);
            baseJson.put("language", AppConstants.languageCode);


            JSONObject dataJson = new JSONObject();
            dataJson.put("userCode", prefs.getDeviceId());
            // The argument named contentId is what goes out as collectionId.
            dataJson.put("collectionId", contentId);
            dataJson.put("collectionName", collectionName);
            dataJson.put("isPrivate", isPrivate);
            // The thumbnail URL is added only when there is no file. org.json drops a key whose
            // value is null, so with no file and a null URL neither form of thumbnail is sent.
            if(imageFile ==null){
                dataJson.put("thumbnail_url",collectionThumbnail);
            }
            // encryptJsonForContext returns a JSON string. If that string is not valid JSON, or
            // param1, param2 or param3 is missing, a JSONException is thrown and logged by the
            // outer catch. In that case nothing is sent and the callback is not called.
            String encryptedJson = AppUtils.encryptJsonForContext(context, dataJson, JetEncryptor.getInstance());
            JSONObject encryptedObj = new JSONObject(encryptedJson);
            RequestBody req1Body = RequestBody.create(MediaType.parse("multipart/form-data"), encryptedObj.getString("param1"));
            RequestBody req2Body = RequestBody.create(MediaType.parse("multipart/form-data"), encryptedObj.getString("param2"));
            RequestBody req3Body = RequestBody.create(MediaType.parse("multipart/form-data"), encryptedObj.getString("param3"));
            // The locale part uses the same AppConstants fields and fixed version as
            // createLocaleBean, but it is built by hand here.
            RequestBody baseData = RequestBody.create(MediaType.parse("application/json"), baseJson.toString());

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).addEditCollection(AppUtils.getBearerToken(context, JetEncryptor.getInstance()), body, req1Body, req2Body, req3Body, baseData);
            call.enqueue(new CollectionAddEditCallback2(this, callback, imageFile, collectionName, isPrivate, contentId,collectionThumbnail));
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }

    }

    /**
     * Encrypted fetch of the notification settings for the device id in prefs. The plaintext is
     * logged after encryption, and failures before enqueue are logged as errors.
     */
    public void fetchNotificationSettings(SettingsCallback callback) {
        try {
            NotificationSettingsRequest requestObj = new NotificationSettingsRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "callGetNotificationSettings Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callGetNotificationSettings: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getNotificationSettings("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new NotificationSettingsCallback2(this, callback));

        } catch (Exception e) {
            Logger.error(TAG, "callGetNotificationSettings: ", e);

        }
    }


    /**
     * Encrypted page of channels, built from locale, page and device id in that order. Any
     * encryption failure still sends the default request.
     */
    public void fetchChannelList(int page, ChannelListCallback2 callback) {
        try {
            ChannelListRequest requestObj = new ChannelListRequest(createLocaleBean(), page, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getChannelList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ChannelListCallback(this, callback, page));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the whole list in one encrypted request with a single status for all of it, rather
     * than one request per item. AddRemoveCollectionFavouriteCallback receives the same list and
     * status. A JSONException is swallowed without a log.
     */
    public void updateCollectionFavourite(List<String> data, int status, CollectionFavouriteCallback callback) {
        try {
            AddRemoveCollectionFavouriteRequest requestObj = new AddRemoveCollectionFavouriteRequest(data, createLocaleBean(), status, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).addRemoveCollectionFavourite("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new AddRemoveCollectionFavouriteCallback(this, callback, data, status));
        } catch (Exception e) {
        }
    }

    /**
     * Plain hashtag search in which pageNumber is already a String and is sent as given. The
     * callback gets the tag and that string. Failures before enqueue are dropped silently.
     */
    public void fetchHashTagSearch(HashTagSearchCallback callback, String tagSearch, String pageNumber) {
        try {
            HashTagSearchResultRequest requestObj = new HashTagSearchResultRequest();
            requestObj.setHashtag(tagSearch);
            requestObj.setPage(pageNumber);
            requestObj.setLocale(createLocaleBean());
            Call<HashTagSearchResultResponse> call = ApiManager.getApiService(context).getHashTagSearchResult("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new HashTagSearchCallback2(this, callback, tagSearch, pageNumber));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted, paged channel search by keyword. Any encryption failure still sends the default
     * request, and later failures are printed only.
     */
    public void searchChannels(String keyword, int page, TrendingChannelsCallback callback) {
        try {
            SearchChannelRequest requestObj = new SearchChannelRequest(keyword, createLocaleBean(), page, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchChannel("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SearchChannelDetailsCallback(this, callback, keyword, page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same request type and constructor order as removeContentFromCollection but a
     * different endpoint. selectedCollection fills the list slot that removeContentFromCollection
     * fills with linkedCollectionList, and the plaintext is logged before encryption.
     */
    public void addContentToCollection(String contentId, String collectionId, List<String> selectedCollection, AddToCollectionCallback addContentToCollection) {
        try {
            AddContentToCollectionRequest requestObj = new AddContentToCollectionRequest(collectionId, selectedCollection, createLocaleBean(), contentId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callAddContentToCollection Req: " + new JSONObject(gson.toJson(requestObj)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callAddContentToCollection: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).addContentToCollection("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new AddToCollectionCallback2(this, addContentToCollection, contentId,collectionId, selectedCollection));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Fetches the language list and saves it straight into the local database through DBManager,
     * with no caller callback. On a 403 it calls refreshAuthToken and, when that reports success
     * through onHide, calls itself again. Each 403 followed by a successful refresh therefore
     * repeats the whole fetch, e.g. two 403 replies in a row mean two refreshes and three fetches.
     * onShow, network failures and other codes end the chain quietly.
     */
    public void fetchLanguageList() {
        try {
            LanguageListRequest languageListRequest = new LanguageListRequest();
            languageListRequest.setLocale(createLocaleBean());
            Call<LanguageListResponse> call = ApiManager.getApiService(context).getLanguageList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), languageListRequest);
            call.enqueue(new Callback<LanguageListResponse>() {
                @Override
                public void onResponse(Call<LanguageListResponse> call, Response<LanguageListResponse> response) {
                    try {
                        LanguageListResponse languageListResponse = response.body();
                        // A 200 reply with null data is ignored, which leaves whatever language
                        // list the database already holds.
                        if (languageListResponse != null && languageListResponse.getCode() == 200) {
                            if (languageListResponse.getData() != null)
                                DBManager.getInstance(context).saveLanguageList(languageListResponse);
                        } else if (languageListResponse != null && languageListResponse.getCode() == 403) {
                            // token expired: refresh it and retry once it succeeds
                            refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    fetchLanguageList();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<LanguageListResponse> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            Logger.error(TAG, "callLanguageList: ", e);
        }
    }

    /**
     * Encrypted request for the reasons a collection was blocked. The constructor's third argument
     * is a fixed 1, and the callback gets the collection id. Failures before enqueue are dropped
     * silently.
     */
    public void fetchCollectionBlockReasons(String collectionId, CollectionBlockCallback searchCollectionCallback) {
        try {
            CollectionBlockReasonRequest requestObj = new CollectionBlockReasonRequest(collectionId, createLocaleBean(), 1);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCollectionBlockReason("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new CollectionBlockReasonCallback(this, searchCollectionCallback,collectionId));
        } catch (Exception e) {
        }
    }

    /**
     * Plain add or remove of one sound in favourites, with status sent unchanged and the device id
     * from prefs as owner. Failures before enqueue are dropped silently.
     */
    public void updateSoundFavourite(String id, int status, FavouriteSoundCallback callback) {
        try {
            AddRemoveSoundToFavouriteRequest requestObj = new AddRemoveSoundToFavouriteRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setStatus(status);
            requestObj.setSoundId(id);
            requestObj.setLocale(createLocaleBean());
            Call<AddRemoveSoundToFavouriteResponse> call = ApiManager.getApiService(context).addRemoveSoundFavourite("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new FavouriteSoundCallback3(this, callback, id, status));
        } catch (Exception e) {
        }
    }

    /**
     * Same request and endpoint as fetchLanguageList, but the reply goes to LanguageCallback2 and
     * the caller's callback. Nothing in this method writes to the database or retries after a 403.
     */
    public void fetchLanguages(LanguageCallback callback) {
        try {
            LanguageListRequest languageListRequest = new LanguageListRequest();
            languageListRequest.setLocale(createLocaleBean());
            Call<LanguageListResponse> call = ApiManager.getApiService(context).getLanguageList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), languageListRequest);
            call.enqueue(new LanguageCallback2(this, callback));
        } catch (Exception e) {
            Logger.error(TAG, "callLanguageList: ", e);
        }
    }

    /**
     * Encrypted detail lookup of one collection for the device id in prefs. Both a JSONException
     * and any later failure are swallowed without a log.
     */
    public void fetchCollectionDetails(String colletionId, CollectionDetailsCallback callback) {
        try {
            CollectionDetailsRequest requestObj = new CollectionDetailsRequest(colletionId, createLocaleBean(), prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {

            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCollectionDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new CollectionDetailsCallback2(this, callback, colletionId));

        } catch (Exception e) {

        }
    }

    /**
     * status comes first among this method's parameters but last in the request constructor.
     * AddRemoveFavouriteCallback gets the status and favouriteId along with the IndexCallback.
     */
    public void updateTemplateFavourite(int status, String favouriteId, IndexCallback cb) {
        try {
            AddRemoveTemplateFromFavouriteRequest requestObj = new AddRemoveTemplateFromFavouriteRequest(favouriteId, createLocaleBean(), prefs.getDeviceId(), status);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                Logger.debug(TAG, "addRemoveTemplateFromFavouriteRequest Req: " + new Gson().toJson(requestObj));
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "addRemoveTemplateFromFavouriteRequest: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).addRemoveTemplateFavourite("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new AddRemoveFavouriteCallback(this, cb, status,favouriteId));
        } catch (Exception e) {

        }
    }

    /**
     * The userCode argument is not sent: the request uses the device id from prefs, and userCode
     * only reaches LatestHashTagCallback. fetchPopularHashTagVideos builds the same shape of
     * request for another endpoint without that extra argument.
     */
    public void fetchLatestHashTagVideos(HashTagCallback hashTagCallback, String hashtag, int currentScrollPosition, String userCode) {
        try {
            LatestVideoHashTagRequest requestObj = new LatestVideoHashTagRequest();
            requestObj.setTag(hashtag);
            requestObj.setPage(currentScrollPosition);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callLatestVideoHashTag: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getLatestVideoHashTag("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new LatestHashTagCallback(this, userCode, hashTagCallback, hashtag, currentScrollPosition));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted, paged collection search by query, sent along with contentId and the device id.
     * Encryption errors are logged, and failures before enqueue are dropped silently.
     */
    public void searchCollections(String contentId, String query, int page, SearchCollectionCallback callback) {
        try {

            SearchCollectionRequest requestObj = new SearchCollectionRequest(contentId, query, createLocaleBean(), page, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchCollection("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SearchCollectionCallback2(this, callback, contentId, query, page));
        } catch (Exception e) {
        }

    }

    /**
     * Plain add or remove of a list of content in favourites, with one status for the whole list.
     * FavouriteContentCallback2 receives the same list and status.
     */
    public void updateContentFavourite(List<String> data, int status, FavouriteContentCallback callback) {
        try {
            AddRemoveContentFromFavouriteRequest request = new AddRemoveContentFromFavouriteRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setContentId(data);
            request.setStatus(status);
            request.setLocale(createLocaleBean());
            Call<AddRemoveContentFromFavouriteResponse> call = ApiManager.getApiService(context).addRemoveContentFavourite("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new FavouriteContentCallback2(this, callback, data, status));
        } catch (Exception e) {
        }
    }

    /**
     * Sends type as its decimal text, e.g. 1 becomes "1". There is no try and no caller listener:
     * LikeContentPrivacyCallback gets only the type, and an exception before enqueue reaches the
     * caller.
     */
    public void updateContentPrivacy(int type) {
        LikeContentPrivacyRequest request = new LikeContentPrivacyRequest();
        request.setStatus(String.valueOf(type));
        request.setUserCode(prefs.getDeviceId());
        request.setLocale(createLocaleBean());
        Call<LikeContentPrivacyResponse> call = ApiManager.getApiService(context).updateLikeContentPrivacy("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
        call.enqueue(new LikeContentPrivacyCallback(this,type));
    }

    /**
     * Encrypted page of favourite collections, with the page sent as text, e.g. 2 becomes "2". The
     * device id from prefs fills two of the constructor's arguments. A JSONException is swallowed
     * without a log.
     */
    public void fetchFavouriteCollections(int page, FavouriteCollectionCallback callback) {
        try {
            FavouriteCollectionListRequest requestObj = new FavouriteCollectionListRequest(prefs.getDeviceId(), createLocaleBean(), String.valueOf(page), prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getFavouriteCollectionList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FavouriteCollectionCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the chosen language's _id, not its name, and hands the whole DataBean to
     * LanguagePreferenceCallback2. A null dataBean throws at get_id and is logged, and the
     * callback is not called.
     */
    public void addLanguagePreference(LanguagePreferenceCallback callback, LanguageListResponse.DataBean dataBean) {
        try {
            AddLanguageUserPreferenceRequest request = new AddLanguageUserPreferenceRequest();
            request.setPreferencesLanguage(dataBean.get_id());
            request.setUserCode(prefs.getDeviceId());
            request.setDeviceId(AppUtils.getAndroidId(context));
            request.setLocale(createLocaleBean());
            Call<AddLanguageUserPreferenceResponse> call = ApiManager.getApiService(context).addLanguageUserPreference("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), request);
            call.enqueue(new LanguagePreferenceCallback2(this, dataBean, callback));
        } catch (Exception e) {
            Logger.error(TAG, "callAddUserPreferenceLanguage: ", e);
        }
    }



    /**
     * Like validateOtp, but the country code comes from the caller, and the device id and
     * verification flag are added. getUpdateOnWhatsapp becomes 1 or 0, so a null Boolean throws on
     * unboxing, and with no outer try the exception reaches the caller.
     */
    public void validateOtpForVerification(String mobileNo, String otp, int requestForVerification, Boolean getUpdateOnWhatsapp, String countryCode, MobileOtpCallback callback) {
        ValidateOTPRequest request = new ValidateOTPRequest();
        request.setMobileNo(mobileNo);
        request.setOtp(otp);
        request.setCountryCode(countryCode);
        request.setUserCode(prefs.getDeviceId());
        request.setIsRequestForVerification(requestForVerification);
        request.setGetUpdateOnWhatsapp(getUpdateOnWhatsapp?1:0);
        request.setLocale(createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            Logger.debug(TAG, "OTP VERIFY REQUEST");
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callValidate: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).validateOtpForVerification("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new ValidateOtpCallback2(this, callback, mobileNo, otp,requestForVerification,getUpdateOnWhatsapp,countryCode));
    }

    /**
     * Plain, paged list of channels the given user follows, optionally narrowed by searchKeyWord.
     * A failure before enqueue is logged through Logger.exception.
     */
    public void fetchFollowingChannels(String userCode,int page,String searchKeyWord,FollowingChannelsCallback callback) {
        try {
            FollowingChannelListRequest requestObj = new FollowingChannelListRequest(prefs.getDeviceId(), userCode, searchKeyWord, page, createLocaleBean());
            Call<FollowingChannelListResponse> call = ApiManager.getApiService(context).getFollowingChannelList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new FollowingChannelCallback2(this, callback,userCode,page,searchKeyWord));
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    /**
     * The package name sent is a fixed literal rather than read from the context, so a build with
     * another application id still reports this one. The reply goes to AppConfigCallback2, and
     * failures before enqueue are logged as errors.
     */
    public void fetchAppConfig(AppConfigCallback callback) {
        try {
            AppConfigRequest requestObj = new AppConfigRequest();
            requestObj.setPackageName("com.jet.wakau");
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callAppConfig: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getAppConfig("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new AppConfigCallback2(this, callback));
        } catch (Exception e) {
            Logger.error(TAG, "callAppConfig: ", e);
        }
    }

    /**
     * Encrypted page of recommended music, carrying only the page and locale, with no user code.
     * Encryption errors are logged under the label callMusicSearchApiList.
     */
    public void fetchRecommendedMusic(int page,RecommendedMusicListener callback) {
        try {
            GetRecommendedMusicReq requestObj = new GetRecommendedMusicReq();
            requestObj.setPage(page);
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callMusicSearchApiList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getRecommendedMusic("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new RecommendedMusicCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }
    /**
     * Encrypted request for the block reasons of one piece of content. Only the content id and
     * locale are sent, and failures before enqueue are dropped silently.
     */
    public void fetchBlockReasons( BlockReasonCallback callback, String contentId) {
        try {
            BlockReasonRequest requestObj = new BlockReasonRequest();
            requestObj.setLocale(createLocaleBean());
            requestObj.setContentId(contentId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callBlockReason: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getBlockReason("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new BlockReasonCallback2(this, callback,contentId));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted, paged music search by keyword, with no user code. It logs encryption errors under
     * the same label as fetchRecommendedMusic.
     */
    public void searchMusic(int  page, String keyword, MusicSearchCallback callback) {
        try {
            MusicSearchRequest requestObj = new MusicSearchRequest();
            requestObj.setPage(page);
            requestObj.setSearch_keyword(keyword);
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callMusicSearchApiList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).searchMusic("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new MusicSearchCallback2(this, callback, page, keyword));
        } catch (Exception e) {
        }
    }
    /**
     * Plain page of the users the device id in prefs has blocked. Failures before enqueue are
     * dropped silently.
     */
    public void fetchBlockedUsers(int page,BlockedUserCallback callback) {
        try {
            BlockedUserRequest requestObj = new BlockedUserRequest();
            requestObj.setPage(page);

            requestObj.setUserCode(prefs.getDeviceId());

            requestObj.setLocale(createLocaleBean());
            Call<BlockedUserResponse> call = ApiManager.getApiService(context).getBlockedUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new BlockedUserCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }
    /**
     * Same request shape and endpoint as fetchSoundCategoryListWithKeyword; the reply goes to
     * NameWiseSoundCallback with a RecommendedMusicCallback. As in fetchSuggestedSounds, the debug
     * line runs outside the inner try, so a JSONException there drops the whole request silently.
     */
    public void searchSoundsByName(String searchId, int page, RecommendedMusicCallback callback,String keyword) {
        try {
            CategorySoundListRequest requestObj = new CategorySoundListRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(page);
            requestObj.setDiscoverSoundCategoryId(searchId);
            requestObj.setLocale(createLocaleBean());
            requestObj.setKeyword(keyword);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            Logger.debug(TAG, "nameWise Req: " + new JSONObject(gson.toJson(requestObj)));
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "namewise: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCategorySoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new NameWiseSoundCallback(this, callback, page, searchId,keyword));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted count request. There is no outer try, so a null prefs or a failure while building
     * the call reaches the caller, and only a JSONException from encryption is caught.
     */
    public void fetchNotificationCount(NotificationCountCallback callback) {
        NotificationCountRequest requestObj = new NotificationCountRequest(prefs.getDeviceId(), 0, createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            Logger.debug(TAG, "NotificationCountRequest" + new Gson().toJson(requestObj));
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callValidate: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getNotificationCount("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new NotificationCountCallback2(this, callback));
    }
    /**
     * Category sound list for one category id, without a keyword;
     * fetchSoundCategoryListWithKeyword adds one on the same endpoint. The reply goes to
     * SoundListCallback5 with the page and category id.
     */
    public void fetchSoundCategoryListByName(String searchId, int page, SoundListCallback2 callback) {
        try {
            CategorySoundListRequest requestObj = new CategorySoundListRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(page);
            requestObj.setDiscoverSoundCategoryId(searchId);
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCategorySoundList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCategorySoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SoundListCallback5(this, callback, page, searchId));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted page of notifications for the device id in prefs. The plaintext is logged before
     * encryption, and failures before enqueue are dropped silently.
     */
    public void fetchNotifications(NotificationCallback callback, int page) {
        try {
            GetNotificationListRequest request = new GetNotificationListRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            request.setPage(page);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callNotificationList Request: " + new Gson().toJson(request));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callNotificationList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getNotificationList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new NotificationListCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }


    /**
     * Encrypted page of recommended collections for the device id in prefs. Encryption errors are
     * logged through Logger.exception, and later failures are dropped.
     */
    public void searchCollectionsRecommended(int page, RecommendedCollectionCallback callback) {
        try {

            CollectionSearchRecommendedRequest requestObj = new CollectionSearchRecommendedRequest(createLocaleBean(), page, prefs.getDeviceId());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getRecommendedCollections("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new RecommendedCollectionCallback2(this, callback, page));
        } catch (Exception e) {
        }

    }

    /**
     * Category sound list narrowed by keyword. The plaintext log line sits outside the inner try,
     * as in searchSoundsByName, so a JSONException there drops the request without a log.
     */
    public void fetchSoundCategoryListWithKeyword(String searchId, int currentScrollPosition, SoundListCallback2 callback, String keyword) {
        try {
            CategorySoundListRequest requestObj = new CategorySoundListRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPage(currentScrollPosition);
            requestObj.setDiscoverSoundCategoryId(searchId);
            requestObj.setLocale(createLocaleBean());
            requestObj.setKeyword(keyword);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            Logger.debug(TAG, "callCategorySoundList Req: " + new JSONObject(gson.toJson(requestObj)));
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCategorySoundList: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCategorySoundList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SoundListCallback6(this, callback, currentScrollPosition, searchId));
        } catch (Exception e) {
        }
    }

    /**
     * Only the notification id and locale are sent. page is not part of the request; it only
     * reaches NotificationReadCallback together with the id.
     */
    public void markNotificationRead(NotificationCallback callback, String id, int page) {
        try {
            GetNotificationRead request = new GetNotificationRead();
            request.setNotificationId(id);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callNotificationRead: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).readNotification("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new NotificationReadCallback(this, callback, page, id));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted page of one channel's collections, built from locale, page, device id and the
     * channel id in that order. Any encryption failure still sends the default request.
     */
    public void fetchChannelCollections(int page, String channeId, ChannelCollectionCallback2 callback) {
        try {
            ChannelCollectionListRequest requestObj = new ChannelCollectionListRequest(createLocaleBean(), page, prefs.getDeviceId(), channeId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getChannelCollectionList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ChannelCollectionListCallback(this, callback, page, channeId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Calls getCategorySounds, a different endpoint from the getCategorySoundList and
     * getDiscoverSoundList calls made with the same request type elsewhere. nextPage is the page
     * sent.
     */
    public void fetchCategorySounds(int nextPage, SoundListCallback2 callback) {
        try {
            CategorySoundListRequest request = new CategorySoundListRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setPage(nextPage);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callCategorySoundList: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getCategorySounds("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new SoundListCallback7(this, callback, nextPage));
        } catch (Exception e) {
        }
    }

    /**
     * The argument named emailId is sent as mobileNo, and requestForVerification becomes
     * continueVerify. The OTP hash, country code and device id come from prefs. There is no outer
     * try, so failures outside encryption reach the caller.
     */
    public void sendOtpWithContinue(Integer requestForVerification, String emailId, int loginType,OtpCallback callback) {
        SendOTPRequest request = new SendOTPRequest();
        request.setMobileNo(emailId);
        request.setLoginType(loginType);
        request.setKey(prefs.getOtpHash());
        request.setCountryCode(prefs.getCountryCode());
        request.setUserCode(prefs.getDeviceId());
        request.setContinueVerify(requestForVerification);
        request.setLocale(createLocaleBean());
        EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
        Gson gson = new Gson();
        try {
            JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
            if (json != null) {
                encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "callSendOTP: ", e);
        }
        Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).sendOtpWithContinue("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
        call.enqueue(new SendOtpCallback2(this, callback, requestForVerification, emailId,loginType));
    }

    /**
     * Encrypted lookup of one channel for the device id in prefs. Any encryption failure still
     * sends the default request, and later failures are printed only.
     */
    public void fetchChannelDetails(String channelId, ChannelDetailsCallback callback) {
        try {
            ChannelDetailsRequest requestObj = new ChannelDetailsRequest(channelId, prefs.getDeviceId(), createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getChannelDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ChannelDetailsCallback2(this, callback, channelId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void fetchPopularHashTagVideos(PopularHashTagCallback hashTagCallback, String hashtag, int currentScrollPosition) {
        try {
            PopularVideoHashTagRequest requestObj = new PopularVideoHashTagRequest();
            requestObj.setTag(hashtag);
            requestObj.setPage(currentScrollPosition);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callPopularVideoHashTag: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getPopularVideoHashTag("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new PopularVideoHashTagCallback2(this, hashTagCallback, hashtag, currentScrollPosition));
        } catch (Exception e) {
        }

    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for the
     * action search_page_update_onLogin get it. The action is set both by the constructor and by
     * setAction, to the same value.
     */
    public void sendSearchUpdateBroadcast(Context context) {
        Intent myIntent = new Intent("search_page_update_onLogin");
        myIntent.setAction("search_page_update_onLogin");
        LocalBroadcastManager.getInstance(context).sendBroadcast(myIntent);
    }

    /**
     * Same request and endpoint as fetchChannelDetails. The ViewHolder is not sent; it goes to
     * ChannelUsersCallback3 with the channel id. RecyclerView may rebind a holder to another item
     * before the reply arrives.
     */
    public void fetchChannelDetailsWithHolder(String channelId, ChannelDetailsViewCallback callback, RecyclerView.ViewHolder holder) {
        try {
            ChannelDetailsRequest requestObj = new ChannelDetailsRequest(channelId, prefs.getDeviceId(), createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getChannelDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ChannelUsersCallback3(this, callback, holder, channelId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypted fetch of the signed-in profile, identified only by the device id in prefs. A
     * JSONException and any later failure are swallowed without a log.
     */
    public void fetchProfileDetails(ProfileDetailsCallback callback) {
        try {
            ProfileDetailsRequest request = new ProfileDetailsRequest();
            request.setUserCode(prefs.getDeviceId());
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getProfileDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ProfileDetailCallback2(this, callback));
        } catch (Exception e) {
        }
    }

    /**
     * Same scheduling as enqueueTrendingContentWork but with action register_firebase_token. Each
     * call adds another unnamed one-time run that waits for a connected network.
     */
    public void enqueueFirebaseTokenWork() {
        Data inputData = new Data.Builder()
                .putString("action", "register_firebase_token")
                .build();
        Constraints constraints = new Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ApiServiceWorkManager.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }


    /**
     * Plain follow or unfollow of a channel, with status sent unchanged. ChannelFollowCallback2
     * gets the status and channel id, and a failure before enqueue is printed only.
     */
    public void followChannel(String channelId, int status, ChannelFollowCallback callback) {
        try {
            ChannelFollowUnFollowRequest requestObj = new ChannelFollowUnFollowRequest(prefs.getDeviceId(), channelId, status, createLocaleBean());
            Call<ChannelFollowUnFollowResponse> call = ApiManager.getApiService(context).followUnfollowChannel("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new ChannelFollowCallback2(this, callback, status, channelId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Plain page of recommended users for search, for the device id in prefs. Failures before
     * enqueue are dropped silently.
     */
    public void fetchRecommendedSearchUsers(int page, SearchUserCallback callback) {
        try {
            RecommendedSearchUserRequest requestObj = new RecommendedSearchUserRequest();
            requestObj.setPage(page);
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            Call<RecommendedSearchUserResponse> call = ApiManager.getApiService(context).getRecommendedSearchUsers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new RecommendedSearchUserCallback2(this, callback, page));
        } catch (Exception e) {
        }
    }
    /**
     * Encrypted campaign entry with the song name and mobile number from the caller.
     * getUpdateOnWhatsapp becomes 1 or 0, and a null Boolean throws inside the try and is logged,
     * with no reply. The name and email fields are filled from prefs values, not from arguments.
     */
    public void saveCampaign(String songName, String mobileNo, Boolean getUpdateOnWhatsapp, CampaignCallback2 callback) {
        try {
            CampaignDetailsRequest requestObj = new CampaignDetailsRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setPersonalizeSongName(songName);
            requestObj.setLocale(createLocaleBean());
            requestObj.setMobileNo(mobileNo);
            requestObj.setGetUpdateOnWhatsapp(getUpdateOnWhatsapp?1:0);
            requestObj.setName(prefs.getAuthToken());
            requestObj.setEmailId(prefs.getPasswordHash());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).saveCampaignDetails("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new CampaignCallback(this, callback, songName, mobileNo,getUpdateOnWhatsapp));
        } catch (Exception e) {
            Logger.exception(TAG, e);
            Logger.error(TAG, "saveCampaign: ", e);
        }
    }

    /**
     * Encrypted like most requests, but the Retrofit call is typed FollowerResponse rather than
     * the encrypted wrapper. followStatus goes into the request and to FollowerCallback3. Failures
     * after encryption are dropped silently.
     */
    public void fetchChannelFollowers(String channelId, int pageNum, String followStatus, FollowerCallback callback) {
        try {
            ChannelFollowersRequest requestObj = new ChannelFollowersRequest(channelId, createLocaleBean(), pageNum, prefs.getDeviceId(), followStatus);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<FollowerResponse> call = ApiManager.getApiService(context).getChannelFollowers("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new FollowerCallback3(this, callback, channelId, pageNum, followStatus));
        } catch (Exception e) {
        }
    }

    /**
     * Same request and endpoint as fetchContentByUserCode. The reply goes to
     * ContentByUserCodeCallback3 with a ContentByUserCallback, and contentCategory again stays on
     * the client side. Encryption errors are logged under the label callAppConfig.
     */
    public void fetchRecommendedUserContent(String contentUserCode, int page, ContentByUserCallback callback, String contentCategory) {
        try {
            ContentByUserCodeRequest request = new ContentByUserCodeRequest();
            request.setContentUserCode(contentUserCode);
            request.setUserCode(prefs.getDeviceId());
            request.setPage(page);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                Logger.debug(TAG, "callRecommendedSearchUserContentByUserCode Req: " + new JSONObject(gson.toJson(request)));
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callAppConfig: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getContentByUserCode("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ContentByUserCodeCallback3(this, contentCategory, callback, contentUserCode, page));
        } catch (Exception e) {
        }
    }

    /**
     * Plain request clearing the following-feed update flag for the device id in prefs. A failure
     * before enqueue is logged as an error.
     */
    public void resetFollowingVideoUpdateFlag(FollowingFlagCallback callback) {
        try {
            ResetFollowingVideoUpdateFlagRequest requestObj = new ResetFollowingVideoUpdateFlagRequest();
            requestObj.setUserCode(prefs.getDeviceId());
            requestObj.setLocale(createLocaleBean());
            Call<ResetFollowingVideoUpdateFlagResponse> call = ApiManager.getApiService(context).resetFollowingVideoUpdateFlag("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new ResetFollowingFlagCallback(this, callback));
        } catch (Exception e) {
            Logger.error(TAG, "resetFollowingVideoUpdateFlag: ", e);
        }
    }

    /**
     * Encrypted page of a channel's users, built from locale, page, device id and channel id in
     * that order. Any encryption failure still sends the default request.
     */
    public void fetchChannelUsers(int page, String channelId, ChannelUsersCallback callback) {
        try {
            ChannelUsersListRequest requestObj = new ChannelUsersListRequest(createLocaleBean(), page, prefs.getDeviceId(), channelId);
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(requestObj)), JetEncryptor.getInstance());
                if (json != null) {
                    encryptedJsonRequest = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(TAG, e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).getChannelUsersList("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest);
            call.enqueue(new ChannelUsersCallback2(this, callback, page, channelId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as registerFirebaseToken: it also sets the locale on the caller's object. The reply
     * goes to RegisterFirebaseTokenCallback2, which gets only the request and no start or stop
     * listener.
     */
    public void sendFirebaseToken(RegisterFirebaseTokenRequest request) {
        try {
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest requestobj = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    requestobj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callRegisterFirebaseToken: ", e);
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).registerFirebaseToken("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestobj);
            call.enqueue(new RegisterFirebaseTokenCallback2(this, request));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }

    /**
     * Reads the device's local IP and does nothing when it is null or empty. Otherwise it stores
     * the IP in prefs and asks a separate service, built by getIconApiService with no auth header,
     * for its location. A successful reply feeds sendLocationToServer and stores the region. A
     * network failure is ignored, and the stored IP stays.
     */
    public void sendIpToServer() {
        try {
            String ip = AppUtils.getLocalIpAddress();
            if (ip != null && !ip.isEmpty()) {
                LocationIpRequest ipRequest = new LocationIpRequest();
                ipRequest.setIp(ip);
                // Stored before the lookup, so fetchTrendingContent sends this IP even if the
                // lookup fails.
                prefs.setIpAddress(ip);
                Call<LocationIPResponse> call = ApiManager.getIconApiService().getLocationFromIp("application/json", ipRequest);
                call.enqueue(new Callback<LocationIPResponse>() {
                    @Override
                    public void onResponse(Call<LocationIPResponse> call, Response<LocationIPResponse> response) {
                        try {
                            LocationIPResponse locationIPResponse = response.body();
                            // Only a non-null body whose status code text equals 200, in any
                            // letter case, goes on. A null status code throws here and is logged
                            // by the catch below.
                            if (locationIPResponse != null && locationIPResponse.getStatus_code().equalsIgnoreCase("200")) {
                                Logger.debug(TAG, "sendIpToServer: " + locationIPResponse);
                                // An empty or null city, region or country is sent as an empty
                                // string, since TextUtils.isEmpty treats null like an empty
                                // string. A null getVersions() throws and is logged, and then no
                                // location is sent.
                                sendLocationToServer(prefs.getDeviceId(), TextUtils.isEmpty(locationIPResponse.getVersions().getCityName()) ? "" : locationIPResponse.getVersions().getCityName(),
                                        TextUtils.isEmpty(locationIPResponse.getVersions().getRegionName()) ? "" : locationIPResponse.getVersions().getRegionName(),
                                        TextUtils.isEmpty(locationIPResponse.getVersions().getCountryCode()) ? "" : locationIPResponse.getVersions().getCountryCode());
                                // The raw region name is saved, so a null region is stored as null
                                // even though an empty string was sent just above.
                                // fetchTrendingContent sends this stored value as regionName.
                                prefs.setIpRegion(locationIPResponse.getVersions().getRegionName());
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "onResponse: ", e);
                        }
                    }

                    @Override
                    public void onFailure(Call<LocationIPResponse> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }

    }

    /**
     * Plain check of whether a user name is taken, carrying only the name and locale. Failures
     * before enqueue are dropped silently.
     */
    public void checkUserNameExist(String username, UserNameCallback callback) {
        try {
            CheckUserNameExistRequest requestObj = new CheckUserNameExistRequest();
            requestObj.setUserName(username);
            requestObj.setLocale(createLocaleBean());
            Call<CheckUserNameExistResponse> call = ApiManager.getApiService(context).checkUserNameExist("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new CheckUserNameCallback2(this, callback, username));
        } catch (Exception e) {
        }
    }

    /**
     * Sets the locale and Android id on the caller's request object, so the caller sees those
     * fields filled afterwards. The whole object then goes to RegisterUserCallback2.
     */
    public  void registerUser(RegisterUserRequest request, RegisterUserCallback callback) {
        try {
            request.setLocale(createLocaleBean());
            request.setDeviceId(AppUtils.getAndroidId(context));
            EncryptedJsonRequest requestObj = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    requestObj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "callRegisterUserApi: ", e);
            }
            // Same login-type mapping as checkUserAlreadyExist, but applied after encryption. It
            // only changes prefs, not the request body already built, and any other type keeps the
            // earlier key.
            if (request.getLoginType()==1){
                prefs.setSecretKey("google");
            }else if (request.getLoginType()==2){
                prefs.setSecretKey("facebook");
            }
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).registerUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new RegisterUserCallback2(this, callback, request));
        } catch (Exception e) {
            Logger.error(TAG, "callRegisterUserApi: ", e);
        }
    }


    /**
     * Called by sendIpToServer with the device id, city, region and country from the IP lookup.
     * The parameter named deciceId fills the request's user code. The reply is only decrypted and
     * logged, and a null body, a non-2xx reply or a network failure is ignored.
     */
    public void sendLocationToServer(String deciceId, String city, String region, String country) {

        try {
            SendLocationRequest request = new SendLocationRequest();
            request.setCity(city);
            request.setCountry(country);
            request.setState(region);
            request.setUserCode(deciceId);
            request.setLocale(createLocaleBean());
            EncryptedJsonRequest requestObj = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {

                JSONObject json = AppUtils.encryptJsonObject(context, new JSONObject(gson.toJson(request)), JetEncryptor.getInstance());
                if (json != null) {
                    requestObj = gson.fromJson(json.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "sendLocationToServer: ", e);
            }

            Call<WakauEncryptedResponse> call = ApiManager.getApiService(context).sendLocation("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), requestObj);
            call.enqueue(new Callback<WakauEncryptedResponse>() {
                @Override
                public void onResponse(Call<WakauEncryptedResponse> call, Response<WakauEncryptedResponse> response) {
                    try {
                        WakauEncryptedResponse encryptedResponse = response.body();
                        if (encryptedResponse != null && encryptedResponse.getData() != null) {
                            // Decrypted with the encryptor's API hash key, unlike
                            // refreshAuthToken's reply, which is decrypted with the region. A
                            // failure here is logged by the catch below.
                            String data = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                            Gson gson = new Gson();
                            SendLocationResponse locationResponse = gson.fromJson(data, SendLocationResponse.class);
                            Logger.debug(TAG, "sendLocationToServer onResponse: " + data);

                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "onResponse: ", e);
                    }
                }

                @Override
                public void onFailure(Call<WakauEncryptedResponse> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }
}
