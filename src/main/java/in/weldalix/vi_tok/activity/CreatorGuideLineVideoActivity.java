/*
 * Plays a looping guide video whose URL comes from the stored app config, picked by the user's
 * last saved language, or by the entry labelled "Default" when no language is saved. onCreate runs
 * initViews first, which loads prefs, config and views, then picks a URL and calls playVideo,
 * which builds a single ExoPlayer over a cached progressive source. The player listener switches
 * the spinner and play icon and restarts the video when it ends. Taps on the screen layout pause
 * and resume it. onPause pauses, onResume may resume, and onDestroy releases the player, so the
 * activity and the player lifecycles stay tied together.
 */
package in.weldalix.vi_tok.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.analytics.CameraAnalytics;
import app.database.DBManager;
import app.util.Logger;

import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.List;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;

public class CreatorGuideLineVideoActivity extends AppCompatActivity {
    private RelativeLayout screenLayout;
    private DBManager configHelper;
    private Prefs prefs;
    private SimpleExoPlayer player;
    private LanguageListResponse.DataBean language;
    private PlayerView playerView;
    /**
     * Set only when onCreate takes the no-saved-language path; the next onResume clears it instead
     * of resuming.
     */
    private boolean defaultLanguageUsed;
    private ImageView playPauseIcon;
    private ImageView closeIcon;
    private ProgressBar progressBar;
    /**
     * Stays null when no config entry matches, and onResume then skips resuming.
     */
    private String videoUrl;
    private AppConfigResponse appConfig;
    /**
     * Only onPlayerStateChanged has its own logic here. Every other callback is forwarded
     * unchanged to the Player.Listener defaults.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onCues(List list) {
            Player.Listener.super.onCues(list);
        }

        @Override
        public void onEvents(Player player, Player.Events playerEvents) {
            Player.Listener.super.onEvents(player, playerEvents);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.Listener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException playbackException) {
            Player.Listener.super.onPlayerError(playbackException);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Buffering shows the spinner and hides the play icon. Ready hides both. Ended
            // rewinds and plays again.
            if (playbackState == Player.STATE_BUFFERING) {
                getPlayPauseIcon().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_READY) {
                getPlayPauseIcon().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.GONE);
            } else if (playbackState == Player.STATE_ENDED) {
                // Rewinding to 0 with playWhenReady true makes the video loop forever instead of
                // stopping on its last frame.
                getPlayer().seekTo(0L);
                getPlayer().setPlayWhenReady(true);
                getProgressBar().setVisibility(View.GONE);
                // The first complete play-through marks the video tip as shown; the check only
                // avoids rewriting a flag that is already set.
                if (!getPrefs().isVideoTipShown()) {
                    getPrefs().setVideoTipShown(true);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.Listener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.Listener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onSeekProcessed() {
            Player.Listener.super.onSeekProcessed();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {
            Player.Listener.super.onShuffleModeEnabledChanged(enabled);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean enabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(enabled);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray progressHelper, TrackSelectionArray trackSelectionArray) {
            Player.Listener.super.onTracksChanged(progressHelper, trackSelectionArray);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
        }
    };

    /**
     * Only the first call builds the player; any later call, while a player exists, just resumes
     * it. Errors are logged, not thrown, so a bad URL leaves the screen open with no video.
     */
    private void playVideo(String url) {
        try {
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this).build();
                // The media is read through the application's cache data source factory rather
                // than straight from the network.
                ProgressiveMediaSource.Factory mediaSourceBuilder = new ProgressiveMediaSource.Factory(WakauApplication.getInstance().buildCacheDataSourceFactory());
                ProgressiveMediaSource mediaSource = mediaSourceBuilder.createMediaSource(MediaItem
                        .fromUri(Uri.parse(url)));
                // Passing true resets playback to the start of the new source.
                player.setMediaSource(mediaSource, true);
                player.prepare();
                playerView.setPlayer(player);
                playerView.requestFocus();
                // The built-in controls are off; play and pause go through the screenLayout tap
                // handler and playPauseIcon instead.
                playerView.setUseController(false);
                player.setPlayWhenReady(true);
                // The listener is added last, so state changes from here on drive the spinner and
                // icon.
                player.addListener(playerListener);
            } else {
                resumePlayback();
            }
        } catch (Exception e) {
            Logger.e("CreatorGuideLineVideoActivity", e);
        }
    }

    /**
     * Does nothing if the player was never built or has already been released; otherwise it hides
     * the play icon, since playback is about to run.
     */
    private void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            playPauseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is removed and the view detached before release, so no callback reaches the
     * views after release. Nulling the field means a later playVideo would build a new player.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
            player.removeListener(playerListener);
            playerView.setPlayer(null);
            player.release();
            player = null;
            playPauseIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * prefs and configHelper must exist before appConfig and language are read; a null language
     * sends onCreate to the "Default" lookup.
     */
    private void initViews() {
        try {
            prefs = new Prefs(this);
            configHelper = DBManager.getInstance(this);
            progressBar = findViewById(R.id.progress);
            closeIcon = findViewById(R.id.iv_close_icon);
            playPauseIcon = findViewById(R.id.iv_play_pause);
            playerView = findViewById(R.id.player_view);
            screenLayout = findViewById(R.id.screen);

            appConfig = configHelper.getAppConfig();
            language = prefs.getLastUserLanguage();

            if (!prefs.isGpsVerified()) {
                prefs.setGpsVerified(true);
            }
            // isPlaying is false while buffering or paused, so a tap at those times calls resume
            // rather than pause.
            screenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getPlayer() != null) {
                        if (getPlayer().isPlaying()) {
                            pausePlayback();
                        } else {
                            resumePlayback();
                        }
                    }
                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing leads to onDestroy, which releases the player.
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.e("CreatorGuideLineVideoActivity", e);
        }
    }

    private ImageView getPlayPauseIcon() {
        return playPauseIcon;
    }

    private Prefs getPrefs() {
        return prefs;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Package-private so the anonymous listeners can reach the player, which may be null after
     * release.
     */
    SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Shows the play icon so the user sees the paused state and can tap to resume.
     */
    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playPauseIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the guide plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_creator_guide_line_video);
        initViews();
        if (language == null) {
            defaultLanguageUsed = true;
            if (appConfig != null && appConfig.getData() != null
                    && appConfig.getData().getCameraSetting() != null && appConfig.getData().getCameraSetting().getVideoURLs() != null) {
                for (AppConfigResponse.DataBean.CameraSettingBean.VideoURLsBean videoURLsBean : appConfig.getData().getCameraSetting().getVideoURLs()) {
                    // The first entry whose language equals "Default", ignoring case, wins. If
                    // none matches, nothing plays and the screen stays open.
                    if (videoURLsBean.getLanguage().equalsIgnoreCase("Default")) {
                        videoUrl = videoURLsBean.getUrl();
                        playVideo(videoUrl);
                        break;
                    }
                }
            }
        } else {
            if (appConfig != null && appConfig.getData() != null
                    && appConfig.getData().getCameraSetting() != null && appConfig.getData().getCameraSetting().getVideoURLs() != null) {
                for (AppConfigResponse.DataBean.CameraSettingBean.VideoURLsBean videoURLsBean : appConfig.getData().getCameraSetting().getVideoURLs()) {
                    // Matches the saved language's English name, ignoring case; the first match
                    // plays.
                    if (videoURLsBean.getLanguage().equalsIgnoreCase(language.getEnglishName())) {
                        videoUrl = videoURLsBean.getUrl();
                        playVideo(videoUrl);
                        break;
                    }
                }
            } else {
                // Without config video URLs there is nothing to play in this branch, so the screen
                // closes at once.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a saved language, every resume restarts playback when a URL was found. In the
        // default-language case the first onResume after onCreate only clears the flag, because
        // playVideo has just started playback; later resumes do resume.
        if (!defaultLanguageUsed) {
            if (TextUtils.isEmpty(videoUrl)) return;
            resumePlayback();
            return;
        }
        defaultLanguageUsed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Reports the guide view with the device id; any failure here is ignored so analytics
            // can't block the screen.
            CameraAnalytics.viewGuideVideo(this, prefs.getDeviceId(), "CreatorGuideLineVideoActivity");
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
