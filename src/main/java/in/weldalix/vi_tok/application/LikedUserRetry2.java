/*
 * Re-issues the liked-users fetch when its hide event fires, reusing the content id, page and
 * listener held by the wrapped LikedUserCallback2.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LikedUserRetry2 implements ShowHideCallback {

    final LikedUserCallback2 callback;

    LikedUserRetry2(LikedUserCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchContentLikeUsers(callback.contentId, callback.page,
                callback.callback);
    }
}
