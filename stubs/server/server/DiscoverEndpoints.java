// Stand-in for the backend's discover, search and hashtag services (not served).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * discover/getDiscoverConfig lists the discover page's sections for what the store holds (banners, hashtags,
 * creators, channels, sounds, templates); config/showBanners returns the stored banners; tags/whatsTrending
 * lists the hashtags of the posted descriptions, most used first. search/* match the keyword (ignoring case)
 * against users' names, contents' descriptions and music titles, hashtags and sounds' names (a sound with its
 * audioUseCount, the posts made with it). tags/getLatestContents and getPopularContents page the live contents
 * carrying a hashtag, newest first or most liked and viewed first.
 */
final class DiscoverEndpoints {
    static final int PER_PAGE = 10;
    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    private DiscoverEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/discover/getDiscoverConfig_1_0", ex -> {
            ex.json();
            JsonArray sections = new JsonArray();
            if (!store.banners.isEmpty()) section(sections, "banner", "Banners");
            if (!hashtags(store).isEmpty()) {
                section(sections, "trending_hashtag_1", "Trending hashtags");
                section(sections, "trending_hashtag_2", "More trending hashtags");
            }
            if (!store.users.isEmpty()) section(sections, "trending_creators", "Trending creators");
            if (!store.channels.isEmpty()) {
                section(sections, "top_channels", "Top channels");
                section(sections, "trending_channel", "Trending channel");
            }
            if (!store.templateCategories.isEmpty()) section(sections, "templates", "Templates");
            if (!store.sounds.isEmpty()) section(sections, "trending_music", "Trending music");
            JsonObject data = new JsonObject();
            data.add("section", sections);
            JsonObject reply = new JsonObject();
            reply.add("data", Exchange.payload(200, "Discover config", data));
            ex.plain(reply);
        });
        server.handle("api/config/showBanners_1_0", ex -> {
            ex.json();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : store.banners.entrySet()) {
                JsonObject banner = e.getValue().deepCopy();
                banner.addProperty("_id", e.getKey());
                list.add(banner);
            }
            ex.plain(Exchange.payload(200, "Banners", list));
        });
        server.handle("api/tags/whatsTrending_1_1", ex -> {
            ex.json();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<String>> e : hashtags(store).entrySet()) list.add(hashtag(store, e.getKey(), e.getValue()));
            ex.plain(Exchange.payload(200, "Trending hashtags", list));
        });
        server.handle("api/search/userSearch_1_2", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String keyword = keyword(request, "search_keyword");
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (contains(u.userName, keyword) || contains(u.name, keyword)) found.add(u);
            }
            found.sort(Comparator.comparing((Store.User u) -> u.userCode));
            JsonArray all = new JsonArray();
            for (Store.User u : found) {
                JsonObject item = new JsonObject();
                item.addProperty("userCode", u.userCode);
                item.addProperty("userName", u.userName);
                item.addProperty("name", u.name);
                item.addProperty("profilePhoto", u.profilePhoto);
                item.addProperty("isPremium", "1".equals(u.isPremium) ? 1 : 0);
                item.addProperty("userTag", "");
                item.addProperty("status", 1);
                item.addProperty("followersCount", String.valueOf(Store.countTo(store.follows, u.userCode)));
                item.addProperty("followingCount", String.valueOf(Store.countFrom(store.follows, u.userCode)));
                item.addProperty("isFollowUser", store.follows.contains(Store.pair(viewer, u.userCode)) ? 1 : 0);
                int uploads = 0;
                for (JsonObject c : store.contents.values()) {
                    if (live(c) && u.userCode.equals(UserEndpoints.text(c, "userCode"))) uploads++;
                }
                item.addProperty("uploadedVideos", String.valueOf(uploads));
                all.add(item);
            }
            ex.plain(Exchange.payload(200, found.isEmpty() ? "No users found" : "Users", page(all, "data", number(request, "page"))));
        });
        server.handle("api/search/contentSearch_1_1", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String keyword = keyword(request, "keyword");
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                JsonObject c = e.getValue();
                if (live(c) && (contains(UserEndpoints.text(c, "contentDescription"), keyword)
                        || contains(UserEndpoints.text(c, "musicTitle"), keyword))) ids.add(e.getKey());
            }
            // No match: the popular (here newest) videos under the header "Recommended", which the app
            // shows below its "No videos found" notice.
            boolean none = ids.isEmpty();
            if (none) {
                for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
                    if (live(e.getValue())) ids.add(e.getKey());
                }
            }
            newestFirst(store, ids);
            JsonObject data = page(contents(store, ids, viewer), "contentList", number(request, "page"));
            if (none) data.addProperty("headerMessage", "Recommended");
            ex.sealed(Exchange.payload(200, none ? "No videos found" : "Videos", data));
        });
        server.handle("api/search/hashtagSearch_1_2", ex -> {
            JsonObject request = ex.json();
            String keyword = keyword(request, "hashtag");
            JsonArray all = new JsonArray();
            for (Map.Entry<String, List<String>> e : hashtags(store).entrySet()) {
                if (contains(e.getKey(), keyword)) all.add(hashtag(store, e.getKey(), e.getValue()));
            }
            ex.plain(Exchange.payload(200, all.size() == 0 ? "No hashtags found" : "Hashtags", page(all, "data", number(request, "page"))));
        });
        server.handle("api/search/musicSearch_1_2", ex -> {
            JsonObject request = ex.open();
            String keyword = keyword(request, "search_keyword");
            JsonArray all = new JsonArray();
            List<String> ids = new ArrayList<>(store.sounds.keySet());
            ids.sort(Comparator.naturalOrder());
            for (String id : ids) {
                JsonObject sound = store.sounds.get(id);
                if (contains(UserEndpoints.text(sound, "soundName"), keyword) || contains(UserEndpoints.text(sound, "artistName"), keyword)) {
                    JsonObject item = sound.deepCopy();
                    item.addProperty("_id", id);
                    item.addProperty("audioUseCount", String.valueOf(SoundEndpoints.posts(store, id).size()));
                    all.add(item);
                }
            }
            ex.sealed(Exchange.payload(200, all.size() == 0 ? "No sounds found" : "Sounds", page(all, "data", number(request, "page"))));
        });
        server.handle("api/tags/getLatestContents_1_0", ex -> {
            JsonObject request = ex.open();
            List<String> ids = tagged(store, request);
            newestFirst(store, ids);
            ex.sealed(Exchange.payload(200, "Latest contents", page(contents(store, ids, viewer(ex, request)), "contentList", number(request, "page"))));
        });
        server.handle("api/tags/getPopularContents_1_1", ex -> {
            JsonObject request = ex.open();
            List<String> ids = tagged(store, request);
            newestFirst(store, ids);
            ids.sort(Comparator.comparingInt((String id) -> -(Store.countTo(store.likes, id) + store.views.getOrDefault(id, 0))));
            JsonObject data = page(contents(store, ids, viewer(ex, request)), "contentList", number(request, "page"));
            String tag = tag(UserEndpoints.text(request, "tag"));
            JsonObject details = hashtag(store, tag, ids);
            details.addProperty("description", tag);
            data.add("hashTagDetails", details);
            ex.sealed(Exchange.payload(200, "Popular contents", data));
        });
    }

    private static void section(JsonArray sections, String slug, String name) {
        JsonObject s = new JsonObject();
        s.addProperty("_id", slug);
        s.addProperty("name", name);
        s.addProperty("slug", slug);
        s.addProperty("sequence_no", sections.size() + 1);
        s.addProperty("status", 1);
        sections.add(s);
    }

    /** Each hashtag of the live contents' descriptions (lower case, without '#'), most used first, with its contents. */
    static Map<String, List<String>> hashtags(Store store) {
        Map<String, List<String>> tags = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
            if (!live(e.getValue())) continue;
            Matcher m = HASHTAG.matcher(UserEndpoints.text(e.getValue(), "contentDescription"));
            while (m.find()) {
                List<String> ids = tags.computeIfAbsent(m.group(1).toLowerCase(Locale.ROOT), k -> new ArrayList<>());
                if (!ids.contains(e.getKey())) ids.add(e.getKey());
            }
        }
        List<Map.Entry<String, List<String>>> entries = new ArrayList<>(tags.entrySet());
        entries.sort(Comparator.comparingInt((Map.Entry<String, List<String>> e) -> -e.getValue().size()).thenComparing(Map.Entry::getKey));
        Map<String, List<String>> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : entries) sorted.put(e.getKey(), e.getValue());
        return sorted;
    }

    /** A hashtag as the app's hashtag beans: its name, use count and the thumbnail of its newest content. */
    private static JsonObject hashtag(Store store, String tag, List<String> ids) {
        JsonObject h = new JsonObject();
        h.addProperty("_id", tag);
        h.addProperty("hashTagName", tag);
        h.addProperty("usedCount", String.valueOf(ids.size()));
        h.addProperty("challengeType", "");
        h.addProperty("clickActionType", "hashtag");
        h.addProperty("status", 1);
        h.addProperty("isTrending", 1);
        h.addProperty("isVisibleCount", 1);
        List<String> newest = new ArrayList<>(ids);
        newestFirst(store, newest);
        if (!newest.isEmpty()) h.addProperty("thumbnailURL", UserEndpoints.text(store.contents.get(newest.get(0)), "thumbnailURL"));
        return h;
    }

    private static List<String> tagged(Store store, JsonObject request) {
        List<String> ids = hashtags(store).get(tag(UserEndpoints.text(request, "tag")));
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    private static String tag(String text) {
        return text.trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
    }

    private static JsonArray contents(Store store, List<String> ids, String viewer) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(FeedEndpoints.content(store, id, viewer));
        return list;
    }

    private static void newestFirst(Store store, List<String> ids) {
        ids.sort(Comparator.comparing((String id) -> UserEndpoints.text(store.contents.get(id), "created_at")).reversed()
                .thenComparing(id -> id));
    }

    /** One page of {@code all} under {@code key}, with currentPage, lastPage, perPage and totalRecords. */
    private static JsonObject page(JsonArray all, String key, int page) {
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        data.addProperty("perPage", PER_PAGE);
        data.addProperty("totalRecords", all.size());
        data.addProperty("headerMessage", "");
        data.add(key, list);
        return data;
    }

    /** The page number, sent as a number or as a string. */
    private static int number(JsonObject request, String key) {
        JsonElement e = request.get(key);
        if (e == null || e.isJsonNull()) return 1;
        try {
            return Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }

    private static String keyword(JsonObject request, String key) {
        return tag(UserEndpoints.text(request, key));
    }

    private static boolean contains(String text, String keyword) {
        return !keyword.isEmpty() && text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static boolean live(JsonObject content) {
        return !content.has("status") || UserEndpoints.integer(content, "status") == 1;
    }

    /** The logged-in user of the session, else the request's userCode, else the session's device. */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }
}
