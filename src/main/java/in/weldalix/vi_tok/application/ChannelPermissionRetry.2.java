package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * onHide repeats the discover config fetch with the original ListCallback. onShow does nothing.
 */
class ChannelPermissionRetry implements ShowHideCallback {
    final DiscoverConfigCallback callback;

    ChannelPermissionRetry(DiscoverConfigCallback callback) {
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
