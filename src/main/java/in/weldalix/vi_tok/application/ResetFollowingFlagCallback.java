/*
 * Turns the Retrofit reply to a reset of the following-video update flag into calls on a
 * FollowingFlagCallback. The body is read directly as a ResetFollowingVideoUpdateFlagResponse,
 * with no decryption step. Code 200 reports success, and code 403 asks ApiCallManager to refresh
 * the auth token, passing a ResetFollowingFlagRetry that repeats the reset with this object's
 * listener.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.FollowingFlagCallback;

/**
 * Callback for {@link ApiCallManager#resetFollowingVideoUpdateFlag}.
 */
class ResetFollowingFlagCallback implements Callback {
    final ApiCallManager apiManager;
    final FollowingFlagCallback listener;

    ResetFollowingFlagCallback(ApiCallManager apiManager, FollowingFlagCallback listener) {
        this.apiManager = apiManager;
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Every error path passes the same single-space string, so the listener gets no detail
        // about what failed.
        listener.onResetFlagError(" ");
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            ResetFollowingVideoUpdateFlagResponse followingVideoUpdateFlagResponse = (ResetFollowingVideoUpdateFlagResponse) response.body();
            // A null body, or a code other than 200 or 403, is reported as an error.
            // Exceptions are logged and reported as an error.
            if (followingVideoUpdateFlagResponse != null && followingVideoUpdateFlagResponse.getCode() == 200) {
                listener.onResetFlagSucceeded(followingVideoUpdateFlagResponse);
            } else if (followingVideoUpdateFlagResponse != null && followingVideoUpdateFlagResponse.getCode() == 403) {
                // The listener is not called on a 403; the result reaches it only through the
                // reset that ResetFollowingFlagRetry.onHide repeats.
                apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ResetFollowingFlagRetry(this));
            } else {
                listener.onResetFlagError(" ");
            }
        } catch (Exception e) {
            Logger.error("ApiCallManager", e);
            listener.onResetFlagError(" ");
        }
    }
}
