/*
 * When onHide fires, resends an OTP through sendOtpWithContinue with the continue code, target,
 * type and callback of the SendOtpCallback2 it wraps.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SendOtpRetryListener implements ShowHideCallback {
    final SendOtpCallback2 sendOtpCallback;

    SendOtpRetryListener(SendOtpCallback2 sendOtpCallback) {
        this.sendOtpCallback = sendOtpCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        sendOtpCallback.apiCallManager.sendOtpWithContinue(sendOtpCallback.continueCode, sendOtpCallback.target, sendOtpCallback.otpType, sendOtpCallback.callback);
    }
}
