/*
 * Delivers the notification count result to a listener. The reply's encrypted data is decrypted
 * with the encryptor's API hash key, parsed by Gson into a NotificationCountResponse and passed
 * on. Codes 200 and 404 both go to onNotificationCountLoaded, so the listener must read the code
 * to tell a count from a not-found reply. Code 403 triggers a token refresh through
 * ApiCallManager, with a NotificationCountRetry holding this callback.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationCountResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for {@link ApiCallManager#fetchNotificationCount}.
 */
class NotificationCountCallback2 implements Callback {
    /**
     * Manager used to start the token refresh when the reply carries code 403.
     */
    final ApiCallManager apiManager;
    final app.callback.NotificationCountCallback listener;

    NotificationCountCallback2(ApiCallManager apiManager, app.callback.NotificationCountCallback listener) {
        this.apiManager = apiManager;
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // A transport failure passes the throwable's message, which can be null, and is dropped
        // entirely when ApiCallManager has no context.
        if (ApiCallManager.getContext()!=null)  listener.onNotificationCountError(t.getMessage());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {

            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // If the body or its data is null, the listener gets an empty error message.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                NotificationCountResponse notificationCountResponse = gson.fromJson(decryptedResponse, NotificationCountResponse.class);
                Logger.debug("ApiCallManager", "callNotification onResponse: " + notificationCountResponse);
                if (notificationCountResponse != null && notificationCountResponse.getCode() == 200) {
                    listener.onNotificationCountLoaded(notificationCountResponse);
                } else if (notificationCountResponse != null && notificationCountResponse.getCode() == 404) {
                    listener.onNotificationCountLoaded(notificationCountResponse);
                } else if (notificationCountResponse != null && notificationCountResponse.getCode() == 403) {
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new NotificationCountRetry(this));
                } else {
                    // Any other code, or a null parse result, yields an empty error message rather
                    // than a server text.
                    listener.onNotificationCountError("");
                }
            } else {
                listener.onNotificationCountError("");
            }
        } catch (Exception e) {
            // Exceptions are logged and reported to the listener as an error.
            Logger.error("ApiCallManager", "onResponse: ", e);
            listener.onNotificationCountError(e.getMessage());
        }
    }

}
