/*
 * Turns the Retrofit reply to an email OTP check into calls on a MobileOtpCallback. The data of
 * the encrypted body is decrypted with the API hash key and parsed by Gson into a
 * ValidateMobileOtpResponse, whose code picks the branch. Code 403 triggers a token refresh with a
 * ValidateOtpRetry that sends email, otp and type again through verifyEmailOtp. Other failures
 * report the server message when a response was parsed, or the login_error string when a context
 * is available.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.MobileOtpCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ValidateMobileOtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ValidateOtpCallback implements Callback {
    final ApiCallManager apiManager;
    final MobileOtpCallback listener;
    /**
     * This class only stores email, otp and type for the retry and never reads them itself.
     */
    final String email;
    final String otp;
    final int type;

    ValidateOtpCallback(ApiCallManager apiManager, MobileOtpCallback listener, String email, String otp, int type) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.email = email;
        this.otp = otp;
        this.type = type;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        if (ApiCallManager.getContext()!=null) listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // If the body or its data is null, no branch runs and the listener is never called.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                ValidateMobileOtpResponse emailOtpResponse = gson.fromJson(decryptedResponse, ValidateMobileOtpResponse.class);
                Logger.debug("ApiCallManager", "callValidate onResponse: " + emailOtpResponse);
                if (emailOtpResponse != null && emailOtpResponse.getCode() == 200) {
                    listener.onOtpValidated(emailOtpResponse);
                } else if (emailOtpResponse != null && emailOtpResponse.getCode() == 404) {
                    listener.onOtpValidated(emailOtpResponse);
                } else if (emailOtpResponse != null && emailOtpResponse.getCode() == 403) {
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ValidateOtpRetry(this));
                } else {
                    if (emailOtpResponse != null) {
                        // The message is passed as is and can be null, since only the response
                        // object itself is checked.
                        listener.onOtpError(emailOtpResponse.getMessage());
                    } else {
                        if (ApiCallManager.getContext()!=null) listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext()!=null) listener.onOtpError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
        }
    }
}
