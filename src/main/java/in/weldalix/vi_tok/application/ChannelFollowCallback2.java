/*
 * Routes the follow or unfollow reply by its code: 200 goes to onFollowToggled, 403 refreshes the
 * auth token with a ChannelFollowRetryCallback that receives this instance, and other replies or a
 * transport failure reach onFollowError. The fields keep the request arguments where the retry
 * object can read them.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a follow or unfollow request. followStatus is echoed to onFollowToggled, so the listener
 * receives the status that was requested.
 */
class ChannelFollowCallback2 implements Callback {

    final ApiCallManager apiCallManager;
    final app.callback.ChannelFollowCallback callback;
    final int followStatus;
    final String channelId;

    ChannelFollowCallback2(ApiCallManager apiCallManager, app.callback.ChannelFollowCallback callback,
                          int followStatus, String channelId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.followStatus = followStatus;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Exceptions thrown while logging or by the listener are swallowed here.
        try {
            Logger.debug("ApiCallManager", t.toString());
            callback.onFollowError(t.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // String.valueOf turns a null body into the text "null" here, so logging cannot throw
            // before the null checks below.
            Logger.debug("ApiCallManager", "callChannelFollowUnfollow onResponse: " + String.valueOf(response.body()));

            // A body of any other type makes this cast throw, and the catch only logs it, so the
            // listener hears nothing.
            ChannelFollowUnFollowResponse channelFollowUnFollowResponse = (ChannelFollowUnFollowResponse) response.body();
            if (channelFollowUnFollowResponse != null && channelFollowUnFollowResponse.getCode() == 200) {
                callback.onFollowToggled(followStatus, channelFollowUnFollowResponse);
            } else if (channelFollowUnFollowResponse != null && channelFollowUnFollowResponse.getCode() == 404 && channelFollowUnFollowResponse.getMessage().equalsIgnoreCase("You already following to this user")) {
                // Only a 404 with this exact message, ignoring case, lands here. A 404 with any
                // other message falls through to the last branch, which also reports the server
                // message.
                callback.onFollowError(channelFollowUnFollowResponse.getMessage());
            } else if (channelFollowUnFollowResponse != null && channelFollowUnFollowResponse.getCode() == 403) {
                // refresh auth token operation
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelFollowRetryCallback(this));
            } else {
                // A null body falls back to the HTTP reason phrase from Retrofit's Response, such
                // as the one sent with a 500 status.
                callback.onFollowError(channelFollowUnFollowResponse != null ? channelFollowUnFollowResponse.getMessage() : response.message());
            }
        } catch (Exception e) {
            // Exceptions here are only logged, and the listener gets no callback.
            Logger.error("ApiCallManager", "onResponse: ", e);
        }
    }
}
