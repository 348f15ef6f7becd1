/*
 * Retries a liked-by-user fetch: onHide repeats fetchContentLikedByUserCode with the content id,
 * page, callback and like type held by the wrapped ContentLikeByUserCodeCallback2, and onShow does
 * nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentLikeRetryListener implements ShowHideCallback {

    final ContentLikeByUserCodeCallback2 callback;

    ContentLikeRetryListener(ContentLikeByUserCodeCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchContentLikedByUserCode(callback.contentId, callback.page, callback.callback, callback.likeType);
    }


}
