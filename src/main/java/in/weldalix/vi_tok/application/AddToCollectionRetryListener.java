/*
 * When onHide fires, this resends addContentToCollection with the collection, user, content ids
 * and callback kept on the owning callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class AddToCollectionRetryListener implements ShowHideCallback {
    final AddToCollectionCallback2 owner;

    AddToCollectionRetryListener(AddToCollectionCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.addContentToCollection(owner.collectionId, owner.userId, owner.contentIds, owner.callback);
    }
}
