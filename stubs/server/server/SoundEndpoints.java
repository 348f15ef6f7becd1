// Stand-in for the backend's sound and music services (not served): sound lists, favourites, a sound's page, personalised songs and the music campaign.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sounds are {@link Store#sounds} by _id (SoundListBean fields: soundName, artistName, sourceURL, thumbnailImage,
 * duration, audioCategoryId, audioCategoryName; a sound personalised for one user carries that userCode), as a
 * test adds them with {@link #addSound}, plus the audio ids the app's uploads carry (audioId, musicTitle): such a
 * sound's file is the first post's video. Categories are {@link Store#soundCategories} (categoryName,
 * thumbnailURL). favourite/getDiscoverSoundCategory (plain) pages the categories; favourite/getCategorySoundList
 * (sealed) one category's sounds, filtered by keyword when sent; discover/trendingMusic and
 * search/getRecomandedMusic (sealed) every sound, most used first; discover/personalizedSongs (sealed) the
 * viewer's own; favourite/addRemoveSoundToFavourite (plain, status 1 add, 0 remove) and
 * favourite/getFavouriteSoundList (sealed) the viewer's favourites; content/getAudioDetails (sealed) one sound
 * with its use count; content/contentByAudioId (sealed) the live posts made with it, newest first when isLatest
 * is 1, else most liked and viewed first; saveCampaignDetailsForCreators (sealed) keeps the campaign form
 * (personalizeSongName required) in {@link Store#campaigns}. The music API (form-encoded, the camera token from
 * camera/get-token in Authorization, HTTP 401 {msg} without one): music/wk-order-songs and music/wk-order-albums
 * page the partner's orders for userId ({@link Store#musicSongs}, {@link Store#musicAlbums}: MeriDhunAudioModel /
 * MeriDhunAlbumDetailsModel fields plus userId).
 */
public final class SoundEndpoints {

    static final int PER_PAGE = 10;

    private SoundEndpoints() {
    }

    /** Stores {@code sound} (SoundListBean fields) with its audio file, served by this server; returns its _id. */
    public static String addSound(WakauServer server, JsonObject sound, byte[] audio) {
        String id = sound.has("_id") ? sound.get("_id").getAsString() : Store.newId("s");
        sound.remove("_id");
        if (audio != null) {
            String path = "files/" + id + ".mp3";
            server.store.files.put(path, audio);
            server.handle(path, get -> sendRange(get, server.store.files.get(path)));
            sound.addProperty("sourceURL", server.baseUrl() + path);
        }
        server.store.sounds.put(id, sound);
        return id;
    }

    /**
     * A sound file: HEAD tells its length and that it takes byte ranges; a GET with "Range: bytes=a-b" (b
     * inclusive, clamped to the end) gets 206 with those bytes, or 416 when a lies past the end.
     */
    private static void sendRange(Exchange ex, byte[] bytes) throws java.io.IOException {
        ex.raw.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.header("Range");
        if (range == null || !range.startsWith("bytes=") || "HEAD".equals(ex.raw.getRequestMethod())) {
            ex.sendBytes(bytes);
            return;
        }
        ex.server.store.soundRanges.add(ex.path + " " + range);
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0].trim());
        int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(ends[1].trim()));
        if (from >= bytes.length || from > to) {
            ex.raw.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            ex.raw.sendResponseHeaders(416, 0); // an empty body, which the downloader reads as the part's end
            ex.raw.getResponseBody().close();
            return;
        }
        ex.raw.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        ex.raw.sendResponseHeaders(206, to - from + 1);
        try (java.io.OutputStream out = ex.raw.getResponseBody()) {
            out.write(bytes, from, to - from + 1);
        }
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/favourite/getDiscoverSoundCategory_1_0", ex -> {
            JsonObject request = ex.json();
            ex.session();
            List<String> ids = new ArrayList<>(store.soundCategories.keySet());
            ids.sort(Comparator.naturalOrder());
            JsonArray all = new JsonArray();
            for (String id : ids) {
                JsonObject category = store.soundCategories.get(id).deepCopy();
                category.addProperty("_id", id);
                all.add(category);
            }
            ex.plain(Exchange.payload(200, "Sound categories", page(all, "categoryList", number(request, "page"))));
        });
        server.handle("api/favourite/getCategorySoundList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String categoryId = UserEndpoints.text(request, "discoverSoundCategoryId");
            String keyword = UserEndpoints.text(request, "keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray all = new JsonArray();
            for (String id : soundIds(store)) {
                JsonObject sound = sound(store, id, viewer);
                if (!categoryId.isEmpty() && !categoryId.equals(UserEndpoints.text(sound, "audioCategoryId"))) continue;
                if (!keyword.isEmpty() && !contains(sound, keyword)) continue;
                all.add(sound);
            }
            ex.sealed(Exchange.payload(200, "Sounds", page(all, "soundList", number(request, "page"))));
        });
        server.handle("api/discover/trendingMusic_1_0", ex -> {
            JsonObject request = ex.open();
            ex.sealed(Exchange.payload(200, "Trending music", page(mostUsed(store, viewer(ex, request)), "trendingMusic", number(request, "page"))));
        });
        server.handle("api/search/getRecomandedMusic_1_0", ex -> {
            JsonObject request = ex.open();
            ex.sealed(Exchange.payload(200, "Recommended music", page(mostUsed(store, viewer(ex, request)), "soundList", number(request, "page"))));
        });
        server.handle("api/discover/personalizedSongs_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            JsonArray all = new JsonArray();
            for (String id : soundIds(store)) {
                if (viewer.equals(UserEndpoints.text(store.sounds.get(id), "userCode"))) all.add(sound(store, id, viewer));
            }
            ex.sealed(Exchange.payload(200, "Personalized songs", page(all, "personalizedSongs", number(request, "page"))));
        });
        server.handle("api/favourite/addRemoveSoundToFavourite_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String soundId = UserEndpoints.text(request, "soundId");
            if (!soundIds(store).contains(soundId)) throw ex.fail(404, "Sound not found");
            if (UserEndpoints.integer(request, "status") == 1) {
                store.favouriteSounds.add(Store.pair(viewer, soundId));
                ex.plain(Exchange.payload(200, "Sound added to favourites", null));
            } else {
                store.favouriteSounds.remove(Store.pair(viewer, soundId));
                ex.plain(Exchange.payload(200, "Sound removed from favourites", null));
            }
        });
        server.handle("api/favourite/getFavouriteSoundList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            JsonArray all = new JsonArray();
            for (String id : soundIds(store)) {
                if (store.favouriteSounds.contains(Store.pair(viewer, id))) all.add(sound(store, id, viewer));
            }
            ex.sealed(Exchange.payload(200, all.size() == 0 ? "No favourite sounds" : "Favourite sounds", page(all, "soundList", number(request, "page"))));
        });
        server.handle("api/content/getAudioDetails_1_0", ex -> {
            JsonObject request = ex.open();
            String id = UserEndpoints.text(request, "audioId");
            if (!soundIds(store).contains(id)) throw ex.fail(404, "Sound not found");
            JsonObject sound = sound(store, id, viewer(ex, request));
            JsonObject data = new JsonObject();
            data.addProperty("musicTitle", UserEndpoints.text(sound, "soundName"));
            data.addProperty("artistName", UserEndpoints.text(sound, "artistName"));
            data.addProperty("audioURL", UserEndpoints.text(sound, "sourceURL"));
            data.addProperty("thumbnailURL", UserEndpoints.text(sound, "thumbnailImage"));
            data.addProperty("soundCategory", UserEndpoints.text(sound, "audioCategoryName"));
            data.addProperty("duration", parse(UserEndpoints.text(sound, "duration"), 0));
            data.addProperty("audioUseCount", String.valueOf(posts(store, id).size()));
            ex.sealed(Exchange.payload(200, "Audio details", data));
        });
        server.handle("api/content/contentByAudioId_1_2", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<String> ids = posts(store, UserEndpoints.text(request, "audioId"));
            ids.sort(Comparator.comparing((String id) -> UserEndpoints.text(store.contents.get(id), "created_at")).reversed()
                    .thenComparing(id -> id));
            if (UserEndpoints.integer(request, "isLatest") != 1) {
                ids.sort(Comparator.comparingInt((String id) -> -(Store.countTo(store.likes, id) + store.views.getOrDefault(id, 0))));
            }
            JsonArray all = new JsonArray();
            for (String id : ids) all.add(FeedEndpoints.content(store, id, viewer));
            JsonObject data = page(all, "contentList", number(request, "page"));
            data.addProperty("audioUsedCount", String.valueOf(ids.size()));
            ex.sealed(Exchange.payload(200, ids.isEmpty() ? "No videos found" : "Videos", data));
        });
        server.handle("api/saveCampaignDetailsForCreators_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String name = UserEndpoints.text(request, "personalizeSongName").trim();
            if (name.isEmpty()) throw ex.fail(400, "Personalized name is required");
            JsonObject campaign = new JsonObject();
            for (String key : new String[]{"personalizeSongName", "mobileNo", "name", "emailId"}) {
                campaign.addProperty(key, UserEndpoints.text(request, key));
            }
            campaign.addProperty("getUpdateOnWhatsapp", UserEndpoints.integer(request, "getUpdateOnWhatsapp"));
            campaign.addProperty("userCode", viewer);
            campaign.addProperty("created_at", Instant.now().toString());
            store.campaigns.add(campaign);
            // A song already made for this name (a sound of the viewer's named like it) can be had at once.
            JsonObject reply = Exchange.payload(200, "Campaign details saved", null);
            reply.addProperty("claimNow", 0);
            for (String id : soundIds(store)) {
                JsonObject sound = store.sounds.getOrDefault(id, new JsonObject());
                if (viewer.equals(UserEndpoints.text(sound, "userCode")) && name.equalsIgnoreCase(UserEndpoints.text(sound, "soundName"))) {
                    reply.addProperty("claimNow", 1);
                    reply.addProperty("soundId", id);
                    reply.addProperty("categoryId", UserEndpoints.text(sound, "audioCategoryId"));
                    break;
                }
            }
            ex.sealed(reply);
        });
        server.handle("music/wk-order-songs", ex -> ex.plain(orders(ex, store.musicSongs)));
        server.handle("music/wk-order-albums", ex -> ex.plain(orders(ex, store.musicAlbums)));
    }

    /** Every sound id: the stored sounds and the audio ids of live posts, in id order. */
    private static List<String> soundIds(Store store) {
        List<String> ids = new ArrayList<>(store.sounds.keySet());
        for (JsonObject content : store.contents.values()) {
            String audioId = UserEndpoints.text(content, "audioId");
            if (!audioId.isEmpty() && live(content) && !ids.contains(audioId)) ids.add(audioId);
        }
        ids.sort(Comparator.naturalOrder());
        return ids;
    }

    /** One sound as SoundListBean with the viewer's isFavourite; a sound known only from posts is made from the first one. */
    private static JsonObject sound(Store store, String id, String viewer) {
        JsonObject sound;
        if (store.sounds.containsKey(id)) {
            sound = store.sounds.get(id).deepCopy();
        } else {
            sound = new JsonObject();
            List<String> posts = posts(store, id);
            posts.sort(Comparator.comparing((String c) -> UserEndpoints.text(store.contents.get(c), "created_at")));
            JsonObject first = store.contents.get(posts.get(0));
            Store.User creator = store.users.get(UserEndpoints.text(first, "userCode"));
            sound.addProperty("soundName", UserEndpoints.text(first, "musicTitle"));
            sound.addProperty("artistName", creator == null ? "" : creator.name);
            sound.addProperty("sourceURL", UserEndpoints.text(first, "contentURL"));
            sound.addProperty("thumbnailImage", UserEndpoints.text(first, "thumbnailURL"));
        }
        sound.addProperty("_id", id);
        sound.addProperty("isFavourite", store.favouriteSounds.contains(Store.pair(viewer, id)) ? 1 : 0);
        return sound;
    }

    /** The live posts made with the sound {@code audioId}. */
    static List<String> posts(Store store, String audioId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : store.contents.entrySet()) {
            if (live(e.getValue()) && !audioId.isEmpty() && audioId.equals(UserEndpoints.text(e.getValue(), "audioId"))) ids.add(e.getKey());
        }
        return ids;
    }

    private static JsonArray mostUsed(Store store, String viewer) {
        List<String> ids = soundIds(store);
        ids.sort(Comparator.comparingInt((String id) -> -posts(store, id).size()));
        JsonArray all = new JsonArray();
        for (String id : ids) all.add(sound(store, id, viewer));
        return all;
    }

    private static boolean contains(JsonObject sound, String keyword) {
        return UserEndpoints.text(sound, "soundName").toLowerCase(Locale.ROOT).contains(keyword)
                || UserEndpoints.text(sound, "artistName").toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static boolean live(JsonObject content) {
        return !content.has("status") || UserEndpoints.integer(content, "status") == 1;
    }

    /** The music API's paged orders of the form's userId; the token is checked against camera/get-token's. */
    private static JsonObject orders(Exchange ex, List<JsonObject> orders) throws java.io.IOException {
        String token = ex.header("Authorization");
        if (token == null || !ex.server.store.cameraTokens.containsKey(token.replaceFirst("^Bearer\\s+", "").trim())) {
            JsonObject body = new JsonObject();
            body.addProperty("msg", "Invalid token");
            throw new Exchange.Refused(401, body);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.body(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String userId = form.getOrDefault("userId", "");
        int page = Math.max(1, parse(form.get("page"), 1));
        int limit = Math.max(1, parse(form.get("limit"), PER_PAGE));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) if (userId.equals(UserEndpoints.text(order, "userId"))) mine.add(order);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) data.add(mine.get(i));
        int lastPage = Math.max(1, (mine.size() + limit - 1) / limit);
        JsonObject reply = new JsonObject();
        reply.addProperty("currentPage", page);
        reply.addProperty("lastPage", lastPage);
        reply.addProperty("nextPage", Math.min(page + 1, lastPage));
        reply.addProperty("previousPage", Math.max(page - 1, 1));
        reply.addProperty("perPage", limit);
        reply.addProperty("totalRecords", mine.size());
        reply.add("data", data);
        return reply;
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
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
        data.add(key, list);
        return data;
    }

    /** A number sent as a number or as a string; 1 when absent or not a number. */
    private static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 1;
        return parse(e.getAsString(), 1);
    }

    /** The logged-in user of the session, else the request's userCode, else the session's device. */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }
}
