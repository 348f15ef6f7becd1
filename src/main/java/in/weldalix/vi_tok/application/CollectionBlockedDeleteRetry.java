/*
 * Repeats a blocked-content delete after a 403: onHide calls deleteCollectionBlockedContent again
 * with the contentId and listener held by the callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionBlockedDeleteRetry implements ShowHideCallback {
    final CollectionBlockedDeleteCallback callback;

    CollectionBlockedDeleteRetry(CollectionBlockedDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.deleteCollectionBlockedContent(callback.contentId, callback.listener);
    }
}
