/*
 * Handles the reply to an add-to-collection request. The body is an encrypted wrapper whose data
 * field is decrypted with the API hash key and parsed by Gson into a typed response. Code 200
 * passes the parsed response to the listener. Code 403 starts an auth-token refresh and hands this
 * whole object to the refresh listener. Every other outcome reports an error string. The
 * collection, user and content values from the constructor are stored for the object given to that
 * refresh.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddToCollectionCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.AddToCollectionCallback callback;
    final String collectionId;
    final String userId;
    final List contentIds;

    AddToCollectionCallback2(ApiCallManager apiCallManager, app.callback.AddToCollectionCallback callback, String collectionId, String userId, List contentIds) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.collectionId = collectionId;
        this.userId = userId;
        this.contentIds = contentIds;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures, where no HTTP reply arrived, pass the throwable's toString text
        // (class name plus message) straight to the listener.
        callback.onAddToCollectionError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                // Decryption must come before parsing because the wire body holds only ciphertext;
                // any exception thrown here or by Gson ends in the catch below.
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                AddContentToCollectionResponse addToCollectionResponse = gson.fromJson(apiSecretdecodedString, AddContentToCollectionResponse.class);
                Logger.debug("ApiCallManager", "callCollectionContent onResponse: " + apiSecretdecodedString);
                if (addToCollectionResponse != null && addToCollectionResponse.getCode() == 200) {
                    callback.onContentAddedToCollection(addToCollectionResponse);
                } else if (addToCollectionResponse != null && addToCollectionResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new AddToCollectionRetryListener(this)
                    );
                } else {
                    // Covers other codes and a null parse result; the raw decrypted JSON is sent
                    // as the error text, not a message field.
                    callback.onAddToCollectionError(apiSecretdecodedString);
                }
            } else {
                // Reached when body() is null, which Retrofit returns for a non-2xx HTTP status,
                // or when the wrapper carries no data.
                callback.onAddToCollectionError("Encrypted response null");
            }
        } catch (Exception ex) {
            // Turns failures in decryption, parsing or the listener itself into an error callback,
            // so every path except the 403 refresh ends in a listener call.
            callback.onAddToCollectionError("Exception occurred " + ex.toString());
        }
    }
}
