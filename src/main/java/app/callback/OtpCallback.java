/*
 * Two callbacks: a SendOTPResponse with an int screenFrom, and an error string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

public interface OtpCallback {

    void onOtpSent(SendOTPResponse response, int screenFrom);
    void onOtpError2(String errorMessage);
}
