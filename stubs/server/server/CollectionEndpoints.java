// Stand-in for the backend's collection, channel, favourite and report service (not served).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * collection/* (sealed): addEditCollection (multipart as AppUtils.encryptJsonForContext seals it: param1 the
 * sealed JSON, an optional "thumbnail" file kept under "files/") creates a collection owned by the caller, or
 * changes the caller's own one when collectionId names it; addContentToCollection / removeCollectionContent
 * add and remove the caller's contents; deleteCollection removes it; getUserCollectionLists,
 * getCollectionDetail, getCollectionContentlist, getRecommendedCollectionLists, getSearchCollectionDetails
 * and getUserContentForCollection list what is stored. favourite/addRemoveCollectionFavourite,
 * getFavouriteCollectionList and getFavouriteContentList keep favourites per user. channel/*: channels are
 * the store's records (the tests fill them); a collection belongs to the channel its channel_id names, a
 * creator to a channel when one of their collections does; follow/channelFollowUnfollow, channelFollowersList
 * and getFollowingChannelList keep follows per user. report/getReportCategory lists the store's categories
 * of a type; reportContent and reportUser keep a report, refusing one without a category. Every count is
 * computed from the store when asked.
 */
final class CollectionEndpoints {

    static final int PER_PAGE = 10;

    private CollectionEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;

        server.handle("api/collection/addEditCollection_1_0", ex -> {
            Map<String, Exchange.Part> parts = ex.multipart();
            ex.sealedReplies();
            Exchange.Part param1 = parts.get("param1");
            if (param1 == null) throw ex.fail(400, "param1 missing");
            JsonObject request = JsonParser.parseString(ex.openText(param1.text())).getAsJsonObject();
            String owner = viewer(ex, request);
            String id = UserEndpoints.text(request, "collectionId");
            JsonObject collection = id.isEmpty() ? null : store.collections.get(id);
            if (collection == null) {
                id = Store.newId("c");
                collection = new JsonObject();
                collection.addProperty("_id", id);
                collection.addProperty("userCode", owner);
                collection.addProperty("status", 1);
                collection.addProperty("created_at", String.format(Locale.ROOT, "%020d", System.nanoTime()));
                store.collections.put(id, collection);
            } else if (!owner.equals(UserEndpoints.text(collection, "userCode"))) {
                throw ex.fail(403, "Not your collection");
            }
            String name = UserEndpoints.text(request, "collectionName");
            if (name.isEmpty() && !collection.has("collection_name")) throw ex.fail(400, "Collection name missing");
            if (!name.isEmpty()) collection.addProperty("collection_name", name);
            if (request.has("isPrivate")) collection.addProperty("is_private", UserEndpoints.integer(request, "isPrivate"));
            Exchange.Part thumbnail = parts.get("thumbnail");
            if (thumbnail != null && thumbnail.content.length > 0) {
                String path = "files/" + Store.newId("f") + "-" + thumbnail.filename;
                store.files.put(path, thumbnail.content);
                server.handle(path, get -> get.sendBytes(store.files.get(path)));
                collection.addProperty("thumbnail", server.baseUrl() + path);
            } else if (request.has("thumbnail_url")) {
                collection.addProperty("thumbnail", UserEndpoints.text(request, "thumbnail_url"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("collection_id", id);
            ex.sealed(Exchange.payload(200, "Collection saved", data));
        });
        server.handle("api/collection/addContentToCollection_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            JsonObject collection = own(ex, store, request, viewer);
            List<String> ids = store.collectionContents.computeIfAbsent(UserEndpoints.text(collection, "_id"), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            for (String contentId : ids(request, "contentId")) {
                JsonObject content = store.contents.get(contentId);
                if (content == null || !viewer.equals(UserEndpoints.text(content, "userCode"))) throw ex.fail(404, "Content not found");
                if (!ids.contains(contentId)) ids.add(contentId);
            }
            ex.sealed(Exchange.payload(200, "Added to collection", null));
        });
        server.handle("api/collection/removeCollectionContent_1_0", ex -> {
            JsonObject request = ex.open();
            JsonObject collection = own(ex, store, request, viewer(ex, request));
            List<String> ids = store.collectionContents.get(UserEndpoints.text(collection, "_id"));
            if (ids != null) ids.removeAll(ids(request, "contentId"));
            ex.sealed(Exchange.payload(200, "Removed from collection", null));
        });
        server.handle("api/content/collectionBlockedContentDelete_1_0", ex -> {
            JsonObject request = ex.open();
            JsonObject collection = own(ex, store, request, viewer(ex, request));
            List<String> ids = store.collectionContents.get(UserEndpoints.text(collection, "_id"));
            if (ids != null) ids.removeIf(id -> store.contents.get(id) == null || UserEndpoints.integer(store.contents.get(id), "status") != 1);
            ex.sealed(Exchange.payload(200, "Blocked contents removed", null));
        });
        server.handle("api/collection/deleteCollection_1_0", ex -> {
            JsonObject request = ex.open();
            JsonObject collection = own(ex, store, request, viewer(ex, request));
            String id = UserEndpoints.text(collection, "_id");
            store.collections.remove(id);
            store.collectionContents.remove(id);
            store.favouriteCollections.removeIf(p -> p.endsWith("\n" + id));
            ex.sealed(Exchange.payload(200, "Collection deleted", null));
        });
        server.handle("api/collection/getUserCollectionLists_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String owner = UserEndpoints.text(request, "collectionUserCode");
            String of = owner.isEmpty() ? viewer : owner;
            ex.sealed(Exchange.payload(200, "Collections", collections(store, viewer, request,
                    c -> of.equals(UserEndpoints.text(c, "userCode")) && (of.equals(viewer) || UserEndpoints.integer(c, "is_private") == 0))));
        });
        server.handle("api/collection/getRecommendedCollectionLists_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            ex.sealed(Exchange.payload(200, "Collections", collections(store, viewer, request,
                    c -> !viewer.equals(UserEndpoints.text(c, "userCode")) && UserEndpoints.integer(c, "is_private") == 0)));
        });
        server.handle("api/collection/getSearchCollectionDetails_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String keyword = keyword(request);
            JsonObject found = collections(store, viewer, request,
                    c -> UserEndpoints.integer(c, "is_private") == 0
                            && UserEndpoints.text(c, "collection_name").toLowerCase(Locale.ROOT).contains(keyword));
            // No match: refused with the header "Recommended", on which the app shows its notice and
            // asks for the recommended collections.
            boolean none = UserEndpoints.integer(found, "totalRecords") == 0;
            if (none) found.addProperty("headerMessage", "Recommended");
            ex.sealed(Exchange.payload(none ? 404 : 200, none ? "No collections found" : "Collections", found));
        });
        server.handle("api/collection/getCollectionDetail_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            JsonObject collection = store.collections.get(UserEndpoints.text(request, "collectionId"));
            if (collection == null) throw ex.fail(404, "Collection not found");
            ex.sealed(Exchange.payload(200, "Collection", collection(store, collection, viewer)));
        });
        server.handle("api/collection/getCollectionContentlist_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String id = UserEndpoints.text(request, "collectionId");
            if (!store.collections.containsKey(id)) throw ex.fail(404, "Collection not found");
            List<String> ids = new ArrayList<>(store.collectionContents.getOrDefault(id, new ArrayList<>()));
            ids.removeIf(c -> !store.contents.containsKey(c));
            JsonObject data = contents(store, ids, viewer, page(request));
            JsonObject collection = collection(store, store.collections.get(id), viewer);
            for (JsonElement item : data.getAsJsonArray("contentList")) {
                for (String key : new String[]{"collection_name", "collection_content_count", "channel_id", "channel_name"}) {
                    if (collection.has(key)) item.getAsJsonObject().add(key, collection.get(key));
                }
                item.getAsJsonObject().addProperty("collection_id", id);
            }
            ex.sealed(Exchange.payload(200, "Collection contents", data));
        });
        server.handle("api/collection/getUserContentForCollection_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                if (viewer.equals(UserEndpoints.text(e.getValue(), "userCode"))) ids.add(e.getKey());
            }
            ids.sort(Comparator.comparing((String id) -> UserEndpoints.text(store.contents.get(id), "created_at")).reversed());
            ex.sealed(Exchange.payload(200, "Contents", contents(store, ids, viewer, page(request))));
        });
        server.handle("api/collection/getCollectionBlockReason_1_0", ex -> blockReason(ex, store));
        server.handle("api/content/getContentBlockReason_1_0", ex -> blockReason(ex, store));
        server.handle("api/content/editMultipleContentDetail_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            for (String id : ids(request, "contentId")) {
                JsonObject content = store.contents.get(id);
                if (content == null || !viewer.equals(UserEndpoints.text(content, "userCode"))) throw ex.fail(404, "Content not found");
                for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                    if (!e.getKey().equals("contentId") && !e.getKey().equals("userCode") && !e.getKey().equals("locale")) {
                        content.add(e.getKey(), e.getValue());
                    }
                }
            }
            ex.sealed(Exchange.payload(200, "Contents edited", null));
        });

        server.handle("api/favourite/addRemoveCollectionFavourite_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            boolean add = UserEndpoints.integer(request, "status") == 1;
            for (String id : ids(request, "collectionId")) {
                if (add && !store.collections.containsKey(id)) throw ex.fail(404, "Collection not found");
                if (add) store.favouriteCollections.add(Store.pair(viewer, id));
                else store.favouriteCollections.remove(Store.pair(viewer, id));
            }
            ex.sealed(Exchange.payload(200, add ? "Added to favourites" : "Removed from favourites", null));
        });
        server.handle("api/favourite/getFavouriteCollectionList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<JsonObject> favourites = new ArrayList<>();
            for (JsonObject c : store.collections.values()) {
                if (!store.favouriteCollections.contains(Store.pair(viewer, UserEndpoints.text(c, "_id")))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", UserEndpoints.text(c, "_id"));
                item.addProperty("collectionName", UserEndpoints.text(c, "collection_name"));
                item.addProperty("collectionThumbnail", UserEndpoints.text(c, "thumbnail"));
                favourites.add(item);
            }
            favourites.sort(Comparator.comparing(o -> UserEndpoints.text(o, "id")));
            ex.sealed(Exchange.payload(200, "Favourite collections", paged(favourites, page(request), "collectionList")));
        });
        server.handle("api/favourite/getFavouriteContentList_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<String> ids = new ArrayList<>();
            for (String id : store.contents.keySet()) {
                if (store.favourites.contains(Store.pair(viewer, id))) ids.add(id);
            }
            ex.sealed(Exchange.payload(200, "Favourite contents", contents(store, ids, viewer, page(request))));
        });

        server.handle("api/channel/getChannelLists_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            ex.sealed(Exchange.payload(200, "Channels", channels(store, viewer, request, c -> true)));
        });
        server.handle("api/channel/getTrendingChannels_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            ex.sealed(Exchange.payload(200, "Channels", channels(store, viewer, request,
                    c -> !store.follows.contains(Store.pair(viewer, "channel:" + UserEndpoints.text(c, "_id"))))));
        });
        server.handle("api/channel/getSearchChannelDetails_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String keyword = keyword(request);
            JsonObject found = channels(store, viewer, request,
                    c -> UserEndpoints.text(c, "channel_name").toLowerCase(Locale.ROOT).contains(keyword));
            // No match: "Data not found", on which the app shows its notice and lists the trending channels.
            if (UserEndpoints.integer(found, "totalRecords") == 0) throw ex.fail(404, "Data not found");
            ex.sealed(Exchange.payload(200, "Channels", found));
        });
        server.handle("api/channel/getChannelDetails_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            JsonObject channel = store.channels.get(UserEndpoints.text(request, "channelId"));
            if (channel == null) throw ex.fail(404, "Channel not found");
            ex.sealed(Exchange.payload(200, "Channel", channel(store, channel, viewer)));
        });
        server.handle("api/channel/getChannelCollectionList_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String channelId = UserEndpoints.text(request, "channelId");
            JsonObject data = collections(store, viewer, request,
                    c -> channelId.equals(UserEndpoints.text(c, "channel_id")) && UserEndpoints.integer(c, "is_private") == 0);
            ex.sealed(Exchange.payload(200, "Channel collections", data));
        });
        server.handle("api/channel/getChannelUsersList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<JsonObject> users = new ArrayList<>();
            for (String userCode : creators(store, UserEndpoints.text(request, "channelId"))) {
                Store.User u = store.users.get(userCode);
                if (u == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("userCode", u.userCode);
                item.addProperty("userName", u.userName);
                item.addProperty("name", u.name);
                item.addProperty("profilePhoto", u.profilePhoto);
                item.addProperty("isPremium", u.isPremium);
                item.addProperty("userTag", u.userTag);
                item.addProperty("followersCount", String.valueOf(Store.countTo(store.follows, u.userCode)));
                item.addProperty("isFollowUser", store.follows.contains(Store.pair(viewer, u.userCode)) ? 1 : 0);
                item.addProperty("status", 1);
                users.add(item);
            }
            ex.sealed(Exchange.payload(200, "Channel creators", paged(users, page(request), "userList")));
        });
        server.handle("api/follow/channelFollowUnfollow_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String channelId = UserEndpoints.text(request, "channelId");
            if (!store.channels.containsKey(channelId)) throw ex.fail(404, "Channel not found");
            boolean follow = UserEndpoints.integer(request, "status") == 1;
            if (follow) store.follows.add(Store.pair(viewer, "channel:" + channelId));
            else store.follows.remove(Store.pair(viewer, "channel:" + channelId));
            ex.plain(Exchange.payload(200, follow ? "Channel following successfully" : "Channel unfollow successfully", null));
        });
        server.handle("api/follow/getFollowingChannelList_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String of = UserEndpoints.text(request, "followerUserCode").isEmpty() ? viewer : UserEndpoints.text(request, "followerUserCode");
            String keyword = UserEndpoints.text(request, "searchKeyword").toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : sortedChannels(store)) {
                String id = UserEndpoints.text(c, "_id");
                if (!store.follows.contains(Store.pair(of, "channel:" + id))) continue;
                if (!UserEndpoints.text(c, "channel_name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
                JsonObject item = channel(store, c, viewer);
                item.addProperty("channel_id", id);
                list.add(item);
            }
            ex.plain(Exchange.payload(200, "Following channels", paged(list, page(request), "channelList")));
        });
        server.handle("api/follow/channelFollowersList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String channelId = UserEndpoints.text(request, "channelId");
            List<JsonObject> list = new ArrayList<>();
            for (String p : store.follows) {
                if (!p.endsWith("\nchannel:" + channelId)) continue;
                Store.User u = store.users.get(p.substring(0, p.indexOf('\n')));
                if (u == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("userCode", u.userCode);
                item.addProperty("userName", u.userName);
                item.addProperty("name", u.name);
                item.addProperty("profilePhoto", u.profilePhoto);
                item.addProperty("isFollow", store.follows.contains(Store.pair(viewer, u.userCode)) ? 1 : 0);
                list.add(item);
            }
            list.sort(Comparator.comparing(o -> UserEndpoints.text(o, "userCode")));
            ex.plain(Exchange.payload(200, "Channel followers", paged(list, page(request), "usersList")));
        });

        server.handle("api/report/getReportCategory_1_0", ex -> {
            JsonObject request = ex.json();
            ex.session();
            JsonArray categories = store.reportCategories.get(UserEndpoints.text(request, "type"));
            ex.plain(Exchange.payload(200, "Report categories", categories == null ? new JsonArray() : categories));
        });
        server.handle("api/report/reportContent_1_0", ex -> report(ex, store, "contentId"));
        server.handle("api/report/reportUser_1_0", ex -> report(ex, store, "reportUserCode"));
    }

    private static void report(Exchange ex, Store store, String targetKey) throws java.io.IOException {
        JsonObject request = ex.json();
        String viewer = viewer(ex, request);
        String target = UserEndpoints.text(request, targetKey);
        if (target.isEmpty()) throw ex.fail(400, "Nothing to report");
        if (UserEndpoints.text(request, "reportCategory").isEmpty()) throw ex.fail(400, "Report category missing");
        JsonObject entry = new JsonObject();
        entry.addProperty("userCode", viewer);
        for (String key : new String[]{"reportUserCode", "contentId", "reportCategory", "text"}) {
            if (request.has(key)) entry.addProperty(key, UserEndpoints.text(request, key));
        }
        String id = Store.newId("r");
        store.reports.put(id, entry);
        ex.plain(Exchange.payload(200, "Reported", null));
    }

    private static void blockReason(Exchange ex, Store store) throws java.io.IOException {
        JsonObject request = ex.open();
        ex.session();
        String id = UserEndpoints.text(request, "contentId");
        JsonObject record = store.contents.get(id);
        if (record == null) record = store.collections.get(UserEndpoints.text(request, "collectionId"));
        if (record == null) throw ex.fail(404, "Not found");
        JsonObject data = new JsonObject();
        data.addProperty("blockReason", UserEndpoints.text(record, "block_reason"));
        ex.sealed(Exchange.payload(200, "Block reason", data));
    }

    /** The session's user, else the request's userCode, else the session's device (as FeedEndpoints). */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }

    /** The collection the request names, refused unless the viewer owns it. */
    private static JsonObject own(Exchange ex, Store store, JsonObject request, String viewer) {
        JsonObject collection = store.collections.get(UserEndpoints.text(request, "collectionId"));
        if (collection == null) throw ex.fail(404, "Collection not found");
        if (!viewer.equals(UserEndpoints.text(collection, "userCode"))) throw ex.fail(403, "Not your collection");
        return collection;
    }

    /** A field holding one id, an array of ids or a comma-separated list. */
    private static List<String> ids(JsonObject request, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement value = request.get(key);
        if (value == null || value.isJsonNull()) return ids;
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) ids.add(e.getAsString());
        } else {
            for (String s : value.getAsString().split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        }
        return ids;
    }

    private static int page(JsonObject request) {
        return request.has("page") ? Math.max(1, UserEndpoints.integer(request, "page")) : 1;
    }

    private static String keyword(JsonObject request) {
        for (String key : new String[]{"keyword", "search_keyword", "searchKeyword", "search"}) {
            if (request.has(key)) return UserEndpoints.text(request, key).toLowerCase(Locale.ROOT);
        }
        return "";
    }

    /** currentPage, lastPage, perPage, totalRecords and one page of {@code items} under {@code listName}. */
    private static JsonObject paged(List<JsonObject> items, int page, String listName) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) list.add(items.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE));
        data.addProperty("perPage", PER_PAGE);
        data.addProperty("totalRecords", items.size());
        data.add(listName, list);
        return data;
    }

    private static JsonObject contents(Store store, List<String> ids, String viewer, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) list.add(FeedEndpoints.content(store, id, viewer));
        return paged(list, page, "contentList");
    }

    private static JsonObject collections(Store store, String viewer, JsonObject request, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.collections.values()) {
            if (filter.test(c)) list.add(collection(store, c, viewer));
        }
        list.sort(Comparator.comparing((JsonObject c) -> UserEndpoints.text(c, "created_at")).reversed());
        return paged(list, page(request), "collectionList");
    }

    /** A collection as posted (tag "" and not promoted if none given; its first post's cover when it has none), with its counts, its channel's name, the viewer's favourite flag and watched count. */
    private static JsonObject collection(Store store, JsonObject stored, String viewer) {
        JsonObject c = stored.deepCopy();
        String id = UserEndpoints.text(c, "_id");
        List<String> ids = store.collectionContents.getOrDefault(id, new ArrayList<>());
        int count = 0;
        int views = 0;
        int viewed = 0;
        for (String contentId : ids) {
            if (!store.contents.containsKey(contentId)) continue;
            // without a cover of its own, a collection shows its first post's
            if (count++ == 0 && !c.has("thumbnail")) c.addProperty("thumbnail", UserEndpoints.text(store.contents.get(contentId), "thumbnailURL"));
            views += store.views.getOrDefault(contentId, 0);
            if (store.watched.contains(Store.pair(viewer, contentId))) viewed++;
        }
        if (!c.has("is_private")) c.addProperty("is_private", 0);
        if (!c.has("collection_tag")) c.addProperty("collection_tag", "");
        if (!c.has("is_promoted")) c.addProperty("is_promoted", 0);
        c.addProperty("viewed_count", viewed);
        c.addProperty("collection_content_count", count);
        c.addProperty("activeVideoCount", count);
        c.addProperty("view_count", views);
        c.addProperty("views", String.valueOf(views));
        c.addProperty("is_favourite", store.favouriteCollections.contains(Store.pair(viewer, id)) ? 1 : 0);
        JsonObject channel = store.channels.get(UserEndpoints.text(c, "channel_id"));
        if (channel != null) c.addProperty("channel_name", UserEndpoints.text(channel, "channel_name"));
        return c;
    }

    private static List<JsonObject> sortedChannels(Store store) {
        List<JsonObject> list = new ArrayList<>(store.channels.values());
        list.sort(Comparator.comparing((JsonObject c) -> UserEndpoints.integer(c, "sequence_no")).thenComparing(c -> UserEndpoints.text(c, "_id")));
        return list;
    }

    private static JsonObject channels(Store store, String viewer, JsonObject request, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sortedChannels(store)) if (filter.test(c)) list.add(channel(store, c, viewer));
        return paged(list, page(request), "channelList");
    }

    /** The creators of a channel: owners of its public collections. */
    private static List<String> creators(Store store, String channelId) {
        List<String> users = new ArrayList<>();
        for (JsonObject c : store.collections.values()) {
            String owner = UserEndpoints.text(c, "userCode");
            if (channelId.equals(UserEndpoints.text(c, "channel_id")) && UserEndpoints.integer(c, "is_private") == 0 && !users.contains(owner)) {
                users.add(owner);
            }
        }
        users.sort(String::compareTo);
        return users;
    }

    /** A channel as stored, with its collection, creator and follower counts and the viewer's follow flag. */
    private static JsonObject channel(Store store, JsonObject stored, String viewer) {
        JsonObject c = stored.deepCopy();
        String id = UserEndpoints.text(c, "_id");
        int collections = 0;
        for (JsonObject collection : store.collections.values()) {
            if (id.equals(UserEndpoints.text(collection, "channel_id")) && UserEndpoints.integer(collection, "is_private") == 0) collections++;
        }
        c.addProperty("collection_count", String.valueOf(collections));
        c.addProperty("activeCollectionCount", collections);
        c.addProperty("profile_count", String.valueOf(creators(store, id).size()));
        c.addProperty("follower_count", String.valueOf(Store.countTo(store.follows, "channel:" + id)));
        c.addProperty("is_follow", store.follows.contains(Store.pair(viewer, "channel:" + id)) ? 1 : 0);
        if (!c.has("status")) c.addProperty("status", 1);
        return c;
    }
}
