/*
 * Retries a trending-content fetch: onShow calls onRetry on the caller's callback, and onHide
 * repeats fetchTrendingContent for the page and callback saved on TrendingContentCallback2.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class TrendingContentRetryListener implements ShowHideCallback {

    final TrendingContentCallback2 callback;

    TrendingContentRetryListener(TrendingContentCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
        callback.callback.onRetry();

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchTrendingContent(callback.page, callback.callback);
    }
}
