package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Add/Remove Favourite API
 */
class AddRemoveFavouriteRetry implements ShowHideCallback {
    /**
     * Parent callback instance whose arguments are reused for the retry
     */
    final AddRemoveFavouriteCallback parent;

    AddRemoveFavouriteRetry(AddRemoveFavouriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Re-issues the favourite update with the original position, content id and callback. onShow
     * does nothing.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.updateTemplateFavourite(parent.position, parent.contentId, parent.callback);
    }
}
