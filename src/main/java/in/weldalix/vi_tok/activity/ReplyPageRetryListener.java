/*
 * Reloads the same page through loadComments once a token refresh finishes.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ShowHideCallback;

class ReplyPageRetryListener implements ShowHideCallback {
    final ReplyPageCallback callback;

    ReplyPageRetryListener(ReplyPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Only onHide triggers the reload.
        callback.activity.loadComments(callback.context, callback.page);
    }
}
