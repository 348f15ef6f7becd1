/*
 * Handles the Retrofit reply to a request that deletes blocked content from a collection, and
 * turns it into calls on a BlockedContentDeleteCallback listener. onResponse decrypts the data of
 * the encrypted body with the API hash key and parses the JSON with Gson, then branches on the
 * result code. Code 200 reports success, 403 asks ApiCallManager to refresh the auth token and
 * passes a CollectionBlockedDeleteRetry holding this object, and any other code reports an error.
 * The fields are read by that retry, so they stay package-visible and fixed after construction.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionBlockedContentDeleteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles deletion of blocked content from a collection. contentId is kept for the delete
 * after a token refresh.
 */
class CollectionBlockedDeleteCallback implements Callback {
    final ApiCallManager apiManager;
    final app.callback.BlockedContentDeleteCallback listener;
    final String contentId;

    CollectionBlockedDeleteCallback(ApiCallManager apiManager, app.callback.BlockedContentDeleteCallback listener, String contentId) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.contentId = contentId;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Network failures, exceptions and unusable answers reach onDeleteError.
        listener.onDeleteError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            // The cast holds only when the call's body type is WakauEncryptedResponse; a
            // ClassCastException falls into the catch and becomes onDeleteError.
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                // A decryption or parse failure throws and lands in the catch below, so the
                // listener still hears about it.
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                CollectionBlockedContentDeleteResponse collectionBlockedContentDeleteResponse = gson.fromJson(decryptedResponse, CollectionBlockedContentDeleteResponse.class);
                Logger.debug("ApiCallManager", "callCollectionBlockedContentDelete onResponse: " + decryptedResponse);
                if (collectionBlockedContentDeleteResponse != null && collectionBlockedContentDeleteResponse.getCode() == 200) {
                    listener.onBlockedContentDeleted(collectionBlockedContentDeleteResponse);
                } else if (collectionBlockedContentDeleteResponse != null && collectionBlockedContentDeleteResponse.getCode() == 403) {
                    // On a 403 the listener hears nothing here; the outcome comes from the delete
                    // that CollectionBlockedDeleteRetry.onHide issues again with the same
                    // contentId and listener.
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionBlockedDeleteRetry(this));
                } else {
                    // Codes other than 200 and 403 are reported to the listener as an error.
                    listener.onDeleteError();
                }
            } else {
                // A missing body or missing data is also reported as an error.
                listener.onDeleteError();
            }
        } catch (Exception e) {
            listener.onDeleteError();
        }
    }
}
