/*
 * Processes a following search scoped by query and userId. Non-empty 200 results reach
 * onFollowingLoaded, and an empty 200 reports onFollowingEmpty2 only on page 1. A 403 refreshes
 * the auth token with a FollowingListRetryCallback holding this instance, and errors or other
 * codes report onFollowingEmpty2.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import app.callback.FollowingCallback2;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FollowingSearchCallback2 implements Callback {

    final ApiCallManager apiCallManager;
    final FollowingCallback2 callback;
    final int page;
    final String query;
    /**
     * query and userId are not read in this class; they travel with the instance to the retry
     * callback.
     */
    final String userId;

    FollowingSearchCallback2(ApiCallManager apiCallManager, FollowingCallback2 callback,
                          int page, String query, String userId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.query = query;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onFollowingEmpty2();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            FollowingResponse followingListResponse = (FollowingResponse) response.body();
            if (followingListResponse != null && followingListResponse.getCode() == 200) {
                if (followingListResponse.getData() != null && followingListResponse.getData().getUsersList() != null && followingListResponse.getData().getUsersList().size() > 0) {
                    callback.onFollowingLoaded(followingListResponse);
                } else if (page == 1) {
                    // Only page 1 reports empty; an empty later page, for example page 2 with zero
                    // users, leaves the listener uncalled.
                    callback.onFollowingEmpty2();
                }
            } else if (followingListResponse != null && followingListResponse.getCode() == 403) {
                // refresh auth token operation
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FollowingListRetryCallback(this));
            } else {
                callback.onFollowingEmpty2();
            }
        } catch (Exception e) {
            // Covers a body of another type failing the cast, as well as exceptions from the
            // refresh call.
            callback.onFollowingEmpty2();
        }
    }
}
