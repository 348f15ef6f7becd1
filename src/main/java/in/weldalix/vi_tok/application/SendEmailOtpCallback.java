/*
 * Handles the reply to a send-OTP request for an email address. The encrypted envelope is
 * decrypted with the API hash key and parsed by Gson into a SendOTPResponse. Codes 200 and 409
 * both go to onOtpSent along with the code, and a 403 refreshes the auth token through a
 * ResendOtpRetryListener wrapping this instance with its otpType, email, userName and requestType.
 * Other codes report the server message; every remaining failure reports the generic localized
 * error, but only while the static context is non-null.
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

class SendEmailOtpCallback implements Callback {
    final ApiCallManager apiCallManager;
    final OtpCallback callback;
    final int otpType;
    final String email;
    final String userName;
    final int requestType;

    SendEmailOtpCallback(ApiCallManager apiCallManager, OtpCallback callback, int otpType, String email, String userName, int requestType) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.otpType = otpType;
        this.email = email;
        this.userName = userName;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context no message can be resolved, so the failure goes unreported.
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
                // The whole decrypted body is logged at info level.
                Logger.info("ApiCallManager", "callSendOTP onResponse: " + decryptData);
                if (otpResponse != null && otpResponse.getCode() == 200) {
                    callback.onOtpSent(otpResponse, otpResponse.getCode());
                } else if (otpResponse != null && otpResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ResendOtpRetryListener(this));
                } else if (otpResponse != null && otpResponse.getCode() == 409) {
                    // Code 409 goes through onOtpSent too; the code passed alongside is the only
                    // thing telling it apart from 200.
                    callback.onOtpSent(otpResponse, otpResponse.getCode());
                } else {
                    if (otpResponse != null) {
                        // The server message is passed unchanged, even when it is null.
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
            // Decryption, parsing or listener exceptions are logged with their stack trace before
            // the generic error is sent.
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext() != null)
                callback.onOtpError2(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
