/*
 * After a token refresh, onHide reissues validateOtp with the owner's mobile number, OTP, flag and
 * callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ValidateOtpRetryListener implements ShowHideCallback {
    final ValidateMobileOtpCallback owner;

    ValidateOtpRetryListener(ValidateMobileOtpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.validateOtp(owner.mobile, owner.otp, owner.flag, owner.callback);
    }
}
