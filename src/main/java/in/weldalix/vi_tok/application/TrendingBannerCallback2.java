/*
 * Handles the Retrofit result of a trending banner request whose body is a plain
 * TrendingBannerResponse. Code 200 goes to onBannersLoaded. A 403 refreshes the auth token with a
 * TrendingBannerRetryCallback wrapping this callback. Any other outcome reports onBannersError,
 * using the server's message when it is non-empty and otherwise a generic string resource. That
 * resource needs the Context held by ApiCallManager.
 */
package in.weldalix.vi_tok.application;

import android.text.TextUtils;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TrendingBannerCallback2 implements Callback {

    /**
     * The language the banners were requested for is stored with the listener and travels with
     * this object into the retry callback.
     */
    final ApiCallManager apiCallManager;
    final app.callback.TrendingBannerCallback callback;
    final String language;

    TrendingBannerCallback2(ApiCallManager apiCallManager, app.callback.TrendingBannerCallback callback, String language) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.language = language;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The error text is resolved from a string resource, so it needs a Context. When the
        // static Context is null, the failure is dropped with no callback.
        if (ApiCallManager.getContext() != null) {
            callback.onBannersError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            TrendingBannerResponse trendingBannerResponse = (TrendingBannerResponse) response.body();
            if (trendingBannerResponse != null && trendingBannerResponse.getCode() == 200) {
                callback.onBannersLoaded(trendingBannerResponse);
            } else if (trendingBannerResponse != null && trendingBannerResponse.getCode() == 403) {
                // refresh auth token operation
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new TrendingBannerRetryCallback(this));

            } else if (trendingBannerResponse != null && !TextUtils.isEmpty(trendingBannerResponse.getMessage())) {
                callback.onBannersError(trendingBannerResponse.getMessage());
            } else {
                if (ApiCallManager.getContext() != null) {
                    callback.onBannersError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }
        } catch (Exception e) {
            // A parse or cast error, or any other exception in the branches above, also ends in
            // the generic message, but only when a Context is available.
            if (ApiCallManager.getContext() != null) {
                callback.onBannersError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }

    }
}
