/*
 * Lets the user switch seven notification categories on and off, keeping a server list, one Prefs
 * flag per category and one checkbox per category in step. Each onResume fetches the saved
 * settings. onSettingsLoaded then either runs updateNotificationState and applyPreferences and
 * sets settingsLoaded, or shows the error container. Checkbox taps reach onClick, which flips the
 * matching Prefs flag and copies it back to the box. onPause cancels any pending permission
 * dialog, sends the checked set once a load has succeeded, logs the states to analytics, and shows
 * a toast if anything was tapped.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.ItemActionCallback
import app.callback.NotificationSettingsCallback
import app.callback.SettingsCallback
import app.ui.attrs.ResourceIds
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.airbnb.lottie.LottieAnimationView
import com.jet.wakau.R
import com.moengage.core.analytics.MoEAnalyticsHelper
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.NotificationSettingsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UpdateNotificationSettingsResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.NotificationAnalytics

class NotificationSettingActivity : AppCompatActivity(), View.OnClickListener, SettingsCallback,
    NotificationSettingsCallback {

    /**
     * This is set by any checkbox tap and only controls the toast in onPause. It is reset once
     * the toast has been shown.
     */
    private var settingsChanged: Boolean = false
    /**
     * Becomes true after the first load that carried a category list and is never set back to
     * false. Later pauses therefore keep saving even if a later fetch fails.
     */
    private var settingsLoaded: Boolean = false
    /**
     * Handle to the delayed permission dialog, kept so that onPause and a new schedule can cancel
     * it.
     */
    private var permissionDialogJob: Job? = null
    /**
     * Created in initViews during onCreate; applyPreferences writes it from the server list and
     * onClick toggles it.
     */
    private lateinit var prefs: Prefs


    /**
     * Shows or hides the disabled-notifications banner from the system notification state, and
     * schedules the permission dialog when notifications are off. This is also where the seven
     * checkbox click listeners are attached. It runs only from onSettingsLoaded after a usable
     * response.
     */
    private fun updateNotificationState() {
        try {
            if (AppUtils.isNotificationEnabled(this)) {
                findViewById<ConstraintLayout>(
                    ResourceIds.notificationDisabledLayout
                ).visibility = View.GONE
                findViewById<FrameLayout>(
                    ResourceIds.notificationDisabledContainer
                ).visibility = View.GONE


            } else {

                findViewById<ConstraintLayout>(
                    ResourceIds.notificationDisabledLayout
                ).visibility = View.VISIBLE
                findViewById<FrameLayout>(
                    ResourceIds.notificationDisabledContainer
                ).visibility = View.VISIBLE
                // The 3000 ms wait is cancelled on pause, and any earlier pending dialog is
                // cancelled before another one is scheduled.
                permissionDialogJob?.cancel()
                // The scope is created here and is not tied to the activity, so this stored job is
                // the only handle that stops the dialog.
                permissionDialogJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(3000) // 3 seconds delay
                    showPermissionDialog()
                }


            }
            findViewById<CheckBox>(
                ResourceIds.likesCheckBox
            ).setOnClickListener(this)
            findViewById<CheckBox>(
                ResourceIds.commentCheckBox
            ).setOnClickListener(this)

            findViewById<CheckBox>(
                ResourceIds.newFollowersCheckBox
            ).setOnClickListener(this)

            findViewById<CheckBox>(
                ResourceIds.mentionsCheckBox
            ).setOnClickListener(this)

            findViewById<CheckBox>(
                ResourceIds.topicCheckBox
            ).setOnClickListener(this)

            findViewById<CheckBox>(
                ResourceIds.followingUserPostCheckBox
            ).setOnClickListener(this)

            findViewById<CheckBox>(
                ResourceIds.userPopularPostCheckBox
            ).setOnClickListener(this)
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }

    }

    /**
     * Runs once from onCreate. It creates prefs, fills the network error view with its image and
     * texts, hides the banner until the notification state is known, and routes the settings and
     * back buttons to onClick.
     */
    private fun initViews() {
        try {
            prefs = Prefs(this@NotificationSettingActivity)
            findViewById<ImageView>(ResourceIds.networkErrorImage).setImageResource(R.drawable.ic_network_disconected)
            findViewById<TextView>(ResourceIds.networkErrorTitle).text =
                getString(R.string.network_disconnected)
            findViewById<TextView>(ResourceIds.networkErrorMessage).text =
                getString(R.string.we_can_not_connect_to_the_internet)
            findViewById<ConstraintLayout>(ResourceIds.notificationDisabledLayout).visibility = View.GONE
            findViewById<FrameLayout>(ResourceIds.notificationDisabledContainer).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.openSettingsButton).setOnClickListener(this)
            findViewById<ImageView>(ResourceIds.backButton).setOnClickListener(this)
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }

    }


    /**
     * Send the selected notification categories to the server
     */
    private fun savePreferenceSelections() {
        try {

            // The full set of checked categories is sent, not a change list. If nothing is
            // checked, an empty list is sent. The caller skips this until a load has succeeded,
            // so the layout's default states are not sent.
            val notifications: MutableList<String> = mutableListOf()
            // Each checked box adds its category name, so the list order follows the order of
            // these checks.
            if (findViewById<CheckBox>(
                    ResourceIds.likesCheckBox
                ).isChecked

            ) {
                notifications.add("likes")
            }
            if (findViewById<CheckBox>(
                    ResourceIds.commentCheckBox
                ).isChecked

            ) {
                notifications.add("comment")
            }
            if (findViewById<CheckBox>(
                    ResourceIds.newFollowersCheckBox
                ).isChecked

            ) {
                notifications.add("newFollowers")
            }
            if (findViewById<CheckBox>(
                    ResourceIds.mentionsCheckBox
                ).isChecked
            ) {
                notifications.add("mentions")

            }
            if (findViewById<CheckBox>(
                    ResourceIds.topicCheckBox
                ).isChecked
            ) {
                // The topic box stands for two server categories, so both names are sent, and
                // applyPreferences checks the box if either is present. For example, with likes
                // and topic checked the list is likes, topic, single.
                notifications.add("topic")
                notifications.add("single")

            }
            if (findViewById<CheckBox>(
                    ResourceIds.followingUserPostCheckBox
                ).isChecked
            ) {
                notifications.add("followingUserPost")

            }
            if (findViewById<CheckBox>(
                    ResourceIds.userPopularPostCheckBox
                ).isChecked
            ) {
                notifications.add("userPopularPost")

            }

            ApiCallManager.getInstance(this@NotificationSettingActivity)
                .updateNotificationSettings(notifications, this@NotificationSettingActivity)
        } catch (e: Exception) {
            // A failure while reading the boxes or calling the API is logged as text and does not
            // stop onPause.
            Logger.error(TAG, e.toString())
        }
    }


    /**
     * Log all preference changes
     */
    private fun logPreferenceSelections() {
        // Any exception here is dropped without logging, so analytics problems do not interrupt
        // onPause.
        try {
            // Each box is read as ON or OFF. The locals are passed to
            // trackUpdateNotificationSettings by position, so the argument order below decides
            // which box lands in which parameter.
            val enableNotifications = if (findViewById<CheckBox>(
                    ResourceIds.likesCheckBox
                ).isChecked

            ) "ON" else "OFF"
            val sound = if (findViewById<CheckBox>(
                    ResourceIds.commentCheckBox
                ).isChecked

            ) "ON" else "OFF"
            val vibration = if (findViewById<CheckBox>(
                    ResourceIds.newFollowersCheckBox
                ).isChecked

            ) "ON" else "OFF"
            val wifiOnly = if (findViewById<CheckBox>(
                    ResourceIds.mentionsCheckBox
                ).isChecked
            ) "ON" else "OFF"
            val autoplay = if (findViewById<CheckBox>(
                    ResourceIds.topicCheckBox
                ).isChecked
            ) "ON" else "OFF"
            val subtitles = if (findViewById<CheckBox>(
                    ResourceIds.followingUserPostCheckBox
                ).isChecked
            ) "ON" else "OFF"
            val downloadWifi = if (findViewById<CheckBox>(
                    ResourceIds.userPopularPostCheckBox
                ).isChecked
            ) "ON" else "OFF"

            // This user attribute carries only the topic box state.
            MoEAnalyticsHelper.setUserAttribute(
                this@NotificationSettingActivity,
                "Notification Preference", autoplay
            )

            NotificationAnalytics.trackUpdateNotificationSettings(
                this@NotificationSettingActivity,
                prefs.deviceId,
                "NotificationFragment PAGE",
                enableNotifications,
                sound,
                vibration,
                wifiOnly,
                subtitles,
                downloadWifi,
                autoplay,
            )

        } catch (e: Exception) {
        }
    }


    /**
     * Shows the settings list, then sets each box and its Prefs flag to whether its category name
     * is in enableNotifications. This overwrites local Prefs values with the server copy, so
     * onClick's toggles start from what is on screen. Exceptions are ignored, so a failure part
     * way through leaves the later boxes unchanged.
     */
    private fun applyPreferences(notificationSettingsResponse: NotificationSettingsResponse) {
        try {
            findViewById<ScrollView>(
                ResourceIds.settingsScrollView
            ).visibility = View.VISIBLE

            if (notificationSettingsResponse.data.enableNotifications.contains("likes")) {
                findViewById<CheckBox>(
                    ResourceIds.likesCheckBox
                ).isChecked = true
                // Category to flag mapping: likes to notifications enabled, comment to sound,
                // newFollowers to wifi only, mentions to vibration, topic to autoplay next,
                // followingUserPost to subtitles, and userPopularPost to download over wifi.
                // onClick toggles the same flags.
                prefs.setNotificationsEnabled(true)

            } else {
                prefs.setNotificationsEnabled(false)
                findViewById<CheckBox>(
                    ResourceIds.likesCheckBox
                ).isChecked = false
            }

            if (notificationSettingsResponse.data.enableNotifications.contains("comment")) {
                findViewById<CheckBox>(
                    ResourceIds.commentCheckBox
                ).isChecked = true
                prefs.setSoundEnabled(true)

            } else {
                findViewById<CheckBox>(
                    ResourceIds.commentCheckBox
                ).isChecked = false
                prefs.setSoundEnabled(false)

            }
            if (notificationSettingsResponse.data.enableNotifications.contains("newFollowers")) {
                findViewById<CheckBox>(
                    ResourceIds.newFollowersCheckBox
                ).isChecked = true
                prefs.setWifiOnlyEnabled(true)

            } else {
                findViewById<CheckBox>(
                    ResourceIds.newFollowersCheckBox
                ).isChecked = false
                prefs.setWifiOnlyEnabled(false)

            }
            if (notificationSettingsResponse.data.enableNotifications.contains("mentions")) {
                findViewById<CheckBox>(
                    ResourceIds.mentionsCheckBox
                ).isChecked = true
                prefs.setVibrationEnabled(true)

            } else {
                findViewById<CheckBox>(
                    ResourceIds.mentionsCheckBox
                ).isChecked = false
                prefs.setVibrationEnabled(false)
            }
            // Either server name checks the topic box, matching the pair that
            // savePreferenceSelections sends.
            if (notificationSettingsResponse.data.enableNotifications.contains("topic") || notificationSettingsResponse.data.enableNotifications.contains(
                    "single"
                )
            ) {
                findViewById<CheckBox>(
                    ResourceIds.topicCheckBox
                ).isChecked = true
                prefs.setAutoplayNext(true)
            } else {
                findViewById<CheckBox>(
                    ResourceIds.topicCheckBox
                ).isChecked = false
                prefs.setAutoplayNext(false)

            }
            if (notificationSettingsResponse.data.enableNotifications.contains("followingUserPost")) {
                findViewById<CheckBox>(
                    ResourceIds.followingUserPostCheckBox
                ).isChecked = true
                prefs.isSubtitlesEnabled =true
            } else {
                findViewById<CheckBox>(
                    ResourceIds.followingUserPostCheckBox
                ).isChecked = false
                prefs.isSubtitlesEnabled =false
            }
            if (notificationSettingsResponse.data.enableNotifications.contains("userPopularPost")) {
                findViewById<CheckBox>(
                    ResourceIds.userPopularPostCheckBox
                ).isChecked = true
                prefs.setDownloadOverWifi(true)

            } else {
                findViewById<CheckBox>(
                    ResourceIds.userPopularPostCheckBox
                ).isChecked = false
                prefs.setDownloadOverWifi(false)

            }


        } catch (_: Exception) {
        }
    }


    /**
     * Hides the loader and shows the error container. settingsLoaded is left as it was, so onPause
     * saves only if an earlier load succeeded.
     */
    override fun onSettingsError2(errorMsg: String) {
        Logger.debug(TAG, errorMsg)
        findViewById<LottieAnimationView>(
            ResourceIds.loaderAnimation
        ).visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.errorContainer).visibility = View.VISIBLE

    }

    override fun onSettingsError(error: String) {
    }

    override fun onSettingsUpdated(updateNotificationResponse: UpdateNotificationSettingsResponse) {
    }


    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Handle click events for UI elements
     */
    override fun onClick(v: View?) {
        try {
            // Views are matched by equality against fresh findViewById lookups; a view that is
            // none of these ids falls through and nothing happens.
            when (v) {
                findViewById<ImageView>(
                    ResourceIds.backButton
                ) -> {
                    onBackPressed()
                }

                findViewById<LinearLayout>(
                    ResourceIds.openSettingsButton
                ) -> {
                    openAppSettings()
                }

                findViewById<CheckBox>(
                    ResourceIds.likesCheckBox
                ) -> {
                    // Every checkbox branch follows the same pattern: mark settingsChanged, flip
                    // the box's Prefs flag, then set the box from the flag. The widget has already
                    // toggled itself when the listener runs, so when flag and box agree the tap
                    // behaves normally. For example, an unchecked box with a false flag becomes
                    // checked and the flag becomes true. If they disagree, the box ends up
                    // following the flag.
                    settingsChanged = true
                    if (prefs.isNotificationsEnabled()) {
                        prefs.setNotificationsEnabled(false)
                    } else {
                        prefs.setNotificationsEnabled(true)
                    }
                    findViewById<CheckBox>(
                        ResourceIds.likesCheckBox
                    ).isChecked=prefs.isNotificationsEnabled()
                }

                findViewById<CheckBox>(
                    ResourceIds.commentCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isSoundEnabled()) {
                        prefs.setSoundEnabled(false)
                    } else {
                        prefs.setSoundEnabled(true)

                    }
                    findViewById<CheckBox>(
                        ResourceIds.commentCheckBox
                    ).isChecked=prefs.isSoundEnabled()

                }

                findViewById<CheckBox>(
                    ResourceIds.newFollowersCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isWifiOnlyEnabled()) {
                        prefs.setWifiOnlyEnabled(false)

                    } else {
                        prefs.setWifiOnlyEnabled(true)

                    }
                    findViewById<CheckBox>(
                        ResourceIds.newFollowersCheckBox
                    ).isChecked=prefs.isWifiOnlyEnabled()
                }

                findViewById<CheckBox>(
                    ResourceIds.mentionsCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isVibrationEnabled()) {
                        prefs.setVibrationEnabled(false)

                    } else {
                        prefs.setVibrationEnabled(true)

                    }
                    findViewById<CheckBox>(
                        ResourceIds.mentionsCheckBox
                    ).isChecked=prefs.isVibrationEnabled()
                }

                findViewById<CheckBox>(
                    ResourceIds.topicCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isAutoplayNext()) {
                        prefs.setAutoplayNext(false)

                    } else {
                        prefs.setAutoplayNext(true)

                    }
                    findViewById<CheckBox>(
                        ResourceIds.topicCheckBox
                    ).isChecked=prefs.isAutoplayNext()
                }

                findViewById<CheckBox>(
                    ResourceIds.userPopularPostCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isDownloadOverWifi()) {
                        prefs.setDownloadOverWifi(false)

                    } else {
                        prefs.setDownloadOverWifi(true)

                    }
                    findViewById<CheckBox>(
                        ResourceIds.userPopularPostCheckBox
                    ).isChecked=prefs.isDownloadOverWifi()
                }

                findViewById<CheckBox>(
                    ResourceIds.followingUserPostCheckBox
                ) -> {
                    settingsChanged = true
                    if (prefs.isSubtitlesEnabled()) {
                        prefs.isSubtitlesEnabled =false

                    } else {
                        prefs.isSubtitlesEnabled =true

                    }
                    findViewById<CheckBox>(
                        ResourceIds.followingUserPostCheckBox
                    ).isChecked=prefs.isSubtitlesEnabled()
                }
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Initialize activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews looks up views by id.
        setContentView(R.layout.activity_notification_setting)
        Logger.debug(TAG, "onCreate")
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "onPause")

        // Cancelling here keeps the dialog from appearing after the screen is left; onResume
        // fetches again and may schedule a new one.
        permissionDialogJob?.cancel()
        // Saving happens on every pause after the first good load, whether or not a box was
        // tapped.
        if (settingsLoaded) {
            savePreferenceSelections()
        }
        // Analytics run on every pause, even when no load has succeeded.
        logPreferenceSelections()
        if (settingsChanged) {
            AppUtils.showToast(
                this@NotificationSettingActivity,
                getString(R.string.your_prefs_has_been_updated)
            )
            settingsChanged = false
        }

    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")

        // Fetches on every resume, so returning from system settings reloads the list and rechecks
        // the notification state through onSettingsLoaded.
        ApiCallManager.getInstance(this)
            .fetchNotificationSettings(this@NotificationSettingActivity)


    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")

    }



    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")

    }

    override fun onSettingsLoaded(
        notificationSettingsResponse: NotificationSettingsResponse,
    ) {
        try {

            findViewById<LottieAnimationView>(
                ResourceIds.loaderAnimation
            ).visibility = View.GONE
            // Both data and its category list must be non-null. Otherwise the error container is
            // shown, the boxes keep their layout defaults and no listeners are attached.
            if (notificationSettingsResponse.data != null && notificationSettingsResponse.data.enableNotifications != null) {
                updateNotificationState()
                applyPreferences(notificationSettingsResponse)
                settingsLoaded = true
            } else {
                findViewById<FrameLayout>(
                    ResourceIds.errorContainer
                ).visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Show notification permission dialog
     */
    fun showPermissionDialog() {
        // The callback's onRefresh opens this app's system settings, and onError does nothing. Any
        // failure showing the dialog is dropped.
        try {
            AppDialogUtils.showConsentDialog(
                this,
                getString(R.string.stay_up_to_date),
                getString(R.string.get_notifications_for_likes_comments_the_latest_video_and_more),
                getString(R.string.open_settings),
                getString(R.string.not_now),
                object : ItemActionCallback {
                    override fun onRefresh() {
                        openAppSettings()
                    }

                    override fun onError() {
                    }
                }
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Opens the system details screen for this app, named by a package URI built from packageName.
     * FLAG_ACTIVITY_NEW_TASK starts it in a new task, and a failure to start is ignored.
     */
    fun openAppSettings() {
        try {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    companion object {
        private const val TAG = "NotificationSettingActivity"
    }
}
