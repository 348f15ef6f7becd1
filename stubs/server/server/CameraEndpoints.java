// Stand-in for the camera effects backend (not served): tokens, props, sub-props, categories, assets and favourites.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The paths of api/WkCamApi under base + "camera/", plain JSON (the beans of jetcamera.retrofit.WKCamAPIModel).
 * get-token (platform, appSign = the app's signing hash as registered; optional userCode header) hands out a
 * camera token; every other call sends it raw in Authorization and gets HTTP 401 {msg} without a valid one.
 * get-all-props, get-all-sub-props (propId), get-camera-category-list and assets (categoryId or subPropId) page
 * through what {@link Store#cameraProps}, {@link Store#cameraSubProps}, {@link Store#cameraCategories} and
 * {@link Store#cameraAssets} hold (page from 1, limit per page). assets/{id} is one asset added with
 * {@link #addAsset}. get-favourites,
 * add/favourite and remove/favourite keep the favourite assets of the token's user (or device token).
 * Asset package and licence files added with {@link #addAsset} are served under "camera/files/".
 */
public final class CameraEndpoints {

    private CameraEndpoints() {
    }

    /**
     * Stores {@code asset} (Asset fields: _id, name, packageId, thumbnailUrl, categoryDetails.masterCategoryId,
     * subPropDetails.masterSupPropId ...) with its package and licence files; their URLs point at this server.
     * An asset given without {@code info} is described by its package's info.json when the package is a zip holding one.
     */
    public static void addAsset(WakauServer server, JsonObject asset, byte[] packageFile, byte[] licence) {
        String id = asset.has("_id") ? asset.get("_id").getAsString() : Store.newId("a");
        asset.addProperty("_id", id);
        if (packageFile != null && !asset.has("info")) {
            String info = zipEntry(packageFile, "info.json");
            if (info != null) asset.add("info", JsonParser.parseString(info));
        }
        if (packageFile != null) asset.addProperty("assetFileUrl", serveFile(server, id + ".pkg", packageFile));
        if (licence != null) asset.addProperty("licenseUrl", serveFile(server, id + ".lic", licence));
        server.store.cameraAssets.put(id, asset);
        server.handle("camera/assets/" + id, ex -> {
            String owner = owner(ex);
            JsonObject stored = server.store.cameraAssets.get(id);
            if (stored == null) throw refuse(404, "No such asset");
            ex.plain(served(server, owner, stored));
        });
    }

    /** The text of the named entry of a zip package (its description, info.json), or null when it has none. */
    private static String zipEntry(byte[] zip, String name) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals(name)) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static String serveFile(WakauServer server, String name, byte[] bytes) {
        String path = "camera/files/" + name;
        server.store.files.put(path, bytes);
        server.handle(path, get -> get.sendBytes(server.store.files.get(path)));
        return path;
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("camera/get-token", ex -> {
            Map<String, String> query = query(ex);
            if (query.get("platform") == null || query.get("platform").isEmpty()) throw refuse(401, "platform missing");
            String appSign = query.get("appSign");
            if (appSign == null || !appSign.equals(server.region)) throw refuse(401, "Invalid app signature");
            String token = Store.newId("ct");
            String userCode = ex.header("userCode");
            store.cameraTokens.put(token, userCode == null || userCode.isEmpty() ? token : userCode);
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            ex.plain(reply);
        });
        server.handle("camera/get-all-props", ex -> {
            owner(ex);
            Map<String, String> query = query(ex);
            List<JsonObject> props = new ArrayList<>(store.cameraProps);
            if ("name".equals(query.get("orderBy"))) {
                props.sort(Comparator.comparing(p -> p.get("name").getAsString()));
                if ("desc".equalsIgnoreCase(query.get("sortBy"))) java.util.Collections.reverse(props);
            }
            ex.plain(page(props, "propList", query, "page", "limit"));
        });
        server.handle("camera/get-all-sub-props", ex -> {
            owner(ex);
            Map<String, String> query = query(ex);
            String propId = query.get("propId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : store.cameraSubProps) {
                if (propId == null || propId.equals(text(s, "propId"))) found.add(s);
            }
            found.sort(Comparator.comparingInt(s -> s.has("sequenceNo") ? s.get("sequenceNo").getAsInt() : 0));
            ex.plain(page(found, "subPropList", query, "page", "limit"));
        });
        server.handle("camera/get-camera-category-list", ex -> {
            owner(ex);
            List<JsonObject> found = new ArrayList<>(store.cameraCategories);
            found.sort(Comparator.comparingInt(s -> s.has("sequenceNo") ? s.get("sequenceNo").getAsInt() : 0));
            ex.plain(page(found, "cameraCategoryList", query(ex), "page", "limit"));
        });
        server.handle("camera/assets", ex -> {
            String owner = owner(ex);
            Map<String, String> query = query(ex);
            String categoryId = query.get("categoryId");
            String subPropId = query.get("subPropId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.cameraAssets.values()) {
                if (categoryId != null && !categoryId.equals(nested(a, "categoryDetails", "masterCategoryId"))) continue;
                if (subPropId != null && !subPropId.equals(nested(a, "subPropDetails", "masterSupPropId"))) continue;
                found.add(served(server, owner, a));
            }
            ex.plain(page(found, "dataList", query, "page", "limit"));
        });
        server.handle("camera/get-favourites", ex -> {
            String owner = owner(ex);
            Map<String, String> query = query(ex);
            String assetType = query.get("assetType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject f : store.cameraFavourites.getOrDefault(owner, new ArrayList<>())) {
                if (assetType != null && !assetType.isEmpty() && !assetType.equals(text(f, "assetType"))) continue;
                JsonObject entry = f.deepCopy();
                JsonObject asset = store.cameraAssets.get(text(f, "assetId"));
                if (asset != null) entry.add("assetDetail", served(server, owner, asset));
                entry.addProperty("isFavourite", 1);
                found.add(entry);
            }
            ex.plain(page(found, "assetList", query, "page", "limit"));
        });
        server.handle("camera/add/favourite", ex -> favourite(server, ex, true));
        server.handle("camera/remove/favourite", ex -> favourite(server, ex, false));
    }

    /** Adds or removes the asset of the AddRemoveFavEffectRequest body; replies AddRemoveFavAssetResponse. */
    private static void favourite(WakauServer server, Exchange ex, boolean add) throws Exception {
        String owner = owner(ex);
        JsonObject request = ex.json();
        String assetId = text(request, "assetId");
        if (assetId == null || assetId.isEmpty()) throw refuse(400, "assetId missing");
        List<JsonObject> favourites = server.store.cameraFavourites.computeIfAbsent(owner, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        favourites.removeIf(f -> assetId.equals(text(f, "assetId")));
        if (add) {
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", Store.newId("fav"));
            entry.addProperty("assetId", assetId);
            entry.addProperty("assetType", text(request, "assetType"));
            entry.addProperty("ratio", text(request, "ratio"));
            if (request.has("isWakauTemplate")) entry.add("isWakauTemplate", request.get("isWakauTemplate"));
            entry.addProperty("userCode", owner);
            favourites.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("assetId", assetId);
        reply.addProperty("value", add ? "true" : "false");
        reply.addProperty("msg", add ? "Added to favourites" : "Removed from favourites");
        ex.plain(reply);
    }

    /** The user (or device token) of the camera token in Authorization; HTTP 401 {msg} otherwise. */
    private static String owner(Exchange ex) {
        String token = ex.header("Authorization");
        String owner = token == null ? null : ex.server.store.cameraTokens.get(token.replaceFirst("^Bearer\\s+", "").trim());
        if (owner == null) throw refuse(401, "Invalid token");
        return owner;
    }

    /** A copy of the asset with its file URLs made absolute and its favourite flags for {@code owner}. */
    private static JsonObject served(WakauServer server, String owner, JsonObject asset) {
        JsonObject copy = asset.deepCopy();
        for (String key : new String[]{"assetFileUrl", "licenseUrl"}) {
            String url = text(copy, key);
            if (url != null && url.startsWith("camera/files/")) copy.addProperty(key, server.baseUrl() + url);
        }
        boolean fav = false;
        for (JsonObject f : server.store.cameraFavourites.getOrDefault(owner, new ArrayList<>())) {
            if (text(copy, "_id").equals(text(f, "assetId"))) fav = true;
        }
        copy.addProperty("isFavEffect", fav ? "true" : "false");
        copy.addProperty("isFavourite", fav ? 1 : 0);
        return copy;
    }

    /** One page of {@code items} under {@code listName} with currentPage, lastPage, nextPage ... (pages from 1). */
    private static JsonObject page(List<JsonObject> items, String listName, Map<String, String> query, String pageKey, String limitKey) {
        int limit = Math.max(1, parse(query.get(limitKey), 20));
        int page = Math.max(1, parse(query.get(pageKey), 1));
        int lastPage = Math.max(1, (items.size() + limit - 1) / limit);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) list.add(items.get(i));
        JsonObject reply = new JsonObject();
        reply.add(listName, list);
        reply.addProperty("currentPage", page);
        reply.addProperty("lastPage", lastPage);
        reply.addProperty("nextPage", page < lastPage ? page + 1 : 0);
        reply.addProperty("perPage", limit);
        reply.addProperty("previousPage", page - 1);
        reply.addProperty("totalRecords", items.size());
        return reply;
    }

    private static Map<String, String> query(Exchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.raw.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String nested(JsonObject o, String outer, String key) {
        JsonElement e = o.get(outer);
        return e == null || !e.isJsonObject() ? null : text(e.getAsJsonObject(), key);
    }

    private static Exchange.Refused refuse(int status, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return new Exchange.Refused(status, body);
    }
}
