/*
 * Handles the result of a resend-OTP request by updating the views and timer held by the
 * OtpSendClickListener that created it. Success hides the resend link while keeping its space,
 * shows the countdown, clears any error and restarts the timer from full length. Failure shows the
 * invalid-OTP message, brings the link back and stops the countdown.
 */
package app.util;

import android.view.View;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

import app.callback.OtpCallback;

class OtpSendCallback implements OtpCallback {

    private final OtpSendClickListener parent;

    OtpSendCallback(OtpSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOtpSent(SendOTPResponse sendOTPResponse, int requestId) {
        parent.sendOtpText.setVisibility(View.INVISIBLE);
        parent.timerText.setVisibility(View.VISIBLE);
        parent.errorText.setVisibility(View.GONE);
        parent.timer.start();
    }

    @Override
    public void onOtpError2(String s) {
        parent.errorText.setText(parent.context.getString(R.string.invalid_otp));
        parent.errorText.setVisibility(View.VISIBLE);
        parent.sendOtpText.setVisibility(View.VISIBLE);
        parent.timerText.setVisibility(View.GONE);
        parent.timer.cancel();
    }
}
