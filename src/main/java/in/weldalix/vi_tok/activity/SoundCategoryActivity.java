/*
 * Shows the sounds of one category in a paged list and lets the user preview, favourite, search
 * and pick a sound. The picked audio goes back to the caller, to an audio trimmer or to the
 * camera. setupScreen reads the launching intent and asks for page 1; later pages are requested
 * from scrolling or onResume, and each response arrives in onCategorySoundsLoaded or onEmpty.
 * Picking a sound reuses a stored download when its file still exists; otherwise it starts a
 * download whose callbacks fill audioModel's path and then route it on the UI thread. Login,
 * favourites and the campaign form share prefs and the pendingCampaignNavigation flag, and the
 * Google, OTP and date-of-birth results come back through onActivityResult by request code.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RecentSearchAdapter;
import app.adapters.SoundCategoryAdapter2;
import app.analytics.AudioPageEvents;
import app.callback.AudioPlaybackCallback;
import app.callback.SoundListCallback2;
import app.callback.FavouriteSoundCallback;
import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.RegisterUserCallback;
import app.callback.UserRegistrationCallback;
import app.database.DBManager;
import app.download.DownloadManager;
import app.events.MediaEventListener;
import app.collection.sheet.LoginBottomSheet;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.AppUtils2;
import app.util.UserLanguageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.GraphResponse;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import com.jet.wakau.R;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the list, favourite, playback, registration and download callbacks
 * itself and passes this to ApiCallManager, the adapters, DownloadManager and AppUtils2, so their
 * results land in methods of this class.
 */
public class SoundCategoryActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, SoundListCallback2, FavouriteSoundCallback, MediaEventListener, UserRegistrationCallback, RegisterUserCallback, MessageErrorCallback, AudioPlaybackCallback {

    private ConstraintLayout loaderLayout;

    private ProgressBar videoCreationProgress;

    private ImageView backButton;

    private Prefs prefs;

    private ConstraintLayout topLayout;

    private RecyclerView soundRecyclerView;

    /**
     * Holds the last page response received. Its current and last page numbers drive the next
     * fetch in onScrolled and onResume. It stays null until the first page arrives, and while it
     * is null no further page is requested.
     */
    private CategorySoundListResponse soundListResponse;

    private LottieAnimationView videoCreationAnimation;

    private SoundCategoryAdapter2 soundAdapter;

    private ImageView searchButton;

    private String soundCategoryId;

    private String soundCategoryName;

    private TextView titleText;

    /**
     * True while a next-page request is pending. It is set before each paging call and cleared in
     * onCategorySoundsLoaded or onEmpty, so scrolling and onResume don't send a second request for
     * the same page.
     */
    private boolean loadingMore = false;

    /**
     * Set when a logged-out user taps the campaign or blank-state button. After a successful
     * registration, existence check or OTP result, the campaign form opens and the flag is
     * cleared.
     */
    private boolean pendingCampaignNavigation = false;

    /**
     * Number of rows from the end at which the next page is requested. With 20 items, 6 visible
     * and the first visible row at 9, 20 - 6 = 14 is not more than 9 + 5, so a fetch starts.
     */
    private int scrollThreshold = 5;

    private LottieAnimationView loadAnimation;

    private ConstraintLayout blankStateLayout;

    /**
     * Model of the sound being downloaded. prepareAndDownloadSound builds it with an empty path,
     * onEvent fills in the downloaded file path, and onPause2 reads it to decide where the audio
     * goes.
     */
    private AudioVideoModel audioModel;

    private ImageView searchClearButton;

    /**
     * Last keyboard state seen by the layout listener. Recent searches load only on a change from
     * hidden to shown, and the search bar resets only on a change from shown to hidden, not on
     * every layout pass.
     */
    private boolean keyboardVisible;

    private SimpleExoPlayer audioPlayer;

    private EditText searchEditText;

    private FrameLayout recentSearchLayout;

    private RecentSearchAdapter searchHistoryAdapter;

    private RecyclerView recentSearchRecyclerView;

    private ConstraintLayout containerLayout;

    private DownloadManager downloadManager;

    /**
     * Audio returned by the trimmer. It is kept so that onRequestPermissionsResult can still open
     * the camera with it once the permission dialog has been answered.
     */
    private AudioVideoModel selectedAudioModel;

    private DBManager searchHistoryManager;

    /**
     * Length passed in by the caller, or 0 when the extra is absent. It is compared with the audio
     * duration to choose between returning the sound directly and trimming it.
     */
    private long videoLength;

    /**
     * Caller tag from the sourceScreen extra, never null once setupScreen has run. It selects the
     * screen extra sent to the next screen, which results close this activity and where back
     * navigation leads.
     */
    private String sourceScreen = "";

    private LoginBottomSheet loginFragment;

    private TextView campaignButton;

    private TextView clearRecentSearchButton;

    private View viewDivider;

    /**
     * Task id returned by addDownloadToDefaultDir and used once, to start that download.
     */
    private int downloadTaskId;

    /**
     * Row whose favourite state was last requested in onSoundPlayed. onFavouriteSoundToggled flips
     * the flag of the row at this position when the server answers.
     */
    private int selectedPosition;

    /**
     * True whenever the caller sent the config_trending_music extra, whatever its value. It is
     * forwarded to search and decides whether the blank-state button shows.
     */
    private boolean trendingMusic = false;

    /**
     * Highest item count seen while a page load is pending. It is written only in onScrolled.
     */
    private int lastPosition;

    private ImageView blankStateIcon;

    private TextView blankStateHeader;

    private TextView blankStateDescription;

    private View blankStateButton;

    /**
     * Created in bindViews through createGoogleSignInClient and used here to sign out of Google.
     */
    private com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;

    private void prepareAndDownloadSound(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        try {
            // Without a network only a toast is shown and no model is built, so audioModel keeps
            // whatever value it had before.
            if (AppUtils.isNetworkAvailable(this)) {
                showVideoCreationLoader();
                // A fresh model replaces any earlier one. Its path stays empty until onEvent
                // reports the file name, and onPause2 does nothing more than hide the loader while
                // the path is empty.
                audioModel = new AudioVideoModel();
                audioModel.setAudioPath("");
                audioModel.setStringAudioId(soundListBean.get_id());
                // A numeric id becomes the album id directly. A non-numeric id such as "abc"
                // throws NumberFormatException and falls back to the current time.
                try {
                    audioModel.setAlbumId(Long.parseLong(soundListBean.get_id()));
                } catch (Exception e) {
                    Logger.info("SoundCategoryActivity", "id is not long" + e);
                    audioModel.setAlbumId(System.currentTimeMillis());
                }
                audioModel.setAudioDisplayName(soundListBean.getSoundName());
                audioModel.setAudioArtist(soundListBean.getArtistName());
                audioModel.setAudioTitle(soundListBean.getSoundName());
                audioModel.setThumbnailId(soundListBean.getThumbnailImage());
                audioModel.setAudioCategoryName(soundListBean.getAudioCategoryName());
                audioModel.setAudioCategoryID(soundListBean.getAudioCategoryId());
                // The file is named after the sound id plus .mp3, so every download of one sound
                // uses the same file name.
                downloadTaskId = downloadManager.addDownloadToDefaultDir(
                        soundListBean.get_id() + ".mp3",
                        soundListBean.getSourceURL(), 1,
                        true,
                        true);
                // If the download can't start, the loader shown above is hidden here. A failure
                // elsewhere in the method reaches the outer catch and is only logged.
                try {
                    downloadManager.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.info("SoundCategoryActivity", "sound Download error: " + e);
                    hideLoaderView();
                }
            } else {
                AppUtils.showToast(this, getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Pauses the player if it is playing, stops it with a reset, releases it and sets the field to
     * null, so the next playPreview builds a new player. Because of the null check, calling this
     * again does nothing.
     */
    private void releasePlayer() {
        try {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.setPlayWhenReady(false);
                }
                audioPlayer.stop(true);
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * On SDK levels above 29 the audio is first extracted through AppUtils2, and onAudioReady
     * then opens the trimmer. Older levels open the trimmer directly with the same extras.
     */
    private void openAudioTrimmer(AudioVideoModel audioVideoModel) {
        if (Build.VERSION.SDK_INT > 29) {
            showVideoCreationLoader();
            AppUtils2.INSTANCE.extractAudio(this, audioVideoModel, this);
        } else {
            Intent intent = new Intent(this, AudioTrimmerActivity.class);
            // video_length is forwarded only when the caller supplied it, so a missing extra stays
            // missing for the trimmer instead of arriving as 0.
            if (getIntent() != null && getIntent().hasExtra("video_length")) {
                intent.putExtra("video_length", videoLength);
            }
            intent.putExtra("audio_model", audioVideoModel);
            // Deeplink callers keep their own tag as the screen extra. Every other caller is
            // reported as Sound Category.
            if (sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") ||
                    sourceScreen.equalsIgnoreCase("DeeplinkAudioCat")) {
                intent.putExtra("screen", sourceScreen);
            } else {
                intent.putExtra("screen", "Sound Category");
            }
            String fromTemplate = "Sound Category";
            // Only the template preview caller passes its own name under fromTemplateKey. All
            // other callers pass Sound Category.
            if (sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")) {
                intent.putExtra(AppConstants.fromTemplateKey, sourceScreen);
            } else {
                intent.putExtra(AppConstants.fromTemplateKey, fromTemplate);
            }
            // Request code 5 comes back in onActivityResult, which passes the result up or closes
            // this screen depending on sourceScreen.
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Must run after bindViews, because it attaches listeners to the bound views. It reads the
     * intent, sends the page 1 request and wires the list, keyboard and search listeners.
     */
    private void setupScreen() {
        try {
            searchButton.setOnClickListener(this);
            soundCategoryId = getIntent().getStringExtra("sound_category_id");
            soundCategoryName = getIntent().getStringExtra("sound_category_name");
            trendingMusic = getIntent().hasExtra("config_trending_music");
            if (getIntent().hasExtra("video_length"))
                videoLength = getIntent().getLongExtra("video_length", 0);
            if (getIntent().hasExtra("sourceScreen")) {
                sourceScreen = getIntent().getStringExtra("sourceScreen");
                // getStringExtra can return null even when the key is present, so null becomes an
                // empty string and later equalsIgnoreCase calls on sourceScreen can't throw.
                sourceScreen = (sourceScreen == null) ? "" : sourceScreen;
            }
            titleText.setText(soundCategoryName);
            // The adapter is still null at this point, so this shows the load animation and hides
            // the blank state.
            updateLoadingState();
            if (AppUtils.isNetworkAvailable(this)) {
                // The first page is handled in onCategorySoundsLoaded, which adds its items to the
                // soundAdapter created a few lines below.
                ApiCallManager.getInstance(this).fetchSoundCategoryListByName(soundCategoryId, 1, this);
            } else {
                AppUtils.showToast(this, getString(R.string.internet_not_detected));
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            soundRecyclerView.setLayoutManager(layoutManager);
            soundAdapter = new SoundCategoryAdapter2(this, this);
            soundRecyclerView.setAdapter(soundAdapter);
            soundRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = soundRecyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // While a load is pending, lastPosition follows the growing item count.
                    if (loadingMore && totalItemCount > lastPosition) {
                        lastPosition = totalItemCount;
                    }
                    // The next page is fetched only when no request is pending, a first page has
                    // arrived, and the rows beyond the visible ones are within scrollThreshold of
                    // the first visible row.
                    if (!loadingMore && (totalItemCount - visibleItemCount) <= (firstVisibleItem + scrollThreshold) && soundListResponse != null) {
                        // Paging stops at the last page: with currentPage 3 and lastPage 3,
                        // nothing is requested.
                        if (soundListResponse.getData().getCurrentPage() < soundListResponse.getData().getLastPage()) {
                            loadingMore = true;
                            ApiCallManager.getInstance(SoundCategoryActivity.this).fetchSoundCategoryListByName(soundCategoryId, soundListResponse.getData().getCurrentPage() + 1, SoundCategoryActivity.this);
                        }
                    }
                }
            });
            containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The keyboard is open when the visible frame ends above the bottom of the screen
                    Rect r = new Rect();
                    containerLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = containerLayout.getContext().getResources().getDisplayMetrics().heightPixels;
                    // On a 2000-pixel screen whose visible frame ends at 1200, keypadHeight is
                    // 800. The bound is screenHeight times 0, so any positive value counts as the
                    // keyboard being open.
                    int keypadHeight = screenHeight - r.bottom;
                    if (keypadHeight > screenHeight * 0) {
                        searchEditText.setCursorVisible(true);
                        // Recent searches load only when the keyboard first appears, not on each
                        // later layout pass while it stays open.
                        if (keyboardVisible == false) {
                            loadRecentSearches();
                        }
                        keyboardVisible = true;
                        searchButton.setVisibility(View.GONE);
                        searchClearButton.setVisibility(View.VISIBLE);
                        searchEditText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.GONE);
                    } else {
                        searchEditText.setCursorVisible(false);
                        // On the change to hidden, the history list closes, the field is cleared
                        // and hidden, and the title, search and back buttons return.
                        if (keyboardVisible == true) {
                            keyboardVisible = false;
                            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                                recentSearchLayout.setVisibility(View.GONE);
                            }
                            hideSearchBar();
                            searchButton.setVisibility(View.VISIBLE);
                            searchClearButton.setVisibility(View.GONE);
                            backButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    try {
                        // Accepts the IME search or done action, or a hardware Enter key-down.
                        // event is null for IME actions, which is why it is null-checked before
                        // its action is read.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            String searchKey = searchEditText.getText().toString().trim();
                            // Keys shorter than 3 characters after trimming only show a toast. The
                            // event is still consumed, because true is returned for both outcomes.
                            if (searchKey.length() >= 3) {
                                AppUtils.hideKeyboard(SoundCategoryActivity.this);
                                // The key is saved before the search opens, so it appears in the
                                // history next time.
                                saveRecentSearch(searchKey);
                                openSearch(searchKey);
                            } else {
                                AppUtils.showToast(SoundCategoryActivity.this, getString(R.string.search_char_limit));
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        Logger.error("SoundCategoryActivity", e);
                    }
                    // Returning false leaves other editor actions to the default handling.
                    return false;
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The clear button replaces the search button while the field has any
                        // text, and they swap back when it is empty.
                        if (searchEditText.getText().toString().length() > 0) {
                            searchClearButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.GONE);
                        } else {
                            searchClearButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Logger.error("SoundCategoryActivity", e);
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialised before any of its views are inflated, so this comes before
        // setContentView. The check stops a second initialisation when the activity is created
        // again.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized())
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        setContentView(R.layout.activity_sound_category);
        try {
            prefs = new Prefs(this);
            searchHistoryManager = DBManager.getInstance(this);
            downloadManager = new DownloadManager(this);
            // This activity is passed as the last argument, and the value returned by initNamedDir
            // is stored in prefs through setSdkToken.
            prefs.setSdkToken(downloadManager.initNamedDir(
                    this, "downloadManager/cache/",
                    1, this));
            // Order matters: views are bound before setupScreen wires them, and
            // updateCampaignButton reads soundCategoryId, which setupScreen sets.
            bindViews();
            setupScreen();
            updateCampaignButton();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void clearSearchText() {
        try {
            searchEditText.setText("");
            searchClearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            // The keyboard is reopened 100 ms after the text is cleared, so the user can type a
            // new term at once.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(SoundCategoryActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void logOutFromFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Google login uses login type 1. This value is matched in onRegisterRequest and in the request
     * 27 cancel branch. A failed task is only logged and nothing is registered.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which jumps to the catch before
            // any request is built.
            GoogleSignInAccount account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
            RegisterUserRequest registerUserRequestApi = new RegisterUserRequest();
            // The token and gender are sent as empty strings. The photo starts empty and is
            // replaced below when the account has one.
            registerUserRequestApi.setFirebaseToken("");
            registerUserRequestApi.setProfilePhoto("");
            registerUserRequestApi.setEmailId(account.getEmail());
            registerUserRequestApi.setGender("");
            registerUserRequestApi.setLoginType(1);
            registerUserRequestApi.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                registerUserRequestApi.setProfilePhoto(String.valueOf(account.getPhotoUrl()));

            }
            // The email is stored in prefs only when the account has a non-empty one.
            if (!TextUtils.isEmpty(account.getEmail()))
                prefs.setLoginEmail(account.getEmail());
            registerUserRequestApi.setUserId(account.getId());
            // Registration starts with the existence check, and its answer arrives in
            // onUserExistenceChecked.
            registerUser(registerUserRequestApi);
        } catch (com.google.android.gms.common.api.ApiException e) {
            Logger.info("SoundCategoryActivity", "handleSignInResult: " + e);
        }
    }

    private void signOutGoogle() {
        try {
            googleSignInClient.signOut();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void hideLoadAnimation() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the full-screen loader and stops its animation. This is the counterpart of
     * showVideoCreationLoader.
     */
    private void hideLoaderView() {
        try {
            if (loaderLayout != null) {
                loaderLayout.setVisibility(View.GONE);
                AppUtils2.setLoadingAnimation(false, videoCreationAnimation);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Looks up the views, fills in the blank-state icon and text, makes this activity the click
     * listener and builds the Google client. The blank-state layout starts hidden.
     */
    private void bindViews() {
        try {
            loaderLayout = findViewById(R.id.loader_view);
            videoCreationProgress = findViewById(R.id.video_creation_progress);
            videoCreationAnimation = findViewById(R.id.video_create_animation);
            soundRecyclerView = findViewById(R.id.sound_category_recycler_view);
            searchButton = findViewById(R.id.iv_search_btn);
            topLayout = findViewById(R.id.top_layout);
            loadAnimation = findViewById(R.id.load_animation);
            backButton = findViewById(R.id.back_button);
            blankStateLayout = findViewById(R.id.blank_state_layout);
            // This button is looked up inside the blank-state layout, while campaignButton below
            // is looked up from the whole window with the same id.
            blankStateButton = blankStateLayout.findViewById(R.id.tvWebView);
            blankStateIcon = findViewById(R.id.blank_state_icon);
            blankStateHeader = findViewById(R.id.blank_state_header);
            blankStateDescription = findViewById(R.id.blank_state_description);
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.no_sound_added);
            blankStateDescription.setText(R.string.we_are_working_to_provide_best_collection);
            backButton.setOnClickListener(this);
            recentSearchLayout = (FrameLayout) findViewById(R.id.recent_search_history_layout);
            viewDivider = findViewById(R.id.viewDivider);
            clearRecentSearchButton = (TextView) findViewById(R.id.clear_recent_search_history);
            recentSearchRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_search_history);
            containerLayout = findViewById(R.id.container_layout);
            searchEditText = findViewById(R.id.editSearchView);
            searchClearButton = findViewById(R.id.searchViewClear);
            containerLayout = findViewById(R.id.container_layout);
            searchButton = findViewById(R.id.iv_search_btn);
            campaignButton = findViewById(R.id.tvWebView);
            titleText = findViewById(R.id.title);
            backButton.setOnClickListener(this);
            clearRecentSearchButton.setOnClickListener(this);
            searchClearButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            blankStateButton.setOnClickListener(this);
            campaignButton.setOnClickListener(this);
            createGoogleSignInClient();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * All three permissions must be granted.
     */
    private boolean hasCameraPermissions() {
        // The check runs both before asking for permission and again in
        // onRequestPermissionsResult, so granting fewer than all three leaves the camera closed.
        return (androidx.core.content.ContextCompat.checkSelfPermission(
                this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
                && (androidx.core.content.ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
                && (androidx.core.content.ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Opens the campaign form only when campaign details exist. It uses request code 7, the same
     * code as the camera, so a RESULT_OK from the form also closes this screen with that result.
     */
    private void openCampaignForm() {
        try {
            AppCampaignDetails appCampaignDetails = AppUtils.getCampaignDetails();
            if (appCampaignDetails != null) {
                Intent categoryIntent = new Intent(SoundCategoryActivity.this, MusicCampaignFormActivity.class);
                startActivityForResult(categoryIntent, 7);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Opens the search screen with the category, the trending flag and the search key. Request
     * code 4 comes back in onActivityResult, where RESULT_OK is passed up and this screen closes.
     */
    private void openSearch(String searchKey) {
        try {
            Intent intent = new Intent(SoundCategoryActivity.this, CategoryMusicSearchActivity.class);
            intent.putExtra("sound_category_id", soundCategoryId);
            if (trendingMusic) {
                intent.putExtra("config_trending_music", trendingMusic);
            }
            AppCampaignDetails appCampaignDetails = AppUtils.getCampaignDetails();
            // The campaign flag is added only when this category id equals the campaign song
            // category. A null category id never matches.
            if (appCampaignDetails != null && soundCategoryId != null && soundCategoryId.equals(appCampaignDetails.getCampaignSongCategoryId())) {
                intent.putExtra("from_campaign_music", true);
            }
            intent.putExtra("sound_category_name", soundCategoryName);
            intent.putExtra("search_key", searchKey);
            // videoLength and the caller tag are always sent, so search gets 0 and an empty tag
            // when the caller gave none.
            intent.putExtra("video_length", videoLength);
            intent.putExtra("screen", sourceScreen);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Pauses without releasing the player, so a later playPreview on the same player just resumes
     * it.
     */
    private void pausePlayback() {
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void loadRecentSearches() {
        try {
            List<String> data = DBManager.getInstance(
                    this).getSearchHistoryList();
            // The history section shows only when there is at least one entry; a null or empty
            // list hides it along with its divider.
            if ((data != null) && (data.size() > 0)) {
                viewDivider.setVisibility(View.VISIBLE);
                if (recentSearchLayout.getVisibility() == View.GONE) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // With reverse layout, the list's last entry is drawn at the top and its first
                // entry at the bottom.
                linearLayoutManager.setStackFromEnd(true);
                linearLayoutManager.setReverseLayout(true);
                recentSearchRecyclerView.setLayoutManager(linearLayoutManager);
                searchHistoryAdapter = new RecentSearchAdapter(this, data, this);
                recentSearchRecyclerView.setAdapter(searchHistoryAdapter);
            } else {
                viewDivider.setVisibility(View.GONE);
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Saves a key of at least 3 characters unless it is already stored, keeping at most 10
     * entries. For example, with 10 stored entries, a new "rock" deletes the first entry and is
     * then saved, so the count stays at 10.
     */
    private void saveRecentSearch(String searchKey) {
        try {
            List<String> data = DBManager.getInstance(
                    this).getSearchHistoryList();
            if (searchKey.length() >= 3) {
                if (data.size() == 0) {
                    DBManager.getInstance(this).saveSearchHistory(
                            searchKey);
                } else {
                    boolean alreadyPresent = false;
                    for (int i = 0; i < data.size(); i++) {
                        // The comparison ignores case, so "Rock" counts as already present when
                        // "rock" is stored, and nothing is saved.
                        if (searchKey.equalsIgnoreCase(data.get(i))) {
                            alreadyPresent = true;
                        }
                    }
                    if (alreadyPresent) {
                        return;
                    }
                    // When 10 or more entries exist, the first one in the list is deleted before
                    // the new key is saved.
                    if (data.size() >= 10) {
                        DBManager.getInstance(this).deleteSearchHistory(data.get(0));
                    }
                    DBManager.getInstance(this).saveSearchHistory(searchKey);
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Acts only when the search field is visible. Clearing non-empty text fires onTextChanged,
     * which already swaps the buttons, and the explicit visibility calls also cover empty text.
     */
    private void hideSearchBar() {
        try {
            if ((searchEditText != null) && (searchEditText.getVisibility() == View.VISIBLE)) {
                if (searchEditText.getText().length() > 0) {
                    searchEditText.setText("");
                }
                searchEditText.setVisibility(View.GONE);
                searchEditText.clearFocus();
                titleText.setVisibility(View.VISIBLE);
                searchClearButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void showKeyboard() {
        try {
            // post runs the call after the current UI work, such as the caller's visibility and
            // focus changes, has been processed.
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(SoundCategoryActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void updateBlankState() {
        try {
            // A null adapter counts as empty, so the blank state shows when no page has loaded.
            boolean isEmpty = soundAdapter == null || soundAdapter.getItemCount() <= 0;
            if (isEmpty) {
                blankStateLayout.setVisibility(View.VISIBLE);
            } else {
                blankStateLayout.setVisibility(View.GONE);
            }
            // The blank-state button appears only when the list is empty and the caller asked for
            // trending music.
            blankStateButton.setVisibility(isEmpty && trendingMusic ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    private void updateCampaignButton() {
        AppCampaignDetails appCampaignDetails = AppUtils.getCampaignDetails();
        // The button shows only when campaign details exist and this category id equals the
        // campaign song category. A null category id hides it.
        if (appCampaignDetails != null && soundCategoryId != null && soundCategoryId.equals(appCampaignDetails.getCampaignSongCategoryId())) {
            campaignButton.setVisibility(View.VISIBLE);
        } else {
            campaignButton.setVisibility(View.GONE);
        }
    }

    private void updateLoadingState() {
        // The load animation shows until the adapter has at least one row, and the blank state is
        // hidden while it shows.
        if (soundAdapter != null && soundAdapter.getItemCount() != 0) {
            hideLoadAnimation();
        } else {
            if (loadAnimation != null) {
                loadAnimation.setVisibility(View.VISIBLE);
                blankStateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showVideoCreationLoader() {
        try {
            if (loaderLayout != null) {
                loaderLayout.setVisibility(View.VISIBLE);
                AppUtils2.setLoadingAnimation(true, videoCreationAnimation);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Builds a looping player for the sound's source URL when none exists, logging a play event
     * first. If a player already exists, it only resumes playback. onSoundClicked releases the
     * player before calling this, so a click always builds a new one.
     */
    private void playPreview(CategorySoundListResponse.DataBean.SoundListBean dataBean) {
        try {
            if (audioPlayer == null) {
                try {
                    AudioPageEvents.trackAudioPlay(this, prefs.getDeviceId(), dataBean.getSoundName(), soundCategoryName, "SoundCategoryActivity");
                } catch (Exception e) {
                    Logger.error("SoundCategoryActivity", e);
                }
                audioPlayer = new SimpleExoPlayer.Builder(this).build();
                Uri mp4VideoUri = Uri.parse(dataBean.getSourceURL());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, getString(R.string.app_name));
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(mp4VideoUri);
                // The source is prepared with resetPosition true and resetState false, then
                // playback starts from position 0.
                audioPlayer.prepare(videoSource, true, false);
                audioPlayer.seekTo(0L);
                audioPlayer.setPlayWhenReady(true);
                // Repeat mode one loops the single sound until it is paused or released.
                audioPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                audioPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    public void handleAudioSelected(Intent data) {
        // Starts from an empty model, so the camera still gets a model when the trimmer returned
        // no audio_model extra.
        selectedAudioModel = new AudioVideoModel();
        if (data != null && data.hasExtra("audio_model")) {
            selectedAudioModel = (AudioVideoModel) data.getParcelableExtra("audio_model");
        }
        // Android versions below M have no runtime permissions, so the camera opens directly
        // there. Otherwise, missing permissions are requested with code 21.
        if (hasCameraPermissions() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCamera(selectedAudioModel);
        } else {
            requestPermissions(AppConstants.cameraStorageFullPermissions, 21);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only if all three checks now pass. A denial leaves the user on this
        // screen without a message.
        if (requestCode == 21 && hasCameraPermissions()) {
            openCamera(selectedAudioModel);
        }
    }

    private void openCamera(AudioVideoModel audioVideoModel) {
        // While PostVideoService reports an upload, only a toast is shown. Request code 7 makes a
        // RESULT_OK from the camera pass its data up and close this screen.
        if (!PostVideoService.isUploading) {
            try {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("audio_model", audioVideoModel);
                intent.putExtra("camera_source", "DeeplinkAudio");
                startActivityForResult(intent, 7);
            } catch (Exception e) {
                Logger.info("SoundCategoryActivity", e.toString());
            }
        } else {
            AppUtils.showToast(this, getString(R.string.wait_for_video_upload));
        }
    }

    /**
     * Treats keyword as a chosen history entry: fills the field, hides the keyboard and history
     * list, opens the search for it, and then resets the search bar.
     */
    @Override
    public void onError(String keyword) {
        try {
            searchEditText.setText(keyword);
            AppUtils.hideKeyboard(this);
            if (!TextUtils.isEmpty(keyword)) {
                // The cursor goes to the end of the text; for "rock" that is position 4.
                searchEditText.setSelection(keyword.length());
            }
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
            // openSearch runs before hideSearchBar, which clears the text, so the key has already
            // been sent to the search screen.
            openSearch(keyword);
            hideSearchBar();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Only logs the task id.
     */
    @Override
    public void onResume2(long taskId) {
        Logger.info("SoundCategoryActivity", "OnDownloadRebuildStart taskId: " + taskId);

    }

    @Override
    public void onFavouriteSoundError() {
        try {
            AppUtils.showToast(SoundCategoryActivity.this, getString(R.string.some_thing_went_wrong));

        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onSkip(long taskId) {
        Logger.info("SoundCategoryActivity", "OnDownloadRebuildFinished taskId: " + taskId);

    }

    @Override
    public void onCategorySoundsLoaded(CategorySoundListResponse response) {
        try {
            hideLoadAnimation();
            loadingMore = false;
            soundListResponse = response;
            if (soundAdapter != null && soundAdapter.getItemCount() > 0) {
                soundAdapter.appendItems(response.getData().getSoundList());
            } else {
                soundAdapter.addItems(response.getData().getSoundList());
                if (response.getData().getSoundList() != null) {
                    // The category name of the first sound fills the title only when the intent
                    // gave no name and the title is empty.
                    if (titleText.getText().toString().equalsIgnoreCase("")) {
                        titleText.setText(response.getData().getSoundList().get(0).getAudioCategoryName());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onSoundClicked(CategorySoundListResponse.DataBean.SoundListBean dataBean) {
        try {
            // Releasing first makes each click start the new sound from the beginning in a fresh
            // player, instead of resuming the old one.
            releasePlayer();
            playPreview(dataBean);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {
        try {
            // A privacy value of 1 or 0 updates the stored flag. Any other value leaves the stored
            // preference unchanged.
            if (response.getData().getLikeContentPrivacy() == 1) {
                prefs.setLikeContentPrivacy(true);
            } else if (response.getData().getLikeContentPrivacy() == 0) {
                prefs.setLikeContentPrivacy(false);
            }
            // These are the same profile fields onUserExistenceChecked stores for an existing
            // account. The name is trimmed before it is saved.
            prefs.setLoggedIn(true);
            prefs.setUserName(response.getData().getUserName());
            prefs.setName(response.getData().getName().trim());
            prefs.setUserCode(response.getData().getUserCode());
            prefs.setProfilePhoto(response.getData().getProfilePhoto());
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Interaction", "Success", response.getMessage(), "",
                    "SCR_Login", "login_click", "", "",
                    "", "", "","", "", "", "",String.valueOf(131));
            // The campaign form opens now only if the login was started by a campaign or
            // blank-state tap.
            if (pendingCampaignNavigation) {
                openCampaignForm();
                pendingCampaignNavigation = false;
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onError2(long taskId) {
        Logger.info("SoundCategoryActivity", "OnDownloadStarted taskId: " + taskId);

    }

    @Override
    public void onProgress(long taskId, double percent, long downloadedLength) {
        Logger.info("SoundCategoryActivity", "onDownloadProcess taskId: " + taskId + "percent: " + percent + " downloadLength: " + downloadedLength);

    }

    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse response) {
        try {
            // Code 404 is treated as an account on hold. The social session is ended and a dialog
            // is shown, and nothing is saved to prefs.
            if (response.getCode() == 404) {
                // A stored login type of "google" signs out of Google. Any other value signs out
                // of Facebook.
                if (prefs.getLoginType().equalsIgnoreCase("google")) {
                    signOutGoogle();
                } else {
                    logOutFromFacebook();
                }
                AppDialogUtils.showConsentDialog(SoundCategoryActivity.this, getString(R.string.account_on_hold),
                        getString(R.string.account_on_hold_description), getString(R.string.ok), getString(R.string.reach_us), new ItemActionCallback() {
                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onError() {
                                // This dialog callback sends the unblock email with the stored
                                // phone number. Any error while sending is ignored.
                                try {
                                    AppUtils.sendUnblockEmail(prefs.getUserPhone(), SoundCategoryActivity.this);
                                } catch (Exception e) {
                                }
                            }
                        });
            } else {
                // Any other code is handled like onRegisterSuccess: profile fields are saved, the
                // analytics event is sent, and a pending campaign navigation is completed.
                if (response.getData().getLikeContentPrivacy() == 1) {
                    prefs.setLikeContentPrivacy(true);
                } else if (response.getData().getLikeContentPrivacy() == 0) {
                    prefs.setLikeContentPrivacy(false);
                }
                prefs.setLoggedIn(true);
                prefs.setUserName(response.getData().getUserName());
                prefs.setName(response.getData().getName().trim());
                prefs.setUserCode(response.getData().getUserCode());
                prefs.setProfilePhoto(response.getData().getProfilePhoto());
                AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Interaction", "Success", response.getMessage(), "",
                        "SCR_Login", "login_click", "", "",
                        "", "", "","", "", "", "",String.valueOf(131));
                if (pendingCampaignNavigation) {
                    openCampaignForm();
                    pendingCampaignNavigation = false;
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onSoundPlayed(CategorySoundListResponse.DataBean.SoundListBean soundListBean, int position) {
        try {
            // Logged-out users see the login sheet, and no request is sent.
            if (!prefs.isLoggedIn()) {
                showLoginFragment();
                return;
            }
            // The position is stored for onFavouriteSoundToggled. The request asks for the
            // opposite of the current flag: 1 becomes 0, and any other value becomes 1.
            selectedPosition = position;
            if (soundListBean.getIsFavourite() == 1) {
                ApiCallManager.getInstance(this).updateSoundFavourite(soundListBean.get_id(), 0, this);
            } else {
                ApiCallManager.getInstance(this).updateSoundFavourite(soundListBean.get_id(), 1, this);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
            // If the request step throws, the analytics below are skipped as well.
            return;
        }
        // Analytics run in their own try block, so a failure there is ignored and has no effect on
        // the favourite request.
        try {
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Interaction", soundListBean.get_id(), "", "",
                    "SCR_SoundCategory", "add_to_favourite_music", "", "",
                    "", soundListBean.getSoundName(), soundListBean.get_id(), "", "", "", "",String.valueOf(131));
            AudioPageEvents.trackAddToFavorite(this, prefs.getDeviceId(), soundListBean.getSoundName(), soundCategoryName, "SoundCategoryActivity");
        } catch (Exception e) {
        }

    }

    @Override
    public void onFavouriteSoundToggled(AddRemoveSoundToFavouriteResponse response) {
        try {
            // The row at selectedPosition is flipped locally, matching the request sent in
            // onSoundPlayed, and only that row is redrawn. The response body is not read.
            if (soundAdapter != null) {
                if (soundAdapter.getItems().get(selectedPosition).getIsFavourite() == 1) {
                    soundAdapter.getItems().get(selectedPosition).setIsFavourite(0);
                } else {
                    soundAdapter.getItems().get(selectedPosition).setIsFavourite(1);
                }
                soundAdapter.notifyItemChanged(selectedPosition);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onPause2(long taskId) {
        try {
            Logger.info("SoundCategoryActivity", "OnDownloadCompleted taskId: " + taskId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoaderView();
                    // With an empty path this only hides the loader.
                    if (!TextUtils.isEmpty(audioModel.getAudioPath())) {
                        if (new File(audioModel.getAudioPath()).exists()) {
                            long audioDuration = AppUtils.getAudioDuration(
                                    SoundCategoryActivity.this,
                                    audioModel.getAudioPath());
                            // Example with video length 30 and audio duration 20: the sound is
                            // shorter than the video, so it is returned without trimming. A video
                            // length of 0, or a sound at least as long as the video, opens the
                            // trimmer.
                            if ((videoLength != 0) && (videoLength > audioDuration)) {
                                // A fresh album id is set on the model before it is returned.
                                audioModel.setAlbumId(System.currentTimeMillis());
                                Intent intent = new Intent();
                                intent.putExtra("audio_model",
                                        audioModel);
                                if (sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") ||
                                        sourceScreen.equalsIgnoreCase("DeeplinkAudioCat")) {
                                    intent.putExtra("screen", sourceScreen);
                                } else {
                                    intent.putExtra("screen", "Sound Category");
                                }
                                // With RESULT_OK the caller receives audio_model and this
                                // screen closes.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // The trimmer gets the same extras that openAudioTrimmer builds on
                                // older SDK levels, but there is no extraction step on this path.
                                Intent intent = new Intent(SoundCategoryActivity.this, AudioTrimmerActivity.class);
                                if (getIntent() != null &&
                                        getIntent().hasExtra("video_length")) {
                                    intent.putExtra("video_length",
                                            videoLength);
                                }
                                intent.putExtra("audio_model", audioModel);
                                if (sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") ||
                                        sourceScreen.equalsIgnoreCase("DeeplinkAudioCat")) {
                                    intent.putExtra("screen", sourceScreen);
                                } else {
                                    intent.putExtra("screen", "Sound Category");
                                }
                                String fromTemplate = "Sound Category";
                                if (sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")) {
                                    intent.putExtra(AppConstants.fromTemplateKey,
                                            sourceScreen);
                                } else {
                                    intent.putExtra(AppConstants.fromTemplateKey,
                                            fromTemplate);
                                }
                                startActivityForResult(intent, 5);
                            }
                        }
                        // The model is stored whenever the path is non-empty, even when the file
                        // check failed. It is stored through the same manager whose
                        // downloaded-audio map onSoundAction reads.
                        searchHistoryManager.saveDownloadedAudio(audioModel);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Starts registration with the existence check. Its answer comes back through this activity's
     * callbacks, such as onUserExistenceChecked.
     */
    public void registerUser(RegisterUserRequest registerUserRequestApi) {
        try {
            ApiCallManager.getInstance(this).checkUserAlreadyExist(registerUserRequestApi, this);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onCompleted() {
        try {
            pausePlayback();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    public void dismissLoginFragment() {
        try {
            // The sheet is dismissed only when it exists and is visible; otherwise nothing
            // happens.
            if (loginFragment != null && loginFragment.isVisible()) {
                loginFragment.dismiss();
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onProgress(double progress) {
        try {
            // The update is posted to the UI thread because it changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loaderLayout != null) {
                            loaderLayout.setVisibility(View.VISIBLE);
                            videoCreationProgress.setVisibility(View.VISIBLE);
                            // Progress arrives as a fraction and is cut down to a whole percent:
                            // 0.42 becomes 42, and 0.999 becomes 99.
                            int progressPercent = (int) (progress * 100);
                            videoCreationProgress.setProgress(progressPercent);
                        }
                    } catch (Exception e) {
                        Logger.error("SoundCategoryActivity", e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    /**
     * Registers a callback on the given button. On success it runs a Graph request for the current
     * user and sends a registration request built from the answer, with login type 2.
     */
    public void setupFacebookLogin(LoginButton button, CallbackManager callbackManager) {
        try {
            button.registerCallback(callbackManager, new com.facebook.FacebookCallback() {

                @Override
                public void onSuccess(Object result) {
                    handleLoginResult((com.facebook.login.LoginResult) result);
                }

                @Override
                public void onCancel() {
                    // Cancel sets RESULT_CANCELED but does not close this screen.
                    setResult(RESULT_CANCELED);
                    Logger.info("SoundCategoryActivity", "faceBookLogin onCancel: ");
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    Logger.info("SoundCategoryActivity", "faceBookLogin onError: " + error);
                }

                private void handleLoginResult(com.facebook.login.LoginResult loginResult) {
                    Logger.info("SoundCategoryActivity", "Facebook accessToken received");
                    com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new com.facebook.GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {

                                    try {
                                        // A missing id throws JSONException, which is caught
                                        // below, so nothing is registered.
                                        String id = object.getString("id");

                                        URL profilePicture = null;
                                        try {
                                            // The profile picture URL is built from the id. If the
                                            // URL is malformed, the photo stays empty.
                                            profilePicture = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        String name = "";
                                        // Each optional field defaults to an empty string when the
                                        // response does not contain it.
                                        if (object.has("name"))
                                            name = object.getString("name");
                                        String email = "";
                                        if (object.has("email")) {
                                            email = object.getString("email");
                                            if (!TextUtils.isEmpty(email))
                                                prefs.setLoginEmail(email);
                                        }
                                        String gender = "";
                                        if (object.has("gender"))
                                            gender = object.getString("gender");
                                        String birthday = "";
                                        if (object.has("birthday"))
                                            birthday = object.getString("birthday");
                                        RegisterUserRequest registerUserRequestApi = new RegisterUserRequest();
                                        registerUserRequestApi.setFirebaseToken("");
                                        registerUserRequestApi.setProfilePhoto("");
                                        registerUserRequestApi.setEmailId(email);
                                        registerUserRequestApi.setGender(gender);
                                        registerUserRequestApi.setLoginType(2);
                                        registerUserRequestApi.setName(name);
                                        if (profilePicture != null) {
                                            registerUserRequestApi.setProfilePhoto(String.valueOf(profilePicture));

                                        }

                                        registerUserRequestApi.setUserId(id);
                                        // The birthday is converted from slash to dash format. An
                                        // absent birthday is passed as an empty string.
                                        registerUserRequestApi.setDateOfBirth(AppUtils.convertSlashDateToDash(birthday));
                                        registerUser(registerUserRequestApi);
                                    } catch (JSONException | NullPointerException e) {
                                        // These errors are only printed, and no registration
                                        // request is sent.
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // Asks the Graph request for exactly the fields read above.
                    Bundle parameters = new Bundle();
                    parameters.putString(
                            "fields",
                            "id,name,email,gender,birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onRegisterUserRequested(RegisterUserRequest registerUserRequestApi) {
        try {
            Intent intent = new Intent(this, DOBActivity.class);
            intent.putExtra("registerUser", registerUserRequestApi);
            startActivityForResult(intent, 27);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    public com.google.android.gms.auth.api.signin.GoogleSignInClient createGoogleSignInClient() {
        // Uses the default sign-in options plus email. The client is both stored in
        // googleSignInClient and returned.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        return googleSignInClient;
    }

    @Override
    public void onStart2(long taskId) {
        try {
            Logger.info("SoundCategoryActivity", "ConnectionLost taskID:" + taskId);
            runOnUiThread(new Runnable() {
                public void run() {
                    hideLoaderView();

                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onRegisterRequest(RegisterUserRequest registerUserRequestApi, String message) {
        try {
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Page visit", "Failure",
                    message, "", "SCR_SoundCategory", "login_click", "",
                    "", "", "", "","", "", "", "",String.valueOf(131));
            if (registerUserRequestApi.getLoginType() == 1) {
                signOutGoogle();
            } else {
                logOutFromFacebook();
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onEvent(long taskId, String fileName) {
        try {
            Logger.info("SoundCategoryActivity", "OnDownloadbuildLocation taskId:" + taskId + " filename: " + fileName);
            // Stores the downloaded file name as audioModel's path, which onPause2 reads later. If
            // prepareAndDownloadSound has not yet built audioModel, the call throws and the catch
            // only logs.
            audioModel.setAudioPath(fileName);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    public void showLoginFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "Login");
            // Reuses a sheet already registered under the Login tag, or creates one. It is shown
            // only when not already added, so repeated taps don't stack sheets.
            loginFragment = fragment == null ? LoginBottomSheet.newInstance("SoundCategoryActivity") : (LoginBottomSheet) fragment;
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(getSupportFragmentManager(), "Login");
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onInfo(String name) {
        try {
            // Deletes one history entry by name, then reloads the list, which hides the section
            // once it is empty.
            DBManager.getInstance(this).deleteSearchHistory(name);
            loadRecentSearches();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onSoundAction(CategorySoundListResponse.DataBean.SoundListBean soundListBean, int position) {
        try {
            Map<String, AudioVideoModel> downloadedAudios =
                    searchHistoryManager.getDownloadedAudioMap();
            if (downloadedAudios != null && downloadedAudios.size() > 0 &&
                    downloadedAudios.containsKey(soundListBean.get_id())) {
                AudioVideoModel model = downloadedAudios.get(soundListBean.get_id());
                // The stored model takes the current thumbnail from the list item.
                model.setThumbnailId(soundListBean.getThumbnailImage());
                if (!TextUtils.isEmpty(model.getAudioPath()) && new File(model.getAudioPath()).exists()) {
                    long audioDuration = AppUtils.getAudioDuration(this, model.getAudioPath());
                    // Same length rule as onPause2. Here, though, the direct return always reports
                    // the screen as Sound Category, whoever the caller was.
                    if ((videoLength != 0) && (videoLength > audioDuration)) {
                        model.setAlbumId(System.currentTimeMillis());
                        Intent intent = new Intent();
                        intent.putExtra("audio_model", model);
                        intent.putExtra("screen", "Sound Category");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        openAudioTrimmer(model);
                    }
                } else {
                    // The sound is downloaded again when the stored path is empty or its file no
                    // longer exists.
                    prepareAndDownloadSound(soundListBean);
                }
            } else {
                prepareAndDownloadSound(soundListBean);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
        try {
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Interaction", soundListBean.get_id(), "", "",
                    "SCR_SoundCategory", "selection", "", "",
                    "", soundListBean.getSoundName(), soundListBean.get_id(), "", "", "", "",String.valueOf(131));
            AudioPageEvents.trackAudioUse(this, prefs.getDeviceId(), soundListBean.getSoundName(), soundCategoryName, "SoundCategoryActivity");
        } catch (Exception e) {
            Logger.info("SoundCategoryActivity", "error");
        }
    }

    public void openOtpScreen(String mobileNumber, boolean whatsAppConsent) {
        try {
            Intent intent = new Intent(this, EnterOtpActivity.class);
            intent.putExtra("mobile_number", mobileNumber);
            intent.putExtra("whatsappConsent", whatsAppConsent);
            // Request code 26 comes back in onActivityResult, which handles the done and
            // edit_number result types.
            startActivityForResult(intent,
                    26);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onAudioReady(AudioVideoModel audioModel) {
        // The parameter shadows the audioModel field, so the trimmer receives the extracted model
        // passed in here, not the one from a download. A null model is ignored.
        if (audioModel != null) {
            hideLoaderView();
            Intent intent = new Intent(this, AudioTrimmerActivity.class);
            if (getIntent() != null && getIntent().hasExtra("video_length")) {
                intent.putExtra("video_length", videoLength);
            }
            intent.putExtra("audio_model", audioModel);
            if (sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") ||
                    sourceScreen.equalsIgnoreCase("DeeplinkAudioCat")) {
                intent.putExtra("screen", sourceScreen);
            } else {
                intent.putExtra("screen", "Sound Category");
            }
            String fromTemplate = "Sound Category";
            if (sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")) {
                intent.putExtra(AppConstants.fromTemplateKey, sourceScreen);
            } else {
                intent.putExtra(AppConstants.fromTemplateKey, fromTemplate);
            }
            startActivityForResult(intent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result is passed to the login sheet first, whatever its request code.
            if (loginFragment != null) {
                loginFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 5) {
                if (resultCode == RESULT_OK) {
                    // A trimmer result of RESULT_OK is always passed up as this screen's result.
                    setResult(RESULT_OK, data);
                    // For these two callers the trimmed audio goes on to the camera, and this
                    // screen stays open. Other callers close with the trimmer's data.
                    if (sourceScreen.equalsIgnoreCase("DeeplinkAudioCat") || sourceScreen.equalsIgnoreCase("DiscoverLandingFragment")) {
                        handleAudioSelected(data);
                        return;
                    }

                } else {
                    // A cancelled trimmer closes this screen only for DeeplinkAudioHome. For any
                    // other caller the user stays on the list.
                    if (!sourceScreen.equalsIgnoreCase("DeeplinkAudioHome")) {
                        return;
                    }

                }
                finish();
            } else if (requestCode == 37) {
                // Request code 37 always closes this screen with RESULT_OK and no data.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 7) {
                // Code 7 covers both the camera and the campaign form. RESULT_OK passes the data
                // up when there is any. A cancel closes this screen only for DeeplinkAudioHome.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_OK);
                    }
                } else {
                    if (!sourceScreen.equalsIgnoreCase("DeeplinkAudioHome")) {
                        return;
                    }

                }
                finish();
            } else if (requestCode == 1) {
                try {
                    // A successful Google sign-in goes to handleGoogleSignInResult. Any other
                    // result shows a login error toast.
                    if (resultCode == RESULT_OK) {
                        Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
                        handleGoogleSignInResult(task);
                    } else {
                        AppUtils.showToast(SoundCategoryActivity.this, getString(R.string.login_error));
                    }
                } catch (Exception e) {
                    Logger.error("SoundCategoryActivity", e);
                }
            } else if (requestCode == 4) {
                // The search screen's result is passed up only on RESULT_OK. A cancel leaves this
                // screen open.
                if (resultCode == RESULT_OK) {
                    try {
                        setResult(RESULT_OK, data);
                        finish();
                    } catch (Exception e) {
                        Logger.error("SoundCategoryActivity", e);
                    }

                }
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        // Without a type extra the OTP result is ignored, and a pending campaign
                        // navigation is left waiting.
                        if (data != null && data.hasExtra("type")) {
                            if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                                if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                    // A done result fetches languages only when the server
                                    // language extra is present. An edit_number result reopens the
                                    // login sheet so a new number can be entered.
                                    if (data.hasExtra("server_lanuage_after_otp")) {
                                        new UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages();
                                    }
                                } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                    showLoginFragment();
                                }
                            }
                            if (pendingCampaignNavigation) {
                                openCampaignForm();
                                pendingCampaignNavigation = false;
                            }
                        }
                    } catch (Exception e) {
                        Logger.info("SoundCategoryActivity", "" + e);
                    }
                } else {
                    // A cancelled OTP step clears the stored user email.
                    prefs.setUserEmail("");
                }
            } else if (requestCode == 27) {
                if (resultCode == RESULT_OK) {
                    try {
                        // A confirmed date of birth sends the returned request straight to
                        // registration, skipping the existence check.
                        if (data != null && data.hasExtra("dob_api_req")) {
                            RegisterUserRequest request = (RegisterUserRequest) data.getParcelableExtra("dob_api_req");
                            ApiCallManager.getInstance(this).registerUser(request, this);
                        }
                    } catch (Exception e) {
                        Logger.info("SoundCategoryActivity", "" + e);
                    }
                } else {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {

                            RegisterUserRequest request = (RegisterUserRequest) data.getParcelableExtra("dob_api_req");
                            // A cancelled date-of-birth step signs out of the provider used: login
                            // type 1 means Google, and any other type means Facebook.
                            if (request.getLoginType() == 1) {
                                signOutGoogle();
                            } else {
                                logOutFromFacebook();
                            }
                        }
                    } catch (Exception e) {
                        Logger.info("SoundCategoryActivity", "" + e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Deeplink callers are sent to the sound picker, always with DeeplinkAudioHome as its
            // source, and this screen closes.
            if (sourceScreen != null &&
                    (sourceScreen.equalsIgnoreCase("DeeplinkAudioCat")
                            || (sourceScreen != null &&
                            sourceScreen.equalsIgnoreCase("DeeplinkAudioHome")))) {
                try {
                    Intent intent = new Intent(this, PickSoundActivity.class);
                    intent.putExtra("pick_sound_source_screen",
                            "DeeplinkAudioHome");
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Logger.error("SoundCategoryActivity", e);
                }
            } else {
                boolean result = false;
                // Otherwise, in order: an open history list is closed first; with no visible login
                // sheet the screen closes as cancelled; a visible sheet is dismissed.
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(this);
                } else if (loginFragment == null || !loginFragment.isVisible()) {
                    setResult(RESULT_CANCELED);
                    finish();
                    AppUtils.hideKeyboard(this);
                } else {
                    dismissLoginFragment();
                    result = true;
                }
                // The search bar resets in every case except when the login sheet was dismissed.
                if (!result) {
                    hideSearchBar();
                }
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == blankStateButton) {
            // Logged-in users go straight to the campaign form, and this screen closes. Others see
            // the login sheet, with the flag set so the form opens after login.
            if (prefs.isLoggedIn()) {
                Intent categoryIntent = new Intent(SoundCategoryActivity.this, MusicCampaignFormActivity.class);
                startActivity(categoryIntent);
                finish();
            } else {
                pendingCampaignNavigation = true;
                showLoginFragment();
            }
        } else if (v == campaignButton) {
            // Unlike the blank-state button, the form opens with request code 7 through
            // openCampaignForm, so this screen closes only when the form returns RESULT_OK.
            if (prefs.isLoggedIn()) {
                openCampaignForm();
            } else {
                pendingCampaignNavigation = true;
                showLoginFragment();
            }
        } else if (v == searchButton) {
            try {
                // The tap is ignored when the search field is already open.
                if (searchEditText != null && searchEditText.getVisibility() == View.VISIBLE) {
                    return;
                }
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                // The keyboard is asked for directly and again through the posted showKeyboard,
                // which runs after the field has been made visible and focused.
                AppUtils.showKeyboard(this);
                titleText.setVisibility(View.INVISIBLE);
                showKeyboard();
            } catch (Exception e) {
                Logger.error("SoundCategoryActivity", e);
            }
        } else if (v == searchClearButton) {
            try {
                // With text in the field, this only clears it and keeps the keyboard open. With
                // empty text, it closes the history, the keyboard and the search bar.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    clearSearchText();
                } else {
                    recentSearchLayout.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(this);
                    hideSearchBar();
                }
            } catch (Exception e) {
                Logger.error("SoundCategoryActivity", e);
            }
        } else if (v == clearRecentSearchButton) {
            try {
                AppUtils.hideKeyboard(this);
                // Clears the whole search history, not just the visible entries.
                DBManager.getInstance(this).clearSearchHistory();
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                }
                hideSearchBar();
            } catch (Exception e) {
                Logger.error("SoundCategoryActivity", e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Resets the adapter's playing flags and the playing row, so the list stops showing a
            // playing state. The playing position is set back to 0 and the player is paused.
            if (soundAdapter != null && soundAdapter.currentHolder != null) {
                soundAdapter.playing = false;
                soundAdapter.getItems().get(soundAdapter.playingPosition).setPlaying(false);
                soundAdapter.notifyItemChanged(soundAdapter.playingPosition);
                soundAdapter.playingPosition = 0;
            }
            pausePlayback();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resuming also requests the next page when more pages remain and none is pending.
            // Before the first response soundListResponse is null, so nothing is requested.
            if (!loadingMore && soundListResponse != null && soundListResponse.getData().getCurrentPage() < soundListResponse.getData().getLastPage()) {
                loadingMore = true;
                ApiCallManager.getInstance(this).fetchSoundCategoryListByName(
                        soundCategoryId, soundListResponse.getData().getCurrentPage() + 1, this);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A page-visit start event is sent on every start, and any failure is ignored.
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Page Visit", "", "", "",
                    "SCR_SoundCategory", "start", "", "", "", "",
                    "", "", "", "", "",String.valueOf(131));
            AudioPageEvents.trackPageVisit(this, prefs.getDeviceId(), "SoundCategoryActivity");
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The player is released on stop, so audio does not keep playing off screen. The next
            // preview builds a new player.
            releasePlayer();
            try {
                AppUtils.hideKeyboard(this);
            } catch (Exception e) {
            }
            // The exit event is sent on every stop, after the player is released.
            AppUtils.sendAnalyticsEvent(SoundCategoryActivity.this, "Page Visit", "", "", "",
                    "SCR_SoundCategory", "exit", "", "", "", "",
                    "", "", "", "", "",String.valueOf(131));
            AudioPageEvents.trackPageExit(this, prefs.getDeviceId(), "SoundCategoryActivity");
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
        try {
            if (loginFragment != null) {
                // The login sheet is removed on stop. showLoginFragment creates or finds it again
                // when it is next needed.
                getSupportFragmentManager().beginTransaction().remove(loginFragment).commit();
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onComplete2(long taskId) {
        Logger.info("SoundCategoryActivity", "OnDownloadPaused taskId: " + taskId);
    }

    @Override
    public void onStop2(long taskId) {
        try {
            // Hides the loader on the UI thread, then logs the task id.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoaderView();
                }
            });
            Logger.info("SoundCategoryActivity", "OnDownloadFinished: taskId: " + taskId);
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }

    @Override
    public void onEmpty() {
        try {
            hideLoadAnimation();
            loadingMore = false;
            updateBlankState();
        } catch (Exception e) {
            Logger.error("SoundCategoryActivity", e);
        }
    }
}
