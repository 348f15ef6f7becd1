/*
 * Handles the reply to a feedback submission. The encrypted body is decrypted with the
 * JetEncryptor API key and parsed into a UserFeedbackResponse. A 200 goes to onFeedbackSubmitted.
 * A 403 refreshes the auth token, and UserFeedbackRetryListener sends the same category and text
 * again. Other replies report the server message or, when a context exists, the generic localized
 * string. Transport failures and exceptions report their toString text.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserFeedbackResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.FeedbackCallback;

class UserFeedbackCallback implements Callback {

    final ApiCallManager      apiCallManager;
    final FeedbackCallback listener;
    /**
     * The category and feedback text are held so that the retry can resend them unchanged.
     */
    final String              category, feedback;

    UserFeedbackCallback(ApiCallManager apiCallManager, FeedbackCallback listener,
                         String category, String feedback) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.category       = category;
        this.feedback       = feedback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        listener.onFeedbackError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedData = (WakauEncryptedResponse) response.body();
            if (encryptedData != null && encryptedData.getData() != null) {
                String json = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(), encryptedData.getData());
                UserFeedbackResponse res = new Gson()
                        .fromJson(json, UserFeedbackResponse.class);
                // The decrypted JSON is logged before routing, so every parsed reply is visible in
                // the debug log.
                Logger.debug("ApiCallManager", "callUserFeedback onResponse: " + json);

                if (res != null && res.getCode() == 200) {
                    listener.onFeedbackSubmitted(res);
                } else if (res != null && res.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new UserFeedbackRetryListener(this));
                } else if (res != null && res.getMessage() != null) {
                    listener.onFeedbackError(res.getMessage());
                } else if (ApiCallManager.getContext() != null) {
                    // This branch is reached when the parsed reply is null or has no message;
                    // without a context, no callback happens.
                    listener.onFeedbackError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }

            } else if (ApiCallManager.getContext() != null) {
                // A missing body or data field gets the same generic message, again only when a
                // context is available.
                listener.onFeedbackError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }

        } catch (Exception e) {
            listener.onFeedbackError(e.toString());
        }
    }
}
