package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Repeats the liked users fetch with the same content id, page and callback. Only onHide acts;
 * onShow does nothing.
 */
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
        callback.manager.fetchContentLikeUsers(callback.contentId, callback.page,
                callback.callback);
    }
}
