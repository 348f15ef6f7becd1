/*
 * Verify-button listener for the OTP dialog. It keeps the number, request id, flag, dialog and
 * callback that showOtpDialog passes in. On click it submits the PinView's current text for
 * validation with an OtpVerifyCallback bound to itself, and without connectivity it only shows a
 * toast.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;

import app.callback.EmptyCallback;

class OtpVerifyClickListener implements View.OnClickListener {
    final Dialog dialog;
    final EmptyCallback callback;
    final Context context;
    final String mobile;
    final PinView otpView;
    final Boolean verifyFlag;
    final String requestId;
    final TextView errorText;

    OtpVerifyClickListener(Context context, String mobile, PinView otpView, Boolean verifyFlag, String requestId, Dialog dialog, EmptyCallback callback, TextView errorText) {
        this.context = context;
        this.mobile = mobile;
        this.otpView = otpView;
        this.verifyFlag = verifyFlag;
        this.requestId = requestId;
        this.dialog = dialog;
        this.callback = callback;
        this.errorText = errorText;
    }

    @Override
    public void onClick(View view) {
        // The code is read at click time rather than at construction, so each tap sends whatever
        // is typed at that moment, including an incomplete or empty code.
        if (AppUtils.isNetworkAvailable(context))
            ApiCallManager.getInstance(context).validateOtpForVerification(mobile, otpView.getText().toString(),
                    0, verifyFlag, requestId, new OtpVerifyCallback(this));
        else
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));

    }
}
