/*
 * Runs the app under Robolectric through the AppHost rule, which holds a local backend, the
 * Application and the list of screens opened, and checks launch gates, deep and push links,
 * notification lists and the profile drawer menu. Each test first edits what the backend store
 * holds (the app config, users, notifications, blocks, languages), then opens screens through the
 * host. It advances time with run or until, then asserts on views, prefs, the local database or
 * the store. Private helpers find a drawer menu item by its label, step the drawer until it
 * settles, and read a notification row's background colour, which tells read rows from unread
 * ones.
 */
package in.weldalix.vi_tok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.adapters.BlockedUserAdapter;
import app.adapters.NotificationAdapter;
import app.database.DBManager;
import in.weldalix.vi_tok.AppHost;
import in.weldalix.vi_tok.firebase.WakauFirebaseMessagingServices;
import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.NotificationListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import server.StartEndpoints;
import server.Store;

/**
 * Launch, deep links, notifications (push, inbox, the server's list and badge) and my profile's menu
 * (the drawer: settings, feedback, blocked users, language, logout), from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own host; its server, app
     * and screens list are what the assertions read.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * The store's own JsonObject for this app, not a copy, so a test's edits to it are what a
     * later launch receives from the backend.
     */
    private JsonObject config;

    @Before
    public void start() throws Exception {
        config = host.server.store.appConfigs.get(host.app.getPackageName());
    }

    @Test
    public void launchKeepsTheFetchedConfigAndOpensTheMainScreen() {
        // The fetched value must land in two places: the retry count in Prefs and the app config
        // row in DBManager.
        config.addProperty("rateUsCount", 7);
        host.launch(null);
        assertEquals(7, new Prefs(host.app).getRetryCount());
        assertEquals(7, DBManager.getInstance(host.app).getAppConfig().getData().getRateUsCount());
        // Screen 0 is the splash the launch opened first; finishing shows it handed off instead of
        // stopping at a gate.
        assertTrue(host.screens.get(0).isFinishing());
        // The launch subscribes to the push topics (SplashActivity ~:524), which needs the Application's Firebase start.
        assertFalse(FirebaseApp.getApps(host.app).isEmpty());
    }

    @Test
    public void maintenanceBlockedAppsAndForcedUpdateStopTheLaunch() {
        // A flag of 1 shows the maintenance dialog; it is set back to 0 at once so the later gates
        // are not masked by it.
        config.getAsJsonObject("maintenanceSetting").addProperty("maintenanceFlag", 1);
        assertEquals(host.app.getString(R.string.under_maintenance_header), gateShown());
        config.getAsJsonObject("maintenanceSetting").addProperty("maintenanceFlag", 0);

        // The package is installed in the shadow package manager so that the name put in blockApps
        // matches an app present on the device.
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.example.cheat";
        shadowOf(host.app.getPackageManager()).installPackage(cheat);
        JsonArray blocked = new JsonArray();
        blocked.add(cheat.packageName);
        config.add("blockApps", blocked);
        assertEquals(host.app.getString(R.string.blocked_apps_header), gateShown());
        // An empty list clears the blocked-app gate before the update cases run.
        config.add("blockApps", new JsonArray());

        // 2.10 is a later version than this build's 2.6, though its digits read as a smaller number.
        for (String forced : new String[] {"2.7", "2.10"}) {
            // Both versions are above the build's, so each must force the update, including 2.10,
            // which a plain numeric comparison would rank below 2.6.
            config.getAsJsonObject("updateDetails").addProperty("forceUpdate", forced);
            SplashActivity splash = host.open(SplashActivity.class, null);
            host.run(1500);
            // The user turns the update down in the host's update flow.
            shadowOf(splash).callOnActivityResult(14, Activity.RESULT_CANCELED, null);
            // The forced version is the message, so a failure names the case.
            assertTrue(forced, splash.isFinishing());
            assertOnlySplashOpened();
        }

        // An optional update that the store offers and the user turns down lets the launch go on.
        config.getAsJsonObject("updateDetails").addProperty("forceUpdate", "2.6");
        // forceUpdate now equals the build's version, so only the optional 2.7 applies.
        config.getAsJsonObject("updateDetails").addProperty("optionalUpdate", "2.7");
        // The store's update flow stands in for the phone's before the splash asks it.
        ActivityController<SplashActivity> opening = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = opening.get();
        // The update manager is swapped in by reflection after create but before start and resume,
        // so the splash's update check asks it and not the Play service.
        FakeAppUpdateManager store = new FakeAppUpdateManager(splash);
        store.setUpdateAvailable(27);
        ReflectionHelpers.setField(splash, "appUpdateManager", store);
        opening.start().postCreate(null).resume().visible();
        // This splash was not opened through host.open, so it is added to host.screens by hand;
        // assertOnlySplashOpened and host.until read that list.
        host.screens.add(splash);
        host.run(1500);
        // The confirmation showing while only the splash is open proves the launch waits for the
        // user's answer.
        assertTrue(store.isConfirmationDialogVisible());
        assertOnlySplashOpened();
        store.userRejectsUpdate();
        shadowOf(splash).callOnActivityResult(14, Activity.RESULT_CANCELED, null);
        // After the refusal the launch must go on and reach the main screen within the wait.
        host.until(MainActivity.class, 15_000);
    }

    @Test
    public void withoutNetworkTheLaunchWaitsForTheConnection() {
        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        // The real capabilities are saved so they can be put back once the offline case is shown.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Empty capabilities make the active network read as having no connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        host.open(SplashActivity.class, null);
        host.run(1500);
        assertEquals(host.app.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertOnlySplashOpened();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Restoring the capabilities alone is not enough; the broadcast is what the waiting splash
        // reacts to.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until(MainActivity.class, 15_000);
    }

    @Test
    public void deepLinksAndNotificationLinksOpenTheirScreens() {
        // Each link's query key picks the screen: hid opens a hashtag with its value as tag_name,
        // pid a profile with creator_user_code, tlid the template landing, themeshootingcategory
        // the theme list.
        host.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?hid=dance&src=share")));
        assertEquals("dance", host.until(HashTagsDetailActivity.class, 15_000).getIntent().getStringExtra("tag_name"));
        host.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?pid=u42&src=share")));
        assertEquals("u42", host.until(UserProfileActivity.class, 15_000).getIntent().getStringExtra("creator_user_code"));
        host.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?tlid=template&src=share")));
        host.until(TemplateLandingActivity.class, 15_000);
        host.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?themeshootingcategory=t1&src=share")));
        host.until(in.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity.class, 15_000);
        // A push link arrives as the reDirectionLink extra on a MAIN intent, not as the intent's
        // data; acid=songLib opens the sound picker.
        Intent push = new Intent(Intent.ACTION_MAIN);
        push.putExtra("reDirectionLink", "wakau:?acid=songLib&src=push");
        host.open(SplashActivity.class, push);
        host.until(PickSoundActivity.class, 15_000);
    }

    @Test
    public void pushShowsItsNotificationWhichOpensItsLink() {
        // campaignType topic with notificationViewType bigText selects the big-text style.
        Map<String, String> data = new HashMap<>();
        data.put("campaignType", "topic");
        data.put("notificationViewType", "bigText");
        data.put("contentText", "New dance videos");
        data.put("contentTitle", "Trending");
        data.put("bigText", "See what is new in #dance");
        data.put("bigContentTitle", "Dance");
        data.put("campaignId", "camp-1");
        data.put("reDirectionLink", "wakau:?hid=dance&src=push");
        Robolectric.setupService(WakauFirebaseMessagingServices.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.example").setData(data).build());
        List<Notification> shown = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's title is contentText, not contentTitle.
        assertEquals("New dance videos", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent inside the notification's PendingIntent reopens the splash, which
        // follows the push's link.
        host.open(SplashActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals("dance", host.until(HashTagsDetailActivity.class, 15_000).getIntent().getStringExtra("tag_name"));
    }

    @Test
    public void inboxListsPushesUnreadUntilOpened() {
        host.signIn("Asha");
        WakauFirebaseMessagingServices service = Robolectric.setupService(WakauFirebaseMessagingServices.class);
        for (String title : new String[]{"Older news", "Newer news"}) {
            Map<String, String> data = new HashMap<>();
            // push_from moengage routes these messages to the inbox path; gcm_title and gcm_alert
            // supply its text, and the older one is sent first.
            data.put("push_from", "moengage");
            data.put("gcm_title", title);
            data.put("gcm_alert", title + " for you");
            data.put("gcm_campaign_id", title);
            service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").setData(data).build());
        }
        MainActivity main = host.launch(null);
        // The inbox tab must be opened before its notifications entry can be tapped.
        host.tap(main.findViewById(R.id.inbox_layout));
        host.run(500);
        host.tap(main.findViewById(R.id.library_notifications));
        NotificationListActivity inbox = host.until(NotificationListActivity.class, 5_000);
        RecyclerView list = inbox.findViewById(R.id.notification_list_view);
        assertEquals(host.app.getString(R.string.notifications),
                ((androidx.appcompat.widget.Toolbar) inbox.findViewById(R.id.toolbar)).getTitle().toString());
        host.run(500);
        // Row 0 is the newest push, so tapping it marks "Newer news" read.
        host.tap(list.findViewHolderForAdapterPosition(0).itemView);
        host.run(500);
        assertEquals("Newer news for you", ((TextView) row(list, 0).findViewById(R.id.txt_description)).getText().toString());
        // The opened row shows the screen background, while the untapped older one keeps the
        // unread colour.
        assertEquals(color(R.color.screen_background), background(row(list, 0)));
        assertEquals(color(R.color.unread_notification), background(row(list, 1)));
    }

    @Test
    public void serverNotificationsAreListedAndOneOpenedIsReadOnTheServer() {
        Store.User me = host.signIn("Asha");
        // The returned value is the notification's id in the store, read back later to check
        // isRead.
        String liked = StartEndpoints.sendNotification(host.server, me.userCode, "Ravi liked your video", "likes", null, null,
                "wakau:?hid=dance&src=notification");
        MainActivity main = host.launch(null);
        host.run(1000);
        // One unread server notification gives a count of 1, also shown as the badge text.
        assertEquals(1, main.getUnreadNotificationCount());
        // The unread count shows on the inbox tab's badge.
        TextView badge = main.findViewById(R.id.notification_count);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        host.tap(main.findViewById(R.id.inbox_layout));
        host.run(500);
        host.tap(main.findViewById(R.id.library_notifications));
        RecyclerView list = host.until(NotificationListActivity.class, 5_000).findViewById(R.id.notification_list_view);
        host.run(1000);
        assertEquals("Ravi liked your video", ((TextView) row(list, 0).findViewById(R.id.txt_description)).getText().toString());
        assertEquals(color(R.color.unread_notification), background(row(list, 0)));
        host.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("dance", host.until(HashTagsDetailActivity.class, 5_000).getIntent().getStringExtra("tag_name"));
        host.run(1000);
        // Opening the row must also mark it read on the server, with isRead 1.
        assertEquals(1, host.server.store.notifications.get(liked).get("isRead").getAsInt());
        assertEquals(color(R.color.screen_background), background(row(list, 0)));
        // Back on the main screen, the badge's count is fetched again.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // Pause and resume are run by reflection on Activity's own methods to mimic coming back to
        // the main screen; performResume takes a boolean and a reason string.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "host"));
        host.run(1000);
        // With the only notification read, the refetched count drops from 1 to 0.
        assertEquals(0, main.getUnreadNotificationCount());
    }

    /** A server notification with no campaign type is listed unread and still opens its link. */
    @Test
    public void aNotificationWithNoCampaignTypeStillOpensItsLink() {
        Store.User me = host.signIn("Asha");
        StartEndpoints.sendNotification(host.server, me.userCode, "News for you", null, null, null, "wakau:?hid=dance&src=notification");
        MainActivity main = host.launch(null);
        host.run(1000);
        host.tap(main.findViewById(R.id.inbox_layout));
        host.run(500);
        host.tap(main.findViewById(R.id.library_notifications));
        RecyclerView list = host.until(NotificationListActivity.class, 5_000).findViewById(R.id.notification_list_view);
        host.run(1000);
        List<?> rows = ((NotificationAdapter) list.getAdapter()).getItems(); // after any push an earlier test left in the inbox stand-in
        int mine = 0;
        while (!(rows.get(mine) instanceof NotificationListResponse.DataBean.NotificationListBean)) mine++;
        assertEquals(color(R.color.unread_notification), background(row(list, mine)));
        host.tap(list.findViewHolderForAdapterPosition(mine).itemView);
        assertEquals("dance", host.until(HashTagsDetailActivity.class, 5_000).getIntent().getStringExtra("tag_name"));
    }

    @Test
    public void settingsFromMyProfileMenuAreReadableTheNotificationSettingIsSavedAndTheAccountDeleted() {
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        tapMenuItem(main, R.string.settings);
        SettingActivity settings = host.until(SettingActivity.class, 5_000);
        // Each row must carry its label and be at least 48dp tall; see assertRow.
        assertRow(settings, R.id.img_open_notification_setting_layout, R.string.notification_settings);
        assertRow(settings, R.id.checkbox_liked_video_on_off, R.string.liked_videos_private);
        assertRow(settings, R.id.checkbox_channel_permission, R.string.channel_permission_bold_text);
        assertRow(settings, R.id.cbDarkTheme, R.string.dark_theme);
        assertRow(settings, R.id.layout_delete_user_account, R.string.delete_user_account);
        host.tap(settings.findViewById(R.id.img_open_notification_setting_layout));
        NotificationSettingActivity first = host.until(NotificationSettingActivity.class, 5_000);
        host.run(1000);
        CheckBox likes = first.findViewById(R.id.likesCheckBox);
        assertEquals(host.app.getString(R.string.notification_likes), likes.getText().toString());
        // Tapping the likes box toggles it on; pausing the screen is what saves it.
        host.tap(likes);
        // The user leaves the screen: the host pauses it.
        ReflectionHelpers.callInstanceMethod(Activity.class, first, "performPause");
        host.run(1000);
        host.tap(settings.findViewById(R.id.img_open_notification_setting_layout));
        host.run(1500);
        // The reopened screen must be a new instance, so the checkbox states shown come from the
        // saved settings and not from the old view.
        Activity second = host.current();
        assertTrue(second != first && second instanceof NotificationSettingActivity);
        assertTrue(((CheckBox) second.findViewById(R.id.likesCheckBox)).isChecked());
        // Only likes was changed, so comments stays off.
        assertFalse(((CheckBox) second.findViewById(R.id.commentCheckBox)).isChecked());
        host.tap(settings.findViewById(R.id.layout_delete_user_account));
        TextView goOn = host.until(DeleteUserAccountInfoActivity.class, 5_000).findViewById(R.id.tvDelete);
        assertEquals(host.app.getString(R.string.delete_user_account), goOn.getText().toString());
        host.tap(goOn);
        DeleteUserAccountActivity delete = host.until(DeleteUserAccountActivity.class, 5_000);
        ((EditText) delete.findViewById(R.id.editTextDeleteAccount)).setText(delete.getString(R.string.delete_user_account));
        host.tap(delete.findViewById(R.id.btnSubmit));
        // The dialog's OK button confirms; the account must then be gone from the store and Prefs
        // must read logged out.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        host.run(2000);
        assertFalse(host.server.store.users.containsKey(me.userCode));
        assertFalse(new Prefs(host.app).isLoggedIn());
    }

    @Test
    public void myProfileMenuReachesFeedbackBlockedUsersLanguageAndLogout() {
        Store.User me = host.signIn("Asha");
        Store.User ravi = host.server.store.newUser();
        ravi.name = "Ravi";
        // A block pair of me and Ravi gives the blocked list one row.
        host.server.store.blocks.add(Store.pair(me.userCode, ravi.userCode));
        // Gson's parser reads this lenient JSON with single quotes and unquoted names.
        host.server.store.languages.add(com.google.gson.JsonParser.parseString("{_id:'en', englishName:'English', orignalName:'English'}"));
        host.server.store.languages.add(com.google.gson.JsonParser.parseString("{_id:'hi', englishName:'Hindi', orignalName:'Hindi (hi)'}"));
        MainActivity main = host.launch(null);
        tapMenuItem(main, R.string.feedback);
        FeedBackActivity feedback = host.until(FeedBackActivity.class, 5_000);
        host.tap(feedback.findViewById(R.id.back_button));
        assertTrue(feedback.isFinishing());
        // The blocked user's row unblocks them; the list's notice then says that none is left.
        tapMenuItem(main, R.string.blocked_user);
        BlockedUserActivity blocked = host.until(BlockedUserActivity.class, 5_000);
        RecyclerView list = blocked.findViewById(R.id.blocked_user_recycler_view);
        // Rows arrive after a fetch, so the wait lasts until row 0 is bound.
        assertTrue(host.until(() -> list.findViewHolderForAdapterPosition(0) != null, 5_000));
        host.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_unblock_button));
        // The unblock empties the list, so the blank-state layout shows and the pair is gone from
        // the store.
        assertTrue(host.until(() -> blocked.findViewById(R.id.blank_state_layout).isShown(), 5_000));
        assertFalse(host.server.store.blocks.contains(Store.pair(me.userCode, ravi.userCode)));
        host.tap(blocked.findViewById(R.id.back_button));
        assertTrue(blocked.isFinishing());
        // A language chip picks the language; the next visit tells the current chip apart from the others.
        tapMenuItem(main, R.string.language_preference);
        LanguageSelectionActivity language = host.until(LanguageSelectionActivity.class, 5_000);
        android.view.ViewGroup chips = language.findViewById(R.id.flowLayout);
        assertTrue(host.until(() -> chips.getChildCount() == 2, 5_000));
        // Chip 1 is Hindi, so the saved language id becomes hi.
        host.tap(chips.getChildAt(1));
        assertTrue(host.until(() -> new Prefs(host.app).getLastUserLanguage() != null, 5_000));
        assertEquals("hi", new Prefs(host.app).getLastUserLanguage().get_id());
        tapMenuItem(main, R.string.language_preference);
        // Waits for a new selection screen, not the one left open before.
        assertTrue(host.until(() -> host.current() != language && host.current() instanceof LanguageSelectionActivity, 5_000));
        android.view.ViewGroup again = host.current().findViewById(R.id.flowLayout);
        assertTrue(host.until(() -> again.getChildCount() == 2, 5_000));
        // On the new screen the chosen chip (1) has the selection colour and chip 0 the divider
        // colour.
        assertEquals(color(R.color.theme_divider), ((androidx.cardview.widget.CardView) again.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(color(R.color.color_language_select), ((androidx.cardview.widget.CardView) again.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        host.tap(host.current().findViewById(R.id.back_button));
        tapMenuItem(main, R.string.logout);
        // The confirm dialog's second button says yes.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog));
        host.run(1500);
        // Logout clears the language choice and shows the logged-out toast.
        assertFalse(new Prefs(host.app).isLanguageSelected());
        assertEquals(host.app.getString(R.string.you_have_been_logged_out), ShadowToast.getTextOfLatestToast());
    }

    /**
     * On my profile page the menu button opens the drawer, its header showing my name; then the item is tapped.
     */
    private void tapMenuItem(MainActivity main, int label) {
        // The drawer is first made fully shut, so the open step below starts from a known state.
        DrawerLayout drawer = main.findViewById(R.id.dl_main_menu);
        slide(host, drawer, false);
        // My profile is page 4 (the home page's bar leads there).
        if (((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem() != 4) {
            host.tap(main.findViewById(R.id.vmix_layout));
            host.run(1000);
        }
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            // The menu button lives in the UserProfileFragment's view, found among the activity's
            // fragments.
            if (page instanceof app.following.UserProfileFragment) host.tap(page.requireView().findViewById(R.id.menuImage));
        }
        slide(host, drawer, true);
        // Every caller signs in as Asha, so the header must show that name.
        assertEquals("Asha", ((TextView) main.findViewById(R.id.user_name_menu)).getText().toString());
        RecyclerView menu = main.findViewById(R.id.rv_nav_menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // The list binds only rows on screen, so each position is scrolled to and laid out
            // before its holder is looked up.
            menu.scrollToPosition(i);
            host.run(100);
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tv_menu_text)).getText().toString().equals(host.app.getString(label))) {
                host.tap(item.findViewById(R.id.cv_menu_item));
                return;
            }
        }
        // Reached only when no row's text equals the label.
        throw new AssertionError(host.app.getString(label) + " not in the menu");
    }

    /** Robolectric draws no frames: the host draws the drawer's (its slide steps on each) until it is open or shut. */
    public static void slide(AppHost host, DrawerLayout drawer, boolean open) {
        assertTrue("drawer open " + open, host.until(() -> {
            // Each poll steps the drawer's slide by calling computeScroll; open needs the left
            // drawer open, shut needs it neither open nor visible, so a drawer still sliding out
            // does not pass.
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(Gravity.LEFT) : !drawer.isDrawerOpen(Gravity.LEFT) && !drawer.isDrawerVisible(Gravity.LEFT);
        }, 3000));
    }

    /** The settings row shows its label and is tall enough to tap (48dp). */
    private void assertRow(Activity screen, int row, int label) {
        View view = screen.findViewById(row);
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // Android's findViewsWithText matches views in the row whose text contains the label,
        // ignoring case.
        view.findViewsWithText(shown, host.app.getString(label), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(host.app.getString(label), shown.isEmpty());
        // The bound scales with density: at density 2 the row must be at least 96 pixels tall.
        assertTrue(host.app.getString(label), view.getHeight() >= 48 * host.app.getResources().getDisplayMetrics().density);
    }

    private View row(RecyclerView list, int position) {
        // The colour checks read notification_root inside the item; a position not yet laid out
        // has no holder and throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notification_root);
    }

    private int background(View view) {
        // Assumes a plain colour background; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int color(int id) {
        return host.app.getResources().getColor(id);
    }

    private String gateShown() {
        // The splash is opened and given time to fetch the config and show a gate dialog.
        host.open(SplashActivity.class, null);
        host.run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A gate must stop the launch, so no screen but the splash may have opened.
        assertOnlySplashOpened();
        return ((TextView) dialog.findViewById(R.id.header_text)).getText().toString();
    }

    private void assertOnlySplashOpened() {
        // host.screens holds every screen of the test, so this fails on the first other activity,
        // named by its toString.
        for (Activity screen : host.screens) assertTrue(screen.toString(), screen instanceof SplashActivity);
    }

    /** A next page of blocked users or of the server's notifications is told to its list as the rows it adds. */
    @Test
    public void aNextPageOfBlockedUsersOrNotificationsIsAddedAsTheRowsItHolds() {
        BlockedUserAdapter blocked = new BlockedUserAdapter(host.app, null);
        blocked.addUsers(AppHost.page(BlockedUserResponse.DataBean.UserListBean[].class, 2));
        // Two rows are held and a page of three is appended, so the expected announcement is three
        // rows inserted from position 2.
        assertEquals("+3@2", AppHost.announced(blocked,
                () -> blocked.appendUsers(AppHost.page(BlockedUserResponse.DataBean.UserListBean[].class, 3))));
        NotificationAdapter inbox = new NotificationAdapter(host.app, null);
        inbox.setItems(AppHost.page(NotificationListResponse.DataBean.NotificationListBean[].class, 2));
        // The inbox adapter must announce its next page the same way as the blocked list.
        assertEquals("+3@2", AppHost.announced(inbox,
                () -> inbox.appendItems(AppHost.page(NotificationListResponse.DataBean.NotificationListBean[].class, 3))));
    }
}
