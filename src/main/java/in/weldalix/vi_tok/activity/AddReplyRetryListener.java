/*
 * Posts the same reply text to the same comment id again once a token refresh finishes.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ShowHideCallback;

class AddReplyRetryListener implements ShowHideCallback {
    final AddReplyCallback callback;

    AddReplyRetryListener(AddReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Only onHide triggers the repost.
        callback.activity.postReply(callback.context, callback.text, callback.commentId);
    }
}
