package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * After a token refresh, onHide repeats removeContentFromCollection with the owner's content,
 * collection, linked collection list and callback.
 */
class RemoveContentRetryCallback implements ShowHideCallback {
    final RemoveContentCallback owner;

    RemoveContentRetryCallback(RemoveContentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.removeContentFromCollection(owner.contentId, owner.collectionId, owner.contentList, owner.callback);
    }
}
