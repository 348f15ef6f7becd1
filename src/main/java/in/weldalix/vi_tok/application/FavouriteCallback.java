/*
 * Processes the encrypted response to one page of a favourite-content list request. The data is
 * decrypted with the API hash key and parsed into a FavouriteContentListResponse. On code 200 with
 * a non-empty list, the result is stored in the ContentCache singleton and the listener is then
 * told. Code 403 triggers a token refresh that carries a FavouriteListRetryAction built from this
 * object, and failures of any kind end in onFavouriteEmpty.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteContentListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavouriteCallback implements Callback {
    /**
     * Page number of the request; it decides whether an empty successful result is reported as
     * empty.
     */
    final int page;
    final app.callback.FavouriteListCallback callback;
    final ApiCallManager apiCallManager;

    FavouriteCallback(ApiCallManager apiCallManager, app.callback.FavouriteListCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onFavouriteEmpty();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                FavouriteContentListResponse favouriteListResponse = new Gson().fromJson(decryptedString, FavouriteContentListResponse.class);
                Logger.info("ApiCallManager", "callFavouriteList onResponse: " + decryptedString);

                if (favouriteListResponse != null && favouriteListResponse.getCode()==200) {

                    if (favouriteListResponse.getData() != null && favouriteListResponse.getData().getContentList() != null
                            && favouriteListResponse.getData().getContentList().size() > 0) {
                        // The cache is updated before the listener is notified.
                        ContentCache.getInstance().setFavouriteContent(favouriteListResponse);
                        callback.onFavouriteContentsLoaded(favouriteListResponse);
                    } else if (page == 1) {
                        callback.onFavouriteEmpty();
                    }
                } else if (favouriteListResponse != null && favouriteListResponse.getCode()==403) {
                    // The refresh gets the app identifier string, the Android ID and the stored
                    // region, and the retry action is given this callback, whose page, listener
                    // and manager fields it can read.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FavouriteListRetryAction(this));
                } else {
                    callback.onFavouriteEmpty();
                }
            } else {
                callback.onFavouriteEmpty();
            }
        } catch (Exception e) {
            // Decryption or parsing exceptions are reported the same way as an empty list.
            callback.onFavouriteEmpty();
        }
    }
}
