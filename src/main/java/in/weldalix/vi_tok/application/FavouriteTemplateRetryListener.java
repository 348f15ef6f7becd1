/*
 * Retries a favourite-templates fetch: onHide repeats fetchFavouriteTemplates for the same page
 * and callback held by the wrapped FavouriteTemplateListCallback2, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FavouriteTemplateRetryListener implements ShowHideCallback {

    final FavouriteTemplateListCallback2 callback;

    FavouriteTemplateRetryListener(FavouriteTemplateListCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchFavouriteTemplates(callback.page, callback.callback);
    }


}
