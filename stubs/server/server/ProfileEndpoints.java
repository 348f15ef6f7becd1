// Stand-in for the backend's profile and follow service (not served): a user's posts and likes, follows, user names, photos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * content/contentByUserCode_1_1 (sealed): the live contents posted by contentUserCode, none when either of the viewer
 * and contentUserCode blocked the other; content/likeContentByUserCode_1_0 (sealed): the contents contentUserCode liked,
 * for other viewers code 401 with a headerText and text instead when that user's likeContentPrivacy is "0";
 * both newest first, 10 a page. content/contentDelete_1_0 (sealed) removes the caller's own content.
 * follow/userFollowUnfollow_1_0 (plain; status 1 follows followUserCode, else unfollows) keeps {@link Store#follows}
 * pairs (follower, followed). follow/getFollower_1_0 and getFollowing_1_0 (plain) list followerUserCode's followers
 * and followingUserCode's followings, searchFollowers_1_0 / searchFollowing_1_0 the same filtered by name or user
 * name, each user's status telling whether the caller follows them (1), else whether they follow the caller (2: follow
 * back), else 0. users/checkUserNameAvailable_1_0 (plain) refuses
 * a user name another user has (code 409); users/removeProfilePhoto_1_0 (plain) clears the caller's photo.
 */
final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/content/contentByUserCode_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String owner = UserEndpoints.text(request, "contentUserCode");
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                JsonObject c = e.getValue();
                if (owner.equals(UserEndpoints.text(c, "userCode")) && (!c.has("status") || UserEndpoints.integer(c, "status") == 1)
                        && !store.blocks.contains(Store.pair(viewer, owner)) && !store.blocks.contains(Store.pair(owner, viewer))) {
                    ids.add(e.getKey());
                }
            }
            ex.sealed(Exchange.payload(200, "User contents", contents(store, ids, viewer, UserEndpoints.integer(request, "page"))));
        });
        server.handle("api/content/likeContentByUserCode_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String owner = UserEndpoints.text(request, "contentUserCode");
            Store.User user = store.users.get(owner);
            if (!viewer.equals(owner) && user != null && "0".equals(user.likeContentPrivacy)) {
                JsonObject hidden = new JsonObject();
                hidden.addProperty("headerText", "Liked videos are private");
                hidden.addProperty("text", (user.name == null ? user.userName : user.name) + " keeps their liked videos private");
                ex.sealed(Exchange.payload(401, "Liked videos are private", hidden));
                return;
            }
            List<String> ids = new ArrayList<>();
            for (String pair : store.likes) {
                String id = pair.substring(pair.indexOf('\n') + 1);
                if (pair.startsWith(owner + "\n") && store.contents.containsKey(id)) ids.add(id);
            }
            ex.sealed(Exchange.payload(200, "Liked contents", contents(store, ids, viewer, UserEndpoints.integer(request, "page"))));
        });
        server.handle("api/content/contentDelete_1_0", ex -> {
            JsonObject request = ex.open();
            Store.User user = ex.user();
            String id = UserEndpoints.text(request, "contentId");
            JsonObject content = store.contents.get(id);
            if (content == null || !user.userCode.equals(UserEndpoints.text(content, "userCode"))) {
                throw ex.fail(404, "Content not found");
            }
            store.contents.remove(id);
            ex.sealed(Exchange.payload(200, "Content deleted", null));
        });
        server.handle("api/follow/userFollowUnfollow_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = ex.user();
            String followed = UserEndpoints.text(request, "followUserCode");
            if (!store.users.containsKey(followed) || followed.equals(user.userCode)) throw ex.fail(404, "User not found");
            String pair = Store.pair(user.userCode, followed);
            boolean follow = UserEndpoints.integer(request, "status") == 1;
            if (follow) store.follows.add(pair);
            else store.follows.remove(pair);
            ex.plain(Exchange.payload(200, follow ? "User followed" : "User unfollowed", null));
        });
        server.handle("api/follow/getFollower_1_0", ex -> {
            JsonObject request = ex.json();
            ex.plain(Exchange.payload(200, "Followers", users(store, request, viewer(ex, request), true, null)));
        });
        server.handle("api/follow/getFollowing_1_0", ex -> {
            JsonObject request = ex.json();
            ex.plain(Exchange.payload(200, "Following", users(store, request, viewer(ex, request), false, null)));
        });
        server.handle("api/follow/searchFollowers_1_0", ex -> {
            JsonObject request = ex.json();
            String name = UserEndpoints.text(request, "name");
            ex.plain(Exchange.payload(200, "Followers", users(store, request, viewer(ex, request), true, name)));
        });
        server.handle("api/follow/searchFollowing_1_0", ex -> {
            JsonObject request = ex.json();
            String name = UserEndpoints.text(request, "name");
            ex.plain(Exchange.payload(200, "Following", users(store, request, viewer(ex, request), false, name)));
        });
        server.handle("api/users/checkUserNameAvailable_1_0", ex -> {
            JsonObject request = ex.json();
            Store.Session session = ex.session();
            String userName = UserEndpoints.text(request, "userName");
            if (userName.isEmpty()) throw ex.fail(400, "User name missing");
            for (Store.User u : store.users.values()) {
                if (userName.equalsIgnoreCase(u.userName) && !u.userCode.equals(session.userCode)) {
                    throw ex.fail(409, "User name already taken");
                }
            }
            ex.plain(Exchange.payload(200, "User name available", null));
        });
        server.handle("api/users/removeProfilePhoto_1_0", ex -> {
            ex.json();
            Store.User user = ex.user();
            user.profilePhoto = null;
            ex.plain(Exchange.payload(200, "Profile photo removed", null));
        });
    }

    /** The logged-in user of the session, else the request's userCode. */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }

    /** One page of contents, newest first, in FeedEndpoints' content form. */
    private static JsonObject contents(Store store, List<String> ids, String viewer, int page) {
        ids.sort(Comparator.comparing((String id) -> UserEndpoints.text(store.contents.get(id), "created_at")).reversed()
                .thenComparing(id -> id));
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * FeedEndpoints.PER_PAGE; i < Math.min(ids.size(), page * FeedEndpoints.PER_PAGE); i++) {
            list.add(FeedEndpoints.content(store, ids.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (ids.size() + FeedEndpoints.PER_PAGE - 1) / FeedEndpoints.PER_PAGE));
        data.addProperty("perPage", FeedEndpoints.PER_PAGE);
        data.addProperty("totalRecords", ids.size());
        data.add("contentList", list);
        return data;
    }

    /**
     * One page of followerUserCode's followers (followers true) or followingUserCode's followings, by user name,
     * filtered by {@code name} when given: currentPage, lastPage, totalRecords, usersList.
     */
    private static JsonObject users(Store store, JsonObject request, String viewer, boolean followers, String name) {
        String of = UserEndpoints.text(request, followers ? "followerUserCode" : "followingUserCode");
        if (of.isEmpty()) of = viewer;
        String keyword = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        List<Store.User> found = new ArrayList<>();
        for (String pair : store.follows) {
            int cut = pair.indexOf('\n');
            String follower = pair.substring(0, cut);
            String followed = pair.substring(cut + 1);
            Store.User u = store.users.get(followers ? follower : followed);
            if (u == null || !of.equals(followers ? followed : follower)) continue;
            if (!keyword.isEmpty() && !matches(u.name, keyword) && !matches(u.userName, keyword)) continue;
            found.add(u);
        }
        found.sort(Comparator.comparing((Store.User u) -> u.userName == null ? "" : u.userName).thenComparing(u -> u.userCode));
        int page = Math.max(1, UserEndpoints.integer(request, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * FeedEndpoints.PER_PAGE; i < Math.min(found.size(), page * FeedEndpoints.PER_PAGE); i++) {
            Store.User u = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("userCode", u.userCode);
            item.addProperty("userName", u.userName);
            item.addProperty("name", u.name);
            item.addProperty("profilePhoto", u.profilePhoto);
            item.addProperty("isPremium", u.isPremium);
            item.addProperty("status", store.follows.contains(Store.pair(viewer, u.userCode)) ? 1
                    : store.follows.contains(Store.pair(u.userCode, viewer)) ? 2 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (found.size() + FeedEndpoints.PER_PAGE - 1) / FeedEndpoints.PER_PAGE));
        data.addProperty("totalRecords", found.size());
        data.add("usersList", list);
        return data;
    }

    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
