/*
 * Runs a login bottom sheet that takes a mobile number and requests an OTP, or hands off to Google
 * or Facebook sign-in through the host activity. The host is matched against a list of activity
 * classes, and each branch calls that activity's own method to get a Google client, wire
 * Facebook's callback manager, or open the OTP screen; an unmatched host gets none of these. OTP
 * requests go through ApiCallManager with this sheet as the OtpCallback, and onOtpSent or
 * onOtpError2 clears the otpPending flag that blocks repeat sends. The country picker changes the
 * dial code and the digit limits that the number field's length filter and auto-send rule read,
 * and a phone number hint can fill the field on the first tap.
 */
package app.collection.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jet.wakau.R;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;

import app.adapters.CountryListAdapter;
import app.analytics.LoginEvents;
import app.callback.CountryCallback;
import app.callback.OtpCallback;
import app.database.DBManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.CategoryMusicSearchActivity;
import in.weldalix.vi_tok.activity.ChannelDetailsActivity;
import in.weldalix.vi_tok.activity.LoginBaseActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.PostCollectionActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.activity.SoundCategoryActivity;
import in.weldalix.vi_tok.activity.TemplateLandingActivity;
import in.weldalix.vi_tok.activity.TemplateListActivity;
import in.weldalix.vi_tok.activity.TemplateListCarouselActivity;
import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.activity.VIWebViewActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.CountryResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.Arrays;

/**
 * Bottom sheet for logging in with a mobile number (OTP), Google or Facebook.
 */
public class LoginBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, CountryCallback, OtpCallback {

    /**
     * Registered in a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires; results from the phone number hint picker come back to
     * onPhoneHintResult.
     */
    ActivityResultLauncher<IntentSenderRequest> hintLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            this::onPhoneHintResult
    );
    private LottieAnimationView loadingView;
    /**
     * Stays null when the host activity matches none of the classes checked in setupViews, and
     * startGoogleSignIn then launches nothing.
     */
    private GoogleSignInClient googleSignInClient;
    private LoginButton facebookLoginButton;
    /**
     * Taken from the sheet container in setupDialog. Setting it to STATE_HIDDEN is how most paths
     * here close the sheet, because the callback added in setupViews dismisses the dialog on that
     * state.
     */
    private BottomSheetBehavior behavior;
    private ImageView googleLoginButton, customFacebookButton;
    /**
     * Created in setupDialog, passed to the host activity for Facebook login, and fed every result
     * that reaches this fragment's onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * The dialog given to setupDialog, kept so hideKeyboard can find its focused view and so
     * onStop and the hidden-state callback can dismiss it.
     */
    private Dialog dialog;
    private ConstraintLayout bottomSheetLayout;
    private CheckBox whatsappConsent;
    /**
     * Static, so it holds the source of whichever sheet last ran bindViews and is shared by every
     * instance; both page-visit trackers send it.
     */
    public static String loginSourceScreen;
    private FrameLayout closeButton;
    private EditText mobileEditText;
    private TextView termsPrivacyText, getOtpButton, countryCodeText;
    /**
     * otpPending is true from an OTP request until onOtpSent or onOtpError2 and blocks a second
     * request; loginInProgress keeps onCancel from resetting the host's tab; hintRequested and
     * hintCancelled stop the phone hint from being asked for again once it was asked for or
     * declined.
     */
    private boolean otpPending, loginInProgress, hintRequested, hintCancelled;
    private Prefs prefs;
    private LinearLayout countryCodeLayout;
    /**
     * Length bounds for the mobile number: maxDigit caps input through a LengthFilter and minDigit
     * is the length at which the OTP button turns on. They come from prefs in setupViews and from
     * the picked country in onCountrySelected.
     */
    private int minDigit, maxDigit;
    private Dialog countryDialog;
    /**
     * Written by the country list's scroll listener and read by the search field's watcher, which
     * skips filtering while it is true.
     */
    private boolean isScrolling;

    /**
     * Builds and wires the sheet's content before it is shown. Prefs and callbackManager are
     * created first because bindViews and setupViews use them, and setContentView must run before
     * BottomSheetBehavior.from, since the behavior belongs to the container that becomes the
     * content view's parent. An exception anywhere here is logged and leaves the later fields
     * unset.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            this.dialog = dialog;
            callbackManager = CallbackManager.Factory.create();
            prefs = new Prefs(getActivity());
            View contentView = View.inflate(getContext(), R.layout.login_bottom_sheet, null);
            dialog.setContentView(contentView);
            behavior = BottomSheetBehavior.from((View) contentView.getParent());
            bindViews(contentView);
            setupViews(dialog);
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets the initial field state from prefs, builds the terms text links, picks the Google
     * client from the host, and adds the sheet-state and text listeners. It runs after bindViews,
     * because every view it touches must already be found.
     */
    private void setupViews(Dialog dialog) {

        try {
            // The button starts disabled; it is turned on below only when a stored value fills the
            // field, or later once the text reaches minDigit characters.
            changeButtonColor(false);
            mobileEditText.clearFocus();
            // maxDigit is read from getRetryLimit and minDigit from getPageLimit, the same keys
            // onCountrySelected writes the picked country's max and min digits to, so the last
            // chosen country's limits carry over to the next sheet.
            maxDigit = prefs.getRetryLimit();
            minDigit = prefs.getPageLimit();
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxDigit);
            mobileEditText.setFilters(fArray);
            countryCodeText.setText("+" + prefs.getCountryCode());
            // A non-empty stored user email value is put into the number field and enables the
            // button at once, without checking its length against minDigit.
            if (!TextUtils.isEmpty(prefs.getUserEmail())) {
                mobileEditText.setText(prefs.getUserEmail());
                changeButtonColor(true);
            }


            try {
                // Each ClickableSpan logs its click, then opens the web view activity with its own
                // heading; a failure to start the activity is logged so the sheet stays open.
                SpannableString strSpannable = new SpannableString(getString(R.string.terms_privacy_policy));
                ClickableSpan clickableSpanPrivac = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        trackEvent("privacy_policy_click");
                        try {
                            Intent mIntent = new Intent(getActivity(), VIWebViewActivity.class);
                            mIntent.putExtra(VIWebViewActivity.HEADING_EXTRA, getString(R.string.privacy_policy));
                            startActivity(mIntent);
                        } catch (Exception e) {
                            Logger.logError("LoginBottomSheet", "onMenuItemClick:Privacy Policy  ", e);
                        }
                    }
                };
                ClickableSpan nclickableSpanTerms = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        trackEvent("terms_of_use_click");
                        try {
                            Intent mIntent = new Intent(getActivity(), VIWebViewActivity.class);
                            mIntent.putExtra(VIWebViewActivity.HEADING_EXTRA, getString(R.string.terms_of_service));
                            startActivity(mIntent);
                        } catch (Exception e) {
                            Logger.logError("LoginBottomSheet", "onMenuItemClick:Privacy Policy  ", e);
                        }
                    }
                };

                // The span ranges are fixed character offsets into the loaded string, so they must
                // fall inside its length; if they don't, setSpan throws and the inner catch leaves
                // the text without links. LinkMovementMethod is what makes the spans react to
                // taps.
                strSpannable.setSpan(clickableSpanPrivac, 95, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strSpannable.setSpan(nclickableSpanTerms, 49, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                termsPrivacyText.setText(strSpannable);
                termsPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                Logger.logException("LoginBottomSheet", e);
            }

            // Each host class exposes its own method for the Google sign-in client, so the host is
            // matched by type; a host that is none of these leaves googleSignInClient null.
            if (getActivity() instanceof MainActivity) {
                googleSignInClient = ((MainActivity) getActivity()).setupGoogleSignIn();
            } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                googleSignInClient = ((ProfileVideoPlayerActivity) getActivity()).getGoogleSignInClient();
            } else if (getActivity() instanceof PostVideoActivity) {
                googleSignInClient = ((PostVideoActivity) getActivity()).initGoogleSignIn();
            } else if (getActivity() instanceof PickSoundActivity) {
                googleSignInClient = ((PickSoundActivity) getActivity()).createGoogleSignInClient();
            } else if (getActivity() instanceof SoundCategoryActivity) {
                googleSignInClient = ((SoundCategoryActivity) getActivity()).createGoogleSignInClient();
            } else if (getActivity() instanceof UserProfileActivity) {
                googleSignInClient = ((UserProfileActivity) getActivity()).buildGoogleSignInClient();
            } else if (getActivity() instanceof SearchResultActivity) {
                googleSignInClient = ((SearchResultActivity) getActivity()).buildGoogleSignInClient();
            } else if (getActivity() instanceof CategoryMusicSearchActivity) {
                googleSignInClient = ((CategoryMusicSearchActivity) getActivity()).getGoogleSignInClient();
            } else if (getActivity() instanceof TemplateLandingActivity) {
                googleSignInClient = ((TemplateLandingActivity) getActivity()).getGoogleSignInClient();
            } else if (getActivity() instanceof TemplateListCarouselActivity) {
                googleSignInClient = ((TemplateListCarouselActivity) getActivity()).createGoogleSignInClient();
            } else if (getActivity() instanceof TemplateListActivity) {
                googleSignInClient = ((TemplateListActivity) getActivity()).getGoogleSignInClient();
            } else if (getActivity() instanceof ChannelDetailsActivity) {
                googleSignInClient = ((ChannelDetailsActivity) getActivity()).buildGoogleSignInClient();
            } else if (getActivity() instanceof UseSoundActivity) {
                googleSignInClient = ((UseSoundActivity) getActivity()).createGoogleSignInClient();
            } else if (getActivity() instanceof PostCollectionActivity) {
                googleSignInClient = ((PostCollectionActivity) getActivity()).getGoogleSignInClient();
            } else if (getActivity() instanceof LoginBaseActivity) {
                googleSignInClient = ((LoginBaseActivity) getActivity()).getGoogleSignInClient();
            }

            // These permissions are read back in onClick and passed to LoginManager.logIn when the
            // Facebook login starts.
            facebookLoginButton.setPermissions(Arrays.asList("email", "user_photos", "user_birthday", "public_profile"));

            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        // Any move to STATE_HIDDEN, including the setState calls in this class,
                        // ends here and becomes a real dismiss of the dialog; the other states
                        // need no action.
                        case BottomSheetBehavior.STATE_HIDDEN:
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                Logger.logException("LoginBottomSheet", e);
                            }
                            break;
                    }
                }

            });


            behavior.removeBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                }

            });
            // Drives the OTP button state and, when the country's min and max digits are equal, an
            // automatic OTP request as soon as the number is complete.
            mobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Builds the length filter from the current maxDigit before every edit, so a
                    // limit changed by onCountrySelected applies to the next keystroke.
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(maxDigit);
                    mobileEditText.setFilters(filterArray);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(maxDigit);
                        mobileEditText.setFilters(fArray);
                        // Equal limits mean any number that reaches maxDigit is complete, so it is
                        // sent without a button press. For example, with min and max both 10,
                        // typing the tenth digit hides the keyboard and requests the OTP; with min
                        // 8 and max 12, reaching 12 only hides the keyboard and the user must
                        // press the button.
                        if (maxDigit == minDigit) {
                            if (s.toString().length() >= maxDigit) {
                                hideKeyboard(getActivity());
                                // Text with a plus sign is rejected with a toast; the number is
                                // expected without its dial code, which countryCodeText shows
                                // separately.
                                if (!(mobileEditText.getText().toString().contains("+"))) {

                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        // A request already in flight makes this edit do nothing,
                                        // with no toast.
                                        if (!otpPending) {
                                            // A nonzero getLastRatedAt time within the last five
                                            // minutes blocks sending and shows the try-later
                                            // toast; otherwise the stored time is reset to 0
                                            // before the request, so the next check passes unless
                                            // something sets it again.
                                            if (prefs.getLastRatedAt() == 0 || AppUtils.getMinutesSince(prefs.getLastRatedAt()) > 5) {
                                                prefs.setLastRatedAt(0);
                                                otpPending = true;
                                                // The spinner shows and the button is disabled until
                                                // onOtpSent or onOtpError2 hides the spinner;
                                                // onOtpError2 also re-enables the button.
                                                loadingView.setVisibility(View.VISIBLE);
                                                changeButtonColor(false);
                                                // This sheet is passed as the OtpCallback, so the
                                                // outcome returns to onOtpSent or onOtpError2.
                                                ApiCallManager.getInstance(getActivity()).sendLoginOtp(mobileEditText.getText().toString(),
                                                        3, LoginBottomSheet.this);
                                            } else {
                                                AppUtils.showToast(getActivity(), getString(R.string.hey_you_have_facing_some_issue_with_otp_please_try_after_some_time));
                                            }
                                        }
                                    } else {
                                        AppUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                                    }
                                } else {
                                    AppUtils.showToast(getActivity(), getString(R.string.please_check_mobile_number));

                                }
                            }
                        } else {
                            // With differing limits, reaching maxDigit only hides the keyboard;
                            // sending waits for the OTP button.
                            if (s.toString().length() >= maxDigit) {
                                hideKeyboard(getActivity());
                            }
                        }
                        // Runs after both branches, so the button is enabled at minDigit
                        // characters or more and disabled below. After an auto-send above, this
                        // turns the button back on while the request is still pending; the
                        // otpPending check in onClick stops a second send from it.
                        if (s.toString().length() >= minDigit) {
                            changeButtonColor(true);
                        } else {
                            changeButtonColor(false);
                        }
                    } catch (Exception e) {
                        Logger.logError("LoginBottomSheet", "afterTextChanged: ", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }


    /**
     * Colour and enabled state are set together here, gray with disabled and highlighted with
     * enabled.
     */
    private void changeButtonColor(Boolean b) {
        try {
            if (b) {
                getOtpButton.setTextColor(getResources().getColor(R.color.highlighted_text_color));
                getOtpButton.setEnabled(true);
            } else {
                getOtpButton.setTextColor(getResources().getColor(R.color.gray));
                getOtpButton.setEnabled(false);
            }
        } catch (Exception e) {
            Logger.logError("LoginBottomSheet", "changeButtonColor: ", e);
        }

    }


    /**
     * Opens a full-screen dialog listing countries, with a search box that filters the list. Each
     * call builds a new dialog into countryDialog; the adapter reports the choice to
     * onCountrySelected, which dismisses it.
     */
    private void showCountryPicker() {
        try {
            countryDialog = new Dialog(getActivity());
            countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            countryDialog.setContentView(R.layout.country_code_layout);
            RecyclerView recyclerViewCountryCode = countryDialog.findViewById(R.id.recyclerview_country_code);
            EditText edtCountrySearch = countryDialog.findViewById(R.id.edt_country_search);
            RelativeLayout rlNotFound = countryDialog.findViewById(R.id.rl_country_not_found);
            // Countries come from the local database, falling back to AppUtils' default list when
            // it returns none.
            CountryResponse countryList = DBManager.getInstance(getActivity()).getCountryList();
            if (countryList == null) {
                countryList = AppUtils.getDefaultCountryList();
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            CountryListAdapter adapter = new CountryListAdapter(getActivity(), countryList.getData().getCountry_list(),
                    this);
            recyclerViewCountryCode.setLayoutManager(linearLayoutManager);
            recyclerViewCountryCode.setAdapter(adapter);

            // Tracks whether the list is moving, for the search watcher below.
            recyclerViewCountryCode.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any state other than SCROLL_STATE_IDLE counts as scrolling.
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });

            edtCountrySearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // A keystroke made while the list is scrolling does not filter; the next
                        // keystroke after scrolling stops filters on the whole text.
                        if (!isScrolling) {
                            // Filtering publishes its results later, so the not-found row is
                            // updated once the filter has published them, using the adapter's
                            // item count at that point.
                            adapter.getFilter().filter(s, new Filter.FilterListener() {
                                @Override
                                public void onFilterComplete(int count) {
                                    if (adapter.getItemCount() > 0) {
                                        rlNotFound.setVisibility(View.GONE);
                                    } else {
                                        rlNotFound.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger.logError("LoginBottomSheet", "beforeTextChanged: ", e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The window is sized to match its parent before show, so the picker covers the
            // screen.
            Window window = countryDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            countryDialog.show();

        } catch (Exception e) {
            Logger.logError("LoginBottomSheet", "permissionDialog: ", e);
        }
    }


    /**
     * Sends the exit page-visit event and the LoginEvents exit with the device id and
     * loginSourceScreen. It is called from onStop, paired with trackScreenStart from onStart, and
     * failures are only logged.
     */
    private void trackScreenExit() {
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "",
                    "",
                    "", "SCR_Login", "exit",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "", String.valueOf(131));
            LoginEvents.trackPageExit(getActivity(), prefs.getDeviceId(), "Login Screen", loginSourceScreen);
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Finds the sheet's views, routes the clicks handled in onClick to this fragment, adds the
     * touch handler that triggers the phone hint, and reads the source screen from the arguments.
     * Without arguments getArguments returns null, the exception is caught, and loginSourceScreen
     * keeps its previous value.
     */
    private void bindViews(View contentView) {
        try {
            // Cleared so each new sheet can ask for the hint once.
            hintRequested = false;
            loadingView = contentView.findViewById(R.id.loading_lottie_view);
            countryCodeLayout = contentView.findViewById(R.id.rl_country_code);
            mobileEditText = contentView.findViewById(R.id.edt_mobile);
            whatsappConsent = contentView.findViewById(R.id.whatsapp_consent);
            getOtpButton = contentView.findViewById(R.id.get_otp_text);
            countryCodeText = contentView.findViewById(R.id.tv_country_short_code);
            termsPrivacyText = contentView.findViewById(R.id.terms_privacy_policy_text);
            closeButton = contentView.findViewById(R.id.close_login_sheet_button);
            bottomSheetLayout = contentView.findViewById(R.id.login_bottom_sheet);
            googleLoginButton = contentView.findViewById(R.id.google_login_button);
            customFacebookButton = contentView.findViewById(R.id.custom_facebook_login_button);
            facebookLoginButton = contentView.findViewById(R.id.facebook_login_button);
            facebookLoginButton = contentView.findViewById(R.id.facebook_login_button);
            closeButton.setOnClickListener(this);
            customFacebookButton.setOnClickListener(this);
            googleLoginButton.setOnClickListener(this);
            getOtpButton.setOnClickListener(this);
            countryCodeLayout.setOnClickListener(this);
            mobileEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                // The hint is requested on the first tap-up in an empty field, and
                                // only if it has not already been requested or declined.
                                if (!hintCancelled && !hintRequested && TextUtils.isEmpty(mobileEditText.getText().toString())) {
                                    hintRequested = true;
                                    requestPhoneHint();
                                    // Returning true consumes the tap, so the field's own handling
                                    // of it, such as showing the keyboard, is skipped while the
                                    // hint picker opens.
                                    return true;
                                }
                        }
                    } catch (Exception e) {
                        Logger.logException("LoginBottomSheet", e);
                    }

                    return false;
                }
            });
            loginSourceScreen = getArguments().getString("login_source_screen");
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }


    }

    /**
     * Fills the number field from the picked hint. The code shown in countryCodeText is removed
     * from the returned number, e.g. "+1" with a hint of "+15551234" leaves "5551234". When the
     * result carries no number, getPhoneNumberFromIntent throws before hintRequested is cleared,
     * so the flag stays true and later taps ask for no new hint. Setting the text runs the number
     * watcher, so with equal min and max digits a full-length number sends the OTP straight away.
     */
    private void onPhoneHintResult(ActivityResult result) {
        try {
            String phoneNumber = Identity.getSignInClient(requireActivity()).getPhoneNumberFromIntent(result.getData());
            hintRequested = false;
            String mobileNo = phoneNumber.replace(countryCodeText.getText().toString(), "");
            mobileEditText.setText(mobileNo);
        } catch (Exception e) {
            Logger.logError("LoginBottomSheet", "Phone Number Hint failed", e);
        }
    }

    /**
     * Turns the PendingIntent from requestPhoneHint into an IntentSenderRequest for hintLauncher;
     * a launch failure is logged and hintRequested stays true.
     */
    private void launchPhoneHint(PendingIntent hintPendingIntent) {
        try {
            IntentSenderRequest request = new IntentSenderRequest.Builder(hintPendingIntent.getIntentSender()).build();
            hintLauncher.launch(request);
        } catch (Exception e) {
            Logger.logError("LoginBottomSheet", "Launching the PendingIntent failed", e);
        }
    }

    /**
     * Static so it can serve as the failure listener by method reference; like a launch failure,
     * it leaves hintRequested set.
     */
    private static void logHintFailure(Exception e) {
        Logger.logError("LoginBottomSheet", "Phone Number Hint failed", e);
    }


    /**
     * Sends an interaction event with the chosen provider name as its second argument, called just
     * before the Google or Facebook login starts.
     */
    private void trackLoginType(String type) {
        // login_type: Google, Facebook
        AppUtils.sendAnalyticsEvent(getActivity(), "interaction", type,
                "",
                "", "SCR_Login", "login_type",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "", String.valueOf(131));

    }

    /**
     * Stores the source screen in the arguments under the key bindViews reads, so the page-visit
     * events get a source.
     */
    public static LoginBottomSheet newInstance(String source) {
        LoginBottomSheet loginBottomSheet = new LoginBottomSheet();
        Bundle args = new Bundle();
        args.putString("login_source_screen", source);
        loginBottomSheet.setArguments(args);
        return loginBottomSheet;
    }

    /**
     * Hides the sheet, which dismisses it through the state callback, and then asks the host to
     * open its OTP screen with the typed number and the WhatsApp consent choice. Host classes name
     * this method differently, so the host is matched by type; any other host only sees the sheet
     * close.
     */
    private void continueWithMobile() {
        try {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                ((ProfileVideoPlayerActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof PostVideoActivity) {
                ((PostVideoActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof PickSoundActivity) {
                // Of these branches only PickSoundActivity sets loginInProgress, so only that host
                // skips its onCancel tab reset on this path.
                loginInProgress = true;
                ((PickSoundActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof SoundCategoryActivity) {
                ((SoundCategoryActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof UserProfileActivity) {
                ((UserProfileActivity) getActivity()).openEnterOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof SearchResultActivity) {
                ((SearchResultActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof CategoryMusicSearchActivity) {
                ((CategoryMusicSearchActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof TemplateLandingActivity) {
                ((TemplateLandingActivity) getActivity()).openEnterOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof TemplateListActivity) {
                ((TemplateListActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof TemplateListCarouselActivity) {
                ((TemplateListCarouselActivity) getActivity()).openEnterOtp(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof PostCollectionActivity) {
                ((PostCollectionActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof ChannelDetailsActivity) {
                ((ChannelDetailsActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof UseSoundActivity) {
                ((UseSoundActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            } else if (getActivity() instanceof LoginBaseActivity) {
                ((LoginBaseActivity) getActivity()).openOtpScreen(mobileEditText.getText().toString(), whatsappConsent.isChecked());
            }
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Sends an interaction event for the Login screen with the given name as its action; the terms
     * and privacy links use it.
     */
    private void trackEvent(String click) {
        AppUtils.sendAnalyticsEvent(getActivity(), "interaction", "",
                "",
                "",
                "SCR_Login", click,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "", String.valueOf(131));

    }

    /**
     * Asks Google Play services for a phone number hint intent; on success launchPhoneHint shows
     * it and onPhoneHintResult receives the choice, and on failure the error is only logged.
     * requireActivity throws if the fragment is detached, which the touch handler's catch logs.
     */
    private void requestPhoneHint() {
        GetPhoneNumberHintIntentRequest hintRequest = GetPhoneNumberHintIntentRequest.builder().build();
        Identity.getSignInClient(requireActivity()).getPhoneNumberHintIntent(hintRequest)
                .addOnSuccessListener(this::launchPhoneHint)
                .addOnFailureListener(LoginBottomSheet::logHintFailure);
    }


    /**
     * Sends the start page-visit event and the LoginEvents visit; called from onStart each time
     * the fragment starts.
     */
    private void trackScreenStart() {
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "",
                    "", "SCR_Login", "start",
                    "", "",
                    "", "",
                    "", "",
                    "",
                    "",
                    "", String.valueOf(131));
            LoginEvents.trackPageVisit(getActivity(), prefs.getDeviceId(), "Login Screen", loginSourceScreen);
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Applies a country from the picker: clears the number, closes the picker, saves the country,
     * and switches the length limits and prefix. The limits are stored through setRetryLimit and
     * setPageLimit so that setupViews restores them next time.
     */
    @Override
    public void onCountrySelected(int position, CountryResponse.DataBean.CountryListBean country) {
        try {
            Logger.logInfo("LoginBottomSheet", "onSelectCountry: Selected country position: " + position);
            // Cleared first so a number typed for the old country is not checked against the new
            // limits; this runs the number watcher, which turns the button off unless minDigit is
            // 0.
            mobileEditText.setText("");
            try {
                if (countryDialog != null && countryDialog.isShowing()) {
                    countryDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The short code is saved upper-cased through AppUtils, and skipped when it is empty.
            if (!TextUtils.isEmpty(String.valueOf(country.getCountry_short_code()))) {
                AppUtils.saveCountryPrefs(getActivity(), String.valueOf(country.getCountry_short_code()).toUpperCase());
            }
            prefs.setCountryCode(String.valueOf(country.getCountry_code()));
            // Also stored in the shared AppConstants field, so other code reading it sees the new
            // dial code.
            AppConstants.countryDialCode = String.valueOf(country.getCountry_code());
            minDigit = (country.getMin_digit());
            maxDigit = (country.getMax_digit());
            prefs.setRetryLimit(maxDigit);
            prefs.setPageLimit(minDigit);
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxDigit);
            // Replaces the field's filter at once, so the new maxDigit applies before the next
            // edit.
            mobileEditText.setFilters(fArray);
            // The prefix is read back from prefs, so it shows the code just stored.
            countryCodeText.setText("+" + prefs.getCountryCode());
        } catch (Exception e) {
            Logger.logInfo("LoginBottomSheet", "+e");
        }
    }

    @Override
    public int getTheme() {
        return R.style.Theme_NoWiredStrapInNavigationBar;
    }

    //login with google
    public void startGoogleSignIn() {
        try {
            hideKeyboard(getActivity());
            // The sheet is hidden, and so dismissed, even if no Google client is available below.
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (googleSignInClient != null) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Started from the host activity with request code 1, so the sign-in result
                // arrives in the host's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(signInIntent, 1);
            }
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Called when the OTP request fails: clears the pending flag and spinner so the user can retry
     * with the button, shows the message, and logs it as a SEND_OTP event for the OTP screen.
     */
    @Override
    public void onOtpError2(String msg) {
        try {
            otpPending = false;
            changeButtonColor(true);
            loadingView.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), msg);
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", "mobile",
                    msg,
                    "", "SCR_OTP", "SEND_OTP",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "", String.valueOf(131));

        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Takes the focused view from the sheet's own dialog, since the number field lives in the
     * dialog's window rather than the activity's; nothing is hidden if no view has focus. The
     * activity only provides the input method service, so a null activity ends in the catch.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = dialog.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Called when the OTP was sent: clears the pending state and moves on to the host's OTP
     * screen, then shows the server message and logs success with the response code.
     */
    @Override
    public void onOtpSent(SendOTPResponse response, int pageCount) {
        try {
            otpPending = false;
            loadingView.setVisibility(View.GONE);
            continueWithMobile();
            AppUtils.showToast(getActivity(), response.getMessage());
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", "mobile",
                    "Success",
                    response.getCode() + "", "SCR_OTP", "SEND_OTP",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "", String.valueOf(131));

        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Forwards every result to the Facebook callback manager first, then handles request code 16,
     * which carries a Credential whose id is put in the number field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 16) {
                if (resultCode == Activity.RESULT_OK) {
                    hintRequested = false;
                    Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
                    // Same stripping as onPhoneHintResult: the displayed dial code is removed from
                    // the credential id before it fills the field.
                    String mobileNo = credentials.getId().replace(countryCodeText.getText().toString(), "");
                    mobileEditText.setText(mobileNo);
                } else {
                    // Any result other than OK counts as declining the hint. The field and the
                    // stored user email are cleared, hintCancelled stops further hint requests
                    // until onStop, and the keyboard is opened after 100 ms so the user can type
                    // the number.
                    mobileEditText.requestFocus();
                    prefs.setUserEmail("");
                    mobileEditText.setText("");
                    hintCancelled = true;
                    mobileEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showKeyboard(getActivity());
                        }
                    }, 100);
                }
            }
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Dispatches the clicks registered in bindViews by comparing the clicked view with each field.
     * The Google, Facebook and OTP branches need a network connection before they act; close and
     * the country picker do not.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view == googleLoginButton) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loginInProgress = true;
                    // loginInProgress is set first so onCancel won't reset the host's tab for this
                    // login; the sheet is collapsed here and then hidden by startGoogleSignIn.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    trackLoginType("Google");
                    startGoogleSignIn();
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                }
            } else if (view == customFacebookButton) {
                // Set only once the network check passes, which stops onCancel from resetting the
                // host's tab afterwards.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loginInProgress = true;
                    trackLoginType("Facebook");
                    // Each host wires the hidden LoginButton and callbackManager through its own
                    // method, so the host is matched by type; an unmatched host gets no wiring
                    // before the login starts.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                        ((ProfileVideoPlayerActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof PostVideoActivity) {
                        ((PostVideoActivity) getActivity()).loginWithFacebook(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof PickSoundActivity) {
                        ((PickSoundActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof SoundCategoryActivity) {
                        ((SoundCategoryActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof UserProfileActivity) {
                        ((UserProfileActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof SearchResultActivity) {
                        ((SearchResultActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof CategoryMusicSearchActivity) {
                        ((CategoryMusicSearchActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof TemplateLandingActivity) {
                        ((TemplateLandingActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof TemplateListActivity) {
                        ((TemplateListActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof TemplateListCarouselActivity) {
                        ((TemplateListCarouselActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof PostCollectionActivity) {
                        ((PostCollectionActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof ChannelDetailsActivity) {
                        ((ChannelDetailsActivity) getActivity()).initFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof UseSoundActivity) {
                        ((UseSoundActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    } else if (getActivity() instanceof LoginBaseActivity) {
                        ((LoginBaseActivity) getActivity()).setupFacebookLogin(facebookLoginButton, callbackManager);
                    }
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // The host has just wired callbackManager onto this hidden LoginButton. The login
                    // starts from the host activity with the button's permissions (set in setupViews),
                    // so its result comes back through the host's onActivityResult to callbackManager.
                    LoginManager.getInstance().logIn(getActivity(), facebookLoginButton.getPermissions());
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                }
            } else if (view == closeButton) {
                // Hides the keyboard before the sheet so the input method does not stay open over
                // the host.
                hideKeyboard(getActivity());
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (view == countryCodeLayout) {
                showCountryPicker();
            } else if (view == getOtpButton) {
                // Same checks as the auto-send in the number watcher, written as early returns: no
                // plus sign, no request in flight, network present, and no blocked OTP attempt
                // within the last five minutes.
                if (!(mobileEditText.getText().toString().contains("+"))) {
                    if (otpPending) {
                        return;
                    }
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // For example, if getLastRatedAt holds a time 3 minutes ago, the toast
                        // shows and nothing is sent; at 6 minutes the check passes and the stored
                        // time is reset to 0.
                        if (prefs.getLastRatedAt() != 0 && AppUtils.getMinutesSince(prefs.getLastRatedAt()) <= 5) {
                            AppUtils.showToast(getActivity(), getString(R.string.hey_you_have_facing_some_issue_with_otp_please_try_after_some_time));
                            return;
                        }
                        prefs.setLastRatedAt(0);
                        otpPending = true;
                        loadingView.setVisibility(View.VISIBLE);
                        changeButtonColor(false);
                        ApiCallManager.getInstance(getActivity()).sendLoginOtp(mobileEditText.getText().toString(),
                                3, this);
                    } else {
                        AppUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.please_check_mobile_number));

                }
            }
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

    /**
     * Runs when the dialog is cancelled. Unless a login was started, a TemplateLandingActivity or
     * PickSoundActivity host is told to reset its tab; other hosts are left alone.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (getActivity() instanceof TemplateLandingActivity && !loginInProgress) {
            ((TemplateLandingActivity) getActivity()).resetTab();
        } else if (getActivity() instanceof PickSoundActivity && !loginInProgress) {
            ((PickSoundActivity) getActivity()).dismissLoginAndResetTab();
        }
    }

    /**
     * Expands the sheet fully whenever the fragment starts, then logs the page visit.
     */
    @Override
    public void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        trackScreenStart();
    }

    /**
     * Closes everything when the fragment stops: the sheet, the keyboard and the country picker.
     * hintCancelled is reset so a later sheet may ask for the hint again, the stored user email is
     * cleared if the field is empty, and the exit event is logged.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismissing here closes the sheet rather than keeping it while the host is in the
            // background.
            dialog.dismiss();
            AppUtils.hideKeyboard(getActivity());
            hintCancelled = false;
            if (countryDialog != null && countryDialog.isShowing()) {
                countryDialog.dismiss();
            }
            // An empty field leaves nothing to prefill, so the stored value that setupViews would
            // put into the field is cleared.
            if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
                prefs.setUserEmail("");
            }
            trackScreenExit();
        } catch (Exception e) {
            Logger.logException("LoginBottomSheet", e);
        }
    }

}
