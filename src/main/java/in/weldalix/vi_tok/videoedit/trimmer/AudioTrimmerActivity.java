/*
 * onCreate reads the model and options, then either starts the trimmer at once or, for a sound
 * with an id but no file, fetches its details and downloads it. In that case onEvent stores the
 * downloaded path and onPause2 then starts the trimmer with it. The trimmer reports through the
 * VideoTrimListener callbacks: onStartTrim shows the loading layout, onProgress fills the bar, and
 * onFinishTrimWithHandles updates the model, saves it and returns it. Callbacks that touch views
 * are posted with runOnUiThread. onPause pauses playback, and onDestroy cancels the trimmer's
 * background work and releases its player.
 */
package in.weldalix.vi_tok.videoedit.trimmer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jet.wakau.R;

import app.callback.SoundDetailCallback;
import app.database.DBManager;
import app.download.DownloadManager;
import app.events.MediaEventListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.StorageUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundDetailResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

import java.io.File;

import listener.VideoTrimListener;

/**
 * Trims the sound passed as "audio_model" (a picked, downloaded or device sound). "video_length",
 * when given, caps the selection. The finish button asks for storage access first; a trim ends
 * with RESULT_OK and the model, now pointing at the trimmed file and its range, under
 * "audio_model" plus "screen" and the template key it was started with. A sound given by its id alone (a campaign's
 * "Claim Now", the TrimSound link) is first looked up and downloaded.
 */
public class AudioTrimmerActivity extends AppCompatActivity implements VideoTrimListener, SoundDetailCallback,
        MediaEventListener {

    private static final String TAG = "AudioTrimmerActivity";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST = 21;

    private JetAudioTrimmer trimmer;
    private AudioVideoModel audioModel;
    private ConstraintLayout loadingLayout;
    private ProgressBar progressBar;
    /**
     * Empty unless given, and passed back unchanged in the result.
     */
    private String screen = "";
    private String fromTemplate = "";
    /**
     * 0 when the extra is absent; passed to the trimmer as given.
     */
    private long videoLength;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the screen on while the sound plays or trims.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_trimmer_audio);
            trimmer = findViewById(R.id.timeLine);
            loadingLayout = findViewById(R.id.loading_progress_layout);
            progressBar = findViewById(R.id.video_creation_progress);

            Intent intent = getIntent();
            audioModel = intent.getParcelableExtra("audio_model");
            if (intent.hasExtra("screen"))
                screen = intent.getStringExtra("screen");
            if (intent.hasExtra(AppConstants.fromTemplateKey))
                fromTemplate = intent.getStringExtra(AppConstants.fromTemplateKey);
            videoLength = intent.getLongExtra("video_length", 0);
            // Id but no file: show loading and stop here, because initTrimmer waits for the
            // download to finish.
            if (audioModel != null && TextUtils.isEmpty(audioModel.getAudioPath()) && !TextUtils.isEmpty(audioModel.getStringAudioId())) {
                loadingLayout.setVisibility(View.VISIBLE);
                ApiCallManager.getInstance(this).fetchSoundDetail(this, audioModel.getStringAudioId());
                return;
            }
            // No model, or no file and no id, leaves nothing to trim.
            if (audioModel == null || TextUtils.isEmpty(audioModel.getAudioPath())) {
                finish();
                return;
            }
            initTrimmer();
        } catch (Exception e) {
            // The activity stays open after a failure here.
            Logger.error(TAG, e);
        }
    }

    private void initTrimmer() {
        try {
            File audioDir = StorageUtils.getSavedAudioDir(this);
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
            // A new file for each trim, named by the current millisecond count with ".mp3", so a
            // later trim gets a new name.
            String outputPath = audioDir.getPath() + File.separator + System.currentTimeMillis() + ".mp3";
            // A null artist is sent as an empty string.
            String artist = audioModel.getAudioArtist() != null ? audioModel.getAudioArtist() : "";
            trimmer.setOnTrimVideoListener(this);
            trimmer.initAudioWithId(Uri.fromFile(new File(audioModel.getAudioPath())), outputPath,
                    audioModel.getAudioTitle(), "", audioModel.getThumbnailId(), artist, videoLength,
                    screen, audioModel.getStringAudioId());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called by the trimmer's finish button: the trim writes into the app's audio folder, which
     * below API 33 needs the storage permissions.
     */
    public void ensurePermissions() {
        // From API 33 the trim starts with no storage check; below that it starts only when all
        // storage permissions are granted.
        if (Build.VERSION.SDK_INT >= 33 || hasStoragePermissions()) {
            trimmer.onFinishClicked();
        } else {
            // The answer arrives in onRequestPermissionsResult, which starts the trim if all are
            // granted.
            requestPermissions(AppConstants.storagePermissions, STORAGE_REQUEST);
        }
    }

    private boolean hasStoragePermissions() {
        for (String permission : AppConstants.storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions again rather than reading grantResults; if any is denied nothing
        // happens and the button can be pressed again.
        if (requestCode == STORAGE_REQUEST && hasStoragePermissions()) {
            trimmer.onFinishClicked();
        }
    }

    @Override
    public void onStartTrim() {
        runOnUiThread(() -> loadingLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void onProgress(double progress) {
        // Scaled by 100 and truncated, so 0.376 shows as 37.
        runOnUiThread(() -> progressBar.setProgress((int) (progress * 100)));
    }

    @Override
    public void onFinishTrim(Uri uri, long startMs, long endMs, String title, long duration) {
        // Without separate handles, the trimmed range is passed for both.
        onFinishTrimWithHandles(uri, startMs, endMs, title, duration, startMs, endMs);
    }

    /**
     * The model keeps its source in originalAudioPath and points audioPath at the trimmed file;
     * startPos/endPos hold the chosen range in milliseconds.
     */
    @Override
    public void onFinishTrimWithHandles(Uri uri, long startMs, long endMs, String title, long duration, long leftHandle, long rightHandle) {
        runOnUiThread(() -> {
            try {
                loadingLayout.setVisibility(View.GONE);
                // Set only the first time, so trimming again keeps the first source rather than
                // the earlier trimmed file.
                if (TextUtils.isEmpty(audioModel.getOriginalAudioPath()))
                    audioModel.setOriginalAudioPath(audioModel.getAudioPath());
                audioModel.setAudioPath(uri.getPath());
                audioModel.setStartPos(startMs);
                audioModel.setEndPos(endMs);
                audioModel.setTrimmedSong(true);
                // The length of the range, e.g. 5000 to 20000 ms gives 15000 ms, formatted by
                // AppUtils.
                audioModel.setTrimAudioDuration(AppUtils.formatDuration(endMs - startMs));
                // Saved through DBManager before the result is set.
                DBManager.getInstance(this).saveMyAudio(audioModel);
                Intent result = new Intent();
                result.putExtra("audio_model", audioModel);
                result.putExtra("screen", screen);
                result.putExtra(AppConstants.fromTemplateKey, fromTemplate);
                setResult(Activity.RESULT_OK, result);
                finish();
            } catch (Exception e) {
                // If this fails no result is set and the activity stays open.
                Logger.error(TAG, e);
            }
        });
    }

    /** The sound's details give its title and file, which the app's downloader fetches (onEvent: its path). */
    @Override
    public void onSoundDetailLoaded(UseSoundDetailResponse response) {
        try {
            // A missing data block throws here and the catch finishes the activity.
            UseSoundDetailResponse.DataBean data = response.getData();
            audioModel.setAudioTitle(data.getMusicTitle());
            audioModel.setAudioArtist(data.getArtistName());
            audioModel.setThumbnailId(data.getThumbnailURL());
            DownloadManager downloads = new DownloadManager(this);
            // The file is named after the sound id plus ".mp3", in the downloader's cache folder.
            downloads.initNamedDir(this, "downloadManager/cache/", 1, this);
            downloads.startTask(downloads.addDownloadToDefaultDir(audioModel.getStringAudioId() + ".mp3",
                    data.getAudioURL(), 1, true, true));
        } catch (Exception e) {
            Logger.error(TAG, e);
            finish();
        }
    }

    @Override
    public void onSoundDetailError(String msg) {
        AppUtils.showToast(this, msg);
        // Without the details there is nothing to trim, so the activity closes after the message.
        finish();
    }

    @Override
    public void onEvent(long taskId, String fileName) {
        // Stored before onPause2 reads it.
        audioModel.setAudioPath(fileName);
    }

    /** The download is complete: the file is trimmed. */
    @Override
    public void onPause2(long taskId) {
        runOnUiThread(() -> {
            loadingLayout.setVisibility(View.GONE);
            // No path, or no file on disk, means the download gave nothing usable.
            if (TextUtils.isEmpty(audioModel.getAudioPath()) || !new File(audioModel.getAudioPath()).exists()) {
                finish();
                return;
            }
            initTrimmer();
        });
    }

    @Override
    public void onStart2(long taskId) {
        runOnUiThread(this::finish); // the connection was lost
    }

    @Override
    public void onStop2(long taskId) {
    }

    @Override
    public void onComplete2(long taskId) {
    }

    @Override
    public void onSkip(long taskId) {
    }

    @Override
    public void onResume2(long taskId) {
    }

    @Override
    public void onError2(long taskId) {
    }

    @Override
    public void onProgress(long taskId, double percent, long downloadedLength) {
    }

    @Override
    public void onCancel() {
        // Closing without a trim returns RESULT_CANCELED and no model.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String message) {
        // The activity stays open after an error; only the loading layout is hidden.
        runOnUiThread(() -> {
            loadingLayout.setVisibility(View.GONE);
            AppUtils.showToast(this, message);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the screen is hidden.
        if (trimmer != null)
            trimmer.pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trimmer != null) {
            // Background tasks are cancelled before the player is released.
            trimmer.cancelBackgroundTasks();
            trimmer.releasePlayer();
        }
    }
}
