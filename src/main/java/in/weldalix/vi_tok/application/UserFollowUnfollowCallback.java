/*
 * Reads the server's reply to a follow or unfollow request and updates a FollowingCallback. Unlike
 * the encrypted callbacks, the body arrives as a UserFollowUnfollowResponse. Success and the
 * already-following 404 both push the caller-supplied counts. When a language is selected, they
 * also reload page 1 of the common user list. Code 403 starts a token refresh carrying a
 * UserFollowUnfollowRetry, and every other outcome reports onFollowingEmpty.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import app.callback.FollowingCallback;

import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserFollowUnfollowCallback implements Callback<UserFollowUnfollowResponse> {
        final ApiCallManager apiCallManager;
        /**
         * The caller computes both counts, and this class passes them on unchanged.
         */
        final int followerCount;
        final int followingCount;
        final FollowingCallback listener;
        /**
         * The user and target ids are not read here; they let the retry repeat
         * updateUserFollowStatus.
         */
        final String targetId;
        final String userId;

        UserFollowUnfollowCallback(ApiCallManager apiCallManager, FollowingCallback followingCallback,
                                    final int followingCount, final int followerCount,
                                    final String userId, final String targetId) {
            this.apiCallManager = apiCallManager;
            this.listener = followingCallback;
            this.followingCount = followingCount;
            this.followerCount = followerCount;
            this.userId = userId;
            this.targetId = targetId;
        }

        @Override
        public void onFailure(Call<UserFollowUnfollowResponse> call, Throwable t) {
            // Network failure and every non-success path use onFollowingEmpty, so the listener
            // gets no error detail.
            listener.onFollowingEmpty();
        }

        @Override
        public void onResponse(Call<UserFollowUnfollowResponse> call,
                               Response<UserFollowUnfollowResponse> response) {
            try {
                UserFollowUnfollowResponse followUnfollowResponse = response.body();
                if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 200) {
                    listener.onFollowingCountChanged(followingCount, followerCount);
                    if (ApiCallManager.getPrefs().isLanguageSelected())
                        apiCallManager.fetchCommonUserList(1);
                } else if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 404
                        && followUnfollowResponse.getMessage().equalsIgnoreCase("You already following to this user")) {
                    listener.onFollowingCountChanged(followingCount, followerCount);
                    if (ApiCallManager.getPrefs().isLanguageSelected())
                        apiCallManager.fetchCommonUserList(1);
                } else if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UserFollowUnfollowRetry(this));
                } else {
                    listener.onFollowingEmpty();
                }
            } catch (Exception e) {
                listener.onFollowingEmpty();
            }
        }
    }
