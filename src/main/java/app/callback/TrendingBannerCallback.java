package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TrendingBannerResponse;

/**
 * Two callbacks: one receives a TrendingBannerResponse, the other an error message string.
 */
public interface TrendingBannerCallback {
    void onBannersLoaded(TrendingBannerResponse response);
    void onBannersError(String msg);
}
