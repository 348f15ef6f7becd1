/*
 * Sends the delete-account request again when its onHide runs, using the ApiCallManager and
 * listener held by the originating DeleteUserAccountCallback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class DeleteUserAccountRetry implements ShowHideCallback {
        final DeleteUserAccountCallback callback;

        DeleteUserAccountRetry(DeleteUserAccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.deleteUserAccount(callback.listener);
        }
    }
