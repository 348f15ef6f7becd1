/*
 * Handles the verification result for an OtpVerifyClickListener. A validated code dismisses the
 * OTP dialog and then calls the caller's EmptyCallback. An error shows the invalid-OTP string
 * whatever text the error carries, and leaves the dialog open for another attempt.
 */
package app.util;

import android.view.View;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.response.ValidateMobileOtpResponse;

import app.callback.MobileOtpCallback;

class OtpVerifyCallback implements MobileOtpCallback {
    private final OtpVerifyClickListener parent;


    OtpVerifyCallback(OtpVerifyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOtpValidated(ValidateMobileOtpResponse validateMobileOtpResponse) {
        parent.dialog.dismiss();
        parent.callback.onEmptyAction();
    }

    @Override
    public void onOtpError(String s) {
        parent.errorText.setText(parent.context.getString(R.string.invalid_otp));
        parent.errorText.setVisibility(View.VISIBLE);
    }
}
