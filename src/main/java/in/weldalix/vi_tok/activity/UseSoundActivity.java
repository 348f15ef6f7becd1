/*
 * Shows one sound's details and its video tabs, and turns a tap on the use button into a download
 * followed by a camera launch. onCreate reads the sound from the intent, builds the two-tab pager,
 * requests the details and prepares a Google sign-in client; onSoundDetailLoaded then fills the
 * shared audioModel and audioUrl, which useSound needs before it can start. The download manager
 * reports back through the listener methods: onEvent stores the file path and onPause2 checks that
 * file and starts the camera. The Google, Facebook, OTP and date-of-birth steps meet in
 * registerUser or onActivityResult and end in storeLogin, which writes the session to Prefs.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.VideoTabsAdapter2;
import app.analytics.UseSoundPageEvents;
import app.callback.ItemActionCallback;
import app.callback.RegisterUserCallback;
import app.callback.SoundDetailCallback;
import app.callback.UserRegistrationCallback;
import app.collection.sheet.LoginBottomSheet;
import app.download.DownloadManager;
import app.events.MediaEventListener;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundDetailResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;

/**
 * "Use this sound" page: the sound under "audio_model" (only its id is needed), its details from
 * content/getAudioDetails and its popular/latest videos in two tabs. "Use this sound" asks for a
 * login first, downloads the sound and opens the camera with it. It also runs the Google,
 * Facebook and OTP sign-in flows that the login sheet starts.
 */
public class UseSoundActivity extends AppCompatActivity implements SoundDetailCallback, MediaEventListener,
        UserRegistrationCallback, RegisterUserCallback {
    private static final String TAG = "UseSoundActivity";
    private ImageView backButton;
    private TextView headerText, soundTitle, soundArtist, postCount, useSoundButton;
    private SimpleDraweeView soundThumbnail;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar loaderView;
    private AudioVideoModel audioModel;
    /**
     * Stays null until onSoundDetailLoaded sets it, so useSound refuses to start a download before
     * the details request has succeeded.
     */
    private String audioUrl;
    private String sourceScreen = "";
    private Prefs prefs;
    private DownloadManager downloadManager;
    /**
     * Kept so onActivityResult can forward every result to the sheet; set only when
     * showLoginFragment runs.
     */
    private LoginBottomSheet loginFragment;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialised before setContentView inflates the layout, because the
        // layout holds a SimpleDraweeView.
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(this);
        setContentView(R.layout.activity_use_sound);
        prefs = new Prefs(this);
        audioModel = getIntent().getParcelableExtra("audio_model");
        // Without the extra an empty model is used, so the id lookup below and the tab adapter
        // still get a non-null object.
        if (audioModel == null)
            audioModel = new AudioVideoModel();
        if (getIntent().hasExtra("sourceScreen"))
            sourceScreen = getIntent().getStringExtra("sourceScreen");
        bindViews();
        downloadManager = new DownloadManager(this);
        // This activity is passed as the event listener, which is how the download callbacks
        // further down reach it.
        downloadManager.initNamedDir(this, "downloadManager/cache/", 1, this);
        // The adapter gets the same audioModel instance that the detail callback and the download
        // later change.
        viewPager.setAdapter(new VideoTabsAdapter2(getSupportFragmentManager(), audioModel, this));
        tabLayout.setupWithViewPager(viewPager);
        if (AppUtils.isNetworkAvailable(this)) {
            ApiCallManager.getInstance(this).fetchSoundDetail(this, audioModel.getStringAudioId());
        } else {
            // When offline no details are requested, so audioUrl stays empty and the use button
            // only shows an error toast.
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
        }
        // Built up front so signOut can reach the Google client even when the Google flow did not
        // start in this session.
        createGoogleSignInClient();
    }

    private void bindViews() {
        backButton = findViewById(R.id.back_button);
        headerText = findViewById(R.id.header_text);
        soundThumbnail = findViewById(R.id.sound_thumbnail);
        soundTitle = findViewById(R.id.sound_title);
        soundArtist = findViewById(R.id.sound_artist);
        postCount = findViewById(R.id.post_count);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.sound_viewpager);
        loaderView = findViewById(R.id.loader_view);
        useSoundButton = findViewById(R.id.use_sound_button);
        backButton.setOnClickListener(v -> finish());
        useSoundButton.setOnClickListener(v -> {
            // A user who is not logged in gets the login sheet instead; the sound is not used
            // after the login finishes, so the user has to tap again.
            if (!prefs.isLoggedIn()) {
                showLoginFragment();
            } else {
                useSound();
            }
        });
    }

    @Override
    public void onSoundDetailLoaded(UseSoundDetailResponse response) {
        // The response is taken to carry a data block; every later line reads from it.
        UseSoundDetailResponse.DataBean data = response.getData();
        audioUrl = data.getAudioURL();
        audioModel.setAudioTitle(data.getMusicTitle());
        audioModel.setAudioDisplayName(data.getMusicTitle());
        audioModel.setAudioArtist(data.getArtistName());
        // The thumbnail URL is stored in the model's thumbnail id field, and it travels with the
        // model to the camera.
        audioModel.setThumbnailId(data.getThumbnailURL());
        audioModel.setAudioCategoryName(data.getSoundCategory());
        headerText.setText(data.getMusicTitle());
        soundTitle.setText(data.getMusicTitle());
        soundArtist.setText(data.getArtistName());
        // The use count and the localised word are joined with a space, for example 12 and "posts"
        // give "12 posts".
        postCount.setText(data.getAudioUseCount() + " " + getString(R.string.posts));
        if (!TextUtils.isEmpty(data.getThumbnailURL()))
            soundThumbnail.setImageURI(Uri.parse(data.getThumbnailURL()));
    }

    @Override
    public void onSoundDetailError(String msg) {
        AppUtils.showToast(this, msg);
    }

    /**
     * Downloads the sound (once its details have arrived) and opens the camera when the file is
     * complete; onEvent gives the file's path and onPause2 reports completion.
     */
    private void useSound() {
        if (TextUtils.isEmpty(audioUrl)) {
            AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
            return;
        }
        // No new download starts while a video upload is still running.
        if (PostVideoService.isUploading) {
            AppUtils.showToast(this, getString(R.string.wait_for_video_upload));
            return;
        }
        try {
            // Analytics sits in its own try so that a tracking failure is swallowed and never
            // stops the download.
            UseSoundPageEvents.Companion.trackSongPageUseSound(this, TAG, prefs.getUserCode(),
                    audioModel.getAudioTitle(), audioModel.getStringAudioId());
        } catch (Exception e) {
        }
        try {
            // The button is disabled so a second tap cannot queue a second download; hideLoader
            // enables it again.
            useSoundButton.setEnabled(false);
            loaderView.setVisibility(View.VISIBLE);
            // The old path is cleared so onPause2 cannot open the camera with a file left over
            // from an earlier download.
            audioModel.setAudioPath("");
            audioModel.setAlbumId(System.currentTimeMillis());
            // The file is named after the audio id, so id 42 is saved as "42.mp3".
            int taskId = downloadManager.addDownloadToDefaultDir(audioModel.getStringAudioId() + ".mp3",
                    audioUrl, 1, true, true);
            downloadManager.startTask(taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
            // If queueing or starting fails, the loader is hidden and the button enabled again, so
            // the user can retry.
            hideLoader();
        }
    }

    private void hideLoader() {
        loaderView.setVisibility(View.GONE);
        useSoundButton.setEnabled(true);
    }

    @Override
    public void onEvent(long taskId, String fileName) {
        audioModel.setAudioPath(fileName);
    }

    @Override
    public void onPause2(long taskId) {
        // The views may only be touched on the main thread, and runOnUiThread moves this work
        // there when the callback arrives on another thread.
        runOnUiThread(() -> {
            hideLoader();
            // The camera opens only when a path was reported and the file exists on disk;
            // otherwise only the loader is hidden.
            if (!TextUtils.isEmpty(audioModel.getAudioPath()) && new File(audioModel.getAudioPath()).exists()) {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("camera_source", "UseSound");
                // Request code 15 comes back to onActivityResult, where a RESULT_OK closes this
                // screen as well.
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    public void onError2(long taskId) {
        Logger.info(TAG, "OnDownloadStarted taskId: " + taskId);
    }

    @Override
    public void onStart2(long taskId) {
        Logger.info(TAG, "ConnectionLost taskId: " + taskId);
        // Hides the loader and enables the button again, but does not open the camera.
        runOnUiThread(this::hideLoader);
    }

    @Override
    public void onStop2(long taskId) {
    }

    @Override
    public void onComplete2(long taskId) {
    }

    @Override
    public void onSkip(long taskId) {
    }

    @Override
    public void onResume2(long taskId) {
    }

    @Override
    public void onProgress(long taskId, double percent, long downloadedLength) {
    }

    public void showLoginFragment() {
        try {
            // An existing sheet is looked up by its "Login" tag and reused, so repeated taps do
            // not stack extra sheets.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Login");
            loginFragment = fragment == null ? LoginBottomSheet.newInstance(TAG) : (LoginBottomSheet) fragment;
            // The sheet is shown only when it is not already attached to the activity.
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(getSupportFragmentManager(), "Login");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public GoogleSignInClient createGoogleSignInClient() {
        // Only the email is requested on top of the default sign-in profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        return googleSignInClient;
    }

    public void openOtpScreen(String mobileNumber, boolean whatsAppConsent) {
        Intent intent = new Intent(this, EnterOtpActivity.class);
        intent.putExtra("mobile_number", mobileNumber);
        intent.putExtra("whatsappConsent", whatsAppConsent);
        // The result returns as request code 26, with a "type" extra that onActivityResult reads.
        startActivityForResult(intent, 26);
    }

    /**
     * A successful Facebook login reads the profile fields and registers with login type 2.
     */
    public void setupFacebookLogin(LoginButton loginButton, CallbackManager callbackManager) {
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph callback builds the registration request from the profile fields asked
                // for in the parameters below.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (me, response) -> {
                    try {
                        String id = me.getString("id");
                        RegisterUserRequest registerRequest = new RegisterUserRequest();
                        registerRequest.setFirebaseToken("");
                        // The profile photo address is built from the Facebook user id rather than
                        // read from the response.
                        registerRequest.setProfilePhoto("http://graph.facebook.com/" + id + "/picture?type=large");
                        registerRequest.setEmailId(me.optString("email"));
                        registerRequest.setGender(me.optString("gender"));
                        registerRequest.setLoginType(2);
                        registerRequest.setName(me.optString("name"));
                        registerRequest.setUserId(id);
                        // The birthday is changed from slash to dash format before it is sent.
                        registerRequest.setDateOfBirth(AppUtils.convertSlashDateToDash(me.optString("birthday")));
                        registerUser(registerRequest);
                    } catch (Exception e) {
                        // A missing "id" field throws here; the error is only logged and no
                        // registration is attempted.
                        Logger.error(TAG, e);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "faceBookLogin onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.info(TAG, "faceBookLogin onError: " + error);
            }
        });
    }

    private void handleGoogleSignInResult(Intent data) {
        try {
            // getResult throws ApiException when sign-in failed; that case is logged and nothing
            // is registered.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            RegisterUserRequest registerRequest = new RegisterUserRequest();
            registerRequest.setFirebaseToken("");
            // A missing photo URL is sent as an empty string.
            registerRequest.setProfilePhoto(account.getPhotoUrl() != null ? String.valueOf(account.getPhotoUrl()) : "");
            registerRequest.setEmailId(account.getEmail());
            registerRequest.setGender("");
            registerRequest.setLoginType(1);
            registerRequest.setName(account.getDisplayName());
            registerRequest.setUserId(account.getId());
            registerUser(registerRequest);
        } catch (ApiException e) {
            Logger.info(TAG, "handleSignInResult: " + e);
        }
    }

    public void registerUser(RegisterUserRequest registerRequest) {
        // This only checks whether the user exists. The actual registration call is made later, in
        // onActivityResult, once the date-of-birth screen returns with RESULT_OK.
        ApiCallManager.getInstance(this).checkUserAlreadyExist(registerRequest, this);
    }

    private void signOut(int loginType) {
        // Login type 1 signs out of Google; any other value logs out of Facebook.
        if (loginType == 1) {
            if (googleSignInClient != null)
                googleSignInClient.signOut();
        } else {
            LoginManager.getInstance().logOut();
        }
    }

    private void storeLogin(int likeContentPrivacy, String userName, String name, String userCode, String profilePhoto) {
        // The privacy flag 1 maps to true and 0 to false; any other value leaves the saved setting
        // unchanged.
        if (likeContentPrivacy == 1) {
            prefs.setLikeContentPrivacy(true);
        } else if (likeContentPrivacy == 0) {
            prefs.setLikeContentPrivacy(false);
        }
        prefs.setLoggedIn(true);
        prefs.setUserName(userName);
        // The name is trimmed, so it has to be non-null.
        prefs.setName(name.trim());
        prefs.setUserCode(userCode);
        prefs.setProfilePhoto(profilePhoto);
    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse response) {
        // Code 404 marks an account on hold. The saved login type picks the provider to sign out
        // of, "google" as 1 and anything else as 2, and then a dialog is shown.
        if (response.getCode() == 404) {
            signOut(prefs.getLoginType().equalsIgnoreCase("google") ? 1 : 2);
            AppDialogUtils.showConsentDialog(this, getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description), getString(R.string.ok), getString(R.string.reach_us),
                    new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                        }

                        // This callback sends an unblock email with the saved phone number;
                        // failures are ignored.
                        @Override
                        public void onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs.getUserPhone(), UseSoundActivity.this);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            // Any code other than 404 stores the returned user data as the logged-in session.
            CheckUserAlreadyExistResponse.DataBean data = response.getData();
            storeLogin(data.getLikeContentPrivacy(), data.getUserName(), data.getName(), data.getUserCode(), data.getProfilePhoto());
        }
    }

    @Override
    public void onRegisterUserRequested(RegisterUserRequest body) {
        // The request goes to the date-of-birth screen, and the result returns as request code 27.
        Intent intent = new Intent(this, DOBActivity.class);
        intent.putExtra("registerUser", body);
        startActivityForResult(intent, 27);
    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {
        RegisterUserResponse.DataBean data = response.getData();
        storeLogin(data.getLikeContentPrivacy(), data.getUserName(), data.getName(), data.getUserCode(), data.getProfilePhoto());
    }

    @Override
    public void onRegisterRequest(RegisterUserRequest registerUserRequest, String from) {
        // Signs out of the provider that produced this request.
        signOut(registerUserRequest.getLoginType());
    }

    /**
     * Every result goes to the login sheet first. 1 is Google sign-in, 26 the OTP screen, 27 the
     * date-of-birth screen, 15 the camera (a posted video closes this screen).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sheet gets the result before this activity does, so a Google or OTP result also
        // reaches the sheet's own handling.
        if (loginFragment != null)
            loginFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                handleGoogleSignInResult(data);
            } else {
                AppUtils.showToast(this, getString(R.string.login_error));
            }
        } else if (requestCode == 26 && resultCode == RESULT_OK && data != null && data.hasExtra("type")) {
            // "done" reloads the languages only when the OTP screen sent back a server language;
            // "edit_number" reopens the login sheet so the number can be entered again.
            if ("done".equalsIgnoreCase(data.getStringExtra("type"))) {
                if (data.hasExtra("server_lanuage_after_otp"))
                    new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
            } else if ("edit_number".equalsIgnoreCase(data.getStringExtra("type"))) {
                showLoginFragment();
            }
        } else if (requestCode == 27 && data != null && data.hasExtra("dob_api_req")) {
            // With RESULT_OK the request carrying the date of birth is registered with the server;
            // any other result signs out of the provider it came from.
            RegisterUserRequest request = data.getParcelableExtra("dob_api_req");
            if (resultCode == RESULT_OK) {
                ApiCallManager.getInstance(this).registerUser(request, this);
            } else {
                signOut(request.getLoginType());
            }
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            // RESULT_OK is set before finishing, so the screen that opened this one also learns
            // that a video was posted.
            setResult(RESULT_OK);
            finish();
        }
    }
}
