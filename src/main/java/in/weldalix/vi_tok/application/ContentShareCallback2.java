/*
 * Handles the reply to a content share request. The body arrives as a plain ContentShareResponse,
 * with no decryption step. Code 200 calls onStart, code 403 starts a token refresh that hands this
 * instance to ContentShareRetry, and all other results call onFinish.
 */
package in.weldalix.vi_tok.application;

import app.callback.ActionCallback2;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ContentShareResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Content Share API
 */
class ContentShareCallback2 implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    /**
     * onStart signals success and onFinish signals failure here; on a 403 this class calls
     * neither.
     */
    final ActionCallback2 callback;
    /**
     * contentId and platform stay on the instance passed to ContentShareRetry.
     */
    final String contentId;
    final String platform;

    ContentShareCallback2(ApiCallManager apiCallManager, ActionCallback2 callback, String contentId, String platform) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
        this.platform = platform;
    }


    @Override
    public void onFailure(Call call, Throwable e) {
        callback.onFinish();
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            ContentShareResponse encryptedResponse = (ContentShareResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getCode() == 200) {
                // Success
                callback.onStart();

            } else if (encryptedResponse != null && encryptedResponse.getCode() == 403) {
                // Token expired, refresh and retry
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentShareRetry(this));

            } else {
                callback.onFinish();
            }
        } catch (Exception e) {
            // Exceptions thrown while reading the body, or by the callbacks, also end in onFinish.
            callback.onFinish();
        }
    }
}
