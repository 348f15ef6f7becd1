/*
 * Handles the encrypted reply to a collection-details request. The data string is decrypted with
 * the JetEncryptor key, parsed into a CollectionDetailsResponse and logged at debug level. Code
 * 200 goes to onCollectionDetailsLoaded, code 403 starts a token refresh with a
 * CollectionDetailsRetryListener built around this instance, and other codes report the server
 * message. A null body or data string, a transport failure or a thrown exception all end in
 * onCollectionDetailsError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionDetailsResponse;

import retrofit2.Call;
import retrofit2.Response;


class CollectionDetailsCallback2 implements retrofit2.Callback {
    final ApiCallManager apiCallManager;
    final app.callback.CollectionDetailsCallback callback;
    /**
     * Not read here; it is kept with the instance that the retry listener receives.
     */
    final String collectionId;

    CollectionDetailsCallback2(ApiCallManager apiCallManager, app.callback.CollectionDetailsCallback callback, String collectionId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.collectionId = collectionId;
    }
    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionDetailsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null){
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                CollectionDetailsResponse collectionDetailsResponse =new Gson().fromJson(jsonString,CollectionDetailsResponse.class);
                Logger.debug("ApiCallManager","callContentEdit onResponse: "+jsonString);
                if (collectionDetailsResponse != null && collectionDetailsResponse.getCode() == 200) {
                    callback.onCollectionDetailsLoaded(collectionDetailsResponse);
                } else if (collectionDetailsResponse != null && collectionDetailsResponse.getCode() == 403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionDetailsRetryListener(this));
                } else {
                    // This branch is also taken when Gson returns null. In that case getMessage
                    // throws, and the catch then reports the NullPointerException text instead.
                    callback.onCollectionDetailsError(collectionDetailsResponse.getMessage());
                }
            } else {
                callback.onCollectionDetailsError("encryptedResponse is null");
            }
        } catch (Exception ex) {
            // Exceptions from casting, decryption or parsing all land here as their toString text.
            callback.onCollectionDetailsError(ex.toString());
        }
    }
}
