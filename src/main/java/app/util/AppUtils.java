package app.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.jetsynthesys.jetanalytics.JetAnalytics;

import app.database.DBManager;
import app.media.StatusInfo;
import app.media.VideoItem;
import app.media.VideoProject;
import in.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.CountryResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

import com.jet.wakau.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.services.PostVideoWorkManager;
import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;

/**
 * Static helpers the whole app calls: the request sealing (see {@link CryptoUtils} for the cipher), device
 * checks, formatting, views, images, media and analytics.
 *
 * Wire forms:
 * <ul>
 * <li>{@link #encryptJsonObject}: {@code {"data": CryptoUtils.encrypt(apiHashKey, iv, json)}}, the JSON form of
 * EncryptedJsonRequest.</li>
 * <li>{@link #getEncryptedMultipartRequest}: {@code {"param1": sealed json, "param2": sealed android id,
 * "param3": sealed signature chars}}, each sealed with the api hash key.</li>
 * <li>{@link #getBearerToken}: {@code "Bearer " + JWT}.</li>
 * </ul>
 */
public final class AppUtils {

    private static final String TAG = "AppUtils";

    /** Background colours for avatars without a photo (initial letter on a coloured disc). */
    private static final int[] PLACEHOLDER_COLOURS = {
            0xFFEF5350, 0xFFAB47BC, 0xFF5C6BC0, 0xFF29B6F6, 0xFF26A69A, 0xFF9CCC65, 0xFFFFA726, 0xFF8D6E63
    };
    private static final int LOADING_COLOUR = 0xFFE0E0E0;
    private static final Random RANDOM = new Random();

    private AppUtils() {
    }

    // ------------------------------------------------------------------ wire

    /** Seals {@code json} with the encryptor's api hash key into {@code {"data": sealed}} (EncryptedJsonRequest). */
    public static JSONObject encryptJsonObject(Context context, JSONObject json, JetEncryptor encryptor) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("data", CryptoUtils.encrypt(encryptor.getApiHashKey(), CryptoUtils.getIv(), json.toString()));
        return body;
    }

    public static JSONObject getEncryptedBody(Context context, JSONObject json, JetEncryptor encryptor) throws JSONException {
        return encryptJsonObject(context, json, encryptor);
    }

    /** The multipart form of a sealed request: a JSON text with param1 (json), param2 (device id), param3 (signature). */
    public static String getEncryptedMultipartRequest(Context context, JSONObject json, JetEncryptor encryptor) throws JSONException {
        String key = encryptor.getApiHashKey();
        JSONObject params = new JSONObject();
        params.put("param1", CryptoUtils.encrypt(key, CryptoUtils.getIv(), json.toString()));
        params.put("param2", CryptoUtils.encrypt(key, CryptoUtils.getIv(), String.valueOf(getAndroidId(context))));
        params.put("param3", CryptoUtils.encrypt(key, CryptoUtils.getIv(), getSignatureChars(context)));
        return params.toString();
    }

    public static String encryptJsonForContext(Context context, JSONObject json, JetEncryptor encryptor) throws JSONException {
        return getEncryptedMultipartRequest(context, json, encryptor);
    }

    public static String getBearerToken(Context context, JetEncryptor encryptor) {
        return "Bearer " + encryptor.getJwtToken();
    }

    public static String getAuthHeader(JetEncryptor encryptor) {
        return "Bearer " + encryptor.getJwtToken();
    }

    /** The Authorization header value for uploads that set their own headers. */
    public static String getRequestHeaders(Context context, JetEncryptor encryptor) {
        return getBearerToken(context, encryptor);
    }

    /** The app's signing certificates as hex characters (Signature.toCharsString), joined; empty when unsigned. */
    public static String getSignatureChars(Context context) {
        StringBuilder chars = new StringBuilder();
        for (Signature signature : getSignatures(context)) {
            chars.append(signature.toCharsString());
        }
        return chars.toString();
    }

    /** Base64 SHA-256 over the package name and the signing certificates: the app's own hash key. */
    public static String getSigningHashKey(Context context) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(context.getPackageName().getBytes("UTF-8"));
            for (Signature signature : getSignatures(context)) {
                digest.update(signature.toByteArray());
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return "";
        }
    }

    public static String getHashKey(Context context) {
        return getSigningHashKey(context);
    }

    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, e);
        }
        return new Signature[0];
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidDeviceId(Context context) {
        return getAndroidId(context);
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return "";
    }

    // ------------------------------------------------------------------ device checks

    /** True when a VPN-type network interface (tun, ppp, pptp, ipsec) is up on this device. */
    public static boolean isVpnActive() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp") || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    /** True when the system HTTP proxy is set. */
    public static boolean isProxyEnabled() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    /** True when the build properties are those of an emulator image. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_");
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The active network's downstream bandwidth in kbps, as text ("0" when offline). */
    public static String getInternetSpeed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return String.valueOf(caps == null ? 0 : caps.getLinkDownstreamBandwidthKbps());
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True when any of the named packages is installed. */
    public static boolean isAnyPackageInstalled(List<String> packages, Context context) {
        if (packages == null) return false;
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Application getApplication() {
        return WakauApplication.getInstance();
    }

    // ------------------------------------------------------------------ messages, keyboard, strings

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, duration).show();
    }

    private static Toast lastToast;

    /** Shows {@code message}, replacing the toast this method showed before. */
    public static void showCancelableToast(Context context, String message) {
        if (context == null) return;
        if (lastToast != null) lastToast.cancel();
        lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showStyledToast(Context context, String message) {
        showToast(context, message);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The string resource, or "" when the context is gone or the id is unknown. */
    public static String getStringSafe(Context context, int resId) {
        try {
            return context == null ? "" : context.getString(resId);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return "";
        }
    }

    public static String getString(Context context, int resId) {
        return getStringSafe(context, resId);
    }

    // ------------------------------------------------------------------ counts and text

    /** The upper-case first letter of a name ("" for none). */
    public static String getInitial(String name) {
        if (name == null || name.trim().isEmpty()) return "";
        return name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** True when a count is shown abbreviated (e.g. "1.2K", "3M") rather than as a plain number. */
    public static boolean isAbbreviatedCount(String count) {
        if (TextUtils.isEmpty(count)) return false;
        for (int i = 0; i < count.length(); i++) {
            if (Character.isLetter(count.charAt(i))) return true;
        }
        return false;
    }

    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseCount(String count) {
        return parseIntSafe(count);
    }

    /** True when a count needs the plural label: abbreviated or above one. */
    public static boolean isPluralCount(String count) {
        return isAbbreviatedCount(count) || parseIntSafe(count) > 1;
    }

    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L} .'-]+");
    }

    public static boolean matchesEmailPattern(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A template slot's own id: its slot key and a random suffix, so slots sharing a key stay apart. */
    public static String buildSlotId(String slotKey) {
        return slotKey + "_" + java.util.UUID.randomUUID();
    }

    // ------------------------------------------------------------------ time and dates

    /** mm:ss of a duration in seconds (text or number). */
    public static String formatMinutesSeconds(String seconds) {
        return formatMinutesSeconds((long) parseDoubleSafe(seconds));
    }

    public static String formatMinutesSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in milliseconds as seconds with an "s" suffix, e.g. "12s". */
    public static String formatSecondsSuffix(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis) + "s";
    }

    /** A duration in milliseconds as mm:ss. */
    public static String formatDuration(long millis) {
        return formatMinutesSeconds(TimeUnit.MILLISECONDS.toSeconds(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getDateTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String getFormattedDate(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /** "dd/MM/yyyy" to "dd-MM-yyyy". */
    public static String convertSlashDateToDash(String date) {
        return date == null ? null : date.replace('/', '-');
    }

    /** A "dd/MM/yyyy" birthday in the "yyyy-MM-dd" form; the input unchanged when it does not parse. */
    public static String formatBirthday(String birthday) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(birthday);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        } catch (Exception e) {
            return birthday;
        }
    }

    /** Age in whole years of a "dd/MM/yyyy" birth date; -1 when it does not parse. */
    public static int getAgeFromBirthDate(String birthDate) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(birthDate);
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--;
            return age;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static long getSecondsSince(long startMillis) {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startMillis);
    }

    public static long getMinutesSince(long startMillis) {
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - startMillis);
    }

    /** "5m ago"-style text for a time given in epoch seconds (as text). */
    public static String getTimeAgoFromSeconds(String epochSeconds) {
        return timeAgo((long) (parseDoubleSafe(epochSeconds) * 1000));
    }

    /** "5m ago"-style text for a time given in epoch milliseconds (as text). */
    public static String getTimeAgoFromMillis(String epochMillis) {
        return timeAgo((long) parseDoubleSafe(epochMillis));
    }

    private static String timeAgo(long millis) {
        long diff = Math.max(0, System.currentTimeMillis() - millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        if (minutes < 1) return "Just now";
        if (minutes < 60) return minutes + "m ago";
        long hours = minutes / 60;
        if (hours < 24) return hours + "h ago";
        long days = hours / 24;
        if (days < 7) return days + "d ago";
        if (days < 365) return (days / 7) + "w ago";
        return (days / 365) + "y ago";
    }

    private static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ views and images

    public static Drawable getRandomRoundedBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(PLACEHOLDER_COLOURS[RANDOM.nextInt(PLACEHOLDER_COLOURS.length)]);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dp50);
        drawable.setSize(size, size);
        return drawable;
    }

    public static Drawable getRandomRectangleBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(PLACEHOLDER_COLOURS[RANDOM.nextInt(PLACEHOLDER_COLOURS.length)]);
        return drawable;
    }

    public static void setLoadingPlaceholder(Context context, ImageView imageView) {
        if (imageView != null) imageView.setImageDrawable(new ColorDrawable(LOADING_COLOUR));
    }

    /** Shows the verified badge container when isPremium is "1" or "true", hides it otherwise. */
    public static void setVerifiedBadge(Context context, View badgeLayout, String isPremium) {
        if (badgeLayout == null) return;
        boolean premium = "1".equals(isPremium) || "true".equalsIgnoreCase(isPremium);
        badgeLayout.setVisibility(premium ? View.VISIBLE : View.GONE);
    }

    public static void setVerifiedBadge(Context context, View badgeLayout, int isPremium) {
        setVerifiedBadge(context, badgeLayout, String.valueOf(isPremium));
    }

    public static void setViewBackgroundRes(Context context, View view, int drawableRes) {
        if (view != null) view.setBackgroundResource(drawableRes);
    }

    private static boolean canLoad(Context context) {
        if (context == null) return false;
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) break;
            base = next;
        }
        return !(base instanceof Activity) || !(((Activity) base).isFinishing() || ((Activity) base).isDestroyed());
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        loadImageWithPlaceholder(context, imageView, url, placeholder);
    }

    public static void loadImageBasic(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImageWithDrawable(Context context, ImageView imageView, String url, Drawable placeholder) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImageFit(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform()).placeholder(placeholder).into(imageView);
    }

    public static void loadImageCropped(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context) || imageView == null) return;
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).placeholder(placeholder).into(imageView);
    }

    /** Loads {@code url} scaled to height x width; centre-cropped when {@code crop}. */
    public static void loadImageResized(Context context, ImageView imageView, String url, int height, int width, int placeholder, boolean crop) {
        if (!canLoad(context) || imageView == null) return;
        RequestOptions options = new RequestOptions().override(width, height).placeholder(placeholder);
        if (crop) options = options.centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /** HTML text as a Spannable whose links are drawn without underline. */
    public static Spannable linkifyHtml(String html, Context context) {
        return getHyperlinkWithoutUnderline(html, context);
    }

    public static Spannable getHyperlinkWithoutUnderline(String html, Context context) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        SpannableString text = new SpannableString(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static Spannable getSoundNameSpannable(String soundName, Context context) {
        return getHyperlinkWithoutUnderline(soundName, context);
    }

    // ------------------------------------------------------------------ files and media

    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** File size in whole megabytes (0 for a missing file). */
    public static int getFileSizeMb(String path) {
        return (int) getFileSizeMbDouble(path);
    }

    public static double getFileSizeMbDouble(String path) {
        return path == null ? 0 : new File(path).length() / (1024.0 * 1024.0);
    }

    public static double getFileSizeInMb(String path) {
        return getFileSizeMbDouble(path);
    }

    /** Duration in milliseconds of an audio or video file path or URI (0 when unreadable). */
    public static long getAudioDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setSource(retriever, context, path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static long getMediaDuration(Context context, String path) {
        return getAudioDuration(context, path);
    }

    /** Video length in whole seconds. */
    public static int getVideoLength(String path) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(getAudioDuration(null, path));
    }

    /** Video duration in milliseconds as an int. */
    public static int readVideoMetric(String path) {
        return (int) getAudioDuration(null, path);
    }

    /** The file name without its extension. */
    public static String getAudioName(String path) {
        if (path == null) return null;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static VideoPropertiesModel readVideoProperties(Context context, String path) {
        VideoPropertiesModel model = new VideoPropertiesModel();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setSource(retriever, context, path);
            model.setVideoWidth(parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            model.setVideoHeight(parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            model.setVideoDuration((long) parseDoubleSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            model.setVideoBits((long) parseDoubleSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            model.setMimeType(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            model.setVideoFrames(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            release(retriever);
        }
        return model;
    }

    public static VideoPropertiesModel getVideoProperties(Context context, String path) {
        return readVideoProperties(context, path);
    }

    public static VideoPropertiesModel getVideoProperty(Context context, String path) {
        return readVideoProperties(context, path);
    }

    public static Bitmap getVideoFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return null;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        return getVideoFrame(context, uri);
    }

    /** Writes the video's first frame as a JPEG in the cache folder and returns its path (null on failure). */
    public static String getVideoThumbnailPath(Context context, Uri uri) {
        Bitmap frame = getVideoFrame(context, uri);
        if (frame == null) return null;
        File file = new File(context.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    private static void setSource(MediaMetadataRetriever retriever, Context context, String path) {
        if (context != null && path != null && (path.startsWith("content:") || path.startsWith("file:"))) {
            retriever.setDataSource(context, Uri.parse(path));
        } else {
            retriever.setDataSource(path);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }

    /** The file path behind a file: or content: URI (MediaStore DATA column), or null. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return uri.getPath();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    /** A URI for an image given as URL/URI text or as a plain file path. */
    public static Uri parseUriOrFile(String value) {
        if (value == null) return Uri.EMPTY;
        return value.startsWith("/") ? Uri.fromFile(new File(value)) : Uri.parse(value);
    }

    public static Uri getUriForImage(String value) {
        return parseUriOrFile(value);
    }

    public static String normalizePath(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    public static void cancelNotification(NotificationManager manager, int id) {
        if (manager != null) manager.cancel(id);
    }

    // ------------------------------------------------------------------ posting

    /**
     * Hands the collection's requests to the application and starts the upload worker with action
     * postCollectionVideo; the worker reads the flags below from its input data.
     */
    public static void startPostCollectionService(Context context, List<PostVideoRequest> requests, boolean draftMode,
                                                  String draftId, int isPublic, int isCopyDetails) {
        try {
            WakauApplication.getInstance().setPostVideoRequests(requests);
            Data input = new Data.Builder()
                    .putString("action", "postCollectionVideo")
                    .putBoolean("is_collection", true)
                    .putBoolean("collection_is_draft", draftMode)
                    .putString("draft_id", draftId)
                    .putInt("collection_is_public", isPublic)
                    .putInt("collection_is_copy_details", isCopyDetails)
                    .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PostVideoWorkManager.class)
                    .addTag("postCollectionVideo")
                    .setInputData(input)
                    .build();
            WorkManager.getInstance(context).enqueue(request);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /** After a post is uploaded: the recorded clips it was made from are no longer needed. */
    public static void onVideoPosted(Context context) {
        clearRecorderFiles(context);
    }

    public static void cleanUpAfterPost(Context context) {
        onVideoPosted(context);
    }

    /** Deletes the camera's recorded clips ("0.mp4", "1_speed_.mp4" ...) in the app's external files folder. */
    public static void clearRecorderFiles(Context context) {
        try {
            File dir = context.getExternalFilesDir(null);
            File[] clips = dir == null ? null : dir.listFiles();
            if (clips == null) return;
            for (File clip : clips) {
                if (clip.isFile() && clip.getName().endsWith(".mp4")) clip.delete();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    // ------------------------------------------------------------------ mail

    /** Opens a mail app addressed to the support contact. */
    public static void contactSupport(String supportContact, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportContact));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(TAG, e);
        }
    }

    /** Opens a mail app addressed to the support contact, asking to unblock the account of this phone number. */
    public static void sendUnblockEmail(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + new Prefs(context).getSupportContact()));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Unblock request-" + phone);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(TAG, e);
        }
    }

    // ------------------------------------------------------------------ stored settings

    /** Counts one more app start toward the rate-us prompt (SplashActivity compares it with the configured count). */
    public static void updateRateUsTimer(Context context) {
        Prefs prefs = new Prefs(context);
        prefs.setReadCount(prefs.getReadCount() + 1);
    }

    /** Keeps the chosen country's short code (e.g. "IN") as the user's country. */
    public static void saveCountryPrefs(Context context, String countryShortCode) {
        new Prefs(context).setUserCountry(countryShortCode);
    }

    /** The login type the OTP requests send for the stored login method: 1 Google, 2 Facebook, 3 mobile. */
    public static int loginTypeCode(String loginMethod) {
        if ("google".equalsIgnoreCase(loginMethod)) return 1;
        if ("facebook".equalsIgnoreCase(loginMethod)) return 2;
        return 3;
    }

    /** The language of the stored language list with this id (case ignored), or null. */
    public static LanguageListResponse.DataBean findLanguageById(Context context, String languageId) {
        LanguageListResponse languages = DBManager.getInstance(context).getLanguageList();
        if (languages == null || languages.getData() == null || languageId == null) return null;
        for (LanguageListResponse.DataBean language : languages.getData()) {
            if (languageId.equalsIgnoreCase(language.get_id())) return language;
        }
        return null;
    }

    /** The English name of the language with this id; the id itself when the stored list lacks it. */
    public static String getLanguageName(Context context, String languageId) {
        LanguageListResponse.DataBean language = findLanguageById(context, languageId);
        return language != null ? language.getEnglishName() : languageId;
    }

    /** The country list used before the server's is stored: the country and dial code Prefs starts with. */
    public static CountryResponse getDefaultCountryList() {
        try {
            JSONObject india = new JSONObject().put("country_name", "India").put("country_code", "91")
                    .put("country_short_code", "IN").put("min_digit", 10).put("max_digit", 10);
            JSONObject response = new JSONObject().put("data",
                    new JSONObject().put("country_list", new org.json.JSONArray().put(india)));
            return new Gson().fromJson(response.toString(), CountryResponse.class);
        } catch (JSONException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    // ------------------------------------------------------------------ analytics

    /**
     * The app's interaction / page-visit event: context, then 15 values in a fixed order (event type, label,
     * and the screen/action/content fields) and the app version code. Handed to JetAnalytics.
     */
    public static void sendAnalyticsEvent(Context context, String eventType, String p1, String p2, String p3,
                                          String screen, String action, String p6, String p7, String p8, String p9,
                                          String p10, String p11, String p12, String p13, String p14, String versionCode) {
        JetAnalytics.getInstance().sendEvent(eventType, p1, p2, p3, screen, action, p6, p7, p8, p9, p10, p11, p12,
                p13, p14, versionCode);
    }

    public static void logEvent(Context context, String eventType, String p1, String p2, String p3,
                                String screen, String action, String p6, String p7, String p8, String p9,
                                String p10, String p11, String p12, String p13, String p14, String versionCode) {
        sendAnalyticsEvent(context, eventType, p1, p2, p3, screen, action, p6, p7, p8, p9, p10, p11, p12, p13, p14, versionCode);
    }

    public static void trackEvent(Context context, String eventType, String p1, String p2, String p3,
                                  String screen, String action, String p6, String p7, String p8, String p9,
                                  String p10, String p11, String p12, String p13, String p14, String versionCode) {
        sendAnalyticsEvent(context, eventType, p1, p2, p3, screen, action, p6, p7, p8, p9, p10, p11, p12, p13, p14, versionCode);
    }

    public static void sendEvent(Context context, String eventType, String p1, String p2, String p3,
                                 String screen, String action, String p6, String p7, String p8, String p9,
                                 String p10, String p11, String p12, String p13, String p14, String versionCode) {
        sendAnalyticsEvent(context, eventType, p1, p2, p3, screen, action, p6, p7, p8, p9, p10, p11, p12, p13, p14, versionCode);
    }

    public static void sendPageEvent(Context context, String eventType, String p1, String p2, String p3,
                                     String screen, String action, String p6, String p7, String p8, String p9,
                                     String p10, String p11, String p12, String p13, String p14, String versionCode) {
        sendAnalyticsEvent(context, eventType, p1, p2, p3, screen, action, p6, p7, p8, p9, p10, p11, p12, p13, p14, versionCode);
    }

    public static void logException(String tag, Throwable e) {
        Logger.logException(tag, e);
    }

    /** Facebook app event with the given parameters. */
    public static void logFacebookVideoEvent(String eventName, Bundle params) {
        try {
            AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, params);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void logLoginEvent(Context context, Bundle params) {
        try {
            AppEventsLogger.newLogger(context).logEvent("Login", params);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void logSignUpEvent(Context context, Bundle params) {
        try {
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * The first campaign of the app config saved at the last successful config call (the list AppConfigCallback2
     * also hands to ContentCache), or null when there is none.
     */
    public static AppCampaignDetails getCampaignDetails() {
        AppConfigResponse config = DBManager.getInstance(WakauApplication.getAppContext()).getAppConfig();
        if (config == null || config.getData() == null) return null;
        List<AppCampaignDetails> campaigns = config.getData().getCampaignDetail();
        return campaigns == null || campaigns.isEmpty() ? null : campaigns.get(0);
    }
    /** A selected-file entry for a recorded video: its content URI as the path, titled with the sound. */
    public static VideoItem createVideoItem(Context context, Uri uri, String title) {
        VideoItem item = new VideoItem();
        item.setPath(uri.toString());
        item.setTitle(title);
        return item;
    }

    /** A selected-file entry for a recorded video copied to the drafts: its path, titled with the sound. */
    public static VideoProject buildVideoDraft(Context context, String path, String title) {
        VideoProject project = new VideoProject();
        project.setVideoPath(path);
        project.setTitle(title);
        return project;
    }

    /** Keeps the screen on while the camera screen is shown. */
    public static void initScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The movie transition a template card's animation type names; a name the renderer lacks gets GRADIENT. */
    public static movie.MovieConfig.AnimationType getPhotoMovieType(String type) {
        for (movie.MovieConfig.AnimationType animationType : movie.MovieConfig.AnimationType.values()) {
            if (animationType.name().equalsIgnoreCase(type)) {
                return animationType;
            }
        }
        return movie.MovieConfig.AnimationType.GRADIENT;
    }

    /** A card's picture was picked, rotated or removed: a local broadcast "template_card_edited" names the card. */
    public static void notifyCardEdited(Context context, String cardId) {
        if (context == null) return;
        Intent intent = new Intent("template_card_edited");
        intent.putExtra("cardId", cardId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The transitions the renderer draws, one entry each for the transition pickers: the label as
     * message, the icon as code and the name as extra. The entry named {@code selected} is checked.
     */
    public static List<StatusInfo> getTransitionType(Context context, String selected) {
        List<StatusInfo> items = new ArrayList<>();
        for (movie.MovieConfig.AnimationType animationType : movie.MovieConfig.AnimationType.values()) {
            String name = animationType.name().toLowerCase(Locale.ROOT);
            StatusInfo info = new StatusInfo();
            info.setMessage(context.getString(animationType == movie.MovieConfig.AnimationType.SCALE
                    ? R.string.transition_scale : R.string.transition_gradient));
            info.setCode(R.drawable.ic_default_transition);
            info.setExtra(name);
            info.setSuccess(name.equalsIgnoreCase(selected));
            items.add(info);
        }
        return items;
    }
}
