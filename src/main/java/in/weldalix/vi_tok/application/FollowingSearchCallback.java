/*
 * Handles a following-list search response typed as FollowingResponse. A non-empty 200 list goes
 * to onFollowingLoaded, 403 starts a token refresh carrying a FollowingListRetry of this instance,
 * and other cases fall through. Control uses early returns, so the single onFollowingEmpty2 call
 * at the end collects every case not handled above.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import app.callback.FollowingCallback2;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FollowingSearchCallback implements Callback<FollowingResponse> {
        final ApiCallManager apiCallManager;
        final FollowingCallback2 listener;
        final int page;
        /**
         * query and filter are not read in this class; they stay on the instance passed to
         * FollowingListRetry.
         */
        final String query;
        final String filter;

        FollowingSearchCallback(ApiCallManager apiCallManager, FollowingCallback2 followingListener, int page,
                               final String query, final String filter) {
            this.apiCallManager = apiCallManager;
            this.listener = followingListener;
            this.page = page;
            this.query = query;
            this.filter = filter;
        }

        @Override
        public void onFailure(Call<FollowingResponse> call, Throwable t) {
            listener.onFollowingEmpty2();
        }

        @Override
        public void onResponse(Call<FollowingResponse> call, Response<FollowingResponse> response) {
            try {
                FollowingResponse followingResponse = response.body();
                if (followingResponse != null && followingResponse.getCode() == 200) {
                    if (followingResponse.getData() != null && followingResponse.getData().getUsersList() != null && followingResponse.getData().getUsersList().size() > 0) {
                        listener.onFollowingLoaded(followingResponse);
                        return;
                    } else if (page != 1) {
                        return;
                    }
                } else if (followingResponse != null && followingResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FollowingListRetry(this));
                    return;
                }
                // Reached for a null body, a code other than 200 or 403, or an empty first page.
                listener.onFollowingEmpty2();
            } catch (Exception e) {
                // Generic typing means no cast here, so exceptions come from the data getters, the
                // refresh call or the listener.
                listener.onFollowingEmpty2();
            }
        }
    }
