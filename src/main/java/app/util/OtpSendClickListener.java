/*
 * Resend-link listener for the OTP dialog. On click it checks connectivity, then either requests a
 * new login OTP for the stored number with an OtpSendCallback bound to itself, or shows a
 * no-connection toast. The fields are package-private and final so that callback can reach the
 * views and timer it must update.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;

class OtpSendClickListener implements View.OnClickListener {
    final Context context;
    final String mobile;
    final TextView sendOtpText;
    final TextView timerText;
    final CountDownTimer timer;
    final TextView errorText;

    OtpSendClickListener(Context context, String mobile, TextView sendOtpText, TextView timerText, CountDownTimer timer, TextView errorText) {
        this.context = context;
        this.mobile = mobile;
        this.sendOtpText = sendOtpText;
        this.timerText = timerText;
        this.timer = timer;
        this.errorText = errorText;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(context))
            ApiCallManager.getInstance(context).sendLoginOtp(mobile, 3, new OtpSendCallback(this));
        else
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));
    }
}
