/*
 * Receives favourite-collection results plus search, tab and page changes; only the item-click
 * method has a default, so implementers must supply the other four.
 */
package app.callback

import `in`.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse

interface FavouriteCollectionCallback {
    fun onFavouritesLoaded(response: FavouriteCollectionListResponse)
    fun onFavouriteCollectionClicked(collection: FavouriteCollectionListResponse.Collection,position: Int) {
    }
    fun onSearchQueryChanged(query: String)
    fun onTabSelected(tabPosition: Int)
    fun onPageSelected(position: Int)
}
