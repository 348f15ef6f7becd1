/*
 * Handles the encrypted reply for recommended collection search results on one page. The body's
 * data is decrypted with the encryptor's API hash key and parsed into a
 * CollectionSearchRecommendedResponse. Code 200 goes to onRecommendedCollectionsLoaded. Code 403
 * starts a token refresh through ApiCallManager, with this callback wrapped in
 * CollectionSearchReauthCallback. Every failure is reported as a plain string through
 * onRecommendedCollectionsError, never through a string resource, so the error paths need no
 * context.
 */
package in.weldalix.vi_tok.application;

import app.callback.RecommendedCollectionCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecommendedCollectionCallback2 implements Callback {
    /**
     * Stores the manager used for the token refresh, and the listener and page that reach the
     * reauth wrapper through this object.
     */
    public RecommendedCollectionCallback2(ApiCallManager apiCallManager, RecommendedCollectionCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    final ApiCallManager apiCallManager;
    final RecommendedCollectionCallback callback;
    final int page;

    @Override
    public void onFailure(Call call, Throwable t) {
        // Throwable.toString() keeps the exception class name, so the message is non-null even
        // when the failure has no detail.
        callback.onRecommendedCollectionsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse searchCollectionsResponse = (WakauEncryptedResponse) response.body();
            if (searchCollectionsResponse != null && searchCollectionsResponse.getData() != null) {
                String decryptedData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        searchCollectionsResponse.getData()
                );
                CollectionSearchRecommendedResponse searchCollectionsRecommendedResponse = new Gson().fromJson(decryptedData, CollectionSearchRecommendedResponse.class);
                Logger.log("ApiCallManager", "getRecommendedCollectionSearch onResponse: " + decryptedData);
                // A 200 reply is delivered without checking its data, so the listener must handle
                // an empty or null payload.
                if (searchCollectionsRecommendedResponse != null && searchCollectionsRecommendedResponse.getCode() == 200) {
                    callback.onRecommendedCollectionsLoaded(searchCollectionsRecommendedResponse);
                } else if (searchCollectionsRecommendedResponse != null && searchCollectionsRecommendedResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionSearchReauthCallback(this)
                    );
                } else {
                    // Any code other than 200 or 403 reports the server's message, which may
                    // itself be null if the reply has none.
                    callback.onRecommendedCollectionsError(searchCollectionsRecommendedResponse.getMessage());
                }
            } else {
                // A missing body or payload is reported with this fixed literal message.
                callback.onRecommendedCollectionsError("encryptedResponse is null");
            }
        } catch (Exception e) {
            // As with transport failures, toString() puts the exception class name in the message.
            callback.onRecommendedCollectionsError(e.toString());
        }
    }
}
