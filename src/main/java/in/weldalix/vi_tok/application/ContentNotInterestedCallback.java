/*
 * Handles the reply to marking a content as not interested and reports it to a
 * NotInterestedCallback. Unlike the encrypted replies in the other callbacks, the body is read
 * directly as a ContentNotInterestedResponse. Code 200 goes to onNotInterestedResult, and 403
 * refreshes the auth token with a ContentRetryListener built from this object. Every other
 * outcome, including transport failure, a null body or an exception, calls onNotInterestedStarted.
 */
package in.weldalix.vi_tok.application;

import app.callback.NotInterestedCallback;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ContentNotInterestedResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Content Not Interested
 */
class ContentNotInterestedCallback implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    final NotInterestedCallback callback;
    /**
     * Not read in this class; it stays reachable from the ContentRetryListener created on a 403.
     */
    final String contentId;

    ContentNotInterestedCallback(ApiCallManager apiCallManager, NotInterestedCallback callback, String contentId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
    }


    @Override
    public void onFailure(Call call, Throwable e) {
        // A transport failure gets the same signal as a bad code, so the caller cannot tell them
        // apart.
        callback.onNotInterestedStarted();
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            ContentNotInterestedResponse encryptedResponse =
                    (ContentNotInterestedResponse) response.body();

            if (encryptedResponse != null && encryptedResponse.getCode() == 200) {
                // Success, notify
                callback.onNotInterestedResult(encryptedResponse);
            } else if (encryptedResponse != null && encryptedResponse.getCode() == 403) {
                // Token expired, refresh and retry
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentRetryListener(this));
            } else {
                callback.onNotInterestedStarted();
            }
        } catch (Exception e) {
            callback.onNotInterestedStarted();
        }
    }
}
