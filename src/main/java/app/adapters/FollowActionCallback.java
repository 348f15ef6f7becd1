/*
 * Applies the server's answer to a follow or unfollow request from a recommended-user row. On
 * success, or on a 404 saying the user is already followed, it updates the item at the adapter's
 * selectedPosition and adjusts its follower count by one. It then queues a background
 * trending-list update, marks every item in the row's inner content adapter with the new state and
 * redraws the row's count and button. A 403 triggers a token refresh whose FollowRetryAction
 * resends the same request, and the follow button is re-enabled on every reply and on failure.
 */
package app.adapters;

import android.util.Log;

import com.jet.wakau.R;

import app.analytics.CreatorFollowEvents;
import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * status is the requested state, 1 to follow and 0 to unfollow, as chosen by the adapter's
 * follow-button listener; the other fields let FollowRetryAction rebuild the identical call.
 */
class FollowActionCallback implements Callback {
    final FollowersFollowingAdapter adapter;
    final FollowersFollowingAdapter.RecommendedUserViewHolder holder;
    final int status;
    final String followUserCode;
    final String isPremium;
    final String userTag;
    final SearchRecommendedAdapter contentAdapter;
    final String userCode;

    FollowActionCallback(FollowersFollowingAdapter adapter, FollowersFollowingAdapter.RecommendedUserViewHolder holder, int status, String followUserCode, String isPremium, String userTag, SearchRecommendedAdapter contentAdapter, String userCode) {
        this.adapter = adapter;
        this.holder = holder;
        this.status = status;
        this.followUserCode = followUserCode;
        this.isPremium = isPremium;
        this.userTag = userTag;
        this.contentAdapter = contentAdapter;
        this.userCode = userCode;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        holder.followButton.setEnabled(true);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            holder.followButton.setEnabled(true);
            final UserFollowUnfollowResponse userFollowResponse = (UserFollowUnfollowResponse) response.body();
            if (userFollowResponse != null && userFollowResponse.getCode() == 200) {
                // The item is looked up by selectedPosition, which the follow-button listener sets
                // just before the request, not by this holder's own position.
                RecommendedSearchUserResponse.DataBean.UserListBean user = (RecommendedSearchUserResponse.DataBean.UserListBean) adapter.getItems().get(FollowersFollowingAdapter.getSelectedPosition(adapter));
                // The count changes only when the stored state differs from the requested one, so
                // a reply for a state the item already holds leaves the count alone.
                if (user.getIsFollowUser() != status) {
                    user.setIsFollowUser(status);
                    // Counts AppUtils reports as abbreviated are left as they are; a plain count
                    // moves by one, e.g. "9" becomes "10" on follow and "8" on unfollow.
                    if (!AppUtils.isAbbreviatedCount(user.getFollowersCount())) {
                        int mFollowersCount = Integer.parseInt(user.getFollowersCount());
                        // The analytics screen name depends on whether the tab title matches the
                        // localized Following string.
                        String screenName = FollowersFollowingAdapter.getTabTitle(adapter).equals(FollowersFollowingAdapter.getContext(adapter).getString(R.string.following)) ? "FollowingActivity" : "FollowersActivity";
                        // Tracking is wrapped on its own so an analytics failure still lets the
                        // new count be saved on the item below.
                        try {
                            if (status == 1) {
                                mFollowersCount = mFollowersCount + 1;
                                CreatorFollowEvents.trackFollowCreator(FollowersFollowingAdapter.getContext(adapter), "Follow", FollowersFollowingAdapter.getPrefs(adapter).getUserCode(), screenName, followUserCode, "", isPremium, userTag);
                            } else {
                                mFollowersCount = mFollowersCount - 1;
                                CreatorFollowEvents.trackUnfollowCreator(FollowersFollowingAdapter.getContext(adapter), FollowersFollowingAdapter.getPrefs(adapter).getUserCode(), screenName, followUserCode, "", isPremium, userTag);
                            }
                        } catch (Exception ignored) {}
                        user.setFollowersCount(String.valueOf(mFollowersCount));
                    }
                }
                adapter.scheduleTrendingListUpdate(user.getUserCode(), status);
                // Every content item of this user gets the same follow state, each notified
                // separately so the strip reflects the change.
                if (contentAdapter.getContentList() != null && contentAdapter.getContentList().size() > 0) {
                    for (int i = 0; i < contentAdapter.getContentList().size(); i++) {
                        contentAdapter.getContentList().get(i).setIsFollowUser(status);
                        contentAdapter.notifyItemChanged(i);
                    }
                }
                // Only the count text and the follow button are redrawn, leaving the content strip
                // and its loading state untouched.
                FollowersFollowingAdapter.refreshRecommendedUser(adapter, FollowersFollowingAdapter.getSelectedPosition(adapter), user, holder);
            } else if (userFollowResponse != null && userFollowResponse.getCode() == 404 && "You already following to this user".equalsIgnoreCase(userFollowResponse.getMessage())) {
                // The server reports an existing follow as a 404 with this exact message, compared
                // ignoring case; local state is brought in line the same way as on success, but no
                // analytics event is sent.
                RecommendedSearchUserResponse.DataBean.UserListBean user = (RecommendedSearchUserResponse.DataBean.UserListBean) adapter.getItems().get(FollowersFollowingAdapter.getSelectedPosition(adapter));
                if (user.getIsFollowUser() != status) {
                    user.setIsFollowUser(status);
                    if (!AppUtils.isAbbreviatedCount(user.getFollowersCount())) {
                        int mFollowersCount = Integer.parseInt(user.getFollowersCount());
                        if (status == 1) {
                            mFollowersCount = mFollowersCount + 1;
                        } else {
                            mFollowersCount = mFollowersCount - 1;
                        }
                        user.setFollowersCount(String.valueOf(mFollowersCount));
                    }
                }
                adapter.scheduleTrendingListUpdate(user.getUserCode(), status);
                if (contentAdapter.getContentList() != null && contentAdapter.getContentList().size() > 0) {
                    for (int i = 0; i < contentAdapter.getContentList().size(); i++) {
                        contentAdapter.getContentList().get(i).setIsFollowUser(status);
                        contentAdapter.notifyItemChanged(i);
                    }
                }
                FollowersFollowingAdapter.refreshRecommendedUser(adapter, FollowersFollowingAdapter.getSelectedPosition(adapter), user, holder);
            } else if (userFollowResponse != null && userFollowResponse.getCode() == 403) {
                // After a 403 the token is refreshed with the device id and saved region, and
                // FollowRetryAction's onHide calls callFollowUnfollowApi again with the stored
                // arguments. Any other code changes nothing beyond the button already re-enabled.
                ApiCallManager.getInstance(FollowersFollowingAdapter.getContext(adapter)).refreshAuthToken(FollowersFollowingAdapter.getContext(adapter),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(FollowersFollowingAdapter.getContext(adapter)),
                        FollowersFollowingAdapter.getPrefs(adapter).getRegion(FollowersFollowingAdapter.getContext(adapter)), new FollowRetryAction(this));
            }
        } catch (Exception e) {
            // Exceptions here, such as a count that fails integer parsing, skip the remaining
            // updates and are only logged.
            Log.e("FollowActionCallback", "Failed to apply follow response", e);
        }
    }
}
