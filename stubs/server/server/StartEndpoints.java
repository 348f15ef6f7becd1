// Stand-in for the backend's launch, notification and account services (not served): location, notifications, settings, block list, feedback, account deletion.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * users/userLocation_1_0 (sealed) keeps the city, state and country sent for a user code.
 * Notifications: {@link #sendNotification} (the backend's campaign sender; tests and the start example call
 * it) stores one for a user code in {@link Store#notifications}; sendNotification/notificationHistory_1_0
 * (sealed) pages them newest first, 10 a page, as NotificationListResponse.DataBean;
 * sendNotification/notificationRead_1_0 (sealed) marks one read by its id; content/notificationCount_1_0
 * (sealed) counts a user's notifications with the asked read state (notificationCount beside code).
 * users/getNotificationSetting_1_0 and updateNotificationSetting_1_0 (sealed) keep the list of enabled
 * notification kinds per user code; it is read back as one comma-joined enableNotifications text.
 * block/userBlockUnblock_1_0 (plain; status 1 blocks, else unblocks) and block/userBlocklist_1_0 (plain,
 * 10 a page) keep who blocked whom in {@link Store#blocks}. users/likeContentPrivacy_1_0 and
 * channel/changeChannelPermissionStatus_1_0 (plain) set the caller's likeContentPrivacy and
 * isChannelPermissionEnable. report/userFeedback_1_0 (sealed) keeps the feedback in {@link Store#feedback}.
 * users/deleteAccount_1_0 (sealed) removes the signed-in user and ends its sign-in.
 */
public final class StartEndpoints {

    private static final int PAGE_SIZE = 10;

    private StartEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        Map<String, JsonObject> locations = new ConcurrentHashMap<>();
        Map<String, String> notificationSettings = new ConcurrentHashMap<>();
        Set<String> blocks = store.blocks;

        server.handle("api/users/userLocation_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            JsonObject location = new JsonObject();
            for (String key : new String[]{"city", "state", "country"}) location.addProperty(key, UserEndpoints.text(request, key));
            locations.put(UserEndpoints.text(request, "userCode"), location);
            ex.sealed(Exchange.payload(200, "Location saved", location));
        });

        server.handle("api/sendNotification/notificationHistory_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            String userCode = UserEndpoints.text(request, "userCode");
            int page = Math.max(1, UserEndpoints.integer(request, "page"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : store.notifications.values()) {
                if (userCode.equals(UserEndpoints.text(n, "userCode"))) mine.add(n);
            }
            mine.sort((a, b) -> Long.compare(b.get("sentAtMillis").getAsLong(), a.get("sentAtMillis").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) list.add(mine.get(i).deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.add("notificationList", list);
            ex.sealed(Exchange.payload(200, "Notification list", data));
        });
        server.handle("api/sendNotification/notificationRead_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            JsonObject notification = store.notifications.get(UserEndpoints.text(request, "notificationId"));
            if (notification == null) throw ex.fail(404, "Notification not found");
            notification.addProperty("isRead", 1);
            ex.sealed(Exchange.payload(200, "Notification read", null));
        });
        server.handle("api/content/notificationCount_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            String userCode = UserEndpoints.text(request, "userCode");
            int isRead = UserEndpoints.integer(request, "isRead");
            int count = 0;
            for (JsonObject n : store.notifications.values()) {
                if (userCode.equals(UserEndpoints.text(n, "userCode")) && n.get("isRead").getAsInt() == isRead) count++;
            }
            JsonObject reply = Exchange.payload(200, "Notification count", null);
            reply.addProperty("notificationCount", count);
            ex.sealed(reply);
        });

        server.handle("api/users/getNotificationSetting_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            JsonObject data = new JsonObject();
            data.addProperty("enableNotifications", notificationSettings.getOrDefault(UserEndpoints.text(request, "userCode"), ""));
            ex.sealed(Exchange.payload(200, "Notification settings", data));
        });
        server.handle("api/users/updateNotificationSetting_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            List<String> kinds = new ArrayList<>();
            if (request.has("notificationSetting") && request.get("notificationSetting").isJsonArray()) {
                for (JsonElement kind : request.getAsJsonArray("notificationSetting")) kinds.add(kind.getAsString());
            }
            notificationSettings.put(UserEndpoints.text(request, "userCode"), String.join(",", kinds));
            ex.sealed(Exchange.payload(200, "Notification settings updated", null));
        });

        server.handle("api/block/userBlockUnblock_1_0", ex -> {
            JsonObject request = ex.json();
            ex.session();
            String pair = Store.pair(UserEndpoints.text(request, "userCode"), UserEndpoints.text(request, "blockUserCode"));
            if (UserEndpoints.integer(request, "status") == 1) blocks.add(pair);
            else blocks.remove(pair);
            ex.plain(Exchange.payload(200, UserEndpoints.integer(request, "status") == 1 ? "User blocked" : "User unblocked", null));
        });
        server.handle("api/block/userBlocklist_1_0", ex -> {
            JsonObject request = ex.json();
            ex.session();
            String userCode = UserEndpoints.text(request, "userCode");
            int page = Math.max(1, UserEndpoints.integer(request, "page"));
            List<Store.User> blocked = new ArrayList<>();
            for (String pair : blocks) {
                if (!pair.startsWith(userCode + "\n")) continue;
                Store.User user = store.users.get(pair.substring(userCode.length() + 1));
                if (user != null) blocked.add(user);
            }
            blocked.sort((a, b) -> a.userCode.compareTo(b.userCode));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(blocked.size(), page * PAGE_SIZE); i++) {
                list.add(Exchange.GSON.toJsonTree(blocked.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (blocked.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.add("userList", list);
            ex.plain(Exchange.payload(200, "Blocked users", data));
        });

        server.handle("api/users/likeContentPrivacy_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = ex.user();
            user.likeContentPrivacy = UserEndpoints.text(request, "status");
            ex.plain(Exchange.payload(200, "Liked video privacy saved", null));
        });
        server.handle("api/channel/changeChannelPermissionStatus_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = ex.user();
            user.isChannelPermissionEnable = UserEndpoints.integer(request, "status");
            ex.plain(Exchange.payload(200, "Channel permission saved", null));
        });

        server.handle("api/report/userFeedback_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            if (UserEndpoints.text(request, "feedback").isEmpty()) throw ex.fail(400, "Feedback missing");
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"email", "feedback", "userCode"}) entry.addProperty(key, UserEndpoints.text(request, key));
            store.feedback.add(entry);
            ex.sealed(Exchange.payload(200, "Feedback received", null));
        });
        server.handle("api/users/deleteAccount_1_0", ex -> {
            ex.open();
            Store.Session session = ex.session();
            Store.User user = ex.user();
            store.users.remove(user.userCode);
            for (Store.Session s : store.sessions.values()) if (user.userCode.equals(s.userCode)) s.userCode = null;
            for (Store.Device d : store.devices.values()) if (user.userCode.equals(d.userCode)) d.userCode = null;
            session.userCode = null;
            ex.sealed(Exchange.payload(200, "Account deleted", null));
        });
    }

    /**
     * Stores a notification for {@code userCode}, unread, sent now, in the fields of
     * NotificationListResponse's list entries (sentAt in epoch seconds, as the list reads it); returns its id
     * (what notificationRead takes).
     */
    public static String sendNotification(WakauServer server, String userCode, String text, String campaignType,
                                   String bigImageURL, String largeImageURL) {
        return sendNotification(server, userCode, text, campaignType, bigImageURL, largeImageURL, null);
    }

    /** As above, with the link (a wakau: deep link) the app opens when the notification is tapped. */
    public static String sendNotification(WakauServer server, String userCode, String text, String campaignType,
                                   String bigImageURL, String largeImageURL, String reDirectionLink) {
        String id = Store.newId("n");
        long now = System.currentTimeMillis();
        JsonObject n = new JsonObject();
        n.addProperty("_id", id);
        n.addProperty("userCode", userCode);
        n.addProperty("txt", text);
        n.addProperty("campaignType", campaignType);
        n.addProperty("bigImageURL", bigImageURL);
        n.addProperty("largeImageURL", largeImageURL);
        n.addProperty("reDirectionLink", reDirectionLink);
        n.addProperty("isRead", 0);
        n.addProperty("sentAt", String.valueOf(now / 1000));
        n.addProperty("sentAtMillis", now);
        server.store.notifications.put(id, n);
        return id;
    }
}
