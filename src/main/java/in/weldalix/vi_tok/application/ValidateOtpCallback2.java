/*
 * Handles the reply to an OTP validation request. The body's data is decrypted with the API hash
 * key and parsed into a ValidateMobileOtpResponse. Codes 200 and 404 both go to onOtpValidated,
 * 403 starts a token refresh with a retry listener built from this instance, and any other parsed
 * code reports the server message through onOtpError. Transport failures, exceptions and
 * unparseable replies fall back to the login error string, which is only sent while ApiCallManager
 * has a context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ValidateMobileOtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.MobileOtpCallback;

class ValidateOtpCallback2 implements Callback {

    final ApiCallManager      apiCallManager;
    final MobileOtpCallback listener;
    /**
     * The request values stay with this instance, and the 403 branch hands this instance to the
     * retry listener.
     */
    final String              mobile, otp, identifier;
    final int                 flow;
    final Boolean             isNewUser;

    ValidateOtpCallback2(ApiCallManager apiCallManager, MobileOtpCallback listener,
                              String mobile, String otp, int flow,
                              Boolean isNewUser, String identifier) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.mobile         = mobile;
        this.otp            = otp;
        this.flow           = flow;
        this.isNewUser      = isNewUser;
        this.identifier     = identifier;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (ApiCallManager.getContext() != null) {
            listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedData = (WakauEncryptedResponse) response.body();
            if (encryptedData != null && encryptedData.getData() != null) {

                String decryptedData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(), encryptedData.getData());
                ValidateMobileOtpResponse res = new Gson()
                        .fromJson(decryptedData, ValidateMobileOtpResponse.class);
                // This logs the parsed object, not the decrypted JSON string.
                Logger.debug("ApiCallManager", "callValidate onResponse: " + res);

                if (res != null && res.getCode() == 200) {
                    listener.onOtpValidated(res);

                } else if (res != null && res.getCode() == 404) {
                    // 404 is delivered as a validation result rather than an error, so the
                    // listener must check the response code itself.
                    listener.onOtpValidated(res);

                } else if (res != null && res.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new ValidateMobileOtpRetryListener(this));

                } else if (res != null) {
                    // A parsed reply with any other code passes its message through, even when
                    // that message is null.
                    listener.onOtpError(res.getMessage());
                } else if (ApiCallManager.getContext() != null) {
                    listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
                }
            }
        } catch (Exception e) {
            // The exception is logged before the generic login error is reported, unlike the plain
            // failure path above.
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext() != null) {
                listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
            }
        }
    }
}
