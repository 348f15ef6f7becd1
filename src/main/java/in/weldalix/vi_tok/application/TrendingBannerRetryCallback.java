/*
 * Retry hook around a TrendingBannerCallback2. onHide reissues fetchTrendingBanners with the
 * parent's language and listener, so the original request repeats unchanged, and onShow does
 * nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class TrendingBannerRetryCallback implements ShowHideCallback {

    final TrendingBannerCallback2 parent;

    TrendingBannerRetryCallback(TrendingBannerCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchTrendingBanners(parent.language, parent.callback);

    }
}
