/*
 * Handles the encrypted reply to a collection block-reason request by decrypting the body's data
 * with the API hash key, parsing it from JSON and routing on its code. Code 200 goes to
 * onBlockReasonReceived. Code 403 starts a token refresh whose CollectionBlockReauthCallback later
 * repeats the request from this object's fields. Every other outcome, including transport failure,
 * a missing body or an exception, reaches onCollectionSelected as a text message.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.CollectionBlockCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionBlockReasonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CollectionBlockReasonCallback implements Callback {
    public CollectionBlockReasonCallback(ApiCallManager apiCallManager, CollectionBlockCallback callback, String collectionId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.collectionId = collectionId;
    }

    /**
     * Package-visible so CollectionBlockReauthCallback can read all three fields and rebuild the
     * identical request.
     */
    final ApiCallManager apiCallManager;
    final CollectionBlockCallback callback;
    final String collectionId;

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionSelected(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // Both the body and its data must be present; otherwise the fixed message below is
            // reported and no decryption is attempted.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        encryptedResponse.getData()
                );
                CollectionBlockReasonResponse collectionBlockReasonResponse = new Gson().fromJson(decryptedData, CollectionBlockReasonResponse.class);
                Logger.log("ApiCallManager", "getCollectionBlockReason onResponse: " + decryptedData);
                if (collectionBlockReasonResponse != null && collectionBlockReasonResponse.getCode() == 200) {
                    callback.onBlockReasonReceived(collectionBlockReasonResponse);
                } else if (collectionBlockReasonResponse != null && collectionBlockReasonResponse.getCode() == 403) {
                    // The refresh receives the app identifier string, the device's Android ID and
                    // the stored region, plus a reauth callback that wraps this object.
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionBlockReauthCallback(this)
                    );
                } else {
                    callback.onCollectionSelected(collectionBlockReasonResponse.getMessage());
                }
            } else {
                callback.onCollectionSelected("encryptedResponse is null");
            }
        } catch (Exception e) {
            // Any exception from decrypting, parsing or the callbacks ends here, and its text is
            // passed on as the message.
            callback.onCollectionSelected(e.toString());
        }
    }
}
