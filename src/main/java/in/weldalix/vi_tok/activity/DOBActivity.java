/*
 * Collects a date of birth during registration. The RegisterUserRequest arrives in the
 * "registerUser" extra. A date picker, capped at today minus the configured age restriction, fills
 * the field as dd/MM/yyyy. Continue checks the age, then stores the date in dash form and returns
 * the request as "dob_api_req" with RESULT_OK. Back returns the same extra with RESULT_CANCELED.
 * onCreate must create calendar and bind views before setupDatePicker, which uses both. Screen
 * start, screen exit, continue and back each send an analytics event tagged SCR_DOB.
 */
package in.weldalix.vi_tok.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jet.wakau.R;

import app.database.DBManager;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DOBActivity extends AppCompatActivity {
    private ImageView continueButtonIcon, backButton;
    private RelativeLayout continueButtonLayout;
    private EditText dobInput;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private RegisterUserRequest registerRequest;
    private Prefs prefs;
    private AppConfigResponse appConfig;
    /**
     * Minimum age in whole years, taken from app config and falling back to 13 when reading it
     * throws.
     */
    private int ageRestriction;
    /**
     * Written only by updateContinueButton; Continue refuses to proceed until it is true.
     */
    private boolean dobValid;
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                dobInput.setText(sdf.format(myCalendar.getTime()));
            } catch (Exception e) {
                Logger.e("DOBFragment", e);
            }
        }
    };

    private void setupDatePicker() {
        try {
            appConfig = DBManager.getInstance(this).getAppConfig();
            try {
                // Any exception here, such as a null config or data, falls back to the restriction
                // of 13.
                ageRestriction = appConfig.getData().getAgeRestriction();
            } catch (Exception e) {
                ageRestriction = 13;
            }
            // calendar is shifted in place, which is why setupDatePicker runs only once, from
            // onCreate. With a restriction of 13, the picker opens on the same day 13 years back,
            // and setMaxDate stops any later date from being chosen.
            calendar.add(Calendar.YEAR, -(ageRestriction));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            continueButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The age is computed from the slash-formatted text before dobValid is
                        // checked; a parse failure lands in the catch and is only logged.
                        int age = AppUtils.getAgeFromBirthDate(dobInput.getText().toString());
                        if (dobValid) {
                            // An age exactly equal to the restriction passes.
                            if (age >= ageRestriction) {
                                trackDobEvent("success", "");
                                // The stored date is the picker's dd/MM/yyyy text converted to its
                                // dash form.
                                registerRequest.setDateOfBirth(AppUtils.convertSlashDateToDash((dobInput.getText().toString())));
                                finishWithResult(Activity.RESULT_OK);
                            } else {
                                trackDobEvent("failure", getString(R.string.below_expected_age));
                                AppUtils.showToast(DOBActivity.this, getString(R.string.below_expected_age));
                            }
                        } else {
                            trackDobEvent("failure", getString(R.string.please_fill_your_dob));
                            AppUtils.showToast(DOBActivity.this, getString(R.string.please_fill_your_dob));
                        }
                    } catch (Exception e) {
                        Logger.e("DOBFragment", e);
                    }
                }
            });

            dobInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check on isShowing stops a second tap from stacking another show call on
                    // the open dialog.
                    if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                        datePickerDialog.show();
                    }
                }
            });

            dobInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Length 10 is the length of dd/MM/yyyy. Nothing here disables the button
                    // again, so once a full date has appeared, Continue stays enabled.
                    if (editable.toString().length() == 10) {
                        updateContinueButton(true);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    /**
     * Switches the background, clickability, dobValid and icon tint together, so the look of the
     * button always matches the flag Continue checks.
     */
    private void updateContinueButton(Boolean isValid) {
        try {
            if (isValid) {
                AppUtils.setViewBackgroundRes(this, continueButtonLayout, R.drawable.continue_circle_bg_active);
                continueButtonLayout.setClickable(true);
                dobValid = true;
                continueButtonIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                AppUtils.setViewBackgroundRes(this, continueButtonLayout, R.drawable.continue_circle_bg);
                continueButtonLayout.setClickable(false);
                dobValid = false;
                continueButtonIcon.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            Logger.w("DOBFragment", "changeButtonColor: ", e);
        }
    }

    private void trackDobEvent(String event, String message) {
        try {
            // Each event records the outcome (success or failure) and the message shown to the
            // user; the other fields are fixed for this screen.
            AppUtils.sendAnalyticsEvent(this, "Interaction", event, message, "", "SCR_DOB", "dob_click", "", "",
                    "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    private void trackScreenStart() {
        try {
            String loginType = "";
            // Login type codes 1 and 2 map to provider labels, and any other value sends an empty
            // label. If registerRequest is null, the exception is caught and the event is skipped.
            if (registerRequest.getLoginType() == 1) {
                loginType = "Google";
            } else if (registerRequest.getLoginType() == 2) {
                loginType = "Facebook";
            }
            AppUtils.sendAnalyticsEvent(this, "Page Visit", loginType, "", "", "SCR_DOB", "start", "", "",
                    "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    private void trackScreenExit() {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_DOB", "exit", "",
                    "", "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    private void trackBackClick() {
        // Unlike the other tracking methods this has no try of its own; it relies on
        // onBackPressed's catch.
        AppUtils.sendAnalyticsEvent(this, "Interaction", "", "", "", "SCR_DOB", "back_click", "",
                "", "", "", "", "", "", "", "", String.valueOf(131));

    }

    /**
     * The parameter is used as the result code, and registerRequest goes back to the caller in
     * both the OK and the cancelled case.
     */
    private void finishWithResult(int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("dob_api_req", registerRequest);
        setResult(requestCode, intent);
        finish();
    }

    private void bindViews() {
        continueButtonIcon = findViewById(R.id.continue_btn_icon);
        continueButtonLayout = findViewById(R.id.continue_btn_layout);
        dobInput = findViewById(R.id.pin_view);
        backButton = findViewById(R.id.back_button);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called here; finishing happens through finishWithResult, so back always
        // returns the request with RESULT_CANCELED.
        try {
            trackBackClick();
            finishWithResult(RESULT_CANCELED);
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dob);
        try {
            // A missing extra leaves registerRequest null, which the later tracking and Continue
            // paths meet inside their catch blocks.
            registerRequest = getIntent().getParcelableExtra("registerUser");
            prefs = new Prefs(this);
            // Holds today's date until setupDatePicker shifts it back by the age restriction.
            calendar = Calendar.getInstance();
            bindViews();
            setupDatePicker();
        } catch (Exception e) {
            Logger.e("DOBFragment", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreenStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop sends an exit event, pairing with the start event sent from onStart.
        trackScreenExit();
    }
}
