/*
 * Runs the launch screen from first draw to the first real screen. onCreate sets up the views,
 * local receivers and analytics, and onStart screens the device and starts the encryptor, whose
 * workFinished callback fetches the app config once. handleAppConfig then shows a blocking dialog,
 * starts an in-app update or calls checkForAppLaunchFlow, which picks a target from notification
 * extras, the intent URI, a shared video or the rating rule. Most targets become a Runnable kept
 * in launchRunnable and posted on handler, so a newer schedule cancels the older one. Others first
 * call the API and dispatch from the result callbacks, and every launcher starts MainActivity with
 * screen extras and finishes this activity.
 */
package in.weldalix.vi_tok.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.encryptor.JobListener;
import com.jetsynthesys.jetanalytics.JetAnalytics;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.singular.sdk.Singular;

import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.Logger;

import app.notify.NotificationDatabase;
import app.database.DBManager;
import app.analytics.FbCampaignEvents;
import app.analytics.PermissionAnalytics;
import api.CameraApiManager;
import listener.AssetActionListener;
import tracking.SingularConfigProvider;
import referral.ReferrerHandler;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionDetailsResponse;
import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse;
import in.weldalix.vi_tok.services.BackGroundTaskOnAppLaunchWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

import app.callback.ItemActionCallback;
import app.callback.ContentListCallback;
import app.callback.CollectionDetailsCallback;
import app.callback.ItemsCallback;
import app.callback.AppConfigCallback;
import app.callback.BlockUnblockCallback;
import app.callback.ContentDetailCallback;
import app.callback.UserProfileCallback;
import app.callback.CommentDetailCallback;
import app.callback.FollowingContentCallback;

/**
 * Launcher activity: checks the device, loads the app config (blocked apps, maintenance and
 * update checks) and routes to the screen that the launch intent or deep link asks for.
 */
public class SplashActivity extends BaseActivity implements
        ItemsCallback, FollowingContentCallback, AppConfigCallback, UserProfileCallback, BlockUnblockCallback,
        ContentDetailCallback, JobListener, CommentDetailCallback, ContentListCallback, CollectionDetailsCallback,
        AssetActionListener {

    private static final String TAG = "SplashActivity";
    /**
     * Request code used when storage permission is asked before opening a shared or content:
     * video; onRequestPermissionsResult acts on no other code.
     */
    private static final int REQUEST_STORAGE_FOR_DEEPLINK = 2;

    // ── Views ────────────────────────────────────────────────────────────────
    private ImageView   splashLogo;
    private TextView    textPoweredBy;
    /**
     * Animated logo played on a cold start. While it is shown instead of the static logo,
     * scheduleLaunch waits out roughly four seconds from onCreate, and releaseLottie stops it in
     * onDestroy.
     */
    LottieAnimationView splash_logo_lottie;

    // ── App Update ───────────────────────────────────────────────────────────
    private AppUpdateManager  appUpdateManager;
    /**
     * Set by handleAppConfig: true before a forced update flow, false before an optional one.
     * onActivityResult reads it to decide whether a non-OK update result finishes the activity or
     * lets the launch continue.
     */
    private boolean updateRequired;
    /**
     * Guards setupFirebaseAndConfig so the config fetch and topic subscription run at most once
     * per activity instance, even when a reconnect re-inits the encryptor and workFinished arrives
     * again.
     */
    private boolean configRequested;

    // ── State ────────────────────────────────────────────────────────────────
    private Prefs   prefs;
    /**
     * Holds this activity; the collection callbacks use it for their toasts.
     */
    private Context context;

    /**
     * Mirrors onResume and onPause so internetReceiver re-inits the encryptor only while this
     * screen is in front.
     */
    public boolean isResumed;

    /**
     * Wall-clock time taken in onCreate; scheduleLaunch subtracts it from the current time to work
     * out how much of the four-second animation window is left.
     */
    private long    startTime;
    /**
     * Set by referrerReceiver from the isFBReferralLink extra. While true, the default
     * MainActivity launcher does nothing, and handleDeepLink stores campaign names as install
     * attributes instead of retarget attributes.
     */
    private boolean isFbReferral;
    /**
     * Set only on the pcid branch, so onCommentDetailLoaded opens ParentComment for it and
     * ReplyComment for an rcid link.
     */
    private boolean isParentComment;

    // ── Intent / deep-link data ──────────────────────────────────────────────
    private String pendingUserCode;
    /**
     * Set to the matched key (photoalbumid, themeshootingid or ultraproid) before camera assets
     * are loaded; buildCameraLauncher and onAlbumResult map it to the matching category screen.
     */
    private String pendingScreenName;
    /**
     * Content id of a cid or hidc link, stored before fetchContentDetail. buildHashTagLauncher
     * adds its extra only when this is non-empty, and the 404 and 400 branches of
     * onContentDetailLoaded compare it.
     */
    private String pendingContentId;
    /**
     * Key and value of the last parsed link, starting as empty strings. onContentDetailLoaded
     * checks the key for hidc and passes the value on as the hashtag.
     */
    private String redirectionKey = "";
    private String redirectionValue = "";
    /**
     * Comment id from a pcid or rcid link; it is sent to fetchCommentDetail and then handed to the
     * comment launcher as user_code.
     */
    private String commentId;
    /**
     * File path resolved from a shared or content: video URI. It is kept so
     * onRequestPermissionsResult can open the preview once the user answers the storage prompt.
     */
    private String mediaPath;
    /**
     * Campaign type from a notification launch; reset to an empty string whenever
     * RedirectionSource is present. followingUserPost changes the MainActivity extras and the
     * content-detail handling, and addFeaturedUser changes the channel source screen.
     */
    private String notificationCampaignType;

    // ── Launch scheduling ────────────────────────────────────────────────────
    private Handler  handler;
    /**
     * The single pending launch posted on handler. Every scheduler removes the previous one first,
     * so only the latest target runs, and onDestroy removes it so nothing starts after teardown.
     */
    private Runnable launchRunnable;

    // ─────────────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Prefs is created first because initViews, initAnalyticsVersion and the later checks all
        // read it.
        prefs     = new Prefs(this);
        context   = this;
        startTime = System.currentTimeMillis();

        // initViews resets the session cookie and registers the update listener here, before
        // onStart runs validateDevice, which reads that cookie.
        initViews();
        // All three receivers use LocalBroadcastManager, so they hear only in-process broadcasts
        // with these exact action strings; onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(internetReceiver, new IntentFilter("internet_connection"));
        LocalBroadcastManager.getInstance(this).registerReceiver(referrerReceiver, new IntentFilter("reffererReceiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(redirectionReceiver, new IntentFilter("redirectionReceiver"));
        initAnalyticsVersion();
        initSingular();
        // Empties the lists left in the ContentCache singleton by an earlier session, skipping any
        // that are null or already empty.
        clearCachedLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen repeats the device checks and the
        // encryptor init; configRequested still limits the config fetch to one per instance.
        validateDevice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logged on every stop, including the stop that follows finish() after a launcher has
        // opened MainActivity.
        trackExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLottie();
        // Pairs with the registerListener call in initViews, so the update listener does not
        // outlive this activity.
        if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateListener);
        // Drops a launch that is still waiting in the handler queue, so a destroyed splash never
        // starts MainActivity.
        if (handler != null && launchRunnable != null) handler.removeCallbacks(launchRunnable);
        if (internetReceiver  != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(internetReceiver);
        if (referrerReceiver  != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(referrerReceiver);
        if (redirectionReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(redirectionReceiver);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Runtime permissions
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made for a shared or content: video is handled here.
        if (requestCode == REQUEST_STORAGE_FOR_DEEPLINK) {
            try {
                // Re-checks the whole permission set rather than reading grantResults alone. If it
                // is still missing, analytics record No and the launch falls through to the
                // default screen.
                if (!AppUtils.hasPermissions(this, AppConstants.storagePermissions)) {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(this, prefs.getDeviceId(), "No", permissions, "SplashActivity");
                    } catch (Exception e) { /* no-op */ }
                } else {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(this, prefs.getDeviceId(), "Yes", permissions, "SplashActivity");
                    } catch (Exception e) { /* no-op */ }
                    // With the set held, the first grant result decides: granted opens the video
                    // preview at the mediaPath stored by the earlier dispatch; any other result
                    // goes to the default screen.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        scheduleLaunch(buildVideoPreviewLauncher(mediaPath));
                        return;
                    }
                }
                launchDefaultScreen();
            } catch (Exception e) {
                Logger.error("SplashActivity", e);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Lottie helpers
    // ─────────────────────────────────────────────────────────────────────────

    private void releaseLottie() {
        // Stops the animation and hides the view so no frames are drawn after the activity is torn
        // down.
        if (splash_logo_lottie != null) {
            splash_logo_lottie.cancelAnimation();
            splash_logo_lottie.setVisibility(View.GONE);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Update helpers
    // ─────────────────────────────────────────────────────────────────────────

    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            handleState(state);
        }

        public void handleState(InstallState state) {
            Logger.debug(TAG, "onStateUpdate  InstallStatus " + state.installStatus());
            // The downloaded state shows the restart prompt. The installed state unregisters
            // the same listener that initViews registered.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Logger.debug(TAG, "onStateUpdate  InstallStatus.DOWNLOADED ");
                showUpdateReadySnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager == null) return;
                appUpdateManager.unregisterListener(installStateListener);
                Logger.debug(TAG, "onStateUpdate  unregisterListener ");
            } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
                Logger.debug(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
            } else {
                Logger.debug(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    private void checkForUpdate(Activity activity, String updateType) {
        // Update info arrives asynchronously. The success listener either starts an update flow,
        // whose result comes back through onActivityResult with code 14, or continues the launch.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        try {
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                public void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
                    // updateType "1" requests the immediate flow and "0" the flexible one.
                    // Request code 14 is the one onActivityResult checks.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && "1".equals(updateType)) {
                        try {
                            Logger.debug(TAG, " checkUpdateType IMMEDIATE UPDATE_AVAILABLE ");
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && "0".equals(updateType)) {
                        try {
                            Logger.debug(TAG, " checkUpdateType FLEXIBLE UPDATE_AVAILABLE ");
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 14);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the flexible flow cannot start, the launch continues. The
                            // immediate branch above only logs when it throws.
                            checkForAppLaunchFlow();
                        }
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // No update is offered but a download has already finished, so the launch
                        // goes ahead.
                        checkForAppLaunchFlow();
                        Logger.debug(TAG, "AppUpdateInfo  InstallStatus.DOWNLOADED ");
                    } else {
                        checkForAppLaunchFlow();
                    }
                }

                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    handleUpdateInfo(appUpdateInfo);
                }
            });
            // A forced update stays in front when the update info cannot be read; only an
            // optional one lets the launch go on.
            appUpdateInfoTask.addOnFailureListener(failure -> {
                if ("0".equals(updateType)) checkForAppLaunchFlow();
            });
        } catch (Exception e) {
            Logger.debug(TAG, "Update exception: " + e);
            // An exception thrown while the listeners are added continues the launch whatever the
            // update type.
            checkForAppLaunchFlow();
        }
    }

    /**
     * Restart action of the snackbar: completeUpdate installs the downloaded flexible update and
     * finish closes this screen. It does nothing if no manager was created.
     */
    private void onUpdateRestartClicked(View view) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
            finish();
        }
    }

    private void showUpdateReadySnackbar() {
        // The indefinite duration keeps the prompt until the user acts on it.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Update is ready to install", Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.highlighted_text_color));
        snackbar.setAction("Restart", this::onUpdateRestartClicked);
        // This call comes after the first color call, so colorAccent is the action color that
        // shows.
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Only the update flow started in checkForUpdate uses this code.
        if (requestCode == 14) {
            // A declined or failed update closes the app only when handleAppConfig required one;
            // any other result continues the launch.
            if (resultCode != RESULT_OK && updateRequired) {
                finish();
            } else {
                checkForAppLaunchFlow();
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Analytics / init helpers
    // ─────────────────────────────────────────────────────────────────────────

    private void initAnalyticsVersion() {
        try {
            // A stored 0 (first run) is raised to 131 and the install referrer is read, which
            // reports INSTALL. Any value from 1 to 130 is raised as well and also reports
            // com.moengage.core.model.AppStatus.UPDATE to MoEngage.
            if (prefs.getVideoCount() == 0) {
                prefs.setVideoCount(131);
                readInstallReferrer();
            } else if (prefs.getVideoCount() < 131) {
                prefs.setVideoCount(131);
                MoEAnalyticsHelper.INSTANCE.setAppStatus(this, com.moengage.core.model.AppStatus.UPDATE);
            }
            // After a language has been chosen, the device id becomes the analytics unique id on
            // each launch.
            if (prefs.isLanguageSelected()) {
                MoEAnalyticsHelper.INSTANCE.setUniqueId(this, prefs.getDeviceId());
            }
        } catch (Exception e) { /* no-op */ }
    }

    private void readInstallReferrer() {
        // The referrer service is reached asynchronously. On OK, the referrer string goes to
        // ReferrerHandler with the application context, since the callback can arrive after this
        // activity has moved on.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        ReferrerHandler.handleGoogleReferrer(getApplicationContext(), referrerClient.getInstallReferrer().getInstallReferrer());
                    }
                    // The connection is ended after any response code that does not throw, so the
                    // service is not held open.
                    referrerClient.endConnection();
                } catch (Exception e) {
                    Logger.error("SplashActivity", e);
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() { }
        });
    }

    private void initSingular() {
        try {
            // Wrapped so a failed tracking init is logged and the splash keeps going.
            Singular.init(this, SingularConfigProvider.INSTANCE.createConfig(this));
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Device validation
    // ─────────────────────────────────────────────────────────────────────────

    private void validateDevice() {
        // Checked in order, stopping at the first match: root, or a stored session cookie that
        // differs from the fixed string compared here, shows a dialog that closes the app; then
        // VPN, then proxy. For example, a device with both a VPN and a proxy sees only the VPN
        // dialog.
        if (DeviceUtils.isRooted() || !prefs.getSessionCookie().equals("xfrtegdyrtafseprybfgtda=")) {
            showRootDialog();
        } else if (AppUtils.isVpnActive()) {
            showVpnDialog();
        } else if (AppUtils.isProxyEnabled()) {
            showProxyDialog();
        } else if (AppUtils.isEmulator()) {
            // An emulator gets only a toast; nothing goes on to start the encryptor, so the splash
            // stays.
            AppUtils.showToast(this, getString(R.string.wakau_does_not_support_emulator_devices));
        } else if (AppUtils.isNetworkAvailable(this)) {
            // Only a device that passes every check and has a network reaches the encryptor, whose
            // JobListener callbacks drive the rest of the launch.
            initJetEncryptor();
        } else {
            // With no network, only a toast is shown; internetReceiver retries the encryptor when
            // a connection broadcast arrives while the screen is resumed.
            AppUtils.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Dialog helpers
    // ─────────────────────────────────────────────────────────────────────────

    private void showRootDialog() {
        // Each of these dialogs finishes the activity from onRefresh, so any of these conditions
        // ends the launch instead of letting it continue.
        AppDialogUtils.showRootDetectedDialog(this, getString(R.string.root_detected_header),
                getString(R.string.root_detected_short_msg), true, new ItemActionCallback() {
                    @Override public void onRefresh() { finish(); }
                    @Override public void onError()   { }
                });
    }

    private void showVpnDialog() {
        AppDialogUtils.showRootDetectedDialog(this, getString(R.string.vpn_detected_header),
                getString(R.string.vpn_detected_msg), true, new ItemActionCallback() {
                    @Override public void onRefresh() { finish(); }
                    @Override public void onError()   { }
                });
    }

    /**
     * Shown from handleAppConfig when a package on the config's block list is installed.
     */
    private void showBlockedAppsDialog() {
        AppDialogUtils.showRootDetectedDialog(this, getString(R.string.blocked_apps_header),
                getString(R.string.blocked_apps_msg), true, new ItemActionCallback() {
                    @Override public void onRefresh() { finish(); }
                    @Override public void onError()   { }
                });
    }

    /**
     * Shown from handleAppConfig when the config's maintenance flag is 1.
     */
    private void showMaintenanceDialog() {
        AppDialogUtils.showRootDetectedDialog(this, getString(R.string.under_maintenance_header),
                getString(R.string.under_maintenance_msg), true, new ItemActionCallback() {
                    @Override public void onRefresh() { finish(); }
                    @Override public void onError()   { }
                });
    }

    private void showProxyDialog() {
        AppDialogUtils.showRootDetectedDialog(this, getString(R.string.proxy_detected_header),
                getString(R.string.proxy_detected_msg), true, new ItemActionCallback() {
                    @Override public void onRefresh() { finish(); }
                    @Override public void onError()   { }
                });
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  JetEncryptor / network
    // ─────────────────────────────────────────────────────────────────────────

    private void initJetEncryptor() {
        try {
            String deviceID = AppUtils.getAndroidId(this);
            // The device id and region are passed in; this activity is the JobListener, so
            // workFinished or onworkError is what moves the launch forward.
            JetEncryptor.getInstance().initEncryptorForWakau(this, this,
                    true, "api.videoapp.example/api", 443, "/auth/token",
                    "com.jet.wakau", deviceID, prefs.getRegion(this));
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
            Logger.error("SplashActivity", e);
        }
    }

    private void setupFirebaseAndConfig() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The IP is sent only while no region is stored yet, so this call stops once a region
            // has been saved.
            if (prefs.getIpRegion().isEmpty()) {
                ApiCallManager.getInstance(this).sendIpToServer();
            }
            trackConfigLoadingStarted();
            // The result comes back through onConfigLoaded or onConfigError, and both lead into
            // handleAppConfig when a config is available.
            ApiCallManager.getInstance(context).fetchAppConfig(this);
        } else {
            // Offline, the config saved in the database is used, so a device that loaded a config
            // before can still get past the splash.
            AppConfigResponse savedResponse = DBManager.getInstance(this).getAppConfig();
            if (savedResponse != null) {
                handleAppConfig(savedResponse);
            } else if (AppUtils.isNetworkAvailable(this)) {
                AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
            } else {
                AppUtils.showToast(this, getString(R.string.please_check_internet_connection));
            }
        }
        try {
            // Topic subscription and the token request run on both the online and offline paths,
            // after the config request has been started.
            FirebaseMessaging.getInstance().subscribeToTopic("WakauUser");
            FirebaseMessaging.getInstance().subscribeToTopic("WakauUserAndroid");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    try {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            Logger.debug(TAG, "Firebase Token received");
                            // The messaging token is passed to the tracking SDK only while online;
                            // a failed task throws from getResult and is logged.
                            Singular.setFCMDeviceToken(task.getResult());
                        }
                    } catch (Exception e) {
                        Logger.error("SplashActivity", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  App config handling
    // ─────────────────────────────────────────────────────────────────────────

    private void handleAppConfig(AppConfigResponse appConfigResponse) {
        try {
            // Log flags
            if (appConfigResponse.getData().getLogEnabled() == 1) {
                Logger.enabled = true;
                JetAnalytics.enableLog(true);
            } else {
                Logger.enabled = false;
                JetAnalytics.enableLog(false);
            }

            // Blocked apps check
            if (AppUtils.isAnyPackageInstalled(appConfigResponse.getData().getBlockApps(), SplashActivity.this)) {
                showBlockedAppsDialog();
                return;
            }

            // Maintenance check
            if (appConfigResponse.getData().getMaintenanceSetting().getMaintenanceFlag() == 1) {
                showMaintenanceDialog();
                return;
            }

            // Version comparison
            String currentVersion  = "2.6".replace(".", "");
            String forceUpdate     = appConfigResponse.getData().getUpdateDetails().getForceUpdate().replace(".", "");
            String optionalUpdate  = appConfigResponse.getData().getUpdateDetails().getOptionalUpdate().replace(".", "");

            // Pad the shorter string with one zero before parsing the reported values
            if (currentVersion.length() < forceUpdate.length()) {
                currentVersion = currentVersion + "0";
            } else if (forceUpdate.length() < currentVersion.length()) {
                forceUpdate = forceUpdate + "0";
            }
            if (currentVersion.length() < optionalUpdate.length()) {
                currentVersion = currentVersion + "0";
            } else if (optionalUpdate.length() < currentVersion.length()) {
                optionalUpdate = optionalUpdate + "0";
            }

            // These doubles only feed the analytics value in trackAppUpdate; the update decision
            // below compares the raw strings with compareVersions. Example: forceUpdate 2.10
            // becomes 210, current 26 is padded to 260, and trackAppUpdate receives 210.0.
            double current       = Double.parseDouble(currentVersion);
            double forceUpdateVal = Double.parseDouble(forceUpdate);
            double optionalVal   = Double.parseDouble(optionalUpdate);
            String forceRaw      = appConfigResponse.getData().getUpdateDetails().getForceUpdate();
            String optionalRaw   = appConfigResponse.getData().getUpdateDetails().getOptionalUpdate();

            // A forced target newer than the optional one allows only a forced update, and only
            // when 2.6 is older than it. Force 2.7 with optional 2.5 starts the immediate flow;
            // force 2.5 with optional 2.4 goes straight to the launch.
            if (compareVersions(forceRaw, optionalRaw) > 0) {
                if (compareVersions("2.6", forceRaw) < 0) {
                    trackAppUpdate(String.valueOf(forceUpdateVal));
                    updateRequired = true;
                    // Only a forced update sets updateRequired, so onActivityResult closes the app
                    // when its flow returns anything other than RESULT_OK. A declined optional
                    // update goes on with the launch.
                    checkForUpdate(SplashActivity.this, "1");
                    return;
                }
            } else if (compareVersions("2.6", optionalRaw) < 0) {
                trackAppUpdate(String.valueOf(optionalVal));
                updateRequired = false;
                checkForUpdate(SplashActivity.this, "0");
                return;
            }

            // No update applies, so the launch continues.
            checkForAppLaunchFlow();
        } catch (Exception e) {
            // An exception here, for example from a null section of the config or a non-numeric
            // version, is logged and nothing further is called, so the splash stays.
            Logger.error("SplashActivity", e);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Memory / data helpers
    // ─────────────────────────────────────────────────────────────────────────

    private static int compareVersions(String a, String b) {
        // Compares dot-separated numeric versions segment by segment, treating a missing or blank
        // segment as 0, and returns -1, 0 or 1. Example: 2.6 against 2.10 compares 6 with 10 and
        // returns -1; 2.6 against 2.6.0 returns 0; a non-numeric segment throws
        // NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].trim().isEmpty() ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length && !y[i].trim().isEmpty() ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private void clearCachedLists() {
        // Each cached list is cleared through its getter only when it is non-null and non-empty,
        // so a list that was never created stays null.
        if (ContentCache.getInstance().getContentItems()     != null && ContentCache.getInstance().getContentItems().size()     > 0) ContentCache.getInstance().getContentItems().clear();
        if (ContentCache.getInstance().getChannelContents()   != null && ContentCache.getInstance().getChannelContents().size()   > 0) ContentCache.getInstance().getChannelContents().clear();
        if (ContentCache.getInstance().getHashTagList()       != null && ContentCache.getInstance().getHashTagList().size()       > 0) ContentCache.getInstance().getHashTagList().clear();
        if (ContentCache.getInstance().getSoundList()         != null && ContentCache.getInstance().getSoundList().size()         > 0) ContentCache.getInstance().getSoundList().clear();
        if (ContentCache.getInstance().getSearchResults()      != null && ContentCache.getInstance().getSearchResults().size()      > 0) ContentCache.getInstance().getSearchResults().clear();
        if (ContentCache.getInstance().getTrackList()          != null && ContentCache.getInstance().getTrackList().size()          > 0) ContentCache.getInstance().getTrackList().clear();
        if (ContentCache.getInstance().getCommentList()       != null && ContentCache.getInstance().getCommentList().size()       > 0) ContentCache.getInstance().getCommentList().clear();
        if (ContentCache.getInstance().getTrendingList()      != null && ContentCache.getInstance().getTrendingList().size()      > 0) ContentCache.getInstance().getTrendingList().clear();
        if (ContentCache.getInstance().getFollowersList()     != null && ContentCache.getInstance().getFollowersList().size()     > 0) ContentCache.getInstance().getFollowersList().clear();
        if (ContentCache.getInstance().getFollowingList()     != null && ContentCache.getInstance().getFollowingList().size()     > 0) ContentCache.getInstance().getFollowingList().clear();
        if (ContentCache.getInstance().getVideoResults()      != null && ContentCache.getInstance().getVideoResults().size()      > 0) ContentCache.getInstance().getVideoResults().clear();
    }

    private void loadInitialData() {
        // Fetches the trending page at the stored tab count, and wraps back to page 1 once the
        // count reaches the per-page value. Example: count 3 with 5 per page fetches page 3; count
        // 5 with 5 stores 1 and fetches page 1.
        if (prefs.getTabCount() < prefs.getTabPerPage()) {
            ApiCallManager.getInstance(this).fetchTrendingContent(prefs.getTabCount(), this);
        } else {
            prefs.setTabCount(1);
            ApiCallManager.getInstance(this).fetchTrendingContent(1, this);
        }
        // The following feed is requested only after a language has been chosen.
        if (prefs.isLanguageSelected()) {
            ApiCallManager.getInstance(SplashActivity.this).fetchFollowingContent(1, this);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  UI init
    // ─────────────────────────────────────────────────────────────────────────

    private void initViews() {
        try {
            // Reset here so that the check in validateDevice, which runs later in onStart,
            // compares against the freshly reset value.
            prefs.resetSessionCookie();
            JetAnalytics.enableLog(false);

            // The listener is registered here so a flexible update started later can report
            // DOWNLOADED and show the restart snackbar.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installStateListener);

            splashLogo         = findViewById(R.id.splash_logo);
            textPoweredBy      = findViewById(R.id.textPoweredBy);
            splash_logo_lottie = findViewById(R.id.splash_logo_lottie);

            // When the application reports being in the background, the static logo is shown.
            // scheduleLaunch keys off that logo's visibility, so this path skips the four-second
            // wait and uses 200 ms.
            if (WakauApplication.getInstance().isInBackground()) {
                splashLogo.setVisibility(View.VISIBLE);
                splash_logo_lottie.setVisibility(View.GONE);
                splashLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_splash));
            } else {
                splashLogo.setVisibility(View.GONE);
                if (splash_logo_lottie != null) {
                    splash_logo_lottie.setAnimation("logo_anim.json");
                    splash_logo_lottie.playAnimation();
                    splash_logo_lottie.setVisibility(View.VISIBLE);
                }
            }

            // Passes the launch intent to the push helper so a push that opened the app is
            // reported.
            com.moengage.pushbase.MoEPushHelper.getInstance().handleLaunchIntent(getApplicationContext(), getIntent());
        } catch (Exception e) {
            /* no-op */
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Deep-link / launcher dispatch
    // ─────────────────────────────────────────────────────────────────────────

    private void checkForAppLaunchFlow() {
        Logger.debug("SplashActivity", "checkForAppLaunchFlow");
        // The background work is enqueued every time this flow runs, which can be more than once
        // when a referral broadcast re-enters it.
        scheduleBackgroundTask();
        trackStart();
        AppUtils.updateRateUsTimer(this);

        String redirectionLink;
        String campaignId;
        String notificationViewType;
        String notificationCampaign;
        Uri    uri;

        // Only a notification launch carries RedirectionSource. It unmutes notifications, marks
        // the stored notification as read by its date, and logs the click before dispatch.
        if (getIntent().hasExtra("RedirectionSource")) {
            prefs.setNotificationsMuted(false);
            String campaignIdExtra = "";
            String viewTypeExtra   = "";
            notificationCampaignType = "";

            if (getIntent().hasExtra("campaign_id"))
                campaignIdExtra = getIntent().getStringExtra("campaign_id");
            if (getIntent().hasExtra("notification_view_type"))
                viewTypeExtra = getIntent().getStringExtra("notification_view_type");
            if (getIntent().hasExtra("notification_campaign_type"))
                notificationCampaignType = getIntent().getStringExtra("notification_campaign_type");

            if (getIntent().hasExtra("notification_date")) {
                String notificationDate = getIntent().getStringExtra("notification_date");
                NotificationDatabase.getInstance(this).updateReadStatus("1", notificationDate);
            }

            trackNotificationClick(campaignIdExtra, viewTypeExtra, notificationCampaignType);
        }

        // The reDirectionLink extra is checked before the intent data URI, and the first matching
        // branch wins; both go through handleDeepLink.
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("reDirectionLink") != null) {
            redirectionLink      = extras.getString("reDirectionLink");
            campaignId           = extras.getString("campaignId");
            notificationViewType = extras.getString("notificationViewType");
            notificationCampaign = extras.getString("campaignType");
            Logger.debug(TAG, "reDirectionLink: "               + redirectionLink);
            Logger.debug(TAG, "campaignId: "                    + campaignId);
            Logger.debug(TAG, "notificationViewType: "          + notificationViewType);
            Logger.debug(TAG, "campaignType: "                 + notificationCampaign);
            trackNotificationClick(campaignId, notificationViewType, notificationCampaign);
            uri = Uri.parse(redirectionLink);
            handleDeepLink(uri);
        } else if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData();
            Logger.debug(TAG, "checkForRedirection: " + uri);
            handleDeepLink(uri);
        } else if (getIntent() != null
                && Intent.ACTION_SEND.equalsIgnoreCase(getIntent().getAction())
                && getIntent().getType() != null
                && getIntent().getType().startsWith("video")) {
            // A video shared into the app arrives as EXTRA_STREAM. Its path is resolved first so
            // it can be reused after a permission prompt.
            Uri videoUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            Logger.debug(TAG, "checkForRedirection: Intent.ACTION_SEND) VideoUri: " + videoUri);
            try {
                mediaPath = AppUtils.getFilePathFromUri(this, videoUri);
                boolean hasStorage = AppUtils.hasPermissions(this, AppConstants.storagePermissions);
                if (hasStorage) {
                    scheduleLaunch(buildVideoPreviewLauncher(mediaPath));
                } else {
                    // The launch pauses here until onRequestPermissionsResult, which opens the
                    // preview or the default screen.
                    ActivityCompat.requestPermissions(this, AppConstants.storagePermissions, REQUEST_STORAGE_FOR_DEEPLINK);
                }
            } catch (Exception e) {
                Logger.error("SplashActivity", e);
                // A failure to resolve the shared URI falls back to the default screen.
                launchDefaultScreen();
            }
        } else if (prefs.isCardRewardSet()) {
            Logger.debug(TAG, "checkForRedirection: getCheckRateUsServerFlag: " + prefs.isCardRewardSet());
            // The rating screen opens only when the flag is set, the retry count is non-negative
            // and the read count has reached it. Example: read 3 with retry 3 opens rating; read 2
            // with retry 3 goes to the default screen.
            if (prefs.getRetryCount() >= 0 && prefs.getReadCount() >= prefs.getRetryCount()) {
                scheduleLaunch(buildAppRatingLauncher());
            } else {
                launchDefaultScreen();
            }
        } else {
            launchDefaultScreen();
        }
    }

    /** Dispatches a {@code wakau:} deep link or a shared {@code content:} video to the matching launcher. */
    private void handleDeepLink(Uri uri) {
        try {
            // Links in the app's custom scheme carry their target as the first query pair.
            // Anything else is checked for the content: scheme or falls through to the default
            // screen.
            if (uri.toString().startsWith("wakau:")) {
                // Example: a link ending in ?cid=42&x=1 yields key cid and value 42; a link ending
                // in ?cid=42 alone yields one element, so this branch is skipped.
                String[] parts = splitDeepLink(uri.toString());
                if (parts.length > 1) {
                    String key   = parts[0];
                    redirectionKey = key;
                    String value = parts[1];
                    redirectionValue = value;

                    // Links carrying campaignName record the campaign event, then store the name
                    // and id as user attributes.
                    if (uri.toString().contains("campaignName")) {
                        FbCampaignEvents.trackFbCampaign(SplashActivity.this, prefs.getDeviceId(),
                                uri.getQueryParameter("campaignName"), uri.getQueryParameter("campaignId"));
                        // The referral flag picks install attribute names over retarget ones, so a
                        // link delivered through referrerReceiver counts as an install campaign.
                        if (isFbReferral) {
                            MoEAnalyticsHelper.INSTANCE.setUserAttribute(SplashActivity.this,
                                    "FB Install Campaign Name", uri.getQueryParameter("campaignName"));
                            MoEAnalyticsHelper.INSTANCE.setUserAttribute(SplashActivity.this,
                                    "FB install Campaign ID",   uri.getQueryParameter("campaignId"));
                        } else {
                            MoEAnalyticsHelper.INSTANCE.setUserAttribute(SplashActivity.this,
                                    "FB Retarget Campaign Name", uri.getQueryParameter("campaignName"));
                            MoEAnalyticsHelper.INSTANCE.setUserAttribute(SplashActivity.this,
                                    "FB Retarget Campaign ID",   uri.getQueryParameter("campaignId"));
                        }
                    }

                    if (key.equalsIgnoreCase("pid")) {
                        // The device's own id opens the own-profile screen with no fetch. Without
                        // a chosen language, the creator profile opens directly; otherwise the
                        // profile is fetched and onUserProfileLoaded decides.
                        if (value.equalsIgnoreCase(prefs.getDeviceId())) {
                            scheduleLaunch(buildUserProfileLauncher(value));
                            return;
                        }
                        if (!prefs.isLanguageSelected()) {
                            scheduleLaunch(buildCreatorProfileLauncher(value));
                            return;
                        }
                        pendingUserCode = value;
                        // When offline, a pid link with a language chosen falls through to the
                        // default screen.
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            ApiCallManager.getInstance(SplashActivity.this).fetchUserProfile(value, this);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("cid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // Content items are cleared so that the fetched item is prepended to
                            // an empty list in onContentDetailLoaded.
                            if (ContentCache.getInstance().getContentItems() != null)
                                ContentCache.getInstance().getContentItems().clear();
                            pendingContentId = value;
                            ApiCallManager.getInstance(SplashActivity.this).fetchContentDetail(value, this);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("hid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // The hid route passes null as the second argument, so the extra added
                            // under the pendingContentId check carries no value.
                            scheduleLaunch(buildHashTagLauncher(value, null));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("hidc")) {
                        // hidc needs the cid query parameter as well. The detail is fetched for
                        // that id, and the link value is later used as the hashtag through
                        // redirectionValue.
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)
                                && uri.getQueryParameter("cid") != null) {
                            pendingContentId = uri.getQueryParameter("cid");
                            ApiCallManager.getInstance(SplashActivity.this).fetchContentDetail(pendingContentId, this);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("aid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildUseSoundLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("pcid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // Parent comments are fetched with 1 and replies, on the rcid branch,
                            // with 0; the callback then picks the screen from isParentComment.
                            isParentComment = true;
                            commentId = value;
                            ApiCallManager.getInstance(SplashActivity.this).fetchCommentDetail(this, 1, commentId);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("rcid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            commentId = value;
                            ApiCallManager.getInstance(SplashActivity.this).fetchCommentDetail(this, 0, commentId);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("tlid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // tlid and tcid both open the same Template screen with the link
                            // value.
                            scheduleLaunch(buildTemplateLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("tcid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildTemplateLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("tcdid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildTemplateDetailLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("acid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // acid and acdid both open the song library with the link value.
                            scheduleLaunch(buildSongLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("acdid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildSongLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("adid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildTrimSoundLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("clid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildCollectionLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("chid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildChannelLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("ceid")) {
                        // ceid needs no network and uses postLauncher, so the camera opens after
                        // 200 ms without the splash wait or the feed prefetch.
                        postLauncher(buildCameraScreenLauncher("Camera"));
                        return;

                    } else if (key.equalsIgnoreCase("camid")) {
                        // camid loads assets without a network check and without setting
                        // pendingScreenName, so buildCameraLauncher opens the plain Camera screen.
                        loadCameraAssets(value);
                        return;

                    } else if (key.equalsIgnoreCase("discover")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildDiscoverLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("standardtemplate")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildStandardTemplateLauncher(value));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("photoalbumcategory")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildPhotoAlbumLauncher(value, "photoAlbumCategory"));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("photoalbumid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            // The key is kept so the asset callback opens the category screen for
                            // this key instead of the plain camera.
                            pendingScreenName = key;
                            loadCameraAssets(value);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("themeshootingcategory")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildPhotoAlbumLauncher(value, "themeshootingcategory"));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("themeshootingid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            pendingScreenName = key;
                            loadCameraAssets(value);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("ultraprocategory")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            scheduleLaunch(buildPhotoAlbumLauncher(value, "ultraprocategory"));
                            return;
                        }

                    } else if (key.equalsIgnoreCase("ultraproid")) {
                        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                            pendingScreenName = key;
                            loadCameraAssets(value);
                            return;
                        }

                    } else if (key.equalsIgnoreCase("cameraBackground")) {
                        // cameraBackground, like ceid, posts the camera screen without a network
                        // check; the key match here ignores case.
                        postLauncher(buildCameraScreenLauncher("cameraBackground"));
                        return;
                    }
                }
            } else if (uri.toString().startsWith("content:")) {
                try {
                    mediaPath = AppUtils.getFilePathFromUri(this, uri);
                    boolean hasStorage = AppUtils.hasPermissions(this, AppConstants.storagePermissions);
                    if (hasStorage) {
                        scheduleLaunch(buildVideoPreviewLauncher(mediaPath));
                    } else {
                        // The return below skips the default screen; onRequestPermissionsResult
                        // continues the launch once the user answers.
                        ActivityCompat.requestPermissions(this, AppConstants.storagePermissions, REQUEST_STORAGE_FOR_DEEPLINK);
                    }
                    return;
                } catch (Exception e) {
                    Logger.error("SplashActivity", e);
                }
            }
            // Reached for an unknown key, a link with fewer than two query pairs, a network branch
            // run offline, a scheme that is neither handled type, or a content: path that threw.
            launchDefaultScreen();
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
        }
    }

    /**
     * Returns the first query parameter of {@code uri} split into {@code [key, value]}
     * when the query holds more than one parameter.
     */
    private String[] splitDeepLink(String uri) {
        // Example: a link ending in ?cid=42&x=1 splits on the question mark, then into cid=42 and
        // x=1, then the first pair into cid and 42. With a single parameter the result stays one
        // element such as cid=42; with no query it is empty.
        String[] data = new String[0];
        String[] split = uri.split("\\?");
        if (split.length > 1) {
            data = split[1].split("\\&");
        }
        if (data.length > 1) {
            data = data[0].split("\\=");
        }
        return data;
    }

    private void loadCameraAssets(String assetId) {
        // The asset list is requested with this activity as listener; onAssetSelected then posts
        // the camera launcher.
        CameraApiManager.obtain(this).getCategoryAssetsList(assetId, this);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Launch scheduling
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Requests the initial feed data, cancels any pending launch and schedules {@code runnable},
     * waiting out the splash animation when it is shown.
     */
    private void scheduleLaunch(final Runnable runnable) {
        // Runs on every schedule, so each launch request triggers the feed prefetch, even one that
        // a later schedule replaces.
        loadInitialData();
        try {
            // The previous pending launch is removed before the new one is posted, so the last
            // target scheduled wins.
            if (handler != null && launchRunnable != null) handler.removeCallbacks(launchRunnable);
            SplashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The handler is created inside runOnUiThread, so it binds to the main looper
                    // and the launcher runs on the UI thread.
                    handler        = new Handler();
                    launchRunnable = runnable;

                    // The wait applies only while the animated logo is shown. Example: 1500 ms
                    // after onCreate gives a 2500 ms delay; at 4300 ms the wait is negative and
                    // the 200 ms delay below is used.
                    if (splashLogo.getVisibility() != View.VISIBLE) {
                        long elapsed   = System.currentTimeMillis() - startTime;
                        long totalWait = 4000L - elapsed;

                        if (totalWait >= 0L) {
                            handler.postDelayed(launchRunnable, totalWait);
                            return;
                        }
                    }
                    handler.postDelayed(launchRunnable, 200L);
                }
            });
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
        }
    }

    /** Posts {@code runnable} after a short fixed delay (used when no min-duration wait is needed). */
    private void postLauncher(final Runnable runnable) {
        // Unlike scheduleLaunch, this skips the feed prefetch and the animation wait, and builds
        // the Handler on the calling thread's looper rather than inside runOnUiThread.
        try {
            if (handler != null && launchRunnable != null) handler.removeCallbacks(launchRunnable);
            handler        = new Handler();
            launchRunnable = runnable;
            handler.postDelayed(launchRunnable, 200L);
        } catch (Exception e) { /* no-op */ }
    }

    private void launchDefaultScreen() {
        // Every fallback path ends here, so the default launcher also gets the animation wait and
        // the feed prefetch.
        scheduleLaunch(buildMainActivityLauncher());
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Runnable factories
    // ─────────────────────────────────────────────────────────────────────────

    private Runnable buildMainActivityLauncher() {
        return new Runnable() {
            @Override
            public void run() {
                // While a referral link is being handled, this launcher does nothing, and the
                // referral broadcast re-runs the flow with its own target.
                if (!isFbReferral) {
                    Logger.debug(TAG, "mainActivityLauncherHandler");
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    // Only the followingUserPost campaign adds a screenName extra; other
                    // notification types open MainActivity with no screen extra.
                    if (notificationCampaignType != null
                            && !TextUtils.isEmpty(notificationCampaignType)) {
                        if (notificationCampaignType.equalsIgnoreCase("followingUserPost")) {
                            i.putExtra("screenName", notificationCampaignType);
                        }
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        };
    }

    private Runnable buildAppRatingLauncher() {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "appRatingLauncher");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // Passes the rate-us open type instead of a screenName, so MainActivity is told to
                // show rating rather than a specific screen.
                i.putExtra("app_open_type", "main_activity_rate_us");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildDiscoverLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "discoverLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // The discover link value travels as user_code under the Discover screen name.
                i.putExtra("screenName", "Discover");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildStandardTemplateLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "standardTemplateLauncher");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "standardTemplate");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    /**
     * The screen name is passed through: the category keys pass their own names, and onAlbumResult
     * passes an empty user_code with photoAlbumCategory.
     */
    private Runnable buildPhotoAlbumLauncher(final String userCode, final String screenName) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "photoAlbumLauncher");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", screenName);
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildUserProfileLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "userProfileLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "UserProfile");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildTrimSoundLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "trimSoundLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // This launcher sets no CLEAR_TOP flag, unlike most launchers in this class.
                i.putExtra("screenName", "TrimSound");
                i.putExtra("user_code", userCode);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildUseSoundLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "useSoundLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "UseSound");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildSongLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "songLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "SongLibHome");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildTemplateDetailLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "templateLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // Used for tcdid links; the value goes as user_code to TemplateDetail.
                i.putExtra("screenName", "TemplateDetail");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildTemplateLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "templateLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "Template");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildCommentLauncher(final String commentId, final String screen) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "parentAndReplyCommentLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // The screen is ParentComment or ReplyComment, and the comment id travels as
                // user_code.
                i.putExtra("screenName", screen);
                i.putExtra("user_code", commentId);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildCollectionLauncher(final String collectionId) {
        return new Runnable() {
            @Override
            public void run() {
                // Runs after the splash delay, so the network is checked again at that point. On
                // success it starts a chain, onCollectionDetailsLoaded then
                // onCollectionContentLoaded, which opens the screen.
                if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                    ApiCallManager.getInstance(SplashActivity.this).fetchCollectionDetails(collectionId, SplashActivity.this);
                } else {
                    launchDefaultScreen();
                }
            }
        };
    }

    private Runnable buildHashTagLauncher(final String hashTag, final String hid) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "hashTagDetailLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "HashTagDetail");
                i.putExtra("user_code", hashTag);
                // The extra is keyed by the literal string application/json and added only when
                // pendingContentId is non-empty; the hidc route passes content as its value.
                if (pendingContentId != null && !pendingContentId.isEmpty()) {
                    i.putExtra("application/json", hid);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildChannelLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    String sourceScreenType = "NotificationChannel";
                    // An addFeaturedUser campaign marks the source as NotificationChannelUser; any
                    // other type uses NotificationChannel. No CLEAR_TOP flag is set here.
                    if (notificationCampaignType != null
                            && !TextUtils.isEmpty(notificationCampaignType)
                            && notificationCampaignType.equalsIgnoreCase("addFeaturedUser")) {
                        sourceScreenType = "NotificationChannelUser";
                    }
                    i.putExtra("sourceScreen", sourceScreenType);
                    i.putExtra("screenName", "channelDetailPage");
                    i.putExtra("user_code", userCode);
                    startActivity(i);
                    finish();
                } else {
                    launchDefaultScreen();
                }
            }
        };
    }

    private Runnable buildCreatorProfileLauncher(final String userCode) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "creatorProfileLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", "CreatorProfile");
                i.putExtra("user_code", userCode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    private Runnable buildCameraLauncher(final Asset cameraAssets) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Category keys stored in pendingScreenName map to category screens:
                    // photoalbumid to photoAlbumCategory, themeshootingid to
                    // themeshootingcategory, ultraproid to ultraprocategory. Anything else opens
                    // Camera.
                    if (!TextUtils.isEmpty(pendingScreenName)
                            && (pendingScreenName.equals("photoalbumid")
                            || pendingScreenName.equals("themeshootingid")
                            || pendingScreenName.equals("ultraproid"))) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        if (pendingScreenName.equals("photoalbumid"))
                            i.putExtra("screenName", "photoAlbumCategory");
                        else if (pendingScreenName.equals("themeshootingid"))
                            i.putExtra("screenName", "themeshootingcategory");
                        else if (pendingScreenName.equals("ultraproid"))
                            i.putExtra("screenName", "ultraprocategory");
                        // The asset is attached only when it has a non-empty id, so MainActivity
                        // gets no camera_assets extra for an empty or missing asset.
                        if (cameraAssets != null && cameraAssets.get_id() != null
                                && !cameraAssets.get_id().isEmpty()) {
                            i.putExtra("camera_assets", cameraAssets);
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        Logger.debug(TAG, "cameraLauncherHandler");
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        i.putExtra("screenName", "Camera");
                        if (cameraAssets != null && cameraAssets.get_id() != null
                                && !cameraAssets.get_id().isEmpty()) {
                            i.putExtra("camera_assets", cameraAssets);
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    // A failure while building the intent is only logged, so the splash stays on
                    // screen.
                    Logger.error("SplashActivity", e);
                }
            }
        };
    }

    private Runnable buildCameraScreenLauncher(final String screenName) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "cameraLauncherHandler");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("screenName", screenName);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    /**
     * The parameter shadows the mediaPath field, so the launcher keeps the path captured when it
     * was built.
     */
    private Runnable buildVideoPreviewLauncher(final String mediaPath) {
        return new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // The path and the VideoPreview marker go under AppConstants keys instead of
                // screenName.
                i.putExtra(AppConstants.videoPathKey, mediaPath);
                i.putExtra(AppConstants.previewFromGalleryKey, "VideoPreview");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Analytics tracking
    // ─────────────────────────────────────────────────────────────────────────

    private void trackConfigEvent(String apiName, String error) {
        // Shared positional analytics call for config events; the error code fills the slot after
        // the action, and the helpers below fill other slots with fixed values.
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Splash", apiName,
                "", error, "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void trackConfigLoadingStarted() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Splash", "config_loading_started",
                "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void trackExit() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Splash", "exit",
                "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void trackStart() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Splash", "Start",
                "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void trackAppUpdate(String updateVersion) {
        // Sends the running version 2.6 together with the parsed target version as the update
        // event values.
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "2.6", updateVersion,
                "SCR_Splash", "app_update", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void trackNotificationClick(String campId, String viewType, String campType) {
        // Wrapped so a failed analytics call cannot stop the notification dispatch that follows
        // it.
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", campId, viewType,
                    "on_click_Notification", "", "", campType, "", "", "", "", "", "", "", "",
                    String.valueOf(131));
        } catch (Exception e) {
            Logger.error("SplashActivity", e);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Scheduled background work
    // ─────────────────────────────────────────────────────────────────────────

    public void scheduleBackgroundTask() {
        Data inputData = new Data.Builder()
                .putString("action", "background_task_on_app_launch")
                .build();

        // Built with no requirements, so WorkManager may run the task without waiting for a
        // network or charging state.
        Constraints constraints = new Constraints.Builder().build();

        OneTimeWorkRequest backgroundWork =
                new OneTimeWorkRequest.Builder(BackGroundTaskOnAppLaunchWorkManager.class)
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .build();

        // A plain enqueue rather than unique work, so each run of checkForAppLaunchFlow adds
        // another request.
        WorkManager.getInstance(this).enqueue(backgroundWork);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Receivers
    // ─────────────────────────────────────────────────────────────────────────

    BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("internet_connection")) {
                    boolean isNetConnected = intent.getBooleanExtra("isNetConnected", false);
                    // Acts only while resumed and only on a connected broadcast that the device
                    // also confirms; a disconnect is just logged.
                    if (isResumed) {
                        if (isNetConnected) {
                            if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                                // Re-inits the encryptor after a connection returns. If the config
                                // was already requested, workFinished will not fetch it again.
                                initJetEncryptor();
                            }
                        }
                        Logger.debug(TAG, "Network status :is Connected:" + isNetConnected);
                    }
                }
            } catch (Exception e) {
                Logger.error("SplashActivity", e);
            }
        }
    };

    BroadcastReceiver referrerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("reffererReceiver")) {
                    isFbReferral = intent.getBooleanExtra("isFBReferralLink", false);
                    if (isFbReferral) {
                        String shareReferralLink = intent.getStringExtra("shareLink");
                        // Overwrites this activity's intent data with the referral link, so
                        // checkForAppLaunchFlow dispatches it through the intent-data branch
                        // unless a reDirectionLink extra is present, which is checked first.
                        SplashActivity.this.getIntent().setData(Uri.parse(shareReferralLink));
                        // Re-runs the whole launch flow, so analytics, rate-us timing and
                        // background work run again for the referral.
                        checkForAppLaunchFlow();
                    }
                }
            } catch (Exception e) {
                Logger.error("SplashActivity", e);
            }
        }
    };

    BroadcastReceiver redirectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.debug(TAG, "redirectionReceiver Receive");
                if (intent.getAction().equalsIgnoreCase("redirectionReceiver")) {
                    // Only a broadcast flagged as a shared referral link is handled. It is
                    // dispatched directly through handleDeepLink, skipping the notification and
                    // rating branches.
                    if (intent.getBooleanExtra("isShareReferralLink", false)) {
                        String shareReferralLink = intent.getStringExtra("reDirectionLink");
                        SplashActivity.this.getIntent().setData(Uri.parse(shareReferralLink));
                        Logger.debug(TAG, "differed Share Link " + shareReferralLink);
                        Uri data = SplashActivity.this.getIntent().getData();
                        Logger.debug(TAG, "checkForRedirection: " + data);
                        try {
                            if (data != null) {
                                handleDeepLink(data);
                                Logger.debug(TAG, "Run by Uri " + data);
                            } else {
                                checkForAppLaunchFlow();
                                Logger.debug(TAG, "Run by AppLaunchFlow ");
                            }
                        } catch (Exception e) {
                            Logger.error("SplashActivity", e);
                            Logger.debug(TAG, "Run by AppLaunchFlow exception");
                            // If handling the link throws, the full launch flow is tried instead.
                            checkForAppLaunchFlow();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("SplashActivity", e);
            }
        }
    };

    // ─────────────────────────────────────────────────────────────────────────
    //  Callback implementations
    // ─────────────────────────────────────────────────────────────────────────

    public void onAlbumResult(String albumResult, int position) {
        // Album result after a photoalbumid link opens the album category with an empty user code;
        // every other case goes to the default screen.
        if (!TextUtils.isEmpty(pendingScreenName) && pendingScreenName.equals("photoalbumid")) {
            scheduleLaunch(buildPhotoAlbumLauncher("", "photoAlbumCategory"));
        } else {
            launchDefaultScreen();
        }
    }

    @Override
    public void onConfigLoaded(AppConfigResponse appConfigResponse) {
        trackConfigEvent("config_loading_success", "");
        // The fresh config goes through the same checks as a saved one.
        handleAppConfig(appConfigResponse);
    }

    @Override
    public void onConfigError(String errorCode) {
        trackConfigEvent("config_loading_failed", errorCode);
        // On a fetch error, the config last saved in the database is used; with none saved, a
        // toast is shown and the splash stays.
        AppConfigResponse savedResponse = DBManager.getInstance(this).getAppConfig();
        if (savedResponse != null) {
            handleAppConfig(savedResponse);
        } else {
            AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onItemsLoaded(List baseResponse) { }

    @Override
    public void onEmpty() { }

    @Override
    public void workStarted(int workerId) { }

    @Override
    public void workResult(String workResult) { }

    @Override
    public void workFinished(int finished) {
        // The first finished job starts the config fetch; later ones, for example after a
        // reconnect re-init, are ignored.
        if (!configRequested) {
            configRequested = true;
            setupFirebaseAndConfig();
        }
    }

    @Override
    public void onworkError(String errCode) {
        Logger.debug(TAG, "onworkError: " + errCode);
        // The error text is matched by substring: timeouts and closed sockets get the
        // slow-internet retry message, SSL handshake failures the connection message, and anything
        // else the generic one. No retry is started here.
        if (errCode.contains("SocketTimeoutException") || errCode.contains("Socket closed")) {
            AppUtils.showToast(this, getResources().getString(R.string.slow_internet_msg_with_Retry));
        } else if (errCode.contains("SSLHandshakeException")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_check_internet_connection));
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.some_thing_went_wrong));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Content / asset callbacks
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onContentClicked(ContentListBean contentListBean, int position) { }

    @Override
    public void onRetry() { }

    @Override
    public void onAssetSelected(Asset asset, int position) {
        // Posted after 200 ms without the animation wait, with the asset passed to the camera or
        // category launcher.
        postLauncher(buildCameraLauncher(asset));
    }

    @Override
    public void onFailure(String errorMsg, int code) { }

    // ─────────────────────────────────────────────────────────────────────────
    //  Profile / content / collection callbacks
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onUserProfileError() {
        launchDefaultScreen();
    }

    @Override
    public void onUserProfileLoaded(final UserProfileDetailsResponse userProfileDetailsResponse) {
        // A 200 response with the blocked flag at 1, or any non-200 or null response, shows a
        // dismissable dialog whose OK goes to the default screen. An unblocked user opens the
        // creator profile.
        if (userProfileDetailsResponse != null && userProfileDetailsResponse.getCode() == 200) {
            if (userProfileDetailsResponse.getData().getIsUserBlocked() == 1) {
                AppDialogUtils.showDismissableDialog(SplashActivity.this,
                        getString(R.string.uh_oh), true,
                        getString(R.string.this_action_can_not_be_performed),
                        getString(R.string.ok), new ItemActionCallback() {
                            @Override public void onRefresh() { launchDefaultScreen(); }
                            @Override public void onError()   { }
                        });
            } else {
                // Same pattern as postLauncher: the previous launch is cancelled and the creator
                // profile opens after 200 ms, with no feed prefetch.
                if (handler != null && launchRunnable != null) handler.removeCallbacks(launchRunnable);
                handler        = new Handler();
                launchRunnable = buildCreatorProfileLauncher(userProfileDetailsResponse.getData().getUserCode());
                handler.postDelayed(launchRunnable, 200L);
            }
        } else {
            AppDialogUtils.showDismissableDialog(SplashActivity.this,
                    getString(R.string.uh_oh), true,
                    getString(R.string.this_action_can_not_be_performed),
                    getString(R.string.ok), new ItemActionCallback() {
                        @Override public void onRefresh() { launchDefaultScreen(); }
                        @Override public void onError()   { }
                    });
        }
    }

    @Override
    public void onBlockError(String errorCode) {
        launchDefaultScreen();
    }

    @Override
    public void onBlockToggled(UserBlockUnBlockResponse userBlockUnBlockResponse) {
        AppUtils.showToast(this, userBlockUnBlockResponse.getMessage());
        // Only a message that matches the unblock text, ignoring case, with a stored user code,
        // opens that creator's profile; any other response shows the toast alone.
        if (pendingUserCode != null
                && userBlockUnBlockResponse.getMessage().equalsIgnoreCase("User unblock successfully")
                && !TextUtils.isEmpty(pendingUserCode)) {
            if (handler != null && launchRunnable != null) handler.removeCallbacks(launchRunnable);
            handler        = new Handler();
            launchRunnable = buildCreatorProfileLauncher(pendingUserCode);
            handler.postDelayed(launchRunnable, 200L);
        }
    }

    @Override
    public void onContentDetailError() {
        launchDefaultScreen();
    }

    @Override
    public void onContentDetailLoaded(ContentDetailResponse contentDetailResponse) {
        try {
            // Only the hidc branch schedules its own launch; every other outcome, including the
            // success paths below, ends at the default screen.
            boolean launched = false;
            if (contentDetailResponse.getCode() == 200
                    && contentDetailResponse.getData() != null
                    && contentDetailResponse.getData().getContentList() != null) {
                // For hidc, the fetched item is stored as the content list and the hashtag screen
                // opens with the link value.
                if (redirectionKey != null && redirectionKey.equalsIgnoreCase("hidc")) {
                    ContentCache.getInstance().setContentList(contentDetailResponse.getData().getContentList());
                    scheduleLaunch(buildHashTagLauncher(redirectionValue, "content"));
                    launched = true;
                } else if (!TextUtils.isEmpty(notificationCampaignType)
                        && notificationCampaignType.equalsIgnoreCase("followingUserPost")) {
                    // For a followingUserPost notification, the following list is replaced by this
                    // one item, its id is stored in AppConstants.pendingSessionId, and
                    // AppConstants.enabled is set before the default screen opens with the
                    // followingUserPost extra.
                    AppConstants.pendingSessionId =
                            contentDetailResponse.getData().getContentList().get_id();
                    if (ContentCache.getInstance().getFollowingItems() != null) {
                        ContentCache.getInstance().getFollowingItems().clear();
                        ContentCache.getInstance().getFollowingItems().add(0, contentDetailResponse.getData().getContentList());
                    } else {
                        List<ContentListBean> contentList = new ArrayList<>();
                        contentList.add(contentDetailResponse.getData().getContentList());
                        ContentCache.getInstance().setFollowingItems(contentList);
                    }
                    AppConstants.enabled = true;
                } else {
                    // Otherwise the item is put first in the content list and its id stored in
                    // AppConstants.pendingToken, then the default screen opens.
                    AppConstants.pendingToken =
                            contentDetailResponse.getData().getContentList().get_id();
                    if (ContentCache.getInstance().getContentItems() != null) {
                        ContentCache.getInstance().getContentItems().add(0, contentDetailResponse.getData().getContentList());
                    } else {
                        List<ContentListBean> contentList = new ArrayList<>();
                        contentList.add(contentDetailResponse.getData().getContentList());
                        ContentCache.getInstance().setContentItems(contentList);
                    }
                }
            } else if (contentDetailResponse.getCode() == 404) {
                // A missing or invalid item shows the not-found toast unless the content id is the
                // literal xyz; the default screen follows either way.
                if (!pendingContentId.equalsIgnoreCase("xyz")) {
                    AppUtils.showToast(this, getString(R.string.video_does_not_exits));
                }
            } else if (contentDetailResponse.getCode() == 400) {
                if (!pendingContentId.equalsIgnoreCase("xyz")) {
                    AppUtils.showToast(this, getString(R.string.video_does_not_exits));
                }
            }
            if (!launched) {
                launchDefaultScreen();
            }
        } catch (Exception e) { /* no-op */ }
    }

    @Override
    public void onFollowingContentLoaded(FollowingContentResponse followingContentResponse) { }

    @Override
    public void onFollowingContentError() { }

    @Override
    public void onCommentDetailLoaded(CommentDetailResponse commentDetailResponse) {
        // Missing content details or a status of 1 open the comment screen. Status -1 reports the
        // video as gone, and any other status as not yet available; both then go to the default
        // screen.
        if (commentDetailResponse.getData().getContentDetails() == null
                || commentDetailResponse.getData().getContentDetails().getStatus() == 1) {
            String screenName = isParentComment ? "ParentComment" : "ReplyComment";
            scheduleLaunch(buildCommentLauncher(commentId, screenName));
        } else if (commentDetailResponse.getData().getContentDetails().getStatus() == -1) {
            AppUtils.showToast(this, getString(R.string.video_does_not_exits));
            launchDefaultScreen();
        } else {
            AppUtils.showToast(this, getString(R.string.post_not_available_please_check_in_some_time));
            launchDefaultScreen();
        }
    }

    @Override
    public void onCommentDetailError(String errorCode) {
        launchDefaultScreen();
    }

    @Override
    public void onCollectionContentLoaded(CollectionContentListResponse collectionContentListResponse) {
        // A collection with no content shows the deactivated toast and goes to the default screen;
        // otherwise every field below is taken from the first item.
        if (collectionContentListResponse.getData() != null
                && collectionContentListResponse.getData().getContentList().size() > 0) {
            ContentCache.getInstance().setCollectionContent(collectionContentListResponse);
            List<ContentListBean> contentList =
                    collectionContentListResponse.getData().getContentList();

            // The collection object is built from the first item's channel, count, description,
            // name and id, with the remaining constructor arguments fixed.
            UserCollectionListResponse.Collection collection =
                    new UserCollectionListResponse.Collection(
                            contentList.get(0).getChannelId(),
                            contentList.get(0).getChannelName(),
                            contentList.get(0).getCollectionContentCount().intValue(),
                            contentList.get(0).getContentDescription(),
                            contentList.get(0).getCollectionName(),
                            "", "",
                            contentList.get(0).getCollectionId(),
                            0, 0, 0, 0, 0, "", 0, 1, "", "", "", 1, 1, 0, 0);

            ContentCache.getInstance().setPagedContents(contentList);
            Logger.debug(TAG, "onSuccessCollectionContent");

            // The screen opens directly, with no further delay, since this callback is reached
            // only after buildCollectionLauncher has already waited out the splash.
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("screenName", "Collection");
            i.putExtra("collection_object", collection);
            i.putExtra("user_player_user_code", contentList.get(0).getUserCode());
            i.putExtra("user_code",
                    collectionContentListResponse.getData().getContentList().get(0).getCollectionId());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            // The default screen is scheduled first, and the deactivated toast shows while its
            // delay runs.
            launchDefaultScreen();
            AppUtils.showToast(context, getResources().getString(R.string.collection_deactivated));
        }
    }

    @Override
    public void onCollectionContentError(String errorCode) {
        launchDefaultScreen();
        AppUtils.showToast(context, getResources().getString(R.string.collection_deactivated));
    }

    @Override
    public void onCollectionDetailsLoaded(CollectionDetailsResponse collectionDetailsResponse) {
        // The details supply the collection id and owner code, which are used to request the first
        // page of collection content; its result arrives in onCollectionContentLoaded.
        ApiCallManager.getInstance(SplashActivity.this).fetchCollectionContent(
                collectionDetailsResponse.getData().getId(),
                collectionDetailsResponse.getData().getUserCode(), 1, this);
    }

    @Override
    public void onCollectionDetailsError(String errorCode) {
        launchDefaultScreen();
        AppUtils.showToast(context, getResources().getString(R.string.collection_deactivated));
    }
}
