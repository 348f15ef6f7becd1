/*
 * Turns the reply to a recommended-users request into a call on the SearchUserCallback: the
 * response on code 200 with data, the server's message or a generic localized error otherwise. A
 * 403 code instead asks the ApiCallManager to refresh the auth token and passes a
 * RecommendedSearchUserRetry built on this instance, so the manager, callback and page go with it.
 * Generic errors need the static context from ApiCallManager, and when it is null nothing is
 * reported.
 */
package in.weldalix.vi_tok.application;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.SearchUserCallback;

class RecommendedSearchUserCallback2 implements Callback {

    final ApiCallManager manager;
    final SearchUserCallback callback;
    final int page;

    RecommendedSearchUserCallback2(ApiCallManager manager, SearchUserCallback callback, int page) {
        this.manager = manager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (ApiCallManager.getContext() == null) return;

        callback.onRecommendedUsersError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            RecommendedSearchUserResponse recommendedSearchUserResponse = (RecommendedSearchUserResponse) response.body();
            // Success needs both code 200 and non-null data; a 200 with null data falls through to
            // the message or the generic error.
            if (recommendedSearchUserResponse != null &&
                    recommendedSearchUserResponse.getCode() == 200 &&
                    recommendedSearchUserResponse.getData() != null) {
                callback.onRecommendedUsersLoaded(recommendedSearchUserResponse);
                return;
            }

            // The refresh reads the device id and stored region from the static context, and this
            // method returns without reporting anything, leaving the outcome to the retry.
            if (recommendedSearchUserResponse != null && recommendedSearchUserResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new RecommendedSearchUserRetry(this));
                return;
            }

            // A non-null server message is shown as-is for any code that got this far, before the
            // generic fallback is tried.
            if (recommendedSearchUserResponse != null && recommendedSearchUserResponse.getMessage() != null) {
                callback.onRecommendedUsersError(recommendedSearchUserResponse.getMessage());
                return;
            }

            if (ApiCallManager.getContext() == null) return;

            callback.onRecommendedUsersError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                    R.string.some_thing_went_wrong));
        } catch (Exception e) {
            // An exception thrown inside onRecommendedUsersLoaded also lands here, so the listener
            // then gets an error after the loaded call.
            if (ApiCallManager.getContext() == null) return;

            callback.onRecommendedUsersError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                    R.string.some_thing_went_wrong));
        }
    }
}
