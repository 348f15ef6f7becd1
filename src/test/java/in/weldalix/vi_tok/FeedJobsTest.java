/*
 * Robolectric tests that drive the app's home feed, its Following tab, the creator page and the
 * profile grid against an in-process server whose Store the test seeds. Each test first fills the
 * store with users and posts, then signs in and launches MainActivity, so the first feed fetch
 * already sees the seeded content. It then acts through AppHost taps, drags and timed runs, and
 * checks both the views and the store's sets and counters. The helpers find things in the view
 * tree: feed pages come from the ViewPager2's inner RecyclerView, and fragments come from a
 * breadth-first walk of nested fragment managers. post() writes content records that all point at
 * the one clip that video() registers.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.ContentListAdapter;
import app.adapters.FollowingRecommendedListAdapter;
import app.adapters.ProfileVideoPlayerAdapter;
import app.adapters.VideoGridAdapter;
import app.following.CreatorProfileFragment;
import app.following.FollowingFragment;
import app.following.TrendingFragment;
import in.weldalix.vi_tok.activity.LikedUserListActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import server.Exchange;
import server.Store;

/** The home feed and acting on a video from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * JUnit 4 builds a new instance of the test class for every test method, so each test gets its
     * own AppHost and its own server.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void feedShowsSeededVideosSwipesToTheNextAndRecordsViews() {
        // The creator is seeded straight into the store before anyone signs in, so the launch
        // finds their posts already there.
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        // post returns the new content id. The second post has the later created_at, and the test
        // expects it at feed position 0.
        String first = post(creator, "first #dance", "2024-01-01");
        String second = post(creator, "second", "2024-01-02");
        Store.User me = host.signIn("Asha");
        // The signed-in user follows the creator, so the Following tab later lists both of the
        // creator's videos.
        host.server.store.follows.add(Store.pair(me.userCode, creator.userCode));
        MainActivity main = host.launch(null);
        // Three seconds of the main looper let the feed load and its first page start to play,
        // which records the first view.
        host.run(3000);
        TrendingFragment trending = fragment(main, TrendingFragment.class);
        assertEquals(2, trending.getPlayerAdapter().getItemCount());
        assertEquals(second, trending.getPlayerAdapter().getContentList().get(0).get_id());
        // The boxed Integer compares as an object with the map's value. A video that was never
        // counted gives null here and fails.
        assertEquals(Integer.valueOf(1), host.server.store.views.get(second));
        assertTrue(host.server.store.watched.contains(Store.pair(me.userCode, second)));

        // A swipe up: the pager settles on the next video, which plays and is counted as viewed.
        ViewPager2 pager = trending.requireView().findViewById(R.id.trendingVideoPager);
        // A fake drag of 60% of the page height, moving upward, passes the page midpoint, so the
        // pager settles on the next page instead of falling back.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        // This polls in 50 ms steps until the server has counted a view for the older video, for
        // at most 5 s of wall-clock time. On timeout the loop just ends, and the view-count assert
        // below fails.
        for (long end = System.currentTimeMillis() + 5000; !host.server.store.views.containsKey(first) && System.currentTimeMillis() < end; ) host.run(50);
        assertEquals(1, pager.getCurrentItem());
        // page() returns null if position 1 has not been laid out, so this only works after the
        // pager has settled.
        ContentListAdapter.ContentViewHolder next = page(trending, 1);
        assertEquals(first, next.contentBean.get_id());
        // playWhenReady on the new page's player shows that the swipe started playback there.
        assertTrue(next.playerView.getPlayer().getPlayWhenReady());
        assertEquals(Integer.valueOf(1), host.server.store.views.get(first));

        // The Following tab loads its own feed, which holds the followed creator's two videos.
        host.tap(main.findViewById(R.id.following_tab));
        host.run(2000);
        FollowingFragment following = fragment(main, FollowingFragment.class);
        assertEquals(2, following.getPlayerAdapter().getItemCount());
        // For You again; the bar's home tab reloads it from the top; its discover tab opens page 2.
        host.tap(main.findViewById(R.id.trending_tab));
        // Switching tabs hides the Following fragment and shows Trending again instead of
        // replacing either one.
        assertTrue(following.isHidden() && !trending.isHidden());
        // The home tab, pressed while already on the feed, returns the pager to page 0 and leaves
        // swiping enabled.
        host.tap(main.findViewById(R.id.beat_layout));
        host.run(2000);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.isUserInputEnabled());
        // This tab moves the main horizontal ViewPager to page 2, and settle waits for that scroll
        // to end.
        host.tap(main.findViewById(R.id.connect_layout));
        host.settle(main.findViewById(R.id.view_pager));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Three posts are seeded: the creator's older post, another creator's post, then the creator's
     * newest post. Newest first, the feed shows them as newest, the other creator's, then older.
     */
    @Test
    public void actOnAFeedVideo() {
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        // The older post is the one reached last, at feed page 2, and the not-interested choice
        // targets it.
        String older = post(creator, "first", "2024-01-01");
        Store.User other = host.server.store.newUser();
        other.name = "Meera";
        post(other, "hers", "2024-01-02");
        String id = post(creator, "second", "2024-01-03");
        // The audio fields give the newest video a music title, which the sound screen shows
        // later.
        host.server.store.contents.get(id).addProperty("audioId", "a1");
        host.server.store.contents.get(id).addProperty("musicTitle", "Rain Dance");
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        host.run(2000);
        TrendingFragment trending = fragment(main, TrendingFragment.class);
        ContentListAdapter.ContentViewHolder page = page(trending, 0);
        // The description is shown followed by the app's more_dot string.
        assertEquals("second" + main.getString(R.string.more_dot), page.descriptionText.getText().toString());

        // press taps the video first whenever the controls are hidden, so each action reaches a
        // visible control.
        press(page, page.like);
        host.run(1000);
        // The like is stored as a (user, content) pair, and the count on the page updates to 1.
        assertTrue(host.server.store.likes.contains(Store.pair(me.userCode, id)));
        assertEquals("1", page.likeCount.getText().toString());

        press(page, page.favourite);
        host.run(1000);
        assertTrue(host.server.store.favourites.contains(Store.pair(me.userCode, id)));
        assertTrue(page.favourite.isSelected());

        // A share bumps the server's share counter for the content and opens the share sheet.
        press(page, page.share);
        host.run(1000);
        assertEquals(Integer.valueOf(1), host.server.store.shares.get(id));
        assertEquals("1", page.shareCount.getText().toString());
        // The share sheet: "Save Video" (this video may not be saved), close, and (opened again) copy link, which puts the video's link on the clipboard.
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) trending.getChildFragmentManager()
                .findFragmentByTag("ShareContentBottomSheet")).getDialog();
        assertTrue(sheet.findViewById(R.id.save_name).isShown());
        assertEquals(main.getString(R.string.save_video), ((TextView) sheet.findViewById(R.id.save_name)).getText().toString());
        assertEquals(" [" + main.getString(R.string.copy_link) + "]", DiscoverJobsTest.texts(sheet.findViewById(R.id.copy_link_layout)));
        host.tap(sheet.findViewById(R.id.save_video_layout));
        // Saving is refused for this video with the video_not_allowed toast.
        assertEquals(main.getString(R.string.video_not_allowed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.tap(sheet.findViewById(R.id.close_share_sheet_button));
        host.run(1000);
        assertFalse(sheet.isShowing());
        press(page, page.share);
        host.run(1000);
        // The dialog is looked up again after the reopen, because the earlier one was dismissed.
        sheet = ((androidx.fragment.app.DialogFragment) trending.getChildFragmentManager().findFragmentByTag("ShareContentBottomSheet")).getDialog();
        host.tap(sheet.findViewById(R.id.copy_link_layout));
        assertEquals(main.getString(R.string.copied), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The copied link contains the content id.
        assertTrue(main.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().contains(id));

        // The comment button opens the video's comments.
        press(page, page.comment);
        // This waits up to 3 s for the comments screen to open.
        host.until(in.weldalix.vi_tok.activity.CommentActivity.class, 3000);

        // A second liker is added directly in the store after launch. The likers list, fetched
        // when it opens, then holds that user and the signed-in user, who liked earlier.
        Store.User kiran = host.server.store.newUser();
        kiran.name = "Kiran";
        host.server.store.likes.add(Store.pair(kiran.userCode, id));
        press(page, page.likeCount);
        LikedUserListActivity likers = host.until(LikedUserListActivity.class, 3000);
        host.run(1000);
        RecyclerView list = likers.findViewById(R.id.rvLikedUsers);
        assertEquals(2, list.getAdapter().getItemCount());
        // A liker's row: initial, name and Follow; my own row has no Follow, Kiran's follows her.
        View mine = liker(list, "Asha"), hers = liker(list, "Kiran");
        // The avatar placeholder shows the first letter of the user's name. The user's own row
        // hides the Follow button.
        assertEquals("A", ((TextView) mine.findViewById(R.id.followingFollowerText)).getText().toString());
        assertTrue(mine.findViewById(R.id.followingFollowerText).isShown());
        assertFalse(mine.findViewById(R.id.userFollowButton).isShown());
        host.tap(hers.findViewById(R.id.userFollowButton));
        host.run(1000);
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, kiran.userCode)));
        // The row is looked up again after the follow, because the adapter may bind the list
        // afresh.
        assertEquals(main.getString(R.string.following), ((TextView) liker(list, "Kiran").findViewById(R.id.userFollowButton)).getText().toString());

        // The music title opens the sound screen, which shows the title seeded on the content.
        press(page, page.musicTitle);
        UseSoundActivity sound = host.until(UseSoundActivity.class, 3000);
        host.run(1500);
        assertEquals("Rain Dance", ((TextView) sound.findViewById(R.id.sound_title)).getText().toString());

        // Follow from the feed: the server keeps it; the label goes here and on the creator's other video.
        press(page, page.followText);
        host.run(1000);
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
        assertEquals(View.GONE, page.followText.getVisibility());

        // Main page 1 holds the creator of the video on screen: a swipe left shows them with their posts.
        ViewPager2 feed = trending.requireView().findViewById(R.id.trendingVideoPager);
        ViewPager home = main.findViewById(R.id.view_pager);
        // Feed page 1 is the other creator's video, whom the user does not follow, so its follow
        // label is visible.
        drag(feed, 1, -feed.getHeight());
        assertEquals(View.VISIBLE, page(trending, 1).followText.getVisibility());
        // A leftward drag of the main pager shows page 1, the creator profile of the video now on
        // screen.
        drag(home, 1, -home.getWidth());
        View profile = fragment(main, CreatorProfileFragment.class).requireView();
        assertEquals("Meera", ((TextView) profile.findViewById(R.id.userFullName)).getText().toString());
        // The profile's grid loads on its own, so this waits until it shows that creator's one
        // post.
        assertTrue(host.until(() -> posts(profile) == 1, 5000));
        drag(home, 0, home.getWidth());
        // Feed page 2 is the followed creator's older video, and its follow label is already
        // hidden.
        drag(feed, 2, -feed.getHeight());
        page = page(trending, 2);
        assertEquals(View.GONE, page.followText.getVisibility());

        // A tap on the @name opens that page.
        press(page, page.userName);
        host.run(2000);
        assertEquals(1, home.getCurrentItem());
        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.userFullName)).getText().toString());
        assertTrue(host.until(() -> posts(profile) == 2, 5000));
        drag(home, 0, home.getWidth());

        // The video's own long press offers "not interested"; the choice reaches the server.
        host.longPress(page.playerView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        host.run(1000);
        // The video on page 2 is the older post, so that is the pair the server must store.
        assertTrue(host.server.store.notInterested.contains(Store.pair(me.userCode, older)));
        // The feed held three videos, so a count of 2 shows the rejected one was dropped from the
        // adapter.
        assertEquals(2, trending.getPlayerAdapter().getItemCount());
    }

    @Test
    public void likeTogglesAfterAnExpiredTokenIsRefreshed() {
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        String id = post(creator, "first", "2024-01-01");
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        host.run(2000);
        ContentListAdapter.ContentViewHolder page = page(fragment(main, TrendingFragment.class), 0);
        // Every token the app holds is expired before the like, so the like request has to refresh
        // the token and then succeed.
        host.server.expireTokens();
        press(page, page.like);
        host.run(1500);
        assertTrue(host.server.store.likes.contains(Store.pair(me.userCode, id)));
        assertEquals("1", page.likeCount.getText().toString());
        // A second like on the same page toggles it off, leaving the store with no likes and the
        // count at 0.
        press(page, page.like);
        host.run(1000);
        assertTrue(host.server.store.likes.isEmpty());
        assertEquals("0", page.likeCount.getText().toString());
    }

    @Test
    public void emptyFollowingShowsRecommendedCreators() {
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        post(creator, "first", "2024-01-01");
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        host.run(2000);
        host.tap(main.findViewById(R.id.following_tab));
        host.run(2000);
        FollowingFragment following = fragment(main, FollowingFragment.class);
        assertEquals(0, following.getPlayerAdapter().getItemCount());
        RecyclerView recommended = following.requireView().findViewById(R.id.followRecommendationRecycler);
        // The heading, then the creator (a second first-page reply, when the page is set up twice, appends him again).
        java.util.List<?> items = ((app.adapters.FollowingRecommendedListAdapter) recommended.getAdapter()).getItems();
        // Position 0 of the recommended list is the heading. Every row after it must be the only
        // seeded creator, even if that creator appears more than once.
        assertTrue(items.get(0) instanceof in.weldalix.vi_tok.model.RecommendedTitle);
        for (Object user : items.subList(1, items.size())) {
            assertEquals("Ravi", ((in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse.DataBean.UserListBean) user).getName());
        }
        // This makes sure at least one creator row follows the heading, since the loop above
        // passes on an empty sublist.
        assertTrue(items.size() > 1);
        // The creator's row: a tap on Follow follows him on the server.
        host.tap(recommended.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_follow_button));
        host.run(1000);
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
        // The follow binds the row again; its videos keep a single spacing.
        RecyclerView videos = recommended.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recommended_users_video_recycler_view);
        // Binding the row again after the follow must not stack a second item decoration on its
        // inner video list.
        assertEquals(1, videos.getItemDecorationCount());
        // The bar's camera tab opens the camera.
        host.phoneWithCameras();
        host.tap(main.findViewById(R.id.camera_video_active));
        host.until(in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity.class, 5000);
    }

    /** Two creators' Follow tapped before either reply comes: each reply follows its own creator's row. */
    @Test
    public void twoFollowsTappedBeforeTheirRepliesEachMarkTheirOwnCreator() {
        Store.User ravi = host.server.store.newUser();
        ravi.name = "Ravi";
        post(ravi, "first", "2024-01-01");
        Store.User meena = host.server.store.newUser();
        meena.name = "Meena";
        post(meena, "second", "2024-01-02");
        host.signIn("Asha");
        // The latch holds back every follow reply until it is released.
        java.util.concurrent.CountDownLatch reply = new java.util.concurrent.CountDownLatch(1);
        // This handler replaces the follow endpoint. It reads the request, waits on the latch for
        // up to 10 s, then answers 200, so both taps are made before any reply arrives.
        host.server.handle("api/follow/userFollowUnfollow_1_0", ex -> {
            ex.json();
            reply.await(10, java.util.concurrent.TimeUnit.SECONDS);
            ex.plain(Exchange.payload(200, "User followed", null));
        });
        MainActivity main = host.launch(null);
        host.run(2000);
        host.tap(main.findViewById(R.id.following_tab));
        host.run(2000);
        RecyclerView recommended = fragment(main, FollowingFragment.class).requireView().findViewById(R.id.followRecommendationRecycler);
        java.util.List<?> items = ((FollowingRecommendedListAdapter) recommended.getAdapter()).getItems();
        // Each row is scrolled into view first, because findViewHolderForAdapterPosition only
        // returns rows that are laid out.
        for (int row = 1; row <= 2; row++) {
            recommended.scrollToPosition(row);
            host.run(300);
            host.tap(recommended.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.user_follow_button));
        }
        // Releasing the latch lets the held replies go out. Each reply must mark the row that was
        // tapped for it, not whichever row is current when it lands.
        reply.countDown();
        host.run(1500);
        for (int row = 1; row <= 2; row++) {
            assertEquals(1, ((in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse.DataBean.UserListBean) items.get(row)).getIsFollowUser());
        }
    }

    @Test
    public void aProfileGridItemOpensThePlayerOnThatVideo() {
        Store.User me = host.signIn("Asha");
        // The user posts two videos. The grid lists newest first, so the older one sits at
        // position 1.
        String older = post(me, "first", "2024-01-01");
        post(me, "second", "2024-01-02");
        // The older post gets its own URL, made distinct by a query string, so the player's media
        // item can be matched to it.
        host.server.store.contents.get(older).addProperty("contentURL", host.server.baseUrl() + video() + "?older");
        MainActivity main = host.launch(null);
        host.tap(main.findViewById(R.id.vmix_layout));
        RecyclerView grid = null;
        // This polls every 50 ms, for up to 5 s, finding the grid again each time until it shows
        // both videos.
        for (long end = System.currentTimeMillis() + 5000; (grid == null || grid.getChildCount() < 2) && System.currentTimeMillis() < end; ) {
            host.run(50);
            grid = fragment(main, app.following.ProfileVideoDetailsFragment.class).requireView().findViewById(R.id.recycler_view_video);
        }
        ContentListBean tapped = ((VideoGridAdapter) grid.getAdapter()).getVideoList().get(1);
        assertEquals(older, tapped.get_id());
        host.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view));
        ProfileVideoPlayerActivity player = host.until(ProfileVideoPlayerActivity.class, 3000);
        host.run(500);
        // The player opens at the tapped position rather than at the first video.
        assertEquals(1, player.getCurrentPosition());
        assertEquals(older, player.getCurrentVideo().get_id());
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) ((ViewPager2) player.findViewById(R.id.profile_player_pager)).getChildAt(0);
        ProfileVideoPlayerAdapter.ProfileVideoViewHolder page = (ProfileVideoPlayerAdapter.ProfileVideoViewHolder) pages.findViewHolderForAdapterPosition(1);
        assertEquals(older, page.contentBean.get_id());
        Player playing = page.playerView.getPlayer();
        // The media item's URI must equal the tapped video's URL, query string included.
        assertEquals(tapped.getContentURL(), playing.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(playing.getPlayWhenReady());
    }

    /**
     * A finger on a control of a feed page: the controls hide while the video plays (HideControlsTimer, 5 s) and a
     * tap on the video shows them again, so the video is tapped first when they are hidden.
     */
    private void press(ContentListAdapter.ContentViewHolder page, View control) {
        // The footer layout being visible is how the test tells that the controls are showing.
        if (page.footerLayout.getVisibility() != View.VISIBLE) {
            host.tap(page.playerView);
            host.run(500);
        }
        host.tap(control);
    }

    /** The row of the likers list that shows the name. */
    private static View liker(RecyclerView list, String name) {
        // Only rows currently attached are searched. A name that is not shown ends the test with
        // an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.userProfileName)).getText().toString())) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    /** The feed page at {@code position} of the fragment's vertical pager. */
    static ContentListAdapter.ContentViewHolder page(Fragment feed, int position) {
        // This returns null when the position is not laid out, such as a page that is far off
        // screen.
        ViewPager2 pager = feed.requireView().findViewById(R.id.trendingVideoPager);
        return (ContentListAdapter.ContentViewHolder) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    /** A user's drag of {@code by} pixels on a pager; it settles on {@code to}. */
    private void drag(ViewPager pager, int to, int by) {
        // Only 70% of the requested distance is dragged, which is still enough for a full-width
        // drag to settle one page over.
        pager.beginFakeDrag();
        pager.fakeDragBy(by * 0.7f);
        pager.endFakeDrag();
        // settle lets the page scroll finish before the current item is read.
        host.settle(pager);
        assertEquals(to, pager.getCurrentItem());
    }

    private void drag(ViewPager2 pager, int to, int by) {
        pager.beginFakeDrag();
        pager.fakeDragBy(by * 0.7f);
        pager.endFakeDrag();
        // The ViewPager2 version runs the looper for a fixed 1.5 s instead of using settle.
        host.run(1500);
        assertEquals(to, pager.getCurrentItem());
    }

    /** How many posts the profile's grid shows. */
    private static int posts(View profile) {
        RecyclerView grid = profile.findViewById(R.id.recycler_view_video);
        // A missing grid counts as 0 posts, so callers can poll before the profile page exists.
        return grid == null ? 0 : grid.getAdapter().getItemCount();
    }

    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // This is a breadth-first walk, starting from the activity's top-level fragments.
        java.util.ArrayDeque<Fragment> open = new java.util.ArrayDeque<>(screen.getSupportFragmentManager().getFragments());
        while (!open.isEmpty()) {
            Fragment f = open.poll();
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments have their children queued, since a fragment that is not
            // attached cannot give a child manager.
            if (f.isAdded()) open.addAll(f.getChildFragmentManager().getFragments());
        }
        // When no fragment of the type is found, the walk fails the test.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A short clip kept on the server as an upload is (the app's own silent sound). */
    private String video() {
        String path = "files/v.mp3";
        // The clip is stored and its handler registered only on the first call, so every post
        // shares one file path.
        if (!host.server.store.files.containsKey(path)) {
            try (java.io.InputStream in = host.app.getAssets().open("silence_3.mp3")) {
                host.server.store.files.put(path, in.readAllBytes());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // The server then serves the stored bytes at that path.
            host.server.handle(path, ex -> ex.sendBytes(host.server.store.files.get(path)));
        }
        return path;
    }

    private String post(Store.User owner, String description, String createdAt) {
        JsonObject c = new JsonObject();
        c.addProperty("userCode", owner.userCode);
        c.addProperty("contentDescription", description);
        c.addProperty("contentURL", host.server.baseUrl() + video());
        c.addProperty("thumbnailURL", host.server.baseUrl() + "files/t.png");
        c.addProperty("created_at", createdAt);
        // Store.newId gives each content a fresh id, which becomes the key in the contents map.
        String id = Store.newId("c");
        host.server.store.contents.put(id, c);
        return id;
    }

    /** A next page of the following feed's recommended creators is told to its list as the rows it adds. */
    @Test
    public void aNextPageOfRecommendedCreatorsIsAddedAsTheRowsItHolds() {
        // The adapter is filled with a first page of 2 creators, then a page of 3 is appended. The
        // expected string is the change notice that AppHost.announced records for that append.
        FollowingRecommendedListAdapter creators = new FollowingRecommendedListAdapter(host.app, null);
        creators.setItems(AppHost.page(RecommendedSearchUserResponse.DataBean.UserListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(creators,
                () -> creators.appendItems(AppHost.page(RecommendedSearchUserResponse.DataBean.UserListBean[].class, 3))));
    }
}
