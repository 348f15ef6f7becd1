/*
 * Robolectric tests that drive the camera screen through the AppHost rule. Each test seeds the
 * server's Store with categories, assets and props, then opens the camera from the home screen's
 * camera button or directly with camera_source "HomeScreen". It then taps views and advances the
 * main looper with host.run, host.until or bounded polling loops. Checks cover view state, the
 * capture effects and engine state of the NvsStreamingContext singleton, and what the server
 * stored. The static helpers openCamera, recordTwoSegments and recordSpot hold the shared order of
 * steps: cameras first, then launch, tap, wait, record, next.
 */
package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.meicam.sdk.NvsStreamingContext;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.CarouselAdapter;
import app.adapter.EffectsAdapter;
import app.adapter.ExploreAdapter;
import app.adapter.FavAssetsAdapter;
import app.adapter.FilterAdapter;
import app.callbacks.AssetApplyCallback;
import app.callbacks.AssetListCallback;
import app.callbacks.InstallCallback;
import app.callbacks.PackageStateCallback;
import app.callbacks.PropListCallback;
import app.databinding.CameraActivityBinding;
import app.favorites.ui.FavAssetsFragment;
import app.viewmodel.CameraActivityViewModel;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.jetcamera.models.AssetsApply;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import server.CameraEndpoints;
import server.Store;

/** The camera from the home screen's camera button, its effect catalogue, effects, favourites and a recording. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * JUnit builds a new test instance per test method, so every test gets its own AppHost and
     * Store and no seeded data carries over.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void recordFromTheHomeCameraButton() {
        // The asset below names cat1 as its masterCategoryId, so the category it belongs to is put
        // in the store first.
        host.server.store.cameraCategories.add(JsonParser.parseString(
                "{_id:'cat1', name:'Trending', sequenceNo:1, status:1}").getAsJsonObject());
        // addAsset registers the asset JSON together with the two byte payloads on the server,
        // where the camera's catalogue requests can then find them.
        CameraEndpoints.addAsset(host.server, JsonParser.parseString(
                "{_id:'fx1', name:'Glow', packageId:'pkg-glow', categoryDetails:{masterCategoryId:'cat1'}}").getAsJsonObject(),
                new byte[]{1, 2, 3}, new byte[]{4});
        CameraActivity camera = openCamera(host);
        // photo mode and back: video mode offers its sound again (the camera starts out of background mode)
        CameraActivityBinding views = camera.getActivityCameraBinding();
        // The camera starts in video mode with a Photo label to switch to; photo mode hides the
        // add-sound control.
        assertEquals("Photo", views.tvPhoto.getText().toString());
        host.tap(views.tvPhoto);
        assertEquals(View.GONE, views.addSoundLayout.getVisibility());
        host.tap(views.tvVideo);
        // 300 ms of looper time lets the switch back to video finish before the sound control's
        // visibility is read.
        host.run(300);
        assertEquals(View.VISIBLE, views.addSoundLayout.getVisibility());
        // the background gallery button shows only in background mode, which its top button turns on and off
        assertEquals(View.GONE, views.backgroundBottomLayout.getVisibility());
        // The first tap turns background mode on (its label becomes Cancel and the gallery button
        // shows); the second turns it off and brings the bottom options back.
        host.tap(views.backgroundTopLayout);
        assertEquals(View.VISIBLE, views.backgroundBottomLayout.getVisibility());
        assertEquals(camera.getString(com.jet.wakau.R.string.cancel), views.tvBackground.getText().toString());
        host.tap(views.backgroundTopLayout);
        assertEquals(View.GONE, views.backgroundBottomLayout.getVisibility());
        assertEquals(View.VISIBLE, views.bottomOptionsLayout.getVisibility()); // the bottom bar is back
        // The three choices are read as the first child TextView of each option layout:
        // Collection, A single video and Cancel.
        host.tap(views.includedToolbar.nextButton); // Gallery: its choices come up over the camera; the close takes them away
        assertEquals(View.VISIBLE, views.optionsOverlay.getVisibility());
        assertEquals(camera.getString(com.jet.wakau.R.string.collection), ((TextView) views.linearLayout2.getChildAt(0)).getText().toString());
        assertEquals(camera.getString(com.jet.wakau.R.string.a_single_video), ((TextView) views.linearLayout4.getChildAt(0)).getText().toString());
        assertEquals(camera.getString(com.jet.wakau.R.string.cancel), ((TextView) views.linearLayout1.getChildAt(0)).getText().toString());
        // linearLayout1 is the Cancel choice, so tapping it hides the overlay again.
        host.tap(views.linearLayout1);
        assertEquals(View.GONE, views.optionsOverlay.getVisibility());
        host.tap(views.includedToolbar.nextButton); // Gallery again: the choices come back, and Collection opens the video picker
        assertEquals(View.VISIBLE, views.galleryOptionsLayout.getVisibility());
        assertEquals(camera.getString(com.jet.wakau.R.string.collection), ((TextView) views.linearLayout2.getChildAt(0)).getText().toString());
        // Collection opens VideoImagePickerActivity; the test waits up to 3000 ms for it and backs
        // straight out to the camera.
        host.tap(views.linearLayout2);
        host.until(VideoImagePickerActivity.class, 3000).onBackPressed();
        host.run(300);
        // Two segments give the clip counter "2" and two parcelled clips in the preview's intent.
        CameraPreviewActivity preview = recordTwoSegments(host, camera);
        assertEquals("2", views.tvClipCount.getText().toString());

        // The seeded asset arrives as the carousel's last entry.
        List<?> carousel = CameraActivity.Companion.getOverlayPanel(camera).getCarouselList();
        assertEquals("Glow", ((Asset) carousel.get(carousel.size() - 1)).getName());
        ArrayList<WkVideoClip> clips = preview.getIntent().getParcelableArrayListExtra("recordedVideoClips");
        assertEquals(2, clips.size());
        // Each recorded clip must exist on disk as a file, since the preview later joins them.
        for (WkVideoClip clip : clips) assertTrue(new File(clip.getClipPath()).isFile());
        // the preview's next joins the clips and opens the post screen
        TextView next = preview.findViewById(com.jet.wakau.R.id.tvPreview);
        assertEquals(preview.getString(com.jet.wakau.R.string.next), next.getText().toString());
        host.tap(next);
        // Waits up to 5000 ms for the post screen that the joined clips lead to.
        host.until(PostVideoActivity.class, 5000);
    }

    @Test
    public void choosingAnEffectAppliesItAndAFavouriteIsKept() {
        Store.User me = host.signIn("Asha");
        host.server.store.cameraCategories.add(JsonParser.parseString(
                "{_id:'cat1', name:'Trending', sequenceNo:1, status:1}").getAsJsonObject());
        // Here packageId equals the asset id fx1, so the same string is what the engine reports as
        // the applied package id and what the applied-assets record keeps as the asset id.
        CameraEndpoints.addAsset(host.server, JsonParser.parseString(
                "{_id:'fx1', name:'Glow', packageId:'fx1', categoryDetails:{masterCategoryId:'cat1'}}").getAsJsonObject(),
                new byte[]{1, 2, 3}, new byte[]{4});
        // Prop p1 supplies the "Main Effects" name that the applied-assets record carries.
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'p1', name:'Main Effects', status:1}").getAsJsonObject());
        host.phoneWithCameras();
        // Same path as openCamera but without its fixed waits; readiness is polled below instead.
        host.tap(host.launch(null).findViewById(com.jet.wakau.R.id.camera_video_active));
        CameraActivity camera = host.until(CameraActivity.class, 5000);
        DiscreteScrollView carousel = camera.getActivityCameraBinding().newcarouse;
        // Polls at most 50 × 100 ms until the carousel holds two items: its empty item at position
        // 0 and Glow at 1, the position swiped to next.
        for (int i = 0; i < 50 && carousel.getAdapter().getItemCount() < 2; i++) host.run(100);
        carousel.smoothScrollToPosition(1); // the user swipes the carousel to the effect
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        // Gives the download and install up to 100 × 100 ms, checking after each step whether a
        // capture effect with package id fx1 has been added to the engine.
        for (int i = 0; i < 100 && !applied(engine, "fx1"); i++) host.run(100);
        assertTrue(applied(engine, "fx1"));
        assertEquals(2, engine.getAssetPackageManager().getAssetPackageStatus("fx1", 0));
        // The newest applied-assets entry is the one for fx1, and it pairs the prop name with the
        // asset id: "Main Effects" + "/" + "fx1".
        AssetsApply record = camera.getAppliedAssets().get(camera.getAppliedAssets().size() - 1); // goes with the clip
        assertEquals("Main Effects/fx1", record.getPropName() + "/" + record.getAssetId());

        host.tap(camera.getActivityCameraBinding().favEffectButton);
        // getOrDefault reads an empty list until the server has stored the user's first favourite,
        // so the poll never touches a null entry while it waits up to 10 s.
        assertTrue(host.until(() -> !host.server.store.cameraFavourites.getOrDefault(me.userCode, List.of()).isEmpty(), 10_000));
        assertEquals("fx1", host.server.store.cameraFavourites.get(me.userCode).get(0).get("assetId").getAsString());
        host.tap(camera.getActivityCameraBinding().imageView16); // the favourites sheet
        FavAssetsFragment favourites = null;
        // The favourites page sits two levels deep, inside a sheet's child fragment manager, so
        // every top-level fragment's children are searched after each 100 ms step, for at most 50
        // steps or until the page has rows.
        for (int i = 0; i < 50 && (favourites == null || favourites.favAssetsAdapter.getItemCount() == 0); i++) {
            host.run(100);
            for (androidx.fragment.app.Fragment sheet : camera.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment page : sheet.getChildFragmentManager().getFragments()) {
                    if (page instanceof FavAssetsFragment) favourites = (FavAssetsFragment) page;
                }
            }
        }
        assertEquals("Glow", favourites.favAssetsAdapter.getAssets().get(0).getAssetDetail().getName());
    }

    /** A next page of each of the camera's lists is told to it as the rows it adds (the carousel's empty item first). */
    @Test
    public void aNextPageOfEachCameraListIsAddedAsTheRowsItHolds() {
        // The activity only serves as the Context and owner for adapters built by hand; none of
        // them is attached to a list.
        CameraActivity camera = host.open(CameraActivity.class, new Intent(host.app, CameraActivity.class).putExtra("camera_source", "HomeScreen"));
        CarouselAdapter carousel = new CarouselAdapter(camera, new CameraActivityViewModel(camera),
                AppHost.none(PackageStateCallback.class), AppHost.none(CarouselAdapter.CarouselRecordingListener.class));
        carousel.setCarouselList(AppHost.page(Asset[].class, 2)); // after the carousel's empty item at 0
        // The page of two assets follows the carousel's empty item, filling positions 1 and 2, so
        // three more are announced as inserted at 3 ("+3@3"). Adapters without that item announce
        // "+3@2".
        assertEquals("+3@3", AppHost.announced(carousel,
                () -> carousel.addCarouselItems(AppHost.page(Asset[].class, 3))));
        ExploreAdapter explore = new ExploreAdapter(camera, AppHost.none(AssetListCallback.class), "p1");
        explore.setAssets(AppHost.page(Asset[].class, 2));
        assertEquals("+3@2", AppHost.announced(explore, () -> explore.addAssets(AppHost.page(Asset[].class, 3))));
        FilterAdapter filters = new FilterAdapter(new RecyclerView(camera), camera, AppHost.none(AssetApplyCallback.class),
                new SubProp("sp1", "Warm", "p2", 0, 1), null);
        filters.setItems(AppHost.page(Asset[].class, 2));
        assertEquals("+3@2", AppHost.announced(filters, () -> filters.appendItems(AppHost.page(Asset[].class, 3))));
        EffectsAdapter effects = new EffectsAdapter(camera, AppHost.none(InstallCallback.class), true, null);
        effects.setAssets(AppHost.page(Asset[].class, 2));
        assertEquals("+3@2", AppHost.announced(effects, () -> effects.addAssets(AppHost.page(Asset[].class, 3))));
        // The anonymous listener overrides nothing; the adapter is only paged here, never clicked.
        FavAssetsAdapter favourites = new FavAssetsAdapter(camera, "p1", new FavAssetsAdapter.FavAssetsListener() { },
                AppHost.none(PropListCallback.class));
        favourites.setAssets(AppHost.page(PropList[].class, 2));
        assertEquals("+3@2", AppHost.announced(favourites,
                () -> favourites.addPage(AppHost.page(PropList[].class, 3), 2)));
    }

    /** A phone with two cameras: the launcher, then the home screen's camera button; the camera once it has loaded. */
    static CameraActivity openCamera(AppHost host) {
        // The cameras must exist before the launch, so that the camera screen finds them when it
        // opens.
        host.phoneWithCameras();
        MainActivity main = host.launch(null);
        // 500 ms lets the home screen settle before its camera button is tapped.
        host.run(500);
        host.tap(main.findViewById(com.jet.wakau.R.id.camera_video_active));
        CameraActivity camera = host.until(CameraActivity.class, 5000);
        // A further 2000 ms lets the camera load its preview and catalogue before the caller
        // starts checking.
        host.run(2000);
        return camera;
    }

    /** Two segments recorded with the record button (a second tap stops each), then next: the preview the camera opens. */
    static CameraPreviewActivity recordTwoSegments(AppHost host, CameraActivity camera) {
        // Each of the two passes taps to start, records for 1200 ms of looper time, taps again to
        // stop and lets 300 ms pass before the next segment.
        for (int segment = 0; segment < 2; segment++) {
            // The record spot is looked up again for every tap, because the record button can
            // become unclickable between taps and the carousel item then takes the press.
            host.tap(recordSpot(camera));
            host.run(1200);
            host.tap(recordSpot(camera));
            host.run(300);
        }
        host.tap(camera.getActivityCameraBinding().btnNext);
        return host.until(CameraPreviewActivity.class, 3000);
    }

    /**
     * What a finger on the record button presses: the button, or, once video mode has turned it off (CameraActivity's
     * event 41), the carousel's middle item under it, which records in its stead (CarouselAdapter, position 0).
     */
    static View recordSpot(CameraActivity camera) {
        CameraActivityBinding ui = camera.getActivityCameraBinding();
        // While the button is clickable it is the target; otherwise the thumbnail of the
        // carousel's current item is pressed instead.
        if (ui.btnRecord.isClickable()) return ui.btnRecord;
        return ui.newcarouse.findViewHolderForAdapterPosition(ui.newcarouse.getCurrentItem()).itemView
                .findViewById(com.jet.wakau.R.id.thumbnail_layout);
    }

    @Test
    public void theSheetsListTheBackendsPropsOnTheFirstVisitAndABeautyChoiceReachesTheEffect() {
        Store store = host.server.store;
        store.cameraCategories.add(JsonParser.parseString("{_id:'cat1', name:'Trending', sequenceNo:1, status:1}").getAsJsonObject());
        store.cameraProps.add(JsonParser.parseString("{_id:'p1', name:'Main Effects', status:1}").getAsJsonObject());
        store.cameraProps.add(JsonParser.parseString("{_id:'p2', name:'Filters', status:1}").getAsJsonObject());
        store.cameraSubProps.add(JsonParser.parseString("{_id:'sp1', name:'Warm', propId:'p2', status:1}").getAsJsonObject());
        // sp1 has no sequenceNo and sp2 has 1; the assertions below expect Warm in tab 0 and Cool
        // in tab 1.
        store.cameraSubProps.add(JsonParser.parseString("{_id:'sp2', name:'Cool', propId:'p2', sequenceNo:1, status:1}").getAsJsonObject());
        CameraActivity camera = openCamera(host);

        host.tap(camera.getActivityCameraBinding().includedToolbar.filterButton);
        // The filter button's sheet is registered under the tag TAG1, and the capture option
        // button's sheet under TAG12.
        TabLayout filters = sheetTabs(camera, "TAG1", com.jet.wakau.R.id.filter_tab_layout);
        assertTrue(host.until(() -> filters.getTabCount() > 0, 5000));
        assertEquals("Warm", filters.getTabAt(0).getText().toString());
        // each sub-prop has its own tab
        assertTrue(host.until(() -> filters.getTabCount() == 2, 5000));
        assertEquals("Cool", filters.getTabAt(1).getText().toString());
        host.tap(camera.getActivityCameraBinding().includedToolbar.captureOptionButton);
        TabLayout explore = sheetTabs(camera, "TAG12", com.jet.wakau.R.id.tab_layout);
        assertTrue(host.until(() -> explore.getTabCount() > 0, 5000));
        assertEquals("Trending", explore.getTabAt(0).getText().toString());

        // constraintPanel3 opens the beauty sheet, found below as a BeautyBottomSheet among the
        // activity's top-level fragments.
        host.tap(camera.getActivityCameraBinding().constraintPanel3); // beauty
        host.run(500);
        androidx.recyclerview.widget.RecyclerView faces = null;
        for (androidx.fragment.app.Fragment sheet : camera.getSupportFragmentManager().getFragments()) {
            if (sheet instanceof app.camera.ui.BeautyBottomSheet) faces = sheet.getView().findViewById(com.jet.wakau.R.id.rvBeauty);
        }
        // The first row of the beauty list is the face-width choice.
        host.tap(faces.getChildAt(0)); // face width
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        List<String> faceWidth = new ArrayList<>();
        // Reads that one string parameter from every capture effect, so the check passes whichever
        // effect index the face mesh landed at.
        for (int i = 0; i < engine.getCaptureVideoFxCount(); i++) {
            faceWidth.add(engine.getCaptureVideoFxByIndex(i).getStringVal("Face Mesh Face Width Custom Package Id"));
        }
        assertTrue(faceWidth.contains("96550C89-A5B8-42F0-9865-E07263D0B20C"));
    }

    /** The tab strip of the sheet shown under the tag, once its view is up. */
    private TabLayout sheetTabs(CameraActivity camera, String tag, int id) {
        androidx.fragment.app.FragmentManager sheets = camera.getSupportFragmentManager();
        // Both the fragment and its view must exist, because the tab strip is looked up inside
        // that view.
        assertTrue(host.until(() -> sheets.findFragmentByTag(tag) != null && sheets.findFragmentByTag(tag).getView() != null, 5000));
        return sheets.findFragmentByTag(tag).getView().findViewById(id);
    }

    /**
     * Scans the capture effects by index and compares package ids; with no effects, or none
     * matching, it returns false.
     */
    private static boolean applied(NvsStreamingContext engine, String packageId) {
        for (int i = 0; i < engine.getCaptureVideoFxCount(); i++) {
            if (packageId.equals(engine.getCaptureVideoFxByIndex(i).getCaptureVideoFxPackageId())) return true;
        }
        return false;
    }

    @Test
    public void deniedPermissionShowsTheSettingsDialog() {
        CameraActivity camera = host.open(CameraActivity.class, new Intent(host.app, CameraActivity.class).putExtra("camera_source", "HomeScreen"));
        // Answers exactly the permissions the activity last asked for.
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Every requested permission is marked denied, which leads the activity to show its
        // settings dialog.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        camera.onRequestPermissionsResult(17, asked, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordingStopsAtTheMaximumLength() {
        host.phoneWithCameras();
        CameraActivity camera = host.open(CameraActivity.class, new Intent(host.app, CameraActivity.class).putExtra("camera_source", "HomeScreen"));
        host.run(2000);
        // The speed panel has to be opened before its 1x choice can be tapped.
        host.tap(camera.getActivityCameraBinding().speedLayout); // the speed choices
        host.tap(camera.getActivityCameraBinding().imageView27); // 1x
        View record = camera.getActivityCameraBinding().btnRecord;
        host.tap(record);
        // 61 seconds of main-looper time pass with no tap, beyond the maximum recording length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The button's tag reading "0" shows that the recording stopped without a second tap.
        assertEquals("0", record.getTag());
        host.tap(record);
        // Tapping record after the maximum has been reached only raises a toast pointing to the
        // preview.
        assertEquals(camera.getString(com.jet.wakau.R.string.press_preview_to_see_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTimerCountsDownAndTheChosenSpeedGoesWithTheSegment() {
        host.phoneWithCameras();
        CameraActivity camera = host.open(CameraActivity.class, new Intent(host.app, CameraActivity.class).putExtra("camera_source", "HomeScreen"));
        host.run(2000);
        CameraActivityBinding ui = camera.getActivityCameraBinding();
        host.tap(ui.speedLayout); // the speed choices
        // 2x is chosen before recording, so the segment should later carry speed 2.0.
        host.tap(ui.imageView29); // 2x
        host.tap(ui.ivExpandOptions); // more options: the timer
        host.tap(ui.extraOptionsLayout); // timer on
        host.tap(ui.btnRecord);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // After 2900 ms the countdown is still on screen and the engine is still previewing; after
        // another 200 ms (3100 ms in total) it has gone and the engine is recording.
        main.idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, ui.textView2.getVisibility()); // the countdown still shows, a number in the middle
        assertTrue(ui.textView2.getText().toString().matches("\\d"));
        int[] at = new int[2];
        ui.textView2.getLocationInWindow(at);
        // Horizontal centring: the label's centre x, its window x plus half its width, must lie
        // within 2 px of half the root's width.
        assertEquals(ui.getRoot().getWidth() / 2f, at[0] + ui.textView2.getWidth() / 2f, 2f);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, NvsStreamingContext.getInstance().getStreamingEngineState());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, ui.textView2.getVisibility());
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING, NvsStreamingContext.getInstance().getStreamingEngineState());
        // One more second of recording, then the stop tap ends the single segment, which keeps the
        // 2x speed.
        main.idleFor(Duration.ofMillis(1000));
        host.tap(ui.btnRecord);
        assertEquals(1, camera.getClipList().size());
        assertEquals(2.0f, camera.getClipList().get(0).getSpeed(), 0f);
    }
}
