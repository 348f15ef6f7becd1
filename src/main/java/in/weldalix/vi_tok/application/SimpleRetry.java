package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry for LanguageListCallback after a token refresh. onShow does nothing.
 */
class SimpleRetry implements ShowHideCallback {
    final LanguageListCallback callback;

    SimpleRetry(LanguageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Fetches languages again with the stored listener.
        callback.apiManager.fetchLanguages(callback.listener);
    }
}
