/*
 * Loads a page of the user's favourite collections. The encrypted body is decrypted with the API
 * hash key and parsed into a FavouriteCollectionListResponse. Code 200 goes to onFavouritesLoaded,
 * and code 403 starts a token refresh with FavouriteCollectionRetryListener. Every error route,
 * including network failure, reports a text through onSearchQueryChanged instead of a separate
 * error method.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.FavouriteCollectionCallback;

class FavouriteCollectionCallback2 implements retrofit2.Callback {
    final FavouriteCollectionCallback callback;
    final ApiCallManager apiCallManager;
    /**
     * Kept on the instance passed to FavouriteCollectionRetryListener on a 403.
     */
    final int page;

    FavouriteCollectionCallback2(ApiCallManager apiCallManager, FavouriteCollectionCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onSearchQueryChanged(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null){
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                FavouriteCollectionListResponse favouriteCollectionListResponse =new Gson().fromJson(jsonString,FavouriteCollectionListResponse.class);
                Logger.debug("ApiCallManager","getFavouriteCollectionList onResponse: "+jsonString);
                if (favouriteCollectionListResponse != null && favouriteCollectionListResponse.getCode() == 200) {
                    callback.onFavouritesLoaded(favouriteCollectionListResponse);
                } else if (favouriteCollectionListResponse != null && favouriteCollectionListResponse.getCode() == 403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FavouriteCollectionRetryListener(this));
                } else {
                    // Any other code reports the server message. If the parse gave null,
                    // getMessage throws and the catch reports the exception text instead.
                    callback.onSearchQueryChanged(favouriteCollectionListResponse.getMessage());
                }
            } else {
                // A null body or null data reports this fixed text.
                callback.onSearchQueryChanged("encryptedResponse is null");
            }
        } catch (Exception ex) {
            // Reports the exception's toString, which covers decrypt, parse and callback failures.
            callback.onSearchQueryChanged(ex.toString());
        }
    }
}
