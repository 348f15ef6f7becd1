package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Register Firebase Token API
 */
class RegisterFirebaseTokenRetry implements ShowHideCallback {
    /**
     * Parent instance for accessing request
     */
    final RegisterFirebaseTokenCallback parent;

    RegisterFirebaseTokenRetry(RegisterFirebaseTokenCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Resends the stored registration request without passing the original callback. onShow is
     * unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.sendFirebaseToken(parent.request);
    }
}
