/*
 * On hide, fetches a user's collections again for the same page and user code, using the manager
 * and callback held by its UserCollectionCallback2; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionListRetryListener implements ShowHideCallback {
    final UserCollectionCallback2 collectionListCallback;

    CollectionListRetryListener(UserCollectionCallback2 collectionListCallback) {
        this.collectionListCallback = collectionListCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        collectionListCallback.apiCallManager.fetchUserCollections(collectionListCallback.page, collectionListCallback.userCode, collectionListCallback.callback);
    }
}
