/*
 * Runs a tabbed search screen. The query from the launching intent fills the text box and a
 * ViewPager of result tabs. Each submitted query of at least three characters is saved to a local
 * recent-search history and pushed into every existing tab fragment, and only the selected tab
 * reloads. A layout listener works out whether the soft keyboard is open and shows the history
 * list while it is. The same screen also handles sign-in: Google or Facebook profile data becomes
 * a RegisterUserRequest that goes through an existence check, an optional date-of-birth screen and
 * registration, and a successful outcome stores the profile in Prefs and refreshes the current
 * tab.
 */
package in.weldalix.vi_tok.activity;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.RecentSearchAdapter;
import app.adapters.SearchTabsAdapter;

import app.analytics.SearchAnalytics;

import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;

import app.collection.sheet.LoginBottomSheet;

import app.database.DBManager;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the callback to SearchTabsAdapter, RecentSearchAdapter and
 * ApiCallManager calls, so its interface methods below are where those parts report back.
 */
public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener, MessageErrorCallback, UserRegistrationCallback, RegisterUserCallback {

    private static final String CLASS = "SearchResultActivity";

    private ImageView backButton, clearButton, searchButton;
    private SearchTabsAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EditText searchEditText;
    /**
     * searchKey holds the query the tabs currently show; it is replaced on each accepted
     * submission and in onError, and is reused to reload results after login. channelId comes from
     * the intent and is only handed to SearchTabsAdapter.
     */
    private String searchKey, channelId;
    /**
     * Page index from the "search_view_page" extra, 0 when absent; onCreate selects it after the
     * tabs are built.
     */
    private int initialPage = 0;
    private RecentSearchAdapter historyAdapter;
    private RecyclerView historyRecyclerView;
    private FrameLayout recentSearchLayout;
    private View dividerView;
    private TextView clearHistoryView;
    private ConstraintLayout rootLayout;
    /**
     * Last keyboard state seen by the layout listener; it turns repeated layout passes into single
     * open and close transitions.
     */
    private boolean keyboardVisible;
    private Prefs prefs;
    private GoogleSignInClient googleSignInClient;
    /**
     * The login bottom sheet last shown or found by tag; it is kept so activity results can be
     * forwarded to it and so onStop can remove it.
     */
    private LoginBottomSheet loginFragment;
    /**
     * Set by the page-change listener; getScreenNameForTab, getFragmentNameForTab and
     * updateFragmentsQuery branch on it, and updateFragmentsQuery also handles a value of 4.
     */
    private int searchTab; // 0-hashtag, 1-user, 2-music, 3-video


    /**
     * Empties the query box and swaps the clear icon back to the search icon. After a 100 ms delay
     * posted on the edit text, it refocuses the box and opens the keyboard; if the keyboard was
     * closed, opening it makes the layout listener show recent searches.
     */
    private void clearSearchText() {
        try {
            searchEditText.setText("");
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText != null) {
                        searchEditText.requestFocus();
                    }
                    AppUtils.showKeyboard(SearchResultActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Maps the selected tab to an analytics screen name; any index outside 0 to 3, such as 4,
     * falls back to "SearchScreen".
     */
    private String getScreenNameForTab() {
        String screenName;
        if (searchTab == 0) {
            screenName = "SCR_SearchHashtags";
        } else if (searchTab == 1) {
            screenName = "SCR_SearchUsers";
        } else if (searchTab == 2) {
            screenName = "SCR_SearchMusic";
        } else if (searchTab == 3) {
            screenName = "SCR_SearchVideo";
        } else {
            screenName = "SearchScreen";
        }
        return screenName;
    }

    /**
     * Uses the same branching as getScreenNameForTab but returns the fragment label passed to
     * SearchAnalytics.trackSearchClick; unmapped tabs also give "SearchScreen".
     */
    private String getFragmentNameForTab() {
        String screen;
        if (searchTab == 0) {
            screen = "HashTagSearchResult";
        } else if (searchTab == 1) {
            screen = "UserSearchFragment";
        } else if (searchTab == 2) {
            screen = "MusicSearchFragment";
        } else if (searchTab == 3) {
            screen = "VideoSearchFragment";
        } else {
            screen = "SearchScreen";
        }
        return screen;
    }

    /**
     * Turns a finished Google sign-in task into a RegisterUserRequest with login type 1 and passes
     * it to registerUser. getResult throws ApiException when sign-in failed; that exception is
     * only logged, so no request is sent.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            RegisterUserRequest request = new RegisterUserRequest();
            // Fields Google does not supply are set to empty strings; the empty photo is replaced
            // only when the account has a photo URL.
            request.setFirebaseToken("");
            request.setProfilePhoto("");
            request.setEmailId(account.getEmail());
            request.setGender("");
            request.setLoginType(1);
            request.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null)
                request.setProfilePhoto(String.valueOf(account.getPhotoUrl()));
            // The email is written to Prefs only when it is non-empty, so an account without an
            // email keeps the previously stored one.
            if (!TextUtils.isEmpty(account.getEmail())) {
                prefs.setEmailId(account.getEmail());
            }
            request.setUserId(account.getId());
            registerUser(request);
        } catch (ApiException e) {
            Logger.info(CLASS, "handleSignInResult: " + e);
        }
    }

    private void signOutGoogle() {
        googleSignInClient.signOut();
    }

    /**
     * Looks up the views, routes clicks to onClick and installs the keyboard, editor-action and
     * text-change listeners. It must run after setContentView. The Google client and Prefs are
     * created first because the listeners and callbacks below use them.
     */
    private void initViews() {
        buildGoogleSignInClient();
        prefs = new Prefs(this);
        backButton = findViewById(R.id.back_button);
        viewPager = findViewById(R.id.search_result_view_pager);
        tabLayout = findViewById(R.id.search_result_tab_layout);
        backButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.editSearchView);
        backButton = findViewById(R.id.back_button);
        clearButton = findViewById(R.id.searchViewClear);
        searchButton = findViewById(R.id.iv_search_btn);
        recentSearchLayout = findViewById(R.id.recent_search_history_layout);
        dividerView = findViewById(R.id.viewDivider);
        clearHistoryView = findViewById(R.id.clear_recent_search_history);
        historyRecyclerView = findViewById(R.id.recycler_view_search_history);
        rootLayout = findViewById(R.id.search_landing_root_layout);
        backButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Detects the soft keyboard from the height hidden below the visible window frame
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getContext().getResources().getDisplayMetrics().heightPixels;
                // Example: on a 2000-pixel display, a visible frame ending at 1200 gives
                // keypadHeight 800 and counts as open; a frame ending at 2000 gives 0 and counts
                // as closed.
                int keypadHeight = screenHeight - r.bottom;

                TextView edtText = searchEditText;
                if (keypadHeight > 0) {
                    // keyboard is open
                    edtText.setCursorVisible(true);
                    // This listener runs on every layout pass, so the flag check makes the history
                    // list rebuild only on the change from closed to open.
                    if (!keyboardVisible) {
                        showRecentSearches();
                    }
                    keyboardVisible = true;
                } else {
                    // keyboard is closed
                    edtText.setCursorVisible(false);
                    // The history panel is hidden only on the change from open to closed, which
                    // brings the result tabs back into view.
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                            recentSearchLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Accepts the IME search or done action, or an Enter key-down from a hardware
                    // keyboard; any other action returns false so the system handles it.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))))) {
                        String text = searchEditText.getText().toString().trim();
                        // A query shorter than three characters after trimming, such as "ab",
                        // shows a toast and returns true, consuming the action without searching
                        // or saving.
                        if (text.length() < 3) {
                            AppUtils.showToast(SearchResultActivity.this, getString(R.string.search_char_limit));
                            return true;
                        }
                        // Closing the keyboard here also makes the layout listener hide the
                        // history panel. The query is saved before searchKey is replaced.
                        AppUtils.hideKeyboard(SearchResultActivity.this);
                        saveRecentSearchToDb(text);
                        searchKey = text;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    Logger.error(CLASS, e);
                    return false;
                }

                // The search runs in a second block that the early returns above never reach.
                // Analytics failures are swallowed, so they cannot change the true return value.
                try {
                    updateFragmentsQuery(searchKey);
                    try {
                        //Search Analytics
                        SearchAnalytics.trackSearchClick(SearchResultActivity.this, prefs.getDeviceId(), getFragmentNameForTab(), "Discover Screen", searchKey);
                    } catch (Exception ignored) {
                    }

                    // The generic analytics event uses the screen name of the tab that is selected
                    // when the query is submitted.
                    AppUtils.sendAnalyticsEvent(SearchResultActivity.this, "Interaction", searchKey, "", "", getScreenNameForTab(), "Search_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                } catch (Exception e) {
                }
                return true;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon while the box has any text and the search icon when it is
                // empty, so exactly one of the two is visible.
                try {
                    if (searchEditText.getText().toString().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger.error(CLASS, e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the recent-search list from DBManager on each call, creating a new layout manager
     * and adapter. When the history is null or empty, it hides the panel and the divider instead.
     */
    private void showRecentSearches() {
        try {
            List<String> list = DBManager.getInstance(this).getSearchHistoryList();
            if (list != null && list.size() > 0) {
                dividerView.setVisibility(View.VISIBLE);
                if (recentSearchLayout.getVisibility() == View.GONE)
                    recentSearchLayout.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // With reverse layout, the list is drawn starting from its last entry, so the most
                // recently appended searches come first.
                linearLayoutManager.setStackFromEnd(true);
                linearLayoutManager.setReverseLayout(true);
                historyRecyclerView.setLayoutManager(linearLayoutManager);
                historyAdapter = new RecentSearchAdapter(this, list, this);
                historyRecyclerView.setAdapter(historyAdapter);
            } else {
                dividerView.setVisibility(View.GONE);
                if (recentSearchLayout.getVisibility() == View.VISIBLE)
                    recentSearchLayout.setVisibility(View.GONE);
            }
            // When the music tab is selected, its fragment's player state is reset each time this
            // method runs.
            if (searchTab == 2 && pagerAdapter != null && pagerAdapter.musicFragment != null)
                pagerAdapter.musicFragment.resetPlayerState(true);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    /**
     * Adds a query to the stored history unless it is shorter than three characters or already
     * present. The duplicate check ignores case, so "Cats" is not added next to "cats".
     */
    private void saveRecentSearchToDb(String text) {
        try {
            List<String> list = DBManager.getInstance(this).getSearchHistoryList();
            boolean isFound = false;
            if (text.length() < 3)
                return;
            // An empty history is written to directly, skipping the duplicate scan.
            if (list.size() == 0) {
                DBManager.getInstance(this).saveSearchHistory(text);
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (text.equalsIgnoreCase(list.get(i))) {
                    isFound = true;
                }
            }
            if (isFound) {
                return;
            }
            // keeps at most ten entries, dropping the oldest
            if (list.size() >= 10) {
                DBManager.getInstance(this).deleteSearchHistory(list.get(0));
            }
            DBManager.getInstance(this).saveSearchHistory(text);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    private void hideKeyboard() {
        try {
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(SearchResultActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    private void setupSearchTabs(String searchKey) {
        try {
            searchEditText.setText(searchKey);
            String search = searchKey.startsWith("@") ? searchKey.replaceFirst("@", "") : searchKey;
            pagerAdapter = new SearchTabsAdapter(getSupportFragmentManager(), search, channelId, this);
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current page alive, so switching tabs
            // does not destroy neighbouring fragments.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Tracks the selected page, so the analytics names and the reload in
                    // updateFragmentsQuery follow the visible tab.
                    searchTab = i;
                }
            });
            // Reselects the last chosen tab when the adapter is rebuilt by onError; onCreate then
            // moves to initialPage.
            viewPager.setCurrentItem(searchTab);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    /**
     * Stores the query and pushes it into every tab fragment the adapter currently holds. Only the
     * selected tab then starts loading; the other fragments just receive the new key. Before the
     * adapter exists, this method does nothing.
     */
    private void updateFragmentsQuery(String text) {
        try {
            if (pagerAdapter == null) return;
            this.searchKey = text;
            if (pagerAdapter.hashtagFragment != null)
                pagerAdapter.hashtagFragment.setSearchKey(text);
            if (pagerAdapter.userFragment != null)
                pagerAdapter.userFragment.resetSearch(text);
            if (pagerAdapter.musicFragment != null)
                pagerAdapter.musicFragment.updateSearchKey(text);
            if (pagerAdapter.videoFragment != null)
                pagerAdapter.videoFragment.setSearchKey(text);
            if (pagerAdapter.collectionFragment != null)
                pagerAdapter.collectionFragment.updateSearchKey(text);
            if (pagerAdapter.channelsFragment != null)
                pagerAdapter.channelsFragment.updateSearchKey(text);

            // Tab 4 reloads the collection fragment. The channels fragment only ever has its key
            // updated here.
            if (searchTab == 0 && pagerAdapter.hashtagFragment != null) {
                pagerAdapter.hashtagFragment.loadSearchResults();
            } else if (searchTab == 1 && pagerAdapter.userFragment != null) {
                pagerAdapter.userFragment.loadData();
            } else if (searchTab == 2 && pagerAdapter.musicFragment != null) {
                pagerAdapter.musicFragment.refreshAdapter();
            } else if (searchTab == 3 && pagerAdapter.videoFragment != null) {
                pagerAdapter.videoFragment.loadData();
            } else if (searchTab == 4 && pagerAdapter.collectionFragment != null) {
                pagerAdapter.collectionFragment.loadInitialData();
            }
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    @Override
    public void onError(String errorMsg) {
        try {
            searchEditText.setText(errorMsg);
            AppUtils.hideKeyboard(SearchResultActivity.this);
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
            searchKey = errorMsg;
            setupSearchTabs(searchKey);
            updateFragmentsQuery(searchKey);
            if (!TextUtils.isEmpty(errorMsg))
                searchEditText.setSelection(errorMsg.length());
        } catch (Exception e) {
            Logger.error(CLASS, e);
            return;
        }
        try {
            AppUtils.sendAnalyticsEvent(SearchResultActivity.this, "Interaction", searchKey, "", "", getScreenNameForTab(), "Search_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            SearchAnalytics.trackSearchClick(SearchResultActivity.this, prefs.getDeviceId(), getFragmentNameForTab(), "Discover Screen", searchKey);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts sign-in by asking the server whether the user already exists. This activity is the
     * callback, so the answer arrives in one of its callback methods such as
     * onUserExistenceChecked.
     */
    public void registerUser(RegisterUserRequest request) {
        ApiCallManager.getInstance(this).checkUserAlreadyExist(request, this);
    }

    /**
     * Registers Facebook login handling on the given button. A successful login triggers a Graph
     * "me" request for profile fields, and the result becomes a RegisterUserRequest with login
     * type 2. Cancel sets this activity's result to cancelled; errors are only logged.
     */
    public void setupFacebookLogin(LoginButton loginButton, CallbackManager callbackManager) {
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                Logger.info(CLASS, "faceBookLogin onCancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.info(CLASS, "faceBookLogin onError: " + error);
            }

            private void handleLoginResult(LoginResult loginResult) {
                Logger.info(CLASS, "Facebook accessToken received");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph request returned no data, and login stops
                        // here without registration.
                        if (object == null) return;
                        try {
                            // getString throws JSONException when "id" is missing; that exception
                            // is ignored, so nothing is registered without an id. The other fields
                            // default to empty strings.
                            String id = object.getString("id");
                            URL profilePicture = null;
                            try {
                                // The profile picture URL is built from the user id. A malformed
                                // URL leaves profilePicture null, and the empty photo stays.
                                profilePicture = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                            } catch (MalformedURLException e) {
                            }
                            String name = object.has("name") ? object.getString("name") : "";
                            String email = object.has("email") ? object.getString("email") : "";
                            if (!TextUtils.isEmpty(email)) {
                                prefs.setEmailId(email);
                            }
                            String gender = object.has("gender") ? object.getString("gender") : "";
                            String dob = object.has("birthday") ? object.getString("birthday") : "";

                            RegisterUserRequest request = new RegisterUserRequest();
                            request.setFirebaseToken("");
                            request.setProfilePhoto("");
                            request.setEmailId(email);
                            request.setGender(gender);
                            request.setLoginType(2);
                            request.setName(name);
                            if (profilePicture != null)
                                request.setProfilePhoto(String.valueOf(profilePicture));
                            request.setUserId(id);
                            // The birthday string passes through AppUtils.convertSlashDateToDash
                            // before it is set as the date of birth; an absent birthday passes an
                            // empty string.
                            String convertDob = AppUtils.convertSlashDateToDash(dob);
                            request.setDateOfBirth(convertDob);
                            registerUser(request);
                        } catch (JSONException ignored) {
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Lists the profile fields the Graph request asks for; any field not returned
                // falls back to an empty string above.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                // Runs the request asynchronously; onCompleted above receives the result.
                request.executeAsync();
            }
        });
    }

    /**
     * Builds the Google client from the default sign-in options plus the email scope. It stores
     * the client for signOutGoogle and also returns it.
     */
    public GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        return googleSignInClient;
    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse registerUserResponse) {
        try {
            if (registerUserResponse.getData().getLikeContentPrivacy() == 1) {
                prefs.setLikeContentPrivacy(true);
            } else if (registerUserResponse.getData().getLikeContentPrivacy() == 0) {
                prefs.setLikeContentPrivacy(false);
            }
            prefs.setLoggedIn(true);
            prefs.setUserName(registerUserResponse.getData().getUserName());
            prefs.setName(registerUserResponse.getData().getName().trim());
            prefs.setUserCode(registerUserResponse.getData().getUserCode());
            prefs.setProfilePhoto(registerUserResponse.getData().getProfilePhoto());
            AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", registerUserResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            updateFragmentsQuery(searchKey);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse checkUserAlreadyExistResponse) {
        try {
            if (checkUserAlreadyExistResponse.getCode() == 404) {
                // Any stored login method other than "google" (compared ignoring case) signs out
                // of Facebook.
                if (prefs.getLoginMethod().equalsIgnoreCase("google")) {
                    signOutGoogle();
                } else {
                    logOutFacebook();
                }
                AppDialogUtils.showConsentDialog(this,getString(R.string.account_on_hold),getString(R.string.account_on_hold_description),getString(R.string.ok),getString(R.string.reach_us), new ItemActionCallback() {
                    @Override
                    public void onRefresh() {
                    }
                    @Override
                    public void onError() {
                        try {
                            AppUtils.sendUnblockEmail(prefs.getUserPhone(), SearchResultActivity.this);
                        } catch (Exception e) {
                        }
                    }

                });
            } else {
                if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 1) {
                    prefs.setLikeContentPrivacy(true);
                } else if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 0) {
                    prefs.setLikeContentPrivacy(false);
                }
                prefs.setLoggedIn(true);
                prefs.setUserName(checkUserAlreadyExistResponse.getData().getUserName());
                prefs.setName(checkUserAlreadyExistResponse.getData().getName().trim());
                prefs.setUserCode(checkUserAlreadyExistResponse.getData().getUserCode());
                prefs.setProfilePhoto(checkUserAlreadyExistResponse.getData().getProfilePhoto());
                AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", checkUserAlreadyExistResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
                updateFragmentsQuery(searchKey);
            }
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    /**
     * Shows the login bottom sheet at most once. A sheet already registered under the tag "Login"
     * is reused rather than created, and it is shown only when not already added, so repeated
     * calls do not stack sheets.
     */
    public void showLoginFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Login");
            if (fragment == null) {
                loginFragment = LoginBottomSheet.newInstance("SearchResultActivity");
            } else {
                loginFragment = (LoginBottomSheet) fragment;
            }
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(fm, "Login");
            }
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    /**
     * Opens the OTP screen with the phone number and the WhatsApp consent flag; its result comes
     * back to onActivityResult under request code 26.
     */
    public void openOtpScreen(String otpText, boolean isWhatsApp) {
        try {
            Intent intent = new Intent(this, EnterOtpActivity.class);
            intent.putExtra("mobile_number", otpText);
            intent.putExtra("whatsappConsent", isWhatsApp);
            startActivityForResult(intent, 26);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    @Override
    public void onRegisterUserRequested(RegisterUserRequest registerUserRequest) {
        try {
            Intent intent = new Intent(this, DOBActivity.class);
            intent.putExtra("registerUser", registerUserRequest);
            startActivityForResult(intent, 27);
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    @Override
    public void onRegisterRequest(RegisterUserRequest registerUserRequest, String e) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page visit", "Failure", e, "", "SCR_CreatorProfile", "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            if (registerUserRequest.getLoginType() == 1) {
                signOutGoogle();
            } else {
                logOutFacebook();
            }
        } catch (Exception ex) {
            Logger.error(CLASS, ex);
        }
    }

    @Override
    public void onInfo(String searchKey) {
        //Delete search history in db
        DBManager.getInstance(SearchResultActivity.this).deleteSearchHistory(searchKey);
        showRecentSearches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (loginFragment != null) {
                loginFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleGoogleSignInResult(task);
                } else {
                    AppUtils.showToast(this, getString(R.string.login_error));
                }
            } else if (requestCode == 26) {
                try {
                    if (resultCode == RESULT_OK) {
                        // With RESULT_OK, type "done" loads languages when a
                        // "server_lanuage_after_otp" extra is present, and "edit_number" reopens
                        // the login sheet. A result other than OK clears the stored phone number.
                        if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(data.getStringExtra("type"))) {
                            if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                if (data.hasExtra("server_lanuage_after_otp")) {
                                    UserLanguageLoader userLanguageLoader = new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null);
                                    userLanguageLoader.fetchLanguages();
                                }
                            } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                showLoginFragment();
                            }
                        }
                    } else {
                        prefs.setUserPhone("");
                    }
                } catch (Exception e) {
                    Logger.info(CLASS, "" + e);
                }
            } else if (requestCode == 27) {
                // With RESULT_OK, the returned request is registered through ApiCallManager with
                // this activity as callback. Any other result signs out of the provider given by
                // the request's login type.
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                            ApiCallManager.getInstance(this).registerUser(request, this);
                        }
                    } catch (Exception e) {
                        Logger.info(CLASS, "" + e);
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
                        Logger.info(CLASS, "" + ex);
                    }
                }
            } else if (requestCode == 15) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        AppUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == clearButton) {
            clearSearchText();
        } else if (view == searchButton) {
            hideKeyboard();
        } else if (view == clearHistoryView) {
            // Clearing history empties the stored list and hides the panel without rebuilding the
            // adapter.
            AppUtils.hideKeyboard(this);
            DBManager.getInstance(this).clearSearchHistory();
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_search_result);
        // Reads the query, start page and channel from the intent. Views must be initialized
        // before the tabs are built, and the start page is selected last, so a page change fires
        // onPageSelected and sets searchTab to it.
        searchKey = getIntent().getStringExtra("search_key");
        initialPage = getIntent().getIntExtra("search_view_page", 0);
        channelId = getIntent().getStringExtra("channel_Id");
        initViews();
        setupSearchTabs(searchKey);
        viewPager.setCurrentItem(initialPage);
    }

    @Override
    protected void onStop() {
        // Removes the login sheet on every stop. commitAllowingStateLoss avoids the exception that
        // a plain commit throws once the activity state has been saved.
        super.onStop();
        try {
            if (loginFragment != null)
                getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.error(CLASS, e);
        }
    }
}
