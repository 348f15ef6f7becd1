/*
 * Handles the reply to a template details request and reports it to a TemplateDetailsCallback2.
 * onResponse decrypts the body data with the API hash key and parses a TemplateDetailsResponse.
 * Code 200 goes to onTemplateDetailsLoaded2, and 403 refreshes the auth token, after which
 * TemplateDetailsRetry resends with the stored templateId and callback. Other codes report the
 * server's message or a localized generic error, and the generic error is only sent while
 * ApiCallManager has a context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.TemplateDetailsCallback2;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the request's arguments so the retry after a token refresh can repeat it unchanged.
 */
class TemplateDetailsCallback implements Callback {
    /**
     * Supplies refreshAuthToken here and fetchTemplateDetails to the retry.
     */
    final ApiCallManager apiCallManager;
    final TemplateDetailsCallback2 callback;
    /**
     * Not read in this class; TemplateDetailsRetry passes it back to fetchTemplateDetails.
     */
    final String templateId;
    
    TemplateDetailsCallback(ApiCallManager apiCallManager, TemplateDetailsCallback2 callback, String templateId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.templateId = templateId;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // The generic text needs a context to load its string resource; with none, the failure is
        // not reported.
        if (ApiCallManager.getContext() != null) {
            callback.onTemplateDetailsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body throws on this call and the catch reports the generic error. A body with
            // null data skips every branch, so the callback is not called at all.
            if (wakauEncryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        wakauEncryptedResponse.getData()
                );

                TemplateDetailsResponse templateDetailsResponse = new Gson().fromJson(decryptedResponse, TemplateDetailsResponse.class);
                // Logs the parsed object re-serialized, so the log shows only fields the model
                // declares.
                Logger.log("ApiCallManager", "Res " + "TemplateDetailsResponse " + new Gson().toJson(templateDetailsResponse));
                if (templateDetailsResponse != null && templateDetailsResponse.getCode() == 200) {
                    callback.onTemplateDetailsLoaded2(templateDetailsResponse);
                    
                } else if (templateDetailsResponse != null && templateDetailsResponse.getCode() == 403) {
                    // Token expired, refresh and retry
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new TemplateDetailsRetry(this));

                } else {
                    // Prefers the server's own message; a null parse result or a missing message
                    // falls back to the generic string.
                    if (templateDetailsResponse != null && templateDetailsResponse.getMessage() != null) {
                        callback.onTemplateDetailsError(templateDetailsResponse.getMessage());
                    } else {
                        if (ApiCallManager.getContext() != null) {
                            callback.onTemplateDetailsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Decrypt, parse and cast failures end here, again only when a context is available.
            if (ApiCallManager.getContext() != null) {
                callback.onTemplateDetailsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
