/*
 * Sends the same delete again, with the captured comment and position, once a token refresh
 * finishes.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ShowHideCallback;

class DeleteCommentRetryListener implements ShowHideCallback {
    final DeleteCommentCallback callback;

    DeleteCommentRetryListener(DeleteCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Only onHide triggers the retry.
        callback.activity.deleteReply(callback.context, callback.comment, callback.position);
    }
}
