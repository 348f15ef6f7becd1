/*
 * Robolectric tests that drive the app's login and profile-verification screens through the
 * AppHost rule, and read or seed its server's store to check what each flow saved. Phone login
 * runs openLoginSheet, then requestOtp, then entering the server's last OTP, and logIn chains
 * those same steps. Edit Profile tests go through openEditProfile and verificationScreen. finish
 * polls until a screen closes so its result reaches the opener. The Facebook test needs
 * serveGraphMe, which installs a JVM-wide https handler whose "me" reply lives in a system
 * property that the test clears afterwards.
 */
package in.weldalix.vi_tok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import app.collection.sheet.LoginBottomSheet;
import app.databinding.OtpVerificationBaseBinding;
import in.weldalix.vi_tok.AppHost;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import server.Store;

/**
 * A logged-out user's gated action opens the login sheet; phone + the OTP the server sent, a Google
 * sign-in result (then DOB and registration for a new user) or a Facebook one (its profile, "me", served to
 * the library by this host's network) logs in. From my profile's Edit Profile, verify a new mobile number
 * or an email with the OTP the server sent (a wrong one refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Ten-digit number used by the phone tests and logIn; the server's lastOtp lookup is keyed by
     * this same string.
     */
    private static final String PHONE = "9876543210";
    /**
     * A new AppHost per test; its launch, tap, run, until and current calls drive the screens, and
     * its server holds the store the asserts read.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void profileTabOfALoggedOutUserLogsInWithPhoneAndOtpThenOpens() {
        MainActivity main = host.launch(null);
        EnterOtpActivity otpScreen = requestOtp(main, PHONE);
        ((TextView) otpScreen.findViewById(R.id.pin_view)).setText(host.server.lastOtp(PHONE));
        finish(main, otpScreen);
        Store.User user = host.server.store.userByMobile(null, PHONE);
        assertEquals(1, user.isMobileVerified);
        Prefs prefs = new Prefs(main);
        assertTrue(prefs.isLanguageSelected());
        // After login the device id in prefs holds the server's user code, which is how these
        // tests tell who is logged in.
        assertEquals(user.userCode, prefs.getDeviceId());
        host.tap(main.findViewById(R.id.vmix_layout));
        // Page 4 of the pager is the profile tab, reached now that the gated tap is no longer
        // stopped by the sheet.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void wrongOtpIsRefusedAndTheOtpScreenStays() {
        MainActivity main = host.launch(null);
        EnterOtpActivity otpScreen = requestOtp(main, PHONE);
        // One more than the real code, kept to four digits: "1234" gives "1235", and "9999" wraps
        // to 10000 % 10000 = 0, giving "0000".
        String wrong = String.format("%04d", (Integer.parseInt(host.server.lastOtp(PHONE)) + 1) % 10000);
        ((TextView) otpScreen.findViewById(R.id.pin_view)).setText(wrong);
        host.run(1000);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(otpScreen.isFinishing());
        // The language flag is still unset, so no login was stored.
        assertFalse(new Prefs(main).isLanguageSelected());
        host.tap(otpScreen.findViewById(R.id.back_button));
        assertTrue(otpScreen.isFinishing());
    }

    @Test
    public void googleSignInOfANewUserGoesThroughDobAndRegisters() {
        MainActivity main = host.launch(null);
        host.tap(openLoginSheet(main).getDialog().findViewById(R.id.google_login_button));
        host.run(300);
        Activity signIn = host.current();
        // Checked by simple name only; the activity is Google's sign-in screen, started by the
        // tap.
        assertEquals("SignInHubActivity", signIn.getClass().getSimpleName());
        // What Google sign-in hands back to the screen that asked: the library's result extras.
        Intent signedIn = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Hands the built extras to main as the result for the intent the sign-in screen was
        // started with, so main's own result handling runs.
        shadowOf(main).receiveResult(signIn.getIntent(), Activity.RESULT_OK, signedIn);
        // A user the server does not know is sent to the DOB screen before registration.
        DOBActivity dob = host.until(DOBActivity.class, 5000);
        ((EditText) dob.findViewById(R.id.pin_view)).setText(birthDate(20));
        host.tap(dob.findViewById(R.id.continue_btn_layout));
        finish(main, dob);
        // Login type 1 is the Google one here; the expected name is the part of the email before
        // the '@'.
        Store.User user = host.server.store.userBySocialId(1, null, "ann@example.com");
        assertEquals("ann", user.name);
        // The server keeps the date with dashes, so "05/03/2004" is stored as "05-03-2004".
        assertEquals(birthDate(20).replace('/', '-'), user.dateOfBirth);
        assertEquals(user.userCode, new Prefs(main).getDeviceId());
    }

    @Test
    public void facebookSignInOfAReturningUserReachesTheServerCheck() throws Exception {
        // Seeds a returning user with login type 2 and social id fb-77, so the Facebook login
        // finds this account instead of registering one.
        Store.User known = host.server.store.newUser();
        known.name = "Ann";
        known.loginType = 2;
        known.userId = "fb-77";
        MainActivity main = host.launch(null);
        host.tap(openLoginSheet(main).getDialog().findViewById(R.id.custom_facebook_login_button));
        Activity signIn = host.until(FacebookActivity.class, 3000);
        // What the library's login screen hands back: its result for the request it was started with.
        LoginClient.Request request = signIn.getIntent().getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token's user id fb-77 matches both the seeded user and the id in the Graph reply.
        AccessToken token = new AccessToken("token-1", FacebookSdk.getApplicationId(), "fb-77", request.getPermissions(),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        serveGraphMe("{\"id\":\"fb-77\",\"name\":\"Ann\"}");
        try {
            shadowOf(main).receiveResult(signIn.getIntent(), Activity.RESULT_OK,
                    new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
            // Polls in 50 ms looper steps for up to 5 s of wall time, since the Graph call and the
            // server check take many looper turns.
            long end = System.currentTimeMillis() + 5000;
            while (!known.userCode.equals(new Prefs(main).getDeviceId()) && System.currentTimeMillis() < end) host.run(50);
        } finally {
            // Cleared in finally so later https requests in this JVM go to the JDK handler even
            // when the test fails.
            System.clearProperty(GRAPH_ME);
        }
        assertEquals(known.userCode, new Prefs(main).getDeviceId());
        assertEquals("facebook", new Prefs(main).getSecretKey());
    }

    @Test
    public void dobUnderTheConfiguredAgeIsRefused() {
        // Age limit 18 is set in this package's config before launch, so it is in place from the
        // app's start.
        host.server.store.appConfigs.get(host.app.getPackageName()).addProperty("ageRestriction", 18);
        MainActivity main = host.launch(null);
        RegisterUserRequest request = new RegisterUserRequest();
        request.setLoginType(1);
        // Opens the DOB screen directly with a Google-type register request, skipping sign-in.
        DOBActivity dob = host.open(DOBActivity.class, new Intent(main, DOBActivity.class).putExtra("registerUser", request));
        ((EditText) dob.findViewById(R.id.pin_view)).setText(birthDate(15));
        host.tap(dob.findViewById(R.id.continue_btn_layout));
        assertEquals(dob.getString(R.string.below_expected_age), ShadowToast.getTextOfLatestToast());
        assertFalse(dob.isFinishing());
    }

    @Test
    public void editProfileVerifiesANewMobileNumberAndRefusesAWrongOtp() {
        MainActivity main = host.launch(null);
        logIn(main);
        EditProfileActivity edit = openEditProfile(main);
        TextView label = edit.findViewById(R.id.editProfileVerifyMobile);
        // Logged in by phone, so the current number already shows as verified.
        assertEquals(host.app.getString(R.string.verified), label.getText().toString());
        ((EditText) edit.findViewById(R.id.editProfileMobile)).setText("9123456780");
        // Changing the number flips the label back to verify.
        assertEquals(host.app.getString(R.string.verify), label.getText().toString());
        host.tap(label);
        OtpVerificationBaseBinding screen = verificationScreen();
        assertTrue(screen.descriptionText.getText().toString().endsWith("9123456780"));
        String otp = host.server.lastOtp("9123456780");
        screen.otpPinView.setText(String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        host.tap(screen.submitText);
        host.run(1000);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // The verification screen stays after the wrong code; the right one is tried next.
        assertFalse(host.current().isFinishing());
        screen.otpPinView.setText(otp);
        host.tap(screen.submitText);
        // Waits on the verification screen, then lets Edit Profile take its result and refresh the
        // label.
        finish(edit, host.current());
        // Users are keyed by user code, the same value prefs keep as the device id.
        Store.User user = host.server.store.users.get(new Prefs(main).getDeviceId());
        assertEquals("9123456780", user.mobileNo);
        assertEquals(1, user.isMobileVerified);
        assertEquals(host.app.getString(R.string.verified), label.getText().toString());
        assertEquals("9123456780", ((TextView) edit.findViewById(R.id.editProfileMobile)).getText().toString());
    }

    @Test
    public void editProfileVerifiesAnEmail() {
        MainActivity main = host.launch(null);
        logIn(main);
        EditProfileActivity edit = openEditProfile(main);
        assertEquals(host.app.getString(R.string.verify), ((TextView) edit.findViewById(R.id.editProfileVerifyEmail)).getText().toString());
        ((EditText) edit.findViewById(R.id.editProfileEmail)).setText("ann@example.com");
        host.tap(edit.findViewById(R.id.editProfileVerifyEmail));
        OtpVerificationBaseBinding screen = verificationScreen();
        assertEquals(host.app.getString(R.string.verify_email_id), screen.errorText.getText().toString());
        // Once the timer runs out the resend link shows; a resent code replaces the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(View.VISIBLE, screen.resendText.getVisibility());
        host.tap(screen.resendText);
        host.run(1000);
        // Index 1 picks the second mail, the one from the resend; element 1 of that entry is used
        // as the code.
        screen.otpPinView.setText(host.server.store.mailbox.get(1)[1]);
        host.tap(screen.submitText);
        finish(edit, host.current());
        Store.User user = host.server.store.users.get(new Prefs(main).getDeviceId());
        assertEquals("ann@example.com", user.emailId);
        assertEquals(1, user.isEmailVerified);
        assertEquals(host.app.getString(R.string.verified), ((TextView) edit.findViewById(R.id.editProfileVerifyEmail)).getText().toString());
    }

    private LoginBottomSheet openLoginSheet(MainActivity main) {
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(300);
        // A null here, meaning no sheet was shown, fails with a NullPointerException before the
        // assert.
        LoginBottomSheet sheet = (LoginBottomSheet) main.getSupportFragmentManager().findFragmentByTag("Login");
        assertTrue("login sheet shows", sheet.getDialog().isShowing());
        return sheet;
    }

    /** The gated action, the number typed in the sheet and "get OTP": the OTP screen. */
    private EnterOtpActivity requestOtp(MainActivity main, String phone) {
        Dialog sheet = openLoginSheet(main).getDialog();
        ((EditText) sheet.findViewById(R.id.edt_mobile)).setText(phone);
        host.tap(sheet.findViewById(R.id.get_otp_text));
        // Waits up to 5 s for the OTP screen the get-OTP tap opens and returns it.
        return host.until(EnterOtpActivity.class, 5000);
    }

    /**
     * Same steps as the first phone test without its asserts; leaves the user logged in with
     * PHONE.
     */
    private void logIn(MainActivity main) {
        EnterOtpActivity otpScreen = requestOtp(main, PHONE);
        ((TextView) otpScreen.findViewById(R.id.pin_view)).setText(host.server.lastOtp(PHONE));
        finish(main, otpScreen);
    }

    /** My profile page (the profile tab), then its Edit Profile button. */
    private EditProfileActivity openEditProfile(MainActivity main) {
        host.tap(main.findViewById(R.id.vmix_layout));
        // Lets the profile page load before its Edit Profile button is tapped; the later wait lets
        // the edit screen load its data.
        host.run(1000);
        host.tap(main.findViewById(R.id.editProfileButton));
        EditProfileActivity edit = host.until(EditProfileActivity.class, 5000);
        host.run(1000);
        return edit;
    }

    /** The verification screen Edit Profile opens once the OTP is sent; its resend link waits for the timer. */
    private OtpVerificationBaseBinding verificationScreen() {
        // Polled as a condition on the current screen, since only its binding is needed
        // afterwards.
        host.until(() -> host.current() instanceof UserOtpVerificationActivity, 5000);
        OtpVerificationBaseBinding binding = DataBindingUtil.findBinding(host.current().findViewById(R.id.pinView));
        assertEquals(View.INVISIBLE, binding.resendText.getVisibility());
        return binding;
    }

    private static final String GRAPH_ME = "host.graph.me";

    /**
     * This host's network serves the Graph API's "me" with the reply (graph.facebook.com is not reached from here);
     * every other https address goes out through the JDK's own handler, as before. Set up once a JVM.
     */
    private static void serveGraphMe(String reply) throws IOException {
        // URL.setURLStreamHandlerFactory may be called only once per JVM and throws on a second
        // call, so the ".served" marker keeps this block to one run.
        if (System.getProperty(GRAPH_ME + ".served") == null) {
            // Made before the factory is set, so this URL carries the JDK's built-in https
            // handler; new URL(jdk, spec) with an https spec reuses that handler and does not loop
            // back into the factory.
            URL jdk = new URL("https://graph.facebook.com/");
            // Returning null for every other protocol leaves their default handlers in place.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Read on each connection, so a later reply, or a cleared property, takes
                    // effect without reinstalling the factory.
                    String me = System.getProperty(GRAPH_ME);
                    if (me == null || !url.getHost().startsWith("graph.") || !url.getPath().endsWith("/me")) {
                        return new URL(jdk, url.toExternalForm()).openConnection();
                    }
                    // A connection that never touches the network: connect is a no-op, the code is
                    // 200 and the body is the reply's UTF-8 bytes.
                    return new HttpURLConnection(url) {
                        @Override public void connect() {}
                        @Override public void disconnect() {}
                        @Override public boolean usingProxy() { return false; }
                        @Override public int getResponseCode() { return HTTP_OK; }
                        @Override public InputStream getInputStream() { return new ByteArrayInputStream(me.getBytes(StandardCharsets.UTF_8)); }
                    };
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    // Proxied connections always go through the JDK handler, reply or not.
                    return new URL(jdk, url.toExternalForm()).openConnection(proxy);
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
            System.setProperty(GRAPH_ME + ".served", "yes");
        }
        // Set on every call, so each test's reply replaces the last.
        System.setProperty(GRAPH_ME, reply);
    }

    private static String birthDate(int yearsAgo) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        // Today minus the given years in dd/MM/yyyy; the US locale keeps the digits ASCII for the
        // pin view.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date.getTime());
    }

    /** Runs until the screen finishes; the host hands its result to the screen that started it. */
    private void finish(Activity opener, Activity screen) {
        // Polls in 50 ms looper steps for up to 5 s of wall time, then runs 500 ms more so the
        // finished screen's result is delivered.
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) host.run(50);
        assertTrue(screen + " finished", screen.isFinishing());
        host.run(500);
    }
}
