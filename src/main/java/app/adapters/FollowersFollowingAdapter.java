/*
 * Binds a mixed list of following/follower entries, recommended users and title rows in a
 * RecyclerView, picking each row's view type from the runtime class of its item. Recommended rows
 * show a horizontal strip of the user's content: bindRecommendedUser starts loadUserContent, whose
 * ContentLoadCallback caches the result on the item and fills the row's SearchRecommendedAdapter.
 * The follow button records selectedPosition and calls callFollowUnfollowApi, whose
 * FollowActionCallback reads that position and the live items list through the static accessors,
 * then redraws the row through bindRecommendedUserStatus. Following and follower rows forward
 * their clicks to the FollowingListCallback and FollowingCallback listeners.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.ApiManager;
import app.callback.FollowingCallback;
import app.callback.FollowingListCallback;
import app.collection.sheet.SpacingItemDecoration;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.RecommendedTitle;
import in.weldalix.vi_tok.model.apimodel.EncryptedJsonRequest;
import in.weldalix.vi_tok.model.apimodel.request.ContentByUserCodeRequest;
import in.weldalix.vi_tok.model.apimodel.request.UserFollowUnfollowRequest;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class FollowersFollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Raw list of mixed item types; it is never reassigned after the constructor, because setItems
     * and addItems change it in place and the callbacks read the same object.
     */
    private List items;
    /**
     * Matched against "user" and "creator", ignoring case, for the empty-state text and for
     * whether followers can be removed.
     */
    private final String screenType;
    /**
     * Compared with the localized Following and Followers strings to choose which controls a row
     * shows and which screen name analytics records.
     */
    private String tabTitle;
    private FollowingListCallback listener;
    private Prefs prefs;
    private String searchQuery;

    private FollowingCallback followListener;

    /**
     * Set only by the follow-button listener of a recommended row; FollowActionCallback uses it to
     * find the item to update when the reply arrives.
     */
    private int selectedPosition;

    //create parametrized constructor;
    public FollowersFollowingAdapter(Context context, FollowingListCallback listener, String screenType, String tabTitle, String searchQuery, FollowingCallback followingCallback) {
        // Prefs supplies the viewer's user code, region and language flag used by requests and
        // bindings; the list starts empty until setItems or addItems fill it.
        this.context = context;
        prefs = new Prefs(context);
        this.listener = listener;
        items = new ArrayList<>();
        this.screenType = screenType;
        this.searchQuery = searchQuery;
        this.tabTitle = tabTitle;
        this.followListener = followingCallback;
    }

    // Accessors used by the network callbacks
    static String getTabTitle(FollowersFollowingAdapter adapter) {
        return adapter.tabTitle;
    }

    static Context getContext(FollowersFollowingAdapter adapter) {
        return adapter.context;
    }

    static Prefs getPrefs(FollowersFollowingAdapter adapter) {
        return adapter.prefs;
    }

    static int getSelectedPosition(FollowersFollowingAdapter adapter) {
        return adapter.selectedPosition;
    }

    /**
     * Returns the live list rather than a copy, so changes the callbacks make to its items show up
     * at the next bind.
     */
    static List getItemsOf(FollowersFollowingAdapter adapter) {
        return adapter.items;
    }

    /**
     * Lets FollowActionCallback redraw only the count text and follow button of a row, without
     * notifying the adapter, so the row's content strip isn't rebuilt.
     */
    static void refreshRecommendedUser(FollowersFollowingAdapter adapter, int position,
             RecommendedSearchUserResponse.DataBean.UserListBean user, RecommendedUserViewHolder holder) {
        adapter.bindRecommendedUserStatus(position, user, holder);
    }

    /**
     * FOLLOW_USER is also the fallback type for any unrecognized item; RECOMMENDED rows get a
     * static title layout.
     */
    private static final int FOLLOW_USER = 1;
    private static final int RECOMMENDED = 2;
    private static final int RECOMMENDED_USER = 3;
    private static final int RECOMMENDED_ABOUT_ALL = 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
           int position) {
        // Only three of the four types need data; RECOMMENDED rows are left exactly as inflated.
        int viewType = getItemViewType(position);
        if (viewType == RECOMMENDED_USER) {
            RecommendedUserViewHolder userViewHolder = (RecommendedUserViewHolder) holder;
            bindRecommendedUser(userViewHolder, position);
        } else if (viewType == FOLLOW_USER) {
            FollowingViewHolder followingViewHolder = (FollowingViewHolder) holder;
            bindFollowingUser(followingViewHolder, position);
        } else if (viewType == RECOMMENDED_ABOUT_ALL) {
            TitleViewHolder recommendedTitleViewHolder = (TitleViewHolder) holder;
            bindEmptyState(recommendedTitleViewHolder);
        }
    }

    /**
     * Holder for the header used by items titled "title_with_thumb", which bindEmptyState fills
     * with empty-state text.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView headingView;
        private TextView subHeadingView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            headingView = itemView.findViewById(R.id.following_heading);
            subHeadingView = itemView.findViewById(R.id.following_sub_heading);
        }
    }


    private void bindEmptyState(TitleViewHolder recommendedTitleViewHolder) {

        // An active search query takes precedence, so a search with no results shows the
        // no-user-found text whatever the screen type.
        if (!TextUtils.isEmpty(searchQuery)) {
            recommendedTitleViewHolder.headingView.setText(context.getString(R.string.no_user_found));
            recommendedTitleViewHolder.subHeadingView.setText(context.getString(R.string.this_was_not_what_you_were_looking_for_but_you_can_always_search_again));
        } else {
            // With no query and no screen type the texts are left as they already are; a type
            // other than "user" or "creator" does the same.
            if (TextUtils.isEmpty(screenType)) return;

            if (screenType.equalsIgnoreCase("user")) {
                recommendedTitleViewHolder.headingView.setText(context.getString(R.string.not_followed_anyone));
                recommendedTitleViewHolder.subHeadingView.setText(context.getString(R.string.checkout_some_popular_creator_to_follow));
            } else if (screenType.equalsIgnoreCase("creator")) {
                recommendedTitleViewHolder.headingView.setText(context.getString(R.string.user_not_following_anyone_yet));
                recommendedTitleViewHolder.subHeadingView.setText(context.getString(R.string.invite_to_follow_you));
            }
        }
    }

    private void bindFollowingUser(FollowingViewHolder followingViewHolder, int position) {
        // The cast relies on getItemViewType having classed this item as FOLLOW_USER.
        FollowingResponse.DataBean.UsersListBean user = (FollowingResponse.DataBean.UsersListBean) items.get(position);

        try {
            // With a photo the initial text is hidden and the image loads over a random rounded
            // background; without one the initial is shown on that background instead.
            if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                followingViewHolder.followerTextView.setVisibility(View.GONE);
                AppUtils.loadImageWithDrawable(context, followingViewHolder.profileImageView, user.getProfilePhoto(), AppUtils.getRandomRoundedBackground(context));
            } else {
                followingViewHolder.followerTextView.setVisibility(View.VISIBLE);
                followingViewHolder.profileImageView.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
            }

            followingViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName());
            // A null name leaves the initial and name views unchanged.
            if (user.getName() != null) {
                followingViewHolder.followerTextView.setText(AppUtils.getInitial(user.getName().trim()));
                followingViewHolder.profileNameView.setText(user.getName().trim());
            }
            // The remove button appears only on the Followers tab of a "user" screen and only for
            // status 0, 1 or 2; the Following tab and every other case hide it.
            if (tabTitle.equalsIgnoreCase(context.getString(R.string.following))) {
                followingViewHolder.removeButton.setVisibility(View.GONE);
            } else {
                if (tabTitle.equalsIgnoreCase(context.getString(R.string.followers))
                        && screenType.equalsIgnoreCase("user")) {
                    if (user.getStatus() == 0 || user.getStatus() == 1 || user.getStatus() == 2) {
                        followingViewHolder.removeButton.setVisibility(View.VISIBLE);
                    } else {
                        followingViewHolder.removeButton.setVisibility(View.GONE);
                    }
                } else {
                    followingViewHolder.removeButton.setVisibility(View.GONE);
                }
            }

            // Status maps to the button: 0 shows Follow, 1 shows Following in its own style, 2
            // shows Follow back; any other value hides the button.
            followingViewHolder.followButton.setVisibility(View.VISIBLE);
            if (user.getStatus() == 0) {
                followingViewHolder.followButton.setText(context.getString(R.string.follow));
                followingViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                followingViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            } else if (user.getStatus() == 1) {
                followingViewHolder.followButton.setText(context.getString(R.string.following));
                followingViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                followingViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.following_btn_color));
            } else if (user.getStatus() == 2) {
                followingViewHolder.followButton.setText(context.getString(R.string.follow_back));
                followingViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                followingViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                followingViewHolder.followButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Binding errors are only logged; the badge and click listeners below sit outside the
            // try, so they are attached even when this part fails.
            Logger.logError("FollowersFollowingAdapter", e);
        }

        AppUtils.setVerifiedBadge(context, followingViewHolder.verifiedLayout, user.getIsPremium());

        // The listeners capture the bind-time position, and clicks are handed to the listeners
        // rather than calling any API here.
        followingViewHolder.cardView.setOnClickListener(v -> listener.onFollowingCountChanged(position));

        followingViewHolder.followButton.setOnClickListener(v -> listener.onFollowingUserUpdated(position, user));

        followingViewHolder.removeButton.setOnClickListener(v -> followListener.onFollowingClicked(position, user));
    }

    /**
     * Fields are package-visible so ContentLoadCallback and FollowActionCallback can toggle the
     * loading animation, the info layout and the follow button.
     */
    class RecommendedUserViewHolder extends RecyclerView.ViewHolder {
        TextView userNameView, profileNameView, followButton, followerTextView;
        SimpleDraweeView profileImageView;
        private FrameLayout verifiedLayout;
        ConstraintLayout userInfoLayout;
        LinearLayout userInfoRootLayout;
        RecyclerView videosRecycler;

        public RecommendedUserViewHolder(View itemView) {
            super(itemView);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
            userInfoLayout = itemView.findViewById(R.id.user_info_layout);
            userInfoRootLayout = itemView.findViewById(R.id.user_info_root_layout);
            placeholderLottie = itemView.findViewById(R.id.search_recommended_user_lottie_placeholder);
            videosRecycler = itemView.findViewById(R.id.recommended_users_video_recycler_view);
            followButton = itemView.findViewById(R.id.user_follow_button);
            userNameView = itemView.findViewById(R.id.user_name);
            profileNameView = itemView.findViewById(R.id.user_profile_name);
            followerTextView = itemView.findViewById(R.id.following_follower_text);
            profileImageView = itemView.findViewById(R.id.following_follower_imageView);
        }

        LottieAnimationView placeholderLottie;
    }

    private void bindRecommendedUser(RecommendedUserViewHolder recommendedUserViewHolder,
                                     int position) {
        try {
            // The row starts in a loading state, with the info layout INVISIBLE so it keeps its
            // space, until cached content is shown or the content callback finishes.
            recommendedUserViewHolder.placeholderLottie.setVisibility(View.VISIBLE);
            recommendedUserViewHolder.userInfoRootLayout.setVisibility(View.INVISIBLE);
            recommendedUserViewHolder.userInfoLayout.setEnabled(true);

            RecommendedSearchUserResponse.DataBean.UserListBean user = (RecommendedSearchUserResponse.DataBean.UserListBean) items.get(position);

            if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                recommendedUserViewHolder.followerTextView.setVisibility(View.GONE);
                Uri uri = Uri.parse(user.getProfilePhoto());
                recommendedUserViewHolder.profileImageView.setImageURI(uri);
            } else {
                recommendedUserViewHolder.followerTextView.setVisibility(View.VISIBLE);
                recommendedUserViewHolder.profileImageView.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
            }
            // The name is trimmed without a null check, so a null name throws and the rest of the
            // bind is skipped through the catch block.
            recommendedUserViewHolder.followerTextView.setText(AppUtils.getInitial(user.getName().trim()));
            recommendedUserViewHolder.profileNameView.setText(user.getName().trim());

            // A plain count under 2 takes the singular word, so "1" reads "1 follower" and "0"
            // reads "0 follower"; larger and abbreviated counts take the plural.
            if (!AppUtils.isAbbreviatedCount(user.getFollowersCount())) {
                if (Integer.parseInt(user.getFollowersCount()) < 2) {
                    String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.follower);
                    recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
                } else {
                    String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.followers);
                    recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
                }
            } else {
                String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.followers);
                recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
            }

            // The follow button is hidden on the viewer's own entry, matched by user code ignoring
            // case, and for any follow state outside 0 to 2.
            if (!prefs.getUserCode().equalsIgnoreCase(user.getUserCode())) {
                recommendedUserViewHolder.followButton.setVisibility(View.VISIBLE);
                if (user.getIsFollowUser() == 0) {
                    recommendedUserViewHolder.followButton.setText(context.getString(R.string.follow));
                    recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                    recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));

                } else if (user.getIsFollowUser() == 1) {
                    recommendedUserViewHolder.followButton.setText(context.getString(R.string.following));
                    recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                    recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.following_btn_color));
                } else if (user.getIsFollowUser() == 2) {
                    recommendedUserViewHolder.followButton.setText(context.getString(R.string.follow_back));
                    recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                    recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    recommendedUserViewHolder.followButton.setVisibility(View.GONE);
                }
            } else {
                recommendedUserViewHolder.followButton.setVisibility(View.GONE);
            }


            // A new layout manager and a new SearchRecommendedAdapter are made on every bind, so a
            // recycled holder never keeps the previous user's content.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recommendedUserViewHolder.videosRecycler.setLayoutManager(layoutManager);

            final SearchRecommendedAdapter innerVideoAdapter = new SearchRecommendedAdapter(context, user.getUserCode(), null);
            recommendedUserViewHolder.videosRecycler.setAdapter(innerVideoAdapter);

            // A recycled RecyclerView keeps its decorations, so spacing is added only when none is
            // present; adding it on every bind would stack the gaps.
            if (recommendedUserViewHolder.videosRecycler.getItemDecorationCount() == 0)
                recommendedUserViewHolder.videosRecycler.addItemDecoration(new SpacingItemDecoration(R.dimen.dp5));
            recommendedUserViewHolder.videosRecycler.setHasFixedSize(true);
            recommendedUserViewHolder.videosRecycler.setItemViewCacheSize(40);
            recommendedUserViewHolder.videosRecycler.setDrawingCacheEnabled(true);
            recommendedUserViewHolder.videosRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Content cached on the item by an earlier ContentLoadCallback is shown at once;
            // otherwise page 1 is requested and the callback ends the loading state.
            if (user.getContentList() != null){
                innerVideoAdapter.setContentResponse(user.getContentList());
                recommendedUserViewHolder.placeholderLottie.setVisibility(View.GONE);
                recommendedUserViewHolder.userInfoRootLayout.setVisibility(View.VISIBLE);
            } else {
                loadUserContent(user.getUserCode(), 1, innerVideoAdapter, position, recommendedUserViewHolder);
            }

            // The flag is cleared before the call so later binds of this item don't send it again;
            // the request carries the item's current follow state, and its reply is applied to the
            // item at selectedPosition.
            if (user.getIsUserBeanUpdated() == 1){
                user.setIsUserBeanUpdated(0);

                callFollowUnfollowApi(prefs.getUserCode(), user.getUserCode(), user.getIsFollowUser(), innerVideoAdapter,recommendedUserViewHolder, String.valueOf(user.getIsPremium()),user.getUserTag());
            }

            // The layout is disabled only while startActivity runs and is re-enabled straight
            // after, within the same click.
            recommendedUserViewHolder.userInfoLayout.setOnClickListener(v -> {
                recommendedUserViewHolder.userInfoLayout.setEnabled(false);
                String userCode = user.getUserCode();
                final Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("sourceScreen", "following_follower");
                intent.putExtra("creator_user_code", userCode);
                context.startActivity(intent);
                recommendedUserViewHolder.userInfoLayout.setEnabled(true);
            });

            recommendedUserViewHolder.followButton.setOnClickListener(v -> {
                // Clicks are ignored until a language has been selected in Prefs.
                if (prefs.isLanguageSelected()) {
                    // Must be set before the request, since FollowActionCallback reads it to find
                    // this item.
                    selectedPosition = position;
                    if (prefs.getUserCode().equalsIgnoreCase(user.getUserCode())) {
                        recommendedUserViewHolder.followButton.setVisibility(View.GONE);
                    } else {
                        // A followed user (1) is sent status 0 to unfollow; a user shown as Follow
                        // (0) or Follow back (2) is sent 1; any other state sends nothing.
                        recommendedUserViewHolder.followButton.setEnabled(false);
                        if (user.getIsFollowUser() == 1) {
                            sendInteractionEvent(context, user.getUserCode(), "UnFollow_click", user.getIsPremium(), user.getUserTag());
                            callFollowUnfollowApi(prefs.getUserCode(), user.getUserCode(), 0, innerVideoAdapter, recommendedUserViewHolder, String.valueOf(user.getIsPremium()), user.getUserTag());
                        } else if (user.getIsFollowUser() == 0 || user.getIsFollowUser() == 2) {
                            sendInteractionEvent(context, user.getUserCode(), "Follow_click", user.getIsPremium(), user.getUserTag());
                            callFollowUnfollowApi(prefs.getUserCode(), user.getUserCode(), 1, innerVideoAdapter, recommendedUserViewHolder, String.valueOf(user.getIsPremium()),user.getUserTag());
                        }
                        // Any cached following list in ContentCache is emptied after each follow
                        // or unfollow attempt.
                        if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size() > 0) {
                            ContentCache.getInstance().getFollowingItems()
                                    .clear();
                        }
                        // The button is re-enabled as soon as the call is queued;
                        // FollowActionCallback enables it again when the reply comes.
                        recommendedUserViewHolder.followButton.setEnabled(true);
                    }
                }
            });

            AppUtils.setVerifiedBadge(context, recommendedUserViewHolder.verifiedLayout, String.valueOf(user.getIsPremium()));

        } catch (Exception e) {
            Logger.logError("FollowersFollowingAdapter", e);
        }
    }

    public class FollowingViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView, profileNameView, followButton, followerTextView;
        private CircleImageView profileImageView;
        private FrameLayout verifiedLayout;
        private CardView cardView;
        private ImageView removeButton;

        public FollowingViewHolder(View itemView) {
            super(itemView);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
            followerTextView = itemView.findViewById(R.id.following_follower_text);
            followButton = itemView.findViewById(R.id.user_follow_button);
            userNameView = itemView.findViewById(R.id.user_name);
            profileNameView = itemView.findViewById(R.id.user_profile_name);
            cardView = itemView.findViewById(R.id.card_view);
            profileImageView = itemView.findViewById(R.id.following_follower_imageView);
            removeButton = itemView.findViewById(R.id.remove_followers);
        }
    }

    /**
     * Redraws only the follower count text and follow button from the item's current values, with
     * the same singular/plural and visibility rules as bindRecommendedUser.
     */
    private void bindRecommendedUserStatus(int position,
             RecommendedSearchUserResponse.DataBean.UserListBean user, RecommendedUserViewHolder recommendedUserViewHolder) {

        if (!AppUtils.isAbbreviatedCount(user.getFollowersCount())) {
            if (Integer.parseInt(user.getFollowersCount()) < 2) {
                String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.follower);
                recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
            } else {
                String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.followers);
                recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
            }
        } else {
            String followerCount = user.getFollowersCount() + ' ' + context.getString(R.string.followers);
            recommendedUserViewHolder.userNameView.setText(context.getString(R.string.user_id_text) + user.getUserName() + " | " + followerCount);
        }

        if (!prefs.getUserCode().equalsIgnoreCase(user.getUserCode())) {
            recommendedUserViewHolder.followButton.setVisibility(View.VISIBLE);
            if (user.getIsFollowUser() == 0) {
                recommendedUserViewHolder.followButton.setText(context.getString(R.string.follow));
                recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));

            } else if (user.getIsFollowUser() == 1) {
                recommendedUserViewHolder.followButton.setText(context.getString(R.string.following));
                recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.following_btn_color));
            } else if (user.getIsFollowUser() == 2) {
                recommendedUserViewHolder.followButton.setText(context.getString(R.string.follow_back));
                recommendedUserViewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                recommendedUserViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                recommendedUserViewHolder.followButton.setVisibility(View.GONE);
            }
        } else {
            recommendedUserViewHolder.followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of a user's content for the viewer whose code comes from Prefs, with the
     * current locale, and encrypts the body before sending.
     */
    public void loadUserContent(String userCode, int page, final SearchRecommendedAdapter innerVideoAdapter,
             int position, final RecommendedUserViewHolder recommendedUserViewHolder) {
        try {
            final ContentByUserCodeRequest contentRequest = new ContentByUserCodeRequest();
            contentRequest.setContentUserCode(userCode);
            contentRequest.setUserCode(prefs.getUserCode());
            contentRequest.setPage(page);
            contentRequest.setLocale(ApiCallManager.createLocaleBean());

            EncryptedJsonRequest encryptedJsonRequest = new EncryptedJsonRequest();
            Gson gson = new Gson();
            try {
                // The request goes to JSON, is encrypted by AppUtils with the JetEncryptor
                // instance and parsed back into an EncryptedJsonRequest; if encryption returns
                // null or the JSON fails to parse, the empty EncryptedJsonRequest is sent.
                String json = new Gson().toJson(contentRequest);
                JSONObject jsonObject = AppUtils.encryptJsonObject(context, new JSONObject(json),JetEncryptor.getInstance());
                if (jsonObject != null) {
                    encryptedJsonRequest = gson.fromJson(jsonObject.toString(), EncryptedJsonRequest.class);
                }
            } catch (JSONException e) {
                Logger.logWarning("FollowersFollowingAdapter", "callAppConfig: ", e);
            }
            // The callback receives every argument so that, after a 403 and a token refresh,
            // ContentRetryAction can call this method again unchanged.
            ApiManager.getApiService(context).fetchUserContentByCode("application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()), encryptedJsonRequest)
                    .enqueue(new ContentLoadCallback(FollowersFollowingAdapter.this, position, innerVideoAdapter, userCode, page, recommendedUserViewHolder));
        } catch (Exception e) {
        }
    }

    /**
     * Live list, which FollowActionCallback uses to fetch the selected item.
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        try {
            if (items != null && items.size() > 0) {
                return items.size();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's class; a RecommendedTitle titled "title_with_thumb",
        // ignoring case, becomes the text header, any other title the plain title row, and
        // anything unrecognized a following row.
        if (items != null && (items.get(position) instanceof FollowingResponse.DataBean.UsersListBean)) {
            return FOLLOW_USER;
        } else if(items != null && (items.get(position) instanceof RecommendedSearchUserResponse.DataBean.UserListBean)){
            return RECOMMENDED_USER;
        } else if (items != null && (items.get(position) instanceof RecommendedTitle)) {
            if (((RecommendedTitle) items.get(position)).getTitle().equalsIgnoreCase("title_with_thumb"))
                return RECOMMENDED_ABOUT_ALL;
            else
                return RECOMMENDED;
        }
        return FOLLOW_USER;
    }

    /**
     * Holder for the plain title layout; it has no views to bind.
     */
    class RecommendedTitleViewHolder extends RecyclerView.ViewHolder {

        public RecommendedTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout; FOLLOW_USER and any unmatched type fall through to
        // the following/follower row.
        if (viewType == RECOMMENDED_USER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_followers_recommended_user_item, parent, false);
            return new RecommendedUserViewHolder(view);
        }
        if (viewType == RECOMMENDED_ABOUT_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_recommended_header, parent, false);
            return new TitleViewHolder(view);
        }
        if (viewType == RECOMMENDED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_recommended, parent, false);
            return new RecommendedTitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.followers_following_adapter_layout, parent, false);
        return new FollowingViewHolder(view);
    }

    /**
     * Sends a follow (status 1) or unfollow (status 0) request; unlike loadUserContent, the
     * request object goes out without the encryption step. FollowActionCallback gets all arguments
     * so FollowRetryAction can repeat the call after a token refresh.
     */
    public void callFollowUnfollowApi(String userCode, String followUserCode, int status, SearchRecommendedAdapter innerVideoAdapter,
                                      RecommendedUserViewHolder recommendedUserViewHolder, String isPremium, String userTag) {
        try {

            final UserFollowUnfollowRequest userFollowRequest = new UserFollowUnfollowRequest();
            userFollowRequest.setFollowUserCode(followUserCode);
            userFollowRequest.setStatus(status);
            userFollowRequest.setUserCode(userCode);
            userFollowRequest.setLocale(ApiCallManager.createLocaleBean());

            ApiManager.getApiService(context).followUnfollowUser("application/json", AppUtils.getBearerToken(context, JetEncryptor.getInstance()), userFollowRequest)
                    .enqueue(new FollowActionCallback(FollowersFollowingAdapter.this, recommendedUserViewHolder, status, followUserCode, isPremium, userTag, innerVideoAdapter, userCode));
        } catch (Exception e) {
            // Failures while building or queuing the call are only logged, and then no callback
            // runs.
            Logger.logWarning("FollowersFollowingAdapter", "callRegisterUserApi: ", e);
        }
    }

    /**
     * Sends an "Interaction" analytics event for the discover screen with the given action, target
     * user code, premium flag and tag; String.valueOf turns a null flag or tag into the text
     * "null".
     */
    public void sendInteractionEvent(Context context, String userCode, String action, String isPremium, String userTag) {
        AppUtils.sendAnalyticsEvent(context,
                "Interaction",
                "",
                "",
                "",
                "SCR_Discover",
                action,
                "",
                userCode,
                "",
                "",
                "",
                String.valueOf(isPremium),
                String.valueOf(userTag),
                "",
                "",
                String.valueOf(131));
    }

    /**
     * Replaces the contents in place rather than swapping the list, keeping the object the
     * callbacks read, then redraws every row.
     */
    public void setItems(List items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Queues a one-time HomePageWorkManager job carrying the action "trending_list_update", the
     * user code and the status; it runs only once a network connection is available, and each call
     * enqueues a separate job.
     */
    public void scheduleTrendingListUpdate(String userCode, int status) {
        Data inputData = new Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(HomePageWorkManager.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
    }

    /**
     * Appends after the current end and notifies just the new range, e.g. 10 existing items plus 5
     * new ones inserts positions 10 to 14.
     */
    public void addItems(List items) {
        if (this.items != null) {
            int startPosition = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(startPosition, items.size());
        }
    }


}
