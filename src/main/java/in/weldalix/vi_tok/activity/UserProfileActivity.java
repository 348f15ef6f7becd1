/*
 * Shows a profile screen that holds either the signed-in user's own profile fragment or another
 * creator's profile fragment, picked by comparing the stored user code with the creator code in
 * the launching intent. It also runs social login. A Google or Facebook sign-in is turned into a
 * RegisterUserRequest and sent to an existence check. The callback methods then store the returned
 * profile in Prefs, open a date-of-birth screen whose result (request 27) submits registration, or
 * sign out of the provider. The `resumed` flag, set by onResume and onPause, limits when the
 * upload-error broadcast may show its dialog.
 */
package in.weldalix.vi_tok.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.jet.wakau.R;

import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import app.collection.sheet.LoginBottomSheet;
import app.collection.sheet.ShareContentBottomSheet;

import java.net.MalformedURLException;
import java.net.URL;

import app.following.CreatorProfileFragment;
import app.following.UserProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.UserRegistrationCallback;
import app.callback.ItemActionCallback;
import app.callback.RegisterUserCallback;

/**
 * Implements both registration callback interfaces, so this activity receives the existence-check
 * and registration results that ApiCallManager produces from the requests it is given.
 */
public class UserProfileActivity extends AppCompatActivity implements UserRegistrationCallback,
        RegisterUserCallback{

    /**
     * Set only when the viewer's own profile is shown; onBackPressed consults it after
     * creatorFragment.
     */
    private UserProfileFragment userFragment;
    /**
     * Set only when another creator's profile is shown; exactly one of this and userFragment is
     * assigned by loadProfileFragment.
     */
    private CreatorProfileFragment creatorFragment;
    private Prefs prefs;
    /**
     * Creator code from the launching intent; compared with the stored user code to choose which
     * fragment to show.
     */
    private String creatorUserCode;
    /**
     * Built in loadIntentData during onCreate; signOutGoogle depends on it being set first.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Kept so onStop can remove the sheet.
     */
    private ShareContentBottomSheet shareFragment;
    /**
     * Kept so onStop can remove the sheet and onActivityResult can forward results to it.
     */
    private LoginBottomSheet loginFragment;
    private String sourceScreen;
    /**
     * True only between onResume and onPause; the receiver checks it before showing its dialog.
     */
    private boolean resumed;
    private ContentListBean creatorContent;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * paused.
     */
    BroadcastReceiver uploadErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts that arrive while the activity is not in the foreground are dropped
                // rather than shown later.
                if (resumed && intent != null) {
                    if (!TextUtils.isEmpty(intent.getAction())
                            && intent.getAction().equalsIgnoreCase("video_upload_error")) {
                        // In the dialog's callback, onError sends the unblock email with the
                        // stored phone number and onRefresh does nothing.
                        AppDialogUtils.showConsentWithLinksDialog(UserProfileActivity.this,
                                getString(R.string.block_user_upload_title),
                                getString(R.string.block_user_upload_fail),
                                getString(R.string.ok),
                                getString(R.string.reach_us), new ItemActionCallback() {
                                    @Override
                                    public void onRefresh() {

                                    }

                                    @Override
                                    public void onError() {
                                        try {
                                            AppUtils.sendUnblockEmail(prefs.getUserPhone(), UserProfileActivity.this);
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                    }

                }
            } catch (Exception e) {
                Logger.logException("UserProfileActivity", e);
            }

        }
    };

    /**
     * getResult throws ApiException when sign-in failed, so in that case only a log line is
     * written and no request is sent.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            RegisterUserRequest registerUserRequest = new RegisterUserRequest();
            // Empty strings are the defaults; the photo is replaced below when the account has
            // one.
            registerUserRequest.setFirebaseToken("");
            registerUserRequest.setProfilePhoto("");
            registerUserRequest.setEmailId(account.getEmail());
            registerUserRequest.setGender("");
            // Login type 1 marks Google; onRegisterRequest and the request-27 handler use the same
            // value to choose Google sign-out.
            registerUserRequest.setLoginType(1);
            registerUserRequest.setName(account.getDisplayName());

            if (account.getPhotoUrl() != null) {
                registerUserRequest.setProfilePhoto(String.valueOf(account.getPhotoUrl()));
            }

            // The stored email is only overwritten with a non-empty value.
            if (!TextUtils.isEmpty(account.getEmail())) {
                prefs.setEmail(account.getEmail());
            }

            registerUserRequest.setUserId(account.getId());
            // This starts the existence check, not registration directly.
            registerUser(registerUserRequest);

        } catch (ApiException e) {
            Logger.log("UserProfileActivity", "handleSignInResult: " + e);
        }
    }

    private void signOutGoogle() {
        googleSignInClient.signOut();
    }

    /**
     * Must run before loadProfileFragment, which reads creatorUserCode.
     */
    private void loadIntentData() {
        prefs = new Prefs(this);
        creatorUserCode = getIntent().getStringExtra("creator_user_code");
        buildGoogleSignInClient();
    }

    /**
     * Each call pushes a back-stack entry named by the tag and replaces whatever the container
     * held.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(R.id.creator_profile_container_layout, fragment).commit();
    }

    private void loadProfileFragment() {

        Fragment fragment;
        String tag;
        // The comparison ignores case, so a stored code "AB12" and an extra "ab12" show the user's
        // own fragment. A null creator code makes equalsIgnoreCase return false, which selects the
        // creator branch.
        if (prefs.getUserCode().equalsIgnoreCase(creatorUserCode)) {
            UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(sourceScreen);
            userFragment = userProfileFragment;
            fragment = userProfileFragment;
            tag = "user_fragment";

        } else {
            creatorContent = new ContentListBean();
            // The name defaults to empty so the bean never carries a null name when the extra is
            // absent.
            creatorContent.setName("");
            if (getIntent().hasExtra("creator_user_code")) {
                creatorContent.setUserCode(getIntent().getStringExtra("creator_user_code"));
            }

            if (getIntent().hasExtra("creator_user_name")) {
                creatorContent.setName(getIntent().getStringExtra("creator_user_name"));
            }

            CreatorProfileFragment creatorProfileFragment = CreatorProfileFragment.newInstance(creatorContent, sourceScreen);
            creatorFragment = creatorProfileFragment;
            fragment = creatorProfileFragment;
            tag = "creator_fragment";

        }
        showFragment(fragment, tag);

    }

    private void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Requests the default sign-in plus email. It stores the client in the field and also returns
     * it.
     */
    public GoogleSignInClient buildGoogleSignInClient() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        return  googleSignInClient;
    }

    /**
     * Plays the same back transition that onBackPressed uses.
     */
    public void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.activity_back_out, R.anim.activity_back_in);
    }

    /**
     * An existing sheet tagged "Login" is reused, and the isAdded check stops the same sheet from
     * being shown twice. The parameter shadows the sourceScreen field.
     */
    public void showLoginDialog(String sourceScreen) {
        try {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("Login");
            if (prev == null) {
                loginFragment = LoginBottomSheet.newInstance(sourceScreen);
            } else {
                loginFragment = (LoginBottomSheet) prev;
            }
            if (!loginFragment.isAdded() && !loginFragment.isVisible()){
                loginFragment.show(getSupportFragmentManager(), "Login");
            }

        } catch (Exception e) {
            Logger.logException("UserProfileActivity", e);
        }

    }

    public void openEnterOtpScreen(String mobile, boolean whatsapp) {
        Intent enterOtpIntent = new Intent(UserProfileActivity.this, EnterOtpActivity.class);
        enterOtpIntent.putExtra("mobile_number", mobile);
        enterOtpIntent.putExtra("whatsappConsent", whatsapp);
        // The OTP screen's result returns under request code 26 in onActivityResult.
        startActivityForResult(enterOtpIntent, 26);
    }

    /**
     * When a sheet tagged "shareContent" already exists, it is reused as is, so the contentBean
     * and sourceScreen passed here are not applied to it.
     */
    public void showShareDialog(ContentListBean contentBean, String sourceScreen) {

        try {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("shareContent");
            if (prev == null) {
                shareFragment = ShareContentBottomSheet.newInstance(contentBean, sourceScreen);
            } else {
                shareFragment = (ShareContentBottomSheet) prev;
            }
            if (!shareFragment.isAdded() && !shareFragment.isVisible()) {
                shareFragment.show(getSupportFragmentManager(), "shareContent");
            }
        } catch (Exception e) {
            Logger.logException("UserProfileActivity", e);
        }


    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {

        // Privacy value 1 stores private and 0 stores public. Any other value leaves the stored
        // setting unchanged.
        if (response.getData().getLikeContentPrivacy() == 1){
            prefs.setLikeContentPrivate(true);
        }else if (response.getData().getLikeContentPrivacy() == 0){
            prefs.setLikeContentPrivate( false);
        }

        // Marks the session logged in and copies the server's profile fields into Prefs for other
        // screens to read.
        prefs.setLoggedIn(true);
        prefs.setUserName(response.getData().getUserName());
        prefs.setName(response.getData().getName());
        prefs.setUserCode(response.getData().getUserCode());
        prefs.setProfilePhoto(response.getData().getProfilePhoto());

        AppUtils.sendAnalyticsEvent(this, "Interaction", "Success",
                response.getMessage(), "", "SCR_Login", "login_click",
                "", "", "", "", "", "", "", "",
                "",  String.valueOf(131));
    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse response) {
        // Code 404 is treated as an account on hold. The provider session is signed out, choosing
        // Google when the stored login type is "google" (ignoring case) and Facebook otherwise,
        // and the on-hold dialog is shown.
        if (response.getCode() == 404){
            if (prefs.getLoginType().equalsIgnoreCase("google")){
                signOutGoogle();
            }else {
                logOutFacebook();
            }
            AppDialogUtils.showConsentDialog(this, getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description), getString(R.string.ok),
                    getString(R.string.reach_us), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs.getUserPhone(), UserProfileActivity.this);
                            } catch (Exception e) {

                            }

                        }
                    });

        }else {
            // Any other code runs the same storage steps as onRegisterSuccess, using this
            // response's data.
            if (response.getData().getLikeContentPrivacy() == 1){
                prefs.setLikeContentPrivate(true);
            }else if (response.getData().getLikeContentPrivacy() == 0){
                prefs.setLikeContentPrivate( false);
            }

            prefs.setLoggedIn(true);
            prefs.setUserName(response.getData().getUserName());
            prefs.setName(response.getData().getName());
            prefs.setUserCode(response.getData().getUserCode());
            prefs.setProfilePhoto(response.getData().getProfilePhoto());

            AppUtils.sendAnalyticsEvent(this, "Interaction", "Success",
                    response.getMessage(), "", "SCR_Login", "login_click",
                    "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));
        }


    }

    /**
     * The request travels to the date-of-birth screen under "registerUser" and comes back under
     * "dob_api_req" with request code 27.
     */
    @Override
    public void onRegisterUserRequested(RegisterUserRequest response) {
        Intent dobIntent = new Intent(UserProfileActivity.this, DOBActivity.class);
        dobIntent.putExtra("registerUser", response);
        startActivityForResult(dobIntent, 27);
    }

    @Override
    public void onRegisterRequest(RegisterUserRequest registerUserRequest, String errorMessage) {
        AppUtils.sendAnalyticsEvent(this, "Page visit", "Failure",
                errorMessage, "", "SCR_CreatorProfile", "login_click",
                "", "", "", "", "", "", "", "",
                "",  String.valueOf(131));

        if(registerUserRequest.getLoginType() == 1){
            signOutGoogle();
        }else {
            logOutFacebook();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the login sheet first, then falls through to the request-code
        // branches below.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        // A result for request code 1 is read as a Google sign-in intent. A non-OK result only
        // shows a toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                AppUtils.showToast(UserProfileActivity.this,
                        getString(R.string.login_error));
            }
        } else if(requestCode == 26){
            if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        // Each extra is checked for presence and non-emptiness before
                        // equalsIgnoreCase runs, so a missing "type" never reaches the comparison.
                        if (data.hasExtra("type")) {
                            if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                                if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                    // "done" loads languages only when the server language extra
                                    // is present.
                                    if (data.hasExtra("server_lanuage_after_otp")) {
                                        new UserLanguageLoader(UserProfileActivity.this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
                                    }
                                } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                    // "edit_number" reopens the login sheet so a different number
                                    // can be entered.
                                    showLoginDialog(sourceScreen);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger.log("UserProfileActivity", "" + e);
                }
            } else {
                try {
                    // A cancelled or failed OTP step clears the stored mobile number.
                    prefs.setMobileNumber("");

                } catch (Exception e) {
                    Logger.log("UserProfileActivity", "" + e);

                }
            }
        } else if (requestCode == 27) {
            // On OK, the request returned by the date-of-birth screen is sent for registration
            // with this activity as callback.
            if(resultCode == RESULT_OK){
                try {
                    if (data != null){
                        if (data.hasExtra("dob_api_req")){
                            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                            ApiCallManager.getInstance(this).registerUser(request, this);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("UserProfileActivity", "" + e);
                }
            }else {
                // On any other result, the returned request's login type decides which provider to
                // sign out of. Nothing happens if the extra is absent.
                try {
                    if(data != null){
                        if (data.hasExtra("dob_api_req")){
                            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
                            if(request.getLoginType() == 1){
                                signOutGoogle();
                            }else {
                                logOutFacebook();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log("UserProfileActivity", "" + e);
                }
            }
        } else if (requestCode == 15) {
            // Request code 15 passes OK back to this activity's caller and closes; other results
            // are ignored.
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when a fragment handler returns true. creatorFragment is asked
        // first, and userFragment only when creatorFragment is null or returned false. If both are
        // null or return false, back does nothing here.
        if (!(creatorFragment != null && creatorFragment.handleBackPressed())) {
            if (!(userFragment != null && userFragment.handleBackPress())) {
                return;
            }
        }

        finish();
        overridePendingTransition(R.anim.activity_back_out, R.anim.activity_back_in);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(UserProfileActivity.this);
        }

        View decorView = getWindow().getDecorView();

        // Lays content out behind the status bar, which is made transparent next.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        prefs = new Prefs(this);
        // Read before loadProfileFragment, which passes it to the chosen fragment.
        sourceScreen = getIntent().getStringExtra("sourceScreen");
        setContentView(R.layout.activity_user_profile);
        loadIntentData();
        loadProfileFragment();
        // Matches the action the receiver checks for, and is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadErrorReceiver,
                new IntentFilter("video_upload_error"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed.
            if (uploadErrorReceiver !=null){
                LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadErrorReceiver);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The sheets are removed with commitAllowingStateLoss because state may already be saved at
     * this point, where a plain commit would throw IllegalStateException.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if(shareFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(shareFragment)
                        .commitAllowingStateLoss();
            }
            if (loginFragment != null){
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(loginFragment)
                        .commitAllowingStateLoss();
            }
        }catch (Exception e){
            Logger.logException("UserProfileActivity",e);
        }

    }

    /**
     * Despite the name, this only starts the existence check. Results arrive on this activity's
     * callback methods.
     */
    public void registerUser(RegisterUserRequest request) {

        ApiCallManager.getInstance(this).checkUserAlreadyExist(request, this);
    }

    /**
     * Attaches a Facebook login callback to the given button. The caller must route activity
     * results into callbackManager for the callback to fire.
     */
    public void setupFacebookLogin(LoginButton facebookLoginBtn, CallbackManager callbackManager) {
        facebookLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.log("UserProfileActivity", "Facebook accessToken received");
                // On success, the Graph "me" request fetches the fields listed in the parameters
                // below and builds a registration request in its callback.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object, such as on a failed Graph call, ends the flow without a
                        // request.
                        if (object == null) return;
                        try {
                            // getString throws JSONException when "id" is missing; the catch below
                            // then drops the whole login silently.
                            String userId = object.getString("id");
                            URL profilePicUrl = null;
                            try {
                                // When the URL cannot be built, profilePicUrl stays null and the
                                // photo stays empty.
                                profilePicUrl = new URL("http://graph.facebook.com/" + userId + "/picture?type=large");
                            } catch (MalformedURLException e) {
                                // Ignoring
                            }

                            // Name, email, gender and birthday are optional and default to empty
                            // strings.
                            String userName = "";
                            if (object.has("name")) {
                                userName = object.getString("name");
                            }

                            String email = "";
                            if (object.has("email")) {
                                email = object.getString("email");
                                if (!TextUtils.isEmpty(email)){
                                    prefs.setEmail(email);
                                }
                            }

                            String gender = "";
                            if (object.has("gender")) {
                                gender = object.getString("gender");
                            }

                            String dateOfBirth = "";
                            if (object.has("birthday")) {
                                dateOfBirth = object.getString("birthday");
                            }

                            RegisterUserRequest request = new RegisterUserRequest();
                            request.setFirebaseToken("");
                            request.setProfilePhoto("");
                            request.setEmailId(email);
                            request.setGender(gender);
                            // Login type 2 marks Facebook.
                            request.setLoginType(2);
                            request.setName(userName);

                            if(profilePicUrl != null) {
                                request.setProfilePhoto(String.valueOf(profilePicUrl));
                            }

                            request.setUserId(userId);
                            // An absent birthday passes an empty string to the conversion.
                            request.setDateOfBirth(AppUtils.convertSlashDateToDash(dateOfBirth));
                            registerUser(request);

                        } catch (JSONException e) {
                            // Ignoring
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // These field names must match the keys read in onCompleted.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancelling sets a cancelled result for this activity but does not finish it.
                setResult(RESULT_CANCELED);
                Logger.log("UserProfileActivity", "faceBookLogin onCancel: ");
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.log("UserProfileActivity", "faceBookLogin onError: " + exception);
            }
        });
    }
}
