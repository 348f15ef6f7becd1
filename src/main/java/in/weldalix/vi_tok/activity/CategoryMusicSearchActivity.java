/*
 * Runs a music search for one sound category and also hosts the sign-in flows that can start from
 * this screen. Typed or replayed search terms go through showSearchResults, which rebuilds the
 * ViewPager2 adapter. Terms are kept in a recent-search history in DBManager, and that history is
 * shown whenever the soft keyboard opens. Google and Facebook sign-ins each build a
 * RegisterUserRequest and pass it to registerUser. The server's answer arrives in
 * onUserExistenceChecked, or, for a new user, goes through DOBActivity and onActivityResult before
 * reaching onRegisterSuccess or onRegisterRequest. Either way, the returned profile fields are
 * written into Prefs.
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

import app.adapters.RecentSearchAdapter;
import app.adapters.VideoPagerAdapter;
import app.analytics.AudioPageEvents;
import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;
import app.collection.sheet.LoginBottomSheet;
import app.database.DBManager;
import app.following.CategoryMusicSearchFragment;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three callback interfaces so that ApiCallManager and RecentSearchAdapter, which
 * are handed this activity, can report back to it directly.
 */
public class CategoryMusicSearchActivity extends AppCompatActivity implements View.OnClickListener, MessageErrorCallback, UserRegistrationCallback, RegisterUserCallback {

    private ConstraintLayout landingRootLayout;
    private ImageView backButton, searchClearButton, searchIcon;
    private ViewPager2 searchResultPager;
    private FrameLayout recentSearchLayout;
    private RecyclerView historyRecyclerView;
    private TextView clearHistoryButton;
    private RecentSearchAdapter historyAdapter;
    private VideoPagerAdapter pagerAdapter;
    private EditText searchEditText;
    private View divider;
    private Prefs prefs;
    /**
     * Holds one entry, the localized search-music title, added in initViews.
     */
    private List tabTitles;
    private String searchKey;
    /**
     * Stays 0 when the launching intent has no video_length extra. It is passed unchanged to every
     * VideoPagerAdapter that is built.
     */
    private long videoLength;
    private String screen;
    private String soundCategoryId;
    /**
     * Edge flag for the layout listener. Recent searches are shown only when it flips from false
     * to true, not on every layout pass while the keyboard is up.
     */
    private boolean keyboardVisible;
    private boolean trendingMusic = false;
    /**
     * Updated by pageChangeListener. showRecentSearches uses it to find the on-screen result
     * fragment and pause its playback.
     */
    private int pagerPosition;
    /**
     * Updated by the per-adapter resultPageListener. It is restored with setCurrentItem each time
     * showSearchResults installs a new adapter.
     */
    private int selectedPosition;
    /**
     * Stays null until showLoginFragment runs, so every use is null-checked.
     */
    private LoginBottomSheet loginFragment;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the image library at most once per process, before setContentView, so that
        // image views in the inflated layout find it ready.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_music_search);
        try {
            // Each of these three extras is read only when present. If missing, searchKey and
            // screen stay null and videoLength stays 0.
            if (getIntent().hasExtra("search_key")) {
                searchKey = getIntent().getStringExtra("search_key");
            }
            if (getIntent().hasExtra("video_length")) {
                videoLength = getIntent().getLongExtra("video_length", 0);
            }
            if (getIntent().hasExtra("screen")) {
                screen = getIntent().getStringExtra("screen");
            }
            // getStringExtra returns null when the extra is absent, and that null is passed on to
            // the pager adapter.
            soundCategoryId = getIntent().getStringExtra("sound_category_id");
            // Only the presence of this extra matters; its value is never read.
            trendingMusic = getIntent().hasExtra("config_trending_music");
            initViews();
            // Runs even when no search_key was supplied, so the pager is built with a null term.
            reloadSearchResults();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
        // Without a starting term, the keyboard is opened and the box focused. With one, the term
        // is only placed into the box, because the results were already loaded above.
        if (TextUtils.isEmpty(searchKey)) {
            AppUtils.showKeyboard(this);
            searchEditText.setFocusable(true);
            searchEditText.setClickable(true);
            searchEditText.requestFocus();
        } else {
            searchEditText.setText(searchKey);
        }
    }

    /**
     * Replays the stored searchKey through the same path as a new search.
     */
    private void reloadSearchResults() {
        showSearchResults(searchKey);
    }

    private void clearSearchText() {
        try {
            searchEditText.setText("");
            searchClearButton.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            // Focus and keyboard come back 100 ms later rather than in the same call. The null
            // check covers a run after the view is gone.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText != null) {
                        searchEditText.requestFocus();
                    }
                    AppUtils.showKeyboard(CategoryMusicSearchActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard and removes any login sheet when the screen stops.
        // commitAllowingStateLoss is used because onStop can run after the state is saved, where a
        // plain commit would throw.
        try {
            AppUtils.hideKeyboard(this);
            try {
                if (loginFragment != null)
                    getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.logException("CategoryMusicSearchActivity", e);
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes a visible login sheet. Only when no sheet is showing does it
        // leave the screen.
        if (loginFragment != null && loginFragment.isVisible()) {
            dismissLoginFragment();
        } else {
            AppUtils.hideKeyboard(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == searchClearButton) {
            clearSearchText();
        } else if (v == searchIcon) {
            showKeyboard();
        } else if (v == clearHistoryButton) {
            // Clears every stored term, then hides the history panel so it does not keep showing
            // removed rows.
            AppUtils.hideKeyboard(this);
            DBManager.getInstance(CategoryMusicSearchActivity.this).clearSearchHistory();
            if (recentSearchLayout.getVisibility() == View.VISIBLE)
                recentSearchLayout.setVisibility(View.GONE);
        }
    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * getResult rethrows a failed sign-in as ApiException, and that case is only logged. On
     * success, the account's email, name, id and optional photo are packed into a request with
     * login type 1 and sent to registerUser.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            RegisterUserRequest registerRequest = new RegisterUserRequest();
            // Token and photo start empty; the photo is replaced below when the account has one.
            registerRequest.setFirebaseToken("");
            registerRequest.setProfilePhoto("");
            registerRequest.setEmailId(account.getEmail());
            registerRequest.setGender("");
            registerRequest.setLoginType(1);
            registerRequest.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                registerRequest.setProfilePhoto(String.valueOf(account.getPhotoUrl()));
            }
            // An empty email is not written to prefs, so a previously stored value stays in place.
            if (!TextUtils.isEmpty(account.getEmail()))
                prefs.setPasswordHash(account.getEmail());

            registerRequest.setUserId(account.getId());
            registerUser(registerRequest);
        } catch (ApiException e) {
            Logger.log("CategoryMusicSearchActivity", "handleSignInResult: " + e);
        }
    }

    private void signOutGoogle() {
        googleSignInClient.signOut();
    }

    private ViewPager2.OnPageChangeCallback resultPageListener;

    /**
     * Stays registered for the activity's lifetime, unlike resultPageListener, which is replaced
     * with each adapter.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pagerPosition = position;
        }
    };

    private void initViews() {
        // Built before any sign-in can happen, because both signOutGoogle and the Google result
        // path rely on this client.
        googleSignInClient = getGoogleSignInClient();
        tabTitles = new ArrayList();
        tabTitles.add(getString(R.string.search_music));
        prefs = new Prefs(CategoryMusicSearchActivity.this);
        backButton = findViewById(R.id.back_button);
        searchResultPager = findViewById(R.id.search_result_view_pager);
        backButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.editSearchView);
        backButton = findViewById(R.id.back_button);
        searchClearButton = findViewById(R.id.searchViewClear);
        searchIcon = findViewById(R.id.iv_search_btn);
        recentSearchLayout = findViewById(R.id.recent_search_history_layout);
        divider = findViewById(R.id.viewDivider);
        clearHistoryButton = findViewById(R.id.clear_recent_search_history);
        historyRecyclerView = findViewById(R.id.recycler_view_search_history);
        landingRootLayout = findViewById(R.id.search_landing_root_layout);

        // Both this listener and resultPageListener stay registered at once, so a page change
        // updates both pagerPosition and selectedPosition.
        searchResultPager.registerOnPageChangeCallback(pageChangeListener);

        backButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Detects the soft keyboard by comparing the visible window frame with the full display
        // height on every layout pass.
        landingRootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        landingRootLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = landingRootLayout.getContext().getResources().getDisplayMetrics().heightPixels;
                        // r.bottom is the position above soft keypad or screen
                        // bottom.
                        int keypadHeight = screenHeight - r.bottom;
                        TextView editText = searchEditText;
                        // A positive gap means the keyboard is up. For example, with a 2000 px
                        // screen and a visible bottom of 1200, the gap is 800, so the cursor shows
                        // and, on the first such pass, the history appears.
                        if (keypadHeight > 0) {
                            editText.setCursorVisible(true);
                            if (!keyboardVisible) {
                                showRecentSearches();
                            }
                            keyboardVisible = true;
                        } else {
                            editText.setCursorVisible(false);
                            // When the keyboard closes, the flag is reset and the history panel
                            // hidden, so the next opening shows a fresh history list.
                            if (keyboardVisible) {
                                keyboardVisible = false;
                                if (recentSearchLayout.getVisibility() == View.VISIBLE)
                                    recentSearchLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Accepts the keyboard's search or done action, or a hardware Enter on
                    // key-down only, so a single press is not handled twice.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                            || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        String tempvalue = searchEditText.getText().toString().trim();
                        // Terms shorter than three characters after trimming are refused with a
                        // toast. For example, "ab " trims to "ab", length 2. Returning true still
                        // consumes the key.
                        if (tempvalue.length() < 3) {
                            AppUtils.showToast(CategoryMusicSearchActivity.this, getString(R.string.search_char_limit));
                            return true;
                        }
                        AppUtils.hideKeyboard(CategoryMusicSearchActivity.this);
                        // The term is saved to history before it is searched, and only then stored
                        // as searchKey, which the analytics call reads.
                        saveRecentSearch(tempvalue);
                        showSearchResults(tempvalue);
                        searchKey = tempvalue;
                        try {
                            // Any failure in analytics is swallowed so that it cannot block the
                            // search that has already run.
                            AudioPageEvents.trackSearchSound(CategoryMusicSearchActivity.this, prefs.getDeviceId(), searchKey, "CategoryMusicSearchActivity");
                        } catch (Exception e) {
                        }
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logException("CategoryMusicSearchActivity", e);
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Swaps the search icon for the clear button whenever the box holds any text.
                    // This includes text set by code, such as in showSearchResults.
                    if (searchEditText.getText().toString().length() > 0) {
                        searchClearButton.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                    } else {
                        searchClearButton.setVisibility(View.GONE);
                        searchIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger.logException("CategoryMusicSearchActivity", e);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reloads the full history on each call and builds a new layout manager and adapter each time.
     * An empty or null list hides the panel and divider instead.
     */
    private void showRecentSearches() {
        try {
            List<String> historyList = DBManager.getInstance(CategoryMusicSearchActivity.this).getSearchHistoryList();
            if (historyList != null && historyList.size() > 0) {
                divider.setVisibility(View.VISIBLE);
                if (recentSearchLayout.getVisibility() == View.GONE)
                    recentSearchLayout.setVisibility(View.VISIBLE);

                LinearLayoutManager historyLayoutManager = new LinearLayoutManager(CategoryMusicSearchActivity.this);
                // Reverse layout puts the last adapter entry at the visible start of the list.
                historyLayoutManager.setStackFromEnd(true);
                historyLayoutManager.setReverseLayout(true);
                historyRecyclerView.setLayoutManager(historyLayoutManager);
                // Passes this activity as the adapter's callback, so row actions come back through
                // onError and onInfo.
                historyAdapter = new RecentSearchAdapter(CategoryMusicSearchActivity.this, historyList, this);
                historyRecyclerView.setAdapter(historyAdapter);
            } else {
                divider.setVisibility(View.GONE);
                if (recentSearchLayout.getVisibility() == View.VISIBLE)
                    recentSearchLayout.setVisibility(View.GONE);
            }
            // Looks up the result fragment tagged "f" plus the current page index and pauses its
            // playback while the history covers the results.
            Fragment f = getSupportFragmentManager().findFragmentByTag("f" + pagerPosition);
            CategoryMusicSearchFragment fragment = (CategoryMusicSearchFragment) f;
            fragment.pausePlayback(true);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    /**
     * Stores a term only if it has at least three characters and no existing entry matches it
     * ignoring case.
     */
    private void saveRecentSearch(String tempvalue) {
        try {

            List<String> historyList = DBManager.getInstance(CategoryMusicSearchActivity.this).getSearchHistoryList();
            if (tempvalue.length() >= 3) {
                boolean iscontains = false;
                if (historyList.size() == 0)
                    DBManager.getInstance(CategoryMusicSearchActivity.this).saveSearchHistory(tempvalue);
                else {
                    // Scans the whole list rather than stopping at the first match; the result is
                    // the same either way.
                    for (int i = 0; i < historyList.size(); i++) {
                        if (tempvalue.equalsIgnoreCase(historyList.get(i)))
                            iscontains = true;
                    }
                    if (!iscontains) {
                        // At ten or more entries, the entry at index 0 is deleted before the new
                        // one is saved. For example, with ten stored terms, adding "rock" removes
                        // the first and leaves ten.
                        if (historyList.size() >= 10)
                            DBManager.getInstance(CategoryMusicSearchActivity.this).deleteSearchHistory(historyList.get(0));
                        DBManager.getInstance(CategoryMusicSearchActivity.this).saveSearchHistory(tempvalue);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    private void showKeyboard() {

        // Posted to the view's queue so the keyboard request runs after the current event has been
        // handled.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(CategoryMusicSearchActivity.this);
            }
        });
    }

    /**
     * Puts the term into the box, which also fires the text watcher, and then replaces the pager
     * adapter with one built for this term, category, length and screen.
     */
    private void showSearchResults(String attributeId) {
        searchEditText.setText(attributeId);
        pagerAdapter = new VideoPagerAdapter(CategoryMusicSearchActivity.this, attributeId, soundCategoryId, videoLength, screen);
        searchResultPager.setAdapter(pagerAdapter);
        searchResultPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps one page on each side of the current page alive.
        searchResultPager.setOffscreenPageLimit(1);
        // Unregisters the previous listener before adding a new one, so repeated searches do not
        // stack listeners.
        if (resultPageListener != null)
            searchResultPager.unregisterOnPageChangeCallback(resultPageListener);
        resultPageListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedPosition = position;
            }
        };
        searchResultPager.registerOnPageChangeCallback(resultPageListener);
        // Reopens the page index last selected, even though the adapter was built for a new term.
        searchResultPager.setCurrentItem(selectedPosition);
    }

    @Override
    public void onError(String error) {
        try {
            searchEditText.setText(error);
            AppUtils.hideKeyboard(CategoryMusicSearchActivity.this);
            if (recentSearchLayout.getVisibility() == View.VISIBLE)
                recentSearchLayout.setVisibility(View.GONE);
            searchKey = error;
            showSearchResults(error);
            // Moves the cursor to the end of the inserted term; this is skipped for an empty
            // string.
            if (!TextUtils.isEmpty(error))
                searchEditText.setSelection(error.length());
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    @Override
    public void onInfo(String info) {
        DBManager.getInstance(CategoryMusicSearchActivity.this).deleteSearchHistory(info);
        showRecentSearches();
    }

    /**
     * Sends only an existence check; the answer arrives in onUserExistenceChecked.
     */
    public void registerUser(RegisterUserRequest registerRequest) {
        ApiCallManager.getInstance(CategoryMusicSearchActivity.this).checkUserAlreadyExist(registerRequest, this);


    }

    /**
     * Dismisses the login sheet only while it is visible, so calling this with no sheet does
     * nothing.
     */
    public void dismissLoginFragment() {
        if (loginFragment != null && loginFragment.isVisible()) {
            loginFragment.dismiss();
        }

    }

    /**
     * Attaches this activity's Facebook handlers to the given button. On success, the profile is
     * fetched and sent to registerUser with login type 2.
     */
    public void setupFacebookLogin(LoginButton loginButton, CallbackManager callbackManager) {

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancelled Facebook login marks this activity's result as cancelled but leaves
                // the activity open.
                setResult(Activity.RESULT_CANCELED);
                Logger.log("CategoryMusicSearchActivity", "faceBookLogin onCancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.log("CategoryMusicSearchActivity", "faceBookLogin onError: " + error);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookLogin(loginResult);
            }

            private void handleFacebookLogin(LoginResult loginResult) {
                Logger.log("CategoryMusicSearchActivity", "Facebook access token received");
                // The profile request runs asynchronously, and registration happens only inside
                // its completion callback.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        // A null profile object stops the flow, and no registration is attempted.
                        if (me == null) return;
                        try {
                            final String profileUserId;
                            final String gender;
                            final String fullName;
                            final String emailId;
                            final String dob;
                            // getString throws JSONException when id is missing. That exception
                            // skips registration and is only printed.
                            profileUserId = me.getString("id");
                            URL profile_pic;
                            try {
                                // Builds the picture address from the profile id. A malformed
                                // result leaves the photo empty rather than failing the login.
                                profile_pic = new URL(
                                        "http://graph.facebook.com/" + profileUserId + "/picture?type=large");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                profile_pic = null;
                            }
                            // Name, email, gender and birthday are each optional and fall back to
                            // an empty string.
                            if (me.has("name")) {
                                fullName = me.getString("name");
                            } else {
                                fullName = "";
                            }
                            if (me.has("email")) {
                                emailId = me.getString("email");
                                if (!TextUtils.isEmpty(emailId))
                                    prefs.setPasswordHash(emailId);
                            } else {
                                emailId = "";
                            }
                            if (me.has("gender")) {
                                gender = me.getString("gender");
                            } else {
                                gender = "";
                            }
                            dob = me.has("birthday") ? me.getString("birthday") : "";
                            RegisterUserRequest registerRequest = new RegisterUserRequest();
                            registerRequest.setFirebaseToken("");
                            registerRequest.setProfilePhoto("");
                            registerRequest.setEmailId(emailId);
                            registerRequest.setGender(gender);
                            registerRequest.setLoginType(2);
                            registerRequest.setName(fullName);
                            if (profile_pic != null) {
                                registerRequest.setProfilePhoto(String.valueOf(profile_pic));
                            }
                            registerRequest.setUserId(profileUserId);
                            // Converts the birthday's slash form to the dash form before sending.
                            // An empty birthday goes through the same conversion.
                            registerRequest.setDateOfBirth(AppUtils.convertSlashDateToDash(dob));
                            registerUser(registerRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Asks the profile request for exactly these five fields, which the callback above
                // reads.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {


        // A privacy value of 1 enables the data saver and 0 disables it. Any other value leaves
        // the stored setting unchanged.
        if (response.getData().getLikeContentPrivacy() == 1) {
            prefs.setDataSaverEnabled(true);
        } else if (response.getData().getLikeContentPrivacy() == 0) {
            prefs.setDataSaverEnabled(false);
        }
        // Copies the server's profile fields into prefs under the setters shown. getName is
        // trimmed and would throw if it returned null.
        prefs.setLanguageSelected(true);
        prefs.setUserPhone(response.getData().getUserName());
        prefs.setAuthToken(response.getData().getName().trim());
        prefs.setDeviceId(response.getData().getUserCode());
        prefs.setRefreshToken(response.getData().getProfilePhoto());

        AppUtils.sendAnalyticsEvent(CategoryMusicSearchActivity.this, "Interaction", "Success", response.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));

    }

    /**
     * Requests the email scope so the signed-in account carries the email used in
     * handleGoogleSignInResult. The client is also stored in the field before it is returned.
     */
    public GoogleSignInClient getGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return googleSignInClient = GoogleSignIn.getClient(this, gso);
    }


    /**
     * True when either the trending-music or the campaign-music extra was present in the launching
     * intent.
     */
    public boolean isTrendingMusicMode() {
        return trendingMusic || getIntent().hasExtra("from_campaign_music");
    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse checkUserAlreadyExistResponse) {
        // A 404 code signs the user out of the provider recorded in prefs and shows the
        // account-on-hold dialog. Any other code is handled as a successful login.
        if (checkUserAlreadyExistResponse.getCode() == 404) {
            // Only an exact case-insensitive "google" chooses the Google sign-out; every other
            // value logs out of Facebook.
            if (prefs.getSecretKey().equalsIgnoreCase("google")) {
                signOutGoogle();
            } else {
                logOutFacebook();
            }
            AppDialogUtils.showConsentDialog(this, getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description),
                    getString(R.string.ok), getString(R.string.reach_us), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                        }

                        // The dialog's onError path sends an unblock email using the stored user
                        // phone, and any failure is ignored.
                        @Override
                        public void onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs.getUserPhone(), CategoryMusicSearchActivity.this);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            // Applies the same privacy mapping and prefs writes as onRegisterSuccess, this time
            // from the existence-check response.
            if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 1) {
                prefs.setDataSaverEnabled(true);
            } else if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 0) {
                prefs.setDataSaverEnabled(false);
            }
            prefs.setLanguageSelected(true);
            prefs.setUserPhone(checkUserAlreadyExistResponse.getData().getUserName());
            prefs.setAuthToken(checkUserAlreadyExistResponse.getData().getName().trim());
            prefs.setDeviceId(checkUserAlreadyExistResponse.getData().getUserCode());
            prefs.setRefreshToken(checkUserAlreadyExistResponse.getData().getProfilePhoto());

            AppUtils.sendAnalyticsEvent(CategoryMusicSearchActivity.this, "Interaction", "Success", checkUserAlreadyExistResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));

        }
    }

    /**
     * Reuses a sheet already registered under the "Login" tag, so repeated calls never add a
     * second one.
     */
    public void showLoginFragment() {
        try {
            Fragment frag = getSupportFragmentManager().findFragmentByTag("Login");
            loginFragment = (frag == null) ? LoginBottomSheet.newInstance("CreatorMusicSearchActivity") : (LoginBottomSheet) frag;
            // Shows the sheet only if it is not already added.
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(getSupportFragmentManager(), "Login");
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchActivity", e);
        }
    }

    /**
     * The OTP screen's answer returns to onActivityResult under request code 26.
     */
    public void openOtpScreen(String phoneNumber, boolean whatsappConsent) {
        Intent intent = new Intent(CategoryMusicSearchActivity.this, EnterOtpActivity.class);
        intent.putExtra("mobile_number", phoneNumber);
        intent.putExtra("whatsappConsent", whatsappConsent);
        startActivityForResult(intent, 26);
    }

    @Override
    public void onRegisterUserRequested(RegisterUserRequest registerUserRequest) {
        Intent mIntent = new Intent(CategoryMusicSearchActivity.this, DOBActivity.class);
        mIntent.putExtra("registerUser", registerUserRequest);
        startActivityForResult(mIntent, 27);
    }

    @Override
    public void onRegisterRequest(RegisterUserRequest request, String error) {
        AppUtils.sendAnalyticsEvent(CategoryMusicSearchActivity.this,
                "Page visit", "Failure",
                error, "", "SCR_SoundCategory", "login_click", "", "", "", "", "",
                "", "", "", "", String.valueOf(131));

        if (request.getLoginType() == 1) {
            signOutGoogle();
        } else {
            logOutFacebook();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the login sheet first, so it can handle results for
        // requests it started.
        if (loginFragment != null)
            loginFragment.onActivityResult(requestCode, resultCode, data);
        // Codes 5 and 4 with an OK result both pass the returned data up to this activity's caller
        // and close the screen.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // Code 1 carries the Google sign-in result. Anything other than OK shows a login-error
        // toast.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            } else {
                AppUtils.showToast(CategoryMusicSearchActivity.this, getString(R.string.login_error));
            }

        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 26) {
            // An OK result with type "done" loads the language the server returned, when present.
            // Type "edit_number" reopens the login sheet.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null && data.hasExtra("type")) {
                        if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                            if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                if (data.hasExtra("server_lanuage_after_otp")) {
                                    new UserLanguageLoader(CategoryMusicSearchActivity.this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
                                }
                            } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                showLoginFragment();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log("CategoryMusicSearchActivity", "" + e);
                }
            } else {
                // Leaving the OTP screen without OK clears the stored email.
                prefs.setUserEmail("");
            }
        } else if (requestCode == 27) {
            // An OK result carrying the completed request registers the user, and the answer
            // arrives in onRegisterSuccess or onRegisterRequest.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest dobRequestDto = data.getParcelableExtra("dob_api_req");
                        ApiCallManager.getInstance(CategoryMusicSearchActivity.this).registerUser(dobRequestDto, this);
                    }
                } catch (Exception e) {
                    Logger.log("CategoryMusicSearchActivity", "" + e);
                }
            } else {
                try {
                    // When DOBActivity returns without OK but still carries the request, the user
                    // is signed out of the provider named by its login type.
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest dobRequestDto = data.getParcelableExtra("dob_api_req");
                        if (dobRequestDto.getLoginType() == 1) {
                            signOutGoogle();
                        } else {
                            logOutFacebook();
                        }
                    }
                } catch (Exception e) {
                    Logger.log("CategoryMusicSearchActivity", "" + e);
                }
            }

        }
    }

}
