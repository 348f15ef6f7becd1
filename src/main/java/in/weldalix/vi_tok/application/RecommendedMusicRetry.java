/*
 * Requests the same recommended music page again when onHide fires, using the page and listener
 * kept on the RecommendedMusicCallback2 instance.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RecommendedMusicRetry implements ShowHideCallback {

    final RecommendedMusicCallback2 callback;

    RecommendedMusicRetry(RecommendedMusicCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchRecommendedMusic(callback.page, callback.listener);
    }
}
