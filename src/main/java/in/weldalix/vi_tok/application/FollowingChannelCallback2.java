/*
 * Routes the outcome of a following-channels request. Code 200 delivers the list through
 * onFollowingChannelsLoaded, and code 403 refreshes the auth token with a FollowingChannelRetry
 * wrapping this instance. Anything else reports onFollowingChannelsError, with a text that depends
 * on where the request stopped.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.FollowingChannelsCallback;

class FollowingChannelCallback2 implements Callback {

    final ApiCallManager manager;
    final FollowingChannelsCallback callback;
    final String userId;
    final int page;
    final String keyword;

    FollowingChannelCallback2(ApiCallManager manager, FollowingChannelsCallback callback, String userId, int page, String keyword) {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures pass the Throwable's toString, which includes the exception class
        // name.
        callback.onFollowingChannelsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            FollowingChannelListResponse followingChannelListResponse = (FollowingChannelListResponse) response.body();
            if (followingChannelListResponse != null && followingChannelListResponse.getCode() == 200) {
                callback.onFollowingChannelsLoaded(followingChannelListResponse);
                return;
            }

            if (followingChannelListResponse != null && followingChannelListResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new FollowingChannelRetry(this));
                return;
            }

            // Reached for a null body or any code other than 200 or 403; the HTTP status message
            // is sent, not a message from the server.
            callback.onFollowingChannelsError(response.message());
        } catch (Exception e) {
            // A failing cast or refresh call lands here; getMessage can be null, so the listener
            // may receive a null text.
            callback.onFollowingChannelsError(e.getMessage());
        }
    }
}
