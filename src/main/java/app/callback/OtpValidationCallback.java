/*
 * OTP validation callback that reports an error message or a ValidateOTPResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ValidateOTPResponse;

public interface OtpValidationCallback {
    void onValidationError(String msg);

    void onValidationResult(ValidateOTPResponse response);
}
