/*
 * Listener receiving the phone number, SendOTPResponse, two tokens and the OTP length, or an error
 * message.
 */
package app.callbacks;

import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

public interface OtpCallback {
    void onOtpSent(String phone, SendOTPResponse response, String authToken, String operatorToken, int otpLength);
    void onOtpError(String message);
}
