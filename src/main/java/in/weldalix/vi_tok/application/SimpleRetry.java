package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry for LanguageCallback2 after a token refresh. onShow does nothing.
 */
class SimpleRetry implements ShowHideCallback {
    final LanguageCallback2 callback;

    SimpleRetry(LanguageCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Fetches languages again with the stored listener.
        callback.apiCallManager.fetchLanguages(callback.callback);
    }
}
