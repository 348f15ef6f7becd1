package in.weldalix.vi_tok.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MainPagerAdapter;
import app.adapters.NavigationMenuAdapter;
import adapters.PersonalizedMenuAdapter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.meicam.sdk.NvsStreamingContext;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.moengage.core.MoECoreHelper;
import com.moengage.geofence.MoEGeofenceHelper;
import com.singular.sdk.Singular;

import app.util.AppConfig;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.ShareUtils;
import app.util.UserLanguageLoader;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.SingleDirectionViewPager;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumListActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.UltraProListActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.request.RegisterFirebaseTokenRequest;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.AddLanguageUserPreferenceResponse;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationCountResponse;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.receiver.BluetoothControlReceiver;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.PreviewActivity;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerActivity;

import app.collection.sheet.LoginBottomSheet;
import app.collection.sheet.ScrollDirection;
import app.collection.sheet.ShareContentBottomSheet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.following.DiscoverLandingFragment;
import app.following.HomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.CardPathHelper;

import com.daasuu.mp4compose.composer.Mp4Composer;

import app.callback.ChannelDetailsCallback;
import app.callback.ErrorCallback;
import app.callback.ItemActionCallback;
import app.callback.ItemsCallback;
import app.callback.LanguagePreferenceCallback;
import app.callback.NotificationCountCallback;
import app.callback.RegisterUserCallback;
import app.callback.StartStopCallback;
import app.callback.UserRegistrationCallback;

import filter.GlFilter;

import app.download.DownloadManager;
import app.analytics.UserProfileAnalytics;
import app.ar.ArModelLoader;
import app.api.ApiManager;
import app.database.DBManager;
import com.moengage.inapp.EventSubscriber;
import com.moengage.inbox.core.EventBus;
import tracking.SingularConfigProvider;

/**
 * Implements several API callback interfaces so ApiCallManager calls can pass this activity itself
 * as the callback. Its onError(String) takes a label, compares it with the drawer menu strings and
 * opens the matching screen, rather than handling an error.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ErrorCallback, UserRegistrationCallback, ChannelDetailsCallback, RegisterUserCallback, ItemsCallback, NotificationCountCallback {

    private static final String TAG = "MainActivity";
    public static long lastActionTime;
    /**
     * Static so the static acquireWakeLock and releaseWakeLock can be called without an instance;
     * one lock object is shared by every MainActivity and is created lazily on the first acquire.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Written only by onArSceneInitialized from the AR loader's init callback; true only after a
     * successful initialisation.
     */
    private boolean arSceneReady = false;
    private ConstraintLayout containerLayout;
    private LinearLayout userProfileLayout;
    private TextView userNameView, versionView;
    private SingleDirectionViewPager viewPager;
    /**
     * Guards against adding the page-change and attach listeners twice, because setupViewPager
     * runs again from onNewIntent. The listeners read the pagerAdapter field, so they keep working
     * with an adapter created by a later call.
     */
    private boolean pagerListenersAdded;
    private RecyclerView navMenuList;
    private ExpandableListView personalizedList;
    private ImageView closeMenuButton;
    private SimpleDraweeView userProfileIcon;
    /**
     * Group position of the personalised list that is expanded, or -1 when none is; expandGroup
     * and collapseMenuGroup keep at most one group open.
     */
    private int expandedGroup = -1;
    private ShareContentBottomSheet shareFragment;
    public LoginBottomSheet loginFragment;
    private MainPagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Set when page 4 is selected and cleared by releaseMusicOnLeave on the first later selection
     * of another page, so the home-screen refresh runs once per visit to page 4.
     */
    private boolean musicRefreshPending;
    private RegisterFirebaseTokenRequest firebaseTokenRequest;
    /**
     * True between onResume and onPause; uploadErrorReceiver ignores broadcasts while it is false,
     * so its dialog appears only while the activity is resumed.
     */
    private boolean isResumed;
    private NavigationMenuAdapter menuAdapter;
    private Prefs prefs;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set only by routeFromIntent for the followingUserPost screen name; this class opens nothing
     * for it.
     */
    public boolean followingPostPending;
    /**
     * Last index reported by onPageSelected, 0 until the first selection. onWindowFocusChanged
     * forwards focus to the home fragment only while it is 0, and showDiscoverPage skips the
     * switch when it is already 1.
     */
    private int currentPage;
    /**
     * Read from the app_open_type extra; only main_activity_rate_us changes routing. It is not
     * reset when a later intent lacks the extra, so an earlier value carries over into routing
     * from onNewIntent.
     */
    private String appOpenType;
    /**
     * Kept, together with audioManager, so onDestroy can unregister the same component from the
     * same AudioManager.
     */
    private ComponentName mediaButtonReceiver;
    private AudioManager audioManager;
    /**
     * Registered with the activity's global registerReceiver, unlike the two LocalBroadcastManager
     * receivers, so it receives show_Progress broadcasts sent through Context.sendBroadcast rather
     * than the local bus.
     */
    private UploadProgressReceiver progressReceiver;
    /**
     * Created lazily by startVideoDownload and reused for every later download from this activity.
     */
    private DownloadManager videoDownloader;
    /**
     * Set when the user cancels while the composer stage runs. The composer's progress callback
     * checks it to cancel, and onCompleted skips sharing while it is true. Reset to false when a
     * new download dialog opens.
     */
    private boolean downloadCancelled;
    /**
     * Non-null only while an Mp4Composer stage exists; the cancel icon uses it to choose between
     * cancelling the composer and cancelling the download manager task.
     */
    private Mp4Composer downloadTask;
    /**
     * Last whole percent reported by the composer, so a UI update is posted only when the percent
     * changes.
     */
    private int downloadProgress;
    /**
     * Progress of the download stage, averaged with the composer percent for the shown value;
     * reset to 0 for each new dialog and written from outside through setBaseProgress.
     */
    private int baseProgress;
    private String userName, downloadSource;
    /**
     * Filter passed to Mp4Composer.filter; set from outside through setDownloadListener before
     * downloadVideo runs.
     */
    private GlFilter downloadListener;
    private String pendingSource;
    /**
     * Id returned by addDownloadToDefaultDir; used to start the task and passed to setConcurrency
     * when the user cancels before the composer stage.
     */
    private int downloadId;
    /**
     * Value of the launching intent's user_code. Depending on screenName it serves as a user code,
     * tag name, audio id, comment id, category id or channel id. onDetailsLoaded reads it again
     * after the channel-details call returns.
     */
    String userCode = "";
    String sourceScreen = "";
    /**
     * Reason given to the last showLoginDialog call; onUserExistenceChecked notifies
     * DiscoverLandingFragment after login only when this equals DiscoverLandingFragment, then
     * clears it.
     */
    private String loginSource = "";

    /**
     * Order matters here. Fresco must be initialised before setContentView inflates any
     * SimpleDraweeView. prefs must exist before applyStatusBarMargin and bindViews read it.
     * bindViews must assign viewPager and the drawer views before setupViewPager and
     * setupPersonalizedMenu use them. The pager needs its adapter before routeFromIntent switches
     * pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        // hasBeenInitialized stops Fresco from being initialised a second time, for example when
        // the activity is created again in the same process.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        // Starts AR initialisation early with an empty argument; the outcome arrives later in
        // onArSceneInitialized.
        initArScene("");
        // Lets content draw behind the status bar, which is made transparent next;
        // applyStatusBarMargin then moves the navigation layout down by the bar's height so it is
        // not covered.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(com.jet.wakau.R.layout.activity_main);
        prefs = new Prefs(this);
        applyStatusBarMargin();
        bindViews();
        setupViewPager();
        routeFromIntent();
        // Both local receivers and progressReceiver are unregistered in onDestroy.
        // progressReceiver goes through the global registerReceiver, so it has to be removed with
        // unregisterReceiver and not through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadErrorReceiver, new IntentFilter("video_upload_error"));
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteUserReceiver, new IntentFilter("delete_user_success"));
        progressReceiver = new UploadProgressReceiver();
        registerReceiver(progressReceiver, new IntentFilter("show_Progress"));
        registerMediaButtonReceiver();
        initAnalytics();
        setupPersonalizedMenu();
        AppConfig.analyticsTracker.track();
        // Requests the server's unread notification count; onNotificationCountLoaded then pushes
        // the badge value into the home fragment.
        fetchUserConfig();
    }

    /**
     * Applies only when Prefs reports a positive status bar height; otherwise the navigation
     * layout keeps its XML params. New MATCH_PARENT params replace the old ones, with the bar
     * height as the top margin.
     */
    private void applyStatusBarMargin() {
        try {
            if (prefs.getStatusBarHeight(this) > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, prefs.getStatusBarHeight(this), 0, 0);
                findViewById(com.jet.wakau.R.id.navigation_layout).setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Routes hardware media button events to BluetoothControlReceiver by component name; onDestroy
     * unregisters the same ComponentName. Any failure, such as a missing audio service, is only
     * logged.
     */
    private void registerMediaButtonReceiver() {
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            mediaButtonReceiver = new ComponentName(getPackageName(), BluetoothControlReceiver.class.
                    getName());
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Creates a fresh MainPagerAdapter on every call, including from onNewIntent, but adds the
     * listeners only once. An offscreen limit of 2 keeps up to two pages on each side of the
     * current one alive while switching.
     */
    private void setupViewPager() {
        try {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
            if (pagerListenersAdded) {
                return;
            }
            pagerListenersAdded = true;
            // Each selected page sets which swipe direction SingleDirectionViewPager allows: page
            // 0 only right, page 1 only left, pages 2 to 4 none. Leaving pages 2 to 4 therefore
            // relies on setCurrentItem calls, such as those in onBackPressed.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    try {
                        // The home feed auto-scrolls only while the pager is idle, that is
                        // while no swipe or settle is in progress.
                        pagerAdapter.getHomeFragment().setAutoScrollEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Stored first so onWindowFocusChanged, called just below for page 0, already
                    // sees the new page.
                    currentPage = position;
                    if (position == 0) {
                        viewPager.setAllowedSwipeDirection(ScrollDirection.RIGHT);
                        // Re-sends focus to the home fragment on returning to page 0; this works
                        // only because currentPage was updated above.
                        onWindowFocusChanged(true);
                    } else if (position == 1) {
                        viewPager.setAllowedSwipeDirection(ScrollDirection.LEFT);
                    } else if (position == 2 || position == 3) {
                        viewPager.setAllowedSwipeDirection(ScrollDirection.NONE);
                    } else if (position == 4) {
                        // Marks that the page 4 was visited, so releaseMusicOnLeave refreshes the
                        // home-screen fragment once the user leaves it.
                        musicRefreshPending = true;
                        viewPager.setAllowedSwipeDirection(ScrollDirection.NONE);
                    }
                    // Runs for every selection; it acts only when the new position is not 4 and
                    // the flag is set.
                    releaseMusicOnLeave(position);
                }
            });
            // Detaches the adapter once the pager leaves the window; setupViewPager sets a new
            // adapter the next time it runs.
            viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    try {
                        viewPager.setAdapter(null);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Example: selecting page 4 sets the flag; selecting page 0 next finds position 0 not equal to
     * 4 and the flag true, so it clears the flag and refreshes once. A later selection of page 1
     * then does nothing.
     */
    private void releaseMusicOnLeave(int position) {
        try {
            if (position != 4 && musicRefreshPending) {
                musicRefreshPending = false;
                pagerAdapter.getHomeScreenFragment().refreshDataFromMusicLeave();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Configuration comes from SingularConfigProvider; a failure is logged and does not stop
     * onCreate.
     */
    private void initAnalytics() {
        try {
            Singular.init(this, SingularConfigProvider.INSTANCE.createConfig(this));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Releases the shared lock and drops the reference only when it is held; a lock that exists
     * but is not held is kept for the next acquireWakeLock.
     */
    public static void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Creates the shared lock once and acquires it without a timeout when not already held, so it
     * stays held until releaseWakeLock, which onDestroy calls. The flags keep the screen bright
     * and turn it on at acquisition. The isHeld check keeps the reference-counted lock from being
     * acquired twice.
     */
    public static void acquireWakeLock(Context context) {
        try {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Wakau:TAG");
            }
            if (wakeLock != null) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Receives show_Progress broadcasts carrying status, a percent under the same key, uploadType
     * and optional item counters, and drives the home fragment's upload bar. A progress status
     * updates the bar only while page 0 shows; success hides the bar; error hides it unless the
     * upload type is postCollectionVideo. A missing status extra throws, and the outer handler
     * catches it.
     */
    public class UploadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if (intent.getAction() != null && !TextUtils.isEmpty(intent.getAction())) {
                        if (intent.getAction().equalsIgnoreCase("show_Progress")) {
                            int progress = intent.getIntExtra("show_Progress", 0);
                            String status = intent.getStringExtra("status");
                            String uploadType = intent.getStringExtra("uploadType");
                            // Both counters fall back to 0 when their extras are absent.
                            int uploadingContentNo = intent.hasExtra("uploadingContentNo") ? intent.getIntExtra("uploadingContentNo", 0)
                                    : 0;
                            int totalUploadingContentNo = intent.hasExtra("totalUploadingContentNo") ? intent.getIntExtra("totalUploadingContentNo", 0)
                                    : 0;
                            if (status.equalsIgnoreCase("progress")) {
                                Logger.info("ProgressService", progress + "");
                                if (context instanceof MainActivity) {
                                    // Progress arriving while another page is current is dropped,
                                    // not queued; the next broadcast after returning to page 0
                                    // updates the bar.
                                    if (viewPager.getCurrentItem() == 0 && pagerAdapter.getHomeFragment() != null) {
                                        pagerAdapter.getHomeFragment().updateUploadProgress(progress, uploadType,
                                                uploadingContentNo, totalUploadingContentNo);
                                    }
                                }
                            } else if (status.equalsIgnoreCase("success")) {
                                if (context instanceof MainActivity) {
                                    if (pagerAdapter.getHomeFragment() != null) {
                                        pagerAdapter.getHomeFragment().hideUploadLayout();
                                    }
                                }
                            } else if (status.equalsIgnoreCase("error")) {
                                if (context instanceof MainActivity) {
                                    if (pagerAdapter.getHomeFragment() != null && !uploadType.equals("postCollectionVideo")) {
                                        pagerAdapter.getHomeFragment().hideUploadLayout();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Handles local video_upload_error broadcasts while the activity is resumed. The
     * side_menu_update extra refreshes the drawer menu. The video_upload_error extra shows the
     * blocked-upload dialog, whose onError callback, bound to the second button labelled reach-us,
     * composes an unblock email using prefs.getUserPhone.
     */
    BroadcastReceiver uploadErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (isResumed) {
                    if (intent != null) {
                        if (intent.getAction() != null && !TextUtils.isEmpty(intent.getAction())) {
                            if (intent.getAction().equalsIgnoreCase("video_upload_error")) {
                                // The two extras are checked independently, so one broadcast can
                                // both refresh the menu and show the dialog.
                                if (intent.getBooleanExtra("side_menu_update", false)) {
                                    if (menuAdapter != null) {
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (intent.getBooleanExtra("video_upload_error", false)) {
                                    AppDialogUtils.showInfoDialog(MainActivity.this, MainActivity.this.getString(com.jet.wakau.R.string
                                            .block_user_upload_title), MainActivity.this.getString(com.jet.wakau.R.string
                                            .block_user_upload_fail), MainActivity.this.getString(com.jet.wakau.R.string.ok),
                                            MainActivity.this.getString(com.jet.wakau.R.string.reach_us), new ItemActionCallback() {
                                                @Override
                                                public void onRefresh() {
                                                }

                                                @Override
                                                public void onError() {
                                                    try {
                                                        AppUtils.sendUnblockEmail(prefs.getUserPhone(), MainActivity.this);
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("MainActivity", e);
            }
        }
    };
    /**
     * Listens on the local bus for delete_user_success and runs the same logout path as the
     * drawer's logout item.
     */
    BroadcastReceiver deleteUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if (intent.getAction() != null) {
                        if (intent.getAction() == "delete_user_success") {
                            logout();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Decides where a launch intent leads. A rate-us open type starts the in-app review. Otherwise
     * a VideoPreview launch screen validates the given video and returns. Otherwise screenName
     * picks a destination, with user_code and sourceScreen as parameters; an unknown or missing
     * screen name opens nothing. checkLanguagePreference runs on every path except rate-us and
     * VideoPreview. onNewIntent calls this too, so intents delivered to a running instance route
     * the same way.
     */
    private void routeFromIntent() {
        try {
            if (getIntent().hasExtra("app_open_type")) {
                // getExtras cannot be null here, because hasExtra has just found the key in them.
                appOpenType = getIntent().getExtras().getString("app_open_type");
            }
            if (!TextUtils.isEmpty(appOpenType) && appOpenType.equalsIgnoreCase("main_activity_rate_us")) {
                // The review is two steps: requestReviewFlow fetches a ReviewInfo asynchronously,
                // and handleReviewTask launches the flow with it.
                ReviewManager manager = ReviewManagerFactory.create(this);
                manager.requestReviewFlow().addOnCompleteListener(task -> handleReviewTask(manager, task));
            } else {
                // equals is called on the extra's value, which holds only because hasExtra
                // confirmed the key first; the video path then comes from EXTRA_VIDEO_PATH.
                if (getIntent().hasExtra(AppConstants.EXTRA_LAUNCH_SCREEN) && getIntent().getStringExtra(AppConstants.EXTRA_LAUNCH_SCREEN)
                        .equals("VideoPreview")) {
                    try {
                        String path = getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH);
                        validateAndOpenVideo(path);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    // Returns early, so the language check at the end is skipped on this path.
                    return;
                } else
                if (getIntent().hasExtra("screenName")) {
                    String screenName = getIntent().getStringExtra("screenName");
                    // userCode and sourceScreen are fields and keep values from an earlier intent
                    // when these extras are missing.
                    if (getIntent().hasExtra("user_code")) {
                        userCode = getIntent().getStringExtra("user_code");
                    }
                    if (getIntent().hasExtra("sourceScreen")) {
                        sourceScreen = getIntent().getStringExtra("sourceScreen");
                    }
                    if (screenName.equalsIgnoreCase("CreatorProfile")) {
                        try {
                            // Nothing opens when no user code was supplied.
                            if (!TextUtils.isEmpty(userCode)) {
                                Intent intent = new Intent(this, UserProfileActivity.class);
                                intent.putExtra("creator_user_code", userCode);
                                intent.putExtra("sourceScreen", "Notification");
                                // Request code 15: onActivityResult clears AppConstants.loaded
                                // and, on RESULT_OK, calls switchToHomeTab.
                                startActivityForResult(intent, 15);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    } else if (screenName.equalsIgnoreCase("UserProfile")) {
                        try {
                            // isLanguageSelected is the flag the login callbacks set to true, so a
                            // user without it gets the login sheet instead of the profile screen.
                            if (!prefs.isLanguageSelected()) {
                                showLoginDialog("Notification");
                            } else {
                                Intent intent = new Intent(this, UserProfileActivity.class);
                                intent.putExtra("user_profile_from_home_page", true);
                                intent.putExtra("creator_user_code", userCode);
                                intent.putExtra("sourceScreen", "Notification");
                                startActivityForResult(intent, 15);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("HashTagDetail")) {
                        try {
                            Intent intent = new Intent(this, HashTagsDetailActivity.class);
                            intent.putExtra("tag_name", userCode);
                            intent.putExtra("sourceScreen", "Notification");
                            // Forwards the content marker only when the incoming intent carries it
                            // with exactly that value.
                            if (getIntent().hasExtra("application/json") && getIntent()
                                    .getStringExtra("application/json").equals("content")) {
                                intent.putExtra("application/json", "content");
                            }
                            startActivityForResult(intent, 15);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("UseSound")) {
                        try {
                            Intent intent = new Intent(this, UseSoundActivity.class);
                            // Only the audio id is known from the intent; path and title are left
                            // empty for the target screen.
                            AudioVideoModel audioVideoModel = new AudioVideoModel();
                            audioVideoModel.setAudioPath("");
                            audioVideoModel.setAudioTitle("");
                            audioVideoModel.setStringAudioId(userCode);
                            intent.putExtra("audio_model", audioVideoModel);
                            intent.putExtra("sourceScreen", "Notification");
                            startActivity(intent);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("ParentComment")) {
                        try {
                            Intent intent = new Intent(this, CommentRedirectionParentActivity.class);
                            intent.putExtra("sourceScreen", "Notification");
                            intent.putExtra("comment_id", userCode);
                            startActivity(intent);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("ReplyComment")) {
                        try {
                            Intent intent = new Intent(this, CommentReplyRedirectionActivity.class);
                            intent.putExtra("sourceScreen", "Notification");
                            intent.putExtra("comment_id", userCode);
                            startActivity(intent);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("followingUserPost")) {
                        try {
                            // Only records the request; no screen opens for it in this class.
                            followingPostPending = true;
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("Template")) {
                        // The literal user code template opens the landing screen; any other
                        // value, empty included, is passed as a category id to the list screen.
                        if (!TextUtils.isEmpty(userCode) && userCode.equalsIgnoreCase("template")) {
                            try {
                                Intent intent = new Intent(this, TemplateLandingActivity.class);
                                intent.putExtra("sourceScreen", "Deeplink");
                                // Request code 7: a RESULT_OK return switches the pager to page 0.
                                startActivityForResult(intent, 7);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }

                        } else {
                            try {
                                Intent intent = new Intent(this, TemplateListActivity.class);
                                intent.putExtra("sourceScreen", "DeepLink");
                                intent.putExtra("template_category_id", userCode);
                                intent.putExtra("template_category_name", "");
                                startActivityForResult(intent, 7);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                    } else if (screenName.equalsIgnoreCase("standardTemplate")) {
                        try {
                            Intent intent = new Intent(this, TemplateLandingActivity.class);
                            intent.putExtra("sourceScreen", "standardTemplate");
                            startActivityForResult(intent, 7);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("photoAlbumCategory") ||
                            screenName.equalsIgnoreCase("themeshootingcategory") ||
                            screenName.equalsIgnoreCase("ultraprocategory")) {
                        try {
                            // Starts with the photo album screen and swaps the target for the
                            // other two screen names; all three receive the same extras.
                            Intent intent = new Intent(this, PhotoAlbumListActivity.class);
                            if (screenName.equalsIgnoreCase("themeshootingcategory")) {
                                intent = new Intent(this, ThemeShootListActivity.class);
                            } else if (screenName.equalsIgnoreCase("ultraprocategory")) {
                                intent = new Intent(this, UltraProListActivity.class);
                            }

                            intent.putExtra("sourceScreen", "DeepLink");

                            // A parcelled camera asset is sent instead of the subtype id when the
                            // intent carries one.
                            if (getIntent().hasExtra("camera_assets")) {
                                Asset asset = getIntent().getParcelableExtra("camera_assets");
                                intent.putExtra("camera_assets", asset);
                            } else {
                                intent.putExtra("subTypeId", userCode);
                            }
                            startActivityForResult(intent, 7);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("TemplateDetail")) {
                        try {
                            Intent intent = new Intent(this, TemplateListCarouselActivity.class);
                            intent.putExtra("sourceScreen", "DeepLink");
                            // Splits on a hyphen: 12-34 gives category 12 and template 34, while a
                            // code with no hyphen is used whole as the category. With more hyphens
                            // only the first two parts are sent.
                            String regex = "\\-";
                            String[] parts = userCode.toString().split(regex);
                            if (parts.length > 1) {
                                intent.putExtra("template_category_id", parts[0]);
                                intent.putExtra("template_id", parts[1]);
                            } else {
                                intent.putExtra("template_category_id", userCode);
                            }
                            intent.putExtra("template_category_name", "");
                            startActivityForResult(intent, 7);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    } else if (screenName.equalsIgnoreCase("SongLibHome")) {
                        // Same pattern as Template: the literal songLib opens the sound picker
                        // home, and any other value is treated as a sound category id.
                        if (!TextUtils.isEmpty(userCode) && userCode.equalsIgnoreCase("songLib")) {
                            try {
                                Intent intent = new Intent(this, PickSoundActivity.class);
                                intent.putExtra("pick_sound_source_screen", "DeeplinkAudioHome");
                                startActivity(intent);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        } else {
                            try {
                                Intent intent = new Intent(this, SoundCategoryActivity.class);
                                intent.putExtra("sourceScreen", "DeeplinkAudioCat");
                                intent.putExtra("sound_category_id", userCode);
                                intent.putExtra("sound_category_name", "");
                                intent.putExtra("video_length", "");
                                startActivity(intent);
                                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                    } else if (screenName.equalsIgnoreCase("TrimSound")) {
                        try {
                            Intent intent = new Intent(this, AudioTrimmerActivity.class);
                            intent.putExtra("video_length", 0L);
                            AudioVideoModel audioVideoModel = new AudioVideoModel();
                            audioVideoModel.setAudioPath("");
                            audioVideoModel.setAudioTitle("");
                            audioVideoModel.setStringAudioId(userCode);
                            intent.putExtra("screen", "DeeplinkAudio");
                            intent.putExtra("audio_model", audioVideoModel);
                            startActivity(intent);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    } else if (screenName.equalsIgnoreCase("Collection")) {
                        try {
                            UserCollectionListResponse.Collection collection = getIntent().getParcelableExtra("collection_object");
                            String user_player_user_code = getIntent().getStringExtra("user_player_user_code");
                            Intent intent = new Intent(this, ProfileVideoPlayerActivity.class);
                            intent.putExtra("user_player_view_type", "CreatorCollectionVideo");
                            intent.putExtra("collection_object", collection);
                            intent.putExtra("video_select_position", 0);
                            intent.putExtra("user_player_user_code", user_player_user_code);
                            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    } else if (screenName.equalsIgnoreCase("channelDetailPage")) {
                        try {
                            // Asynchronous: the channel screen opens later in onDetailsLoaded,
                            // which reads userCode and sourceScreen from the fields, or
                            // onDetailsError falls back to the Discover page.
                            ApiCallManager.getInstance(this).fetchChannelDetails(userCode, this);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    } else if (screenName.equalsIgnoreCase("Camera")) {
                        if (getIntent().hasExtra("camera_assets")) {
                            Asset asset = getIntent().getParcelableExtra("camera_assets");
                            CameraActivity.Companion.launchWithAsset(this, "Link", asset);
                        } else {
                            CameraActivity.Companion.launch(this, "Link");
                        }
                    } else if (screenName.equalsIgnoreCase("cameraBackground")) {
                        CameraActivity.Companion.launch(this, "cameraBackground");
                    } else if (screenName.equalsIgnoreCase("Discover")) {
                        // Goes to page 2, then picks tab 1 when collection_content is present and
                        // tab 0 otherwise. Through navigateToPage this also sets
                        // DiscoverLandingFragment.resumeCheckPending.
                        if (viewPager != null) {
                            navigateToPage(2);
                            if (getIntent().hasExtra("collection_content")) {
                                selectDiscoverTab(1, false);
                            } else {
                                DiscoverLandingFragment discoverLandingFragment = pagerAdapter == null ? null
                                        : pagerAdapter.getTemplateFragment();
                                if (discoverLandingFragment != null) {
                                    pagerAdapter.getTemplateFragment().selectTab(0, true);
                                }
                            }
                        }
                    }
                }
                checkLanguagePreference();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fetches the language list again when the user is marked as having selected a language but no
     * stored language with an id exists; a null stored language and one with an empty id both
     * trigger it. Nothing happens for users without the flag.
     */
    private void checkLanguagePreference() {
        try {
            LanguageListResponse.DataBean lastUserLanguage = prefs.getLastUserLanguage();
            if (prefs.isLanguageSelected() && (lastUserLanguage == null || TextUtils.isEmpty(
                    lastUserLanguage.get_id()))) {
                new UserLanguageLoader(this, "", null)
                        .fetchLanguages();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Also resets AppConstants.activeIndex to 0 and creates the Google sign-in client and the
     * drawer menu adapter, so it must run before anything reads googleSignInClient or menuAdapter.
     * An exception part way leaves later fields null and is only logged.
     */
    private void bindViews() {
        try {
            AppConstants.activeIndex = 0;
            closeMenuButton = findViewById(com.jet.wakau.R.id.close_menu_button);
            userProfileLayout = findViewById(com.jet.wakau.R.id.user_profile_layout);
            userProfileIcon = findViewById(com.jet.wakau.R.id.user_profile_nav_icon);
            containerLayout = findViewById(com.jet.wakau.R.id.container_layout);
            userNameView = findViewById(com.jet.wakau.R.id.user_name_menu);
            navMenuList = findViewById(com.jet.wakau.R.id.rv_nav_menu);
            personalizedList = findViewById(com.jet.wakau.R.id.personlizedExpandableList);
            versionView = findViewById(com.jet.wakau.R.id.tv_version_number);
            drawerLayout = findViewById(com.jet.wakau.R.id.dl_main_menu);
            navigationView = findViewById(com.jet.wakau.R.id.nv_main_activity);
            viewPager = findViewById(com.jet.wakau.R.id.view_pager);
            closeMenuButton.setOnClickListener(this);
            // Locked closed stops users opening the drawer by an edge swipe, while closeDrawer and
            // updateProfileHeader can still open it from code.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            setupGoogleSignIn();
            bindMenuData();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one group, personalised music, with two children, my songs and order history, all
     * keyed by localised strings. The child-click handler compares child text with the same string
     * resources, so both sides follow the current locale.
     */
    private void setupPersonalizedMenu() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<>();
        List<String> musicList = new ArrayList<>();
        musicList.add(getString(com.jet.wakau.R.string.my_songs));
        musicList.add(getString(com.jet.wakau.R.string.order_history));
        expandableListDetail.put(getString(com.jet.wakau.R.string.personalised_music), musicList);
        // Group titles come from the map's keys; with one key the order is fixed, but a HashMap
        // gives no defined order if more groups are added.
        List<String> expandableListTitle = new ArrayList(expandableListDetail.keySet());
        PersonalizedMenuAdapter personalizedMenuAdapter = new PersonalizedMenuAdapter(this, expandableListTitle, expandableListDetail);
        personalizedList.setAdapter(personalizedMenuAdapter);
        personalizedList.setOnGroupExpandListener((groupPosition) -> {
            this.expandGroup(groupPosition);
        });
        personalizedList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            return this.onChildClick(expandableListDetail, expandableListTitle, parent, v, groupPosition, childPosition, id);
        });
    }

    /**
     * Collapsing the previous group before recording the new one keeps at most one group open;
     * expanding the already recorded group collapses nothing.
     */
    private void expandGroup(int groupPosition) {
        if (expandedGroup != -1 && groupPosition != expandedGroup) {
            personalizedList.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
    }

    /**
     * Finds the clicked child's label through the title list and map, then matches it against the
     * string resources. Returns false, so the list still runs its default child-click handling.
     */
    private boolean onChildClick(HashMap<String, List<String>> expandableListDetail, List<String> expandableListTitle, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals
                (getString(com.jet.wakau.R.string.my_songs))) {
            Intent myPersonalizedMusicActivity = new Intent(this, MyPersonalizedSongsActivity.class);
            // Request code 7 sends the pager back to page 0 on RESULT_OK; closeDrawer then toggles
            // the drawer.
            startActivityForResult(myPersonalizedMusicActivity, 7);
            closeDrawer();
        } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition)
                .equals(getString(com.jet.wakau.R.string.order_history))) {
            openOrderHistory();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // closeDrawer toggles, so this button also opens the drawer when it is closed.
        if (view == closeMenuButton) {
            closeDrawer();
        }
    }

    /**
     * Opens the in-app web view with the partner login address and the orders path as the
     * redirect, and sets the is_post_url_webview extra.
     */
    private void openOrderHistory() {
        String loginUrl = "https://www.music-store.example/api/partner/login";
        Intent intent = new Intent(this, MeereDhunWebViewActivity.class);
        intent.putExtra("is_post_url_webview", "is_post_url_webview");
        intent.putExtra("redirectionUrl", "/profile/orders");
        intent.putExtra(VIWebViewActivity.EXTRA_LOGIN_URL, loginUrl);
        startActivity(intent);
    }

    /**
     * Builds a registration request with login type 1 from the signed-in account. A failed task
     * makes getResult throw ApiException, which is only logged. An empty display name falls back
     * to the text before the @ in the email; with no @ the name stays unset. A non-empty email is
     * also stored through setPasswordHash. registerUser then checks whether the user exists.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount response = completedTask.getResult(ApiException.class);
            RegisterUserRequest registerUserRequest = new RegisterUserRequest();
            registerUserRequest.setFirebaseToken("");
            registerUserRequest.setProfilePhoto("");
            registerUserRequest.setEmailId(response.getEmail());
            registerUserRequest.setGender("");
            registerUserRequest.setLoginType(1);
            registerUserRequest.setName(response.getDisplayName());
            if (TextUtils.isEmpty(response.getDisplayName())) {
                String email = response.getEmail();
                String[] namePhone = email.split("@");
                if (namePhone.length > 1)
                    registerUserRequest.setName(namePhone[0]);
            }
            if (response.getPhotoUrl() != null) {
                registerUserRequest.setProfilePhoto(String.valueOf(response.getPhotoUrl()));
            }
            if (!TextUtils.isEmpty(response.getEmail())) {
                prefs.setPasswordHash(response.getEmail());
            }
            registerUserRequest.setUserId(response.getId());
            registerUser(registerUserRequest);
        } catch (ApiException e) {
            Logger.info("MainActivity", "handleSignInResult: " + e);
        }
    }

    /**
     * Used wherever a Google login has to be undone: logout, a failed registration, a held account
     * and a declined date of birth.
     */
    private void signOutOfGoogle() {
        try {
            googleSignInClient.signOut();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The Facebook counterpart of signOutOfGoogle, also used when the Graph profile cannot be
     * read.
     */
    private void logOutFacebookUser() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks the server to replace this device's push token with a placeholder and performs the
     * local sign-out inside the callback's onStart, while onStop only shows an error toast. The
     * cleanup covers the MoEngage user logout, feed caches when online, Prefs reset, search
     * history, the provider sign-out, a cleared-top MainActivity, a trending refetch, and web
     * storage and cookies.
     */
    private void logout() {
        try {
            firebaseTokenRequest = new RegisterFirebaseTokenRequest();
            // getDeviceId holds the user code saved by the register and existence callbacks.
            firebaseTokenRequest.setUserCode(prefs.getDeviceId());
            firebaseTokenRequest.setFirebaseToken("invalidFirebaseToken");
            firebaseTokenRequest.setDeviceId(AppUtils.getAndroidId(this));
            ApiCallManager.getInstance(this).registerFirebaseToken(firebaseTokenRequest, new StartStopCallback() {
                @Override
                public void onStart() {
                    try {
                        MoECoreHelper.INSTANCE.logoutUser(MainActivity.this);
                        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                            // The following and paged caches are cleared only when a network is
                            // available; the content cache below is cleared either way.
                            if (ContentCache.getInstance().getFollowingItems() != null) {
                                ContentCache.getInstance().getFollowingItems().clear();
                            }
                            if (ContentCache.getInstance().getPagedContents() != null) {
                                ContentCache.getInstance().getPagedContents().clear();
                            }
                        }
                        prefs.resetAll();
                        DBManager.getInstance(MainActivity.this).clearSearchHistory();
                        if (prefs.getSecretKey().equalsIgnoreCase("google")) {
                            signOutOfGoogle();
                        } else if (prefs.getSecretKey().equalsIgnoreCase("facebook")) {
                            logOutFacebookUser();
                        }
                        AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string.you_have_been_logged_out));
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above the existing MainActivity;
                        // depending on launch mode the intent reaches it through onNewIntent or a
                        // new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        if (ContentCache.getInstance().getContentItems() != null) {
                            ContentCache.getInstance().getContentItems().clear();
                        }
                        ApiCallManager.getInstance(MainActivity.this)
                                .fetchTrendingContent(prefs.getTabCount(), MainActivity.this);
                        WebStorage.getInstance().deleteAllData();
                        // removeAllCookies runs asynchronously, and flush persists the cleared
                        // cookie store.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onStop() {
                    AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string.some_thing_went_wrong));
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Passes the given string and false to the AR loader; the callback only records the outcome in
     * arSceneReady.
     */
    private void initArScene(String str) {
        try {
            ArModelLoader.getOrCreateInstance().initArScene(this, str, false,
                    isInitialized -> onArSceneInitialized(isInitialized));
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * No-op until bindMenuData has created the adapter.
     */
    public void notifyMenuDataChanged() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any page from 1 to 4 goes back to page 0 with setCurrentItem's default animation; page 0 and
     * other indexes are left as they are.
     */
    public void switchToHomeTab() {
        try {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            } else if (viewPager.getCurrentItem() == 4) {
                viewPager.setCurrentItem(0);
            } else if (viewPager.getCurrentItem() == 3) {
                viewPager.setCurrentItem(0);
            } else if (viewPager.getCurrentItem() == 2) {
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Toggles instead of only closing: an open left drawer is closed and a closed one is opened.
     * The personalised group is collapsed in both cases.
     */
    public void closeDrawer() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
            collapseMenuGroup();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Leaves expandedGroup at -1, so the next expandGroup call has no earlier group to collapse.
     */
    private void collapseMenuGroup() {
        try {
            if (expandedGroup != -1) {
                personalizedList.collapseGroup(expandedGroup);
            }
            expandedGroup = -1;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The looked-up fragment is discarded; only setting the static
     * DiscoverLandingFragment.resumeCheckPending flag has an effect here.
     */
    private void prepareDiscoverPlayer() {
        try {
            pagerAdapter.getTemplateFragment();
            DiscoverLandingFragment.resumeCheckPending = true;
        } catch (Exception ignored) {
        }
    }

    private void dismissShareFragment() {
        try {
            if (shareFragment != null) {
                if (shareFragment.isVisible()) {
                    shareFragment.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    public void dismissLoginFragment() {
        try {
            if (loginFragment != null) {
                if (loginFragment.isVisible()) {
                    loginFragment.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * The comment screen slides in from the bottom, unlike the side transition used by most
     * launches in this class.
     */
    public void openCommentScreen(ContentListBean model, String commentAction) {
        try {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("content_bean", model);
            intent.putExtra("sourceScreen", commentAction);
            startActivity(intent);
            overridePendingTransition(com.jet.wakau.R.anim.in_bottom_to_top, com.jet.wakau.R.anim
                    .out_bottom_to_top);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Switches to page 1 with animation unless currentPage already says 1.
     */
    public void showDiscoverPage(String sourceScreen) {
        try {
            if (currentPage != 1) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Request code 5: when the trimmer returns RESULT_OK with a data URI, onActivityResult opens
     * the preview on its path. An empty path opens nothing; the log line records only whether the
     * path was null.
     */
    private void openVideoTrimmer(String videoPath) {
        try {
            Logger.info("MainActivity", "openTrimmingScreen: " + (videoPath == null));
            if (!TextUtils.isEmpty(videoPath)) {
                Intent intent = new Intent((Context) this, VideoTrimmerActivity.class);
                intent.putExtra(AppConstants.EXTRA_VIDEO_PATH, videoPath);
                intent.putExtra(AppConstants.EXTRA_OUTPUT_PATH, CardPathHelper.getTrimPath(this));
                intent.putExtra("screen", "Gallery");
                startActivityForResult(intent, 5);
                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
            }
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * Opens the editor preview as a gallery video with no sound chosen, so every sound-related
     * extra is blank or false.
     */
    private void openVideoPreview(String videoPath) {
        try {
            Intent intent = new Intent((Context) this, PreviewActivity.class);
            intent.putExtra(AppConstants.EXTRA_VIDEO_PATH, videoPath);
            intent.putExtra("from_camera", false);
            intent.putExtra("come_after_sound_merge", false);
            intent.putExtra("pick_sound_title", "");
            intent.putExtra("audioId", "");
            intent.putExtra("audioType", "");
            intent.putExtra("videoSource", "Gallery");
            intent.putExtra("hash_tag_details", "");
            intent.putExtra("pick_sound_uri", "");
            startActivity(intent);
            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * Durations are in milliseconds: above 45000 goes to the trimmer, below 3000 shows a warning
     * and stops, and anything between opens the preview. Example: 60000 trims, 2000 warns, 10000
     * previews, and exactly 45000 or 3000 previews. After a screen opens, lost focus is passed to
     * the home fragment through onWindowFocusChanged.
     */
    private void validateAndOpenVideo(String videoPath) {
        try {
            VideoPropertiesModel videoPropertiesModel = AppUtils.readVideoProperties(this, videoPath);
            if (videoPropertiesModel.getVideoDuration() > 45000L) {
                openVideoTrimmer(videoPath);
            } else if (videoPropertiesModel.getVideoDuration() < 3000L) {
                AppUtils.showToast(this, getString(com.jet.wakau.R.string._5_second_warning) + " " +
                        (AppConstants.MIN_VIDEO_DURATION / 1000L) + " " + getString(com.jet.wakau.R.string
                        ._5_second_warning_sec));
                return;
            } else {
                openVideoPreview(videoPath);
            }
            onWindowFocusChanged(false);
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * Sends the language picked in the selection screen to the server. The choice is stored in
     * Prefs only after the server saves it; the toast and menu rebuild follow only when the
     * activity is not finishing, while Prefs is written either way.
     */
    private void handleLanguageSelection(Intent intent) {
        try {
            LanguageListResponse.DataBean languageModel = intent.getParcelableExtra("selected_language");
            if (languageModel != null) {
                ApiCallManager.getInstance(this).addLanguagePreference(new LanguagePreferenceCallback() {
                    @Override
                    public void onLanguageError(String errorMsg) {
                        try {
                            AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string
                                    .some_thing_went_wrong));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLanguageSaved(AddLanguageUserPreferenceResponse response) {
                        prefs.setLastUserLanguage(languageModel);
                        if (!isFinishing()) {
                            AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string
                                    .your_preference_has_been_saved));
                            bindMenuData();
                        }
                    }
                }, languageModel);
            }
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * Read count and reward time are reset whatever the outcome: when the flow succeeds, when it
     * fails, and when the ReviewInfo request itself failed. The completion listener only logs.
     */
    private void handleReviewTask(ReviewManager reviewManager, com.google.android.gms.tasks.Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            com.google.android.gms.tasks.Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Void> completedTask) {
                    Logger.info("MainActivity", "Inapp review isSuccess: " + completedTask.isSuccessful() + " task complete: "
                            + completedTask.isComplete() + " task: " + (completedTask.isSuccessful() ? completedTask.getResult() : completedTask.getException()));
                }
            });
            flow.addOnSuccessListener(new OnSuccessListener<Void>() {

                @Override
                public void onSuccess(Void result) {
                    Logger.info("MainActivity", "Inapp review onSuccess :" + result);
                    prefs.setReadCount(0);
                    prefs.setCardRewardTime(System.currentTimeMillis());
                }

            });
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception failure) {
                    prefs.setReadCount(0);
                    prefs.setCardRewardTime(System.currentTimeMillis());
                    Logger.info("MainActivity", "Inapp review fail :" + failure);
                }
            });
        } else {
            prefs.setReadCount(0);
            prefs.setCardRewardTime(System.currentTimeMillis());
        }
    }

    private void onArSceneInitialized(boolean isArSceneInitialized) {
        if (isArSceneInitialized) {
            Logger.debug("MainActivity", "initArScene->success");
            arSceneReady = true;
            return;
        }
        Logger.debug("MainActivity", "initArScene->failure");
        arSceneReady = false;
    }

    /**
     * Pages 3 and 4 need isLanguageSelected; without it the login sheet opens and the page stays.
     * Changes are immediate, without scroll animation, and asking for the current page does
     * nothing. prepareDiscoverPlayer runs first on every call, even when no change follows.
     */
    public void navigateToPage(int index) {
        prepareDiscoverPlayer();
        try {
            if (viewPager.getCurrentItem() != index) {
                if (index == 3 || index == 4) {
                    if (!prefs.isLanguageSelected()) {
                        showLoginDialog("MainActivity");
                    } else {
                        viewPager.setCurrentItem(index, false);
                    }
                } else {
                    viewPager.setCurrentItem(index, false);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Requests only the notification count; the answer arrives in onNotificationCountLoaded or
     * onNotificationCountError.
     */
    public void fetchUserConfig() {
        ApiCallManager.getInstance(this).fetchNotificationCount(this);
    }

    /**
     * Adds the MoEngage inbox unread count to the server count: a count of 2 or more is added
     * whole, while a count of 1 adds 1 - 1 = 0. Example: server 3 with 5 in the inbox gives 8, and
     * with 1 gives 3. toIntExact throws on a count beyond int range, and any exception returns the
     * server count alone.
     */
    public int getUnreadNotificationCount() {
        try {
            int totalUnreadCount = notificationCount;
            long moengageCount = EventBus.getInstance().getNotificationEvent(this).getUnreadCount();
            Logger.info("MainActivity", " UnReadNotification " + notificationCount + " moengageCount " + moengageCount);
            if (moengageCount > 0) {
                if (moengageCount >= 2) {
                    totalUnreadCount = notificationCount + Math.toIntExact(moengageCount);
                } else {
                    totalUnreadCount = notificationCount + Math.toIntExact(moengageCount - 1);
                }
            }
            return totalUnreadCount;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return notificationCount;
        }
    }

    /**
     * Server-side unread count, 0 until the first response and reset to 0 on error.
     */
    private int notificationCount = 0;

    @Override
    public void onNotificationCountLoaded(NotificationCountResponse response) {
        // A null response leaves the earlier count and badge untouched.
        if (response != null) {
            notificationCount = response.getNotificationCount();
            // The home screen's inbox badge shows the count that just arrived.
            if (pagerAdapter != null && pagerAdapter.getHomeFragment() != null) {
                pagerAdapter.getHomeFragment().showUnreadCount(getUnreadNotificationCount());
            }
        }
    }

    @Override
    public void onNotificationCountError(String error) {
        notificationCount = 0;
    }

    /**
     * Registers with the in-app event subscriber on every resume and refetches the count only for
     * users with the language flag, so the badge is updated on each return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventSubscriber.getInstance().register(this);
        if (prefs.isLanguageSelected()) {
            fetchUserConfig();
        }
        isResumed = true;
        Logger.info(TAG, "onResume");
    }

    /**
     * Feeds Facebook login results into the same registration flow as Google. On success a Graph
     * me-request fetches id, name, email, gender and birthday, then a login type 2 request goes to
     * registerUser. A null profile or a JSON error logs the Facebook user out again. Cancel sets
     * RESULT_CANCELED on this activity; errors are only logged.
     */
    public void setupFacebookLogin(LoginButton loginView, CallbackManager facebookCallbackManager) {
        try {
            loginView.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Logger.info(TAG, "Facebook accessToken received");
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        final JSONObject object, GraphResponse response) {
                                    try {
                                        if (object != null) {
                                            // The Facebook id serves both as the key in the
                                            // profile picture address and as the request's user
                                            // id.
                                            String profilePic = object.getString("id");
                                            URL profilePicture = null;
                                            try {
                                                // A malformed URL leaves profilePicture null, so the
                                                // request keeps its empty profile photo.
                                                profilePicture = new URL("http://graph.facebook.com/" + profilePic + "/picture?type=large");
                                            } catch (MalformedURLException e) {
                                            }
                                            String name = "";
                                            if (object.has("name")) {
                                                name = object.getString("name");
                                            }
                                            String email = "";
                                            if (object.has("email")) {
                                                email = object.getString("email");
                                                if (!TextUtils.isEmpty(email)) {
                                                    // As with Google, a non-empty email is stored
                                                    // through setPasswordHash.
                                                    prefs.setPasswordHash(email);
                                                }
                                            }
                                            String gender = "";
                                            if (object.has("gender")) {
                                                gender = object.getString("gender");
                                            }
                                            String birthDay = "";
                                            if (object.has("birthday")) {
                                                birthDay = object.getString("birthday");
                                            }
                                            RegisterUserRequest registerUserRequest = new RegisterUserRequest();
                                            registerUserRequest.setFirebaseToken("");
                                            registerUserRequest.setProfilePhoto("");
                                            registerUserRequest.setEmailId(email);
                                            registerUserRequest.setGender(gender);
                                            registerUserRequest.setLoginType(2);
                                            registerUserRequest.setName(name);
                                            if (profilePicture != null) {
                                                registerUserRequest.setProfilePhoto(String.valueOf(profilePicture));
                                            }
                                            registerUserRequest.setUserId(profilePic);
                                            // The birthday string, empty when the field is absent,
                                            // is converted from slash to dash separators by
                                            // AppUtils.
                                            registerUserRequest.setDateOfBirth(AppUtils.convertSlashDateToDash(birthDay));
                                            registerUser(registerUserRequest);
                                        } else {
                                            logOutFacebookUser();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        logOutFacebookUser();
                                    }
                                }
                            });
                    // The Graph API returns only default fields unless they are listed, so every
                    // field read above is requested here.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    try {
                        // setResult only has an effect if this activity was started for a result.
                        setResult(RESULT_CANCELED);
                        Logger.info(TAG, "faceBookLogin onCancel: ");
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    Logger.info(TAG, "faceBookLogin onError: " + exception);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Handles a registration that failed: logs a failure event with the reason, then undoes the
     * provider sign-in by login type, 1 for Google and any other value for Facebook.
     */
    @Override
    public void onRegisterRequest(RegisterUserRequest requestBody, String reason) {
        try {
            AppUtils.sendAnalyticsEvent(MainActivity.this, "Interaction", "Failure", reason, "", "SCR_Login",
                    "login_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));

            if (requestBody.getLoginType() == 1) {
                signOutOfGoogle();
            } else {
                logOutFacebookUser();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Requests the email scope on top of the default sign-in. Returns the client, or the previous
     * value of the field if building it throws.
     */
    public GoogleSignInClient setupGoogleSignIn() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                    .DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return googleSignInClient;
    }

    /**
     * Gives the login sheet every result first, then dispatches on request code: 1 Google sign-in,
     * 15 profile or hashtag screens, 20 language selection, 26 OTP entry, 27 date of birth, 5
     * trimmer, 7 template and song screens. Other codes, such as 13 from the settings page, reach
     * only the login sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarded before the dispatch below, so the sheet also sees results such as code 1
            // that this method handles too.
            if (loginFragment != null) {
                loginFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // A failed sign-in is carried inside the task; handleGoogleSignInResult turns
                    // it into a log entry.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleGoogleSignInResult(task);
                } else {
                    AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string.login_error));
                }
            } else if (requestCode == 15) {
                // Clears the shared loaded flag whatever the result code.
                if (AppConstants.loaded) {
                    AppConstants.loaded = false;
                }
                if (resultCode == RESULT_OK) {
                    switchToHomeTab();
                }
            } else if (requestCode == 20) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        handleLanguageSelection(data);
                    }
                }
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null) {
                            // The OTP screen reports done or edit_number in the type extra. done
                            // optionally loads the language the server returned, refreshes the
                            // visible fragment and refetches the count; edit_number reopens the
                            // login sheet. A cancelled OTP screen clears the stored email.
                            if (data.hasExtra("type") && !TextUtils.isEmpty(data.getStringExtra("type"))) {
                                if (data.getStringExtra("type").equalsIgnoreCase("done")) {
                                    if (data.hasExtra("server_lanuage_after_otp")) {
                                        new UserLanguageLoader(MainActivity.this, data.getStringExtra("server_lanuage_after_otp"), null)
                                                .fetchLanguages();
                                    }
                                    refreshFeedAfterLogin();
                                    fetchUserConfig();
                                } else if (data.getStringExtra("type").equalsIgnoreCase("edit_number")) {
                                    showLoginDialog("MainActivity");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.info(TAG, "" + e);
                    }
                } else {
                    prefs.setUserEmail("");
                }
            } else if (requestCode == 27) {
                try {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            // On success the date-of-birth screen returns the completed request,
                            // which is registered directly without another existence check. On any
                            // other result the provider sign-in is undone based on the request's
                            // login type.
                            if (data.hasExtra("dob_api_req")) {
                                RegisterUserRequest registerUserRequest = data.getParcelableExtra("dob_api_req");
                                ApiCallManager.getInstance(this).registerUser(registerUserRequest, this);
                            }
                        }
                    } else {
                        if (data != null) {
                            if (data.hasExtra("dob_api_req")) {
                                RegisterUserRequest registerUserRequest = data.getParcelableExtra("dob_api_req");
                                if (registerUserRequest.getLoginType() == 1) {
                                    signOutOfGoogle();
                                } else {
                                    logOutFacebookUser();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.info(TAG, "" + e);
                }
            } else if (requestCode == 5) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        // The trimmed file's path comes from the returned data URI.
                        openVideoPreview(data.getData().getPath());
                    }
                }
            } else if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    viewPager.setCurrentItem(0);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Back handling by page when the left drawer is closed. Pages 1 to 4 go to page 0 without
     * animation unless their fragment handles the press: for the Discover fragment on page 2 true
     * means handled, while for the fragments on pages 1 and 4 false means handled. Elsewhere an
     * open share or login sheet is dismissed first, then the home fragment may handle it,
     * otherwise the activity finishes. An open left drawer is closed through closeDrawer.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                if (viewPager.getCurrentItem() == 2) {
                    if (pagerAdapter.getTemplateFragment() != null) {
                        if (pagerAdapter.getTemplateFragment().handleBackPress()) {
                            return;
                        }
                    }
                    viewPager.setCurrentItem(0, false);
                    return;
                } else if (viewPager.getCurrentItem() == 3) {
                    viewPager.setCurrentItem(0, false);
                    return;
                } else if (viewPager.getCurrentItem() == 1) {
                    if (pagerAdapter != null && pagerAdapter.getTrendingFragment() != null) {
                        if (!pagerAdapter.getTrendingFragment().handleBackPressed()) {
                            return;
                        }
                    }
                    viewPager.setCurrentItem(0, false);
                    return;
                } else if (viewPager.getCurrentItem() == 4) {
                    if (pagerAdapter != null && pagerAdapter.getHomeScreenFragment() != null) {
                        if (!pagerAdapter.getHomeScreenFragment().handleBackPress()) {
                            return;
                        }
                    }
                    viewPager.setCurrentItem(0, false);
                    return;
                } else if (shareFragment != null && shareFragment.isVisible()) {
                    dismissShareFragment();
                    return;
                } else if (loginFragment != null && loginFragment.isVisible()) {
                    dismissLoginFragment();
                    return;
                } else if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    if (pagerAdapter != null && pagerAdapter.getHomeFragment() != null) {
                        if (!pagerAdapter.getHomeFragment().handleBackPressed()) {
                            return;
                        }
                    }
                    finish();
                    return;
                }
            }
            closeDrawer();
        } catch (Exception e) {
            Logger.error("MainActivity", e);
            finish();
        }
    }

    /**
     * Drops any earlier composer reference, creates the download manager once, and opens the
     * progress dialog that drives the download.
     */
    public void startVideoDownload(ContentListBean contentModel, String downloadSource, String tagName) {
        try {
            downloadTask = null;
            if (videoDownloader == null) {
                videoDownloader = new DownloadManager(this);
            }
            showVideoDownloadDialog(this, contentModel, downloadSource, tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the post's content URL to a timestamped .mp4 file through DownloadManager, whose
     * listener DownloadListener2 gets the progress views, the dialog and the tag name.
     * setCancelable(false) means back and outside taps do not close the dialog. userName and
     * downloadSource are stored for the listener code, which reads them through the static
     * accessors below.
     */
    public void showVideoDownloadDialog(Context context, ContentListBean postModel, String channelName, String tagName) {
        try {
            final Dialog downloadDialog = new Dialog(context);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(com.jet.wakau.R.layout.share_video_download_dialog);
            downloadDialog.setCancelable(false);
            ConstraintLayout progressLayout = (ConstraintLayout) downloadDialog.findViewById(com.jet.wakau.R.id.trending_video_progressLayout);
            ImageView cancelDownload = (ImageView) downloadDialog.findViewById(com.jet.wakau.R.id.cancel_download);
            CircularProgressBar circularProgressBar = downloadDialog.findViewById(com.jet.wakau.R.id.trending_video_circularProgressBar);
            TextView textUpload = (TextView) downloadDialog.findViewById(com.jet.wakau.R.id.trending_video_percentProgress);
            baseProgress = 0;
            userName = postModel.getUserName();
            downloadSource = channelName;
            videoDownloader.initTempDir(this, "video/", 1, new DownloadListener2(this, textUpload,
                    circularProgressBar, tagName, downloadDialog, context));
            // Reset before starting, so a cancel from an earlier dialog does not stop this
            // download's composer stage.
            downloadCancelled = false;
            // The current time in the name keeps each download file distinct; the returned id is
            // needed to start and to cancel the task.
            downloadId = videoDownloader.addDownloadToDefaultDir("Wakau_" + System.currentTimeMillis() +
                    ".mp4", postModel.getContentURL(), 1, true, true);
            videoDownloader.startTask(downloadId);
            cancelDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        downloadDialog.dismiss();
                        // A running composer is cancelled and the flag set so its onCompleted
                        // skips sharing; before that stage exists, setConcurrency is called with
                        // the download id instead. Errors are swallowed because the dialog is
                        // already gone.
                        if (downloadTask != null) {
                            downloadTask.cancel();
                            downloadTask = null;
                            downloadCancelled = true;
                        } else {
                            videoDownloader.setConcurrency(downloadId);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            Window window = downloadDialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // A transparent window background leaves only the dialog layout's own drawing visible.
            window.getDecorView().setBackgroundResource(com.jet.wakau.R.color.transparent);
            downloadDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Accessors for the download listener and its runnables, which live in their own classes.
    static boolean isDownloadCancelled(MainActivity activity) { return activity.downloadCancelled; }
    static void setDownloadCancelled(MainActivity activity, boolean cancelled) { activity.downloadCancelled = cancelled; }
    static int getBaseProgress(MainActivity activity) { return activity.baseProgress; }
    static void setBaseProgress(MainActivity activity, int progress) { activity.baseProgress = progress; }
    static void setDownloadListener(MainActivity activity, GlFilter watermark) { activity.downloadListener = watermark; }
    static String getUserName3(MainActivity activity) { return activity.userName; }
    static String getPendingSource(MainActivity activity) { return activity.pendingSource; }
    static void setPendingSource(MainActivity activity, String source) { activity.pendingSource = source; }
    static String getDownloadSource(MainActivity activity) { return activity.downloadSource; }

    /**
     * Static entry point that lets code outside the activity start the composer stage while
     * downloadVideo stays private.
     */
    static void downloadWithProgress(MainActivity activity, String filename, String downloadUrl, TextView textUpload,
            CircularProgressBar circularProgressBar, Dialog downloadDialog, String screen) {
        activity.downloadVideo(filename, downloadUrl, textUpload, circularProgressBar, downloadDialog, screen);
    }

    /**
     * Runs the second stage: Mp4Composer reads the file at filename, applies the downloadListener
     * filter with no mute or flips, and writes to the path passed as downloadUrl. Its callbacks
     * run off the UI thread, so every view change is posted through runOnUiThread.
     */
    private void downloadVideo(String filename, String downloadUrl, TextView textUpload, CircularProgressBar
            circularProgressBar, Dialog downloadDialog, String screen) {
        try {
            downloadProgress = 0;
            downloadTask = new Mp4Composer(filename, downloadUrl).filter(downloadListener)
                    .mute(false)
                    .flipHorizontal(false)
                    .flipVertical(false)
                    .listener(new Mp4Composer.Listener() {
                        @Override
                        public void onProgress(double percent) {
                            // percent is a fraction from 0 to 1; 0.427 becomes 42.
                            int progress = (int) (percent * 100);
                            try {
                                // Posts only when the whole percent changes, so repeated callbacks
                                // with the same value cause no UI work.
                                if (progress != downloadProgress) {
                                    downloadProgress = progress;
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows the average of the download stage and this
                                            // stage: with baseProgress 100 and the composer at 40,
                                            // (100 + 40) / 2 = 70%.
                                            int newProgressValue = (baseProgress + progress) / 2;
                                            textUpload.setText(String.valueOf(newProgressValue) + "%");
                                            circularProgressBar.setProgressMax(100);
                                            circularProgressBar.setProgress(newProgressValue);
                                        }
                                    });
                                }
                                // A cancel flagged while composing takes effect at the next
                                // progress callback.
                                if (downloadCancelled) {
                                    downloadTask.cancel();
                                    downloadTask = null;
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            // Closes the dialog and shows a generic error toast on the UI thread.
                            Logger.error(TAG, e);
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadDialog.dismiss();
                                    AppUtils.showToast(MainActivity.this, getString(com.jet.wakau.R.string.some_thing_went_wrong));
                                }
                            });
                        }

                        @Override
                        public void onCompleted() {
                            try {
                                // When not cancelled, the input file is deleted, the composed file
                                // at downloadUrl is handed to ShareUtils with the stored source
                                // and the screen, and the dialog shows 100% and closes.
                                if (!downloadCancelled) {
                                    final File tempFile = new File(filename);
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    ShareUtils.shareFile(MainActivity.this, downloadUrl, downloadSource, screen);
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textUpload.setText(String.valueOf(100) + "%");
                                            circularProgressBar.setProgressMax(100);
                                            circularProgressBar.setProgress(100);
                                            downloadDialog.dismiss();
                                        }
                                    });

                                    // Releasing the finished composer leaves downloadTask null, so
                                    // a later cancel tap takes the download manager path.
                                    downloadTask.cancel();
                                    downloadTask = null;
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                    }).start();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Disabling sets NONE, skipping the call if it is already NONE; enabling always sets RIGHT,
     * the page 0 direction, whatever page is current.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        try {
            if (viewPager != null) {
                if (!swipeEnabled) {
                    if (viewPager.getSwipeDirection() != ScrollDirection.NONE) {
                        viewPager.setAllowedSwipeDirection(ScrollDirection.NONE);
                    }
                } else {
                    viewPager.setAllowedSwipeDirection(ScrollDirection.RIGHT);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The channel lookup failed: shows the deactivated-channel toast and falls back to Discover
     * page 2 with tab 1.
     */
    @Override
    public void onDetailsError(String error) {
        AppUtils.showToast(this, getString(com.jet.wakau.R.string.Channel_deactivated));
        navigateToPage(2);
        selectDiscoverTab(1, false);
    }

    /**
     * The channel id and source come from the fields routeFromIntent filled, not from the
     * response.
     */
    @Override
    public void onDetailsLoaded(ChannelDetailsResponse response) {
        try {
            Intent intent = new Intent(this, ChannelDetailsActivity.class);
            intent.putExtra("channel_Id", userCode);
            intent.putExtra("sourceScreen", sourceScreen);
            // The transition is set after startActivity here, as in the other launches in this
            // class.
            startActivity(intent);
            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 26 brings the OTP outcome back to onActivityResult.
     */
    public void openOtpScreen(String mobileNumber, boolean showWhatsappCheck) {
        try {
            Intent intent = new Intent(this, EnterOtpActivity.class);
            intent.putExtra("mobile_number", mobileNumber);
            intent.putExtra("whatsappConsent", showWhatsappCheck);
            startActivityForResult(intent, 26);
            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Does nothing before the adapter or its template fragment exists.
     */
    public void selectDiscoverTab(int tabPosition, boolean isFinish) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getTemplateFragment() != null) {
                pagerAdapter.getTemplateFragment().setCurrentTabWithFlag(tabPosition, isFinish);
            }
        }
    }

    /**
     * Reuses a sheet already registered under the Login tag, so repeated calls share one sheet. A
     * reused sheet keeps the reason it was created with, while loginSource always takes the new
     * one.
     */
    public void showLoginDialog(String reason) {
        try {
            loginSource = reason;
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("Login");
            if (fragmentByTag == null) {
                loginFragment = LoginBottomSheet.newInstance(reason);
            } else {
                loginFragment = (LoginBottomSheet) fragmentByTag;
            }
            // show is called only for a sheet not yet added, so the same instance is not shown
            // twice.
            if (!loginFragment.isAdded() && !loginFragment.isVisible()) {
                loginFragment.show(getSupportFragmentManager(), "Login");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the profile photo address from getRefreshToken, where the register and existence
     * callbacks store it; a value AppUtils cannot turn into a URI falls back to the default icon.
     * A white border and circle rounding are set on the drawee hierarchy. Ends by toggling the
     * left drawer and collapsing the personalised group, like closeDrawer.
     */
    public void updateProfileHeader(String userName) {
        try {
            userNameView.setText(userName);
            userNameView.setClickable(true);
            if (!TextUtils.isEmpty(prefs.getRefreshToken())) {
                String profilePic = prefs.getRefreshToken();
                int borderColor = getResources().getColor(com.jet.wakau.R.color.white);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setBorder(borderColor, 3.0f);
                roundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy hierarchy = userProfileIcon.getHierarchy();
                hierarchy.setRoundingParams(roundingParams);
                Uri uri = AppUtils.parseUriOrFile(profilePic);
                if (uri != null) {
                    userProfileIcon.setImageURI(uri);
                } else {
                    userProfileIcon.setImageResource(com.jet.wakau.R.drawable.ic_profile_home_white);
                }
            } else {
                userProfileIcon.setImageResource(com.jet.wakau.R.drawable.ic_profile_home_white);
            }
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
            collapseMenuGroup();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Unlike updateProfileHeader, ignores an empty name and changes nothing else.
     */
    public void updateUserNameView(String userName) {
        try {
            if (userNameView != null) {
                if (!TextUtils.isEmpty(userName)) {
                    userNameView.setText(userName);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * No-op when the adapter or the home fragment is missing.
     */
    public void refreshHomeFeed() {
        try {
            if (pagerAdapter != null) {
                HomeFragment homeFragment = pagerAdapter.getHomeFragment();
                if (homeFragment != null) {
                    homeFragment.refreshCurrentFeed();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Updates only the fragment on the current page: page 0 reloads its profile image, page 1
     * calls onLoginRequested on the adapter's template fragment, and other pages are left alone.
     */
    public void refreshFeedAfterLogin() {
        try {
            if (viewPager.getCurrentItem() == 0) {
                if (pagerAdapter.getHomeFragment() != null) {
                    pagerAdapter.getHomeFragment().loadProfileImage();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                if (pagerAdapter.getTemplateFragment() != null) {
                    pagerAdapter.getTemplateFragment().onLoginRequested();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same reuse-by-tag pattern as showLoginDialog; a reused sheet keeps the post it was created
     * for and ignores feedbean.
     */
    public void showShareDialog(ContentListBean feedbean, String sourceScreen) {
        try {
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("shareContent");
            if (fragmentByTag == null) {
                shareFragment = ShareContentBottomSheet.newInstance(feedbean, sourceScreen);
            } else {
                shareFragment = (ShareContentBottomSheet) fragmentByTag;
            }
            if (!shareFragment.isAdded() && !shareFragment.isVisible()) {
                shareFragment.show(getSupportFragmentManager(), "shareContent");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Result of checkUserAlreadyExist. Code 404 means a held account: the provider sign-in is
     * undone by the stored secret key, and the on-hold dialog's reach-us button composes an
     * unblock email. Any other code counts as signed in and stores the user fields.
     */
    @Override
    public void onUserExistenceChecked(CheckUserAlreadyExistResponse response) {
        try {
            if (response.getCode() == 404) {
                if (prefs.getSecretKey().equalsIgnoreCase("google")) {
                    signOutOfGoogle();
                } else {
                    logOutFacebookUser();
                }
                AppDialogUtils.showAlertDialog(this, MainActivity.this.getString(com.jet.wakau.R.string
                                .account_on_hold), MainActivity.this.getString(com.jet.wakau.R.string.account_on_hold_description),
                        MainActivity.this.getString(com.jet.wakau.R.string.ok),
                        MainActivity.this.getString(com.jet.wakau.R.string.reach_us), new ItemActionCallback() {
                            @Override
                            public void onRefresh() {
                            }

                            @Override
                            public void onError() {
                                try {
                                    AppUtils.sendUnblockEmail(prefs.getUserPhone(), MainActivity.this);
                                } catch (Exception ignored) {
                                }
                            }
                        });
            } else {
                AppUtils.sendAnalyticsEvent(MainActivity.this, "Interaction", "Success", response.getMessage(), "",
                        "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "",
                        String.valueOf(131));
                // 1 turns data saver on and 0 turns it off; any other value leaves the stored
                // setting unchanged.
                if (response.getData().getLikeContentPrivacy() == 1) {
                    prefs.setDataSaverEnabled(true);
                } else if (response.getData().getLikeContentPrivacy() == 0) {
                    prefs.setDataSaverEnabled(false);
                }
                // Prefs fields are reused: setUserPhone gets the user name, setAuthToken the
                // display name, setDeviceId the user code and setRefreshToken the profile photo.
                // isLanguageSelected is the flag that pages 3 and 4 and the profile route check.
                prefs.setLanguageSelected(true);
                prefs.setUserPhone(response.getData().getUserName());
                prefs.setAuthToken(response.getData().getName());
                prefs.setDeviceId(response.getData().getUserCode());
                prefs.setRefreshToken(response.getData().getProfilePhoto());
                refreshFeedAfterLogin();
                // Only a login started from DiscoverLandingFragment notifies that fragment;
                // requireNonNull turns a missing fragment into an exception that the catch below
                // logs.
                if (loginSource.equals("DiscoverLandingFragment")) {
                    loginSource = "";
                    DiscoverLandingFragment discoverLandingFragment = pagerAdapter.getTemplateFragment();
                    Objects.requireNonNull(discoverLandingFragment).onLoginRequested();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same success handling as the non-404 branch of onUserExistenceChecked, without the Discover
     * notification.
     */
    @Override
    public void onRegisterSuccess(RegisterUserResponse response) {
        try {
            AppUtils.sendAnalyticsEvent(MainActivity.this, "Interaction", "Success", response.getMessage(), "",
                    "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
            if (response.getData().getLikeContentPrivacy() == 1) {
                prefs.setDataSaverEnabled(true);
            } else if (response.getData().getLikeContentPrivacy() == 0) {
                prefs.setDataSaverEnabled(false);
            }
            prefs.setLanguageSelected(true);
            prefs.setUserPhone(response.getData().getUserName());
            prefs.setAuthToken(response.getData().getName());
            prefs.setDeviceId(response.getData().getUserCode());
            prefs.setRefreshToken(response.getData().getProfilePhoto());
            refreshFeedAfterLogin();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRetry() {
    }

    /**
     * The trending refetch started by logout reports here; the items are not used.
     */
    @Override
    public void onItemsLoaded(List items) {
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Drawer menu dispatcher: closeDrawer toggles the drawer first, then the label is compared
     * case-insensitively with the localised menu strings and the matching screen opens. A label
     * matching none causes only the toggle.
     */
    @Override
    public void onError(String menuItem) {
        try {
            closeDrawer();
            if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.language_preference))) {
                try {
                    Intent intent = new Intent(this, LanguageSelectionActivity.class);
                    intent.putExtra("language_selection_flag", true);
                    intent.putExtra("language_user_preference", true);
                    // Request code 20 returns the chosen language to handleLanguageSelection.
                    startActivityForResult(intent, 20);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.error("MainActivity", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.edit_profile))) {
                try {
                    startActivity(new Intent(this, EditProfileActivity.class));
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.error("MainActivity", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.settings))) {
                try {
                    Intent intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                    UserProfileAnalytics.trackSettingsClick(this, prefs.getDeviceId(), "MainActivity");
                } catch (Exception e) {
                    Logger.warn("MainActivity", "onMenuItemClick: ", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.feedback))) {
                // The screen starts before tracking, and tracking has its own catch, so an
                // analytics failure cannot stop it.
                startActivity(new Intent(this, FeedBackActivity.class));
                overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                try {
                    UserProfileAnalytics.trackUserProfileFeedback(this, prefs.getDeviceId());
                } catch (Exception e) {
                    // ignore
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.invite_friends))) {
                // The invite text comes from the cached app config; without a config the click
                // returns silently.
                AppConfigResponse appConfigResponse;
                try {
                    appConfigResponse = DBManager.getInstance(this).getAppConfig();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    appConfigResponse = null;
                }
                if (appConfigResponse == null) {
                    return;
                }
                try {
                    try {
                        UserProfileAnalytics.trackInviteFriendsClick(this, prefs.getDeviceId(), "UserProfile page");
                    } catch (Exception e) {
                        // ignore
                    }
                    trackProfileMenuClick("invite_friends");
                    // The share text is the configured app share text followed by the share link.
                    String regex = appConfigResponse.getData().getAppShareDetails().getAppShareText()
                            + " https://api.app.example/share";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, regex);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.jet.wakau.R.string
                            .invite_subject_header));
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, "Share " +
                            getString(com.jet.wakau.R.string.app_name)));
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.warn("MainActivity", "onMenuItemClick: Invite Friends ", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.blocked_user))) {
                try {
                    startActivity(new Intent(this, BlockedUserActivity.class));
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.error("MainActivity", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.rate_us))) {
                try {
                    UserProfileAnalytics.trackRateUsClick(this, prefs.getDeviceId(), "UserProfile page");
                } catch (Exception e) {
                }
                try {
                    trackProfileMenuClick("rate_us");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jet.wakau"));
                    startActivity(intent);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.error("MainActivity", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.faq))) {
                try {
                    Intent intent = new Intent(this, VIWebViewActivity.class);
                    // The three web pages share one activity and are told apart by the menu label
                    // passed as the page name.
                    intent.putExtra(VIWebViewActivity.EXTRA_PAGE_NAME, menuItem);
                    startActivity(intent);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.warn("MainActivity", "onMenuItemClick: FAQs  ", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.terms_of_service))) {
                try {
                    Intent intent = new Intent(this, VIWebViewActivity.class);
                    intent.putExtra(VIWebViewActivity.EXTRA_PAGE_NAME, menuItem);
                    startActivity(intent);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.warn("MainActivity", "onMenuItemClick:Privacy Policy  ", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.privacy_policy))) {
                try {
                    Intent intent = new Intent(this, VIWebViewActivity.class);
                    intent.putExtra(VIWebViewActivity.EXTRA_PAGE_NAME, menuItem);
                    startActivity(intent);
                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
                } catch (Exception e) {
                    Logger.warn("MainActivity", "onMenuItemClick:Privacy Policy  ", e);
                }
            } else if (menuItem.equalsIgnoreCase(getString(com.jet.wakau.R.string.logout))) {
                // The confirm dialog's second button, labelled yes, calls onError, which tracks
                // and logs out; the first, labelled no, calls onRefresh, which only tracks.
                AppDialogUtils.showConfirmDialog(this, getString(com.jet.wakau.R.string.logout_header),
                        getString(com.jet.wakau.R.string.are_you_sure_you_want_to_logout),
                        getString(com.jet.wakau.R.string.no),
                        getString(com.jet.wakau.R.string.yes), new ItemActionCallback() {
                            @Override
                            public void onRefresh() {
                                try {
                                    UserProfileAnalytics.trackLogoutNo(MainActivity.this,
                                            prefs.getDeviceId(), "UserProfile page");
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            @Override
                            public void onError() {
                                try {
                                    UserProfileAnalytics.trackLogoutClick(MainActivity.this,
                                            prefs.getDeviceId(), "UserProfile page");
                                } catch (Exception e) {
                                    // ignore
                                }
                                try {
                                    trackProfileMenuClick("logout_click");
                                    logout();
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends an interaction event for the profile menu screen with the click type as its action;
     * the remaining slots are blank.
     */
    private void trackProfileMenuClick(String clickType) {
        try {
            AppUtils.sendAnalyticsEvent(MainActivity.this,
                    "Interaction",
                    "",
                    "",
                    "",
                    "SCR_UserProfileMenu",
                    clickType,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Passes the post to the trending fragment's updateCreator when that fragment exists; a null
     * post is ignored.
     */
    public void forwardContentToDiscover(ContentListBean contentModel) {
        if (contentModel != null) {
            try {
                if (pagerAdapter != null) {
                    if (pagerAdapter.getTrendingFragment() != null) {
                        pagerAdapter.getTrendingFragment().updateCreator(contentModel);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Creates a new NavigationMenuAdapter on each call, with this activity as both context and
     * callback, and installs it so the menu list redraws.
     */
    public void bindMenuData() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
            menuAdapter = new NavigationMenuAdapter(MainActivity.this, MainActivity.this);
            navMenuList.setLayoutManager(linearLayoutManager);
            navMenuList.setAdapter(menuAdapter);
            versionView.setText("Version 2.6");
        } catch (Exception e) {
            Logger.warn("MainActivity", "bindMenuData: ", e);
        }
    }

    /**
     * Called when registration needs a date of birth: the pending request travels to the DOB
     * screen and returns under request code 27.
     */
    @Override
    public void onRegisterUserRequested(RegisterUserRequest requestBody) {
        try {
            Intent intent = new Intent(this, DOBActivity.class);
            intent.putExtra("registerUser", requestBody);
            startActivityForResult(intent, 27);
            overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim.activity_out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Registration starts with an existence check, answered through this activity's callback
     * methods, beginning with onUserExistenceChecked.
     */
    public void registerUser(RegisterUserRequest registerUserRequest) {
        ApiCallManager.getInstance(this).checkUserAlreadyExist(registerUserRequest, this);
    }

    /**
     * Forwards focus to the home fragment only on page 0 and only while the login sheet is not
     * showing, so the sheet taking focus leaves the feed alone. onPageSelected and
     * validateAndOpenVideo also call it directly with chosen values.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.info(TAG, "onWindowFocusChanged " + hasFocus);
        try {
            if (pagerAdapter != null) {
                if (pagerAdapter.getHomeFragment() != null) {
                    if (loginFragment == null || !loginFragment.isVisible()) {
                        if (currentPage == 0) {
                            pagerAdapter.getHomeFragment().handleWindowFocus(hasFocus);
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "onWindowFocusChanged " + e);
        }
    }

    /**
     * Subscribes to in-app events and starts geofence monitoring on every start; monitoring is
     * stopped only in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        try {
            EventSubscriber.getInstance().subscribe(this);
            MoEGeofenceHelper.getInstance().startGeofenceMonitoring(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Tells the home fragment it lost focus whatever page is current, unlike onWindowFocusChanged,
     * and clears isResumed so uploadErrorReceiver ignores broadcasts until the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppDialogUtils.dismissDialog();
            HomeFragment homeFragment = pagerAdapter.getHomeFragment();
            if (homeFragment != null) {
                homeFragment.handleWindowFocus(false);
            }
            isResumed = false;

            Logger.info(TAG, "onPause");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * super.onDestroy runs first. All cleanup shares one try, so an exception stops the remaining
     * steps, except the media button unregistration, which has its own try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Logger.info(TAG, "onDestroy");
            // Undoes the onCreate setup: the broadcast receivers, the static wake lock, the media
            // button receiver, the shared static values and the AR resources.
            if (uploadErrorReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadErrorReceiver);
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteUserReceiver);
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
            }
            releaseWakeLock();
            ApiManager.resetApiService();
            try {
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            AppConstants.enabled = false;
            AppConstants.pendingToken = "";
            AppConstants.pendingSessionId = "";
            ArModelLoader.getOrCreateInstance().release();
            // Human detection is closed only when the streaming SDK reports the AR module as
            // present, that is hasARModule returns 1.
            if (NvsStreamingContext.hasARModule() == 1) {
                NvsStreamingContext.closeHumanDetection();
            }
            MoEGeofenceHelper.getInstance().stopGeofenceMonitoring(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Removes both sheets when the activity stops. commitAllowingStateLoss is needed because
     * instance state may already be saved here, and a plain commit would then throw. The next show
     * call creates or looks up a sheet again by tag.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        try {
            if (shareFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
            }
            if (loginFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.error("MainActivity", e);
        }
    }

    /**
     * setIntent must come before routeFromIntent, which reads getIntent. setupViewPager then
     * installs a new adapter without adding its listeners again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            Logger.info(TAG, "onNewIntent");
            setIntent(intent);
            routeFromIntent();
            setupViewPager();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The rationale checks return true only after an earlier denial without never-ask-again, so
     * the settings dialog appears unless both permissions report true, including on a first
     * request, after a permanent denial and when access is already granted. Its onRefresh
     * callback, paired with the go-to-settings label, opens this app's system settings page under
     * request code 13.
     */
    public void checkStoragePermissions() {
        try {
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale
                    (MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE))) {
                AppDialogUtils.showAlertDialog(MainActivity.this, getString(com.jet.wakau.R.string
                                .mandatory_permission), getString(com.jet.wakau.R.string.settings_permission),
                        getString(com.jet.wakau.R.string.go_to_setting), getString(com.jet.wakau.R.string.cancel),
                        new ItemActionCallback() {
                            @Override
                            public void onRefresh() {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 13);
                                    overridePendingTransition(com.jet.wakau.R.anim.activity_in, com.jet.wakau.R.anim
                                            .activity_out);
                                } catch (Exception e) {
                                    Logger.error("MainActivity", e);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
