/*
 * Handles the Retrofit reply to a campaign save. The encrypted body is decrypted with the
 * JetEncryptor API key, parsed with Gson into a CampaignResponse, and routed by the code inside
 * it. A 200 goes to onCampaignLoaded. A 400 goes to onCampaignError and also changes a preference.
 * A 403 refreshes the auth token, and CampaignRetryListener then calls saveCampaign again with the
 * name, description, enabled flag and listener kept here. Every other path, including transport
 * failure and any thrown exception, ends in onCampaignError with the generic localized message.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CampaignResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.CampaignCallback2;

class CampaignCallback implements Callback {

    /**
     * These fields are held so that a retry listener built on this object can repeat the same
     * saveCampaign call after a token refresh.
     */
    final ApiCallManager                      apiCallManager;
    final CampaignCallback2 listener;
    final String                              name, description;
    final Boolean                             enabled;

    CampaignCallback(ApiCallManager apiCallManager,
                     CampaignCallback2 listener,
                     String name, String description, Boolean enabled) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.name           = name;
        this.description    = description;
        this.enabled        = enabled;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport failure carries no server message, so the generic string resource is
        // reported and the throwable is dropped.
        listener.onCampaignError(
                AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The cast expects the call to return WakauEncryptedResponse; any other body type
            // throws ClassCastException, and the catch turns it into an error callback.
            WakauEncryptedResponse encryptedData = (WakauEncryptedResponse) response.body();
            if (encryptedData != null && encryptedData.getData() != null) {
                String json = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(), encryptedData.getData());
                CampaignResponse campaignResponse = new Gson()
                        .fromJson(json, CampaignResponse.class);

                // The code checked here is the one inside the decrypted JSON, not the HTTP status
                // of the response.
                if (campaignResponse != null
                        && campaignResponse.getCode() == 200) {
                    listener.onCampaignLoaded(campaignResponse);

                } else if (campaignResponse != null
                        && campaignResponse.getCode() == 400) {
                    listener.onCampaignError(campaignResponse.getMessage());
                    // After a 400 the listener gets the server message first, and only then are
                    // comments switched on in preferences.
                    ApiCallManager.getPrefs().setCommentsEnabled(true);

                } else if (campaignResponse != null
                        && campaignResponse.getCode() == 403) {
                    // The listener is not called on this path; it hears the outcome only from the
                    // repeated request that the retry listener sends.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new CampaignRetryListener(this));

                } else {
                    listener.onCampaignError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }

            } else {
                // A null body or a null data field is treated as a failure.
                listener.onCampaignError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }

        } catch (Exception e) {
            // The exception is logged and the listener still gets the generic message, so the
            // caller is never left waiting.
            Logger.logException("ApiCallManager", e);
            listener.onCampaignError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
