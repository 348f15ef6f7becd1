package in.weldalix.vi_tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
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
import app.util.AppUtils;

import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import server.Store;

/** J15: the preview and post screens after capture, the background upload and the drafts; J16: gallery media. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void postARecordingWithItsCaption() throws Exception {
        Store.User me = signIn("Asha");
        host.launch(null);
        CameraPreviewActivity preview = host.open(CameraPreviewActivity.class, recorded("seg1", "seg2"));
        preview.findViewById(com.jet.wakau.R.id.tvPreview).performClick();
        decodable(host.app.getCacheDir().listFiles((dir, name) -> name.startsWith("preview_"))[0]);
        PostVideoActivity post = host.until(PostVideoActivity.class, 5000);
        ((EditText) post.findViewById(com.jet.wakau.R.id.description)).setText("first ride #bike");
        post.findViewById(com.jet.wakau.R.id.btn_post).performClick();
        host.run(5000);
        assertEquals(1, host.server.store.contents.size());
        JsonObject stored = host.server.store.contents.values().iterator().next();
        assertEquals(me.userCode, stored.get("userCode").getAsString());
        assertEquals("first ride #bike", stored.get("contentDescription").getAsString());
    }

    @Test
    public void captionOverTheLimitIsRefusedAndTheClipSavedAsDraft() throws Exception {
        signIn("Asha");
        host.launch(null);
        Intent intent = recorded("only");
        decodable(new File(host.app.getCacheDir(), "only.mp4"));
        host.open(CameraPreviewActivity.class, intent).findViewById(com.jet.wakau.R.id.tvPreview).performClick();
        PostVideoActivity post = host.until(PostVideoActivity.class, 3000);
        EditText caption = post.findViewById(com.jet.wakau.R.id.description);
        caption.setText(new String(new char[201]).replace('\0', 'a'));
        post.findViewById(com.jet.wakau.R.id.btn_post).performClick();
        assertEquals(post.getString(com.jet.wakau.R.string.post_caption_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.store.contents.isEmpty());

        caption.setText("later #draft");
        post.findViewById(com.jet.wakau.R.id.btn_save_draft).performClick();
        List<?> drafts = DBManager.getInstance(host.app).getDraftVideoList();
        assertEquals(1, drafts.size());
        DraftVideoBean draft = (DraftVideoBean) drafts.get(0);
        assertEquals("later #draft", draft.getDescription());
        assertTrue(new File(draft.getVideoUrl()).isFile());
    }

    @Test
    public void aGalleryVideoGoesToThePreview() throws Exception {
        signIn("Asha");
        // A clip in the phone's gallery: its MediaStore row and file, then what the media scanner adds (kind, length).
        ContentResolver resolver = host.app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "ride.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        Uri row = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String video = AppUtils.getFilePathFromUri(host.app, row);
        new File(video).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("ride".getBytes());
        }
        values.clear();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        values.put(MediaStore.MediaColumns.DURATION, 5000L);
        resolver.update(row, values, null, null);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);

        // The intent the camera's gallery button builds (BaseCameraActivity.openGallery), no sound picked.
        Intent intent = new Intent(host.app, VideoImagePickerActivity.class).putExtra("pick_sound_title", "")
                .putExtra("audioId", "").putExtra("audioType", "").putExtra("hash_tag_details", "");
        VideoImagePickerActivity picker = host.open(VideoImagePickerActivity.class, intent);
        host.run(500);
        // The folder list, then "All" in it, then the clip's check box.
        picker.findViewById(com.jet.wakau.R.id.ll_folder).performClick();
        host.run(100);
        RecyclerView folders = picker.findViewById(com.jet.wakau.R.id.rv_folder);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(100);
        RecyclerView grid = picker.findViewById(com.jet.wakau.R.id.rv_video_pick);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jet.wakau.R.id.cbx_layout).performClick();
        picker.findViewById(com.jet.wakau.R.id.finishBtn).performClick();

        CameraPreviewActivity preview = host.until(CameraPreviewActivity.class, 3000);
        ArrayList<VideoProject> clips = preview.getIntent().getParcelableArrayListExtra("selected_files");
        assertEquals(1, clips.size());
        assertEquals(video, clips.get(0).getVideoPath());
        assertEquals(5000L, clips.get(0).getTrimEnd());
        assertEquals("Gallery", preview.getIntent().getStringExtra("videoSource"));
    }

    /** The intent CameraActivity.openPreview builds for its recorded segments (files of a few bytes). */
    private Intent recorded(String... names) throws IOException {
        ArrayList<WkVideoClip> clips = new ArrayList<>();
        for (String name : names) {
            File file = new File(host.app.getCacheDir(), name + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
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

    /** The first frame the device's decoder would give for the video (Robolectric has no decoder). */
    private void decodable(File video) {
        ShadowMediaMetadataRetriever.addFrame(host.app, Uri.fromFile(video), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }


    /** Signed in, with the language profile the login path then stores. */
    private Store.User signIn(String name) {
        Store.User me = host.signIn(name);
        new Prefs(host.app).setLanguageProfile(new Gson().fromJson("{_id:'en1', englishName:'English'}", LanguageListResponse.DataBean.class));
        return me;
    }
}
