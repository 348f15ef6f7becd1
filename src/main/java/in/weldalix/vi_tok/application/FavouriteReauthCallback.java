/*
 * Sends a favourite update again when onHide is called, passing the items, position and result
 * callback stored on the wrapped FavouriteContentCallback2 to updateContentFavourite; onShow does
 * nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FavouriteReauthCallback implements ShowHideCallback {
    public FavouriteReauthCallback(FavouriteContentCallback2 favouriteCallback) {
        this.favouriteCallback = favouriteCallback;
    }

    final FavouriteContentCallback2 favouriteCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        favouriteCallback.apiCallManager.updateContentFavourite(
                favouriteCallback.items, favouriteCallback.position, favouriteCallback.callback
        );
    }
}
