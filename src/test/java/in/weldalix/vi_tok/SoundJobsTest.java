package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.databinding.DataBindingUtil;

import app.databinding.EditorLayoutBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jet.wakau.R;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.adapters.PopularVideoAdapter;
import app.adapters.PopularVideoListAdapter;
import app.adapters.VideoTabsAdapter2;
import in.weldalix.vi_tok.activity.MusicCampaignFormActivity;
import in.weldalix.vi_tok.activity.MusicSearchActivity;
import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import server.Store;
import in.weldalix.vi_tok.activity.SoundCategoryActivity;
import server.SoundEndpoints;

/** Sound jobs (J12, J13, J25) from the app's start, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoundJobsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }


    private String sound(String name, String categoryId) {
        JsonObject s = new JsonObject();
        s.addProperty("soundName", name);
        s.addProperty("artistName", "Band");
        s.addProperty("duration", "15");
        s.addProperty("audioCategoryId", categoryId);
        return SoundEndpoints.addSound(host.server, s, new byte[]{1, 2, 3, 4});
    }

    @Test
    public void pickSoundListsCategoriesFavouritesAndSearches() {
        Store.User me = host.signIn("Asha");
        JsonObject party = new JsonObject();
        party.addProperty("categoryName", "Party");
        host.server.store.soundCategories.put("c1", party);
        String rain = sound("Rain Dance", "c1");
        String sunset = sound("Sunset Drive", "c1");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=songLib&src=test")));
        PickSoundActivity pick = host.until(PickSoundActivity.class, 10_000);
        host.run(1500);

        RecyclerView categories = pick.findViewById(R.id.recycler_discover_fragment);
        assertEquals(1, categories.getAdapter().getItemCount());
        categories.getChildAt(0).findViewById(R.id.card_view).performClick();
        SoundCategoryActivity category = host.until(SoundCategoryActivity.class, 5_000);
        host.run(1500);
        RecyclerView sounds = category.findViewById(R.id.sound_category_recycler_view);
        assertEquals(2, sounds.getAdapter().getItemCount());
        View row = sounds.getChildAt(0);
        String clicked = textOf(row).contains("Rain Dance") ? rain : sunset; // ids are random: the order is too
        row.findViewById(R.id.add_to_favourite_icon_button).performClick();
        host.run(1000);
        assertTrue(host.server.store.favouriteSounds.contains(Store.pair(me.userCode, clicked)));
        ((ViewPager2) pick.findViewById(R.id.pick_sound_view_pager)).setCurrentItem(1, false);
        host.run(1500);
        RecyclerView favourites = pick.findViewById(R.id.recycler_favourite_fragment);
        assertEquals(1, favourites.getAdapter().getItemCount());

        EditText search = pick.findViewById(R.id.editSearchView);
        search.setText("rain");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MusicSearchActivity found = host.until(MusicSearchActivity.class, 5_000);
        host.run(1500);
        RecyclerView results = found.findViewById(R.id.music_search_recycler);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void soundPageListsTheVideosMadeWithIt() {
        String song = sound("Rain Dance", "c1");
        Store.User maker = host.server.store.newUser();
        maker.name = "Maker";
        String older = post(maker, song, "2026-01-01T10:00:00Z");
        String newer = post(maker, song, "2026-02-01T10:00:00Z");
        post(maker, "other-sound", "2026-03-01T10:00:00Z");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?aid=" + song + "&src=test")));
        UseSoundActivity page = host.until(UseSoundActivity.class, 10_000);
        host.run(2000);

        assertEquals("Rain Dance", ((TextView) page.findViewById(R.id.sound_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.post_count)).getText().toString().startsWith("2 "));
        VideoTabsAdapter2 tabs = (VideoTabsAdapter2) ((ViewPager) page.findViewById(R.id.sound_viewpager)).getAdapter();
        // The popular tab shuffles each page it gets.
        assertEquals(new HashSet<>(Arrays.asList(older, newer)), new HashSet<>(ids(((PopularVideoAdapter) adapter(tabs.popularFragment)).getVideos())));
        assertEquals(new HashSet<>(Arrays.asList(newer, older)), new HashSet<>(ids(((PopularVideoListAdapter) adapter(tabs.latestFragment)).getVideos())));
    }

    @Test
    public void campaignFormIsSavedOnTheServer() {
        Store.User me = host.signIn("Asha");
        new Prefs(host.app).setSecretKey("Mobile");
        new Prefs(host.app).setUserPhone("9876543210");
        String song = sound("Birthday Song", "bday");
        host.server.store.appConfigs.get(host.app.getPackageName()).add("campaignDetail", JsonParser.parseString(
                "[{campaign_song_category_id:'bday', campaign_song_id:'" + song + "', status:1}]"));
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=bday&src=test")));
        SoundCategoryActivity category = host.until(SoundCategoryActivity.class, 10_000);
        host.run(1000);
        View campaign = category.findViewById(R.id.tvWebView);
        assertEquals(View.VISIBLE, campaign.getVisibility());
        campaign.performClick();
        MusicCampaignFormActivity form = host.until(MusicCampaignFormActivity.class, 5_000);
        EditorLayoutBinding binding = DataBindingUtil.findBinding(((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0));

        binding.titleEditText.setText("Asha");
        binding.imageView.performClick();
        host.run(1500);
        assertEquals(1, host.server.store.campaigns.size());
        JsonObject saved = host.server.store.campaigns.get(0);
        assertEquals("Asha", saved.get("personalizeSongName").getAsString());
        assertEquals("9876543210", saved.get("mobileNo").getAsString());
        assertEquals(me.userCode, saved.get("userCode").getAsString());
    }

    private static RecyclerView.Adapter<?> adapter(androidx.fragment.app.Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recycler_video)).getAdapter();
    }

    private static List<String> ids(List<?> videos) {
        List<String> ids = new ArrayList<>();
        for (Object v : videos) ids.add(((ContentListBean) v).get_id());
        return ids;
    }


    /** A post made with the sound. */
    private String post(Store.User owner, String audioId, String createdAt) {
        String id = host.post(owner, "", createdAt);
        host.server.store.contents.get(id).addProperty("audioId", audioId);
        return id;
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }
}
