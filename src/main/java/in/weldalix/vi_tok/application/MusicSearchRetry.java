/*
 * When onHide runs, repeats the music search with the wrapped callback's page, keyword and
 * listener, in that argument order; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class MusicSearchRetry implements ShowHideCallback {
    final MusicSearchCallback2 callback;

    MusicSearchRetry(MusicSearchCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.searchMusic(callback.page, callback.keyword, callback.callback);
    }
}
