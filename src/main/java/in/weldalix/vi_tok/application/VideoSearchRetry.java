/*
 * When onHide runs, repeats the video search passing listener, keyword and page from the wrapped
 * callback, in that order; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class VideoSearchRetry implements ShowHideCallback {
    final VideoSearchCallback2 callback;

    VideoSearchRetry(VideoSearchCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.searchVideos(callback.callback, callback.keyword, callback.page);
    }
}
