/*
 * Handles the reply to a user-name existence check and reports it to a UserNameCallback. A body
 * with code 200 goes to onUserNameChecked. Code 403 starts an auth-token refresh and hands the
 * manager a CheckUserNameRetry that wraps this instance, and the listener is not called at that
 * point. Every other outcome calls onUserNameCheckStarted, including a transport failure, a null
 * body or a thrown exception.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.CheckUserNameExistResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.UserNameCallback;

class CheckUserNameCallback2 implements Callback {

    final ApiCallManager manager;
    final UserNameCallback userNameCallback;
    /**
     * Not read in this class; it stays with the instance that is passed to the retry object.
     */
    final String userName;

    CheckUserNameCallback2(ApiCallManager manager, UserNameCallback userNameCallback, String userName) {
        this.manager = manager;
        this.userNameCallback = userNameCallback;
        this.userName = userName;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        userNameCallback.onUserNameCheckStarted();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is cast directly, with no decryption step. A body of another type throws
            // ClassCastException, which lands in the catch below.
            CheckUserNameExistResponse checkUserNameExistResponse = (CheckUserNameExistResponse) response.body();
            if (checkUserNameExistResponse != null && checkUserNameExistResponse.getCode() == 200) {
                userNameCallback.onUserNameChecked(checkUserNameExistResponse);
                return;
            }

            if (checkUserNameExistResponse != null && checkUserNameExistResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new CheckUserNameRetry(this));
                return;
            }

            userNameCallback.onUserNameCheckStarted();
        } catch (Exception e) {
            userNameCallback.onUserNameCheckStarted();
        }
    }
}
