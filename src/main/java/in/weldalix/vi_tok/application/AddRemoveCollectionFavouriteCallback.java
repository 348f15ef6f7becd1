/*
 * Handles the reply to a request that adds or removes a list of contents from the favourites, and
 * reports the outcome to a CollectionFavouriteCallback. onResponse decrypts the body's data with
 * the API hash key, parses it as an AddRemoveCollectionFavouriteResponse and branches on its code.
 * Code 200 is passed on as success, 403 refreshes the auth token with an
 * AddRemoveCollectionFavouriteRetry, and anything else becomes an error string. The retry reads
 * apiCallManager, contentIds, favourite and callback back from this object to send the same
 * request again, so these fields must hold the original arguments.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.CollectionFavouriteCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveCollectionFavouriteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Add/Remove Collection Favourite
 */
class AddRemoveCollectionFavouriteCallback implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    /**
     * Gets onFavouriteToggled on code 200 and onFavouriteError on other failures; a 403 reports
     * nothing here and leaves the outcome to the resent request.
     */
    final CollectionFavouriteCallback callback;
    final List contentIds;
    /**
     * Not read in this class; kept so AddRemoveCollectionFavouriteRetry can pass the same value to
     * updateCollectionFavourite.
     */
    final int favourite;

    AddRemoveCollectionFavouriteCallback(ApiCallManager apiCallManager, CollectionFavouriteCallback callback, List contentIds, int favourite) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentIds = contentIds;
        this.favourite = favourite;
    }


    @Override
    public void onFailure(Call call, Throwable e) {
        // Transport failures such as a lost connection reach the caller as the throwable's
        // toString text, not as a server message.
        callback.onFavouriteError(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResposne = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                AddRemoveCollectionFavouriteResponse addRemoveCollectionFavouriteResponse = new Gson().fromJson(decryptedResposne, AddRemoveCollectionFavouriteResponse.class);
                Logger.log("ApiCallManager", "addRemoveFavouriteCollection onResponse: " + decryptedResposne);

                if (addRemoveCollectionFavouriteResponse != null && addRemoveCollectionFavouriteResponse.getCode() == 200) {
                    // Success - notify callback
                    callback.onFavouriteToggled(addRemoveCollectionFavouriteResponse);

                } else if (addRemoveCollectionFavouriteResponse != null && addRemoveCollectionFavouriteResponse.getCode() == 403) {
                    // Token expired, refresh and retry
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new AddRemoveCollectionFavouriteRetry(this));

                } else {
                    // A null parsed response also falls here and throws on getMessage, so the
                    // catch below reports the exception text instead.
                    callback.onFavouriteError(addRemoveCollectionFavouriteResponse.getMessage());
                }

            } else {
                // Covers both a missing body and a body whose data field is null.
                callback.onFavouriteError("encryptedResponse is null");
            }
        } catch (Exception e) {
            callback.onFavouriteError(e.toString());
        }
    }
}
