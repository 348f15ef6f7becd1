/*
 * Fetches the recommended search users page again when onHide fires, using the page and result
 * callback held by the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RecommendedSearchUserRetry implements ShowHideCallback {

    final RecommendedSearchUserCallback2 callback;

    RecommendedSearchUserRetry(RecommendedSearchUserCallback2 callback) {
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
