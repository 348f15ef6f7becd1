/*
 * Full-screen preview that loops one video from the intent's VideoItem with ExoPlayer and lets the
 * user toggle that item's selection before returning. onCreate reads the item, the current
 * selected count, its selection position and an optional file count, binds the views, then
 * setupSelection draws the checkbox state and builds the player. The lifecycle callbacks share the
 * player, playbackPosition and skipNextResume fields: onPause records the position, onStop
 * releases the player, and onResume either restarts or rebuilds it. The select toggle, the close
 * button and back all go through onBackPressed, which returns the item, count and position with
 * RESULT_OK.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import app.util.Logger;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.media.VideoItem;

public class VideoPreviewActivity extends AppCompatActivity {

    private static final String LOG_TAG = "VideoPreviewActivity";
    private TextView checkBoxLabel;
    private SimpleExoPlayer player;
    private TextView checkBox;
    private LinearLayout videoSelectLayout, closePreviewLayout;
    private PlayerView playerView;
    /**
     * Milliseconds captured by pausePlayer and used as the seek target when playback restarts or a
     * new player is built; starts at 0.
     */
    private long playbackPosition;
    private VideoItem videoItem;
    /**
     * Number of items already selected in the caller; the select toggle raises or lowers it and it
     * is handed back in the result.
     */
    private int selectedCount;
    private int selectedPosition;
    private int fileCount;
    /**
     * Set by setupSelection so that the onResume directly following onCreate does not build a
     * second player over the one just prepared.
     */
    private boolean skipNextResume;

    /**
     * Returns RESULT_OK even for plain back or close, so the caller always receives the possibly
     * changed item, count and position.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("video_file", videoItem);
        intent.putExtra("selected_count", selectedCount);
        intent.putExtra("selected_pos", selectedPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_preview_screen);
        try {
            videoItem = getIntent().getParcelableExtra("video_file");
            selectedCount = getIntent().getIntExtra("selected_count", 0);
            selectedPosition = getIntent().getIntExtra("selected_pos", 0);
            // file_count is optional; when it is absent fileCount stays 0 and never blocks the
            // select toggle.
            if (getIntent() != null && getIntent().hasExtra("file_count")) {
                fileCount = getIntent().getIntExtra("file_count", 0);
            }
            bindViews();
            setupSelection();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(LOG_TAG, "onPause");
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Three cases: the first resume after onCreate is skipped once; a paused but still alive
        // player restarts from playbackPosition; a player released in onStop is rebuilt, and the
        // rebuild also seeks to playbackPosition.
        if (!skipNextResume) {
            if (player != null && !player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
                player.seekTo(playbackPosition);
            } else if (player == null) {
                preparePlayer();
            }
        } else {
            skipNextResume = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(LOG_TAG, "onStop");
        releasePlayer();
    }

    private void setupSelection() {
        skipNextResume = true;
        preparePlayer();
        if (videoItem.isSelected()) {
            // A selected item arriving with position -1 is shown as unselected and its selected
            // flag is cleared, so the returned item agrees with what was displayed.
            if (selectedPosition == -1) {
                checkBoxLabel.setText(getString(R.string.select));
                checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round_us));
                checkBox.setText("");
                checkBox.setSelected(false);
                videoItem.setSelected(false);
            } else {
                checkBoxLabel.setText(getString(R.string.selected));
                checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round));
                checkBox.setText(selectedPosition + "");
                checkBox.setSelected(true);
            }
        } else {
            checkBoxLabel.setText(getString(R.string.select));
            checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.text_view_round_us));
        }
        videoSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once fileCount reaches the picker's maximum the tap is ignored entirely,
                // including the return to the caller.
                if (fileCount >= VideoImagePickerActivity.maxSelectionCount) {
                    return;
                }

                if (checkBox.isSelected()) {
                    checkBox.setBackground(ContextCompat.getDrawable(VideoPreviewActivity.this, R.drawable.text_view_round_us));
                    // Deselecting lowers the count but never below zero; selectedPosition keeps
                    // its old value.
                    if (selectedCount > 0) {
                        VideoPreviewActivity.this.selectedCount = VideoPreviewActivity.this.selectedCount - 1;
                    } else {
                        VideoPreviewActivity.this.selectedCount = 0;
                    }
                    checkBoxLabel.setText(getString(R.string.select));
                    checkBox.setSelected(false);
                    checkBox.setText("");
                    videoItem.setSelected(false);
                } else {
                    checkBoxLabel.setText(getString(R.string.selected));
                    checkBox.setBackground(ContextCompat.getDrawable(VideoPreviewActivity.this, R.drawable.text_view_round));
                    // Selecting gives this item the next position: with 2 already selected, count
                    // and position both become 3 and the badge shows "3".
                    VideoPreviewActivity.this.selectedCount = VideoPreviewActivity.this.selectedCount + 1;
                    VideoPreviewActivity.this.selectedPosition = VideoPreviewActivity.this.selectedCount;
                    checkBox.setText("" + selectedCount);
                    checkBox.setSelected(true);
                    videoItem.setSelected(true);
                }
                // Each toggle closes the preview at once and delivers the new state.
                onBackPressed();
            }
        });

        closePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void pausePlayer() {
        try {
            // The position is recorded only while playing, so pausing an already paused player
            // keeps the earlier position.
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
                playbackPosition = player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    private void preparePlayer() {
        try {
            // Builds a fresh player each call; it is reached only while player is null, from
            // onCreate or from onResume after onStop released the old one.
            player = new SimpleExoPlayer.Builder(this).build();
            String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoItem.getPath())));
            player.prepare(mediaSource);
            playerView.setPlayer(player);
            playerView.requestFocus();
            // Controls are hidden and repeat-all loops the clip until the activity pauses.
            playerView.setUseController(false);
            playerView.getPlayer().setPlayWhenReady(true);
            playerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
            playerView.getPlayer().seekTo(playbackPosition);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    private void releasePlayer() {
        try {
            if (player != null) {
                // Stopping with reset, releasing and nulling the field is what lets onResume
                // detect that the player must be rebuilt.
                player.stop(true);
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    private void bindViews() {
        try {
            checkBox = findViewById(R.id.cbx);
            videoSelectLayout = findViewById(R.id.video_select_layout);
            checkBoxLabel = findViewById(R.id.cbx_lbl);
            closePreviewLayout = findViewById(R.id.close_preview);
            playerView = findViewById(R.id.video_loader);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }
}
