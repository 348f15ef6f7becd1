package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Add/Remove Collection Favourite
 */
class AddRemoveCollectionFavouriteRetry implements ShowHideCallback {
    /**
     * Parent callback instance whose arguments are reused for the retry
     */
    final AddRemoveCollectionFavouriteCallback parent;

    AddRemoveCollectionFavouriteRetry(AddRemoveCollectionFavouriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Re-sends the same content ids and favourite value with the original callback. onShow is
     * unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.updateCollectionFavourite(parent.contentIds, parent.favourite, parent.callback);
    }
}
