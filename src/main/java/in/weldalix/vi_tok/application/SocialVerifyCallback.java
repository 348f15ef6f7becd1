/*
 * Handles the reply to a social account verification request and reports it to an OtpCallback. The
 * encrypted data field is decrypted with the API hash key, parsed into SendOTPResponse and logged.
 * It is then routed by the code inside the JSON: 200 and 409 both go to onOtpSent, 403 starts an
 * auth token refresh with a SocialVerifyRetry wrapping this object, and other results become
 * onOtpError. A failure with no reply also records a social link analytics event. The token, ids,
 * platform, login type and mode are kept so the retry can repeat the call with the same arguments.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

import app.callbacks.OtpCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.ProfileEvents;

class SocialVerifyCallback implements Callback {
    final ApiCallManager apiCallManager;
    final OtpCallback callback;
    final String accessToken;
    final String userId;
    final String platform;
    /**
     * loginType and mode are not read in this class; only the retry uses them to rebuild the
     * request.
     */
    final int loginType;
    final int mode;

    SocialVerifyCallback(ApiCallManager apiCallManager, OtpCallback callback, String accessToken, String userId, String platform, int loginType, int mode) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.accessToken = accessToken;
        this.userId = userId;
        this.platform = platform;
        this.loginType = loginType;
        this.mode = mode;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context the error string cannot be loaded, so the caller gets no error
        // callback, but the analytics event below still fires.
        if (ApiCallManager.getContext() != null)
        callback.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        // The platform match ignores case; any other value, including null, is recorded as an
        // Instagram failure.
        if (platform != null && platform.equalsIgnoreCase("facebook")){
            ProfileEvents.trackSocialLinkClick(ApiCallManager.getContext(), ApiCallManager.getPrefs().getUserId(), "Facebook", "Failure");
        } else{
            ProfileEvents.trackSocialLinkClick(ApiCallManager.getContext(), ApiCallManager.getPrefs().getUserId(), "Instagram", "Failure");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            String responseData;
            if (encryptedResponses != null && encryptedResponses.getData() != null) {
                responseData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),
                        encryptedResponses.getData());
                SendOTPResponse sendOTPResponse = new Gson().fromJson(responseData, SendOTPResponse.class);
                Logger.info("ApiCallManager", "verifySocialAccount onResponse: " + responseData);
                // The code passed on lets the caller tell 200 from 409, since both reach
                // onOtpSent.
                if (sendOTPResponse != null && sendOTPResponse.getCode() == 200)
                    callback.onOtpSent(accessToken, sendOTPResponse, userId, platform, sendOTPResponse.getCode());
                else if (sendOTPResponse != null && sendOTPResponse.getCode() == 403) {
                    // Session expired: refresh the auth token, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SocialVerifyRetry(this));
                }else if (sendOTPResponse != null && sendOTPResponse.getCode() == 409)
                    callback.onOtpSent(accessToken, sendOTPResponse, userId, platform, sendOTPResponse.getCode());
                else {
                    // Codes other than 200, 403 and 409 pass on the server's own message; a null
                    // parse result falls back to the generic string.
                    if (sendOTPResponse != null) {
                        callback.onOtpError(sendOTPResponse.getMessage());
                    } else {
                        // Returning with no context means the caller hears nothing for this reply.
                        if (ApiCallManager.getContext() == null) return;
                        callback.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }
                }
            } else {
                // The same silent return applies when there is no context; otherwise an empty body
                // or a missing data field yields the generic error.
                if (ApiCallManager.getContext() == null) return;
                callback.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // Decryption and parsing exceptions are logged with their stack trace, and the caller
            // gets only the generic message, not the exception text.
            Logger.error("ApiCallManager", "verifySocialAccount response: ", e);
            if (ApiCallManager.getContext() != null)
            callback.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
