/*
 * Passed to refreshAuthToken when a delete returns code 403. onHide resends deleteCollection with
 * the parent's collection id, user id and listener, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class DeleteCollectionRetryCallback implements ShowHideCallback {

    final DeleteCollectionCallback parent;

    DeleteCollectionRetryCallback(DeleteCollectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.deleteCollection(parent.collectionId, parent.userId, parent.callback);

    }
}
