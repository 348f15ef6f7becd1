package in.weldalix.vi_tok.jetcamera.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jet.wakau.R;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.util.ArrayList;

import ai.SdkContextFactory;
import app.asset.MediaTimelineUtils;
import app.asset.WkCameraSdkUtils;
import app.media.VideoProject;
import app.util.AppConstants;
import app.util.Logger;
import app.util.ShareUtils;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

/**
 * Post-capture editor. It gets the clips as "selected_files" (gallery, sound sync), the camera's
 * segments as "recordedVideoClips", or one video as "video_path" (a draft), joins the clips in
 * their order (each within its trim bounds) on a timeline when Next is pressed, and opens the post screen with request 7; RESULT_OK from there closes this
 * screen with RESULT_OK.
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

    private ArrayList<VideoProject> clips = new ArrayList<>();
    private boolean merging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        prefs = new Prefs(this);
        ArrayList<VideoProject> selected = getIntent().getParcelableArrayListExtra("selected_files");
        ArrayList<WkVideoClip> recorded = getIntent().getParcelableArrayListExtra("recordedVideoClips");
        if (selected != null) {
            clips = selected;
        } else if (recorded != null) {
            for (WkVideoClip segment : recorded) {
                VideoProject clip = new VideoProject();
                clip.setVideoPath(segment.getClipPath());
                clips.add(clip);
            }
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.videoPathKey))) {
            VideoProject clip = new VideoProject();
            clip.setVideoPath(getIntent().getStringExtra(AppConstants.videoPathKey));
            clips.add(clip);
        }
        findViewById(R.id.tvPreview).setOnClickListener(v -> next());
    }

    /** Applies a beauty choice to the capture effect and keeps it as the one in force. */
    public static void applyBeautyStatic(CameraPreviewActivity activity, BeautyFaceResponse response) {
        activity.beautyResponse = response;
        if (activity.captureFx != null && !TextUtils.isEmpty(response.getFxName())) {
            activity.captureFx.setFloatVal(response.getFxName(), response.getStrength());
        }
    }

    /** One untrimmed clip is posted as it is; otherwise the clips are joined first. */
    private void next() {
        if (merging || clips.isEmpty()) return;
        if (clips.size() == 1 && clips.get(0).getTrimEnd() <= 0) {
            openPostScreen(clips.get(0).getVideoPath());
            return;
        }
        merging = true;
        final String out = new File(getCacheDir(), "preview_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null) context = SdkContextFactory.createStreamingContext(getApplicationContext(), MediaTimelineUtils.INSTANCE.getLicenseAssetPath());
        NvsTimeline timeline = WkCameraSdkUtils.INSTANCE.createTimeline(context);
        NvsVideoTrack track = timeline.appendVideoTrack();
        for (VideoProject clip : clips) {
            // Trim bounds are in milliseconds, the timeline counts microseconds.
            if (clip.getTrimEnd() > 0) {
                track.appendClip(clip.getVideoPath(), clip.getTrimStart() * 1000, clip.getTrimEnd() * 1000);
            } else {
                track.appendClip(clip.getVideoPath());
            }
        }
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
        MediaTimelineUtils.INSTANCE.exportVideoToGallery(content.getContentURL(), this);
    }

    /** The share sheet closed: playback may go on. */
    public void resumeAfterDelay() {
        playbackEnded = false;
    }

    private String currentVideoPath() {
        if (!TextUtils.isEmpty(exportPath)) return exportPath;
        return clips.isEmpty() ? "" : clips.get(0).getVideoPath();
    }
}
