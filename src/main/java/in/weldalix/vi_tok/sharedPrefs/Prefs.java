/*
 * Keeps the app's settings, flags, counters and account values in one private SharedPreferences
 * file, with a getter and a setter for each value. Each value is keyed by the string in its
 * matching field or by a string literal. Account values such as tokens, email, phone, device id,
 * profile JSON and language objects go through a static cipher that the first constructor call
 * builds: setters encrypt before putString, and getters decrypt after getString. Most of these
 * pairs catch cipher exceptions, log them through Logger and fall back to the unencrypted string,
 * while the language, tracking-info and session-cookie methods let cipher exceptions reach the
 * caller. Later sections add alias methods that forward to the core accessors, so several public
 * names share one stored entry, and every write uses edit().apply() on its own editor.
 */
package in.weldalix.vi_tok.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.AppUtils;
import util.VibranceFilter;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;

/**
 * Holds no in-memory copy of any value: every getter reads the SharedPreferences object on each
 * call, so a value written through one method is visible at once to any other method that reads
 * the same key.
 */
public class Prefs {
    /**
     * Each String field below is a storage key, not the value itself. Changing a key's text leaves
     * data already written under the old key in place, so the getter then returns its default and
     * existing installs lose that setting.
     */
    private String notificationsEnabled = "w_l_n_o_o_s";
    private String soundEnabled = "w_c_n_o_o_s";
    private String wifiOnlyEnabled = "w_n_f_n_o_o_s";
    private String vibrationEnabled = "w_m_n_o_o_s";
    private String subtitlesEnabled = "w_f_u_p_n_o_o_s";
    private String downloadOverWifi = "w_u_p_p_n_o_o_s";
    private String autoplayNext = "w_t_n_o_o_p";
    private String dataSaverEnabled = "w_l_v_s";
    private String languageSelected = "w_l_s";
    private String tutorialShown = "w_c_p";
    private String userEmail = "w_u_n_u";
    private String userPhone = "w_u_i_n";
    private String authToken = "w_u_n";
    private String refreshToken = "w_u_p_p";
    private String deviceId = "w_u_c";
    private String fcmToken = "w_i_p";
    private String secretKey = "w_l_t";
    private String tokenBackup = "w_d";
    private String passwordHash = "w_e";
    private String profileJson = "w_c_t";
    private String lastAppVersion = "w_l_v";

    /**
     * sessionCookie and otpHash are read and written through the cipher. sdkToken is stored as
     * plain text by setSdkToken.
     */
    private String sessionCookie = "w_r_c_t";
    private String hashKey = "w_h_k";
    private String otpHash = "w_o_h_k";
    private String sdkToken = "w_s_d_t_p";

    /**
     * isCardRewardUnlocked and isCardRewardSet return true when the entry was never written, and
     * getCardRewardTime returns 0.
     */
    private String cardRewardUnlocked = "w_c_r_u";
    private String cardRewardSet = "w_c_r_u_s_f";
    private String cardRewardTime = "w_c_r_u_t";

    /**
     * Both counters read back as 0 until their setter stores a value.
     */
    private String retryCount = "w_r_u_c";
    private String readCount = "w_r_u_c_l";

    private String cameraAccessGranted = "w_c_v_a";
    private String emailVerified = "w_e_a_f_v_t";
    private String emailVerifySent = "w_e_a_f_v_t_s";

    private String userSessionId = "w_u_s";
    private String userCallbackUrl = "w_u_c_l";

    /**
     * Both tab values read back as 1 until setTabCount or setTabPerPage stores a value.
     */
    private String tabCount = "w_t_c_p";
    private String tabPerPage = "w_t_l_p";

    /**
     * City and locale default to empty text, while the country and the country code getters return
     * fixed non-empty defaults when nothing is stored.
     */
    private String userCity = "w_u_c_c";
    private String userLocale = "w_u_l";
    private String userCountry = "w_u_c_n_t";
    private String countryCode = "w_c_c";

    /**
     * These hold times as long values; their getters return 0 when unset.
     */
    private String lastOpenedAt = "w_l_o_a";
    private String lastAlertAt = "w_a_l_m_o_a_t";
    private String lastAutoLoginTime = "w_l_a_o_t_i_h";

    private String initialConfigOk = "w_i_c_o";
    private String featureUnlocked = "w_f_u_v_f";
    private String notificationsMuted = "w_u_n_o_t";
    private String languageProfile = "w_l_f_p";
    private String lastRatedAt = "w_o_r_a_t";
    private String loginPromptShown = "w_l_p_t";
    private String firstTimeFlag = "w_f_t";
    private String videoTipShown = "w_c_v_i_t";
    private String pinSetupShown = "w_p_s_s_t";
    private String shareTextEnabled = "w_s_h_t_t";
    private String chatTimeoutEnabled = "w_c_h_t_t";

    private String policyAccepted = "w_p_s_t";
    private String userSynced = "w_u_s_t";
    private String userMuted = "w_u_m_t";
    private String postSyncDone = "w_p_s_t_2";
    private String adsViewed = "w_a_s_v";
    private String fbToken = "w_f_b_t_v";
    private String retryLimit = "w_p_n_m_x_l";
    private String pageLimit = "w_p_n_m_n_l";
    private String statusBarHeight = "w_s_b_h";
    private String lastTokenBackup = "w_t_c_b_t";

    private String bannerShown = "i_i_v_b_s";
    private String recommendedOnce = "l_r_cm_t";
    private String locationCaptured = "l_c_t";
    private String gpsVerified = "c_g_l_v_s";
    private String videoCount = "w_v_c";
    private String adMediaKey = "w_a_m";
    private String firstTimeTutorial = "w_f_t_t";
    private String cacheStale = "w_c_s_t";
    private String ttsVoiceSet = "w_t_v_s_t";
    private String swipeNavigation = "w_s_n_w_s_t";
    private String inviteLinkTracked = "w_i_t_l_t";
    private String userCode = "w_f_u_c";

    private String paywallShown = "w_c_p_s";
    private String dailyTipShown = "w_d_t";

    private String hashTimestamp = "h_p_t";
    private String syncPending = "t_s_p_t";
    private String coldStartPending = "c_s_p_t";
    private String coldStartCacheA = "c_s_c_p_t";
    private String coldStartCacheB = "c_s_c_p_t";
    private String uploadPending = "u_p_p_t";
    private String coverPhotoPending = "c_p_p_t";
    private String splashPrimed = "s_p_p_t";
    private String cardPlayed = "c_p_c_p_t";
    private String pendingUploadId = "p_v_d_u";

    private String commentsEnabled = "c_c_e";
    private String webUrlFlag = "c_w_u_f";
    private String chatTermsConsent = "c_t_t_c";
    private String mediaAutoDownload = "m_d_v_a_b";
    private String cachedAvatarFlag = "c_a_v_f_d";
    private String avatarFallbackSet = "c_a_v_f_s";

    /**
     * Both IP entries are stored as plain text and read back as "" when unset.
     */
    private String ipAddress = "i_p_a";
    private String ipRegion = "i_p_r";

    private String pushBadgeEnabled = "p_s_b_u";

    /**
     * Opened once in the constructor; every read and write in the class goes through this object.
     */
    private final SharedPreferences prefs;
    private final Context context;
    /**
     * Static, so the value getRegion computes is shared by every Prefs instance for the life of
     * the process.
     */
    static String cachedRegion;
    /**
     * Created by the first constructor call and reused by every later instance, so all encrypted
     * entries in a process are written and read with this one object.
     */
    static VibranceFilter cipher;

    /**
     * MODE_PRIVATE limits the file to this app, and the name is fixed, so every instance opens the
     * same store.
     */
    private SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("wakau_prefs", Context.MODE_PRIVATE);
    }

    public Prefs(Context context) {
        this.context = context;
        // The cipher for the encrypted values is shared and created only once
        if (cipher == null) {
            // The cipher's first argument comes from AppUtils.getSigningHashKey, the same call
            // getRegion caches. Values already encrypted were produced with this cipher, so
            // changing the arguments here affects reading every encrypted entry.
            String region = AppUtils.getSigningHashKey(context);
            cipher = VibranceFilter.create(region, "Salt", new byte[16]);
        }
        this.prefs = openPrefs(context);
    }

    public int getPageLimit() {
        // Returns 10 until setPageLimit stores a value.
        return prefs.getInt(pageLimit, 10);
    }

    public boolean isSyncPending() {
        return prefs.getBoolean(syncPending, false);
    }

    /**
     * The parameter is a boxed Boolean handed to putBoolean, which takes a primitive, so a null
     * argument throws NullPointerException on unboxing.
     */
    public void setMediaAutoDownload(Boolean downloadVideoSize) {
        prefs.edit().putBoolean(mediaAutoDownload, downloadVideoSize).apply();
    }

    public boolean isAutoplayNext() {
        // Returns true when never set, so autoplay is on for a fresh store.
        return prefs.getBoolean(autoplayNext, true);
    }

    public boolean isPushBadgeEnabled() {
        return prefs.getBoolean(pushBadgeEnabled, false);
    }

    public boolean isTtsVoiceSet() {
        return prefs.getBoolean(ttsVoiceSet, false);
    }

    public void setSwipeNavigation(boolean value) {
        prefs.edit().putBoolean(swipeNavigation, value).apply();
    }

    public boolean isVibrationEnabled() {
        // Returns true until setVibrationEnabled(false) is stored.
        return prefs.getBoolean(vibrationEnabled, true);
    }

    public boolean isNotificationsMuted() {
        return prefs.getBoolean(notificationsMuted, false);
    }

    public void setWifiOnlyEnabled(boolean value) {
        prefs.edit().putBoolean(wifiOnlyEnabled, value).apply();
    }

    public boolean isDownloadOverWifi() {
        // Returns true when never written.
        return prefs.getBoolean(downloadOverWifi, true);
    }

    public int getRetryCount() {
        return prefs.getInt(retryCount, 0);
    }

    public boolean isUserSynced() {
        return prefs.getBoolean(userSynced, false);
    }

    public void setLastRatedAt(long time) {
        prefs.edit().putLong(lastRatedAt, time).apply();
    }

    public int getReadCount() {
        return prefs.getInt(readCount, 0);
    }

    public boolean isUserMuted() {
        return prefs.getBoolean(userMuted, false);
    }

    /**
     * Read back by getLastOpenedAt, which returns 0 before the first call.
     */
    public void setLastOpenedAt(long currentTimeMillis) {
        prefs.edit().putLong(lastOpenedAt, currentTimeMillis).apply();
    }

    public String getIpRegion() {
        return prefs.getString(ipRegion, "");
    }

    public boolean isUploadPending() {
        return prefs.getBoolean(uploadPending, false);
    }

    public void setLastAlertAt(long currentTimeMillis) {
        prefs.edit().putLong(lastAlertAt, currentTimeMillis).apply();
    }

    public String getSessionCookie() {
        // There is no try/catch here, unlike most encrypted getters, so an exception from decrypt
        // propagates to the caller.
        String value = prefs.getString(sessionCookie, "");
        return cipher.decrypt(value);
    }

    public boolean isAdsViewed() {
        return prefs.getBoolean(adsViewed, false);
    }

    public void setRetryLimit(int downloadRetryLimit) {
        prefs.edit().putInt(retryLimit, downloadRetryLimit).apply();
    }

    public String getOtpHash() {
        String value;
        try {
            // If decrypt throws, the exception is logged and the stored text is returned
            // unchanged. That pairs with setOtpHash, which stores the plain argument when its
            // encrypt throws.
            String rawValue = prefs.getString(otpHash, "");
            value = cipher.decrypt(rawValue);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(otpHash, "");
        }

        return value;
    }

    public boolean isNotificationsEnabled() {
        return prefs.getBoolean(notificationsEnabled, true);
    }

    public void setPageLimit(int size) {
        prefs.edit().putInt(pageLimit, size).apply();
    }

    public int getStatusBarHeight(Context context) {
        // Returns the stored height if setStatusBarHeight has run; otherwise getDimension gives
        // the dp30 resource in pixels and the int cast truncates it. For example, a 30dp dimension
        // at density 2.0 gives 60, and 82.5 would give 82.
        return prefs.getInt(statusBarHeight, (int) context.getResources().getDimension(com.jet.wakau.R.dimen.dp30));
    }

    public boolean isWifiOnlyEnabled() {
        // Returns true until setWifiOnlyEnabled(false) is stored.
        return prefs.getBoolean(wifiOnlyEnabled, true);
    }

    public void setPinSetupShown(boolean b) {
        prefs.edit().putBoolean(pinSetupShown, b).apply();
    }

    public String getProfileJson() {
        String raw;
        try {
            // The empty default also goes through decrypt, so what an unset entry returns depends
            // on the cipher's handling of empty text.
            String enc = prefs.getString(profileJson, "");
            raw = cipher.decrypt(enc);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            raw = prefs.getString(profileJson, "");
        }
        return raw;
    }

    public void setAvatarFallbackSet(boolean b) {
        prefs.edit().putBoolean(avatarFallbackSet, b).apply();
    }

    public void setPendingUploadId(String upLoadId) {
        // Stored as plain text; resetAll overwrites it with "".
        prefs.edit().putString(pendingUploadId, upLoadId).apply();
    }

    public String getLastTokenBackup() {
        // Plain text, unlike the tokenBackup entry, which setTokenBackup encrypts.
        return prefs.getString(lastTokenBackup, "");
    }

    public void setAppSyncTracked(boolean b) {
        // Uses the same literal key that isAppSyncTracked reads; the two must keep the same text.
        prefs.edit().putBoolean("w_a_s_t", b).apply();
    }

    public void setPushBadgeEnabled(boolean b) {
        prefs.edit().putBoolean(pushBadgeEnabled, b).apply();
    }

    public int getTabCount() {
        // Returns 1 until setTabCount stores a value.
        return prefs.getInt(tabCount, 1);
    }

    public void setTrackingInfo(String trackingBrInfo) {
        // There is no try/catch, so a cipher exception reaches the caller and the editor is never
        // applied, leaving the old value in place.
        prefs.edit().putString("t_r_b_i_n_f_o", cipher.encrypt(trackingBrInfo)).apply();
    }

    public void setPostSyncDone(boolean b) {
        prefs.edit().putBoolean(postSyncDone, b).apply();
    }

    public int getTabPerPage() {
        return prefs.getInt(tabPerPage, 1);
    }

    public void setChatTimeoutEnabled(boolean b) {
        prefs.edit().putBoolean(chatTimeoutEnabled, b).apply();
    }

    public void setRetryCount(int count) {
        prefs.edit().putInt(retryCount, count).apply();
    }

    public String getDeviceId() {
        String raw;
        try {
            // This one entry backs getUserCode, getUserId, currentUserId and getUniqueDeviceID.
            String enc = prefs.getString(deviceId, "");
            raw = cipher.decrypt(enc);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            raw = prefs.getString(deviceId, "");
        }
        return raw;
    }

    public void setColdStartPending(boolean coldStartPending) {
        // The parameter shadows the key field, so this.coldStartPending names the key. Without the
        // prefix, the boolean would take the key's place and the call would not compile.
        prefs.edit().putBoolean(this.coldStartPending, coldStartPending).apply();
    }

    public void setReadCount(int count) {
        prefs.edit().putInt(readCount, count).apply();
    }

    public String getUserCountry() {
        // Returns a fixed default country name when nothing has been stored.
        return prefs.getString(userCountry, "India");
    }

    public void setCommentsEnabled(boolean b) {
        prefs.edit().putBoolean(commentsEnabled, b).apply();
    }

    /**
     * Stored as plain text under the same key getIpRegion reads.
     */
    public void setIpRegion(String content) {
        prefs.edit().putString(ipRegion, content).apply();
    }

    public String getUserCity() {
        return prefs.getString(userCity, "");
    }

    public void setCacheStale(boolean b) {
        prefs.edit().putBoolean(cacheStale, b).apply();
    }

    public void resetSessionCookie() {
        // Writes a fixed constant through the cipher rather than clearing the entry.
        // getSessionCookie afterwards returns what decrypt yields for that constant, not empty
        // text.
        String encrypted = cipher.encrypt("xfrtegdyrtafseprybfgtda=");
        prefs.edit().putString(sessionCookie, encrypted).apply();
    }

    public String getUserPhone() {
        String raw;
        try {
            // Written by setUserPhone and by its alias setMobileNumber; resetAll overwrites it
            // with encrypted empty text.
            String enc = prefs.getString(userPhone, "");
            raw = cipher.decrypt(enc);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            raw = prefs.getString(userPhone, "");
        }
        return raw;
    }

    public void setPaywallShown(boolean b) {
        prefs.edit().putBoolean(paywallShown, b).apply();
    }

    public void setSdkToken(String token) {
        // Stored without encryption, unlike fbToken and authToken.
        prefs.edit().putString(sdkToken, token).apply();
    }

    public String getFcmToken() {
        // Plain text; resetAll stores "" here.
        return prefs.getString(fcmToken, "");
    }

    public void setCachedAvatarFlag(boolean b) {
        prefs.edit().putBoolean(cachedAvatarFlag, b).apply();
    }

    public void setShareTextEnabled(boolean b) {
        prefs.edit().putBoolean(shareTextEnabled, b).apply();
    }

    public String getUserLocale() {
        return prefs.getString(userLocale, "");
    }

    public void setCardRewardSet(boolean b) {
        prefs.edit().putBoolean(cardRewardSet, b).apply();
    }

    public void setOtpHash(String otpHashData) {
        try {
            // If encrypt throws, the exception is logged and the plain argument is stored instead,
            // so this entry may hold either form.
            otpHashData = cipher.encrypt(otpHashData);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(otpHash, otpHashData).apply();
    }

    public String getAuthToken() {
        String value;
        try {
            // resetAll clears this entry through setAuthToken(""), which still encrypts the empty
            // text rather than removing the key.
            String rawToken = prefs.getString(authToken, "");
            value = cipher.decrypt(rawToken);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(authToken, "");
        }
        return value;
    }

    public void setCardRewardTime(long currentTimeMillis) {
        prefs.edit().putLong(cardRewardTime, currentTimeMillis).apply();
    }

    public void setSplashPrimed(boolean b) {
        prefs.edit().putBoolean(splashPrimed, b).apply();
    }

    public String getUserEmail() {
        String value;
        try {
            // Written by setUserEmail and by its aliases setEmail, setEmailId and setLoginEmail,
            // so all four feed this one value.
            String email = prefs.getString(userEmail, "");
            value = cipher.decrypt(email);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(userEmail, "");
        }
        return value;
    }

    public void setWebUrlFlag(boolean b) {
        prefs.edit().putBoolean(webUrlFlag, b).apply();
    }

    public void setPolicyAccepted(boolean b) {
        prefs.edit().putBoolean(policyAccepted, b).apply();
    }

    public String getRefreshToken() {
        String value;
        try {
            // Same decrypt-or-fall-back pattern as getAuthToken; resetAll stores encrypted empty
            // text here.
            String refresh_token = prefs.getString(refreshToken, "");
            value = cipher.decrypt(refresh_token);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(refreshToken, "");
        }
        return value;
    }

    public void setTutorialShown(boolean b) {
        prefs.edit().putBoolean(tutorialShown, b).apply();
    }

    public void setStatusBarHeight(int height) {
        prefs.edit().putInt(statusBarHeight, height).apply();
    }

    public String getUserCallbackUrl() {
        return prefs.getString(userCallbackUrl, "");
    }

    public void setCardPlayed(boolean b) {
        prefs.edit().putBoolean(cardPlayed, b).apply();
    }

    public void setChatTermsConsent(boolean b) {
        prefs.edit().putBoolean(chatTermsConsent, b).apply();
    }

    public int getVideoCount() {
        return prefs.getInt(videoCount, 0);
    }

    public void setCoverPhotoPending(boolean b) {
        prefs.edit().putBoolean(coverPhotoPending, b).apply();
    }

    public void setFirstTimeTutorial(boolean b) {
        prefs.edit().putBoolean(firstTimeTutorial, b).apply();
    }

    public String getUserSessionId() {
        // Plain text, returned as "" when unset.
        return prefs.getString(userSessionId, "");
    }

    public void setSoundEnabled(boolean b) {
        prefs.edit().putBoolean(soundEnabled, b).apply();
    }

    public void setSyncPending(boolean b) {
        prefs.edit().putBoolean(syncPending, b).apply();
    }

    public boolean isAppSyncTracked() {
        // Reads the literal key that setAppSyncTracked writes; it returns false until that setter
        // runs.
        return prefs.getBoolean("w_a_s_t", false);
    }

    public void setLocationCaptured(boolean b) {
        prefs.edit().putBoolean(locationCaptured, b).apply();
    }

    public void setTtsVoiceSet(boolean b) {
        prefs.edit().putBoolean(ttsVoiceSet, b).apply();
    }

    public void resetAll() {
        // Each reset runs inside one try. If any step throws, it is logged and the remaining steps
        // are skipped, leaving the store partly reset. Each setter applies its own editor, so the
        // reset is not one atomic write. Encrypted entries are reset by encrypting empty text, not
        // by removing keys.
        try {
            // setLastUserLanguage(null) stores encrypted empty text. setLanguageProfile(null)
            // stores Gson's serialisation of null, the text null, and both calls run without a
            // try/catch of their own, so a cipher failure here stops everything below.
            setLastUserLanguage(null);
            setLanguageProfile(null);
            setRefreshToken("");
            setUserPhone("");
            setAuthToken("");
            setFcmToken("");
            setTokenBackup("");
            // Setting languageSelected to false also makes isLoggedIn return false, since that
            // method reads this flag.
            setLanguageSelected(false);
            setDeviceId("");
            setTutorialShown(false);
            // Data saver is set on rather than off, matching the true default of
            // isDataSaverEnabled.
            setDataSaverEnabled(true);
            setUserEmail("");
            setNotificationsMuted(false);
            resetSessionCookie();
            setFbToken("");
            setLastTokenBackup("");
            setPendingUploadId("");
            setCommentsEnabled(false);
            setPasswordHash("");
            setProfileJson("");
            setCachedAvatarFlag(false);
            setAvatarFallbackSet(false);
            setPushBadgeEnabled(false);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
    }

    public boolean isChatTimeoutEnabled() {
        return prefs.getBoolean(chatTimeoutEnabled, false);
    }

    public void setCountryCode(String code) {
        // Plain text; getCountryCode returns a fixed default until this runs.
        prefs.edit().putString(countryCode, code).apply();
    }

    public void setTermsSeen(boolean b) {
        // Uses the same literal key as isTermsSeen.
        prefs.edit().putBoolean("w_t_s_t", b).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(soundEnabled, true);
    }

    public boolean isColdStartPending() {
        return prefs.getBoolean(coldStartPending, false);
    }

    public void setCameraAccessGranted(boolean b) {
        prefs.edit().putBoolean(cameraAccessGranted, b).apply();
    }

    public void setProfileJson(String json) {
        try {
            // Same encrypt-or-store-plain pattern as setOtpHash.
            json = cipher.encrypt(json);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(profileJson, json).apply();
    }

    public boolean isVideoTipShown() {
        return prefs.getBoolean(videoTipShown, false);
    }

    public boolean isCacheStale() {
        return prefs.getBoolean(cacheStale, false);
    }

    public void setVideoTipShown(boolean b) {
        prefs.edit().putBoolean(videoTipShown, b).apply();
    }

    public void setAutoplayNext(boolean b) {
        prefs.edit().putBoolean(autoplayNext, b).apply();
    }

    public boolean isSubtitlesEnabled() {
        return prefs.getBoolean(subtitlesEnabled, true);
    }

    public boolean isPaywallShown() {
        // Returns true when never written, so it reads true until setPaywallShown(false) is
        // stored.
        return prefs.getBoolean(paywallShown, true);
    }

    public void setGpsVerified(boolean b) {
        prefs.edit().putBoolean(gpsVerified, b).apply();
    }

    public void setLastTokenBackup(String token) {
        // Stored unencrypted under its own key, separate from the encrypted tokenBackup entry.
        prefs.edit().putString(lastTokenBackup, token).apply();
    }

    public boolean isAvatarFallbackSet() {
        return prefs.getBoolean(avatarFallbackSet, false);
    }

    public boolean isTutorialShown() {
        return prefs.getBoolean(tutorialShown, false);
    }

    public void setDailyTipShown(boolean b) {
        prefs.edit().putBoolean(dailyTipShown, b).apply();
    }

    public void setTabCount(int count) {
        prefs.edit().putInt(tabCount, count).apply();
    }

    public String getTrackingInfo() {
        // There is no try/catch here. TextUtils.isEmpty maps a null or empty result to "", so
        // whenever decrypt returns, the caller gets a non-null string.
        String enc = prefs.getString("t_r_b_i_n_f_o", "");
        String cipherWay = cipher.decrypt(enc);
        return TextUtils.isEmpty(cipherWay) ? "" : cipherWay;
    }

    public boolean isCardPlayed() {
        return prefs.getBoolean(cardPlayed, false);
    }

    public void setTokenBackup(String tokenCopy) {
        try {
            // Same encrypt-or-store-plain pattern as the other account setters; resetAll stores
            // encrypted empty text here.
            tokenCopy = cipher.encrypt(tokenCopy);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(tokenBackup, tokenCopy).apply();
    }

    public void setTabPerPage(int perPage) {
        prefs.edit().putInt(tabPerPage, perPage).apply();
    }

    public boolean isCommentsEnabled() {
        return prefs.getBoolean(commentsEnabled, false);
    }

    public boolean isCoverPhotoPending() {
        return prefs.getBoolean(coverPhotoPending, false);
    }

    public void setPasswordHash(String password) {
        try {
            // Same encrypt-or-store-plain pattern; getPasswordHash reverses it with the decrypt
            // fallback.
            password = cipher.encrypt(password);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(passwordHash, password).apply();
    }

    public void setNotificationsMuted(boolean b) {
        prefs.edit().putBoolean(notificationsMuted, b).apply();
    }

    public boolean isCachedAvatarFlag() {
        return prefs.getBoolean(cachedAvatarFlag, false);
    }

    public boolean isLocationCaptured() {
        return prefs.getBoolean(locationCaptured, false);
    }

    public void setEmailVerified(boolean b) {
        prefs.edit().putBoolean(emailVerified, b).apply();
    }

    public void setUserSynced(boolean b) {
        prefs.edit().putBoolean(userSynced, b).apply();
    }

    public boolean isCardRewardUnlocked() {
        // Returns true when never written.
        return prefs.getBoolean(cardRewardUnlocked, true);
    }

    public boolean isGpsVerified() {
        return prefs.getBoolean(gpsVerified, false);
    }

    public void setEmailVerifySent(boolean b) {
        prefs.edit().putBoolean(emailVerifySent, b).apply();
    }

    public void setDeviceId(String deviceId) {
        try {
            // Here deviceId holds the value being stored and this.deviceId is the key field.
            // Without the this. prefix, the value would be stored under itself as the key.
            deviceId = cipher.encrypt(deviceId);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(this.deviceId, deviceId).apply();
    }

    public boolean isCardRewardSet() {
        // Returns true when never written; setInAppRatingEnabled also writes this entry.
        return prefs.getBoolean(cardRewardSet, true);
    }

    public boolean isDailyTipShown() {
        return prefs.getBoolean(dailyTipShown, false);
    }

    public void setFirstTimeFlag(boolean b) {
        prefs.edit().putBoolean(firstTimeFlag, b).apply();
    }

    public void setUserCountry(String s) {
        prefs.edit().putString(userCountry, s).apply();
    }

    public long getCardRewardTime() {
        // Returns 0 until setCardRewardTime stores a time.
        return prefs.getLong(cardRewardTime, 0);
    }

    public boolean isEmailVerified() {
        return prefs.getBoolean(emailVerified, false);
    }

    public void setFbToken(String tokenFirebase) {
        try {
            // Same encrypt-or-store-plain pattern; getFbToken reverses it.
            tokenFirebase = cipher.encrypt(tokenFirebase);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(fbToken, tokenFirebase).apply();
    }

    public void setUserCity(String city) {
        prefs.edit().putString(userCity, city).apply();
    }

    public boolean isWebUrlFlag() {
        // Returns true when never written.
        return prefs.getBoolean(webUrlFlag, true);
    }

    public boolean isEmailVerifySent() {
        return prefs.getBoolean(emailVerifySent, false);
    }

    public void setUserCode(String userCodePref) {
        // The user code and the device id are one value: the login paths write either name.
        setDeviceId(userCodePref);
    }

    public void setUserPhone(String phone) {
        try {
            phone = cipher.encrypt(phone);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(userPhone, phone).apply();
    }

    public String getCountryCode() {
        // Returns a fixed default code when nothing has been stored.
        return prefs.getString(countryCode, "91");
    }

    public boolean isFirstTimeFlag() {
        return prefs.getBoolean(firstTimeFlag, false);
    }

    public void setSubtitlesEnabled(boolean b) {
        prefs.edit().putBoolean(subtitlesEnabled, b).apply();
    }

    public void setFcmToken(String token) {
        prefs.edit().putString(fcmToken, token).apply();
    }

    public String getPasswordHash() {
        String value;
        try {
            // If decrypt throws, the stored text is returned unchanged and the exception is
            // logged.
            String password = prefs.getString(passwordHash, "");
            value = cipher.decrypt(password);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(passwordHash, "");
        }
        return value;
    }

    public boolean isFeatureUnlocked() {
        return prefs.getBoolean(featureUnlocked, false);
    }

    public void setFeatureUnlocked(boolean b) {
        prefs.edit().putBoolean(featureUnlocked, b).apply();
    }

    public void setVibrationEnabled(boolean b) {
        prefs.edit().putBoolean(vibrationEnabled, b).apply();
    }

    public String getFbToken() {
        String value;
        try {
            // Reads the entry setFbToken writes; resetAll sets it to encrypted empty text.
            String token_Firebase = prefs.getString(fbToken, "");
            value = cipher.decrypt(token_Firebase);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(fbToken, "");
        }
        return value;
    }

    public boolean isInviteLinkTracked() {
        return prefs.getBoolean(inviteLinkTracked, false);
    }

    public void setInviteLinkTracked(boolean b) {
        prefs.edit().putBoolean(inviteLinkTracked, b).apply();
    }

    public void setUserMuted(boolean b) {
        prefs.edit().putBoolean(userMuted, b).apply();
    }

    public String getUserCode() {
        // Maps a null or empty device id to "0". For example, a decrypted value of "" gives "0",
        // while "abc123" is returned unchanged.
        String code = getDeviceId();
        return code == null || code.isEmpty() ? "0" : code;
    }

    public boolean isBannerShown() {
        return prefs.getBoolean(bannerShown, false);
    }

    public void setBannerShown(boolean b) {
        prefs.edit().putBoolean(bannerShown, b).apply();
    }

    public void setAuthToken(String authTokenValue) {
        try {
            // Same encrypt-or-store-plain pattern; the parameter is reassigned so the same
            // variable carries either form to putString.
            authTokenValue = cipher.encrypt(authTokenValue);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }

        prefs.edit().putString(authToken, authTokenValue).apply();
    }

    public String getIpAddress() {
        return prefs.getString(ipAddress, "");
    }

    public boolean isRecommendedOnce() {
        return prefs.getBoolean(recommendedOnce, false);
    }

    public void setIpAddress(String ipAddressValue) {
        // Stored as plain text.
        prefs.edit().putString(ipAddress, ipAddressValue).apply();
    }

    public void setUserEmail(String emailValue) {
        try {
            // Every email alias funnels into this call, so the last email setter called wins.
            emailValue = cipher.encrypt(emailValue);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }

        prefs.edit().putString(userEmail, emailValue).apply();
    }

    public String getRegion(Context context) {
        // Computes the value through AppUtils.getSigningHashKey only while cachedRegion is null or
        // empty. After that, the context argument is ignored and the cached value is returned; an
        // empty result is recomputed on the next call.
        if (TextUtils.isEmpty(cachedRegion)) {
            cachedRegion = AppUtils.getSigningHashKey(context);
        }
        return cachedRegion;
    }

    public boolean isDataSaverEnabled() {
        // Returns true when never written; resetAll sets it to true as well.
        return prefs.getBoolean(dataSaverEnabled, true);
    }

    public void setLanguageProfile(LanguageListResponse.DataBean language) {
        // There is no try/catch, so an encrypt exception reaches the caller. A null argument is
        // serialised by Gson as the text null.
        String jsonData = new Gson().toJson(language);
        prefs.edit().putString(languageProfile, cipher.encrypt(jsonData)).apply();
    }

    public void setRefreshToken(String refreshTokenValue) {
        try {
            // Same encrypt-or-store-plain pattern as setAuthToken.
            refreshTokenValue = cipher.encrypt(refreshTokenValue);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }

        prefs.edit().putString(refreshToken, refreshTokenValue).apply();
    }

    public LanguageListResponse.DataBean getLanguageProfile() {
        // Returns null when the decrypted text is null or empty; otherwise Gson parses it into a
        // DataBean through the TypeToken, and the text null also parses to null. Decrypt and parse
        // exceptions reach the caller.
        String enc = prefs.getString(languageProfile, "");
        String json = cipher.decrypt(enc);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<LanguageListResponse.DataBean>() {
            }.getType());
        }
        return null;
    }

    public boolean isLanguageSelected() {
        return prefs.getBoolean(languageSelected, false);
    }

    public void setLastUserLanguage(LanguageListResponse.DataBean language) {
        // A null argument becomes encrypted empty text, which getLastUserLanguage turns back into
        // null. In this class, only getLastUserLanguage reads this literal key.
        String jsonData = "";
        if (language != null) {
            jsonData = new Gson().toJson(language);
        }
        prefs.edit().putString("w_l_f_u", cipher.encrypt(jsonData)).apply();
    }

    public void setUploadPending(boolean b) {
        prefs.edit().putBoolean(uploadPending, b).apply();
    }

    public LanguageListResponse.DataBean getLastUserLanguage() {
        // Same decrypt-then-parse steps as getLanguageProfile, under the literal key
        // setLastUserLanguage writes.
        String enc = prefs.getString("w_l_f_u", "");
        String json = cipher.decrypt(enc);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<LanguageListResponse.DataBean>() {
            }.getType());
        }
        return null;
    }

    public boolean isSwipeNavigation() {
        return prefs.getBoolean(swipeNavigation, false);
    }

    public void setLanguageSnapshot(LanguageListResponse.DataBean language) {
        // Same null-to-empty-text handling as setLastUserLanguage, under its own literal key.
        String jsonData = "";
        if (language != null) {
            jsonData = new Gson().toJson(language);
        }
        prefs.edit().putString("w_l_f_u_f_u_t_s", cipher.encrypt(jsonData)).apply();
    }

    public void setUserCallbackUrl(String userCallbackUrlValue) {
        prefs.edit().putString(userCallbackUrl, userCallbackUrlValue).apply();
    }

    public LanguageListResponse.DataBean getLanguageSnapshot() {
        // Reads the key setLanguageSnapshot writes and returns null for empty decrypted text.
        String enc = prefs.getString("w_l_f_u_f_u_t_s", "");
        String json = cipher.decrypt(enc);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<LanguageListResponse.DataBean>() {
            }.getType());
        }
        return null;
    }

    public boolean isPinSetupShown() {
        return prefs.getBoolean(pinSetupShown, false);
    }

    public void setRecommendedOnce(boolean b) {
        prefs.edit().putBoolean(recommendedOnce, b).apply();
    }

    public void setUserSessionId(String userSessionIdValue) {
        prefs.edit().putString(userSessionId, userSessionIdValue).apply();
    }

    public String getSecretKey() {
        String value;
        try {
            // This entry is also returned by getLoginType and getLoginMethod.
            String secret_key = prefs.getString(secretKey, "");
            value = cipher.decrypt(secret_key);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            value = prefs.getString(secretKey, "");
        }
        return value;
    }

    public boolean isPostSyncDone() {
        return prefs.getBoolean(postSyncDone, false);
    }

    public void setNotificationsEnabled(boolean b) {
        prefs.edit().putBoolean(notificationsEnabled, b).apply();
    }

    public void setAdsViewed(boolean b) {
        prefs.edit().putBoolean(adsViewed, b).apply();
    }

    public Boolean getMediaAutoDownload() {
        // Boxes the primitive from getBoolean, so the result is never null.
        return prefs.getBoolean(mediaAutoDownload, false);
    }

    public boolean isShareTextEnabled() {
        return prefs.getBoolean(shareTextEnabled, false);
    }

    public void setDataSaverEnabled(boolean b) {
        prefs.edit().putBoolean(dataSaverEnabled, b).apply();
    }

    public void setVideoCount(int count) {
        prefs.edit().putInt(videoCount, count).apply();
    }

    public long getLastRatedAt() {
        return prefs.getLong(lastRatedAt, 0);
    }

    public boolean isSplashPrimed() {
        return prefs.getBoolean(splashPrimed, false);
    }

    public void setLanguageSelected(boolean b) {
        prefs.edit().putBoolean(languageSelected, b).apply();
    }

    public void setDownloadOverWifi(boolean b) {
        prefs.edit().putBoolean(downloadOverWifi, b).apply();
    }

    public long getLastOpenedAt() {
        return prefs.getLong(lastOpenedAt, 0);
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean(policyAccepted, false);
    }

    public void setSecretKey(String secretKeyValue) {
        try {
            // Same encrypt-or-store-plain pattern; getSecretKey, getLoginType and getLoginMethod
            // read the result.
            secretKeyValue = cipher.encrypt(secretKeyValue);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }

        prefs.edit().putString(secretKey, secretKeyValue).apply();
    }

    public boolean isChatTermsConsent() {
        // Returns true when never written.
        return prefs.getBoolean(chatTermsConsent, true);
    }

    public int getRetryLimit() {
        // Returns 10 until setRetryLimit stores a value.
        return prefs.getInt(retryLimit, 10);
    }

    public boolean isFirstTimeTutorial() {
        return prefs.getBoolean(firstTimeTutorial, false);
    }

    public void setLoginPromptShown(boolean b) {
        prefs.edit().putBoolean(loginPromptShown, b).apply();
    }

    public boolean isTermsSeen() {
        // Reads the literal key that setTermsSeen writes.
        return prefs.getBoolean("w_t_s_t", false);
    }

    // ---- names callers use for values kept above ----

    public String getLoginType() {
        // Both login names read the same decrypted entry, so they return the same string.
        return getSecretKey();
    }

    public String getLoginMethod() {
        return getSecretKey();
    }

    public String getUserId() {
        // Returns "0" when no device id is stored, through getUserCode.
        return getUserCode();
    }

    public String currentUserId() {
        return getUserCode();
    }

    /**
     * Returns the decrypted device id without the "0" substitution that getUserId applies.
     */
    public String getUniqueDeviceID() {
        return getDeviceId();
    }

    public void setEmail(String email) {
        // setEmail, setEmailId and setLoginEmail each write the single entry getUserEmail reads.
        setUserEmail(email);
    }

    public void setEmailId(String email) {
        setUserEmail(email);
    }

    public void setLoginEmail(String email) {
        setUserEmail(email);
    }

    public void setMobileNumber(String phone) {
        // Writes the same encrypted entry as setUserPhone.
        setUserPhone(phone);
    }

    public boolean getAdsViewed() {
        return isAdsViewed();
    }

    public boolean getIsPolicyAccepted() {
        return isPolicyAccepted();
    }

    public void setIsPolicyAccepted(boolean b) {
        setPolicyAccepted(b);
    }

    public boolean isLoginPromptShown() {
        // Reads the key setLoginPromptShown writes and returns false until then.
        return prefs.getBoolean(loginPromptShown, false);
    }

    public void setUploadInProgress(boolean b) {
        // Writes the entry isUploadPending reads.
        setUploadPending(b);
    }

    public LanguageListResponse.DataBean getLanguageForPost() {
        // These two read different entries: the post language comes from languageProfile, and the
        // user language comes from the last-user-language key.
        return getLanguageProfile();
    }

    public LanguageListResponse.DataBean getLanguageForUser() {
        return getLastUserLanguage();
    }

    // ---- account and profile ----

    public boolean isLoggedIn() {
        // Reads the languageSelected entry, so setLanguageSelected and setLoggedIn change the same
        // flag.
        return isLanguageSelected();
    }

    public void setLoggedIn(boolean b) {
        setLanguageSelected(b);
    }

    // ---- camera ----

    public boolean isCampaignHidden() {
        // These literal keys return false when absent.
        return prefs.getBoolean("w_c_h", false);
    }

    public boolean isCampaignFormEnabled() {
        return prefs.getBoolean("w_c_f_e", false);
    }

    public boolean isArEnabled() {
        return prefs.getBoolean("w_a_r_e", false);
    }

    public void setPreviewPending(boolean b) {
        prefs.edit().putBoolean("w_p_p", b).apply();
    }

    public String getAccountType() {
        // Both string getters return "" when the key is absent.
        return prefs.getString("w_a_c_t", "");
    }

    public String getSupportContact() {
        return prefs.getString("w_s_c", "");
    }

    public void setName(String name) {
        // Stores the name encrypted under the key getUserFullName reads, so the two must keep the
        // same literal.
        putSealed("w_u_f_n", name);
    }

    public String getUserFullName() {
        return getSealed("w_u_f_n");
    }

    public void setUserName(String name) {
        // setUserName and setProfilePhoto use their own literal keys and are also encrypted
        // through putSealed.
        putSealed("w_u_u_n", name);
    }

    public void setProfilePhoto(String url) {
        putSealed("w_u_p_p_h", url);
    }

    /** The encrypted-setter pattern above: the plain value is stored when encrypt throws. */
    private void putSealed(String key, String value) {
        try {
            value = cipher.encrypt(value);
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
        }
        prefs.edit().putString(key, value).apply();
    }

    private String getSealed(String key) {
        // On a decrypt exception, logs it and returns the stored text unchanged; an absent key's
        // empty default still passes through decrypt first.
        try {
            return cipher.decrypt(prefs.getString(key, ""));
        } catch (Exception ex) {
            Logger.logException("Prefs", ex);
            return prefs.getString(key, "");
        }
    }

    // ---- one-time hints and switches ----

    public boolean isCollectionPromptShown() {
        return prefs.getBoolean("w_c_o_p_s", false);
    }

    public void setCollectionPromptShown(boolean b) {
        // Shares its literal key with isCollectionPromptShown.
        prefs.edit().putBoolean("w_c_o_p_s", b).apply();
    }

    public boolean isGuidelineVideoSeen() {
        return prefs.getBoolean("w_g_v_s", false);
    }

    public void setGuidelineVideoSeen(boolean b) {
        // Writing true here also makes isGuidelineInfoAtBottom return false.
        prefs.edit().putBoolean("w_g_v_s", b).apply();
    }

    /** Whether the guideline info shows at the bottom: until the guideline video has been seen. */
    public boolean isGuidelineInfoAtBottom() {
        return !isGuidelineVideoSeen();
    }

    public boolean isMixedMediaHintShown() {
        return prefs.getBoolean("w_m_m_h_s", false);
    }

    public void setMixedMediaHintShown(boolean b) {
        // The hint flag and the selection flag below use different keys and change independently.
        prefs.edit().putBoolean("w_m_m_h_s", b).apply();
    }

    public boolean isMixedMediaSelected() {
        return prefs.getBoolean("w_m_m_s", false);
    }

    public void setMixedMediaSelected(boolean b) {
        prefs.edit().putBoolean("w_m_m_s", b).apply();
    }

    public boolean isTemplateIconSeen() {
        return prefs.getBoolean("w_t_i_s", false);
    }

    public void setTemplateIconSeen(boolean b) {
        // Each seen or shown flag pairs with a getter that returns false until the setter writes
        // true.
        prefs.edit().putBoolean("w_t_i_s", b).apply();
    }

    public boolean isTemplatePromptShown() {
        return prefs.getBoolean("w_t_p_s", false);
    }

    public void setTemplatePromptShown(boolean b) {
        prefs.edit().putBoolean("w_t_p_s", b).apply();
    }

    public void setSoundTooltipShown(boolean b) {
        // Stored under its own literal key.
        prefs.edit().putBoolean("w_s_t_s", b).apply();
    }

    public void setLikeContentPrivate(boolean b) {
        prefs.edit().putBoolean("w_l_c_p", b).apply();
    }

    public void setLikeContentPrivacy(boolean b) {
        // Forwards to setLikeContentPrivate, so both names write one entry.
        setLikeContentPrivate(b);
    }

    public boolean isAutoScrollEnabled() {
        // Returns false until setAutoScrollEnabled(true) is stored.
        return prefs.getBoolean("w_a_s_e", false);
    }

    public void setAutoScrollEnabled(boolean b) {
        prefs.edit().putBoolean("w_a_s_e", b).apply();
    }

    public boolean isAutoScrollTooltipShown() {
        // The tooltip flag is kept apart from the enabled flag above, so one can change without
        // the other.
        return prefs.getBoolean("w_a_s_t_s", false);
    }

    public void setAutoScrollTooltipShown(boolean b) {
        prefs.edit().putBoolean("w_a_s_t_s", b).apply();
    }

    public boolean isFollowingVideoUpdated() {
        // Reads the key setFollowingVideoUpdated writes.
        return prefs.getBoolean("w_f_v_u", false);
    }

    public void setFollowingVideoUpdated(boolean b) {
        prefs.edit().putBoolean("w_f_v_u", b).apply();
    }

    public boolean isNameWiseTooltipSeen() {
        // Shares its literal key with setNameWiseTooltipSeen.
        return prefs.getBoolean("w_n_w_t_s", false);
    }

    public void setNameWiseTooltipSeen(boolean b) {
        prefs.edit().putBoolean("w_n_w_t_s", b).apply();
    }

    public boolean isSaveDialogSkipped() {
        // The save and share dialog flags use different keys and default to false.
        return prefs.getBoolean("w_s_d_s", false);
    }

    public void setSaveDialogSkipped(boolean b) {
        prefs.edit().putBoolean("w_s_d_s", b).apply();
    }

    public boolean isShareDialogSkipped() {
        return prefs.getBoolean("w_s_h_d_s", false);
    }

    public void setShareDialogSkipped(boolean b) {
        prefs.edit().putBoolean("w_s_h_d_s", b).apply();
    }

    public boolean isShareTooltipSeen() {
        // Shares its literal key with setShareTooltipSeen.
        return prefs.getBoolean("w_s_h_t_s", false);
    }

    public void setShareTooltipSeen(boolean b) {
        prefs.edit().putBoolean("w_s_h_t_s", b).apply();
    }

    // ---- values the app config and the OTP reply hand over ----

    /** The rate-us count SplashActivity compares with the read count (getRetryCount). */
    public void setRateUsCount(int count) {
        // Writes through setRetryCount, so it replaces any count stored earlier. For example,
        // after setRetryCount(2) and then setRateUsCount(5), getRetryCount returns 5.
        setRetryCount(count);
    }

    /** The server's in-app rating flag that SplashActivity reads (isCardRewardSet). */
    public void setInAppRatingEnabled(boolean b) {
        // Writes the cardRewardSet entry, whose getter returns true when unset, so the flag reads
        // true until this or setCardRewardSet stores false.
        setCardRewardSet(b);
    }

    public void setUpdateOnWhatsappEnabled(boolean b) {
        // A plain boolean under its own literal key.
        prefs.edit().putBoolean("w_u_o_w_e", b).apply();
    }

    /** The folder the sound download manager was set up with. */
    public void setDownloadManagerConfig(String path) {
        // Stored as plain text, not encrypted.
        prefs.edit().putString("w_d_m_c", path).apply();
    }
}
