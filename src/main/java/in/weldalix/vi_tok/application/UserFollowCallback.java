/*
 * Handles the reply to a follow request. A 200, or a 404 whose message says the user is already
 * followed, counts as success and reports the stored progress value. After a success the common
 * user list is fetched again from page 1, but only when a language has been selected. A 403
 * refreshes the auth token and repeats the follow through UserFollowRetryListener; other codes,
 * failures and exceptions end with onFinished.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.UserFollowUnfollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ProgressCallback;

class UserFollowCallback implements Callback {
    final ApiCallManager apiCallManager;
    final ProgressCallback callback;
    final int progress;
    final String userId;
    final String userCode;

    UserFollowCallback(ApiCallManager apiCallManager, ProgressCallback callback, int progress, String userId, String userCode) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.progress = progress;
        this.userId = userId;
        this.userCode = userCode;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onFinished();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            UserFollowUnfollowResponse followUnfollowResponse = (UserFollowUnfollowResponse) response.body();
            if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 200) {
                callback.onProgressChanged(progress);
                // Returning here skips the user-list refetch at the end.
                if (!ApiCallManager.getPrefs().isLanguageSelected())
                    return;
            } else if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 404 && followUnfollowResponse.getMessage().equalsIgnoreCase("You already following to this user")) {
                callback.onProgressChanged(progress);
                if (!ApiCallManager.getPrefs().isLanguageSelected())
                    return;
            } else if (followUnfollowResponse != null && followUnfollowResponse.getCode() == 403) {
                // refresh the session, then retry this request
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UserFollowRetryListener(this));
                return;
            } else {
                callback.onFinished();
                return;
            }
            // Reached only after a success path with a language selected; onFinished is not called
            // on these paths.
            apiCallManager.fetchCommonUserList(1);
        } catch (Exception e) {
            callback.onFinished();
        }
    }
}
