/*
 * Reissues a Firebase token registration when the refresh signals completion: onHide resends the
 * saved request through the original callback's manager, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RegisterFirebaseTokenRetry2 implements ShowHideCallback {

    final RegisterFirebaseTokenCallback2 callback;

    RegisterFirebaseTokenRetry2(RegisterFirebaseTokenCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.sendFirebaseToken(callback.request);
    }
}
