/*
 * Handles the Retrofit reply to a user search whose body arrives already parsed as a
 * UserSearchResponse, with no decryption step. A 200 with data is delivered, and 403 refreshes the
 * auth token and hands this callback to a retry listener. Every other reply reaches
 * onUserSearchError as the server's message or as the response code.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class UserSearchCallback2 implements Callback {

    final ApiCallManager manager;
    final app.callback.UserSearchCallback callback;
    final String keyword;
    /**
     * The keyword and page ride with this object, which is passed whole to the retry listener.
     */
    final int page;

    UserSearchCallback2(ApiCallManager manager, app.callback.UserSearchCallback callback, String keyword, int page) {
        this.manager = manager;
        this.callback = callback;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onUserSearchError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            UserSearchResponse userSearchResponse = (UserSearchResponse) response.body();
            if (userSearchResponse != null && userSearchResponse.getCode() == 200
                    && userSearchResponse.getData() != null) {
                callback.onUserSearchLoaded(userSearchResponse);
                // Returning here keeps the error branches below from also firing.
                return;
            }

            if (userSearchResponse != null && userSearchResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new UserSearchRetry(this));
                // Without this return, a 403 would also be reported as an error while the refresh
                // is under way.
                return;
            }

            // When the server sends no message, the response code is reported instead.
            if (userSearchResponse.getMessage() == null) {
                callback.onUserSearchError("Error code " + userSearchResponse.getCode());
                return;
            }

            callback.onUserSearchError(userSearchResponse.getMessage());
        } catch (Exception e) {
            // Any exception, including one from the cast or from the callback, is reported as its
            // text.
            callback.onUserSearchError(e.toString());
        }
    }
}
