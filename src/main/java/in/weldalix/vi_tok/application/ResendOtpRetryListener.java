/*
 * On hide, repeats an email OTP send with the OTP type, email, user name, request type and
 * callback stored on its SendEmailOtpCallback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ResendOtpRetryListener implements ShowHideCallback {
    final SendEmailOtpCallback resendOtpCallback;

    ResendOtpRetryListener(SendEmailOtpCallback resendOtpCallback) {
        this.resendOtpCallback = resendOtpCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        resendOtpCallback.apiCallManager.sendEmailOtp(resendOtpCallback.otpType, resendOtpCallback.email, resendOtpCallback.userName, resendOtpCallback.requestType, resendOtpCallback.callback);
    }
}
