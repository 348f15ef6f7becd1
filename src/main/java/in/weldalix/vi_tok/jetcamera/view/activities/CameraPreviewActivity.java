package in.weldalix.vi_tok.jetcamera.view.activities;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jet.wakau.R;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;

import java.io.File;
import java.util.ArrayList;

import ai.SdkContextFactory;
import app.asset.MediaTimelineUtils;
import app.asset.WkCameraSdkUtils;
import app.camera.ui.BeautyBottomSheet;
import app.databinding.CameraEditorBinding;
import app.media.VideoProject;
import app.util.AppConstants;
import app.util.Logger;
import app.util.ShareUtils;
import app.viewmodel.TimelineTrackViewModel;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse;
import in.weldalix.vi_tok.jetcamera.models.WkStickerAsset;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;

/**
 * Post-capture editor. It gets the clips as "selected_files" (gallery, sound sync), the camera's
 * segments as "recordedVideoClips", or one video as "video_path" (a draft), joins the clips in
 * their order (each within its trim bounds) on a timeline when Next is pressed, and opens the post screen with request 7; RESULT_OK from there closes this
 * screen with RESULT_OK. The edit controls (CameraEditorBinding) reach the presenter, whose events open the editing
 * screens; what they give back goes on the timeline with the picked sound ("pick_sound_uri").
 */
public class CameraPreviewActivity extends AppCompatActivity {

    private static final String TAG = "CameraPreviewActivity";

    /** Beauty effect of the preview, set once the preview's capture effect exists; see BeautyFaceCallbacks. */
    public NvsFx captureFx;
    public boolean playbackEnded;
    public BeautyFaceResponse beautyResponse;
    /** Interstitial shown before a share or download; see FullScreenAdListener. */
    public InterstitialAd interstitialAd;
    public boolean shareRequested;
    public boolean isDownloadFlag;
    /** App the edited video is shared to once the ad closes; empty for a download. */
    public String sharePackage;
    /** The edited video, set once it is joined (or the single clip as it is). */
    public String exportPath;
    public Prefs prefs;

    private ArrayList<WkVideoClip> clips = new ArrayList<>();
    private ArrayList<WkStickerAsset> stickers = new ArrayList<>();
    private CameraEditorBinding binding;
    private TimelineTrackViewModel presenter;
    /** The timeline last compiled for the post screen. */
    private NvsTimeline timeline;
    private boolean merging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_preview);
        binding.setLifecycleOwner(this);
        presenter = new ViewModelProvider(this).get(TimelineTrackViewModel.class);
        binding.setPresenter(presenter);
        presenter.getTrackStatus().observe(this, event -> onTrackStatus(event.getCode()));
        prefs = new Prefs(this);
        ArrayList<VideoProject> selected = getIntent().getParcelableArrayListExtra("selected_files");
        ArrayList<WkVideoClip> recorded = getIntent().getParcelableArrayListExtra("recordedVideoClips");
        if (selected != null) {
            addClips(selected);
        } else if (recorded != null) {
            clips = recorded;
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.videoPathKey))) {
            WkVideoClip clip = new WkVideoClip();
            clip.setClipPath(getIntent().getStringExtra(AppConstants.videoPathKey));
            clips.add(clip);
        }
        binding.textP0.setOnClickListener(v -> next());
    }

    /** Gallery files as clips; their trim bounds are in milliseconds, the timeline counts microseconds. */
    private void addClips(ArrayList<VideoProject> files) {
        for (VideoProject file : files) {
            WkVideoClip clip = new WkVideoClip();
            clip.setClipPath(file.getVideoPath());
            clip.setVideoTrimmed(file.getTrimEnd() > 0);
            clip.setTrimInPoint(file.getTrimStart() * 1000);
            clip.setTrimOutPoint(file.getTrimEnd() * 1000);
            clips.add(clip);
        }
    }

    /**
     * The presenter's events, each from one control: 12 text (CaptionActivity), 47 trim, 23 stickers, 56 filters (the
     * beauty sheet, BeautyFaceCallbacks), 55 music, 45 add videos, 18 next, 20 close. 50 names no screen.
     */
    private void onTrackStatus(int code) {
        switch (code) {
            case 12:
                startActivity(new Intent(this, CaptionActivity.class).putParcelableArrayListExtra("recordedVideoClips", clips));
                break;
            case 47:
                startActivityForResult(new Intent(this, TrimVideoActivity.class).putParcelableArrayListExtra("recordedVideoClips", clips)
                        .putExtra("selectedVideoPosition", 0), 8);
                break;
            case 23:
                startActivityForResult(new Intent(this, WkStickerActivity.class).putParcelableArrayListExtra("videoClips", clips)
                        .putParcelableArrayListExtra("stickerList", stickers), 78);
                break;
            case 56:
                BeautyBottomSheet sheet = BeautyBottomSheet.Companion.newInstance(new BeautyFaceCallbacks(this));
                sheet.show(getSupportFragmentManager(), sheet.getTag());
                break;
            case 55:
                startActivityForResult(new Intent(this, PickSoundActivity.class).putExtra("pick_sound_source_screen", "CameraPreviewActivity"), 3);
                break;
            case 45:
                startActivityForResult(new Intent(this, AddVideoImagePickerActivity.class).putExtra("add_files", true)
                        .putExtra("file_count", clips.size()), 31);
                break;
            case 18:
                next();
                break;
            case 20:
                onBackPressed();
                break;
        }
    }

    /** Applies a beauty choice to the capture effect and keeps it as the one in force. */
    public static void applyBeautyStatic(CameraPreviewActivity activity, BeautyFaceResponse response) {
        activity.beautyResponse = response;
        if (activity.captureFx != null && !TextUtils.isEmpty(response.getFxName())) {
            activity.captureFx.setFloatVal(response.getFxName(), response.getStrength());
        }
    }

    /** One untrimmed clip with nothing added is posted as it is; otherwise the clips are joined first. */
    private void next() {
        String sound = getIntent().getStringExtra("pick_sound_uri");
        if (merging || clips.isEmpty()) return;
        if (clips.size() == 1 && !Boolean.TRUE.equals(clips.get(0).isVideoTrimmed()) && stickers.isEmpty()
                && beautyResponse == null && TextUtils.isEmpty(sound)) {
            openPostScreen(clips.get(0).getClipPath());
            return;
        }
        merging = true;
        final String out = new File(getCacheDir(), "preview_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null) context = SdkContextFactory.createStreamingContext(getApplicationContext(), MediaTimelineUtils.INSTANCE.getLicenseAssetPath());
        timeline = WkCameraSdkUtils.INSTANCE.createTimeline(context);
        presenter.buildVideoTrack(timeline, clips);
        if (beautyResponse != null) WkCameraSdkUtils.INSTANCE.applyBeautyFaceToTimeline(timeline, beautyResponse);
        for (WkStickerAsset asset : stickers) {
            MediaTimelineUtils.INSTANCE.installAssets(asset.getName(), asset.getPackageId(), asset.getLicenseUrl());
            NvsTimelineAnimatedSticker sticker = timeline.addAnimatedSticker(asset.getInPoint(), asset.getOutPoint() - asset.getInPoint(), asset.getPackageId());
            sticker.translateAnimatedSticker(new PointF(asset.getTranslateXCord(), asset.getTranslateYCord()));
            sticker.scaleAnimatedSticker(asset.getScaleFactor(), new PointF(asset.getXCord(), asset.getYCord()));
            sticker.rotateAnimatedSticker(asset.getRotation());
            sticker.setHorizontalFlip(asset.isFlipped());
        }
        if (!TextUtils.isEmpty(sound)) WkCameraSdkUtils.INSTANCE.addBackgroundAudio(timeline, sound);
        context.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                merging = false;
                openPostScreen(out);
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                merging = false;
                Logger.logError(TAG, "compile failed: " + out);
            }
        });
        context.compileTimeline(timeline, 0, timeline.getDuration(), out, 3, 2, 0);
    }

    private void openPostScreen(String videoPath) {
        exportPath = videoPath;
        Intent intent = new Intent(this, PostVideoActivity.class);
        intent.putExtra(AppConstants.videoPathKey, videoPath);
        Intent from = getIntent();
        if (from.hasExtra(AppConstants.draftedVideoBeanKey)) {
            intent.putExtra(AppConstants.draftedVideoBeanKey, (Parcelable) from.getParcelableExtra(AppConstants.draftedVideoBeanKey));
        }
        if (from.hasExtra("audio_model")) {
            intent.putExtra("audio_model", (Parcelable) from.getParcelableExtra("audio_model"));
        }
        for (String key : new String[]{"pick_sound_title", "videoSource", "audioId", "audioType", "hash_tag_details"}) {
            String value = from.getStringExtra(key);
            intent.putExtra(key, TextUtils.isEmpty(value) ? "" : value);
        }
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 8 && data.hasExtra("trimmedVideoClipList")) {
            clips = data.getParcelableArrayListExtra("trimmedVideoClipList");
        } else if (requestCode == 78 && data.hasExtra("stickerList")) {
            stickers = data.getParcelableArrayListExtra("stickerList");
        } else if (requestCode == 31 && data.hasExtra("selected_files")) {
            addClips(data.getParcelableArrayListExtra("selected_files"));
        } else if (requestCode == 3 && data.hasExtra("audio_model")) {
            // The chosen music replaces the sound the preview was given, for the timeline and the post screen (a sound with an id is the catalogue's).
            AudioVideoModel music = data.getParcelableExtra("audio_model");
            getIntent().putExtra("audio_model", music).putExtra("pick_sound_uri", music.getAudioPath())
                    .putExtra("pick_sound_title", music.getAudioTitle()).putExtra("audioId", music.getStringAudioId())
                    .putExtra("audioType", TextUtils.isEmpty(music.getStringAudioId()) ? "" : "systemAudio");
        }
    }

    @Override
    protected void onDestroy() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null) context.setCompileCallback(null);
        super.onDestroy();
    }

    /** Share sheet, app chosen: the edited video goes to that app with the text. */
    public void shareToPackage(String shareText, String packageName, ContentListBean content) {
        ShareUtils.shareFile(this, currentVideoPath(), shareText, packageName);
    }

    /** Share sheet, no app chosen: the system chooser. */
    public void requestShare(ContentListBean content) {
        ShareUtils.shareFile(this, currentVideoPath(), "", null);
    }

    /** Shares the edited video to the app in sharePackage. */
    public void shareVideo() {
        ShareUtils.shareFile(this, currentVideoPath(), "", sharePackage);
    }

    /** A download asked for from the share sheet: the video is saved to the gallery. */
    public void onDownloaded(ContentListBean content) {
        MediaTimelineUtils.INSTANCE.exportVideoToGallery(currentVideoPath(), this);
    }

    /** The share sheet closed: playback may go on. */
    public void resumeAfterDelay() {
        playbackEnded = false;
    }

    private String currentVideoPath() {
        if (!TextUtils.isEmpty(exportPath)) return exportPath;
        return clips.isEmpty() ? "" : clips.get(0).getClipPath();
    }
}
