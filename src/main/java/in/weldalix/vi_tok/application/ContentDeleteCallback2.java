/*
 * Decrypts the encrypted reply to a content delete with the API hash key, parses it with Gson into
 * a delete response, and sends the outcome to the listener. A 403 hands this object to a token
 * refresh through ContentDeleteRetry, which can repeat the delete using the stored contentId and
 * listener, so any later result reaches the same listener.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentDeleteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles content deletion. contentId is kept so that ContentDeleteRetry can repeat the delete.
 */
class ContentDeleteCallback2 implements Callback {
    /**
     * Used only on a 403 to start the token refresh; the context, prefs and Android id come from
     * ApiCallManager's static accessors.
     */
    final ApiCallManager apiManager;
    final app.callback.ContentDeleteCallback listener;
    final String contentId;

    ContentDeleteCallback2(ApiCallManager apiManager, app.callback.ContentDeleteCallback listener, String contentId) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.contentId = contentId;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Every failure path calls onDeleteError2 with no argument. The listener cannot tell
        // network, decrypt and server errors apart.
        listener.onDeleteError2();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            // A body that is not a WakauEncryptedResponse throws ClassCastException here, which
            // the catch below turns into an error.
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                // A null parse result skips both code checks and ends in the error branch.
                ContentDeleteResponse contentDeleteResponse = gson.fromJson(decryptedResponse, ContentDeleteResponse.class);
                Logger.debug("ApiCallManager", "callContentDelete onResponse: " + decryptedResponse);
                // Only code 200 counts as a completed delete.
                if (contentDeleteResponse != null && contentDeleteResponse.getCode() == 200) {
                    // This call is inside the try, so an exception thrown by the listener here
                    // also triggers onDeleteError2.
                    listener.onContentDeleted(contentDeleteResponse);
                } else if (contentDeleteResponse != null && contentDeleteResponse.getCode() == 403) {
                    // On 403 the listener hears nothing until the delete repeated through
                    // ContentDeleteRetry answers.
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentDeleteRetry(this));
                } else {
                    listener.onDeleteError2();
                }
            } else {
                listener.onDeleteError2();
            }
        } catch (Exception e) {
            // Decryption, JSON parsing and cast failures all end here.
            listener.onDeleteError2();
        }
    }
}
