/*
 * Runs a three-tab sound picker (discover, favourite and my sound, in that page order) inside a
 * ViewPager2. It also has a collapsible search box that lists recent searches from DBManager while
 * the keyboard is open, and it launches other screens whose results onActivityResult routes by
 * request code. A Google or Facebook sign-in is turned into a RegisterUserRequest and sent through
 * ApiCallManager, which reports back through this activity's callback methods. Those callbacks can
 * open the date-of-birth screen (code 27), whose result starts an existence check that stores the
 * user data in Prefs. A chosen device sound returns through code 4 and goes through a permission
 * check before CameraActivity (code 5) opens. OK results from codes 4 and 5 are handed back to the
 * caller before this activity finishes.
 */
package in.weldalix.vi_tok.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.ProfilePagerAdapter;
import app.adapters.RecentSearchAdapter;

import app.analytics.MySoundEvents;
import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;
import app.collection.sheet.LoginBottomSheet;
import app.database.DBManager;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for picking sound from Discover page / Favorites
 */
public class PickSoundActivity extends AppCompatActivity
        implements View.OnClickListener, UserRegistrationCallback, RegisterUserCallback, MessageErrorCallback {
    /**
     * Created in initViews through createGoogleSignInClient, so it is set before any sign-out path
     * calls signOut on it.
     */
    private GoogleSignInClient googleSignInClient;
    private Prefs prefs;
    /**
     * Holds the device audio chosen by the user across the permission round trip:
     * handleDeviceAudio stores it and onRequestPermissionsResult reads it back to open the camera.
     */
    private AudioVideoModel audioModel;
    private FrameLayout addSoundLottieLayout;
    private LottieAnimationView lottieAnimation;

    private ImageView backButton;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private FloatingActionButton addSoundFab;
    /**
     * Raw list of tab titles; the index of each title equals the pager position that configureTab
     * reads it for.
     */
    private List tabTitles;
    private TextView titleText;
    private ConstraintLayout containerLayout;
    private ConstraintLayout topLayout;
    /**
     * Last page selected by the user, updated in onPageSelected; after a successful OTP result it
     * is used to move the pager back to tab 1 or 2.
     */
    private int pickerTabIndex;
    /**
     * Set only by showLoginFragment. onStop removes it, and onActivityResult forwards every result
     * to it first.
     */
    private LoginBottomSheet loginFragment;
    private EditText searchView;
    private ImageView searchButton;
    private ProfilePagerAdapter pagerAdapter;
    private ImageView searchClearButton;
    /**
     * Keyboard state seen on the previous layout pass. It lets the history load once per keyboard
     * opening and lets the closing branch run only after an open state.
     */
    private boolean keyboardVisible;
    private FrameLayout recentSearchLayout;
    private TextView clearHistoryText;
    private View historyDivider;
    private RecyclerView historyRecyclerView;
    private RecentSearchAdapter searchHistoryAdapter;

    /**
     * Taken from the "pick_sound_source_screen" extra and left null when that extra is absent;
     * when set it is forwarded as the "screen" extra to the add-sound and music-search screens.
     */
    public String sourceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasBeenInitialized keeps Fresco from being initialised a second time when the activity
        // is created again, and the call runs before the layout is inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_pick_sound);
        // initViews must run first because setupListeners uses the views and the tab titles it
        // sets up.
        initViews();
        setupListeners();
    }

    private void initViews() {
        // The if has no braces, so only the assignment depends on the extra being present.
        if (getIntent().hasExtra("pick_sound_source_screen"))
            sourceScreen = getIntent().getStringExtra("pick_sound_source_screen");
        titleText = findViewById(R.id.title);
        // The order added here fixes the tab order: position 0 discover, 1 favourite, 2 my sound,
        // which the position checks in onPageSelected depend on.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.discover));
        tabTitles.add(getString(R.string.favourite));
        tabTitles.add(getString(R.string.my_sound));
        lottieAnimation = findViewById(R.id.lottie);
        topLayout = findViewById(R.id.top_layout);
        addSoundLottieLayout = findViewById(R.id.fab_add_my_sound_lottie);
        prefs = new Prefs(this);
        backButton = findViewById(R.id.back_button);
        viewPager = findViewById(R.id.pick_sound_view_pager);
        tabLayout = findViewById(R.id.pick_tab_layout);
        addSoundFab = findViewById(R.id.fab_add_my_sound);
        addSoundLottieLayout.setOnClickListener(this);
        recentSearchLayout = findViewById(R.id.recent_search_history_layout);
        historyDivider = findViewById(R.id.viewDivider);
        clearHistoryText = findViewById(R.id.clear_recent_search_history);
        historyRecyclerView = findViewById(R.id.recycler_view_search_history);
        containerLayout = findViewById(R.id.container_layout);
        containerLayout = findViewById(R.id.container_layout);
        searchButton = findViewById(R.id.iv_search_btn);
        searchView = findViewById(R.id.editSearchView);
        searchClearButton = findViewById(R.id.searchViewClear);
        backButton.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Builds the Google client now so that later sign-out calls after failed registration have
        // a client to use.
        createGoogleSignInClient();
    }

    private void setupListeners() {
        searchButton.setOnClickListener(this);
        // The video length is passed to the pager adapter only when the caller supplied it;
        // otherwise the adapter is built with the one-argument constructor.
        pagerAdapter = getIntent().hasExtra("video_length") ? new ProfilePagerAdapter(PickSoundActivity.this, getIntent().getLongExtra("video_length", 0)) : new ProfilePagerAdapter(PickSoundActivity.this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The mediator titles each tab from tabTitles by position. attach has to come after
        // setAdapter, because TabLayoutMediator reads the pages from the adapter and fails if none
        // is set.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Remembered so that the OTP result handler can return the user to the tab they
                // were on.
                pickerTabIndex = position;
                // Selecting tab 1 runs secondFragment.checkPickerStatus and tab 2 runs
                // thirdFragment.requireSubscription. The null checks skip the call when the
                // adapter does not yet hold that fragment.
                if (position == 1) {
                    if (pagerAdapter != null && pagerAdapter.secondFragment != null) {
                        pagerAdapter.secondFragment.checkPickerStatus();
                    }
                } else if (position == 2) {
                    if (pagerAdapter != null && pagerAdapter.thirdFragment != null) {
                        pagerAdapter.thirdFragment.requireSubscription();
                    }
                }
            }
        });
        // Detects the soft keyboard by comparing the screen height with the bottom of the visible
        // window frame, and treats any positive gap as an open keyboard. Example: a height of 2000
        // px with a visible bottom of 1200 gives 800, so it counts as open; a bottom of 2000 gives
        // 0, so it counts as closed.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                containerLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = containerLayout.getContext().getResources().getDisplayMetrics().heightPixels;
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > 0) {
                    searchView.setCursorVisible(true);
                    // The check on the old state makes the history load only on the change from
                    // closed to open, not on every layout pass while the keyboard stays up.
                    if (!keyboardVisible) {
                        loadSearchHistoryList();
                    }
                    keyboardVisible = true;
                    searchButton.setVisibility(View.GONE);
                    searchClearButton.setVisibility(View.INVISIBLE);
                } else {
                    searchView.setCursorVisible(false);
                    // When the keyboard was already closed, the method returns early, so the
                    // search box is not collapsed again on every layout pass; the back-button line
                    // below is also skipped in that case.
                    if (!keyboardVisible) {
                        return;
                    }
                    keyboardVisible = false;
                    if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                        recentSearchLayout.setVisibility(View.GONE);
                    }
                    hideSearchView();
                    searchButton.setVisibility(View.VISIBLE);
                    searchClearButton.setVisibility(View.GONE);
                }
                backButton.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                try {
                    // && binds tighter than ||, so the null check on keyEvent guards only the
                    // Enter-key test. The IME search and done actions are accepted even when
                    // keyEvent is null.
                    if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String mSearchKey = searchView.getText().toString().trim();
                        // The query is trimmed and needs at least 3 characters. Example: "  ab "
                        // becomes "ab" (length 2) and only shows a toast, while "rock" is saved to
                        // history and opens the search screen. The event is consumed in both
                        // cases.
                        if (mSearchKey.length() >= 3) {
                            AppUtils.hideKeyboard(PickSoundActivity.this);
                            saveSearchHistory(mSearchKey);
                            openMusicSearch(mSearchKey);
                        } else {
                            AppUtils.showToast(PickSoundActivity.this, getString(R.string.search_char_limit));
                        }
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logException("PickSoundActivity", e);
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Shows the clear icon while the box has text and the search icon when it is
                    // empty, so only one of the two is visible at a time.
                    if (searchView.getText().toString().length() > 0) {
                        searchClearButton.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                    } else {
                        searchClearButton.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exception) {
                    Logger.logException("PickSoundActivity", exception);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void configureTab(TabLayout.Tab tab, int position) {
        // The cast is needed because tabTitles is a raw List.
        tab.setText((CharSequence) tabTitles.get(position));
    }

    /**
     * Requests the email scope on top of the default sign-in options, stores the client in the
     * field and returns that same instance.
     */
    public GoogleSignInClient createGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        return googleSignInClient;
    }

    /**
     * Checks only whether the extra key is present; its value is never read.
     */
    public boolean isFromCampaignMusic() {
        return getIntent().hasExtra("from_campaign_music");
    }

    private void signOutGoogle() {
        googleSignInClient.signOut();
    }

    /**
     * Falls back to false when isShown throws, so callers always get a boolean.
     */
    public boolean isFabShown() {
        boolean isShown = false;
        try {
            isShown = addSoundFab.isShown();
        } catch (Exception ex) {
        }
        return isShown;
    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Registers the login button's callback. On success, a Graph "me" request fetches id, name,
     * email, gender and birthday and registers the user with login type 2. On cancel,
     * RESULT_CANCELED is set on this activity; on error, only a log entry is written.
     */
    public void setupFacebookLogin(LoginButton loginButton, CallbackManager callbackManager) {
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                Logger.logMessage("PickSoundActivity", "faceBookLogin onError: " + error);
            }

            @Override
            public void onCancel() {
                setResult(Activity.RESULT_CANCELED);
                Logger.logMessage("PickSoundActivity", "faceBookLogin onCancel: ");
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.logMessage("PickSoundActivity", "Facebook login success");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null profile object means the Graph request failed, so the response is
                        // logged and no registration is attempted.
                        if (object == null) {
                            Logger.logMessage("PickSoundActivity", "faceBookLogin profile request failed: " + response);
                            return;
                        }
                        try {
                            String id = object.getString("id");
                            URL profilePic = null;
                            try {
                                // The picture URL is built from the user id. If building it
                                // throws, profilePic stays null and the request keeps the empty
                                // photo set below.
                                profilePic = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // Fields missing from the profile fall back to empty strings, so a
                            // profile without email, birthday or gender still produces a request.
                            String name = object.has("name") ? object.getString("name") : "";
                            String email = object.has("email") ? object.getString("email") : "";
                            // The email is saved in prefs only when it is non-empty, so an account
                            // without an email leaves any stored email unchanged.
                            if (!TextUtils.isEmpty(email)) {
                                prefs.setEmailId(email);
                            }
                            String birthday = object.has("birthday") ? object.getString("birthday") : "";
                            String gender = object.has("gender") ? object.getString("gender") : "";

                            RegisterUserRequest userRequest = new RegisterUserRequest();
                            // The empty photo set here is the value sent when no picture URL could
                            // be built.
                            userRequest.setFirebaseToken("");
                            userRequest.setProfilePhoto("");
                            userRequest.setEmailId(email);
                            userRequest.setGender(gender);
                            userRequest.setLoginType(2);
                            userRequest.setName(name);
                            if (profilePic != null) {
                                userRequest.setProfilePhoto(String.valueOf(profilePic));
                            }
                            userRequest.setUserId(id);
                            // The birthday string, which may be empty, goes through
                            // AppUtils.formatBirthday before it is sent.
                            userRequest.setDateOfBirth(AppUtils.formatBirthday(birthday));
                            registerUser(userRequest);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The "fields" parameter selects which profile fields come back. executeAsync
                // returns at once, and onCompleted above runs later with the result.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    private void showAddSoundFab() {
        addSoundFab.show();
    }

    /**
     * A no-argument Handler binds to the calling thread's Looper; if the thread has none, the
     * constructor throws and the catch logs it. Otherwise the FAB is shown 10 ms later.
     */
    public void scheduleFabShow() {
        try {
            new Handler().postDelayed(() -> showAddSoundFab(), 10);
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    /**
     * Hides the loading animation if it is visible, then hides the FAB; exceptions are logged
     * rather than thrown.
     */
    public void hideLoadingAndShowFab() {
        try {
            if (lottieAnimation.getVisibility() == View.VISIBLE) {
                lottieAnimation.setVisibility(View.INVISIBLE);
            }
            addSoundFab.hide();
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed; the catch logs it and nothing is
     * registered. On success the request uses login type 1 with an empty gender, and uses the
     * account photo when one exists.
     */
    private void handleGoogleSignInResult(Task<com.google.android.gms.auth.api.signin.GoogleSignInAccount> task) {
        try {
            com.google.android.gms.auth.api.signin.GoogleSignInAccount account = task.getResult(ApiException.class);
            RegisterUserRequest userRequest = new RegisterUserRequest();
            userRequest.setFirebaseToken("");
            userRequest.setProfilePhoto("");
            userRequest.setEmailId(account.getEmail());
            userRequest.setGender("");
            userRequest.setLoginType(1);
            userRequest.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                userRequest.setProfilePhoto(String.valueOf(account.getPhotoUrl()));
            }
            if (!TextUtils.isEmpty(account.getEmail())) {
                prefs.setEmailId(account.getEmail());
            }
            userRequest.setUserId(account.getId());
            registerUser(userRequest);
        } catch (ApiException e) {
            Logger.logMessage("PickSoundActivity", "handleSignInResult: " + e);
        }
    }

    /**
     * Reuses a sheet already held under the "Login" tag so a second copy is not created, and calls
     * show only when that sheet is neither added nor visible.
     */
    public void showLoginFragment() {
        try {
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("Login");
            if (fragment == null) {
                loginFragment = LoginBottomSheet.newInstance("PickSoundActivity");
            } else {
                loginFragment = (LoginBottomSheet) fragment;
            }
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(this.getSupportFragmentManager(), "Login");
            }
        } catch (Exception e) {
            Logger.logException("PickSoundActivity", e);
        }
    }

    public void dismissLoginFragment() {
        if (loginFragment != null && loginFragment.isVisible()) {
            loginFragment.dismiss();
        }
    }

    /**
     * Dismisses the login sheet if it is visible, then returns the pager to the first tab. The tab
     * reset runs even if dismissing throws.
     */
    public void dismissLoginAndResetTab() {
        try {
            if (loginFragment != null && loginFragment.isVisible()) {
                loginFragment.dismiss();
            }
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Passes the pending request to DOBActivity under request code 27; the RESULT_OK branch for
     * that code in onActivityResult goes on to the existence check.
     */
    @Override
    public void onRegisterUserRequested(RegisterUserRequest request) {
        Intent intent = new Intent(PickSoundActivity.this, DOBActivity.class);
        intent.putExtra("registerUser", request);
        startActivityForResult(intent, 27);
    }

    /**
     * Opens the OTP screen with the mobile number and consent flag under request code 26;
     * onActivityResult handles its result.
     */
    public void openOtpScreen(String mobile, boolean whatsAppConsent) {
        Intent otpIntent;
        otpIntent = new Intent(PickSoundActivity.this, EnterOtpActivity.class);
        otpIntent.putExtra("mobile_number", mobile);
        otpIntent.putExtra("whatsappConsent", whatsAppConsent);
        startActivityForResult(otpIntent, 26);
    }

    /**
     * This activity is passed as the callback, so the outcome of the registration arrives in the
     * callback methods below.
     */
    public void registerUser(RegisterUserRequest request) {
        ApiCallManager.getInstance(this).registerUser(request, this);
    }

    /**
     * Logs a failure analytics event with the message, then signs out of the provider chosen by
     * login type: 1 means Google, and any other value means Facebook.
     */
    @Override
    public void onRegisterRequest(RegisterUserRequest request, String msg) {
        AppUtils.sendAnalyticsEvent(PickSoundActivity.this, "Page visit", "Failure", msg, "", "SCR_PickSound", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        if (request.getLoginType() == 1) {
            signOutGoogle();
        } else {
            logOutFacebook();
        }
    }

    /**
     * Fills the search box with the query, puts the cursor at its end, hides the history panel and
     * opens the search screen. hideSearchView runs last and clears any text, so the box ends empty
     * and collapsed once the search screen has been started.
     */
    @Override
    public void onError(String query) {
        try {
            searchView.setText(query);
            AppUtils.hideKeyboard(PickSoundActivity.this);
            if (!TextUtils.isEmpty(query)) {
                searchView.setSelection(query.length());
            }
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
            PickSoundActivity.this.openMusicSearch(query);
            PickSoundActivity.this.hideSearchView();
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    /**
     * Deletes the given entry from stored history and reloads the list. If that leaves no entries,
     * loadSearchHistoryList hides the panel.
     */
    @Override
    public void onInfo(String info) {
        DBManager.getInstance(PickSoundActivity.this).deleteSearchHistory(info);
        PickSoundActivity.this.loadSearchHistoryList();
    }

    /**
     * Sends a success analytics event, then stores the response data in prefs. likeContentPrivacy
     * 1 turns data saver on and 0 turns it off; any other value leaves the setting unchanged.
     */
    @Override
    public void onRegisterSuccess(RegisterUserResponse registerUserResponse) {
        AppUtils.sendAnalyticsEvent(PickSoundActivity.this, "Interaction", "Success", registerUserResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        if (registerUserResponse.getData().getLikeContentPrivacy() == 1) {
            prefs.setDataSaverEnabled(true);
        } else if (registerUserResponse.getData().getLikeContentPrivacy() == 0) {
            prefs.setDataSaverEnabled(false);
        }
        prefs.setLanguageSelected(true);
        prefs.setUserPhone(registerUserResponse.getData().getUserName());
        prefs.setAuthToken(registerUserResponse.getData().getName());
        prefs.setDeviceId(registerUserResponse.getData().getUserCode());
        prefs.setRefreshToken(registerUserResponse.getData().getProfilePhoto());
    }

    /**
     * Code 404 signs out of the provider named by the prefs secret key ("google", compared without
     * case; anything else means Facebook) and shows an account-on-hold dialog. Any other code
     * stores the user data the same way as onRegisterSuccess, reloads the favourites tab's first
     * page, logs analytics and resumes the first tab's pending login.
     */
    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse userAlreadyExistResponse) {
        try {
            if (userAlreadyExistResponse.getCode() == 404) {
                if (prefs.getSecretKey().equalsIgnoreCase("google")) {
                    signOutGoogle();
                } else {
                    logOutFacebook();
                }
                AppDialogUtils.showConsentDialog(PickSoundActivity.this, getString(R.string.account_on_hold), getString(R.string.account_on_hold_description)
                        , getString(R.string.ok), getString(R.string.reach_us), new ItemActionCallback() {
                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onError() {
                                // The dialog's onError callback opens support contact with the
                                // number from prefs; an exception thrown there is ignored.
                                try {
                                    AppUtils.contactSupport(prefs.getSupportContact(), PickSoundActivity.this);
                                } catch (Exception e) {
                                }
                            }
                        });
            } else {
                if (userAlreadyExistResponse.getData().getLikeContentPrivacy() == 1) {
                    prefs.setDataSaverEnabled(true);
                } else if (userAlreadyExistResponse.getData().getLikeContentPrivacy() == 0) {
                    prefs.setDataSaverEnabled(false);
                }
                prefs.setLanguageSelected(true);
                prefs.setUserPhone(userAlreadyExistResponse.getData().getUserName());
                prefs.setAuthToken(userAlreadyExistResponse.getData().getName());
                prefs.setDeviceId(userAlreadyExistResponse.getData().getUserCode());
                prefs.setRefreshToken(userAlreadyExistResponse.getData().getProfilePhoto());
                if (pagerAdapter != null && pagerAdapter.secondFragment != null) {
                    pagerAdapter.secondFragment.loadFirstPage();
                }
                AppUtils.sendAnalyticsEvent(PickSoundActivity.this, "Interaction", "Success", userAlreadyExistResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                pagerAdapter.firstFragment.resumePendingLogin();
            }
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    @Override
    public void onClick(View v) {
        // The click target is matched by view identity, so each listened-to view must be held in
        // one of these fields.
        if (v == backButton) {
            onBackPressed();
        } else if (v == addSoundLottieLayout) {
            // The lottie layout is disabled and made unclickable for 500 ms, so a quick second tap
            // cannot start the add-sound screen twice; the delayed runnable enables it again.
            v.setEnabled(false);
            addSoundLottieLayout.setClickable(false);
            if (lottieAnimation.getVisibility() == View.VISIBLE) {
                lottieAnimation.setVisibility(View.INVISIBLE);
            }
            // Marks the pin setup as shown, so later onStart calls keep the lottie animation
            // hidden.
            prefs.setPinSetupShown(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (addSoundLottieLayout != null) {
                        addSoundLottieLayout.setEnabled(true);
                        addSoundLottieLayout.setClickable(true);
                    }

                }
            }, 500);
            // Starts the device-sound screen under request code 4, the same code the music search
            // uses, and forwards the video length and source screen when present.
            Intent intent = new Intent(this, AddSoundFromDeviceActivity.class);
            if (getIntent().hasExtra("video_length"))
                intent.putExtra("video_length", getIntent().getLongExtra("video_length", 0));
            if (sourceScreen != null) intent.putExtra("screen", sourceScreen);
            this.startActivityForResult(intent, 4);
            MySoundEvents.trackMyDeviceIconClick(PickSoundActivity.this, prefs.getDeviceId(), "MySound");
        } else if (v == searchButton) {
            // Opens the search box only while it is collapsed, so a repeat tap does not reset the
            // focus or the keyboard.
            if (searchView == null || searchView.getVisibility() != View.VISIBLE) {
                showSearchView();
            }
        } else if (v == searchClearButton) {
            // With text present the clear icon only empties the box and keeps the keyboard up;
            // with an empty box it closes the history panel, hides the keyboard and collapses the
            // search box.
            if (!TextUtils.isEmpty(searchView.getText().toString())) {
                clearSearchText();
            } else {
                recentSearchLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(PickSoundActivity.this);
                hideSearchView();
            }
        } else if (v == clearHistoryText) {
            // Removes every stored search, then hides the panel and collapses the search box.
            AppUtils.hideKeyboard(PickSoundActivity.this);
            DBManager.getInstance(PickSoundActivity.this).clearSearchHistory();
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
            hideSearchView();
        }
    }

    /**
     * setText("") fires the text watcher, which hides the clear icon and shows the search icon.
     * The lines after it then hide both icons. The keyboard is shown again after 100 ms so the
     * user can keep typing.
     */
    private void clearSearchText() {
        try {
            searchView.setText("");
            searchClearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(PickSoundActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.logException("PickSoundActivity", e);
        }
    }

    /**
     * Expands and focuses the box and hides the title. The keyboard is requested now and again
     * through a posted call, so it still opens when the first request comes before the view is
     * ready.
     */
    private void showSearchView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        AppUtils.showKeyboard(this);
        titleText.setVisibility(View.INVISIBLE);
        showSearchKeyboard();
    }

    private void showSearchKeyboard() {
        searchView.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(PickSoundActivity.this);
            }
        });
    }

    /**
     * Uses request code 4 like the device-sound screen, so a search result follows the same result
     * path, either to the camera or back to the caller.
     */
    private void openMusicSearch(String searchText) {
        Intent intent = new Intent(this, MusicSearchActivity.class);
        intent.putExtra("search_key", searchText);
        if (getIntent().hasExtra("video_length")) {
            intent.putExtra("video_length", getIntent().getLongExtra("video_length", 0));
        }
        if (sourceScreen != null) intent.putExtra("screen", sourceScreen);
        this.startActivityForResult(intent, 4);
    }

    /**
     * A new adapter is built on each call, so the panel always shows the current database list.
     * Reverse layout shows the list's last element at the top.
     */
    private void loadSearchHistoryList() {
        try {
            List historyList = DBManager.getInstance(PickSoundActivity.this).getSearchHistoryList();
            if (historyList != null && historyList.size() > 0) {
                historyDivider.setVisibility(View.VISIBLE);
                if (recentSearchLayout.getVisibility() == View.GONE) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(PickSoundActivity.this);
                mLayoutManager.setStackFromEnd(true);
                mLayoutManager.setReverseLayout(true);
                historyRecyclerView.setLayoutManager(mLayoutManager);
                searchHistoryAdapter = new RecentSearchAdapter(this, historyList, PickSoundActivity.this);
                historyRecyclerView.setAdapter(searchHistoryAdapter);
            } else {
                historyDivider.setVisibility(View.GONE);
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logException("PickSoundActivity", e);
        }
    }

    /**
     * Skips queries shorter than 3 characters and queries already stored, compared without case.
     * When the list holds 10 or more entries, its first element is deleted before the new query is
     * saved. Example: ten stored entries plus "jazz" removes lst.get(0) and leaves ten.
     */
    private void saveSearchHistory(String searchText) {
        try {
            List lst = DBManager.getInstance(PickSoundActivity.this).getSearchHistoryList();
            if (searchText.length() >= 3) {
                boolean isSameElement = false;
                if (lst.size() == 0) {
                    DBManager.getInstance(PickSoundActivity.this).saveSearchHistory(searchText);
                } else {
                    for (int index = 0; index < lst.size(); index++) {
                        if (searchText.equalsIgnoreCase((String) lst.get(index))) {
                            isSameElement = true;
                        }
                    }
                    if (!isSameElement) {
                        if (lst.size() >= 10) {
                            DBManager.getInstance(PickSoundActivity.this).deleteSearchHistory((String) lst.get(0));
                        }
                        DBManager.getInstance(PickSoundActivity.this).saveSearchHistory(searchText);
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    /**
     * Acts only while the box is visible. It clears the text, collapses the box and shows the
     * title again, and leaves both icons hidden; callers that want the search icon back set it
     * afterwards, as the keyboard listener does.
     */
    private void hideSearchView() {
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            if (searchView.getText().length() > 0) {
                searchView.setText("");
            }
            searchView.setVisibility(View.GONE);
            searchView.clearFocus();
            titleText.setVisibility(View.VISIBLE);
            searchClearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * From Android 13 (TIRAMISU) up, only camera and microphone permissions are checked; on older
     * versions, external storage read and write are also required. If a check throws, the method
     * returns false.
     */
    private boolean hasMediaPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            } else {
                return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception ex) {
            Logger.logException("PickSoundActivity", ex);
        }
        return false;
    }

    /**
     * Starts from an empty model and replaces it with the "audio_model" parcel when one is
     * present. If permissions are missing, it requests a permission set under code 21 and returns,
     * and onRequestPermissionsResult opens the camera later. Below Android M neither branch
     * applies, so the camera opens directly.
     */
    public void handleDeviceAudio(Intent data) {
        audioModel = new AudioVideoModel();
        if (data != null && data.hasExtra("audio_model")) {
            audioModel = data.getParcelableExtra("audio_model");
        }

        if (!hasMediaPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(AppConstants.cameraAudioPermissions, 21);
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(AppConstants.cameraStorageFullPermissions, 21);
                return;
            }
        }
        openCameraWithAudio(audioModel);
    }

    /**
     * While PostVideoService reports an upload in progress, only a toast is shown. Otherwise
     * CameraActivity opens under request code 5 with the audio model and the "DeeplinkAudio"
     * source.
     */
    private void openCameraWithAudio(AudioVideoModel audioModel) {
        if (!PostVideoService.isUploading) {
            try {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("camera_source", "DeeplinkAudio");
                this.startActivityForResult(intent, 5);
            } catch (Exception ex) {
                Logger.logMessage("PickSoundActivity", ex.toString());
            }
        } else {
            AppUtils.showToast(PickSoundActivity.this, getString(R.string.wait_for_video_upload));
        }
    }

    /**
     * The permission grants are checked again through hasMediaPermissions rather than read from
     * grantResults. The camera opens only for request 21 when every required permission is
     * granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21 && hasMediaPermissions()) {
            openCameraWithAudio(audioModel);
        }
    }

    /**
     * Shows the lottie animation only until the pin setup has been marked as shown, and enables
     * the search button again on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (prefs.isPinSetupShown()) {
            lottieAnimation.setVisibility(View.GONE);
        } else {
            lottieAnimation.setVisibility(View.VISIBLE);
        }
        searchButton.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the activity leaves the foreground; any failure is logged
        // instead of thrown.
        try {
            AppUtils.hideKeyboard(PickSoundActivity.this);
        } catch (Exception exception) {
            Logger.logException("PickSoundActivity", exception);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // commitAllowingStateLoss is used because onStop can run after the instance state has
            // been saved, when a plain commit would throw.
            if (loginFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(loginFragment)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logException("PickSoundActivity", e);
        }
        try {
            AppUtils.hideKeyboard(PickSoundActivity.this);
        } catch (Exception ex) {
            Logger.logException("PickSoundActivity", ex);
        }
    }

    /**
     * Every result is passed to the login sheet first, then handled here by request code. Non-OK
     * results for codes 4 and 5 are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // Example: an OK result whose "screen" extra is "From Device Audio" goes through
                // the permission and camera path. Any other OK result is passed back to the caller
                // with the same data, and this activity finishes.
                if (data != null && data.hasExtra("screen") && data.getStringExtra("screen") != null && data.getStringExtra("screen").equals("From Device Audio")) {
                    handleDeviceAudio(data);
                    return;
                } else {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 26) {
            // When the OTP step is not completed, the pager returns to the first tab and the
            // stored user email is cleared.
            if (resultCode != RESULT_OK) {
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                prefs.setUserEmail("");
                return;
            }
            if (data != null && data.hasExtra("type")) {
                try {
                    // Brings the pager back to the tab the user was on, using the value saved in
                    // onPageSelected.
                    if (pickerTabIndex == 1) {
                        if (viewPager.getCurrentItem() != 1) {
                            viewPager.setCurrentItem(1);
                        }
                    } else if (pickerTabIndex == 2) {
                        if (viewPager.getCurrentItem() != 2) {
                            viewPager.setCurrentItem(2);
                        }
                    }

                    // A "done" result reloads languages when the OTP screen returned a language
                    // value. An "edit_number" result opens the login sheet again.
                    if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                        if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                            if (data.hasExtra("server_lanuage_after_otp")) {
                                new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
                            }
                        } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                            showLoginFragment();
                        }
                    }
                } catch (Exception exception) {
                    Logger.logMessage("PickSoundActivity", "" + exception);
                }
            }
        } else if (requestCode == 27) {
            // On OK, the returned request goes to the existence check, whose answer arrives in
            // onUserExistenceChecked. On any other result, the user is signed out of the provider
            // given by the request's login type.
            if (resultCode == RESULT_OK) {
                try {
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                        ApiCallManager.getInstance(this).checkUserAlreadyExist(request, this);
                    }
                } catch (Exception ex) {
                    Logger.logMessage("PickSoundActivity", "" + ex);
                }
            } else {
                try {
                    if (data != null && data.hasExtra("dob_api_req")) {
                        RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                        if (request.getLoginType() == 1) {
                            signOutGoogle();
                        } else {
                            logOutFacebook();
                        }
                    }
                } catch (Exception ex) {
                    Logger.logMessage("PickSoundActivity", "" + ex);
                }
            }
        } else if (requestCode == 1) {
            // Treated as a Google sign-in result. A failure returns the pager to the first tab and
            // shows a login error toast.
            if (resultCode == Activity.RESULT_OK) {
                Task task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            } else {
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                AppUtils.showToast(PickSoundActivity.this, getString(R.string.login_error));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the open layers in order: history panel, then login sheet, then a tab
        // other than the first, then finishing. The keyboard hide and the search collapse at the
        // end run only when the history panel was closed or after finish, because the other
        // branches return early.
        if (recentSearchLayout.getVisibility() == View.VISIBLE) {
            recentSearchLayout.setVisibility(View.GONE);
        } else {
            if (loginFragment != null && loginFragment.isVisible()) {
                dismissLoginFragment();
                return;
            }
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                return;
            }
            finish();
        }
        AppUtils.hideKeyboard(PickSoundActivity.this);
        PickSoundActivity.this.hideSearchView();
    }
}
