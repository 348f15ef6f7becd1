/*
 * Two callbacks: onFavouriteToggled receives an AddRemoveCollectionFavouriteResponse, and
 * onFavouriteError receives a message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddRemoveCollectionFavouriteResponse;

public interface CollectionFavouriteCallback {
    void onFavouriteToggled(AddRemoveCollectionFavouriteResponse response);
    void onFavouriteError(String msg);
}
