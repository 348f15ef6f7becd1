/*
 * Retrofit callback that reads the response body as a ContentLikeUnlikeResponse and reports the
 * outcome to a ContentLikeCallback2 listener. Codes 200 and 404 both pass the body and the stored
 * position to onLikeResult. Code 403 calls apiManager.refreshAuthToken with a
 * SetPrivacyRetryListener built from this callback. Any other code, a null body, an exception
 * while handling, or a network failure calls onLikeStarted.
 */
package in.weldalix.vi_tok.application;

import app.callback.ContentLikeCallback2;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContentLikeCallback implements Callback {

    final ApiCallManager apiManager;
    final ContentLikeCallback2 callback;
    final int position;
    /**
     * onResponse reads only position of these values; contentCode and userId travel with this
     * object when it is handed to the retry listener.
     */
    final String contentCode;
    final String userId;

    ContentLikeCallback(ApiCallManager apiManager,
                        ContentLikeCallback2 contentLikeCallback,
                        int position, String aAppContentCode, String userId) {
        this.apiManager = apiManager;
        this.callback = contentLikeCallback;
        this.position = position;
        this.contentCode = aAppContentCode;
        this.userId = userId;
    }

    @Override public void onResponse(Call call, Response response) {
        try {
            // The unchecked cast sits inside the try, so a body of another type throws
            // ClassCastException, lands in the catch and ends in onLikeStarted.
            ContentLikeUnlikeResponse apiResponse =
                    (ContentLikeUnlikeResponse) response.body();
            if (apiResponse != null && apiResponse.getCode() == 200) {
                callback.onLikeResult(apiResponse, position);
            } else if (apiResponse != null && apiResponse.getCode() == 404) {
                callback.onLikeResult(apiResponse, position);
            } else if (apiResponse != null && apiResponse.getCode() == 403) {
                apiManager.refreshAuthToken(
                        ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new SetPrivacyRetryListener(this));
            } else {
                callback.onLikeStarted();
            }
        } catch (Exception e) {
            callback.onLikeStarted();
        }
    }

    @Override public void onFailure(Call call, Throwable throwable) {
        callback.onLikeStarted();
    }
}
