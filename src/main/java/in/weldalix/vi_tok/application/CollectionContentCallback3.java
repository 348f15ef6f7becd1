/*
 * Handles the encrypted reply to a paged request for a collection's contents. A null body or null
 * data string is reported at once. Otherwise the data is decrypted with the JetEncryptor key,
 * parsed into a CollectionContentListResponse and logged. Only code 200 with a non-empty content
 * list reaches onCollectionContentLoaded2. Code 403 triggers a token refresh carrying a
 * CollectionContentRetry built around this instance, and every other case goes to
 * onCollectionContentError2.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.CollectionContentCallback;

class CollectionContentCallback3 implements Callback {
    final ApiCallManager apiCallManager;
    final CollectionContentCallback callback;
    final int page;
    /**
     * page and collectionId are not read here; they stay with the instance handed to the retry
     * object.
     */
    final String collectionId;

    CollectionContentCallback3(ApiCallManager apiCallManager, CollectionContentCallback callback, int page, String collectionId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.collectionId = collectionId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionContentError2(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            String collectionContentData;
            if (encryptedResponses == null || encryptedResponses.getData() == null) {
                callback.onCollectionContentError2("Encrypted response null");
                return;
            }
            collectionContentData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),
                    encryptedResponses.getData());
            CollectionContentListResponse collectionContentListResponse = new Gson().fromJson(collectionContentData, CollectionContentListResponse.class);
            Logger.info("ApiCallManager", "callCollectionContent onResponse: " + collectionContentData);
            // An empty list counts as failure: a 200 reply with zero items skips both of the first
            // branches and falls through to the error call.
            if (collectionContentListResponse != null && collectionContentListResponse.getCode() == 200 && collectionContentListResponse.getData() != null
                    && collectionContentListResponse.getData().getContentList() != null && collectionContentListResponse.getData().getContentList().size() > 0)
                callback.onCollectionContentLoaded2(collectionContentListResponse);
            else if (collectionContentListResponse!= null && collectionContentListResponse.getCode() == 403) {
                // Session expired: refresh the auth token, then retry the request
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionContentRetry(this));
            }else {
                // The message passed is the whole decrypted JSON text, not a field from it, so a
                // 200 reply with an empty list hands that JSON to the listener.
                callback.onCollectionContentError2(collectionContentData);
            }
        } catch (Exception e) {
            callback.onCollectionContentError2("Exception occurred " + e.toString());
        }
    }
}
