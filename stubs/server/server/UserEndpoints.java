// Stand-in for the backend's user service (not served): OTP sign-in, registration, tokens and profiles.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * users/*: sendOTP puts a fresh OTP in the server's outbox (the SMS stand-in) and keeps it pending;
 * validateOTP accepts only that OTP, then signs in the user of that number, registering a new one on first
 * use (404 for an account on hold, 400 for a wrong code); login (check user already exists) and
 * registerNewUser find or create a social-login user; each sign-in binds the user to the caller's device and
 * token. registerTokens keeps the device's push token; getProfileDetails and userProfileDetails compute a
 * profile from the store (follower, following, like and upload counts; followStatus toward the viewer);
 * updateProfile (multipart in AppUtils.getEncryptedMultipartRequest's form: param1 the sealed JSON of the
 * changed fields, param2 the sealed device id, param3 the sealed signature; an optional photo file, kept and
 * served under "files/") and changeLanguagePreferences change the user.
 */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/users/sendOTP_1_1", ex -> {
            JsonObject request = ex.open();
            ex.session();
            String mobileNo = text(request, "mobileNo");
            String countryCode = text(request, "countryCode");
            if (mobileNo.isEmpty()) throw ex.fail(400, "Mobile number missing");
            String otp = Store.newOtp();
            store.pendingOtps.put(countryCode + " " + mobileNo, otp);
            server.send(new WakauServer.Sms(countryCode, mobileNo, otp));
            JsonObject data = new JsonObject();
            data.addProperty("mobileNo", mobileNo);
            data.addProperty("countryCode", countryCode);
            ex.sealed(Exchange.payload(200, "OTP sent", data));
        });
        server.handle("api/users/validateOTP_1_3", ex -> {
            JsonObject request = ex.open();
            Store.Session session = ex.session();
            String mobileNo = text(request, "mobileNo");
            String countryCode = text(request, "countryCode");
            String key = countryCode + " " + mobileNo;
            String otp = text(request, "otp");
            if (otp.isEmpty() || !otp.equals(store.pendingOtps.get(key))) throw ex.fail(400, "Invalid OTP");
            store.pendingOtps.remove(key);
            Store.User user = store.userByMobile(countryCode, mobileNo);
            if (user == null) {
                user = store.newUser();
                user.mobileNo = mobileNo;
                user.countryCode = countryCode;
            }
            if (user.onHold) throw ex.fail(404, "Account on hold");
            user.isMobileVerified = 1;
            if (request.has("getUpdateOnWhatsapp")) user.getUpdateOnWhatsapp = request.get("getUpdateOnWhatsapp").getAsInt();
            signIn(store, session, user);
            ex.sealed(Exchange.payload(200, "OTP verified", Exchange.GSON.toJsonTree(user)));
        });
        server.handle("api/users/login_1_3", ex -> {
            JsonObject request = ex.open();
            Store.Session session = ex.session();
            Store.User user = store.userBySocialId(integer(request, "loginType"), text(request, "userId"), text(request, "emailId"));
            // 404 means an account on hold to the app; any code but 200, 403 and 404 sends it on to registration (DOB).
            if (user == null) throw ex.fail(204, "User does not exist");
            if (user.onHold) throw ex.fail(404, "Account on hold");
            signIn(store, session, user);
            ex.sealed(Exchange.payload(200, "User exists", Exchange.GSON.toJsonTree(user)));
        });
        server.handle("api/users/registerNewUser_1_2", ex -> {
            JsonObject request = ex.open();
            Store.Session session = ex.session();
            int loginType = integer(request, "loginType");
            Store.User user = store.userBySocialId(loginType, text(request, "userId"), text(request, "emailId"));
            if (user == null) {
                user = store.newUser();
                user.loginType = loginType;
                user.userId = text(request, "userId");
                user.emailId = text(request, "emailId");
                user.name = text(request, "name");
                user.dateOfBirth = text(request, "dateOfBirth");
                user.gender = text(request, "gender");
                user.profilePhoto = text(request, "profilePhoto");
                user.isEmailVerified = user.emailId.isEmpty() ? 0 : 1;
            }
            Store.Device device = store.devices.get(session.deviceId);
            if (device != null && request.has("firebaseToken")) device.firebaseToken = text(request, "firebaseToken");
            signIn(store, session, user);
            ex.sealed(Exchange.payload(200, "User registered", Exchange.GSON.toJsonTree(user)));
        });
        server.handle("api/users/registerTokens_1_0", ex -> {
            JsonObject request = ex.open();
            Store.Session session = ex.session();
            Store.Device device = store.devices.get(session.deviceId);
            if (device == null) throw ex.fail(404, "Unknown device");
            device.firebaseToken = text(request, "firebaseToken");
            ex.sealed(Exchange.payload(200, "Token registered", null));
        });
        server.handle("api/users/getProfileDetails_1_1", ex -> {
            JsonObject request = ex.open();
            ex.session();
            Store.User user = store.users.get(text(request, "userCode"));
            if (user == null) throw ex.fail(404, "User not found");
            ex.sealed(Exchange.payload(200, "Profile details", profile(store, user, user.userCode)));
        });
        server.handle("api/users/userProfileDetails_1_1", ex -> {
            JsonObject request = ex.open();
            ex.session();
            Store.User user = store.users.get(text(request, "profileUserCode"));
            if (user == null) throw ex.fail(404, "User not found");
            ex.sealed(Exchange.payload(200, "Profile details", profile(store, user, text(request, "userCode"))));
        });
        server.handle("api/users/updateProfile_1_1", ex -> {
            Map<String, Exchange.Part> parts = ex.multipart();
            ex.sealedReplies();
            Exchange.Part fields = parts.get("param1");
            JsonObject changes = fields == null ? new JsonObject() : JsonParser.parseString(ex.openText(fields.text())).getAsJsonObject();
            Store.Session session = ex.session();
            Exchange.Part device = parts.get("param2");
            if (device != null && !ex.openText(device.text()).equals(session.deviceId)) throw ex.fail(401, "Device does not match");
            Store.User user = ex.user();
            for (String key : new String[]{"name", "userName", "userDetails", "dateOfBirth", "gender", "emailId", "profilePhoto"}) {
                if (changes.has(key)) setField(user, key, text(changes, key));
            }
            Exchange.Part file = null;
            for (Exchange.Part part : parts.values()) if (part.filename != null) file = part;
            if (file != null) {
                String path = "files/" + Store.newId("f") + "-" + file.filename;
                store.files.put(path, file.content);
                server.handle(path, get -> get.sendBytes(store.files.get(path)));
                user.profilePhoto = server.baseUrl() + path;
            }
            ex.sealed(Exchange.payload(200, "Profile updated", profile(store, user, user.userCode)));
        });
        server.handle("api/users/changeLanguagePreferences_1_1", ex -> {
            JsonObject request = ex.json();
            Store.Session session = ex.session();
            String language = text(request, "preferencesLanguage");
            Store.User user = store.users.get(text(request, "userCode"));
            Store.Device device = store.devices.get(session.deviceId);
            if (device != null) device.preferencesLanguage = language;
            JsonObject data;
            if (user != null) {
                user.preferencesLanguage = language;
                data = Exchange.GSON.toJsonTree(user).getAsJsonObject();
            } else {
                data = new JsonObject();
                data.addProperty("preferencesLanguage", language);
            }
            ex.plain(Exchange.payload(200, "Language preference saved", data));
        });
    }

    /** Binds the user to the caller's device and token. */
    private static void signIn(Store store, Store.Session session, Store.User user) {
        session.userCode = user.userCode;
        Store.Device device = store.devices.get(session.deviceId);
        if (device != null) device.userCode = user.userCode;
    }

    /** The user's profile as UserProfileDetailsResponse.DataBean, counted from the store, seen by {@code viewer}. */
    static JsonObject profile(Store store, Store.User user, String viewer) {
        JsonObject data = Exchange.GSON.toJsonTree(user).getAsJsonObject();
        data.addProperty("followersCount", String.valueOf(Store.countTo(store.follows, user.userCode)));
        data.addProperty("followingCount", String.valueOf(Store.countFrom(store.follows, user.userCode)));
        data.addProperty("followStatus", store.follows.contains(Store.pair(viewer, user.userCode)) ? 1 : 0);
        int uploads = 0;
        int likes = 0;
        for (Map.Entry<String, JsonObject> content : store.contents.entrySet()) {
            if (user.userCode.equals(text(content.getValue(), "userCode"))) {
                uploads++;
                likes += Store.countTo(store.likes, content.getKey());
            }
        }
        data.addProperty("uploadedVideos", String.valueOf(uploads));
        data.addProperty("likeCount", String.valueOf(likes));
        data.addProperty("likeVideoCount", String.valueOf(Store.countFrom(store.likes, user.userCode)));
        return data;
    }

    private static void setField(Store.User user, String key, String value) throws ReflectiveOperationException {
        Store.User.class.getField(key).set(user, value);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
