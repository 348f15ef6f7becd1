// Stand-in for the backend's comment service (not served): comments and replies per content, likes, tags.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * comment/*: a comment is kept in {@link Store#comments} by its id with the content it is on, its parent (for a
 * reply), its text, tagged users ("name#code,..." as the app sends it), author and time. getComments_1_1 lists
 * a content's comments and getReplyComment_1_1 a comment's replies, newest first, {@value #PER_PAGE} a page;
 * replyCount and likeCount are counted from the store, likedByMe is the caller's like, isDeletable is set for
 * the author and the content's owner, isEdit for the author. addComment/addReply add (refused with 404 when
 * the owner turned comments off), editComment changes text and tags of the author's own comment,
 * deleteComment removes a comment with its replies, deleteReply one reply; likeUnlike toggles the caller's like.
 * getCommentDetails gives a comment, its content and the page of the list it stands on (of the replies, with
 * replyCommentId alone: the reply's parent).
 * commentLikeUserList/commentLikeUserSearch (sealed) list the likers; changeCommentAllowStatus lets the
 * content's owner turn comments on (1) or off (0). users/getCommanFollowerList lists the users the caller
 * follows who follow the caller back (the friends that can be tagged).
 */
final class CommentEndpoints {

    static final int PER_PAGE = 10;
    /** The order comments were added in (created_at is in seconds, so two may share one). */
    private static final AtomicLong ORDER = new AtomicLong();

    private CommentEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/comment/getComments_1_1", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String contentId = text(request, "contentId");
            if (!store.contents.containsKey(contentId)) throw ex.fail(404, "Content not found");
            JsonObject data = page(store, children(store, contentId, null), viewer, UserEndpoints.integer(request, "page"));
            data.addProperty("totalRecords", String.valueOf(data.get("totalRecords").getAsInt()));
            ex.plain(Exchange.payload(200, "Comments", data));
        });
        server.handle("api/comment/getReplyComment_1_1", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            JsonObject parent = store.comments.get(text(request, "commentId"));
            if (parent == null) throw ex.fail(404, "Comment not found");
            List<String> replies = children(store, text(parent, "contentId"), text(request, "commentId"));
            ex.plain(Exchange.payload(200, "Replies", page(store, replies, viewer, UserEndpoints.integer(request, "page"))));
        });
        server.handle("api/comment/addComment_1_1", ex -> {
            JsonObject request = ex.json();
            Store.User author = author(ex, store, request);
            JsonObject content = store.contents.get(text(request, "contentId"));
            if (content == null) throw ex.fail(404, "Content not found");
            if (!allowed(content)) throw ex.fail(404, "Commenting has been turned off for this Post");
            if (text(request, "comment").trim().isEmpty()) throw ex.fail(400, "Comment missing");
            String id = add(store, text(request, "contentId"), null, author, request);
            countComments(store, text(request, "contentId"));
            ex.plain(Exchange.payload(200, "Comment added", bean(store, id, author.userCode)));
        });
        server.handle("api/comment/addReply_1_1", ex -> {
            JsonObject request = ex.json();
            Store.User author = author(ex, store, request);
            JsonObject parent = store.comments.get(text(request, "commentId"));
            if (parent == null || parent.has("parentId")) throw ex.fail(404, "Comment not found");
            JsonObject content = store.contents.get(text(parent, "contentId"));
            if (content != null && !allowed(content)) throw ex.fail(404, "Commenting has been turned off for this Post");
            if (text(request, "comment").trim().isEmpty()) throw ex.fail(400, "Reply missing");
            String id = add(store, text(parent, "contentId"), text(request, "commentId"), author, request);
            ex.plain(Exchange.payload(200, "Reply added", bean(store, id, author.userCode)));
        });
        server.handle("api/comment/editComment_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User author = author(ex, store, request);
            JsonObject comment = store.comments.get(text(request, "commentId"));
            if (comment == null) throw ex.fail(404, "Comment not found");
            if (!author.userCode.equals(text(comment, "userCode"))) throw ex.fail(400, "Not your comment");
            if (text(request, "comment").trim().isEmpty()) throw ex.fail(400, "Comment missing");
            comment.addProperty("comment", text(request, "comment"));
            comment.addProperty("tagUsers", text(request, "tagUsers"));
            ex.plain(Exchange.payload(200, "Comment edited", bean(store, text(request, "commentId"), author.userCode)));
        });
        server.handle("api/comment/deleteComment_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = author(ex, store, request);
            String id = text(request, "commentId");
            JsonObject comment = store.comments.get(id);
            if (comment == null) throw ex.fail(404, "Comment not found");
            if (!deletable(store, comment, user.userCode)) throw ex.fail(400, "Not allowed");
            for (String reply : children(store, text(comment, "contentId"), id)) remove(store, reply);
            remove(store, id);
            countComments(store, text(comment, "contentId"));
            ex.plain(Exchange.payload(200, "Comment deleted", null));
        });
        server.handle("api/comment/deleteReply_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = author(ex, store, request);
            String id = text(request, "commentId");
            JsonObject reply = store.comments.get(id);
            if (reply == null || !reply.has("parentId")) throw ex.fail(404, "Reply not found");
            if (!deletable(store, reply, user.userCode)) throw ex.fail(400, "Not allowed");
            remove(store, id);
            ex.plain(Exchange.payload(200, "Reply deleted", null));
        });
        server.handle("api/comment/likeUnlike_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = author(ex, store, request);
            String id = text(request, "commentId");
            if (!store.comments.containsKey(id)) throw ex.fail(404, "Comment not found");
            String like = Store.pair(user.userCode, id);
            boolean liked = !store.likes.remove(like);
            if (liked) store.likes.add(like);
            JsonObject data = new JsonObject();
            data.addProperty("liked", liked ? 1 : 0);
            ex.plain(Exchange.payload(200, liked ? "Liked" : "Unliked", data));
        });
        server.handle("api/comment/getCommentDetails_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            String replyId = text(request, "replyCommentId");
            // A reply link sends only the reply's id: the comment is then the reply's parent.
            JsonObject reply = store.comments.get(replyId);
            String id = reply == null ? text(request, "commentId") : text(reply, "parentId");
            JsonObject comment = store.comments.get(id);
            if (comment == null) throw ex.fail(404, "Comment not found");
            String contentId = text(comment, "contentId");
            List<String> list = replyId.isEmpty() ? children(store, contentId, null) : children(store, contentId, id);
            int index = list.indexOf(replyId.isEmpty() ? id : replyId);
            JsonObject data = new JsonObject();
            data.addProperty("contentId", contentId);
            data.addProperty("page", index < 0 ? 1 : index / PER_PAGE + 1);
            if (store.contents.containsKey(contentId)) {
                JsonObject content = FeedEndpoints.content(store, contentId, viewer);
                data.addProperty("contentUserCode", text(content, "userCode"));
                data.add("contentDetails", content);
            }
            JsonObject bean = bean(store, id, viewer);
            JsonObject details = new JsonObject();
            for (String key : new String[]{"commentId", "comment", "likeCount", "likedByMe", "tagUsers", "userCode", "name", "profilePhoto"}) {
                details.add(key, bean.get(key));
            }
            details.add("createdAt", bean.get("created_at"));
            details.add("userName", bean.get("user_name"));
            data.add("commentDetails", details);
            ex.plain(Exchange.payload(200, "Comment details", data));
        });
        server.handle("api/comment/commentLikeUserList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            ex.sealed(Exchange.payload(200, "Liked users", likers(store, request, viewer, "")));
        });
        server.handle("api/comment/commentLikeUserSearch_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            ex.sealed(Exchange.payload(200, "Liked users", likers(store, request, viewer, text(request, "keyword").toLowerCase(Locale.ROOT))));
        });
        server.handle("api/comment/changeCommentAllowStatus_1_0", ex -> {
            JsonObject request = ex.json();
            Store.User user = author(ex, store, request);
            JsonObject content = store.contents.get(text(request, "contentId"));
            if (content == null) throw ex.fail(404, "Content not found");
            if (!user.userCode.equals(text(content, "userCode"))) throw ex.fail(400, "Not your post");
            int status = UserEndpoints.integer(request, "status") == 0 ? 0 : 1;
            content.addProperty("isAllowComment", status);
            ex.plain(Exchange.payload(200, status == 1 ? "Comments turned on" : "Comments turned off", null));
        });
        server.handle("api/users/getCommanFollowerList_1_0", ex -> {
            JsonObject request = ex.json();
            String viewer = viewer(ex, request);
            List<Store.User> friends = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (!u.userCode.equals(viewer) && store.follows.contains(Store.pair(viewer, u.userCode))
                        && store.follows.contains(Store.pair(u.userCode, viewer))) friends.add(u);
            }
            friends.sort(Comparator.comparing((Store.User u) -> u.userName == null ? "" : u.userName).thenComparing(u -> u.userCode));
            int page = Math.max(1, UserEndpoints.integer(request, "page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(friends.size(), page * PER_PAGE); i++) list.add(user(friends.get(i)));
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("lastPage", Math.max(1, (friends.size() + PER_PAGE - 1) / PER_PAGE));
            data.add("userList", list);
            ex.plain(Exchange.payload(200, "Friends", data));
        });
    }

    /** The logged-in user of the session, else the request's userCode. */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        return session.userCode != null ? session.userCode : text(request, "userCode");
    }

    /** The user acting: the session's, else the registered user the request names; else refused. */
    private static Store.User author(Exchange ex, Store store, JsonObject request) {
        Store.User user = store.users.get(viewer(ex, request));
        if (user == null) throw ex.fail(401, "Please log in");
        return user;
    }

    private static boolean allowed(JsonObject content) {
        return !content.has("isAllowComment") || UserEndpoints.integer(content, "isAllowComment") != 0;
    }

    private static boolean deletable(Store store, JsonObject comment, String userCode) {
        JsonObject content = store.contents.get(text(comment, "contentId"));
        return userCode.equals(text(comment, "userCode")) || (content != null && userCode.equals(text(content, "userCode")));
    }

    private static String add(Store store, String contentId, String parentId, Store.User author, JsonObject request) {
        String id = Store.newId("c");
        JsonObject comment = new JsonObject();
        comment.addProperty("contentId", contentId);
        if (parentId != null) comment.addProperty("parentId", parentId);
        comment.addProperty("comment", text(request, "comment"));
        comment.addProperty("commentType", text(request, "commentType"));
        comment.addProperty("tagUsers", text(request, "tagUsers"));
        comment.addProperty("userCode", author.userCode);
        comment.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000.0));
        comment.addProperty("order", ORDER.incrementAndGet());
        store.comments.put(id, comment);
        return id;
    }

    private static void remove(Store store, String id) {
        store.comments.remove(id);
        store.likes.removeIf(like -> like.endsWith("\n" + id));
    }

    /** Keeps the content's commentCount at the number of its comments. */
    private static void countComments(Store store, String contentId) {
        JsonObject content = store.contents.get(contentId);
        if (content != null) content.addProperty("commentCount", String.valueOf(children(store, contentId, null).size()));
    }

    /** The comments of a content (parentId null) or the replies of a comment, newest first. */
    private static List<String> children(Store store, String contentId, String parentId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : store.comments.entrySet()) {
            JsonObject c = e.getValue();
            if (!contentId.equals(text(c, "contentId"))) continue;
            if (parentId == null ? !c.has("parentId") : parentId.equals(text(c, "parentId"))) ids.add(e.getKey());
        }
        ids.sort(Comparator.comparingLong((String id) -> store.comments.get(id).get("order").getAsLong()).reversed());
        return ids;
    }

    private static JsonObject page(Store store, List<String> ids, String viewer, int page) {
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(ids.size(), page * PER_PAGE); i++) list.add(bean(store, ids.get(i), viewer));
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (ids.size() + PER_PAGE - 1) / PER_PAGE));
        data.addProperty("totalRecords", ids.size());
        data.add("commentList", list);
        return data;
    }

    /** A comment as CommentListBean, seen by {@code viewer}. */
    private static JsonObject bean(Store store, String id, String viewer) {
        JsonObject c = store.comments.get(id);
        JsonObject b = new JsonObject();
        b.addProperty("commentId", id);
        b.addProperty("comment", text(c, "comment"));
        b.addProperty("tagUsers", text(c, "tagUsers"));
        b.addProperty("created_at", text(c, "created_at"));
        b.addProperty("is_reply", c.has("parentId") ? 1 : 0);
        b.addProperty("isEdit", viewer != null && viewer.equals(text(c, "userCode")) ? 1 : 0);
        b.addProperty("replyCount", String.valueOf(c.has("parentId") ? 0 : children(store, text(c, "contentId"), id).size()));
        b.addProperty("likeCount", String.valueOf(Store.countTo(store.likes, id)));
        b.addProperty("likedByMe", store.likes.contains(Store.pair(viewer, id)) ? 1 : 0);
        b.addProperty("isDeletable", deletable(store, c, viewer) ? 1 : 0);
        Store.User author = store.users.get(text(c, "userCode"));
        b.addProperty("userCode", text(c, "userCode"));
        if (author != null) {
            b.addProperty("name", author.name);
            b.addProperty("user_name", author.userName);
            b.addProperty("profilePhoto", author.profilePhoto);
            b.addProperty("isPremium", author.isPremium);
        }
        return b;
    }

    private static JsonObject user(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userCode", u.userCode);
        o.addProperty("userName", u.userName);
        o.addProperty("name", u.name);
        o.addProperty("profilePhoto", u.profilePhoto);
        o.addProperty("isPremium", u.isPremium);
        return o;
    }

    /** One page of a comment's likers (LikedUserResponse.DataBean); status is the viewer's follow of each. */
    private static JsonObject likers(Store store, JsonObject request, String viewer, String keyword) {
        String id = text(request, "commentId");
        List<Store.User> users = new ArrayList<>();
        for (String like : store.likes) {
            if (!like.endsWith("\n" + id)) continue;
            Store.User u = store.users.get(like.substring(0, like.length() - id.length() - 1));
            if (u == null) continue;
            String name = (u.userName == null ? "" : u.userName) + " " + (u.name == null ? "" : u.name);
            if (keyword.isEmpty() || name.toLowerCase(Locale.ROOT).contains(keyword)) users.add(u);
        }
        users.sort(Comparator.comparing(u -> u.userCode));
        int page = Math.max(1, UserEndpoints.integer(request, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(users.size(), page * PER_PAGE); i++) {
            JsonObject o = user(users.get(i));
            o.addProperty("status", store.follows.contains(Store.pair(viewer, users.get(i).userCode)) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (users.size() + PER_PAGE - 1) / PER_PAGE));
        data.add("usersList", list);
        return data;
    }

    private static String text(JsonObject o, String key) {
        return UserEndpoints.text(o, key);
    }
}
