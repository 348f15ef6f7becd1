/*
 * Handles the result of a follower list request and reports it to a FollowerCallback. A 200
 * response with a non-empty user list is delivered as loaded. A 403 starts a token refresh that
 * carries a FollowerReauthCallback wrapping this object. Other codes, null bodies, transport
 * failures and exceptions report an error.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FollowerCallback2 implements Callback {
    public FollowerCallback2(ApiCallManager apiCallManager, app.callback.FollowerCallback callback, int page, String userId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.userId = userId;
    }

    final ApiCallManager apiCallManager;
    final app.callback.FollowerCallback callback;
    /**
     * Page number of the request; only an empty first page is reported as an error.
     */
    final int page;
    final String userId;

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onFollowerError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            FollowerResponse followerResponse = (FollowerResponse) response.body();
            if (followerResponse == null || followerResponse.getCode() != 200) {
                if (followerResponse != null && followerResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new FollowerReauthCallback(this));
                } else {
                    callback.onFollowerError();
                }
            } else if (followerResponse.getData() != null && followerResponse.getData().getUsersList() != null && followerResponse.getData().getUsersList().size() > 0) {
                callback.onFollowersLoaded(followerResponse);
            } else if (page == 1) {
                callback.onFollowerError();
            }
        } catch (Exception e) {
            callback.onFollowerError();
        }
    }
}
