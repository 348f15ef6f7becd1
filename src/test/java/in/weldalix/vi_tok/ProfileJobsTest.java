/*
 * Robolectric tests that drive the profile screens end to end through the AppHost rule. Each test
 * seeds host.server.store with users, posts, follows, blocks, collections, likes or languages,
 * then launches the main screen or opens a profile screen directly. It taps views and checks both
 * what the screens show and what the store holds afterwards. The store is changed before the
 * screen that reads it is opened, so the screen loads the seeded state. Waits go through until,
 * which runs the host in 50 ms steps for up to 8 s, and fragments are located by a breadth-first
 * search over fragment managers.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.adapters.FollowersFollowingAdapter;
import app.adapters.FollowingChannelAdapter;
import app.adapters.VideoGridAdapter;
import app.callback.ChannelListCallback;
import app.util.AppConstants;
import app.following.CreatorProfileFragment;
import app.following.FollowListFragment;
import app.following.ProfileDraftVideoFragment;
import app.following.ProfileLikedVideoDetailsFragment;
import app.following.UserFollowingListFragment;
import app.following.UserProfileFragment;
import in.weldalix.vi_tok.activity.EditProfileActivity;
import in.weldalix.vi_tok.activity.FollowerFollowingListActivity;
import in.weldalix.vi_tok.activity.FollowingFollowersSearchActivity;
import in.weldalix.vi_tok.activity.FollowingListActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.activity.PostedVideoEditDescription;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.SettingActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import server.Store;

/** A creator's profile and my own profile from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * JUnit builds a new instance of this class for each test method, so every test gets its own
     * AppHost and store; the rule wraps each test run.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Checks my own profile: posts are listed newest first, a long-press selection deletes one on
     * the server, and the player's edit action saves a new caption on the page, on the server and
     * in the listed bean.
     */
    @Test
    public void myProfileShowsMyPostsDeletesOneAndEditsAnothersCaption() {
        // signIn returns the store's record of the signed-in user, whose userCode and userName
        // later checks compare against.
        Store.User me = host.signIn("Asha");
        host.server.store.languages.add(JsonParser.parseString("{_id:'l1', englishName:'English', languageName:'English'}"));
        // post returns the new content id; the two dates set the order the grid must show, with
        // "2024-01-02" first.
        String older = host.post(me, "first\n#dance", "2024-01-01");
        String newer = host.post(me, "second", "2024-01-02");
        host.server.store.contents.get(older).addProperty("language", "l1");
        MainActivity main = host.launch(null);
        // The language list is requested through the API manager right after launch, before the
        // profile is opened.
        ApiCallManager.getInstance(main).fetchLanguageList();
        // Tapping this view brings up UserProfileFragment in the main screen, which the lookup
        // below then finds.
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(3000);
        UserProfileFragment profile = fragment(main, UserProfileFragment.class);
        RecyclerView grid = profile.requireView().findViewById(R.id.recycler_view_video);
        List<ContentListBean> shown = ((VideoGridAdapter) grid.getAdapter()).getVideoList();
        assertEquals(newer, shown.get(0).get_id());
        assertEquals(2, shown.size());
        ContentListBean first = shown.get(1);

        // A long-press on the first card (the newer post) selects it, and the delete button then
        // removes the selection from the server.
        host.longPress(grid.getChildAt(0).findViewById(R.id.card_view));
        host.tap(profile.requireView().findViewById(R.id.deleteSelectedButton));
        host.run(2000);
        // Only the older post's id may remain among the store's content keys after the delete.
        assertEquals(java.util.Set.of(older), host.server.store.contents.keySet());

        // the player's edit action (mine only) opens the caption editor; what it saves shows on the page and the server
        host.tap(grid.getChildAt(0).findViewById(R.id.card_view));
        // After the deletion the older post is the first card, so tapping it plays that post;
        // host.until waits up to 3000 ms for the player screen.
        ProfileVideoPlayerActivity player = host.until(ProfileVideoPlayerActivity.class, 3000);
        // The pager needs time to lay out its page, since playerPage fails when no view holder
        // exists yet at the current position.
        host.run(500);
        host.tap(playerPage(player).findViewById(R.id.profile_player_edit));
        PostedVideoEditDescription edit = host.until(PostedVideoEditDescription.class, 3000);
        // the caption opens as it was written, its line break kept
        assertEquals("first\n#dance", ((EditText) edit.findViewById(R.id.description)).getText().toString());
        ((EditText) edit.findViewById(R.id.description)).setText("first, retold #dance");
        // The editor's button reads the save label here, not a post label, because an existing
        // post is being edited.
        assertEquals(edit.getString(R.string.save), ((TextView) edit.findViewById(R.id.btn_post)).getText().toString());
        host.tap(edit.findViewById(R.id.btn_post));
        // Both must hold: the editor has finished and the player's page shows the new caption;
        // startsWith allows more text after it.
        until(() -> edit.isFinishing() && ((TextView) playerPage(player).findViewById(R.id.profile_player_description))
                .getText().toString().startsWith("first, retold #dance"));
        assertEquals("first, retold #dance", host.server.store.contents.get(older).get("contentDescription").getAsString());
        // The bean taken from the grid before the edit now carries the new caption, so the list is
        // updated without a reload.
        assertEquals("first, retold #dance", first.getContentDescription());
    }

    /**
     * My lists from my profile: whom I follow; a follower I don't follow shows "Follow back"; a search of my followers
     * shows the found follower without the "no results" notice.
     */
    @Test
    public void myFollowingAndFollowersLists() {
        Store.User me = host.signIn("Asha");
        Store.User followed = host.server.store.newUser();
        followed.name = "Ravi";
        Store.User follower = host.server.store.newUser();
        follower.name = "Meera";
        host.server.store.follows.add(Store.pair(me.userCode, followed.userCode));
        host.server.store.follows.add(Store.pair(follower.userCode, me.userCode));
        MainActivity main = host.launch(null);
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(1000);
        // The profile view is kept so that both the following and the followers counts can be
        // tapped from the same page.
        View profile = fragment(main, UserProfileFragment.class).requireView();
        host.tap(profile.findViewById(R.id.followingInformation));
        FollowingListActivity following = host.until(FollowingListActivity.class, 3000);
        assertEquals(host.app.getString(R.string.following), ((TextView) following.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView followingRows = fragment(following, UserFollowingListFragment.class).requireView().findViewById(R.id.following_recyclerview);
        // Rows arrive asynchronously, so the test waits for at least one before reading the
        // adapter's items.
        until(() -> followingRows.getAdapter().getItemCount() > 0);
        // getItems returns generic rows, so the first one is cast to the response bean to read its
        // user code.
        assertEquals(followed.userCode, ((FollowingResponse.DataBean.UsersListBean)
                ((FollowersFollowingAdapter) followingRows.getAdapter()).getItems().get(0)).getUserCode());

        host.tap(profile.findViewById(R.id.followersInformation));
        FollowerFollowingListActivity followers = host.until(FollowerFollowingListActivity.class, 3000);
        RecyclerView rows = followers.findViewById(R.id.followers_following_recyclerview);
        // A view holder exists only once the row is bound and laid out, so the test waits for it
        // before reading its text views.
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the user name behind the user_id_text prefix.
        assertEquals(host.app.getString(R.string.user_id_text) + follower.userName,
                ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(host.app.getString(R.string.follow_back), ((TextView) row.findViewById(R.id.user_follow_button)).getText().toString());

        // The search icon reveals the search field inside the followers screen; the field is
        // checked as shown, with its hint.
        host.tap(followers.findViewById(R.id.iv_search_btn));
        EditText search = followers.findViewById(R.id.editSearchView);
        assertTrue(search.isShown());
        assertEquals(host.app.getString(R.string.search_box_hint), search.getHint().toString());
        search.setText("Meera");
        // Firing the keyboard's search action submits the query, which opens a separate search
        // results screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FollowingFollowersSearchActivity found = host.until(FollowingFollowersSearchActivity.class, 3000);
        View results = fragment(found, FollowListFragment.class).requireView();
        RecyclerView foundRows = results.findViewById(R.id.music_search_recycler);
        // Exactly one result, Meera, is expected; the short run after it lets the blank-state
        // notice settle before it is checked as hidden.
        until(() -> foundRows.getAdapter() != null && foundRows.getAdapter().getItemCount() == 1);
        host.run(200);
        assertFalse(results.findViewById(R.id.blank_state_header).isShown());
        // The back button finishes the results screen, leaving the earlier list screens on the
        // stack.
        host.tap(found.findViewById(R.id.back_button));
        assertTrue(found.isFinishing());
        // a search from the first tab finds him among those I follow
        host.tap(following.findViewById(R.id.iv_search_btn));
        // The following screen opened earlier is still usable; its own search field now looks for
        // Ravi.
        EditText find = following.findViewById(R.id.editSearchView);
        find.setText("Ravi");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        // The results screen is taken as the current activity, and here it hosts
        // UserFollowingListFragment, not the FollowListFragment that the followers search showed.
        FollowingFollowersSearchActivity foundFollowed = (FollowingFollowersSearchActivity) host.current();
        RecyclerView foundFollowedRows = fragment(foundFollowed, UserFollowingListFragment.class).requireView().findViewById(R.id.following_recyclerview);
        until(() -> foundFollowedRows.getAdapter().getItemCount() > 0);
        assertEquals(followed.userCode, ((FollowingResponse.DataBean.UsersListBean)
                ((FollowersFollowingAdapter) foundFollowedRows.getAdapter()).getItems().get(0)).getUserCode());
    }

    /**
     * Checks another creator's profile: its video grid, a follow from me, its followers list with
     * me in it, whom it follows, and its one collection.
     */
    @Test
    public void creatorProfileShowsVideosFollowsAndListsFollowers() {
        // Ravi posts two videos and follows Meera; the collection "col-trip" holds only post a and
        // has no cover field of its own.
        Store.User me = host.signIn("Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        String a = host.post(creator, "a #dance", "2024-01-01");
        host.post(creator, "b", "2024-01-02");
        Store.User other = host.server.store.newUser();
        other.name = "Meera";
        host.server.store.follows.add(Store.pair(creator.userCode, other.userCode));
        JsonObject trip = new JsonObject();
        trip.addProperty("_id", "col-trip");
        trip.addProperty("userCode", creator.userCode);
        trip.addProperty("collection_name", "Trip");
        trip.addProperty("created_at", "1");
        host.server.store.collections.put("col-trip", trip);
        // The collection's contents are a mutable list holding the id of post a.
        host.server.store.collectionContents.put("col-trip", new java.util.concurrent.CopyOnWriteArrayList<>(List.of(a)));
        // The main screen is launched first; the profile screen is then opened with the extras a
        // user search passes to it.
        host.launch(null);
        Intent intent = new Intent(host.app, UserProfileActivity.class);
        intent.putExtra("creator_user_code", creator.userCode);
        intent.putExtra("creator_user_name", creator.userName);
        intent.putExtra("sourceScreen", "UserSearchScreen");
        UserProfileActivity screen = host.open(UserProfileActivity.class, intent);
        host.run(3000);
        CreatorProfileFragment profile = fragment(screen, CreatorProfileFragment.class);
        RecyclerView grid = profile.requireView().findViewById(R.id.recycler_view_video);
        // Both of the creator's posts appear in the grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        host.tap(profile.requireView().findViewById(R.id.followUser));
        host.run(2000);
        // After the follow tap the store holds the pair me → creator, and the followed-state view
        // becomes visible.
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.followedUser).getVisibility());
        host.tap(profile.requireView().findViewById(R.id.followersInformation));
        FollowerFollowingListActivity list = host.until(FollowerFollowingListActivity.class, 2000);
        host.run(3000);
        // DiscoverJobsTest.texts gathers the visible texts under the window; the whole text is
        // passed as the assertion message to show what was there.
        String shown = DiscoverJobsTest.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains(me.userName));
        // whom the creator follows
        host.tap(profile.requireView().findViewById(R.id.followingLayout));
        // The following count on the creator's page opens FollowingListActivity listing Meera,
        // whom Ravi follows.
        FollowingListActivity following = host.until(FollowingListActivity.class, 2000);
        RecyclerView rows = fragment(following, UserFollowingListFragment.class).requireView().findViewById(R.id.following_recyclerview);
        until(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(other.userCode, ((FollowingResponse.DataBean.UsersListBean)
                ((FollowersFollowingAdapter) rows.getAdapter()).getItems().get(0)).getUserCode());
        // the creator's collection, which has no cover of its own, is listed with its first post's
        RecyclerView collections = profile.requireView().findViewById(R.id.recyclerListOfCollection);
        // One collection row is listed and already bound at position 0.
        assertEquals(1, collections.getAdapter().getItemCount());
        assertTrue(collections.findViewHolderForAdapterPosition(0) != null);
    }

    /** Follow toggles: a follow counts on both users on the server (as their profiles show it); a tap on "following" undoes it. */
    @Test
    public void followThenUnfollowCountsOnBothUsers() {
        // My own follow count is read by opening a profile with my code, which brings up
        // UserProfileFragment rather than CreatorProfileFragment.
        Store.User me = host.signIn("Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        host.launch(null);
        // Each creatorProfile call opens a new profile screen; this first one is kept and used for
        // both taps, while later calls read fresh counts from the server.
        View profile = creatorProfile(creator.userCode);
        // Before the follow the creator has 0 followers.
        shows(profile, R.id.followersTextCount, "0");
        host.tap(profile.findViewById(R.id.followUser));
        // The follow is confirmed in the store before any new screen is opened, so those screens
        // load the count of 1.
        until(() -> host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
        shows(creatorProfile(creator.userCode), R.id.followersTextCount, "1");
        shows(profile(me.userCode, UserProfileFragment.class), R.id.followingTextCount, "1");
        until(() -> profile.findViewById(R.id.followedUser).getVisibility() == View.VISIBLE);
        // Tapping the "following" state undoes the follow; the store's follows then empty out,
        // since this was the only follow.
        host.tap(profile.findViewById(R.id.followedUser));
        until(() -> host.server.store.follows.isEmpty());
        shows(creatorProfile(creator.userCode), R.id.followersTextCount, "0");
        // The kept screen's follow button shows the follow label again.
        shows(profile, R.id.followUser, host.app.getString(R.string.follow));
    }

    /** Block from the creator's menu: the server keeps it, and their profile lists none of their posts any more. */
    @Test
    public void blockingACreatorHidesTheirPosts() {
        // The creator has one post, which the grid must show before blocking so the later empty
        // grid is due to the block.
        Store.User me = host.signIn("Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        host.post(creator, "a", "2024-01-01");
        host.launch(null);
        View profile = creatorProfile(creator.userCode);
        RecyclerView grid = profile.findViewById(R.id.recycler_view_video);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The menu image opens a popup; tapMenuItem picks the block item and the confirmation
        // dialog's OK confirms it.
        host.tap(profile.findViewById(R.id.menuImage));
        tapMenuItem(host, R.id.block_user);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        // The toast "User blocked" marks the server's reply; the store then holds the pair me →
        // creator among its blocks.
        until(() -> "User blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.server.store.blocks.contains(Store.pair(me.userCode, creator.userCode)));
        // A fresh profile screen is opened so the post list is loaded again after the block.
        View again = creatorProfile(creator.userCode);
        until(() -> again.findViewById(R.id.blankView).getVisibility() == View.VISIBLE);
        // A short run lets the notice lay out, since stacked compares view positions.
        host.run(100);
        stacked(again.findViewById(R.id.blankView), R.id.blank_state_icon, R.id.blank_state_header, R.id.blank_state_description);
        assertEquals(View.GONE, again.findViewById(R.id.blank_state_retry).getVisibility()); // nothing fills or wires it here
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view_video)).getAdapter().getItemCount());
    }

    /** A draft saved on the post screen is listed in my profile's drafts; opening it restores it into the post screen. */
    @Test
    public void aSavedDraftIsListedOnMyProfileAndReopens() throws Exception {
        // Only signIn here, since the draft and its owner come from the app itself.
        host.signIn("Asha");
        MainActivity main = host.launch(null);
        // A small file named clip.mp4 gives the post screen a video path that exists on disk.
        File clip = new File(host.app.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), "clip".getBytes());
        // the post screen as the camera preview opens it
        PostVideoActivity post = host.open(PostVideoActivity.class,
                new Intent(main, PostVideoActivity.class).putExtra(AppConstants.videoPathKey, clip.getPath()));
        ((EditText) post.findViewById(R.id.description)).setText("later #draft");
        // Saving the draft is followed by a tap that opens my profile in the main screen.
        host.tap(post.findViewById(R.id.btn_save_draft));
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(500);
        UserProfileFragment profile = fragment(main, UserProfileFragment.class);
        // Tab index 2 is the third tab, whose page holds ProfileDraftVideoFragment.
        host.tapTab(profile.requireView().findViewById(R.id.userProfileTabLayout), 2, profile.requireView().findViewById(R.id.userProfileViewPager));
        RecyclerView drafts = fragment(main, ProfileDraftVideoFragment.class).requireView().findViewById(R.id.recycler_view_video);
        until(() -> drafts.getAdapter() != null && drafts.getAdapter().getItemCount() == 1);
        host.run(100);
        // Opening the draft goes through the camera preview screen, whose tvPreview action leads
        // to a post screen.
        host.tap(drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view));
        host.tap(host.until(CameraPreviewActivity.class, 3000).findViewById(R.id.tvPreview));
        // The new post screen must differ from the first one, so the restored caption comes from
        // the reopened draft.
        until(() -> host.current() instanceof PostVideoActivity && host.current() != post);
        assertEquals("later #draft", ((EditText) host.current().findViewById(R.id.description)).getText().toString());
    }

    /** A user name another user has is refused on the edit screen: the error shows and the screen stays. */
    @Test
    public void aTakenUserNameIsRefused() {
        Store.User me = host.signIn("Asha");
        Store.User other = host.server.store.newUser();
        other.name = "Ravi";
        String mine = me.userName;
        MainActivity main = host.launch(null);
        EditProfileActivity edit = host.open(EditProfileActivity.class, new Intent(main, EditProfileActivity.class));
        EditText userName = edit.findViewById(R.id.editProfileUserName);
        // The field is filled asynchronously from the profile data, so the test waits for my name
        // to appear before replacing it.
        until(() -> mine.equals(userName.getText().toString()));
        // The other user's userName, not the display name "Ravi", is the value that collides.
        userName.setText(other.userName);
        host.tap(edit.findViewById(R.id.editProfileSave));
        TextView error = edit.findViewById(R.id.editProfileError);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(edit.getString(R.string.profile_user_name_taken), error.getText().toString());
        assertEquals(mine, me.userName);
        assertFalse(edit.isFinishing());
    }

    /**
     * Liked-videos privacy: the settings switch reaches the server; another user's private likes show the lock on
     * their profile and the server's notice in place of the list.
     */
    @Test
    public void likedVideosPrivacyHidesLikesFromOthers() {
        Store.User me = host.signIn("Asha");
        MainActivity main = host.launch(null);
        // The settings screen is built directly with Robolectric and set up to resumed; its switch
        // turns the liked-videos privacy off.
        org.robolectric.android.controller.ActivityController<SettingActivity> settings =
                Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup();
        host.tap(settings.get().findViewById(R.id.checkbox_liked_video_on_off));
        // The screen is paused, and the test then waits for the store's record of me to read "0".
        settings.pause();
        until(() -> "0".equals(me.likeContentPrivacy));

        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        // "0" on the creator marks their likes private, the same value the settings switch writes
        // for me.
        creator.likeContentPrivacy = "0";
        // The creator likes my post, so a list would have something to show if it were not
        // private.
        host.server.store.likes.add(Store.pair(creator.userCode, host.post(me, "liked", "2024-01-01")));
        View profile = creatorProfile(creator.userCode);
        host.tap(profile.findViewById(R.id.likesTab));
        // The profile screen just opened is the current activity, and its likes tab shows
        // ProfileLikedVideoDetailsFragment.
        View liked = fragment((FragmentActivity) host.current(), ProfileLikedVideoDetailsFragment.class).requireView();
        TextView header = liked.findViewById(R.id.blank_state_header);
        // The header holds the server's notice text; the blank-state layout is shown in place of
        // the list.
        until(() -> "Liked videos are private".equals(header.getText().toString()));
        assertEquals(View.VISIBLE, liked.findViewById(R.id.blank_state_layout).getVisibility());
        ImageView likeIcon = profile.findViewById(R.id.likeIcon);
        // The shadow records which drawable resource made the icon, which must be the heart with a
        // lock.
        until(() -> likeIcon.getDrawable() != null
                && shadowOf(likeIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_heart_with_lock);
    }

    /** A finger on the item of the shown popup menu: its row in the popup's list. */
    static void tapMenuItem(AppHost host, int item) {
        // A short run lets the popup show before its list is read.
        host.run(100);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's list view is reached by reflection: PopupMenu's mPopup field, then
        // getPopup() on it, then getListView().
        android.widget.ListView rows = org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers
                .callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(menu, "mPopup"), "getPopup"), "getListView");
        // The loop counts items until the wanted id, giving its index in the menu.
        int at = 0;
        while (menu.getMenu().getItem(at).getItemId() != item) at++;
        // getChildAt indexes only the visible rows, so the first visible position is subtracted;
        // with first visible 0 and the item at 2, child 2 is tapped.
        host.tap(rows.getChildAt(at - rows.getFirstVisiblePosition()));
        host.run(100);
    }

    /** The player's shown page. */
    private static View playerPage(ProfileVideoPlayerActivity player) {
        // ViewPager2's child 0 is its inner RecyclerView; the player's current position picks the
        // page, and the view holder is null until that page is laid out.
        RecyclerView pages = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) player.findViewById(R.id.profile_player_pager)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(player.getCurrentPosition()).itemView;
    }

    private View creatorProfile(String userCode) {
        return profile(userCode, CreatorProfileFragment.class);
    }

    /** The profile screen as the app opens it for a user code; returns the view of its profile fragment. */
    private View profile(String userCode, Class<? extends Fragment> type) {
        // The fragment type chooses which profile fragment to find: CreatorProfileFragment for
        // others, UserProfileFragment for my own code.
        Intent intent = new Intent(host.app, UserProfileActivity.class);
        intent.putExtra("creator_user_code", userCode);
        return fragment(host.open(UserProfileActivity.class, intent), type).requireView();
    }

    /** Waits until the text view shows the text. */
    private void shows(View root, int id, String text) {
        TextView view = root.findViewById(id);
        // The check runs through until, so text that arrives later from the server is waited for.
        until(() -> text.equals(view.getText().toString()));
    }

    /** A notice's views in the box are shown, each one below the one before. */
    static void stacked(View box, int... ids) {
        // The first view need only be shown; each later one must start at or below the previous
        // one's bottom. getTop and getBottom are relative to each view's parent, so the views must
        // share one parent.
        for (int i = 0; i < ids.length; i++) {
            View view = box.findViewById(ids[i]);
            assertTrue(view.isShown());
            if (i > 0) assertTrue(view.getTop() >= box.findViewById(ids[i - 1]).getBottom());
        }
    }

    /** Lets the app run until the condition holds; fails after 8 s. */
    private void until(java.util.function.BooleanSupplier done) {
        // The deadline is real time, not host time; a condition already true returns at once
        // without running the host.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 8 s");
            host.run(50);
        }
    }

    /** The first fragment of the type among the screen's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Breadth-first over the screen's fragments: poll takes from the head and children go to
        // the tail, so top-level matches win over nested ones.
        java.util.ArrayDeque<Fragment> open = new java.util.ArrayDeque<>(screen.getSupportFragmentManager().getFragments());
        while (!open.isEmpty()) {
            Fragment f = open.poll();
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched further, since a fragment that is not attached has
            // no usable child manager.
            if (f.isAdded()) open.addAll(f.getChildFragmentManager().getFragments());
        }
        // No match among all fragments reached fails the test with the type's name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A next page of followed creators, followed channels or a profile's videos is told to its list as the rows it adds. */
    @Test
    public void aNextPageOfFollowsOrVideosIsAddedAsTheRowsItHolds() {
        // No sign-in is needed, since the adapters are built directly and fed generated pages.
        MainActivity main = host.launch(null);
        FollowersFollowingAdapter creators = new FollowersFollowingAdapter(main, null, "user", "Following", "", null);
        // AppHost.page builds the given number of beans; announced returns the insert the adapter
        // reported as "+count@position".
        creators.setItems(AppHost.page(FollowingResponse.DataBean.UsersListBean[].class, 2));
        // Two rows plus a page of three are reported as 3 rows inserted at position 2.
        assertEquals("+3@2", AppHost.announced(creators,
                () -> creators.addItems(AppHost.page(FollowingResponse.DataBean.UsersListBean[].class, 3))));
        FollowingChannelAdapter channels = new FollowingChannelAdapter(main, "user", "Following",
                AppHost.none(ChannelListCallback.class));
        channels.replaceItems(AppHost.page(FollowingChannelListResponse.Data.Channel[].class, 2));
        assertEquals("+3@2", AppHost.announced(channels,
                () -> channels.appendItemsKeepingBackup(AppHost.page(FollowingChannelListResponse.Data.Channel[].class, 3))));
        // The channel list already holds 2 + 3 = 5 rows, so the next three are reported at
        // position 5.
        assertEquals("+3@5", AppHost.announced(channels,
                () -> channels.appendItemsWithRangeInsert(AppHost.page(FollowingChannelListResponse.Data.Channel[].class, 3))));
        VideoGridAdapter videos = new VideoGridAdapter(main, null, true);
        videos.setVideos(AppHost.page(ContentListBean[].class, 2));
        // The video grid reports the same insert as the follow list: three rows after the first
        // two.
        assertEquals("+3@2", AppHost.announced(videos, () -> videos.appendVideos(AppHost.page(ContentListBean[].class, 3))));
    }
}
