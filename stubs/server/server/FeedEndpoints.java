// Stand-in for the backend's feed and content-action service (not served): home feeds, views, likes, shares, favourites.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * homescreen/getTrendingContent (sealed): every live content the viewer has not marked not-interested, newest
 * first, 10 a page, with one trending token per server; homescreen/getFollowingContent (sealed): the same for
 * the creators the viewer follows, newFollowingData telling whether their count grew since the last
 * follow/resetFollowingFlag; search/getDiscoveredUserList: users the viewer does not follow, with their
 * contents. content/contentView and watchHistory count a view and keep the viewer's history;
 * contentLikeUnlike (status 1 like, 0 unlike), contentShare, favourite/addRemoveContentToFavourite and
 * report/notInterested change the store; contentLikeUserList / contentLikeUserSearch (sealed) list the likers;
 * content/contentDetails (sealed) gives one content. Contents are the store's records as posted, each
 * reply computing its counts and the viewer's flags from the store.
 */
final class FeedEndpoints {

    static final int PER_PAGE = 10;

    private FeedEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        String trendingToken = Store.newId("t");
        server.handle("api/homescreen/getTrendingContent_1_5", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                if (live(e.getValue()) && !store.notInterested.contains(Store.pair(viewer, e.getKey()))) ids.add(e.getKey());
            }
            JsonObject data = page(store, ids, viewer, UserEndpoints.integer(request, "page"));
            data.addProperty("trendingToken", trendingToken);
            ex.sealed(Exchange.payload(200, "Trending content", data));
        });
        server.handle("api/homescreen/getFollowingContent_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<String> ids = following(store, viewer);
            JsonObject data = page(store, ids, viewer, UserEndpoints.integer(request, "page"));
            Integer seen = store.followingSeen.get(viewer);
            data.addProperty("newFollowingData", seen == null || ids.size() > seen ? 1 : 0);
            ex.sealed(Exchange.payload(200, "Following content", data));
        });
        server.handle("api/follow/resetFollowingFlag_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            store.followingSeen.put(viewer, following(store, viewer).size());
            ex.plain(Exchange.payload(200, "Following flag reset", null));
        });
        server.handle("api/search/getDiscoveredUserList_1_1", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            List<Store.User> users = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (!u.userCode.equals(viewer) && !store.follows.contains(Store.pair(viewer, u.userCode))) users.add(u);
            }
            users.sort(Comparator.comparingInt((Store.User u) -> -Store.countTo(store.follows, u.userCode)).thenComparing(u -> u.userCode));
            int page = Math.max(1, UserEndpoints.integer(request, "page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(users.size(), page * PER_PAGE); i++) {
                Store.User u = users.get(i);
                JsonObject item = user(u);
                item.addProperty("userTag", "");
                item.addProperty("followersCount", String.valueOf(Store.countTo(store.follows, u.userCode)));
                item.addProperty("isFollowUser", 0);
                List<String> own = new ArrayList<>();
                for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                    if (live(e.getValue()) && u.userCode.equals(UserEndpoints.text(e.getValue(), "userCode"))) own.add(e.getKey());
                }
                item.add("contentList", Exchange.payload(200, "Contents", page(store, own, viewer, 1)));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (users.size() + PER_PAGE - 1) / PER_PAGE));
            data.addProperty("totalRecords", users.size());
            data.add("userList", list);
            ex.plain(Exchange.payload(200, "Discovered users", data));
        });
        WakauServer.Endpoint view = ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String contentId = UserEndpoints.text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            store.views.merge(contentId, 1, Integer::sum);
            store.watched.add(Store.pair(viewer, contentId));
            ex.plain(Exchange.payload(200, "View recorded", null));
        };
        server.handle("api/content/contentView_1_1", view);
        server.handle("api/content/watchHistory_1_2", view);
        server.handle("api/content/contentLikeUnlike_1_1", ex -> {
            JsonObject request = ex.json();
            String viewer = ex.user().userCode;
            String contentId = UserEndpoints.text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            if (UserEndpoints.integer(request, "status") == 1) {
                store.likes.add(Store.pair(viewer, contentId));
            } else {
                store.likes.remove(Store.pair(viewer, contentId));
            }
            ex.plain(Exchange.payload(200, UserEndpoints.integer(request, "status") == 1 ? "Liked" : "Unliked", null));
        });
        server.handle("api/content/contentShare_1_1", ex -> {
            JsonObject request = ex.json();
            ex.session();
            String contentId = UserEndpoints.text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            store.shares.merge(contentId, 1, Integer::sum);
            ex.plain(Exchange.payload(200, "Share recorded", null));
        });
        server.handle("api/favourite/addRemoveContentToFavourite_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = ex.user().userCode;
            boolean add = UserEndpoints.integer(request, "status") == 1;
            if (request.has("contentId") && request.get("contentId").isJsonArray()) {
                for (com.google.gson.JsonElement id : request.getAsJsonArray("contentId")) {
                    if (add) {
                        store.favourites.add(Store.pair(viewer, id.getAsString()));
                    } else {
                        store.favourites.remove(Store.pair(viewer, id.getAsString()));
                    }
                }
            }
            ex.plain(Exchange.payload(200, add ? "Added to favourites" : "Removed from favourites", null));
        });
        server.handle("api/report/notInterested_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String contentId = UserEndpoints.text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            store.notInterested.add(Store.pair(viewer, contentId));
            ex.plain(Exchange.payload(200, "Marked not interested", null));
        });
        WakauServer.Endpoint likers = ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String contentId = UserEndpoints.text(request, "contentId");
            String keyword = UserEndpoints.text(request, "keyword").toLowerCase(Locale.ROOT);
            List<Store.User> users = new ArrayList<>();
            for (String like : store.likes) {
                if (!like.endsWith("\n" + contentId)) continue;
                Store.User u = store.users.get(like.substring(0, like.indexOf('\n')));
                if (u != null && (keyword.isEmpty() || contains(u.userName, keyword) || contains(u.name, keyword))) users.add(u);
            }
            users.sort(Comparator.comparing(u -> u.userCode));
            int page = Math.max(1, UserEndpoints.integer(request, "page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(users.size(), page * PER_PAGE); i++) {
                JsonObject item = user(users.get(i));
                item.addProperty("status", store.follows.contains(Store.pair(viewer, users.get(i).userCode)) ? 1 : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (users.size() + PER_PAGE - 1) / PER_PAGE));
            data.add("usersList", list);
            ex.sealed(Exchange.payload(200, "Liked users", data));
        };
        server.handle("api/content/contentLikeUserList_1_0", likers);
        server.handle("api/content/contentLikeUserSearch_1_0", likers);
        server.handle("api/content/contentDetails_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String contentId = UserEndpoints.text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            JsonObject data = new JsonObject();
            data.add("contentList", content(store, contentId, viewer));
            ex.sealed(Exchange.payload(200, "Content details", data));
        });
    }

    /** The logged-in user of the session, else the request's userCode (the app's device id when logged out). */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }

    private static boolean live(JsonObject content) {
        return !content.has("status") || UserEndpoints.integer(content, "status") == 1;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** The live contents of the creators {@code viewer} follows. */
    private static List<String> following(Store store, String viewer) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
            String owner = UserEndpoints.text(e.getValue(), "userCode");
            if (live(e.getValue()) && store.follows.contains(Store.pair(viewer, owner))) ids.add(e.getKey());
        }
        return ids;
    }

    /** One page of contents, newest first: currentPage, lastPage, perPage, totalRecords, contentList. */
    private static JsonObject page(Store store, List<String> ids, String viewer, int page) {
        ids.sort(Comparator.comparing((String id) -> UserEndpoints.text(store.contents.get(id), "created_at")).reversed()
                .thenComparing(id -> id));
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(ids.size(), page * PER_PAGE); i++) {
            list.add(content(store, ids.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (ids.size() + PER_PAGE - 1) / PER_PAGE));
        data.addProperty("perPage", PER_PAGE);
        data.addProperty("totalRecords", ids.size());
        data.add("contentList", list);
        return data;
    }

    /** A content as ContentListBean: the posted record, its counts, its creator and the viewer's flags. */
    static JsonObject content(Store store, String id, String viewer) {
        JsonObject c = store.contents.get(id).deepCopy();
        c.addProperty("_id", id);
        if (!c.has("status")) c.addProperty("status", 1);
        c.addProperty("likeCount", String.valueOf(Store.countTo(store.likes, id)));
        c.addProperty("viewCount", String.valueOf(store.views.getOrDefault(id, 0)));
        c.addProperty("shareCount", String.valueOf(store.shares.getOrDefault(id, 0)));
        c.addProperty("isContentLike", store.likes.contains(Store.pair(viewer, id)) ? 1 : 0);
        c.addProperty("is_viewed", store.watched.contains(Store.pair(viewer, id)) ? 1 : 0);
        Store.User owner = store.users.get(UserEndpoints.text(c, "userCode"));
        if (owner != null) {
            c.addProperty("userName", owner.userName);
            c.addProperty("name", owner.name);
            c.addProperty("profilePhoto", owner.profilePhoto);
            c.addProperty("isPremium", owner.isPremium);
            c.addProperty("isFollowUser", store.follows.contains(Store.pair(viewer, owner.userCode)) ? 1 : 0);
        }
        return c;
    }

    private static JsonObject user(Store.User u) {
        JsonObject item = new JsonObject();
        item.addProperty("userCode", u.userCode);
        item.addProperty("userName", u.userName);
        item.addProperty("name", u.name);
        item.addProperty("profilePhoto", u.profilePhoto);
        item.addProperty("isPremium", u.isPremium);
        return item;
    }
}
