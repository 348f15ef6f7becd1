/*
 * Handles the encrypted reply of a notification list request for one page. The body's data is
 * decrypted with the encryptor's API hash key and parsed into a NotificationListResponse. A code
 * 200 reply with non-null data goes to onNotificationsLoaded. A 403 starts a token refresh through
 * ApiCallManager, with a NotificationListRetryListener wrapping this callback. All other results
 * reach onNotificationError, with the server's message when present or else the localized generic
 * error string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.NotificationCallback;

class NotificationListCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final NotificationCallback callback;
    /**
     * Page of the request, carried with this callback into the retry listener.
     */
    final int page;

    NotificationListCallback2(ApiCallManager apiCallManager, NotificationCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The generic error is a string resource, so a failure is reported only while a context
        // exists.
        if (ApiCallManager.getContext() != null) {
            callback.onNotificationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                NotificationListResponse data = gson.fromJson(apiSecretdecodedString, NotificationListResponse.class);
                Logger.debug("ApiCallManager", "callNotificationList onResponse: " + apiSecretdecodedString);
                // A 200 reply whose data is null is not treated as success and falls through to
                // the error branch below.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    callback.onNotificationsLoaded(data);
                } else if (data != null && data.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new NotificationListRetryListener(this)
                    );
                } else {
                    // The server's own message takes precedence and needs no context; the resource
                    // fallback does, so with neither, nothing is reported.
                    if (data != null && data.getMessage() != null) {
                        callback.onNotificationError(data.getMessage());
                    } else if (ApiCallManager.getContext() != null) {
                        callback.onNotificationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }
                }
            } else if (ApiCallManager.getContext() != null) {
                callback.onNotificationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception ex) {
            // Exceptions from decryption, parsing or the listener all map to the generic error
            // string.
            if (ApiCallManager.getContext() != null) {
                callback.onNotificationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
