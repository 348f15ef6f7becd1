/*
 * Reports the result of loading notification settings to a SettingsCallback. The encrypted body
 * data is decrypted with the encryptor's API hash key and parsed into a
 * NotificationSettingsResponse. Code 200 with data goes to onSettingsLoaded. Code 403 starts a
 * token refresh through ApiCallManager, with this callback wrapped in RetryCallback. Failure paths
 * report a plain string through onSettingsError2 and need no context.
 */
package in.weldalix.vi_tok.application;

import app.callback.SettingsCallback;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationSettingsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NotificationSettingsCallback2 implements Callback {

    final ApiCallManager apiManager;
    final SettingsCallback callback;

    NotificationSettingsCallback2(ApiCallManager apiManager, SettingsCallback callback) {
        this.apiManager = apiManager;
        this.callback = callback;
    }

    @Override public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse =
                    (WakauEncryptedResponse) response.body();
            // A null body or a null data payload is reported to the error callback.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decrypted = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        encryptedResponse.getData());

                NotificationSettingsResponse apiResponse = new Gson().fromJson(
                        decrypted, NotificationSettingsResponse.class);

                Logger.debug("ApiCallManager",
                        "callGetNotificationSettings: " + decrypted);

                // A 200 reply without data is not success; it drops to the error branch with the
                // server's message.
                if (apiResponse != null && apiResponse.getCode() == 200
                        && apiResponse.getData() != null) {

                    callback.onSettingsLoaded(apiResponse);

                } else if (apiResponse != null && apiResponse.getCode() == 403) {
                    apiManager.refreshAuthToken(
                            ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs()
                                    .getRegion(ApiCallManager.getContext()),
                            new RetryCallback(this));

                } else {
                    // The error text prefers the server's message and falls back to the HTTP
                    // status message of the Retrofit response.
                    callback.onSettingsError2(apiResponse.getMessage() != null
                            ? apiResponse.getMessage() : response.message());
                }
            } else {
                // With no payload, the HTTP reason phrase of the response is the only detail
                // available.
                callback.onSettingsError2(response.message());
            }
        } catch (Exception e) {
            // Throwable.toString() gives the exception class name plus any message, so the
            // reported text is never null.
            callback.onSettingsError2(e.toString());
        }
    }

    @Override public void onFailure(Call call, Throwable throwable) {
        // Network failures use the same toString() form, so the listener gets the exception type
        // even when there is no message.
        callback.onSettingsError2(throwable.toString());
    }
}
