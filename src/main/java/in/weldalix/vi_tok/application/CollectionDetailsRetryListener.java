/*
 * Retries a collection-details fetch: onHide repeats fetchCollectionDetails with the collection id
 * and callback saved on the wrapped CollectionDetailsCallback2, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionDetailsRetryListener implements ShowHideCallback {

    final CollectionDetailsCallback2 callback;

    CollectionDetailsRetryListener(CollectionDetailsCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchCollectionDetails(callback.collectionId, callback.callback);
    }


}
