/*
 * Handles the encrypted reply to a content-detail request. The body's data string is decrypted
 * with the key from JetEncryptor, parsed by Gson into a ContentDetailResponse, and logged. Codes
 * 200, 404 and 400 are all delivered through onContentDetailLoaded, so the listener tells them
 * apart by code. Code 403 starts a token refresh with a ContentDetailReauthCallback built around
 * this instance. Every other outcome calls onContentDetailError, which takes no argument.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContentDetailCallback2 implements Callback {
    public ContentDetailCallback2(ApiCallManager apiCallManager, app.callback.ContentDetailCallback callback, String contentId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
    }

    final ApiCallManager apiCallManager;
    final app.callback.ContentDetailCallback callback;
    /**
     * Not read in this class; it stays with the instance that the reauth callback receives.
     */
    final String contentId;


    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onContentDetailError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String encrypt_key = JetEncryptor.getInstance().getApiHashKey();
                String decryptedData = CryptoUtils.decrypt(encrypt_key, encryptedResponse.getData());
                Gson gson = new Gson();
                ContentDetailResponse contentDetailResponse = gson.fromJson(decryptedData, ContentDetailResponse.class);
                Logger.log("ApiCallManager", "callGetContentDetail onResponse: " + decryptedData);
                // Because && binds tighter than ||, each of the three alternatives carries its own
                // null check. A reply with code 404, for example, passes the second clause and is
                // delivered as loaded.
                if (contentDetailResponse != null && contentDetailResponse.getCode() == 200 || contentDetailResponse != null && contentDetailResponse.getCode() == 404
                        || contentDetailResponse != null && contentDetailResponse.getCode() == 400) {
                    callback.onContentDetailLoaded(contentDetailResponse);
                } else if (contentDetailResponse != null && contentDetailResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentDetailReauthCallback(this)
                    );
                } else {
                    callback.onContentDetailError();
                }
            } else {
                // A null body or null data string ends here without a decryption attempt.
                callback.onContentDetailError();
            }
        } catch (Exception e) {
            callback.onContentDetailError();
        }
    }
}
