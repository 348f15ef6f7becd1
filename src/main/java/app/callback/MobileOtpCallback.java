/*
 * Mobile OTP validation callback that receives an error string or the ValidateMobileOtpResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ValidateMobileOtpResponse;

public interface MobileOtpCallback {
    void onOtpError(String otp);

    void onOtpValidated(ValidateMobileOtpResponse mobileOtp);
}
