/*
 * Turns the token refresh result into a rerun of the discover config fetch, reusing the manager
 * and list callback stored on DiscoverConfigCallback2.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class DiscoverConfigRetry implements ShowHideCallback {
    final DiscoverConfigCallback2 callback;

    DiscoverConfigRetry(DiscoverConfigCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchDiscoverConfig(callback.callback);
    }
}
