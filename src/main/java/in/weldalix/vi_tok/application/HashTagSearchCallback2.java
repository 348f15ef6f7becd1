/*
 * Handles a hashtag search response: a 200 with data goes to onHashTagResult, and 403 refreshes
 * the auth token with a HashTagSearchRetry wrapping this instance. Other outcomes report
 * onHashTagError. The error text is the server message when there is one, otherwise the numeric
 * code as a string, and for thrown exceptions their toString.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HashTagSearchCallback2 implements Callback<HashTagSearchResultResponse> {
        final ApiCallManager apiCallManager;
        final app.callback.HashTagSearchCallback listener;
        final String query;
        /**
         * query and filter are not read in this class and remain on the instance given to the
         * retry.
         */
        final String filter;

        HashTagSearchCallback2(ApiCallManager apiCallManager, app.callback.HashTagSearchCallback searchListener, String query,
                               final String filter) {
            this.apiCallManager = apiCallManager;
            this.listener = searchListener;
            this.query = query;
            this.filter = filter;
        }

        @Override
        public void onFailure(Call<HashTagSearchResultResponse> call,
                              Throwable t) {
            listener.onHashTagError(t.toString());
        }

        @Override
        public void onResponse(Call<HashTagSearchResultResponse> call,
                               Response<HashTagSearchResultResponse> response) {
            try {
                HashTagSearchResultResponse searchResponse = response.body();
                // A 200 without data does not count as success and falls through to the message
                // branches.
                if (searchResponse != null && searchResponse.getCode() == 200 && searchResponse.getData() != null) {
                    listener.onHashTagResult(searchResponse);
                } else if (searchResponse != null && searchResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new HashTagSearchRetry(this));
                } else if (searchResponse.getMessage() != null) {
                    listener.onHashTagError(searchResponse.getMessage());
                } else {
                    // Example: a 500 with no message yields the error text "500".
                    listener.onHashTagError(String.valueOf(searchResponse.getCode()));
                }
            } catch (Exception e) {
                listener.onHashTagError(e.toString());
            }
        }
    }
