/*
 * Robolectric tests of the channel pages, collection favourites, blocked videos and collections,
 * reporting and feedback. Each test seeds the server Store's maps (channels, collections,
 * collectionContents, contents, likes, reportCategories) and signs a user in through the local
 * signIn, which also fills Prefs. It then reaches the screens by the deep link wakau:?chid=ch1, by
 * taps from MainActivity, or by opening an activity with its intent extras. After each tap and
 * host.run, the test checks the visible text and also what the Store recorded, such as follows,
 * favourites, reports and feedback. The helpers channelWithACollection, post, categories and
 * submit build the data and repeat the report steps.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.ChannelCollectionContentAdapter;
import app.adapters.ChannelCollectionListAdapter;
import app.adapters.ChannelCollectionUsersAdapter;
import app.adapters.ChannelLandingAdapter;
import app.databinding.CollectionItemBinding4;
import app.databinding.PostDetailsBinding;
import app.following.ChannelLandingFragment;
import app.following.CreatorProfileFragment;
import app.following.ProfileLikedVideoDetailsFragment;
import in.weldalix.vi_tok.activity.ChannelDetailsActivity;
import in.weldalix.vi_tok.activity.FeedBackActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.ReportActivity;
import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelListResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import server.Store;

/** Channels, and report and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * The rule field is created again for each test, so each test starts from an empty Store.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aChannelListsItsCollectionsAndAFollowCounts() {
        Store.User me = signIn(host, "Asha");
        Store.User creator = channelWithACollection();

        // The deep link's chid query names the seeded channel ch1, which opens
        // ChannelDetailsActivity on its page.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?chid=ch1&source=share")));
        ChannelDetailsActivity page = host.until(ChannelDetailsActivity.class, 10_000);
        host.run(2000);
        assertEquals("Cooking", ((TextView) page.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.collection_count)).getText().toString());
        String counts = DiscoverJobsTest.texts(page.findViewById(R.id.channel_info_layout));
        // texts joins the layout's strings in brackets. The info row must begin with the count 1
        // and the Collections label, and it must contain the Creators label after another value.
        // The string is passed as the failure message.
        assertTrue(counts, counts.startsWith(" [1] [" + host.app.getString(R.string.collections) + "] [")
                && counts.contains("] [" + host.app.getString(R.string.creators) + "]"));
        RecyclerView list = page.findViewById(R.id.collection_list_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // The binding is reached from a view it holds, so that its bottomBar2 (the follow control)
        // can be tapped.
        PostDetailsBinding binding = DataBindingUtil.findBinding(page.findViewById(R.id.tv_channel_name));
        assertEquals(host.app.getString(R.string.follow), ((TextView) page.findViewById(R.id.follow_text)).getText().toString());
        host.tap(binding.bottomBar2);
        host.run(1500);
        // A channel follow is stored as the user paired with "channel:" plus the channel id,
        // whereas a creator follow further down pairs the user with the creator's userCode.
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, "channel:ch1")));
        assertEquals("1", ((TextView) page.findViewById(R.id.followers_count_text)).getText().toString());
        assertEquals(host.app.getString(R.string.following), ((TextView) page.findViewById(R.id.follow_text)).getText().toString());

        // The Creators tab: a creator's badge stands beside the name, and their Follow reaches the server.
        host.tapTab(page.findViewById(R.id.tab_layout), 1, page.findViewById(R.id.collection_detail_viewpager));
        RecyclerView creators = page.findViewById(R.id.user_recycler_view);
        host.until(() -> creators.findViewHolderForAdapterPosition(0) != null, 5000);
        View creatorRow = creators.findViewHolderForAdapterPosition(0).itemView;
        // The badge text is the creator's userTag, "Chef", from channelWithACollection.
        assertEquals("Chef", ((TextView) creatorRow.findViewById(R.id.user_tag)).getText().toString());
        host.tap(creatorRow.findViewById(R.id.user_follow_button));
        host.run(1500);
        assertTrue(host.server.store.follows.contains(Store.pair(me.userCode, creator.userCode)));
    }

    /** The channels tab lists the channels; a channel's collection row is favourited, removed from favourites and opens the collection. */
    @Test
    public void theChannelsTabOpensAChannelWhoseCollectionIsFavouritedUnfavouritedAndOpened() {
        Store.User me = signIn(host, "Asha");
        channelWithACollection();
        // Removing channel_tag and setting collection_tag to JSON null cover both ways a tag can
        // be absent.
        host.server.store.channels.get("ch1").remove("channel_tag"); // a channel with no tag opens as well
        host.server.store.collections.get("col1").add("collection_tag", com.google.gson.JsonNull.INSTANCE); // and a collection with none
        MainActivity main = host.launch(null);
        // connect_layout switches the home screen to the Discover page that holds the Top channels
        // section.
        host.tap(main.findViewById(R.id.connect_layout));
        host.run(1000);
        // the Top channels' "View all" on the Discover page turns to the Channels tab
        host.tap(main.findViewById(R.id.view_all_channels));
        // settle lets the pager finish its move before its current item is read; item 1 is the
        // Channels tab.
        host.settle(main.findViewById(R.id.discover_view_pager));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.discover_view_pager)).getCurrentItem());
        RecyclerView channels = main.findViewById(R.id.channelRecyclerView);
        host.until(() -> channels.findViewHolderForAdapterPosition(0) != null, 5000);
        host.tap(main.findViewById(R.id.txtClearAll)); // hides the recent searches' box, and the list in it
        // The recent-search list is checked with isShown, which is false once its enclosing box is
        // hidden, even if the list's own visibility is unchanged.
        assertFalse(main.findViewById(R.id.recentSearchRecyclerView).isShown());
        View channelRow = channels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cooking", ((TextView) channelRow.findViewById(R.id.tvChannelName)).getText().toString());
        host.tap(channelRow.findViewById(R.id.card_view));
        ChannelDetailsActivity page = host.until(ChannelDetailsActivity.class, 5000);
        RecyclerView list = page.findViewById(R.id.collection_list_recycler_view);
        host.until(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Quick dinners", ((TextView) row.findViewById(R.id.collection_name)).getText().toString());
        host.tap(row.findViewById(R.id.favourite_image));
        host.run(1500);
        assertTrue(host.server.store.favouriteCollections.contains(Store.pair(me.userCode, "col1")));
        // a second tap asks, then removes it from favourites
        host.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favourite_image));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        host.run(1500);
        assertFalse(host.server.store.favouriteCollections.contains(Store.pair(me.userCode, "col1")));
        host.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collection_info_layout));
        Intent opened = host.until(ProfileVideoPlayerActivity.class, 5000).getIntent();
        // The player receives the tapped collection as the parcelable extra "collection_object".
        assertEquals("col1", ((ChannelCollectionListResponse.Collection) opened.getParcelableExtra("collection_object")).getId());

        // the channel search: a query from the field opens the search results on their Channels tab
        View landing = ProfileJobsTest.fragment(main, ChannelLandingFragment.class).requireView();
        EditText find = landing.findViewById(R.id.editSearchView);
        host.tap(find);
        find.setText("Cooking");
        // The search IME action, not a button, starts the search from the field.
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = host.until(SearchResultActivity.class, 3000);
        assertEquals(5, results.getIntent().getIntExtra("search_view_page", 0));
        assertEquals("Cooking", results.getIntent().getStringExtra("search_key"));
    }

    /** A collection row rebound to another collection pages only that collection when its list is scrolled to its end. */
    @Test
    public void aRowReboundToAnotherCollectionPagesOnlyThatCollection() {
        signIn(host, "Asha");
        Store.User creator = channelWithACollection();
        // col2 is a deep copy of col1, so editing its id and created_at leaves col1's stored
        // object unchanged.
        JsonObject second = host.server.store.collections.get("col1").deepCopy();
        second.addProperty("_id", "col2");
        second.addProperty("created_at", "2");
        host.server.store.collections.put("col2", second);
        for (String id : new String[]{"col1", "col2"}) { // col2, listed first, has a second page; col1 has one
            java.util.List<String> posts = new java.util.ArrayList<>();
            // col2 gets 11 posts and col1 gets 10; per the comment above, the eleventh post of
            // col2 spills onto a second page, while the ten posts of col1 fit on one.
            for (int i = 0; i < (id.equals("col2") ? 11 : 10); i++) posts.add(host.post(creator, "a post", "1"));
            host.server.store.collectionContents.put(id, posts);
        }
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?chid=ch1&source=share")));
        RecyclerView list = host.until(ChannelDetailsActivity.class, 10_000).findViewById(R.id.collection_list_recycler_view);
        ChannelCollectionListAdapter adapter = (ChannelCollectionListAdapter) list.getAdapter();
        // Waits until both collections are listed and each has loaded its first content page, so
        // that the page counts start at 1.
        assertTrue(host.until(() -> adapter.getItemCount() == 2 && page(adapter, 0) == 1 && page(adapter, 1) == 1, 5000));
        assertEquals("col2", adapter.getItems().get(0).getId());
        ChannelCollectionListAdapter.CollectionViewHolder row = (ChannelCollectionListAdapter.CollectionViewHolder) list.findViewHolderForAdapterPosition(0);
        // Binding the holder of row 0 to position 1 reuses it for col1, the same way recycling
        // would.
        adapter.bindViewHolder(row, 1); // the row recycled for col1, whose list is then scrolled to its end
        // Position 9 is the last of col1's ten posts, the end of its list.
        row.getContentRecyclerView().smoothScrollToPosition(9);
        host.run(2000);
        // col2 at position 0 must still be on page 1: scrolling the rebound row fetched nothing
        // for the collection the row used to show.
        assertEquals(1, page(adapter, 0));
        // Binding the same row twice must leave it with one spacing decoration, not one per bind.
        assertEquals(1, row.getContentRecyclerView().getItemDecorationCount()); // and keeps one spacing
    }

    /**
     * Reads 0 while a collection's content has not loaded yet, and its current page number once it
     * has.
     */
    private static int page(ChannelCollectionListAdapter adapter, int position) {
        CollectionContentListResponse response = adapter.getItems().get(position).getCollectionContentListResponse();
        return response == null ? 0 : response.getData().getCurrentPage();
    }

    /** A blocked video (here one the user liked, on the liked tab of their profile) shows the reason the server gives. */
    @Test
    public void aBlockedVideoAndCollectionShowTheirReasonAndTheCollectionIsDeleted() {
        Store.User me = signIn(host, "Asha");
        // The first post is the one blocked later; the next two stay open and get liked too.
        String contentId = post(me);
        // two open liked videos, older than the blocked one, follow it in the grid
        String first = post(me), second = post(me);
        // created_at values t3, t2 and t1 order the blocked video first in the liked grid,
        // followed by first and then second.
        host.server.store.contents.get(contentId).addProperty("created_at", "t3");
        host.server.store.contents.get(first).addProperty("created_at", "t2");
        host.server.store.contents.get(second).addProperty("created_at", "t1");
        host.server.store.likes.add(Store.pair(me.userCode, first));
        host.server.store.likes.add(Store.pair(me.userCode, second));
        // Only the two open videos get a contentURL served by the test server, which is what the
        // player needs.
        for (String id : new String[] {first, second}) host.server.store.contents.get(id).addProperty("contentURL", host.server.baseUrl() + "files/" + id);
        JsonObject collection = new JsonObject();
        collection.addProperty("_id", "col1");
        collection.addProperty("userCode", me.userCode);
        collection.addProperty("collection_name", "Old clips");
        // The collection carries the same status and a block_reason like the blocked video, so
        // tapping it shows its reason.
        collection.addProperty("status", -2);
        collection.addProperty("block_reason", "Spam links");
        host.server.store.collections.put("col1", collection);
        host.server.store.collectionContents.put("col1", new java.util.ArrayList<>(java.util.List.of(contentId)));
        host.server.store.contents.get(contentId).addProperty("status", -2);
        host.server.store.contents.get(contentId).addProperty("block_reason", "Uses music without rights");
        host.server.store.likes.add(Store.pair(me.userCode, contentId));
        MainActivity main = host.launch(null);
        // vmix_layout opens the signed-in user's own profile, whose tab 1 is the liked-videos
        // grid.
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(1000);
        View profile = ProfileJobsTest.fragment(main, app.following.UserProfileFragment.class).requireView();
        host.tapTab(profile.findViewById(R.id.userProfileTabLayout), 1, profile.findViewById(R.id.userProfileViewPager));
        RecyclerView liked = ProfileJobsTest.fragment(main, ProfileLikedVideoDetailsFragment.class).requireView().findViewById(R.id.recycler_view_video);
        host.until(() -> liked.findViewHolderForAdapterPosition(0) != null, 5000);
        // Position 0 is the blocked video, so the tap shows a dialog with its reason instead of
        // playing it.
        host.tap(liked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view));
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.block_reason_text);
        host.until(() -> "Uses music without rights".equals(reason.getText().toString()), 3000);
        assertEquals("Uses music without rights", reason.getText().toString());

        // My blocked collection: a tap shows the server's reason; the dialog's delete deletes it.
        Dialog videoDialog = ShadowDialog.getLatestDialog();
        videoDialog.dismiss();
        RecyclerView collections = main.findViewById(R.id.recyclerListOfCollection);
        host.until(() -> collections.findViewHolderForAdapterPosition(1) != null, 5000);
        host.tap(((CollectionItemBinding4) DataBindingUtil.getBinding(collections.findViewHolderForAdapterPosition(1).itemView)).contentLayout);
        // The video dialog is dismissed first, so a different latest dialog proves that the
        // collection tap opened a new one.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != videoDialog, 3000));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertEquals("Spam links", ((TextView) blocked.findViewById(R.id.block_reason_text)).getText().toString());
        host.tap(blocked.findViewById(R.id.ok_dialog));
        // The dialog's OK deletes the only collection, which leaves the store's collection map
        // empty.
        assertTrue(host.until(() -> host.server.store.collections.isEmpty(), 3000));

        // the first open liked video plays as itself, though the player's list leaves the blocked one out
        host.until(() -> liked.findViewHolderForAdapterPosition(1) != null, 3000);
        // Position 1 is first, the newest open video, which comes right after the blocked one.
        host.tap(liked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view));
        ProfileVideoPlayerActivity player = host.until(ProfileVideoPlayerActivity.class, 3000);
        host.run(500);
        // The player drops the blocked video from its list, yet it must still start on the tapped
        // video rather than on the item shifted into that index.
        assertEquals(first, player.getCurrentVideo().get_id());
    }

    @Test
    public void reportAVideoWithACategory() {
        Store.User me = signIn(host, "Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        String contentId = post(creator);
        // The category ids follow categories' type-index scheme, so "Spam" is video-0 and "Other"
        // is video-1.
        categories("video", "Spam", "Other");
        host.launch(null);
        Intent intent = new Intent(host.app, ReportActivity.class);
        intent.putExtra("report_type", host.app.getString(R.string.report_video));
        intent.putExtra("report_source_screen", "Feed");
        intent.putExtra("contentId", contentId);
        intent.putExtra("reportUserCode", creator.userCode);
        ReportActivity report = host.open(ReportActivity.class, intent);
        host.run(1500);
        assertEquals(host.app.getString(R.string.report_video), ((TextView) report.findViewById(R.id.toolbar_title)).getText().toString());
        // Row 0 is Spam, so the stored reportCategory is "video-0"; the report also carries the
        // signed-in user, the content id and the typed text.
        submit(report, 0, "copied from my page");
        host.run(1500);
        assertEquals(1, host.server.store.reports.size());
        JsonObject stored = host.server.store.reports.values().iterator().next();
        assertEquals(me.userCode, stored.get("userCode").getAsString());
        assertEquals(contentId, stored.get("contentId").getAsString());
        assertEquals("video-0", stored.get("reportCategory").getAsString());
        assertEquals("copied from my page", stored.get("text").getAsString());
        // the confirmation says the report was sent; its OK closes the report screen
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.close_report_dialog_txt);
        // The bracketed text check looks through the whole dialog view for the report-received
        // string.
        assertTrue(DiscoverJobsTest.texts(ok.getRootView()).contains("[" + host.app.getString(R.string.report_received) + "]"));
        host.tap(ok);
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportOfAUserUnderOtherNeedsAComment() {
        signIn(host, "Asha");
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        categories("user", "Fake profile", "Other");
        host.launch(null);
        // the creator's page menu: Report
        View profile = ProfileJobsTest.fragment(host.open(UserProfileActivity.class, new Intent(host.app, UserProfileActivity.class)
                .putExtra("creator_user_code", creator.userCode)), CreatorProfileFragment.class).requireView();
        host.run(1500);
        host.tap(profile.findViewById(R.id.menuImage));
        ProfileJobsTest.tapMenuItem(host, R.id.report_user);
        ReportActivity report = host.until(ReportActivity.class, 3000);
        host.run(1500);
        // A comment made only of spaces under Other (row 1) must keep the dialog open and store no
        // report.
        Dialog dialog = submit(report, 1, "  ");
        host.run(1000);
        assertTrue(dialog.isShowing());
        assertTrue(host.server.store.reports.isEmpty());
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("impersonates me");
        host.tap(dialog.findViewById(R.id.btnSubmit));
        host.run(1500);
        JsonObject stored = host.server.store.reports.values().iterator().next();
        assertEquals(creator.userCode, stored.get("reportUserCode").getAsString());
        // After a real comment, the report stores the reported user's code and the category for
        // row 1, "user-1".
        assertEquals("user-1", stored.get("reportCategory").getAsString());
    }

    @Test
    public void feedbackReachesTheServer() {
        Store.User me = signIn(host, "Asha");
        MainActivity main = host.launch(null);
        FeedBackActivity feedback = host.open(FeedBackActivity.class, new Intent(main, FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.input_email)).setText("asha@example.com");
        ((EditText) feedback.findViewById(R.id.input_feedback)).setText("The channel page loads slowly.");
        host.tap(feedback.findViewById(R.id.btn_submit_feedback));
        host.run(1500);
        // Feedback entries are kept in a list; this test's submission is the only one, at index 0.
        JsonObject stored = host.server.store.feedback.get(0);
        assertEquals("asha@example.com", stored.get("email").getAsString());
        assertEquals("The channel page loads slowly.", stored.get("feedback").getAsString());
        assertEquals(me.userCode, stored.get("userCode").getAsString());
        // After a successful submit the feedback screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    /** Clicks the category row at {@code position}, types the comment and submits; returns the dialog. */
    private Dialog submit(ReportActivity report, int position, String comment) {
        // The report list must already show the row at position; its text view is what opens the
        // comment dialog.
        RecyclerView list = report.findViewById(R.id.report_user_recycler_view);
        host.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.report_user_text));
        // The row's tap opens the comment dialog, which is taken as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtComment)).setText(comment);
        host.tap(dialog.findViewById(R.id.btnSubmit));
        return dialog;
    }

    /**
     * Stores one JSON array per report type, each entry with id type-index and the given name, in
     * the order the names are passed.
     */
    private void categories(String type, String... names) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("_id", type + "-" + i);
            c.addProperty("name", names[i]);
            list.add(c);
        }
        host.server.store.reportCategories.put(type, list);
    }

    /** Channel ch1 "Cooking" with one collection, col1 "Quick dinners", of another creator holding one post. */
    /** A channel "Cooking" with one collection of Ravi's (the channel's creator, badged "Chef"); returns Ravi. */
    private Store.User channelWithACollection() {
        // The creator's userTag becomes the badge shown on the Creators tab, and their userCode
        // owns the collection.
        Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        creator.userTag = "Chef";
        JsonObject channel = new JsonObject();
        channel.addProperty("_id", "ch1");
        channel.addProperty("channel_name", "Cooking");
        channel.addProperty("channel_description", "Recipes in a minute");
        channel.addProperty("channel_tag", "food");
        // The thumbnail URL points at the test server's files path, so the image request stays
        // local.
        channel.addProperty("channel_thumbnail", host.server.baseUrl() + "files/t.png");
        channel.addProperty("like_count", "0");
        channel.addProperty("view_count", "0");
        host.server.store.channels.put("ch1", channel);
        JsonObject collection = new JsonObject();
        collection.addProperty("_id", "col1");
        collection.addProperty("userCode", creator.userCode);
        collection.addProperty("collection_name", "Quick dinners");
        collection.addProperty("channel_id", "ch1");
        collection.addProperty("created_at", "1");
        host.server.store.collections.put("col1", collection);
        // The one post in col1 is created through host.post for the creator, so it exists among
        // the stored contents as well.
        host.server.store.collectionContents.put("col1", new java.util.ArrayList<>(java.util.List.of(host.post(creator, "a post", "1"))));
        return creator;
    }

    /**
     * Stores an open post (status 1) for owner under a fresh "v" id and returns that id.
     * created_at is a fresh "t" id that tests can overwrite to set the order.
     */
    private String post(Store.User owner) {
        JsonObject c = new JsonObject();
        c.addProperty("userCode", owner.userCode);
        c.addProperty("contentDescription", "a post");
        c.addProperty("status", 1);
        c.addProperty("created_at", Store.newId("t"));
        String id = Store.newId("v");
        host.server.store.contents.put(id, c);
        return id;
    }

    /** Signed in, with the phone and token the login path then stores. */
    static Store.User signIn(AppHost host, String name) {
        // Besides signing in through the host, the user's userName is saved as the phone and the
        // given name as the auth token, the values the login path would have stored.
        Store.User me = host.signIn(name);
        Prefs prefs = new Prefs(host.app);
        prefs.setUserPhone(me.userName);
        prefs.setAuthToken(name);
        return me;
    }

    /** A next page of channels, of a channel's creators or of a collection's videos is told to its list as the rows it adds. */
    @Test
    public void aNextPageOfChannelsCreatorsOrVideosIsAddedAsTheRowsItHolds() {
        MainActivity main = host.launch(null);
        // The listeners do nothing; each adapter is only filled with a page of two and then a page
        // of three.
        ChannelLandingAdapter channels = new ChannelLandingAdapter(main, (channel, position) -> { });
        channels.replaceChannelList(AppHost.page(ChannelListResponse.Data.ChannelList[].class, 2));
        // A page of three appended after two rows is announced as three rows inserted at position
        // 2, "+3@2", for all four adapters.
        assertEquals("+3@2", AppHost.announced(channels,
                () -> channels.appendChannelList(AppHost.page(ChannelListResponse.Data.ChannelList[].class, 3))));
        ChannelCollectionUsersAdapter creators = new ChannelCollectionUsersAdapter(main, (position, user) -> { });
        creators.setUsers(AppHost.page(ChannelUsersListResponse.UserList[].class, 2));
        assertEquals("+3@2", AppHost.announced(creators,
                () -> creators.appendUsers(AppHost.page(ChannelUsersListResponse.UserList[].class, 3))));
        ChannelCollectionContentAdapter videos = new ChannelCollectionContentAdapter(main, (count, video, list, position) -> { });
        videos.setItems(AppHost.page(ContentListBean[].class, 2), 0);
        assertEquals("+3@2", AppHost.announced(videos, () -> videos.appendItems(AppHost.page(ContentListBean[].class, 3))));
        ChannelCollectionListAdapter collections = new ChannelCollectionListAdapter(main, (position, collection) -> { });
        collections.replaceItems(AppHost.page(ChannelCollectionListResponse.Collection[].class, 2));
        assertEquals("+3@2", AppHost.announced(collections,
                () -> collections.appendItems(AppHost.page(ChannelCollectionListResponse.Collection[].class, 3))));
    }
}
