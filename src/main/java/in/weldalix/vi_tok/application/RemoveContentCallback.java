/*
 * Handles the Retrofit result of removing content from a collection. The encrypted body is
 * decrypted with the API hash key, parsed as JSON into AddContentToCollectionResponse and
 * dispatched by its code. Code 200 is reported through the listener's onContentAdded, and 403
 * starts an auth-token refresh with a RemoveContentRetryCallback wrapping this object. All other
 * outcomes reach onAddContentError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.AddContentCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RemoveContentCallback implements Callback {

    final ApiCallManager apiCallManager;
    final AddContentCallback callback;
    final String contentId;
    final String collectionId;
    /**
     * The content id, collection id and list are held only so the retry path, which receives this
     * instance, has the original request arguments.
     */
    final List contentList;

    RemoveContentCallback(ApiCallManager apiCallManager, AddContentCallback callback, String contentId, String collectionId, List contentList) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
        this.collectionId = collectionId;
        this.contentList = contentList;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onAddContentError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body or a null data field goes straight to the error callback with "Encrypted
            // response null", and nothing is decrypted.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());

                AddContentToCollectionResponse addContentToCollectionResponse = new Gson()
                        .fromJson(decryptedResponse, AddContentToCollectionResponse.class);
                Logger.debug("ApiCallManager", "callRemoveContentToCollection onResponse: " + decryptedResponse);

                // Dispatch uses the code field of the decrypted JSON. Code 200 is success and 403
                // means refresh and retry. Any other value, such as 500, hands the decrypted text
                // itself to onAddContentError.
                if (addContentToCollectionResponse != null && addContentToCollectionResponse.getCode() == 200) {
                    callback.onContentAdded(addContentToCollectionResponse);
                } else if (addContentToCollectionResponse != null && addContentToCollectionResponse.getCode() == 403) {
                    // refresh auth token operation
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new RemoveContentRetryCallback(this));
                } else
                    callback.onAddContentError(decryptedResponse);

            } else
                callback.onAddContentError("Encrypted response null");

        } catch (Exception e) {
            // Decryption or parsing failures end here as an error message, as does a body that is
            // not a WakauEncryptedResponse.
            callback.onAddContentError("Exception occurred " + e.toString());
        }
    }

}
