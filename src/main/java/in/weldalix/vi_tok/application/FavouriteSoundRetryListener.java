/*
 * On hide, requests the same page of favourite sounds again with the manager and callback held by
 * its FavouriteSoundCallback2; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FavouriteSoundRetryListener implements ShowHideCallback {
    final FavouriteSoundCallback2 favouriteSoundCallback;

    FavouriteSoundRetryListener(FavouriteSoundCallback2 favouriteSoundCallback) {
        this.favouriteSoundCallback = favouriteSoundCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        favouriteSoundCallback.apiCallManager.fetchFavouriteSounds(favouriteSoundCallback.page, favouriteSoundCallback.callback);
    }
}
