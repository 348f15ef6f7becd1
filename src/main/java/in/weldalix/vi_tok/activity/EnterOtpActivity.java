/*
 * Runs the screen where a user enters the one-time code sent to their mobile number, then returns
 * a result to the calling activity. onCreate reads the number and consent extras into Prefs, then
 * initViews wires the PIN field and buttons, and setupResendLinks decides whether a resend
 * countdown starts. A code is submitted through ApiCallManager.validateOtp either when the PIN
 * field fills to otpLength or when continue is tapped, and the answer comes back through
 * onValidationResult or onValidationError. onStart starts the SMS retriever and registers
 * smsReceiver, which types a code found in the SMS into the PIN field and so triggers the same
 * submission. Resend progress is a step value stored in Prefs (getLastOpenedAt), which each
 * startResendTimer call advances until resending locks.
 */
package in.weldalix.vi_tok.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jet.wakau.R;

import app.callback.ItemActionCallback;
import app.callback.OtpCallback;
import app.callback.OtpValidationCallback;
import app.database.DBManager;
import app.collection.sheet.LoginBottomSheet;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;
import in.weldalix.vi_tok.model.apimodel.response.ValidateOTPResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity passes itself to ApiCallManager as both callbacks: resend results arrive in
 * onOtpSent or onOtpError2, and validation results arrive in onValidationResult or
 * onValidationError.
 */
public class EnterOtpActivity extends AppCompatActivity implements OtpCallback, OtpValidationCallback {

    private TextView timerText, detailText, maxAttemptText;
    private TextView mobileNumberEdit, sendOtpText;

    /**
     * Read from the launching intent, stored through prefs.setWebUrlFlag and sent with every
     * validateOtp call.
     */
    private Boolean whatsappConsent;
    /**
     * Mirrors the ready state set by changeButtonColor; the continue click listener checks this
     * flag as well as the view's clickable state.
     */
    private boolean buttonEnabled;
    private String mobileNumber;

    /**
     * Counts failed validations for the life of the activity; once it reaches 5, both submit paths
     * show a toast instead of calling the server.
     */
    private int wrongAttempts;
    /**
     * Used both as the auto-submit length in afterTextChanged and as the accepted length of the
     * code pulled from an SMS, whose pattern matches exactly four digits, so the two must change
     * together.
     */
    private int otpLength=4;

    private AppConfigResponse appConfig;
    private Prefs prefs;

    private ImageView backButton;
    private PinView pinView;
    private RelativeLayout continueBtnLayout;

    /**
     * Null whenever no countdown is running; the error callbacks test this to decide whether to
     * show the resend label again.
     */
    private ResendTimer resendTimer;
    private boolean otpRequestPending = true;

    /**
     * Makes the tail of the max-attempt text a mail link, picks the first resend state from the
     * stored step, and wires the resend button.
     */
    private void setupResendLinks() {
        // Loaded here because startResendTimer reads the resend wait from appConfig, so this must
        // run before the first countdown.
        appConfig = DBManager.getInstance(this).getAppConfig();

        try {
            SpannableString spannableString = new SpannableString(maxAttemptText.getText());

            ClickableSpan helpClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens a mail composer addressed to support, with the mobile number
                        // appended to the subject so the request can be matched to the account.
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@app.example?subject=SMS issues-" + mobileNumber));
                        startActivity(appIntent);
                    } catch (Exception exp) {
                        Logger.error("EnterOtpFragment", exp);
                    }
                }
            };

            // The link starts two characters after the first colon, skipping ": ". For "Limit
            // reached: Contact us" the colon is at index 13, so the span covers "Contact us" from
            // index 15. With no colon, indexOf gives -1 and the span starts at 1.
            spannableString.setSpan(helpClickableSpan, maxAttemptText.getText().toString().indexOf(":") + 2, maxAttemptText.getText().length(), 0);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            maxAttemptText.setMovementMethod(LinkMovementMethod.getInstance());
            maxAttemptText.setText(spannableString);
        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }

        if (prefs.getLastOpenedAt() == AppConstants.shortDurationMillis) {
            if (prefs.getLastOpenedAt() != AppConstants.shortDurationMillis) {
                maxAttemptText.setVisibility(View.VISIBLE);
                sendOtpText.setVisibility(View.GONE);
            } else {
                // When the stored step is already the locking value, it is reset here so that
                // startResendTimer below works from the reset value instead of locking at once.
                prefs.setLastOpenedAt(AppConstants.defaultDelay);
                prefs.setLastAlertAt(AppConstants.defaultOffset);

                disableResendLabel();
                startResendTimer();
            }
        } else {
            // For any other stored step, the countdown starts directly, and startResendTimer
            // advances and stores the step.
            disableResendLabel();
            startResendTimer();
        }

        sendOtpText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The retriever is restarted before each resend so that smsReceiver can
                        // capture the new message; both listeners only log.
                        Task<Void> task = SmsRetriever.getClient(EnterOtpActivity.this /* context */).startSmsRetriever();
                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid)
                            {
                                Logger.info("addOnSuccessListener", "onSuccess");

                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Logger.info("addOnSuccessListener", "onFailure");

                            }
                        });

                        try {
                            if (AppUtils.isNetworkAvailable(EnterOtpActivity.this)) {
                                // The label is hidden first. If startResendTimer refuses because
                                // the last step is reached, the label stays hidden, the
                                // max-attempt text is shown and no request is sent.
                                disableResendLabel();

                                if (startResendTimer()) {
                                    otpRequestPending = false;

                                    // Send OTP resend request here
                                    ApiCallManager.getInstance(EnterOtpActivity.this).sendLoginOtp(mobileNumber, 3, EnterOtpActivity.this);
                                }
                            } else {
                                // When offline, nothing changes and the resend label stays
                                // visible.
                                AppUtils.showToast(EnterOtpActivity.this, getResources().getString(R.string.please_check_internet_connection));
                            }
                        } catch (Exception exp) {
                            Logger.error("EnterOtpFragment", exp);
                        }
                    }
                }
        );
    }

    /**
     * Advances the stored resend step and starts a countdown. It returns true when the caller may
     * send a new code and false when resending is now locked.
     */
    private boolean startResendTimer() {
        long lastOpen = prefs.getLastOpenedAt();

        // Advance the resend step; once the last step is reached, resending is locked
        if (lastOpen <= 0) {
            // Traced from a stored value of zero or less: the first call stores minRecordMillis,
            // the second shortDurationMillis, and the third locks and returns false. Other stored
            // values are kept unchanged and still start a countdown.
            lastOpen = AppConstants.minRecordMillis;
        } else if (lastOpen == AppConstants.minRecordMillis) {
            lastOpen = AppConstants.shortDurationMillis;
        } else if (lastOpen == AppConstants.shortDurationMillis) {
            maxAttemptText.setVisibility(View.VISIBLE);
            sendOtpText.setVisibility(View.GONE);
            // Records when the lock happened.
            prefs.setLastAlertAt(Calendar.getInstance().getTimeInMillis());
            return false;
        }
        // Persisted so that the step survives leaving and reopening this screen.
        prefs.setLastOpenedAt(lastOpen);

        long waitTime;
        try {
            // The configured resend time is multiplied by 1000, so 30 gives 30000 ms and the timer
            // counts down from 00:30. If reading the config throws, for example because it is
            // null, the wait falls back to recordLimitMillis.
            waitTime = (appConfig.getData().getOTPResendTime() * 1000);
        } catch (Exception exp) {
            waitTime = AppConstants.recordLimitMillis;
        }

        // Ticks every oneSecondMillis, and each tick redraws timerText.
        resendTimer = new ResendTimer(waitTime, AppConstants.oneSecondMillis);
        resendTimer.start();
        return true;
    }

    /**
     * Safe to call repeatedly. It clears the text, stops the countdown and nulls the field, which
     * is the state the error callbacks test.
     */
    private void cancelTimer() {
        if (resendTimer != null) {
            timerText.setText("");
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * A non-static inner class, so its callbacks update this activity's timer text and resend
     * label directly.
     */
    public class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                    StringBuilder sb = new StringBuilder();
                    // The time is formatted as mm:ss. For 75000 ms, minutes is 1 and seconds is 75
                    // % 60 = 15, giving "01:15". Minutes above 9 are printed unpadded, and hours
                    // are not split out.
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                    if (minutes <= 9) {
                        sb.append( "0" + minutes);
                    } else {
                        sb.append(minutes);
                    }

                    sb.append(seconds <= 9 ? ":0" + seconds : ":" + seconds);
                timerText.setText(sb.toString());
            } catch (Exception exp) {
                Logger.error("EnterOtpFragment", exp);
            }
        }

        @Override
        public void onFinish() {
            // The resend label is shown again, then cancelTimer nulls resendTimer so that later
            // error callbacks see no countdown running.
            enableResendLabel();
            cancelTimer();
            timerText.setText("");
        }
    }

    /**
     * Keeps the background, clickability and the buttonEnabled flag in step.
     */
    private void changeButtonColor(Boolean isReady) {
        try {
            if (isReady) {
                AppUtils.setViewBackgroundRes(this, continueBtnLayout, R.drawable.continue_circle_bg_active);
                continueBtnLayout.setClickable(true);
                buttonEnabled = true;
            } else {
                AppUtils.setViewBackgroundRes(this, continueBtnLayout, R.drawable.continue_circle_bg);
                continueBtnLayout.setClickable(false);
                buttonEnabled = false;
            }
        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", "changeButtonColor: ", exp);
        }
    }

    /**
     * Hides the resend label and greys it out; enableResendLabel is its counterpart.
     */
    private void disableResendLabel() {
        try {
            sendOtpText.setVisibility(View.GONE);
            sendOtpText.setTextColor(getResources().getColor(R.color.gray));
        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }
    }

    private void enableResendLabel() {
        try {
            sendOtpText.setVisibility(View.VISIBLE);
            sendOtpText.setTextColor(getResources().getColor(R.color.highlighted_text_color));
        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }
    }

    /**
     * Sends the screen-exit analytics event; failures are only logged so that teardown goes on.
     */
    private void trackPageExit(){
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "mobile", "", "", "SCR_OTP", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        }catch (Exception exp){
            Logger.error("EnterOtpFragment", exp);
        }
    }

    private void trackPageStart(){
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "mobile", "", "", "SCR_OTP", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        }catch (Exception exp){
            Logger.error("EnterOtpFragment", exp);

        }
    }

    /**
     * Stops the countdown so onTick does not touch the views of a destroyed activity, then
     * unregisters smsReceiver and nulls it so it is not unregistered twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        trackPageExit();

        cancelTimer();
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", "onDestroy: ", exp);
        }
    }

    /**
     * Returns RESULT_OK with a "type" extra; back and edit-number both pass "edit_number" so the
     * caller can show the number entry again.
     */
    private void finishWithTypeResult(String type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Used on successful validation; it adds the server's preferred language to the result.
     */
    private void finishWithTypeAndLanguage(String type, String serverLanuageAfteOtp) {
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("server_lanuage_after_otp", serverLanuageAfteOtp);
        setResult(RESULT_OK, i);
        finish();
    }

    private void initViews() {

        // Sets a static field on LoginBottomSheet that records this screen as the login source.
        LoginBottomSheet.loginSourceScreen = "EnterOtpActivity";

        backButton = findViewById(R.id.back_button);
        pinView = findViewById(R.id.pin_view);
        sendOtpText = findViewById(R.id.send_otp_txt);
        timerText = findViewById(R.id.text_timer);
        detailText = findViewById(R.id.text_detail);
        maxAttemptText = findViewById(R.id.text_max_otp_attempt);
        mobileNumberEdit = findViewById(R.id.mobile_number_edit);
        continueBtnLayout = findViewById(R.id.continue_btn_layout);

        // Shows the number as "+<country code> <number>", using the country code stored in Prefs.
        detailText.setText("+" + prefs.getCountryCode() + " " + mobileNumber);
        pinView.requestFocus();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mobileNumberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                finishWithTypeResult("edit_number");
            }
        });

        continueBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (buttonEnabled) {
                            if (AppUtils.isNetworkAvailable(EnterOtpActivity.this)) {
                                if (wrongAttempts < 5) {
                                    // Disabled while a validation request is in flight so that a
                                    // second tap cannot send a duplicate; onValidationError and
                                    // the success path enable it again.
                                    continueBtnLayout.setEnabled(false);
                                    ApiCallManager.getInstance(EnterOtpActivity.this).validateOtp(mobileNumber, pinView.getText().toString(), whatsappConsent, EnterOtpActivity.this);
                                } else {
                                    // After five wrong attempts, the current time is stored
                                    // through setLastRatedAt and no request is sent.
                                    prefs.setLastRatedAt(System.currentTimeMillis());
                                    AppUtils.showToast(EnterOtpActivity.this, getString(R.string.hey_you_have_entered_incorrect_otp_5_times));
                                }
                            } else {
                                AppUtils.showToast(EnterOtpActivity.this, getResources().getString(R.string.please_check_internet_connection));
                            }


                        try {
                            // Logged whenever the button is enabled, whether or not a request was
                            // actually sent.
                            AppUtils.sendAnalyticsEvent(EnterOtpActivity.this, "Interaction", "mobile", "OTP Submit Button Click", "", "SCR_OTP", "Button Click", "", "", "", "", "", "", "", "", "", String.valueOf(131));

                        }catch (Exception exp){
                            Logger.error("EnterOtpFragment", exp);

                        }
                    }
                } catch (Exception exp){
                    Logger.error("EnterOtpFragment", exp);

                }
            }
        });

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Reaching exactly otpLength characters, by typing or by SMS autofill, submits
                    // without a tap; any other length dims the button.
                    if (s.toString().length() == otpLength) {
                        changeButtonColor(true);
                        AppUtils.hideKeyboard(EnterOtpActivity.this);

                        if (AppUtils.isNetworkAvailable(EnterOtpActivity.this)) {

                            if (wrongAttempts < 5) {
                                continueBtnLayout.setEnabled(false);
                                // Same checks and request as the continue button path.
                                ApiCallManager.getInstance(EnterOtpActivity.this).validateOtp(mobileNumber, pinView.getText().toString(), whatsappConsent, EnterOtpActivity.this);
                            } else {
                                prefs.setLastRatedAt(System.currentTimeMillis());
                                AppUtils.showToast(EnterOtpActivity.this, getString(R.string.hey_you_have_entered_incorrect_otp_5_times));
                            }

                        } else {
                            AppUtils.showToast(EnterOtpActivity.this, getResources().getString(R.string.please_check_internet_connection));
                        }
                    } else {
                        changeButtonColor(false);
                    }
                } catch (Exception exp) {
                    Logger.error("EnterOtpFragment", "afterTextChanged: ", exp);
                }
            }
        });
    }

    @Override
    public void onValidationResult(ValidateOTPResponse data) {
            // A response code of 404 means the account is on hold; any other response, or a null
            // one, is handled as success.
            if (data != null && data.getCode() == 404) {
                AppDialogUtils.showConsentDialog(EnterOtpActivity.this, getString(R.string.account_on_hold),
                        getString(R.string.account_on_hold_description),
                        getString(R.string.ok),
                        getString(R.string.reach_us),
                        new ItemActionCallback() {
                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onError() {
                                try {
                                    // The callback's onError sends an unblock request by mail
                                    // using the phone value stored in Prefs; failures are
                                    // swallowed.
                                    AppUtils.sendUnblockEmail(prefs.getUserPhone(), EnterOtpActivity.this);
                                } catch (Exception exp) {

                                }
                            }
                        });
                try {
                    AppUtils.sendAnalyticsEvent(this, "Interaction", "mobile", "Failure Account on hold", "" + data.getCode(), "SCR_OTP", "On OTP Validate", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                } catch (Exception exp) {
                    Logger.error("EnterOtpFragment", exp);
                }
            } else {

                ApiCallManager.getInstance(EnterOtpActivity.this).fetchLanguageList();
                // Profile values are copied into Prefs exactly as mapped below, for example the
                // auth token from getName and the refresh token from getProfilePhoto; code that
                // reads Prefs depends on this mapping.
                if (data.getData().getCheckedContentPolicy() == 1) {
                    prefs.setTutorialShown(true);
                }
                // "1" enables the setting and "0" disables it; any other value leaves the stored
                // setting unchanged.
                if (data.getData().getLikeContentPrivacy().equalsIgnoreCase("1")) {
                    prefs.setDataSaverEnabled(true);
                } else if (data.getData().getLikeContentPrivacy().equalsIgnoreCase("0")) {
                    prefs.setDataSaverEnabled(false);
                }
                prefs.setUserEmail(mobileNumber);
                prefs.setLanguageSelected(true);
                prefs.setUserPhone(data.getData().getUserName());
                prefs.setAuthToken(data.getData().getName());
                prefs.setDeviceId(data.getData().getUserCode());
                prefs.setRefreshToken(data.getData().getProfilePhoto());
                continueBtnLayout.setEnabled(true);
                // finish only schedules teardown, so the analytics call below still runs.
                finishWithTypeAndLanguage("Done", data.getData().getPreferencesLanguage());

                try {
                    AppUtils.sendAnalyticsEvent(this, "Interaction", "mobile", "Success", "" + data.getCode(), "SCR_OTP", "On OTP Validate", "", "", "", "", "", "", "", "", "", String.valueOf(131));

                } catch (Exception exp) {
                    Logger.error("EnterOtpFragment", exp);
                }
            }
    }

    @Override
    public void onValidationError(String error) {
        // Each failure counts toward the five-attempt limit. If a countdown was running, it is cut
        // short and resend is offered at once.
        wrongAttempts++;
        if (resendTimer != null) {
            enableResendLabel();
        }
        cancelTimer();
        continueBtnLayout.setEnabled(true);
        AppUtils.showToast(EnterOtpActivity.this, error);
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "mobile", error, "", "SCR_OTP", "On OTP Validate", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }
    }

    @Override
    public void onOtpSent(SendOTPResponse sendOTPResponse, int type) {
        // Shows the server's message; the resend step was already advanced when the request was
        // sent.
        AppUtils.showToast(EnterOtpActivity.this, sendOTPResponse.getMessage());
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "mobile", "Success", "" + sendOTPResponse.getCode(), "SCR_OTP", "RESEND_OTP", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }
    }

    @Override
    public void onOtpError2(String error) {
        AppUtils.showToast(EnterOtpActivity.this, error);
        if (resendTimer != null) {
            enableResendLabel();
        }
        cancelTimer();
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "mobile", error, "", "SCR_OTP", "RESEND_OTP", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        } catch (Exception exp) {
            Logger.error("EnterOtpFragment", exp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Started on every onStart so that a code arriving while the screen is visible reaches
        // smsReceiver.
        Task<Void> task = SmsRetriever.getClient(EnterOtpActivity.this /* context */).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid)
            {
                Logger.info("addOnSuccessListener", "onSuccess");

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.info("addOnSuccessListener", "onFailure");

            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Only broadcasters holding the Play services SEND permission can deliver to this
        // receiver.
        registerReceiver(smsReceiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);

        trackPageStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Back is treated the same as tapping the number to edit it.
        cancelTimer();
        finishWithTypeResult("edit_number");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Prefs must exist before initViews and setupResendLinks read it, and initViews must bind
        // the views before setupResendLinks uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        prefs = new Prefs(this);
        mobileNumber = getIntent().getStringExtra("mobile_number");
        whatsappConsent =  getIntent().getBooleanExtra("whatsappConsent",false);
        // The entered number is stored through setUserEmail and the consent through setWebUrlFlag.
        prefs.setUserEmail(mobileNumber);
        prefs.setWebUrlFlag(whatsappConsent);
        initViews();
        setupResendLinks();
        AppUtils.hideKeyboard(EnterOtpActivity.this);
    }





    /**
     * Created with the activity, so it already exists when onStart registers it.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        // Used only in the log line, to count broadcasts received.
        int attemptCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                attemptCount++;
                Logger.info("SmsBrReceiver ", "SmsBrReceiver " + attemptCount + "   " + System.currentTimeMillis());

                Bundle extras = intent.getExtras();
                // Only SUCCESS is handled; other status codes, such as a retriever timeout, are
                // ignored.
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        try {
                            String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                            // Takes the first run of four digits: "Your code is 4821" gives
                            // "4821", and a longer run such as "123456" gives "1234".
                            Pattern p = Pattern.compile("(\\d{4})");
                            Matcher m = p.matcher(message);
                            String code = "";

                            if(m.find()) {
                                code = m.group(1);
                            }

                            if(code.length() == otpLength) {
                                // Setting the text fires afterTextChanged, which submits the code
                                // automatically.
                                pinView.setText(code);
                            }

                            Logger.debug("receiver","Got OTP in message: "+code);
                        } catch (Exception exp) {
                            Logger.error("EnterOtpFragment", "onReceive: ", exp);
                        }

                        break;
                }
            }
        }
    };
}
