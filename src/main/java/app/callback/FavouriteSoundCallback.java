/*
 * Two callbacks: one receives an AddRemoveSoundToFavouriteResponse, while onFavouriteSoundError
 * takes no arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;

public interface FavouriteSoundCallback {
    void onFavouriteSoundToggled(AddRemoveSoundToFavouriteResponse response);
    void onFavouriteSoundError();
}
