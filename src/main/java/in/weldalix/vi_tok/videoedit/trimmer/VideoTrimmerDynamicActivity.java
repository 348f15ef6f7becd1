/*
 * Hosts the trimming screen. onCreate reads the clip, screen name, audio-sync flag and list
 * position from the launching intent and finds the SingleVideoTrimmer view. onResume hands the
 * clip to that view and registers this activity as its TrimListener. A back press starts an export
 * instead of closing; the onTrimFinished callback then returns the result to the caller and
 * finishes, while onTrimCancelled finishes without a result. openImageTransition and
 * onActivityResult form a round trip under request code 34 that replaces trimFile with the edited
 * clip. onPause disables trimming and cancels export, and onResume re-enables it.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.ImageTransitionActivity;

import listener.TrimListener;
import app.media.VideoProject;
import frames.FrameExtractor;

public class VideoTrimmerDynamicActivity extends AppCompatActivity implements TrimListener {
    private SingleVideoTrimmer trimmer;
    private String screen;
    /**
     * Clip being trimmed: set from the launching intent and replaced by the FinalMeta extra that
     * the image transition screen returns.
     */
    private VideoProject trimFile;
    private boolean isAudioSync;
    /**
     * Position the caller passed as selected_pos, -1 when absent, sent back unchanged in the
     * result.
     */
    private int selectedPos;

    /**
     * This writes shared static FrameExtractor fields, so it affects every reader of them.
     * thumbWidth fits ten frames between the edge margins: a timelineWidth of 1000 (1080 less two
     * 40 px paddings) gives 1000 / 10 = 100.
     */
    public static void setTimeRange(long min, long max) {
        FrameExtractor.maxShootDuration = max;
        FrameExtractor.minShootDuration = min;
        FrameExtractor.thumbWidth = FrameExtractor.timelineWidth / 10;
    }

    @Override
    public void onTrimFinished(final VideoProject meta, final boolean isRemovedFile, final boolean isChangedFile) {
        try {
            // setResult and finish are posted to the UI thread, so they run there whichever thread
            // reports completion.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent();
                    intent.putExtra("trim_file", meta);
                    intent.putExtra("isRemovedFile", isRemovedFile);
                    intent.putExtra("isChangedFile", isChangedFile);
                    intent.putExtra("selected_pos", selectedPos);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.error("VideoTrimmerActivity", e);
        }
    }

    @Override
    public void onTrimCancelled() {
        try {
            // No result is set here, so the caller receives RESULT_CANCELED.
            trimmer.clearFrameCache();
            finish();
        } catch (Exception e) {
            Logger.error("VideoTrimmerActivity", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used by openImageTransition is handled. Android delivers this
        // before onResume, so onResume then passes the replaced trimFile to setupVideo.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            try {
                trimmer.trimEnabled = true;
                if (data != null && data.hasExtra("FinalMeta")) {
                    trimFile = data.getParcelableExtra("FinalMeta");
                    if (trimFile != null && !TextUtils.isEmpty(trimFile.getVideoPath()))
                        trimmer.loadVideoInfo(trimFile);
                }
            } catch (Exception e) {
                Logger.error("VideoTrimmerActivity", e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It starts the export, and the activity finishes
        // only when onTrimFinished or onTrimCancelled is called back.
        trimmer.startExport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_trimmer_dynamic);

            Intent intent = getIntent();
            if (intent != null) {
                screen = intent.getStringExtra("screen");
                trimFile = intent.getParcelableExtra("trim_file");
                isAudioSync = intent.getBooleanExtra("isAudioSync", false);
                selectedPos = intent.getIntExtra("selected_pos", -1);
            }
            trimmer = findViewById(R.id.timeLine);
        } catch (Exception e) {
            Logger.debug("VideoTrimmerActivity", "" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoTrim", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.debug("VideoTrimmerActivity", "PostVideo");
        }
        if (trimmer != null) {
            // Playback is paused before the player is released.
            trimmer.pausePlaybackSafely();
            trimmer.releasePlayer();
        }
    }

    @Override
    public void onError(final String message) {
        Logger.debug("VideoTrimmerActivity", "onError :" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToast(VideoTrimmerDynamicActivity.this, message);
                } catch (Exception e) {
                    Logger.error("VideoTrimmerActivity", e);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        trimmer.trimEnabled = false;
        trimmer.cancelExport();
        if (trimmer != null) {
            trimmer.pausePlayback();
        }
        Logger.debug("VideoTrimmerActivity", "VIDEO TrimmingPause called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        trimmer.trimEnabled = true;
        // Setup runs on every resume, not just the first, and is skipped when there is no clip or
        // its path is empty.
        if (trimFile != null && !TextUtils.isEmpty(trimFile.getVideoPath())) {
            trimmer.togglePlayback();
            trimmer.setupVideo(trimFile, screen, isAudioSync);
            trimmer.setOnTrimVideoListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_VideoTrim", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.debug("VideoTrimmerActivity", "PostVideo");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("VideoTrimmerActivity", "VIDEO TrimmingStop called");
    }

    public void openImageTransition() {
        if (trimFile != null) {
            Intent mIntent = new Intent(this, ImageTransitionActivity.class);
            mIntent.putExtra("FinalMeta", trimFile);
            // Request code 34 must match the check in onActivityResult.
            startActivityForResult(mIntent, 34);
        }
    }

}
