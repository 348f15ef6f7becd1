/*
 * Handles the blocked-users reply, which arrives as a plain BlockedUserResponse body with no
 * decryption step. Code 200 passes the response on. Code 403 starts a token refresh with a retry
 * object that holds this callback. Every other outcome, including transport failures and
 * exceptions, is reported as onBlockedUsersEmpty, so the listener cannot tell an error from an
 * empty list.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Blocked Users API
 */
class BlockedUserCallback2 implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    final app.callback.BlockedUserCallback callback;
    /**
     * Page number of the original request, stored for the retry object that receives this
     * instance.
     */
    final int page;
    
    BlockedUserCallback2(ApiCallManager apiCallManager, app.callback.BlockedUserCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // Network failures are reported as an empty result, not as an error.
        callback.onBlockedUsersEmpty();
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            BlockedUserResponse blockedUserResponse = (BlockedUserResponse) response.body();
            if (blockedUserResponse != null && blockedUserResponse.getCode() == 200) {
                callback.onBlockedUsersLoaded(blockedUserResponse);

            } else if (blockedUserResponse != null && blockedUserResponse.getCode() == 403) {
                // Token expired, refresh and retry
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new BlockedUserRetry(this));

            } else {
                // Null bodies (non-2xx statuses) and any code other than 200 or 403 also count as
                // empty.
                callback.onBlockedUsersEmpty();
            }
        } catch (Exception e) {
            callback.onBlockedUsersEmpty();
        }
    }
}
