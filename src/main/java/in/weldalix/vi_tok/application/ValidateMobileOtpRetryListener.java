/*
 * Retry hook for OTP verification. onHide calls validateOtpForVerification again with the mobile
 * number, OTP, flow, new-user flag, identifier and listener held by its ValidateOtpCallback2
 * owner; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ValidateMobileOtpRetryListener implements ShowHideCallback {

    final ValidateOtpCallback2 owner;

    ValidateMobileOtpRetryListener(ValidateOtpCallback2 owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.validateOtpForVerification(
                owner.mobile, owner.otp, owner.flow, owner.isNewUser,
                owner.identifier, owner.listener);
    }
}
