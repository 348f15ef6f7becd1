/*
 * Handles the reply to a notification-settings update. The encrypted body is decrypted with the
 * JetEncryptor API key and parsed with Gson. A 200 goes to onSettingsUpdated. A 403 refreshes the
 * auth token, and UpdateNotificationSettingsRetryListener resends the same settings list. Other
 * codes reach onSettingsError only when the server supplied a message. When the body or its data
 * field is null, no listener method is called at all.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UpdateNotificationSettingsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.NotificationSettingsCallback;

class UpdateNotificationSettingsCallback implements Callback {

    final ApiCallManager apiCallManager;
    final NotificationSettingsCallback listener;
    /**
     * The retry sends this same List reference again, so any change made to it before the retry is
     * sent too.
     */
    final List settings;

    UpdateNotificationSettingsCallback(ApiCallManager apiCallManager,
                                       NotificationSettingsCallback listener,
                                       List settings) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.settings       = settings;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        listener.onSettingsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedData = (WakauEncryptedResponse) response.body();
            if (encryptedData != null && encryptedData.getData() != null) {
                String json = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(), encryptedData.getData());
                UpdateNotificationSettingsResponse res = new Gson()
                        .fromJson(json, UpdateNotificationSettingsResponse.class);
                // The decrypted JSON is logged before the code check, so failed replies show up in
                // the debug log as well.
                Logger.debug("ApiCallManager", "callUpdateNotificationSettings: " + json);

                if (res != null && res.getCode() == 200) {
                    listener.onSettingsUpdated(res);
                } else if (res != null && res.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new UpdateNotificationSettingsRetryListener(this));
                } else if (res.getMessage() != null) {
                    // A reply with a message goes to onSettingsError; a non-null reply whose
                    // message is null gets no callback.
                    listener.onSettingsError(res.getMessage());
                }
            }
        } catch (Exception e) {
            // Exceptions from decryption or parsing reach the listener as their toString text.
            listener.onSettingsError(e.toString());
        }
    }
}
