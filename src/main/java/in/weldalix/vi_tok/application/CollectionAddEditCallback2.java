/*
 * Handles the encrypted reply to a collection add or edit request. The body's data string is
 * decrypted with the key from JetEncryptor, parsed by Gson into a CollectionAddEditResponse,
 * logged, and routed by its code. Code 200 goes to onCollectionSaved, and 403 starts a token
 * refresh that carries a CollectionAddEditRetry built around this instance. Any other code goes to
 * onCollectionSaveError with the server message. Transport failures and thrown exceptions also end
 * in onCollectionSaveError, with the throwable's text.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionAddEditResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CollectionAddEditCallback2 implements Callback{
    final ApiCallManager apiCallManager;
    final app.callback.CollectionAddEditCallback callback;
    final File file;
    final String title;
    final String description;
    final String categoryId;
    /**
     * The file and form fields are not read here; they travel with the instance given to the retry
     * object.
     */
    final String status;

    CollectionAddEditCallback2(ApiCallManager apiCallManager, app.callback.CollectionAddEditCallback callback, File file, String title, String description, String categoryId, String status) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.file = file;
        this.title = title;
        this.description = description;
        this.categoryId = categoryId;
        this.status = status;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionSaveError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null body is not checked here. getData then throws NullPointerException, and the
            // catch reports its text.
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            String responseData;
            // When the encrypted payload is null, the listener gets an error.
            if (encryptedResponses.getData() != null) {
                responseData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),
                        encryptedResponses.getData());
                CollectionAddEditResponse collectionAddEditResponse = new Gson().fromJson(responseData, CollectionAddEditResponse.class);
                Logger.info("ApiCallManager", "addEditCollection onResponse: " + responseData);
                // If the decrypted text is something Gson maps to null, this call throws and the
                // catch block reports the exception.
                if (collectionAddEditResponse.getCode() == 200)
                    callback.onCollectionSaved(collectionAddEditResponse);
                else if ( collectionAddEditResponse.getCode() == 403) {
                    // Session expired: refresh the auth token, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionAddEditRetry(this));
                }else {
                    callback.onCollectionSaveError(collectionAddEditResponse.getMessage());
                }
            } else {
                // Here the HTTP status message is reported, not anything taken from the body.
                callback.onCollectionSaveError(response.message());
            }
        } catch (Exception e) {
            callback.onCollectionSaveError(e.toString());
        }
    }
}
