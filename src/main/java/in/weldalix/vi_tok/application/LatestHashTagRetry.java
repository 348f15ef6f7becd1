/*
 * Repeats a latest hashtag video request when onHide fires, passing the same callback, hashtag,
 * page and type stored on the LatestHashTagCallback that created it.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LatestHashTagRetry implements ShowHideCallback {

    final LatestHashTagCallback callback;

    LatestHashTagRetry(LatestHashTagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchLatestHashTagVideos(
                callback.callback,
                callback.hashTag,
                callback.page,
                callback.type);
    }
}
