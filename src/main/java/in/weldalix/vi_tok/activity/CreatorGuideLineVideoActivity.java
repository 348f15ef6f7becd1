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

import media.MediaSource;
import media.MediaSource3;
import media.ProgressHelper;

import app.analytics.CameraAnalytics;
import app.database.DBManager;
import app.util.Logger;

import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.List;

import tracks.TrackSelections;

import player.ChannelErrorListener;
import player.MediaItem;
import player.PlaybackException;
import player.PlaybackParameters;
import player.PlayerEventDefaults;
import player.Timeline;
import player.VideoPlayer;
import player.VideoPlayer2;

/**
 * Plays a guide video picked from the app config by the user's last language. The video repeats
 * when it ends, and a tap on the screen toggles pause.
 */
public class CreatorGuideLineVideoActivity extends AppCompatActivity {
    private RelativeLayout screenLayout;
    private DBManager configHelper;
    private Prefs prefs;
    private ChannelErrorListener player;
    private LanguageListResponse.DataBean language;
    private PlayerView playerView;
    private boolean defaultLanguageUsed;
    private ImageView playPauseIcon;
    private ImageView closeIcon;
    private ProgressBar progressBar;
    private String videoUrl;
    private AppConfigResponse appConfig;
    /**
     * Only onPlayerStateChanged has its own logic here. Every other callback is forwarded
     * unchanged to PlayerEventDefaults.
     */
    private VideoPlayer2.PlayerEventListener playerListener = new VideoPlayer2.PlayerEventListener() {
        @Override
        public void onCues(List list) {
            PlayerEventDefaults.onCues(this, list);
        }

        @Override
        public void onEvents(VideoPlayer2 videoPlayer2, VideoPlayer2.PlayerEvents playerEvents) {
            PlayerEventDefaults.onEvents(this, videoPlayer2, playerEvents);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            PlayerEventDefaults.onIsLoadingChanged(this, isLoading);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            PlayerEventDefaults.onIsPlayingChanged(this, isPlaying);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            PlayerEventDefaults.onLoadingChanged(this, isLoading);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            PlayerEventDefaults.onMediaItemTransition(this, mediaItem, reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            PlayerEventDefaults.onPlaybackParametersChanged(this, playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            PlayerEventDefaults.onPlaybackStateChanged(this, playbackState);
        }

        @Override
        public void onPlayerError(PlaybackException playbackException) {
            PlayerEventDefaults.onPlayerError(this, playbackException);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State 2 shows the spinner and hides the play icon. State 3 hides both. State 4
            // rewinds and plays again.
            if (playbackState == 2) {
                getPlayPauseIcon().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.VISIBLE);
            } else if (playbackState == 3) {
                getPlayPauseIcon().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.GONE);
            } else if (playbackState == 4) {
                // Rewinding before setPlayWhenReady(true) makes playback restart from the
                // beginning, so the video loops instead of stopping.
                getPlayer().seekTo(0L);
                getPlayer().setPlayWhenReady(true);
                getProgressBar().setVisibility(View.GONE);
                // Writes the tip flag only the first time the video reaches its end.
                if (!getPrefs().isVideoTipShown()) {
                    getPrefs().setVideoTipShown(true);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            PlayerEventDefaults.onPositionDiscontinuity(this, reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            PlayerEventDefaults.onRepeatModeChanged(this, repeatMode);
        }

        @Override
        public void onSeekProcessed() {
            PlayerEventDefaults.onSeekProcessed(this);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {
            PlayerEventDefaults.onShuffleModeEnabledChanged(this, enabled);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean enabled) {
            PlayerEventDefaults.onSkipSilenceEnabledChanged(this, enabled);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            PlayerEventDefaults.onTimelineChanged(this, timeline, reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            PlayerEventDefaults.onTimelineChanged(this, timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(ProgressHelper progressHelper, TrackSelections trackSelectionArray) {
            PlayerEventDefaults.onTracksChanged(this, progressHelper, trackSelectionArray);
        }

        @Override
        public void onVolumeChanged(boolean enabled) {
            PlayerEventDefaults.onVolumeChanged(this, enabled);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            PlayerEventDefaults.onPlayWhenReadyChanged(this, playWhenReady, reason);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            PlayerEventDefaults.onAudioSessionIdChanged(this, audioSessionId);
        }
    };

    /**
     * Builds the player only once; later calls just resume it. Any failure is logged, leaving
     * player null, so the tap and pause handlers do nothing.
     */
    private void playVideo(String url) {
        try {
            if (player == null) {
                player = new VideoPlayer.AudioPlayerImplBuilder(this).build();
                MediaSource.MediaSourceBuilder mediaSourceBuilder = new MediaSource.MediaSourceBuilder(WakauApplication.getInstance().buildCacheDataSourceFactory());
                MediaSource3 mediaSource = mediaSourceBuilder.build(MediaItem
                        .fromUri(Uri.parse(url)));
                player.setMediaSource(mediaSource, true);
                player.prepare();
                playerView.setPlayer(player);
                playerView.requestFocus();
                playerView.setUseController(false);
                player.setPlayWhenReady(true);
                player.addListener(playerListener);
            } else {
                resumePlayback();
            }
        } catch (Exception e) {
            Logger.e("CreatorGuideLineVideoActivity", e);
        }
    }

    private void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            playPauseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener and the view are detached before release so no callbacks reach a released
     * player. Nulling the field lets playVideo build a fresh one.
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
     * Everything runs inside one try block. If a step throws, the fields after it stay null, which
     * is why onCreate null-checks language and appConfig.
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
            screenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no player (no URL matched, or setup failed) a tap on the screen is
                    // ignored.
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

    ChannelErrorListener getPlayer() {
        return player;
    }

    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playPauseIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_creator_guide_line_video);
        initViews();
        // With no saved language, the config entry labelled "Default" is used. The flag makes the
        // first onResume skip resuming, since playVideo has already started playback.
        if (language == null) {
            defaultLanguageUsed = true;
            if (appConfig != null && appConfig.getData() != null
                    && appConfig.getData().getCameraSetting() != null && appConfig.getData().getCameraSetting().getVideoURLs() != null) {
                for (AppConfigResponse.DataBean.CameraSettingBean.VideoURLsBean videoURLsBean : appConfig.getData().getCameraSetting().getVideoURLs()) {
                    // The first matching entry wins. Each entry's language must be non-null,
                    // because equalsIgnoreCase is called on it.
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
                    // Matches on the language's English name, ignoring case. If nothing matches,
                    // no video plays and the screen stays open with only the close icon working.
                    if (videoURLsBean.getLanguage().equalsIgnoreCase(language.getEnglishName())) {
                        videoUrl = videoURLsBean.getUrl();
                        playVideo(videoUrl);
                        break;
                    }
                }
            } else {
                // Config missing while a language is set closes the screen. With no language set,
                // a missing config just leaves it open.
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
        // Pause only when a player exists; pausePlayback also shows the play icon again.
        if (player != null) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first default-language resume, every later resume restarts playback. This only
        // happens when a URL was found.
        if (!defaultLanguageUsed) {
            // An empty URL means no config entry matched and no player was built.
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
            // Analytics failures are swallowed so they never stop the screen from starting.
            CameraAnalytics.viewGuideVideo(this, prefs.getDeviceId(), "CreatorGuideLineVideoActivity");
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
