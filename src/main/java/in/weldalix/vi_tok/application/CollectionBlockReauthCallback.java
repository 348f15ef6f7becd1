/*
 * Replays a collection block-reason fetch. Its onHide calls fetchCollectionBlockReasons with the
 * collection ID and the result callback stored on the original CollectionBlockReasonCallback, and
 * its onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionBlockReauthCallback implements ShowHideCallback {
    public CollectionBlockReauthCallback(CollectionBlockReasonCallback collectionBlockReasonCallback) {
        this.collectionBlockReasonCallback = collectionBlockReasonCallback;
    }

    final CollectionBlockReasonCallback collectionBlockReasonCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        collectionBlockReasonCallback.apiCallManager.fetchCollectionBlockReasons(
                collectionBlockReasonCallback.collectionId,
                collectionBlockReasonCallback.callback
        );
    }
}
