/*
 * Handles the reply to an OTP send request by decrypting the body's data with the API hash key,
 * parsing a SendOTPResponse and reporting to the OtpCallback. Codes 200 and 409 both go to
 * onOtpSent with the code attached. A 403 code calls refreshAuthToken with a SendOtpRetryAction,
 * which resends using this object's phone and OTP type, and other outcomes become onOtpError2.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.OtpCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendOtpCallback implements Callback {

    /**
     * Read by SendOtpRetryAction to resend to the same number with the same OTP type.
     */
    final String phone;
    final int otpType;
    final OtpCallback callback;
    final ApiCallManager apiCallManager;

    SendOtpCallback(ApiCallManager apiCallManager, OtpCallback callback, String phone, int otpType) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.phone = phone;
        this.otpType = otpType;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Error text here comes from a string resource, so nothing is reported when no context is
        // available.
        if (ApiCallManager.getContext() != null)
            callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                SendOTPResponse sendOTPResponse = new Gson().fromJson(decryptedString, SendOTPResponse.class);
                Logger.info("ApiCallManager", "callSendOTP onResponse: " + decryptedString);
                if (sendOTPResponse != null && sendOTPResponse.getCode()==200) {
                    callback.onOtpSent(sendOTPResponse, sendOTPResponse.getCode());
                } else if (sendOTPResponse != null && sendOTPResponse.getCode()==403) {
                        apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SendOtpRetryAction(this));

                } else if (sendOTPResponse != null && sendOTPResponse.getCode()==409) {
                    // A 409 goes to onOtpSent instead of the error path; the second argument lets
                    // the caller tell it apart from a 200.
                    callback.onOtpSent(sendOTPResponse, sendOTPResponse.getCode());
                } else {
                    // A payload with another code, such as 500, reports the server's message,
                    // while a null parse result falls back to the generic resource text.
                    if (sendOTPResponse != null) {
                        callback.onOtpError2(sendOTPResponse.getMessage());
                    } else if (ApiCallManager.getContext() != null)
                        callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            } else {
                if (ApiCallManager.getContext() != null)
                    callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // The exception is logged before the generic message is sent, because the caller never
            // receives its details.
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext() != null)
                callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
