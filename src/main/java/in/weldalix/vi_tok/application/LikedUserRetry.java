/*
 * Resends the comment liked-users request when onHide fires, using the id, page, limit and result
 * callback kept on the LikedUserCallback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LikedUserRetry implements ShowHideCallback {
    final LikedUserCallback callback;

    LikedUserRetry(LikedUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchCommentLikedUsers(callback.id, callback.page, callback.limit, callback.callback);
    }
}
