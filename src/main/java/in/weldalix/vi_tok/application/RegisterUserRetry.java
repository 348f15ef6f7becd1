/*
 * When onHide is called, registers the user again with the request and listener taken from the
 * RegisterUserCallback2 it holds; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RegisterUserRetry implements ShowHideCallback {
    final RegisterUserCallback2 callback;

    RegisterUserRetry(RegisterUserCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.registerUser(callback.request, callback.listener);
    }
}
