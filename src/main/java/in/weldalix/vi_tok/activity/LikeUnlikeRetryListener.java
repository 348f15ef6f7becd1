/*
 * Repeats the like toggle for the captured comment and position once a token refresh finishes.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ShowHideCallback;

class LikeUnlikeRetryListener implements ShowHideCallback {
    final LikeUnlikeCallback callback;

    LikeUnlikeRetryListener(LikeUnlikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // Only onHide triggers the retry.
        callback.activity.likeComment(callback.context, callback.comment, callback.position);
    }
}
