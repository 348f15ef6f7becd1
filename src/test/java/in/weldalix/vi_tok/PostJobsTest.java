package in.weldalix.vi_tok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.view.View;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.adapters.VideoGridAdapter;
import app.following.HomeFragment;
import app.following.ProfileVideoDetailsFragment;
import app.following.TrendingFragment;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import app.following.ProfileDraftVideoFragment;
import app.following.UserProfileFragment;
import in.weldalix.vi_tok.activity.MainActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.database.DBManager;
import app.media.VideoProject;
import app.util.AppConstants;

import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CaptionActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.TrimVideoActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.WkStickerActivity;
import androidx.databinding.DataBindingUtil;
import app.databinding.CameraEditorBinding;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.PreviewActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.SoundSyncAndOriginalSoundActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerActivity;
import in.weldalix.vi_tok.activity.SplashActivity;
import app.media.ui.PickImageFragment;
import server.Store;
import android.view.ViewGroup;
import com.google.gson.JsonParser;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import app.camera.ui.BeautyBottomSheet;
import app.databinding.EditorFragmentBinding;
import app.databinding.VideoEditorBinding4;
import in.weldalix.vi_tok.activity.SelectCoverActivity;
import server.CameraEndpoints;
import server.SoundEndpoints;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.SoundCategoryActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;
import org.robolectric.shadows.util.DataSource;

/** The preview and post screens after capture, the background upload and the drafts; gallery media. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void postARecordingWithItsCaption() throws Exception {
        Store.User me = signIn("Asha");
        MainActivity main = host.launch(null);
        CameraPreviewActivity preview = host.open(CameraPreviewActivity.class, recorded("seg1", "seg2"));
        host.tap(preview.findViewById(com.jet.wakau.R.id.tvPreview));
        decodable(host.app.getCacheDir().listFiles((dir, name) -> name.startsWith("preview_"))[0]);
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        SelectCoverActivity cover = chooseCover(host, post);
        String chosen = shadowOf(cover).getResultIntent().getStringExtra("image_path");
        byte[] coverBytes = java.nio.file.Files.readAllBytes(new File(chosen).toPath());
        assertTrue(host.until(() -> {
            try {
                return chosen.equals(field(post, "thumbPath"));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 3000));
        ((EditText) post.findViewById(com.jet.wakau.R.id.description)).setText("first ride #bike");
        host.tap(post.findViewById(com.jet.wakau.R.id.btn_post));
        for (long end = System.currentTimeMillis() + 10_000; progressSent() < 6 && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
        View home = FeedJobsTest.fragment(main, HomeFragment.class).requireView();
        float shown = -1;
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            if (!"show_Progress".equals(sent.getAction())) continue;
            // Android hands a receiver the context that registered it (Robolectric hands the sender's): the main
            // screen's receiver gets the upload's broadcasts as on a phone.
            uploadReceiver().onReceive(main, sent);
            if (home.findViewById(com.jet.wakau.R.id.upload_progress_layout).getVisibility() == View.VISIBLE) {
                shown = Math.max(shown, ((CircularProgressBar) home.findViewById(com.jet.wakau.R.id.upload_progress_bar)).getProgress());
            }
        }
        assertEquals(75f, shown, 0f);
        assertEquals(View.GONE, home.findViewById(com.jet.wakau.R.id.upload_progress_layout).getVisibility());
        assertEquals(1, host.server.store.contents.size());
        JsonObject stored = host.server.store.contents.values().iterator().next();
        assertEquals(me.userCode, stored.get("userCode").getAsString());
        assertEquals("first ride #bike", stored.get("contentDescription").getAsString());
        // The clips joined in recorded order.
        String file = stored.get("contentURL").getAsString().substring(host.server.baseUrl().length());
        assertEquals(new String(segment("seg1")) + new String(segment("seg2")), new String(host.server.store.files.get(file)));
        String thumb = stored.get("thumbnailURL").getAsString().substring(host.server.baseUrl().length());
        assertArrayEquals(coverBytes, host.server.store.files.get(thumb));

        // The feed pulled down on the home screen, then my profile's videos: both list the new post.
        String id = host.server.store.contents.keySet().iterator().next();
        TrendingFragment trending = FeedJobsTest.fragment(main, TrendingFragment.class);
        pullToRefresh(trending.requireView().findViewById(com.jet.wakau.R.id.trending_swipe_refresh_layout));
        assertTrue(host.until(() -> trending.getPlayerAdapter().getItemCount() == 1, 5000));
        assertEquals(id, trending.getPlayerAdapter().getContentList().get(0).get_id());
        host.tap(main.findViewById(com.jet.wakau.R.id.vmix_layout));
        assertTrue(host.until(() -> myVideos(main).size() == 1, 5000));
        assertEquals(id, myVideos(main).get(0).get_id());
    }

    @Test
    public void theEditControlsOfTwoRecordedClipsReachThePostScreen() throws Exception {
        signIn("Asha");
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'pm', name:'Main Effects', status:1}").getAsJsonObject()); // the camera reads it on opening
        // The effects backend's sticker catalogue: the "Stickers" prop, a sub-prop and one sticker.
        host.server.store.cameraProps.add(JsonParser.parseString("{_id:'ps', name:'Stickers', status:1}").getAsJsonObject());
        host.server.store.cameraSubProps.add(JsonParser.parseString("{_id:'sp1', name:'Emoji', propId:'ps', sequenceNo:0, status:1}").getAsJsonObject());
        CameraEndpoints.addAsset(host.server, JsonParser.parseString(
                "{_id:'heart', name:'Heart', packageId:'heart', subPropDetails:{masterSupPropId:'sp1'}}").getAsJsonObject(), new byte[]{1, 2}, new byte[]{3});
        // The camera keeps the effects catalogue's props on the phone.
        CameraActivity camera = CameraJobsTest.openCamera(host);
        CameraPreviewActivity preview = CameraJobsTest.recordTwoSegments(host, camera);
        CameraEditorBinding ui = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));

        // Text: the caption screen plays the two clips.
        host.tap(ui.iconN);
        CaptionActivity caption = host.until(CaptionActivity.class, 3000);
        assertEquals(2, caption.getIntent().getParcelableArrayListExtra("recordedVideoClips").size());
        host.tap(caption.findViewById(com.jet.wakau.R.id.backButton)); // its top bar's back
        assertTrue(caption.isFinishing());
        // Trim: the first clip's start handle dragged to 1 s, then done.
        host.tap(ui.cardViewE0);
        TrimVideoActivity trim = host.until(TrimVideoActivity.class, 3000);
        View span = (View) field(trim, "rangeSlider");
        float second = (float) (1_000_000 * (double) field(span, "pixelPerMicrosecond"));
        long t = SystemClock.uptimeMillis();
        span.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        span.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, second, 10, 0));
        span.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, second, 10, 0));
        host.tap(((VideoEditorBinding4) field(trim, "binding")).muteButton);
        host.run(300);
        // Stickers: the catalogue's sticker, then save.
        host.tap(ui.textQ0);
        WkStickerActivity stickerScreen = host.until(WkStickerActivity.class, 3000);
        RecyclerView stickerList = ((EditorFragmentBinding) field(stickerScreen, "binding")).recyclerView;
        assertTrue(host.until(() -> stickerList.getChildCount() > 0, 5000));
        host.tap(stickerList.getChildAt(0));
        host.run(1500);
        host.tap(((EditorFragmentBinding) field(stickerScreen, "binding")).toolbarLayout.btnAction);
        host.run(300);
        // Filters: the sheet's first face shape.
        host.tap(ui.textM0);
        host.run(500);
        BeautyBottomSheet sheet = (BeautyBottomSheet) preview.getSupportFragmentManager().getFragments().get(0);
        RecyclerView faces = sheet.requireView().findViewById(com.jet.wakau.R.id.rvBeauty);
        host.tap(faces.findViewHolderForAdapterPosition(0).itemView);
        sheet.dismiss();
        host.run(300);

        host.tap(ui.textP0); // Next (tvPreview, which fills its card)
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        // What the post screen got was compiled from the clips with the trim, the sticker and the face shape.
        assertEquals(preview.exportPath, post.getIntent().getStringExtra(AppConstants.videoPathKey));
        NvsTimeline made = (NvsTimeline) field(preview, "timeline");
        NvsVideoClip first = made.getVideoTrackByIndex(0).getClipByIndex(0);
        assertEquals(2, made.getVideoTrackByIndex(0).getClipCount());
        assertEquals(1_000_000, first.getTrimIn());
        assertEquals("heart", made.getFirstAnimatedSticker().getAnimatedStickerPackageId());
        NvsVideoFx shape = null;
        for (int i = 0; i < first.getFxCount(); i++) if ("Face Mesh".equals(first.getFxByIndex(i).getBuiltinVideoFxName())) shape = first.getFxByIndex(i);
        assertEquals("96550C89-A5B8-42F0-9865-E07263D0B20C", shape.getStringVal("Face Mesh Face Width Custom Package Id"));

    }

    @Test
    public void theAddVideosAndMusicControlsAddAClipAndItsSound() throws Exception {
        signIn("Asha");
        String video = host.galleryFile("ride.mp4", "video/mp4", "ride".getBytes(), 5000L);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        JsonObject party = new JsonObject();
        party.addProperty("categoryName", "Party");
        host.server.store.soundCategories.put("c1", party);
        JsonObject rain = JsonParser.parseString("{soundName:'Rain Dance', artistName:'Band', duration:'6', audioCategoryId:'c1'}").getAsJsonObject();
        String rainId = SoundEndpoints.addSound(host.server, rain, SoundJobsTest.mp3(6));
        host.launch(null);
        CameraPreviewActivity preview = host.open(CameraPreviewActivity.class, recorded("seg1", "seg2"));
        CameraEditorBinding ui = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));

        // Add videos: the gallery's "All" folder, its video, next.
        host.tap(ui.containerB);
        AddVideoImagePickerActivity picker = host.until(AddVideoImagePickerActivity.class, 3000);
        host.run(500);
        host.tap(picker.findViewById(com.jet.wakau.R.id.ll_folder));
        host.run(100);
        host.tap(((RecyclerView) picker.findViewById(com.jet.wakau.R.id.rv_folder)).findViewHolderForAdapterPosition(0).itemView);
        host.run(100);
        host.tap(((RecyclerView) picker.findViewById(com.jet.wakau.R.id.rv_video_pick)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.jet.wakau.R.id.cbx_layout));
        host.tap(picker.findViewById(com.jet.wakau.R.id.finishBtn));
        assertTrue(host.until(picker::isFinishing, 3000));
        // Music: a sound of the catalogue, taken whole.
        host.tap(ui.lottieViewC);
        PickSoundActivity pick = host.until(PickSoundActivity.class, 5000);
        RecyclerView categories = pick.findViewById(com.jet.wakau.R.id.recycler_discover_fragment);
        assertTrue(host.until(() -> categories.getChildCount() > 0, 5000));
        host.tap(categories.getChildAt(0).findViewById(com.jet.wakau.R.id.card_view));
        RecyclerView sounds = host.until(SoundCategoryActivity.class, 5000).findViewById(com.jet.wakau.R.id.sound_category_recycler_view);
        assertTrue(host.until(() -> sounds.getChildCount() > 0, 5000));
        host.tap(sounds.getChildAt(0).findViewById(com.jet.wakau.R.id.sound_play_icon_layout)); // it plays: its select button shows
        host.tap(sounds.getChildAt(0).findViewById(com.jet.wakau.R.id.select_category_sound_button));
        AudioTrimmerActivity trimmer = host.until(AudioTrimmerActivity.class, 10_000);
        String path = ((AudioVideoModel) trimmer.getIntent().getParcelableExtra("audio_model")).getAudioPath();
        DataSource file = DataSource.toDataSource(host.app, Uri.fromFile(new File(path)));
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "5968");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ViewGroup range = trimmer.findViewById(com.jet.wakau.R.id.seekBarLayout);
        assertTrue(host.until(() -> range.getChildCount() > 0, 10_000));
        host.tap(trimmer.findViewById(com.jet.wakau.R.id.finishBtn));
        assertTrue(host.until(pick::isFinishing, 10_000));
        host.run(300);

        host.tap(preview.findViewById(com.jet.wakau.R.id.tvPreview));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        NvsTimeline made = (NvsTimeline) field(preview, "timeline");
        assertEquals(3, made.getVideoTrackByIndex(0).getClipCount());
        assertEquals(video, made.getVideoTrackByIndex(0).getClipByIndex(2).getFilePath());
        assertEquals(path, made.getAudioTrackByIndex(0).getClipByIndex(0).getFilePath());
        assertEquals("Rain Dance", post.getIntent().getStringExtra("pick_sound_title"));
        assertEquals(rainId, post.getIntent().getStringExtra("audioId"));
        assertEquals("systemAudio", post.getIntent().getStringExtra("audioType"));
        // Back from the post screen, the close control leaves the editor.
        post.onBackPressed();
        host.tap(ui.containerY);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aFailedUploadOffersRetryAndKeepsTheDraft() throws Exception {
        signIn("Asha");
        // The server fails while keeping the upload (it answers 500).
        host.server.handle("api/content/contentUpload_1_3", ex -> {
            throw new IOException("No space left on device");
        });
        MainActivity main = host.launch(null);
        Intent intent = recorded("only");
        decodable(new File(host.app.getCacheDir(), "only.mp4"));
        host.tap(host.open(CameraPreviewActivity.class, intent).findViewById(com.jet.wakau.R.id.tvPreview));
        PostVideoActivity post = host.until(PostVideoActivity.class, 3000);
        ((EditText) post.findViewById(com.jet.wakau.R.id.description)).setText("try again");
        host.tap(post.findViewById(com.jet.wakau.R.id.btn_post));
        View home = FeedJobsTest.fragment(main, HomeFragment.class).requireView();
        View retry = home.findViewById(com.jet.wakau.R.id.retry_save_draft_layout);
        for (long end = System.currentTimeMillis() + 10_000; retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(host.server.store.contents.isEmpty());
        // Retry looks for the draft among the collection drafts: a single video's draft is not there.
        host.tap(home.findViewById(com.jet.wakau.R.id.retry_upload));
        host.run(1000);
        assertEquals(main.getString(com.jet.wakau.R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, retry.getVisibility());

        // The draft, on my profile's drafts tab.
        host.tap(main.findViewById(com.jet.wakau.R.id.vmix_layout));
        host.run(2000);
        UserProfileFragment profile = FeedJobsTest.fragment(main, UserProfileFragment.class);
        host.tapTab(profile.requireView().findViewById(com.jet.wakau.R.id.userProfileTabLayout), 2,
                profile.requireView().findViewById(com.jet.wakau.R.id.userProfileViewPager));
        ProfileDraftVideoFragment drafts = FeedJobsTest.fragment(main, ProfileDraftVideoFragment.class);
        RecyclerView grid = drafts.requireView().findViewById(com.jet.wakau.R.id.recycler_view_video);
        assertEquals(1, grid.getAdapter().getItemCount());
        DraftVideoBean draft = (DraftVideoBean) DBManager.getInstance(host.app).getDraftVideoList().get(0);
        assertEquals("try again", draft.getDescription());
        assertEquals(new String(segment("only")), new String(java.nio.file.Files.readAllBytes(new File(draft.getVideoUrl()).toPath())));
    }

    @Test
    public void captionOverTheLimitIsRefusedAndTheClipSavedAsDraft() throws Exception {
        signIn("Asha");
        host.launch(null);
        Intent intent = recorded("only");
        decodable(new File(host.app.getCacheDir(), "only.mp4"));
        host.tap(host.open(CameraPreviewActivity.class, intent).findViewById(com.jet.wakau.R.id.tvPreview));
        PostVideoActivity post = host.until(PostVideoActivity.class, 3000);
        EditText caption = post.findViewById(com.jet.wakau.R.id.description);
        caption.setText(new String(new char[201]).replace('\0', 'a'));
        host.tap(post.findViewById(com.jet.wakau.R.id.btn_post));
        assertEquals(post.getString(com.jet.wakau.R.string.post_caption_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.store.contents.isEmpty());

        caption.setText("later #draft");
        host.tap(post.findViewById(com.jet.wakau.R.id.btn_save_draft));
        List<?> drafts = DBManager.getInstance(host.app).getDraftVideoList();
        assertEquals(1, drafts.size());
        DraftVideoBean draft = (DraftVideoBean) drafts.get(0);
        assertEquals("later #draft", draft.getDescription());
        assertTrue(new File(draft.getVideoUrl()).isFile());
    }

    @Test
    public void aGalleryVideoGoesToThePreview() throws Exception {
        signIn("Asha");
        String video = host.galleryFile("ride.mp4", "video/mp4", "ride".getBytes(), 5000L);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        // The intent the camera's gallery button builds (BaseCameraActivity.openGallery), no sound picked.
        Intent intent = new Intent(host.app, VideoImagePickerActivity.class).putExtra("pick_sound_title", "")
                .putExtra("audioId", "").putExtra("audioType", "").putExtra("hash_tag_details", "");
        VideoImagePickerActivity picker = host.open(VideoImagePickerActivity.class, intent);
        host.run(500);
        // The folder list, then "All" in it, then the clip's check box.
        host.tap(picker.findViewById(com.jet.wakau.R.id.ll_folder));
        host.run(100);
        RecyclerView folders = picker.findViewById(com.jet.wakau.R.id.rv_folder);
        host.tap(folders.findViewHolderForAdapterPosition(0).itemView);
        host.run(100);
        RecyclerView grid = picker.findViewById(com.jet.wakau.R.id.rv_video_pick);
        host.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jet.wakau.R.id.cbx_layout));
        TextView finish = picker.findViewById(com.jet.wakau.R.id.finishBtn);
        assertEquals(picker.getString(com.jet.wakau.R.string.next) + "(1)", finish.getText().toString());
        host.tap(finish);

        CameraPreviewActivity preview = host.until(CameraPreviewActivity.class, 3000);
        ArrayList<VideoProject> clips = preview.getIntent().getParcelableArrayListExtra("selected_files");
        assertEquals(1, clips.size());
        assertEquals(video, clips.get(0).getVideoPath());
        assertEquals(5000L, clips.get(0).getTrimEnd());
        assertEquals("Gallery", preview.getIntent().getStringExtra("videoSource"));
    }

    @Test
    public void galleryPhotosBecomeClipsForTheSoundScreen() throws Exception {
        signIn("Asha");
        String first = host.galleryFile("beach.png", "image/png", null, 0);
        String second = host.galleryFile("hills.png", "image/png", null, 0);
        host.launch(null); // the app started (its handshake done), as the camera's gallery button finds it
        VideoImagePickerActivity picker = photoPicker(2);
        // The grid's two photos (newest first: two added in the same second come in the store's order), picked in turn.
        List<?> shown = ((adapter.BaseListAdapter) ((RecyclerView) FeedJobsTest.fragment(picker, PickImageFragment.class).requireView()
                .findViewById(com.jet.wakau.R.id.rv_video_pick)).getAdapter()).getItems();
        String pickedFirst = ((app.media.MediaInfo) shown.get(0)).getPath(), pickedSecond = ((app.media.MediaInfo) shown.get(1)).getPath();
        assertEquals(new java.util.HashSet<>(List.of(first, second)), new java.util.HashSet<>(List.of(pickedFirst, pickedSecond)));
        // Each photo was rendered to a clip, then transcoded; the sound screen gets the clips in picked order.
        SoundSyncAndOriginalSoundActivity sync = pickBothPhotos(picker);
        ArrayList<VideoProject> clips = sync.getIntent().getParcelableArrayListExtra("selected_files");
        assertEquals(2, clips.size());
        assertEquals(pickedFirst, clips.get(0).getImage().getPath());
        assertEquals(pickedSecond, clips.get(1).getImage().getPath());
        for (VideoProject clip : clips) {
            assertTrue(clip.isConverted() && new File(clip.getVideoPath()).isFile());
        }
        // Its sound sync tab, then adjust: the clips' list opens and finish turns to save (once the suggested sounds have
        // come, the loader is gone).
        assertTrue(host.until(() -> sync.findViewById(com.jet.wakau.R.id.loader_view).getVisibility() == View.GONE, 5000));
        host.tap(sync.findViewById(com.jet.wakau.R.id.audio_sync_option));
        host.tap(sync.findViewById(com.jet.wakau.R.id.adjust_clip));
        assertEquals(View.VISIBLE, sync.findViewById(com.jet.wakau.R.id.rv_sound_sync_adjust).getVisibility());
        assertEquals(sync.getString(com.jet.wakau.R.string.save), ((TextView) sync.findViewById(com.jet.wakau.R.id.finishBtn)).getText().toString());
        // Save keeps the changes and returns to the sync list; the original sound option shows its list.
        host.tap(sync.findViewById(com.jet.wakau.R.id.finishBtn));
        assertEquals(sync.getString(com.jet.wakau.R.string.next), ((TextView) sync.findViewById(com.jet.wakau.R.id.finishBtn)).getText().toString());
        host.tap(sync.findViewById(com.jet.wakau.R.id.audio_original_option));
        assertTrue(sync.findViewById(com.jet.wakau.R.id.sound_original_parent_layout).isShown());
    }

    /** The grid's two photos ticked in turn, then Next: the sound screen they reach. */
    private SoundSyncAndOriginalSoundActivity pickBothPhotos(VideoImagePickerActivity picker) {
        View secondBox = photoBox(picker, 1);
        host.tap(photoBox(picker, 0));
        host.run(200);
        host.tap(secondBox);
        host.tap(picker.findViewById(com.jet.wakau.R.id.finishBtn));
        return host.until(SoundSyncAndOriginalSoundActivity.class, 8000);
    }

    @Test
    public void aDiscardedAdjustRemovalLeavesThePhotosAsPicked() throws Exception {
        signIn("Asha");
        host.galleryFile("beach.png", "image/png", null, 0);
        host.galleryFile("hills.png", "image/png", null, 0);
        File song = new File(host.app.getFilesDir(), "rain.mp3");
        java.nio.file.Files.write(song.toPath(), "rain".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        AudioVideoModel sound = new AudioVideoModel();
        sound.setAudioPath(song.getPath());
        sound.setAudioTitle("Rain Dance");
        sound.setStringAudioId("s1");
        host.launch(null); // the app started (its handshake done), as the camera's gallery button finds it
        VideoImagePickerActivity picker = photoPicker(2, new Intent(host.app, VideoImagePickerActivity.class).putExtra("audio_model", sound)
                .putExtra("pick_sound_title", "Rain Dance").putExtra("audioId", "s1").putExtra("audioType", "systemAudio"));
        SoundSyncAndOriginalSoundActivity sync = pickBothPhotos(picker);
        List<String> picked = new ArrayList<>(); // the paths now: the screen keeps this very list as its clips
        for (VideoProject clip : sync.getIntent().<VideoProject>getParcelableArrayListExtra("selected_files")) picked.add(clip.getImagePath());
        assertTrue(host.until(() -> sync.findViewById(com.jet.wakau.R.id.loader_view).getVisibility() == View.GONE, 5000));

        // Adjust: the first photo's remove, then close and "No" to saving the change.
        host.tap(sync.findViewById(com.jet.wakau.R.id.adjust_clip));
        RecyclerView rows = sync.findViewById(com.jet.wakau.R.id.rv_sound_sync_adjust);
        host.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jet.wakau.R.id.remove));
        assertEquals(1, ((adapter.SyncSoundAdapter) rows.getAdapter()).getItems().size());
        host.tap(sync.findViewById(com.jet.wakau.R.id.close_preview));
        host.tap(ShadowDialog.getLatestDialog().findViewById(com.jet.wakau.R.id.cancel_dialog));

        // Adjust again shows both photos, in the order picked.
        host.tap(sync.findViewById(com.jet.wakau.R.id.adjust_clip));
        List<String> shown = new ArrayList<>();
        for (Object clip : ((adapter.SyncSoundAdapter) rows.getAdapter()).getItems()) shown.add(((VideoProject) clip).getImagePath());
        assertEquals(picked, shown);
    }

    @Test
    public void oneGalleryPhotoBecomesAVideoThatReachesThePostScreen() throws Exception {
        signIn("Asha");
        String photo = host.galleryFile("beach.png", "image/png", null, 0);
        VideoImagePickerActivity picker = photoPicker(1);
        host.tap(photoBox(picker, 0));
        host.tap(picker.findViewById(com.jet.wakau.R.id.finishBtn));

        // One photo is rendered to a video with the gradient animation, which the camera preview gets as its one clip.
        CameraPreviewActivity preview = host.until(CameraPreviewActivity.class, 8000);
        ArrayList<VideoProject> clips = preview.getIntent().getParcelableArrayListExtra("selected_files");
        assertEquals(1, clips.size());
        String made = clips.get(0).getVideoPath();
        assertTrue(new File(made).isFile() && !made.equals(photo));
        // Its Next: the made video reports no length to Robolectric's media reader, so it goes on untrimmed, as it is.
        host.tap(preview.findViewById(com.jet.wakau.R.id.tvPreview));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        assertEquals(made, post.getIntent().getStringExtra(AppConstants.videoPathKey));
        assertEquals("Gallery", post.getIntent().getStringExtra("videoSource"));
    }

    @Test
    public void aPhotoPostedWithAPickedSoundCarriesTheSound() throws Exception {
        signIn("Asha");
        host.galleryFile("beach.png", "image/png", null, 0);
        File song = new File(host.app.getFilesDir(), "rain.mp3");
        java.nio.file.Files.write(song.toPath(), "rain".getBytes());
        AudioVideoModel sound = new AudioVideoModel();
        sound.setAudioPath(song.getPath());
        sound.setAudioTitle("Rain Dance");
        sound.setStringAudioId("s1");
        // The picker as the camera's upload button opens it once a sound is picked (CameraActivity.launchImagePicker).
        VideoImagePickerActivity picker = photoPicker(1, new Intent(host.app, VideoImagePickerActivity.class).putExtra("audio_model", sound)
                .putExtra("photo_counts", 1).putExtra("from_campaign_music", true).putExtra("pick_sound_title", "Rain Dance")
                .putExtra("audioId", "s1").putExtra("audioType", "systemAudio"));
        host.tap(photoBox(picker, 0));
        host.tap(picker.findViewById(com.jet.wakau.R.id.finishBtn));

        CameraPreviewActivity preview = host.until(CameraPreviewActivity.class, 8000);
        host.tap(preview.findViewById(com.jet.wakau.R.id.tvPreview));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        // The video the post screen got was compiled with the sound as the clip's music.
        NvsTimeline made = (NvsTimeline) field(preview, "timeline");
        assertEquals(song.getPath(), made.getAudioTrackByIndex(0).getClipByIndex(0).getFilePath());
        assertEquals(preview.exportPath, post.getIntent().getStringExtra(AppConstants.videoPathKey));
        assertEquals("Rain Dance", post.getIntent().getStringExtra("pick_sound_title"));
    }

    @Test
    public void aSharedClipUnder3sIsRefusedAndOneOver45sIsTrimmedForThePostScreen() throws Exception {
        signIn("Asha");
        shadowOf(host.app).grantPermissions(AppConstants.storagePermissions);
        File tooShort = clip("short", 2_999);
        File tooLong = clip("long", 75_000);
        mp4(tooLong, 75_000);
        ShadowMediaMetadataRetriever.addMetadata(tooLong.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        MainActivity main = host.launch(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tooShort)));
        String refused = main.getString(com.jet.wakau.R.string._5_second_warning) + " 3 " + main.getString(com.jet.wakau.R.string._5_second_warning_sec);
        assertTrue(host.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 3000));
        host.run(300);
        assertEquals(main, host.current());

        // Shared again: the long clip (75 s) opens the trimmer.
        host.open(SplashActivity.class, new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tooLong)));
        VideoTrimmerActivity trimmer = host.until(VideoTrimmerActivity.class, 8000);
        assertEquals(tooLong.getPath(), trimmer.getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH));
        // The trimmer's player reads the clip's length: the first 30 s are selected, finish trims them and the preview
        // gets the trimmed file (the transcoder's output), whose Next opens the post screen.
        TextView selected = trimmer.findViewById(com.jet.wakau.R.id.time_diff);
        assertTrue(host.until(() -> selected.getText().toString().equals("30s selected"), 8000));
        // A tap on the playing clip pauses it (its play button shows); play plays it again.
        View play = trimmer.findViewById(com.jet.wakau.R.id.iv_playPause);
        host.tap(trimmer.findViewById(com.jet.wakau.R.id.screen));
        assertTrue(play.isShown());
        host.tap(play);
        assertEquals(View.GONE, play.getVisibility());
        host.tap(trimmer.findViewById(com.jet.wakau.R.id.finishBtn));
        PreviewActivity preview = host.until(PreviewActivity.class, 8000);
        assertEquals(trimmer.getIntent().getStringExtra(AppConstants.EXTRA_OUTPUT_PATH), preview.getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH));
        host.run(300);
        decodable(new File(preview.getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH)));
        host.tap(preview.findViewById(com.jet.wakau.R.id.tv_next));
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        assertTrue(new File(post.getIntent().getStringExtra(AppConstants.videoPathKey)).isFile());
        // The transcoder wrote nothing here (README): the server refuses the empty upload; the app goes on, the draft kept.
        host.tap(post.findViewById(com.jet.wakau.R.id.btn_post));
        host.run(5000);
        assertTrue(host.server.store.contents.isEmpty());
        assertEquals(1, DBManager.getInstance(host.app).getDraftVideoList().size());
    }

    @Test
    public void aSharedVideoTakesAFilterAndATextStickerInThePreview() throws Exception {
        signIn("Asha");
        File video = clip("shared", 10_000);
        shadowOf(host.app).grantPermissions(AppConstants.storagePermissions);
        host.launch(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)));
        host.server.store.stickers.add(JsonParser.parseString("{id:'st1', stickerUrl:'" + host.server.baseUrl() + "files/st1.png'}").getAsJsonObject()); // the sticker catalogue
        PreviewActivity preview = host.until(PreviewActivity.class, 5000);
        host.run(300);
        // Trim and add sound open their screens, whose close / back return here.
        host.tap(preview.findViewById(com.jet.wakau.R.id.trim_layout));
        VideoTrimmerActivity trim = host.until(VideoTrimmerActivity.class, 3000);
        host.tap(trim.findViewById(com.jet.wakau.R.id.close_preview));
        host.run(1000);
        host.tap(preview.findViewById(com.jet.wakau.R.id.add_sound_layout));
        PickSoundActivity sounds = host.until(PickSoundActivity.class, 3000);
        host.tap(sounds.findViewById(com.jet.wakau.R.id.back_button));
        host.run(1000);
        assertTrue(trim.isFinishing() && sounds.isFinishing());
        // The adjustments' list, then the filter list, then its third row.
        host.tap(preview.findViewById(com.jet.wakau.R.id.setting_layout));
        host.run(500);
        assertEquals(View.VISIBLE, preview.findViewById(com.jet.wakau.R.id.filter_recycler_setting).getVisibility());
        host.tap(preview.findViewById(com.jet.wakau.R.id.filter_layout));
        host.run(500);
        RecyclerView filters = preview.findViewById(com.jet.wakau.R.id.filter_recycler);
        host.tap(filters.findViewHolderForAdapterPosition(2).itemView);
        // The text sticker editor: type, done.
        host.tap(preview.findViewById(com.jet.wakau.R.id.text_layout));
        host.run(500);
        ((EditText) preview.findViewById(com.jet.wakau.R.id.et_text_sticker)).setText("hello");
        host.tap(preview.findViewById(com.jet.wakau.R.id.tv_done));
        host.run(300);
        // The sticker sheet opens with its stickers; its close shuts it.
        host.tap(preview.findViewById(com.jet.wakau.R.id.sticker_layout));
        host.run(300);
        assertTrue(preview.findViewById(com.jet.wakau.R.id.sticker_recycler).isShown());
        host.tap(preview.findViewById(com.jet.wakau.R.id.close_sticker));
        host.run(300);
        TextView next = preview.findViewById(com.jet.wakau.R.id.tv_next);
        assertEquals(preview.getString(com.jet.wakau.R.string.next), next.getText().toString());
        host.tap(next);

        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        // What the preview handed to the video composer: the setting, the chosen filter, then the sticker layer.
        List<?> layers = (List<?>) field(field(field(preview, "videoTask"), "filter"), "filters");
        assertEquals(3, layers.size());
        assertTrue(layers.get(1) instanceof filter.MonochromeFilter);
        Bitmap sticker = (Bitmap) field(layers.get(2), "bitmap");
        // the screen's size, within the video's 720 x 1280
        assertEquals(Math.min(720, preview.getResources().getDisplayMetrics().widthPixels), sticker.getWidth());
        String made = post.getIntent().getStringExtra(AppConstants.videoPathKey);
        assertTrue(new File(made).isFile() && !made.equals(video.getPath()));
        // Back from the post screen (its top bar's back), the preview's close leaves it.
        host.tap(post.findViewById(com.jet.wakau.R.id.back_button));
        host.tap(preview.findViewById(com.jet.wakau.R.id.close_preview));
        assertTrue(preview.isFinishing());
    }

    /** The picker as the camera's gallery button opens it (BaseCameraActivity.openGallery, no sound picked), on the photos of "All". */
    private VideoImagePickerActivity photoPicker(int photos) {
        return photoPicker(photos, new Intent(host.app, VideoImagePickerActivity.class).putExtra("pick_sound_title", "")
                .putExtra("audioId", "").putExtra("audioType", "").putExtra("hash_tag_details", ""));
    }

    /** The picker opened with the intent, on the photos of "All". */
    private VideoImagePickerActivity photoPicker(int photos, Intent intent) {
        VideoImagePickerActivity picker = host.open(VideoImagePickerActivity.class, intent);
        host.run(500);
        // The image tab, the folder list, then "All" in it.
        host.tapTab(picker.findViewById(com.jet.wakau.R.id.tab_layout), 1, picker.findViewById(com.jet.wakau.R.id.video_image_fragment_viewpager));
        host.tap(picker.findViewById(com.jet.wakau.R.id.ll_folder));
        host.run(100);
        host.tap(((RecyclerView) picker.findViewById(com.jet.wakau.R.id.rv_folder)).findViewHolderForAdapterPosition(0).itemView);
        assertTrue(host.until(() -> photoBox(picker, photos - 1) != null, 3000));
        return picker;
    }

    /** The check box of the photo at the position in the picker's grid (null while it is not shown). */
    private static View photoBox(VideoImagePickerActivity picker, int position) {
        RecyclerView grid = FeedJobsTest.fragment(picker, PickImageFragment.class).requireView().findViewById(com.jet.wakau.R.id.rv_video_pick);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(com.jet.wakau.R.id.cbx_layout);
    }

    /** The intent CameraActivity.openPreview builds for its recorded segments (files of a few bytes). */
    private Intent recorded(String... names) throws IOException {
        ArrayList<WkVideoClip> clips = new ArrayList<>();
        for (String name : names) {
            File file = new File(host.app.getCacheDir(), name + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(segment(name));
            }
            WkVideoClip clip = new WkVideoClip();
            clip.setClipPath(file.getPath());
            clips.add(clip);
        }
        Intent intent = new Intent(host.app, CameraPreviewActivity.class);
        intent.putParcelableArrayListExtra("recordedVideoClips", clips);
        intent.putExtra("pick_sound_title", "");
        intent.putExtra("audioId", "");
        intent.putExtra("audioType", "");
        return intent;
    }

    /** The cover: the thumbnail opens the video's frames, the first is chosen; returns the cover screen. */
    static SelectCoverActivity chooseCover(AppHost host, PostVideoActivity post) {
        String video = post.getIntent().getStringExtra(AppConstants.videoPathKey);
        ShadowMediaMetadataRetriever.addFrame(host.app, Uri.parse(video), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        host.tap(post.findViewById(com.jet.wakau.R.id.videoThumb));
        SelectCoverActivity cover = host.until(SelectCoverActivity.class, 3000);
        RecyclerView frames = cover.findViewById(com.jet.wakau.R.id.image_preview_recycler);
        assertTrue(host.until(() -> frames.getAdapter().getItemCount() > 0 && frames.getChildCount() > 0, 3000));
        host.tap(frames.getChildAt(0));
        host.tap(cover.findViewById(com.jet.wakau.R.id.finishBtn));
        return cover;
    }

    /** The first frame the device's decoder would give for the video (Robolectric has no decoder). */
    private void decodable(File video) {
        ShadowMediaMetadataRetriever.addFrame(host.app, Uri.fromFile(video), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    /** A recorded segment's bytes: its name, repeated to 16 KB (the upload reports progress every 8 KB). */
    private static byte[] segment(String name) {
        return name.repeat(16 * 1024 / name.length()).getBytes();
    }

    /** The upload broadcasts sent so far (0 %, four steps of 8 KB, then the result). */
    private long progressSent() {
        return shadowOf(host.app).getBroadcastIntents().stream().filter(i -> "show_Progress".equals(i.getAction())).count();
    }

    private BroadcastReceiver uploadReceiver() {
        for (ShadowApplication.Wrapper receiver : shadowOf(host.app).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof MainActivity.UploadProgressReceiver) return receiver.broadcastReceiver;
        }
        throw new AssertionError("no upload receiver");
    }

    /** A clip of the given length in the app's files, as the device's media reader reports it (720 x 1280). */
    private File clip(String name, long millis) throws IOException {
        File file = new File(host.app.getFilesDir(), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        decodable(file);
        return file;
    }

    /**
     * Makes the file an MP4 as a camera leaves it, reduced to what a player reads: one AAC track of the given length, a
     * sample a second, its data before its index.
     */
    private static void mp4(File file, long millis) throws IOException {
        int samples = (int) (millis / 1000);
        byte[] ftyp = box("ftyp", "isom".getBytes(), u32(0), "isommp42".getBytes());
        byte[] esds = {0, 0, 0, 0, 3, 25, 0, 1, 0, 4, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2, 0x12, 0x10, 6, 1, 2};
        byte[] mp4a = box("mp4a", new byte[6], u16(1), new byte[8], u16(2), u16(16), new byte[4], u32(44100L << 16), box("esds", esds));
        byte[] stbl = box("stbl", box("stsd", u32(0), u32(1), mp4a), box("stts", u32(0), u32(1), u32(samples), u32(1000)),
                box("stsc", u32(0), u32(1), u32(1), u32(samples), u32(1)), box("stsz", u32(0), u32(4), u32(samples)),
                box("stco", u32(0), u32(1), u32(ftyp.length + 8)));
        byte[] mdia = box("mdia", box("mdhd", u32(0), u32(0), u32(0), u32(1000), u32(millis), u32(0)),
                box("hdlr", u32(0), u32(0), "soun".getBytes(), new byte[13]), box("minf", stbl));
        byte[] matrix = concat(u32(0x10000), new byte[12], u32(0x10000), new byte[12], u32(0x40000000));
        byte[] tkhd = box("tkhd", u32(7), u32(0), u32(0), u32(1), u32(0), u32(millis), new byte[16], matrix, new byte[8]);
        byte[] mvhd = box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(millis), u32(0x10000), u16(0x100), new byte[10], matrix, new byte[24], u32(2));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(concat(ftyp, box("mdat", new byte[samples * 4]), box("moov", mvhd, box("trak", tkhd, mdia))));
        }
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(u32(body.length + 8), type.getBytes(), body);
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /**
     * A finger pulling the feed down. Robolectric never reports the end of the spinner's view animation, where the
     * layout calls its listener: the host hands the listener that call.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int dy = 20; dy <= 400; dy += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, 10 + dy, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 410, 0));
        assertTrue(swipe.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
    }

    /** The videos my profile's first tab shows (none while the profile is not open). */
    private static List<ContentListBean> myVideos(MainActivity main) {
        try {
            View page = FeedJobsTest.fragment(main, ProfileVideoDetailsFragment.class).requireView();
            return ((VideoGridAdapter) ((RecyclerView) page.findViewById(com.jet.wakau.R.id.recycler_view_video)).getAdapter()).getVideoList();
        } catch (AssertionError notOpen) {
            return new ArrayList<>();
        }
    }

    /** A private field of an object of the app (what a screen handed on). */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Signed in, with the language profile the login path then stores. */
    private Store.User signIn(String name) {
        Store.User me = host.signIn(name);
        new Prefs(host.app).setLanguageProfile(new Gson().fromJson("{_id:'en1', englishName:'English'}", LanguageListResponse.DataBean.class));
        return me;
    }
}
