package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.following.TrendingFragment;
import in.weldalix.vi_tok.activity.CommentActivity;
import in.weldalix.vi_tok.activity.CommentReplyActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import server.Store;

/** J7 (comment on a video) from the feed of the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private AppHost host;
    private Store.User me;
    private String contentId;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        JsonObject c = new JsonObject();
        c.addProperty("userCode", creator.userCode);
        c.addProperty("contentDescription", "first");
        c.addProperty("contentURL", host.server.baseUrl() + "files/v.mp4");
        c.addProperty("created_at", "2024-01-01");
        c.addProperty("isAllowComment", 1);
        c.addProperty("commentCount", "0");
        contentId = Store.newId("c");
        host.server.store.contents.put(contentId, c);
        me = host.signIn("Asha");
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void commentOnAFeedVideo() {
        CommentActivity comments = openComments();
        send(comments, "nice one");
        String commentId = only(null);
        assertEquals("nice one", host.server.store.comments.get(commentId).get("comment").getAsString());
        RecyclerView list = comments.findViewById(R.id.comment_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list).findViewById(R.id.like_container).performClick();
        host.run(1000);
        assertTrue(host.server.store.likes.contains(Store.pair(me.userCode, commentId)));

        row(list).findViewById(R.id.reply_button).performClick();
        CommentReplyActivity replies = host.until(CommentReplyActivity.class, 3000);
        host.run(1000);
        send(replies, "thanks");
        String replyId = only(commentId);
        assertEquals("thanks", host.server.store.comments.get(replyId).get("comment").getAsString());
        assertEquals(1, ((RecyclerView) replies.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount());

        row(list).findViewById(R.id.more_option_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteComment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
        host.run(1000);
        assertTrue(host.server.store.comments.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCommentIsNotSentAndTheOwnerTurnsCommentsOff() {
        JsonObject content = host.server.store.contents.get(contentId);
        content.addProperty("userCode", me.userCode);
        CommentActivity comments = openComments();
        send(comments, "");
        assertTrue(host.server.store.comments.isEmpty());

        comments.findViewById(R.id.comment_setting).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.off_comment_checkbox)).setChecked(true);
        host.run(1000);
        assertEquals(0, content.get("isAllowComment").getAsInt());
        send(comments, "anyone?");
        assertTrue(host.server.store.comments.isEmpty());
        assertEquals(0, ((RecyclerView) comments.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount());
    }

    /** Launches the app and taps the comment button of the first feed video. */
    private CommentActivity openComments() {
        MainActivity main = host.launch(null);
        host.run(2000);
        FeedJobsTest.page(FeedJobsTest.fragment(main, TrendingFragment.class), 0).comment.performClick();
        CommentActivity comments = host.until(CommentActivity.class, 3000);
        host.run(1000);
        return comments;
    }

    private void send(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.comment_edit_text)).setText(text);
        screen.findViewById(R.id.send_comment).performClick();
        host.run(1000);
    }

    /** The id of the one comment on the server under {@code parentId} (null: a top comment). */
    private String only(String parentId) {
        String found = null;
        for (Map.Entry<String, JsonObject> e : host.server.store.comments.entrySet()) {
            JsonObject c = e.getValue();
            if (parentId == null ? !c.has("parentId") : c.has("parentId") && parentId.equals(c.get("parentId").getAsString())) {
                assertEquals(null, found);
                found = e.getKey();
            }
        }
        assertTrue(found != null);
        return found;
    }

    private static android.view.View row(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
