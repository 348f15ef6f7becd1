/*
 * Retries a favourite-collections fetch: onHide repeats fetchFavouriteCollections for the same
 * page and callback held by the wrapped FavouriteCollectionCallback2, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FavouriteCollectionRetryListener implements ShowHideCallback {

    final FavouriteCollectionCallback2 callback;

    FavouriteCollectionRetryListener(FavouriteCollectionCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchFavouriteCollections(callback.page, callback.callback);
    }


}
