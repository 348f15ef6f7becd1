/*
 * When onHide is called, repeats resetFollowingVideoUpdateFlag with the listener of the
 * ResetFollowingFlagCallback it holds; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ResetFollowingFlagRetry implements ShowHideCallback {
    final ResetFollowingFlagCallback callback;


    ResetFollowingFlagRetry(ResetFollowingFlagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.resetFollowingVideoUpdateFlag(callback.listener);
    }
}
