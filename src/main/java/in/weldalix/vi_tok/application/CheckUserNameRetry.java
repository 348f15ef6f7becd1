/*
 * Repeats a user name existence check when onHide fires, reusing the manager, name and result
 * callback held by the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CheckUserNameRetry implements ShowHideCallback {

    final CheckUserNameCallback2 callback;

    CheckUserNameRetry(CheckUserNameCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.checkUserNameExist(callback.userName, callback.userNameCallback);
    }
}
