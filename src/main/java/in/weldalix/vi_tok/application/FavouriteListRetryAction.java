/*
 * Repeats a favourite content request: onHide calls fetchFavouriteContent with the page and
 * callback held by the wrapped FavouriteCallback, while onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FavouriteListRetryAction implements ShowHideCallback {

    final FavouriteCallback context;

    FavouriteListRetryAction(FavouriteCallback context){
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.fetchFavouriteContent(context.page, context.callback);
    }
}
