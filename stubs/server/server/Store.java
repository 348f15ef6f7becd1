// Stand-in for the backend's database (not served): the in-memory state of the backend stand-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only what the app and the tests post. Users, devices and sessions are typed; the job areas' records
 * (contents, comments, sounds ...) are JSON objects by id as the app posted them, likes and follows are
 * {@link #pair} keys ("who\nwhat"). User fields carry the app's wire names so a user serialises into the
 * user-shaped reply beans (ValidateOTPResponse.DataBean, UserProfileDetailsResponse.DataBean ...).
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class Session {
        public String token;
        public String deviceId;
        public String userCode;
        public long expiresAt;
    }

    public static final class Device {
        public String deviceId;
        public String signature;
        public String firebaseToken;
        public String userCode;
        public String preferencesLanguage;
    }

    public static final class User {
        public String userCode;
        public String userName;
        public String name;
        public String countryCode;
        public String mobileNo;
        public String emailId;
        public String profilePhoto;
        public String dateOfBirth;
        public String gender;
        public String userDetails;
        public String preferencesLanguage;
        /** "0" keeps the user's liked videos from other viewers (the app locks the tab on "0"), "1" shows them. */
        public String likeContentPrivacy = "1";
        public String isPremium = "0";
        /** The badge beside the name in a channel's creators list ("" for none). */
        public String userTag = "";
        public int loginType;
        public int getUpdateOnWhatsapp;
        public int checkedContentPolicy;
        public int isChannelPermissionEnable;
        public int isMobileVerified;
        public int isEmailVerified;
        /** The social account id (RegisterUserRequest.userId). */
        public String userId;
        /** An account on hold is refused at login (code 404). */
        public transient boolean onHold;
    }

    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The OTP awaiting validation per "countryCode mobileNo". */
    public final Map<String, String> pendingOtps = new ConcurrentHashMap<>();
    /** Email OTPs (LoginEndpoints): the OTP awaiting validation per email address, and every mail sent as
     * {address, OTP} in order (stand-in for mail). */
    public final Map<String, String> pendingEmailOtps = new ConcurrentHashMap<>();
    public final java.util.List<String[]> mailbox = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Uploaded files by path under the base URL ("files/..."). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public final Map<String, JsonObject> contents = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> comments = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> sounds = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> hashtags = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> collections = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> channels = new ConcurrentHashMap<>();
    /** Discover page banners by id: name, type, link, thumbnailURL. */
    public final Map<String, JsonObject> banners = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> templates = new ConcurrentHashMap<>();
    /** Template state (TemplateEndpoints): the template categories by _id as the tests fill them (name, sequence,
     * thumbnailUrl, usedCount) next to {@link #templates} (TemplateDetails fields, categoryId naming a category),
     * and the favourite templates as pairs (user, template id). */
    public final Map<String, JsonObject> templateCategories = new ConcurrentHashMap<>();
    public final Set<String> favouriteTemplates = ConcurrentHashMap.newKeySet();
    public final Map<String, JsonObject> notifications = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> reports = new ConcurrentHashMap<>();
    /** The feedback received (report/userFeedback): email, feedback and userCode as posted. */
    public final java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Collection state (CollectionEndpoints): the content ids of each collection in the order added, the
     * favourite collections as pairs (user, collection id), and the report categories per type as the tests
     * or the start example fill them (ReportCategoryResponse.DataBean: _id, name, comment). */
    public final Map<String, java.util.List<String>> collectionContents = new ConcurrentHashMap<>();
    public final Set<String> favouriteCollections = ConcurrentHashMap.newKeySet();
    public final Map<String, JsonArray> reportCategories = new ConcurrentHashMap<>();
    public final Set<String> likes = ConcurrentHashMap.newKeySet();
    public final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Who blocked whom, as pairs (blocker, blocked) (block/userBlockUnblock). */
    public final Set<String> blocks = ConcurrentHashMap.newKeySet();
    /** Feed state: favourite, not-interested and watched contents per viewer (pairs), views and shares per content,
     * and the number of following contents each viewer had at its last following-flag reset. */
    public final Set<String> favourites = ConcurrentHashMap.newKeySet();
    public final Set<String> notInterested = ConcurrentHashMap.newKeySet();
    public final Set<String> watched = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> views = new ConcurrentHashMap<>();
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();
    public final Map<String, Integer> followingSeen = new ConcurrentHashMap<>();

    /** Camera state (CameraEndpoints): camera tokens to their user code (or the token itself for a device without
     * one), the props, sub-props (propId) and camera categories in the order the tests add them (PropsList,
     * SubPropList, CamCategories item fields), the assets by _id, and each owner's favourite entries (PropList). */
    public final Map<String, String> cameraTokens = new ConcurrentHashMap<>();
    public final java.util.List<JsonObject> cameraProps = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<JsonObject> cameraSubProps = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<JsonObject> cameraCategories = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<String, JsonObject> cameraAssets = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    public final Map<String, java.util.List<JsonObject>> cameraFavourites = new ConcurrentHashMap<>();

    /** Sound state (SoundEndpoints): the sound categories by _id (categoryName, thumbnailURL), the favourite sounds as
     * pairs (viewer, sound id), the music campaign forms as posted, and the music partner's song and album orders
     * (MeriDhunAudioModel / MeriDhunAlbumDetailsModel fields plus userId) in the order the tests add them. */
    public final Map<String, JsonObject> soundCategories = new ConcurrentHashMap<>();
    public final Set<String> favouriteSounds = ConcurrentHashMap.newKeySet();
    public final java.util.List<JsonObject> campaigns = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The byte ranges asked of the sound files ("path bytes=a-b"), in order. */
    public final java.util.List<String> soundRanges = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<JsonObject> musicSongs = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<JsonObject> musicAlbums = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Stickers offered on the preview screen (config/getStickers), in the order added: id and stickerUrl. */
    public final java.util.List<JsonObject> stickers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The app config per package (config/appConfig); a test or the start example fills it. */
    public final Map<String, JsonObject> appConfigs = new ConcurrentHashMap<>();
    /** The languages offered (config/languageList), in the order added. */
    public final JsonArray languages = new JsonArray();
    /** Location by IP address (ip2location): cityName, regionName, countryCode. */
    public final Map<String, JsonObject> locations = new ConcurrentHashMap<>();

    public static String pair(String who, String what) {
        return who + "\n" + what;
    }

    /** Counts the pairs whose second half is {@code what} (followers of a user, likes of a content). */
    public static int countTo(Set<String> pairs, String what) {
        int n = 0;
        for (String p : pairs) if (p.endsWith("\n" + what)) n++;
        return n;
    }

    /** Counts the pairs whose first half is {@code who} (whom a user follows). */
    public static int countFrom(Set<String> pairs, String who) {
        int n = 0;
        for (String p : pairs) if (p.startsWith(who + "\n")) n++;
        return n;
    }

    public static String newId(String prefix) {
        return prefix + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    public static String newOtp() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    public User userByMobile(String countryCode, String mobileNo) {
        for (User u : users.values()) {
            if (mobileNo.equals(u.mobileNo) && (countryCode == null || countryCode.equals(u.countryCode))) return u;
        }
        return null;
    }

    public User userBySocialId(int loginType, String userId, String emailId) {
        for (User u : users.values()) {
            if (u.loginType != loginType) continue;
            if (userId != null && !userId.isEmpty() && userId.equals(u.userId)) return u;
            if (emailId != null && !emailId.isEmpty() && emailId.equals(u.emailId)) return u;
        }
        return null;
    }

    public User newUser() {
        User u = new User();
        u.userCode = newId("u");
        u.userName = "user" + u.userCode.substring(1, 9);
        users.put(u.userCode, u);
        return u;
    }
}
