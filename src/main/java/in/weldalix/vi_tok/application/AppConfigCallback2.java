/*
 * The decrypted config reply is applied in a fixed order: database first, then the content cache
 * (campaign detail and mereedhun settings), then the rate-us count and rating flag in preferences,
 * and only then onConfigLoaded, so a listener reading any of them sees the new values. A 403 is
 * retried through a token refresh only while the shared context is a resumed SplashActivity. A
 * null body or a wrapper without data ends with no callback.
 */
package in.weldalix.vi_tok.application;

import app.database.DBManager;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import in.weldalix.vi_tok.activity.SplashActivity;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the app config request. On success it persists the config and fills the cache and
 * preferences before notifying the listener, if one was given.
 */
class AppConfigCallback2 implements Callback {
    /**
     * callback may be null; every listener call in this class checks it first.
     */
    public AppConfigCallback2(ApiCallManager apiCallManager, app.callback.AppConfigCallback callback) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
    }

    final ApiCallManager apiCallManager;
    final app.callback.AppConfigCallback callback;

    @Override
    public void onFailure(Call call, Throwable t) {
        if (callback != null) callback.onConfigError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String encrypt_key = JetEncryptor.getInstance().getApiHashKey();
                String decryptedData = CryptoUtils.decrypt(encrypt_key, encryptedResponse.getData());

                Gson gson = new Gson();
                AppConfigResponse appConfigResponse = gson.fromJson(decryptedData, AppConfigResponse.class);
                Logger.log("ApiCallManager", "callAppConfig: " + decryptedData);
                // All three checks are needed because the branch below calls getData() repeatedly.
                if (appConfigResponse != null && appConfigResponse.getCode() == 200 && appConfigResponse.getData() != null) {
                    DBManager dbManager = DBManager.getInstance(ApiCallManager.getContext());
                    dbManager.saveAppConfig(appConfigResponse);
                    ContentCache.getInstance().setChannelContents(appConfigResponse.getData().getCampaignDetail());
                    ContentCache.getInstance().setMereeDhunConfig(appConfigResponse.getData().getMereedhun());
                    ApiCallManager.getPrefs().setRateUsCount(appConfigResponse.getData().getRateUsCount());
                    // Only a value of exactly 1 enables in-app rating. Zero, any other number, or
                    // a missing app-setting object stores false, which clears a true saved from an
                    // earlier config.
                    if (appConfigResponse.getData().getAppSetting() != null && appConfigResponse.getData().getAppSetting().getInAppRatingEnabled() == 1) {
                        ApiCallManager.getPrefs().setInAppRatingEnabled(true);
                    } else {
                        ApiCallManager.getPrefs().setInAppRatingEnabled(false);
                    }
                    if (callback != null) callback.onConfigLoaded(appConfigResponse);
                } else if (appConfigResponse != null && appConfigResponse.getCode() == 403 && ApiCallManager.getContext() != null && ((SplashActivity) ApiCallManager.getContext()).isResumed) {
                    // The reauth callback receives this whole object, including its possibly null
                    // listener.
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new AppConfigReauthCallback(this)
                    );
                } else if (appConfigResponse.getMessage() != null) {
                    // Covers codes other than 200 and 403, and a 200 without data. The server
                    // message is reported, and if there is no message the listener hears nothing.
                    if (callback != null) callback.onConfigError(appConfigResponse.getMessage());
                }
            }
        } catch (Exception e) {
            // Exceptions from decryption, parsing, the database write or the cast are reported by
            // their toString text.
            if (callback != null) callback.onConfigError(e.toString());
        }
    }
}
