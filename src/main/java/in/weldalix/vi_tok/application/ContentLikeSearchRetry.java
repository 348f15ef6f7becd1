/*
 * When onHide runs, repeats the liked-users search with the content id, page, listener and keyword
 * stored on the ContentLikeSearchCallback that created it; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentLikeSearchRetry implements ShowHideCallback {
    final ContentLikeSearchCallback callback;

    ContentLikeSearchRetry(ContentLikeSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.searchContentLikeUsers(callback.contentId, callback.page, callback.callback, callback.keyword);
    }
}
