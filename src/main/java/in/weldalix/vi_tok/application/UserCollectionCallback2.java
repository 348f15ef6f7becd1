/*
 * Handles the Retrofit reply to a paged request for a user's collection list. The encrypted
 * envelope's data is decrypted with the API hash key and parsed into a UserCollectionListResponse.
 * A 200 with a non-empty collection list is delivered, and 403 triggers an auth-token refresh that
 * hands this callback to a retry listener. Every other outcome is reported through
 * onUserCollectionsError as raw text rather than a resource string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.UserCollectionCallback;

class UserCollectionCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final UserCollectionCallback callback;
    final int page;
    /**
     * The page and user code travel with this object, which the 403 branch passes whole to the
     * retry listener.
     */
    final String userCode;

    UserCollectionCallback2(ApiCallManager apiCallManager, UserCollectionCallback callback, int page, String userCode) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.userCode = userCode;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The throwable's text is passed straight through, so no context is needed.
        callback.onUserCollectionsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            if (wakauEncryptedResponse != null && wakauEncryptedResponse.getData() != null) {
                String decryptData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        wakauEncryptedResponse.getData());
                Gson gson = new Gson();
                UserCollectionListResponse userCollectionListResponse = gson.fromJson(decryptData, UserCollectionListResponse.class);
                Logger.info("ApiCallManager", "callCollectionContent onResponse: " + decryptData);
                // An empty list counts as a failure: a 200 with zero collections falls to the
                // final branch and is reported with the decrypted JSON.
                if (userCollectionListResponse != null && userCollectionListResponse.getCode() == 200 &&
                        userCollectionListResponse.getData() != null && userCollectionListResponse.getData().getCollectionList() != null &&
                        userCollectionListResponse.getData().getCollectionList().size() > 0) {
                    callback.onUserCollectionsLoaded(userCollectionListResponse);
                } else if (userCollectionListResponse != null && userCollectionListResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CollectionListRetryListener(this));
                } else {
                    callback.onUserCollectionsError(decryptData);
                }
            } else {
                // A missing body or data field yields this fixed text, and no decryption is
                // attempted.
                callback.onUserCollectionsError("Encrypted response null");
            }
        } catch (Exception e) {
            // Decryption, parsing and callback exceptions are all reported as this prefix followed
            // by the exception's text.
            callback.onUserCollectionsError("Exception occurred " + e.toString());
        }
    }
}
