/*
 * Handles the reply to favouriting or unfavouriting a sound. The typed Retrofit callback reads
 * AddRemoveSoundToFavouriteResponse without a cast. Code 200 notifies the listener and then shows
 * the server message as a toast. Code 403 starts a token refresh with SoundFavouriteRetry.
 * Everything else calls onFavouriteSoundError with no detail.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import app.callback.FavouriteSoundCallback;

import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavouriteSoundCallback3 implements Callback<AddRemoveSoundToFavouriteResponse> {
        final ApiCallManager apiCallManager;
        /**
         * Kept with soundId on the instance given to SoundFavouriteRetry; this class never
         * branches on it.
         */
        final int action;
        final FavouriteSoundCallback listener;
        final String soundId;

        FavouriteSoundCallback3(ApiCallManager apiCallManager, FavouriteSoundCallback soundCallback,
                                final String soundId, int action) {
            this.apiCallManager = apiCallManager;
            this.listener = soundCallback;
            this.soundId = soundId;
            this.action = action;
        }

        @Override
        public void onFailure(Call<AddRemoveSoundToFavouriteResponse> call, Throwable t) {
            listener.onFavouriteSoundError();
        }

        @Override
        public void onResponse(Call<AddRemoveSoundToFavouriteResponse> call,
                               Response<AddRemoveSoundToFavouriteResponse> response) {
            try {
                AddRemoveSoundToFavouriteResponse favouriteResponse = response.body();
                if (favouriteResponse != null && favouriteResponse.getCode() == 200) {
                    // The listener runs before the toast, so an exception in the listener skips
                    // the toast and the catch reports an error.
                    listener.onFavouriteSoundToggled(favouriteResponse);
                    AppUtils.showToast(ApiCallManager.getContext(), favouriteResponse.getMessage());
                } else if (favouriteResponse != null && favouriteResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SoundFavouriteRetry(this));
                } else {
                    // Any other code, or a null body.
                    listener.onFavouriteSoundError();
                }
            } catch (Exception e) {
                listener.onFavouriteSoundError();
            }
        }
    }
