/*
 * Runs the settings screen and keeps its checkboxes in step with flags stored in Prefs. onResume
 * refreshes the checkboxes and the missing-updates hint from Prefs. The click handlers flip stored
 * flags, open the notification and account-deletion screens or a tooltip, and send analytics
 * events. The liked-video change is only marked on click and is sent to the server in onPause. The
 * channel permission toggle calls fetchChannelPermission immediately. Page start and exit events
 * are logged in onCreate and onDestroy.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ChannelPermissionEvents;
import app.analytics.DeleteAccountEvents;
import app.analytics.UserProfileAnalytics;
import app.callback.ChannelPermissionCallback;
import app.callback.ItemActionCallback;
import app.collection.sheet.StyledClickableSpan;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

import com.tooltip.Tooltip;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.ChannelPermissionResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.Objects;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ChannelPermissionCallback {

    private ImageView backButton, notificationIcon,channelPermissionInfo;
    private ConstraintLayout notificationSettingLayout;
    private CheckBox likedVideoCheckBox,channelPermissionCheckBox,darkThemeCheckBox;
    /**
     * Set by a click on likedVideoCheckBox and cleared in onPause. Several toggles in one visit
     * therefore produce a single update carrying the final value.
     */
    private boolean likedVideoChanged;
    private Prefs prefs;
    private View dialerLayout;
    private TextView missingUpdateText;
    private ConstraintLayout deleteAccountLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        logPageStart();
        hideDialer();
    }

    private void hideDialer() {
        try{
            // The dialer row is always hidden. If the layout lacks that view, the resulting
            // exception is logged and setup carries on.
            dialerLayout.setVisibility(View.GONE);
        }catch (Exception e){
            Logger.error(SettingActivity.class.getSimpleName(),e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logPageExit();
    }

    private void initViews() {
        prefs = new Prefs(this);
        dialerLayout = findViewById(R.id.layChangeDialer);
        missingUpdateText = findViewById(R.id.text_you_missing_update);
        backButton = findViewById(R.id.back_button);
        notificationIcon = findViewById(R.id.img_open_notification_setting);
        notificationSettingLayout = findViewById(R.id.img_open_notification_setting_layout);
        likedVideoCheckBox = findViewById(R.id.checkbox_liked_video_on_off);
        channelPermissionCheckBox=findViewById(R.id.checkbox_channel_permission);
        darkThemeCheckBox=findViewById(R.id.cbDarkTheme);
        deleteAccountLayout=findViewById(R.id.layout_delete_user_account);
        channelPermissionInfo=findViewById(R.id.channel_permission_info);

        notificationSettingLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        likedVideoCheckBox.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        channelPermissionInfo.setOnClickListener(this);
        darkThemeCheckBox.setOnClickListener(this);

        // A CheckBox has already flipped its state when its click listener runs, so isChecked here
        // is the new value. Unchecking asks for confirmation first: confirming keeps the box off
        // and sends 0, and cancelling restores the tick without any server call. Checking sends 1
        // at once.
        channelPermissionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!channelPermissionCheckBox.isChecked()){
                    AppDialogUtils.showCollectionPrivateDialog(SettingActivity.this, new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            channelPermissionCheckBox.setChecked(false);
                            setChannelPermission(0);
                            ChannelPermissionEvents.logChannelPermissionSetting(SettingActivity.this,"No",prefs.getDeviceId(), SettingActivity.class.getSimpleName());
                        }

                        @Override
                        public void onError() {
                            channelPermissionCheckBox.setChecked(true);
                        }
                    });
                }else {
                    channelPermissionCheckBox.setChecked(true);
                    setChannelPermission(1);
                    ChannelPermissionEvents.logChannelPermissionSetting(SettingActivity.this,"Yes",prefs.getDeviceId(),SettingActivity.class.getSimpleName());
                }
            }
        });
    }

    private void refreshToggles() {
        // The liked-video box is shown checked when isDataSaverEnabled is false, the inverse of
        // the stored flag. The other two boxes mirror their flags directly, with the channel box
        // set from isPaywallShown on every resume.
        if(prefs.isDataSaverEnabled()) likedVideoCheckBox.setChecked(false);
        else  likedVideoCheckBox.setChecked(true);

        if (prefs.isPaywallShown()) channelPermissionCheckBox.setChecked(true);
        else channelPermissionCheckBox.setChecked(false);

        if (prefs.isDailyTipShown()) darkThemeCheckBox.setChecked(true);
        else darkThemeCheckBox.setChecked(false);

        // The hint is hidden only when all seven Prefs flags and the system notification setting
        // are enabled; if any one is off, it is shown. The same test runs again in
        // onActivityResult.
        if (prefs.isNotificationsEnabled() && prefs.isSoundEnabled() && prefs.isWifiOnlyEnabled() && prefs.isSubtitlesEnabled() && prefs.isAutoplayNext() && prefs.isVibrationEnabled() && prefs.isDownloadOverWifi() && AppUtils.isNotificationEnabled(this)) {
            missingUpdateText.setVisibility(View.GONE);
        } else {
            missingUpdateText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions during the refresh are swallowed, so a failure leaves the boxes as they were
        // instead of closing the screen.
        try {
            refreshToggles();

        }catch (Exception exception){}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: a user who taps the liked-video box twice ends with isDataSaverEnabled
        // unchanged. One update is still sent here with that value: 1 when the flag is true, 0
        // when it is false.
        if (likedVideoChanged) {
            likedVideoChanged = false;
            String likedVideoLog;
            if (prefs.isDataSaverEnabled()) {
                ApiCallManager.getInstance(this).updateContentPrivacy(1);
                likedVideoLog = "Liked Video Privacy on";
            } else {
                ApiCallManager.getInstance(this).updateContentPrivacy(0);
                likedVideoLog = "Liked Video Privacy off";
            }
            logInteraction("Liked_Video_Click", likedVideoLog);
        }
    }

    private void logPageExit() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Settings", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void logPageStart() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Settings", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    /**
     * Interaction events put the action in the event-type slot and the value further along, on the
     * SCR_Settings screen.
     */
    private void logInteraction(String action, String value) {
        AppUtils.sendAnalyticsEvent(this, "Interaction", "", "", "", "SCR_Settings", action, "", value, "", "", "", "", "", "", "", String.valueOf(131));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == likedVideoCheckBox) {
            likedVideoChanged = true;
            // The stored flag is flipped and the box is set to its inverse. Only the change that
            // clears the flag is tracked.
            if (prefs.isDataSaverEnabled()) {
                prefs.setDataSaverEnabled(false);
                likedVideoCheckBox.setChecked(true);
                UserProfileAnalytics.trackLikedVideosPrivacy(this,"Yes",prefs.getDeviceId(),SettingActivity.class.getSimpleName());
            } else {
                prefs.setDataSaverEnabled(true);
                likedVideoCheckBox.setChecked(false);
            }
        } else if (v == notificationSettingLayout) {
            Intent intent = new Intent(this, NotificationSettingActivity.class);
            // Request code 30 is matched in onActivityResult, which re-checks the missing-updates
            // hint after the notification screen returns, whatever its result code.
            startActivityForResult(intent, 30);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }else if (v==deleteAccountLayout){
            Intent intent = new Intent(this, DeleteUserAccountInfoActivity.class);
            startActivity(intent);

            try {
                // Account type "1" is reported as Yes, and any other value, including null, as No.
                // Objects.equals avoids dereferencing a null account type.
                DeleteAccountEvents.trackProfileMenuDeleteAccount(this,prefs.getDeviceId(),Objects.equals(prefs.getAccountType(), "1")? "Yes" :"No");

            }catch (Exception exception){
                Logger.error(SettingActivity.class.getSimpleName(),exception);
            }
        }else if (v==channelPermissionInfo){
            showChannelPermissionTooltip();
            ChannelPermissionEvents.logChannelPermissionToggle(this,prefs.getDeviceId(),SettingActivity.class.getSimpleName());

        }else if (v==darkThemeCheckBox){
            // Flips the stored isDailyTipShown flag and sets the box to match.
            if (!prefs.isDailyTipShown()){
                prefs.setDailyTipShown(true);
                darkThemeCheckBox.setChecked(true);
            }else {
                prefs.setDailyTipShown(false);
                darkThemeCheckBox.setChecked(false);
            }
        }
    }

    private void showChannelPermissionTooltip() {
        new Tooltip.Builder(channelPermissionInfo)
                .setText(styleBoldText(getString(R.string.channel_permission_info_setting),getString(R.string.channel_permission_bold_text)))
                .setCancelable(true)
                .setTextSize(R.dimen.sp12)
                .setTextColor(getResources().getColor(R.color.highlighted_text_color))
                .setCornerRadius(R.dimen.dp5)
                .setBackgroundColor(getResources().getColor(R.color.white))
                .show();


    }

    /**
     * Builds the tooltip text from HTML and makes the first occurrence of boldText bold without an
     * underline. The span's onClick is empty, so a tap on it does nothing. If boldText is absent,
     * the text is returned unstyled. Any exception while setting the span is logged, and the text
     * is returned as built so far.
     */
    private SpannableStringBuilder styleBoldText(String textToShow, String boldText) {
        Spanned spanned = Html.fromHtml(textToShow);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(spanned);
        try {
            if (textToShow.contains(boldText)) {

                spannableString.setSpan(new StyledClickableSpan(false) {
                    @Override
                    public void onClick(@NonNull View view) {
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setTypeface(Typeface.create("Roboto-Regular", Typeface.BOLD));
                    }
                }, textToShow.indexOf(boldText), textToShow.indexOf(boldText) + boldText.length(), 0);

            }
        } catch (Exception e) {
            Logger.error(SettingActivity.class.getSimpleName(), e);
        }
        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) {
            if (prefs.isNotificationsEnabled() && prefs.isSoundEnabled() && prefs.isWifiOnlyEnabled() && prefs.isSubtitlesEnabled() && prefs.isAutoplayNext() && prefs.isVibrationEnabled() && prefs.isDownloadOverWifi() && AppUtils.isNotificationEnabled(this)) {
                missingUpdateText.setVisibility(View.GONE);
            } else {
                missingUpdateText.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Both callbacks are empty, so the reply to fetchChannelPermission is neither shown nor used
     * to change the checkbox.
     */
    @Override
    public void onPermissionLoaded(ChannelPermissionResponse response) {

    }

    @Override
    public void onPermissionError(String errorMessage) {

    }

    private void setChannelPermission(int i){
        ApiCallManager.getInstance(this).fetchChannelPermission(i,SettingActivity.this);
    }
}
