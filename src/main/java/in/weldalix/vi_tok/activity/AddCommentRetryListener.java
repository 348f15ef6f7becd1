/*
 * Sends a comment edit again once a token refresh finishes, reusing the fields captured by
 * AddCommentCallback.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ShowHideCallback;

class AddCommentRetryListener implements ShowHideCallback {
    final AddCommentCallback callback;

    AddCommentRetryListener(AddCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // onShow does nothing; only onHide triggers the retry.
        callback.activity.editReply(callback.context, callback.comment, callback.position,callback.text,callback.parentId);
    }
}
