/*
 * Passed to refreshAuthToken by SendOtpCallback: onHide calls sendLoginOtp with its stored phone,
 * OTP type and callback; onShow is empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SendOtpRetryAction implements ShowHideCallback {

    final SendOtpCallback context;

    SendOtpRetryAction(SendOtpCallback context){
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.sendLoginOtp(context.phone,context.otpType, context.callback);
    }
}
