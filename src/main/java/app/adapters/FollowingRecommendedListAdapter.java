/*
 * Drives a vertical RecyclerView that mixes heading rows with recommended-user cards, choosing
 * each row's layout from the runtime type of its entry in items. Each user card holds a nested
 * horizontal list of that user's content. The content is fetched once through an encrypted
 * request, then kept on the user bean so later binds reuse it. Tapping the follow button sends a
 * follow or unfollow request. Its callback finds the bean through the shared selectedPosition
 * field, adjusts the follower count, rebinds the row, updates the nested items and enqueues
 * background work. A 403 from either request refreshes the auth token and repeats the same call.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.api.ApiManager;
import app.callback.IntCallback2;
import app.callback.ShowHideCallback;
import app.collection.sheet.SpacingItemDecoration;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.RecommendedTitle;
import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.ContentByUserCodeRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest;
import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are stored as raw objects, so the list can hold both UserListBean and RecommendedTitle
 * entries; getItemViewType tells them apart with instanceof checks.
 */
public class FollowingRecommendedListAdapter extends RecyclerView.Adapter {
    /**
     * Used for string and drawable lookups and to start activities; the click handlers cast it to
     * MainActivity, so the adapter must be created with that activity.
     */
    private Context context;
    private Prefs prefs;
    private IntCallback2 listener;
    /**
     * Shared with callers: setItems stores the caller's list itself, and appendItems adds to it in
     * place, so the list must be mutable.
     */
    private List items;
    /**
     * Index of the row whose follow request is being sent; updateFollowStatus reads it when it
     * starts, so callers set it just before calling.
     */
    private int selectedPosition;

    /**
     * Starts with an empty ArrayList so getItemCount and appendItems work before setItems is ever
     * called.
     */
    public FollowingRecommendedListAdapter(Context context, IntCallback2 listener) {
        prefs = new Prefs(context);
        this.items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Dispatches on the same view type used in onCreateViewHolder, so the casts to UserViewHolder
     * or HeadingViewHolder match the inflated layout; any type other than 1 is treated as a
     * heading.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1)
            bindUserViewHolder((UserViewHolder) holder, position);
        else
            bindHeaderViewHolder((HeadingViewHolder) holder, position);
    }

    /**
     * Fills a recycled user card. It shows the placeholder first, then reveals the card once
     * content is cached or loadContent finishes. The whole body is wrapped in a try so that a bad
     * bean only logs instead of crashing the list.
     */
    private void bindUserViewHolder(UserViewHolder holder, int position) {
        try {

            // INVISIBLE rather than GONE keeps the card's space while the Lottie placeholder
            // plays, so the row height does not jump when content arrives.
            holder.placeholderLottie.setVisibility(View.VISIBLE);
            holder.userInfoRootLayout.setVisibility(View.INVISIBLE);
            // Views are reused across rows, so state such as the disabled click area from a
            // previous tap is reset on every bind.
            holder.userInfoLayout.setEnabled(true);

            RecommendedSearchUserResponse.DataBean.UserListBean user = (RecommendedSearchUserResponse.DataBean.UserListBean) items.get(position);
            // With a photo URL the initial letter is hidden; without one, a random rounded
            // background is drawn and the initial shows over it.
            if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                holder.followerText.setVisibility(View.GONE);
                Uri imageUri = Uri.parse(user.getProfilePhoto());
                holder.followerImage.setImageURI(imageUri);
            } else {
                holder.followerText.setVisibility(View.VISIBLE);
                Drawable drawable = AppUtils.getRandomRoundedBackground(context);
                holder.followerImage.setImageDrawable(drawable);
            }

            holder.followerText.setText(AppUtils.getInitial(user.getName().trim()));

            holder.profileNameText.setText(user.getName().trim());

            // Picks the singular label only for plain numbers below two. For example, "1" parses
            // to 1 and gives the singular string, while "5" gives the plural. Any count that
            // AppUtils.isAbbreviatedCount accepts is never parsed and always gets the plural.
            if (!AppUtils.isAbbreviatedCount(user.getFollowersCount()) && Integer.parseInt(user.getFollowersCount()) < 2) {
                holder.userNameText.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + user.getFollowersCount() + " " + context.getString(R.string.follower));
            } else
                holder.userNameText.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + user.getFollowersCount() + " " + context.getString(R.string.followers));

            // The button is hidden when the card is the device's own account, with the device id
            // and user code compared ignoring case. Otherwise the follow state picks the look: 0
            // shows Follow, 1 shows Following, 2 shows Follow back, and any other value hides the
            // button.
            if (!prefs.getDeviceId().equalsIgnoreCase(user.getUserCode())) {
                holder.followButton.setVisibility(View.VISIBLE);
                if (user.getIsFollowUser() == 0) {
                    holder.followButton.setText(context.getString(R.string.follow));
                    holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                    holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
                } else if (user.getIsFollowUser() == 1) {
                    holder.followButton.setText(context.getString(R.string.following));
                    holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                    holder.followButton.setTextColor(context.getResources().getColor(R.color.following_btn_color));
                } else if (user.getIsFollowUser() == 2) {
                    holder.followButton.setText(context.getString(R.string.follow_back));
                    holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                    holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.followButton.setVisibility(View.GONE);
                }
            } else {
                holder.followButton.setVisibility(View.GONE);
            }


            // A new horizontal layout manager and a new SearchRecommendedAdapter are created on
            // every bind, so the inner list never shows the previous row's content.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.contentRecycler.setLayoutManager(layoutManager);
            SearchRecommendedAdapter searchAdapter = new SearchRecommendedAdapter(context, user.getUserCode(), null);

            holder.contentRecycler.setAdapter(searchAdapter);
            // Holders are recycled, so without this count check each rebind would stack another
            // spacing decoration and widen the gaps.
            if (holder.contentRecycler.getItemDecorationCount() == 0)
                holder.contentRecycler.addItemDecoration(new SpacingItemDecoration(R.dimen.dp5));
            holder.contentRecycler.setHasFixedSize(true);
            holder.contentRecycler.setItemViewCacheSize(40);
            holder.contentRecycler.setDrawingCacheEnabled(true);
            holder.contentRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            // A content list cached on the bean by an earlier loadContent is reused, so no request
            // is sent on rebind. Otherwise the first page is requested, and the placeholder stays
            // until the callback runs.
            if (user.getContentList() != null) {
                searchAdapter.setContentResponse(user.getContentList());
                holder.placeholderLottie.setVisibility(View.GONE);
                holder.userInfoRootLayout.setVisibility(View.VISIBLE);
            } else {
                loadContent(user.getUserCode(), 1, searchAdapter, position, holder);
            }
            // The flag is cleared before the request is sent, because the success path calls
            // notifyItemChanged, which rebinds this row; a flag still set at 1 would send the
            // request again. The position is stored first because updateFollowStatus reads it.
            if (user.getIsUserBeanUpdated() == 1) {
                user.setIsUserBeanUpdated(0);
                setSelectedPosition(position);
                updateFollowStatus(prefs.getDeviceId(), user.getUserCode(), user.getIsFollowUser(), searchAdapter, holder);
            }


            holder.userInfoLayout.setEnabled(true);
            // Disables itself on the first tap so a quick double tap cannot open the profile
            // twice; the next bind enables it again.
            holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.userInfoLayout.setEnabled(false);
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("sourceScreen", "following_player");
                    intent.putExtra("creator_user_code", user.getUserCode());
                    // The transition call casts the context to MainActivity, so this click handler
                    // relies on the adapter being created with that activity.
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                }
            });


            // Re-enabled on each bind, because a tap disables it until the follow request's
            // callback or failure handler runs.
            holder.followButton.setEnabled(true);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Users who have not picked a language are shown the login dialog instead, and
                    // no follow request is sent.
                    if (getPrefs(FollowingRecommendedListAdapter.this).isLanguageSelected()) {

                        // updateFollowStatus's callback finds the bean through this stored
                        // position, as it was when the request was sent, not through the holder.
                        setSelectedPosition(position);
                        if (getPrefs(FollowingRecommendedListAdapter.this).getDeviceId().equalsIgnoreCase(user.getUserCode())) {
                            holder.followButton.setVisibility(View.GONE);
                        } else {
                            // Disabled until the request finishes, so repeated taps cannot send
                            // overlapping requests for the same user.
                            holder.followButton.setEnabled(false);

                            // The request asks for the opposite of the current state: 1
                            // (following) sends 0, and 0 or 2 (follow back) send 1. Each branch
                            // logs its click event before sending.
                            if (user.getIsFollowUser() == 1) {
                                logInteraction(getContext(FollowingRecommendedListAdapter.this), user.getUserCode(), "UnFollow_click", user.getIsPremium(), user.getUserTag());

                                updateFollowStatus(getPrefs(FollowingRecommendedListAdapter.this).getDeviceId(), user.getUserCode(), 0, searchAdapter, holder);
                            } else if (user.getIsFollowUser() == 0 || user.getIsFollowUser() == 2) {
                                logInteraction(getContext(FollowingRecommendedListAdapter.this), user.getUserCode(), "Follow_click", user.getIsPremium(), user.getUserTag());

                                updateFollowStatus(getPrefs(FollowingRecommendedListAdapter.this).getDeviceId(), user.getUserCode(), 1, searchAdapter, holder);
                            }
                            // After any follow change, the cached following items in ContentCache
                            // are cleared so they are not reused as they are; the check skips the
                            // clear when the list is missing or already empty.
                            if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size() > 0)
                                ContentCache.getInstance().getFollowingItems().clear();
                        }


                    } else {

                        ((MainActivity) getContext(FollowingRecommendedListAdapter.this)).showLoginDialog("Following Page");

                    }
                }
            });

            // The premium value is passed as a string, so String.valueOf is used whatever type the
            // bean returns.
            AppUtils.setVerifiedBadge(context, holder.getVerifiedLayout(), String.valueOf(user.getIsPremium()));

        } catch (Exception exception) {
            // Any exception thrown while binding is logged here, and the row keeps whatever was
            // set before the failure.
            Logger.printException("FollowingRecommendedListAdapter", exception);

        }
    }

    /**
     * Chooses the heading text from prefs.getUserCode(): a value AppUtils.isAbbreviatedCount
     * accepts, or one that parses above zero, selects the follow-more text, and anything else
     * selects the not-followed-anyone text.
     */
    private void bindHeaderViewHolder(HeadingViewHolder holder, int position) {
        if (AppUtils.isAbbreviatedCount(prefs.getUserCode())
                || Integer.parseInt(prefs.getUserCode()) > 0)
            holder.heading.setText(context.getString(R.string.follow_more_people));
        else
            holder.heading.setText(context.getString(R.string.not_followed_anyone));
        holder.subHeading.setText(context.getString(R.string.checkout_some_popular_creator_to_follow));
        // Sends the value 8 to the listener every time a heading row is bound, including each
        // rebind.
        listener.onIntResult(8);
    }

    /**
     * @param parent   in
     * @param viewType in
     * @return RecyclerView.ViewHolder
     * Description:Initially when views are created then this callback will invoked according to view type.
     * Here In ViewType = 1 then we inflate the recommended user item view otherwise we inflate
     * the header item view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself and keeps
        // the parent's layout params.
        if (viewType == 1) {
            View recommendedItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_recommended_user_item, parent, false);
            return new UserViewHolder(recommendedItem);
        } else {
            View headingItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_recommended_header_player, parent, false);
            return new HeadingViewHolder(headingItem);
        }

    }

    /**
     * @return int
     * Description: This method returns the size of the elements in recyclerView list.
     */
    @Override
    public int getItemCount() {
        try {
            // A null or empty list reports zero rows; any exception while sizing also yields zero
            // instead of propagating.
            return (items == null || items.size() <= 0) ? 0 : items.size();
        } catch (Exception e) {
            return 0;

        }

    }

    /**
     * @param position in
     * @return integer
     * Description:This method will invoked when we need to diff between views we are going to add in the
     * recyclerView.
     */
    @Override
    public int getItemViewType(int position) {
        // Rows that are neither a UserListBean nor a RecommendedTitle fall through to type 1, so
        // they are bound as user cards and cast to UserListBean in bindUserViewHolder.
        if (items != null && items.get(position) instanceof RecommendedSearchUserResponse.DataBean.UserListBean)
            return 1;
        else if (items != null && items.get(position) instanceof RecommendedTitle)
            return 2;
        return 1;
    }

    /**
     * Returns the live list, not a copy; the network callbacks index into it by position.
     */
    public List getItems() {
        return items;
    }

    /**
     * Replaces the whole list by reference and redraws every row.
     */
    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the new range: with 10 existing rows and 5 appended, it reports 5 insertions
     * starting at index 10.
     */
    public void appendItems(List list) {
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * Sends one analytics event for a follow or unfollow tap on the discover screen; isPremium and
     * userTag are concatenated with an empty string, so a null value is sent as the text "null".
     */
    public void logInteraction(Context context, String userCode, String actionPressed, String isPremium, String userTag) {

        AppUtils.sendAnalyticsEvent(context, "Interaction", "", "", "", "SCR_Discover", actionPressed, "", userCode, "", "", "", isPremium + "", userTag + "", "", "", String.valueOf(131));

    }
    /**
     * Queues a single run of HomePageWorkManager that carries the action name, the target user
     * code and the new follow status, so the follow change is handled in the background.
     */
    public void scheduleTrendingUpdate(String userCode, int status) {
        androidx.work.Data inputData = new androidx.work.Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build();

        // The work waits until a network connection is available, so a change made offline runs
        // once connectivity returns.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(HomePageWorkManager.class);

        OneTimeWorkRequest.Builder requestBuilder = oneTimeWorkRequest.setConstraints(constraints);
        requestBuilder = requestBuilder.setInputData(inputData);
        OneTimeWorkRequest workRequest = requestBuilder.build();

        // Each call enqueues a separate request; nothing here deduplicates repeated follow changes
        // for the same user.
        WorkManager.getInstance(context).enqueue(workRequest);
    }
    /**
     * Holds the views of one recommended-user card; its findViewById lookups run once per inflated
     * row rather than on every bind.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout userInfoLayout;
        SimpleDraweeView followerImage;
        LottieAnimationView placeholderLottie;
        LinearLayout userInfoRootLayout;
        RecyclerView contentRecycler;
        TextView followButton;
        TextView userNameText;
        TextView profileNameText;
        TextView followerText;
        /**
         * Private with a getter; used only to pass the container for the verified badge.
         */
        private FrameLayout verifiedLayout;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
            userInfoLayout = itemView.findViewById(R.id.user_info_layout);
            userInfoRootLayout = itemView.findViewById(R.id.user_info_root_layout);
            placeholderLottie = itemView.findViewById(R.id.search_recommended_user_lottie_placeholder);
            contentRecycler = itemView.findViewById(R.id.recommended_users_video_recycler_view);
            followButton = itemView.findViewById(R.id.user_follow_button);
            userNameText = itemView.findViewById(R.id.user_name);
            profileNameText = itemView.findViewById(R.id.user_profile_name);
            followerText = itemView.findViewById(R.id.following_follower_text);
            followerImage = itemView.findViewById(R.id.following_follower_imageView);
        }

        private FrameLayout getVerifiedLayout() {
            return verifiedLayout;
        }
    }

    /**
     * Holds the two text rows of the heading layout that bindHeaderViewHolder fills.
     */
    class HeadingViewHolder extends RecyclerView.ViewHolder {
        TextView heading;
        TextView subHeading;

        public HeadingViewHolder(@NonNull View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.following_heading);
            subHeading = itemView.findViewById(R.id.following_sub_heading);
        }
    }

    /**
     * Fetches one page of a user's content for the nested list. The request is serialised with
     * Gson, encrypted, and sent with a bearer token; the response is decrypted and parsed. The
     * result is cached on the bean at the given position, then the card is revealed.
     */
    public void loadContent(String userCode, int page, SearchRecommendedAdapter searchAdapter, int position, UserViewHolder holder) {
        try {

            ContentByUserCodeRequest contentByUserCodeRequest = new ContentByUserCodeRequest();
            contentByUserCodeRequest.setContentUserCode(userCode);
            // The requesting user is identified by the device id, while the content owner is the
            // userCode argument.
            contentByUserCodeRequest.setUserCode(prefs.getDeviceId());
            contentByUserCodeRequest.setPage(page);
            contentByUserCodeRequest.setLocale(ApiCallManager.createLocaleBean());
            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson g = new Gson();
            JSONObject jsonObjectRequest = null;
            try {
                // Round-trips through JSONObject so AppUtils.encryptJsonObject can work on the
                // JSON form. The encrypted object is then mapped back into an EncryptedJsonRequest
                // with Gson.
                jsonObjectRequest = new JSONObject(new Gson().toJson(contentByUserCodeRequest));
                jsonObjectRequest = AppUtils.encryptJsonObject(context, jsonObjectRequest, JetEncryptor.getInstance());
                // If encryption returns null or a JSONException is thrown, the request still goes
                // out with the empty EncryptedJsonRequest created above.
                if (jsonObjectRequest != null) {
                    encryptedJsonRequest = g.fromJson(jsonObjectRequest.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.error("FollowingRecommendedListAdapter", "callAppConfig: ", e);
            }


            // Runs asynchronously; the position and holder captured here are the ones from the
            // bind that started the load.
            ApiManager.getApiService(context).getContentByUserCode("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest).enqueue(new Callback() {
                @Override

                public void onResponse(Call call, Response response) {
                    try {
                        WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();

                        // With no encrypted payload, nothing is cached and the card is simply
                        // revealed, with an empty inner list.
                        if (wakauEncryptedResponse.getData() != null) {
                            // The payload is decrypted with the API hash key from JetEncryptor
                            // before Gson parses it into a ContentByUserCodeResponse.
                            String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().
                                    getApiHashKey(), wakauEncryptedResponse.getData());
                            ContentByUserCodeResponse contentByUserCodeResponse = new Gson().
                                    fromJson(decryptedResponse, ContentByUserCodeResponse.class);
                            Logger.debug("FollowingRecommendedListAdapter", "callRecommendedSearchUserContentByUserCode onResponse: " + decryptedResponse);

                            // Only a 200 code with a non-null content list is cached. Storing it
                            // on the bean is what lets bindUserViewHolder skip the request when
                            // the row is rebound.
                            if (contentByUserCodeResponse != null && contentByUserCodeResponse.getCode() == HttpURLConnection.HTTP_OK &&
                                    contentByUserCodeResponse.getData() != null &&
                                    contentByUserCodeResponse.getData().getContentList() != null) {
                                RecommendedSearchUserResponse.DataBean.UserListBean userListBean = (RecommendedSearchUserResponse.DataBean.UserListBean) getItems().get(position);
                                userListBean.setContentList(contentByUserCodeResponse);
                                searchAdapter.setContentResponse(contentByUserCodeResponse);

                            } else if (contentByUserCodeResponse != null && contentByUserCodeResponse.getCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                                // A 403 triggers an auth token refresh; when the refresh signals
                                // onHide, the same page is requested again with the same
                                // arguments.
                                ApiCallManager.getInstance(getContext(FollowingRecommendedListAdapter.this)).refreshAuthToken(getContext(FollowingRecommendedListAdapter.this), "com.jet.wakau", AppUtils.getAndroidId(getContext(FollowingRecommendedListAdapter.this)), getPrefs(FollowingRecommendedListAdapter.this).getRegion(getContext(FollowingRecommendedListAdapter.this)), new ShowHideCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onHide() {
                                        loadContent(userCode, page, searchAdapter, position, holder);
                                    }
                                });
                            }

                            // The card is revealed whatever the code was, including after a 403
                            // whose retry is still pending.
                            holder.placeholderLottie.setVisibility(View.GONE);
                            holder.userInfoRootLayout.setVisibility(View.VISIBLE);
                        } else {

                            holder.placeholderLottie.setVisibility(View.GONE);
                            holder.userInfoRootLayout.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                    // On a network failure the placeholder is removed and the card shown with no
                    // content, so the row never stays in the loading state.
                    holder.placeholderLottie.setVisibility(View.GONE);
                    holder.userInfoRootLayout.setVisibility(View.VISIBLE);

                }
            });


        } catch (Exception error) {
        }

    }

    /**
     * Sends a follow (1) or unfollow (0) request and applies a success to the bean at the stored
     * position. The button on the holder is re-enabled whether the call succeeds or fails.
     */
    public void updateFollowStatus(String deviceId, String followUserCode, int followUserStatus, SearchRecommendedAdapter searchRecommendedAdapter, UserViewHolder holder) {
        try {
            // Captured once per call, so a later tap on another row that changes selectedPosition
            // cannot redirect this response. A 403 retry reads the field again, so it uses
            // whatever position is stored at that time.
            final int position = getSelectedPosition();

            UserFollowUnfollowRequest userFollowUnfollowRequest = new UserFollowUnfollowRequest();
            userFollowUnfollowRequest.setFollowUserCode(followUserCode);
            userFollowUnfollowRequest.setStatus(followUserStatus);
            userFollowUnfollowRequest.setUserCode(deviceId);
            userFollowUnfollowRequest.setLocale(ApiCallManager.createLocaleBean());
            // Unlike loadContent, this request body is sent unencrypted, with the bearer token in
            // the header.
            ApiManager.getApiService(context).followUnfollowUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), userFollowUnfollowRequest).enqueue(new Callback<UserFollowUnfollowResponse>() {
                @Override
                public void onResponse(Call<UserFollowUnfollowResponse> call, Response<UserFollowUnfollowResponse> response) {
                    try {
                        // Re-enabled first so the button works again even if the processing below
                        // throws and the exception is swallowed.
                        holder.followButton.setEnabled(true);
                        UserFollowUnfollowResponse userFollowingResponse = response.body();

                        if (userFollowingResponse != null && userFollowingResponse.getCode() == HttpURLConnection.HTTP_OK) {
                            // Updates the bean at the position selected when this request was sent.
                            RecommendedSearchUserResponse.DataBean.UserListBean userListBean = (RecommendedSearchUserResponse.DataBean.UserListBean) getItems().get(position);
                            // The bean and count change only when the state differs, so a response
                            // for a state already shown does not shift the follower count twice.
                            if (userListBean.getIsFollowUser() != followUserStatus) {
                                userListBean.setIsFollowUser(followUserStatus);
                                if (!AppUtils.isAbbreviatedCount(userListBean.getFollowersCount())) {
                                    // Plain counts move by one: "41" becomes "42" on follow and
                                    // "40" on unfollow. Abbreviated counts are left as they are,
                                    // because they cannot be parsed exactly.
                                    int count = Integer.parseInt(userListBean.getFollowersCount());
                                    if (followUserStatus == 1)
                                        count = count + 1;
                                    else
                                        count = count - 1;
                                    userListBean.setFollowersCount(String.valueOf(count));
                                }
                            }
                            // Passing the bean as a payload still leads to a full rebind here,
                            // because only the two-argument onBindViewHolder is overridden, so the
                            // button and count text are redrawn from the bean.
                            notifyItemChanged(position, userListBean);
                            scheduleTrendingUpdate(userListBean.getUserCode(), followUserStatus);
                            // Every item in the nested content list gets the same follow status,
                            // and each item is refreshed so its own follow state matches the card.
                            if (searchRecommendedAdapter.getContentList() != null && searchRecommendedAdapter.getContentList().size() > 0) {
                                for (int i = 0; i < searchRecommendedAdapter.getContentList().size(); i++) {
                                    searchRecommendedAdapter.getContentList().get(i).setIsFollowUser(followUserStatus);
                                    searchRecommendedAdapter.notifyItemChanged(i);
                                }
                            }
                        } else if (userFollowingResponse != null && userFollowingResponse.getCode() == HttpURLConnection.HTTP_NOT_FOUND && userFollowingResponse.getMessage().equalsIgnoreCase("You already following to this user")) {
                            // The server's already-following reply is handled like a success, but
                            // only when the message matches exactly, ignoring case; any other 404
                            // leaves the row unchanged.
                            RecommendedSearchUserResponse.DataBean.UserListBean userListBean = (RecommendedSearchUserResponse.DataBean.UserListBean) getItems().get(position);
                            if (userListBean.getIsFollowUser() != followUserStatus) {
                                userListBean.setIsFollowUser(followUserStatus);
                                if (!AppUtils.isAbbreviatedCount(userListBean.getFollowersCount())) {
                                    int count = Integer.parseInt(userListBean.getFollowersCount());
                                    if (followUserStatus == 1)
                                        count = count + 1;
                                    else
                                        count = count - 1;
                                    userListBean.setFollowersCount(String.valueOf(count));
                                }
                            }
                            notifyItemChanged(position, userListBean);
                            // Also redraws the button on the captured holder directly, in addition
                            // to the rebind that notifyItemChanged triggers.
                            refreshFollowButton(position, userListBean, holder);
                            scheduleTrendingUpdate(userListBean.getUserCode(), followUserStatus);
                            if (searchRecommendedAdapter.getContentList() != null && searchRecommendedAdapter.getContentList().size() > 0) {
                                for (int i = 0; i < searchRecommendedAdapter.getContentList().size(); i++) {
                                    searchRecommendedAdapter.getContentList().get(i).setIsFollowUser(followUserStatus);
                                    searchRecommendedAdapter.notifyItemChanged(i);
                                }
                            }
                        } else if (userFollowingResponse != null && userFollowingResponse.getCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                            // After the token refresh finishes, the identical request is sent
                            // again; the button was already re-enabled at the top of onResponse.
                            ApiCallManager.getInstance(getContext(FollowingRecommendedListAdapter.this)).refreshAuthToken(getContext(FollowingRecommendedListAdapter.this), "com.jet.wakau", AppUtils.getAndroidId(getContext(FollowingRecommendedListAdapter.this)), getPrefs(FollowingRecommendedListAdapter.this).getRegion(getContext(FollowingRecommendedListAdapter.this)), new ShowHideCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    updateFollowStatus(deviceId, followUserCode, followUserStatus, searchRecommendedAdapter, holder);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(Call<UserFollowUnfollowResponse> call, Throwable throwable) {

                    // On a transport failure only the button is restored; the bean and the count
                    // stay unchanged.
                    holder.followButton.setEnabled(true);
                }
            });


        } catch (Exception error) {

            Logger.error("FollowingRecommendedListAdapter", "callRegisterUserApi: ", error);
        }

    }

    /**
     * Returns the given adapter's context field; the anonymous listeners call it with the outer
     * instance instead of reading the field directly.
     */
    private Context getContext(FollowingRecommendedListAdapter followingRecommendedListAdapter) {

        return followingRecommendedListAdapter.context;
    }

    /**
     * Returns the given adapter's Prefs instance, which was created once in the constructor.
     */
    private Prefs getPrefs(FollowingRecommendedListAdapter followingRecommendedListAdapter) {
        return followingRecommendedListAdapter.prefs;
    }

    /**
     * Read at the start of updateFollowStatus.
     */
    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Written when the follow button is tapped and before the pending-update request in
     * bindUserViewHolder.
     */
    private void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Repeats the button-state mapping from bindUserViewHolder: the device's own account hides the
     * button, 0, 1 and 2 choose the Follow, Following and Follow back looks, and other values hide
     * it.
     */
    private void updateFollowButton(int position,RecommendedSearchUserResponse.DataBean.UserListBean userListBean,UserViewHolder holder){

        RecommendedSearchUserResponse.DataBean.UserListBean user = userListBean;

        if (!prefs.getDeviceId().equalsIgnoreCase(user.getUserCode())) {
            holder.followButton.setVisibility(View.VISIBLE);
            if (user.getIsFollowUser() == 0) {
                holder.followButton.setText(context.getString(R.string.follow));
                holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            } else if (user.getIsFollowUser() == 1) {
                holder.followButton.setText(context.getString(R.string.following));
                holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                holder.followButton.setTextColor(context.getResources().getColor(R.color.following_btn_color));
            } else if (user.getIsFollowUser() == 2) {
                holder.followButton.setText(context.getString(R.string.follow_back));
                holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.followButton.setVisibility(View.GONE);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
    }
    /**
     * Delegates to updateFollowButton with the same arguments; it is called only from the
     * already-following branch of updateFollowStatus.
     */
    private void refreshFollowButton(int position, RecommendedSearchUserResponse.DataBean.UserListBean userBean, FollowingRecommendedListAdapter.UserViewHolder holder) {
        updateFollowButton(position,userBean, holder);
    }
}
