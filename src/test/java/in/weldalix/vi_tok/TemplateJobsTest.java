package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jet.wakau.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapters.TemplateCarouselListAdapter;
import app.adapters.TemplateCategoryAdapter;
import app.adapters.TemplateLandingAdapter;
import app.callback.TemplateCallback;
import app.callback.TemplateCategoryCallback;
import app.following.FavouriteTemplateFragment;
import com.wakau.imagetovideo.render.GLTextureView;
import filter.FilterItem;
import app.media.ui.PickImageFragment;
import app.util.AppConstants;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.activity.TemplateEditActivity;
import in.weldalix.vi_tok.activity.TemplatePreviewActivity;
import in.weldalix.vi_tok.activity.TemplateTransitionActivity;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.fragment.FavTemplateMainFragment;
import in.weldalix.vi_tok.activity.TemplateLandingActivity;
import in.weldalix.vi_tok.activity.TemplateListActivity;
import in.weldalix.vi_tok.activity.TemplateListCarouselActivity;
import in.weldalix.vi_tok.jetcamera.models.PhotoAlbumData;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumListActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumPreviewActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemeCaptureActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemePreviewActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity;
import in.weldalix.vi_tok.jetcamera.templates.view.UltraProListActivity;
import in.weldalix.vi_tok.jetcamera.talnenor.TalneNorEditorActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem;
import in.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList;
import in.weldalix.vi_tok.model.apimodel.response.TemplateListBean;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import server.CameraEndpoints;
import server.Exchange;
import server.Store;
import theme.preview.StandardTemplateFragment;
import viewmodel.TemplateViewModel;

/** Template jobs (templates; theme shoot, photo album and ultra pro) from the app's start, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {
    @Rule
    public final AppHost host = new AppHost();

    private void template(String id, String name, String categoryId, int cards) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= cards; i++) {
            String picture = "files/" + id + "-" + i + ".png";
            host.server.handle(picture, ex -> ex.sendBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
            list.append(i == 1 ? "" : ",").append("{cardId:" + i + ", bgColor:'#ffffff', widthLayout:100, heightLayout:100, audioLength:2, animationTypeAndroid:'GRADIENT',"
                    + " ressourceList:[{type:'image', xRaw:0, yRaw:0, widthRaw:100, heightRaw:100, resUrl:'" + host.server.baseUrl() + picture + "'}]}");
        }
        JsonObject t = JsonParser.parseString("{_id:'" + id + "', name:'" + name + "', categoryId:'" + categoryId
                + "', pictureCount:'" + cards + "', templateVideoUrl:'" + host.server.baseUrl() + "files/" + id + ".mp4'"
                + ", thumnailUrl:'" + host.server.baseUrl() + "files/" + id + ".png', cardDetailsList:[" + list + "]"
                + ", audioDetails:{_id:'s-" + id + "', soundName:'Tune', soundCategory:'sc1', sourceURL:'" + host.server.baseUrl() + "files/s-" + id + ".mp3'}}").getAsJsonObject();
        host.server.handle("files/s-" + id + ".mp3", ex -> ex.sendBytes("ID3 tune".getBytes()));
        host.server.store.templates.put(id, t);
    }

    @Test
    public void templateLandingListsPicksPhotosAndCreatesTheVideo() throws Exception {
        Store.User me = host.signIn("Asha");
        List<String> photos = photos(2);
        host.server.store.templateCategories.put("tc1", JsonParser.parseString("{_id:'tc1', name:'Birthday', sequence:1, thumbnailUrl:'" + host.server.baseUrl() + "files/tc1.png'}").getAsJsonObject());
        template("t1", "Cake", "tc1", 3);
        template("t2", "Balloons", "tc1", 2);
        template("t3", "Candles", "tc1", 2); // from three on, the category offers "See all"
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        host.run(2000);
        RecyclerView templates = landing.findViewById(R.id.templateListRecyclerView);
        assertEquals(3, templates.getAdapter().getItemCount());
        // The favourites tab: no "nothing in favourites" while no list has come (the server down),
        // then its blank-state notice shows while there are none, not over a favourite.
        ViewPager tabs = landing.findViewById(R.id.template_landing_view_pager);
        int tab = tabs.getCurrentItem();
        host.stop();
        assertFalse(favouriteTemplates(landing).findViewById(R.id.tvNoData).isShown());
        host.server.start();
        openTab(landing, tab);
        View empty = favouriteTemplates(landing);
        assertTrue(empty.findViewById(R.id.blank_state_header).isShown());
        assertTrue(empty.findViewById(R.id.tvNoData).getTop() >= empty.findViewById(R.id.blank_state_layout).getBottom()); // not over it
        openTab(landing, tab);
        host.tap(templates.getChildAt(0).findViewById(R.id.addToFavLayout));
        host.run(1000);
        assertEquals(Collections.singleton(Store.pair(me.userCode, "t2")), host.server.store.favouriteTemplates);
        View favourites = favouriteTemplates(landing);
        RecyclerView grid = favourites.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(grid.isShown());
        assertFalse(favourites.findViewById(R.id.blank_state_header).isShown());
        // Its heart there removes it: the store drops it and the tab shows its notice at once.
        host.tap(grid.getChildAt(0).findViewById(R.id.addToFavLayout));
        host.run(1000);
        assertTrue(host.server.store.favouriteTemplates.isEmpty());
        TextView none = favourites.findViewById(R.id.tvNoData);
        assertTrue(none.isShown());
        assertEquals("Nothing in favourites yet", none.getText().toString());

        // Back on the Personalised tab, "See all" lists the category on its own screen, whose first template opens the carousel.
        openTab(landing, 1);
        TextView seeAll = landing.findViewById(R.id.template_count);
        assertEquals("See all", seeAll.getText().toString());
        host.tap(landing.findViewById(R.id.see_all_template_layout));
        TemplateListActivity all = host.until(TemplateListActivity.class, 5_000);
        host.run(1000);
        assertEquals("Birthday", ((TextView) all.findViewById(R.id.template_category_name)).getText().toString());
        RecyclerView listed = all.findViewById(R.id.recycler_view);
        assertEquals(3, listed.getAdapter().getItemCount());
        host.tap(listed.getChildAt(0));
        TemplateListCarouselActivity first = host.until(TemplateListCarouselActivity.class, 5_000);
        host.run(1000);
        // Its back, then the list's back return to the landing (its list refreshed), whose own card opens the carousel again.
        host.tap(first.findViewById(R.id.back_button));
        host.tap(all.findViewById(R.id.back_button));
        assertTrue(first.isFinishing() && all.isFinishing());
        assertTrue(host.until(() -> landing.findViewById(R.id.templateListRecyclerView) != null
                && ((RecyclerView) landing.findViewById(R.id.templateListRecyclerView)).getChildCount() > 0, 5_000));
        host.tap(((RecyclerView) landing.findViewById(R.id.templateListRecyclerView)).getChildAt(0));
        TemplateListCarouselActivity carousel = newer(TemplateListCarouselActivity.class, first);
        host.run(1000);
        TextView use = carousel.findViewById(R.id.use_template_button);
        assertEquals("Use template", use.getText().toString());
        host.tap(use);
        // The cards' pictures are fetched, then the photo picker asks for one photo a card.
        VideoImagePickerActivity picker = host.until(VideoImagePickerActivity.class, 10_000);
        assertEquals(2, picker.getIntent().getIntExtra("photo_counts", 0));
        assertTrue(picker.getIntent().getBooleanExtra("only_image", false));

        // Two photos picked: each fills one card of the editor, the cards' pictures reach the preview.
        pick(picker, R.id.finishBtn, 0, 1);
        TemplateEditActivity edit = host.until(TemplateEditActivity.class, 5_000);
        host.run(1000);
        // The first card's photo: add puts the picked one in its place; remove empties it, whose own add fills it again.
        host.tap(edit.findViewById(R.id.select_image));
        VideoImagePickerActivity again = newer(VideoImagePickerActivity.class, picker);
        pick(again, 0, 0); // a one-photo picker returns on the pick
        host.run(500);
        host.tap(edit.findViewById(R.id.remove_resource));
        host.run(300);
        host.tap(edit.findViewById(R.id.select_image_only));
        pick(newer(VideoImagePickerActivity.class, again), 0, 0);
        host.run(500);
        // Next, then Preview on the last card: the cards are drawn and saved, the template's sound fetched.
        TextView next = edit.findViewById(R.id.next_button);
        assertEquals("Next", next.getText().toString());
        host.tap(next);
        host.run(500);
        assertEquals("Preview", next.getText().toString());
        host.tap(next);
        TemplatePreviewActivity preview = host.until(TemplatePreviewActivity.class, 10_000);
        host.run(1000);
        List<CardDetailsListItem> cards = ContentCache.getInstance().getTemplateDetails().getTemplateDetailsData()
                .getTemplateDetails().getCardDetailsList();
        Set<String> filled = new HashSet<>();
        for (CardDetailsListItem card : cards) {
            filled.add(card.getResourceList().get(0).getLocalResourcePath());
            assertTrue(new File(card.getCardLocalImageUrl()).isFile()); // the card drawn with its photo
        }
        assertEquals(new HashSet<>(photos), filled);
        // Filter opens the filter list over the controls, each by its name; a tap on one draws the movie with it,
        // and a touch on the video above the list closes it again.
        host.tap(preview.findViewById(R.id.rbFilter));
        host.run(300);
        assertTrue(preview.findViewById(R.id.filterView).isShown());
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) preview.findViewById(R.id.filterView)).getChildAt(0)).getChildAt(0);
        assertEquals("Normal", ((TextView) strip.getChildAt(0)).getText().toString());
        TextView mono = (TextView) strip.getChildAt(2);
        assertEquals("Mono", mono.getText().toString());
        host.tap(mono);
        Object drawnWith = ((GLTextureView) preview.findViewById(R.id.gl_texture)).getMovieRenderer().getFilter();
        assertEquals("Mono", ((FilterItem) drawnWith).getName());
        host.tap(preview.findViewById(R.id.playerContainer));
        host.run(300);
        assertFalse(preview.findViewById(R.id.filterView).isShown());
        // Transitions opens the cards' transitions, one card at a time; back returns to the preview.
        host.tap(preview.findViewById(R.id.rbTransition));
        TemplateTransitionActivity transitions = host.until(TemplateTransitionActivity.class, 5_000);
        host.run(1000);
        assertEquals("Transitions 1/2", ((TextView) transitions.findViewById(R.id.titleText)).getText().toString());
        host.tap(transitions.findViewById(R.id.back_button));
        host.run(500);
        assertTrue(transitions.isFinishing());
        // Opened again, save keeps the cards' transitions and closes it.
        host.tap(preview.findViewById(R.id.rbTransition));
        TemplateTransitionActivity saved = newer(TemplateTransitionActivity.class, transitions);
        host.run(1000);
        host.tap(saved.findViewById(R.id.saveButton));
        assertTrue(saved.isFinishing());
        // Share opens the share sheet.
        host.tap(preview.findViewById(R.id.iconShare));
        host.run(500);
        androidx.fragment.app.DialogFragment share = null;
        for (Fragment f : preview.getSupportFragmentManager().getFragments())
            if (f instanceof app.collection.sheet.ShareContentBottomSheet) share = (androidx.fragment.app.DialogFragment) f;
        assertTrue(share.getDialog().isShowing());
        share.dismiss();
        host.run(300);
        // Create: the renderer writes the video, joined with the sound, and the post screen gets its path.
        TextView create = preview.findViewById(R.id.albumPlay);
        assertEquals("Next", create.getText().toString());
        host.tap(create);
        PostVideoActivity post = host.until(PostVideoActivity.class, 10_000);
        assertTrue(new File(post.getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH)).isFile());
    }

    /** The screen of the type that the app opened after {@code seen}. */
    private <T extends android.app.Activity> T newer(Class<T> type, android.app.Activity seen) {
        assertTrue(host.until(() -> type.isInstance(host.current()) && host.current() != seen, 10_000));
        return type.cast(host.current());
    }

    /** A finger on the landing's tab {@code index}; its page scrolls in with the frames a phone draws (Robolectric draws none). */
    private void openTab(TemplateLandingActivity landing, int index) {
        ViewPager pager = landing.findViewById(R.id.template_landing_view_pager);
        host.tapTab(landing.findViewById(R.id.tab_layout), index, pager);
        assertEquals(index, pager.getCurrentItem());
    }

    /** The landing's favourites tab, opened: the view of its favourite templates page. */
    private View favouriteTemplates(TemplateLandingActivity landing) {
        openTab(landing, 2);
        host.run(1000);
        for (Fragment tab : landing.getSupportFragmentManager().getFragments())
            if (tab instanceof FavTemplateMainFragment)
                for (Fragment page : tab.getChildFragmentManager().getFragments())
                    if (page instanceof FavouriteTemplateFragment) return page.requireView();
        throw new AssertionError("no favourite templates page");
    }

    @Test
    public void tooFewPhotosForATemplateAskToSelectMore() throws Exception {
        host.signIn("Asha");
        photos(2);
        // The picker as the template carousel opens it for a template of two cards.
        VideoImagePickerActivity picker = host.open(VideoImagePickerActivity.class, new Intent(host.app,
                VideoImagePickerActivity.class).putExtra("only_image", true).putExtra("photo_counts", 2).putExtra("item_index", -1));
        // The button names the count the template needs before anything is picked.
        assertEquals(picker.getString(R.string.next) + "(0/2)", ((TextView) picker.findViewById(R.id.finishBtn)).getText().toString());
        pick(picker, R.id.finishBtn, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(picker.getString(R.string.template_requires) + " 2 " + picker.getString(R.string.images).toLowerCase() + ", "
                + picker.getString(R.string.go_ahead_with) + " 1 " + picker.getString(R.string.selected).toLowerCase() + " "
                + picker.getString(R.string.image_singular).toLowerCase() + "?",
                ((TextView) ask.findViewById(R.id.description_text)).getText().toString());
        host.tap(ask.findViewById(R.id.ok_dialog));
        host.run(200);
        assertFalse(picker.isFinishing());
    }

    /** Gallery access refused, then allowed in the phone's settings: back in the picker, its photos can be picked. */
    @Test
    public void photosAllowedInTheSettingsShowInThePickerOnReturn() throws Exception {
        org.robolectric.android.controller.ActivityController<VideoImagePickerActivity> opened = org.robolectric.Robolectric.buildActivity(
                VideoImagePickerActivity.class, new Intent(host.app, VideoImagePickerActivity.class).putExtra("only_image", true)
                        .putExtra("photo_counts", 2).putExtra("item_index", -1)).setup();
        VideoImagePickerActivity picker = opened.get();
        host.screens.add(picker);
        String[] asked = org.robolectric.Shadows.shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        picker.onRequestPermissionsResult(17, asked, denied);
        host.run(200);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog)); // to the settings
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity().getAction());
        opened.pause().stop();
        photos(2); // allowed there
        opened.restart().start().resume();
        pick(picker, 0, 0, 1);
        assertEquals(picker.getString(R.string.next) + "(2/2)", ((TextView) picker.findViewById(R.id.finishBtn)).getText().toString());
    }

    /** Photos in the phone's gallery, as the media scanner leaves them. */
    private List<String> photos(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) paths.add(host.galleryFile("photo" + i + ".png", "image/png", null, 0));
        return paths;
    }

    /** In the picker: the "All" folder, the photos at the given grid positions, then the button (0: none). */
    private void pick(VideoImagePickerActivity picker, int button, int... positions) {
        host.run(500);
        host.tap(picker.findViewById(R.id.ll_folder));
        host.run(100);
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        host.tap(folders.findViewHolderForAdapterPosition(0).itemView);
        host.run(100);
        RecyclerView grid = null; // the photo page's grid
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof PickImageFragment) grid = page.getView().findViewById(R.id.rv_video_pick);
        }
        for (int p : positions) {
            host.tap(grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.cbx_layout));
            host.run(100);
        }
        if (button != 0) host.tap(picker.findViewById(button));
    }

    @Test
    public void leavingTheStandardTabBeforeItsSectionsAnswerKeepsTheLanding() throws Exception {
        Store.User me = host.signIn("Asha");
        templateSubProps();
        template("t1", "Cake", "tc1", 1);
        host.server.store.favouriteTemplates.add(Store.pair(me.userCode, "t1"));
        // The camera backend is slow: the sections' props lookup is answered only when the test lets it.
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), answer = new java.util.concurrent.CountDownLatch(1);
        host.server.handle("camera/get-all-props", ex -> {
            asked.countDown();
            answer.await();
            ex.plain(JsonParser.parseString("{propList:[{_id:'p1', name:'Template', status:1}], currentPage:1, lastPage:1}").getAsJsonObject());
        });
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        openTab(landing, 0);
        assertTrue(host.until(() -> asked.getCount() == 0, 10_000));
        TemplateViewModel sections = null;
        for (Fragment tab : landing.getSupportFragmentManager().getFragments())
            if (tab instanceof StandardTemplateFragment) sections = ((StandardTemplateFragment) tab).getViewModel();
        // The favourites tab, while tab 0 still waits: the pager drops tab 0's page; then the answers come.
        View favourites = favouriteTemplates(landing);
        answer.countDown();
        TemplateViewModel waited = sections;
        assertTrue(host.until(() -> waited.themeShootStatus().getValue() != null && waited.ultraProStatus().getValue() != null, 10_000));
        host.run(500);
        assertFalse(landing.isFinishing());
        RecyclerView grid = favourites.findViewById(R.id.recycler_view);
        assertTrue(grid.isShown());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void themeShootListShowsTheTemplateSubPropAssets() throws Exception {
        host.signIn("Ravi");
        templateSubProps();
        for (String name : new String[]{"Beach", "Party"}) {
            CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'" + name + "', packageId:'pkg-" + name
                    + "', subPropDetails:{masterSupPropId:'sp0', name:'Theme Shooting', propId:'p1'},"
                    + " info:{musicDuration:15, shotInfos:[{needDuration:5000}, {needDuration:10000}]}}").getAsJsonObject(),
                    zip("info.json", "{musicDuration:15, shotInfos:[{placeable:1, needDuration:5000}, {placeable:1, needDuration:10000}]}"), new byte[]{4});
        }
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        // Tab 0 (the link opens tab 1): the theme shooting section first, with the sub-prop's assets (props, sub-props, then assets load).
        openTab(landing, 0);
        RecyclerView sections = landing.findViewById(R.id.rvPhotoAlbum);
        for (int waited = 0; waited < 10_000 && themeCount(sections) < 2; waited += 200) host.run(200);
        View themeSection = sections.getChildAt(0);
        assertEquals(2, themeCount(sections));
        assertEquals("Theme Shooting", ((TextView) themeSection.findViewById(R.id.tvHeading)).getText().toString());
        // A theme's picture fetches and unpacks it, then its preview sheet opens with its name.
        View cell = ((RecyclerView) themeSection.findViewById(R.id.rvTheme)).getChildAt(0);
        host.tap(cell.findViewById(R.id.thumbnail));
        assertTrue(host.until(() -> landing.getSupportFragmentManager().findFragmentByTag("TAG1") != null, 10_000));
        host.run(300);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) landing.getSupportFragmentManager().findFragmentByTag("TAG1");
        assertEquals(((TextView) cell.findViewById(R.id.tvTemplateName)).getText().toString(),
                ((TextView) sheet.requireView().findViewById(R.id.theme_name)).getText().toString());
        sheet.dismiss();
        host.run(300);
        host.tap(themeSection.findViewById(R.id.tvViewAll));
        ThemeShootListActivity list = host.until(ThemeShootListActivity.class, 5_000);
        host.run(1000);
        RecyclerView themes = list.findViewById(R.id.recyclerView);
        assertEquals(2, themes.getAdapter().getItemCount());
        assertEquals("Beach", ((TextView) themes.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        assertEquals("2", ((TextView) themes.getChildAt(0).findViewById(R.id.tvShots)).getText().toString());
        // The list's back, then the landing's back, leave the templates.
        host.tap(list.findViewById(R.id.backButton));
        host.run(300);
        host.tap(landing.findViewById(R.id.back_button));
        assertTrue(list.isFinishing() && landing.isFinishing());
    }

    @Test
    public void aThemeShootCapturesAndReachesThePostScreen() throws Exception {
        host.signIn("Ravi");
        templateSubProps();
        // the camera's filters, which the theme preview offers (ThemePreviewActivity.loadSelectedProp)
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'p2', name:'Filters', status:1}").getAsJsonObject());
        // A theme package as its maker builds it: its description, two shots that the user's captures fill.
        byte[] theme = zip("info.json", "{musicDuration:15, shotInfos:[{placeable:1, needDuration:5000}, {placeable:1, needDuration:10000}]}");
        CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'Beach', packageId:'pkg-b',"
                + " subPropDetails:{masterSupPropId:'sp0', name:'Theme Shooting', propId:'p1'}}").getAsJsonObject(), theme, new byte[]{4});
        viewAllFromTheCamera(0); // the theme shooting section
        ThemeShootListActivity list = host.until(ThemeShootListActivity.class, 5_000);
        RecyclerView themes = list.findViewById(R.id.recyclerView);
        host.until(() -> themes.getChildCount() > 0, 10_000);
        // A tap fetches and unpacks the theme (off the main thread), then its preview sheet offers the capture.
        host.tap(themes.getChildAt(0).findViewById(R.id.thumbnail));
        host.until(() -> list.getSupportFragmentManager().findFragmentByTag("TAG1") != null, 10_000);
        host.run(300);
        host.tap(((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TAG1"))
                .requireView().findViewById(R.id.start_capture));
        ThemeCaptureActivity capture = host.until(ThemeCaptureActivity.class, 5_000);
        host.run(300);
        for (int shot = 0; shot < 2; shot++) { // record, stop: one clip a shot
            host.tap(capture.findViewById(R.id.startRecordingImage));
            host.run(100);
            host.tap(capture.findViewById(R.id.startRecordingImage));
        }
        assertEquals("2/2", ((TextView) capture.findViewById(R.id.theme_tv_info)).getText().toString());
        host.tap(capture.findViewById(R.id.ivTick));
        ThemePreviewActivity preview = host.until(ThemePreviewActivity.class, 5_000);
        host.run(500);
        // The theme's timeline, 9:16 as the sheet opens it, holds the two captures in their shots' places.
        java.lang.reflect.Field built = ThemePreviewActivity.class.getDeclaredField("timeline");
        built.setAccessible(true);
        com.meicam.sdk.NvsTimeline timeline = (com.meicam.sdk.NvsTimeline) built.get(preview);
        assertEquals(1280, timeline.getVideoRes().imageHeight);
        List<String> shots = new ArrayList<>();
        for (int i = 0; i < timeline.getVideoTrackByIndex(0).getClipCount(); i++) {
            shots.add(timeline.getVideoTrackByIndex(0).getClipByIndex(i).getFilePath());
        }
        List<String> captured = new ArrayList<>();
        for (com.veltatix.engine.bean.ClipInfo clip : com.veltatix.engine.bean.TimelineData.getInstance().getClipInfoData()) {
            captured.add(clip.getFilePath());
        }
        assertEquals(captured, shots);
        // Next compiles the theme video and opens the post screen with it.
        host.tap(preview.findViewById(R.id.theme_compile));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5_000);
        assertTrue(new File(post.getIntent().getStringExtra(AppConstants.videoPathKey)).isFile());
    }

    @Test
    public void photoAlbumListShowsItsAssetsAndOpensThePreview() throws Exception {
        Store.User me = host.signIn("Ravi");
        List<String> photos = photos(2);
        templateSubProps();
        // The album package as its maker builds it: the album, its licence and its description (info.json).
        byte[] album = zip("msphotoalbum.json", "{}", "lic.lic", "licence", "info.json",
                "{photosAlbumName:'Wedding', photosAlbumTips:'Pick', photosAlbumReplaceMin:'2', photosAlbumReplaceMax:'5'}");
        CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'Wedding', packageId:'pkg-w',"
                + " subPropDetails:{masterSupPropId:'sp1', name:'Photo Album', propId:'p1'}}").getAsJsonObject(), album, new byte[]{4});
        viewAllFromTheCamera(1); // the photo album section
        PhotoAlbumListActivity list = host.until(PhotoAlbumListActivity.class, 5_000);
        RecyclerView albums = list.findViewById(R.id.recyclerView);
        for (int waited = 0; waited < 10_000 && albums.getChildCount() == 0; waited += 200) host.run(200);
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.photo_album), ((TextView) list.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Wedding", ((TextView) albums.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        assertEquals("2-5 " + list.getString(R.string.images),
                ((TextView) albums.getChildAt(0).findViewById(R.id.photo_required_text)).getText().toString());

        host.tap(albums.getChildAt(0).findViewById(R.id.thumbnail));
        TemplateListCarouselActivity first = host.until(TemplateListCarouselActivity.class, 5_000);
        host.run(1000);
        // Made a favourite there, then back: the list shows the album once, as a favourite, and opens it again.
        host.tap(first.findViewById(R.id.add_to_favourite_layout));
        assertTrue(host.until(() -> host.server.store.cameraFavourites.containsKey(me.userCode), 10_000));
        host.run(500);
        host.tap(first.findViewById(R.id.back_button));
        host.run(1000);
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals("1", albums.getChildAt(0).findViewById(R.id.addToFavLayout).getTag());
        host.tap(albums.getChildAt(0).findViewById(R.id.thumbnail));
        TemplateListCarouselActivity carousel = newer(TemplateListCarouselActivity.class, first);
        host.run(1000);
        host.tap(carousel.findViewById(R.id.use_template_button));
        // The package is fetched and unpacked; the picker asks for 2 to 5 photos, two are taken and confirmed.
        VideoImagePickerActivity picker = host.until(VideoImagePickerActivity.class, 10_000);
        assertEquals(5, picker.getIntent().getIntExtra("photo_counts", 0));
        pick(picker, R.id.finishBtn, 0, 1);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog));
        PhotoAlbumPreviewActivity preview = host.until(PhotoAlbumPreviewActivity.class, 5_000);
        assertEquals(new HashSet<>(photos), new HashSet<>(preview.getIntent().getStringArrayListExtra("imagelist")));
        assertEquals("Wedding", ((PhotoAlbumData) preview.getIntent().getParcelableExtra("photo_album")).getPhotosAlbumName());
    }

    @Test
    public void ultraProListShowsItsAssetsAndAnEditReachesThePostScreen() throws Exception {
        host.signIn("Ravi");
        photos(3);
        templateSubProps();
        // A Meishe template package: its description (info.json) and the footages the user's clips replace.
        String footage = "{type:0, canReplace:true, clips:[{clipIndex:%d, inpoint:0, outpoint:4000, trimIn:0, trimOut:4000}]}";
        byte[] template = zip("info.json", "{name:'Trip', footageCount:3, duration:12000}", "footages.json",
                "[" + String.format(footage, 0) + "," + String.format(footage, 1) + "," + String.format(footage, 2) + "]");
        CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'Trip', packageId:'pkg-t',"
                + " subPropDetails:{masterSupPropId:'sp2', name:'Ultra Pro', propId:'p1'}}").getAsJsonObject(), template, new byte[]{4});
        viewAllFromTheCamera(2); // the ultra pro section
        UltraProListActivity list = host.until(UltraProListActivity.class, 5_000);
        RecyclerView templates = list.findViewById(R.id.recyclerView);
        for (int waited = 0; waited < 10_000 && templates.getChildCount() == 0; waited += 200) host.run(200);
        assertEquals(1, templates.getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) templates.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        assertEquals("3" + list.getString(R.string.clips),
                ((TextView) templates.getChildAt(0).findViewById(R.id.photo_required_text)).getText().toString());

        // A tap fetches and installs the template; the picker asks for one clip a footage.
        host.tap(templates.getChildAt(0).findViewById(R.id.thumbnail));
        VideoImagePickerActivity picker = host.until(VideoImagePickerActivity.class, 10_000);
        assertEquals(3, picker.getIntent().getParcelableArrayListExtra("template.clip.list").size());
        assertEquals(3, picker.getIntent().getIntExtra(AppConstants.minCountKey, 0));
        host.tapTab(picker.findViewById(R.id.tab_layout), 1, picker.findViewById(R.id.video_image_fragment_viewpager)); // the photos tab
        pick(picker, R.id.tvNext, 0, 1, 2);
        TalneNorEditorActivity editor = host.until(TalneNorEditorActivity.class, 5_000);
        assertEquals(3, editor.getIntent().getParcelableArrayListExtra("template.clip.list").size());

        // The preview's confirm compiles the edit and opens the post screen with it; a post closes the editor and the list.
        new in.weldalix.vi_tok.sharedPrefs.Prefs(host.app).setLanguageProfile(new com.google.gson.Gson().fromJson(
                "{_id:'en1', englishName:'English'}", in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse.DataBean.class));
        host.run(300);
        host.tap(editor.findViewById(R.id.activity_tailor_sure));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5_000);
        assertEquals("UltraPro", post.getIntent().getStringExtra("videoSource"));
        assertTrue(new File(post.getIntent().getStringExtra(AppConstants.videoPathKey)).isFile());
        PostJobsTest.chooseCover(host, post); // the renderer stand-in writes no frames: the cover is chosen from one a phone gives
        host.run(500);
        host.tap(post.findViewById(R.id.btn_post));
        assertTrue(host.until(() -> editor.isFinishing() && list.isFinishing(), 5_000));
    }

    /** An ultra pro template handed in by a link, and not yet in the list, is put first in it. */
    @Test
    public void aLinkedUltraProTemplateIsListedFirst() {
        host.signIn("Ravi");
        templateSubProps();
        CameraEndpoints.addAsset(host.server, JsonParser.parseString("{name:'Trip', packageId:'pkg-t',"
                + " subPropDetails:{masterSupPropId:'sp2', name:'Ultra Pro', propId:'p1'}}").getAsJsonObject(), new byte[]{1}, new byte[]{4});
        Asset linked = new com.google.gson.Gson().fromJson("{_id:'u2', name:'Road'}", Asset.class);
        UltraProListActivity list = host.open(UltraProListActivity.class,
                new Intent(host.app, UltraProListActivity.class).putExtra("camera_assets", linked));
        RecyclerView templates = list.findViewById(R.id.recyclerView);
        assertTrue(host.until(() -> templates.getAdapter().getItemCount() == 2 && templates.getChildCount() == 2, 10_000));
        assertEquals("Road", ((TextView) templates.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        assertEquals("Trip", ((TextView) templates.getChildAt(1).findViewById(R.id.tvTemplateName)).getText().toString());
    }

    /** A heart tapped on a category's list, answered after the list was scrolled on and its tile bound to a later template, marks only its own. */
    @Test
    public void aFavouriteAnsweredAfterItsTileWasBoundOnMarksOnlyItsTemplate() {
        host.signIn("Asha");
        host.server.store.templateCategories.put("tc1", JsonParser.parseString("{_id:'tc1', name:'Birthday', sequence:1, thumbnailUrl:'" + host.server.baseUrl() + "files/tc1.png'}").getAsJsonObject());
        for (int i = 10; i < 40; i++) template("t" + i, "Cake " + i, "tc1", 1);
        java.util.concurrent.CountDownLatch reply = new java.util.concurrent.CountDownLatch(1);
        host.server.handle("api/imageTemplateController/addRemoveTemplateToFavourite_1_0", ex -> {
            reply.await(10, java.util.concurrent.TimeUnit.SECONDS);
            ex.sealed(Exchange.payload(200, "Template added to favourite", null));
        });
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        host.run(2000);
        host.tap(host.until(TemplateLandingActivity.class, 10_000).findViewById(R.id.see_all_template_layout));
        TemplateListActivity all = host.until(TemplateListActivity.class, 5_000);
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        assertTrue(host.until(() -> grid.getChildCount() > 0, 5_000));
        TemplateLandingAdapter tiles = (TemplateLandingAdapter) grid.getAdapter();
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(0);
        Object tapped = tiles.getTemplates().get(0);
        host.tap(tile.itemView.findViewById(R.id.addToFavLayout));
        for (int i = 0; i < 60 && tile.getAdapterPosition() <= 0; i++) {
            grid.scrollBy(0, 100);
            host.run(100);
        }
        assertTrue(tile.getAdapterPosition() > 0);
        List<Object> shown = new ArrayList<>(tiles.getTemplates());
        reply.countDown();
        assertTrue(host.until(() -> ((TemplateListBean) tapped).isFavourite() == 1, 5_000));
        host.run(300);
        assertEquals(shown, tiles.getTemplates());
        assertEquals(R.drawable.ic_fav_effect, org.robolectric.Shadows.shadowOf(tile.itemView.findViewById(R.id.ivFavEffect).getBackground()).getCreatedFromResId());
    }

    /** A category row rebound to another category before its templates come keeps showing the new one. */
    @Test
    public void aCategoryRowReboundBeforeItsTemplatesComeKeepsTheNewCategory() {
        host.signIn("Asha");
        template("t1", "Cake", "tc1", 1);
        template("t2", "Balloons", "tc1", 1);
        template("t3", "Candles", "tc1", 1);
        template("t4", "Beach", "tc2", 1);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        host.run(2000);
        List<TemplateCategoryList> categories = new ArrayList<>(List.of(new com.google.gson.Gson().fromJson(
                "[{_id:'tc1', name:'Birthday'}, {_id:'tc2', name:'Beach'}]", TemplateCategoryList[].class)));
        TemplateCategoryAdapter rows = new TemplateCategoryAdapter(landing, AppHost.none(TemplateCategoryCallback.class));
        rows.setItems(categories);
        TemplateCategoryAdapter.TemplateCategoryViewHolder beach = rows.createViewHolder(new android.widget.FrameLayout(landing), 0);
        rows.bindViewHolder(beach, 1);
        assertTrue(host.until(() -> categories.get(1).getTemplateListResponse() != null, 5_000));
        // Bound to Birthday, whose three templates are asked for, then to Beach, whose one it holds.
        TemplateCategoryAdapter.TemplateCategoryViewHolder row = rows.createViewHolder(new android.widget.FrameLayout(landing), 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        assertTrue(host.until(() -> categories.get(0).getTemplateListResponse() != null, 5_000));
        host.run(300);
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.see_all_template_layout).getVisibility());
    }

    /** A failed fetch ends its wait: a category row's loader stops, and the favourite albums page answers. */
    @Test
    public void aFailedFetchEndsTheWaitOfItsRowOrPage() {
        host.signIn("Asha");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wakau://open?tlid=template&src=test")));
        TemplateLandingActivity landing = host.until(TemplateLandingActivity.class, 10_000);
        host.run(2000);
        host.stop();
        TemplateCategoryAdapter rows = new TemplateCategoryAdapter(landing, AppHost.none(TemplateCategoryCallback.class));
        rows.setItems(new ArrayList<>(List.of(new com.google.gson.Gson().fromJson("{_id:'tc1', name:'Birthday'}", TemplateCategoryList.class))));
        TemplateCategoryAdapter.TemplateCategoryViewHolder row = rows.createViewHolder(new android.widget.FrameLayout(landing), 0);
        rows.bindViewHolder(row, 0);
        assertTrue(host.until(() -> row.itemView.findViewById(R.id.templateLoadingAnimation).getVisibility() == View.GONE, 5_000));
        // The favourites tab's Albums page, whose albums can't be fetched, shows its notice as its view model answers a failure.
        View favourites = favouriteTemplates(landing).getRootView();
        host.tap(((com.google.android.material.tabs.TabLayout) favourites.findViewById(R.id.tabLayout)).getTabAt(1).view);
        host.run(1000);
        View albums = null;
        for (Fragment tab : landing.getSupportFragmentManager().getFragments())
            if (tab instanceof FavTemplateMainFragment)
                for (Fragment page : tab.getChildFragmentManager().getFragments())
                    if (page instanceof theme.preview.PersonalisedFragment) albums = page.requireView();
        assertTrue(albums.findViewById(R.id.tvNoData).isShown());
    }

    /** A next page of each template and category list is told to it as the rows it adds. */
    @Test
    public void aNextPageOfTemplatesOrCategoriesIsAddedAsTheRowsItHolds() {
        MainActivity main = host.launch(null);
        TemplateCarouselListAdapter carousel = new TemplateCarouselListAdapter(main, AppHost.none(TemplateCallback.class), true);
        carousel.replaceItems(AppHost.page(TemplateListBean[].class, 2));
        assertEquals("+3@2", AppHost.announced(carousel,
                () -> carousel.appendItems(AppHost.page(TemplateListBean[].class, 3))));
        TemplateCategoryAdapter categories = new TemplateCategoryAdapter(main, AppHost.none(TemplateCategoryCallback.class));
        categories.setItems(AppHost.page(TemplateCategoryList[].class, 2));
        assertEquals("+3@2", AppHost.announced(categories,
                () -> categories.appendItems(AppHost.page(TemplateCategoryList[].class, 3))));
        TemplateLandingAdapter landing = new TemplateLandingAdapter(main, AppHost.none(TemplateCallback.class), true, AppHost.page(TemplateCategoryList[].class, 1).get(0));
        landing.setTemplates(new ArrayList<>(AppHost.page(TemplateListBean[].class, 2)));
        assertEquals("+3@2", AppHost.announced(landing,
                () -> landing.appendTemplates(AppHost.page(TemplateListBean[].class, 3))));
    }

    /** From the home screen: the camera, its template button, then "view all" of the landing's section at {@code position}. */
    private void viewAllFromTheCamera(int position) {
        host.phoneWithCameras();
        host.tap(host.launch(null).findViewById(R.id.camera_video_active));
        host.tap(host.until(CameraActivity.class, 5_000).getActivityCameraBinding().includedToolbar.templateButton);
        RecyclerView sections = host.until(TemplateLandingActivity.class, 5_000).findViewById(R.id.rvPhotoAlbum);
        host.until(() -> sections.getChildCount() > 0, 10_000);
        sections.scrollToPosition(position);
        host.until(() -> sections.findViewHolderForAdapterPosition(position) != null, 5_000);
        host.tap(sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvViewAll));
    }

    /** The camera's "Template" prop with its three sub-props, as the effects backend lists them. */
    private void templateSubProps() {
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'pm', name:'Main Effects', status:1}").getAsJsonObject()); // the camera reads it on opening
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'p1', name:'Template', status:1}").getAsJsonObject());
        String[] subProps = {"Theme Shooting", "Photo Album", "Ultra Pro"};
        for (int i = 0; i < subProps.length; i++) {
            host.server.store.cameraSubProps.add(JsonParser.parseString("{_id:'sp" + i + "', name:'" + subProps[i]
                    + "', propId:'p1', sequenceNo:" + i + ", status:1}").getAsJsonObject());
        }
    }

    /** A zip of the given entries (name, text, name, text ...). */
    private static byte[] zip(String... entries) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static int themeCount(RecyclerView sections) {
        if (sections.getChildCount() == 0) return 0;
        RecyclerView themes = sections.getChildAt(0).findViewById(R.id.rvTheme);
        return themes == null || themes.getAdapter() == null ? 0 : themes.getAdapter().getItemCount();
    }
}
