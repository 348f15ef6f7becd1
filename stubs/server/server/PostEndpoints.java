// Stand-in for the backend's posting service (not served): the multipart video upload and the post's later edit.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Map;

/**
 * content/contentUpload_1_3 (multipart, in AppUtils.getEncryptedMultipartRequest's form: param1 the sealed JSON
 * of the post, param2 the sealed device id, param3 the sealed signature; files contentFile and thumbnailFile):
 * keeps both files (served under "files/") and stores the post as a content of the signed-in user, so the
 * feeds and the profile then list it; the reply is the plain ContentUploadResponse. content/contentEdit_1_1
 * (sealed) changes the description, tags, language and download flag of one of the user's own posts.
 * config/getStickers_1_0 (plain GetStickersList: page as a string) pages the store's stickers; the reply is the
 * plain StickersResponse.
 */
final class PostEndpoints {

    static final int PER_PAGE = 10;

    private PostEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/content/contentUpload_1_3", ex -> {
            ex.plainReplies();
            Map<String, Exchange.Part> parts = ex.multipart();
            Store.Session session = ex.session();
            Store.User user = ex.user();
            Exchange.Part fields = parts.get("param1");
            if (fields == null) throw ex.fail(400, "Post details missing");
            JsonObject post = JsonParser.parseString(ex.openText(fields.text())).getAsJsonObject();
            Exchange.Part device = parts.get("param2");
            if (device != null && !ex.openText(device.text()).equals(session.deviceId)) throw ex.fail(401, "Device does not match");
            Exchange.Part video = parts.get("contentFile");
            Exchange.Part thumbnail = parts.get("thumbnailFile");
            if (video == null || video.filename == null || video.content.length == 0) throw ex.fail(400, "Video file missing");
            String id = Store.newId("c");
            JsonObject content = new JsonObject();
            content.addProperty("userCode", user.userCode);
            content.addProperty("contentURL", keep(server, store, video));
            if (thumbnail != null && thumbnail.filename != null) content.addProperty("thumbnailURL", keep(server, store, thumbnail));
            for (String key : new String[]{"contentDescription", "musicTitle", "audioId", "audioType", "tagUsers",
                    "language", "collectionId", "videoWidth", "videoHeight"}) {
                content.addProperty(key, UserEndpoints.text(post, key));
            }
            content.add("category", categories(post));
            content.addProperty("isAllowDownload", post.has("isAllowDownload") ? post.get("isAllowDownload").getAsInt() : 1);
            content.addProperty("isAllowComment", 1);
            content.addProperty("commentCount", "0");
            String now = Instant.now().toString();
            content.addProperty("created_at", now);
            content.addProperty("updated_at", now);
            store.contents.put(id, content);
            JsonObject reply = Exchange.payload(200, "Video uploaded successfully", null);
            reply.addProperty("errorMessage", "");
            ex.plain(reply);
        });
        server.handle("api/content/contentEdit_1_1", ex -> {
            JsonObject request = ex.open();
            Store.User user = ex.user();
            String id = UserEndpoints.text(request, "contentId");
            JsonObject content = store.contents.get(id);
            if (content == null) throw ex.fail(404, "Content not found");
            if (!user.userCode.equals(UserEndpoints.text(content, "userCode"))) throw ex.fail(403, "Not your content");
            for (String key : new String[]{"contentDescription", "tagUsers", "language"}) {
                if (request.has(key)) content.addProperty(key, UserEndpoints.text(request, key));
            }
            if (request.has("category")) content.add("category", categories(request));
            if (request.has("isAllowDownload")) content.addProperty("isAllowDownload", request.get("isAllowDownload").getAsInt());
            content.addProperty("updated_at", Instant.now().toString());
            ex.sealed(Exchange.payload(200, "Content updated", FeedEndpoints.content(store, id, user.userCode)));
        });
        server.handle("api/config/getStickers_1_0", ex -> {
            ex.session();
            JsonObject request = ex.json();
            int page = request.has("page") ? Math.max(1, UserEndpoints.integer(request, "page")) : 1;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(store.stickers.size(), page * PER_PAGE); i++) {
                list.add(store.stickers.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (store.stickers.size() + PER_PAGE - 1) / PER_PAGE));
            data.add("stickersList", list);
            ex.plain(Exchange.payload(200, "Sticker list", data));
        });
    }

    /** The post's categories, sent as one comma-separated text, kept as the list the contents carry. */
    private static JsonArray categories(JsonObject post) {
        JsonArray list = new JsonArray();
        for (String category : UserEndpoints.text(post, "category").split(",")) {
            if (!category.isBlank()) list.add(category.trim());
        }
        return list;
    }

    /** Keeps an uploaded file and serves it; returns its URL. */
    private static String keep(WakauServer server, Store store, Exchange.Part file) {
        String path = "files/" + Store.newId("f") + "-" + file.filename;
        store.files.put(path, file.content);
        server.handle(path, get -> get.sendBytes(store.files.get(path)));
        return server.baseUrl() + path;
    }
}
