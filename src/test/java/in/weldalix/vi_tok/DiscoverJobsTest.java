package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jet.wakau.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.adapters.PopularVideoAdapter;
import app.adapters.PopularVideoListAdapter;
import app.adapters.VideoSearchAdapter;
import app.following.LatestHashTagFragment;
import app.following.PopularVideoFragment;
import app.following.SearchLandingFragment;
import app.following.VideoSearchFragment;
import in.weldalix.vi_tok.activity.HashTagsDetailActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import server.Store;

/** J10 (discover page and search) and J11 (a hashtag's page) from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void discoverShowsTrendingTagsAndSearchFindsUserVideoAndHashtag() {
        Store.User ravi = user("Ravi", "ravi_dances");
        Store.User meena = user("Meena", "meena_cooks");
        String ravisVideo = host.post(ravi, "street #dance battle", "2024-01-01");
        host.post(meena, "lemon rice #cooking", "2024-01-02");
        MainActivity main = host.launch(null);
        main.findViewById(R.id.connect_layout).performClick();
        host.run(3000);
        SearchLandingFragment landing = ProfileJobsTest.fragment(main, SearchLandingFragment.class);
        String shown = texts(landing.requireView());
        assertTrue(shown, shown.contains("[dance]") && shown.contains("[cooking]"));
        EditText search = landing.requireView().findViewById(R.id.editSearchView);
        search.setText("dance");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = host.until(SearchResultActivity.class, 3000);
        ViewPager tabs = results.findViewById(R.id.search_result_view_pager);
        host.run(2000);
        tabs.setCurrentItem(1);
        host.run(2000);
        tabs.setCurrentItem(3);
        host.run(2000);
        shown = texts(results.getWindow().getDecorView());
        assertTrue(shown, shown.contains("@ravi_dances") && !shown.contains("meena"));
        List<?> videos = ((VideoSearchAdapter) ((RecyclerView) ProfileJobsTest.fragment(results, VideoSearchFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getItems();
        assertEquals(List.of(ravisVideo), ids(videos));
    }

    /** A search under 3 characters is refused with a toast; a search matching nothing shows the empty state. */
    @Test
    public void shortSearchIsRefusedAndAnUnmatchedOneShowsTheEmptyState() {
        user("Ravi", "ravi_dances");
        MainActivity main = host.launch(null);
        main.findViewById(R.id.connect_layout).performClick();
        host.run(2000);
        EditText search = ProfileJobsTest.fragment(main, SearchLandingFragment.class).requireView().findViewById(R.id.editSearchView);
        search.setText("ra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.search_char_limit), ShadowToast.getTextOfLatestToast());
        search.setText("zebra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = host.until(SearchResultActivity.class, 3000);
        ((ViewPager) results.findViewById(R.id.search_result_view_pager)).setCurrentItem(1);
        host.run(3000);
        String shown = texts(results.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.no_search_found)) && !shown.contains("ravi"));
    }

    @Test
    public void hashtagPageListsLatestAndPopularVideos() {
        Store.User ravi = user("Ravi", "ravi_dances");
        String older = host.post(ravi, "old #dance", "2024-01-01");
        String newer = host.post(ravi, "new #dance", "2024-01-02");
        host.post(ravi, "lemon rice #cooking", "2024-01-03");
        host.launch(null);
        Intent intent = new Intent(host.app, HashTagsDetailActivity.class);
        intent.putExtra("tag_image", "");
        intent.putExtra("tag_post_count", "2 Posts");
        intent.putExtra("tag_name", "dance");
        intent.putExtra("tag_description", "dance");
        intent.putExtra("sourceScreen", "Search HashTag");
        HashTagsDetailActivity screen = host.open(HashTagsDetailActivity.class, intent);
        host.run(3000);
        ViewPager tabs = screen.findViewById(R.id.hashtag_viewpager);
        tabs.setCurrentItem(1);
        host.run(2000);
        List<?> latest = ((PopularVideoListAdapter) ((RecyclerView) ProfileJobsTest.fragment(screen, LatestHashTagFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getVideos();
        List<?> popular = ((PopularVideoAdapter) ((RecyclerView) ProfileJobsTest.fragment(screen, PopularVideoFragment.class)
                .requireView().findViewById(R.id.recycler_video)).getAdapter()).getVideos();
        // Both tabs shuffle each page (LatestHashTagFragment and PopularVideoFragment), so only the sets are fixed.
        assertEquals(java.util.Set.of(older, newer), new java.util.HashSet<>(ids(latest)));
        assertEquals(java.util.Set.of(older, newer), new java.util.HashSet<>(ids(popular)));
    }

    private static List<String> ids(List<?> contents) {
        List<String> ids = new java.util.ArrayList<>();
        for (Object c : contents) ids.add(((ContentListBean) c).get_id());
        return ids;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private Store.User user(String name, String userName) {
        Store.User u = host.server.store.newUser();
        u.name = name;
        u.userName = userName;
        return u;
    }

}
