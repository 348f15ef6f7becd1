/*
 * Handles the reply to a mark-as-read request for one notification. The body's data is decrypted,
 * parsed into a NotificationReadResponse and routed by code. Code 200 passes the stored count to
 * onNotificationCountChanged, and 403 starts a token refresh with a NotificationReadRetryListener
 * that resends markNotificationRead. Other outcomes call onMarkReadError, using the server message
 * when there is one and otherwise the generic string resource, which is only looked up while
 * ApiCallManager still has a context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationReadResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.NotificationCallback;

class NotificationReadCallback implements Callback {
    final ApiCallManager apiCallManager;
    final NotificationCallback callback;
    final int count;
    /**
     * NotificationReadRetryListener reads the id and count back from this instance when it
     * reissues the request.
     */
    final String notificationId;

    NotificationReadCallback(ApiCallManager apiCallManager, NotificationCallback callback, int count, String notificationId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.count = count;
        this.notificationId = notificationId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context the string resource can't be read, so the failure is dropped and the
        // callback hears nothing.
        if (ApiCallManager.getContext() != null) {
            callback.onMarkReadError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                NotificationReadResponse readResponse = gson.fromJson(apiSecretdecodedString, NotificationReadResponse.class);
                Logger.debug("ApiCallManager", "callNotificationRead onResponse: " + apiSecretdecodedString);
                if (readResponse != null && readResponse.getCode() == 200) {
                    // The count is the one supplied at construction and is handed back unchanged;
                    // this class does not compute it.
                    callback.onNotificationCountChanged(count);
                } else if (readResponse != null && readResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new NotificationReadRetryListener(this)
                    );
                } else {
                    // A reply with another code uses the server's message first, and falls back to
                    // the generic text when there is no message.
                    if (readResponse != null && readResponse.getMessage() != null) {
                        callback.onMarkReadError(readResponse.getMessage());
                    } else if (ApiCallManager.getContext() != null) {
                        callback.onMarkReadError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }
                }
            } else if (ApiCallManager.getContext() != null) {
                callback.onMarkReadError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception ex) {
            // Decryption errors, parsing errors and exceptions thrown by the callback all end here
            // and get the same generic message.
            if (ApiCallManager.getContext() != null) {
                callback.onMarkReadError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
