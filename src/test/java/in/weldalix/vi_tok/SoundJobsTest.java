/*
 * Drives the app's sound flows end to end under Robolectric. Each test seeds the server's store
 * through the helpers below (categories, sounds, posts), opens the app or a wakau deep link, and
 * taps through the screens with the host rule. It then checks both what the screens show and what
 * reached the store. Screens that trim audio are finished through trimWhole, which registers media
 * metadata for the file first. Because mp3 builds the same bytes for the same length, a downloaded
 * file can be compared byte for byte with the stored sound. Two tests work on classes directly:
 * list adapters given pages of beans, and the download manager paced by a listener that holds a
 * worker thread until the test lets it go.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.databinding.DataBindingUtil;

import app.databinding.EditorLayoutBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jet.wakau.R;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.adapters.DiscoverCategoryAdapter;
import app.adapters.FavouriteSoundAdapter;
import app.adapters.MusicSearchAdapter;
import app.adapters.PopularVideoAdapter;
import app.adapters.PopularVideoListAdapter;
import app.adapters.SoundCategoryAdapter2;
import app.adapters.VideoTabsAdapter2;
import app.callback.SoundListCallback;
import app.following.UserProfileFragment;
import in.weldalix.vi_tok.activity.AddSoundFromDeviceActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.MusicCampaignFormActivity;
import in.weldalix.vi_tok.activity.MusicSearchActivity;
import in.weldalix.vi_tok.activity.MyPersonalizedSongsActivity;
import in.weldalix.vi_tok.activity.StartJobsTest;
import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import server.Store;
import in.weldalix.vi_tok.activity.SoundCategoryActivity;
import server.SoundEndpoints;
import app.download.DownloadManager;
import app.util.StorageUtils;
import app.events.MediaEventListener;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Sound jobs (picking a sound, a sound's page, personalised songs) from the app's start, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoundJobsTest {
    /**
     * Every test and helper here works through this one host: its server store, its launched
     * screens, and its tap, until and run calls.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** The sound category "c1", named Party. */
    private void partyCategory() {
        // The category name is the only property set, so any other field the screens read comes
        // back absent from the store.
        JsonObject party = new JsonObject();
        party.addProperty("categoryName", "Party");
        host.server.store.soundCategories.put("c1", party);
    }

    /**
     * Tests that never read the audio get a four-byte body. Tests that play, download or trim the
     * file use the three-argument form with mp3 or random bytes.
     */
    private String sound(String name, String categoryId) {
        return sound(name, categoryId, new byte[]{1, 2, 3, 4});
    }

    /**
     * The artist and the duration string are fixed for every sound. Only the name, the category id
     * and the audio vary. The returned id is whatever addSound assigns, which is why tests keep it
     * instead of predicting it.
     */
    private String sound(String name, String categoryId, byte[] audio) {
        JsonObject s = new JsonObject();
        s.addProperty("soundName", name);
        s.addProperty("artistName", "Band");
        s.addProperty("duration", "15");
        s.addProperty("audioCategoryId", categoryId);
        return SoundEndpoints.addSound(host.server, s, audio);
    }

    /** A silent MP3 of about the given seconds: MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono. */
    static byte[] mp3(int seconds) {
        // Sizes the buffer as whole frames of 417 bytes, the integer part of seconds·44100/1152.
        // For 6 seconds that is 264600/1152 = 229 frames, or 95,493 bytes. Every byte past each
        // frame's four-byte header stays zero.
        byte[] audio = new byte[417 * (seconds * 44100 / 1152)];
        // The loop starts each frame at a multiple of 417, and the length is itself such a
        // multiple, so at + 3 always stays inside the array.
        for (int at = 0; at < audio.length; at += 417) {
            audio[at] = (byte) 0xFF;
            audio[at + 1] = (byte) 0xFB;
            audio[at + 2] = (byte) 0x90;
            audio[at + 3] = (byte) 0xC0;
        }
        return audio;
    }

    @Test
    public void soundPickedFromTheCameraIsDownloadedTrimmedAndHandedBack() {
        // Signing in first lets the picker and its "My sounds" tab act for a known user.
        host.signIn("Asha");
        partyCategory();
        String rain = sound("Rain Dance", "c1", mp3(6));
        host.phoneWithCameras();
        // launch(null) opens the app's start screen, and the tap on its camera button reaches
        // CameraActivity because phoneWithCameras was set up just before.
        host.tap(host.launch(null).findViewById(R.id.camera_video_active));
        host.tap(host.until(CameraActivity.class, 5_000).getActivityCameraBinding().addSoundLayout);
        PickSoundActivity pick = host.until(PickSoundActivity.class, 5_000);
        RecyclerView categories = pick.findViewById(R.id.recycler_discover_fragment);
        // Rows appear only after the category request answers, so the wait is on the
        // RecyclerView's child count rather than on the adapter.
        assertTrue(host.until(() -> categories.getChildCount() > 0, 5_000));
        host.tap(categories.getChildAt(0).findViewById(R.id.card_view));
        RecyclerView sounds = host.until(SoundCategoryActivity.class, 5_000).findViewById(R.id.sound_category_recycler_view);
        assertTrue(host.until(() -> sounds.getChildCount() > 0, 5_000));
        host.tap(sounds.getChildAt(0).findViewById(R.id.sound_play_icon_layout)); // it plays: its select button shows
        TextView select = sounds.getChildAt(0).findViewById(R.id.select_category_sound_button);
        // The select button reads "select" only once the row is playing, which the earlier tap on
        // the play icon brings about.
        assertEquals(host.app.getString(R.string.select), select.getText().toString());
        host.tap(select);

        AudioTrimmerActivity trimmer = host.until(AudioTrimmerActivity.class, 10_000);
        // The trimmer's intent carries the local path of the downloaded sound. Its bytes must
        // equal mp3(6) exactly, since the same call always yields the same array.
        String path = ((AudioVideoModel) trimmer.getIntent().getParcelableExtra("audio_model")).getAudioPath();
        assertArrayEquals(mp3(6), readAll(new File(path)));
        trimWhole(trimmer, path);
        // Finishing the trim ends the picker, which hands its result back to the camera.
        assertTrue(host.until(pick::isFinishing, 10_000));

        // The whole sound is chosen, so the downloaded file itself goes back to the camera with its range.
        AudioVideoModel picked = shadowOf(pick).getResultIntent().getParcelableExtra("audio_model");
        assertEquals(rain, picked.getStringAudioId());
        assertEquals(path, picked.getAudioPath());
        assertEquals(0, picked.getStartPos());
        // 5968 is the duration that trimWhole registers for the file, so picking the whole sound
        // yields the range 0 to 5968.
        assertEquals(5968, picked.getEndPos());

        // The trimmed sound is kept: the picker's "My sounds" tab lists it.
        host.tap(host.until(CameraActivity.class, 5_000).getActivityCameraBinding().addSoundLayout);
        // The check against the earlier picker makes sure this is a freshly opened picker, not the
        // finishing one still on the screen stack.
        assertTrue(host.until(() -> host.current() instanceof PickSoundActivity && host.current() != pick, 5_000));
        PickSoundActivity again = (PickSoundActivity) host.current();
        // Tab index 2 is the picker's "My sounds" tab. The run afterwards gives its list time to
        // load.
        host.tap(((TabLayout) again.findViewById(R.id.pick_tab_layout)).getTabAt(2).view);
        host.run(1000);
        RecyclerView mine = again.findViewById(R.id.recycler_my_sound_fragment);
        assertTrue(host.until(() -> mine.getChildCount() > 0, 5_000));
        assertTrue(textOf(mine.getChildAt(0)).contains("Rain Dance"));
        // Once the list has a row, the blank-state header must be hidden.
        assertTrue(!again.findViewById(R.id.blank_state_header).isShown());
        host.tap(mine.getChildAt(0).findViewById(R.id.sound_play_icon_layout)); // it plays: its select button shows
        // Selecting a kept sound opens a second trimmer, so the wait below excludes the first
        // instance.
        host.tap(mine.getChildAt(0).findViewById(R.id.select_category_sound_button)); // extracted, then trimmed
        assertTrue(host.until(() -> host.current() instanceof AudioTrimmerActivity && host.current() != trimmer, 10_000));
        // The title, rather than the path, is checked because this path goes through an extraction
        // step and differs from the first download's.
        assertEquals("Rain Dance", ((AudioVideoModel) host.current().getIntent().getParcelableExtra("audio_model")).getAudioTitle());
    }

    @Test
    public void aSoundFromALinkedCategoryGoesToTheCameraOnceItsPermissionsAreGranted() {
        host.signIn("Asha");
        partyCategory();
        sound("Rain Dance", "c1", mp3(6));
        // A link carrying acid opens a sound category screen directly, here the one seeded as c1.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=c1&src=test")));
        SoundCategoryActivity category = host.until(SoundCategoryActivity.class, 10_000);
        RecyclerView sounds = category.findViewById(R.id.sound_category_recycler_view);
        assertTrue(host.until(() -> sounds.getChildCount() > 0, 5_000));
        host.tap(sounds.getChildAt(0).findViewById(R.id.sound_play_icon_layout)); // it plays: its select button shows
        host.tap(sounds.getChildAt(0).findViewById(R.id.select_category_sound_button));
        AudioTrimmerActivity trimmer = host.until(AudioTrimmerActivity.class, 10_000);
        // The path read from the trimmer's intent is the one trimWhole must register metadata for.
        trimWhole(trimmer, ((AudioVideoModel) trimmer.getIntent().getParcelableExtra("audio_model")).getAudioPath());

        // The camera's permissions are asked for first, and the user allows them.
        assertTrue(host.until(() -> shadowOf(category).getLastRequestedPermission() != null, 5_000));
        host.phoneWithCameras();
        // Storage permissions are granted at the application level so checks made after the result
        // also pass.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(category).getLastRequestedPermission();
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission asked for is answered as granted.
        category.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals("Rain Dance", ((AudioVideoModel) host.until(CameraActivity.class, 5_000).getIntent().getParcelableExtra("audio_model")).getAudioTitle());
    }

    @Test
    public void aSongOnThePhoneIsListedAndPicked() throws Exception {
        host.signIn("Asha");
        // The gallery entry's length is 5968 ms, the same value trimWhole uses.
        host.galleryFile("Monsoon.mp3", "audio/mpeg", mp3(6), 5968);
        host.phoneWithCameras();
        host.tap(host.launch(null).findViewById(R.id.camera_video_active));
        host.tap(host.until(CameraActivity.class, 5_000).getActivityCameraBinding().addSoundLayout);
        host.tap(host.until(PickSoundActivity.class, 5_000).findViewById(R.id.fab_add_my_sound_lottie));
        RecyclerView songs = host.until(AddSoundFromDeviceActivity.class, 5_000).findViewById(R.id.add_audio_from_device_recyclerview);
        // The phone's songs are found by a background scan, so this waits up to ten seconds for
        // the first row.
        assertTrue(host.until(() -> songs.getChildCount() > 0, 10_000)); // the scan (a worker) found it
        View row = songs.getChildAt(0);
        assertEquals("Monsoon", ((TextView) row.findViewById(R.id.sound_title)).getText().toString());
        host.tap(row.findViewById(R.id.sound_play_icon_layout)); // a preview: the add button shows
        // Taking the song hands the trimmer a copy made in the app's saved-audio folder, not the
        // gallery file.
        host.tap(row.findViewById(R.id.add_sound_layout)); // the song is taken

        // Its audio is extracted into the app's folder and trimmed there (an empty copy: the host has no codecs).
        AudioVideoModel picked = host.until(AudioTrimmerActivity.class, 10_000).getIntent().getParcelableExtra("audio_model");
        assertEquals("Monsoon.mp3", picked.getAudioDisplayName());
        // Comparing parent folders checks where the copy was written without depending on the file
        // name chosen for it.
        assertEquals(StorageUtils.getSavedAudioDir(host.app), new File(picked.getAudioPath()).getParentFile());
    }

    /** The whole sound at the path is chosen in the trimmer (its length and type as the phone's media framework reads them: 5968 ms). */
    private void trimWhole(AudioTrimmerActivity trimmer, String path) {
        // The DataSource is built from the same file Uri the trimmer would open, so the shadow
        // retriever matches it to the registered metadata.
        DataSource file = DataSource.toDataSource(host.app, Uri.fromFile(new File(path)));
        // Duration and MIME type are the only metadata keys registered. The trimmer's range view
        // is expected to appear once the retriever answers.
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "5968");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ViewGroup range = trimmer.findViewById(R.id.seekBarLayout);
        // Range children appear only after the player is prepared. Tapping before that would hit
        // controls that are not wired yet.
        assertTrue(host.until(() -> range.getChildCount() > 0, 10_000)); // the player is ready: the range is set
        host.tap(trimmer.findViewById(R.id.screen)); // a tap on the picture pauses: the play button shows
        host.tap(trimmer.findViewById(R.id.iv_playPause)); // the range plays again: the button goes
        // After the play button is tapped it must be hidden, which shows playback resumed.
        assertFalse(trimmer.findViewById(R.id.iv_playPause).isShown());
        TextView done = trimmer.findViewById(R.id.finishBtn);
        assertEquals(host.app.getString(R.string.done), done.getText().toString());
        host.tap(done);
    }

    @Test
    public void pickSoundListsCategoriesFavouritesAndSearches() {
        Store.User me = host.signIn("Asha");
        partyCategory();
        String rain = sound("Rain Dance", "c1");
        String sunset = sound("Sunset Drive", "c1");
        Store.User maker = host.server.store.newUser();
        maker.name = "Maker";
        post(maker, rain, "2026-01-01T10:00:00Z");
        // The songLib value of acid opens the sound picker rather than a category.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=songLib&src=test")));
        PickSoundActivity pick = host.until(PickSoundActivity.class, 10_000);
        // run lets the discover tab's category request finish before the list is counted.
        host.run(1500);

        RecyclerView categories = pick.findViewById(R.id.recycler_discover_fragment);
        // Only the Party category was seeded, so exactly one category card is expected.
        assertEquals(1, categories.getAdapter().getItemCount());
        host.tap(categories.getChildAt(0).findViewById(R.id.card_view));
        SoundCategoryActivity category = host.until(SoundCategoryActivity.class, 5_000);
        host.run(1500);
        RecyclerView sounds = category.findViewById(R.id.sound_category_recycler_view);
        assertEquals(2, sounds.getAdapter().getItemCount());
        View row = sounds.getChildAt(0);
        // Sound ids are random, so row order is too. The test reads the row's text to learn which
        // sound it favourited.
        String clicked = textOf(row).contains("Rain Dance") ? rain : sunset; // ids are random: the order is too
        host.tap(row.findViewById(R.id.add_to_favourite_icon_button));
        host.run(1000);
        // Favourites are stored as pairs of user code and sound id, so membership checks this
        // user's favourite exactly.
        assertTrue(host.server.store.favouriteSounds.contains(Store.pair(me.userCode, clicked)));
        // Tab index 1 is the favourites tab of the same picker, which is still alive under the
        // category screen.
        host.tap(((TabLayout) pick.findViewById(R.id.pick_tab_layout)).getTabAt(1).view);
        host.run(1500);
        RecyclerView favourites = pick.findViewById(R.id.recycler_favourite_fragment);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertTrue(!((View) favourites.getParent()).findViewById(R.id.blank_state_header).isShown());
        host.tap(favourites.getChildAt(0).findViewById(R.id.select_sound_layout)); // it plays: its remove button shows
        assertTrue(favourites.getChildAt(0).findViewById(R.id.select_sound).isShown());
        host.tap(favourites.getChildAt(0).findViewById(R.id.select_sound)); // Remove: it asks first
        // The remove button opens a confirm dialog, and only its OK button removes the favourite
        // from the store.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog));
        host.run(1000);
        assertFalse(host.server.store.favouriteSounds.contains(Store.pair(me.userCode, clicked)));

        host.tap(pick.findViewById(R.id.iv_search_btn)); // the search box opens in place of the title
        EditText search = pick.findViewById(R.id.editSearchView);
        assertTrue(search.isShown());
        search.setText("rain");
        // The search runs from the keyboard's search action, not from a button, and opens a
        // separate results screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MusicSearchActivity found = host.until(MusicSearchActivity.class, 5_000);
        host.run(1500);
        RecyclerView results = found.findViewById(R.id.music_search_recycler);
        // "rain" matches Rain Dance only; Sunset Drive must not be listed.
        assertEquals(1, results.getAdapter().getItemCount());
        host.tap(results.getChildAt(0).findViewById(R.id.sound_play_icon_layout)); // it plays: its select button shows
        host.tap(results.getChildAt(0).findViewById(R.id.select_category_sound_button)); // downloaded, then trimmed
        AudioTrimmerActivity trimmer = host.until(AudioTrimmerActivity.class, 10_000);
        assertEquals("Rain Dance", ((AudioVideoModel) trimmer.getIntent().getParcelableExtra("audio_model")).getAudioTitle());
        host.tap(trimmer.findViewById(R.id.close_preview));
        // Closing the trimmer returns to the results screen without picking anything.
        assertTrue(host.until(trimmer::isFinishing, 5_000));
        TextView posts = results.getChildAt(0).findViewById(R.id.post);
        // Rain Dance was used by exactly one post, made by the maker, so its post count reads 1.
        assertEquals("1 " + host.app.getString(R.string.post), posts.getText().toString());
        host.tap(posts);
        UseSoundActivity page = host.until(UseSoundActivity.class, 5_000);
        TextView title = page.findViewById(R.id.sound_title);
        // The sound page fills its title after its request answers, so the check waits for the
        // text.
        assertTrue(host.until(() -> title.getText().toString().equals("Rain Dance"), 5_000));
    }

    /** A favourite's use button while another favourite plays: the playing one stops, and the used one does not start. */
    @Test
    public void usingAFavouriteWhileAnotherPlaysStopsThePlayingOne() {
        Store.User me = host.signIn("Asha");
        // Favourites go straight into the store, so the favourites tab lists both sounds without
        // any taps.
        host.server.store.favouriteSounds.add(Store.pair(me.userCode, sound("Rain Dance", "c1")));
        host.server.store.favouriteSounds.add(Store.pair(me.userCode, sound("Sunset Drive", "c1")));
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=songLib&src=test")));
        PickSoundActivity pick = host.until(PickSoundActivity.class, 10_000);
        host.run(1500);
        host.tap(((TabLayout) pick.findViewById(R.id.pick_tab_layout)).getTabAt(1).view);
        host.run(1500);
        RecyclerView favourites = pick.findViewById(R.id.recycler_favourite_fragment);
        FavouriteSoundAdapter adapter = (FavouriteSoundAdapter) favourites.getAdapter();
        host.tap(favourites.getChildAt(0).findViewById(R.id.select_sound_layout)); // row 0 plays
        // playing is the adapter's own flag, separate from each item's isPlaying.
        assertTrue(adapter.playing);
        // Row 1's button with this id acts as the use button here, as the test's name says.
        host.tap(favourites.getChildAt(1).findViewById(R.id.delete_favourite_sound_icon)); // row 1 is used
        assertFalse(adapter.playing);
        assertFalse(adapter.getItems().get(0).isPlaying());
        assertFalse(adapter.getItems().get(1).isPlaying());
        // Row 0's remove button is hidden again, the same view that showed while it played in the
        // favourites test above.
        assertEquals(View.GONE, favourites.getChildAt(0).findViewById(R.id.select_sound).getVisibility()); // row 0 shows it stopped
    }

    @Test
    public void soundPageListsTheVideosMadeWithIt() {
        // No sign-in here, so the page is seen signed out, which the last step relies on.
        String song = sound("Rain Dance", "c1");
        Store.User maker = host.server.store.newUser();
        maker.name = "Maker";
        String older = post(maker, song, "2026-01-01T10:00:00Z");
        String newer = post(maker, song, "2026-02-01T10:00:00Z");
        // This post uses a different sound id, so it must not appear on the page or in its count.
        post(maker, "other-sound", "2026-03-01T10:00:00Z");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?aid=" + song + "&src=test")));
        UseSoundActivity page = host.until(UseSoundActivity.class, 10_000);
        host.run(2000);

        assertEquals("Rain Dance", ((TextView) page.findViewById(R.id.sound_title)).getText().toString());
        // Only the leading number is checked, so the word after it can come from any string
        // resource.
        assertTrue(((TextView) page.findViewById(R.id.post_count)).getText().toString().startsWith("2 "));
        VideoTabsAdapter2 tabs = (VideoTabsAdapter2) ((ViewPager) page.findViewById(R.id.sound_viewpager)).getAdapter();
        // The popular tab shuffles each page it gets.
        assertEquals(new HashSet<>(Arrays.asList(older, newer)), new HashSet<>(ids(((PopularVideoAdapter) adapter(tabs.popularFragment)).getVideos())));
        assertEquals(new HashSet<>(Arrays.asList(newer, older)), new HashSet<>(ids(((PopularVideoListAdapter) adapter(tabs.latestFragment)).getVideos())));
        // Tapping the first tile opens the player, and the player's back button returns to the
        // sound page.
        host.tap(((RecyclerView) tabs.popularFragment.getView().findViewById(R.id.recycler_video)).getChildAt(0)); // a tile plays
        host.tap(host.until(ProfileVideoPlayerActivity.class, 5_000).findViewById(R.id.profile_player_back));
        host.tap(page.findViewById(R.id.use_sound_button)); // signed out: the sign-in sheet comes up
        // The sign-in sheet is found by its fragment tag, Login.
        assertTrue(host.until(() -> page.getSupportFragmentManager().findFragmentByTag("Login") != null, 5_000));
    }

    /** A next page of each sound and category list is told to it as the rows it adds. */
    @Test
    public void aNextPageOfSoundsOrCategoriesIsAddedAsTheRowsItHolds() {
        // The adapters need a context, so a launched MainActivity supplies one.
        MainActivity main = host.launch(null);
        SoundCategoryAdapter2 category = new SoundCategoryAdapter2(main, null);
        // AppHost.page builds an array of the given bean type with that many entries.
        category.addItems(AppHost.page(CategorySoundListResponse.DataBean.SoundListBean[].class, 2));
        // Each adapter starts with two rows and gets three more, so the expected report carries
        // those counts: three added after two.
        assertEquals("+3@2", AppHost.announced(category,
                () -> category.appendItems(AppHost.page(CategorySoundListResponse.DataBean.SoundListBean[].class, 3))));
        // This adapter needs a callback object, so AppHost.none supplies one of SoundListCallback.
        FavouriteSoundAdapter favourites = new FavouriteSoundAdapter(main, AppHost.none(SoundListCallback.class));
        favourites.setItems(AppHost.page(CategorySoundListResponse.DataBean.SoundListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(favourites,
                () -> favourites.appendItems(AppHost.page(CategorySoundListResponse.DataBean.SoundListBean[].class, 3))));
        // The empty string is the query argument of this constructor.
        MusicSearchAdapter found = new MusicSearchAdapter(main, null, "");
        // Each adapter fills its first page through its own method, and the next page always goes
        // through its append method.
        found.addItemsAndRefresh(AppHost.page(MusicSearchResponse.DataBeanX.DataBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(found,
                () -> found.appendItems(AppHost.page(MusicSearchResponse.DataBeanX.DataBean[].class, 3))));
        DiscoverCategoryAdapter categories = new DiscoverCategoryAdapter(main, null);
        categories.addCategories(AppHost.page(DiscoverSoundCategoryResponse.DataBean.CategoryListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(categories,
                () -> categories.appendCategories(AppHost.page(DiscoverSoundCategoryResponse.DataBean.CategoryListBean[].class, 3))));
    }

    @Test
    public void campaignFormIsSavedOnTheServerAndItsSongClaimedAndTrimmed() {
        Store.User me = host.signIn("Asha");
        // The store already holds a song named after the user and owned by them, so the campaign
        // can be claimed at once.
        JsonObject made = new JsonObject(); // the song the backend already made for this name
        made.addProperty("soundName", "Asha");
        made.addProperty("userCode", me.userCode);
        String song = SoundEndpoints.addSound(host.server, made, mp3(6));
        EditorLayoutBinding binding = openCampaignForm();

        binding.titleEditText.setText("Asha");
        // The submit word is on a separate text view; the tap that submits goes to the binding's
        // image view.
        TextView submit = binding.getRoot().findViewById(R.id.tvSubmit); // the button's word lies on it
        assertEquals(host.app.getString(R.string.submit), submit.getText().toString());
        host.tap(binding.imageView);
        // The form posts the campaign in the background, so the test waits for the store's list to
        // fill.
        assertTrue(host.until(() -> !host.server.store.campaigns.isEmpty(), 5_000));
        JsonObject saved = host.server.store.campaigns.get(0);
        assertEquals("Asha", saved.get("personalizeSongName").getAsString());
        // The phone number comes from the preferences that openCampaignForm set.
        assertEquals("9876543210", saved.get("mobileNo").getAsString());
        assertEquals(me.userCode, saved.get("userCode").getAsString());

        // The claim dialog follows the save. This wait has no assert because the lookup on the
        // next line fails if no dialog came.
        host.until(() -> ShadowDialog.getLatestDialog() != null, 5_000);
        TextView claim = ShadowDialog.getLatestDialog().findViewById(R.id.tvOk);
        assertEquals(host.app.getString(R.string.claim_now), claim.getText().toString());
        host.tap(claim);
        // The trimmer gets the song by its id: its details, then its file through the app's downloader.
        String path = new File(StorageUtils.getServerSoundsDir(host.app), song + ".mp3").getPath();
        trimWhole(host.until(AudioTrimmerActivity.class, 5_000), path);
        // The form is no longer on top, since the trimmer is, so it is picked out of every screen
        // the host has opened.
        MusicCampaignFormActivity form = (MusicCampaignFormActivity) host.screens.stream()
                .filter(MusicCampaignFormActivity.class::isInstance).findFirst().get();
        assertTrue(host.until(form::isFinishing, 10_000));
        AudioVideoModel claimed = shadowOf(form).getResultIntent().getParcelableExtra("audio_model");
        assertEquals(song, claimed.getStringAudioId());
        assertEquals(path, claimed.getAudioPath());
        // The claimed file holds exactly the bytes stored with the song.
        assertArrayEquals(mp3(6), readAll(new File(path)));
    }

    @Test
    public void campaignFormRefusesABlankName() {
        Store.User me = host.signIn("Asha");
        EditorLayoutBinding binding = openCampaignForm();
        // Two spaces satisfy the length check that enables the button, but the name is trimmed on
        // submit and ends up empty.
        binding.titleEditText.setText("  "); // two characters enable the button; trimmed, the name is empty
        host.tap(binding.imageView);
        assertEquals("Please enter a name of at least 2 letters.", ShadowToast.getTextOfLatestToast());
        // The duration text is shown when a blank name is refused, and nothing may reach the
        // store.
        assertEquals(View.VISIBLE, binding.durationText.getVisibility());
        assertTrue(host.server.store.campaigns.isEmpty());
        binding.titleEditText.setText("Al"); // as the message says, two letters are enough
        host.tap(binding.imageView);
        assertTrue(host.until(() -> !host.server.store.campaigns.isEmpty(), 5_000));
        // My songs, from the drawer my profile's menu opens: two made so far, each row readable above the prompt to
        // explore more, whose lines stand one below another; no albums yet, so that tab's prompt shows its words
        String[] titles = {"Asha Tune", "Asha Song"};
        // Both personalised songs point to the file of a real stored sound, so the rows can play,
        // share and download it.
        String file = host.server.store.sounds.get(sound("Tune", "c9", mp3(6))).get("sourceURL").getAsString();
        // The titles become rows in this order, and the assertions below expect that order.
        for (String title : titles) {
            JsonObject song = new JsonObject();
            song.addProperty("itemTitle", title);
            song.addProperty("userId", me.userCode);
            song.addProperty("mediaFileName", file);
            host.server.store.musicSongs.add(song);
        }
        // MainActivity is still open below the form, so the wait returns at once.
        MainActivity main = host.until(MainActivity.class, 1_000);
        // The vmix layout opens the profile tab. The run then lets the profile fragment attach
        // before its menu is tapped.
        host.tap(main.findViewById(R.id.vmix_layout));
        host.run(1000);
        host.tap(ProfileJobsTest.fragment(main, UserProfileFragment.class).requireView().findViewById(R.id.menuImage));
        // slide opens the drawer the profile menu belongs to.
        StartJobsTest.slide(host, main.findViewById(R.id.dl_main_menu), true);
        ExpandableListView music = main.findViewById(R.id.personlizedExpandableList);
        // Child 0 is the group header. After it expands, child 1 is the group's first entry, which
        // opens the personalised songs screen.
        host.tap(music.getChildAt(0)); // the group opens
        host.run(100);
        host.tap(music.getChildAt(1));
        MyPersonalizedSongsActivity mine = host.until(MyPersonalizedSongsActivity.class, 5_000);
        View songs = mine.findViewById(R.id.viewBlankLay);
        RecyclerView list = mine.findViewById(R.id.rvPersonalizedSongs);
        host.run(500);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // stacked checks that title, description and name sit one below another within the
            // row.
            ProfileJobsTest.stacked(row, R.id.sound_title, R.id.sound_desc, R.id.tvName);
            // The title must start to the right of the thumbnail's right edge, so the two do not
            // overlap.
            assertTrue(row.findViewById(R.id.sound_title).getLeft() >= row.findViewById(R.id.sound_icon_thumb).getRight());
            assertFalse(row.findViewById(R.id.progressBar).isShown()); // no download going on
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.sound_title)).getText().toString());
        }
        // The prompt to explore more must start below the second row's bottom, measured from the
        // list's top.
        assertTrue(songs.getTop() >= list.getTop() + list.getChildAt(1).getBottom());
        ProfileJobsTest.stacked(songs, R.id.blank_state_header, R.id.btnPersonalizedSong, R.id.lottie);
        // a song plays when its row is tapped; its share offers to save it; its Select takes it to the trimmer
        host.tap(list.getChildAt(0));
        // the share sheet hands the song file to the share targets through FileProvider's external-path root, under
        // which a phone keeps the app's external files (the host keeps them apart)
        java.io.File appFiles = host.app.getExternalFilesDir(null);
        // Three parents up from the app's external files folder becomes the external storage root,
        // so the shared file lies under the root FileProvider's external-path serves.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(appFiles.getParentFile().getParentFile().getParentFile().toPath());
        host.tap(list.getChildAt(0).findViewById(R.id.ivShare));
        assertTrue(host.until(() -> mine.getSupportFragmentManager().findFragmentByTag("shareContent") != null, 5_000));
        host.run(500);
        // The share sheet is a DialogFragment found by its tag. The dialog it owns holds the save
        // option.
        android.app.Dialog share = ((androidx.fragment.app.DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("shareContent")).getDialog();
        assertEquals(host.app.getString(R.string.save_audio), ((TextView) share.findViewById(R.id.save_name)).getText().toString());
        // A tap on the sheet's outside area dismisses it, and isShowing then turns false.
        host.tap(share.findViewById(com.google.android.material.R.id.touch_outside)); // the sheet goes
        assertFalse(share.isShowing());
        host.tap(list.getChildAt(0).findViewById(R.id.addSoundLayout)); // Select
        AudioTrimmerActivity trimmer = host.until(AudioTrimmerActivity.class, 5_000);
        assertEquals("Asha Tune", ((AudioVideoModel) trimmer.getIntent().getParcelableExtra("audio_model")).getAudioTitle());
        host.tap(trimmer.findViewById(R.id.close_preview));
        assertTrue(host.until(trimmer::isFinishing, 5_000));
        // Tab index 1 is the albums tab. With no albums, its blank prompt must show its own header
        // and button text.
        host.tap(((TabLayout) mine.findViewById(R.id.tabsLayout)).getTabAt(1).view);
        host.run(500);
        // The albums tab has its own blank layout with the same id, so it is looked up beside the
        // album list, not from the activity.
        View albums = ((View) mine.findViewById(R.id.rvAlbumSongs).getParent()).findViewById(R.id.viewBlankLay);
        TextView header = albums.findViewById(R.id.blank_state_header), button = albums.findViewById(R.id.btnPersonalizedSong);
        assertTrue(header.isShown() && button.isShown());
        assertEquals(host.app.getString(R.string.ready_to_hear), header.getText().toString());
        assertEquals(host.app.getString(R.string.add_personalised), button.getText().toString());
        host.tap(mine.findViewById(R.id.back_button));
        assertTrue(mine.isFinishing());
    }

    /** The campaign form as the campaign category's link opens it, for a user who signed in with a mobile number. */
    private EditorLayoutBinding openCampaignForm() {
        // The secret key value Mobile and the phone number are what the form reads as a
        // mobile-number sign-in.
        new Prefs(host.app).setSecretKey("Mobile");
        new Prefs(host.app).setUserPhone("9876543210");
        String song = sound("Birthday Song", "bday");
        // Gson's parser reads this text leniently, so the unquoted keys and single quotes parse.
        // The entry ties the bday category to the seeded song with status 1.
        host.server.store.appConfigs.get(host.app.getPackageName()).add("campaignDetail", JsonParser.parseString(
                "[{campaign_song_category_id:'bday', campaign_song_id:'" + song + "', status:1}]"));
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?acid=bday&src=test")));
        View campaign = host.until(SoundCategoryActivity.class, 10_000).findViewById(R.id.tvWebView);
        // The campaign link is shown only after the config is read, so the test waits for it to
        // become visible.
        assertTrue(host.until(() -> campaign.getVisibility() == View.VISIBLE, 5_000));
        host.tap(campaign);
        MusicCampaignFormActivity form = host.until(MusicCampaignFormActivity.class, 5_000);
        // The form's layout is the first child of the content frame, and DataBindingUtil returns
        // the binding attached to it.
        return DataBindingUtil.findBinding(((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void downloaderFetchesInPartsAndResumesWhereAPauseLeftThem() throws Exception {
        byte[] audio = new byte[300_000];
        // A fixed seed gives the same random audio each run, so the rebuilt file can be compared
        // byte for byte.
        new java.util.Random(7).nextBytes(audio);
        String url = host.server.store.sounds.get(sound("Long Song", "c1", audio)).get("sourceURL").getAsString();
        host.launch(null);
        DownloadManager downloads = new DownloadManager(host.app);
        Downloads events = new Downloads();
        // The listener is registered with the named directory, where the parts land as files named
        // by chunk id.
        File dir = new File(downloads.initNamedDir(host.app, "downloadManager/cache/", 3, events));
        int task = downloads.addDownloadToDefaultDir("long.mp3", url, 3, true, true);
        downloads.startTask(task);
        // reported turns true inside the first progress callback, whose worker thread then spins
        // until the flag is cleared.
        assertTrue(host.until(() -> events.reported, 10_000));
        downloads.setConcurrency(task); // the user cancels, as MainActivity's cancel button does
        // Clearing the flag frees the held worker so it can see the cancel and stop.
        events.reported = false;
        // Waiting until no DownloadWorker thread is alive means every part file is final before
        // its size is read.
        assertTrue(host.until(() -> events.paused && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof app.download2.DownloadWorker), 10_000));
        // The list is copied because the second round appends its requests to the same store list.
        List<String> firstRound = new ArrayList<>(host.server.store.soundRanges);
        long had = 0;
        // Only files whose names are all digits are parts. Their total length is what the first
        // round kept.
        for (File part : dir.listFiles((d, name) -> name.matches("\\d+"))) had += part.length(); // parts by chunk id
        downloads.startTask(task);
        assertTrue(host.until(() -> events.done, 10_000));

        // The first round made three requests, one per part.
        assertEquals(3, firstRound.size());
        assertArrayEquals(audio, readAll(new File(events.path)));
        // The second round asks each part only for the bytes its file still lacks (past the end: 416, nothing).
        long asked = 0;
        // Entries after the first three are the resumed requests. Each is read as start and end
        // after the equals sign.
        for (String range : host.server.store.soundRanges.subList(3, host.server.store.soundRanges.size())) {
            String[] ends = range.substring(range.indexOf('=') + 1).split("-");
            // The end is capped at the last byte, and an empty range counts as 0. For a range
            // 299800-300415, min(299999, 300415) − 299800 + 1 = 200 bytes.
            asked += Math.max(0, Math.min(audio.length - 1, Long.parseLong(ends[1])) - Long.parseLong(ends[0]) + 1);
        }
        assertTrue(had > 0);
        // The resumed requests must cover exactly the bytes the parts lacked, with none asked
        // twice.
        assertEquals(audio.length - had, asked);
    }

    /** The download's events as a screen gets them; until the pause, a progress report waits for the user's tap (its part holds there). */
    private static final class Downloads implements MediaEventListener {
        /**
         * The fields are volatile because the download worker writes them and the test thread
         * polls them.
         */
        volatile boolean reported, paused, done;
        volatile String path;

        @Override public void onProgress(long id, double percent, long received) {
            // After the pause, progress reports pass straight through so the resumed download is
            // never held.
            if (paused) return;
            reported = true;
            while (reported) Thread.yield();
        }
        @Override public void onComplete2(long id) { paused = true; } // the pause reports itself so
        @Override public void onEvent(long id, String file) { path = file; } // the rebuilt file's path
        @Override public void onPause2(long id) { done = true; } // the file rebuilt
        @Override public void onStart2(long id) { }
        @Override public void onStop2(long id) { }
        @Override public void onSkip(long id) { }
        @Override public void onResume2(long id) { }
        @Override public void onError2(long id) { }
    }

    /**
     * Both video tabs keep their list in a RecyclerView with the same id, so one helper reads
     * either tab's adapter.
     */
    private static RecyclerView.Adapter<?> adapter(androidx.fragment.app.Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recycler_video)).getAdapter();
    }

    /**
     * Each element is cast to ContentListBean, so a list of another type fails here with a
     * ClassCastException.
     */
    private static List<String> ids(List<?> videos) {
        List<String> ids = new ArrayList<>();
        for (Object v : videos) ids.add(((ContentListBean) v).get_id());
        return ids;
    }

    /** A post made with the sound. */
    private String post(Store.User owner, String audioId, String createdAt) {
        // The post's text is empty; the sound link is added to the stored content afterwards as
        // its audioId.
        String id = host.post(owner, "", createdAt);
        host.server.store.contents.get(id).addProperty("audioId", audioId);
        return id;
    }

    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // An unreadable file fails the test as an AssertionError that keeps the IOException as
            // its cause.
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the text of a view and every descendant, depth first, each group child followed by
     * a space. Views that are neither text nor groups add nothing, so callers only use contains on
     * the result.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }
}
