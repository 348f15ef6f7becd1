/*
 * When onHide is called, repeats verifyEmailOtp with the email, otp, type and listener of the
 * ValidateOtpCallback it holds; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ValidateOtpRetry implements ShowHideCallback {
    final ValidateOtpCallback callback;

    ValidateOtpRetry(ValidateOtpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.verifyEmailOtp(callback.email, callback.otp, callback.type, callback.listener);
    }
}
