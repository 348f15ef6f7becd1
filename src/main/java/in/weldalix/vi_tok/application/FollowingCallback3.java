package in.weldalix.vi_tok.application;

import app.callback.FollowingCallback2;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppUtils;

/**
 * Callback for Following/Followers API
 */
class FollowingCallback3 implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    final FollowingCallback2 callback;
    final int page;
    /**
     * page and userId are reused by the retry. page also decides whether an empty list is
     * reported.
     */
    final String userId;

    FollowingCallback3(ApiCallManager apiCallManager, FollowingCallback2 callback, int page, String userId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.userId = userId;
    }


    @Override
    public void onFailure(Call call, Throwable e) {
        callback.onFollowingEmpty2();
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is read as the response type directly, with no decrypt step.
            FollowingResponse encryptedResponse = (FollowingResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getCode() == 200) {
                if (encryptedResponse.getData() != null && encryptedResponse.getData().getUsersList() != null && encryptedResponse.getData().getUsersList().size() > 0) {
                    callback.onFollowingLoaded(encryptedResponse);

                } else {
                    // An empty later page fires no callback at all. Only page 1 reports
                    // onFollowingEmpty2.
                    if (page == 1) {
                        callback.onFollowingEmpty2();
                    }
                }
            } else if (encryptedResponse != null && encryptedResponse.getCode() == 403) {
                // Token expired, refresh and retry
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FollowingRetry(this));

            } else {
                // All other codes, transport failures and exceptions report onFollowingEmpty2.
                callback.onFollowingEmpty2();
            }
        } catch (Exception e) {
            callback.onFollowingEmpty2();
        }
    }
}
