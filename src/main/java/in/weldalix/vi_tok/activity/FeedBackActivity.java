/*
 * Runs a feedback form where the user enters an email and a message and sends it to the server.
 * Text watchers re-check the email and feedback fields on every edit and switch the submit button
 * on or off. A submit tap shows a loading overlay, checks the network and calls ApiCallManager
 * with this activity as the FeedbackCallback; the reply then lands in onFeedbackSubmitted or
 * onFeedbackError. An "internet_connection" local broadcast slides a no-internet banner in or out,
 * and analytics events are sent on page start, exit and each submit result.
 */
package in.weldalix.vi_tok.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputLayout;
import com.jet.wakau.R;

import app.analytics.FeedbackEvents;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.FeedbackCallback;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.UserFeedbackResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class FeedBackActivity extends AppCompatActivity implements FeedbackCallback, View.OnClickListener {

    private static final String TAG = FeedBackActivity.class.getName();
    Toolbar toolbar;
    ImageView backButton;
    TextInputLayout fullNameLayout, emailLayout, feedbackLayout;
    EditText fullNameInput, emailInput, feedbackInput;
    Button submitButton;
    RelativeLayout noInternetLayout;
    TextView noInternetText, messageText;
    ConstraintLayout loadingLayout;
    LottieAnimationView loadingAnimation;
    /**
     * Only broadcasts with the "internet_connection" action and a boolean "isNetConnected" extra
     * are handled, and a missing extra counts as offline. Any exception thrown while handling one
     * is logged and the broadcast is dropped.
     */
    BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("internet_connection")) {
                    boolean isConnected = intent.getBooleanExtra("isNetConnected", false);
                    if (isConnected) {
                        // When connected, the banner shifts down by its own height over 500 ms and
                        // becomes GONE only after the slide ends.
                        noInternetLayout.animate()
                                .translationY(noInternetLayout.getHeight())
                                .setDuration(500)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        noInternetLayout.setVisibility(View.GONE);
                                        noInternetText.clearAnimation();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });

                    } else {
                        // When offline, the banner slides back to its laid-out position and is
                        // made VISIBLE once the slide ends.
                        noInternetLayout.animate()
                                .translationY(0)
                                .setDuration(500)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        noInternetLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                    }
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    };
    /**
     * Created in bindViews, which must run before initViews because initViews reads it.
     */
    Prefs prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews can look up views, and initViews uses both the
        // views and prefs that bindViews assigns.
        setContentView(R.layout.activity_feedback);
        trackPageStart();
        bindViews();
        initViews();
    }

    /**
     * screen end event
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached after a successful submit, because onFeedbackSubmitted finishes the
        // activity.
        trackPageExit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The submit button has its own lambda listener, so the back button is the only view
        // routed here.
        if (v == backButton) {
            onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps at most one registration of the receiver when onResume runs
        // again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(internetReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(internetReceiver, new IntentFilter("internet_connection"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The receiver stays registered until onStop, so banner updates still arrive while the
            // activity is paused but visible.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(internetReceiver);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    private void initViews() {
        // Sets the banner from the current network state, since the receiver only reacts to
        // broadcasts sent after registration.
        if (AppUtils.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        // The button stays disabled until a watcher finds the whole form valid.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> {
            showLoading();
            onSubmitClick();
        });
        try {
            // Prefills the email field from the getPasswordHash preference value. If reading it
            // fails, the error is logged and the field stays empty.
            String email = prefs.getPasswordHash();
            emailInput.setText(email);
        } catch (Exception exception) {
            Logger.logException(TAG, exception);
        }
        // Watchers are attached after the prefill, so the prefilled email does not trigger
        // validation. The button stays disabled until the user edits a field.
        addTextWatchers();
    }

    private void onSubmitClick() {
        // Offline, the overlay is removed and no request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            hideLoading();
            addTextWatchers();
        } else {
            String userEmail = emailInput.getText().toString().trim();
            String feedback = feedbackInput.getText().toString().trim();
            // At submit time the feedback only has to be non-empty, while enabling the button
            // needs at least 20 trimmed characters. validateEmail also shows the email error if it
            // fails.
            if (validateEmail() && feedback.length() > 0) {
                // The result arrives later through onFeedbackSubmitted or onFeedbackError, and
                // each of these hides the overlay.
                ApiCallManager.getInstance(this).sendUserFeedback(userEmail, feedback, this);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Background, text colour and enabled state change together, so the button never looks active
     * while disabled. An exception is logged and may leave only part of the change applied.
     */
    private void updateSubmitButton(Context context, Boolean enabled) {
        try {
            if (enabled) {
                AppUtils.setViewBackgroundRes(context, submitButton, R.drawable.follow_button_bg);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setEnabled(true);
            } else {
                AppUtils.setViewBackgroundRes(context, submitButton, R.drawable.follow_button_bg_inactive);
                submitButton.setTextColor(getResources().getColor(R.color.gray));
                submitButton.setEnabled(false);
            }
        } catch (Exception e) {
            Logger.logMessage(TAG, "changeButtonColor: ", e);
        }
    }

    private void trackPageExit() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit",
                    "", "", "", "SCR_Feedback",
                    "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Sends the result both as a generic "Interaction" event and as a feedback event with the
     * device id, email and untrimmed feedback text. Any failure here is ignored, so tracking can't
     * interrupt the callback.
     */
    private void trackSubmit(String status, String message) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", status, message, "", "SCR_Feedback",
                    "feedback_submit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            FeedbackEvents.trackSubmitFeedback(this, prefs.getDeviceId(), emailInput.getText().toString().trim(), feedbackInput.getText().toString(), status, "FeedBackActivity");
        } catch (Exception e) {

        }
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFeedbackSubmitted(UserFeedbackResponse userFeedbackResponse) {
        hideLoading();
        // The toast shows the server's own message text.
        AppUtils.showToast(this, userFeedbackResponse.getMessage());
        trackSubmit("Success", userFeedbackResponse.getMessage());
        // Closing the screen runs onDestroy, which sends the page-exit event.
        onBackPressed();
    }


    @Override
    public void onFeedbackError(String error) {
        hideLoading();
        // The raw error string goes only to analytics, and the user sees a generic message.
        trackSubmit("Failure", error);
        AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
    }

    private void bindViews() {
        prefs = new Prefs(this);
        backButton = findViewById(R.id.back_button);
        toolbar = findViewById(R.id.toolbar);
        loadingLayout = findViewById(R.id.loading_progress_layout);
        loadingAnimation = findViewById(R.id.video_create_animation);
        fullNameLayout = findViewById(R.id.input_layout_fullname);
        fullNameInput = findViewById(R.id.input_fullname);
        emailLayout = findViewById(R.id.input_layout_email);
        emailInput = findViewById(R.id.input_email);
        feedbackLayout = findViewById(R.id.input_layout_feedback);
        feedbackInput = findViewById(R.id.input_feedback);
        submitButton = findViewById(R.id.btn_submit_feedback);
        noInternetLayout = findViewById(R.id.layout_no_internet);
        noInternetText = findViewById(R.id.tv_no_internet_txt);
        messageText = findViewById(R.id.msg_txt);
        // Routes back-button taps to onClick.
        backButton.setOnClickListener(this);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        AppUtils2.setLoadingAnimation(true, loadingAnimation);
    }

    private void trackPageStart() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Feedback",
                "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    /**
     * Needs a valid email and at least 20 trimmed feedback characters. For example, "  great app
     * " trims to 9 characters, so the button is disabled, while a 20-character message with a
     * valid email enables it. The button is restyled every time this runs.
     */
    private boolean isFormValid() {
        if (validateEmail() && feedbackInput.getText().toString().trim().length() >= 20
                && !feedbackInput.getText().toString().trim().equalsIgnoreCase("")) {
            updateSubmitButton(this, true);
            return true;
        } else {
            updateSubmitButton(this, false);
            return false;
        }
    }

    /**
     * Apart from returning a result, this shows or clears the email error on its layout.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !AppUtils.matchesEmailPattern(email)) {
            emailLayout.setError(getString(R.string.err_msg_email));
            return false;
        } else {
            emailLayout.setErrorEnabled(false);

            // A valid email also clears any feedback error once the feedback reaches 20 trimmed
            // characters.
            if (!(feedbackInput.getText().toString().trim().isEmpty()) && feedbackInput.getText().toString().trim().length() >= 20) {
                feedbackLayout.setErrorEnabled(false);
            }
        }
        // Any email that is non-empty and matches AppUtils.matchesEmailPattern returns true here.
        return true;
    }

    /**
     * Its return value is not read by the watcher, so it only updates the hint text below the
     * feedback field.
     */
    private boolean validateFeedback() {
        if (!(feedbackInput.getText().toString().trim().isEmpty())
                && (AppUtils.isValidName(feedbackInput.getText().toString().trim()) || feedbackInput.getText().toString().trim().length() != 0)) {
            // The threshold matches isFormValid, so the hint disappears exactly when the feedback
            // length allows the button to be enabled. For example, 19 trimmed characters show the
            // "too short" message, and 20 hide it.
            if (feedbackInput.getText().toString().trim().length() >= 20) {
                messageText.setVisibility(View.GONE);
                messageText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                return true;

            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_title)));
                messageText.setText(getString(R.string.feedback_short_length_msg));
                return false;
            }

        } else {
            // Reached when the trimmed feedback is empty, including input made only of spaces.
            messageText.setVisibility(View.VISIBLE);
            messageText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            messageText.setText(getString(R.string.feedback_can_not_empty));
            return false;
        }
    }

    private void addTextWatchers() {
        // The full-name field gets a watcher too, but afterTextChanged returns before recomputing
        // the form for it.
        fullNameInput.addTextChangedListener(new FieldValidationWatcher(fullNameInput));
        emailInput.addTextChangedListener(new FieldValidationWatcher(emailInput));
        feedbackInput.addTextChangedListener(new FieldValidationWatcher(feedbackInput));
    }

    /**
     * Each instance remembers which field it watches and uses that field's id to pick the check to
     * run.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Validation reads the fields directly instead of the Editable argument.
            switch (view.getId()) {
                case R.id.input_email: {
                    validateEmail();
                    break;
                }
                case R.id.input_feedback: {
                    validateFeedback();
                    break;
                }
                default:
                    // other fields do not affect the submit button state
                    return;
            }
            // Re-runs the full form check after each email or feedback edit, which calls
            // validateEmail a second time and restyles the submit button.
            isFormValid();
        }
    }


}
