/*
 * Handles the Retrofit result of a collection-delete call. The encrypted body is decrypted with
 * the API hash key, parsed as JSON into CollectionDeleteResponse and routed by its code. Code 200
 * reaches onCollectionDeleted, and 403 starts an auth-token refresh that carries a
 * DeleteCollectionRetryCallback built on this object. Every other outcome, including transport
 * failure, ends in onCollectionDeleteError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.CollectionDeleteCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteCollectionCallback implements Callback {

    final ApiCallManager apiCallManager;
    final CollectionDeleteCallback callback;
    /**
     * The request arguments are kept on this object so DeleteCollectionRetryCallback, which
     * receives this instance, can resend the same delete.
     */
    final String collectionId;
    final String userId;

    DeleteCollectionCallback(ApiCallManager apiCallManager, CollectionDeleteCallback callback, String collectionId, String userId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.collectionId = collectionId;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionDeleteError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body or a null data field skips decryption and reports the fixed message
            // "Encrypted response null".
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());

                CollectionDeleteResponse addContentToCollectionResponse = new Gson()
                        .fromJson(decryptedResponse, CollectionDeleteResponse.class);
                Logger.debug("ApiCallManager", "callDeleteCollection onResponse: " + decryptedResponse);

                // Routing uses the code inside the decrypted JSON, not the HTTP status. For
                // example, a payload with code 403 triggers the refresh, and a code such as 500
                // passes the raw decrypted text to the error callback.
                if (addContentToCollectionResponse != null && addContentToCollectionResponse.getCode() == 200) {
                    callback.onCollectionDeleted(addContentToCollectionResponse);
                } else if (addContentToCollectionResponse != null && addContentToCollectionResponse.getCode() == 403) {
                    // refresh auth token operation
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new DeleteCollectionRetryCallback(this));
                } else
                    callback.onCollectionDeleteError(decryptedResponse);

            } else
                callback.onCollectionDeleteError("Encrypted response null");

        } catch (Exception e) {
            // Decryption and parse failures end here, as does a body that is not a
            // WakauEncryptedResponse.
            callback.onCollectionDeleteError("Exception occurred " + e.toString());
        }
    }

}
