/*
 * Drives the comment screens end to end under Robolectric, checking both the views and
 * host.server.store. Each test seeds users and a video, launches the app and opens CommentActivity
 * from the first trending feed page, then acts through taps and text. The start method runs before
 * every test, so each test begins with another user's video that allows comments and a signed-in
 * viewer held in me. The helpers share that state: seed writes comments straight into the store,
 * send sets text and taps send, only finds the single stored comment under a parent, and row waits
 * for the first list row. Most steps are followed by host.run or host.until so queued work and
 * requests finish before the asserts.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.following.TrendingFragment;
import in.weldalix.vi_tok.activity.CommentActivity;
import in.weldalix.vi_tok.activity.CommentLinkClickListener;
import in.weldalix.vi_tok.activity.CommentReplyActivity;
import in.weldalix.vi_tok.activity.CommentReplyRedirectionActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.SplashActivity;
import in.weldalix.vi_tok.activity.TagFriendListActivity;
import in.weldalix.vi_tok.firebase.WakauFirebaseMessagingServices;
import server.Store;

/** Commenting on a video from the feed of the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    @Rule
    public final AppHost host = new AppHost();
    /**
     * The signed-in viewer, set in start; seed and friend attach comments and follows to this
     * user's userCode.
     */
    private Store.User me;
    /**
     * Store key of the video seeded in start; seed attaches comments to it and the tests read its
     * commentCount and isAllowComment back.
     */
    private String contentId;

    @Before
    public void start() throws Exception {
        // The video belongs to this other user, so the viewer is not its owner unless a test
        // rewrites userCode, as the comments-off test does.
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        JsonObject c = new JsonObject();
        c.addProperty("userCode", creator.userCode);
        c.addProperty("contentDescription", "first");
        c.addProperty("contentURL", host.server.baseUrl() + "files/v.mp4");
        c.addProperty("created_at", "2024-01-01");
        // isAllowComment starts at 1 and commentCount at the string "0"; the tests change these
        // and read them back from the same JsonObject.
        c.addProperty("isAllowComment", 1);
        c.addProperty("commentCount", "0");
        contentId = Store.newId("c");
        host.server.store.contents.put(contentId, c);
        me = host.signIn("Asha");
    }

    @Test
    public void commentOnAFeedVideo() {
        CommentActivity comments = openComments();
        assertEquals(comments.getString(R.string.add_a_comment), ((EditText) comments.findViewById(R.id.comment_edit_text)).getHint().toString());
        send(comments, "nice one");
        // only(null) asserts there is exactly one top-level comment and returns its id, so a
        // duplicated send would fail here.
        String commentId = only(null);
        assertEquals("nice one", host.server.store.comments.get(commentId).get("comment").getAsString());
        RecyclerView list = comments.findViewById(R.id.comment_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Asha has no photo: her avatar draws a coloured circle in its place.
        Canvas canvas = new Canvas();
        // Drawing onto a bare Canvas lets Robolectric's canvas shadow record the draw calls, which
        // is how the circle placeholder is checked.
        row(list).findViewById(R.id.commentator_icon).draw(canvas);
        assertTrue(shadowOf(canvas).hasDrawnCircle());

        host.tap(row(list).findViewById(R.id.like_container));
        // The like goes out as a request, so the looper runs a second before the store is checked
        // for the (viewer, comment) pair.
        host.run(1000);
        assertTrue(host.server.store.likes.contains(Store.pair(me.userCode, commentId)));

        // The options menu is a dialog, so its items are found through
        // ShadowDialog.getLatestDialog rather than through the activity.
        host.tap(row(list).findViewById(R.id.more_option_layout));
        TextView copy = ShadowDialog.getLatestDialog().findViewById(R.id.copyComment);
        assertEquals("Copy", copy.getText().toString());
        host.tap(copy);
        assertEquals("nice one", comments.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        host.tap(row(list).findViewById(R.id.more_option_layout));
        // Choosing edit sends the next text against the same commentId; if a new comment were
        // added instead, the entry under commentId would still read "nice one".
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.editComment));
        send(comments, "nice one, edited");
        assertEquals("nice one, edited", host.server.store.comments.get(commentId).get("comment").getAsString());
        assertEquals("nice one, edited", ((TextView) row(list).findViewById(R.id.comment_text)).getText().toString());

        host.tap(row(list).findViewById(R.id.reply_button));
        // Reply starts a separate activity; host.until waits up to 3000 ms for it.
        CommentReplyActivity replies = host.until(CommentReplyActivity.class, 3000);
        host.run(1000);
        send(replies, "thanks");
        // only(commentId) finds the single stored comment whose parentId is the top comment, so
        // the reply must have been saved as its child.
        String replyId = only(commentId);
        assertEquals("thanks", host.server.store.comments.get(replyId).get("comment").getAsString());
        assertEquals(1, ((RecyclerView) replies.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount());

        // The delete is done from CommentActivity's row although the reply screen was started over
        // it; the first dialog is the options menu, the second a confirmation whose ok_dialog
        // carries out the delete.
        host.tap(row(list).findViewById(R.id.more_option_layout));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteComment));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        host.run(1000);
        // The comment goes with its reply; the count drops by the one comment.
        assertTrue(host.server.store.comments.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // The count label is the number, a space and the comment string resource, here "0 "
        // followed by that string.
        assertEquals("0 " + comments.getString(R.string.comment), ((TextView) comments.findViewById(R.id.comment_count)).getText());
        assertEquals("0", host.server.store.contents.get(contentId).get("commentCount").getAsString());
    }

    @Test
    public void aFriendPickedAfterAnAtIsTaggedInTheComment() {
        // Two mutual friends are made so the filter on "me" has one to drop: the adapter count of
        // 1 below shows only one row is left.
        Store.User meera = friend("Meera");
        Store.User kiran = friend("Kiran");
        CommentActivity comments = openComments();
        EditText input = comments.findViewById(R.id.comment_edit_text);
        // The letters are appended one by one so the text watcher sees each change; the second of
        // looper time after "m" gives the friend fetch started by the "@" time to finish before
        // "e" narrows the list.
        input.getText().append("hi @");
        input.getText().append("m");
        host.run(1000);
        input.getText().append("e");
        // The card is checked right after the last letter, before host.run, because the next
        // layout pass hides it, as the following comment explains.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tag_user_card_view).getVisibility());
        host.run(500);
        // No keyboard is up under Robolectric, so the screen's keyboard listener hides the card at the next layout:
        // the filtered row is bound here as the list binds it.
        RecyclerView friends = comments.findViewById(R.id.tagUserList);
        RecyclerView.Adapter adapter = friends.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The row is created and bound through the adapter by hand, since the hidden card leaves
        // the list without laid-out children to tap.
        RecyclerView.ViewHolder meeraRow = adapter.createViewHolder(friends, adapter.getItemViewType(0));
        adapter.bindViewHolder(meeraRow, 0);
        meeraRow.itemView.findViewById(R.id.tag_user_card_view).performClick();

        String tag = "@" + meera.userName;
        // Picking the friend replaces the typed "@me" with "@" and the user name, followed by one
        // space.
        assertEquals("hi " + tag + " ", input.getText().toString());
        // Exactly one clickable span must exist, and it must cover the tag from its @ to the end
        // of the user name, without the trailing space.
        CommentLinkClickListener[] spans = input.getText().getSpans(0, input.length(), CommentLinkClickListener.class);
        assertEquals(1, spans.length);
        assertEquals(tag, input.getText().subSequence(input.getText().getSpanStart(spans[0]), input.getText().getSpanEnd(spans[0])).toString());
        // A letter typed just before the @ leaves the tag as it is.
        input.setSelection(3);
        input.getText().insert(3, "x");
        assertEquals("hi x" + tag + " ", input.getText().toString());

        // The tag button's picker lists the mutual friends (the "@" fetched them), the tagged one ticked.
        host.tap(comments.findViewById(R.id.tag_user));
        TagFriendListActivity picker = host.until(TagFriendListActivity.class, 3000);
        RecyclerView all = picker.findViewById(R.id.user_list_recycler);
        // Waiting for a view holder at position 1 means both friend rows are laid out, so withName
        // can find Kiran among the list's children.
        host.until(() -> all.findViewHolderForAdapterPosition(1) != null, 3000);
        assertEquals(2, all.getAdapter().getItemCount());
        View kiranRow = withName(all, kiran.userName);
        host.tap(kiranRow.findViewById(R.id.tag_user_card_view));
        TextView done = picker.findViewById(R.id.done);
        assertEquals(picker.getString(R.string.done), done.getText().toString());
        host.tap(done);
        // Done returns to the comment screen and adds Kiran's tag to the input; the wait ends once
        // the text holds it.
        host.until(() -> input.getText().toString().contains("@" + kiran.userName), 3000);
        host.tap(comments.findViewById(R.id.send_comment));
        host.run(1000);
        // tagUsers is stored as a comma-separated list of userName#userCode entries; comparing as
        // sets ignores their order.
        assertEquals(java.util.Set.of(meera.userName + "#" + meera.userCode, kiran.userName + "#" + kiran.userCode),
                java.util.Set.of(host.server.store.comments.get(only(null)).get("tagUsers").getAsString().split(",")));
    }

    @Test
    public void aReplyNotificationOpensTheReplyScreen() {
        // A top comment (order 1) and a reply under it (order 2) are written straight into the
        // store, with no screen involved.
        String commentId = seed(null, 1);
        String replyId = seed(commentId, 2);
        Map<String, String> data = new java.util.HashMap<>();
        data.put("notificationViewType", "bigText");
        data.put("contentTitle", "Asha replied");
        data.put("contentText", "comment 2");
        data.put("bigText", "comment 2");
        data.put("bigContentTitle", "Asha replied");
        // The link names the reply by its id in rcid; the test expects the tapped notification to
        // end on the reply screen for that reply.
        data.put("reDirectionLink", "wakau:?rcid=" + replyId + "&src=push");
        // setupService creates the messaging service so onMessageReceived can be called directly
        // with the data payload, as a push delivery would call it.
        Robolectric.setupService(WakauFirebaseMessagingServices.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.example").setData(data).build());
        // The first posted notification's content intent is unwrapped with shadowOf to get the
        // Intent it would fire, and that Intent opens the splash screen.
        Notification shown = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        host.open(SplashActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        // The wait allows up to 15 s because the route starts at the splash screen before reaching
        // the reply screen.
        CommentReplyRedirectionActivity replies = host.until(CommentReplyRedirectionActivity.class, 15_000);
        RecyclerView list = replies.findViewById(R.id.comment_recycler_view);
        // The list holds the one reply; the parent comment is shown elsewhere in the window, which
        // is why the text of the whole decor view is searched for both.
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000);
        String texts = DiscoverJobsTest.texts(replies.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[comment 1]") && texts.contains("[comment 2]"));
    }

    /** The row of the list showing the user name. */
    private static View withName(RecyclerView list, String userName) {
        // Only attached children are searched, so the row must already be laid out, which the
        // caller waits for.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (DiscoverJobsTest.texts(row).contains(userName)) return row;
        }
        throw new AssertionError(userName + " not listed");
    }

    @Test
    public void repliesLoadPageByPage() {
        // One top comment and twelve replies, orders 2 to 13.
        String commentId = seed(null, 1);
        for (int i = 2; i <= 13; i++) seed(commentId, i);
        CommentActivity comments = openComments();
        // view_more_comment on the first row opens the reply screen for that comment.
        host.tap(row(comments.findViewById(R.id.comment_recycler_view)).findViewById(R.id.view_more_comment));
        CommentReplyActivity replies = host.until(CommentReplyActivity.class, 3000);
        RecyclerView list = replies.findViewById(R.id.comment_recycler_view);
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10, 5000);
        // Waiting for at least 10 and then asserting exactly 10 shows the first page holds 10
        // replies and nothing more loads before the scroll.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row, index 9, brings the next page, which adds the
        // remaining 2 of the 12 replies.
        list.scrollToPosition(9);
        host.until(() -> list.getAdapter().getItemCount() > 10, 5000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCommentIsNotSentAndTheOwnerTurnsCommentsOff() {
        JsonObject content = host.server.store.contents.get(contentId);
        // Rewriting userCode in the stored video makes the viewer its owner before the screen
        // opens, which the turn-off step below goes through.
        content.addProperty("userCode", me.userCode);
        CommentActivity comments = openComments();
        // send sets an empty text and taps send; nothing may reach the store.
        send(comments, "");
        assertTrue(host.server.store.comments.isEmpty());

        host.tap(comments.findViewById(R.id.comment_setting));
        CheckBox off = ShadowDialog.getLatestDialog().findViewById(R.id.off_comment_checkbox);
        assertEquals(comments.getString(R.string.turn_off_comments), off.getText().toString());
        host.tap(off);
        host.run(1000);
        // Ticking the box changes the same JsonObject held in the store, so content reads the new
        // isAllowComment of 0 directly.
        assertEquals(0, content.get("isAllowComment").getAsInt());
        // With comments off, a further send must neither store a comment nor add a row.
        send(comments, "anyone?");
        assertTrue(host.server.store.comments.isEmpty());
        assertEquals(0, ((RecyclerView) comments.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount());
    }

    /** A user who follows the signed-in user and is followed back: one the common follower list gives. */
    private Store.User friend(String name) {
        Store.User friend = host.server.store.newUser();
        friend.name = name;
        // Follows are stored as ordered pairs, one in each direction, so the two users follow each
        // other.
        host.server.store.follows.add(Store.pair(me.userCode, friend.userCode));
        host.server.store.follows.add(Store.pair(friend.userCode, me.userCode));
        return friend;
    }

    /** A comment of the signed-in user on the video (a reply under {@code parentId}), as addComment/addReply keep it. */
    private String seed(String parentId, int order) {
        JsonObject c = new JsonObject();
        c.addProperty("contentId", contentId);
        if (parentId != null) c.addProperty("parentId", parentId);
        c.addProperty("comment", "comment " + order);
        c.addProperty("userCode", me.userCode);
        c.addProperty("created_at", "1700000000");
        // order matches the number in the text, so "comment 3" has order 3.
        c.addProperty("order", order);
        String id = Store.newId("c");
        host.server.store.comments.put(id, c);
        return id;
    }

    /** Launches the app and taps the comment button of the first feed video. */
    private CommentActivity openComments() {
        // launch(null) starts MainActivity with no extra intent; the feed's first page is ready
        // once the fragment's view and page 0 both exist.
        MainActivity main = host.launch(null);
        TrendingFragment feed = FeedJobsTest.fragment(main, TrendingFragment.class);
        host.until(() -> feed.getView() != null && FeedJobsTest.page(feed, 0) != null, 5000);
        host.tap(FeedJobsTest.page(feed, 0).comment);
        CommentActivity comments = host.until(CommentActivity.class, 3000);
        // The extra second lets the comment list request finish before callers assert.
        host.run(1000);
        return comments;
    }

    /**
     * The text is set whole rather than typed, so the watcher sees one change; a second of looper
     * time then lets the send request finish.
     */
    private void send(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.comment_edit_text)).setText(text);
        host.tap(screen.findViewById(R.id.send_comment));
        host.run(1000);
    }

    /** The id of the one comment on the server under {@code parentId} (null: a top comment). */
    private String only(String parentId) {
        String found = null;
        for (Map.Entry<String, JsonObject> e : host.server.store.comments.entrySet()) {
            JsonObject c = e.getValue();
            // With a null parentId only comments without a parentId property match; otherwise the
            // property must equal parentId.
            if (parentId == null ? !c.has("parentId") : c.has("parentId") && parentId.equals(c.get("parentId").getAsString())) {
                // A second match fails here, so the method proves there is exactly one comment
                // under the parent.
                assertEquals(null, found);
                found = e.getKey();
            }
        }
        assertTrue(found != null);
        return found;
    }

    private android.view.View row(RecyclerView list) {
        // Waits for position 0 to be laid out, then looks the holder up again on each call, since
        // the row in view can change between steps.
        host.until(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
