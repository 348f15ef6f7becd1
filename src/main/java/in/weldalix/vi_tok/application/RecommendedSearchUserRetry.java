package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Repeats the recommended user fetch for the same page and callback. Only onHide acts; onShow does
 * nothing.
 */
class RecommendedSearchUserRetry implements ShowHideCallback {

    final RecommendedSearchUserCallback callback;

    RecommendedSearchUserRetry(RecommendedSearchUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchRecommendedSearchUsers(callback.page, callback.callback);
    }
}
