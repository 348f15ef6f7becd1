/*
 * Handles the reply to adding a content item to favourites or removing one. The body is a plain
 * AddRemoveContentFromFavouriteResponse. Code 200 calls onContentFavouriteToggled, and code 403
 * starts a token refresh with FavouriteReauthCallback. Other outcomes report text through
 * onContentFavouriteError.
 */
package in.weldalix.vi_tok.application;

import app.callback.FavouriteContentCallback;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavouriteContentCallback2 implements Callback {
    public FavouriteContentCallback2(ApiCallManager apiCallManager, FavouriteContentCallback callback, List items, int position) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.items = items;
        this.position = position;
    }

    final ApiCallManager apiCallManager;
    final FavouriteContentCallback callback;
    /**
     * items and position are stored with the request and go with this instance to
     * FavouriteReauthCallback.
     */
    final List items;
    final int position;

    @Override
    public void onFailure(Call call, Throwable t) {
        // The throwable's toString is passed as the error text.
        callback.onContentFavouriteError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            AddRemoveContentFromFavouriteResponse addRemoveContentFromFavouriteResponse = (AddRemoveContentFromFavouriteResponse) response.body();
            // Success is judged by the body code, not the HTTP status.
            if (addRemoveContentFromFavouriteResponse != null && addRemoveContentFromFavouriteResponse.getCode() == 200) {
                callback.onContentFavouriteToggled(addRemoveContentFromFavouriteResponse);
            } else if (addRemoveContentFromFavouriteResponse != null && addRemoveContentFromFavouriteResponse.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new FavouriteReauthCallback(this));
            } else {
                // A null body reaches this branch. Its getMessage call throws, so the catch
                // reports the exception text.
                callback.onContentFavouriteError(addRemoveContentFromFavouriteResponse.getMessage());
            }
        } catch (Exception e) {
            callback.onContentFavouriteError(e.toString());
        }
    }
}
