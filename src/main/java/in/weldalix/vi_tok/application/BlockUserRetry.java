/*
 * When onHide runs, resends the block or unblock request with the wrapped UserBlockCallback's user
 * id, action and listener; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class BlockUserRetry implements ShowHideCallback {
    final UserBlockCallback callback;

    BlockUserRetry(UserBlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.blockUnblockUser(callback.userId, callback.action, callback.callback);
    }
}
