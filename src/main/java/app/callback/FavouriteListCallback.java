/*
 * Mixes data and paging events: a FavouriteContentListResponse, a no-argument empty signal, and
 * separate tab and page position callbacks.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FavouriteContentListResponse;

public interface FavouriteListCallback {
    void onFavouriteContentsLoaded(FavouriteContentListResponse response);
    void onFavouriteEmpty();
    void onTabSelected(int position);
    void onPageSelected(int position);
}
