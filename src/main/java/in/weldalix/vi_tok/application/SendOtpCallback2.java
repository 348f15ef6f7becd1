/*
 * Handles the Retrofit reply to an OTP send by decrypting the encrypted body and parsing it into a
 * SendOTPResponse. Codes 200 and 409 both go to onOtpSent along with the code. A 403 refreshes the
 * auth token with a SendOtpRetryListener, which resends through sendOtpWithContinue from this
 * object's fields. Other codes, empty bodies and exceptions go to onOtpError2.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.OtpCallback;

class SendOtpCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final OtpCallback callback;
    /**
     * continueCode, target and otpType are not read here; they are kept so SendOtpRetryListener
     * can repeat the same send.
     */
    final Integer continueCode;
    final String target;
    final int otpType;

    SendOtpCallback2(ApiCallManager apiCallManager, OtpCallback callback, Integer continueCode, String target, int otpType) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.continueCode = continueCode;
        this.target = target;
        this.otpType = otpType;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context the error string cannot be loaded, so on failure the callback gets no
        // call at all.
        if (ApiCallManager.getContext() != null)
            callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            if (wakauEncryptedResponse != null && wakauEncryptedResponse.getData() != null) {
                String decryptData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        wakauEncryptedResponse.getData());
                Gson gson = new Gson();
                SendOTPResponse otpResponse = gson.fromJson(decryptData, SendOTPResponse.class);
                Logger.info("ApiCallManager", "callSendOTP onResponse: " + decryptData);
                if (otpResponse != null && otpResponse.getCode() == 200) {
                    callback.onOtpSent(otpResponse, otpResponse.getCode());
                } else if (otpResponse != null && otpResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SendOtpRetryListener(this));
                } else if (otpResponse != null && otpResponse.getCode() == 409) {
                    // A 409 is passed on as a send, not an error; the caller tells it apart from
                    // 200 by the code argument.
                    callback.onOtpSent(otpResponse, otpResponse.getCode());
                } else {
                    if (otpResponse != null) {
                        // A parsed response with an unhandled code passes the server's message
                        // through unchanged.
                        callback.onOtpError2(otpResponse.getMessage());
                    } else {
                        if (ApiCallManager.getContext() != null)
                            callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }
                }
            } else {
                if (ApiCallManager.getContext() != null)
                    callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // Decrypt, parse and callback exceptions all end here and are logged before the
            // generic error is reported.
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext() != null)
                callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
