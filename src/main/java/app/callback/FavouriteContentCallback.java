/*
 * Two callbacks: onContentFavouriteToggled receives an AddRemoveContentFromFavouriteResponse, and
 * the other receives an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;

public interface FavouriteContentCallback {
    void onContentFavouriteToggled(AddRemoveContentFromFavouriteResponse response);
    void onContentFavouriteError(String errorMsg);
}
