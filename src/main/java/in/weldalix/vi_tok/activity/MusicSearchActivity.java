/*
 * Runs a search screen whose query feeds a ViewPager2 of result pages, and also completes a Google
 * or Facebook login started from it. The query comes from the "search_key" extra or the keyboard's
 * search action and goes through performSearch, which rebuilds the pager adapter each time. While
 * the soft keyboard is up, a recent-history panel backed by DBManager is shown, capped at ten
 * entries. Login results reach onActivityResult, which either registers the user through
 * ApiCallManager or routes to DOBActivity. The register and user-existence callbacks copy the
 * response into Prefs and then rerun the current search.
 */
package in.weldalix.vi_tok.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import app.adapters.ContentPagerAdapter;
import app.adapters.RecentSearchAdapter;

import app.database.DBManager;

import app.following.MusicSearchFragment;

import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;

import app.collection.sheet.LoginBottomSheet;

import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the four callback interfaces itself, so it passes this to the adapters and API calls.
 * searchKey, pageIndex, pagerItem and keyboardVisible are shared between the listeners and the
 * callbacks below.
 */
public class MusicSearchActivity extends AppCompatActivity implements View.OnClickListener, MessageErrorCallback, UserRegistrationCallback, RegisterUserCallback {

    private ViewPager2 viewPager;
    private String searchKey;
    /**
     * Defaults to "" when the "screen" extra is absent, and is passed unchanged to every
     * ContentPagerAdapter built in performSearch.
     */
    private String screenName="";
    /**
     * Written only by pageChangeListener; loadSearchHistory uses it to find the current page's
     * fragment by tag.
     */
    private int pageIndex;
    private EditText searchEditText;
    private ImageView backButton;
    private ImageView clearIcon;
    private ImageView searchIcon;
    private RecyclerView historyRecycler;
    private FrameLayout historyLayout;
    private View historyDivider;
    private TextView clearHistoryButton;
    private ConstraintLayout rootLayout;
    /**
     * Remembers the keyboard state from the last layout pass, so history loads once per change
     * from hidden to shown rather than on every layout.
     */
    private boolean keyboardVisible;
    private RecentSearchAdapter historyAdapter;
    private List tabTitles;
    private Prefs prefs;
    private ContentPagerAdapter searchPagerAdapter;
    /**
     * Last selected tab, written by pagerItemListener and restored after each adapter rebuild so a
     * new query keeps the user on the same tab.
     */
    private int pagerItem;
    /**
     * Stays 0 when the "video_length" extra is missing; it is handed to the pager adapter.
     */
    private long videoLength;
    /**
     * The Page change listener.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pageIndex = position;
        }
    };
    private LoginBottomSheet loginFragment;
    private GoogleSignInClient googleSignInClient;
    /**
     * Replaced on every performSearch call; the previous instance is unregistered first, so at
     * most one of these is attached at a time.
     */
    private ViewPager2.OnPageChangeCallback pagerItemListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // Extras are read before initViews and reloadSearch because performSearch passes
        // searchKey, videoLength and screenName straight into the adapter.
        if (getIntent().hasExtra("search_key"))
            searchKey = getIntent().getStringExtra("search_key");
        if (getIntent().hasExtra("video_length"))
            videoLength = getIntent().getLongExtra("video_length", 0);
        if (getIntent().hasExtra("screen"))
            screenName = getIntent().getStringExtra("screen");
        initViews();
        // Runs even when searchKey is null or empty, so the pager is built on the first frame in
        // every case.
        reloadSearch();
        // With no starting query, the user is put straight into typing: the field gets focus and
        // the keyboard is shown.
        if (TextUtils.isEmpty(searchKey)) {
            AppUtils.showKeyboard(MusicSearchActivity.this);
            searchEditText.setFocusable(true);
            searchEditText.setClickable(true);
            searchEditText.requestFocus();
        } else searchEditText.setText(searchKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(MusicSearchActivity.this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            AppUtils.hideKeyboard(MusicSearchActivity.this);

            // The inner try lets a failed fragment removal be logged separately from a keyboard
            // failure. commitAllowingStateLoss is used because by onStop the state may already be
            // saved, and a plain commit would then throw IllegalStateException.
            try {
                if (loginFragment != null)
                    getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.logException("SearchResultActivity", e);
            }
        } catch (Exception e) {
            Logger.logException("SearchResultActivity", e);
        }
    }

    private void reloadSearch() {
        // Passes searchKey as it stands, which may be null when the activity was opened without a
        // query.
        performSearch(searchKey);

    }


    private void clearSearchText() {
        try {
            searchEditText.setText("");
            clearIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            // Focus and keyboard are requested 100 ms later through the view's message queue, not
            // at once, and the null check guards the posted runnable.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText != null)
                        searchEditText.requestFocus();
                    AppUtils.showKeyboard(MusicSearchActivity.this);
                }
            }, 100);

        } catch (Exception ex) {
            Logger.logException("SearchResultActivity", ex);
        }
    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();

    }


    /**
     * Handle sign in result.
     *
     * @param completedTask the completed task
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below only logs it, so
            // no registration request is sent in that case.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            RegisterUserRequest registerUserRequest = new RegisterUserRequest();
            registerUserRequest.setFirebaseToken("");
            registerUserRequest.setProfilePhoto("");
            registerUserRequest.setEmailId(account.getEmail());
            registerUserRequest.setGender("");
            // Login type 1 marks a Google account; onRegisterRequest and the request-code 27 path
            // test this value to decide whether to sign out of Google or Facebook.
            registerUserRequest.setLoginType(1);
            registerUserRequest.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null)
                registerUserRequest.setProfilePhoto("" + account.getPhotoUrl());
            if (!TextUtils.isEmpty(account.getEmail()))
                prefs.setPasswordHash(account.getEmail());
            registerUserRequest.setUserId(account.getId());
            registerUser(registerUserRequest);

        } catch (ApiException e) {
            Logger.logError("SearchResultActivity", "handleSignInResult: " + e);
        }
    }

    /**
     * Sign out google.
     */
    private void signOutGoogle() {
        googleSignInClient.signOut();
    }

    private void initViews() {
        // Called for its side effect of assigning googleSignInClient, which signOutGoogle relies
        // on later.
        getGoogleSignInClient();
        tabTitles = new ArrayList();
        tabTitles.add(getString(R.string.search_hashtags));
        tabTitles.add(getString(R.string.serach_users));
        tabTitles.add(getString(R.string.search_music));
        tabTitles.add(getString(R.string.search_video));
        prefs=new Prefs(this);
        backButton = findViewById(R.id.back_button);
        viewPager = findViewById(R.id.search_result_view_pager);
        backButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.editSearchView);
        backButton = findViewById(R.id.back_button);
        clearIcon = findViewById(R.id.searchViewClear);
        searchIcon = findViewById(R.id.iv_search_btn);
        historyLayout = findViewById(R.id.recent_search_history_layout);
        historyDivider = findViewById(R.id.viewDivider);
        clearHistoryButton = findViewById(R.id.clear_recent_search_history);
        historyRecycler = findViewById(R.id.recycler_view_search_history);
        rootLayout = findViewById(R.id.search_landing_root_layout);
        // Registered before any adapter is attached, so pageIndex tracks selections for every
        // adapter that performSearch installs later.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        backButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // Detects the soft keyboard by comparing screen height with the bottom of the visible
        // window frame. Example: with a 2000 px screen and r.bottom at 1200, keypadHeight is 800,
        // so the keyboard counts as shown; with r.bottom at 2000 it is 0 and counts as hidden.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootLayout.getContext()
                                .getResources()
                                .getDisplayMetrics().heightPixels;
                        int keypadHeight = screenHeight - r.bottom;


                        TextView editText = searchEditText;
                        if (keypadHeight > 0) {
                            editText.setCursorVisible(true);
                            // loadSearchHistory runs only on the transition to visible, because
                            // this listener fires on every layout pass.
                            if (!keyboardVisible) {
                                loadSearchHistory();
                            }
                            keyboardVisible = true;
                        } else {
                            editText.setCursorVisible(false);
                            if (keyboardVisible) {
                                keyboardVisible = false;
                                // Closing the keyboard also closes the history panel, so history
                                // is only seen while typing.
                                if (historyLayout.getVisibility() == View.VISIBLE) historyLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId,
                                          KeyEvent event) {
                try {
                    // Because && binds tighter than ||, this matches the search action, the done
                    // action, or a non-null Enter key-down event.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            String text = searchEditText.getText().toString().trim();
                            // Requires at least 3 characters after trimming. For example, "ab "
                            // trims to "ab", which has length 2, so a toast is shown instead of a
                            // search.
                            if (text.length() >= 3) {
                                AppUtils.hideKeyboard(MusicSearchActivity.this);
                                storeSearchHistory(text);
                                performSearch(text);
                                // searchKey is updated only after a query is accepted, so the
                                // login callbacks that call performSearch(searchKey) rerun the
                                // latest accepted query.
                                searchKey = text;
                            }
                            else
                                AppUtils.showToast(MusicSearchActivity.this, getString(R.string.search_char_limit));
                        // Returns true for every matching action, even a too-short one, so the
                        // keyboard does not treat the event as unhandled; other actions and
                        // exceptions return false.
                        return true;
                    }
                } catch (Exception ex) {
                    Logger.logException("SearchResultActivity", ex);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The clear icon and the search icon occupy the same slot: a non-empty field
                    // shows clear, an empty field shows search.
                    if (searchEditText.getText().toString().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                        searchIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    Logger.logException("SearchResultActivity", ex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadSearchHistory() {
        try {
            // Reads the full history on each call and builds a fresh adapter, so any deletion is
            // reflected immediately.
            List list = DBManager.getInstance(MusicSearchActivity.this).getSearchHistoryList();
            if (list != null && list.size() > 0) {
                historyDivider.setVisibility(View.VISIBLE);
                if (historyLayout.getVisibility() == View.GONE)
                historyLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setStackFromEnd(true);
                // Reverse layout draws the list's last entry first, anchored from the end of the
                // recycler.
                llm.setReverseLayout(true);
                historyRecycler.setLayoutManager(llm);
                historyAdapter = new RecentSearchAdapter(MusicSearchActivity.this, list, this);
                historyRecycler.setAdapter(historyAdapter);
            } else {
                historyDivider.setVisibility(View.GONE);
                if (historyLayout.getVisibility() == View.VISIBLE)
                    historyLayout.setVisibility(View.GONE);
            }
            // Finds the visible page's fragment by the tag "f" plus pageIndex and casts it to
            // MusicSearchFragment. If it is missing or of another type, the cast or call throws
            // and is caught below, after the history views have already been updated.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pageIndex);
            ((MusicSearchFragment)fragment).resetPlayerState(true);
        } catch (Exception ex) {
            Logger.logException("SearchResultActivity", ex);
        }
    }

    private void storeSearchHistory(String text) {

        try {

            // The list is not null-checked here; a null list throws and is only logged, so nothing
            // is saved.
            List list = DBManager.getInstance(MusicSearchActivity.this).getSearchHistoryList();
            // Repeats the 3-character floor so every caller is held to it, not only the editor
            // action.
            if (text.length() >= 3) {
                if (list.size() == 0)
                    DBManager.getInstance(MusicSearchActivity.this).saveSearchHistory(text);
                else {
                    boolean isSearched = false;
                    for (int i = 0; i < list.size(); i++) {
                        // Matching ignores case, so "Rock" is treated as already stored when
                        // "rock" exists; a duplicate is neither saved again nor moved.
                        if (text.equalsIgnoreCase((String) list.get(i))) {
                            isSearched = true;
                        }
                    }
                    if (!isSearched) {
                        // Caps history at ten: with exactly 10 entries, index 0 is deleted and the
                        // new text saved, leaving 10 entries.
                        if (list.size() >= 10) {
                            DBManager.getInstance(MusicSearchActivity.this).deleteSearchHistory((String) list.get(0));
                        }
                        DBManager.getInstance(MusicSearchActivity.this).saveSearchHistory(text);
                    }
                }
            }

        } catch (Exception e) {
            Logger.logException("SearchResultActivity", e);
        }
    }

    private void showKeyboard() {
        // Posting defers the keyboard request until the view's message queue runs it, after the
        // current click has been handled.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(MusicSearchActivity.this);

            }
        });
    }

    /**
     * Perform search.
     *
     * @param searchKey the search key
     */
    private void performSearch(String searchKey) {
        // Setting the text fires the TextWatcher, which updates the clear and search icons to
        // match the new query.
        searchEditText.setText(searchKey);
        // A new adapter is built for every query, and the old pages are discarded with the old
        // adapter.
        searchPagerAdapter = new ContentPagerAdapter(this, searchKey, videoLength,screenName);
        viewPager.setAdapter(searchPagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        if (pagerItemListener != null)
            viewPager.unregisterOnPageChangeCallback(pagerItemListener);
        pagerItemListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pagerItem = position;

            }
        };
        viewPager.registerOnPageChangeCallback(pagerItemListener);
        // Restores the tab from before the rebuild. For example, if the user was on page 2 and
        // searches again, the new adapter opens on page 2.
        viewPager.setCurrentItem(pagerItem);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing so it does not linger over the previous screen.
        AppUtils.hideKeyboard(MusicSearchActivity.this);
        finish();
    }

    @Override
    public void onError(String keyWords) {
        try {
            searchEditText.setText(keyWords);

            AppUtils.hideKeyboard(MusicSearchActivity.this);

            if (historyLayout.getVisibility() == View.VISIBLE)
            historyLayout.setVisibility(View.GONE);
            searchKey = keyWords;
            performSearch(keyWords);
            if (!TextUtils.isEmpty(keyWords))
                searchEditText.setSelection(keyWords.length());

        } catch (Exception ex) {
            Logger.logException("SearchResultActivity", ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews.
        if (v == backButton) {
            onBackPressed();
        } else if (v == clearIcon) {
            clearSearchText();
        } else if (v == searchIcon) {
            showKeyboard();
        } else if (v == clearHistoryButton) {
            AppUtils.hideKeyboard(MusicSearchActivity.this);
            // Wipes the stored history in DBManager and closes the panel; the next keyboard
            // opening finds an empty list and keeps the panel hidden.
            DBManager.getInstance(MusicSearchActivity.this).clearSearchHistory();
            if (historyLayout.getVisibility() == View.VISIBLE)
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Register user.
     *
     * @param registerUserRequest the register user request
     */
    public void registerUser(RegisterUserRequest registerUserRequest) {
        // This activity is passed as the callback, so the response comes back to the callback
        // methods implemented below.
        ApiCallManager.getInstance(this).registerUser(registerUserRequest, this);
    }

    /**
     * Gets google sign in client.
     *
     * @return the google sign in client
     */
    public GoogleSignInClient getGoogleSignInClient() {
        // Email is requested so that account.getEmail() in handleSignInResult can be filled.
        GoogleSignInOptions gso = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        return googleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse registerUserResponse) {
        // A privacy value of 1 turns data saver off and 0 turns it on; any other value leaves the
        // preference unchanged.
        if (registerUserResponse.getData().getLikeContentPrivacy() == 1) {
            prefs.setDataSaverEnabled(false);
        } else if(registerUserResponse.getData().getLikeContentPrivacy() == 0){
            prefs.setDataSaverEnabled(true);
        }
        prefs.setLanguageSelected(true);
        prefs.setUserPhone(registerUserResponse.getData().getUserName());
        prefs.setAuthToken(registerUserResponse.getData().getName().trim());
        prefs.setDeviceId(registerUserResponse.getData().getUserCode());
        prefs.setRefreshToken(registerUserResponse.getData().getProfilePhoto());
        AppUtils.trackEvent(this, "Interaction", "Success", registerUserResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "",
                String.valueOf(131));
        // Reruns the current query so the result pages are rebuilt after login.
        performSearch(searchKey);

    }

    /**
     * Show login fragment.
     */
    public void showLoginFragment() {
        try {
            // An existing sheet tagged "Login" is reused rather than stacking a second one, and it
            // is shown only when not already added.
            Fragment login = getSupportFragmentManager().findFragmentByTag("Login");
            if (login == null) loginFragment = LoginBottomSheet.newInstance("MusicSearchActivity");
            else {
                loginFragment = (LoginBottomSheet) login;
            }
            if (!loginFragment.isAdded() && !loginFragment.isVisible())
                loginFragment.show(getSupportFragmentManager(), "Login");
        } catch (Exception e) {
            Logger.logException("SearchResultActivity", e);
        }
    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse response) {
        // A 404 code means the account is on hold. The matching provider is signed out, based on
        // whether the stored login type is "google", and a dialog is shown whose onError callback
        // opens the support contact, while onRefresh does nothing.
        if (response.getCode() == 404) {
            if (prefs.getLoginType().equalsIgnoreCase("google"))
                signOutGoogle();
            else
                logOutFacebook();
            AppDialogUtils.showConsentDialog(this, getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description), getString(R.string.ok), getString(R.string.reach_us), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onError() {
                            try{
                                AppUtils.contactSupport(prefs.getSupportContact(), MusicSearchActivity.this);
                            }
                            catch (Exception e){
                            }
                        }
                    });

        } else {
            // Any other code is handled like a successful registration: the same preference
            // mapping is applied and the search is rerun.
            if (response.getData().getLikeContentPrivacy() == 1) {
                prefs.setDataSaverEnabled(false);
            } else if(response.getData().getLikeContentPrivacy() == 0){
                prefs.setDataSaverEnabled(true);
            }
            prefs.setLanguageSelected(true);
            prefs.setUserPhone(response.getData().getUserName());
            prefs.setAuthToken(response.getData().getName().trim());
            prefs.setDeviceId(response.getData().getUserCode());
            prefs.setRefreshToken(response.getData().getProfilePhoto());
            AppUtils.trackEvent(this, "Interaction", "Success", response.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
            performSearch(searchKey);

        }
    }

    @Override
    public void onRegisterUserRequested(RegisterUserRequest registerUserRequest) {
        // The request goes to DOBActivity with request code 27; its result is handled in the code
        // 27 branch of onActivityResult.
        Intent intent = new Intent(this, DOBActivity.class);
        intent.putExtra("registerUser", registerUserRequest);
        startActivityForResult(intent, 27);
    }


    @Override
    public void onRegisterRequest(RegisterUserRequest registerUserRequest, String error) {
        // On failure, a tracking event is recorded and the provider is signed out using login type
        // 1 for Google and anything else for Facebook.
        AppUtils.trackEvent(this, "Page visit", "Failure", error, "", "SCR_CreatorProfile", "login_click", "", "", "", "", "", "", "", "", "",
                String.valueOf(131));
        if (registerUserRequest.getLoginType() == 1)
            signOutGoogle();
        else
            logOutFacebook();
    }

    @Override
    public void onInfo(String msg) {
        // msg is treated as the text of a history entry: it is deleted, and the panel is rebuilt
        // from the database.
        DBManager.getInstance(MusicSearchActivity.this).deleteSearchHistory(msg);
        loadSearchHistory();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first forwarded to the login sheet, if one was created, before this
        // activity checks its own request codes.
        if (loginFragment != null)
            loginFragment.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries the Google sign-in intent result; any result other than OK only shows a
        // login error toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                AppUtils.showToast(this, getString(R.string.login_error));
            }
        }
        else if (requestCode == 4) {
            // Code 4 passes the result and data through to this activity's caller and closes the
            // screen.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == 26) {
            // For code 26, a result other than OK clears the stored email. On OK, "done" loads
            // languages when the server language extra is present, and "edit_number" reopens the
            // login sheet; missing data or a missing type returns early.
            if (resultCode != Activity.RESULT_OK) {
                prefs.setUserEmail("");
            } else {
                if (data == null || !data.hasExtra("type"))
                    return;
                try {
                    if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                        if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                            if (data.hasExtra("server_lanuage_after_otp")){
                                new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
                            }
                        } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                            showLoginFragment();
                        }
                    }
                } catch (Exception e) {
                    Logger.logError("SearchResultActivity", e + "");
                }

            }
        } else if (requestCode == 27) {
            // For code 27, OK registers the user with the request returned by DOBActivity. Any
            // other result signs out the provider that request used, so the login is not left half
            // finished.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest registerUserRequest = data.getParcelableExtra("dob_api_req");
                        ApiCallManager.getInstance(this).registerUser(registerUserRequest, this);
                    }
                } catch (Exception e) {
                    Logger.logError("SearchResultActivity", e + "");
                }
            } else {
                try {
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest registerUserRequest = data.getParcelableExtra("dob_api_req");
                        if (registerUserRequest.getLoginType() == 1)
                            signOutGoogle();
                        else
                            logOutFacebook();
                    }
                } catch (Exception e) {
                    Logger.logError("SearchResultActivity", e + "");
                }

            }
        }

    }


}
