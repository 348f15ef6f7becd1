/*
 * When onHide runs, records the collection content view again using the wrapped callback's content
 * id, collection id, listener, user id and view source; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentViewRetry implements ShowHideCallback {
    final ContentViewActionCallback2 callback;

    ContentViewRetry(ContentViewActionCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.recordCollectionContentView(callback.contentId, callback.collectionId, callback.callback, callback.userId, callback.viewSource);
    }
}
