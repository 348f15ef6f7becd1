/*
 * Handles the reply to a paged request for a collection's content by decrypting the body's data
 * with the API hash key and parsing a CollectionContentListResponse. On success it stores that
 * response in the ContentCache singleton before passing it to the ContentListCallback. A 403 code
 * calls refreshAuthToken with a CollectionContentRetryAction, which reads this object's collection
 * id, type, page and callback to fetch the same page again.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.ContentListCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CollectionContentCallback implements Callback{

    /**
     * Read by CollectionContentRetryAction to rebuild the identical request.
     */
    final String collectionId;
    final String collectionType;
    final int page;
    final ContentListCallback callback;
    final ApiCallManager apiCallManager;

    CollectionContentCallback(ApiCallManager apiCallManager, ContentListCallback callback, String collectionId, String collectionType, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.collectionId = collectionId;
        this.collectionType = collectionType;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionContentError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                CollectionContentListResponse contentListResponse = new Gson().fromJson(decryptedString, CollectionContentListResponse.class);
                Logger.info("ApiCallManager", "callCollectionContent onResponse: " + decryptedString);
                // Success needs code 200 together with a non-null data object and a non-null
                // content list. A 200 reply that lacks the list fails the 403 check as well, so it
                // falls to the else branch and is reported as an error.
                if (contentListResponse != null && contentListResponse.getCode() ==200 && contentListResponse.getData()!=null && contentListResponse.getData().getContentList()!=null)
                {
                    ContentCache.getInstance().setCollectionContent(contentListResponse);
                    callback.onCollectionContentLoaded(contentListResponse);
                }
                else if (contentListResponse != null && contentListResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionContentRetryAction(this));
                } else {
                    // Unlike the other branches, this one passes the whole decrypted JSON text to
                    // the error callback rather than a message field.
                    callback.onCollectionContentError(decryptedString);

                }

            } else {
                callback.onCollectionContentError("Encrypted response null");
            }
        } catch (Exception e) {
            // Exceptions are reported with a fixed label in front of their toString text.
            callback.onCollectionContentError("Exception occurred "+e.toString());
        }


    }
}
