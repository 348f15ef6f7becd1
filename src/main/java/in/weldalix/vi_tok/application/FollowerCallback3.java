/*
 * Handles the result of a follower-list request: a body with code 200 goes to onFollowersLoaded,
 * code 403 starts an auth-token refresh with a FollowerRetry built from this instance, and every
 * other outcome, including transport failures and thrown exceptions, ends in onFollowerError.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.FollowerCallback;

class FollowerCallback3 implements Callback {

    final ApiCallManager manager;
    final FollowerCallback callback;
    /**
     * channelId, page and keyword are not read in this class; they stay on the instance handed to
     * FollowerRetry.
     */
    final String channelId;
    final int page;
    final String keyword;

    FollowerCallback3(ApiCallManager manager, FollowerCallback callback, String channelId, int page, String keyword) {
        this.manager = manager;
        this.callback = callback;
        this.channelId = channelId;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onFollowerError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // With the raw Callback type, body() is an Object, so a body of another type throws
            // ClassCastException, which the catch turns into onFollowerError.
            FollowerResponse followerResponse = (FollowerResponse) response.body();
            if (followerResponse != null && followerResponse.getCode() == 200) {
                callback.onFollowersLoaded(followerResponse);
                return;
            }

            if (followerResponse != null && followerResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new FollowerRetry(this));
                return;
            }

            callback.onFollowerError();
        } catch (Exception e) {
            callback.onFollowerError();
        }
    }
}
