/*
 * Previews the chosen video clips in a GL view and lets the user layer two GL filter slots, image
 * stickers and text stickers over them before posting. onCreate reads the clips, sound and post
 * details from the Intent and loads the filter catalogs; onResume rebuilds the players and
 * reapplies both filter slots; onPause releases the players and cancels any encoding. Pressing
 * Next goes from mergeVideoAndAudio to a transcode into one file, then loadSelectedVideo,
 * prepareStickerOverlay and navigateAfterFilters. From there it goes either straight to
 * openPostScreen or through an Mp4Composer pass that burns in filterGroup first. selectedClips,
 * selectedFilters, audioSync and transcodeInProgress carry the state between these steps.
 */
package in.weldalix.vi_tok.videoedit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;

import app.adapters.StickerListAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jet.wakau.R;

import com.google.android.exoplayer2.source.ClippingMediaSource;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.resize.FractionResizer;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.PassThroughTrackStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;

import app.util.AppUtils;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils2;

import in.weldalix.vi_tok.activity.PostCollectionActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;
import in.weldalix.vi_tok.model.apimodel.response.StickersResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.camera.camera_util.player.widget.MovieWrapperView;
import in.weldalix.vi_tok.videoedit.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import app.camera.CardPathHelper;

import com.daasuu.mp4compose.composer.Mp4Composer;

import app.callback.BitmapCallback;
import app.callback.StickersCallback;
import app.callback.IndexCallback2;

import app.media.VideoProject;
import app.analytics.GalleryUploadEvents;

import filter.ui.FilterType;
import filter.ui.FilterSettingAdapter;
import filter.FilterAdapter;
import filter.FilterCatalog;
import filter.FilterItem;
import filter.BitmapLayer;
import filter.GlFilter;
import filter.FilterGroup;
import filter.MonochromeFilter;
import filter.VibranceFilter;
import filter.VignetteFilter;
import filter.WhiteBalanceFilter;
import filter.HueRotateFilter;
import filter.BlurFilter;
import filter.ContrastFilter;
import filter.BrightnessFilter;
import filter.TintFilter;
import filter.DuotoneFilter;

import effect.EffectListener;
import effect.EffectApplier;
import effect.FilterListener;

import glview.GlPreview;
import glview.ResizeMode;

import textsticker.TextStyleAdapter;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Implementing these interfaces gives the adapters and the API manager one object to call back:
 * onEffectSelected, onFilterSelected, onBitmapReady, onStickersLoaded, onStickersEmpty and
 * onIndexChanged all land here and feed the same shared filter, sticker and playback state.
 */
public class PreviewDynamicActivity extends AppCompatActivity implements EffectListener, View.OnClickListener, FilterListener,
    BitmapCallback, StickersCallback, IndexCallback2 {
    private static final String TAG = "PreviewDynamicActivity";

    /**
     * The video player holds every selected clip as one looping playlist. When audioSync is on,
     * its volume is set to zero and the separate sound player below supplies what the user hears.
     */
    private SimpleExoPlayer player;
    /**
     * Plays the chosen sound file, clipped to the summed length of the clips' sync windows and
     * looped. It only exists while audioSync is on and an audio model was passed in.
     */
    private SimpleExoPlayer audioPlayer;
    /**
     * Created anew by each attachPlayerView call and added to movieFilterView. releasePlayback
     * pauses it, removes every child of movieFilterView and sets this to null, so code using it
     * must cope with null between onPause and onResume.
     */
    private GlPreview playerView;
    private MovieWrapperView movieFilterView;
    private RecyclerView filterRecycler, filterSettingRecycler;
    private LinearLayout filterLayout, settingLayout;
    private SeekBar filterSeekBar;
    /**
     * Clips from the "selected_files" extra. After a transcode finishes, loadSelectedVideo empties
     * the list and puts in one clip that points at the transcoded file.
     */
    private ArrayList<VideoProject> selectedClips;

    /**
     * Time of the last back press that was not debounced. With backPressDelayMillis it forms the
     * 2000 ms window that isBackPressDebounced checks.
     */
    public long lastBackPressTime;
    public int backPressDelayMillis = 2000;
    private RelativeLayout filterLayoutContainer;
    private FilterAdapter filterAdapter;
    private FilterSettingAdapter filterSettingAdapter;
    private List filterList;
    /**
     * The GlFilter of the item picked last in either list. The seek bar listener hands it to
     * effectApplier, so the bar always adjusts the filter that was selected last.
     */
    private GlFilter currentGlFilter;
    /**
     * Maps seek bar progress onto the value range of currentGlFilter. It is null when the selected
     * code has no case in createEffectApplier, and then the seek bar layout is hidden.
     */
    private EffectApplier effectApplier;
    public StickerView stickerView;
    public LinearLayout stickerLayout;
    private LinearLayout bottomSheetStickers, bottomSheetTextStickers, filterBottomSheet;
    private BottomSheetBehavior stickerSheet, textSheet;
    private RecyclerView stickerRecycler, textStyleRecycler;
    private StickersResponse stickersResponse;
    private StickerListAdapter stickerAdapter;
    private TextStyleAdapter textStyleAdapter;

    /**
     * Index 0 to 5 of the chosen text style. onIndexChanged sets it and addTextSticker reads it to
     * pick the matching font asset and colour.
     */
    private int textStyleIndex;
    private int currentIndex = 0;
    /**
     * Number of extra items past the first visible one that the sticker grid's scroll listener
     * allows before it asks for the next page.
     */
    private int loadMoreThreshold = 5;
    private LinearLayout addSoundLayout;
    private EditText stickerEditText;
    private ImageView textBackgroundIcon;
    private FrameLayout stickerContainer;
    private TextView popupText, soundNameText;

    private ProgressBar uploadProgressBar;
    private LottieAnimationView loadAnimation, createAnimation;
    private ConstraintLayout loadingLayout;

    /**
     * retryAttempted limits retryFilterTranscode to a single retry. stickersLoading stops a second
     * fetch while one is in flight. transcodeIdle is written by the transcoder validator.
     * singleClipRouted is set once openPostScreen has routed a clip. transcodeInProgress stops
     * Next from starting a second merge.
     */
    private boolean
        retryAttempted, stickersLoading, audioSync, suggestedAudio,
        soundFilterChanged, faceFilterChanged, playbackPaused, landscapeVideo, transcodeIdle, singleClipRouted,
            resumed, transcodeInProgress, resizeNone;
    private ImageView playPauseIcon;

    /**
     * Handle of the running Transcoder job. Back press and releasePlayback cancel it while it is
     * not done.
     */
    private Future transcodeFuture;
    private FilterGroup filterGroup;
    /**
     * The Mp4Composer that burns filterGroup into the merged clip. onClick resets it before each
     * merge, and its own onCompleted sets it back to null.
     */
    private Mp4Composer streamingHelper;
    private Prefs prefs;
    private BottomSheetBehavior filterSheet;
    private String outputPath, hashTagDetails, musicTitle, audioType, audioId, videoSource;
    private boolean textBackgroundEnabled = false;
    /**
     * Catalog maps keyed by filter code, from FilterCatalog.getFilters and getSettings.
     * applyFilterValue writes each item's min, max and last progress into the matching map, and
     * applyGLFilter and applySticker read that progress back later.
     */
    private Map filterMap, settingMap;
    /**
     * Active filters keyed by slot: 0 holds the settings item, 1 holds the filter-list item, and
     * 2, only while composing, holds the sticker overlay bitmap layer. onCreate starts the map
     * with codes S0 and F0 in slots 0 and 1.
     */
    private Map selectedFilters;
    private AudioVideoModel audioModel;
    /**
     * The Transcoder strategies used by transcodeWithDefaults: transcodeOptions is passed as the
     * audio strategy and compressOptions as the video strategy.
     */
    private TrackStrategy transcodeOptions, compressOptions;
    /**
     * The strategies used by retryFilterTranscode: videoOptions is passed to setAudioTrackStrategy
     * and encoderOptions to setVideoTrackStrategy.
     */
    private TrackStrategy videoOptions, encoderOptions;
    /**
     * -2f is a marker meaning "not captured yet". initPlayer stores the first player's default
     * volume here once, then uses it to restore sound whenever audioSync is off.
     */
    private float originalVolume = -2f;
    /**
     * Highest item count the sticker layout manager has reported while a page was loading; only
     * the scroll listener updates it.
     */
    private int lastStickerCount;

    private DraftVideoBean draftVideo;

    /**
     * Stops GL rendering and the sync sound before a merge starts. Any failure is only logged, so
     * Next still goes on.
     */
    private void pauseEverything() {
        try {
            if (playerView != null) {
                playerView.onPause();
            }

            pauseAudio();
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Pauses the sound player only if it exists and is playing, so calling it with no sound loaded
     * does nothing.
     */
    private void pauseAudio() {
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    private void playAudio() {
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Unlike pausePlayback, this acts even when the video is already playing: it hides the pause
     * icon, clears playbackPaused and, in sync mode, restarts the sound player so the two stay
     * together.
     */
    private void resumePlayback() {
        try {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            playPauseIcon.setVisibility(View.GONE);
            playbackPaused = false;
            if (audioSync) {
                playAudio();
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * The icon, the playbackPaused flag and the sync-audio pause change only when player exists
     * and player.getPlayWhenReady() is true. Otherwise the call has no effect.
     */
    private void pausePlayback() {
        try {
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                playPauseIcon.setVisibility(View.VISIBLE);
                playbackPaused = true;

                if (audioSync) {
                    pauseAudio();
                }
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to run
     * before the activity is started. It receives the PostCollectionActivity result. A plain OK,
     * or a cancel whose Intent has VideoDrafted set to true, both close this screen with RESULT_OK
     * so the caller unwinds too.
     */
    ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == RESULT_OK) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (result.getResultCode() == RESULT_CANCELED
                        && result.getData().hasExtra("VideoDrafted")
                        && result.getData().getBooleanExtra("VideoDrafted", false)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception ex) {
                    Logger.exception(TAG, ex);
                }
            }
        });

    /**
     * Merges the selected clips into one file at the transcoded-video path and loads it when done.
     * When defaultOption is false, the audio strategy becomes PassThroughTrackStrategy, which is
     * the form used by the single retry after a failure. Returns false on every path; the encoding
     * itself runs asynchronously behind transcodeFuture and reports through the listener.
     */
    private boolean retryFilterTranscode(Boolean defaultOption) {
        try {
            String outputFile = CardPathHelper.getTranscodedVideoPath(this);

            // The strategies and the future are cleared first because a retry reuses these fields,
            // and a stale value from the failed run must not leak into the new builder.
            videoOptions = null;
            encoderOptions = null;
            transcodeFuture = null;

            TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputFile));
            // Sync mode: each clip adds only its VIDEO track, cut to its sync window, and the
            // chosen sound file is added once as the whole AUDIO track. The clips' own sound is
            // therefore dropped.
            if (audioModel != null && audioSync) {
                videoOptions = DefaultAudioStrategy.builder().channels(-1)
                    .sampleRate(AppConstants.AUDIO_SAMPLE_RATE)
                    .build();
                encoderOptions = new DefaultVideoStrategy.Builder().addResizer(new FractionResizer(1.0f))
                    .frameRate(30)
                    .build();
                for (VideoProject clip : selectedClips) {
                    if (clip != null && !TextUtils.isEmpty(clip.getVideoPath())) {
                        UriDataSource source = new UriDataSource(PreviewDynamicActivity.this, Uri.parse(clip.getVideoPath()));
                        if (audioSync) {
                            // Windows of zero or negative length are skipped. The millisecond
                            // times are multiplied by 1000 because ClipDataSource takes
                            // microseconds, so a window of 1500 to 4500 ms becomes 1,500,000 to
                            // 4,500,000 µs.
                            if (clip.getSyncEndTime() - clip.getSyncStartTime() > 0) {
                                builder.addDataSource(TrackType.VIDEO, new ClipDataSource(source,
                                    clip.getSyncStartTime() * 1000L,
                                    clip.getSyncEndTime() * 1000L));
                            }
                        } else {
                            if (clip.getEndTime() - clip.getStartTime() > 0) {
                                builder.addDataSource(TrackType.VIDEO, new ClipDataSource(source,
                                    clip.getStartTime() * 1000L,
                                    clip.getEndTime() * 1000L));
                            }
                        }
                    }
                }
                // Added after all video sources, so the single sound file runs under the joined
                // clips.
                if (audioSync) {
                    builder.addDataSource(TrackType.AUDIO, PreviewDynamicActivity.this, Uri.parse(audioModel.getAudioPath()));
                }
            } else {
                // With defaultOption true, videoOptions stays null and f() receives null. The
                // retry passes false and supplies an PassThroughTrackStrategy instance instead.
                if (!defaultOption) {
                    videoOptions = new PassThroughTrackStrategy();
                }
                encoderOptions = new DefaultVideoStrategy.Builder().addResizer(new FractionResizer(1.0f))
                    .frameRate(30)
                    .build();
                // Here each clip keeps both its own tracks. If audioSync is on but no audioModel
                // was passed, the sync windows still pick the cut points, and the clips' original
                // sound is kept.
                if (selectedClips != null) {
                    for (VideoProject clip : selectedClips) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPath())) {
                            UriDataSource source = new UriDataSource(PreviewDynamicActivity.this, Uri.parse(clip.getVideoPath()));
                            if (audioSync) {
                                if (clip.getSyncEndTime() - clip.getSyncStartTime() > 0) {
                                    builder.addDataSource(new ClipDataSource(source,
                                        clip.getSyncStartTime() * 1000L,
                                        clip.getSyncEndTime() * 1000L));
                                }
                            } else {
                                if (clip.getEndTime() - clip.getStartTime() > 0) {
                                    builder.addDataSource(new ClipDataSource(source,
                                        clip.getStartTime() * 1000L,
                                        clip.getEndTime() * 1000L));
                                }
                            }
                        }
                    }
                }
            }

            // updateUploadProgress(0) makes loadingLayout visible again right after it is hidden.
            // The net result is that the creation animation runs with an empty bar and the popup
            // text reset.
            AppUtils2.setLoadingAnimation(true, createAnimation);
            setViewVisibilityWithText(loadingLayout, View.GONE);
            updateUploadProgress(0.0);

            // The progress value is a fraction from 0 to 1. When custom effects will follow,
            // transcoding counts as the first half of the bar, so 0.6 is shown as 30;
            // startStreamingSession then fills 50 to 100.
            transcodeFuture = builder.setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        Logger.log(TAG, "onTranscodeProgress progress:" + progress);
                        if (hasCustomEffects()) {
                            updateUploadProgress(progress / 2.0);
                        } else {
                            updateUploadProgress(progress);
                        }
                        setViewVisibilityWithText(loadingLayout, View.VISIBLE);
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        try {

                            transcodeInProgress = false;
                            if (!retryAttempted) {
                                retryAttempted = true;
                                retryFilterTranscode(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showToast(PreviewDynamicActivity.this,
                                                    getString(R.string.please_wait));
                                    }
                                });


                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showToast(PreviewDynamicActivity.this,
                                            getString(R.string.some_thing_went_wrong));
                                    }
                                });

                            }

                            Logger.log(TAG, "onTranscodeFailed exception:" + exception.getMessage());
                        } catch (Exception e) {
                            Logger.exception(TAG, e);
                        }
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        Logger.log(TAG, "onTranscodeCompleted successCode:" + successCode);
                        loadSelectedVideo(outputFile);
                        transcodeFuture = null;
                        transcodeInProgress = false;
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        Logger.log(TAG, "onTranscodeCanceled:");
                        transcodeInProgress = false;
                    }
                }
            ).setValidator(new DefaultValidator() {
                @Override
                public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                    transcodeIdle = !videoStatus.isTranscoding();
                    return super.validate(videoStatus, audioStatus);
                }
            }).setAudioTrackStrategy(videoOptions)
                .setVideoTrackStrategy(encoderOptions)
                .transcode();
            return false;
        } catch (Exception e) {

            Logger.log(TAG, e.toString());
            transcodeInProgress = false;
            if (!retryAttempted) {
                retryAttempted = true;
                AppUtils.showToast(PreviewDynamicActivity.this,
                    getString(R.string.please_wait));
                retryFilterTranscode(false);
            } else {
                AppUtils.showToast(PreviewDynamicActivity.this,
                    getString(R.string.some_thing_went_wrong));
            }
            return false;
        }
    }

    /**
     * Returns true only when this press falls within backPressDelayMillis of the last recorded
     * press; otherwise it records now and returns false. Example: a press at 10000 ms records and
     * returns false, so the user is warned; a press at 11500 ms gives 10000 + 2000 > 11500 and
     * returns true. A true result leaves the stored time unchanged.
     */
    private boolean isBackPressDebounced() {
        try {
            if (lastBackPressTime + backPressDelayMillis > System.currentTimeMillis()) {
                return true;
            } else {
                lastBackPressTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
        return false;
    }

    @Override
    public void onBackPressed() {


        try {
            if (filterSheet != null && filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
                filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            else if (textSheet != null && textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (playerView != null) {
                    // The text sheet changes the preview's resize mode, so closing it from Back
                    // restores the normal mode and restarts playback that opening it had paused.
                    playerView.setResizeMode(resizeNone ? ResizeMode.RESIZE_NONE : ResizeMode.RESIZE_FIT_WIDTH, this);
                    resumePlayback();

                }
            } else if (stickerSheet != null && stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
                stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            else {
                if (transcodeFuture != null && !transcodeFuture.isDone()) {
                    if (!isBackPressDebounced()) {
                        AppUtils.showToast(PreviewDynamicActivity.this,
                            getString(R.string.making_video));
                        return;
                    } else
                        transcodeFuture.cancel(true);
                } else if (streamingHelper != null && streamingHelper.isRunning()) {
                    if (!isBackPressDebounced()) {
                        AppUtils.showToast(PreviewDynamicActivity.this,
                            getString(R.string.making_video));
                        return;
                    } else
                        streamingHelper.cancel();
                }

                super.onBackPressed();
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Rebuilds the player from selectedClips on every resume. Old playback and, in sync mode, the
     * old sound player are released first so only one GlPreview sits in movieFilterView.
     */
    private void initPlayer() {
        try {
            releasePlayback();
            if (audioSync) {
                releaseAudioPlayer();
            }

            player = new SimpleExoPlayer.Builder(this).build();
            // The -2f marker means only the very first player's volume is captured. Later
            // rebuilds, which start after audioSync may have been switched off, still restore that
            // same level.
            if (originalVolume == -2f) {
                originalVolume = player.getVolume();
            }

            List<MediaItem> list = new ArrayList<>();

            // Clips whose end time (or sync end time) is 0 are left out of the playlist. Each
            // item's media id is its index in selectedClips, so ids can skip numbers when clips
            // are dropped.
            for (int i = 0; i < selectedClips.size(); i++) {
                VideoProject clip = selectedClips.get(i);
                MediaItem item = null;
                if (audioSync) {
                    if (clip.getSyncEndTime() > 0) {
                        item = new MediaItem.Builder().setUri(clip.getVideoPath())
                            .setClipStartPositionMs(clip.getSyncStartTime())
                            .setClipEndPositionMs(clip.getSyncEndTime())
                            .setMediaId("" + i)
                            .build();
                        list.add(item);
                    }
                } else {
                    if (clip.getEndTime() > 0) {
                        item = new MediaItem.Builder().setUri(clip.getVideoPath())
                            .setClipStartPositionMs(clip.getStartTime())
                            .setClipEndPositionMs(clip.getEndTime())
                            .setMediaId("" + i)
                            .build();
                        list.add(item);
                    }
                }

                // landscapeVideo is set to true when any clip is wider than it is tall, and it is
                // assigned nowhere else, so it stays true for the rest of the activity.
                if (clip.getProperties() != null
                    && clip.getProperties().getVideoHeight() < clip.getProperties().getVideoWidth()) {
                    landscapeVideo = true;
                }
            }

            // The playlist is prepared before the GL view is attached and playback starts.
            // REPEAT_MODE_ALL loops the whole clip sequence, matching the looping sound player.
            player.setMediaItems(list);
            player.prepare();
            attachPlayerView();
            player.play();
            player.setRepeatMode(Player.REPEAT_MODE_ALL);

            // In sync mode the video is muted and the separate sound player is built. Otherwise
            // the captured original volume is put back, because a player from an earlier sync
            // session may have been silent.
            if (audioSync) {
                player.setVolume(0.0f);
                if (audioModel != null) {
                    setupAudioPlayer(audioModel);
                }
            } else {
                player.setVolume(originalVolume);
            }

            playPauseIcon.setVisibility(View.GONE);
        } catch (Exception ex) {
            Logger.exception(TAG, ex);
        }
    }

    /**
     * Builds a fresh GlPreview for the current player and picks its resize mode. With the text
     * sheet open, landscape video fits height and portrait fits width. Otherwise, resizeNone or a
     * visible sticker view gives RESIZE_NONE, and both orientations fall through to fit width.
     * onResume starts the view rendering at the end.
     */
    private void attachPlayerView() {
        try {
            playerView = new GlPreview(this);
            playerView.setPlayer(player);
            movieFilterView.addView(playerView);

            if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (landscapeVideo) {
                    playerView.setResizeMode(ResizeMode.RESIZE_FIT_HEIGHT, this);
                } else {
                    playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                }
            } else {
                if (resizeNone) {
                    playerView.setResizeMode(ResizeMode.RESIZE_NONE, this);
                } else if (stickerView != null && stickerView.getVisibility() == View.VISIBLE) {
                    playerView.setResizeMode(ResizeMode.RESIZE_NONE, this);
                } else {
                    if (landscapeVideo) {
                        playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                    } else {
                        playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                    }
                }
            }

            playerView.onResume();
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Replaces the sound player. The clip length is the sum of every clip's sync window: windows
     * of 0 to 3000 ms and 1000 to 5000 ms give 7000 ms, passed as 7,000,000 µs to
     * ClippingMediaSource. The sound therefore plays from its start for exactly as long as the
     * joined video, then loops.
     */
    private void setupAudioPlayer(AudioVideoModel audioModel) {
        try {
            releaseAudioPlayer();
            if (audioPlayer == null) {
                audioPlayer = new SimpleExoPlayer.Builder(this).build();
            } else {
                return;
            }

            long duration = 0L;
            for (VideoProject clip : selectedClips) {
                duration += clip.getSyncEndTime() - clip.getSyncStartTime();
            }

            // The user-agent string is only the HTTP identity for the data source factory; the
            // path read below comes from the audio model.
            String appPath = Util.getUserAgent(this, getString(R.string.app_name));

            DefaultDataSourceFactory factory =
                new DefaultDataSourceFactory(this, appPath);
            ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(audioModel.getAudioPath())));
            ClippingMediaSource clippingMediaSource =
                new ClippingMediaSource(source, 0L, duration * 1000L);
            audioPlayer.setMediaSource(clippingMediaSource);
            audioPlayer.prepare();
            audioPlayer.seekTo(0L);
            audioPlayer.setPlayWhenReady(true);
            audioPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    /**
     * Pauses, stops with reset, releases and sets the sound player to null, in that order, so
     * setupAudioPlayer's null check builds a new one next time.
     */
    private void releaseAudioPlayer() {
        try {

            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.setPlayWhenReady(false);
                }

                audioPlayer.stop(true);
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }

    /**
     * Tears down the video player and its GL view, and also cancels any unfinished Transcoder job
     * and running composition. An onPause in the middle of encoding therefore abandons that output
     * and clears transcodeInProgress.
     */
    private void releasePlayback() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
                player.stop();
                player.release();
                player = null;
            }
            if (playerView != null) {
                playerView.onPause();
                movieFilterView.removeAllViews();
                playerView = null;
            }
            transcodeInProgress = false;
            if (transcodeFuture != null && !transcodeFuture.isDone()) {
                transcodeFuture.cancel(true);
            }
            if (streamingHelper != null && streamingHelper.isRunning()) {
                streamingHelper.cancel();
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Resizes the sticker container to the given pixel size. The cast needs the container's parent
     * to be a ConstraintLayout; any other parent makes the exception here be logged and the size
     * left unchanged.
     */
    public void setPreviewSize(int width, int height) {
        try {

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) stickerContainer.getLayoutParams();
            params.height = height;
            params.width = width;
            stickerContainer.setLayoutParams(params);
            stickerContainer.requestLayout();

        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Turns on the drawing cache of the sticker container and returns it as the bitmap of
     * everything drawn in it, stickers included. It returns null if any step throws.
     */
    public Bitmap getStickerContainerBitmap() {
        {
            try {

                stickerContainer.measure(View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredWidth = stickerContainer.getMeasuredWidth();
                int measuredHeight = stickerContainer.getMeasuredHeight();

                stickerContainer.setDrawingCacheEnabled(true);

                stickerContainer.buildDrawingCache();

                return stickerContainer.getDrawingCache();
            } catch (Exception e) {
                Logger.log(TAG, e.toString());
            }
        }
        return null;
    }

    // True when stickers were added or the filter/setting selection differs from the defaults
    private boolean hasCustomEffects() {
        try {
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                return true;
            }
            return selectedFilters == null || selectedFilters.get(0) == null
                || !((FilterItem) selectedFilters.get(0)).getCode().equalsIgnoreCase("S0")
                || selectedFilters.get(1) == null
                || !((FilterItem) selectedFilters.get(1)).getCode().equalsIgnoreCase("F0")
                || selectedFilters.size() != 2;
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
            return false;
        }
    }

    /**
     * When stickers exist, the container is snapshot and scaled to the smaller of screen and video
     * size in each dimension. A 1080x2280 screen with a 720x1280 video gives 720x1280. The
     * snapshot goes into slot 2 as a BitmapLayer at 0,0 and joins a three-filter group.
     * navigateAfterFilters runs whether or not there are stickers.
     */
    private void prepareStickerOverlay(VideoPropertiesModel properties) {
        try {
            if (stickerView.getBank() != null && stickerView.getBank().size() > 0) {
                Bitmap overlay = getStickerContainerBitmap();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                if (width > properties.getVideoWidth()) {
                    width = properties.getVideoWidth();
                }

                if (height > properties.getVideoHeight()) {
                    height = properties.getVideoHeight();
                }


                overlay = Bitmap.createScaledBitmap(overlay, width, height, true);

                FilterItem item = new FilterItem();
                BitmapLayer bitmapOverlay = new BitmapLayer(overlay, 0, 0);
                item.setFilter(bitmapOverlay);
                selectedFilters.put(2, item);

                if (selectedFilters != null && selectedFilters.size() > 1) {
                    filterGroup = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                        ((FilterItem) selectedFilters.get(1)).getFilter(),
                        ((FilterItem) selectedFilters.get(2)).getFilter());
                }
            }
            navigateAfterFilters(properties);
        } catch (Exception ex) {
            Logger.log(TAG, "event error " + ex);
        }
    }

    /**
     * Turns a 0 to 1 fraction into bar units, so 0.37 shows 37. The call with 100.0 gives 10000,
     * which ProgressBar caps at its maximum. It also forces loadingLayout visible each time.
     */
    private void updateUploadProgress(double progress) {
        try {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressBar.setProgress((int) (progress * 100));
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Shows the settings list instead of the filter list and reapplies slot 0, so the seek bar and
     * effectApplier follow the setting that is currently chosen.
     */
    private void showFilterSettings() {
        try {
            filterRecycler.setVisibility(View.GONE);
            filterSettingRecycler.setVisibility(View.VISIBLE);

            if (selectedFilters.get(0) != null) {
                applyGLFilter((FilterItem) selectedFilters.get(0));
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Shows the filter list instead of the settings list and reapplies slot 1, so the seek bar
     * follows the filter that is currently chosen.
     */
    private void showFilterPanel() {
        try {
            filterRecycler.setVisibility(View.VISIBLE);
            filterSettingRecycler.setVisibility(View.GONE);

            if (selectedFilters.get(1) != null) {
                applySticker((FilterItem) selectedFilters.get(1));
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Used for the composition half of the bar: a fraction of 0.6 with uploadedPercentage 50 gives
     * 0.3 × 100 + 50 = 80.
     */
    private void updateProgress(double progress, int uploadedPercentage) {

        try {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressBar.setProgress((int) (progress * 100) + uploadedPercentage);
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Besides setting the view's visibility, this resets popupText to the preview message on every
     * call, even when view is null.
     */
    private void setViewVisibilityWithText(View view, int visibility) {
        try {
            if (view != null) {
                view.setVisibility(visibility);
            }
            popupText.setText(R.string.preview_msg);
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Must run after setContentView, since it looks up every view by id. It also wires the seek
     * bar, starts all three bottom sheets hidden and registers this activity as the click listener
     * for the toolbar controls.
     */
    private void bindViews() {
        try {

            addSoundLayout = findViewById(R.id.add_sound_layout);
            stickerEditText = findViewById(R.id.et_text_sticker);
            textBackgroundIcon = findViewById(R.id.iv_bg_selector);
            playPauseIcon = findViewById(R.id.play_pause);
            playPauseIcon.setVisibility(View.GONE);
            textStyleRecycler = findViewById(R.id.sticker_recycler_text);
            stickerContainer = findViewById(R.id.sticker_container);
            stickerLayout = findViewById(R.id.sticker_layout);
            stickerView = findViewById(R.id.sticker_panel);
            loadingLayout = findViewById(R.id.loading_progress_layout);
            createAnimation = findViewById(R.id.video_create_animation);
            popupText = findViewById(R.id.popup_text);
            uploadProgressBar = findViewById(R.id.video_creation_progress);
            soundNameText = findViewById(R.id.tv_sound_name);
            filterLayoutContainer = findViewById(R.id.filter_layout_container);
            filterLayout = findViewById(R.id.filter_layout);
            settingLayout = findViewById(R.id.setting_layout);
            filterRecycler = findViewById(R.id.filter_recycler);
            filterSettingRecycler = findViewById(R.id.filter_recycler_setting);
            movieFilterView = findViewById(R.id.movie_filter);
            filterSeekBar = findViewById(R.id.filterSeekBar);
            transcodeInProgress = false;
            findViewById(R.id.tv_next).setOnClickListener(this);

            //Listen to filter seekbar change

            filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (effectApplier != null) {
                        effectApplier.
                            apply(currentGlFilter, progress);
                        if (playerView != null) {
                            playerView.setGlFilter(filterGroup);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }
            });



            // The assignment inside the call also stores the sheet's view in filterBottomSheet.
            filterSheet = BottomSheetBehavior.from(filterBottomSheet = findViewById(R.id.bottomSheet));

            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);


            filterSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // The filter container is shown only when the sheet is fully expanded and
                    // hidden when it is hidden, collapsed or being dragged. Settling leaves it as
                    // it was.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            setViewVisibilityWithText(filterLayoutContainer, View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            setViewVisibilityWithText(filterLayoutContainer, View.VISIBLE);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            setViewVisibilityWithText(filterLayoutContainer, View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            setViewVisibilityWithText(filterLayoutContainer, View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }
            });

            bottomSheetTextStickers = findViewById(R.id.bottomSheetTextStickers);
            bottomSheetStickers = findViewById(R.id.bottomSheetStickers);

            stickerSheet = BottomSheetBehavior.from(bottomSheetStickers);

            stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);


            stickerSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Hidden and expanded states each send a page-visit event. On expand, page 1
                    // of stickers is fetched only if nothing has loaded yet and no fetch is in
                    // flight.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                                    "Page Visit",
                                    "Success", "Success", "",
                                    "SCR_Sticker", "Sticker Exit",
                                    "", "", "", "",
                                    "", "", "", "",
                                    "",
                                    String.valueOf(131));
                            } catch (Exception e) {

                            }
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                                        "Page Visit",
                                        "Success", "Success", "",
                                        "SCR_Sticker", "Sticker Start",
                                        "", "", "", "",
                                        "", "", "", "",
                                        "",
                                        String.valueOf(131));
                            } catch (Exception e) {

                            }

                            try {

                                if (stickersResponse == null ||stickersResponse.getData() == null
                                    || stickersResponse.getData().getStickersList()== null ||
                                    stickersResponse.getData().getStickersList().size()==0) {

                                    // Set before the request so a second expand does nothing until
                                    // onStickersLoaded or onStickersEmpty clears it.
                                    if (!stickersLoading) {
                                        stickersLoading = true;
                                        ApiCallManager.getInstance(PreviewDynamicActivity.this)
                                            .fetchStickers(PreviewDynamicActivity.this, 1);
                                        showStickerPanel();
                                    }
                                }

                            } catch (Exception e) {
                                Logger.exception(TAG, e);
                            }

                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_DRAGGING:
                            AppUtils.hideKeyboard(PreviewDynamicActivity.this);
                            break;
                    }

                }
            });

            textSheet =
                BottomSheetBehavior.from(bottomSheetTextStickers);

            textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);


            textSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                                    "Page Visit",
                                    "Success", "Success", "",
                                    "SCR_Sticker", "Text Exit",
                                    "", "", "", "",
                                    "", "", "", "",
                                    "",
                                    String.valueOf(131));
                            } catch (Exception e) {

                            }
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            try {
                                AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                                    "Page Visit",
                                    "Success", "Success", "",
                                    "SCR_Sticker", "Text Start",
                                    "", "", "", "",
                                    "", "", "", "",
                                    "",
                                    String.valueOf(131));
                            } catch (Exception e) {

                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            AppUtils.hideKeyboard(PreviewDynamicActivity.this);
                            break;
                        // Dragging snaps the text sheet back to expanded, so a swipe cannot close
                        // it. It closes through text_layout, tv_done or Back.
                        case BottomSheetBehavior.STATE_DRAGGING:
                            AppUtils.hideKeyboard(PreviewDynamicActivity.this);
                            textSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

                            break;
                    }

                }
            });

            // Every control below sends its click to onClick, which switches on the view id.
            stickerLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            findViewById(R.id.screen).setOnClickListener(this);
            findViewById(R.id.close_preview).setOnClickListener(this);
            findViewById(R.id.trim_layout).setOnClickListener(this);
            addSoundLayout.setOnClickListener(this);
            findViewById(R.id.text_layout).setOnClickListener(this);
            findViewById(R.id.close_sticker).setOnClickListener(this);
            findViewById(R.id.tv_done).setOnClickListener(this);
            textBackgroundIcon.setOnClickListener(this);
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    @Override
    public void onEffectSelected(FilterItem item, int position) {
        try {
            applyGLFilter(item);
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                try {
                    setResult(RESULT_OK);
                    finish();

                } catch (Exception e) {
                    Logger.log(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Returns an applier that maps the 0 to 100 bar to the range each filter code uses, or null
     * for codes without a case, which hides the bar. Example: F3 at 25 gives 90.0, F12 at 50 gives
     * 5000.0, F6 at 50 gives 0.0, and F9 at 50 gives 25.5, cut to 25 by the int cast. A null code
     * throws inside the switch and also ends in null.
     */
    public EffectApplier createEffectApplier(String effectCode) {
        try {

            EffectApplier applierT = null;
            switch (effectCode) {
                case "F3":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((HueRotateFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 0.0f, 360.0f));
                        }
                    };
                    break;
                case "F4":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((VibranceFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 0.0f, 1.0f));
                        }
                    };
                    break;
                case "F5":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((VignetteFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 0.0f, 1.0f));
                        }
                    };
                    break;
                case "F6":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((MonochromeFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, -1.2f, 1.2f));
                        }
                    };
                    break;
                case "F9":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((BlurFilter) filter).setValue(
                                (int) applyFilterValue(effectCode, progress, 1.0f, 50.0f));
                        }
                    };
                    break;
                case "F10":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((ContrastFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 0.0f, 2.0f));
                        }
                    };
                    break;
                case "F12":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((WhiteBalanceFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 2000.0f, 8000.0f));
                        }
                    };
                    break;

                case "S1":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            // The type check means a setting code of S1 attached to some other
                            // filter type is ignored rather than throwing inside the seek bar
                            // callback.
                            if (filter instanceof TintFilter) {
                                ((TintFilter) filter).setValue(
                                    applyFilterValue(effectCode, progress, -1.0f, 1.0f));
                            }
                        }
                    };
                    break;
                case "S2":

                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {
                            ((BrightnessFilter) filter).setValue(
                                applyFilterValue(effectCode, progress, 0.0f, 2.0f));
                        }
                    };
                    break;
                case "S3":
                    // Intensity and value get the same number from the same 0 to 1 range. Only the
                    // applyFilterValue call also records the progress in the catalog.
                    applierT = new EffectApplier() {
                        @Override
                        public void apply(GlFilter filter, int progress) {

                            ((DuotoneFilter) filter).setIntensity(applyFilterValue(effectCode, progress, 0.0f, 1.0f));
                            ((DuotoneFilter) filter).setValue(percentToValue(progress, 0.0f, 1.0f));


                        }
                    };

                    break;
            }
            return applierT;
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Stores min, progress and max on the catalog item for this code, looking in filterMap first
     * and then settingMap, so the bar can be restored later. A code found in neither map still
     * gets its value computed. Any exception returns 0.
     */
    private float applyFilterValue(final String filterCode, int newProgress, float minVal, float maxVal) {
        try {
            if (filterMap.get(filterCode) != null) {

                ((FilterItem) filterMap.get(filterCode)).setMin(minVal);

                ((FilterItem) filterMap.get(filterCode)).setProgress(newProgress);

                ((FilterItem) filterMap.get(filterCode)).setMax(maxVal);

            } else if (settingMap.get(filterCode) != null) {

                ((FilterItem) settingMap.get(filterCode)).setMin(minVal);

                ((FilterItem) settingMap.get(filterCode)).setProgress(newProgress);

                ((FilterItem) settingMap.get(filterCode)).setMax(maxVal);

            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
            return 0;
        }

        return percentToValue(newProgress,
            minVal,
            maxVal);
    }

    /**
     * Linear mapping: with min 2000, max 8000 and 25 percent, (8000 − 2000) × 25 / 100 + 2000 =
     * 3500.
     */
    private float percentToValue(int percent,
                                 float minVal,
                                 float maxVal) {

        return (maxVal - minVal) * percent / 100.0f + minVal;
    }

    @Override
    public void onFilterSelected(FilterItem item, int position) {
        try {
            applySticker(item);

        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
    }

    /**
     * Sets slot 0, makes the bar visible only if the code has an applier, and restores the bar to
     * the item's stored progress. SeekBar calls onProgressChanged when that value changes, which
     * reapplies it to the filter. The group is then rebuilt from slots 0 and 1 only and handed to
     * the view.
     */
    private void applyGLFilter(FilterItem item) {
        try {
            effectApplier = createEffectApplier(item.getCode());
            setViewVisibilityWithText(findViewById(R.id.filterSeekBarLayout),
                    effectApplier != null ? View.VISIBLE : View.GONE);



            currentGlFilter = item.getFilter();

            if (findViewById(R.id.filterSeekBarLayout).getVisibility() == View.VISIBLE) {
                filterSeekBar.setProgress((int) item.getProgress());
            }


            // The slot is written before the group is rebuilt, so the new group includes this
            // item.
            selectedFilters.put(0, item);

            if (selectedFilters != null && selectedFilters.size() > 1) {
                filterGroup = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                        ((FilterItem) selectedFilters.get(1)).getFilter());
            }

            if (playerView != null) {
                playerView.setGlFilter(filterGroup);
            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Same steps as applyGLFilter, but for slot 1. The rebuilt group also holds only slots 0 and
     * 1, with no overlay layer.
     */
    private void applySticker(FilterItem item) {
        try {
            effectApplier = createEffectApplier(item.getCode());
            setViewVisibilityWithText(findViewById(R.id.filterSeekBarLayout),
                    effectApplier != null ? View.VISIBLE : View.GONE);



            currentGlFilter = item.getFilter();

            if (findViewById(R.id.filterSeekBarLayout).getVisibility() == View.VISIBLE) {
                filterSeekBar.setProgress((int) item.getProgress());
            }

            selectedFilters.put(1, item);

            if (selectedFilters != null && selectedFilters.size() > 1) {
                filterGroup = new FilterGroup(((FilterItem) selectedFilters.get(0)).getFilter(),
                        ((FilterItem) selectedFilters.get(1)).getFilter());
            }

            if (playerView != null) {
                playerView.setGlFilter(filterGroup);
            }

        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    @Override
    public void onClick(View v) {

        try {
            String toastMessage = "";
            switch (v.getId()) {
                case R.id.tv_next:
                    Logger.log(TAG, "user click on next button ");
                    findViewById(R.id.tv_next).setEnabled(false);
                    findViewById(R.id.tv_next).setClickable(false);
                    if (stickerView != null && stickerView.getVisibility() == View.VISIBLE) {
                        stickerView.clearSelection();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (findViewById(R.id.tv_next) != null) {
                                findViewById(R.id.tv_next).setEnabled(true);
                                findViewById(R.id.tv_next).setClickable(true);
                            }
                        }
                    }, 3000);

                    // pauseEverything runs before the merge, and streamingHelper is reset so Back
                    // does not see a finished composer from an earlier run.
                    if (!transcodeInProgress) {
                        pauseEverything();
                        streamingHelper = null;
                        mergeVideoAndAudio();
                        AppUtils.hideKeyboard(PreviewDynamicActivity.this);
                    }
                    break;
                case R.id.close_preview:
                    finish();
                    break;
                case R.id.trim_layout:
                    toastMessage = getString(R.string.go_back);
                    AppUtils.showToast(this, toastMessage);
                    break;
                case R.id.add_sound_layout:
                    toastMessage = getString(R.string.go_back_to_sound);
                    AppUtils.showToast(this, toastMessage);
                    break;
                case R.id.close_sticker:
                case R.id.sticker_layout:
                    toggleStickerPan();
                    break;
                case R.id.filter_layout:
                    // Filter button: when the sheet is closed it opens on the filter list. When it
                    // is open on the filter list it closes. When it is open on settings it
                    // switches to the filter list.
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        if (filterSettingRecycler.getVisibility() != View.VISIBLE) {
                            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        } else {
                            showFilterPanel();
                        }
                    } else {
                        filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        showFilterPanel();
                    }
                    break;
                case R.id.setting_layout:
                    // Settings button, the mirror of the filter button: it opens on settings,
                    // closes when settings are already shown, or switches from the filter list to
                    // settings.
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        if (filterRecycler.getVisibility() == View.GONE) {
                            filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        } else {
                            showFilterSettings();
                        }
                    } else {
                        filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        showFilterSettings();
                    }
                    break;
                // Opening the text sheet makes the sticker layers visible, sets the peek height to
                // the full screen height, focuses and clears the input, shows the keyboard and
                // pauses playback. Closing it resumes playback.
                case R.id.text_layout:
                    if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        resumePlayback();
                    } else {
                        textSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        stickerView.setVisibility(View.VISIBLE);
                        stickerContainer.setVisibility(View.VISIBLE);
                        textSheet.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);

                        ((EditText) findViewById(R.id.et_text_sticker)).setActivated(true);
                        ((EditText) findViewById(R.id.et_text_sticker)).setCursorVisible(true);
                        ((EditText) findViewById(R.id.et_text_sticker)).requestFocus();
                        ((EditText) findViewById(R.id.et_text_sticker)).setText("");
                        AppUtils.showKeyboard(PreviewDynamicActivity.this);

                        pausePlayback();

                        if (!resizeNone) {
                            playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                        } else {
                            playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                        }
                    }


                    break;
                // A tap on the preview first closes an open filter sheet. Only when that sheet is
                // not expanded does it toggle between pause and play.
                case R.id.screen:
                    if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        filterSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    } else if (!playbackPaused) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                    break;
                // Adds a text sticker only for non-empty input. Closing the sheet and resuming
                // playback wait 200 ms after the keyboard is hidden, and the sheet must still be
                // expanded by then.
                case R.id.tv_done:
                    if (((EditText) findViewById(R.id.et_text_sticker)).getText() != null &&
                            ((EditText) findViewById(R.id.et_text_sticker)).getText().toString().length() > 0) {
                        addTextSticker(PreviewDynamicActivity.this, stickerEditText.getText().toString(),
                            textBackgroundEnabled);
                    }
                    AppUtils.hideKeyboard(PreviewDynamicActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (textSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                textSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                resumePlayback();
                            }
                        }
                    }, 200);
                    if (!resizeNone) {
                        playerView.setResizeMode(ResizeMode.RESIZE_FIT_WIDTH, this);
                    } else {
                        playerView.setResizeMode(ResizeMode.RESIZE_NONE, this);
                    }
                    break;
                case R.id.iv_bg_selector:
                    setTextBackground(textBackgroundEnabled ? false : true);
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    @Override
    public void onIndexChanged(int index) {

        try {
            textStyleIndex = index;
            if (index == 0) {
                setTextFont("fonts/t1.ttf", R.color.t1_color);

            } else if (index == 1) {
                setTextFont("fonts/t2.ttf", R.color.t2_color);

            } else if (index == 2) {
                setTextFont("fonts/t3.ttf", R.color.t3_color);

            } else if (index == 3) {
                setTextFont("fonts/t4.ttf", R.color.t4_color);

            } else if (index == 4) {
                setTextFont("fonts/t5.ttf", R.color.t5_color);

            } else if (index == 5) {
                setTextFont("fonts/t6.ttf", R.color.t6_color);

            }
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
            return;
        }

        try {
            AppUtils.showKeyboard(PreviewDynamicActivity.this);
        } catch (Exception e) {

        }

    }

    @Override
    public void onStickersLoaded(int version, StickersResponse response) {

        try {
            stickersLoading = false;
            if (version == 200 && response != null) {
                stickersResponse = response;
                if (response.getData() != null
                        && response.getData().getStickersList() != null
                        && response.getData().getStickersList().size() > 0) {

                    findViewById(R.id.stickers_progress).setVisibility(View.GONE);

                }
                stickerAdapter.addStickers(response.getData().getStickersList());
            }
            hideStickerLoading();
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_preview);
            prefs = new Prefs(this);
            bindViews();

            if (getIntent() != null && getIntent().hasExtra("selected_files")) {
                selectedClips =
                    getIntent().getParcelableArrayListExtra("selected_files");
            }

            if (getIntent() != null && getIntent().hasExtra("isSuggestedAudio")) {
                suggestedAudio = getIntent().getBooleanExtra("isSuggestedAudio", false);
            }

            if (getIntent() != null && getIntent().hasExtra("audio_model")) {
                audioModel = getIntent().getParcelableExtra("audio_model");
            }

            if (getIntent() != null && getIntent().hasExtra("isAudioSync")) {
                audioSync = getIntent().getBooleanExtra("isAudioSync", false);
            }

            if(getIntent()!=null&& getIntent().hasExtra("hash_tag_details")){
                hashTagDetails = getIntent().getStringExtra("hash_tag_details");
            }
            // Read without a hasExtra check; getStringExtra returns null when the extra is absent,
            // and that null is passed on to the post screen and request.
            videoSource = getIntent().getStringExtra("videoSource");
            if (getIntent().hasExtra("audioId")) {
                audioId = getIntent().getStringExtra("audioId");
            }
            if (getIntent().hasExtra("pick_sound_title")) {
                musicTitle = getIntent().getStringExtra("pick_sound_title");
            }
            if (getIntent().hasExtra("audioType")) {
                audioType = getIntent().getStringExtra("audioType");
            }

            // The map starts sized for two entries, but prepareStickerOverlay can add a third
            // under key 2.
            selectedFilters = new HashMap(2);
            filterMap = new HashMap();
            settingMap = new HashMap();

            // The empty maps made just above are replaced by the catalog maps, so those catalog
            // items carry the selection and progress state.
            filterMap = FilterCatalog.getFilters();
            settingMap = FilterCatalog.getSettings();

            selectedFilters.put(0, FilterCatalog.getItem("S0"));
            selectedFilters.put(1, FilterCatalog.getItem("F0"));

            ((FilterItem) filterMap.get("F0")).setSelected(true);
            ((FilterItem) settingMap.get("S0")).setSelected(true);

            setupFilterList(filterMap);
            setupFilterSettings(settingMap);


            if (!TextUtils.isEmpty(musicTitle) && audioSync) {
                Spannable span = AppUtils.linkifyHtml(musicTitle, this);
                soundNameText.setText(span);
            } else {
                addSoundLayout.setVisibility(View.INVISIBLE);
            }

            setupStickers();
            setupTextStyles();
            textBackgroundEnabled = false;
            setTextBackground(textBackgroundEnabled);
            setTextFont("fonts/t1.ttf", R.color.t1_color);

        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            resumed = false;
            releasePlayback();
            releaseAudioPlayer();

            try {
                AppUtils.hideKeyboard(PreviewDynamicActivity.this);
            } catch (Exception ex) {
                Logger.log(TAG, "" + ex);
            }

        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            initPlayer();
            setViewVisibilityWithText(loadingLayout, View.GONE);
            AppUtils2.setLoadingAnimation(false, createAnimation);
            Logger.log(TAG, "Play video");
            if (selectedFilters != null && selectedFilters.size() > 0) {
                if (selectedFilters.get(0) != null) {
                    applyGLFilter((FilterItem) selectedFilters.get(0));
                }
            }

            if (selectedFilters != null && selectedFilters.size() > 0) {
                if (selectedFilters.get(1) != null) {
                    applySticker((FilterItem) selectedFilters.get(1));
                }
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Hides the loading animation. If the adapter is still empty, toggling closes an expanded
     * sticker sheet and resumes playback, or opens it when it was not expanded.
     */
    private void hideStickerLoading() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
        if(stickerAdapter == null || stickerAdapter.getItemCount() == 0){
            toggleStickerPan();
        }
    }

    /**
     * Records whether each slot differs from its default and logs a next_click event whose detail
     * reads like "720x1280|15000|No|Yes F3". Exactly one clip with both defaults and no overlay
     * goes straight to the post screen. Anything else is composed into the filtered-video path
     * first.
     */
    private void navigateAfterFilters(VideoPropertiesModel model) {
        try {
            if (selectedFilters != null && selectedFilters.size() > 0) {
                if (!((FilterItem) selectedFilters.get(0)).getCode()
                        .equalsIgnoreCase("S0")) {
                    soundFilterChanged = true;
                } else {
                    soundFilterChanged = false;
                }

                if (!((FilterItem) selectedFilters.get(1)).getCode()
                        .equalsIgnoreCase("F0")) {
                    faceFilterChanged = true;
                } else {
                    faceFilterChanged = false;
                }
            }

            AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                "Interaction",
                "", "", "",
                "SCR_Preview", "next_click",
                "", "", "",
                audioModel != null ? audioModel.getAudioTitle() : "",
                "" + model.getVideoWidth() + "x" + model.getVideoHeight() + "|" +
                    model.getVideoDuration() + "|" +
                        (soundFilterChanged ? "Yes" : "No") + "|" +
                        (faceFilterChanged ? "Yes " + ((FilterItem) selectedFilters.get(1)).getCode() : "No"),
                "", "", "",
                "",
                String.valueOf(131));


            // selectedFilters having size 2 means no sticker overlay was added, so the single clip
            // can be posted exactly as it is.
            if (selectedClips != null && selectedClips.size() == 1
                && selectedFilters != null && selectedFilters.get(0) != null
                && ((FilterItem) selectedFilters.get(0)).getCode()
                .equalsIgnoreCase("S0") &&
                selectedFilters.get(1) != null
                && ((FilterItem) selectedFilters.get(1)).getCode()
                .equalsIgnoreCase("F0") &&
                selectedFilters.size() == 2) {
                openPostScreen(selectedClips.get(0));
            }

            else {
                outputPath = CardPathHelper.getFilteredVideoPath(this);
                startStreamingSession(outputPath);
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Applies a font asset and a colour to the text input. Only a missing resource is caught here;
     * other exceptions reach the caller.
     */
    private void setTextFont(String fontPath, int colorId) {
        try {
            Typeface type = Typeface.createFromAsset(getAssets(), fontPath);
            ((EditText) findViewById(R.id.et_text_sticker)).setTypeface(type);
            ((EditText) findViewById(R.id.et_text_sticker)).setTextColor(getResources().getColor(colorId));
        } catch (Resources.NotFoundException ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Stores the flag and swaps both the toggle icon and the input background, so the input
     * previews how the sticker will look.
     */
    private void setTextBackground(boolean bgEnabled) {
        try {
            textBackgroundEnabled = bgEnabled;
            if (bgEnabled) {
                textBackgroundIcon.setBackground(getResources().
                    getDrawable(R.drawable.ic_text_selected));
                stickerEditText.setBackground(getResources().
                    getDrawable(R.drawable.edit_text_corner));

            } else {
                textBackgroundIcon.setBackground(getResources().
                    getDrawable(R.drawable.ic_text_un_selected));
                stickerEditText.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
        } catch (Resources.NotFoundException ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Three-column sticker grid with paging on scroll. The check compares (item count − attached
     * children) against (first visible + 5). With 30 items, 12 children and first visible 14, 18 ≤
     * 19, so the next page is asked for if currentPage is below lastPage.
     */
    private void setupStickers() {
        try {
            loadAnimation = findViewById(R.id.load_animation);
            stickerRecycler = findViewById(R.id.sticker_recycler);
            GridLayoutManager layoutManager =
                new GridLayoutManager(this, 3);
            stickerRecycler.setLayoutManager(layoutManager);
            stickerAdapter =
                new StickerListAdapter(this, this);
            stickerRecycler.setAdapter(stickerAdapter);

            stickerRecycler.addOnScrollListener((new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView,
                              int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int mTotalItemCount = stickerRecycler.getChildCount();
                    int mLastVisibleItem =
                        layoutManager.getItemCount();
                    int mFirstVisibleItem =
                        layoutManager.findFirstVisibleItemPosition();

                    if (stickersLoading) {
                        if (mLastVisibleItem > lastStickerCount) {
                            lastStickerCount = mLastVisibleItem;
                        }
                    }

                    if (!stickersLoading && (mLastVisibleItem - mTotalItemCount) <=
                        (mFirstVisibleItem + loadMoreThreshold)) {
                        // A response without data throws here. The exception escapes the scroll
                        // callback, because the try around it only covered setting up the
                        // listener.
                        if (stickersResponse != null &&
                                stickersResponse.getData().getCurrentPage() <
                                        stickersResponse.getData().getLastPage()) {
                            stickersLoading = true;
                            ApiCallManager.getInstance(PreviewDynamicActivity.this)
                                    .fetchStickers(PreviewDynamicActivity.this,
                                        stickersResponse.getData().getCurrentPage() + 1);

                        }
                    }
                }
            }));

        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Horizontal list of text styles; its selection comes back through onIndexChanged.
     */
    private void setupTextStyles() {
        try {
            textStyleAdapter =
                new TextStyleAdapter(this, this);
            LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            textStyleRecycler.setLayoutManager(layoutManager);
            textStyleRecycler.setAdapter(textStyleAdapter);


        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * The adapter is built from the catalog map passed in, whose items hold the selected flags set
     * in onCreate. The FilterType list is kept in filterList.
     */
    private void setupFilterList(Map filterMap) {
        try {
            filterList = FilterType.createFilterList();
            filterAdapter = new FilterAdapter(this, PreviewDynamicActivity.this, filterMap);


            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterRecycler.setLayoutManager(layoutManager);
            filterRecycler.setAdapter(filterAdapter);
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Horizontal settings list backed by the settings catalog; its selection comes back through
     * onEffectSelected.
     */
    private void setupFilterSettings(Map settingMap) {

        try {
            filterSettingAdapter = new FilterSettingAdapter(this,
                PreviewDynamicActivity.this, settingMap);


            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterSettingRecycler.setLayoutManager(layoutManager);
            filterSettingRecycler.setAdapter(filterSettingAdapter);
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * If stickers are already loaded, hideStickerLoading finds a non-empty adapter and only hides
     * the animation. Otherwise the loading animation is shown while the fetch runs.
     */
    private void showStickerPanel() {
        if (stickerAdapter != null &&
            stickerAdapter.getItemCount() != 0) {
            hideStickerLoading();
        } else {
            if (loadAnimation != null)
                loadAnimation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Burns filterGroup into the first clip only. By this point loadSelectedVideo has left exactly
     * one merged clip. On success the clip path is switched to the output and the post screen
     * opens; then, on the UI thread, the stickers are cleared and hidden, slot 2 is removed and
     * the bar is completed.
     */
    private void startStreamingSession(String outputPath) {
        try {

            streamingHelper = new Mp4Composer(selectedClips.get(0).getVideoPath(), outputPath)
                .filter(filterGroup)
                .mute(false)
                .flipHorizontal(false)
                .flipVertical(false)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onCompleted() {
                        Logger.debug(TAG, "onCompleted()");

                        if (selectedClips != null) {
                            selectedClips.get(0).setVideoPath(outputPath);
                            openPostScreen(selectedClips.get(0));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (stickerView != null) {
                                        stickerView.clearStickers();
                                        stickerView.setVisibility(View.GONE);
                                        stickerContainer.setVisibility(View.GONE);
                                        if (selectedFilters != null
                                                && selectedFilters.size() == 3) {
                                            // Removing slot 2 brings the map back to two entries,
                                            // so a later Next with default filters counts as
                                            // unchanged again.
                                            selectedFilters.remove(Integer.valueOf(2));
                                        }
                                    }
                                    updateUploadProgress(100.0);
                                    setViewVisibilityWithText(loadingLayout, View.GONE);
                                    AppUtils2.setLoadingAnimation(false, createAnimation);
                                }
                            });
                        }

                        streamingHelper = null;
                    }

                    @Override
                    public void onProgress(double progress) {
                        Logger.debug(TAG, "onProgress = " + progress);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Composition is the second half when custom effects exist: a
                                // fraction of 0.4 shows as 20 + 50 = 70.
                                if (hasCustomEffects()) {
                                    updateProgress(progress / 2.0, 50);

                                } else {
                                    updateUploadProgress(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Logger.log(TAG, "onFailed()" + e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setViewVisibilityWithText(loadingLayout, View.GONE);
                                AppUtils2.setLoadingAnimation(false, createAnimation);

                            }
                        });
                    }
                })
                .start();
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Once a single clip has been routed, Next posts that clip again without re-encoding.
     * Otherwise it marks a merge as running and picks the encoder by platform:
     * retryFilterTranscode(true) above Android Q, or transcodeWithDefaults on Q and below.
     */
    private void mergeVideoAndAudio() {
        try {
            Logger.log(TAG, "mergeVideoChunkWithAudio: called");
            if (singleClipRouted && selectedClips.size() == 1) {
                openPostScreen(selectedClips.get(0));
            }

            else {
                transcodeInProgress = true;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    retryFilterTranscode(true);
                } else {
                    transcodeWithDefaults();
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "" + e);
        }
    }

    /**
     * Same source layout as retryFilterTranscode, but with channel count and sample rate both -1
     * and a PassThroughResizer at 30 fps for every case. Failures only clear the busy flag, with
     * no retry and no toast. Returns false on every path.
     */
    private boolean transcodeWithDefaults() {
        try {


            transcodeOptions = null;

            compressOptions = null;


            transcodeFuture = null;


            String outputFile = CardPathHelper.getTranscodedVideoPath(this);

            TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(outputFile));

            // In sync mode only the video tracks of the sync windows are added, followed by the
            // chosen sound file as the single audio track.
            if (audioModel != null && audioSync) {
                transcodeOptions =
                    DefaultAudioStrategy.builder().channels(-1)
                        .sampleRate(-1)
                        .build();
                compressOptions =
                    new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer())
                        .frameRate(30)
                        .build();
                for (VideoProject clip : selectedClips) {
                    if (clip != null && !TextUtils.isEmpty(clip.getVideoPath())) {
                        UriDataSource source = new UriDataSource(PreviewDynamicActivity.this,
                                Uri.parse(clip.getVideoPath()));
                        if (audioSync) {
                            if (clip.getSyncEndTime() - clip.getSyncStartTime() > 0) {
                                builder.addDataSource(TrackType.VIDEO, new ClipDataSource(source,
                                    clip.getSyncStartTime() * 1000L,
                                    clip.getSyncEndTime() * 1000L));
                            }
                        } else {
                            if (clip.getEndTime() - clip.getStartTime() > 0) {
                                builder.addDataSource(TrackType.VIDEO, new ClipDataSource(source,
                                    clip.getStartTime() * 1000L,
                                    clip.getEndTime() * 1000L));
                            }
                        }
                    }
                }
                if (audioSync) {
                    builder.addDataSource(TrackType.AUDIO, PreviewDynamicActivity.this,
                            Uri.parse(audioModel.getAudioPath()));
                }
            } else {

                transcodeOptions = DefaultAudioStrategy.builder().channels(-1)
                    .sampleRate(-1)
                    .build();
                compressOptions = new DefaultVideoStrategy.Builder().addResizer(new PassThroughResizer())
                    .frameRate(30)
                    .build();
                if (selectedClips != null) {
                    for (VideoProject clip : selectedClips) {
                        if (clip != null && !TextUtils.isEmpty(clip.getVideoPath())) {
                            UriDataSource source = new UriDataSource(PreviewDynamicActivity.this, Uri.parse(clip.getVideoPath()));
                            if (audioSync) {
                                if (clip.getSyncEndTime() - clip.getSyncStartTime() > 0) {
                                    builder.addDataSource(new ClipDataSource(source,
                                        clip.getSyncStartTime() * 1000L,
                                        clip.getSyncEndTime() * 1000L));
                                }
                            } else {
                                if (clip.getEndTime() - clip.getStartTime() > 0) {
                                    builder.addDataSource(new ClipDataSource(source,
                                        clip.getStartTime() * 1000L,
                                        clip.getEndTime() * 1000L));
                                }
                            }
                        }
                    }
                }
            }

            transcodeFuture = builder.setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        Logger.log(TAG, "onTranscodeProgress progress:" + progress);
                        if (hasCustomEffects()) {
                            updateUploadProgress(progress / 2.0);
                        } else {
                            updateUploadProgress(progress);
                        }
                        setViewVisibilityWithText(loadingLayout, View.VISIBLE);
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        Logger.log(TAG, "onTranscodeFailed exception:" + exception.getMessage());
                        transcodeInProgress = false;
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        Logger.log(TAG, "onTranscodeCompleted successCode:" + successCode);
                        loadSelectedVideo(outputFile);
                        transcodeInProgress = false;
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        Logger.log(TAG, "onTranscodeCanceled:");
                        transcodeInProgress = false;
                    }
                }
            ).setValidator(new DefaultValidator() {
                @Override
                public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                    return super.validate(videoStatus, audioStatus);
                }
            })
                .setAudioTrackStrategy(transcodeOptions)
                .setVideoTrackStrategy(compressOptions)
                .transcode();
            return false;
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
            transcodeInProgress = false;
            return false;
        }
    }

    /**
     * Reads the merged file's properties and replaces every selected clip with one clip spanning 0
     * to its duration in both the normal and sync windows. Replay and composition then use the
     * merged file. Without custom effects the bar is finished here, and prepareStickerOverlay then
     * routes onward.
     */
    private void loadSelectedVideo(String outputFile) {
        try {
            VideoPropertiesModel model = AppUtils.readVideoProperties(PreviewDynamicActivity.this, outputFile);
            VideoProject clip = new VideoProject();
            clip.setStartTime(0L);
            clip.setEndTime(0L);
            clip.setEndTime(model.getVideoDuration());
            clip.setSyncEndTime(model.getVideoDuration());
            clip.setVideoPath(outputFile);
            clip.setSyncEndTime(model.getVideoDuration());
            selectedClips.clear();
            selectedClips.add(clip);
            if (!hasCustomEffects()) {
                updateUploadProgress(100.0);
                setViewVisibilityWithText(loadingLayout, View.GONE);
                AppUtils2.setLoadingAnimation(false, createAnimation);
            }

            prepareStickerOverlay(model);
        } catch (Exception ex) {
            Logger.log(TAG, ex.toString());
        }
    }

    /**
     * Posts only when the path is non-empty and the file exists. Without sync, the sound fields
     * are cleared before the analytics call. audioSync and audioModel are then turned off, so a
     * later resume plays the merged file's own sound at the original volume. singleClipRouted is
     * set whenever the path is non-empty, even if the file was missing.
     */
    private void openPostScreen(VideoProject mFileItem) {
        try {

            if (!TextUtils.isEmpty(mFileItem.getVideoPath())) {
                File outputVideoFile = new File(mFileItem.getVideoPath());
                if (outputVideoFile.exists()) {

                    VideoPropertiesModel model =
                        AppUtils.readVideoProperties(PreviewDynamicActivity.this,
                            mFileItem.getVideoPath());


                    int videoSize = AppUtils.getFileSizeMb(mFileItem.getVideoPath());
                    String soundSource = "";
                    if (!audioSync) {
                        soundSource = "";
                        audioModel = null;
                        musicTitle = "";
                        audioId = "";
                        audioType = "";
                    } else {
                        soundSource = suggestedAudio ? "Music from suggested" :
                            "Music from Searched";
                    }

                    try {
                        GalleryUploadEvents.trackGalleryPreviewNextClick(this,
                            prefs.getDeviceId(),
                            audioModel != null ? audioModel.getAudioTitle() : "",
                                soundSource,
                                audioSync ? "Sound Sync" : "Original Sound",
                            String.valueOf(model.getVideoDuration()),
                                String.valueOf(videoSize),
                                        "SCR_Preview");
                    } catch (Exception e) {
                        Logger.log(TAG, e.toString());
                    }

                    audioSync = false;
                    audioModel = null;



                    // A collection post builds a full request and goes through activityLauncher. A
                    // plain post passes the path and sound details to PostVideoActivity with
                    // request code 7, which onActivityResult handles.
                    if (getIntent().hasExtra("collection_post_type")) {
                        Intent intent = new Intent(this, PostCollectionActivity.class);
                        PostVideoRequest request = buildPostVideoRequest(mFileItem.getVideoPath());
                        intent.putExtra("collection_post_video_request", request);
                        intent.putExtra("collection_post_source_activity", "PreviewDynamicActivity");
                        String postType = getIntent().getStringExtra("collection_post_type");
                        intent.putExtra("collection_post_type", postType);
                        overridePendingTransition(R.anim.activity_in,
                            R.anim.activity_out);
                        activityLauncher.launch(intent);
                    } else {
                        Intent returnIntent = new Intent(this, PostVideoActivity.class);
                        returnIntent.putExtra(AppConstants.EXTRA_VIDEO_PATH, mFileItem.getVideoPath());
                        returnIntent.putExtra("pick_sound_title", TextUtils.isEmpty(musicTitle) ? "" : musicTitle);
                        returnIntent.putExtra("videoSource", videoSource);
                        returnIntent.putExtra("audioId", TextUtils.isEmpty(audioId) ? ""
                            : audioId);
                        returnIntent.putExtra("audioType", TextUtils.isEmpty(audioType) ? ""
                            : audioType);
                        returnIntent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? ""
                                : hashTagDetails);
                        startActivityForResult(returnIntent, 7);
                    }
                }
                singleClipRouted = true;
                transcodeInProgress = false;
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Builds an off-screen text view with the current style, lays it out at its measured size and
     * captures its drawing cache as the sticker bitmap. Only a missing resource is caught, and it
     * returns before the analytics event. The event labels the style "T" plus index + 1, so index
     * 0 gives T1.
     */
    private void addTextSticker(Context context, String text, boolean bgEnabled) {

        try {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            View textSticker = li.inflate(R.layout.tv, null);
            TextView textView = textSticker.findViewById(R.id.text);
            textView.setText(text);
            if (bgEnabled) {
                textView.setBackground(getResources().
                    getDrawable(R.drawable.edit_text_corner));


            } else {
                textView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            if (textStyleIndex == 0) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t1.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t1_color));

            } else if (textStyleIndex == 1) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t2.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t2_color));

            } else if (textStyleIndex == 2) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t3.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t3_color));

            } else if (textStyleIndex == 3) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t4.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t4_color));

            } else if (textStyleIndex == 4) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t5.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t5_color));

            } else if (textStyleIndex == 5) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/t6.ttf");
                textView.setTypeface(type);
                textView.setTextColor(getResources().getColor(R.color.t6_color));

            }

            // measure and layout are called by hand because the inflated view is never attached to
            // a window; without them it has no size and the drawing cache would be empty.
            textSticker.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            textSticker.layout(0, 0, textSticker.getMeasuredWidth(), textSticker.getMeasuredHeight());

            //Get a bitmap of the textSticker
            textSticker.setDrawingCacheEnabled(true);
            textSticker.buildDrawingCache();
            Bitmap b = textSticker.getDrawingCache();
            //add the bitmap to the sticker view
            if (stickerView != null && b != null) {
                stickerView.addSticker(b);
            }
        } catch (Resources.NotFoundException ex) {
            Logger.log(TAG, "" + ex);
            return;
        }

        try {
            AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                    "Interaction",
                    "Success", "Success", "",
                    "SCR_Sticker", "Text Selection",
                    "T" + (textStyleIndex + 1), "", "", "",
                    "", "", "", "",
                    "",
                    String.valueOf(131));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "Preview on onStart");
        AppUtils.sendAnalyticsEvent(this,
            "Page Visit", "",
            "", "", "SCR_Preview",
            "start",
            "", "", "",
            "", "", "",
            "", "", "",
            String.valueOf(131));
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Logger.debug(TAG, "Preview on onStop");
            AppUtils.sendAnalyticsEvent(this,
                "Page Visit", "",
                "", "", "SCR_Preview",
                "exit",
                "", "", "",
                "", "", "",
                "", "", "",
                String.valueOf(131));
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }

    }

    /**
     * Opening the sticker sheet makes the sticker layers visible and pauses playback. Closing it
     * resumes playback.
     */
    private void toggleStickerPan() {
        try {
            if (stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                resumePlayback();
            } else {
                stickerSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                stickerView.setVisibility(View.VISIBLE);
                stickerContainer.setVisibility(View.VISIBLE);
                pausePlayback();
            }
        } catch (Exception ex) {
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * Fills the collection-post request from constants, the Intent and the sound fields, and
     * creates a thumbnail for the video. The "hash_tag_details" extra, when present, replaces the
     * empty description. Any failure is logged and the request is returned with whatever fields
     * were already set.
     */
    private PostVideoRequest buildPostVideoRequest(String videoUrl) {
        PostVideoRequest request = new PostVideoRequest();
        try {
            PostVideoRequest.LocaleBean locale =
                new PostVideoRequest.LocaleBean();
            locale.setPlatform(AppConstants.platform);
            locale.setCountry(AppConstants.countryCode);
            locale.setLanguage(AppConstants.languageCode);
            locale.setVersion("2.6");

            request.setLocale(locale);
            request.setContentDescription("");
            request.setContentFile(videoUrl);
            request.setUserCode(prefs.getDeviceId());
            String thumbPath = createThumbnail(videoUrl);
            request.setThumbnailFile(thumbPath);
            request.setMusicTitle(TextUtils.isEmpty(musicTitle) ? "" : musicTitle);
            request.setAudioType(TextUtils.isEmpty(audioType) ? "" : audioType);
            request.setAudioId(TextUtils.isEmpty(audioId) ? "" : audioId);
            request.setCategory("creative");
            request.setLanguageId("");
            request.setVideoSource(videoSource);
            request.setIsAllowDownload(1);
            request.setDraftVideoUrl(videoUrl);

            if(getIntent().hasExtra("hash_tag_details")){
                String details = getIntent().getStringExtra("hash_tag_details");
                request.setContentDescription(details);
            }

            if (getIntent().hasExtra("collection_post_collection_id")) {
                String collectionId = getIntent().getStringExtra("collection_post_collection_id");
                request.setCollectionId(collectionId);
            }

            if (getIntent().hasExtra("collection_post_collection_name")) {
                String collectionName = getIntent().getStringExtra("collection_post_collection_name");
                request.setCollectionName(collectionName);
            }

            if (getIntent().hasExtra("collection_post_collection_privacy")) {
                int collectionPrivacy = getIntent().getIntExtra("collection_post_collection_privacy", 1);
                request.setCollectionPrivacy(collectionPrivacy);
            }

            // Tag users have the form name#code separated by commas. Tags whose name appears in
            // the description are kept with the span of their first occurrence, keyed by code so
            // repeated codes collapse. With description "hi @x" and tags "@x#c1,@y#c2", only
            // "@x#c1" is kept, with start 3 and end 5. Because the map is a HashMap, the order of
            // the rejoined tags is not fixed.
            if (draftVideo != null && !TextUtils.isEmpty(draftVideo.getTagUsers())
                && !TextUtils.isEmpty(draftVideo.getDescription())) {
                String draftUrl = !TextUtils.isEmpty(draftVideo.getVideoUrl()) ? draftVideo.getVideoUrl() : "";
                request.setDraftVideoUrl(draftUrl);
                try {
                    Map spannableTagList = new HashMap();
                    String[] tags = draftVideo.getTagUsers().split(",");
                    spannableTagList.clear();
                    for (String tag:tags) {
                       String[] tagDetails = tag.split("#");
                        if(draftVideo.getDescription().contains(tagDetails[0])) {
                            SpannableTags spannableTags = new SpannableTags();
                            spannableTags.setUserName(tagDetails[0]);
                            spannableTags.setUserCode(tagDetails[1]);
                            spannableTags.setStart(draftVideo.getDescription().indexOf(tagDetails[0]));
                            spannableTags.setEnd(draftVideo.getDescription().indexOf(tagDetails[0]) + tagDetails[0].length());
                            spannableTagList.put(spannableTags.getUserCode(), spannableTags);
                        }
                    }
                    if (spannableTagList.size() > 0) {
                        StringBuffer tagUsers = new StringBuffer();
                        String separator = "";
                        Iterator<SpannableTags> iterator = spannableTagList.values().iterator();
                        while (iterator.hasNext()) {
                            SpannableTags spannableTags = iterator.next();
                            if (tagUsers.length() <= 0) {
                                separator = "";
                            } else {
                                separator = ",";
                            }
                            tagUsers.append(separator + spannableTags.getUserName() + "#" + spannableTags.getUserCode());
                        }
                        request.setTagUsers(String.valueOf(tagUsers));
                    }

                } catch (Exception e) {

                    Logger.exception(TAG, e);
                }
            }
        } catch (Exception ex) {

            Logger.exception(TAG, ex);
        }


        return request;
    }

    /**
     * Writes a frame of the video as a JPEG at quality 20 to the thumbnail path. If no frame is
     * returned, the path becomes null; an empty path falls back to AppUtils' own thumbnail path.
     * The result is returned only if that file exists, and null otherwise, including when the
     * output file could not be opened.
     */
    private String createThumbnail(String url) {
        String videoThumbUrl = null;
        try {
            videoThumbUrl =
                CardPathHelper.getThumbnailPath(PreviewDynamicActivity.this);
            FileOutputStream out = new FileOutputStream(videoThumbUrl);

            Bitmap thumb =
                AppUtils.getVideoFrame(PreviewDynamicActivity.this, Uri.parse(url));
            if (thumb != null) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 20, out);
            } else
                videoThumbUrl = null;
            try {
                out.close();
            } catch (IOException e) {
                Logger.exception(TAG, e);
            }

            Logger.log(TAG, "getVideoThumb: Image Path " + videoThumbUrl);
            if (videoThumbUrl != null && videoThumbUrl.isEmpty())
                videoThumbUrl = AppUtils.getVideoThumbnailPath(PreviewDynamicActivity.this, Uri.parse(url));
        } catch (FileNotFoundException e) {
            videoThumbUrl = null;
        }

        if (videoThumbUrl != null) {
            File file = new File(videoThumbUrl);
            if (file.exists()) {
                return videoThumbUrl;
            }
        }
        return null;
    }

    @Override
    public void onBitmapReady(Bitmap loadedBitmap, int position) {

        if (stickerSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
            stickerSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        stickerView.setVisibility(View.VISIBLE);
        if (stickerView != null) {
            stickerView.addSticker(loadedBitmap);
        }

        try {
            if(stickerAdapter !=null && stickerAdapter.getStickers() !=null && stickerAdapter.getStickers().get(position) !=null){
                AppUtils.sendAnalyticsEvent(PreviewDynamicActivity.this,
                        "Interaction",
                        "Success", "Success", "",
                        "SCR_Sticker", "Sticker Selection",
                        ((StickersResponse.Data.StickersList) stickerAdapter.getStickers().get(position)).getId(), "", "", "",
                        "", "", "", "",
                        "",
                        String.valueOf(131));
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onStickersEmpty() {
        stickersLoading = false;
        hideStickerLoading();
    }
}
