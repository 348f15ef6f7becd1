/*
 * Robolectric tests that drive the collection and favourites screens through AppHost. Most tests
 * seed users, posts and collections straight into host.server.store and launch MainActivity or a
 * target activity. They then tap views and let queued work run with host.run, or wait with
 * host.until, before checking both the screens and the store. The post and collection helpers
 * write store records directly, while select, addSheet, collectionRow and reopen wrap taps that
 * recur on the profile and the picker. The last two tests build adapters on their own to check how
 * a video card rebinds and how each list reports an appended page.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.adapters.AddMoreVideoInCollectionAdapter;
import app.adapters.CollectionAdapter;
import app.adapters.EditCollectionContentAdapter;
import app.adapters.FavouriteCollectionAdapter;
import app.adapters.FavouriteVideoAdapter;
import app.adapters.GalleryCollectionPostAdapter;
import app.adapters.VideoCollectionAdapter;
import app.callback.CollectionListCallback;
import app.callback.ContentItemListener;
import app.callback.FavouriteCollectionCallback;
import app.callback.FavouriteListCallback;
import app.callback.MenuCallback;
import app.callback.VideoPostCallback;
import app.databinding.CollectionItemBinding4;
import app.databinding.ContentItemBinding2;
import app.databinding.ContentScreenBinding;
import app.databinding.ScreenLayoutBinding;
import app.following.FavouriteVideoFragment;
import app.following.UserProfileFragment;
import app.media.VideoProject;
import in.weldalix.vi_tok.activity.EditCollectionActivity;
import in.weldalix.vi_tok.activity.FavouriteActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;
import in.weldalix.vi_tok.activity.PostCollectionActivity;
import in.weldalix.vi_tok.activity.UsersPostToAddCollectionActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import server.Store;

/** Collections and favourites against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {
    /**
     * JUnit 4 builds a new test instance, and so a new AppHost, for each test method; its app,
     * server and store are what the tests read and write.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * My collections on my profile: the add tile's sheet makes one from my posts (the picker, then the post screen); a
     * tap plays it; a long press renames it (EditCollectionActivity) and deletes it.
     */
    @Test
    public void aCollectionMadeFromMyPostsIsRenamedAndDeletedOnMyProfile() {
        // me.userCode is checked below as the owner of the stored collection.
        Store.User me = ChannelJobsTest.signIn(host, "Asha");
        // first is created later ("2" against "1"), so the test expects it at grid position 0 and
        // picking 0 then 1 to store [first, second], with first's thumbnail.
        String first = post(me, "2");
        String second = post(me, "1");
        MainActivity main = host.launch(null);
        // vmix_layout opens my page; the run lets the profile fragment load its lists before it is
        // looked up.
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(1000);
        UserProfileFragment profile = ProfileJobsTest.fragment(main, UserProfileFragment.class);
        View sheet = addSheet(profile);
        // texts gives each label in the bracketed " [label]" form, as at the post screen below, so
        // this matches the gallery label as a whole text.
        assertTrue(DiscoverJobsTest.texts(sheet).contains(" [" + host.app.getString(R.string.gallery) + "]"));
        // the camera asks for camera and microphone first; the gallery opens the phone's picker
        host.tap(sheet.findViewById(R.id.camera_layout));
        // The camera tap only asks for permissions here; Robolectric records the request, and the
        // list must be camera then audio, in that order.
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        host.tap(sheet.findViewById(R.id.gallery_layout));
        // Backs out of the phone's picker so the profile is on top again, then the sheet is opened
        // afresh for my posts.
        host.until(VideoImagePickerActivity.class, 3000).onBackPressed();
        host.tap(addSheet(profile).findViewById(R.id.your_post_layout));
        UsersPostToAddCollectionActivity pick = host.until(UsersPostToAddCollectionActivity.class, 3000);
        // The grid must load and lay out first, or findViewHolderForAdapterPosition in select
        // returns null.
        host.run(1500);
        select(pick, 0);
        select(pick, 1);
        // After two picks the subtitle reads Next and is itself the button that moves on.
        TextView next = pick.getUsersPostToAddCollectionBinding().subtitleText;
        assertEquals(host.app.getString(R.string.next), next.getText().toString());
        host.tap(next);
        PostCollectionActivity post = host.until(PostCollectionActivity.class, 3000);
        host.run(500);
        // findBinding walks up from the toolbar view to the root that carries the post screen's
        // ScreenLayoutBinding.
        ScreenLayoutBinding form = DataBindingUtil.findBinding(post.findViewById(R.id.toolbar));
        form.inputEditText.setText("Weekend trip");
        assertEquals(" [" + host.app.getString(R.string.post) + "]", DiscoverJobsTest.texts(form.rightLayout));
        host.tap(form.rightLayout);
        host.run(2000);

        // Only one collection exists, so the first map value is the one just posted.
        assertEquals(1, host.server.store.collections.size());
        JsonObject stored = host.server.store.collections.values().iterator().next();
        assertEquals("Weekend trip", stored.get("collection_name").getAsString());
        assertEquals(me.userCode, stored.get("userCode").getAsString());
        assertEquals(host.server.store.contents.get(first).get("thumbnailURL").getAsString(), stored.get("thumbnail").getAsString());
        // The contents keep the order of the picks.
        assertEquals(List.of(first, second), host.server.store.collectionContents.get(stored.get("_id").getAsString()));
        // The post screen finishes itself once the save succeeds.
        assertTrue(post.isFinishing());

        // back on my page, as after home and my page again: the collection is listed and plays
        reopen(main);
        // A count of 2 is the add tile plus the new collection.
        assertTrue(host.until(() -> myCollections(profile).getAdapter().getItemCount() == 2, 8000));
        host.tap(collectionRow(profile).contentLayout);
        ProfileVideoPlayerActivity player = host.until(ProfileVideoPlayerActivity.class, 3000);
        // The player holds the collection's two posts.
        assertEquals(2, player.getAdapter().getItemCount());
        player.onBackPressed();

        host.longPress(collectionRow(profile).contentLayout);
        choose(R.id.edit_collection);
        EditCollectionActivity edit = host.until(EditCollectionActivity.class, 3000);
        host.run(1000);
        // getBinding only answers for a binding's root view, which is the first child of the
        // activity's content frame.
        ContentScreenBinding editForm = DataBindingUtil.getBinding(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        editForm.inputFieldOne.setText("Weekend trips");
        assertEquals(" [" + host.app.getString(R.string.save) + "]", DiscoverJobsTest.texts(editForm.headerLayout));
        host.tap(editForm.headerLayout);
        // The run waits until the save has finished the edit screen.
        assertTrue(host.until(edit::isFinishing, 8000));
        // Reading stored again relies on the store renaming that same JsonObject in place.
        assertEquals("Weekend trips", stored.get("collection_name").getAsString());
        reopen(main);
        // Index 0 of the adapter's list is the collection, though its row sits at position 1
        // behind the add tile.
        assertTrue(host.until(() -> "Weekend trips".equals(
                profile.getCollectionAdapter().getCollectionList().get(0).getCollectionName()), 8000));

        host.longPress(collectionRow(profile).contentLayout);
        choose(R.id.delete_collection);
        host.run(100);
        // Delete asks for consent first; ok_dialog confirms it, and then only the add tile remains
        // and the store is empty.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        assertTrue(host.until(() -> myCollections(profile).getAdapter().getItemCount() == 1, 8000));
        assertTrue(host.server.store.collections.isEmpty());
    }

    /** The add tile's sheet of my collections' row (camera, gallery, my posts). */
    private View addSheet(UserProfileFragment profile) {
        // Position 0 of my collections' row is always the add tile.
        host.tap(myCollections(profile).findViewHolderForAdapterPosition(0).itemView);
        host.run(500);
        // The sheet is a DialogFragment under this tag in the profile's child fragment manager;
        // requireView throws if its view is not yet made, hence the run above.
        return ((DialogFragment) profile.getChildFragmentManager().findFragmentByTag("CollectionOptionsBottomSheet")).requireView();
    }

    /** Home, then my page again: my page shows afresh. */
    private void reopen(MainActivity main) {
        // Back from my page goes home; tapping my page again makes the profile reload its lists.
        main.onBackPressed();
        host.run(200);
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(500);
    }

    /** My collections' row on my page: the add tile, then my collections. */
    private static RecyclerView myCollections(UserProfileFragment profile) {
        return profile.requireView().findViewById(R.id.recyclerListOfCollection);
    }

    /** My first collection, after the add tile. */
    private CollectionItemBinding4 collectionRow(UserProfileFragment profile) {
        // After a reload the rows rebind, so this waits until position 1 has a view holder before
        // reading its binding.
        assertTrue(host.until(() -> myCollections(profile).findViewHolderForAdapterPosition(1) != null, 8000));
        return DataBindingUtil.getBinding(myCollections(profile).findViewHolderForAdapterPosition(1).itemView);
    }

    /** Picks the item of the shown popup menu. */
    private void choose(int item) {
        ProfileJobsTest.tapMenuItem(host, item);
    }

    @Test
    public void removingAPostLeavesTheOthersAndOnePickMakesNoCollection() {
        Store.User me = ChannelJobsTest.signIn(host, "Asha");
        // Created "3", "2", "1", so the grid shows them in this order and the collection holds
        // them the same way.
        List<String> posts = new ArrayList<>(List.of(post(me, "3"), post(me, "2"), post(me, "1")));
        String id = collection(me, "Trip", posts);
        MainActivity main = host.launch(null);

        // With no extras the picker is in create mode.
        UsersPostToAddCollectionActivity pick = host.open(UsersPostToAddCollectionActivity.class,
                new Intent(main, UsersPostToAddCollectionActivity.class));
        host.run(1500);
        select(pick, 0);
        host.tap(pick.getUsersPostToAddCollectionBinding().subtitleText);
        host.run(500);
        // A single pick is refused with a toast, and only the seeded collection is in the store.
        assertEquals(host.app.getString(R.string.select_2_videos), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.store.collections.size());

        Intent remove = new Intent(main, UsersPostToAddCollectionActivity.class);
        remove.putExtra("collection_post_collection_id", id);
        // With a collection id and this thumbnail value the picker removes posts from that
        // collection, and its subtitle reads Remove.
        remove.putExtra("collection_post_thumbnail", "UsersPostRemoveFromCollection");
        UsersPostToAddCollectionActivity edit = host.open(UsersPostToAddCollectionActivity.class, remove);
        host.run(1500);
        // Position 1 is posts.get(1), so the collection keeps posts 0 and 2 in their order.
        select(edit, 1);
        TextView removeLabel = edit.getUsersPostToAddCollectionBinding().subtitleText;
        assertEquals(host.app.getString(R.string.remove), removeLabel.getText().toString());
        host.tap(removeLabel);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Remove asks for consent; the store changes only after ok_dialog.
        host.tap(consent.findViewById(R.id.ok_dialog));
        host.run(1500);
        assertEquals(List.of(posts.get(0), posts.get(2)), host.server.store.collectionContents.get(id));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSharedCollectionLinkOpensItsPlayer() {
        ChannelJobsTest.signIn(host, "Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        String first = post(creator, "2");
        String id = collection(creator, "Street food", List.of(first, post(creator, "1")));
        // The share link's clid parameter carries the collection id; launching with it goes
        // straight to the player, which may take longer than a tap.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?clid=" + id + "&source=share")));
        ProfileVideoPlayerActivity player = host.until(ProfileVideoPlayerActivity.class, 10_000);
        assertEquals("CreatorCollectionVideo", player.getIntent().getStringExtra("user_player_view_type"));
        UserCollectionListResponse.Collection shown = player.getIntent().getParcelableExtra("collection_object");
        assertEquals(id, shown.getId());
        assertEquals("Street food", shown.getCollectionName());
        // The player is told the creator's user code, not the signed-in user's.
        assertEquals(creator.userCode, player.getIntent().getStringExtra("user_player_user_code"));
    }

    @Test
    public void theFavouritesHubListsWhatWasFavourited() {
        Store.User me = ChannelJobsTest.signIn(host, "Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        String video = post(creator, "1");
        String id = collection(creator, "Street food", List.of(video));
        // Favourites are written as pairs of user code and id in the store's sets, with no screen
        // flow.
        host.server.store.favourites.add(Store.pair(me.userCode, video));
        host.server.store.favouriteCollections.add(Store.pair(me.userCode, id));
        FavouriteActivity hub = favouritesHub();
        assertEquals(host.app.getString(R.string.favourites), ((TextView) hub.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView videos = hub.findViewById(R.id.favourite_video_recycler_view);
        assertEquals(1, videos.getAdapter().getItemCount());
        // the tabs lie above the pages: a finger on "Collection" shows the favourite collections
        host.tap(((TabLayout) hub.findViewById(R.id.fav_tab_layout)).getTabAt(1).view);
        host.run(300);
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.fav_viewPager)).getCurrentItem());
        RecyclerView collections = hub.findViewById(R.id.collections_recycler_view);
        assertEquals(1, collections.getAdapter().getItemCount());
        // isShown also needs every ancestor to be visible, so it proves the collections page is on
        // screen.
        assertTrue(collections.isShown());
    }

    @Test
    public void anEmptyFavouritesHubShowsItsNoticeOneLineBelowAnother() {
        ChannelJobsTest.signIn(host, "Asha");
        View videos = ProfileJobsTest.fragment(favouritesHub(), FavouriteVideoFragment.class).requireView();
        assertEquals("No favourite videos", ((TextView) videos.findViewById(R.id.emptyTitle)).getText().toString());
        // stacked checks that the image, title and message lie one below another inside
        // emptyLayout.
        ProfileJobsTest.stacked(videos.findViewById(R.id.emptyLayout), R.id.emptyImage, R.id.emptyTitle, R.id.emptyMessage);
        // the included blank state is bound but nothing fills or shows it: it stays out of the way
        assertEquals(View.GONE, videos.findViewById(R.id.blank_state_layout).getVisibility());
    }

    /** The favourites hub, from the launcher: the inbox page's Favourites. */
    private FavouriteActivity favouritesHub() {
        MainActivity main = host.launch(null);
        // The inbox page holds the library entry for Favourites.
        host.tap(main.findViewById(R.id.inbox_layout));
        host.run(500);
        host.tap(main.findViewById(R.id.library_favourites));
        FavouriteActivity hub = host.until(FavouriteActivity.class, 3000);
        // Gives the hub time to fetch both favourite lists before the caller reads them.
        host.run(2000);
        return hub;
    }

    /** Taps the post at {@code position} in the picker's grid. */
    private void select(UsersPostToAddCollectionActivity pick, int position) {
        RecyclerView grid = pick.getUsersPostToAddCollectionBinding().recyclerPrimary;
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        ContentItemBinding2 row = DataBindingUtil.getBinding(grid.findViewHolderForAdapterPosition(position).itemView);
        host.tap(row.frameOne);
        // Lets the picker redraw its count and subtitle after each pick.
        host.run(300);
    }

    /**
     * Seeds a collection record and its ordered content ids straight into the store and returns
     * the new id.
     */
    private String collection(Store.User owner, String name, List<String> contents) {
        JsonObject c = new JsonObject();
        String id = Store.newId("col");
        c.addProperty("_id", id);
        c.addProperty("userCode", owner.userCode);
        c.addProperty("collection_name", name);
        c.addProperty("created_at", "1");
        host.server.store.collections.put(id, c);
        // The contents are copied into a CopyOnWriteArrayList, so the store can change the list
        // even when the caller passes an immutable List.of.
        host.server.store.collectionContents.put(id, new java.util.concurrent.CopyOnWriteArrayList<>(contents));
        return id;
    }

    /** A post of {@code owner} as the post flow stores it; {@code createdAt} orders the grid. */
    private String post(Store.User owner, String createdAt) {
        JsonObject c = new JsonObject();
        String id = Store.newId("v");
        c.addProperty("userCode", owner.userCode);
        c.addProperty("contentDescription", "post " + createdAt);
        // Both URLs point at the server's files path under the post's own id; thumbnailURL is what
        // a new collection takes as its thumbnail.
        c.addProperty("thumbnailURL", host.server.baseUrl() + "files/" + id + ".png");
        c.addProperty("contentURL", host.server.baseUrl() + "files/" + id + ".mp4");
        // Status 1 together with the owner's code makes this count among the owner's posts, as the
        // post flow stores them.
        c.addProperty("status", 1);
        c.addProperty("created_at", createdAt);
        host.server.store.contents.put(id, c);
        return id;
    }

    /** A video card rebound from one under the ten-video limit to one already in a collection drops the limit overlay. */
    @Test
    public void aVideoCardReboundToOneAlreadyInACollectionDropsTheLimitOverlay() {
        MainActivity main = host.launch(null);
        VideoCollectionAdapter posts = new VideoCollectionAdapter(main, AppHost.none(ContentItemListener.class));
        // Gson reads this lenient JSON with unquoted keys and single quotes; the second item
        // carries alreadyInMyCollection set to 1.
        posts.replaceItems(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                "[{thumbnailURL:'t.png'}, {thumbnailURL:'t.png', alreadyInMyCollection:1}]", ContentListBean[].class)));
        // With ten chosen, a card not yet picked gets the limit overlay, frameFour.
        posts.setSelectedCount(10); // ten videos are already chosen
        VideoCollectionAdapter.VideoViewHolder card = posts.createViewHolder(new android.widget.RelativeLayout(main), 0);
        ContentItemBinding2 views = DataBindingUtil.getBinding(card.itemView);
        // The same view holder is bound twice, so the second bind must reset what the first one
        // set.
        posts.bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, views.frameFour.getVisibility());
        posts.bindViewHolder(card, 1);
        assertEquals(View.GONE, views.frameFour.getVisibility());
        // The already-in-collection card shows frameThree in place of the limit overlay.
        assertEquals(View.VISIBLE, views.frameThree.getVisibility());
    }

    /**
     * A next page of collections or videos is told to each list as the rows it adds, after the rows it holds (my
     * profile's add tile and the sheet's create tile come first; the gallery's add-more row goes at 10 items).
     */
    @Test
    public void aNextPageOfCollectionsOrVideosIsAddedAsTheRowsItHolds() {
        MainActivity main = host.launch(null);
        AddMoreVideoInCollectionAdapter mine =
                new AddMoreVideoInCollectionAdapter(main, AppHost.none(CollectionListCallback.class), "UserProfile");
        // page builds the given number of items of that type; my profile's list adds the add tile
        // in front, so 2 collections make 3 rows.
        mine.replaceCollections(AppHost.page(UserCollectionListResponse.Collection[].class, 2));
        // "+3@3" expects three rows inserted at position 3, after the add tile and the two
        // collections.
        assertEquals("+3@3", AppHost.announced(mine,
                () -> mine.appendCollections(AppHost.page(UserCollectionListResponse.Collection[].class, 3))));
        CollectionAdapter sheet = new CollectionAdapter(main, AppHost.none(CollectionListCallback.class));
        sheet.setCollections(AppHost.page(UserCollectionListResponse.Collection[].class, 2));
        // The sheet's create tile comes first too, so the new rows also go in at 3.
        assertEquals("+3@3", AppHost.announced(sheet,
                () -> sheet.appendCollections(AppHost.page(UserCollectionListResponse.Collection[].class, 3))));
        EditCollectionContentAdapter edit = new EditCollectionContentAdapter(main, AppHost.none(VideoPostCallback.class));
        edit.setContentList(AppHost.page(ContentListBean[].class, 2));
        // This list has no leading tile, so the rows go in right after the two it holds.
        assertEquals("+3@2", AppHost.announced(edit,
                () -> edit.appendContentList(AppHost.page(ContentListBean[].class, 3))));
        FavouriteCollectionAdapter favourites = new FavouriteCollectionAdapter(main, AppHost.none(FavouriteCollectionCallback.class));
        favourites.addCollections(AppHost.page(FavouriteCollectionListResponse.Collection[].class, 2));
        assertEquals("+3@2", AppHost.announced(favourites,
                () -> favourites.insertCollections(AppHost.page(FavouriteCollectionListResponse.Collection[].class, 3))));
        FavouriteVideoAdapter videos = new FavouriteVideoAdapter(main, AppHost.none(FavouriteListCallback.class));
        videos.addItems(AppHost.page(ContentListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(videos,
                () -> videos.appendItems(AppHost.page(ContentListBean[].class, 3))));
        GalleryCollectionPostAdapter gallery = new GalleryCollectionPostAdapter(main, AppHost.none(MenuCallback.class), null, null);
        gallery.setItems(AppHost.page(VideoProject[].class, 8));
        // Eight items go in at 8, then one row is removed at 11, just after the eleven items, as
        // the add-more row leaves once the list passes 10.
        assertEquals("+3@8 -1@11", AppHost.announced(gallery,
                () -> gallery.appendItems(AppHost.page(VideoProject[].class, 3))));
        VideoCollectionAdapter posts = new VideoCollectionAdapter(main, AppHost.none(ContentItemListener.class));
        posts.replaceItems(AppHost.page(ContentListBean[].class, 2));
        // The picker's grid has no extra row, so three rows go in at 2.
        assertEquals("+3@2", AppHost.announced(posts,
                () -> posts.appendItems(AppHost.page(ContentListBean[].class, 3))));
    }
}
