/*
 * Runs a screen that searches one profile's followers or following lists and shows the results in
 * a horizontal ViewPager2, with a recent-search history kept in DBManager. onCreate reads the list
 * context from the intent, wires the views in initViews and loads results for any passed-in
 * keyword. A global layout listener watches whether the soft keyboard is showing, revealing
 * history when it appears and hiding it when it goes. The activity also finishes a Google or
 * Facebook login by checking the user with ApiCallManager, optionally collecting a birth date in
 * DOBActivity, then saving the account into Prefs and reloading the results.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.ProfileFeedAdapter;
import app.adapters.RecentSearchAdapter;

import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;

import app.collection.sheet.LoginBottomSheet;

import app.database.DBManager;

import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.List;

public class FollowingFollowersSearchActivity extends AppCompatActivity implements View.OnClickListener, MessageErrorCallback, UserRegistrationCallback, RegisterUserCallback {

    private static final String TAG = "FollowingFollowersSearchActivity";
    private ImageView backButton;
    private ImageView searchButton, clearSearchButton;
    private RecyclerView historyRecyclerView;
    private FrameLayout recentSearchHistoryLayout;
    private ViewPager2 searchResultPager;
    private EditText searchEditText;
    private ProfileFeedAdapter searchResultAdapter;
    private View dividerView;
    private TextView clearHistoryButton;
    private ConstraintLayout rootLayout;
    private int pageIndex;
    private RecentSearchAdapter historyAdapter;
    private boolean keyboardVisible;
    /**
     * The keyword, title, source view, code and channel id are handed unchanged to every
     * ProfileFeedAdapter built in showSearchResults; searchKey also holds the last submitted
     * keyword so post-login callbacks can reload it.
     */
    private String searchKey, title, sourceView, code, channelId;
    /**
     * Written only by resultPageListener and read by showSearchResults, so a rebuilt adapter opens
     * on the page that was last selected.
     */
    private int resultPagePosition;
    /**
     * Created in initViews before any view lookup, because signOutGoogle uses it from the login
     * and registration callbacks.
     */
    private GoogleSignInClient googleSignInClient;
    private Prefs prefs;
    /**
     * Holds the sheet from showLoginFragment so onActivityResult can forward results to it and
     * onStop can remove it.
     */
    private LoginBottomSheet loginFragment;

    /**
     * Registered once in initViews and only records the selected index in pageIndex.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pageIndex = position;
        }
    };

    private final ViewPager2.OnPageChangeCallback resultPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            resultPagePosition = position;
        }
    };

    /**
     * Rebuilds the pager for the current searchKey; onCreate calls it even when no keyword was
     * passed, so the pager then gets an adapter built with a null keyword.
     */
    private void reloadSearchResults() {
        showSearchResults(searchKey);
    }


    /**
     * Empties the field, swaps the clear icon for the search icon, then refocuses and opens the
     * keyboard after 100 ms so the focus request lands after the text change has been handled.
     */
    private void clearSearchText() {
        try {
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchEditText.postDelayed(new Runnable() {
                public void run() {
                    searchEditText.requestFocus();
                    AppUtils.showKeyboard(FollowingFollowersSearchActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * getResult throws ApiException when the Google sign-in failed, so only a completed account
     * reaches the request building; a failure is just logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            RegisterUserRequest request = new RegisterUserRequest();
            request.setFirebaseToken("");
            request.setProfilePhoto("");
            request.setEmailId(account.getEmail());
            request.setGender("");
            // Login type 1 marks Google; onRegisterRequest and the DOB cancel path test this value
            // to choose between signing out of Google and Facebook.
            request.setLoginType(1);
            request.setName(account.getDisplayName());
            // The photo field starts as an empty string and is replaced only when the account has
            // a photo URL, so the request never carries null here.
            if (account.getPhotoUrl() != null) {
                request.setProfilePhoto(String.valueOf(account.getPhotoUrl()));
            }
            if (!TextUtils.isEmpty(account.getEmail())) {
                prefs.setPasswordHash(account.getEmail());
            }
            request.setUserId(account.getId());
            // Starts the existence check, whose answer arrives in onUserExistenceChecked.
            registerUser(request);

        } catch (ApiException e) {
            Logger.logError(TAG, "handleSignInResult: " + e);
        }
    }


    private void signOutGoogle() {
        googleSignInClient.signOut();
    }


    /**
     * Finds the views, sets this activity as click listener for the back, clear-history,
     * clear-text and search icons, and attaches the keyboard, editor-action and text-change
     * listeners; any failure is logged and leaves later fields unset.
     */
    private void initViews() {
        try {
            initGoogleSignInClient();
            prefs = new Prefs(this);
            backButton = (ImageView) findViewById(R.id.back_button);
            searchResultPager = (ViewPager2) findViewById(R.id.search_result_view_pager);
            backButton.setOnClickListener(this);
            searchEditText = (EditText) findViewById(R.id.editSearchView);
            backButton = (ImageView) findViewById(R.id.back_button);
            clearSearchButton = (ImageView) findViewById(R.id.searchViewClear);
            searchButton = (ImageView) findViewById(R.id.iv_search_btn);
            recentSearchHistoryLayout = (FrameLayout) findViewById(R.id.recent_search_history_layout);
            dividerView = findViewById(R.id.viewDivider);
            clearHistoryButton = (TextView) findViewById(R.id.clear_recent_search_history);
            historyRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_search_history);
            rootLayout = (ConstraintLayout) findViewById(R.id.search_landing_root_layout);
            searchResultPager.registerOnPageChangeCallback(pageChangeListener);
            backButton.setOnClickListener(this);
            clearHistoryButton.setOnClickListener(this);
            clearSearchButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        Rect r = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(r);
                        DisplayMetrics metrics = rootLayout.getContext().getResources().getDisplayMetrics();
                        // With a 2000 px screen and a visible frame ending at 1200 px, heightDiff
                        // is 800 and the keyboard counts as open; a frame reaching 2000 px gives 0
                        // and counts as closed.
                        int heightDiff = metrics.heightPixels - r.bottom;
                        // a positive difference means the soft keyboard is showing
                        if (heightDiff > 0) {
                            searchEditText.setCursorVisible(true);
                            // History is reloaded only on the closed-to-open transition, not on
                            // every layout pass while the keyboard stays up.
                            if (!keyboardVisible) {
                                showRecentSearches();
                            }
                            keyboardVisible = true;
                        } else {
                            searchEditText.setCursorVisible(false);
                            // History is hidden only once, when the keyboard goes from open to
                            // closed.
                            if (keyboardVisible) {
                                keyboardVisible = false;
                                if (recentSearchHistoryLayout.getVisibility() == View.VISIBLE) {
                                    recentSearchHistoryLayout.setVisibility(View.GONE);

                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    try {
                        // Search, Done and a hardware Enter key-down all submit; the null check is
                        // needed because IME actions can arrive without a KeyEvent.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            String search = searchEditText.getText().toString().trim();
                            // The length is measured after trimming, so " ab " counts as 2
                            // characters and shows the limit toast instead of searching.
                            if (search.length() >= 3) {
                                AppUtils.hideKeyboard(FollowingFollowersSearchActivity.this);
                                // The keyword is saved to history before the results load, and
                                // searchKey is updated only after showSearchResults returns.
                                saveRecentSearch(search);
                                showSearchResults(search);
                                searchKey = search;
                            } else {
                                AppUtils.showToast(FollowingFollowersSearchActivity.this, getString(R.string.search_char_limit));
                            }
                            // The action is consumed even when the keyword is too short, so the
                            // keyboard does not run its default action.
                            return true;
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                    return false;
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Fires for every edit, including setText calls from showSearchResults and
                        // onError, so the icons always match whether the field has text.
                        if (searchEditText.getText().toString().length() > 0) {
                            clearSearchButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.GONE);
                        } else {
                            clearSearchButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Shows the history list only when DBManager returns at least one entry, otherwise hides the
     * divider and the history panel; each call builds a new RecentSearchAdapter with this activity
     * as its callback.
     */
    private void showRecentSearches() {
        try {
            List<String> history = DBManager.getInstance(this).getSearchHistoryList();
            if (history != null && history.size() > 0) {
                dividerView.setVisibility(View.VISIBLE);
                if (recentSearchHistoryLayout.getVisibility() == View.GONE) {
                    recentSearchHistoryLayout.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                // Stack-from-end together with reverse layout draws the list from the bottom with
                // the last list item first.
                layoutManager.setStackFromEnd(true);
                layoutManager.setReverseLayout(true);
                historyRecyclerView.setLayoutManager(layoutManager);
                historyAdapter = new RecentSearchAdapter(this, history, this);
                historyRecyclerView.setAdapter(historyAdapter);
            } else {
                dividerView.setVisibility(View.GONE);
                if (recentSearchHistoryLayout.getVisibility() == View.VISIBLE) {
                    recentSearchHistoryLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * A null history list throws inside the try and is logged, so nothing is saved in that case.
     */
    private void saveRecentSearch(String keyword) {
        // store the keyword unless already present, keeping at most ten entries
        try {
            List<String> history = DBManager.getInstance(this).getSearchHistoryList();
            boolean isMatched = false;
            if (keyword.length() >= 3) {
                if (history.size() == 0) {
                    DBManager.getInstance(this).saveSearchHistory(keyword);
                } else {
                    for (int i = 0; i < history.size(); i++) {
                        // Matching ignores case, so "Dog" is not stored when "dog" is already in
                        // the list.
                        if (keyword.equalsIgnoreCase(history.get(i))) {
                            isMatched = true;
                        }
                    }
                    if (!isMatched) {
                        // With ten stored entries and a new keyword, entry 0 of the DB list is
                        // deleted before saving, keeping the count at ten.
                        if (history.size() >= 10) {
                            DBManager.getInstance(this).deleteSearchHistory(history.get(0));
                        }
                        DBManager.getInstance(this).saveSearchHistory(keyword);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Posts AppUtils.showKeyboard to run after the edit text's pending work; the search icon click
     * leads here.
     */
    private void hideKeyboard() {
        try {
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(FollowingFollowersSearchActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Sets the field text, then replaces the pager adapter with a new ProfileFeedAdapter for the
     * keyword and restores the last result page.
     */
    private void showSearchResults(String keyword) {
        try {
            searchEditText.setText(keyword);
            searchResultAdapter = new ProfileFeedAdapter(this, keyword, title, sourceView, code, channelId);
            searchResultPager.setAdapter(searchResultAdapter);
            searchResultPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            searchResultPager.setOffscreenPageLimit(1);
            // Unregistering first keeps resultPageListener from being registered more than once
            // across repeated searches.
            searchResultPager.unregisterOnPageChangeCallback(resultPageListener);
            searchResultPager.registerOnPageChangeCallback(resultPageListener);
            // onPageSelected stores each selected page in resultPagePosition, so a new keyword opens on the
            // same page as before.
            searchResultPager.setCurrentItem(resultPagePosition);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Treats the keyword as a chosen search: fills the field, closes the keyboard and history,
     * records it as searchKey and loads results, then moves the cursor to the end of the text.
     */
    @Override
    public void onError(String keyword) {
        try {
            searchEditText.setText(keyword);
            AppUtils.hideKeyboard(this);
            if (recentSearchHistoryLayout.getVisibility() == View.VISIBLE) {
                recentSearchHistoryLayout.setVisibility(View.GONE);
            }
            searchKey = keyword;
            showSearchResults(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                // Skipped for an empty keyword so setSelection is never given a position on empty
                // or null text.
                searchEditText.setSelection(keyword.length());
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Asks the server whether the account exists; the answer comes back to onUserExistenceChecked,
     * and the DOB flow can later lead to onRegisterSuccess.
     */
    public void registerUser(RegisterUserRequest request) {
        ApiCallManager.getInstance(this).checkUserAlreadyExist(request, this);
    }

    public GoogleSignInClient initGoogleSignInClient() {
        // Requests only the default sign-in scope plus email, which handleSignInResult reads for
        // the request and Prefs.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        return googleSignInClient;
    }

    /**
     * Copies the registered account's data into Prefs, sends a success analytics event and reloads
     * results for searchKey; a missing data object throws and is logged.
     */
    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {
        try {
            // A privacy value of 1 turns the data-saver flag off and 0 turns it on; any other
            // value leaves it unchanged.
            if (response.getData().getLikeContentPrivacy() == 1) {
                prefs.setDataSaverEnabled(false);
            } else if (response.getData().getLikeContentPrivacy() == 0) {
                prefs.setDataSaverEnabled(true);
            }
            prefs.setLanguageSelected(true);
            prefs.setUserPhone(response.getData().getUserName());
            prefs.setAuthToken(response.getData().getName().trim());
            prefs.setDeviceId(response.getData().getUserCode());
            prefs.setRefreshToken(response.getData().getProfilePhoto());
            AppUtils.sendAnalyticsEvent(FollowingFollowersSearchActivity.this, "Interaction", "Success", response.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            showSearchResults(searchKey);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Reuses a sheet already attached under the tag "Login" before creating one, and shows it only
     * when it is neither added nor visible, so repeated calls do not stack sheets.
     */
    public void showLoginFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Login");
            if (fragment == null) {
                fragment = LoginBottomSheet.newInstance("FollowingFollowersSearchActivity");
            }
            loginFragment = (LoginBottomSheet) fragment;
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(getSupportFragmentManager(), "Login");
            };
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * A 404 code means the account cannot log in: the session is signed out and a dialog is shown;
     * any other code is treated as an existing user and saved like a successful registration.
     */
    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse checkUserAlreadyExistResponse) {
        try {
            if (checkUserAlreadyExistResponse.getCode() == 404) {
                // The provider is chosen from the stored secret key: "google" signs out of Google
                // and every other value signs out of Facebook.
                if (prefs.getSecretKey().equalsIgnoreCase("google")) {
                    signOutGoogle();
                } else {
                    logOutFacebook();
                }

                // The dialog's onError callback sends the unblock email for the stored user phone,
                // while onRefresh does nothing.
                AppDialogUtils.showConsentDialog(this, getString(R.string.account_on_hold), getString(R.string.account_on_hold_description), getString(R.string.ok), getString(R.string.reach_us), new ItemActionCallback() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onError() {
                        try {
                            // Failures while sending the unblock email are caught and logged.
                            AppUtils.sendUnblockEmail(FollowingFollowersSearchActivity.this.prefs.getUserPhone(), FollowingFollowersSearchActivity.this);
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                    }
                });
            } else {
                try {
                    if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 1) {
                        prefs.setDataSaverEnabled(false);
                    } else if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 0) {
                        prefs.setDataSaverEnabled(true);
                    }
                    prefs.setLanguageSelected(true);
                    prefs.setUserPhone(checkUserAlreadyExistResponse.getData().getUserName());
                    prefs.setAuthToken(checkUserAlreadyExistResponse.getData().getName().trim());
                    prefs.setDeviceId(checkUserAlreadyExistResponse.getData().getUserCode());
                    prefs.setRefreshToken(checkUserAlreadyExistResponse.getData().getProfilePhoto());
                    AppUtils.sendAnalyticsEvent(FollowingFollowersSearchActivity.this, "Interaction", "Success", checkUserAlreadyExistResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                    showSearchResults(searchKey);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Hands the request to DOBActivity under request code 27; onActivityResult then either
     * registers the returned request or signs the user out.
     */
    @Override
    public void onRegisterUserRequested(RegisterUserRequest request) {
        try {
            Intent it = new Intent(FollowingFollowersSearchActivity.this, DOBActivity.class);
            it.putExtra("registerUser", request);
            startActivityForResult(it, 27);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Logs a failed-login analytics event and signs out of the provider given by the request's
     * login type, Google for 1 and Facebook otherwise.
     */
    @Override
    public void onRegisterRequest(RegisterUserRequest request, String message) {
        try {
            AppUtils.sendAnalyticsEvent(FollowingFollowersSearchActivity.this, "Page visit", "Failure", message, "", "SCR_CreatorProfile", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            if (request.getLoginType() == 1) {
                signOutGoogle();
            } else {
                logOutFacebook();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }

    /**
     * Removes one keyword from the stored history and redraws the list, which hides the panel when
     * it becomes empty.
     */
    @Override
    public void onInfo(String keyword) {
        try {
            DBManager.getInstance(this).deleteSearchHistory(keyword);
            showRecentSearches();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Every result is first forwarded to the login sheet if one exists, then handled by request
     * code: 1 as a Google sign-in result, 4 by passing the data back and finishing, 26 for the
     * login follow-up and 27 for DOBActivity.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (loginFragment != null) {
                loginFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                } else {
                    AppUtils.showToast(this, getString(R.string.login_error));
                }
            } else if (requestCode == 4) {
                setResult(RESULT_OK, data);
                finish();
                // Returning right after finish keeps the later branches from running for this
                // result.
                return;
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        // The "type" extra must be present and non-empty before it is compared, so
                        // a result without it does nothing.
                        if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(data.getStringExtra("type"))) {
                            if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                // Only when the extra is present is a UserLanguageLoader started
                                // with the server language it carries.
                                if (data.hasExtra("server_lanuage_after_otp")) {
                                    UserLanguageLoader languageLoader = new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null);
                                    languageLoader.fetchLanguages();
                                }
                            } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                showLoginFragment();
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "" + e);
                    }
                } else {
                    // A cancelled code-26 result clears the stored user email.
                    prefs.setUserEmail("");
                }
            } else if (requestCode == 27) {
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            // Only a result carrying "dob_api_req" is sent to registerUser, whose
                            // success arrives in onRegisterSuccess.
                            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                            ApiCallManager.getInstance(this).registerUser(request, this);
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "" + e);
                    }
                } else {
                    try {
                        // A cancelled DOB step signs out of the provider named in the returned
                        // request, so a half-finished login does not stay signed in.
                        if (data != null && data.hasExtra("dob_api_req")) {
                            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                            if (request.getLoginType() == 1) {
                                signOutGoogle();
                            } else {
                                logOutFacebook();
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "" + e);
                    }
                }

            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }


    /**
     * Closes the keyboard before finishing so it does not stay open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        try {
            AppUtils.hideKeyboard(FollowingFollowersSearchActivity.this);
            finish();
        } catch (Exception e) {
            Logger.logError(TAG, e + "");
        }
    }

    /**
     * Clicks are told apart by comparing the view against the stored fields, so only views found
     * in initViews are handled.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view == backButton) {
                onBackPressed();
            } else if (view == clearSearchButton) {
                clearSearchText();
            } else if (view == searchButton) {
                hideKeyboard();
            } else if (view == clearHistoryButton) {
                AppUtils.hideKeyboard(FollowingFollowersSearchActivity.this);
                // Clears all stored history and hides the panel; the layout listener will not show
                // it again until the keyboard reopens.
                DBManager.getInstance(FollowingFollowersSearchActivity.this).clearSearchHistory();
                if (FollowingFollowersSearchActivity.this.recentSearchHistoryLayout.getVisibility() == View.VISIBLE) {
                    recentSearchHistoryLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Reads the search key and channel id only when present, but reads the source view, title and
     * code straight from the extras, so they are expected to be supplied.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresco is set up only once per process, before the layout that may contain its image
        // views is inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_music_search);
        if (getIntent().hasExtra("search_key")) {
            searchKey = getIntent().getStringExtra("search_key");
        }
        if (getIntent().hasExtra("channel_Id")) {
            channelId = getIntent().getExtras().getString("channel_Id");
        }
        sourceView = getIntent().getExtras().getString("followers_following_source_view");
        title = getIntent().getExtras().getString("followers_following_title");
        code = getIntent().getExtras().getString("followers_following_code");
        // initViews must run before reloadSearchResults because that call uses the pager and the
        // edit text.
        initViews();
        reloadSearchResults();
        // With no keyword the field is focused and the keyboard opened for typing; otherwise the
        // passed keyword is shown.
        if (TextUtils.isEmpty(searchKey)) {
            AppUtils.showKeyboard(FollowingFollowersSearchActivity.this);
            searchEditText.setFocusable(true);
            searchEditText.setClickable(true);
            searchEditText.requestFocus();
        } else {
            searchEditText.setText(searchKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The login sheet is removed with commitAllowingStateLoss because onStop can run after state
     * is saved, when a plain commit would throw IllegalStateException.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            AppUtils.hideKeyboard(this);
            try {
                if (loginFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }
}
