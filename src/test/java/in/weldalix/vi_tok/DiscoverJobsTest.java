/*
 * Exercises the discover page, search results and hashtag pages under Robolectric, and also drives
 * several list adapters directly. The UI tests seed users and videos with user and host.post,
 * launch MainActivity, tap connect_layout to reach the discover page, and read screens through
 * texts, which flattens every visible non-empty TextView into bracketed strings. tapTab and
 * searchNotices walk the result tabs by index, and the two withText methods find a view by its
 * text to tap or measure. The adapter tests build adapters on MainActivity, check through
 * AppHost.announced the insert notice each appended page sends, and check that rebinding a holder
 * drops what the earlier item showed. texts is package-visible, and CommentJobsTest uses it too.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.adapters.CollectionSearchAdapter;
import app.adapters.PopularVideoAdapter;
import app.adapters.PopularVideoListAdapter;
import app.adapters.SearchChannelAdapter;
import app.adapters.SearchRecommendedAdapter;
import app.adapters.TrendingCollectionAdapter2;
import app.adapters.VideoSearchAdapter;
import app.callback.CollectionSearchCallback;
import app.callback.SuccessFailureCallback;
import app.discover.CreatorsConcatAdapter;
import app.following.ChannelSearchFragment;
import app.following.CollectionSearchFragment;
import app.following.LatestHashTagFragment;
import app.following.PopularVideoFragment;
import app.following.SearchLandingFragment;
import app.following.VideoSearchFragment;
import in.weldalix.vi_tok.activity.HashTagsDetailActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;
import server.Store;

/** The discover page and search, and a hashtag's page, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void discoverShowsTrendingTagsAndSearchFindsUserVideoAndHashtag() {
        // Two creators with distinct user names, so the search for "dance" can be checked to find
        // one and not the other.
        Store.User ravi = user("Ravi", "ravi_dances");
        Store.User meena = user("Meena", "meena_cooks");
        // host.post returns the new video's id; only Ravi's video goes into the collection below.
        String ravisVideo = host.post(ravi, "street #dance battle", "2024-01-01");
        host.post(meena, "lemon rice #cooking", "2024-01-02");
        JsonObject collection = new JsonObject();
        collection.addProperty("_id", "col1");
        collection.addProperty("userCode", ravi.userCode);
        collection.addProperty("collection_name", "Dance moves");
        host.server.store.collections.put("col1", collection);
        // The collection's contents are a mutable list of video ids kept under the collection's
        // id.
        host.server.store.collectionContents.put("col1", new java.util.ArrayList<>(List.of(ravisVideo)));
        JsonObject channel = new JsonObject();
        channel.addProperty("_id", "ch1");
        channel.addProperty("channel_name", "Dance crew");
        channel.addProperty("channel_tag", "dance");
        channel.addProperty("channel_thumbnail", host.server.baseUrl() + "files/t.png");
        host.server.store.channels.put("ch1", channel);
        MainActivity main = host.launch(null);
        // connect_layout opens the discover page; three seconds of looper time let its lists load.
        host.tap(main.findViewById(R.id.connect_layout));
        host.run(3000);
        SearchLandingFragment landing = ProfileJobsTest.fragment(main, SearchLandingFragment.class);
        String shown = texts(landing.requireView());
        // The hashtags in the posts' descriptions appear as their own text views, so texts shows
        // them as [dance] and [cooking].
        assertTrue(shown, shown.contains("[dance]") && shown.contains("[cooking]"));
        EditText search = landing.requireView().findViewById(R.id.editSearchView);
        host.tap(search);
        search.setText("dance");
        // Firing IME_ACTION_SEARCH on the field does what the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = host.until(SearchResultActivity.class, 3000);
        host.run(2000);
        TabLayout resultTabs = results.findViewById(R.id.search_result_tab_layout);
        // Each tab label must fit on one line; withText finds the TextView inside the tab's view
        // that shows the tab's own text.
        for (int i = 0; i < resultTabs.getTabCount(); i++) {
            TextView label = withText(resultTabs.getTabAt(i).view, resultTabs.getTabAt(i).getText().toString());
            assertEquals(label.getText() + " reads on one line", 1, label.getLineCount());
        }
        // Tabs 1 and 3 are Users and Videos in tapTab's order; opening them creates their
        // fragments, so texts and the adapter lookup below see their rows.
        tapTab(results, 1);
        tapTab(results, 3);
        shown = texts(results.getWindow().getDecorView());
        assertTrue(shown, shown.contains("@ravi_dances") && !shown.contains("meena"));
        List<?> videos = ((VideoSearchAdapter) ((RecyclerView) ProfileJobsTest.fragment(results, VideoSearchFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getItems();
        assertEquals(List.of(ravisVideo), ids(videos));
        // Videos, Collection and Channels all have results, so none shows its blank notice.
        assertEquals(List.of(false, false, false), searchNotices(results));

        tapTab(results, 4);
        RecyclerView collections = ProfileJobsTest.fragment(results, CollectionSearchFragment.class).requireView().findViewById(R.id.recycler_video);
        // The first collection row; tapping its card opens the player with the collection's id as
        // the collection_Id extra.
        View row = collections.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dance moves", ((TextView) row.findViewById(R.id.collection_name)).getText().toString());
        host.tap(row.findViewById(R.id.favorite_card_view));
        assertEquals("col1", host.until(ProfileVideoPlayerActivity.class, 5000).getIntent().getStringExtra("collection_Id"));
    }

    /** A search under 3 characters is refused with a toast; a search matching nothing shows the empty state, on the Videos, Collection and Channels tabs too. */
    @Test
    public void shortSearchIsRefusedAndAnUnmatchedOneShowsTheEmptyState() {
        // The only user and video seeded here must not match "zebra", and "ravi" must not show in
        // its results.
        host.post(user("Ravi", "ravi_dances"), "lemon rice", "2024-01-01");
        MainActivity main = host.launch(null);
        host.tap(main.findViewById(R.id.connect_layout));
        host.run(2000);
        TabLayout pageTabs = main.findViewById(R.id.discover_tab_layout);
        // Switching to page tab 1 and back checks that the view pager follows the tabs before the
        // search field on tab 0 is used.
        host.tap(pageTabs.getTabAt(1).view);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.discover_view_pager)).getCurrentItem());
        host.tap(pageTabs.getTabAt(0).view);
        host.run(1000);
        EditText search = ProfileJobsTest.fragment(main, SearchLandingFragment.class).requireView().findViewById(R.id.editSearchView);
        host.tap(search);
        // Two characters are under the 3-character limit, so no results screen opens and the
        // latest toast carries search_char_limit.
        search.setText("ra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.search_char_limit), ShadowToast.getTextOfLatestToast());
        search.setText("zebra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = host.until(SearchResultActivity.class, 3000);
        host.run(2000);
        tapTab(results, 1);
        String shown = texts(results.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.no_search_found)) && !shown.contains("ravi"));
        // Each of the three tabs shows its blank notice.
        assertEquals(List.of(true, true, true), searchNotices(results));
    }

    /**
     * A trending hashtag row opens the hashtag's page (a finger on the "more" tile ending the row's strip: the card's middle
     * lies on the strip's videos), whose grid tiles show thumbnail and likes; "use this hashtag" on a fresh install asks
     * for camera and microphone.
     */
    @Test
    public void trendingHashtagPageListsLatestAndPopularVideosAndOpensTheCamera() {
        Store.User ravi = user("Ravi", "ravi_dances");
        // Two #dance posts on different dates, so the latest and popular tabs should both list
        // those two; the #cooking post must be left out.
        String older = host.post(ravi, "old #dance", "2024-01-01");
        String newer = host.post(ravi, "new #dance", "2024-01-02");
        host.post(ravi, "lemon rice #cooking", "2024-01-03");
        MainActivity main = host.launch(null);
        host.tap(main.findViewById(R.id.connect_layout));
        host.run(3000);
        // The title view showing "dance" is found first, then the loop climbs its parents to the
        // CardView that holds that row's video strip.
        View card = withText(ProfileJobsTest.fragment(main, SearchLandingFragment.class).requireView(), R.id.trending_challenge_title, "dance");
        while (!(card instanceof CardView)) card = (View) card.getParent();
        RecyclerView strip = card.findViewById(R.id.trending_hashtag_video_recycler_view);
        // The strip's last position holds the "more" tile.
        host.tap(strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView);
        HashTagsDetailActivity screen = host.until(HashTagsDetailActivity.class, 3000);
        host.run(3000);
        // Tab 1 holds the latest videos; selecting it creates LatestHashTagFragment so its adapter
        // can be read.
        host.tap(((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).view);
        host.run(2000);
        List<?> latest = ((PopularVideoListAdapter) ((RecyclerView) ProfileJobsTest.fragment(screen, LatestHashTagFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getVideos();
        List<?> popular = ((PopularVideoAdapter) ((RecyclerView) ProfileJobsTest.fragment(screen, PopularVideoFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getVideos();
        // Both tabs shuffle each page (LatestHashTagFragment and PopularVideoFragment), so only the sets are fixed.
        assertEquals(java.util.Set.of(older, newer), new java.util.HashSet<>(ids(latest)));
        assertEquals(java.util.Set.of(older, newer), new java.util.HashSet<>(ids(popular)));
        // getChildAt(0) is the first laid-out tile; a thumbnail taller than 200 px shows the tile
        // was laid out at a real size.
        View tile = ((RecyclerView) ProfileJobsTest.fragment(screen, LatestHashTagFragment.class).requireView()
                .findViewById(R.id.recycler_video)).getChildAt(0);
        assertTrue(tile.findViewById(R.id.discover_category_thumbnail).getHeight() > 200 && tile.findViewById(R.id.tvLikeCount).isShown());

        host.tap(screen.findViewById(R.id.open_camera));
        // Robolectric's activity shadow records the permission request, so the test reads back
        // which permissions were asked for.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(asked));
        // The device is given cameras before the grant is delivered, and CameraActivity is
        // expected next.
        host.phoneWithCameras();
        // The result is delivered by calling onRequestPermissionsResult directly with both
        // permissions granted and request code 17.
        screen.onRequestPermissionsResult(17, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The camera screen receives the hashtag, with its #, as the hash_tag_details extra.
        assertEquals("#dance", host.until(CameraActivity.class, 5000).getIntent().getStringExtra("hash_tag_details"));
    }

    /** A shared link to a hashtag nobody has used yet ends its latest tab's loading in the "no results" notice. */
    @Test
    public void aHashtagLinkWithNoVideosShowsNoResultsInItsLatestTab() {
        // An ACTION_VIEW intent carrying the hid query opens the hashtag page for "unused", which
        // no seeded video uses.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau:?hid=unused&src=share")));
        HashTagsDetailActivity screen = host.until(HashTagsDetailActivity.class, 3000);
        host.run(3000);
        host.tap(((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).view);
        host.run(2000);
        View latest = ProfileJobsTest.fragment(screen, LatestHashTagFragment.class).requireView();
        // Once the empty result arrives, the loading animation is gone and the blank state shows
        // in its place.
        assertEquals(View.GONE, latest.findViewById(R.id.load_animation).getVisibility());
        assertEquals(View.VISIBLE, latest.findViewById(R.id.blank_state_layout).getVisibility());
    }

    /** A next page of each search, hashtag and trending list is told to it as the rows it adds. */
    @Test
    public void aNextPageOfSearchResultsOrAHashtagsVideosIsAddedAsTheRowsItHolds() {
        MainActivity main = host.launch(null);
        // Each adapter first gets 2 items, then a page of 3; the expected strings pair the page
        // size with the index after the existing rows, so "+3@2" follows 2 items and "+3@5"
        // follows 5.
        SearchChannelAdapter channels = new SearchChannelAdapter(main, channel -> { });
        channels.setChannels(AppHost.page(TrendingChannelResponse.DataBean.Channel[].class, 2));
        assertEquals("+3@2", AppHost.announced(channels,
                () -> channels.appendChannels(AppHost.page(TrendingChannelResponse.DataBean.Channel[].class, 3))));
        // The second append on the same adapter lands after the 5 rows already there.
        assertEquals("+3@5", AppHost.announced(channels,
                () -> channels.addMoreChannels(AppHost.page(TrendingChannelResponse.DataBean.Channel[].class, 3))));
        SearchRecommendedAdapter creatorsVideos = new SearchRecommendedAdapter(main, "u1", null);
        creatorsVideos.setContentList(AppHost.page(ContentListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(creatorsVideos,
                () -> creatorsVideos.appendContent(AppHost.page(ContentListBean[].class, 3))));
        VideoSearchAdapter videos = new VideoSearchAdapter(main, null);
        videos.setItems(AppHost.page(ContentListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(videos,
                () -> videos.addItems(AppHost.page(ContentListBean[].class, 3))));
        CollectionSearchAdapter collections = new CollectionSearchAdapter(main, AppHost.none(CollectionSearchCallback.class));
        collections.setCollections(AppHost.page(SearchCollectionResponse.Collection[].class, 2));
        assertEquals("+3@2", AppHost.announced(collections,
                () -> collections.insertCollections(AppHost.page(SearchCollectionResponse.Collection[].class, 3))));
        // insertCollectionsWithBackup also reports its three rows after the earlier five.
        assertEquals("+3@5", AppHost.announced(collections,
                () -> collections.insertCollectionsWithBackup(AppHost.page(SearchCollectionResponse.Collection[].class, 3))));
        PopularVideoAdapter popular = new PopularVideoAdapter(main, null);
        popular.setVideos(AppHost.page(ContentListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(popular,
                () -> popular.addVideos(AppHost.page(ContentListBean[].class, 3))));
        PopularVideoListAdapter latest = new PopularVideoListAdapter(main, null);
        latest.setVideos(AppHost.page(ContentListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(latest,
                () -> latest.addVideos(AppHost.page(ContentListBean[].class, 3))));
        TrendingCollectionAdapter2 trending = new TrendingCollectionAdapter2(main,
                AppHost.none(SuccessFailureCallback.class), (list, collection, position) -> { });
        trending.setCollections(AppHost.page(ChannelCollectionListResponse.Collection[].class, 2));
        assertEquals("+3@2", AppHost.announced(trending,
                () -> trending.appendCollections(AppHost.page(ChannelCollectionListResponse.Collection[].class, 3))));
    }

    /**
     * A tile or row rebound to another item shows only that item: a collection tile from a mostly watched collection to
     * an unwatched one loses the watched icon, a video row to a video with no thumbnail shows its title, and a creator's
     * row whose earlier creator's videos come late keeps the new creator's videos.
     */
    @Test
    public void aTileOrRowReboundToAnotherItemShowsOnlyThatItem() {
        Store.User ravi = user("Ravi", "ravi_dances");
        host.post(ravi, "street dance", "2024-01-01");
        MainActivity main = host.launch(null);
        TrendingCollectionAdapter2 trending = new TrendingCollectionAdapter2(main,
                AppHost.none(SuccessFailureCallback.class), (list, collection, position) -> { });
        // The first collection has 3 of 4 videos watched and the second 0 of 4; binding one holder
        // to each in turn checks that the icon switches from collection_grey to
        // ic_play_collection.
        trending.setCollections(new java.util.ArrayList<>(List.of(new com.google.gson.Gson().fromJson(
                "[{thumbnail:'t.png', collection_tag:'', collection_content_count:4, viewed_count:3},"
                        + " {thumbnail:'t.png', collection_tag:'', collection_content_count:4, viewed_count:0}]",
                ChannelCollectionListResponse.Collection[].class))));
        // Holders are created against a bare FrameLayout parent and bound by hand, so no
        // RecyclerView layout takes part.
        RecyclerView.ViewHolder tile = trending.createViewHolder(new android.widget.FrameLayout(main), 0);
        android.widget.ImageView icon = tile.itemView.findViewById(R.id.collection_icon);
        trending.bindViewHolder(tile, 0);
        assertEquals(R.drawable.collection_grey, shadowOf(icon.getDrawable()).getCreatedFromResId());
        trending.bindViewHolder(tile, 1);
        assertEquals(R.drawable.ic_play_collection, shadowOf(icon.getDrawable()).getCreatedFromResId());

        VideoSearchAdapter videos = new VideoSearchAdapter(main, null);
        // The second video has no thumbnailURL; after rebinding from the first, song_name must
        // show "second".
        videos.setItems(new java.util.ArrayList<>(List.of(new com.google.gson.Gson().fromJson(
                "[{contentDescription:'first', thumbnailURL:'t.png', likeCount:'1'}, {contentDescription:'second', likeCount:'2'}]",
                ContentListBean[].class))));
        RecyclerView.ViewHolder video = videos.createViewHolder(new android.widget.FrameLayout(main), 0);
        videos.bindViewHolder(video, 0);
        videos.bindViewHolder(video, 1);
        assertEquals("second", ((TextView) video.itemView.findViewById(R.id.song_name)).getText().toString());

        CreatorsConcatAdapter creators = new CreatorsConcatAdapter(main, AppHost.none(app.callback.RecyclerCallback.class));
        // Ravi is a stored user with no contentList given, while Meena (u2) comes with her
        // contentList already filled, holding only m1.
        creators.getCreatorList().addAll(List.of(new com.google.gson.Gson().fromJson("[{userCode:'" + ravi.userCode
                + "', name:'Ravi', userName:'ravi_dances', followersCount:'0', isPremium:'0'}, {userCode:'u2', name:'Meena',"
                + " userName:'meena', followersCount:'0', isPremium:'0', contentList:{code:200, data:{contentList:[{_id:'m1'}]}}}]",
                RecommendedSearchUserResponse.DataBean.UserListBean[].class)));
        CreatorsConcatAdapter.CreatorViewHolder creator = creators.createViewHolder(new android.widget.FrameLayout(main), 0);
        // Binding to Ravi and then at once to Meena means any videos that later come in for Ravi
        // arrive after the holder already shows Meena.
        creators.bindViewHolder(creator, 0);
        creators.bindViewHolder(creator, 1);
        // Waits until Ravi's list entry gets its videos, then another 500 ms, so a late update to
        // the holder would have landed.
        assertTrue(host.until(() -> creators.getCreatorList().get(0).getContentList() != null, 5000));
        host.run(500);
        // The holder's video adapter must still show only Meena's m1.
        assertEquals(List.of("m1"), ids(creator.getVideoAdapter().getContentList()));
    }

    /** Walks the Videos, Collection and Channels tabs: whether each shows its blank notice ("No videos found"). */
    private List<Boolean> searchNotices(SearchResultActivity results) {
        // The tab index is 3 plus the number of tabs already checked, giving 3, 4 and 5 for
        // Videos, Collection and Channels.
        List<Boolean> shown = new java.util.ArrayList<>();
        for (Class<? extends Fragment> tab : List.of(VideoSearchFragment.class, CollectionSearchFragment.class, ChannelSearchFragment.class)) {
            tapTab(results, 3 + shown.size());
            shown.add(ProfileJobsTest.fragment(results, tab).requireView().findViewById(R.id.heading).isShown());
        }
        return shown;
    }

    /** A finger on the search results' tab at {@code index} (Hashtags, Users, Sounds, Videos, Collection, Channels). */
    private void tapTab(SearchResultActivity results, int index) {
        host.tapTab(results.findViewById(R.id.search_result_tab_layout), index, results.findViewById(R.id.search_result_view_pager));
    }

    /** The first view with the id under {@code root} showing the text. */
    private static View withText(View root, int id, String text) {
        // Searches depth-first and returns the first match in child order, or null when there is
        // none; a view with the id is cast to TextView, so the id must belong to one.
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView under {@code root} showing the text. */
    private static TextView withText(View root, String text) {
        // Searches depth-first like the id variant, but matches any TextView whatever its id.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> ids(List<?> contents) {
        List<String> ids = new java.util.ArrayList<>();
        // Each item must be a ContentListBean; the ids keep the list's order.
        for (Object c : contents) ids.add(((ContentListBean) c).get_id());
        return ids;
    }

    /**
     * Visible non-empty texts come out in depth-first order, each as " [text]", so callers can
     * test for an exact label such as "[dance]"; with no such text the result is empty.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE stops the walk, so children of hidden or gone parents are
        // skipped even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private Store.User user(String name, String userName) {
        // Each user gets both a display name and a userName; the search test checks for the
        // userName in its @ form.
        Store.User u = host.server.store.newUser();
        u.name = name;
        u.userName = userName;
        return u;
    }
}
